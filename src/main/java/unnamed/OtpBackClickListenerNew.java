package unnamed;

import android.content.Intent;
import android.view.View;

import com.welrivel.ui.forgotmpin.ForgotMpinActivityNew;
import com.welrivel.ui.forgotmpin.ForgotMpinOtpConfirmationNew;

/** The OTP screen's back text: returns to the forgotten-MPIN screen, the step before it. */
public final class OtpBackClickListenerNew implements View.OnClickListener {
    public final ForgotMpinOtpConfirmationNew activity;

    public OtpBackClickListenerNew(ForgotMpinOtpConfirmationNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ForgotMpinActivityNew.class));
        activity.finish();
    }
}
