package unnamed;

import android.view.View;

import com.welrivel.ui.ricbInsrance.RicbInsuraConfWithForm;

/** A tap on the insurance confirmation's branch row opens its branch spinner. */
public final class BranchSpinnerClickListener implements View.OnClickListener {
    public final RicbInsuraConfWithForm form;

    public BranchSpinnerClickListener(RicbInsuraConfWithForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        form.branchSpinner.performClick();
    }
}
