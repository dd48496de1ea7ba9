package unnamed;

import android.view.View;

/** Opens the bank spinner of the other-bank beneficiary fragment when its row is tapped. */
public final class BankNameClickListener implements View.OnClickListener {

    public final OtherBankBenefFragment fragment;

    public BankNameClickListener(OtherBankBenefFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.bankSpinner.performClick();
    }
}
