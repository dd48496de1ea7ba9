/*
 * Any click is forwarded to the form's fromAccSpinner through performClick, so the spinner reacts
 * as if it were tapped.
 */
package unnamed;

import android.view.View;

import com.welrivel.ui.cardServices.newCardReq.NewCardReqForm;

public final class NewCardClickListener implements View.OnClickListener {
    public final NewCardReqForm form;

    public NewCardClickListener(NewCardReqForm newCardReqForm) {
        this.form = newCardReqForm;
    }

    @Override
    public final void onClick(View view) {
        this.form.fromAccSpinner.performClick();
    }
}
