package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.welrivel.ui.LoginActivity;

/** Opens the app's screens, handing on the values each one reads from its intent. */
public final class NavigationHelper {

    static void open(Activity from, Class<?> screen) {
        from.startActivity(new Intent(from, screen));
    }

    /** After a pre-login scan (the QR is saved under PrefKeys.KEY_SCAN_SCREEN): log in first. */
    public static void openPaymentScreen(Activity from) {
        open(from, LoginActivity.class);
    }
}
