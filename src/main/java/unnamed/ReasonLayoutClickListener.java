package unnamed;

import android.view.View;

import com.welrivel.ui.chequeServices.StopMultipleChequeFormActivity;

/** A tap on the reason row opens the stop-range form's reason dropdown. */
public final class ReasonLayoutClickListener implements View.OnClickListener {

    public final StopMultipleChequeFormActivity form;

    public ReasonLayoutClickListener(StopMultipleChequeFormActivity form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        form.reasonSpinner.performClick();
    }
}
