package unnamed;

/** One account offered for linking, as the server lists it (the first row is the header). */
public final class AccountEntry {
    public final String aliasName;
    public final String accountType;
    public final String currency;
    public final String branch;
    public final String isEnabled;
    public final String accountNumber;
    public final String oAccountType;

    public AccountEntry(String aliasName, String accountType, String currency, String branch, String isEnabled,
            String accountNumber, String oAccountType) {
        this.aliasName = aliasName;
        this.accountType = accountType;
        this.currency = currency;
        this.branch = branch;
        this.isEnabled = isEnabled;
        this.accountNumber = accountNumber;
        this.oAccountType = oAccountType;
    }
}
