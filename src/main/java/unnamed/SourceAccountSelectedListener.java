package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.welrivel.ui.foreignaccounts.FcToFcDetails;
import com.welrivel.ui.foreignaccounts.ForeignCurrencyDetails;

/**
 * A source account chosen on a foreign-currency transfer form asks for that account's balance
 * (and rate); position 0 is the hint and asks nothing.
 */
public final class SourceAccountSelectedListener implements AdapterView.OnItemSelectedListener {

    public final Activity activity;

    public SourceAccountSelectedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            return;
        }
        if (activity instanceof FcToFcDetails) {
            ((FcToFcDetails) activity).submitRequest(EncodedStrings.fcTransferParams[2]);
        } else if (activity instanceof ForeignCurrencyDetails) {
            ((ForeignCurrencyDetails) activity).submitRequest(EncodedStrings.encodedTableL2[2]);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
