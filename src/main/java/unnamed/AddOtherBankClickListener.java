/*
 * Click handler that takes the host's current activity, starts the add-beneficiary form from it,
 * and then finishes that activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welrivel.ui.addOtherBankBenf.AddOtherBankBenfForm;

public final class AddOtherBankClickListener implements View.OnClickListener {
    /**
     * Asked for its activity at click time, not when the listener is built.
     */
    public final ActivityHost host;

    public AddOtherBankClickListener(ActivityHost host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Opens the add-beneficiary form and closes the current screen
        Activity activity = this.host.getActivity();
        Intent i = new Intent(activity, AddOtherBankBenfForm.class);
        activity.startActivity(i);
        // Runs after startActivity, so the form is launched from the still-running activity before
        // it closes.
        activity.finish();
    }
}
