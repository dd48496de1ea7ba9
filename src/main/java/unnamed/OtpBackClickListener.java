package unnamed;

import android.content.Intent;
import android.view.View;

import com.welrivel.ui.forgotmpin.ForgotMpinActivity;
import com.welrivel.ui.forgotmpin.ForgotMpinOtpConfirmation;

/** The old OTP screen's back text: returns to the old forgotten-MPIN screen, the step before it. */
public final class OtpBackClickListener implements View.OnClickListener {
    public final ForgotMpinOtpConfirmation activity;

    public OtpBackClickListener(ForgotMpinOtpConfirmation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ForgotMpinActivity.class));
        activity.finish();
    }
}
