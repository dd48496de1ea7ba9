package unnamed;

import android.view.View;

import com.welrivel.ui.DashboardActivity;

/** The arrow beside the dashboard's account spinner: opens the spinner's list. */
public final class DownArrowListener implements View.OnClickListener {
    public final DashboardActivity activity;

    public DownArrowListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.accountSpinner.performClick();
    }
}
