/*
 * Reconfigures one `EditText` when a document-type spinner changes. Positions 1, 2 and 3 each set
 * their own hint, a 30-character length filter and plain text input; position 0 and any other
 * position leave the field as it was. The field is looked up by id on every selection, so the
 * host's current layout must contain `edttxt_nat_id`.
 */
package unnamed;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.welrivel.R;

/**
 * Adjusts the ID field for the chosen document type. ForgotMpinActivityNew and
 * SelfRegistrationActivityOne use it; each holds the ID field under its own name, both as edttxt_nat_id.
 */
public final class IdTypeSelectionListener implements AdapterView.OnItemSelectedListener {
    public final Activity form;

    public IdTypeSelectionListener(Activity form) {
        this.form = form;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        EditText natIdEdit = form.findViewById(R.id.edttxt_nat_id);
        if (position == 1) {
            natIdEdit.setHint(form.getResources().getString(R.string.enter_national_id));
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(30);
            natIdEdit.setFilters(filters);
            // Input type 1 is `InputType.TYPE_CLASS_TEXT`, and `setFilters` replaces any earlier
            // filters, so only the 30-character limit remains.
            natIdEdit.setInputType(1);
        } else if (position == 2) {
            natIdEdit.setHint(form.getResources().getString(R.string.enter_passport));
            InputFilter[] filters2 = new InputFilter[1];
            filters2[0] = new InputFilter.LengthFilter(30);
            natIdEdit.setFilters(filters2);
            natIdEdit.setInputType(1);
        } else if (position == 3) {
            natIdEdit.setHint(form.getResources().getString(R.string.enter_work_permit));
            InputFilter[] filters3 = new InputFilter[1];
            filters3[0] = new InputFilter.LengthFilter(30);
            natIdEdit.setFilters(filters3);
            natIdEdit.setInputType(1);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
