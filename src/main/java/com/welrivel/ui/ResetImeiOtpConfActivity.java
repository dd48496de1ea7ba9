/*
 * Confirms device registration with an OTP. Completing the OTP entry sends a request carrying the
 * code, while the home button sends a request with a separate code instead of navigating straight
 * away. sendOtpRequest records the request code in action before sending, and handleResponse
 * checks action so that only a successful OTP request clears the stored flag and shows the success
 * dialog. A failed reply clears the OTP field so the user can type it again.
 */
package com.welrivel.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;

import unnamed.EncodedStrings;
import unnamed.PrefKeys;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.SubmitTask;

public class ResetImeiOtpConfActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public final RequestFactory requestFactory = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public ServerResponse response;
    public OtpView edTxt_otp;
    /**
     * Null until the OTP is completed, so a home-button request sent first carries a null OTP.
     */
    public String otp;
    public TextView headerText;
    /**
     * Request code of the last request; handleResponse uses it to tell the OTP request from the
     * home request.
     */
    public String action;
    public SubmitTask apiTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reset_imei_otp_conf);
        try {
            this.initViews();

            // The header is replaced only when the intent carries this extra.
            if (this.getIntent().getStringExtra(StringDecryptor.decode(-122171523304984L)) != null) {
                String extra = this.getIntent().getStringExtra(StringDecryptor.decode(-122188703174168L));
                headerText.setText(extra);
            }
            // Completing the OTP drives the submission; the screen has no submit button.
            this.edTxt_otp.setOtpCompletionListener(this::onOtpCompleted);
            String sessionValue = AppUtils.sessionValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initViews() {
        edTxt_otp = findViewById(R.id.edttxt_otp);
        edTxt_otp.requestFocus();
        headerText = findViewById(R.id.conf_header);

        ImageView imgView = findViewById(R.id.home_btn);
        TextView txt = findViewById(R.id.service_title);

        // Only the home image is wired to onClick here.
        imgView.setOnClickListener(this);

        txt.setText(getResources().getString(R.string.device_reg));
    }

    private void onOtpCompleted(String otpValue) {
        AppUtils.hideKeyboard(ResetImeiOtpConfActivity.this);
        StringDecryptor.decode(-122098508860952L);
        // Stored before sending, because sendOtpRequest reads the field rather than taking the
        // value as an argument.
        this.otp = otpValue;
        sendOtpRequest(EncodedStrings.deviceRegFields[3]);
    }

    @Override
    public final void onClick(View v) {
        try {
            AppUtils.hideKeyboard(this);

            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.backToDeviceRegistration(this);
                    break;

                case R.id.home_btn:
                    // A successful reply to this request shows nothing, since handleResponse acts
                    // on success only for the OTP request code.
                    sendOtpRequest(EncodedStrings.deviceRegHomeCode);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendOtpRequest(String option) {
        try {
            // Set before the request is built so it matches the reply that follows.
            this.action = option;
            requestParams = requestFactory.createRequest(this, option);

            if (AppUtils.isNetworkAvailable(this)) {
                apiTask = new SubmitTask();
                apiTask.context = this;
                apiTask.listener = this;
                // The OTP is added whatever the option, including the home request.
                requestParams.put(EncodedStrings.deviceRegFields[4], otp);
                apiTask.execute(RequestParams.serialize(requestParams));

            } else
                AppMessageUtils.showNetworkError(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void handleResponse(String data) {
        try {
            // A null reply throws here and is reported as a server error by the catch block.
            if (data.equalsIgnoreCase(StringDecryptor.decode(-122205883043352L)) || 0 == data.length()) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            final Context ctx = this;
            response = new ServerResponse(data);

            if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0
                    && (response.getErrorCode() == null ? "" : response.getErrorCode()).length() == 0) {
                AppMessageUtils.showServerError(ctx);
                return;
            }

            if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decode(-122244537749016L)))
                AppMessageUtils.showUpdateDialog(ctx, response.getMessage());

            else if (response.getResponseCode().length() != 0 && (0 == response.getResponseCode().length() || 0 == response.getStatusCode().length())) {
                // Reached only with a non-empty response code and an empty status code; the inner
                // empty-response-code test cannot hold once the outer one does.
                if (response.getResponseCode().equals(StringDecryptor.decode(-122283192454680L))) {
                    if (action.equalsIgnoreCase(EncodedStrings.deviceRegFields[3])) {
                        // The flag is saved as false before the success dialog is shown.
                        PrefKeys.saveFlag(this, false);
                        AppMessageUtils.showSuccessDialog(ctx, response.getResponseMessage(), AppUtils.deviceRegSuccessAction);
                    }
                } else {
                    // Clearing the field lets the user enter the OTP again, which fires the
                    // completion listener and sends a new request.
                    if (edTxt_otp.getText() != null)
                        edTxt_otp.getText().clear(); // clear entered otp
                    AppMessageUtils.showErrorMessage(this, response.getResponseMessage());
                }
            } else {
                if (response.getStatusCode().equalsIgnoreCase(StringDecryptor.decode(-122270307552792L)))
                    AppMessageUtils.forceLogout(ctx, response.getMessage());
                else
                    AppMessageUtils.showErrorMessage(ctx, response.getMessage());
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Empty so the system back key does nothing.
     */
    @Override
    public final void onBackPressed() {

    }
}
