/*
 * Dialog button listener that closes whichever dialog was clicked, whatever button was pressed.
 */
package com.welrivel.prelogin;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(
			final DialogInterface dialog, 
			final int which) {
		dialog.dismiss();
	}

}
