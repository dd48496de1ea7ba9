package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/** Picking an account on a card form closes the keyboard, as the forms' buttons do. */
public final class FromAccountSelectedListener implements AdapterView.OnItemSelectedListener {

    public final Activity activity;

    public FromAccountSelectedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AppUtils.hideKeyboard(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
