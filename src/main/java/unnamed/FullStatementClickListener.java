/*
 * Serves three fragment types whose flags have different names. Each constructor copies the
 * fragment's two layouts and its link, and wraps the setting of that fragment's own boolean in a
 * Runnable. So one onClick shows the full layout, hides the mini one, sets the flag and recolours
 * the link.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrivel.R;

/**
 * The "full statement" link of a balance fragment: shows the date-range form instead of the mini
 * statement, and from then on a balance reply refreshes only the balance.
 */
public final class FullStatementClickListener implements View.OnClickListener {
    public final RelativeLayout fullLayout;
    public final RelativeLayout miniLayout;
    public final TextView link;
    public final Runnable balanceOnly;

    public FullStatementClickListener(BalanceInquiryFragment2 f) {
        fullLayout = f.fullStatementLayout;
        miniLayout = f.miniStatementLayout;
        link = f.fullStatementText;
        // The lambda keeps the fragment itself, so the field is set on the fragment at click time,
        // not copied at construction.
        balanceOnly = () -> f.balanceOnly = true;
    }

    public FullStatementClickListener(BalanceInquiryFragment4 f) {
        fullLayout = f.fullStatementLayout;
        miniLayout = f.miniStatementLayout;
        link = f.fullStatementText;
        balanceOnly = () -> f.fullStatement = true;
    }

    public FullStatementClickListener(RdBalanceFragment f) {
        fullLayout = f.fullStatementLayout;
        miniLayout = f.miniStatementLayout;
        link = f.fullStatementText;
        balanceOnly = () -> f.showBalanceOnly = true;
    }

    @Override
    public void onClick(View view) {
        fullLayout.setVisibility(View.VISIBLE);
        miniLayout.setVisibility(View.GONE);
        balanceOnly.run();
        // Nothing in this listener puts the link's colour back, so it keeps the selected colour
        // after the first click.
        link.setTextColor(link.getResources().getColor(R.color.full_stmnt_selclr));
    }
}
