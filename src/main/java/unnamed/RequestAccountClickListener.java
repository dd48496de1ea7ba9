package unnamed;

import android.view.View;

import com.welrivel.ui.chequeServices.ChequeBookRequestActivity;

/** A tap on the account row opens the cheque book request's account dropdown. */
public final class RequestAccountClickListener implements View.OnClickListener {

    public final ChequeBookRequestActivity form;

    public RequestAccountClickListener(ChequeBookRequestActivity form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        form.accountSpinner.performClick();
    }
}
