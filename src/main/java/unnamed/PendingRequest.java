package unnamed;

/** One money request between customers, as the request lists show it. */
public final class PendingRequest {

    public final String status, destination, requestedFromAccount, amount, requestedTo, date, name,
            transactionId, transAmount;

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
