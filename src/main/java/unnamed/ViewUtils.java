package unnamed;

import android.widget.EditText;

/** The same helpers as FeatureFlags, under the names a few receipt and form screens use. */
public final class ViewUtils {

    public static String getText(EditText field) {
        return FeatureFlags.getText(field);
    }

    public static int getStatus(int capability) {
        return FeatureFlags.getFlag(capability);
    }

    public static int getCaptureMode(int capability) {
        return FeatureFlags.getFlag(capability);
    }

    public static int getPermissionState(int capability) {
        return FeatureFlags.getFlag(capability);
    }

    public static int getState(int capability) {
        return FeatureFlags.getFlag(capability);
    }
}
