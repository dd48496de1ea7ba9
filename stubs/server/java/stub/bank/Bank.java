package stub.bank;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the replacement bank server (a stand-in, not the bank's).
 * The bank's books: customers (user id, MPIN, TPIN, profile, accounts and balances) as loaded
 * from the data file, changed in memory as requests do their work; signed-in sessions and the
 * one-time passwords sent for a forgotten MPIN.
 */
public final class Bank {

    final Path file;
    JSONObject data;
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> otps = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final SecureRandom random = new SecureRandom();

    public Bank(Path file) throws IOException {
        this.file = file;
        reload();
    }

    /** Reads the data file again, forgetting every change, session and OTP. */
    public synchronized void reload() throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = (JSONObject) new JSONParser().parse(reader);
        } catch (ParseException e) {
            throw new IOException(file + ": " + e, e);
        }
        sessions.clear();
        otps.clear();
        verified.clear();
    }

    public String minVersion() {
        Object version = data.get("minVersion");
        return version == null ? "" : version.toString();
    }

    public JSONArray forexRates() {
        return (JSONArray) data.get("forexRates");
    }

    JSONArray customers() {
        return (JSONArray) data.get("customers");
    }

    /** The customer with this user id, or null. */
    public JSONObject customer(String userId) {
        for (Object customer : customers()) {
            if (userId.equals(((JSONObject) customer).get("userId"))) {
                return (JSONObject) customer;
            }
        }
        return null;
    }

    /** The customer who holds this account, or null. */
    public JSONObject accountHolder(String accountNo) {
        for (Object customer : customers()) {
            for (Object account : (JSONArray) ((JSONObject) customer).get("accounts")) {
                if (accountNo.equals(((JSONObject) account).get("accountNo"))) {
                    return (JSONObject) customer;
                }
            }
        }
        return null;
    }

    /** Signs the customer in: a new session token. */
    public String openSession(JSONObject customer) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, (String) customer.get("userId"));
        return token;
    }

    /** The customer whose session this token is, when the request names the same user; else null. */
    public JSONObject sessionCustomer(String token, String userId) {
        String owner = sessions.get(token);
        return owner != null && owner.equals(userId) ? customer(owner) : null;
    }

    public void closeSession(String token) {
        sessions.remove(token);
    }

    /** Sends a new one-time password to the customer's mobile (here: the server's log). */
    public String sendOtp(JSONObject customer) {
        String userId = (String) customer.get("userId");
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(userId, otp);
        verified.remove(userId);
        System.out.println("[bank] SMS to " + customer.get("mobile") + ": your OTP is " + otp);
        return otp;
    }

    /** The OTP last sent to this user, or null. */
    public String otpFor(String userId) {
        return otps.get(userId);
    }

    /** Checks the OTP; a right one lets the user set a new MPIN once. */
    public boolean verifyOtp(String userId, String otp) {
        if (otp.isEmpty() || !otp.equals(otps.get(userId))) {
            return false;
        }
        otps.remove(userId);
        verified.add(userId);
        return true;
    }

    /** Whether the user proved the OTP and may now set a new MPIN; true only once. */
    public boolean takeVerified(String userId) {
        return verified.remove(userId);
    }
}
