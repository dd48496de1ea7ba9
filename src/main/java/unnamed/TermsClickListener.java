package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welrivel.R;
import com.welrivel.ui.selfregis.SelfRegistrationActivity;

public final class TermsClickListener implements View.OnClickListener {

	public final Activity act;
	
	public TermsClickListener(Activity act){
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		try {
			// Tries to open an external activity using the decrypted action and URI.
			intent = new Intent(StringDecryptor.decrypt(-132101487693336L),Uri.parse(StringDecryptor.decrypt(-132217451810328L)));
			act.startActivity(intent);
		} catch (ActivityNotFoundException e) {

			// Only ActivityNotFoundException is caught. The fallback is SelfRegistrationActivity's
			// (FingerPrintReg also opens the link through this listener): when termsContent matches
			// the decrypted value, registration starts. Otherwise termsContent is shown in a dialog.
			if (((SelfRegistrationActivity) act).termsContent.equalsIgnoreCase(StringDecryptor.decrypt(-132410725338648L))) {

					((SelfRegistrationActivity) act).startRegistration(EncodedStrings.encodedTableE[7]);

			} else {

				((SelfRegistrationActivity) act).showTermsDialog(act.getResources().getString(R.string.terms_condition_ttl), ((SelfRegistrationActivity) act).termsContent);

			}

			e.printStackTrace();
		}

	}

}
