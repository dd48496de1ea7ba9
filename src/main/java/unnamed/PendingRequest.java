package unnamed;

/** One money request between two customers, as the request list reply gives it (and gson carries it between screens). */
public class PendingRequest {
    public String status;
    public String destination;
    public String requestedFromAccount;
    public String amount;
    public String requestedTo;
    public String date;
    public String name;
    public String transactionId;
    public String transAmount;

    public PendingRequest(String status, String destination, String requestedFromAccount, String amount,
            String requestedTo, String date, String name, String transactionId, String transAmount) {
        this.status = status;
        this.destination = destination;
        this.requestedFromAccount = requestedFromAccount;
        this.amount = amount;
        this.requestedTo = requestedTo;
        this.date = date;
        this.name = name;
        this.transactionId = transactionId;
        this.transAmount = transAmount;
    }
}
