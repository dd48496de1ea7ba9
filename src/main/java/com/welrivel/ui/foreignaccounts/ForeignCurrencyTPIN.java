/*
 * Collects a transaction PIN for a foreign currency transfer and submits it with the transfer
 * details. onCreate reads the details from intent extras into fields and attaches an OTP
 * completion listener. Once the full PIN is entered, the listener sends action
 * encodedTableUpperM2[1] with the PIN and all those fields through a SubmitTask. onResponse opens
 * the TPIN confirmation on success, forces logout on one error detail, and otherwise clears the
 * PIN field and shows the server message; the system back action is ignored.
 */
package com.welrivel.ui.foreignaccounts;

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

/**
 * Handles back and home clicks and receives the SubmitTask reply for the PIN request.
 */
public class ForeignCurrencyTPIN extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ImageView backButton, homeButton;
    public TextView serviceTitle;

    public ServerResponse response;
    public OtpView otpView;
    /**
     * Filled only when the fromAcc, toAccount and amount extras are all present; otherwise every
     * one stays null when the PIN is submitted.
     */
    public String fromAccount,toAccount,amount,currencyCode,buttonType,beneficiaryName,remarks,forexRate;
    /**
     * A new task is created for each completed PIN entry.
     */
    public SubmitTask submitTask;
    public String otpValue;

    public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();

    public ForeignCurrencyTPIN() {
        // result is not used
        StringDecryptor.decrypt(-85818920111640L);
    }

    @Override
    public void onResponse(String result) {

        try {
            // A decrypted timeout marker or an empty reply means timeout; a null result throws and
            // lands in the catch.
            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-85827510046232L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            response = new ServerResponse(result);

            if ((response.getMessage() != null ? response.getMessage() : "").length() == 0 && (response.getErrorCode() != null ? response.getErrorCode() : "").length() == 0) {
                AppMessageUtils.showServerErrorAlt(this);
                return;
            }

            if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-85866164751896L))) {
                AppMessageUtils.showUpdateDialog(this, response.getMessage());

            } else if (response.getStatus().length() != 0 && (response.getStatus().length() == 0 || response.getErrorDetail().length() == 0)) {
                // Success opens the confirmation with the source, destination, amount and reply
                // data; other statuses show the data as the error.
                if (response.getStatus().equals(StringDecryptor.decrypt(-85904819457560L))) {

                   NavigationHelper.openTpinConfirmation(fromAccount,toAccount,amount,response.getData(), this);
                } else {
                    AppMessageUtils.showErrorMessage(ForeignCurrencyTPIN.this, response.getData());
                }
            } else if (response.getErrorDetail().equalsIgnoreCase(StringDecryptor.decrypt(-85891934555672L))) {
                AppMessageUtils.forceLogout(this, response.getMessage());

            } else {
                // Clears the entered PIN so the user can type it again after a rejected attempt.
                if (otpView.getText() != null)
                    otpView.getText().clear();
                AppMessageUtils.showErrorMessage(this, response.getMessage());

            }
        } catch (Exception e) {
            AppMessageUtils.showServerErrorAlt(this);
        }

    }

    @Override
    public void onClick(View view) {
        try {
            AppUtils.hideKeyboard(this);
            int id = view.getId();
            if (id == R.id.back_btn)
                finish();
            else if (id == R.id.home_btn)
                NavigationHelper.goHome(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ft_other_tbank_tpin_conf);

        try {

            new ActivityHelper().setupActivity(this);
            otpView = findViewById(R.id.edttxt_otp);
            // Focuses the PIN field so input starts there.
            otpView.requestFocus();
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            serviceTitle.setText(getResources().getString(R.string.foreigncurrencyTransfer));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // The three core extras must all be present; the other four are read without checks
            // and may be null.
            if (getIntent().getStringExtra("fromAcc") != null && getIntent().getStringExtra("toAccount") != null && getIntent().getStringExtra("amount") != null) {

                fromAccount = getIntent().getStringExtra("fromAcc");
                toAccount = getIntent().getStringExtra("toAccount");
                amount = getIntent().getStringExtra("amount");
                currencyCode=getIntent().getStringExtra("TXT_CURRENCY_CODE");
                buttonType=getIntent().getStringExtra("TXT_FC_BTN_TYPE");
                beneficiaryName=getIntent().getStringExtra("TXT_BANF_NAME");
                remarks=getIntent().getStringExtra("remarks");
                forexRate=getIntent().getStringExtra("ForexRate");



                serviceTitle.setText(getResources().getString(R.string.foreigncurrencyTransfer));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // the transfer is submitted once the full TPIN has been entered
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                AppUtils.hideKeyboard(ForeignCurrencyTPIN.this);
                otpValue = otp;
                String action = EncodedStrings.encodedTableUpperM2[1];

                try {
                    // Params are built before the network check, and the PIN and transfer fields
                    // are added only when a request will be sent.
                    requestParams = requestHelper.create(ForeignCurrencyTPIN.this, action);

                    if (AppUtils.isNetworkAvailable(ForeignCurrencyTPIN.this)) {

                        submitTask = new SubmitTask();
                        submitTask.context = ForeignCurrencyTPIN.this;
                        submitTask.responseListener = ForeignCurrencyTPIN.this;

                        requestParams.put(EncodedStrings.encodedTableUpperM2[2],otpValue);
                        requestParams.put(EncodedStrings.encodedTableUpperM2[3],fromAccount);
                        requestParams.put(EncodedStrings.encodedTableUpperM2[4],toAccount);
                        requestParams.put(EncodedStrings.encodedTableUpperM2[5],amount);
                        requestParams.put(EncodedStrings.encodedTableUpperM2[6],remarks);
                        requestParams.put(EncodedStrings.encodedTableUpperM2[7],currencyCode);
                        requestParams.put(EncodedStrings.encodedTableUpperM2[8],forexRate);
                        requestParams.put(EncodedStrings.encodedTableUpperM2[9],beneficiaryName);
                        requestParams.put(EncodedStrings.encodedTableUpperM2[10],buttonType);
                        // Adds a fixed value from the same table under key
                        // encodedTableUpperM2[11].
                        requestParams.put(EncodedStrings.encodedTableUpperM2[11],EncodedStrings.encodedTableUpperM2[12]);
                        submitTask.execute(requestParams.toQueryString(requestParams));

                    } else {
                        AppMessageUtils.showNetworkError(ForeignCurrencyTPIN.this);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        String holderName = AppUtils.appName;
    }

    @Override
    public void onBackPressed() {

    }
}
