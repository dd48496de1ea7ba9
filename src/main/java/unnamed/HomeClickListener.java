/*
 * Keeps the activity passed to the constructor and hands it to NavigationHelper.goHome on every
 * click, so one class serves any screen.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** A screen's home button: NavigationHelper.goHome. */
public final class HomeClickListener implements View.OnClickListener {
    public final Activity activity;

    public HomeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NavigationHelper.goHome(activity);
    }
}
