package unnamed;

import android.view.View;

import com.welrivel.R;

public final class ShowStatementClickListener implements View.OnClickListener {
    public final BalanceInquiryFragment host;

    public ShowStatementClickListener(BalanceInquiryFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Switches to the full statement view and highlights its tab text
        BalanceInquiryFragment host = this.host;
        // The two layouts are switched together, so only one statement view shows at a time.
        host.full_lay.setVisibility(View.VISIBLE);
        host.mini_lay.setVisibility(View.GONE);
        // This listener never clears isFull.
        host.isFull = true;
        int color = host.getResources().getColor(R.color.full_stmnt_selclr);
        host.full_stment_txt.setTextColor(color);
    }
}
