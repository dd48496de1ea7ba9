package unnamed;

import android.app.Activity;
import android.view.View;

/** The registration screens' terms box: ticking it closes the keyboard, as the screens' own clicks do. */
public final class TermsCheckListener implements View.OnClickListener {

    public final Activity activity;

    public TermsCheckListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity);
    }
}
