package unnamed;

/** A BillItem as BtPostpaidSelectBill reads it: its label is the bill number. */
public class Bill extends BillItem {

    public final String billNumber;

    public Bill(String billNumber, String amount, String billId, boolean selected) {
        super(billNumber, amount, billId, selected);
        this.billNumber = billNumber;
    }
}
