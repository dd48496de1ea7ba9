package unnamed;

import android.app.Activity;
import android.view.View;

import com.welrivel.R;

/** A tap on a form's branch row opens its branch dropdown (spinner_branch). */
public final class BranchClickListener implements View.OnClickListener {

    public final Activity activity;

    public BranchClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.findViewById(R.id.spinner_branch).performClick();
    }
}
