/*
 * One listener type serves five balance fragments. Each constructor captures its fragment in a
 * lambda kept in select, and onItemSelected only forwards the position to it. Every lambda runs
 * the same steps on its fragment's own fields. It then calls that fragment's request method with
 * entry 2 of that fragment's key table.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.function.IntConsumer;

/**
 * The account spinner of a balance fragment: choosing another account (not the hint at 0) asks
 * for its balance and mini statement. The first selection only records the position when the
 * fragment was opened with a reply to show ("msg").
 */
public final class AccountSelectedListener implements AdapterView.OnItemSelectedListener {
    /**
     * Set once in a constructor, so the fragment this listener drives never changes.
     */
    public final IntConsumer select;

    /**
     * Suppose the fragment opens with a reply. Its first callback, at position 2, only records pos
     * = 2. Choosing 2 again later does nothing, while choosing 3 sets pos = 3, clears isFull and
     * fetches. Without a reply, the first callback falls through, so any position other than 0 or
     * the stored pos fetches at once.
     */
    public AccountSelectedListener(BalanceInquiryFragment f) {
        select = position -> {
            if (f.isFirst) {
                f.isFirst = false;
                if (f.msg != null) {
                    f.pos = position;
                    return;
                }
            }
            // Position 0 is the hint, and an unchanged position is the account already shown, so
            // neither sends a request.
            if (position != 0 && position != f.pos) {
                f.pos = position;
                f.isFull = false;
                BalanceInquiryFragment.fetchBalance(f, EncodedStrings.encodedTableL2[2]);
            }
        };
    }

    /**
     * The same steps, using firstLoad, message, selectedPosition and balanceOnly.
     */
    public AccountSelectedListener(BalanceInquiryFragment2 f) {
        select = position -> {
            if (f.firstLoad) {
                f.firstLoad = false;
                if (f.message != null) {
                    f.selectedPosition = position;
                    return;
                }
            }
            if (position != 0 && position != f.selectedPosition) {
                f.selectedPosition = position;
                f.balanceOnly = false;
                BalanceInquiryFragment2.sendRequest(f, EncodedStrings.encodedTableD2[2]);
            }
        };
    }

    /**
     * The same steps, using firstSelection and fullStatement, with the key from balanceKeys.
     */
    public AccountSelectedListener(BalanceInquiryFragment4 f) {
        select = position -> {
            if (f.firstSelection) {
                f.firstSelection = false;
                if (f.message != null) {
                    f.selectedPosition = position;
                    return;
                }
            }
            if (position != 0 && position != f.selectedPosition) {
                f.selectedPosition = position;
                f.fullStatement = false;
                BalanceInquiryFragment4.sendRequest(f, EncodedStrings.balanceKeys[2]);
            }
        };
    }

    /**
     * The same steps, with the key from ApiConstants.BALANCE_KEYS rather than EncodedStrings.
     */
    public AccountSelectedListener(BalanceInquiryFragment5 f) {
        select = position -> {
            if (f.firstSelection) {
                f.firstSelection = false;
                if (f.message != null) {
                    f.selectedPosition = position;
                    return;
                }
            }
            if (position != 0 && position != f.selectedPosition) {
                f.selectedPosition = position;
                f.balanceOnly = false;
                BalanceInquiryFragment5.fetchBalance(f, ApiConstants.BALANCE_KEYS[2]);
            }
        };
    }

    /**
     * The same steps, using selectedIndex and showBalanceOnly, sent through executeInquiry.
     */
    public AccountSelectedListener(RdBalanceFragment f) {
        select = position -> {
            if (f.firstLoad) {
                f.firstLoad = false;
                if (f.message != null) {
                    f.selectedIndex = position;
                    return;
                }
            }
            if (position != 0 && position != f.selectedIndex) {
                f.selectedIndex = position;
                f.showBalanceOnly = false;
                RdBalanceFragment.executeInquiry(f, EncodedStrings.encodedTableF2[2]);
            }
        };
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        select.accept(position);
    }

    /**
     * Losing the selection sends no request and changes no fragment state.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
