package unnamed;

/**
 * One lottery payment on BhutanConfirmation: the ticket (name), the mobile (paymentRef) and the
 * ticket's price (amount), as the screen's caller hands them over. Choosing it (RowCheckClickListener)
 * hands amount on as the TPIN screen's amount, name as its to-account and paymentRef as its remarks.
 */
public class ConfirmationItem {

    public final String amount;
    public final String paymentRef;
    public final String name;
    public boolean selected;

    public ConfirmationItem(String name, String paymentRef, String amount) {
        this.amount = amount;
        this.paymentRef = paymentRef;
        this.name = name;
    }
}
