package unnamed;

import android.app.Activity;
import android.view.View;

import com.welrivel.R;

/** A tap anywhere on the ID-type row opens the ID-type spinner (SelfRegistrationActivity, ForgotUserIdActivityNew). */
public final class SpinnerLayClickListener implements View.OnClickListener {

    public final Activity activity;

    public SpinnerLayClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.spinner_id_type).performClick();
    }
}
