package stub.bank;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.EncodedStrings;

import static unnamed.StringDecryptor.decrypt;

/**
 * Part of the replacement bank server (a stand-in, not the bank's).
 * Self-registration for mobile banking (SelfRegistrationActivity and SelfRegisOtpConfActvity, and
 * their One variants). The account holders who may register are in stubs/registration.json; a
 * registration that matches one sends an OTP to the mobile on record, and the right OTP makes the
 * holder a customer of the Bank with a user id and an MPIN sent by SMS (here: the server's log).
 */
final class RegistrationServices {

    /** Both registration forms send the same operation; each compares its own field. */
    static final Screen FORMS = new Screen()
            .ok("responseCode", decrypt(-146266289835544L))
            .ok("result", decrypt(-162101834255896L))
            .update("status", decrypt(-146240520031768L))
            .update("errorCode", decrypt(-162076064452120L));

    /**
     * SelfRegisOtpConfActvity's values. SelfRegisOtpConfActvityOne sends the same operation and
     * compares the same fields with other hidden values; the reply can carry only one of them.
     */
    static final Screen OTP = new Screen()
            .ok("status", decrypt(-131345573449240L))
            .update("errorCode", decrypt(-131319803645464L));

    /**
     * What the forms send as the referral code when none was given: the values they reset it to
     * when the box is not ticked, and their fields' starting values.
     */
    static final Set<String> NO_REFERRAL = Set.of("", decrypt(-147460290743832L), decrypt(-163317310000664L),
            decrypt(-132415020305944L), decrypt(-148250564726296L));

    final Bank bank;
    final JSONObject book;
    /** The registrations waiting for their OTP, by mobile number: the customer each one makes. */
    final Map<String, JSONObject> pending = new HashMap<>();

    RegistrationServices(Bank bank, JSONObject book) {
        this.bank = bank;
        this.book = book;
    }

    static void register(BankServer server) throws IOException {
        Path file = server.bank.file.resolveSibling("registration.json");
        JSONObject book;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            book = (JSONObject) new JSONParser().parse(reader);
        } catch (org.json.simple.parser.ParseException e) {
            throw new IOException(file + ": " + e, e);
        }
        RegistrationServices services = new RegistrationServices(server.bank, book);
        server.register(EncodedStrings.encodedTableE[0], false, services::register, FORMS);
        server.register(EncodedStrings.encodedTableE[7], false, request -> terms(book), FORMS);
        server.register(EncodedStrings.values[5], false, services::confirm, OTP);
    }

    /**
     * An error reply. SelfRegistrationActivityOne shows its message as the error text,
     * SelfRegistrationActivity its responseMessage (the message when absent).
     */
    static Reply refuse(String message) {
        return Reply.error(message);
    }

    /**
     * The form: encodedTableE[1] ID type, [2] account number, [3] ID number, [4] mobile number,
     * [8] referral code (an existing customer's customer id, or none). Sends the OTP.
     */
    Reply register(Request request) {
        String accountNo = request.get(EncodedStrings.encodedTableE[2]);
        String mobile = request.get(EncodedStrings.encodedTableE[4]);
        String referCode = request.get(EncodedStrings.encodedTableE[8]).trim();
        if (bank.accountHolder(accountNo) != null) {
            return refuse("This account is already registered for mobile banking. Please log in.");
        }
        JSONObject prospect = prospect(accountNo);
        if (prospect == null) {
            return refuse("The account number is not in our records.");
        }
        if (!request.get(EncodedStrings.encodedTableE[1]).equals(prospect.get("idType"))
                || !request.get(EncodedStrings.encodedTableE[3]).equals(prospect.get("nationalId"))) {
            return refuse("The ID type and number do not match the account's records.");
        }
        if (!mobile.equals(prospect.get("mobile"))) {
            return refuse("This is not the mobile number registered with the account.");
        }
        if (NO_REFERRAL.contains(referCode)) {
            referCode = "";
        } else if (referrer(referCode) == null) {
            return refuse("The referral code is not valid.");
        }
        JSONObject customer = new JSONObject(prospect);
        customer.put("accounts", copy((JSONArray) prospect.get("accounts")));
        customer.put("referredBy", referCode);
        pending.put(mobile, customer);
        bank.sendOtp(customer);
        String sent = "An OTP has been sent to your mobile number ending in " + mobile.substring(Math.max(0, mobile.length() - 4)) + ".";
        // SelfRegistrationActivity hands registrationDetails to the OTP screen as its message and
        // responseMessage as its mobile number; the One variant reads customerId and mobileNumber.
        return Reply.ok(sent).put("registrationDetails", sent).put("responseMessage", mobile)
                .put("customerId", prospect.get("customerId")).put("mobileNumber", mobile);
    }

    /** The OTP: values[3] the mobile number, values[6] the OTP. The right one registers the customer. */
    Reply confirm(Request request) {
        JSONObject customer = pending.get(request.get(EncodedStrings.values[3]));
        if (customer == null) {
            return Reply.error("No registration is waiting for this mobile number.");
        }
        String userId = (String) customer.get("userId");
        if (!bank.verifyOtp(userId, request.get(EncodedStrings.values[6]))) {
            return Reply.error("The OTP is wrong or has expired.");
        }
        // The OTP proves the mobile for this registration only, not a forgotten-MPIN reset.
        bank.takeVerified(userId);
        pending.remove(request.get(EncodedStrings.values[3]));
        String accountNo = (String) ((JSONObject) ((JSONArray) customer.get("accounts")).get(0)).get("accountNo");
        if (bank.accountHolder(accountNo) != null) {
            return Reply.error("This account is already registered for mobile banking. Please log in.");
        }
        String mpin = String.format("%04d", bank.random.nextInt(10000));
        String tpin = String.format("%04d", bank.random.nextInt(10000));
        customer.put("mpin", mpin);
        customer.put("tpin", tpin);
        customer.put("fingerprint", false);
        customer.put("forceChangeMpin", true);
        customer.put("forceChangeTpin", false);
        bank.customers().add(customer);
        System.out.println("[bank] SMS to " + customer.get("mobile") + ": your user ID is " + userId
                + ", your MPIN is " + mpin + ", your TPIN is " + tpin);
        return Reply.ok("You are registered for mobile banking. Your user ID is " + userId
                + "; your MPIN and TPIN have been sent to your mobile. Please change the MPIN when you first log in.");
    }

    static Reply terms(JSONObject book) {
        return Reply.ok("Terms and conditions").put("termsContent", book.get("terms"));
    }

    JSONObject prospect(String accountNo) {
        for (Object item : (JSONArray) book.get("prospects")) {
            JSONObject prospect = (JSONObject) item;
            for (Object account : (JSONArray) prospect.get("accounts")) {
                if (accountNo.equals(((JSONObject) account).get("accountNo"))) {
                    return prospect;
                }
            }
        }
        return null;
    }

    /** The customer whose customer id is this referral code, or null. */
    JSONObject referrer(String code) {
        for (Object customer : bank.customers()) {
            if (code.equalsIgnoreCase((String) ((JSONObject) customer).get("customerId"))) {
                return (JSONObject) customer;
            }
        }
        return null;
    }

    static JSONArray copy(JSONArray accounts) {
        JSONArray copy = new JSONArray();
        for (Object account : accounts) {
            copy.add(new JSONObject((JSONObject) account));
        }
        return copy;
    }
}
