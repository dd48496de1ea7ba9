package unnamed;

import android.view.View;

import com.welrivel.ui.chequeServices.ChequeBookRequestActivity;

/** A tap on the cheque count row opens the cheque book request's count dropdown. */
public final class ChequeCountClickListener implements View.OnClickListener {

    public final ChequeBookRequestActivity form;

    public ChequeCountClickListener(ChequeBookRequestActivity form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        form.chequeNoSpinner.performClick();
    }
}
