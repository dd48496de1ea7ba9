package unnamed;

import android.app.Activity;
import android.view.View;

/** Hands the back button's click to the screen's own onClick, which dispatches on the view id. */
public final class BackClickListener implements View.OnClickListener {

    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ((View.OnClickListener) activity).onClick(view);
    }
}
