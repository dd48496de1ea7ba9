/*
 * Collects the transaction PIN for a foreign-currency transfer and sends the transfer request.
 * onCreate wires the header buttons, copies the transfer details from the launching intent into
 * fields, and registers an OTP completion listener. When the PIN is complete, the listener builds
 * request parameters from those fields and runs a SubmitTask that reports back to this activity.
 * onResponse sorts the reply into timeout, unusable, upgrade, forced logout, error or success. On
 * success it opens the success screen with the source account, destination account and amount, so
 * the fields must be filled before the PIN is entered.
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

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class FCtoFcTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Kept for the activity's lifetime and reused each time a PIN is submitted.
     */
    public final RequestFactory requestFactory = new RequestFactory();
    public ImageView backButton, homeButton;
    public TextView serviceTitle;
    public OtpView otpView;
    /**
     * Replaced with a fresh set from requestFactory on every PIN completion, so values from an
     * earlier attempt are not carried over.
     */
    public RequestParams requestParams = new RequestParams();
    public String otp;
    public SubmitTask tpinTask;
    public ServerResponse responseParser;

    /**
     * Filled from the intent in onCreate. They are read when the PIN is submitted, and fromAcc,
     * toAccount and amount are read again on success.
     */
    public String fromAcc, toAccount, amount, remarks, beneficiaryName, currencyCode;

    public FCtoFcTpin() {
        StringDecryptor.decrypt(-85312113970712L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ft_other_tbank_tpin_conf);
        // Header setup has its own try, so a failure here is logged and onCreate still reads the
        // extras and registers the PIN listener.
        try {
            new ActivityHelper().setup(FCtoFcTpin.this);
            otpView = findViewById(R.id.edttxt_otp);
            otpView.requestFocus();
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);
            backButton.setOnClickListener(FCtoFcTpin.this);
            homeButton.setOnClickListener(FCtoFcTpin.this);
            serviceTitle.setText(getResources().getString(R.string.foreigncurrencyTransfer));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Details are copied only when the fromAcc, toAccount and amount extras are all
            // present; otherwise every detail field stays null. Currency code, beneficiary name
            // and remarks are read with no null check.
            if (getIntent().getStringExtra("fromAcc") != null && getIntent().getStringExtra("toAccount") != null
                    && getIntent().getStringExtra("amount") != null) {

                fromAcc = getIntent().getStringExtra("fromAcc");
                toAccount = getIntent().getStringExtra("toAccount");
                amount = getIntent().getStringExtra("amount");
                currencyCode = getIntent().getStringExtra("TXT_CURRENCY_CODE");
                getIntent().getStringExtra("TXT_FC_BTN_TYPE");
                beneficiaryName = getIntent().getStringExtra("TXT_BANF_NAME");
                remarks = getIntent().getStringExtra("remarks");
                serviceTitle.setText(getResources().getString(R.string.foreigncurrencyTransfer));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Fires each time the OTP view is filled. onResponse clears the view after an ordinary
        // error, so retyping the PIN sends a new request.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String strotp) {

                AppUtils.hideKeyboard(FCtoFcTpin.this);
                otp = strotp;
                // Slot 1 of fcTransferKeys selects the request type. Slots 2–7, 9 and 11 are
                // parameter keys, and slot 13 is a fixed value sent under key 11.
                String trptypval = EncodedStrings.fcTransferKeys[1];

                try {
                    requestParams = requestFactory.createParams(FCtoFcTpin.this, trptypval);
                    // Without a network no task starts; the PIN stays in otp and only a network
                    // error is shown.
                    if (AppUtils.isNetworkAvailable(FCtoFcTpin.this)) {
                        tpinTask = new SubmitTask();
                        tpinTask.context = FCtoFcTpin.this;
                        tpinTask.listener = FCtoFcTpin.this;
                        requestParams.put(EncodedStrings.fcTransferKeys[2], otp);
                        requestParams.put(EncodedStrings.fcTransferKeys[3], fromAcc);
                        requestParams.put(EncodedStrings.fcTransferKeys[4], toAccount);
                        requestParams.put(EncodedStrings.fcTransferKeys[5], amount);
                        requestParams.put(EncodedStrings.fcTransferKeys[6], remarks);
                        requestParams.put(EncodedStrings.fcTransferKeys[7], currencyCode);
                        requestParams.put(EncodedStrings.fcTransferKeys[9], beneficiaryName);
                        requestParams.put(EncodedStrings.fcTransferKeys[11], EncodedStrings.fcTransferKeys[13]);
                        // Because listener is this activity, the reply is delivered to onResponse.
                        // The parameters are encoded only after every value has been put.
                        tpinTask.execute(RequestParams.encode(requestParams));

                    } else {

                        AppMessageUtils.showNetworkError(FCtoFcTpin.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        String sharedValue = AppUtils.sharedValue;
    }


    /**
     * Empty override, so the system back key does nothing. The screen is left only through the
     * back or home buttons, or by moving to the success screen.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onResponse(String str) {

        try {
            // A reply equal to the timeout marker, or an empty reply, shows the timeout message. A
            // null reply throws here and lands in the catch below.
            if (str.equalsIgnoreCase(StringDecryptor.decrypt(-85320703905304L)) || str.isEmpty() || str.length() == 0) {

                //response timeout message
                AppMessageUtils.showTimeoutError(FCtoFcTpin.this);
            } else {

                responseParser = new ServerResponse(str);
                // A reply is unusable when both the message and the status code are missing; null
                // counts as empty.
                if ((responseParser.getMessage() == null ? "" : responseParser.getMessage()).length() == 0 && (responseParser.getStatusCode() == null ? "" : responseParser.getStatusCode()).length() == 0) {

                    //show error
                    AppMessageUtils.showServerErrorAlt(FCtoFcTpin.this);
                } else if (responseParser.getStatusCode().equalsIgnoreCase(StringDecryptor.decrypt(-85359358610968L))) {

                    //Show app upgrade message
                    AppMessageUtils.showUpdateDialog(FCtoFcTpin.this, responseParser.getMessage());
                } else if (responseParser.getStatus().length() == 0 || (responseParser.getStatus().length() != 0 && (responseParser.getStatus().length() != 0 && responseParser.getErrorCode().length() != 0))) {

                    // Reached when the status is empty or an error code is present. One error code
                    // forces a logout. Any other code clears the entered PIN for retyping and
                    // shows the server message.
                    if (responseParser.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-85385128414744L))) {

                        //Force logout
                        AppMessageUtils.forceLogout(FCtoFcTpin.this, responseParser.getMessage());
                    } else {

                        if (otpView.getText() != null) {

                            otpView.getText().clear();
                        }

                        AppMessageUtils.showErrorMessage(FCtoFcTpin.this, responseParser.getMessage());
                    }
                } else {

                    //Show success message
                    if (responseParser.getStatus().equals(StringDecryptor.decrypt(-85398013316632L))) {

                        // Only an exact, case-sensitive status match counts as success. The
                        // transfer details and the server's result message are passed to the
                        // success screen.
                        NavigationHelper.openFcTransferSuccess(fromAcc, toAccount, amount, responseParser.getResultMessage(), FCtoFcTpin.this);
                    } else {

                        AppMessageUtils.showErrorMessage(FCtoFcTpin.this, responseParser.getResultMessage());
                    }
                }
            }
        } catch (Exception e) {

            // Any exception while parsing or branching, including a null reply, ends in the
            // generic server error.
            AppMessageUtils.showServerErrorAlt(FCtoFcTpin.this);
        }
    }


    @Override
    public final void onClick(View v) {

        try {

            AppUtils.hideKeyboard(FCtoFcTpin.this);
            // The keyboard is hidden before dispatch, whichever view was clicked.
            switch (v.getId()) {

                case R.id.back_btn:
                    finish();
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(FCtoFcTpin.this);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
