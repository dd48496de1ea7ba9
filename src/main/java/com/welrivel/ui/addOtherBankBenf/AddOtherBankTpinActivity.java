/*
 * Takes the TPIN for a new other-bank beneficiary and submits it together with the account, name
 * and bank code from the previous screen. onCreate binds the views, copies the intent extras into
 * fields and registers an OtpView completion callback. When a code is complete, the callback
 * builds the request and sends it through SubmitTask with this activity as listener. onResponse
 * shows a success dialog, an error, a forced logout or an update prompt, and clears the entered
 * code on a non-logout sub-code error. There is no submit button, so sending only ever starts from
 * the callback.
 */
package com.welrivel.ui.addOtherBankBenf;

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
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.SubmitTask;
import unnamed.ActivityHelper;

public class AddOtherBankTpinActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ImageView backButton;
    public ImageView homeButton;
    public TextView titleView;
    public ServerResponse responseParser;
    public OtpView otpView;
    /**
     * Filled by readIntentExtras and the completion callback. If any checked extra was missing,
     * they stay null and are passed to requestParams.put as null.
     */
    public String toAccount, otp;
    /**
     * serviceCode is assigned only in the callback, and always to the TPIN code.
     */
    public String benfName, bankCode, serviceCode;

    public final RequestFactory requestFactory = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public SubmitTask networkTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_other_bank_tpin);
        try {
            new ActivityHelper().initActivity(this);
            // Views must be bound before the callback is registered. If initViews failed, otpView
            // is null, the registration throws into the outer catch, and nothing can be submitted.
            initViews();

            readIntentExtras();

            // Runs on every completed entry, so entering a code again after an error sends a new
            // request with the new value.
            otpView.setOtpCompletionListener(codeEntered -> {

                // Hide the soft keyboard
                AppUtils.hideKeyboard(this);

                StringDecryptor.decrypt(-26148939468312L);

                otp = codeEntered;

                serviceCode = EncodedStrings.otherBankBenfParams[4];

                // requestParams is rebuilt from createRequest on each attempt, so keys put during
                // an earlier attempt are not reused.
                try {

                    // Create Request Parameters
                    requestParams = requestFactory.createRequest(AddOtherBankTpinActivity.this, serviceCode);

                    if (AppUtils.isNetworkAvailable(AddOtherBankTpinActivity.this)) {
                        // Create task object
                        networkTask = new SubmitTask();

                        // Set context and listener for callbacks
                        networkTask.context = AddOtherBankTpinActivity.this;
                        networkTask.listener = AddOtherBankTpinActivity.this;

                        // The account and the entered TPIN go under keys 1 and 5 of
                        // otherBankBenfParams, on top of the base parameters from createRequest.
                        requestParams.put(EncodedStrings.otherBankBenfParams[1], toAccount);
                        requestParams.put(EncodedStrings.otherBankBenfParams[5], otp);
                        requestParams.put(EncodedStrings.otherBankBenfParams[2], benfName);
                        requestParams.put(EncodedStrings.otherBankBenfParams[3], bankCode);

                        networkTask.execute(requestParams.encode());
                    } else {
                        AppMessageUtils.showNetworkError(AddOtherBankTpinActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            String text = AppUtils.appName;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onBackPressed() {
        // Back press is ignored on this screen.
    }

    @Override
    public final void onClick(View v) {
        try {
            AppUtils.hideKeyboard(this);
            // Only back and home are handled, and both call navigateHome.
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.navigateHome(AddOtherBankTpinActivity.this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.navigateHome(AddOtherBankTpinActivity.this);
                    break;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String result) {
        try {
            // A timeout shows its error and leaves the entered TPIN in place.
            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-26428112342552L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(AddOtherBankTpinActivity.this);
            } else {
                responseParser = new ServerResponse(result);

                String message = responseParser.getMessage();
                message = (message != null) ? message : "";

                String errorCode = responseParser.getErrorCode();
                errorCode = (errorCode != null) ? errorCode : "";

                if (message.length() == 0 && errorCode.length() == 0) {
                    // Server Error
                    AppMessageUtils.showServerErrorAlt(AddOtherBankTpinActivity.this);
                } else if (responseParser.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-26466767048216L))) {
                    // Appversion Error
                    AppMessageUtils.showUpdateDialog(AddOtherBankTpinActivity.this, responseParser.getMessage());
                } else {
                    // The condition reduces to a non-empty result code with an empty sub code.
                    if (responseParser.getResultCode().length() != 0 && (responseParser.getResultCode().length() == 0 || responseParser.getSubCode().length() == 0)) {
                        if (responseParser.getResultCode().equals(StringDecryptor.decrypt(-26505421753880L))) {
                            // serviceCode only ever holds the TPIN code here, so this check passes
                            // for any reply to a request this screen sent.
                            if (serviceCode.equalsIgnoreCase(EncodedStrings.otherBankBenfParams[4])) {

                                // Other Bank Benf Added...
                                AppMessageUtils.showSuccessDialog(
                                        AddOtherBankTpinActivity.this,
                                        responseParser.getDetailMessage(),
                                        AppUtils.successTitle);
                            }
                        } else {
                            AppMessageUtils.showErrorMessage(AddOtherBankTpinActivity.this, responseParser.getDetailMessage());
                        }
                    } else {
                        // Force Logout
                        if (responseParser.getSubCode().equalsIgnoreCase(StringDecryptor.decrypt(-26492536851992L))) {
                            AppMessageUtils.forceLogout(AddOtherBankTpinActivity.this, responseParser.getMessage());
                        } else {
                            // Clear the entered TPIN before showing the error
                            if (otpView.getText() != null) {
                                otpView.getText().clear();
                            }

                            // Show error message from server response
                            AppMessageUtils.showErrorMessage(AddOtherBankTpinActivity.this, responseParser.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null from getErrorCode or getSubCode after the earlier
            // guards, shows the alternate server error.
            AppMessageUtils.showServerErrorAlt(AddOtherBankTpinActivity.this);
        }
    }

    /**
     * Four keys are checked for null and four others are read, matching the two key sets
     * AddOtherBankBenfConf writes. A launcher that sets only one set leaves every field null.
     */
    public final void readIntentExtras() {
        try {

            if (getIntent().getStringExtra(StringDecryptor.decrypt(-26221953912344L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-26247723716120L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-26286378421784L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-26307853258264L)) != null) {

                toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-26325033127448L));
                String message = getIntent().getStringExtra(StringDecryptor.decrypt(-26350802931224L));
                benfName = getIntent().getStringExtra(StringDecryptor.decrypt(-26367982800408L));
                bankCode = getIntent().getStringExtra(StringDecryptor.decrypt(-26406637506072L));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus goes to the code field at once, so entry can start without a tap. If any lookup fails,
     * the error is printed and the remaining setup is skipped.
     */
    public final void initViews() {
        try {
            otpView = findViewById(R.id.edttxt_otp);

            otpView.requestFocus();

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleView = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            String head = getResources().getString(R.string.add_otht_bank_benf);
            titleView.setText(head);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
