package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welrivel.R;
import com.welrivel.ui.selfregis.SelfRegistrationActivity;

public final class TermsClickListener implements View.OnClickListener {

	public final SelfRegistrationActivity act;
	
	public TermsClickListener(SelfRegistrationActivity act){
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

			// Only ActivityNotFoundException is caught. When termsContent matches the decrypted
			// value, registration starts. Otherwise termsContent is shown in a dialog.
			if (act.termsContent.equalsIgnoreCase(StringDecryptor.decrypt(-132410725338648L))) {

					act.startRegistration(EncodedStrings.encodedTableE[7]);

			} else {

				act.showTermsDialog(act.getResources().getString(R.string.terms_condition_ttl), act.termsContent);

			}

			e.printStackTrace();
		}

	}

}
