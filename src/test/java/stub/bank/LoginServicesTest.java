package stub.bank;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.file.Paths;

import unnamed.EncodedStrings;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ServerResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.StringDecryptor.decrypt;

/** The replacement server's sign-in and PIN services, read back through the app's ServerResponse. */
public class LoginServicesTest {

    static BankServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BankServer.start(0, Paths.get("stubs/bank.json"));
    }

    @Before
    public void freshBooks() throws Exception {
        server.bank.reload();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static RequestParams request(String op, String user, String session) {
        RequestParams params = new RequestParams();
        params.put(RequestFactory.OP, op);
        params.put(RequestFactory.USER, user);
        params.put(RequestFactory.SESSION, session);
        params.put(RequestFactory.VERSION, "1.0");
        return params;
    }

    static ServerResponse send(RequestParams params) {
        return new ServerResponse(server.answer(RequestParams.encode(params)).json.toJSONString());
    }

    /** LoginActivity's login request with this user id and MPIN. */
    static ServerResponse login(String userId, String mpin) {
        RequestParams params = request(EncodedStrings.encodedValueA, "", "");
        params.put(EncodedStrings.encodedTableB[0], userId);
        params.put(EncodedStrings.encodedTableB[1], mpin);
        return send(params);
    }

    @Test
    public void loginWithTheRightMpinOpensASessionAndReturnsTheAccounts() {
        ServerResponse reply = login("tashi01", "1357");

        assertTrue(reply.isSuccess());
        assertFalse(reply.getSessionToken().isEmpty());
        assertEquals("Tashi Dorji", reply.getName());
        assertEquals("100100000011", reply.getAccountNo());
        assertEquals(2, reply.getField(decrypt(-102491983154712L)).size());
        assertEquals("", reply.getRoleType());
    }

    @Test
    public void loginWithAWrongMpinIsRefused() {
        ServerResponse reply = login("tashi01", "1358");

        assertFalse(reply.isSuccess());
        assertEquals("The MPIN is wrong.", reply.getMessage());
        assertEquals("", reply.getSessionToken());
    }

    @Test
    public void loginOfAnUnknownUserIsRefused() {
        ServerResponse reply = login("nobody", "1357");

        assertFalse(reply.isSuccess());
        assertEquals("This user ID is not registered.", reply.getMessage());
    }

    @Test
    public void loginOfACustomerWhoMustChangeTheMpinSaysSoInLoginActivitysTerms() {
        ServerResponse reply = login("pema02", "8642");

        assertTrue(reply.isSuccess());
        assertEquals(decrypt(-102474803285528L), reply.getRoleType());
    }

    @Test
    public void forcedMpinChangeNeedsASessionAndTheCurrentMpin() {
        RequestParams change = request(EncodedStrings.changeMpinKeys[0], "pema02", "not-a-session");
        change.put(EncodedStrings.changeMpinKeys[1], "8642");
        change.put(EncodedStrings.changeMpinKeys[2], "1111");
        change.put(EncodedStrings.changeMpinKeys[3], "1111");
        assertEquals(decrypt(-82571924835864L), send(change).getCode());

        change.put(RequestFactory.SESSION, login("pema02", "8642").getSessionToken());
        change.put(EncodedStrings.changeMpinKeys[1], "0000");
        ServerResponse wrong = send(change);
        assertEquals("The current MPIN is wrong.", wrong.getMessage());
        assertFalse(wrong.getCode().isEmpty());

        change.put(EncodedStrings.changeMpinKeys[1], "8642");
        ServerResponse changed = send(change);
        assertEquals(decrypt(-82584809737752L), changed.getType());
        assertEquals("", changed.getCode());
        assertTrue(login("pema02", "1111").isSuccess());
        assertFalse(login("pema02", "8642").isSuccess());
    }

    @Test
    public void anOutdatedAppIsToldToUpdate() {
        RequestParams params = request(EncodedStrings.encodedValueA, "", "");
        params.put(RequestFactory.VERSION, "0.9");

        assertEquals(decrypt(-102414673743384L), send(params).getStatusCode());
    }

    @Test
    public void aForgottenMpinIsResetAfterTheOtpSentToTheMobile() {
        RequestParams ask = request(EncodedStrings.keys[0], "", "");
        ask.put(EncodedStrings.keys[2], "11512000123");
        ask.put(EncodedStrings.keys[3], "tashi01");
        assertEquals(decrypt(-86192582266392L), send(ask).getErrorCode());

        RequestParams confirm = request(EncodedStrings.keys[4], "", "");
        confirm.put(EncodedStrings.keys[2], "11512000123");
        confirm.put(EncodedStrings.keys[3], "tashi01");
        confirm.put(EncodedStrings.keys[5], "000000".equals(server.bank.otpFor("tashi01")) ? "000001" : "000000");
        assertEquals("The OTP is wrong or has expired.", send(confirm).getMessage());

        RequestParams reset = request(EncodedStrings.forgotPinFields[6], "", "");
        reset.put(EncodedStrings.forgotPinFields[2], "11512000123");
        reset.put(EncodedStrings.forgotPinFields[3], "tashi01");
        reset.put(EncodedStrings.forgotPinFields[7], "2020");
        reset.put(EncodedStrings.forgotPinFields[8], "2020");
        assertEquals("Please confirm the OTP first.", send(reset).getResponseMessage());

        confirm.put(EncodedStrings.keys[5], server.bank.otpFor("tashi01"));
        assertEquals(decrypt(-87060165660184L), send(confirm).getErrorCode());
        assertEquals(decrypt(-122643969707544L), send(reset).getResponseCode());
        assertTrue(login("tashi01", "2020").isSuccess());
    }
}
