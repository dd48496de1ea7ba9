package unnamed;

import androidx.fragment.app.FragmentActivity;
import android.content.Intent;
import android.view.View;

import com.welrivel.R;
import com.welrivel.ui.rdPrecloser.RDPrematureCloseDetails;
import com.welrivel.ui.rdPrecloser.RDPrematureCloseTpin;

import java.util.ArrayList;

/**
 * A submit button: in a balance fragment it asks for the statement of the chosen account between
 * the picked dates (both dates, an account and a valid range needed); in the RD premature-closure
 * details it goes on to the TPIN step with the RD account, the closing amount and the chosen
 * settlement account.
 */
public final class SubmitClickListener implements View.OnClickListener {
    public final Runnable submit;

    public SubmitClickListener(BalanceInquiryFragment f) {
        submit = () -> {
            if (datesValid(f.getActivity(), f.ac_spinner.getSelectedItemPosition(), f.fromDate, f.toDate,
                    f.getString(R.string.from_date_Err), f.getString(R.string.to_date_Err))) {
                BalanceInquiryFragment.fetchBalance(f, EncodedStrings.encodedTableM2[0]);
            }
        };
    }

    public SubmitClickListener(BalanceInquiryFragment2 f) {
        submit = () -> {
            if (datesValid(f.getActivity(), f.accountSpinner.getSelectedItemPosition(), f.fromDate, f.toDate,
                    f.getString(R.string.from_date_Err), f.getString(R.string.to_date_Err))) {
                BalanceInquiryFragment2.sendRequest(f, EncodedStrings.encodedTableO2[0]);
            }
        };
    }

    public SubmitClickListener(BalanceInquiryFragment4 f) {
        submit = () -> {
            if (datesValid(f.getActivity(), f.accountSpinner.getSelectedItemPosition(), f.fromDate, f.toDate,
                    f.getString(R.string.from_date_Err), f.getString(R.string.to_date_Err))) {
                BalanceInquiryFragment4.sendRequest(f, EncodedStrings.fullStatementKeys[0]);
            }
        };
    }

    public SubmitClickListener(RDPrematureCloseDetails d) {
        submit = () -> {
            int to = d.settlementAccounts.length == 2 ? 1 : d.fromAccountSpinner.getSelectedItemPosition();
            if (!FormValidator.validateDropdowns(new int[]{to}, true, d)) {
                String account = d.accNoText.getText().toString().trim();
                String amount = d.closingBalanceValue.getText().toString().trim();
                String toAccount = AccountUtils.getAccountAt(d, to);
                // Under the keys RDPrematureCloseTpin checks, then those it reads.
                Intent intent = new Intent(d, RDPrematureCloseTpin.class)
                        .putExtra(StringDecryptor.decrypt(-121784976248344L), account)
                        .putExtra(StringDecryptor.decrypt(-121823630954008L), toAccount)
                        .putExtra(StringDecryptor.decrypt(-121862285659672L), amount)
                        .putExtra(StringDecryptor.decrypt(-121896645398040L), account)
                        .putExtra(StringDecryptor.decrypt(-121935300103704L), toAccount)
                        .putExtra(StringDecryptor.decrypt(-121969659842072L), amount);
                d.startActivity(intent);
            }
        };
    }

    /** Both dates given, an account chosen and the range valid; else the validators show why. */
    static boolean datesValid(FragmentActivity activity, int account, String from, String to, String fromError, String toError) {
        ArrayList<ValidationRule> rules = new ArrayList<>();
        rules.add(new ValidationRule(0, from, fromError, ""));
        rules.add(new ValidationRule(0, to, toError, ""));
        return !FormValidator.validateRows(rules, activity)
                && !FormValidator.validateDropdowns(new int[]{account}, true, activity)
                && FormValidator.validateDateRange(activity, new String[]{from, to});
    }

    @Override
    public void onClick(View view) {
        submit.run();
    }
}
