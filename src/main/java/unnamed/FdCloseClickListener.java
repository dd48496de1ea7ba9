package unnamed;

import android.content.Intent;
import android.view.View;

import com.welrivel.ui.fdprecloser.FDPrematureCloseDetails;
import com.welrivel.ui.fdprecloser.FDPrematureCloseTpin;

import java.util.ArrayList;

/**
 * Validates the destination account and opens the TPIN screen.
 */
public final class FdCloseClickListener implements View.OnClickListener {
    public final FDPrematureCloseDetails details;

    public FdCloseClickListener(FDPrematureCloseDetails details) {
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        FDPrematureCloseDetails details = this.details;
        int toSpinner;
        // With exactly two settlement accounts, position 1 is used without reading the spinner.
        // Otherwise the spinner's selection is used.
        if (details.settlementAccounts.length == 2) {
            toSpinner = 1;
        } else {
            toSpinner = details.fromAccountSpinner.getSelectedItemPosition();
        }
        new ArrayList<>().clear();
        int[] dropdownSelectedData = new int[]{toSpinner};
        // Continues only when validateDropdowns returns false.
        if (!FormValidator.validateDropdowns(dropdownSelectedData, true, details.activity)) {
            String toAccountID = AccountUtils.getAccountAt(details.activity, toSpinner);
            Intent intent = new Intent(details.activity, FDPrematureCloseTpin.class);
            intent.putExtra("accoutNo", details.accountNumberText.getText().toString().trim());
            intent.putExtra("totalAmt", details.closingBalanceText.getText().toString().trim());
            intent.putExtra("toAccNo", toAccountID);
            details.startActivity(intent);
        }
    }
}
