/*
 * Forwards each click to showDatePicker with "to" on the BalanceInquiryFragment2 instance passed
 * to its constructor.
 */
package unnamed;

import android.view.View;

public final class ToDateClickListener3 implements View.OnClickListener {
    public final BalanceInquiryFragment2 owner;

    public ToDateClickListener3(BalanceInquiryFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View paramView) {
        this.owner.showDatePicker("to");
    }
}
