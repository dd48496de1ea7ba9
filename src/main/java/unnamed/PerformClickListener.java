/*
 * Opens the account spinner of a BalanceInquiryFragment2 when its view is clicked, by calling
 * performClick on that spinner.
 */
package unnamed;

import android.view.View;

public final class PerformClickListener implements View.OnClickListener {
    public final BalanceInquiryFragment2 fragment;

    public PerformClickListener(BalanceInquiryFragment2 balanceInquiryFragment2) {
        this.fragment = balanceInquiryFragment2;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.accountSpinner.performClick();
    }
}
