/*
 * Holds one mini-statement row as five immutable strings, set once by the constructor.
 */
package unnamed;

/** One mini-statement row: type, description, date, amount and reference number. */
public final class Transaction {
    public final String currencyCode;
    public final String buyRate;
    public final String sellRate;
    public final String amount;
    public final String refNumber;

    /**
     * Arguments are stored in order: type into currencyCode, description into buyRate, and date
     * into sellRate.
     */
    public Transaction(String type, String description, String date, String amount, String refNumber) {
        this.currencyCode = type;
        this.buyRate = description;
        this.sellRate = date;
        this.amount = amount;
        this.refNumber = refNumber;
    }
}
