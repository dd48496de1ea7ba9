/*
 * Collects a TPIN in an OtpView. When the entry completes, it builds a request with
 * RequestFactory, adds the OTP and the account from the fromAcc extra, and sends it on a
 * SubmitTask whose listener is this activity. The reply comes back into handleResponse, which
 * shows success or failure dialogs carrying AppUtils.successAction or failureAction, and clears
 * the OTP box on general errors. The completion callback sets transactionType before sending, and
 * handleResponse compares that value to choose the success dialog.
 */
package com.welrivel.ui.removeAccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.ManageAccountList;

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

public class RemoveAccountTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    // UI Components
    public ImageView backButton, homeButton;
    public TextView serviceTitle;
    public OtpView otpView;

    // Request handling and response
    public final RequestFactory requestBuilder = new RequestFactory();
    /**
     * createRequest replaces this on every completed OTP; the initial empty instance is never the
     * one serialized.
     */
    public RequestParams requestParams = new RequestParams();
    /**
     * A new SubmitTask is made for each submission and given its context and listener before
     * execute.
     */
    public SubmitTask requestTask;
    public ServerResponse parsedResponse;

    // Transaction-related values
    public String transactionType;
    /**
     * Set from the fromAcc intent extra in onCreate; it stays null when the extra is missing.
     */
    public String fromAccount;
    /**
     * Holds the last completed OTP entry, copied in by the completion callback just before it is
     * put into the request.
     */
    public String otpValue;

    @Override
    public final void onBackPressed() {
        // Disable back navigation
    }

    /**
     * Uses the same order of checks as RemoveAccountForm. The differences: success shows a dialog
     * with AppUtils.successAction, a response code other than 00 shows one with failureAction, and
     * a general error clears the OTP so the user can retype.
     */
    @Override
    public final void handleResponse(String responseJson) {
        try {
            // Handle empty or timeout response
            if (responseJson.equalsIgnoreCase("TIMEDOUT")
                    || responseJson.isEmpty()
                    || responseJson.length() == 0) {
                AppMessageUtils.showTimeoutError(RemoveAccountTpin.this);
                return;
            }

            parsedResponse = new ServerResponse(responseJson);

            // Handle missing server response
            String message = parsedResponse.getMessage();
            if ((message == null ? "" : message).length() == 0) {
                String statusCode = parsedResponse.getStatusCode();
                if ((statusCode == null ? "" : statusCode).length() == 0) {
                    AppMessageUtils.showServerError(RemoveAccountTpin.this);
                    return;
                }
            }

            // Handle update required
            if (parsedResponse.getStatusCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, parsedResponse.getMessage());

            } else if (parsedResponse.getResponseCode().length() != 0
                    && parsedResponse.getErrorCode().length() == 0) {
                // transactionType is assigned in onOtpCompleted before the task runs, so on a 00
                // reply it equals removeAccountKeys[0] and the success dialog appears.
                if (parsedResponse.getResponseCode().equals("00")) {
                    //  Handle success response based on transaction type
                    if (transactionType.equalsIgnoreCase(EncodedStrings.removeAccountKeys[0])) {
                        AppMessageUtils.showSuccessDialog(RemoveAccountTpin.this, parsedResponse.getResultMessage(), AppUtils.successAction);
                    }
                } else {
                    AppMessageUtils.showErrorWithAction(RemoveAccountTpin.this, parsedResponse.getResultMessage(), AppUtils.failureAction);
                }

            } else if (parsedResponse.getErrorCode().equalsIgnoreCase("98")) {
                AppMessageUtils.forceLogout(RemoveAccountTpin.this, parsedResponse.getMessage());
            } else {
                // Handle general errors
                if (otpView.getText() != null) {
                    // Emptying the box means the next attempt starts from a blank TPIN.
                    otpView.getText().clear();
                }
                AppMessageUtils.showErrorMessage(RemoveAccountTpin.this, parsedResponse.getMessage());
            }

        } catch (Exception e) {
            // A null reply, or a null from any code getter, ends here as the generic server error.
            AppMessageUtils.showServerError(RemoveAccountTpin.this);
        }
    }


    /**
     * Only back and home are handled. There is no submit button, because submission starts from
     * the OTP completion callback.
     */
    @Override
    public final void onClick(View view) {
        try {
            AppUtils.hideKeyboard(RemoveAccountTpin.this);

            switch (view.getId()) {
                case R.id.back_btn:
                    // Back explicitly starts ManageAccountList and finishes this screen, as in
                    // RemoveAccountForm.
                    Intent intent = new Intent(RemoveAccountTpin.this, ManageAccountList.class);
                    startActivity(intent);
                    RemoveAccountTpin.this.finish();
                    break;

                case R.id.home_btn:
                    NavigationHelper.navigateHome(RemoveAccountTpin.this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // onCreate works in three stages: binding views, reading the extra and registering the
        // listener. Each of the first two catches and prints its own errors, so a failure in one
        // does not stop the next.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_account_tpin);

        // Initialize header and UI
        try {
            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setupWindow(RemoveAccountTpin.this);

            otpView = (OtpView) findViewById(R.id.edttxt_otp);

            // Focus starts on the OTP box, so typing goes there straight away.
            otpView.requestFocus();

            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            serviceTitle = (TextView) findViewById(R.id.service_title);

            backButton.setOnClickListener(RemoveAccountTpin.this);
            homeButton.setOnClickListener(RemoveAccountTpin.this);

            TextView verifyTitle = (TextView) findViewById(R.id.conf_header);

            serviceTitle.setText(getResources().getString(R.string.remove_acc));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Retrieve account info if present
        try {
            // Without a fromAcc extra, fromAccount keeps its null default.
            if (getIntent().getStringExtra("fromAcc") != null) {
                fromAccount = getIntent().getStringExtra("fromAcc");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Handle OTP completion
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String inputOtp) {
                AppUtils.hideKeyboard(RemoveAccountTpin.this);

                otpValue = inputOtp;
                // transactionType is set here, before sending, because handleResponse needs it to
                // pick the success dialog.
                transactionType = EncodedStrings.removeAccountKeys[0];
                try {
                    // The request is built before the network check, so it is created even when
                    // the device is offline and nothing is sent.
                    requestParams = requestBuilder.createRequest(RemoveAccountTpin.this, transactionType);

                    if (AppUtils.isNetworkAvailable(RemoveAccountTpin.this)) {
                        requestTask = new SubmitTask();
                        requestTask.context = RemoveAccountTpin.this;
                        requestTask.listener = RemoveAccountTpin.this;
                        // removeAccountKeys holds the transaction name at index 0 and the
                        // parameter keys at indexes 1 and 2; here the OTP goes under 2 and the
                        // account under 1.
                        requestParams.put(EncodedStrings.removeAccountKeys[2], otpValue);
                        requestParams.put(EncodedStrings.removeAccountKeys[1], fromAccount);
                        // serialize turns the params into the string argument SubmitTask runs
                        // with; the reply returns through the listener field to handleResponse.
                        requestTask.execute(RequestParams.serialize(requestParams));
                    } else {
                        AppMessageUtils.showNetworkError(RemoveAccountTpin.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
