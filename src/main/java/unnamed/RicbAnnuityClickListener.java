/*
 * Opens the installment spinner of a RicbAnnuityConfWithForm when its view is clicked, by calling
 * performClick on that spinner just as a user's tap would.
 */
package unnamed;

import android.view.View;

import com.welrivel.ui.ricbAnnuity.RicbAnnuityConfWithForm;

public final class RicbAnnuityClickListener implements View.OnClickListener {
    public final RicbAnnuityConfWithForm form;

    public RicbAnnuityClickListener(RicbAnnuityConfWithForm ricbAnnuityConfWithForm) {
        this.form = ricbAnnuityConfWithForm;
    }

    @Override
    public final void onClick(View view) {
        this.form.installmentSpinner.performClick();
    }
}
