package unnamed;

import android.widget.Spinner;

/** Posted when a balance fragment has a single account: selects it (position 1, after the hint). */
public final class SpinnerSelectionRunnable implements Runnable {
    public final Spinner spinner;

    public SpinnerSelectionRunnable(BalanceInquiryFragment f) {
        spinner = f.ac_spinner;
    }

    public SpinnerSelectionRunnable(BalanceInquiryFragment2 f) {
        spinner = f.accountSpinner;
    }

    public SpinnerSelectionRunnable(BalanceInquiryFragment4 f) {
        spinner = f.accountSpinner;
    }

    public SpinnerSelectionRunnable(BalanceInquiryFragment5 f) {
        spinner = f.accountSpinner;
    }

    @Override
    public void run() {
        spinner.setSelection(1);
    }
}
