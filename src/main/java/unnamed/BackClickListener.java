package unnamed;

import android.app.Activity;
import android.view.View;

/** A screen's back button: NavigationHelper.goBack, the previous step of the screen's job. */
public final class BackClickListener implements View.OnClickListener {

    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NavigationHelper.goBack(activity);
    }
}
