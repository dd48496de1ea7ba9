package unnamed;

import android.widget.EditText;

/** FeatureFlags' text-field helper under the names the login and insurance forms use. */
public final class InputUtils {

    public static String readText(EditText field) {
        return FeatureFlags.getText(field);
    }

    public static String getText(EditText field) {
        return FeatureFlags.getText(field);
    }
}
