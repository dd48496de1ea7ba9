/*
 * Collects a PIN in an OtpView and submits a cardless withdrawal for the account and amount passed
 * in the launching intent. onCreate wires the views and reads both extras. When the PIN is
 * complete, the OTP listener builds params with RequestFactory and starts a SubmitTask whose
 * callback is this activity, and the reply comes back to handleResponse. A successful reply opens
 * CardlessWithdrawelSuccess with the account, amount and server message, after checking the
 * service code stored at submit time.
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

public class CardlessWithdrawelTPinActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    private String otpValue;
    /**
     * Set only from intent extras in onCreate; both stay null unless both extras are present.
     */
    private String sourceAccount;
    private String withdrawAmount;
    /**
     * Set when the PIN is completed and checked against entry 0 of encodedTableT2 once a status 00
     * reply arrives.
     */
    private String serviceCode;

    /**
     * Replaced by a new task for every completed PIN; its callback and context are this activity.
     */
    private SubmitTask submitTask;

    private ImageView backButton;
    private ImageView homeButton;
    private TextView titleView;
    private final RequestFactory requestBuilder = new RequestFactory();
    /**
     * Overwritten by requestBuilder.create on each PIN completion, before the three values are
     * added.
     */
    private RequestParams params = new RequestParams();
    private ServerResponse response;
    private OtpView otpView;

    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardless_withdrawel_t_pin);

        try {
            new ActivityHelper().setup(this);

            // The PIN field takes focus as soon as it is found, so typing starts there.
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
            // Both extras must be present; if either one is missing, neither is read.
            if (getIntent().getStringExtra("fromAcc") != null && getIntent().getStringExtra("amount") != null) {
                sourceAccount = getIntent().getStringExtra("fromAcc");
                withdrawAmount = getIntent().getStringExtra("amount");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                AppUtils.hideKeyboard(CardlessWithdrawelTPinActivity.this);
                otpValue = otp;
                // Entry 0 of encodedTableT2 is the service code; entries 1 to 3 are the request
                // keys for account, amount and PIN, in that order.
                serviceCode = EncodedStrings.encodedTableT2[0];
                try {
                    params = requestBuilder.create(CardlessWithdrawelTPinActivity.this, serviceCode);
                    // With no network only the network error is shown and no task runs.
                    if (AppUtils.isNetworkAvailable(CardlessWithdrawelTPinActivity.this)) {
                        submitTask = new SubmitTask();
                        submitTask.callback = (ResponseListener) CardlessWithdrawelTPinActivity.this;
                        submitTask.context = CardlessWithdrawelTPinActivity.this;

                        params.put(EncodedStrings.encodedTableT2[1], sourceAccount);
                        params.put(EncodedStrings.encodedTableT2[2], withdrawAmount);
                        params.put(EncodedStrings.encodedTableT2[3], otpValue);
                        submitTask.execute(params.encode());
                    } else {
                        AppMessageUtils.showNetworkError(CardlessWithdrawelTPinActivity.this);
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

            if (description.length() == 0) {
                String errorCode = response.getErrorCode();
                if (errorCode == null) errorCode = "";
                if (errorCode.length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
            }

            // The error code is read here without the null guard used above; a null value throws
            // and lands in the catch's server error.
            if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, response.getDescription());
                return;
            }
            String status = response.getStatus();
            // This condition holds when the status is empty or the sub-code is not empty. For
            // example, status 00 with sub-code "" goes on to the success check, while status 05
            // with sub-code 12 stops here.
            if (!(status.length() != 0 && (status.length() == 0 || response.getSubCode().length() == 0))) {
                // Sub-code 98 forces logout with the description; any other sub-code empties the
                // PIN field for another try and shows the description.
                if (response.getSubCode().equalsIgnoreCase("98")) {
                    AppMessageUtils.forceLogout(this, response.getDescription());
                    return;
                } else {
                    if (otpView.getText() != null) otpView.getText().clear();
                    AppMessageUtils.showErrorMessage(this, response.getDescription());
                    return;
                }
            }

            // Only status 00 opens the success screen, carrying the intent's account and amount
            // plus the reply's message; this activity then finishes.
            if (response.getStatus().equals("00")) {
                if (serviceCode.equalsIgnoreCase(EncodedStrings.encodedTableT2[0])) {
                    String fromAcc = sourceAccount;
                    String amount = withdrawAmount;
                    String msg = response.getMessage();
                    Intent i1 = new Intent(CardlessWithdrawelTPinActivity.this , CardlessWithdrawelSuccess.class);
                    i1.putExtra("fromAcc", fromAcc);
                    i1.putExtra("amount", amount);
                    i1.putExtra("msg", msg);
                    startActivity(i1);
                    finish();
                }
            } else {
                // Any other status shows the reply's message under AppUtils.errorTitle, leaving
                // the PIN as typed.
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
            // The keyboard hides on every click; ids other than the two buttons do nothing more.
            AppUtils.hideKeyboard(CardlessWithdrawelTPinActivity.this);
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
