package unnamed;

import android.view.View;

import com.welrivel.ui.chequeServices.ChequeBookStatusActivity;

/** A tap on the account row opens the cheque book status screen's account dropdown. */
public final class StatusAccountClickListener implements View.OnClickListener {

    public final ChequeBookStatusActivity form;

    public StatusAccountClickListener(ChequeBookStatusActivity form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        form.accountSpinner.performClick();
    }
}
