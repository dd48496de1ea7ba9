package unnamed;

import android.view.View;

import com.welrivel.ui.addOtherBankBenf.AddOtherBankBenfForm;

/** Opens the bank spinner of the add-beneficiary form when its row is tapped. */
public final class BankSpinnerListener implements View.OnClickListener {

    public final AddOtherBankBenfForm form;

    public BankSpinnerListener(AddOtherBankBenfForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        form.bankSpinner.performClick();
    }
}
