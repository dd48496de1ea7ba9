/*
 * Handles the tap that continues closing the deposit shown in `details` before maturity. It picks
 * a destination account position, checks it with `FormValidator`, and then starts
 * `FDPrematureCloseTpin`. That screen receives the account number, the closing balance and the
 * destination account ID. Every input is read from the views and arrays of the
 * `FDPrematureCloseDetails` the listener was built with.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.welrivel.ui.fdprecloser.FDPrematureCloseDetails;
import com.welrivel.ui.fdprecloser.FDPrematureCloseTpin;

import java.util.ArrayList;

public final class FdCloseClickListener implements View.OnClickListener {
    public final FDPrematureCloseDetails details;

    public FdCloseClickListener(FDPrematureCloseDetails details) {
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        FDPrematureCloseDetails details = this.details;
        int toSpinner;
        // With exactly two settlement accounts, position 1 is used without reading the spinner;
        // any other count takes the spinner's current position.
        if (details.settlementAccounts.length == 2) {
            toSpinner = 1;
        } else {
            toSpinner = details.fromAccountSpinner.getSelectedItemPosition();
        }
        new ArrayList<>().clear();
        int[] dropdownSelectedData = new int[]{toSpinner};
        // The next screen opens only when `validateDropdowns` returns false for that position; the
        // position is then turned into an account ID through `AccountUtils`.
        if (!FormValidator.validateDropdowns(dropdownSelectedData, true, details.activity)) {
            String toAccountID = AccountUtils.getAccountAt(details.activity, toSpinner);
            Intent intent = new Intent(details.activity, FDPrematureCloseTpin.class);
            // Each value is the trimmed text of its view; `accoutNo`, `totalAmt` and `toAccNo` are
            // the plain keys.
            intent.putExtra("accoutNo", details.accountNumberText.getText().toString().trim());
            intent.putExtra("totalAmt", details.closingBalanceText.getText().toString().trim());
            intent.putExtra("toAccNo", toAccountID);
            // FDPrematureCloseTpin checks and reads these under hidden keys: the same values
            // under the keys of its reading lines.
            intent.putExtra(StringDecryptor.decrypt(-81807420657176L), details.accountNumberText.getText().toString().trim());
            intent.putExtra(StringDecryptor.decrypt(-81846075362840L), toAccountID);
            intent.putExtra(StringDecryptor.decrypt(-81884730068504L), details.closingBalanceText.getText().toString().trim());
            intent.putExtra(StringDecryptor.decrypt(-81919089806872L), details.accountNumberText.getText().toString().trim());
            intent.putExtra(StringDecryptor.decrypt(-81957744512536L), toAccountID);
            intent.putExtra(StringDecryptor.decrypt(-81992104250904L), details.closingBalanceText.getText().toString().trim());
            details.startActivity(intent);
        }
    }
}
