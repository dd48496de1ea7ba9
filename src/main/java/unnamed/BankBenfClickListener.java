/*
 * Click handler that starts the AddOtherBankBenfForm activity from the host's activity and then
 * finishes the host activity, so the form takes its place rather than stacking on top of it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welrivel.ui.addOtherBankBenf.AddOtherBankBenfForm;

public final class BankBenfClickListener implements View.OnClickListener
{
    public BankBenfClickListener(ActivityHost host) {
        this.host = host;
    }

    public final ActivityHost host;

    @Override
    public final void onClick(View view) {
        Activity activity = host.getActivity();
        activity.startActivity(new Intent(activity, AddOtherBankBenfForm.class));
        activity.finish();
    }
}
