package unnamed;

import android.view.View;

import com.welrivel.ui.selfregis.SelfRegistrationActivityOne;

/** A tap anywhere on SelfRegistrationActivityOne's ID-type row opens its ID-type spinner. */
public final class SpinnerLayoutListener implements View.OnClickListener {

    public final SelfRegistrationActivityOne activity;

    public SpinnerLayoutListener(SelfRegistrationActivityOne activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.idTypeSpinner.performClick();
    }
}
