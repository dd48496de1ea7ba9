/*
 * Takes a code typed into an OtpView and sends it as the confirming step of the postpaid payment.
 * onCreate wires the header buttons and, when all four extras are present, stores the account,
 * number and amount from BtBroadPostpaidConf in fields. Completing the OtpView triggers its
 * listener, which builds a request for a fixed service code, adds the entered code, and starts a
 * SubmitTask reporting back to this activity. handleResponse then opens BtBroadPostpaidSuccess
 * with the stored fields on success, or shows a message and clears the entered code on a plain
 * failure.
 */
package com.welrivel.ui.btBrodPostpaid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.ActivityHelper;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class BtBroadPostPaidTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ImageView backButton, homeButton;

    public TextView serviceTitle;


    public OtpView otpView;

    /**
     * Holds the code from the latest completion and is put into each request.
     */
    public String otp;

    /**
     * Set by the completion listener before sending, and compared in handleResponse to match the
     * reply to this step.
     */
    public String serviceCode;
    public ServerResponse response;
    /**
     * Filled only when all four extras are present. Otherwise they stay null and are forwarded as
     * null on success.
     */
    public String amount, fromAccount, toAccount;

    public final RequestFactory requestHelper = new RequestFactory();

    public RequestParams requestParams = new RequestParams();

    public SubmitTask task;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_broad_post_paid_tpin);


        try {

            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.init(this);

            otpView = findViewById(R.id.edttxt_otp);
            otpView.requestFocus();


            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);


            serviceTitle.setText(getResources().getString(R.string.bt_broad_postpaid));

            final TextView instructionTxt = (TextView) findViewById(R.id.conf_header);


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Kept apart from the view setup so the extras are still read if that setup threw.
        try {

            // All four extras must be present before any is read. Presence is checked with one
            // decoded key per value and the value read with a second key, matching the pairs
            // BtBroadPostpaidConf puts.
            if (getIntent().getStringExtra(StringDecryptor.decode(-47975963266584L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decode(-48010323004952L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decode(-48036092808728L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decode(-48066157579800L)) != null) {


                fromAccount = getIntent().getStringExtra(StringDecryptor.decode(-48083337448984L));
                toAccount = getIntent().getStringExtra(StringDecryptor.decode(-48117697187352L));
                amount = getIntent().getStringExtra(StringDecryptor.decode(-48143466991128L));
                String message = getIntent().getStringExtra(StringDecryptor.decode(-48173531762200L));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request is sent as soon as the view reports a complete code.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otpCode) {

                AppUtils.hideKeyboard(BtBroadPostPaidTpin.this);

                String tpinStr = StringDecryptor.decode(-47902948822552L);

                otp = otpCode;

                // Set before the request is built so handleResponse can match the reply to this
                // step.
                serviceCode = EncodedStrings.encodedTableUpperX[6];


                try {

                    requestParams = requestHelper.createRequest(BtBroadPostPaidTpin.this, serviceCode);

                    if (AppUtils.isNetworkAvailable(BtBroadPostPaidTpin.this)) {

                        task = new SubmitTask();
                        task.context = BtBroadPostPaidTpin.this;
                        task.listener = BtBroadPostPaidTpin.this;

                        // Only the entered code is added on top of the base request the factory
                        // built.
                        requestParams.put(EncodedStrings.encodedTableUpperX[7], otp);

                        task.execute(RequestParams.encode(requestParams));

                    } else {

                        AppMessageUtils.showNoNetwork(BtBroadPostPaidTpin.this);
                    }


                } catch (Exception e) {

                    e.printStackTrace();

                }

            }
        });
    }

    @Override
    public final void onClick(View v) {
        try {
            AppUtils.hideKeyboard(this);

            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // The system back action is ignored, so the header buttons are the only way out.
        return;
    }

    @Override
    public final void handleResponse(String result) {
        try {
            if (result.equalsIgnoreCase(StringDecryptor.decode(-48190711631384L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showEmptyResponse(this);
            } else {

                response = new ServerResponse(result);
                String responseApp = response.getMessage();
                if (responseApp == null) {
                    responseApp = "";
                }

                // The reply is reported as a transaction error only when both message and status
                // are null or empty.
                if (responseApp.length() == 0) {
                    String responseStatus = response.getStatus();
                    if (responseStatus == null) {
                        responseStatus = "";
                    }
                    if (responseStatus.length() == 0) {
                        AppMessageUtils.showTransactionError(this);
                        return;
                    }
                }

                // A status equal to a decoded value takes precedence, and a null status here
                // throws into the catch.
                if (response.getStatus().equalsIgnoreCase(StringDecryptor.decode(-48229366337048L))) {
                    AppMessageUtils.showStatusAlert(this, response.getMessage());
                } else if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || response.getErrorCode().length() == 0)) {
                    if (response.getResponseCode().equals(StringDecryptor.decode(-48268021042712L))) {
                        // Forwards only when serviceCode is still the one the completion listener
                        // set.
                        if (serviceCode.equalsIgnoreCase(EncodedStrings.encodedTableUpperX[6])) {

                            String fromAcc = fromAccount;

                            String toAcc = toAccount;

                            String Amnt = amount;

                            String successStr = response.getDescription();

                            // Sends the values read from the intent plus the reply description,
                            // each under two decrypted keys, then finishes so this screen leaves
                            // the back stack.
                            Intent i = new Intent(BtBroadPostPaidTpin.this, BtBroadPostpaidSuccess.class);

                            i.putExtra(StringDecryptor.decrypt(-46223616609816L), fromAcc);
                            i.putExtra(StringDecryptor.decrypt(-46330990792216L), fromAcc);
                            i.putExtra(StringDecryptor.decrypt(-46257976348184L), toAcc);
                            i.putExtra(StringDecryptor.decrypt(-46365350530584L), toAcc);
                            i.putExtra(StringDecryptor.decrypt(-46283746151960L), Amnt);
                            i.putExtra(StringDecryptor.decrypt(-46391120334360L), Amnt);
                            i.putExtra(StringDecryptor.decrypt(-46313810923032L), successStr);
                            i.putExtra(StringDecryptor.decrypt(-46421185105432L), successStr);

                            startActivity(i);
                            finish();
                        }
                    } else {
                        // A non-success response code shows the description, passing
                        // AppUtils.WAIT_SUCCESS along.
                        AppMessageUtils.showResultMessage(this, response.getDescription(), AppUtils.WAIT_SUCCESS);
                    }
                } else if (response.getErrorCode()
                        .equalsIgnoreCase(StringDecryptor.decode(-48255136140824L))) {
                    AppMessageUtils.showErrorCodeAlert(this,
                            response.getMessage());
                } else {
                    // On a plain failure the entered code is cleared before the message shows, and
                    // the null check guards getText().
                    if (otpView.getText() != null) {
                        otpView.getText().clear();
                    }
                    AppMessageUtils.showMessage(this,
                            response.getMessage());
                }
            }
        } catch (Exception e) {

            // Any exception while parsing or routing is reported as a transaction error rather
            // than a server error.
            AppMessageUtils.showTransactionError(this);
        }

    }
}
