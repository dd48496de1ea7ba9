package unnamed;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.welrivel.R;

/**
 * Adapts the ID field to the chosen document type. Position 0 is the prompt, 1 is national ID, 2
 * is passport and 3 is work permit. ForgotMpinActivity, ForgotUserIdActivity, ForgotUserIdActivityNew
 * and SelfRegistrationActivity use it; each holds the ID field under its own name, all as edttxt_nat_id.
 */
public final class IdTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final Activity activity;

    public IdTypeSelectedListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, final View view,
                               final int position, final long id) {
        EditText natIdEdit = this.activity.findViewById(R.id.edttxt_nat_id);
        if (position == 0) {
            // The first entry is the prompt; show it grayed out.
            TextView promptView = (TextView) parent.getChildAt(0);
            // The prompt's color is set on the spinner's first child view, which shows the current
            // selection.
            promptView.setTextColor(this.activity.getResources().getColor(R.color.gray));
        } else if (position == 1) {
            natIdEdit.setHint(this.activity.getResources().getString(R.string.enter_national_id));
            // Every document type allows up to 30 characters of plain text; only the hint differs.
            natIdEdit.setFilters(new InputFilter[]{(new InputFilter.LengthFilter(30))});
            natIdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (position == 2) {
            natIdEdit.setHint(this.activity.getResources().getString(R.string.enter_passport));
            natIdEdit.setFilters(new InputFilter[]{(new InputFilter.LengthFilter(30))});
            natIdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (position == 3) {
            natIdEdit.setHint(this.activity.getResources().getString(R.string.enter_work_permit));
            natIdEdit.setFilters(new InputFilter[]{(new InputFilter.LengthFilter(30))});
            natIdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }

    }

    /**
     * Nothing to reset, so the field keeps the settings of the last chosen type.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
