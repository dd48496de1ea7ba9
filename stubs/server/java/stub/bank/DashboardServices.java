package stub.bank;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import unnamed.EncodedStrings;

import static unnamed.StringDecryptor.decode;
import static unnamed.StringDecryptor.decrypt;

/**
 * Part of the replacement bank server (a stand-in, not the bank's): the services of the dashboard,
 * its drawer and the profile — quick balance, notifications, sound-box alerts, feedback,
 * fingerprint login, favourites, change and forgotten TPIN, change MPIN, the daily limit (the
 * one TransferServices holds transfers to), the customer's QR code and referral. Their data
 * (feedback reasons, the highest limit the bank allows, and per user id notifications, alerts,
 * a highest limit of their own and favourites) is kept in stubs/dashboard.json, read again
 * whenever the bank's books are.
 */
final class DashboardServices {

    /** The data file. */
    static Path data = Paths.get("stubs", "dashboard.json");

    static final Screen FEEDBACK = new Screen()
            .ok("type", decrypt(-82241212354072L))
            .logout("code", decrypt(-82228327452184L))
            .update("status", decrypt(-82202557648408L));

    static final Screen FINGERPRINT = new Screen()
            .ok("type", decrypt(-82494615424536L))
            .logout("code", decrypt(-82481730522648L))
            .update("status", decrypt(-82455960718872L));

    /** MyProfileActivity: success has an action and no status. */
    static final Screen PROFILE = new Screen()
            .ok("status", "").ok("action", decrypt(-116682555100696L))
            .logout("status", decrypt(-116669670198808L))
            .update("code", decrypt(-116643900395032L));

    /** ForgotTPinOtpConfActivity: a wrong OTP has an error type and no error code, so the field is cleared. */
    static final Screen FORGOT_TPIN_OTP = new Screen()
            .ok("errorType", decrypt(-87262029123096L))
            .error("errorType", "01").error("errorCode", "")
            .logout("errorCode", decrypt(-87249144221208L))
            .update("status", decrypt(-87223374417432L));

    static final Screen NEW_TPIN = new Screen()
            .ok("responseCode", decode(-62544492334616L))
            .logout("errorCode", decode(-62531607432728L))
            .update("status", decode(-62505837628952L));

    static final Screen CHANGE_TPIN = new Screen()
            .ok("responseCode", decode(-62450003054104L))
            .logout("errorCode", decode(-62437118152216L))
            .update("status", decode(-62411348348440L));

    /** ChangeMpinActivity shares ForceChangeMPIN's operation; the update status stays ForceChangeMPIN's. */
    static final Screen CHANGE_MPIN = new Screen()
            .ok("responseCode", decode(-62359808740888L))
            .logout("errorCode", decode(-62346923839000L));

    static final Screen FAVOURITE = new Screen()
            .ok("errorCode", decrypt(-175746945355288L)).ok("errorDescription", "")
            .logout("errorDescription", decrypt(-175734060453400L))
            .update("status", decrypt(-175708290649624L));

    static final Screen QR = new Screen()
            .ok("kind", decrypt(-99000174743064L))
            .logout("errorCode", decrypt(-98987289841176L))
            .update("status", decrypt(-98961520037400L));

    static final Screen REFERRAL = new Screen().ok("statusCode", "");

    final Bank bank;
    /** The transfers, whose daily limit the daily-limit job reads and sets. */
    final TransferServices transfers;
    JSONObject area;
    Object areaOf;
    /** Users who proved the forgot-TPIN OTP and may set a new TPIN once. */
    final Set<String> tpinResets = new HashSet<>();

    DashboardServices(Bank bank, TransferServices transfers) {
        this.bank = bank;
        this.transfers = transfers;
    }

    static void register(BankServer server, TransferServices transfers) {
        DashboardServices s = new DashboardServices(server.bank, transfers);
        server.register(EncodedStrings.balanceEnquiry[0], true,
                r -> s.balance(r, EncodedStrings.balanceEnquiry[1]), LoginServices.DASHBOARD);
        server.register(EncodedStrings.cardBalanceEnquiry[2], true,
                r -> s.balance(r, EncodedStrings.cardBalanceEnquiry[1]), LoginServices.DASHBOARD);
        server.register(EncodedStrings.notifications[0], true,
                r -> Reply.ok("Your notifications.").data(s.user(r).get("notifications")), LoginServices.DASHBOARD);
        server.register(EncodedStrings.audioNotification[0], true,
                r -> Reply.ok("Your sound box alerts.").data(s.user(r).get("audioAlerts")).put("extraData", ""),
                LoginServices.DASHBOARD);
        server.register(EncodedStrings.feedback[0], true, r -> s.feedbackOptions(), LoginServices.DASHBOARD);
        server.register(EncodedStrings.feedbackKeys[2], true, s::feedback, FEEDBACK);
        server.register(EncodedStrings.fingerprintKeys[0], true, DashboardServices::fingerprint, FINGERPRINT);
        server.register(EncodedStrings.encodedTableUpperH[0], true, s::favourites, PROFILE);
        server.register(EncodedStrings.encodedTableP[0], true, s::forgotTpin, PROFILE);
        server.register(EncodedStrings.otpKeys[2], true, s::forgotTpinOtp, FORGOT_TPIN_OTP);
        server.register(EncodedStrings.forgotTpinKeys[4], true, s::newTpin, NEW_TPIN);
        server.register(EncodedStrings.changeTpinKeys[0], true,
                r -> LoginServices.changePin(r, "tpin", "forceChangeTpin", "TPIN", EncodedStrings.changeTpinKeys),
                CHANGE_TPIN);
        server.addScreen(EncodedStrings.changeMpinKeys[0], CHANGE_MPIN);
        server.register(EncodedStrings.encodedTableX2[0], true, s::limits);
        server.register(EncodedStrings.encodedTableX2[1], true, s::setLimit);
        server.register(EncodedStrings.encodedTableG[0], true,
                r -> s.repeatFavourite(r, "G", EncodedStrings.encodedTableG[1], EncodedStrings.encodedTableG[2],
                        EncodedStrings.encodedTableG[3], EncodedStrings.encodedTableG[4]), FAVOURITE);
        server.register(EncodedStrings.encodedTableH[0], true,
                r -> s.repeatFavourite(r, "H", EncodedStrings.encodedTableH[1], EncodedStrings.encodedTableH[2],
                        EncodedStrings.encodedTableH[3], EncodedStrings.encodedTableH[4]), FAVOURITE);
        server.register(EncodedStrings.encodedTableK[1], true,
                r -> s.repeatFavourite(r, "K", EncodedStrings.encodedTableK[2], EncodedStrings.encodedTableK[6],
                        EncodedStrings.encodedTableK[5], EncodedStrings.encodedTableK[7]), FAVOURITE);
        server.register(EncodedStrings.encodedTableUpperQ[0], true, DashboardServices::qrCode, QR);
        server.register(EncodedStrings.referralFields[0], true, s::referral, REFERRAL);
        FavouriteServices.register(server, s);
    }

    /** The data file's contents, read again whenever the bank's books were. */
    JSONObject area() {
        if (areaOf != bank.data) {
            try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
                area = (JSONObject) new JSONParser().parse(reader);
            } catch (IOException | ParseException e) {
                throw new IllegalStateException("Cannot read " + data, e);
            }
            areaOf = bank.data;
            tpinResets.clear();
        }
        return area;
    }

    /** This user's record of the data file. */
    JSONObject user(Request request) {
        JSONObject users = (JSONObject) area().get("customers");
        String userId = (String) request.customer.get("userId");
        JSONObject user = (JSONObject) users.get(userId);
        if (user == null) {
            user = new JSONObject();
            user.put("notifications", new JSONArray());
            user.put("audioAlerts", new JSONArray());
            user.put("favourites", new JSONArray());
            users.put(userId, user);
        }
        return user;
    }

    /** The signed-in customer's account with this number, or null. */
    static JSONObject ownAccount(Request request, String accountNo) {
        for (Object account : (JSONArray) request.customer.get("accounts")) {
            if (accountNo.equals(((JSONObject) account).get("accountNo"))) {
                return (JSONObject) account;
            }
        }
        return null;
    }

    /** The balance and the latest transactions, as the account tabs read them. */
    Reply balance(Request request, String accountKey) {
        JSONObject account = ownAccount(request, request.get(accountKey));
        if (account == null) {
            return Reply.error("Please choose one of your accounts.");
        }
        JSONObject result = new JSONObject();
        result.put("Balance", account.get("currency") + " " + account.get("balance"));
        Object transactions = account.get("transactions");
        result.put("MiniStatementDataList", transactions == null ? new JSONArray() : transactions);
        return Reply.ok("Balance of " + account.get("accountNo") + ".").data(result);
    }

    /** The feedback reasons, each "code" + separator + "label" as FeedbackActivity splits them. */
    Reply feedbackOptions() {
        JSONArray options = new JSONArray();
        for (Object item : (JSONArray) area().get("feedbackReasons")) {
            JSONObject reason = (JSONObject) item;
            options.add(reason.get("code") + decrypt(-82155313008152L) + reason.get("label"));
        }
        return Reply.ok("Please tell us what you think.").put("feedbackOptions", options.toJSONString());
    }

    /** Keeps the customer's feedback: feedbackKeys[3] a known reason code, [4] the description. */
    Reply feedback(Request request) {
        JSONObject user = user(request);
        String reason = request.get(EncodedStrings.feedbackKeys[3]);
        String description = request.get(EncodedStrings.feedbackKeys[4]).trim();
        boolean known = false;
        for (Object item : (JSONArray) area().get("feedbackReasons")) {
            known |= reason.equals(((JSONObject) item).get("code"));
        }
        if (!known) {
            return Reply.error("Please choose a reason for your feedback.");
        }
        if (description.isEmpty()) {
            return Reply.error("Please describe your feedback.");
        }
        JSONArray given = (JSONArray) user.computeIfAbsent("feedback", k -> new JSONArray());
        JSONObject entry = new JSONObject();
        entry.put("reason", reason);
        entry.put("description", description);
        given.add(entry);
        return Reply.ok(String.format("Thank you for your feedback. Your reference is FB%04d.", given.size()));
    }

    /** Turns fingerprint login on or off: fingerprintKeys[1] is FingerPrintReg's on or off flag. */
    static Reply fingerprint(Request request) {
        String flag = request.get(EncodedStrings.fingerprintKeys[1]);
        boolean on = flag.equals(decrypt(-82361471438360L));
        if (!on && !flag.equals(decrypt(-82352881503768L))) {
            return Reply.error("Please choose whether to use fingerprint login.");
        }
        request.customer.put("fingerprint", on);
        return Reply.ok(on ? "Fingerprint login is now on for this device." : "Fingerprint login is now off.");
    }

    /** The customer's favourites, under the names ViewFavListActivity reads. */
    Reply favourites(Request request) {
        JSONArray list = new JSONArray();
        for (Object item : (JSONArray) user(request).get("favourites")) {
            JSONObject fav = (JSONObject) item;
            JSONObject row = new JSONObject();
            row.put(decrypt(-174763397844504L), fav.get("nickname"));
            row.put(decrypt(-174802052550168L), request.customer.get("customerId"));
            row.put(decrypt(-174862182092312L), fav.get("billerCode"));
            row.put(decrypt(-174905131765272L), fav.get("account"));
            row.put(decrypt(-174935196536344L), fav.get("amount"));
            row.put(decrypt(-174969556274712L), operation((String) fav.get("type")));
            row.put(decrypt(-175038275751448L), fav.get("id"));
            row.put(decrypt(-175089815359000L), fav.get("savedOn"));
            row.put(decrypt(-175145649933848L), fav.get("label"));
            row.put(decrypt(-175201484508696L), fav.get("type"));
            if (fav.containsKey("product")) {
                row.put(decrypt(-175261614050840L), fav.get("product"));
                row.put(decrypt(-175330333527576L), fav.get("product"));
            }
            if (fav.containsKey("provider")) {
                row.put(decrypt(-175403347971608L), fav.get("provider"));
                row.put(decrypt(-175472067448344L), fav.get("provider"));
            }
            list.add(row);
        }
        return Reply.ok("Your favourites.").data(list);
    }

    /** The operation a favourite of this type repeats. */
    static String operation(String type) {
        return type.equals("G") ? EncodedStrings.encodedTableG[0]
                : type.equals("H") ? EncodedStrings.encodedTableH[0] : EncodedStrings.encodedTableK[1];
    }

    /** A tapped favourite: the saved payment of this customer, biller and account, to confirm. */
    Reply repeatFavourite(Request request, String type, String customerKey, String billerKey, String accountKey,
            String amountKey) {
        if (!request.get(customerKey).equals(request.customer.get("customerId"))) {
            return Reply.error("This favourite belongs to another customer.");
        }
        for (Object item : (JSONArray) user(request).get("favourites")) {
            JSONObject fav = (JSONObject) item;
            if (type.equals(fav.get("type")) && request.get(billerKey).equals(fav.get("billerCode"))
                    && request.get(accountKey).equals(fav.get("account"))) {
                return Reply.ok("Please confirm the payment.").put("errorDetail",
                        fav.get("label") + " " + fav.get("account") + ": BTN " + request.get(amountKey));
            }
        }
        return Reply.error("This favourite is no longer saved.");
    }

    /** Forgotten TPIN, step 1: encodedTableP[1] is the signed-in customer's user id, as stored; sends an OTP. */
    Reply forgotTpin(Request request) {
        if (!request.get(EncodedStrings.encodedTableP[1]).equals(request.customer.get("userId"))) {
            return Reply.error("Your details could not be verified.");
        }
        bank.sendOtp(request.customer);
        String mobile = (String) request.customer.get("mobile");
        return Reply.ok("OTP sent.").data("Enter the OTP sent to your mobile number ending in "
                + mobile.substring(Math.max(0, mobile.length() - 4)) + ".");
    }

    /** Forgotten TPIN, step 2: otpKeys[3] is the OTP; a right one allows one new TPIN. */
    Reply forgotTpinOtp(Request request) {
        String userId = (String) request.customer.get("userId");
        user(request);
        if (!bank.verifyOtp(userId, request.get(EncodedStrings.otpKeys[3]))) {
            return Reply.error("The OTP is wrong or has expired.");
        }
        // The OTP was for the TPIN: it must not also allow a new MPIN.
        bank.takeVerified(userId);
        tpinResets.add(userId);
        return Reply.ok("Please set your new TPIN.");
    }

    /** Forgotten TPIN, step 3: forgotTpinKeys[1] the user id, [5] and [6] the new TPIN twice. */
    Reply newTpin(Request request) {
        String userId = (String) request.customer.get("userId");
        user(request);
        if (!request.get(EncodedStrings.forgotTpinKeys[1]).equals(userId)) {
            return Reply.error("Your details could not be verified.");
        }
        String tpin = request.get(EncodedStrings.forgotTpinKeys[5]);
        if (!tpin.matches("\\d{4}") || !tpin.equals(request.get(EncodedStrings.forgotTpinKeys[6]))) {
            return Reply.error("The new TPIN must be 4 digits, entered the same twice.");
        }
        if (!tpinResets.remove(userId)) {
            return Reply.error("Please confirm the OTP first.");
        }
        request.customer.put("tpin", tpin);
        request.customer.put("forceChangeTpin", false);
        return Reply.ok("Your TPIN has been reset.");
    }

    /** The highest daily limit the customer may set: their own record's, else the bank's. */
    JSONObject highest(Request request) {
        Object own = user(request).get("limits");
        return (JSONObject) (own != null ? own : area().get("limits"));
    }

    /**
     * The daily mobile-banking limit: the maximum the bank allows (stubs/dashboard.json), the
     * customer's limit, which transfers are held to, and what is left of it today.
     */
    Reply limits(Request request) {
        JSONObject limits = highest(request);
        String userId = (String) request.customer.get("userId");
        String current = transfers.dailyLimit(userId);
        if (current == null) {
            current = (String) limits.get("max");
        }
        BigDecimal left = new BigDecimal(current).subtract(transfers.sentToday(userId));
        JSONObject result = new JSONObject();
        result.put("LIMITNOTE", "Your daily limit covers all mobile banking transfers in a day.");
        result.put("MaxMBLimit", limits.get("max"));
        result.put("CurrentMBLimit", current);
        result.put("AvailableLimit", left.max(BigDecimal.ZERO).toPlainString());
        return Reply.ok("Your daily limit.").data(result);
    }

    /** Sets a new daily limit: encodedTableX2[3] the TPIN, [2] the limit, at most the maximum. */
    Reply setLimit(Request request) {
        JSONObject limits = highest(request);
        if (!request.get(EncodedStrings.encodedTableX2[3]).equals(request.customer.get("tpin"))) {
            return Reply.error("The TPIN is wrong.");
        }
        long limit;
        try {
            limit = (long) Double.parseDouble(request.get(EncodedStrings.encodedTableX2[2]).replace(",", ""));
        } catch (NumberFormatException e) {
            return Reply.error("Please enter a valid limit.");
        }
        if (limit <= 0 || limit > Long.parseLong((String) limits.get("max"))) {
            return Reply.error("The new limit must be more than 0 and at most BTN " + limits.get("max") + ".");
        }
        transfers.setDailyLimit((String) request.customer.get("userId"), limit + ".00");
        return Reply.ok("Your daily limit is now BTN " + limit + ".").data("Your daily limit is now BTN " + limit + ".");
    }

    /**
     * The customer's QR code for one of their accounts (encodedTableUpperQ[1]): a scan-and-pay
     * text as the app's scanner takes it (its prefix), under the names QrFtFormActivity reads
     * (name, account, mobile, and no preset amount) and QRFtTPinConfActivity pays (payee account
     * and name).
     */
    static Reply qrCode(Request request) {
        String accountNo = request.get(EncodedStrings.encodedTableUpperQ[1]);
        if (ownAccount(request, accountNo) == null) {
            return Reply.error("Please choose one of your accounts.");
        }
        String name = (String) request.customer.get("name");
        String text = decrypt(-130645493779992L) + "?" + pair(decrypt(-125753526029848L), name)
                + "&" + pair(decrypt(-125809360604696L), accountNo)
                + "&" + pair(decrypt(-125835130408472L), (String) request.customer.get("mobile"))
                + "&" + pair(decrypt(-125912439819800L), decrypt(-125942504590872L))
                + "&" + pair(decrypt(-129009111240216L), accountNo)
                + "&" + pair(decrypt(-129052060913176L), name);
        return Reply.ok("Your QR code.").put("value", text);
    }

    /** name=value, percent-encoded as the scanner's ParamParser decodes it (a space is %20). */
    static String pair(String name, String value) {
        return encode(name) + "=" + encode(value);
    }

    static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** Joins the referral programme (referralFields[1] "Y"): the customer gets a referral code. */
    Reply referral(Request request) {
        if (!request.get(EncodedStrings.referralFields[1]).equals("Y")) {
            return Reply.error("Please accept the referral terms.");
        }
        JSONObject user = user(request);
        String code = "REF-" + request.customer.get("customerId");
        user.put("referralCode", code);
        return Reply.ok("Share your referral code " + code + " with your friends.");
    }
}
