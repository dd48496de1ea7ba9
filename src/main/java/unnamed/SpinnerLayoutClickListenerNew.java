package unnamed;

import android.view.View;

import com.welrivel.ui.forgotmpin.ForgotMpinActivityNew;

/** A tap on the ID-type row opens the forgotten-MPIN screen's ID-type dropdown. */
public final class SpinnerLayoutClickListenerNew implements View.OnClickListener {
    public final ForgotMpinActivityNew activity;

    public SpinnerLayoutClickListenerNew(ForgotMpinActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.idTypeSpinner.performClick();
    }
}
