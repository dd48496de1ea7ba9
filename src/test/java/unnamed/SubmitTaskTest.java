package unnamed;

import android.app.Activity;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.bank.TestBank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.StringDecryptor.decrypt;

/** A request built by RequestFactory goes out through SubmitTask and its reply comes back to the screen. */
@RunWith(RobolectricTestRunner.class)
public class SubmitTaskTest {

    Activity activity;
    String reply;

    @Before
    public void setUp() throws Exception {
        TestBank.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Sends the request and waits for the reply to reach the listener on the main thread. */
    String submit(RequestParams params) throws InterruptedException {
        reply = null;
        SubmitTask task = new SubmitTask();
        task.context = activity;
        task.listener = new ResponseListener() {
            @Override
            public void handleResponse(String response) {
                reply = response;
            }
        };
        task.execute(RequestParams.serialize(params));
        for (int i = 0; i < 500 && reply == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no reply reached the listener", reply);
        return reply;
    }

    @Test
    public void aSignedInCustomerChangesTheMpinThroughTheServer() throws Exception {
        RequestParams login = RequestFactory.create(activity, EncodedStrings.encodedValueA);
        login.put(EncodedStrings.encodedTableB[0], "pema02");
        login.put(EncodedStrings.encodedTableB[1], "8642");
        ServerResponse signedIn = new ServerResponse(submit(login));
        assertTrue(signedIn.isSuccess());

        // Stored as login stores them, so that the factory puts them into the next request.
        activity.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(RequestFactory.USER_ID_KEY, "pema02")
                .putString(RequestFactory.TOKEN_KEY, signedIn.getSessionToken())
                .commit();
        RequestParams change = RequestFactory.build(activity, EncodedStrings.changeMpinKeys[0]);
        change.put(EncodedStrings.changeMpinKeys[1], "8642");
        change.put(EncodedStrings.changeMpinKeys[2], "4321");
        change.put(EncodedStrings.changeMpinKeys[3], "4321");
        ServerResponse changed = new ServerResponse(submit(change));

        assertEquals("Your MPIN has been changed.", changed.getDetail());
        assertEquals(decrypt(-82584809737752L), changed.getType());
    }

    @Test
    public void aRequestWithoutASessionIsToldToLogInAgain() throws Exception {
        RequestParams change = RequestFactory.createParams(activity, EncodedStrings.tpinChangeKeys[0]);

        ServerResponse reply = new ServerResponse(submit(change));

        assertEquals(decrypt(-82662119149080L), reply.getErrorCode());
        assertEquals("Your session has ended. Please log in again.", reply.getMessage());
    }
}
