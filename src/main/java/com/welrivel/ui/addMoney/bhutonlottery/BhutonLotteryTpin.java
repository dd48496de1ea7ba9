/*
 * Collects the transaction PIN for a lottery payment, submits it with the payment details and
 * routes the server's reply. onCreate binds the views and, only when all five intent extras are
 * present, replaces the constructor's default field values with them. Completing the OTP view
 * builds a request from those fields plus the entered PIN and runs it on a SubmitTask whose
 * listener is this activity. handleResponse parses the reply and either opens BhutonLotterySucess
 * with receipt details or shows an alert. Back presses do nothing, so the back and home buttons
 * are the only exits.
 */
package com.welrivel.ui.addMoney.bhutonlottery;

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
import unnamed.Config;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class BhutonLotteryTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public OtpView otpView;
    /**
     * Payment values that onOtpCompleted copies into the request; they keep their constructor
     * defaults unless onCreate overwrites them from the intent.
     */
    public String otp, serviceCode, fromAccount, amount, toAccount, remarks;
    public SubmitTask task;
    public final RequestFactory requestHelper;
    public RequestParams params;
    public ServerResponse response;

    public ImageView backButton, homeButton;
    public TextView titleView;

    public BhutonLotteryTpin() {
        requestHelper = new RequestFactory();
        params = new RequestParams();
        StringDecryptor.decrypt(-19135257873944L);
        serviceCode = StringDecryptor.decrypt(-19143847808536L);
        fromAccount = StringDecryptor.decrypt(-19148142775832L);
        amount = StringDecryptor.decrypt(-19152437743128L);
        toAccount = StringDecryptor.decrypt(-19156732710424L);
        remarks = StringDecryptor.decrypt(-19161027677720L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ft_other_tbank_tpin_conf);
        try{
            // A failure anywhere in view setup is only logged, and the intent block below still
            // runs.
            new ActivityHelper().applyTo(this);
            otpView = findViewById(R.id.edttxt_otp);
            otpView.requestFocus();

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleView = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            titleView.setText(getResources().getString(R.string.bhutanlottery));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Intent intent = getIntent();
            // Every one of the five extras must be non-null; if any is missing, none are copied,
            // so the fields never mix intent values with defaults. Extra index 6 goes to toAccount
            // and index 7 to fromAccount.
            if (intent.getStringExtra(Config.extraKeys[2]) != null
                    && getIntent().getStringExtra(Config.extraKeys[6]) != null
                    && getIntent().getStringExtra(Config.extraKeys[4]) != null
                    && getIntent().getStringExtra(Config.extraKeys[7]) != null
                    && getIntent().getStringExtra(Config.extraKeys[8]) != null) {
                serviceCode = getIntent().getStringExtra(Config.extraKeys[2]);
                fromAccount = getIntent().getStringExtra(Config.extraKeys[7]);
                amount = getIntent().getStringExtra(Config.extraKeys[4]);
                toAccount = getIntent().getStringExtra(Config.extraKeys[6]);
                remarks = getIntent().getStringExtra(Config.extraKeys[8]);
                titleView.setText(getResources().getString(R.string.bhutanlottery));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs once the OTP view is filled. The PIN is stored on the activity first so the request
        // below sends that same value.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                AppUtils.hideKeyboard(BhutonLotteryTpin.this);
                StringDecryptor.decrypt(-19062243429912L);
                BhutonLotteryTpin.this.otp = otp;

                String type = EncodedStrings.requestKeys[3];
                try {
                    // The request is created before the connectivity check, so an exception from
                    // create is only logged and the user sees no message.
                    params = requestHelper.create(BhutonLotteryTpin.this, type);
                    // Offline, no task is created and only the no-connection message appears; the
                    // entered PIN stays in the view.
                    if (AppUtils.isConnected(BhutonLotteryTpin.this)) {
                        task = new SubmitTask();
                        task.context = (BhutonLotteryTpin.this);
                        task.listener = BhutonLotteryTpin.this;
                        // Request keys 4 to 9 carry the service code, source account, amount,
                        // destination, remarks and PIN, in that order.
                        params.put(EncodedStrings.requestKeys[4], serviceCode);
                        params.put(EncodedStrings.requestKeys[5], fromAccount);
                        params.put(EncodedStrings.requestKeys[6], amount);
                        params.put(EncodedStrings.requestKeys[7], toAccount);
                        params.put(EncodedStrings.requestKeys[8], remarks);
                        params.put(EncodedStrings.requestKeys[9], BhutonLotteryTpin.this.otp);

                        // The filled params are turned into a single payload before the task runs;
                        // the reply arrives in handleResponse.
                        task.execute(RequestParams.toPayload(params));
                    } else {
                        AppMessageUtils.showNoConnection(BhutonLotteryTpin.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void handleResponse(String response) {
        try {
            // A null response throws here and is reported through the catch as a generic error.
            if (!response.equalsIgnoreCase(StringDecryptor.decrypt(-19165322645016L)) && !response.isEmpty() && response.length() != 0) {
                this.response = new ServerResponse(response);
                // The generic error is shown only when both the error message and the status are
                // null or empty. If either one is present, control falls through to the status
                // test.
                if ((this.response.getErrorMessage() == null ? "" : this.response.getErrorMessage()).length() == 0) {
                    if ((this.response.getStatus() == null ? "" : this.response.getStatus()).length() == 0) {
                        AppMessageUtils.showGenericError(BhutonLotteryTpin.this);
                        return;
                    }
                }
                // When the status is null but an error message exists, this call throws, and the
                // catch shows the generic error.
                if (this.response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-19203977350680L))) {
                    AppMessageUtils.showStatusAlert(BhutonLotteryTpin.this, this.response.getErrorMessage());
                } else if (this.response.getResponseCode().length() != 0 && (this.response.getResponseCode().length() == 0 || this.response.getErrorCode().length() == 0)) {
                    if (this.response.getResponseCode().equals(StringDecryptor.decrypt(-19298466631192L))) {

                        String amountdd = amount;
                        // The destination shown on the receipt is a fixed decrypted value, not the
                        // toAccount field.
                        String accountNo = StringDecryptor.decrypt(-19311351533080L);
                        String fromAcc = fromAccount;
                        String msg = this.response.getMessage();

                        // The four receipt values go under plain keys here and then under two more
                        // keys each below. finish removes this PIN screen from the back stack.
                        Intent intent = new Intent(BhutonLotteryTpin.this, BhutonLotterySucess.class);
                        intent.putExtra("fromAcc", fromAcc);
                        intent.putExtra("toAcc", accountNo);
                        intent.putExtra("amount", amountdd);
                        intent.putExtra("msg", msg);
                        // The receipt screen reads these under its own names.
                        intent.putExtra(StringDecryptor.decode(-17039313833496L), fromAcc);
                        intent.putExtra(StringDecryptor.decode(-17146688015896L), fromAcc);
                        intent.putExtra(StringDecryptor.decode(-17073673571864L), accountNo);
                        intent.putExtra(StringDecryptor.decode(-17181047754264L), accountNo);
                        intent.putExtra(StringDecryptor.decode(-17099443375640L), amountdd);
                        intent.putExtra(StringDecryptor.decode(-17206817558040L), amountdd);
                        intent.putExtra(StringDecryptor.decode(-17129508146712L), msg);
                        intent.putExtra(StringDecryptor.decode(-17236882329112L), msg);
                        startActivity(intent);
                        finish();
                    } else {
                        AppMessageUtils.showMessage(BhutonLotteryTpin.this, this.response.getMessage());
                    }
                } else if (this.response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-19229747154456L))) {
                    AppMessageUtils.showErrorCodeAlert(this, this.response.getErrorMessage());
                } else {
                    // Clearing the PIN lets the user type it again, which fires onOtpCompleted and
                    // sends a new request.
                    if (otpView.getText() != null) {
                        otpView.getText().clear();
                    }
                    // An error message that contains a particular marker is shown as an alert
                    // dialog instead of a plain message.
                    if (this.response.getErrorMessage().contains(StringDecryptor.decrypt(-19242632056344L))) {
                        AppMessageUtils.showMessageAlert(BhutonLotteryTpin.this, this.response.getErrorMessage());
                    } else {
                        AppMessageUtils.showMessage(BhutonLotteryTpin.this, this.response.getErrorMessage());
                    }
                }
            } else {
                AppMessageUtils.showEmptyResponse(BhutonLotteryTpin.this);
            }
        } catch (Exception e) {
            AppMessageUtils.showGenericError(BhutonLotteryTpin.this);
        }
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
                    NavigationHelper.goHome(BhutonLotteryTpin.this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
