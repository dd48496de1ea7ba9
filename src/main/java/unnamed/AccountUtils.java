package unnamed;

import android.content.Context;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * The customer's accounts for the account spinners, read from the account list the login stores
 * (PrefKeys.KEY_ACCOUNT_LIST, JSON text through AppUtils.encode): an array whose items are account
 * numbers, or objects with the number under "accountNo". Label arrays put the hint (the spinner's
 * "From Account" entry) at position 0 and the accounts after it in list order; the lookups take
 * a spinner position, so position p is account p - 1 and the hint gives "".
 */
public final class AccountUtils {

    static final String ACCOUNT_NO = "accountNo";

    /** The account numbers in the stored order; none when nothing (or nothing readable) is stored. */
    static String[] accountNumbers(Context context) {
        String stored = AppUtils.decode(PrefKeys.prefs(context).getString(PrefKeys.KEY_ACCOUNT_LIST, ""));
        JSONArray list;
        try {
            Object parsed = new JSONParser().parse(stored);
            list = parsed instanceof JSONArray ? (JSONArray) parsed : new JSONArray();
        } catch (Exception e) {
            list = new JSONArray();
        }
        String[] numbers = new String[list.size()];
        for (int i = 0; i < numbers.length; i++) {
            Object item = list.get(i);
            Object number = item instanceof JSONObject ? ((JSONObject) item).get(ACCOUNT_NO) : item;
            numbers[i] = AppMessageUtils.toSafeString(number);
        }
        return numbers;
    }

    /** The hint followed by the accounts. */
    public static String[] getAccounts(Context context, String hint) {
        String[] numbers = accountNumbers(context);
        String[] labels = new String[numbers.length + 1];
        labels[0] = hint;
        System.arraycopy(numbers, 0, labels, 1, numbers.length);
        return labels;
    }

    /** The accounts, after the hint when withHint is set. */
    public static String[] getAccounts(Context context, boolean withHint, String hint) {
        return withHint ? getAccounts(context, hint) : accountNumbers(context);
    }

    public static String[] getAccounts(Context context) {
        return getAccounts(context, "");
    }

    public static String[] getAccountNames(Context context, String hint) {
        return getAccounts(context, hint);
    }

    public static String[] getAccountNames(Context context, boolean withHint, String hint) {
        return getAccounts(context, withHint, hint);
    }

    public static String[] getAccountNumbers(Context context, String hint) {
        return getAccounts(context, hint);
    }

    public static String[] getFromAccounts(Context context, String hint) {
        return getAccounts(context, hint);
    }

    public static String[] getAccountsWithHint(Context context, String hint) {
        return getAccounts(context, hint);
    }

    public static String[] getAccountOptions(Context context, String hint) {
        return getAccounts(context, hint);
    }

    public static String[] loadAccounts(Context context, String hint) {
        return getAccounts(context, hint);
    }

    public static String[] loadAccountNames(Context context, String hint) {
        return getAccounts(context, hint);
    }

    public static String[] getAccountList(Context context, String hint) {
        return getAccounts(context, hint);
    }

    /** The accounts the login saved, after the hint. */
    public static String[] loadSavedAccounts(Context context, String hint) {
        return getAccounts(context, hint);
    }

    /** Accounts other than the saved ones: the login saves a single list, so there are none. */
    public static String[] loadOtherAccounts(Context context, String hint) {
        return new String[0];
    }

    public static String[] listAccounts(Context context, String hint) {
        return getAccounts(context, hint);
    }

    public static String[] getSettlementAccounts(Context context, String hint) {
        return getAccounts(context, hint);
    }

    /** The accounts with an empty hint first, so length > 1 means the customer has one. */
    public static String[] getOwnAccounts(Context context) {
        return getAccounts(context, "");
    }

    /** The account number at a spinner position; "" for the hint or a position past the list. */
    public static String getAccountNumber(Context context, int position) {
        String[] numbers = accountNumbers(context);
        return position >= 1 && position <= numbers.length ? numbers[position - 1] : "";
    }

    public static String getAccountAt(Context context, int position) {
        return getAccountNumber(context, position);
    }

    public static String getSelectedAccount(Context context, int position) {
        return getAccountNumber(context, position);
    }

    public static String getAccountNumberAt(Context context, int position) {
        return getAccountNumber(context, position);
    }

    public static String getAccountNo(Context context, int position) {
        return getAccountNumber(context, position);
    }

    public static String getAccountId(Context context, int position) {
        return getAccountNumber(context, position);
    }

    public static String getSacNumber(Context context, int position) {
        return getAccountNumber(context, position);
    }

    /** The account number at the position; the dashboard tells card accounts by how it starts. */
    public static String getAccountPrefix(Context context, int position) {
        return getAccountNumber(context, position);
    }
}
