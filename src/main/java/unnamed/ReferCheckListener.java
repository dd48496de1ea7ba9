package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.welrivel.R;

/** The registration screens' referral box: the referral-code field shows only while it is ticked. */
public final class ReferCheckListener implements View.OnClickListener {

    public final Activity activity;

    public ReferCheckListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.edttxt_refer_code)
                .setVisibility(((CheckBox) v).isChecked() ? View.VISIBLE : View.GONE);
    }
}
