package unnamed;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.app.Activity;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.welrivel.R;
import com.welrivel.ui.ForgotUserIdActivity;
import com.welrivel.ui.ForgotUserIdActivityNew;
import com.welrivel.ui.forgotmpin.ForgotMpinActivity;

/**
 * Adapts the ID field to the chosen document type. Position 0 is the prompt, 1 is national ID, 2
 * is passport and 3 is work permit.
 */
public final class IdTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final Activity activity;
    /** The screen's ID number field. */
    public final EditText natIdEdit;

    public IdTypeSelectedListener(final ForgotMpinActivity activity) {
        this.activity = activity;
        this.natIdEdit = activity.natIdEdit;
    }

    public IdTypeSelectedListener(final ForgotUserIdActivityNew activity) {
        this.activity = activity;
        this.natIdEdit = activity.nationalIdInput;
    }

    public IdTypeSelectedListener(final ForgotUserIdActivity activity) {
        this.activity = activity;
        this.natIdEdit = activity.natIdField;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, final View view,
                               final int position, final long id) {
        if (position == 0) {
            // The first entry is the prompt; show it grayed out.
            TextView promptView = (TextView) parent.getChildAt(0);
            // The prompt's color is set on the spinner's first child view, which shows the current
            // selection.
            promptView.setTextColor(this.activity.getResources().getColor(R.color.gray));
        } else if (position == 1) {
            this.natIdEdit.setHint(this.activity.getResources().getString(R.string.enter_national_id));
            // Every document type allows up to 30 characters of plain text; only the hint differs.
            this.natIdEdit.setFilters(new InputFilter[]{(new InputFilter.LengthFilter(30))});
            this.natIdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (position == 2) {
            this.natIdEdit.setHint(this.activity.getResources().getString(R.string.enter_passport));
            this.natIdEdit.setFilters(new InputFilter[]{(new InputFilter.LengthFilter(30))});
            this.natIdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (position == 3) {
            this.natIdEdit.setHint(this.activity.getResources().getString(R.string.enter_work_permit));
            this.natIdEdit.setFilters(new InputFilter[]{(new InputFilter.LengthFilter(30))});
            this.natIdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }

    }

    /**
     * Nothing to reset, so the field keeps the settings of the last chosen type.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
