package unnamed;

import android.view.View;
import android.widget.Spinner;

import com.welrivel.ui.ForgotUserIdActivityNew;

/** A tap on the ID-type row opens the screen's ID-type dropdown. */
public final class SpinnerLayClickListener implements View.OnClickListener {
    public final Spinner spinner;

    public SpinnerLayClickListener(ForgotUserIdActivityNew activity) {
        this.spinner = activity.idTypeSpinner;
    }

    @Override
    public void onClick(View view) {
        spinner.performClick();
    }
}
