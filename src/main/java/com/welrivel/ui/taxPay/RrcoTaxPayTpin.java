/*
 * Collects the transaction PIN for a tax payment and submits it. onCreate reads fromAcc, toAcc and
 * amount when the fromAcc, toAcc and msg extras are present, then registers an OTP completion
 * listener. On completion, the listener builds a request of type encodedTableB2[4] carrying the
 * PIN, both accounts and the amount, and sends it through SubmitTask. onResponse handles the
 * reply. On status "00" it passes the accounts, the amount and the server's detail, as "msg", to
 * RrcoTaxPaySuccess and finishes this screen.
 */
package com.welrivel.ui.taxPay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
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

public class RrcoTaxPayTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public final RequestFactory requestBuilder = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public OtpView otpView;
    /**
     * Null unless the intent carried the required extras; they are sent in the request exactly as
     * received.
     */
    public String fromAccount, toAccount, amount;
    public String transactionType, otpValue;
    /**
     * A new SubmitTask is created for every completed PIN entry.
     */
    public SubmitTask apiTask;
    public ServerResponse serverResponse;
    public ImageView backButton, homeButton;

    public TextView serviceTitle;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_pay_tpin_actvity);
        TextView head;
        try {
            new ActivityHelper().setup(this);
            otpView = findViewById(R.id.edttxt_otp);
            // Focus starts on the PIN field so typing goes there first.
            otpView.requestFocus();
            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            serviceTitle = (TextView) findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            head = findViewById(R.id.conf_header);
            serviceTitle.setText(getResources().getString(R.string.rrco_tax_payment));

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // amount is read only after the three checked extras pass, but is not itself checked,
            // so it can be null.
            if (getIntent().getStringExtra("fromAcc") != null && (getIntent().getStringExtra("toAcc")) != null && (getIntent().getStringExtra("msg")) != null) {
                fromAccount = getIntent().getStringExtra("fromAcc");
                toAccount = getIntent().getStringExtra("toAcc");
                amount = getIntent().getStringExtra("amount");
                String message = getIntent().getStringExtra("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fires each time the OTP view reports a complete entry, and each completion sends a new
        // request.
        otpView.setOtpCompletionListener(otp -> {
            AppUtils.hideKeyboard(RrcoTaxPayTpin.this);
            otpValue = otp;
            // Set before sending so onResponse's type check matches this request.
            transactionType = EncodedStrings.encodedTableB2[4];
            try {
                requestParams = requestBuilder.getCommonFavouriteList(this, transactionType);
                if (AppUtils.isNetworkAvailable(this)) {
                    apiTask = new SubmitTask();
                    apiTask.context = this;
                    apiTask.responseListener = this;
                    requestParams.put(EncodedStrings.encodedTableB2[5], otpValue);
                    requestParams.put(EncodedStrings.encodedTableB2[1], fromAccount);
                    requestParams.put(EncodedStrings.encodedTableB2[3], amount);
                    requestParams.put(EncodedStrings.encodedTableB2[2], toAccount);
                    apiTask.execute(requestParams.encode(requestParams));
                } else {
                    AppMessageUtils.showNetworkError(RrcoTaxPayTpin.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


    }

    /**
     * System back is ignored; only the back and home buttons leave this screen.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onClick(View v) {
        try {
            // The keyboard is hidden before any navigation so it does not stay open over the next
            // screen.
            AppUtils.hideKeyboard(RrcoTaxPayTpin.this);
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(RrcoTaxPayTpin.this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(RrcoTaxPayTpin.this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same check order as the success screen. Status "00" opens the success screen. Another status
     * shows the detail with AppUtils.defaultAction. Sub-code "98" forces logout. Anything else
     * clears the entered PIN and shows the message. Any exception shows the server error.
     */
    @Override
    public final void onResponse(String result) {

        try {
            if (!result.equalsIgnoreCase("TIMEDOUT") && !result.isEmpty()
                    && result.length() != 0) {

                serverResponse = new ServerResponse(result);
                if ((serverResponse.getMessage() != null ? serverResponse.getMessage() : "").length() == 0 &&
                        (serverResponse.getCode() != null ? serverResponse.getCode() : "").length() == 0) {
                    AppMessageUtils.showServerError(RrcoTaxPayTpin.this);
                } else if (serverResponse.getCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showUpdateDialog(RrcoTaxPayTpin.this, serverResponse.getMessage());
                } else if (serverResponse.getStatus().length() != 0 && serverResponse.getSubCode().length() == 0) {
                    if (serverResponse.getStatus().equals("00")) {
                        // The completion listener is the only place that sets transactionType, and
                        // it always sets encodedTableB2[4], so every "00" reply here opens the
                        // success screen.
                        if (transactionType.equalsIgnoreCase(EncodedStrings.encodedTableB2[4])) {
                            String fromAcc = fromAccount;
                            String toAcc = toAccount;
                            String amount2 = amount;
                            String msg = serverResponse.getDetail();
                            Intent intent = new Intent(this, RrcoTaxPaySuccess.class);
                            intent.putExtra("fromAcc", fromAcc);
                            intent.putExtra("toAcc", toAcc);
                            intent.putExtra("amount", amount2);
                            intent.putExtra("msg", msg);
                            startActivity(intent);
                            // Finishing removes the PIN screen, so it is not on the back stack
                            // behind the success screen.
                            finish();

                        }
                    } else {
                        AppMessageUtils.showErrorWithAction(RrcoTaxPayTpin.this,
                                serverResponse.getDetail(), AppUtils.defaultAction);
                    }
                } else if (serverResponse.getSubCode().equalsIgnoreCase("98")) {
                    AppMessageUtils.forceLogout(RrcoTaxPayTpin.this, serverResponse.getMessage());
                } else {
                    // Clearing the PIN lets the user type a fresh one, which triggers a new
                    // submission on completion.
                    if(otpView.getText() != null)
                        otpView.getText().clear();
                    AppMessageUtils.showErrorMessage(RrcoTaxPayTpin.this,serverResponse.getMessage());
                }
            } else {
                AppMessageUtils.showTimeoutError(RrcoTaxPayTpin.this);
            }
        } catch (Exception e) {

            AppMessageUtils.showServerError(RrcoTaxPayTpin.this);
        }
    }

}
