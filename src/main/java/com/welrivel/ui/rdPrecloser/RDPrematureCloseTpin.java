/*
 * Collects the TPIN for an RD early close and submits it. onCreate reads the from-account,
 * to-account and amount from three intent extras. The OtpView completion listener builds the
 * rdPrematureClose request from those values and the entered code, then runs a SubmitTask.
 * onResponse opens RDPreCloserSuccessActivity with the values and reply data on success, and
 * clears the code on most errors so it can be re-entered.
 */
package com.welrivel.ui.rdPrecloser;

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
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class RDPrematureCloseTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {


    public TextView serviceTitle;

    public ImageView backButton, homeButton;
    public OtpView otpView;
    public  final RequestFactory helper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    /**
     * Last completed code, set by the completion listener just before sending.
     */
    public String otp;
    public SubmitTask submitTask;
    public ServerResponse response;
    /**
     * The three values stay null unless all three extras are present; if null, they go into the
     * request as null.
     */
    public String fromAccount;
    public String toAccount;
    public String amount;

    /**
     * The decrypted value is not kept.
     */
    public RDPrematureCloseTpin() {
        StringDecryptor.decrypt(-121776386313752L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ft_other_tbank_tpin_conf);
        try {
            new ActivityHelper().attach(this);
            otpView = findViewById(R.id.edttxt_otp);
            // Puts the cursor in the code field so typing starts there.
            otpView.requestFocus();
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            // The fund-transfer title is the default; it is replaced by the RD title when the
            // extras are present.
            serviceTitle.setText(getResources().getString(R.string.fund_transfer));
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {

            if (getIntent().getStringExtra(StringDecryptor.decrypt(-121784976248344L)) != null &&

                    getIntent().getStringExtra(StringDecryptor.decrypt(-121823630954008L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-121862285659672L)) != null) {

                fromAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-121896645398040L));
                toAccount= getIntent().getStringExtra(StringDecryptor.decrypt(-121935300103704L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-121969659842072L));

                serviceTitle.setText(getResources().getString(R.string.rd_acc));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


            // This call sits outside any try block, so an exception here propagates out of
            // onCreate.
            otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
                @Override
                public void onOtpCompleted(String otp) {
                    AppUtils.hideKeyboard(RDPrematureCloseTpin.this);
                    StringDecryptor.decrypt(-121703371869720L);
                    RDPrematureCloseTpin.this.otp = otp;
                    // Index 0 is the action name; indexes 1, 3, 2 and 4 are the keys for
                    // from-account, to-account, amount and code.
                    String[] variable = EncodedStrings.rdPrematureClose ;
                    String fundTransOwnBank = variable[0];
                    try {
                        requestParams = helper.createRequest(RDPrematureCloseTpin.this, fundTransOwnBank);
                        // Offline, nothing is sent and the entered code stays in the field.
                        if (AppUtils.isOnline(RDPrematureCloseTpin.this)) {
                            submitTask = new SubmitTask();
                            submitTask.context = RDPrematureCloseTpin.this;
                            submitTask.listener = RDPrematureCloseTpin.this;
                            requestParams.put(variable[1], fromAccount);
                            requestParams.put(variable[3], toAccount);
                            requestParams.put(variable [2], amount);
                            requestParams.put(variable[4], RDPrematureCloseTpin.this.otp);
                            // The reply comes back through listener to onResponse.
                            submitTask.execute(RequestParams.encode(requestParams));
                        } else {
                            AppMessageUtils.showNetworkError(RDPrematureCloseTpin.this);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


        String appName = AppUtils.appName;




    }

    @Override
    public final void onResponse(String output) {
        try {

            // Timeout marker or empty output shows the timeout error; a null output throws and
            // ends as the alternate server error.
            if (output.equalsIgnoreCase(StringDecryptor.decrypt(-122008314547736L)) || output.isEmpty() || output.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;

            }

            response = new ServerResponse(output);

            if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0 &&

                    (response.getStatus() == null ? "" : response.getStatus()).length() == 0) {

                AppMessageUtils.showServerErrorAlt(this);

            } else {

                if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-122046969253400L))) {
                    AppMessageUtils.showUpdateDialog(this, response.getMessage());
                } else if (response.getType().length() != 0 && (response.getType().length() == 0 || response.getCode().length() == 0)) {

                    if (response.getType().equals(StringDecryptor.decrypt(-122085623959064L))) {
                        String rd_fromAccount = RDPrematureCloseTpin.this.fromAccount;
                        String rd_toAccount = RDPrematureCloseTpin.this.toAccount;
                        String rd_amount = RDPrematureCloseTpin.this.amount;
                        String message = response.getData();
                        // Extras are written both under plain keys and under the keys the success
                        // screen reads.
                        Intent intent = new Intent(RDPrematureCloseTpin.this, RDPreCloserSuccessActivity.class);
                        intent.putExtra("fromAcc", rd_fromAccount);
                        intent.putExtra("toAcc", rd_toAccount);
                        intent.putExtra("amount", rd_amount);
                        intent.putExtra("msg", message);
                        // RDPreCloserSuccessActivity checks and reads these under hidden keys: the
                        // same values under the keys of its reading lines.
                        intent.putExtra(StringDecryptor.decrypt(-119680442273304L), rd_fromAccount);
                        intent.putExtra(StringDecryptor.decrypt(-119714802011672L), rd_toAccount);
                        intent.putExtra(StringDecryptor.decrypt(-119740571815448L), rd_amount);
                        intent.putExtra(StringDecryptor.decrypt(-119770636586520L), message);
                        intent.putExtra(StringDecryptor.decrypt(-119787816455704L), rd_fromAccount);
                        intent.putExtra(StringDecryptor.decrypt(-119822176194072L), rd_toAccount);
                        intent.putExtra(StringDecryptor.decrypt(-119847945997848L), rd_amount);
                        intent.putExtra(StringDecryptor.decrypt(-119878010768920L), message);
                        startActivity(intent);
                        // Finishing means the success screen cannot return here, where the code
                        // was already used.
                        finish();

                    } else {
                        AppMessageUtils.showErrorMessage(this, response.getData());
                    }
                } else {
                    if (response.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-122072739057176L))) {

                        AppMessageUtils.forceLogout(this, response.getMessage());

                    } else {
                        // The code is cleared for re-entry only on this error path; type-branch
                        // errors leave it in place.
                        if (otpView.getText() != null)
                            otpView.getText().clear();

                        AppMessageUtils.showErrorMessage(this, response.getMessage());

                    }
                }
            }


        } catch (Exception e) {
            AppMessageUtils.showServerErrorAlt(this);

        }

    }

    @Override
    public final void onClick(View view) {
        try {
            // The keyboard is hidden before any navigation.
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {
                case R.id.back_btn:
                    finish();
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
     * The system back press is ignored; the back button is the way out.
     */
    @Override
    public final void onBackPressed() {
    }

}
