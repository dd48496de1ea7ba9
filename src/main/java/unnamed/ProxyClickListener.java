/*
 * Clicking forwards to the owner's account spinner, opening its dropdown as if tapped directly.
 */
package unnamed;

import android.view.View;

public final class ProxyClickListener implements View.OnClickListener {
    public final BalanceInquiryFragment3 owner;

    public ProxyClickListener(BalanceInquiryFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.accountSpinner.performClick();
    }
}
