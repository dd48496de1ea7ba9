/*
 * Collects a PIN in an OtpView and submits a cardless withdrawal carrying the account, amount and
 * mobile number from the launching intent. onCreate wires the views and reads the extras. When the
 * PIN is complete, the OTP listener builds params through RequestFactory and runs a SubmitTask
 * whose callback is this activity, so the reply returns to handleResponse. The service code stored
 * at submit time is checked again there before the success screen opens with the account, amount
 * and server message.
 */
package com.welrivel.ui.cardlessWithdrawel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

public class CardlessWithdrawelOthersTPinActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    private String otpValue;
    /**
     * Account, amount and mobile number are set only from intent extras in onCreate, and stay null
     * unless all three extras are present.
     */
    private String sourceAccount;
    private String withdrawAmount;
    /**
     * Assigned in the OTP listener before any request is built, so handleResponse can compare it
     * with entry 0 of encodedTableW2.
     */
    private String serviceCode;
    private String mobileNo;

    /**
     * A new task is made for each PIN completion, with its callback and context pointing back at
     * this activity.
     */
    private SubmitTask submitTask;

    private ImageView backButton;
    private ImageView homeButton;
    private TextView titleView;
    private final RequestFactory requestBuilder = new RequestFactory();
    /**
     * Reassigned from requestBuilder.create on every PIN completion before the four values are
     * added.
     */
    private RequestParams params = new RequestParams();
    private ServerResponse response;
    private OtpView otpView;

    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardless_withdrawel_others_tpin);

        try {
            new ActivityHelper().setup(this);

            otpView = findViewById(R.id.edttxt_otp); otpView.requestFocus();
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleView = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            TextView txtConfHeader = findViewById(R.id.conf_header);
            String text = getResources().getString(R.string.cardless_withdrawel_ttl);
            titleView.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // All three extras must be present; if any one is missing, none is read.
            if (getIntent().getStringExtra("fromAcc") != null && getIntent().getStringExtra("amount") != null && getIntent().getStringExtra("mobileNo") != null) {
                sourceAccount = getIntent().getStringExtra("fromAcc");
                withdrawAmount = getIntent().getStringExtra("amount");
                mobileNo = getIntent().getStringExtra("mobileNo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                AppUtils.hideKeyboard(CardlessWithdrawelOthersTPinActivity.this);
                otpValue = otp;
                // Entry 0 of encodedTableW2 is the service code; entries 1 to 4 are the request
                // keys for account, amount, mobile number and PIN, in that order.
                serviceCode = EncodedStrings.encodedTableW2[0];
                try {
                    params = requestBuilder.create(CardlessWithdrawelOthersTPinActivity.this, serviceCode);
                    // Without a network only the network error is shown and no task runs, although
                    // params has already been replaced.
                    if (AppUtils.isNetworkAvailable(CardlessWithdrawelOthersTPinActivity.this)) {
                        submitTask = new SubmitTask();
                        submitTask.callback = (ResponseListener) CardlessWithdrawelOthersTPinActivity.this;
                        submitTask.context = CardlessWithdrawelOthersTPinActivity.this;

                        params.put(EncodedStrings.encodedTableW2[1], sourceAccount);
                        params.put(EncodedStrings.encodedTableW2[2], withdrawAmount);
                        params.put(EncodedStrings.encodedTableW2[3], mobileNo);
                        params.put(EncodedStrings.encodedTableW2[4], otpValue);
                        submitTask.execute(params.encode());
                    } else {
                        AppMessageUtils.showNetworkError(CardlessWithdrawelOthersTPinActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void handleResponse(String json_result) {
        try {
            if (json_result.equalsIgnoreCase("TIMEDOUT") || json_result.isEmpty() || json_result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
            response = new ServerResponse(json_result);
            String description = response.getDescription();
            if (description == null) description = "";

            // An empty description still goes on if an error code is present; only when both are
            // empty is the reply a server error.
            if (description.length() == 0) {
                String errorCode = response.getErrorCode();
                if (errorCode == null) errorCode = "";
                if (errorCode.length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
            }

            if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, response.getDescription());
                return;
            }
            String status = response.getStatus();
            // The condition reduces to "status empty, or sub-code not empty". For example, status
            // 00 with an empty sub-code passes on, while status 00 with sub-code 12 is shown as an
            // error.
            if (!(status.length() != 0 && (status.length() == 0 || response.getSubCode().length() == 0))) {
                // Sub-code 98 logs the user out; any other sub-code clears the PIN field so a new
                // PIN can be typed, then shows the description.
                if (response.getSubCode().equalsIgnoreCase("98")) {
                    AppMessageUtils.forceLogout(this, response.getDescription());
                    return;
                } else {
                    if (otpView.getText() != null) otpView.getText().clear();
                    AppMessageUtils.showErrorMessage(this, response.getDescription());
                    return;
                }
            }

            if (response.getStatus().equals("00")) {
                // On this path the check holds, because serviceCode was set to this entry before
                // sending.
                if (serviceCode.equalsIgnoreCase(EncodedStrings.encodedTableW2[0])) {
                    String fromAcc = sourceAccount;
                    String amount = withdrawAmount;
                    String msg = response.getMessage();
                    Intent i1 = new Intent(CardlessWithdrawelOthersTPinActivity.this , CardlessWithdrawelOtherSuccess.class);
                    i1.putExtra("fromAcc", fromAcc);
                    i1.putExtra("amount", amount);
                    i1.putExtra("msg", msg);
                    startActivity(i1);
                    finish();
                }
            } else {
                // Status values other than 00 that passed the gate show the reply's message, not
                // its description.
                AppMessageUtils.showErrorWithAction(this, response.getMessage(), AppUtils.errorTitle);
            }
        } catch (Exception ex) {
            AppMessageUtils.showServerError(this);
        }
    }

    public void onBackPressed() {}

    @Override
    public void onClick(View v) {
        try {
            AppUtils.hideKeyboard(CardlessWithdrawelOthersTPinActivity.this);
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
