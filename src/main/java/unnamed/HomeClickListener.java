package unnamed;

import android.app.Activity;
import android.view.View;

/** Hands the home button's click to the screen's own onClick, which dispatches on the view id. */
public final class HomeClickListener implements View.OnClickListener {

    public final Activity activity;

    public HomeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ((View.OnClickListener) activity).onClick(view);
    }
}
