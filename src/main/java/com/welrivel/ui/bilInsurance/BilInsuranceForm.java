/*
 * Collects a source account from a spinner and a value from the to-account field, validates them
 * and sends a request to the server. submitForm runs the checks and builds parameters for the
 * first entry of EncodedStrings.requestCodes. It adds the selected account number and the entered
 * value, then starts a SubmitTask whose result comes back through handleResponse. On status "00"
 * the reply data and the entered value are passed as "msg" and "toAcc" to BilConfDetailsActivity,
 * which needs both to fill its table. The device back key is ignored.
 */
package com.welrivel.ui.bilInsurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.ui.RicblMainListActivity;

import java.util.ArrayList;

import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.ErrorListFactory;
import unnamed.FormValidator;
import unnamed.InputUtils;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class BilInsuranceForm extends AppCompatActivity implements View.OnClickListener, ResponseListener{

    /**
     * Set by submitForm and read in handleResponse, so the value forwarded on success is the one
     * that was submitted.
     */
    public String toAccount;
    public SubmitTask task;
    public String[] accountNames;
    /**
     * Set just before the request; handleResponse only opens the confirmation screen when it
     * equals the first request code.
     */
    public String serviceCode;

    public ImageView backButton, homeButton;
    public TextView titleView;

    public final RequestFactory helper = new RequestFactory();
    public RequestParams params = new RequestParams();
    public Spinner fromAccountSpinner;
    public EditText toAccountInput;
    public ServerResponse response;

    public BilInsuranceForm() {
    }

    /**
     * Empty so the system back key does nothing; back_btn is the way out, to
     * RicblMainListActivity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bil_insurance_form);
        try {
            new ActivityHelper().setup(this);

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleView = findViewById(R.id.service_title);


            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            titleView.setText(getResources().getString(R.string.bil_ttl));
            findViewById(R.id.pick_contact_image).setOnClickListener(this);
            fromAccountSpinner = findViewById(R.id.spinner_from_acc);
            toAccountInput = findViewById(R.id.edttxt_to_acc);
           EditText amountInput = findViewById(R.id.edttxt_amount);
            Button submitButton = findViewById(R.id.sub_btn);
            submitButton.setOnClickListener(this);
            // The spinner shows names from AccountUtils, and submitForm maps the selected position
            // back to a number with AccountUtils.getAccountNumber, so both rely on the same
            // ordering.
            accountNames = AccountUtils.getAccountNames(this, "From Account");
            AccountSpinnerAdapter adapter = new AccountSpinnerAdapter(BilInsuranceForm.this, accountNames, 0);
            adapter.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccountSpinner.setAdapter(adapter);
            // Clicks on the surrounding layout are forwarded to the spinner, so tapping anywhere
            // in it opens the dropdown.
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

    @Override
    public void onClick(View view) {
        try {
            AppUtils.hideSoftKeyboard(this);
            switch (view.getId()) {
                case R.id.back_btn:
                    startActivity(new Intent(BilInsuranceForm.this, RicblMainListActivity.class));
                    finish();
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.sub_btn:
                    submitForm();
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void submitForm() {
        String toAccount = InputUtils.getText(this.toAccountInput);
        this.toAccount = toAccount;
        int fromAccountPos = this.fromAccountSpinner.getSelectedItemPosition();
        ArrayList<ValidationRule> validationRules = ErrorListFactory.create();
        validationRules.add(new ValidationRule(0, this.toAccount, getString(R.string.pls_enter_ricbl_policyo), ""));
        // Each FormValidator check returns true to stop submission, so no request is built until
        // the mandatory fields, the row rules and the dropdown selection all pass.
        if (FormValidator.checkMandatoryFields(new String[]{this.toAccount}, new int[]{fromAccountPos}, this)) {
            return;
        }
        if (FormValidator.validateRows(validationRules, this) || FormValidator.validateDropdowns(new int[]{fromAccountPos}, true, this)) {
            return;
        }
        // serviceCode is set before the parameters are generated, so handleResponse can match the
        // reply to this request.
        this.serviceCode = EncodedStrings.requestCodes[0];
        try {
            this.params = this.helper.generateRequestParams(this, this.serviceCode);
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask submitTask = new SubmitTask();
                this.task = submitTask;
                submitTask.context = this;
                submitTask.listener = this;
                // The account number is looked up from the spinner's current position at send
                // time.
                String fromAccount = AccountUtils.getAccountNumber(this, this.fromAccountSpinner.getSelectedItemPosition());
                String[] requestCodes = EncodedStrings.requestCodes;
                this.params.put(requestCodes[1], fromAccount);
                this.params.put(requestCodes[2], this.toAccount);
                // The encoded params go to the task, which reports back to handleResponse through
                // the listener set above.
                this.task.execute(RequestParams.encode(this.params));
                return;
            }
            // Reached only when there is no network; no task is created.
            AppMessageUtils.showNetworkError(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void handleResponse(String result) {
        try {
            // A reply equal to "TIMEDOUT" in any letter case, or an empty one, shows the timeout
            // message.
            if (!result.equalsIgnoreCase("TIMEDOUT") && !result.isEmpty() && result.length() != 0) {
                this.response = new ServerResponse(result);
                String responseMessage = this.response.getMessage() == null ? "" : this.response.getMessage();
                boolean noMessage = responseMessage.length() == 0;
                String errorCode = this.response.getErrorCode();
                // Unlike BILTpin, a reply with neither message nor error code, and any exception
                // below, show the validation error rather than a server error.
                if (noMessage && (errorCode != null ? errorCode : "").length() == 0) {
                    AppMessageUtils.showValidationError(this);
                    return;
                }
                if (this.response.getErrorCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showUpdateDialog(this, this.response.getMessage());
                    return;
                }
                // Error branch when the status is empty or when both status and response code are
                // set; status "00" with an empty response code passes on to the success check.
                if (this.response.getStatusCode().length() == 0 || (this.response.getStatusCode().length() != 0 && this.response.getResponseCode().length() != 0)) {
                    // Response code "98" forces a logout with the server message instead of a
                    // plain error.
                    if (this.response.getResponseCode().equalsIgnoreCase("98")) {
                        AppMessageUtils.forceLogout(this, this.response.getMessage());
                        return;
                    }
                    AppMessageUtils.showErrorMessage(this, this.response.getMessage());
                    return;
                }
                if (this.response.getStatusCode().equals("00")) {
                    if (serviceCode.equalsIgnoreCase(EncodedStrings.requestCodes[0])) {
                        String toAcc = toAccount;

                        String msg_ = response.getData();

                        Intent intent = new Intent(this, BilConfDetailsActivity.class);
                        intent.putExtra("toAcc", toAcc);
                        intent.putExtra("msg", msg_);
                        startActivity(intent);
                        finish();

                    }
                    return;
                }
                // Any other non-empty status shows the reply's data, not its message, as the error
                // text.
                AppMessageUtils.showErrorMessage(this, this.response.getData());
            } else {
                AppMessageUtils.showTimeoutError(this);
            }
        } catch (Exception e) {
            AppMessageUtils.showValidationError(this);
        }
    }

}
