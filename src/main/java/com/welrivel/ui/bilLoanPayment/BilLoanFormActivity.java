/*
 * Collects a source account and a loan account number for a loan payment, sends them to the server
 * and opens the loan confirmation screen on success. onCreate fills the account spinner from
 * AccountUtils, and the submit button runs validateAndSubmit, which checks the inputs and calls
 * startLoanRequest. That method records the action name, builds RequestParams through
 * RequestFactory and posts them with AsyncPostTask, which reports back to handleResponse as the
 * ResponseCallback. handleResponse compares against the stored action name before starting
 * BillLoanConfActivity, so startLoanRequest must have run before a reply arrives.
 */
package com.welrivel.ui.bilLoanPayment;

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

import unnamed.ActivityHelper;
import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.AsyncPostTask;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.FromAccountClickListener;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseCallback;
import unnamed.ServerResponse;

public class BilLoanFormActivity extends AppCompatActivity implements ResponseCallback, View.OnClickListener 
{
    //region members
    public final RequestFactory loanRequestHelper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    /**
     * selectedFromAccount and loanNumber are captured when the request is built and later passed
     * to the confirmation screen; actionName tells handleResponse which request the reply belongs
     * to.
     */
    public String selectedFromAccount, actionName, loanNumber = "";
    public String[] fromAccountNames;
    public ServerResponse response;
    public ImageView backButton, homeButton;
    public Spinner fromAccountSpinner;
    public EditText loanAccountInput;
    public Button submitButton;
    //endregion

    //region onResponseReceived

    @Override
    public final void handleResponse(final String response) {
        try {
            // A TIMEDOUT reply or an empty string falls through to the timeout message at the end,
            // while a null reply throws and ends in the generic error.
            if (!response.equalsIgnoreCase("TIMEDOUT") && !response.isEmpty() && response.length() != 0) {
                this.response = new ServerResponse(response);

                String responseMessage = this.response.getResponseMessage();
                // The reply is rejected as a generic error only when both the message and the code
                // are empty; an empty message with a code still goes on.
                if ((responseMessage == null ? "" : responseMessage).length() == 0) {
                    String responseCode = this.response.getResponseCode();
                    if ((responseCode == null ? "" : responseCode).length() == 0) {
                        AppMessageUtils.showGenericError(BilLoanFormActivity.this);
                        return;
                    }
                }

                // Response code V2244 is only shown through showCodeMessage, with no further
                // handling.
                if (this.response.getResponseCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showCodeMessage(this, this.response.getResponseMessage());
                }
                else if (this.response.getStatusCode().length() != 0
                        && (this.response.getStatusCode().length() == 0 || this.response.getReasonCode().length() == 0)) {
                    // This branch runs when a status code is present and the reason code is empty;
                    // its response data must then be non-empty, or a generic error is shown.
                    if (this.response.getResponseData().length() == 0) {
                        AppMessageUtils.showGenericError(this);
                        return;
                    }
                    String statCode = this.response.getStatusCode();
                    // Status 00 moves on only if the stored action is the first entry of
                    // encodedTableZ, the one validateAndSubmit sends. Any other status shows the
                    // response data as a message.
                    if (statCode.equals("00"))
                    {
                        if (this.actionName.equalsIgnoreCase(EncodedStrings.encodedTableZ[0]))
                        {
                            String fromAcc = selectedFromAccount, loanAcc = loanNumber, msg = this.response.getResponseData();
                            Intent intent = new Intent(this, BillLoanConfActivity.class);
                            intent.putExtra("fromAcc", fromAcc);
                            intent.putExtra("loanAcc", loanAcc);
                            intent.putExtra("msg", msg);
                            startActivity(intent);
                            finish();
                        }
                    }
                    else
                    {
                        AppMessageUtils.showMessage(BilLoanFormActivity.this, this.response.getResponseData());
                    }
                }
                else {
                    // With a reason code present, reason 98 goes to showReasonMessage and any
                    // other value to showMessage, both with the response message.
                    String reasonCode = this.response.getReasonCode();

                    if (reasonCode.equalsIgnoreCase("98")) {
                        AppMessageUtils.showReasonMessage(BilLoanFormActivity.this, this.response.getResponseMessage());
                    } else {
                        AppMessageUtils.showMessage(BilLoanFormActivity.this, this.response.getResponseMessage());
                    }
                }
                return;
            }
            AppMessageUtils.showTimeoutMessage(BilLoanFormActivity.this);
        } catch (Exception ex){
            // Any exception while reading the reply, such as a null field, ends in the generic
            // error.
            AppMessageUtils.showGenericError(BilLoanFormActivity.this);
        }
    }

    //endregion

    //region onClick

    @Override
    public final void onClick(View view)
    {
        try
        {
            switch (view.getId())
            {
                case R.id.back_btn:
                    NavigationHelper.navigateBack(BilLoanFormActivity.this);
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(BilLoanFormActivity.this);
                    break;

                case R.id.sub_btn:
                    validateAndSubmit();
                    break;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //endregion

    //region Private methods
    public final void validateAndSubmit() {
        try {
            // Trimmed before validation, so surrounding spaces do not count toward the length
            // check.
            loanNumber = loanAccountInput.getText().toString().trim();
            int fromAccountIndex = fromAccountSpinner.getSelectedItemPosition();
            if(!(FormValidator.hasEmptyFields(this, new String[]{loanNumber}) || FormValidator.hasUnselectedItems(new int[]{fromAccountIndex}, true, this)))
            {
                String loanNumLen = getString(R.string.pls_enter_valid_loanno);

                if (FormValidator.isValidInput(this, loanNumber, loanNumLen)) {
                    // Numbers shorter than 17 characters get a toast and are not sent: 16
                    // characters fail, while 17 or more go on to the request.
                    if (loanNumber.length() < 17) AppUtils.showToast(this, getString(R.string.pls_enter_valid_loanno));
                    else startLoanRequest(EncodedStrings.encodedTableZ[0]);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public final void startLoanRequest(String action)
    {
        try
        {
            actionName = action;
            // The field is replaced by the object buildRequest returns for this action, and the
            // two account keys are then added to it.
            requestParams = loanRequestHelper.buildRequest(BilLoanFormActivity.this, action);

            int fromAcc = fromAccountSpinner.getSelectedItemPosition();

            // The spinner position is turned into an account number by AccountUtils and stored for
            // the confirmation screen.
            selectedFromAccount = AccountUtils.getAccountNumber(BilLoanFormActivity.this, fromAcc);
            requestParams.put(EncodedStrings.encodedTableZ[1], selectedFromAccount);
            requestParams.put(EncodedStrings.encodedTableZ[2], loanNumber);

            // Without a network no request is sent, but actionName, selectedFromAccount and
            // requestParams have already been updated.
            if(AppUtils.isNetworkAvailable(BilLoanFormActivity.this))
            {
                AsyncPostTask postTask = new AsyncPostTask();
                // The context and callback fields are set before execute, and the callback is this
                // activity, so the reply reaches handleResponse.
                postTask.context = BilLoanFormActivity.this;
                postTask.callback = BilLoanFormActivity.this;
                postTask.execute(RequestParams.serialize(requestParams));
            }
            else
            {
                AppMessageUtils.showNoNetworkMessage(BilLoanFormActivity.this);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //endregion

    @Override
    public final void onBackPressed()
    {
        //do nothing
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bil_loan_form);

        try
        {
            new ActivityHelper().init(this);

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);

            TextView serviceTitle = findViewById(R.id.service_title);
            serviceTitle.setText(getResources().getString(R.string.bil_loan));

            fromAccountSpinner = findViewById(R.id.spinner_from_acc);
            loanAccountInput = findViewById(R.id.edttxt_loan_acc);
            submitButton = findViewById(R.id.sub_btn);
            // The spinner lists what AccountUtils returns for the From Account label; its
            // positions are what startLoanRequest converts back to account numbers.
            fromAccountNames = AccountUtils.getAccountList(this, "From Account");

            ArrayAdapter<String> spinnerAdapter = new AccountSpinnerAdapter(this, fromAccountNames, 0);

            spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccountSpinner.setAdapter(spinnerAdapter);

            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new FromAccountClickListener(this));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // The listeners are attached outside the try block, so they depend on the lookups above
        // having completed.
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }
}
