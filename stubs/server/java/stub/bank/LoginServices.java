package stub.bank;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import unnamed.EncodedStrings;
import unnamed.PrefKeys;
import unnamed.RequestFactory;

import static unnamed.StringDecryptor.decrypt;

/**
 * Part of the replacement bank server (a stand-in, not the bank's).
 * The services of signing in and out and of the PINs: login (LoginActivity, LoginActivityNew),
 * forced MPIN and TPIN change, forgotten MPIN (ForgotMpinActivityNew, ForgotMpinOtpConfirmationNew,
 * ResetMpinViaForgotPin), forgotten user id (ForgotUserIdActivityNew), logout (DashboardActivity),
 * registering a new device (ResetImeiOtpConfActivity) and the pre-login forex rates. Each operation is the table element the screen sends; each Screen
 * holds the values its screen compares reply fields with, written with the reading line's own id.
 */
final class LoginServices {

    /** DashboardActivity: the values its replies are compared with. */
    static final Screen DASHBOARD = new Screen()
            .ok("responseCode", decrypt(-70889613790744L))
            .logout("errorCode", decrypt(-70876728888856L))
            .update("status", decrypt(-70850959085080L));

    static final Screen FORCE_CHANGE_MPIN = new Screen()
            .ok("type", decrypt(-82584809737752L))
            .logout("code", decrypt(-82571924835864L))
            .update("status", decrypt(-82546155032088L));

    static final Screen FORCE_CHANGE_TPIN = new Screen()
            .ok("errorType", decrypt(-82675004050968L))
            .logout("errorCode", decrypt(-82662119149080L))
            .update("status", decrypt(-82636349345304L));

    static void register(BankServer server) {
        Bank bank = server.bank;

        server.register(EncodedStrings.encodedValueA, false, request -> loginActivity(bank, request),
                new Screen().update("statusCode", decrypt(-102414673743384L)));
        server.register(EncodedStrings.loginMode, false, request -> loginActivityNew(bank, request),
                new Screen().update("status", decrypt(-12989159673368L)));
        server.register(EncodedStrings.forexMode, false, request -> forexRates(bank),
                new Screen().ok("status", "").ok("responseType", decrypt(-13903987707416L)));

        server.register(EncodedStrings.changeMpinKeys[0], true,
                request -> changePin(request, "mpin", "forceChangeMpin", "MPIN", EncodedStrings.changeMpinKeys),
                FORCE_CHANGE_MPIN);
        server.register(EncodedStrings.tpinChangeKeys[0], true,
                request -> changePin(request, "tpin", "forceChangeTpin", "TPIN", EncodedStrings.tpinChangeKeys),
                FORCE_CHANGE_TPIN);
        server.register(EncodedStrings.homeAction, false, request -> logout(bank, request), FORCE_CHANGE_MPIN);
        server.register(EncodedStrings.homeRequestType, false, request -> logout(bank, request), FORCE_CHANGE_TPIN);
        server.register(EncodedStrings.logout, false, request -> logout(bank, request), DASHBOARD);

        server.register(EncodedStrings.keys[0], false, request -> forgotMpin(bank, request),
                new Screen().ok("errorCode", decrypt(-86192582266392L)));
        server.register(EncodedStrings.keys[4], false, request -> forgotMpinOtp(bank, request),
                new Screen().ok("errorCode", decrypt(-87060165660184L)));
        server.register(EncodedStrings.forgotPinFields[6], false, request -> resetMpin(bank, request),
                new Screen().ok("responseCode", decrypt(-122643969707544L))
                        .update("errorCode", decrypt(-122618199903768L)));
        Screen deviceRegistration = new Screen().ok("responseCode", decrypt(-122283192454680L)).ok("statusCode", "")
                .error("statusCode", "").logout("statusCode", decrypt(-122270307552792L))
                .update("errorCode", decrypt(-122244537749016L));
        server.register(EncodedStrings.deviceRegFields[3], true, request -> registerDevice(bank, request), deviceRegistration);
        server.register(EncodedStrings.deviceRegHomeCode, false, request -> logout(bank, request), deviceRegistration);
        server.register(EncodedStrings.encodedTableD[0], false, request -> forgotUserId(bank, request),
                new Screen().ok("errorType", decrypt(-87416647945752L))
                        .update("status", decrypt(-87390878141976L)));
    }

    /**
     * Checks the user id and the MPIN, or for a fingerprint login (the request carries the
     * screen's fingerprint marker) that the customer enabled fingerprint login; opens a session.
     * The reply carries the session token; the caller adds the profile.
     */
    static Reply signIn(Bank bank, Request request, JSONObject customer, String pinKey, String fingerprintKey, String fingerprintMarker) {
        if (customer == null) {
            return Reply.error("This user ID is not registered.");
        }
        if (request.get(fingerprintKey).equals(fingerprintMarker)) {
            if (!Boolean.TRUE.equals(customer.get("fingerprint"))) {
                return Reply.error("Fingerprint login is not enabled for this user ID.");
            }
        } else if (!request.get(pinKey).equals(customer.get("mpin"))) {
            return Reply.error("The MPIN is wrong.");
        }
        return Reply.ok("Welcome, " + customer.get("name") + ".").put("sessionToken", bank.openSession(customer));
    }

    /** LoginActivity reads the profile field by field and the accounts as a list. */
    static Reply loginActivity(Bank bank, Request request) {
        JSONObject customer = bank.customer(request.get(EncodedStrings.encodedTableB[0]));
        Reply reply = signIn(bank, request, customer, EncodedStrings.encodedTableB[1],
                decrypt(-102341659299352L), decrypt(-102367429103128L));
        if (reply.kind != Reply.Kind.OK) {
            return reply;
        }
        if (!deviceRegistered(customer, request)) {
            return reply.put("resultType", decrypt(-102440443547160L)).put("message", offerDeviceRegistration(bank, customer));
        }
        reply.json.putAll(profile(customer));
        reply.put(decrypt(-102491983154712L), accounts(customer));
        if (Boolean.TRUE.equals(customer.get("forceChangeMpin"))) {
            reply.put("roleType", decrypt(-102474803285528L));
        } else if (Boolean.TRUE.equals(customer.get("forceChangeTpin"))) {
            reply.put("deviceType", decrypt(-102483393220120L));
        }
        return reply;
    }

    /**
     * The profile fields LoginActivity reads, each under the getter's name that LoginActivityNew
     * reads it by at the same place of its login.
     */
    static final String[][] NEW_LOGIN_FIELDS = {{"profile", "accountNo"}, {"settings", "mobile"},
            {"limits", "email"}, {"menus", "address"}, {"products", "role"}, {"branches", "fingerprintFlag"},
            {"banks", "country"}, {"userType", "merchantType"}, {"charges", "workBranch"}, {"notices", "region"},
            {"config", "name"}, {"features", "branch"}, {"services", "city"},
            {"categories", "state"}, {"templates", "card"}, {"links", "balance"}};

    /** LoginActivityNew reads the same profile as LoginActivity, under its own names and ids. */
    static Reply loginActivityNew(Bank bank, Request request) {
        JSONObject customer = bank.customer(request.get(EncodedStrings.requestKeys[0]));
        Reply reply = signIn(bank, request, customer, EncodedStrings.requestKeys[1],
                decrypt(-12916145229336L), decrypt(-12941915033112L));
        if (reply.kind != Reply.Kind.OK) {
            return reply;
        }
        if (!deviceRegistered(customer, request)) {
            return reply.put("responseCode", decrypt(-13014929477144L)).put("message", offerDeviceRegistration(bank, customer));
        }
        JSONObject profile = profile(customer);
        for (String[] field : NEW_LOGIN_FIELDS) {
            if (profile.containsKey(field[1])) {
                reply.put(field[0], profile.get(field[1]));
            }
        }
        reply.put(decrypt(-13066469084696L), accounts(customer));
        // The dashboard's banner pages, its last-login line and, for a sound-box customer, the
        // drawer's sound-box entry (DashboardActivity's own value), under the names the login
        // stores them from (PrefKeys.KEY_TAB_TITLES, KEY_LAST_LOGIN, KEY_AUDIO_NOTIFICATION).
        reply.put(decrypt(-13418656402968L), bank.data.get("banners"));
        Object lastLogin = customer.put("lastLogin", PaymentServices.now());
        reply.put(PrefKeys.KEY_LAST_LOGIN, lastLogin == null ? customer.get("lastLogin") : lastLogin);
        if (Boolean.TRUE.equals(customer.get("soundBox"))) {
            reply.put("banners", decrypt(-70765059739160L));
        }
        if (Boolean.TRUE.equals(customer.get("forceChangeMpin"))) {
            reply.put("forceChangeMpin", decrypt(-13049289215512L));
        } else if (Boolean.TRUE.equals(customer.get("forceChangeTpin"))) {
            reply.put("forceChangeTpin", decrypt(-13057879150104L));
        }
        return reply;
    }

    /**
     * The customer's profile: the fields of the customer record other than PINs, flags and accounts,
     * and the fingerprint login flag as text ("true" or "false").
     */
    static JSONObject profile(JSONObject customer) {
        JSONObject profile = new JSONObject();
        for (Object key : customer.keySet()) {
            Object value = customer.get(key);
            if (value instanceof String && !key.equals("mpin") && !key.equals("tpin")) {
                profile.put(key, value);
            }
        }
        profile.put("fingerprintFlag", String.valueOf(Boolean.TRUE.equals(customer.get("fingerprint"))));
        JSONArray accounts = (JSONArray) customer.get("accounts");
        if (!accounts.isEmpty()) {
            JSONObject primary = (JSONObject) accounts.get(0);
            profile.put("accountNo", primary.get("accountNo"));
            profile.put("balance", primary.get("balance"));
        }
        return profile;
    }

    static JSONArray accounts(JSONObject customer) {
        JSONArray accounts = new JSONArray();
        for (Object account : (JSONArray) customer.get("accounts")) {
            accounts.add(new JSONObject((JSONObject) account));
        }
        return accounts;
    }

    /** The rates as PreForexRatesActivity reads them: currency, buying and selling rate. */
    static Reply forexRates(Bank bank) {
        JSONArray rates = new JSONArray();
        for (Object item : bank.forexRates()) {
            JSONObject rate = (JSONObject) item;
            JSONObject row = new JSONObject();
            row.put(decrypt(-15604794756632L), rate.get("currency"));
            row.put(decrypt(-15643449462296L), rate.get("buy"));
            row.put(decrypt(-15677809200664L), rate.get("sell"));
            rates.add(row);
        }
        return Reply.ok("Today's exchange rates.").put("ratesMessage", rates.toJSONString());
    }

    /** Changes the signed-in customer's PIN after checking the current one; keys[1..3] are current, new, confirmation. */
    static Reply changePin(Request request, String pinField, String forceFlag, String label, String[] keys) {
        JSONObject customer = request.customer;
        if (!request.get(keys[1]).equals(customer.get(pinField))) {
            return Reply.error("The current " + label + " is wrong.");
        }
        String newPin = request.get(keys[2]);
        if (newPin.isEmpty() || !newPin.equals(request.get(keys[3]))) {
            return Reply.error("The new " + label + " and its confirmation differ.");
        }
        customer.put(pinField, newPin);
        customer.put(forceFlag, false);
        return Reply.ok("Your " + label + " has been changed.");
    }

    /** Ends the session the request carries. */
    static Reply logout(Bank bank, Request request) {
        bank.closeSession(request.get(RequestFactory.SESSION));
        return Reply.logout("You have been logged out.");
    }

    /** The customer with this user id whose national id is this one, or null. */
    static JSONObject identified(Bank bank, String userId, String nationalId) {
        JSONObject customer = bank.customer(userId);
        return customer != null && nationalId.equals(customer.get("nationalId")) ? customer : null;
    }

    /** Forgotten MPIN, step 1: keys[2] national id, keys[3] user id; sends an OTP. */
    static Reply forgotMpin(Bank bank, Request request) {
        JSONObject customer = identified(bank, request.get(EncodedStrings.keys[3]), request.get(EncodedStrings.keys[2]));
        if (customer == null) {
            return Reply.error("The user ID and ID number do not match our records.");
        }
        bank.sendOtp(customer);
        return Reply.ok("An OTP has been sent to your mobile number ending in " + lastDigits(customer) + ".");
    }

    /** Texts the customer an OTP to register the device the login comes from; the login's message. */
    static String offerDeviceRegistration(Bank bank, JSONObject customer) {
        bank.sendOtp(customer);
        return "This device is not registered for your user ID. Register it with the OTP sent to your mobile number ending in "
                + lastDigits(customer) + ".";
    }

    static String lastDigits(JSONObject customer) {
        String mobile = (String) customer.get("mobile");
        return mobile.substring(Math.max(0, mobile.length() - 4));
    }

    /** A customer with a list of devices logs in only from those; one without a list from any. */
    static boolean deviceRegistered(JSONObject customer, Request request) {
        JSONArray devices = (JSONArray) customer.get("devices");
        return devices == null || devices.contains(request.get(RequestFactory.DEVICE));
    }

    /** Adds the device the request comes from to the signed-in customer's devices, with the OTP the login sent (deviceRegFields[4]). */
    static Reply registerDevice(Bank bank, Request request) {
        String userId = (String) request.customer.get("userId");
        if (!bank.verifyOtp(userId, request.get(EncodedStrings.deviceRegFields[4]))) {
            return Reply.error("The OTP is wrong or has expired.");
        }
        bank.takeVerified(userId);
        JSONArray devices = (JSONArray) request.customer.get("devices");
        if (devices != null && !deviceRegistered(request.customer, request)) {
            devices.add(request.get(RequestFactory.DEVICE));
        }
        return Reply.ok("This device is now registered. Please log in again.");
    }

    /** Forgotten MPIN, step 2: the same keys[2] and keys[3], and keys[5] the OTP. */
    static Reply forgotMpinOtp(Bank bank, Request request) {
        JSONObject customer = identified(bank, request.get(EncodedStrings.keys[3]), request.get(EncodedStrings.keys[2]));
        if (customer == null || !bank.verifyOtp((String) customer.get("userId"), request.get(EncodedStrings.keys[5]))) {
            return Reply.error("The OTP is wrong or has expired.");
        }
        return Reply.ok("Please set your new MPIN.");
    }

    /** Forgotten MPIN, step 3: forgotPinFields[2] national id, [3] user id, [7] and [8] the new MPIN twice. */
    static Reply resetMpin(Bank bank, Request request) {
        JSONObject customer = identified(bank, request.get(EncodedStrings.forgotPinFields[3]), request.get(EncodedStrings.forgotPinFields[2]));
        if (customer == null) {
            return Reply.error("The user ID and ID number do not match our records.");
        }
        String newPin = request.get(EncodedStrings.forgotPinFields[7]);
        if (newPin.isEmpty() || !newPin.equals(request.get(EncodedStrings.forgotPinFields[8]))) {
            return Reply.error("The new MPIN and its confirmation differ.");
        }
        if (!bank.takeVerified((String) customer.get("userId"))) {
            return Reply.error("Please confirm the OTP first.");
        }
        customer.put("mpin", newPin);
        customer.put("forceChangeMpin", false);
        return Reply.ok("Your MPIN has been reset. Please log in with the new MPIN.");
    }

    /** Forgotten user id: encodedTableD[2] the ID number, [3] an account number of the customer. */
    static Reply forgotUserId(Bank bank, Request request) {
        JSONObject customer = bank.accountHolder(request.get(EncodedStrings.encodedTableD[3]));
        if (customer == null || !request.get(EncodedStrings.encodedTableD[2]).equals(customer.get("nationalId"))) {
            return Reply.error("The account number and ID number do not match our records.");
        }
        return Reply.ok("Your user ID is " + customer.get("userId") + ".");
    }
}
