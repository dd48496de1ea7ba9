package com.welrivel.prelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.google.firebase.FirebaseApp;
import com.welrivel.R;
import com.welrivel.ui.MainActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Logs a customer in as a user does: the start screen's login button, then user id and MPIN. */
public final class LogIn {

    /**
     * Creates the content providers that the manifest declares (Firebase's init provider, the
     * receipts' FileProvider), as Android does when the app's process starts; Robolectric leaves
     * that step out. A new process also starts without the FileProvider's cached folders, which
     * would otherwise still point at an earlier test's directories.
     */
    public static void startProviders() throws Exception {
        FirebaseApp.clearInstancesForTest();
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
    }

    /** The login screen, opened by the start screen's login button. */
    public static LoginActivityNew open() throws Exception {
        startProviders();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.login_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivityNew.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivityNew.class, intent).setup().get();
    }

    /** Types the user id and MPIN and taps login. */
    public static void type(LoginActivityNew login, String userId, String mpin) {
        ((EditText) login.findViewById(R.id.edttxt_usrname)).setText(userId);
        ((EditText) login.findViewById(R.id.edttxt_pasw)).setText(mpin);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Logs in from the start screen and returns the screen the login opens. */
    public static Intent as(String userId, String mpin) throws Exception {
        LoginActivityNew login = open();
        type(login, userId, mpin);
        return nextScreen(login);
    }

    /** The next screen the activity starts, once the server's reply has arrived. */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
