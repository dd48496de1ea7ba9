package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.welrivel.ui.removeAccount.RemoveAccountForm;
import com.welrivel.ui.removeAccount.RemoveAccountTpin;

/** "Yes" to removing an account: the TPIN step for the account chosen in the form. */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final RemoveAccountForm form;

    public DialogConfirmListener(RemoveAccountForm form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String account = AccountUtils.getAccountAt(form, form.accountSpinner.getSelectedItemPosition());
        form.startActivity(new Intent(form, RemoveAccountTpin.class).putExtra("fromAcc", account));
        form.finish();
    }
}
