/*
 * On click, shows the noAccFunds message if the fragment has no accounts, otherwise opens its
 * account spinner.
 */
package unnamed;

import android.view.View;

import com.welrivel.R;

public final class NoAccountsClickListener implements View.OnClickListener {
    public final AccountSelectionFragment fragment;

    public NoAccountsClickListener(AccountSelectionFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View v) {
        // accountList must be non-null here; only its length is checked.
        if (fragment.accountList.length == 0) {

            String msg = fragment.getResources().getString(R.string.noAccFunds);
            AppUtils.showMessage(fragment.getActivity(), msg);
        } else {
            fragment.accountSpinner.performClick();
        }
    }
}
