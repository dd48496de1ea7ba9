/*
 * Takes a code typed into an OtpView, submits it to the server and routes the reply. When the view
 * reports a completed entry, the listener stores the code, sets serviceCode and builds fresh
 * request parameters. It then adds the code and starts a SubmitTask with this activity as
 * listener, and the task's result arrives in handleResponse. That method checks for empty or
 * timed-out replies, an update-required error code, a forced-logout response code and other
 * errors. On status "00" it opens BilSuccessActivity with the reply's data.
 */
package com.welrivel.ui.bilInsurance;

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

public class BILTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener{

    public SubmitTask task;

    public String serviceCode;

    public ImageView backButton, homeButton;
    public TextView titleView;
    public final RequestFactory helper = new RequestFactory();
    public RequestParams params = new RequestParams();

    public ServerResponse response;

    public OtpView Otp_view;

    public String otp;

    public BILTpin() {
    }

    /**
     * Left empty so the system back key does nothing on this screen; only back_btn and home_btn
     * leave it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biltpin);
        // Exceptions during view setup are printed and not rethrown; the completion listener is
        // attached after this block.
        try {
            new ActivityHelper().setup(this);
            Otp_view = findViewById(R.id.edttxt_otp);
            Otp_view.requestFocus();

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleView = findViewById(R.id.service_title);


            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            TextView confHeader = findViewById(R.id.conf_header);
            titleView.setText(getResources().getString(R.string.bil_ttl));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Otp_view.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                AppUtils.hideSoftKeyboard(BILTpin.this);

                BILTpin.this.otp = otp;
                // Kept in a field because handleResponse compares it to decide whether a status
                // "00" reply opens the success screen.
                serviceCode = EncodedStrings.requestCodes[3];

                try {
                    // params is reassigned from generateRequestParams on every completed entry
                    // before the code is added to it.
                    params = helper.generateRequestParams(BILTpin.this, serviceCode);

                    // Without a connection, no task is created and only the network error is
                    // shown.
                    if (AppUtils.isNetworkAvailable(BILTpin.this)) {
                        task = new SubmitTask();
                        task.context = BILTpin.this;
                        task.listener = BILTpin.this;
                        params.put(EncodedStrings.requestCodes[4], BILTpin.this.otp);
                        // The task holds this activity as listener and delivers its result string
                        // to handleResponse.
                        task.execute(RequestParams.encode(params));
                    } else {
                        AppMessageUtils.showNetworkError(BILTpin.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void handleResponse(String result) {
        try {
            // A reply equal to "TIMEDOUT" in any letter case, or an empty one, goes to the timeout
            // message; a null result throws and ends in the catch below.
            if (!result.equalsIgnoreCase("TIMEDOUT") && !result.isEmpty() && result.length() != 0) {
                this.response = new ServerResponse(result);
                String responseMessage = this.response.getMessage() == null ? "" : this.response.getMessage();
                boolean noMessage = responseMessage.length() == 0;
                String errorCode = this.response.getErrorCode();
                // A reply with neither a message nor an error code is treated as a server error
                // before any status is read.
                if (noMessage && (errorCode != null ? errorCode : "").length() == 0) {
                    AppMessageUtils.showServerErrorAlt(this);
                    return;
                }
                if (this.response.getErrorCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showUpdateDialog(this, this.response.getMessage());
                    return;
                }
                // The error branch is taken when the status code is empty or when both status and
                // response code are present. For example, status "00" with response code "" goes
                // on to the success check, while status "00" with response code "05" shows the
                // message here.
                if (this.response.getStatusCode().length() == 0 || (this.response.getStatusCode().length() != 0 && this.response.getResponseCode().length() != 0)) {
                    if (this.response.getResponseCode().equalsIgnoreCase("98")) {
                        AppMessageUtils.forceLogout(this, this.response.getMessage());
                        return;
                    }
                    // The entered code is cleared before the error is shown, so the field is empty
                    // for another attempt.
                    if (this.Otp_view.getText() != null) {
                        this.Otp_view.getText().clear();
                    }
                    AppMessageUtils.showErrorMessage(this, this.response.getMessage());
                    return;
                }
                if (this.response.getStatusCode().equals("00")) {
                    if (serviceCode.equalsIgnoreCase(EncodedStrings.requestCodes[3])) {

                        String msg_ = response.getData();

                        Intent intent = new Intent(BILTpin.this, BilSuccessActivity.class);
                        intent.putExtra("msg", msg_);
                        startActivity(intent);
                        finish();

                    }
                    return;
                }
                // Reached when the status is non-empty and not "00" and the response code is
                // empty; the reply's data is shown with AppUtils.errorAction attached.
                AppMessageUtils.showErrorWithAction(this, this.response.getData(), AppUtils.errorAction);
            } else {
                AppMessageUtils.showTimeoutError(this);
            }
        } catch (Exception e) {
            // Any exception while parsing or routing the reply ends in the same generic server
            // error.
            AppMessageUtils.showServerErrorAlt(this);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            AppUtils.hideSoftKeyboard(this);
            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    return;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
