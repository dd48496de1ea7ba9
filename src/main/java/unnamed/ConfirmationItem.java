package unnamed;

/**
 * One lottery payment on BhutanConfirmation. Choosing it (RowCheckClickListener) makes amount the
 * wallet it pays to, name the amount and paymentRef the remarks of the transfer.
 */
public class ConfirmationItem {

    public final String amount;
    public final String paymentRef;
    public final String name;
    public boolean selected;

    public ConfirmationItem(String amount, String paymentRef, String name) {
        this.amount = amount;
        this.paymentRef = paymentRef;
        this.name = name;
    }
}
