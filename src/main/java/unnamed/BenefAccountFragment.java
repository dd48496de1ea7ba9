/*
 * Shows a form for a beneficiary account number and sends it to the server. A click on sub_btn
 * runs submit. submit checks the input length against acc_no_length, builds RequestParams from
 * EncodedStrings.encodedTableR[0] plus the account number, and starts a SubmitTask with this
 * fragment set as its callback. onResponse parses the reply string into a ServerResponse and shows
 * one outcome: timeout, server error, update dialog, confirmation screen, forced logout or error
 * message. submit writes accountNo and bankCode and onResponse reads them, so the confirmation
 * path relies on submit having run first.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welrivel.R;

import java.util.ArrayList;

public class BenefAccountFragment extends Fragment implements View.OnClickListener, ResponseListener {
    /**
     * Bound in onCreateView and read by submit.
     */
    public EditText accountNumberInput;
    public String accountNo = StringDecryptor.decrypt(-3385612799512L);
    public String bankCode;
    public RequestParams params = new RequestParams();
    public final RequestFactory prefsHelper = new RequestFactory();
    public ServerResponse parsedQr;
    public SubmitTask task;

    public BenefAccountFragment() {
        StringDecryptor.decrypt(-3389907766808L);
    }

    @Override
    public final void onResponse(String str) {
        try {
            // A reply that is empty or equals a fixed decrypted marker is reported as a timeout
            // before any parsing.
            if (str.equalsIgnoreCase(StringDecryptor.decrypt(-3394202734104L)) || str.isEmpty() || str.length() == 0) {
                AppMessageUtils.showTimeoutError(getActivity());
                return;
            }
            this.parsedQr = new ServerResponse(str);
            String message = this.parsedQr.getMessage();
            String fallback = "";
            // A server error is shown here only when both the message and the status code are null
            // or empty; a blank message with a non-empty status code goes on to the checks below.
            if (message == null) {
                message = fallback;
            }
            if (message.length() == 0) {
                String statusCode = parsedQr.getStatusCode();
                if (statusCode != null) {
                    fallback = statusCode;
                }
                if (fallback.length() == 0) {
                    AppMessageUtils.showServerError(getActivity());
                    return;
                }
            }
            // A null status code here throws, and the catch turns that into showServerError like
            // any other exception in this method.
            if (parsedQr.getStatusCode().equalsIgnoreCase(StringDecryptor.decrypt(-3432857439768L))) {
                String text = parsedQr.getMessage();
                AppMessageUtils.showUpdateDialog(getActivity(), text);
            } else if (parsedQr.getErrorCode().length() != 0 && (parsedQr.getErrorCode().length() == 0 || parsedQr.getErrorMessage().length() == 0)) {
                if (parsedQr.getErrorCode().equals(StringDecryptor.decrypt(-3471512145432L))) {
                    // submit sets bankCode to encodedTableR[0] before sending, so this matches
                    // after a normal submit; when it differs no screen is shown, and when it is
                    // null the catch shows a server error.
                    if (bankCode.equalsIgnoreCase(EncodedStrings.encodedTableR[0])) {
                        NavigationHelper.openConfirmation(accountNo, parsedQr.getAccountName(), parsedQr.getBankName(), parsedQr.getDetail(), getActivity());
                    }
                } else {
                    AppMessageUtils.showErrorMessage(getActivity(), parsedQr.getDetail());
                }
            } else if (parsedQr.getErrorMessage().equalsIgnoreCase(StringDecryptor.decrypt(-3458627243544L))) {
                AppMessageUtils.forceLogout(getActivity(), parsedQr.getMessage());
            } else {
                AppMessageUtils.showErrorMessage(getActivity(), parsedQr.getMessage());
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(getActivity());
        }
    }

    public final void submit() {
        this.accountNo = FeatureFlags.textOf(this.accountNumberInput);
        ArrayList rules = ErrorListFactory.create();
        String account = this.accountNo;
        String string = getString(R.string.pls_enter_benf_ac_no);
        int integer = getResources().getInteger(R.integer.acc_no_length);
        rules.add(new ValidationRule(integer, account, string, getString(R.string.benf_ac_no_leng_val_error)));
        // The request is built only when validateRows returns false for the single length rule.
        if (!FormValidator.validateRows(rules, getActivity())) {
            String[] table = EncodedStrings.encodedTableR;
            String code = table[0];
            try {
                this.bankCode = code;
                FragmentActivity activity = getActivity();
                this.params = RequestFactory.createParams(activity, code);
                // Without a network no task is created, and a network error is shown instead.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    this.task = new SubmitTask();
                    this.task.context = getActivity();
                    this.task.callback = this;
                    // The account number is added under table[1] after the base params are built.
                    // RequestParams.encode turns them into the task's single argument.
                    this.params.put(table[1], this.accountNo);
                    this.task.execute(new String[]{RequestParams.encode(this.params)});
                    return;
                }
                AppMessageUtils.showNetworkError(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            AppUtils.hideKeyboard(getActivity());
            int id = view.getId();
            // Back and home both go home, sub_btn submits and any other id does nothing; the
            // keyboard is hidden first on every click.
            if (id == R.id.back_btn) {
                NavigationHelper.navigateHome(getActivity());
            } else if (id != R.id.home_btn) {
                if (id == R.id.sub_btn) {
                    submit();
                }
            } else {
                NavigationHelper.navigateHome(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment returns the view for the framework to attach.
        View inflate = layoutInflater.inflate(R.layout.add_tbank_benf_frag, viewGroup, false);
        try {
            this.accountNumberInput
                    = (EditText) inflate.findViewById(R.id.edttxt_benf_acc_no);
            ((EditText) inflate.findViewById(R.id.edt_txt_mob)).setVisibility(8);
            ((Button) inflate.findViewById(R.id.sub_btn)).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflate;
    }
}
