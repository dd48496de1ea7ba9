/*
 * Negative-button handler that does nothing itself; the dialog closes on the tap anyway.
 */
package com.welrivel.ui.cardServices.cardBlock;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismiss
	}
}
