package unnamed;

import android.view.View;

import com.welrivel.ui.forgotmpin.ForgotMpinActivity;

/** A tap on the ID-type row opens the old forgotten-MPIN screen's ID-type dropdown. */
public final class SpinnerLayoutClickListener implements View.OnClickListener {
    public final ForgotMpinActivity activity;

    public SpinnerLayoutClickListener(ForgotMpinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.idTypeSpinner.performClick();
    }
}
