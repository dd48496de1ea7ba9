/*
 * Collects a PIN in an OtpView to confirm a new-card request. onCreate reads the account and
 * branch extras and wires the back and home buttons. When the OTP is complete, the listener builds
 * a request typed with the third NEW_CARD_REQUEST_KEYS entry, adds the OTP, branch and account,
 * and posts it through SubmitTask. handleResponse receives the reply and, on status 00, opens
 * NewCardReqSuccess with the response details and finishes this screen.
 */
package com.welrivel.ui.cardServices.newCardReq;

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

public class NewCardReqTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ImageView backButton, homeButton;
    public TextView serviceTitle;
    public OtpView otpView;
    /**
     * fromAccount and branch stay null unless all three required extras are present, and in that
     * case they are passed as null to params.put.
     */
    public String fromAccount, branch, otp, transactionType;
    public SubmitTask submitTask;
    public ServerResponse response;

    public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams params = new RequestParams();

    @Override
    public final void onClick(View v) {
        try {
            // The keyboard is hidden before either navigation button acts.
            AppUtils.hideKeyboard(NewCardReqTpin.this);
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(NewCardReqTpin.this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(NewCardReqTpin.this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_card_req_tpin);

        try {
            new ActivityHelper().setup(NewCardReqTpin.this);
            otpView = findViewById(R.id.edttxt_otp);
            // Focus goes to the PIN field at start, so typing begins there.
            otpView.requestFocus();
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            TextView conf_header = findViewById(R.id.conf_header);
            serviceTitle.setText(getResources().getString(R.string.new_card_req));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getIntent().getStringExtra("fromAcc") != null &&
                    getIntent().getStringExtra("branch") != null &&
                    getIntent().getStringExtra("msg") != null) {

                fromAccount = getIntent().getStringExtra("fromAcc");
                branch = getIntent().getStringExtra("branch");
                getIntent().getStringExtra("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set up OTP completed listener
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public final void onOtpCompleted(String otp) {
                AppUtils.hideKeyboard(NewCardReqTpin.this);
                NewCardReqTpin.this.otp = otp;
                // Stored on the activity so handleResponse can confirm that the reply belongs to
                // this request before opening the success screen.
                String transactionType = EncodedStrings.NEW_CARD_REQUEST_KEYS[2];
                try {
                    NewCardReqTpin.this.transactionType = transactionType;
                    params = requestHelper.create(NewCardReqTpin.this, transactionType);
                    // Without a network, only the network error shows and the entered PIN stays in
                    // the field.
                    if (AppUtils.isNetworkAvailable(NewCardReqTpin.this)) {
                        submitTask = new SubmitTask();
                        submitTask.context = NewCardReqTpin.this;
                        submitTask.listener = NewCardReqTpin.this;
                        // The OTP, branch and account go under the fifth, fourth and second
                        // NEW_CARD_REQUEST_KEYS entries.
                        params.put(EncodedStrings.NEW_CARD_REQUEST_KEYS[4], NewCardReqTpin.this.otp);
                        params.put(EncodedStrings.NEW_CARD_REQUEST_KEYS[3], branch);
                        params.put(EncodedStrings.NEW_CARD_REQUEST_KEYS[1], fromAccount);
                        submitTask.execute(params.encode());
                    } else {
                        AppMessageUtils.showNetworkError(NewCardReqTpin.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the same ordered checks as the success screen: a timeout or empty text, no message and
     * no error code, the V2244 update dialog, an empty status or a status with a sub code, 00, and
     * then other statuses. Here an error message also clears the PIN field, and any other status
     * shows the details together with AppUtils.retryAction.
     */
    @Override
    public final void handleResponse(String response) {
        try {
            if (response.equalsIgnoreCase("TIMEDOUT") || response.isEmpty() || response.length() == 0) {
                AppMessageUtils.showTimeoutError(NewCardReqTpin.this);
            } else {
                this.response = new ServerResponse(response);
                if ((this.response.getMessage() == null ? "" : this.response.getMessage()).length() == 0 &&
                        (this.response.getErrorCode() == null ? "" : this.response.getErrorCode()).length() == 0) {
                    AppMessageUtils.showServerErrorAlt(NewCardReqTpin.this);
                } else {
                    if (this.response.getErrorCode().equalsIgnoreCase("V2244")) {
                        AppMessageUtils.showUpdateDialog(NewCardReqTpin.this, this.response.getMessage());
                    } else if (this.response.getStatusCode().length() == 0 || (this.response.getStatusCode().length() != 0 &&
                            this.response.getSubCode().length() != 0)) {
                        if (this.response.getSubCode().equalsIgnoreCase("98")) {
                            AppMessageUtils.forceLogout(NewCardReqTpin.this, this.response.getMessage());
                        } else {
                            // Clearing the field lets the user type a fresh PIN, which fires the
                            // completion listener again.
                            if (otpView.getText() != null)
                                otpView.getText().clear();
                            AppMessageUtils.showErrorMessage(NewCardReqTpin.this, this.response.getMessage());
                        }
                    } else if (this.response.getStatusCode().equals("00")) {
                        if (transactionType.equalsIgnoreCase(EncodedStrings.NEW_CARD_REQUEST_KEYS[2])) {
                            // toAcc carries the branch and amount is empty; the success screen
                            // needs all four extras to be non-null and takes the displayed amount
                            // from the parsed msg.
                            Intent intent = new Intent(NewCardReqTpin.this, NewCardReqSuccess.class);
                            intent.putExtra("fromAcc", fromAccount);
                            intent.putExtra("toAcc", branch);
                            intent.putExtra("amount", "");
                            intent.putExtra("msg", this.response.getDetails());
                            startActivity(intent);
                            // finish removes this screen, so it does not sit below the success
                            // screen in the back stack.
                            finish();
                        }
                    } else {
                        AppMessageUtils.showErrorWithAction(NewCardReqTpin.this, this.response.getDetails(),
                                AppUtils.retryAction);
                    }
                }
            }
        } catch (Exception ex) {
            AppMessageUtils.showServerErrorAlt(NewCardReqTpin.this);
        }
    }

    /**
     * With no superclass call, the back key does nothing, and back_btn and home_btn are the only
     * ways out.
     */
    @Override
    public final void onBackPressed() {

    }
}
