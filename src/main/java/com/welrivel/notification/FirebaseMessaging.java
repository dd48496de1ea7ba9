package com.welrivel.notification;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.Config;
import unnamed.PrefKeys;
import unnamed.RequestParams;

/**
 * FirebaseMessaging is a service class that manages push notifications
 * received through Firebase Cloud Messaging (FCM).
 * It also manages text-to-speech synthesis during the process.
 *
 * FirebaseMessaging implements TextToSpeech.OnInitListener to initialize TTS
 * when required.
 */
public class FirebaseMessaging extends FirebaseMessagingService implements TextToSpeech.OnInitListener{

    /**
     * Holds the engine most recently created in onMessageReceived. Each "Audio_" message
     * replaces it.
     */
    public static TextToSpeech tts;
    public String messageText;

    static {
        new RequestParams();
    }

    /**
     * Whenever a new message is received, this method processes the message data
     * and handles any audio announcements (using TTS) before displaying a notification.
     */
        @Override
        public final void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
            try{
                messageText = remoteMessage.getData().get("body");
                // A missing body is treated as empty so the notification fallback below runs.
                if (messageText == null) messageText = "";

                if (messageText.length() == 0) {
                    // fall back to the notification payload (RemoteMessage builds it from the bundle)
                    // Any exception from here on is caught by the outer catch, and the message is
                    // then not shown.
                    messageText = remoteMessage.getNotification().getBody();
                }

                boolean isJson = false;
                // Parsed only as a probe. Text that forms a JSON object is replaced by the value
                // under Config.keys[3].
                try {
                    new JSONObject(messageText);
                    isJson = true;
                } catch (JSONException e) {
                    // not a JSON object, the text is used as it is
                }

                String objData;
                if (isJson) objData = AppMessageUtils.toText(AppUtils.parseJson(messageText).get(Config.keys[3]));
                else objData = messageText;
                messageText = objData;

                // Audio messages are shown later, from onInit, once the engine is ready.
                if (messageText.startsWith("Audio_")) {
                    final String audioText = messageText;
                    final TextToSpeech[] engine = new TextToSpeech[1];
                    synchronized (engine) {
                        engine[0] = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                            @Override
                            public void onInit(int status) {
                                synchronized (engine) {
                                    announce(engine[0], audioText, status);
                                }
                            }
                        });
                        tts = engine[0];
                    }
                } else
                    AppUtils.showNotification(getApplicationContext(),messageText);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * Encodes the given token and saves it using Shared Preferences.
     */
    @Override
        public final void onNewToken(@NonNull String token) {
            String key = AppUtils.prefKey;
            String encoded = AppUtils.encodeToken(token);
            Context context = getApplicationContext();
            try {
                // The editor is kept in the shared PrefKeys.editor field. A failure leaves the
                // token unsaved, and the error is swallowed.
                PrefKeys.editor = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE).edit();
                PrefKeys.editor.putString(key, encoded);
                PrefKeys.editor.apply();
            } catch (Exception e) {

            }
        }

    @Override
        public final void onInit(int i) {
            announce(tts, messageText, i);
        }

    private void announce(final TextToSpeech engine, String msg, int i) {
            if (engine == null) return;
            // If the engine fails to start, neither speech nor a notification follows.
            if (i == TextToSpeech.ERROR) engine.shutdown();
            if (i != TextToSpeech.ERROR){
                try {
                    engine.setLanguage(Locale.ENGLISH);
                    // Takes only the part between the first and second underscores, e.g.
                    // "Audio_Hi_there" gives "Hi".
                    String text = msg.split("_")[1];
                    try{
                        engine.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String id) {
                            }

                            @Override
                            public void onDone(String id) {
                                engine.shutdown();
                            }

                            @Override
                            public void onError(String id) {
                                engine.shutdown();
                            }
                        });
                        HashMap<String, String> params = new HashMap<>();
                        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "announce");
                        // QUEUE_FLUSH drops any utterance still pending.
                        if (engine.speak(text, TextToSpeech.QUEUE_FLUSH, params) == TextToSpeech.ERROR) engine.shutdown();
                    }catch(Exception e){
                        e.printStackTrace();
                        engine.shutdown();
                    }
                    // The code after stopSelf still runs, so the notification is shown.
                    stopSelf();
                    text = msg.split("_")[1];
                    AppUtils.showNotification(getApplicationContext(),text);
                } catch(Exception e){
                    e.printStackTrace();
                    engine.shutdown();
                }
            }
        }
    }
