/*
 * Collects the code typed into the OTP view and sends it to the server together with the FD
 * details this screen was given. onCreate builds the views, then loadFdDetails reads the opening
 * date, maturity date, interest rate and maturity amount from the JSON in the "msg" extra, and
 * last it hooks the OTP view so that a completed entry calls handleOtpCompleted. That method
 * records operationCode, builds the request and hands it to a SubmitTask whose listener is this
 * activity, so the reply comes back through onResponse. onResponse compares operationCode with the
 * same table entry before it opens the success screen.
 */
package com.welrivel.ui.openAccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;

import org.json.JSONObject;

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

public class OpenFDAccountTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public ImageView backButton;
    public String fdMaturityAmount;
    public String fdMaturityDate;
    public String fdOpeningDate;
    public ImageView homeButton;
    public String interestRate;
    public String msg;
    public OtpView otpView;
    public String otp = null;
    /**
     * Set by handleOtpCompleted before sending and read by onResponse to recognise the reply; it
     * stays null until the first submit.
     */
    public String operationCode = null;
    public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams params = new RequestParams();
    public ServerResponse response = null;
    public SubmitTask serverTask = null;
    public TextView titleText;

    /**
     * Fills the four FD fields from the ConfData object of the "msg" extra. If the extra is
     * missing they stay null, and a JSON error is only printed, so fields read before the failure
     * keep their values and the rest stay null.
     */
    public final void loadFdDetails() {
        try {
            if (getIntent().getStringExtra("msg") != null) {
                this.msg = getIntent().getStringExtra("msg");
                JSONObject obj2 = new JSONObject(this.msg);
                // The result is unused, but org.json's getString throws when MessageData is
                // absent, which abandons parsing before ConfData is read.
                obj2.getString("MessageData");
                JSONObject obj3 = obj2.getJSONObject("ConfData");
                this.fdOpeningDate = obj3.getString("FDOpeningDate");
                this.fdMaturityDate = obj3.getString("FDMaturityDate");
                this.interestRate = obj3.getString("InterestRate");
                this.fdMaturityAmount = obj3.getString("FDMaturityAmount");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_openfdaccounttpin);
            // initViews must run before the listener is set below because it assigns otpView;
            // without it the call on otpView throws, is caught here, and OTP entry never triggers
            // a request.
            initViews();
            loadFdDetails();
            this.otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
                @Override
                public final void onOtpCompleted(String str) {
                    OpenFDAccountTpin.this.handleOtpCompleted(str);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once the OTP view reports a complete entry. operationCode is stored before sending
     * because onResponse checks it to decide whether a success reply belongs to this submission.
     */
    private void handleOtpCompleted(String otp) {
        AppUtils.hideKeyboard(this);
        this.otp = otp;
        try {
            String str = EncodedStrings.encodedTableU2[6];
            this.operationCode = str;
            this.params = RequestFactory.createParams(this, str);
            // Without a network nothing is sent and only the network error is shown; the typed OTP
            // stays in the view.
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask submitTask = new SubmitTask();
                this.serverTask = submitTask;
                submitTask.context = this;
                // Setting the listener to this activity routes the server reply to onResponse.
                this.serverTask.listener = this;
                // The OTP is added first, then the four FD values exactly as loadFdDetails read
                // them; the whole map is turned into one query string for the task.
                this.params.put(EncodedStrings.encodedTableU2[7], this.otp);
                this.params.put(EncodedStrings.encodedTableU2[13], this.fdOpeningDate);
                this.params.put(EncodedStrings.encodedTableU2[14], this.fdMaturityDate);
                this.params.put(EncodedStrings.encodedTableU2[15], this.interestRate);
                this.params.put(EncodedStrings.encodedTableU2[16], this.fdMaturityAmount);
                this.serverTask.execute(RequestParams.toQueryString(this.params));
            } else {
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initViews() {
        try {
            new ActivityHelper().setupActivity(this);
            this.otpView = (OtpView) findViewById(R.id.edttxt_otp);
            this.otpView.requestFocus();
            this.backButton = (ImageView) findViewById(R.id.back_btn);
            this.homeButton = (ImageView) findViewById(R.id.home_btn);
            this.titleText = (TextView) findViewById(R.id.service_title);
            this.backButton.setOnClickListener(this);
            this.homeButton.setOnClickListener(this);
            TextView confTtl = (TextView) findViewById(R.id.conf_header);
            this.titleText.setText(getResources().getString(R.string.open_fd_ttl));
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
                    finish();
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

    @Override
    public final void onResponse(String str) {
        try {
            // The literal TIMEDOUT and an empty reply are both shown as a timeout; a null reply
            // throws here and lands in the catch below.
            if (str.equalsIgnoreCase("TIMEDOUT") || str.isEmpty() || str.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
            this.response = new ServerResponse(str);
            String message = this.response.getMessage();
            // A reply carrying neither a message nor an error code is treated as a server failure.
            if ((message == null ? "" : message).length() == 0) {
                String errCode = this.response.getErrorCode();
                if ((errCode == null ? "" : errCode).length() == 0) {
                    AppMessageUtils.showServerErrorAlt(this);
                    return;
                }
            }
            // Error code V2244 is checked before any status handling and shows the update dialog
            // with the server's message.
            if (this.response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, this.response.getMessage());
                return;
            }
            // A status code without a secondary code means the request succeeded
            if (this.response.getStatusCode().length() == 0 || (this.response.getStatusCode().length() != 0 && this.response.getSecondaryCode().length() != 0)) {
                // Secondary code 98 forces a logout; any other error clears the entered OTP so it
                // can be typed again, then shows the server's message.
                if (this.response.getSecondaryCode().equalsIgnoreCase("98")) {
                    AppMessageUtils.forceLogout(this, this.response.getMessage());
                } else {
                    if (this.otpView.getText() != null) {
                        this.otpView.getText().clear();
                    }
                    AppMessageUtils.showErrorMessage(this, this.response.getMessage());
                }
            } else if (this.response.getStatusCode().equals("00")) {
                // Success navigates only when the reply belongs to the OTP submission; MessageData
                // goes to the success screen and this screen finishes so it is not returned to.
                if (this.operationCode.equalsIgnoreCase(EncodedStrings.encodedTableU2[6])) {
                    String msg = this.response.getMessageData();
                    Intent intent = new Intent(this, OpenFDAccountSuccess.class);
                    intent.putExtra("msg", msg);
                    startActivity(intent);
                    finish();
                }
            } else {
                // Any other status shows MessageData with the default action label.
                AppMessageUtils.showErrorWithAction(this, this.response.getMessageData(), AppUtils.defaultActionLabel);
            }
        } catch (Exception e) {
            // Any exception while reading the reply ends in the alternative server error instead
            // of a crash.
            AppMessageUtils.showServerErrorAlt(this);
        }
    }

    // Back navigation is disabled on this screen
    @Override
    public final void onBackPressed() {
    }
}
