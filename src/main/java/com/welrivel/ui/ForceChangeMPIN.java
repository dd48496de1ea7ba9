/*
 * Makes the user change their MPIN. The submit button reads the current, new and confirm fields,
 * runs three validation rules through FormValidator, checks that the new and confirm values match,
 * and then posts all three through SubmitTask. The reply comes back to onResponse, which shows the
 * success dialog only when the stored action is the change action; otherwise it follows the shared
 * timeout, update, logout and error handling. The home icon sends a request with the home action
 * instead of navigating, and the system back key is ignored.
 */
package com.welrivel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class ForceChangeMPIN extends AppCompatActivity implements ResponseListener, View.OnClickListener {

    public final RequestFactory requestBuilder = new RequestFactory();
    public RequestParams params = new RequestParams();
    public ServerResponse response;
    public EditText currentPinEdit, newPinEdit, confirmPinEdit;
    public SubmitTask task;
    public Button submitButton;
    /**
     * validateForm fills the PIN strings and submitRequest reads them; they are null until
     * validateForm first runs.
     */
    public String currentPin, newPin, confirmPin, action;


    @Override
    public final void onResponse(String responseText) {
        try {
            // An empty reply, or one equal to a decrypted marker, is a timeout; a null reply
            // throws and falls to the catch.
            if (responseText.equalsIgnoreCase(StringDecryptor.decrypt(-82507500326424L)) || responseText.isEmpty() || responseText.length() == 0) {
                AppMessageUtils.showTimeoutError(ForceChangeMPIN.this);
            } else {
                response = new ServerResponse(responseText);
                String message = response.getMessage() == null ? "" : response.getMessage();
                String status = response.getStatus() == null ? "" : response.getStatus();
                if ((message.length() == 0) && status.length() == 0) {
                    AppMessageUtils.showServerError(ForceChangeMPIN.this);
                } else if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-82546155032088L))) {
                    AppMessageUtils.showUpdateDialog(ForceChangeMPIN.this, response.getMessage());
                } else if (!response.getType().isEmpty() && (response.getType().isEmpty() || response.getCode().isEmpty())) {
                    // Reached only with a non-empty type and an empty code; replies carrying a
                    // code are handled in the final branch.
                    if (response.getDetail().isEmpty()) {
                        AppMessageUtils.showServerError(ForceChangeMPIN.this);
                    } else if (response.getType().equals(StringDecryptor.decrypt(-82584809737752L))) {
                        // A success reply for any action other than the change action shows no
                        // dialog.
                        if (action.equalsIgnoreCase(EncodedStrings.changeMpinKeys[0])) {
                            AppMessageUtils.showSuccessDialog(ForceChangeMPIN.this, response.getDetail(), AppUtils.afterSecurityUpdateAction);
                        }
                    } else {
                        AppMessageUtils.showErrorMessage(ForceChangeMPIN.this, response.getDetail());
                    }
                } else {
                    // A matching decrypted code forces a logout; other codes show the message as
                    // an error.
                    if (response.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-82571924835864L))) {
                        AppMessageUtils.forceLogout(ForceChangeMPIN.this, response.getMessage());
                    } else {
                        AppMessageUtils.showErrorMessage(ForceChangeMPIN.this, response.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(ForceChangeMPIN.this);
        }
    }

    public final void validateForm() {
        try {
            currentPin = currentPinEdit.getText().toString().trim();
            newPin = newPinEdit.getText().toString().trim();
            confirmPin = confirmPinEdit.getText().toString().trim();
            ArrayList<ValidationRule> validations = new ArrayList<>();
            validations.clear();
            // Each rule pairs a field value with an empty-field message and a second error
            // message; all three rules use the same first argument.
            validations.add(new ValidationRule(4, currentPin, ForceChangeMPIN.this.getString(R.string.pls_enter_curren_mpin),ForceChangeMPIN.this.getString(R.string.current_mpin_val_error)));
            validations.add(new ValidationRule(4, newPin, ForceChangeMPIN.this.getString(R.string.pls_enter_new_mpin),ForceChangeMPIN.this.getString(R.string.new_pin_validaion_error_msg)));
            validations.add(new ValidationRule(4, confirmPin, ForceChangeMPIN.this.getString(R.string.pls_enter_conf_new_mpin),ForceChangeMPIN.this.getString(R.string.confirm_new_mpin_leng_val_err)));
            if (!FormValidator.validateRows(validations, ForceChangeMPIN.this)) {
                // Runs only after validation passes. The match ignores letter case, so the toast
                // appears only for strings that differ beyond case.
                if (newPin.equalsIgnoreCase(confirmPin)) {
                    submitRequest(EncodedStrings.changeMpinKeys[0]);
                } else {
                    AppUtils.showToast(ForceChangeMPIN.this, getResources().getString(R.string.pass_must_same));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initViews() {
        try {
            currentPinEdit = (EditText) findViewById(R.id.edttxt_cmpin);
            newPinEdit = (EditText) findViewById(R.id.edttxt_mpin);
            confirmPinEdit = (EditText) findViewById(R.id.edttxt_re_mpin);
            submitButton = (Button) findViewById(R.id.sub_btn);
            // Puts the cursor in the current PIN field when the screen opens.
            currentPinEdit.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void submitRequest(String act) {
        try {
            this.action = act;
            this.params = requestBuilder.build(ForceChangeMPIN.this, action);
            // The PIN parameters are added only once the network check passes; without a network
            // the user sees a network error and nothing is sent.
            if (AppUtils.isNetworkAvailable(ForceChangeMPIN.this)) {
                task = new SubmitTask();
                task.context = ForceChangeMPIN.this;
                // Makes the task report back to onResponse, which then reads action.
                task.listener = this;
                // The home action carries these same three PIN fields, holding whatever
                // validateForm last read.
                params.put(EncodedStrings.changeMpinKeys[1], currentPin);
                params.put(EncodedStrings.changeMpinKeys[2], newPin);
                params.put(EncodedStrings.changeMpinKeys[3], confirmPin);
                task.execute(RequestParams.serialize(params));
            } else {
                AppMessageUtils.showNetworkError(ForceChangeMPIN.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            AppUtils.hideKeyboard(ForceChangeMPIN.this);
            switch (v.getId()) {
                case R.id.sub_btn:
                    validateForm();
                    break;
                case R.id.home_btn:
                    // Home does not leave the screen here; it sends a request whose reply goes
                    // through onResponse.
                    submitRequest(EncodedStrings.homeAction);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_change_mpin);

        try {
            // initViews must run before submitButton is used below, since it assigns that field.
            initViews();
            ImageView homeButton = null;
            TextView titleView;

            // The inner try means a failure with the home icon or title still leaves the submit
            // listener attached.
            try {
                homeButton = (ImageView) findViewById(R.id.home_btn);
                titleView = (TextView) findViewById(R.id.service_title);
                homeButton.setOnClickListener(this);
                titleView.setText(getResources().getString(R.string.fchange_mpin));
            } catch (Exception e) {
                e.printStackTrace();
            }
            submitButton.setOnClickListener(this);
            String appTag = AppUtils.APP_TAG;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
