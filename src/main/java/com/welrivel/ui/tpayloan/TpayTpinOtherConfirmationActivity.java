/*
 * Collects an OTP and, once every digit is entered, sends a loan-payment verification request
 * carrying the OTP, the source account and the loan account. The server reply then leads to a
 * success screen, a dialog or a forced logout. onCreate reads both accounts from the launching
 * Intent and attaches the completion listener. The listener builds the params and starts an
 * AsyncPostTask with this activity as its listener, so the raw reply comes back through
 * onResponse. The listener also sets transactionType, which onResponse reads to choose the
 * follow-up.
 */
package com.welrivel.ui.tpayloan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.openAccount.OpenRDAccountSuccess;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.AsyncPostTask;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;

public class TpayTpinOtherConfirmationActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * A new task is created on each completed OTP entry, and its context and listener are set
     * before execute.
     */
    public AsyncPostTask verificationTask;
    public final RequestFactory requestHelper = new RequestFactory();
    public OtpView otpView;
    public ImageView backButton, homeButton;
    public TextView serviceTitle;
    /**
     * Reassigned from createParams on each OTP completion before the OTP and accounts are put in.
     */
    public RequestParams requestParams = new RequestParams();
    /**
     * srcAccount and loanAccount come from Intent extras and stay null if absent; transactionType
     * and otpValue are set in the OTP listener and read later in onResponse.
     */
    public String srcAccount, loanAccount, transactionType, otpValue;
    /**
     * Parsed form of the last reply handled by onResponse.
     */
    public ServerResponse response;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_tpay_tpin_confirmation);

            initViews();

            try {
                // Each extra is assigned only when present, so a missing one leaves its field
                // null, and that null is what gets put into the request.
                if (getIntent().getStringExtra("srcAccount") != null) {
                    srcAccount = getIntent().getStringExtra("srcAccount");
                }
                if (getIntent().getStringExtra("loanAccount") != null) {
                    loanAccount = getIntent().getStringExtra("loanAccount");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Fires when the OTP view is filled, and all network work for this screen starts here.
            otpView.setOtpCompletionListener(otp -> {
                AppUtils.hideKeyboard(this);
                otpValue = otp;
                // onResponse compares transactionType against this same table entry to decide
                // whether to open the success screen.
                String transactionCode = EncodedStrings.loanTransactionTypes[0];
                try
                {
                    transactionType = transactionCode;
                    // Params are created before the network check, so they are rebuilt even when
                    // the device is offline.
                    requestParams = requestHelper.createParams(this, transactionCode);

                    if ( AppUtils.isNetworkAvailable(this))
                    {
                        verificationTask = new AsyncPostTask();
                        // Both fields must be set before execute so that the reply is delivered to
                        // this activity's onResponse.
                        verificationTask.context = this;
                        verificationTask.listener = this;
                        // The three puts pair key-table indices 3, 1 and 2 with the OTP, the
                        // source account and the loan account.
                        requestParams.put(EncodedStrings.requestKeys[3], otpValue);
                        requestParams.put(EncodedStrings.requestKeys[1], srcAccount);
                        requestParams.put(EncodedStrings.requestKeys[2], loanAccount);
                        // The whole parameter set is serialized to one encoded string, and that
                        // string is what the task posts.
                        verificationTask.execute(RequestParams.toEncodedString(requestParams));
                    }else
                        AppMessageUtils.showNetworkError(this);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            });

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void initViews() {
        try
        {
             // Shared setup runs before any view lookup.
             new ActivityHelper().applyCommonSetup(this);
            otpView = findViewById(R.id.edttxt_otp);
            // Focus goes to the OTP field so that entry can start at once.
            otpView.requestFocus();

            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            serviceTitle = (TextView) findViewById(R.id.service_title);


            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            TextView header = (TextView) findViewById(R.id.conf_header);

            serviceTitle.setText("Other T Bank Loan Payment");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try
        {
            AppUtils.hideKeyboard(this);
            // Only the back and home buttons register this listener; any other id matches no case
            // and does nothing.
            switch (v.getId())
            {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Empty override, so the system back key does nothing; leaving this screen goes through
     * back_btn or home_btn.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onResponse(String response) {
        try {
            String ServerErrorMessage = "";

            // A literal "TIMEDOUT" or an empty reply is shown as a timeout; a null reply throws
            // here and ends in the catch.
            if (response.equalsIgnoreCase("TIMEDOUT")
                    || response.isEmpty() || response.length() == 0)
                AppMessageUtils.showTimeoutError(this);
            else {

                this.response = new ServerResponse(response);
                // A null message is normalized to empty so the length check below cannot throw.
                if (this.response.getErrorMessage() == null)
                    ServerErrorMessage = "";
                else
                    ServerErrorMessage = this.response.getErrorMessage();

                // A reply with neither an error message nor an error code gets the generic server
                // error and is handled no further.
                if (ServerErrorMessage.length() == 0) {
                    String errorCode = this.response.getErrorCode();
                    if ((errorCode == null ? "" : errorCode).length() == 0) {
                        AppMessageUtils.showServerErrorAlt(this);
                        return;
                    }
                }

                // If the message is non-empty but the error code is null, this call throws and the
                // catch shows the generic error. The else-if condition reduces to a non-empty
                // status code with an empty result code.
                if (this.response.getErrorCode().equalsIgnoreCase("V2244"))
                    AppMessageUtils.showUpdateDialog(this, this.response.getErrorMessage());
                else if(this.response.getStatusCode().length()!=0
                        && (this.response.getStatusCode().length()==0 || this.response.getResultCode().length()==0))
                {
                    // Status "00" is success; any other status in this branch shows the reply data
                    // with a retry action.
                    if (this.response.getStatusCode().equals("00"))
                    {


                        // transactionType is always loanTransactionTypes[0], so this runs only if
                        // that code equals transactionTypes[12], ignoring case.
                        if(this.transactionType.equalsIgnoreCase(EncodedStrings.transactionTypes[12]))
                            NavigationHelper.openScreen(this, this.response.getData());

                        if(this.transactionType.equalsIgnoreCase(EncodedStrings.loanTransactionTypes[0]))
                        {
                            // The reply data becomes the success message, and finish removes this
                            // screen so back from the success screen does not return to OTP entry.
                            final String success = this.response.getData();

                        Intent transferSuccess = new Intent(this,
                                OpenRDAccountSuccess.class);
                        transferSuccess.putExtra("msg", success);
                        transferSuccess.putExtra("loan","loan");
                        startActivity(transferSuccess);
                        finish();
                    }
                }
                else {
                        AppMessageUtils.showErrorWithAction(this,
                                this.response.getData(), AppUtils.retryAction);
                   }
                }
                else
                if (this.response.getResultCode().equalsIgnoreCase("98"))
                    AppMessageUtils.forceLogout(this, this.response.getErrorMessage());
                else {
                    // Other failures clear the entered OTP so that a new one can be typed, then
                    // show the server message. Result code "98" instead forces a logout.
                    if (otpView.getText() != null) otpView.getText().clear();
                    AppMessageUtils.showErrorMessage(this, this.response.getErrorMessage());
                 }
            }
        } catch (Exception e) {
            // Any exception while parsing or routing the reply, including a null reply, ends in
            // the generic server error dialog.
            AppMessageUtils.showServerErrorAlt(this);
        }
    }

}
