package unnamed;

import android.app.Activity;

/** PasswordWatcher under the name the backup login screen uses. */
public class PasswordTextWatcher extends PasswordWatcher {

    public PasswordTextWatcher(Activity activity) {
        super(activity);
    }
}
