package unnamed;

import android.view.View;

/** The start date of a statement's date range (its text or its icon): opens the "from" picker. */
public final class StartDateClickListener implements View.OnClickListener {
    public final Runnable open;

    public StartDateClickListener(BalanceInquiryFragment f) {
        open = () -> f.showDatePicker("from");
    }

    public StartDateClickListener(BalanceInquiryFragment2 f) {
        open = () -> f.showDatePicker("from");
    }

    public StartDateClickListener(BalanceInquiryFragment4 f) {
        open = () -> f.showDatePicker("from");
    }

    public StartDateClickListener(BalanceInquiryFragment5 f) {
        open = () -> f.showDatePicker("from");
    }

    public StartDateClickListener(RdBalanceFragment f) {
        open = () -> f.showDatePicker("from");
    }

    @Override
    public void onClick(View view) {
        open.run();
    }
}
