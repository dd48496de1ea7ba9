/*
 * Collects a code in an OtpView and, as soon as entry completes, sends it together with the source
 * and loan accounts received as the srcAccount and loanAccount intent extras. The completion
 * listener stores the code in otp and calls submit with entry 0 of
 * EncodedStrings.encodedTableUpperA2. SubmitTask returns the reply to onResponse, which checks it
 * against the stored action. A successful reply opens OpenRDAccountSuccess with the receipt and
 * closes this screen, while some failure replies clear the entered code so it can be typed again.
 */
package com.welrivel.ui.tpayloan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.openAccount.OpenRDAccountSuccess;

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

public class TpayTpinConfirmationActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public ImageView backBtn, homeBtn;
    /**
     * action holds the last value passed to submit and otp the latest completed entry; the two
     * account fields stay null when their extras are missing.
     */
    public String action, otp, srcAccount, loanAccount;
    public TextView serviceTitle;
    public ServerResponse response;
    public final RequestFactory helper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public SubmitTask requestTask;
    public OtpView otpView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_tpay_tpin_confirmation);
            initViews();
            try {
                    // Each extra is copied only when present, so a missing one leaves its field
                    // null.
                    if (getIntent().getStringExtra("srcAccount") != null)
                        this.srcAccount= getIntent().getStringExtra("srcAccount");
                    if (getIntent().getStringExtra("loanAccount") != null)
                        this.loanAccount= getIntent().getStringExtra("loanAccount");


            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // The completion callback submits at once, so there is no separate confirm button, and
            // each completed entry sends a new request.
            otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
                @Override
                public void onOtpCompleted(String otp) {
                    AppUtils.hideKeyboard(TpayTpinConfirmationActivity.this);
                    TpayTpinConfirmationActivity.this.otp = otp;
                    submit(EncodedStrings.encodedTableUpperA2[0]);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Left empty, so the system back key does nothing; back_btn handles navigation instead.
     */
    @Override
    public final void onBackPressed() {
    }

    public final void initViews() {
        try {
            ActivityHelper ah = new ActivityHelper();
            ah.initActivity(this);

            otpView = (OtpView) findViewById(R.id.edttxt_otp);
            // Focus is put on the code field at start, so typing can begin right away.
            otpView.requestFocus();
            this.backBtn = findViewById(R.id.back_btn);
            this.homeBtn = findViewById(R.id.home_btn);
            this.serviceTitle = findViewById(R.id.service_title);
            this.backBtn.setOnClickListener(this);
            this.homeBtn.setOnClickListener(this);
            TextView heading = (TextView) findViewById(R.id.conf_header);

            this.serviceTitle.setText("Own Loan Payment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.navigateBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.navigateHome(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submit(String action) {
        try {
            this.action = action;
            // Parameters are rebuilt for each action, then the code, the source account and the
            // loan account are added under entries 3, 1 and 2.
            this.requestParams = helper.create(this, this.action);
            if (AppUtils.isNetworkAvailable(this)) {
                this.requestTask = new SubmitTask();
                this.requestTask.context = this;
                this.requestTask.listener = this;
                requestParams.put(EncodedStrings.encodedTableUpperA2[3], this.otp);
                requestParams.put(EncodedStrings.encodedTableUpperA2[1], this.srcAccount);
                requestParams.put(EncodedStrings.encodedTableUpperA2[2], this.loanAccount);
                this.requestTask.execute(RequestParams.encodeParams(this.requestParams));
            } else AppMessageUtils.showNetworkError(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String result) {
        try {
            if (result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            this.response = new ServerResponse(result);

            if (response.getMessage() == null ? "".length() == 0 : response.getMessage().length() == 0) {
                if (response.getErrorCode() == null ? "".length() == 0 : response.getErrorCode().length() == 0) {
                    AppMessageUtils.showServerErrorAlt(this);
                    return;
                }
            }

            // Checks run in the same order as in the loan form: V2244 first, then a non-empty
            // status with an empty sub code, then sub code 98.
            if (this.response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
            } else if (this.response.getStatus().length() != 0 && (this.response.getStatus().length() == 0 || this.response.getSubCode().length() == 0)) {
                if (this.response.getStatus().equals("00")) {
                    // These two checks are separate ifs, not else-if. The only submit call in this
                    // class uses entry 0 of encodedTableUpperA2, so replies to it are handled by
                    // the second branch.
                    if (this.action.equalsIgnoreCase(EncodedStrings.encodedTableU2[12])) {
                        NavigationHelper.navigateToStatus(this, this.response.getData());
                    }
                    if (this.action.equalsIgnoreCase(EncodedStrings.encodedTableUpperA2[0])) {


                        String receipt = this.response.getData();
                        // The receipt goes in the msg extra. Finishing afterwards removes this
                        // screen, so leaving the success screen does not return here.
                        Intent intent = new Intent(this, OpenRDAccountSuccess.class);
                        intent.putExtra("msg", receipt);
                        intent.putExtra("loan","loan");
                        startActivity(intent);
                        TpayTpinConfirmationActivity.this.finish();
                    }
                } else {
                    // A status other than "00" shows the response data under AppUtils.defaultTitle
                    // through showErrorWithAction.
                    AppMessageUtils.showErrorWithAction(this, this.response.getData(), AppUtils.defaultTitle);
                }
            } else if (this.response.getSubCode().equalsIgnoreCase("98")) {
                AppMessageUtils.forceLogout(this, this.response.getMessage());
            } else {
                // Clears the entered code so the user can retry; the null check skips clearing
                // when the OtpView has no text object.
                if (otpView.getText() != null)
                    otpView.getText().clear();
                AppMessageUtils.showErrorMessage(this, this.response.getMessage());
            }

        } catch (Exception e) {
            // Exceptions here use the alternate server error dialog, as does the empty-reply check
            // above.
            AppMessageUtils.showServerErrorAlt(this);
        }
    }
}
