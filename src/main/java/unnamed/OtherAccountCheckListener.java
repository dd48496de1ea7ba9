/*
 * When its button becomes checked, switches the foreign-currency screen to "other Account" mode.
 * It checks the any-bank radio and unchecks the own-bank one, shows the to-account field, hides
 * the from-account layout and clears the amount, remarks and to-account text.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.welrivel.ui.foreignaccounts.ForeignCurrencyDetails;

public final class OtherAccountCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ForeignCurrencyDetails details;

    public OtherAccountCheckListener(ForeignCurrencyDetails details) {
        this.details = details;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the change to checked acts; unchecking leaves the fields and views as they are.
        if (isChecked) {
            ForeignCurrencyDetails details = this.details;
            details.accountType = "other Account";
            details.anyBankRadio.setChecked(true);
            details.ownBankRadio.setChecked(false);
            details.toAccountField.setVisibility(View.VISIBLE);
            details.fromAccountLayout.setVisibility(View.GONE);
            details.amountField.setText("");
            details.remarksField.setText("");
            details.toAccountField.setText("");
        }
    }
}
