package unnamed;

import android.view.View;

import com.welrivel.ui.chequeServices.StopMultipleChequeFormActivity;

/** A tap on the account row opens the stop-range form's account dropdown. */
public final class AccountLayoutClickListener implements View.OnClickListener {

    public final StopMultipleChequeFormActivity form;

    public AccountLayoutClickListener(StopMultipleChequeFormActivity form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        form.fromAccountSpinner.performClick();
    }
}
