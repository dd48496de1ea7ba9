package unnamed;

import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;

import com.welrivel.R;
import com.welrivel.ui.forgotmpin.ForgotMpinActivityNew;

/**
 * Adjusts the ID field for the chosen document type.
 */
public final class IdTypeSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ForgotMpinActivityNew form;

    public IdTypeSelectionListener(ForgotMpinActivityNew form) {
        this.form = form;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions 1 to 3 each set a hint, a 30-character limit and input type 1, which is plain
        // text. setFilters replaces any earlier filters. Position 0 or other positions leave the
        // field unchanged.
        if (position == 1) {
            form.natIdEdit.setHint(form.getResources().getString(R.string.enter_national_id));
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(30);
            form.natIdEdit.setFilters(filters);
            form.natIdEdit.setInputType(1);
        } else if (position == 2) {
            form.natIdEdit.setHint(form.getResources().getString(R.string.enter_passport));
            InputFilter[] filters2 = new InputFilter[1];
            filters2[0] = new InputFilter.LengthFilter(30);
            form.natIdEdit.setFilters(filters2);
            form.natIdEdit.setInputType(1);
        } else if (position == 3) {
            form.natIdEdit.setHint(form.getResources().getString(R.string.enter_work_permit));
            InputFilter[] filters3 = new InputFilter[1];
            filters3[0] = new InputFilter.LengthFilter(30);
            form.natIdEdit.setFilters(filters3);
            form.natIdEdit.setInputType(1);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
