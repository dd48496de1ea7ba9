package unnamed;

/** One cheque of a cheque book status: its status, cheque number and the cheque book's serial number. */
public class ChequeStatusItem {

    public final String chequeBookNo;
    public final String chequeNo;
    public final String currency;

    public ChequeStatusItem(String chequeBookNo, String chequeNo, String currency) {
        this.chequeBookNo = chequeBookNo;
        this.chequeNo = chequeNo;
        this.currency = currency;
    }
}
