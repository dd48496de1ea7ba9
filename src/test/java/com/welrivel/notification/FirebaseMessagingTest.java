/*
 * Robolectric tests that call FirebaseMessaging's onMessageReceived, onInit and onNewToken
 * directly on a service Robolectric created. Each test reads the result back from the shadow
 * NotificationManager, from the shadow of the static tts engine, or from the app preferences.
 * lastText finds the notification the latest message added by remembering, in shown, every
 * notification it has already seen.
 */
package com.welrivel.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.Config;
import unnamed.PrefKeys;

/** Push messages handed to the messaging service as the platform hands them. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingTest {

    FirebaseMessaging service;
    NotificationManager notifications;

    @Before
    public void startService() {
        // Runs here in @Before, so each test gets a newly created service.
        service = Robolectric.setupService(FirebaseMessaging.class);
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * JUnit makes a new instance for each test method, so shown starts empty in every test.
     */
    final List<Notification> shown = new ArrayList<>();

    /** The text of the notification shown last (each message is checked before the next one). */
    String lastText() {
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // Throws IndexOutOfBoundsException when nothing was posted, so a message that shows no
        // notification fails the test here.
        Notification last = all.get(0);
        // For example, after a second message all holds A and B with A already in shown, so B is
        // returned; if nothing new was added, all.get(0) is returned.
        for (Notification n : all) {
            if (!shown.contains(n)) {
                last = n;
            }
        }
        shown.addAll(all);
        return last.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }


    @Test
    public void aDataMessageIsShownAsANotification() {
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("body", "BTN 500.00 credited to 100100000011.").build());
        assertEquals("BTN 500.00 credited to 100100000011.", lastText());
    }

    @Test
    public void aNotificationMessageShowsItsTextAndJsonGivesItsMessageField() {
        Bundle bundle = new Bundle();
        // A bundle entry "gcm.n.e" set to "1" marks it as a notification message, so the body is
        // read from "gcm.n.body" and not from the data map.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", "Your cheque book is ready.");
        service.onMessageReceived(new RemoteMessage(bundle));
        assertEquals("Your cheque book is ready.", lastText());

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("body", "{\"" + Config.keys[3] + "\":\"Your TPIN was changed.\"}").build());
        assertEquals("Your TPIN was changed.", lastText());
    }

    @Test
    public void anAudioMessageIsSpokenThenShown() {
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("body", "Audio_Received BTN 250_x").build());
        assertNotNull(FirebaseMessaging.tts);
        // The engine reports it is ready, as the platform's TextToSpeech does.
        service.onInit(TextToSpeech.SUCCESS);
        // From "Audio_Received BTN 250_x", both the spoken text and the notification text are
        // expected to lose the "Audio_" prefix and the "_x" suffix.
        assertEquals("Received BTN 250", shadowOf(FirebaseMessaging.tts).getLastSpokenText());
        assertEquals("Received BTN 250", lastText());
    }

    @Test
    public void aNewTokenIsKeptInThePreferences() {
        service.onNewToken("token-123");
        // The token is stored encoded under AppUtils.prefKey, so it is read back through
        // AppUtils.decode.
        assertEquals("token-123", AppUtils.decode(PrefKeys.prefs(service).getString(AppUtils.prefKey, "")));
    }
}
