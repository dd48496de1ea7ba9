/*
 * Collects a number typed into toAccountEdit, a second value typed into remarksEdit and an account
 * chosen from a spinner, validates them, and posts them as a request whose service code is
 * EncodedStrings.greenPinKeys[0]. onCreate wires the views and fills the spinner, and the submit
 * button runs submitForm, which starts a SubmitTask with this activity as its listener. The result
 * comes back through handleResponse, which on a "00" status opens GreenPinOtpConf with the entered
 * values as extras and finishes this screen. submitForm writes toAccount, amount, fromAccount and
 * serviceCode, and handleResponse reads them back, so submitForm must run first.
 */
package com.welrivel.ui.cardServices.greenPinGen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.ActivityHelper;
import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.ErrorListFactory;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;
import unnamed.ValidationRule;
import unnamed.FeatureFlags;

/**
 * Activity for entering Green PIN generation input.
 * Collects a card number and card expiry, then sends the request to the server.
 */
public class GreenPinGenForm extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    // Form fields
    public EditText toAccountEdit;
    /**
     * Its text is stored in the amount field and sent under greenPinKeys[3].
     */
    public EditText remarksEdit;
    public Spinner fromAccountSpinner;

    // Service helpers
    public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public SubmitTask requestTask;
    public ImageView backButton, homeButton;
    public TextView titleText;

    // Form data
    public String[] fromAccounts;
    /**
     * amount starts as an empty string, and toAccount stays null until submitForm runs.
     */
    public String toAccount, amount = "";
    /**
     * serviceCode is set in submitForm and checked in handleResponse, so a response opens the next
     * screen only when it answers the greenPinKeys[0] request.
     */
    public String serviceCode, fromAccount;
    public ServerResponse response;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_pin_gen_form);

        try {
            // An exception from this point on is caught below and skips the rest of the wiring,
            // which leaves the later view fields null.
            new ActivityHelper().setup(this);

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleText = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            titleText.setText(getResources().getString(R.string.green_pin_ser_ttl));

            fromAccountSpinner =  findViewById(R.id.spinner_from_acc);
            toAccountEdit =  findViewById(R.id.edttxt_to_acc);
            remarksEdit =  findViewById(R.id.edttxt_remarks);
            Button sub_btn = findViewById(R.id.sub_btn);
            sub_btn.setOnClickListener(this);

            // Prepare account list and spinner adapter
            this.fromAccounts = AccountUtils.loadAccounts(this, "From Account");  // Load accounts with label

            ArrayAdapter<String> spinnerArrayAdapter = new AccountSpinnerAdapter(this, this.fromAccounts, 0);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccountSpinner.setAdapter(spinnerArrayAdapter);
            // Makes the whole surrounding row open the spinner's dropdown, not only the spinner
            // itself.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromAccountSpinner.performClick();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //HANDLING ON CLICK
    @Override
    public final void onClick(View v) {
        try {
            // The keyboard is hidden before every action, including the default case that does
            // nothing else.
            AppUtils.hideKeyboard(GreenPinGenForm.this);
            switch (v.getId()) {
                case R.id.sub_btn:
                    submitForm();
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(GreenPinGenForm.this);
                    break;
                case R.id.back_btn:
                    NavigationHelper.goBack(GreenPinGenForm.this);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // DISABLES HARDWARE BACK BUTTON

    @Override
    public final void onBackPressed() {
    }

    /**
     * Reads the inputs, then runs four checks in order. Each FormValidator check lets submission
     * go on only when it returns false, except validateNumeric, which must return true. No request
     * is built or sent until all four pass.
     */
    public final void submitForm() {
        toAccount = FeatureFlags.getText(toAccountEdit);
        int fromAccSpinnerPos = fromAccountSpinner.getSelectedItemPosition();
        amount = FeatureFlags.getText(remarksEdit);

        // Each rule pairs a number with a value and two message strings: 4 for the remarksEdit
        // text and 16 for the toAccountEdit text. validateRows receives the whole list.
        ArrayList<ValidationRule> rules = ErrorListFactory.create();
        rules.add(new ValidationRule(4,
                amount,
                getString(R.string.pls_enter_card_exp), getString(R.string.card_exp_leng_val_eror)));

        rules.add(new ValidationRule(16,
                toAccount,
                getString(R.string.pls_enter_card_no), getString(R.string.card_no_leng_val_eror)));

        // Validate mandatory fields
        if (!FormValidator.checkMandatoryFields(
                new String[]{toAccount, amount},
                new int[]{fromAccSpinnerPos}, this)) {

            // Validate field lengths
            if (!FormValidator.validateRows(rules, this)) {

                // Validate dropdowns
                if (!FormValidator.validateDropdowns(new int[]{fromAccSpinnerPos}, true, this)) {
                    // Only the toAccountEdit text is checked for digits here, not the remarksEdit
                    // text.
                    if(!FormValidator.validateNumeric(GreenPinGenForm.this, toAccount, getString(R.string.pls_enter_valid_card_no))){
                        return;
                    }
                    serviceCode = EncodedStrings.greenPinKeys[0];
                    try {
                        requestParams = RequestFactory.create(this, serviceCode);
                        // Without a network only the no-connection message appears, although
                        // requestParams has already been replaced for this service code.
                        if (AppUtils.isNetworkAvailable(this)) {
                            requestTask = new SubmitTask();
                            // The task is given this activity as its listener before execute,
                            // which is how the result later arrives in handleResponse.
                            requestTask.listener = this;
                            requestTask.context = this;
                            // The account number is looked up from the spinner position rather
                            // than taken from the displayed label. It is kept in fromAccount so
                            // handleResponse can forward it.
                            fromAccount = AccountUtils.getAccountNumber(this, fromAccountSpinner.getSelectedItemPosition());
                            requestParams.put(EncodedStrings.greenPinKeys[1], fromAccount);
                            requestParams.put(EncodedStrings.greenPinKeys[2], toAccount);
                            requestParams.put(EncodedStrings.greenPinKeys[3], amount);
                            // The filled map is encoded into a single string and passed as the
                            // task's only argument.
                            requestTask.execute(new String[]{RequestParams.encode(requestParams)});
                        } else {
                            AppMessageUtils.showNoConnection(GreenPinGenForm.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }


    /**
     * Checks the result in a fixed order. "TIMEDOUT" in any case, or an empty string, gives a
     * timeout message, and a null result throws and ends in the catch as a generic error. A parsed
     * response whose error message and server code are both null or empty is a generic error, and
     * server code "V2244" shows its error message as an alert. The status branch is taken only
     * when the status code is non-empty and the error code is empty.
     */
    @Override
    public final void handleResponse(String result) {
        try {
            if (result.equalsIgnoreCase("TIMEDOUT")) {
                AppMessageUtils.showTimeoutError(GreenPinGenForm.this);
                return;
            } else if (result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(GreenPinGenForm.this);
                return;
            } else {
                response = new ServerResponse(result);
                // If the error message is non-empty but the server code is null, the server code
                // comparison that follows throws, and the catch shows the generic error.
                if (response.getErrorMessage() == null ? "".length() == 0 : response.getErrorMessage().length() == 0) {
                    if (response.getServerCode() == null ? "".length() == 0 : response.getServerCode().length() == 0) {
                        AppMessageUtils.showGenericError(GreenPinGenForm.this);
                        return;
                    }
                }

                if (response.getServerCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showAlert(this, response.getErrorMessage());
                    return;
                }
                //second check:
                if (response.getStatusCode().length() != 0
                        && ((response.getStatusCode().length() == 0) || (response.getErrorCode().length() == 0))) {
                    // Example: status "00" with an empty error code opens the OTP screen. Status
                    // "05" with an empty error code shows getMessage() instead. A non-empty error
                    // code of "98" skips this branch and shows a fatal error.
                    if (response.getStatusCode().equals("00")) {
                        // The next screen opens only when the stored serviceCode is
                        // greenPinKeys[0]. Any other code makes a "00" response return without
                        // visible effect.
                        if (serviceCode.equalsIgnoreCase(EncodedStrings.greenPinKeys[0])) {
                            String fromAcc = fromAccount;
                            String toAcc = toAccount;
                            String amout = amount;
                            String msg = response.getMessage();

                            // The extra keys fromAcc, toAcc, amount and msg must match the ones
                            // GreenPinOtpConf reads. finish then removes this form from the back
                            // stack.
                            Intent intent = new Intent(GreenPinGenForm.this, GreenPinOtpConf.class);
                            intent.putExtra("fromAcc", fromAcc);
                            intent.putExtra("toAcc", toAcc);
                            intent.putExtra("amount", amout);
                            intent.putExtra("msg", msg);
                            startActivity(intent);
                            finish();
                        }
                        return;
                    } else {
                        AppMessageUtils.showError(GreenPinGenForm.this, response.getMessage());
                        return;
                    }
                } else if (response.getErrorCode().equalsIgnoreCase("98")) {
                    AppMessageUtils.showFatalError(this, response.getErrorMessage());
                    return;
                } else {
                    AppMessageUtils.showError(GreenPinGenForm.this, response.getErrorMessage());
                    return;
                }

            }

        } catch (Exception e) {
            AppMessageUtils.showGenericError(GreenPinGenForm.this);
            return;
        }
    }
}
