/*
 * Sets a new TPIN without asking for the current one, using only a new value and its confirmation.
 * A tap on sub_btn runs validateAndSubmit, which trims both inputs, checks them with FormValidator
 * and requires them to match before calling submitRequest with forgotTpinKeys[4]. submitRequest
 * stores that action, builds params through RequestFactory and adds the new TPIN, the confirmation
 * and the user id from private shared preferences, then runs a new SubmitTask with this activity
 * as listener. handleResponse compares the stored action with forgotTpinKeys[4] to decide on the
 * success dialog. The back and home buttons lead to the settings menu and the home screen.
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
import java.util.List;

import unnamed.EncodedStrings;
import unnamed.PrefKeys;
import unnamed.FormValidator;
import unnamed.ValidationRule;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.SubmitTask;
import unnamed.ActivityHelper;

public class ChangeTpinViaForgotActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {

    /**
     * A new SubmitTask is created on each submit, replacing the previous reference.
     */
    private SubmitTask submitTask;
    private final RequestFactory requestBuilder = new RequestFactory();
    RequestParams params = new RequestParams();
    ServerResponse response;

    private EditText newTpinInput, confirmTpinInput;
    private Button submitButton;
    /**
     * There is no current-TPIN field; this screen holds only the new value and its confirmation.
     */
    private String action, newTpin, confirmTpin;

    /**
     * This method is used to handle server response
     */
    @Override
    public void handleResponse(final String respnoseObj) {

        try {

            // A reply equal to the decoded sentinel, or an empty one, shows the timeout error
            // instead of being parsed.
            if (!respnoseObj.equalsIgnoreCase(StringDecryptor.decode(-62467182923288L)) && !respnoseObj.isEmpty() && respnoseObj.length() != 0) {

                response = new ServerResponse(respnoseObj);

                // Both error message and status are read null-safely here, and the server error is
                // shown only when both are empty.
                if ((response.getErrorMessage() == null ? "" : response.getErrorMessage()).length() == 0 && (response.getStatus() == null ? "" : response.getStatus()).length() == 0) {

                    AppMessageUtils.showServerError(ChangeTpinViaForgotActivity.this);

                } else {

                    // A matching status shows the error message as a status alert and ends the
                    // dispatch.
                    if (response.getStatus().equalsIgnoreCase(StringDecryptor.decode(-62505837628952L))) {

                        AppMessageUtils.showStatusAlert(ChangeTpinViaForgotActivity.this, response.getErrorMessage());

                    } else if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || response.getErrorCode().length() == 0)) {

                        // Reached with a non-empty response code and an empty error code; a
                        // missing response message then shows the server error.
                        if (response.getResponseMessage().length() == 0) {
                            AppMessageUtils.showServerError(ChangeTpinViaForgotActivity.this);
                        } else {
                            if (response.getResponseCode().equals(StringDecryptor.decode(-62544492334616L))) {
                                // The success dialog appears only for the decoded success code
                                // with the pending action forgotTpinKeys[4], the value
                                // validateAndSubmit passes in.
                                if (action.equalsIgnoreCase(EncodedStrings.forgotTpinKeys[4]))
                                    AppMessageUtils.showSuccessDialog(ChangeTpinViaForgotActivity.this, response.getResponseMessage(), AppUtils.successTarget);
                            } else {
                                AppMessageUtils.showErrorMessage(ChangeTpinViaForgotActivity.this, response.getResponseMessage());
                            }
                        }

                    } else if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decode(-62531607432728L))) {

                        // This decoded error code logs the user out, passing the server's error
                        // message.
                        AppMessageUtils.forceLogout(ChangeTpinViaForgotActivity.this, response.getErrorMessage());

                    } else {

                        AppMessageUtils.showErrorMessage(ChangeTpinViaForgotActivity.this, response.getErrorMessage());
                    }
                }


            } else {

                AppMessageUtils.showTimeoutError(ChangeTpinViaForgotActivity.this);
            }
        } catch (Exception e) {

            // Parsing or dispatch failures all end in the generic server error.
            AppMessageUtils.showServerError(ChangeTpinViaForgotActivity.this);
        }
    }

    private void validateAndSubmit() {
        try {

            // Trimmed text is what both the validators and the request see.
            newTpin = newTpinInput.getText().toString().trim();
            confirmTpin = confirmTpinInput.getText().toString().trim();

            List<ValidationRule> validationArray = new ArrayList<>();

            validationArray.clear();
            // Two rules, one per field, each with the argument 4 and its own empty and failure
            // messages.
            validationArray.add(new ValidationRule(4, newTpin, getString(R.string.pls_enter_new_tpin), getString(R.string.new_tpin_lenght_error_msg)));
            validationArray.add(new ValidationRule(4, confirmTpin, getString(R.string.pls_enter_conf_new_tpin), getString(R.string.confirm_new_tpin_len_error)));

            // Only the two fields on this screen are checked for being mandatory.
            String[] etArray = {newTpin, confirmTpin};

            if (FormValidator.checkMandatoryFields(etArray, new int[]{}, ChangeTpinViaForgotActivity.this))
                return;

            if (FormValidator.validateRows(validationArray, this))
                return;

            // The new and confirm values must match ignoring case; a mismatch shows tpin_must_same
            // and sends nothing.
            if (newTpin.equalsIgnoreCase(confirmTpin)) {
                submitRequest(EncodedStrings.forgotTpinKeys[4]);
            } else {
                AppUtils.showAlert(ChangeTpinViaForgotActivity.this, getResources().getString(R.string.tpin_must_same));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * This method is used to initialise the views Resources
     */
    private void initViews() {
        try {
            newTpinInput = (EditText) findViewById(R.id.edttxt_mpin);
            // Focus goes to the new-TPIN field as soon as it is found.
            newTpinInput.requestFocus();
            confirmTpinInput = (EditText) findViewById(R.id.edttxt_re_mpin);
            submitButton = (Button) findViewById(R.id.sub_btn);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method is used to send request to server
     */
    private void submitRequest(String tpinStatus) {
        try {
            action = tpinStatus;
            // The factory output for this action becomes params, and the values below are added on
            // top of it.
            params = requestBuilder.build(this, action);

            if (AppUtils.isNetworkAvailable(ChangeTpinViaForgotActivity.this)) {
                submitTask = new SubmitTask();
                submitTask.activity = this;
                submitTask.listener = this;

                // forgotTpinKeys[5] and [6] carry the new and confirm TPIN, and forgotTpinKeys[1]
                // carries the user id.
                params.put(EncodedStrings.forgotTpinKeys[5], newTpin);
                params.put(EncodedStrings.forgotTpinKeys[6], confirmTpin);
                // The user id comes from the app's private preferences, and the decoded default is
                // used when no id is stored.
                params.put(EncodedStrings.forgotTpinKeys[1], getSharedPreferences(PrefKeys.prefsName, MODE_PRIVATE).getString(PrefKeys.userIdKey, StringDecryptor.decode(-62462887955992L)));

                // The serialised params are the task's only argument.
                submitTask.execute(RequestParams.serialize(params));
            } else {
                AppMessageUtils.showNoNetworkError(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty, so the system back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        try {
            // The keyboard is hidden before any action, so it closes even for navigation taps.
            AppUtils.hideKeyboard(ChangeTpinViaForgotActivity.this);
            int id = view.getId();
            // Back goes to the settings menu and home to the home screen, with no dependence on
            // how the screen was opened.
            if (id == R.id.back_btn) {
                NavigationHelper.openSettingsMenu(this);

            } else if (id == R.id.home_btn) {
                NavigationHelper.openHome(this);

            } else if (id == R.id.sub_btn) {
                validateAndSubmit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_tpin_via_forgot);

        try {
            // initViews must come first because submitButton, which gets its listener further
            // down, is assigned there.
            initViews();
            new ActivityHelper().init(ChangeTpinViaForgotActivity.this);

            // Header wiring has its own try, so a missing header view still leaves the submit
            // button working.
            try {

                ImageView backButton = (ImageView) findViewById(R.id.back_btn);
                ImageView homeButton = (ImageView) findViewById(R.id.home_btn);
                TextView titleView = (TextView) findViewById(R.id.service_title);

                backButton.setOnClickListener(this);
                homeButton.setOnClickListener(this);
                titleView.setText(getResources().getString(R.string.change_tpin));
            } catch (Exception e) {
                e.printStackTrace();
            }

            submitButton.setOnClickListener(this);
            String currentMode = AppUtils.currentMode;

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
