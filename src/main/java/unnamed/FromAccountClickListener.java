package unnamed;

import android.app.Activity;
import android.view.View;

import com.welrivel.R;

/** Opens the screen's account spinner (spinner_from_acc) when its surrounding row is tapped. */
public final class FromAccountClickListener implements View.OnClickListener {

    public final Activity activity;

    public FromAccountClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.findViewById(R.id.spinner_from_acc).performClick();
    }
}
