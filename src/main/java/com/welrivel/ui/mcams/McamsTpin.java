/*
 * Collects the transaction PIN for a transfer and submits it, then hands the transfer data to the
 * receipt screen. onCreate reads the from-account, to-account and amount extras and attaches a
 * completion listener to the OTP field. When the last digit is entered, the listener builds a
 * request with the PIN and runs it through SubmitTask with this activity as listener. onResponse
 * then either shows an error and clears the field for another try, forces a logout, or starts
 * McamsSuccessActivity and finishes.
 */
package com.welrivel.ui.mcams;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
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

public class McamsTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public final RequestFactory store = new RequestFactory();
    public String otp;
    public String fromAccount;
    public String toAccount;
    public String amount;
    public ImageView backButton, homeButton;
    public TextView titleText;
    public OtpView otpView;
    public RequestParams params = new RequestParams();
    public SubmitTask submitTask;
    public ServerResponse response;

    public McamsTpin() {
        StringDecryptor.decrypt(-114440582172184L);
    }

    @Override
    public final void onResponse(String result) {
        try {
            // A decoded sentinel value or an empty body counts as a timeout.
            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-114449172106776L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(McamsTpin.this);
                return;
            }
            final String responseDecode = result;

            response = new ServerResponse(responseDecode);


            final String strResponseMessage = response.getMessage();

            if ((strResponseMessage == null ? "" : strResponseMessage).length() == 0 && (response.getStatus() == null ? "" : response.getStatus()).length() == 0) {
                AppMessageUtils.showServerErrorAlt(McamsTpin.this);
                return;
            }

            if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-114487826812440L))) {
                AppMessageUtils.showUpdateDialog(McamsTpin.this, response.getMessage());
            } else if (response.getResult().length() == 0 || (response.getResult().length() != 0 && response.getErrorCode().length() != 0)) {

                if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-114513596616216L))) {
                    AppMessageUtils.forceLogout(McamsTpin.this, response.getMessage());
                } else {
                    // For any failure other than the logout code, the entered PIN is cleared so
                    // the user can type it again and resubmit.
                    if (otpView.getText() != null) {
                        otpView.getText().clear();
                    }
                    AppMessageUtils.showErrorMessage(McamsTpin.this, response.getMessage());
                }
            } else if (response.getResult().equals(StringDecryptor.decrypt(-114526481518104L))) {

                // The same data is put under plain keys and under the decoded keys
                // McamsSuccessActivity checks. With those keys the receipt's fromAccount field
                // gets the amount and its toAccount field gets the display message.
                Intent intent = new Intent(McamsTpin.this, McamsSuccessActivity.class);
                intent.putExtra("fromAcc", fromAccount);
                intent.putExtra("toAcc", toAccount);
                intent.putExtra("msg", response.getDisplayMessage());
                intent.putExtra("amount", amount);
                // The receipt screen reads these under its own names.
                intent.putExtra(StringDecryptor.decrypt(-112344638131736L), fromAccount);
                intent.putExtra(StringDecryptor.decrypt(-112452012314136L), fromAccount);
                intent.putExtra(StringDecryptor.decrypt(-112378997870104L), toAccount);
                intent.putExtra(StringDecryptor.decrypt(-112486372052504L), toAccount);
                intent.putExtra(StringDecryptor.decrypt(-112404767673880L), amount);
                intent.putExtra(StringDecryptor.decrypt(-112512141856280L), amount);
                intent.putExtra(StringDecryptor.decrypt(-112434832444952L), response.getDisplayMessage());
                intent.putExtra(StringDecryptor.decrypt(-112542206627352L), response.getDisplayMessage());

                startActivity(intent);

                // Finishing removes the PIN screen from the back stack, so returning from the
                // receipt cannot resubmit it.
                finish();
            } else {

                AppMessageUtils.showErrorMessage(McamsTpin.this, response.getDisplayMessage());
            }
        } catch (Exception ex) {

            AppMessageUtils.showServerErrorAlt(McamsTpin.this);
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {

                case R.id.back_btn: {
                    finish();
                    break;
                }
                case R.id.home_btn: {
                    NavigationHelper.goHome(this);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * No super call, so the system back action is ignored; the back_btn view is the way to leave.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ft_other_tbank_tpin_conf);

        try {
            new ActivityHelper().setUp(this);
            otpView = (OtpView) findViewById(R.id.edttxt_otp);
            otpView.requestFocus();
            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            titleText = (TextView) findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            titleText.setText(getResources().getString(R.string.mcams));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            // All three extras must be non-null before any are stored; otherwise the fields stay
            // null and the request is still sent when the PIN is completed. The to-account key
            // read here is "toAccount".
            if (null != getIntent().getStringExtra("fromAcc") && getIntent().getStringExtra("toAccount") != null && getIntent().getStringExtra("amount") != null) {
                fromAccount = getIntent().getStringExtra("fromAcc");
                toAccount = getIntent().getStringExtra("toAccount");
                amount = getIntent().getStringExtra("amount");
                titleText.setText(getResources().getString(R.string.mcams));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String str) {

                AppUtils.hideKeyboard(McamsTpin.this);
                StringDecryptor.decrypt(-114367567728152L);
                otp = str;
                // The action name and the PIN key come from fixed positions 4 and 5 of the same
                // table.
                String actionName = EncodedStrings.encodedTableUpperL2[4];
                try {
                    params = store.createParams(McamsTpin.this, actionName);
                    if (AppUtils.isNetworkAvailable(McamsTpin.this)) {
                        submitTask = new SubmitTask();
                        submitTask.context = McamsTpin.this;
                        submitTask.listener = McamsTpin.this;
                        // The PIN is added only on the network-available path, just before the
                        // task runs; without a network, only the error dialog is shown.
                        params.put(EncodedStrings.encodedTableUpperL2[5], otp);
                        submitTask.execute(RequestParams.toRequestString(params));
                    } else {
                        AppMessageUtils.showNetworkError(McamsTpin.this);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        String uName = AppUtils.userName;
    }
}
