/*
 * Collects a code through an OtpView and submits it with account details read from the "msg"
 * extra. onCreate lays out the screen and binds the views, then parseMessage copies the opening
 * date, maturity date, interest rate and maturity amount from ConfData into fields. When the
 * OtpView is filled, its listener builds params for request type encodedTableU2[12], adds the code
 * and those four values, and runs a SubmitTask that reports back to onResponse. onResponse turns
 * the reply into an alert, a warning, an error that clears the entered code, a result dialog or
 * the success screen.
 */
package com.welrivel.ui.openAccount;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;

import org.json.JSONObject;

import unnamed.EncodedStrings;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.AppMessageUtils;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.SubmitTask;
import unnamed.ActivityHelper;

public class OpenRDAccountTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ImageView backButton, homeButton;
    public TextView titleText;
    public OtpView otpView;
    public SubmitTask tpinTask;
    public String requestType;
    public ServerResponse response;
    public RequestParams params = new RequestParams();
    public final RequestFactory requestBuilder = new RequestFactory();
    public String message, maturityAmount, interestRate, openingDate, maturityDate, otpValue;
    /**
     * Called when the activity is first created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_openrdaccounttpin);
            initViews();
            parseMessage();
            otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
                @Override
                public void onOtpCompleted(String otp) {
                    AppUtils.hideKeyboard(OpenRDAccountTpin.this);
                    OpenRDAccountTpin.this.otpValue = otp;
                    // requestType is kept in a field so that onResponse opens the success screen
                    // only for this request type.
                    requestType = EncodedStrings.encodedTableU2[12];
                    try {
                        // params is reassigned from createParams on every completion, so a retry
                        // after an error starts afresh.
                        params = requestBuilder.createParams(OpenRDAccountTpin.this, requestType);
                        // When offline, nothing is sent and only the no-network message shows.
                        // Nothing here clears the entered code.
                        if (AppUtils.isNetworkAvailable(OpenRDAccountTpin.this)) {
                            tpinTask = new SubmitTask();
                            // activity and listener must be set before execute so that the reply
                            // reaches onResponse.
                            tpinTask.activity = OpenRDAccountTpin.this;
                            tpinTask.listener = OpenRDAccountTpin.this;
                            // If parseMessage found no ConfData, the four date, rate and amount
                            // fields are still null when they are put here.
                            params.put(EncodedStrings.encodedTableU2[7], otpValue);
                            params.put(EncodedStrings.encodedTableU2[13], openingDate);
                            params.put(EncodedStrings.encodedTableU2[14], maturityDate);
                            params.put(EncodedStrings.encodedTableU2[15], interestRate);
                            params.put(EncodedStrings.encodedTableU2[16], maturityAmount);
                            tpinTask.execute(RequestParams.toRequestString(params));
                        } else {
                            AppMessageUtils.showNoNetwork(OpenRDAccountTpin.this);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void parseMessage() {
        try {
            if (getIntent().getStringExtra("msg") != null) {
                message = getIntent().getStringExtra("msg");
                // getString and getJSONObject throw when a key is missing. A message without
                // MessageData or ConfData therefore leaves all four fields null. The MessageData
                // value itself is not kept.
                JSONObject messageObject = new JSONObject(message);
                messageObject.getString("MessageData");
                JSONObject jsonObject = messageObject.getJSONObject("ConfData");
                openingDate = jsonObject.getString("RDOpeningDate");
                maturityDate = jsonObject.getString("RDMaturityDate");
                interestRate = jsonObject.getString("InterestRate");
                maturityAmount = jsonObject.getString("RDMaturityAmount");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initViews() {
        try {
            new ActivityHelper().configure(this);
            otpView = findViewById(R.id.edttxt_otp);
            // Focus goes to the code input as soon as the screen opens.
            otpView.requestFocus();
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleText = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            TextView textView = findViewById(R.id.conf_header);
            titleText.setText(getResources().getString(R.string.open_rd_ttl));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onClick(View view) {
        try {
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {
                case R.id.back_btn:
                    finish();
                    break;
                case R.id.home_btn:
                    NavigationHelper.goToHome(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String response) {
        try {
            // The literal "TIMEDOUT" or an empty reply shows the timeout message.
            if (!response.equalsIgnoreCase("TIMEDOUT") && !response.isEmpty() && response.length() != 0) {
                this.response = new ServerResponse(response);
                // The generic error shows here only when both message and code are empty. A reply
                // that has only a message continues, and a null code then throws at the next
                // check, which the catch also turns into the generic error.
                if ((this.response.getMessage() != null ? this.response.getMessage() : "").length() == 0) {
                    if ((this.response.getCode() != null ? this.response.getCode() : "").length() == 0) {
                        AppMessageUtils.showGenericError(this);
                        return;
                    }
                }
                // V2244 is checked before the status, so that code always shows a plain alert.
                if (this.response.getCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showAlert(this, this.response.getMessage());
                } else if (this.response.getStatus().length() == 0 || (this.response.getStatus().length() != 0 && this.response.getErrorCode().length() != 0)) {
                    if (this.response.getErrorCode().equalsIgnoreCase("98")) {
                        AppMessageUtils.showWarning(this, this.response.getMessage());
                    } else {
                        if (otpView.getText() != null) {
                            otpView.getText().clear();
                        }
                        AppMessageUtils.showError(this, this.response.getMessage());
                    }
                } else {
                    // Status "00" opens the success screen with the reply data. Any other status
                    // goes to showResult with AppUtils.alertType.
                    if (this.response.getStatus().equals("00")) {
                        if (requestType.equalsIgnoreCase(EncodedStrings.encodedTableU2[12])) {
                            NavigationHelper.openSuccessScreen(this, this.response.getData());
                        }
                    } else {
                        AppMessageUtils.showResult(this, this.response.getData(), AppUtils.alertType);
                    }
                }
            } else {
                AppMessageUtils.showTimeout(this);
            }
        } catch (Exception e) {
            AppMessageUtils.showGenericError(this);
        }
    }
}
