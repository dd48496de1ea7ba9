/*
 * Waits for a complete OTP in otpView and then posts it as a request with service code
 * EncodedStrings.greenPinKeys[4]. The account values and amount that arrive as intent extras from
 * GreenPinGenForm are not put into that request. They are held in fields and passed on as extras
 * to GreenPinUpdateNewPin when handleResponse sees a "00" status. The completion listener, the
 * SubmitTask and handleResponse share serviceCode, otpValue and requestParams, so each new OTP
 * entry replaces the previous request state.
 */
package com.welrivel.ui.cardServices.greenPinGen;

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

/**
 * Activity for Green PIN OTP confirmation.
 * Collects the entered OTP and submits it with previously selected account details.
 */
public class GreenPinOtpConf extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public OtpView otpView;
    public ImageView backButton;
    public ImageView homeButton;
    public TextView titleText;
    public TextView headerText;

    // Service helpers and server request objects
    public final RequestFactory requestHelper = new RequestFactory();
    public SubmitTask requestTask;
    public RequestParams requestParams = new RequestParams();

    // Current OTP state and transaction context
    public String otpValue;
    /**
     * Filled from the launching intent only when fromAcc, toAcc and msg are all present. Otherwise
     * they stay null, and null extras are forwarded on success.
     */
    public String fromAccount, toAccount, amount;
    public String serviceCode;
    public ServerResponse response;

    /**
     * Initialize the OTP screen, wire listeners and update UI texts from saved resources and intents.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_pin_otp_conf);

        try {
            new ActivityHelper().setup(this);

            otpView = findViewById(R.id.edttxt_otp);
            otpView.requestFocus();
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleText = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            headerText = findViewById(R.id.conf_header);
            titleText.setText(getResources().getString(R.string.green_pin_ser_ttl));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Load confirmation message from intent into the screen header
        try {
            String fromAcc = getIntent().getStringExtra("fromAcc");
            String toAcc = getIntent().getStringExtra("toAcc");
            String confmsg = getIntent().getStringExtra("msg");
            // amount is not part of this check, so a missing amount extra still lets the header be
            // set while amount stays null.
            if (fromAcc != null && toAcc != null && confmsg != null) {
                fromAccount = getIntent().getStringExtra("fromAcc");
                toAccount = getIntent().getStringExtra("toAcc");
                amount = getIntent().getStringExtra("amount");
                confmsg = getIntent().getStringExtra("msg");
                headerText.setText(confmsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each completed code sends a fresh request, so entering a new code after a failure
        // retries with the same account fields.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                AppUtils.hideKeyboard(GreenPinOtpConf.this);
                otpValue = otp;
                serviceCode = EncodedStrings.greenPinKeys[4];

                try {
                    // Only the OTP is added explicitly, under greenPinKeys[5]. Anything else in
                    // the map comes from RequestFactory.create for this service code.
                    requestParams = RequestFactory.create(GreenPinOtpConf.this, serviceCode);
                    if (AppUtils.isNetworkAvailable(GreenPinOtpConf.this)) {
                        requestTask = new SubmitTask();
                        requestTask.listener = GreenPinOtpConf.this;
                        requestTask.context = GreenPinOtpConf.this;
                        requestParams.put(EncodedStrings.greenPinKeys[5], otpValue);
                        requestTask.execute(new String[]{RequestParams.encode(requestParams)});
                    } else {
                        AppMessageUtils.showNoConnection(GreenPinOtpConf.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Route network callback responses to success or error handling for OTP verification.
     */
    @Override
    public final void handleResponse(String result) {
        // Follows the same order of checks as GreenPinGenForm's handler, with two differences. A
        // non-"00" status shows its message under AppUtils.defaultTitle, and the final error
        // branch empties the OTP view.
        try {
            if (result.equalsIgnoreCase("TIMEDOUT")) {
                AppMessageUtils.showTimeoutError(GreenPinOtpConf.this);
                return;
            } else if (result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(GreenPinOtpConf.this);
                return;
            } else {
                response = new ServerResponse(result);
                // A generic error is shown only when both the error message and the server code
                // are null or empty. If either one is present, handling moves on to the server
                // code check.
                if (response.getErrorMessage() == null ? "".length() == 0 : response.getErrorMessage().length() == 0) {
                    if (response.getServerCode() == null ? "".length() == 0 : response.getServerCode().length() == 0) {
                        AppMessageUtils.showGenericError(GreenPinOtpConf.this);
                        return;
                    }
                }

                if (response.getServerCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showAlert(this, response.getErrorMessage());
                    return;
                }
                if (response.getStatusCode().length() != 0
                        && ((response.getStatusCode().length() == 0) || (response.getErrorCode().length() == 0))) {
                    // Example: status "00" with serviceCode still equal to greenPinKeys[4] opens
                    // GreenPinUpdateNewPin with the four extras and finishes this screen.
                    if (response.getStatusCode().equals("00")) {
                        if (serviceCode.equalsIgnoreCase(EncodedStrings.greenPinKeys[4])) {
                            String fromAcc = fromAccount;
                            String toAcc = toAccount;
                            String amout = amount;
                            String msg = response.getMessage();
                            Intent intent = new Intent(GreenPinOtpConf.this, GreenPinUpdateNewPin.class);
                            intent.putExtra("fromAcc", fromAcc);
                            intent.putExtra("toAcc", toAcc);
                            intent.putExtra("amount", amout);
                            intent.putExtra("msg", msg);
                            startActivity(intent);
                            finish();
                        }
                        return;
                    } else {
                        AppMessageUtils.showErrorWithTitle(GreenPinOtpConf.this, response.getMessage(), AppUtils.defaultTitle);
                        return;
                    }
                } else if (response.getErrorCode().equalsIgnoreCase("98")) {
                    AppMessageUtils.showFatalError(this, response.getErrorMessage());
                    return;
                } else {
                    // Clearing the entered digits means the user starts the next code from an
                    // empty field.
                    if (otpView.getText() != null) {
                        otpView.getText().clear();
                    }
                    AppMessageUtils.showError(GreenPinOtpConf.this, response.getErrorMessage());
                    return;
                }

            }
        } catch (Exception e) {
            // Any exception in parsing or branching, including one from a null result, ends here
            // as a generic error.
            AppMessageUtils.showGenericError(GreenPinOtpConf.this);
            return;
        }
    }

    /**
     * Handle header actions for back navigation and returning to Home screen.
     */
    @Override
    public final void onClick(View v) {
        try {
            AppUtils.hideKeyboard(GreenPinOtpConf.this);
            switch (v.getId()) {

                case R.id.home_btn:
                    NavigationHelper.goHome(GreenPinOtpConf.this);
                    break;

                case R.id.back_btn:
                    // Back uses goBackToForm here, unlike GreenPinGenForm, which uses goBack.
                    NavigationHelper.goBackToForm(GreenPinOtpConf.this);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Left empty without calling super, so the hardware back key does nothing. Only the header
     * back and home buttons leave this screen.
     */
    @Override
    public final void onBackPressed() {
    }
}
