package unnamed;

import android.widget.EditText;

/** FeatureFlags' text-field helper under the name the forgotten-MPIN reset screen uses. */
public final class Utils {

    public static String getText(EditText field) {
        return FeatureFlags.getText(field);
    }
}
