package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.welrivel.R;

/**
 * The login screen's MPIN field: for a returning user, whose login button is hidden, a complete
 * MPIN logs in through the login button's own handler.
 */
public class PasswordWatcher implements TextWatcher {

    static final int MPIN_LENGTH = 4;

    public final Activity activity;

    public PasswordWatcher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        View buttonLayout = activity.findViewById(R.id.login_btn_lay);
        if (text.length() == MPIN_LENGTH && buttonLayout != null && buttonLayout.getVisibility() != View.VISIBLE) {
            activity.findViewById(R.id.login_btn).performClick();
        }
    }
}
