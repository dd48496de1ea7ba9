package unnamed;

import android.content.DialogInterface;

/** The "No" of the delete-beneficiary dialog: closes the dialog. */
public final class DeleteCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
