/*
 * Collects the TPIN that confirms stopping a standing instruction and sends it as an
 * SO_FINAL_STOP_API request. When the OTP view reports a complete entry, the listener set in
 * onCreate builds the request, adds the TPIN and hands it to SubmitTask, which calls back
 * onResponse. A successful reply opens CrateStandingInstructionSuccess with the returned data as
 * its msg extra and closes this screen. An error reply clears the entered digits so a new TPIN can
 * be typed.
 */
package com.welrivel.ui.standingInstruction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;

import unnamed.EncodedStrings;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.SubmitTask;
import unnamed.ActivityHelper;

public class STandingCancelTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public OtpView otpView;
    public ImageView backButton;
    public ImageView homeButton;
    public TextView titleText;
    public SubmitTask submitTask;
    public ServerResponse response;
    public final RequestFactory paramFactory = new RequestFactory();
    public RequestParams params = new RequestParams();
    public String requestType;
    /**
     * Holds the last completed TPIN, which is copied into the request only when the network is
     * available.
     */
    public String enteredTpin;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_openfdaccounttpin);
            initViews();
            // The completion callback receives the entered digits. initViews must run first so
            // that otpView is bound.
            otpView.setOtpCompletionListener(otp -> {
                AppUtils.hideKeyboard(STandingCancelTpin.this);
                enteredTpin = otp;
                try{
                    // requestType is set before sending so that onResponse takes the success
                    // branch only for this request.
                    requestType = "SO_FINAL_STOP_API";
                    params = paramFactory.getRequestParams(STandingCancelTpin.this, "SO_FINAL_STOP_API");
                    if (AppUtils.isNetworkAvailable(STandingCancelTpin.this)) {
                        submitTask = new SubmitTask();
                        submitTask.activity = STandingCancelTpin.this;
                        submitTask.responseListener = STandingCancelTpin.this;
                        // The TPIN is added under TPIN_KEYS[1] on top of the base params from
                        // RequestFactory, just before the JSON string is sent.
                        params.put(EncodedStrings.TPIN_KEYS[1], enteredTpin);
                        submitTask.execute(RequestParams.toJsonString(params));
                    } else {
                        // When offline nothing is sent and the entered digits stay in the field.
                        AppMessageUtils.showNetworkError(STandingCancelTpin.this);
                    }
                }catch (Exception e){e.printStackTrace();}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void initViews() {
        try {
            ActivityHelper ah = new ActivityHelper();
            ah.init(this);
            otpView = findViewById(R.id.edttxt_otp);
            // Focus goes to the OTP field at once so the user can start typing immediately.
            otpView.requestFocus();
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleText = findViewById(R.id.service_title);
            backButton.setOnClickListener(STandingCancelTpin.this);
            homeButton.setOnClickListener(STandingCancelTpin.this);
            TextView confirmHeader = findViewById(R.id.conf_header);
            titleText.setText("View/Stop Standing Instruction");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public final void onClick(View v) {
        try {
            AppUtils.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(STandingCancelTpin.this, "");
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(STandingCancelTpin.this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String response) {
        try {
            // The same ordered checks as the other screens: timeout, then an empty reply, which
            // here uses showServerErrorAlt, then V2244, then error codes, then the response code.
            if (response.equalsIgnoreCase("TIMEDOUT") || response.isEmpty() || response.length() == 0) {
                AppMessageUtils.showTimeoutError(STandingCancelTpin.this);
            } else {
                this.response = new ServerResponse(response);
                if ((this.response.getMessage() == null || this.response.getMessage().length() == 0)
                        && (this.response.getStatusCode() == null || this.response.getStatusCode().length() == 0)) {
                    AppMessageUtils.showServerErrorAlt(STandingCancelTpin.this);
                } else {
                    if (this.response.getStatusCode().equalsIgnoreCase("V2244")) {
                        AppMessageUtils.showUpdateDialog(STandingCancelTpin.this, this.response.getMessage());
                    } else {
                        if (this.response.getResponseCode().length() == 0 || this.response.getErrorCode().length() != 0) {
                            if (this.response.getErrorCode().equalsIgnoreCase("98")) {
                                AppMessageUtils.forceLogout(STandingCancelTpin.this, this.response.getMessage());
                            } else {
                                // Clearing the digits lets the user type a fresh TPIN after a
                                // rejected one.
                                if (otpView.getText() != null) {
                                    otpView.getText().clear();
                                }
                                AppMessageUtils.showErrorMessage(STandingCancelTpin.this, this.response.getMessage());
                            }
                        } else {
                            if (this.response.getResponseCode().equals("00")) {
                                if (requestType.equalsIgnoreCase("SO_FINAL_STOP_API")) {
                                    String responseDesc = this.response.getData();
                                    Intent intent = new Intent(STandingCancelTpin.this, CrateStandingInstructionSuccess.class);
                                    intent.putExtra("msg", responseDesc);
                                    startActivity(intent);
                                    // finish removes this screen, so going back from the result
                                    // does not return to TPIN entry.
                                    finish();
                                }
                            } else {
                                // Any response code other than 00 shows the data with
                                // SI_STOP_ACTION.
                                AppMessageUtils.showErrorWithAction(STandingCancelTpin.this, this.response.getData(), AppUtils.SI_STOP_ACTION);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while handling the reply ends here with showServerErrorAlt.
            AppMessageUtils.showServerErrorAlt(STandingCancelTpin.this);
        }
    }
    @Override
    public final void onBackPressed() {}

}
