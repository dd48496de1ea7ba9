package unnamed;

import android.os.Build;

/** Whether this Android version has the fingerprint API (FingerprintManager, Android 6.0 on). */
public final class FingerprintSupport {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAvailable() {
        return isSupported();
    }
}
