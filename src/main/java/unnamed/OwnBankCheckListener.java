package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.welrivel.ui.foreignaccounts.ForeignCurrencyDetails;

/** Switches the foreign-currency form to a transfer to one of the customer's own accounts. */
public final class OwnBankCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ForeignCurrencyDetails details;

    public OwnBankCheckListener(ForeignCurrencyDetails details) {
        this.details = details;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The counterpart of OtherAccountCheckListener: the own-account list replaces the typed
        // account, and the entries of the other mode are cleared.
        if (isChecked) {
            details.accountType = "Own Account";
            details.ownBankRadio.setChecked(true);
            details.anyBankRadio.setChecked(false);
            details.toAccountField.setVisibility(View.GONE);
            details.fromAccountLayout.setVisibility(View.VISIBLE);
            details.amountField.setText("");
            details.remarksField.setText("");
            details.toAccountField.setText("");
        }
    }
}
