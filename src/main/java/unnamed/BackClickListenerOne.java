/*
 * A tap steps the OTP confirmation screen back through NavigationHelper.goBack, as
 * BackClickListener does for any activity.
 */
package unnamed;

import android.view.View;

import com.welrivel.ui.selfregis.SelfRegisOtpConfActvityOne;

/** SelfRegisOtpConfActvityOne's back label: NavigationHelper.goBack, to the registration form. */
public final class BackClickListenerOne implements View.OnClickListener {

    /**
     * Typed to that one screen, so only it can build this listener.
     */
    public final SelfRegisOtpConfActvityOne activity;

    public BackClickListenerOne(SelfRegisOtpConfActvityOne activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NavigationHelper.goBack(activity);
    }
}
