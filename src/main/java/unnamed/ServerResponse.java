/*
 * Wraps one server reply: the constructor parses the JSON text once into a RequestParams tree, and
 * every accessor afterwards reads from that tree without parsing again. String getters go through
 * field, which turns a missing value into "" and anything else into its toString text. Role
 * getters go through read, which first looks for a key named like the getter and otherwise falls
 * back to one of five shared role keys. Object getters go through value, which hands back the
 * parsed object itself, and list getters go through getList. A reply that fails to parse behaves
 * like an empty one.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A server reply, parsed from its JSON text. Its many getters read a few real fields by role:
 * the success code (status), the error code (errorCode), the text to show (message), the payload
 * (data) and login's session token (sessionToken). A reply can give one getter its own value under
 * the getter's own name (getStatusCode reads "statusCode" when the reply has it); other getters
 * read the field of their own name. An absent field reads as "".
 */
public class ServerResponse {

    /**
     * These five keys are the fallbacks that read uses; changing one moves every getter of that
     * role to a different field at once.
     */
    static final String STATUS = "status";
    static final String ERROR = "errorCode";
    static final String MESSAGE = "message";
    static final String DATA = "data";
    static final String SESSION = "sessionToken";

    /**
     * Not null after construction, since the constructor puts an empty RequestParams here when
     * parsing fails.
     */
    public final RequestParams root;
    // The parsed reply, under the names the screens read it by.
    public final Object data;
    /**
     * data, params, values and fields are all assigned the same root object, so they are one
     * reference under four names and anything done through one is seen through the others.
     */
    public final Object params;
    public final Object values;
    public final Object fields;

    public ServerResponse(String json) {
        RequestParams parsed;
        // Malformed text and any exception the parser throws end in the catch below rather than
        // reaching the caller.
        try {
            Object value = new ObfuscatedParser().parse(json);
            // A reply whose top level parses to something other than a RequestParams, such as a
            // bare list or string, is replaced by an empty object, so its contents can't be
            // reached through any getter.
            parsed = value instanceof RequestParams ? (RequestParams) value : new RequestParams();
        } catch (Exception e) {
            // With this empty fallback the string getters return "", getList returns an empty list
            // and isSuccess returns false, instead of the caller seeing an exception.
            parsed = new RequestParams();
        }
        root = parsed;
        data = root;
        params = root;
        values = root;
        fields = root;
    }

    /** The field's text: a string as it is, an object or list as JSON text, "" when absent. */
    public String field(String name) {
        // Goes through asString, so an absent key gives "" and a nested object or list comes back
        // as its toString text, not as a structure.
        return asString(root.get(name));
    }

    /** The field under the getter's own name when the reply has it, else the field of its role. */
    String read(String name, String role) {
        // The choice rests on presence, not content. For a reply
        // {"status":"00","statusCode":"05"}, getStatusCode finds "statusCode" and returns "05",
        // while getResponseCode, with no "responseCode" key, falls back to "status" and returns
        // "00".
        return field(root.containsKey(name) ? name : role);
    }

    /** The field as parsed, "" when absent. */
    Object value(String name) {
        // Unlike field, this keeps the parsed type, so a caller can test it with instanceof. The
        // "" used for absence is a String, so such a test fails for a missing field just as it
        // does for a text one.
        Object value = root.get(name);
        return value == null ? "" : value;
    }

    public boolean isSuccess() {
        // Reads the status role key directly, bypassing the per-getter names, so a reply that
        // carries "00" only under "responseCode" is not a success here. The match is exact: "0", "
        // 00" and an absent field (read as "") all give false.
        return "00".equals(field(STATUS));
    }

    /** The list under the key, empty when absent or not a list. */
    public ResultList getList(String key) {
        // Anything under the key that is not a ResultList, including text or a nested object,
        // yields a fresh empty list. That list is not stored back, so adding to it does not change
        // the reply.
        Object value = root.get(key);
        return value instanceof ResultList ? (ResultList) value : new ResultList();
    }

    public ResultList getField(String key) {
        return getList(key);
    }

    public ResultList getResultList(String key) {
        return getList(key);
    }

    /** The list under the key as labels, after the hint when one is given. */
    public String[] getArray(String key, String hint) {
        // With hint "Select" and a list of two items a and b, the result is {"Select", a, b}, so
        // item i sits at index i+1. A null hint gives just the items, and a missing list gives
        // {"Select"} or an empty array.
        List<String> labels = new ArrayList<>();
        if (hint != null) {
            labels.add(hint);
        }
        for (Object item : getList(key)) {
            // Each item is turned into text with asString, so an item that is itself an object
            // appears as its toString text.
            labels.add(asString(item));
        }
        return labels.toArray(new String[0]);
    }

    public String[] getStringArray(String key) {
        return getArray(key, null);
    }

    /**
     * getAccounts, getOptions and the keyed getAccountList give the same result as getStringArray
     * for the same key: the items with no hint in front.
     */
    public String[] getAccounts(Context context, String key) {
        return getArray(key, null);
    }

    public String[] getOptions(Context context, String key) {
        return getArray(key, null);
    }

    public String[] getAccountList(Context context, String key) {
        return getArray(key, null);
    }

    /**
     * This no-argument overload returns the parsed "accountList" value itself, not labels. The
     * keyed overload above instead reads whatever key it is given as a list of texts.
     */
    public Object getAccountList() {
        return value("accountList");
    }

    /** A value as text: "" for null, JSON text for an object or list. */
    public static String asString(Object value) {
        // Every text getter ends here; a null value, which is how a missing field arrives, becomes
        // "" so callers get a String.
        return value == null ? "" : value.toString();
    }

    /**
     * decode, cleanValue, toText, extractField, formatList and convertValue each return exactly
     * what asString returns for the same value.
     */
    public static String decode(Object value) {
        return asString(value);
    }

    public static String cleanValue(Object value) {
        return asString(value);
    }

    public static String toText(Object value) {
        return asString(value);
    }

    public static String extractField(Object value) {
        return asString(value);
    }

    public static String formatList(Object value) {
        return asString(value);
    }

    public static String convertValue(Object value) {
        return asString(value);
    }

    // The success code ("00" success; "V2244" update, "98" logout, "01" failure).
    public String getResponseCode() {
        // For a reply without a "responseCode" key this is the same text as getStatus, so
        // comparing it with "00" agrees with isSuccess.
        return read("responseCode", STATUS);
    }

    public String getResult() {
        return read("result", STATUS);
    }

    public String getResultCode() {
        return read("resultCode", STATUS);
    }

    public String getStatus() {
        // The getter's name equals its role key, so both branches of read look up "status".
        return read("status", STATUS);
    }

    public String getStatusCode() {
        return read("statusCode", STATUS);
    }

    public String getUpdateStatus() {
        return read("updateStatus", STATUS);
    }

    // The error code: empty on success ("V2244" update, "98" logout, "01" failure).
    public String getAlertCode() {
        // Error-role getters fall back to "errorCode". On a reply that has none of these keys they
        // all read "", so a check for a non-empty code is false.
        return read("alertCode", ERROR);
    }

    public String getCode() {
        return read("code", ERROR);
    }

    public String getErrorCode() {
        // Like getStatus, this names its own role key, so it reads "errorCode" alone.
        return read("errorCode", ERROR);
    }

    public String getErrorDetail() {
        return read("errorDetail", ERROR);
    }

    public String getErrorType() {
        return read("errorType", ERROR);
    }

    public String getFailureCode() {
        return read("failureCode", ERROR);
    }

    public String getSecondaryCode() {
        return read("secondaryCode", ERROR);
    }

    public String getServerCode() {
        return read("serverCode", ERROR);
    }

    public String getSessionCode() {
        return read("sessionCode", ERROR);
    }

    public String getSessionStatus() {
        return read("sessionStatus", ERROR);
    }

    public String getSubCode() {
        return read("subCode", ERROR);
    }

    public String getSubStatus() {
        return read("subStatus", ERROR);
    }

    public String getType() {
        return read("type", ERROR);
    }

    // The text shown to the user.
    public String getAltMessage() {
        // Message getters share "message" as their fallback. A reply with only {"message":"Done"}
        // gives "Done" from all thirteen of them, while one that also carries "remarks" changes
        // the result of getRemarks only.
        return read("altMessage", MESSAGE);
    }

    public String getDescription() {
        return read("description", MESSAGE);
    }

    public String getDetailMessage() {
        return read("detailMessage", MESSAGE);
    }

    public String getDisplayMessage() {
        return read("displayMessage", MESSAGE);
    }

    public String getError() {
        return read("error", MESSAGE);
    }

    public String getErrorDescription() {
        return read("errorDescription", MESSAGE);
    }

    public String getErrorMessage() {
        return read("errorMessage", MESSAGE);
    }

    public String getMessage() {
        return read("message", MESSAGE);
    }

    public String getPaymentMessage() {
        return read("paymentMessage", MESSAGE);
    }

    public String getRemarks() {
        return read("remarks", MESSAGE);
    }

    public String getResponseMessage() {
        return read("responseMessage", MESSAGE);
    }

    public String getResultMessage() {
        return read("resultMessage", MESSAGE);
    }

    public String getStatusMessage() {
        return read("statusMessage", MESSAGE);
    }

    // The success payload: text to show or JSON text for the next screen.
    public String getBody() {
        // When the payload is an object or list, these getters return its toString text through
        // field, not the parsed structure; the value-based getters further down keep the
        // structure.
        return read("body", DATA);
    }

    public String getData() {
        return read("data", DATA);
    }

    public String getDetail() {
        return read("detail", DATA);
    }

    public String getDetails() {
        return read("details", DATA);
    }

    public String getExtra() {
        return read("extra", DATA);
    }

    public String getMessageData() {
        return read("messageData", DATA);
    }

    public String getPayload() {
        return read("payload", DATA);
    }

    public String getResponseBody() {
        return read("responseBody", DATA);
    }

    public String getResponseData() {
        return read("responseData", DATA);
    }

    public String getResponseDetails() {
        return read("responseDetails", DATA);
    }

    // The session token that login hands out.
    public String getSessionToken() {
        // Both getters fall back to "sessionToken". A login reply carrying only "token" therefore
        // gives that value to getToken alone, and getSessionToken returns "".
        return read("sessionToken", SESSION);
    }

    public String getToken() {
        return read("token", SESSION);
    }

    // Fields of particular replies, under their own names.
    public String getAccountName() {
        // From here on each getter reads only the key of its own name, with no role fallback. A
        // field absent under that exact name reads "" even if similar data sits under another key.
        return field("accountName");
    }

    public String getAccountNo() {
        return field("accountNo");
    }

    public String getAction() {
        return field("action");
    }

    public String getAddress() {
        return field("address");
    }

    public String getAmount() {
        return field("amount");
    }

    public String getBalance() {
        return field("balance");
    }

    public String getBankList() {
        return field("bankList");
    }

    public String getBankName() {
        return field("bankName");
    }

    public String getBeneficiaryAccount() {
        return field("beneficiaryAccount");
    }

    public String getBeneficiaryName() {
        return field("beneficiaryName");
    }

    public String getBranch() {
        return field("branch");
    }

    public String getCard() {
        return field("card");
    }

    public String getCategory() {
        return field("category");
    }

    public String getCity() {
        return field("city");
    }

    public String getCountry() {
        return field("country");
    }

    public String getCustomerId() {
        return field("customerId");
    }

    public String getDate() {
        return field("date");
    }

    public String getDetailName() {
        return field("detailName");
    }

    public String getDetailValue() {
        return field("detailValue");
    }

    public String getDeviceType() {
        return field("deviceType");
    }

    public String getEmail() {
        return field("email");
    }

    public String getEmiFlag() {
        return field("emiFlag");
    }

    public String getExtraData() {
        return field("extraData");
    }

    public String getFeedbackOptions() {
        return field("feedbackOptions");
    }

    public String getFingerprintFlag() {
        return field("fingerprintFlag");
    }

    public String getFirstName() {
        return field("firstName");
    }

    public String getFlag() {
        return field("flag");
    }

    public String getForceChangeMpin() {
        return field("forceChangeMpin");
    }

    public String getForceChangeTpin() {
        return field("forceChangeTpin");
    }

    public String getFormData() {
        return field("formData");
    }

    public String getFromAccount() {
        return field("fromAccount");
    }

    public String getItems() {
        return field("items");
    }

    public String getKind() {
        return field("kind");
    }

    public String getLastName() {
        return field("lastName");
    }

    public String getMerchantType() {
        return field("merchantType");
    }

    public String getMobile() {
        return field("mobile");
    }

    public String getMobileNumber() {
        return field("mobileNumber");
    }

    public String getName() {
        return field("name");
    }

    public String getOptionStatus() {
        return field("optionStatus");
    }

    public String getOverdueFlag() {
        return field("overdueFlag");
    }

    public String getParamOne() {
        return field("paramOne");
    }

    public String getParamTwo() {
        return field("paramTwo");
    }

    public String getPinChangeFlag() {
        return field("pinChangeFlag");
    }

    public String getPlan() {
        return field("plan");
    }

    public String getRatesMessage() {
        return field("ratesMessage");
    }

    public String getReasonCode() {
        return field("reasonCode");
    }

    public String getRedirect() {
        return field("redirect");
    }

    public String getRefNo() {
        return field("refNo");
    }

    public String getReference() {
        return field("reference");
    }

    public String getRegion() {
        return field("region");
    }

    public String getRegistrationDetails() {
        return field("registrationDetails");
    }

    public String getResponseType() {
        return field("responseType");
    }

    public String getResultType() {
        return field("resultType");
    }

    public String getRole() {
        return field("role");
    }

    public String getRoleType() {
        return field("roleType");
    }

    public String getServiceStatus() {
        return field("serviceStatus");
    }

    public String getServices() {
        return field("services");
    }

    public String getSession() {
        return field("session");
    }

    public String getSessionId() {
        return field("sessionId");
    }

    public String getState() {
        return field("state");
    }

    public String getSubtype() {
        return field("subtype");
    }

    public String getSupportData() {
        return field("supportData");
    }

    public String getTermsContent() {
        return field("termsContent");
    }

    public String getTime() {
        return field("time");
    }

    public String getToAccount() {
        return field("toAccount");
    }

    public String getTxnId() {
        return field("txnId");
    }

    public String getValue() {
        return field("value");
    }

    public String getWorkBranch() {
        return field("workBranch");
    }

    // Lists and objects that login hands out, as parsed (RequestParams, ResultList or text).
    public Object getBanks() {
        // These return the parsed value: a list arrives as whatever type the parser built for it,
        // and a missing key arrives as the String "". Callers must tell the two apart before
        // casting.
        return value("banks");
    }

    public Object getBanners() {
        return value("banners");
    }

    public Object getBeneficiaryList() {
        return value("beneficiaryList");
    }

    public Object getBillerList() {
        return value("billerList");
    }

    public Object getBranches() {
        return value("branches");
    }

    public Object getCardList() {
        return value("cardList");
    }

    public Object getCategories() {
        return value("categories");
    }

    public Object getCharges() {
        return value("charges");
    }

    public Object getConfig() {
        return value("config");
    }

    public Object getCreditAccountList() {
        return value("creditAccountList");
    }

    public Object getCustomerDetails() {
        return value("customerDetails");
    }

    public Object getDebitAccountList() {
        return value("debitAccountList");
    }

    public Object getFeatures() {
        return value("features");
    }

    public Object getLimitList() {
        return value("limitList");
    }

    public Object getLimits() {
        return value("limits");
    }

    public Object getLinks() {
        return value("links");
    }

    public Object getLoanAccountList() {
        return value("loanAccountList");
    }

    public Object getMenuList() {
        return value("menuList");
    }

    public Object getMenus() {
        return value("menus");
    }

    public Object getNotices() {
        return value("notices");
    }

    public Object getNotificationList() {
        return value("notificationList");
    }

    public Object getPayeeList() {
        return value("payeeList");
    }

    public Object getProducts() {
        return value("products");
    }

    public Object getProfile() {
        return value("profile");
    }

    public Object getRecurringDepositList() {
        return value("recurringDepositList");
    }

    public Object getSettings() {
        return value("settings");
    }

    public Object getTemplates() {
        return value("templates");
    }

    public Object getTermDepositList() {
        return value("termDepositList");
    }

    public Object getUserType() {
        return value("userType");
    }

    public Object getVpaList() {
        return value("vpaList");
    }

    public Object getWalletList() {
        // As with the rest of this group, a present key holding text comes back as a String. By
        // type it looks the same as the "" of a missing key, and only its content tells them
        // apart.
        return value("walletList");
    }
}
