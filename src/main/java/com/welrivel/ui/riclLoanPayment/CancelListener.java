package com.welrivel.ui.riclLoanPayment;

import android.content.DialogInterface;

/**
 * Dialog cancel listener for permission dialogs.
 */
final class CancelListener implements DialogInterface.OnClickListener {
	/**
	 * AlertDialog buttons dismiss the dialog themselves, so cancel needs no action.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// No-op
	}
}
