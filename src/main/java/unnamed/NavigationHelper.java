package unnamed;

import android.app.Activity;
import android.content.Intent;


/** Opens the app's screens, handing on the values each one reads from its intent. */
public final class NavigationHelper {

    static void open(Activity from, Class<?> screen) {
        from.startActivity(new Intent(from, screen));
    }

    /** Opens a screen by its class name, for the screens that are not in the build yet. */
    static void open(Activity from, String screen) {
        from.startActivity(new Intent().setClassName(from, screen));
    }

    public static void openLogin(Activity from) {
        open(from, "com.welrivel.ui.LoginActivity");
    }

    public static void openRegister(Activity from) {
        open(from, "com.welrivel.ui.selfregis.SelfRegistrationActivity");
    }

    public static void openLoanCalculator(Activity from) {
        open(from, "com.welrivel.ui.LoanCalculatorActivity");
    }

    /** After a pre-login scan (the QR is saved under PrefKeys.KEY_SCAN_SCREEN): log in first. */
    public static void openPaymentScreen(Activity from) {
        open(from, "com.welrivel.ui.LoginActivity");
    }
}
