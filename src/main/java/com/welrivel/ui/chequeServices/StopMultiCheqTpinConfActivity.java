/*
 * Collects a one-time code for a multiple-cheque stop and submits it with the account and cheque
 * range passed in the starting Intent. onCreate binds the views, copies the four Intent extras
 * into fields, and installs an OTP completion listener. Once the OtpView reports a completed code,
 * that listener builds a request tagged with EncodedStrings.KEYS[1], adds the code and the four
 * values, and sends it through SubmitTask. handleResponse then reports success or failure through
 * AppMessageUtils. On generic errors it also clears the entered code, so the user can type it
 * again.
 */
package com.welrivel.ui.chequeServices;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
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
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

/**
 * Handles its own button clicks and server replies, which share the request state below.
 */
public class StopMultiCheqTpinConfActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public String otp;
    public OtpView otpView;
    public ImageView backButton, homeButton;
    public TextView titleText;

    /**
     * Kept as a field; a new task is created for each completed code that is sent.
     */
    public SubmitTask requestTask;
    public final RequestFactory requestBuilder = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public ServerResponse response;
    /**
     * Set to KEYS[1] before each send; handleResponse shows success only while it still matches.
     */
    public String pendingOption;

    /**
     * Filled by readIntentExtras only when all four extras are present; otherwise they stay null.
     */
    public String fromAccount, toAccount, fromCheque, toCheque;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_multi_cheq_tpin_conf);

        try {

            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setup(this);

            // initViews runs first so otpView exists when the listener is attached below, and
            // readIntentExtras must run before a code is completed, because the listener reads its
            // fields.
            initViews();
            readIntentExtras();



            // Runs when the OtpView reports a completed code; each completion builds and sends a
            // fresh request.
            otpView.setOtpCompletionListener(otp -> {

                AppUtils.hideKeyboard(StopMultiCheqTpinConfActivity.this);

                StringDecryptor.decode(-63888817098264L);
                // The lambda parameter shadows the field of the same name, so the field is written
                // through the qualified this.
                StopMultiCheqTpinConfActivity.this.otp = otp;
                String serviceCode;
                serviceCode = EncodedStrings.KEYS[1];
                try {
                    String tpinString = serviceCode;
                    // Set before the network check, so it holds KEYS[1] even when nothing is sent.
                    pendingOption = tpinString;

                    requestParams = requestBuilder.createRequest(StopMultiCheqTpinConfActivity.this, tpinString);

                    if (AppUtils.isNetworkAvailable(StopMultiCheqTpinConfActivity.this)) {
                        requestTask = new SubmitTask();
                        requestTask.context = StopMultiCheqTpinConfActivity.this;
                        requestTask.listener = StopMultiCheqTpinConfActivity.this;

                        // These entries are added only on the network path, after createRequest
                        // returns: KEYS[6] carries the entered code, and KEYS[2] to KEYS[5] carry
                        // the two accounts and the first and last cheque numbers.
                        requestParams.put(EncodedStrings.KEYS[6], (StopMultiCheqTpinConfActivity.this.otp));
                        requestParams.put(EncodedStrings.KEYS[2], fromAccount);
                        requestParams.put(EncodedStrings.KEYS[3], toAccount);
                        requestParams.put(EncodedStrings.KEYS[4], fromCheque);
                        requestParams.put(EncodedStrings.KEYS[5], toCheque);

                        String requestBody = requestParams.serialize(requestParams);
                        requestTask.execute(new String[]{requestBody});

                    } else {
                        AppMessageUtils.showNoInternet(StopMultiCheqTpinConfActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {


    }


    /**
     * Hides the keyboard before navigating, so it does not stay open over the next screen.
     */
    @Override
    public final void onClick(View v) {

        try {

            AppUtils.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void handleResponse(String responseJson) {
        try {
            // An empty reply, or one equal to the decoded sentinel, gets the invalid-response
            // dialog.
            if (!responseJson.equalsIgnoreCase(StringDecryptor.decode(-64279659122200L)) && !responseJson.isEmpty() && responseJson.length() != 0) {

                String message;

                response = new ServerResponse(responseJson); // Parsing JSON Response
                message = response.getMessage();
                if (message == null) {
                    message = "";
                }
                if (message.length() == 0) {

                    message = response.getStatus();
                    if (message == null)
                        message = "";

                    if (message.length() == 0) {
                        AppMessageUtils.showTransactionError(this);
                        return;
                    }
                }
                if (response.getStatus().equalsIgnoreCase(StringDecryptor.decode(-64318313827864L))) {
                    AppMessageUtils.showStatusMessage(this, response.getMessage());

                } else if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || response.getErrorCode().length() == 0)) {

                    // Only reached with a non-empty response code and an empty error code. A
                    // matching code shows success only if pendingOption is still KEYS[1];
                    // otherwise nothing is shown.
                    if (response.getResponseCode().equals(StringDecryptor.decode(-64356968533528L))) {

                        String serviceCode = EncodedStrings.KEYS[1];
                        if (pendingOption.equalsIgnoreCase(serviceCode)) {
                            AppMessageUtils.showSuccess(this, response.getResponseMessage(), AppUtils.successAction);

                        }
                    } else {
                        // Any other response code counts as a failure and is shown with the
                        // response message and the failure action from AppUtils.
                        AppMessageUtils.showFailure(this, response.getResponseMessage(), AppUtils.failureAction);
                    }
                } else {

                    if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decode(-64344083631640L))) {
                        AppMessageUtils.showAlert(this, response.getMessage());

                    } else {
                        // Only the generic-message path wipes the typed code, so the user can
                        // enter it again; the getText result is checked for null before clear is
                        // called.
                        if (otpView.getText() != null)
                            otpView.getText().clear();
                        AppMessageUtils.showMessage(this, response.getMessage());
                    }
                }
            } else {
                AppMessageUtils.showInvalidResponse(this);
            }
        } catch (Exception e) {
            AppMessageUtils.showTransactionError(this);
        }
    }

    /**
     * Copies the values only when all four extras are non-null; if any one is missing, none are
     * copied and the fields keep their previous values.
     */
    public final void readIntentExtras() {
        try {
            if (getIntent().getStringExtra(StringDecryptor.decode(-63961831542296L)) != null && getIntent().getStringExtra(StringDecryptor.decode(-63996191280664L)) != null && getIntent().getStringExtra(StringDecryptor.decode(-64047730888216L)) != null && getIntent().getStringExtra(StringDecryptor.decode(-64090680561176L)) != null) {

                fromAccount = getIntent().getStringExtra(StringDecryptor.decode(-64120745332248L));
                toAccount = getIntent().getStringExtra(StringDecryptor.decode(-64155105070616L));
                fromCheque = getIntent().getStringExtra(StringDecryptor.decode(-64206644678168L));
                toCheque = getIntent().getStringExtra(StringDecryptor.decode(-64249594351128L));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * requestFocus puts the cursor in the code field when the screen opens; a failure while
     * binding is only logged.
     */
    public final void initViews() {

        try {

            otpView = findViewById(R.id.edttxt_otp);
            otpView.requestFocus();
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);

            titleText = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            titleText.setText(getResources().getString(R.string.chq_bk_stop));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
