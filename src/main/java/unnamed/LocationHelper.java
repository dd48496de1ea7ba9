package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

/** The state of one branch-locator lookup: the screen that started it, its dialog and the fix. */
public final class LocationHelper {
    public static Activity activity;
    public static ProgressDialog loadingDialog;
    public static double latitude;
    public static double longitude;
}
