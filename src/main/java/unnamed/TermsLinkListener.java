package unnamed;

import android.view.View;

import com.welrivel.ui.selfregis.SelfRegistrationActivityOne;

/** SelfRegistrationActivityOne's terms link: asks the bank for the terms, which the reply shows in a dialog. */
public final class TermsLinkListener implements View.OnClickListener {

    public final SelfRegistrationActivityOne activity;

    public TermsLinkListener(SelfRegistrationActivityOne activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startRegistration(EncodedStrings.encodedTableE[7]);
    }
}
