package unnamed;

import android.view.View;

/** The end date of BalanceInquiryFragment5's date range (its text or its icon): opens the "to" picker. */
public final class EndDateClickListener implements View.OnClickListener {
    public final BalanceInquiryFragment5 fragment;

    public EndDateClickListener(BalanceInquiryFragment5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showDatePicker("to");
    }
}
