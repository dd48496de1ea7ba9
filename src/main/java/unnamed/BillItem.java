package unnamed;

/**
 * One open bill (or pack) in a bill-selection list: its label (the bill date or the pack's name),
 * its amount and its id, and whether the user ticked it. The screens read the label and the id
 * under their own names (billDate, date, legend; billId, id, number).
 */
public class BillItem {

    public final String billDate;
    public final String date;
    public final String legend;
    public final String amount;
    public final String billId;
    public final String id;
    public final String number;
    public boolean selected;

    public BillItem(String label, String amount, String billId, boolean selected) {
        this.billDate = label;
        this.date = label;
        this.legend = label;
        this.amount = amount;
        this.billId = billId;
        this.id = billId;
        this.number = billId;
        this.selected = selected;
    }
}
