/*
 * Named string codes that the screens read as constants. Each one comes from StringDecryptor.slot,
 * called once with the key "ScreenCodes." plus the field name and index 0 when the class is first
 * initialized. Every field holds a single string, where the tables such as ReceiptConstants hold
 * arrays filled by StringDecryptor.table.
 */
package unnamed;

/**
 * Stand-in for the app's hidden ScreenCodes table (screen and account-kind codes passed between
 * screens), which is not in the project. Each field is named as its callers read it; each value is
 * an opaque placeholder for its table and index (StringDecryptor.slot), with no text of the
 * original. Arrays are sized to the largest index a caller uses.
 */
public final class ScreenCodes {

    /**
     * These fields get their values from a method call, not from literals, so they are not
     * compile-time constants. They can't serve as switch case labels, and callers read them at run
     * time instead of having them copied in when compiled. If slot throws for any field, the whole
     * class fails to initialize, and every later read of any code here fails with
     * NoClassDefFoundError.
     */
    public static final String AUDIO_NOTIFICATION = StringDecryptor.slot("ScreenCodes.AUDIO_NOTIFICATION", 0);
    /**
     * Each key repeats its field's name exactly, case included (compare BALANCE and
     * currentScreen), so a new code should keep the key equal to "ScreenCodes." plus its own field
     * name.
     */
    public static final String BALANCE = StringDecryptor.slot("ScreenCodes.BALANCE", 0);
    public static final String CARD_BALANCE = StringDecryptor.slot("ScreenCodes.CARD_BALANCE", 0);
    public static final String DASHBOARD = StringDecryptor.slot("ScreenCodes.DASHBOARD", 0);
    public static final String SCREEN_ONCE_OFF = StringDecryptor.slot("ScreenCodes.SCREEN_ONCE_OFF", 0);
    public static final String SCREEN_WITH_BENEFICIARY = StringDecryptor.slot("ScreenCodes.SCREEN_WITH_BENEFICIARY", 0);
    public static final String SUB_MERCHANT = StringDecryptor.slot("ScreenCodes.SUB_MERCHANT", 0);
    /**
     * From here on the names are in lower camel case; the key passed to slot still matches each
     * one letter for letter.
     */
    public static final String beneficiaryTransferScreen = StringDecryptor.slot("ScreenCodes.beneficiaryTransferScreen", 0);
    public static final String chequeScreen = StringDecryptor.slot("ScreenCodes.chequeScreen", 0);
    /**
     * Every field here passes index 0; only the key tells one code from another.
     */
    public static final String currentAccountType = StringDecryptor.slot("ScreenCodes.currentAccountType", 0);
    public static final String currentScreen = StringDecryptor.slot("ScreenCodes.currentScreen", 0);
    public static final String depositScreen = StringDecryptor.slot("ScreenCodes.depositScreen", 0);
    public static final String fallbackScreen = StringDecryptor.slot("ScreenCodes.fallbackScreen", 0);
    public static final String fcaAccounts = StringDecryptor.slot("ScreenCodes.fcaAccounts", 0);
    public static final String fdScreen = StringDecryptor.slot("ScreenCodes.fdScreen", 0);
    public static final String fromLogin = StringDecryptor.slot("ScreenCodes.fromLogin", 0);
    public static final String fromSettings = StringDecryptor.slot("ScreenCodes.fromSettings", 0);
    public static final String headerType = StringDecryptor.slot("ScreenCodes.headerType", 0);
    public static final String listScreen = StringDecryptor.slot("ScreenCodes.listScreen", 0);
    public static final String loanAccountType = StringDecryptor.slot("ScreenCodes.loanAccountType", 0);
    public static final String loanPayment = StringDecryptor.slot("ScreenCodes.loanPayment", 0);
    public static final String loanScreen = StringDecryptor.slot("ScreenCodes.loanScreen", 0);
    public static final String moduleCode = StringDecryptor.slot("ScreenCodes.moduleCode", 0);
    public static final String odAccountType = StringDecryptor.slot("ScreenCodes.odAccountType", 0);
    public static final String odAccounts = StringDecryptor.slot("ScreenCodes.odAccounts", 0);
    public static final String onceOffTransferScreen = StringDecryptor.slot("ScreenCodes.onceOffTransferScreen", 0);
    public static final String primaryScreen = StringDecryptor.slot("ScreenCodes.primaryScreen", 0);
    public static final String rdAccountType = StringDecryptor.slot("ScreenCodes.rdAccountType", 0);
    public static final String rdAccounts = StringDecryptor.slot("ScreenCodes.rdAccounts", 0);
    public static final String reportScreen = StringDecryptor.slot("ScreenCodes.reportScreen", 0);
    public static final String screenFirst = StringDecryptor.slot("ScreenCodes.screenFirst", 0);
    public static final String screenSecond = StringDecryptor.slot("ScreenCodes.screenSecond", 0);
    public static final String statementScreen = StringDecryptor.slot("ScreenCodes.statementScreen", 0);
    public static final String tdAccountType = StringDecryptor.slot("ScreenCodes.tdAccountType", 0);
    public static final String tdAccounts = StringDecryptor.slot("ScreenCodes.tdAccounts", 0);
    /**
     * Kept in alphabetical order, upper-case names first; where a new code goes has no effect on
     * its value.
     */
    public static final String transferScreen = StringDecryptor.slot("ScreenCodes.transferScreen", 0);
}
