/*
 * Collects the transaction PIN for a top-up and submits it. onCreate reads the from account, to
 * account and amount from the launching intent and wires the OTP field. When the field is
 * complete, the completion listener builds a request with the top-up action code, adds the entered
 * PIN and sends it through SubmitTask. handleResponse takes the reply: on success it opens
 * BtTopUpSuccessActivity with the saved values and the response body and closes this screen;
 * otherwise it shows an alert, clearing the entry for generic errors.
 */
package com.welrivel.ui.btBiller.btTopup;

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

public class BtTopUpTpinConfActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {


    public TextView serviceTitle;
    public ImageView backButton;
    public ImageView homeButton;

    public final RequestFactory requestBuilder = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    /**
     * Holds the latest task; a new one is created for every completed entry.
     */
    public SubmitTask requestTask;
    public ServerResponse serverResponse;
    /**
     * fromAccount, toAccount and amountValue are set only when all four checked extras are
     * present; otherwise they stay null and are passed on as null.
     */
    public String fromAccount;
    public String toAccount;
    public String amountValue;
    public OtpView otpView;
    public String otpValue;
    /**
     * Set to the top-up action code before each send so handleResponse can recognise a reply to
     * it.
     */
    public String actionCode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_top_up_tpin_conf);

        try {
            // ActivityHelper is attached before any view lookup.
            new ActivityHelper().attach(this);
            otpView = (OtpView) findViewById(R.id.edttxt_otp);
            otpView.requestFocus();
            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            serviceTitle = (TextView) findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            TextView header = (TextView) findViewById(R.id.conf_header);
            homeButton.setOnClickListener(this);
            serviceTitle.setText(this.getResources().getString(R.string.bt_top_up));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // All four extras must be non-null before any is read.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-40090403311128L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-40124763049496L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-40150532853272L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-40180597624344L)) != null) {
                fromAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-40197777493528L));
                toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-40232137231896L));
                amountValue = getIntent().getStringExtra(StringDecryptor.decrypt(-40257907035672L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-40287971806744L));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Set outside both try blocks, so the layout must contain edttxt_otp or onCreate throws
        // here.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public final void onOtpCompleted(String otp) {
                AppUtils.hideKeyboard(BtTopUpTpinConfActivity.this);
                StringDecryptor.decrypt(-40017388867096L);
                otpValue = otp;
                String transaction = EncodedStrings.topUpKeys[4];
                try {
                    actionCode = transaction;
                    // The request is rebuilt on each completed entry, so a retry after the field
                    // is cleared carries only the new PIN.
                    requestParams = requestBuilder.create(BtTopUpTpinConfActivity.this, actionCode);
                    if (AppUtils.isNetworkAvailable(BtTopUpTpinConfActivity.this)) {
                        requestTask = new SubmitTask();
                        requestTask.context = BtTopUpTpinConfActivity.this;
                        requestTask.listener = BtTopUpTpinConfActivity.this;
                        // The PIN is added only after the network check passes, just before
                        // serializing.
                        requestParams.put(EncodedStrings.topUpKeys[5], otpValue);
                        requestTask.execute(RequestParams.serialize(requestParams));
                    } else {
                        AppMessageUtils.showNoNetwork(BtTopUpTpinConfActivity.this);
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
                    NavigationHelper.openNewTransaction(this);
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty body, so the system back action does nothing; back_btn goes to openNewTransaction
     * instead.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Follows the same decision order as the receipt screen's handleResponse, but failures show
     * the transaction error and a top-up success starts the receipt screen.
     */
    @Override
    public final void handleResponse(String responseString) {
        try {

            if (!responseString.equalsIgnoreCase(StringDecryptor.decrypt(-40305151675928L)) && !responseString.isEmpty() && responseString.length() != 0) {
                serverResponse = new ServerResponse(responseString);
                String message = serverResponse.getMessage();
                if (message == null) {
                    message = "";
                }
                if (message.length() == 0) {
                    String statusCode = serverResponse.getStatusCode();
                    if (statusCode == null) {
                        statusCode = "";
                    }
                    if (statusCode.length() == 0) {
                        AppMessageUtils.showTransactionError(BtTopUpTpinConfActivity.this);
                        return;
                    }
                }
                if (serverResponse.getStatusCode().equalsIgnoreCase(StringDecryptor.decrypt(-40343806381592L))) {
                    AppMessageUtils.showStatusAlert(BtTopUpTpinConfActivity.this, serverResponse.getMessage());
                } else if (serverResponse.getResultCode().length() != 0 && (serverResponse.getResultCode().length() == 0 || serverResponse.getErrorCode().length() == 0)) {
                    if (serverResponse.getResultCode().equals(StringDecryptor.decrypt(-40382461087256L))) {
                        if (actionCode.equalsIgnoreCase(EncodedStrings.topUpKeys[4])) {
                            String fromAcc = fromAccount;
                            String toAcc = toAccount;
                            String amount = amountValue;
                            String msg = serverResponse.getResponseBody();
                            // The response body travels as msg and becomes the receipt screen's
                            // responseData, which populateDetails parses.
                            Intent i = new Intent(BtTopUpTpinConfActivity.this, BtTopUpSuccessActivity.class);
                            i.putExtra("fromAcc", fromAcc);
                            // The receipt screen reads these under its own names.
                            i.putExtra(StringDecryptor.decrypt(-38127603256856L), fromAcc);
                            i.putExtra(StringDecryptor.decrypt(-38234977439256L), fromAcc);
                            i.putExtra("toAcc", toAcc);
                            i.putExtra(StringDecryptor.decrypt(-38161962995224L), toAcc);
                            i.putExtra(StringDecryptor.decrypt(-38269337177624L), toAcc);
                            i.putExtra("amount", amount);
                            i.putExtra(StringDecryptor.decrypt(-38187732799000L), amount);
                            i.putExtra(StringDecryptor.decrypt(-38295106981400L), amount);
                            i.putExtra("msg", msg);
                            i.putExtra(StringDecryptor.decrypt(-38217797570072L), msg);
                            i.putExtra(StringDecryptor.decrypt(-38325171752472L), msg);
                            startActivity(i);
                            // finish removes this screen, so the PIN entry cannot be returned to
                            // from the receipt.
                            finish();
                        }
                    } else {
                        // Any other result code shows the body with AppUtils.defaultAction
                        // attached.
                        String defaultActionCode = AppUtils.defaultAction;
                        AppMessageUtils.showAlertWithAction(BtTopUpTpinConfActivity.this, serverResponse.getResponseBody(), defaultActionCode);
                    }
                } else if (serverResponse.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-40369576185368L))) {
                    AppMessageUtils.showErrorCodeAlert(BtTopUpTpinConfActivity.this, serverResponse.getMessage());
                } else {
                    // For generic errors the entered PIN is cleared so the user can type it again.
                    if (otpView.getText() != null) {
                        otpView.getText().clear();
                    }
                    AppMessageUtils.showAlert(BtTopUpTpinConfActivity.this, serverResponse.getMessage());
                }
            } else {
                AppMessageUtils.showNoResponse(BtTopUpTpinConfActivity.this);
            }
        } catch (Exception e) {
            AppMessageUtils.showTransactionError(BtTopUpTpinConfActivity.this);
        }
    }
}
