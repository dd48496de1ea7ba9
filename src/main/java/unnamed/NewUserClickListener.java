package unnamed;

import android.app.Activity;
import android.view.View;

/** The registration screens' link for a user who already has a login: it opens the login screen. */
public final class NewUserClickListener implements View.OnClickListener {

    public final Activity activity;

    public NewUserClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NavigationHelper.openLogin(activity);
    }
}
