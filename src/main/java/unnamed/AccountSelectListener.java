package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.welrivel.ui.chequeServices.ChequeBookRequestActivity;

/**
 * Picking an account on the cheque book request asks the server which cheque book sizes that
 * account can order (the screen's list action, encodedTableUpperJ[3]).
 */
public final class AccountSelectListener implements AdapterView.OnItemSelectedListener {

    public final Object owner;

    public AccountSelectListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0 && owner instanceof ChequeBookRequestActivity) {
            ((ChequeBookRequestActivity) owner).submitRequest(EncodedStrings.encodedTableUpperJ[3]);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
