/*
 * Makes a click on the view it is attached to act as a tap on the feedback activity's
 * reasonSpinner by calling that spinner's performClick.
 */
package unnamed;

import android.view.View;

import com.welrivel.ui.FeedbackActivity;

public final class FeedbackClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public FeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.reasonSpinner.performClick();
    }
}
