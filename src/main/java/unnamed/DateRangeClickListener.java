/*
 * Handles a click that checks the date fields and account selection of an RdBalanceFragment before
 * starting an inquiry. Both dates go through validation rules, the selected account position goes
 * through dropdown validation, and then the date range is checked. If every check passes,
 * executeInquiry runs with the first entry of an encoded table. Any exception is printed and
 * swallowed.
 */
package unnamed;

import android.view.View;

import com.welrivel.R;

import java.util.ArrayList;

public final class DateRangeClickListener implements View.OnClickListener {
    public final RdBalanceFragment fragment;

    public DateRangeClickListener(RdBalanceFragment rdBalanceFragment) {
        this.fragment = rdBalanceFragment;
    }

    @Override
    public final void onClick(View view) {
        RdBalanceFragment rdBalanceFragment = this.fragment;
        try {
            int selectedItemPosition = rdBalanceFragment.accountSpinner.getSelectedItemPosition();
            ArrayList arrayList = new ArrayList();
            arrayList.clear();
            arrayList.add(new ValidationRule(0, rdBalanceFragment.fromDate, rdBalanceFragment.getString(R.string.from_date_Err), ""));
            arrayList.add(new ValidationRule(0, rdBalanceFragment.toDate, rdBalanceFragment.getString(R.string.to_date_Err), ""));
            // The code goes on only when validateRows and validateDropdowns both return false and
            // validateDateRange then returns true.
            if (!FormValidator.validateRows(arrayList, rdBalanceFragment.getActivity()) && !FormValidator.validateDropdowns(new int[]{selectedItemPosition}, true, rdBalanceFragment.getActivity())) {
                String[] valueArray = {rdBalanceFragment.fromDate, rdBalanceFragment.toDate};
                if (FormValidator.validateDateRange(rdBalanceFragment.getActivity(), valueArray)) {
                    RdBalanceFragment.executeInquiry(rdBalanceFragment, EncodedStrings.encodedTableM2[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
