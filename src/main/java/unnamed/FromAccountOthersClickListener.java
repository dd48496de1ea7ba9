package unnamed;

import android.view.View;

import com.welrivel.ui.cardlessWithdrawel.CardlesswithdrawelfFormOthersActivity;

/** A tap on the from-account row of the cardless withdrawal for others opens its spinner. */
public final class FromAccountOthersClickListener implements View.OnClickListener {
    public final CardlesswithdrawelfFormOthersActivity activity;

    public FromAccountOthersClickListener(CardlesswithdrawelfFormOthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.fromAccSpinner.performClick();
    }
}
