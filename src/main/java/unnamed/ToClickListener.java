/*
 * Click handler that opens the host fragment's date picker, passing the "to" tag.
 */
package unnamed;

import android.view.View;

public final class ToClickListener implements View.OnClickListener
{

    public final BalanceInquiryFragment host;

    public ToClickListener(BalanceInquiryFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void onClick(View v) {
        host.showDatePicker("to");
    }
}
