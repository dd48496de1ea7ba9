package stub.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.file.Paths;

import unnamed.EncodedStrings;
import unnamed.RequestParams;
import unnamed.ServerResponse;

/** The rules of the replacement server's account services, read back through ServerResponse. */
public class AccountServicesTest {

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

    static RequestParams signedIn(String op, String userId) {
        return LoginServicesTest.request(op, userId, server.bank.openSession(server.bank.customer(userId)));
    }

    static ServerResponse send(RequestParams params) {
        return new ServerResponse(server.answer(RequestParams.encode(params)).json.toJSONString());
    }

    static ServerResponse statement(String account, String from, String to) {
        RequestParams params = signedIn(EncodedStrings.encodedTableM2[0], "tashi01");
        params.put(EncodedStrings.encodedTableM2[1], account);
        params.put(EncodedStrings.encodedTableM2[2], from);
        params.put(EncodedStrings.encodedTableM2[3], to);
        return send(params);
    }

    @Test
    public void aStatementNeedsAValidRangeOfTheCustomersOwnAccount() {
        assertEquals("The from date is after the to date.", statement("100100000011", "30-09-2025", "01-09-2025").getMessage());
        assertEquals("Please choose the from and to dates.", statement("100100000011", "", "30-09-2025").getMessage());
        assertEquals("Account 100200000021 is not one of yours.", statement("100200000021", "01-09-2025", "30-09-2025").getMessage());
        ServerResponse october = statement("100100000011", "01-10-2025", "31-10-2025");
        assertTrue(october.isSuccess());
        assertTrue(october.getData(), october.getData().contains("Salary October") && !october.getData().contains("Salary September"));
    }

    @Test
    public void theOnlyLinkedAccountCannotBeDelinked() {
        RequestParams params = signedIn(EncodedStrings.removeAccountKeys[0], "pema02");
        params.put(EncodedStrings.removeAccountKeys[1], "100200000021");
        params.put(EncodedStrings.removeAccountKeys[2], "9753");
        assertEquals("Your only linked account cannot be removed.", send(params).getMessage());
    }

    @Test
    public void aDepositCannotBeOpenedBeyondTheBalance() {
        RequestParams params = signedIn(EncodedStrings.encodedTableU2[1], "tashi01");
        params.put(EncodedStrings.encodedTableU2[2], "100100000012");
        params.put(EncodedStrings.encodedTableU2[3], "5000");
        params.put(EncodedStrings.encodedTableU2[4], "365");
        params.put(EncodedStrings.encodedTableU2[5], "Regular FD");
        params.put(EncodedStrings.encodedTableU2[17], "M");
        assertEquals("The balance of 100100000012 is not enough.", send(params).getMessage());
    }

    @Test
    public void closingWithoutAQuotedDepositOrWithAWrongTpinIsRefused() {
        RequestParams params = signedIn(EncodedStrings.fdCloseParams[0], "tashi01");
        params.put(EncodedStrings.fdCloseParams[1], "300100000041");
        params.put(EncodedStrings.fdCloseParams[3], "100100000011");
        params.put(EncodedStrings.fdCloseParams[4], "0000");
        assertEquals("The TPIN is wrong.", send(params).getMessage());
        params.put(EncodedStrings.fdCloseParams[1], "300200000051");
        params.put(EncodedStrings.fdCloseParams[4], "2468");
        assertEquals("Deposit 300200000051 is not one of yours.", send(params).getMessage());
    }
}
