/*
 * Click handler that validates the fragment's date-range form and, when every check passes, asks
 * the fragment to send its date-range inquiry. The from and to dates are checked as required rows
 * first, then the selected account position, then the order of the two dates. Exceptions are
 * printed and the click does nothing further.
 */
package unnamed;

import android.view.View;

import com.welrivel.R;

import java.util.ArrayList;

public final class ValidateAndSubmitClickListener implements View.OnClickListener {
    public final BalanceInquiryFragment5 fragment;

    public ValidateAndSubmitClickListener(BalanceInquiryFragment5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BalanceInquiryFragment5 fragment = this.fragment;
        try {
            // Read before any check; the dropdown check gets this position as a one-element array.
            int spinnerPos = fragment.accountSpinner.getSelectedItemPosition();

            String startDate = fragment.fromDate;
            String endDate = fragment.toDate;

            ArrayList<ValidationRule> fields = new ArrayList<>();

            fields.clear();

            // Each rule pairs a date string with its error string resource; the leading 0 and the
            // empty last argument are passed as they stand.
            fields.add(new ValidationRule(
                    0, startDate,
                    fragment.getString(R.string.from_date_Err), ""));

            fields.add(new ValidationRule(
                    0, endDate,
                    fragment.getString(R.string.to_date_Err), ""));

            // Continues only when validateRows and validateDropdowns both return false and
            // validateDateRange returns true; only then is the inquiry sent with the fragment's
            // dates.
            if (!FormValidator.validateRows(fields, fragment.getActivity())) {
                // Validate Spinner
                int[] spinners = {spinnerPos};

                if (!FormValidator.validateDropdowns(spinners, true, fragment.getActivity())) {
                    // Validate From and To date
                    String[] fromAndToDates = {startDate, endDate};
                    if (FormValidator.validateDateRange(fragment.getActivity(), fromAndToDates)) {
                        BalanceInquiryFragment5.fetchBalance(fragment, EncodedStrings.encodedTableM2[0]);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
