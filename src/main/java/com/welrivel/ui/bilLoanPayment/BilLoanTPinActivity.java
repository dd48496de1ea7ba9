/*
 * Reads a code typed into an OtpView and submits the loan payment with it. onCreate keeps the
 * fromAcc, toAcc and amount extras. Each completed entry builds RequestParams for action
 * encodedTableZ[3], adds the code, both accounts and the amount, and sends them through
 * SubmitTask. SubmitTask hands the reply to onResponse, which checks the timeout, session, result
 * and sub codes, and on result 00 opens BilLoanSuccessActivity with the server payload as msg.
 */
package com.welrivel.ui.bilLoanPayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

public class BilLoanTPinActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public final RequestFactory requestHelper = new RequestFactory();

    public ImageView backButton, homeButton;
    public TextView serviceTitle;
    public ServerResponse response;

    public String fromAccount, toAccount, amount;

    public SubmitTask transactionTask;

    public OtpView otpView;
    /**
     * action is set whenever a request is built; onResponse treats a 00 reply as the payment
     * result only while action is still encodedTableZ[3].
     */
    public String otpValue, action;

    public RequestParams requestParams = new RequestParams();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bil_loan_t_pin);
        try {
            new ActivityHelper().configure(this);
            otpView = (OtpView) findViewById(R.id.edttxt_otp);
            otpView.requestFocus();


            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);

            serviceTitle = (TextView) findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            serviceTitle.setText(getResources().getString(R.string.bil_loan));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The three values are stored only when all four extras, including msg, are present;
        // otherwise they stay null and are still put into the request when the code is completed.
        try {
            if (getIntent().getStringExtra("fromAcc")
                    != null) {
                if (getIntent().getStringExtra("toAcc") != null) {
                    if (getIntent().getStringExtra("amount") != null) {
                        if (getIntent().getStringExtra("msg") != null) {
                            fromAccount = getIntent().getStringExtra("fromAcc");
                            toAccount = getIntent().getStringExtra("toAcc");
                            amount = getIntent().getStringExtra("amount");
                            String loanType = getIntent().getStringExtra("loanType");
                            String msg = getIntent().getStringExtra("msg");

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each completed entry sends a new request, including one typed after onResponse clears
        // the field on an error.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                otpValue = otp;

                try {
                    action = EncodedStrings.encodedTableZ[3];
                    requestParams = requestHelper.create(BilLoanTPinActivity.this, action);

                    // Without a network nothing is sent and the no-network message shows; the
                    // typed code stays in the field.
                    if (AppUtils.isNetworkAvailable(BilLoanTPinActivity.this)) {
                        transactionTask = new SubmitTask();
                        transactionTask.context = BilLoanTPinActivity.this;
                        transactionTask.listener = BilLoanTPinActivity.this;
                        requestParams.put(EncodedStrings.encodedTableZ[4], otpValue);
                        requestParams.put(EncodedStrings.encodedTableZ[1], fromAccount);
                        requestParams.put(EncodedStrings.encodedTableZ[2], toAccount);
                        requestParams.put(EncodedStrings.encodedTableZ[5], amount);

                        // SubmitTask gets the serialized params and, through the listener set
                        // above, passes its reply to onResponse.
                        transactionTask.execute(RequestParams.serialize(requestParams));
                    } else {
                        AppMessageUtils.showNoNetwork(BilLoanTPinActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


    }

    @Override
    public final void onBackPressed() {

    }


    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.back_btn: {
                    NavigationHelper.navigateBack(this);
                    break;
                }
                case R.id.home_btn: {
                    NavigationHelper.navigateHome(this);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A TIMEDOUT or empty reply shows the timeout message. Otherwise the reply must carry a
     * non-empty error message or error code, or a generic error ends handling. A null reply throws
     * and lands in the generic-error catch.
     */
    @Override
    public final void onResponse(String serverResponse) {

        try {
            if (serverResponse.equalsIgnoreCase("TIMEDOUT") || serverResponse.isEmpty() || serverResponse.length() == 0) {
                AppMessageUtils.showTimeout(this);
            } else {
                response = new ServerResponse(serverResponse);
                String errorMessage = response.getErrorMessage();
                if (errorMessage == null)
                    errorMessage = "";
                if (errorMessage.length() == 0) {
                    errorMessage = response.getErrorCode();
                    if (errorMessage == null)
                        errorMessage = "";
                    if (errorMessage.length() == 0) {
                        AppMessageUtils.showGenericError(this);
                        return;
                    }
                }

                // Error code V2244 is checked before the result code and shows the session error
                // with the server's message.
                if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showSessionError(this, response.getErrorMessage());
                } else if (response.getResultCode().length() != 0 && (response.getResultCode().length() == 0 || response.getSubCode().length() == 0)) {
                    if (response.getResultCode().equals("00")) {
                        if (action.equalsIgnoreCase(EncodedStrings.encodedTableZ[3])) {
                            transactionSuccessScreen(fromAccount, toAccount, amount, response.getPayload());
                        }
                    } else {
                        AppMessageUtils.showErrorWithAction(this, response.getPayload(), AppUtils.dialogTarget);

                    }
                } else {

                    if (response.getSubCode().equalsIgnoreCase("98")) {
                        AppMessageUtils.showFatalError(this, response.getErrorMessage());
                    } else {

                        // Clearing the field lets the user type the code again, which fires the
                        // completion listener and sends a new request.
                        if (otpView.getText() != null) {
                            otpView.getText().clear();
                        }

                        AppMessageUtils.showError(this, response.getErrorMessage());
                    }
                }

            }
        } catch (Exception e) {
            AppMessageUtils.showGenericError(this);
        }
    }

    /**
     * Passes the values under the four keys BilLoanSuccessActivity checks, which needs all four
     * non-null to show details, and finishes so this screen leaves the back stack.
     */
    private void transactionSuccessScreen(String fromAcc, String toAcc, String transferredAmount, String all) {
        Intent intent = new Intent(this, BilLoanSuccessActivity.class);
        intent.putExtra("fromAcc", fromAcc);
        intent.putExtra("toAcc", toAcc);
        intent.putExtra("amount", transferredAmount);
        intent.putExtra("msg", all);
        startActivity(intent);
        finish();
    }

}
