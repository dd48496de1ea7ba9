/*
 * Handles a click by switching a BalanceInquiryFragment5 to its full-statement view: it shows the
 * full layout, hides the mini one, sets balanceOnly and recolors the full-statement label.
 */
package unnamed;

import android.view.View;

import com.welrivel.R;

public final class StatementClickListener implements View.OnClickListener {
    public final BalanceInquiryFragment5 owner;

    @Override
    public final void onClick(View view) {
        BalanceInquiryFragment5 owner = this.owner;

        owner.fullStatementLayout.setVisibility(View.VISIBLE);
        owner.miniStatementLayout.setVisibility(View.GONE);
        owner.balanceOnly = true;
        owner.fullStatementText.setTextColor(owner.getResources().getColor(R.color.full_stmnt_selclr));
    }

    /**
     * Keeps the fragment whose views and flag the click changes.
     */
    public StatementClickListener(BalanceInquiryFragment5 balanceInquiryFragment5) {
        super();
        this.owner = balanceInquiryFragment5;
    }
}
