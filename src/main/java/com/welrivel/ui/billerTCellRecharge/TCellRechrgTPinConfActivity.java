/*
 * Collects a code through an OtpView for a recharge whose source account, destination account and
 * amount arrive as intent extras, and submits it as soon as the view reports completion.
 * processInfo builds the request through RequestFactory and sends it with SubmitTask, which
 * reports back to onResponse. onResponse sorts the reply in the same order as
 * TCellRechrgSuccessActivity, clearing the entered code on ordinary errors. On success it opens
 * that receipt screen with the details under several extra names and finishes.
 */
package com.welrivel.ui.billerTCellRecharge;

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

public class TCellRechrgTPinConfActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public final RequestFactory requestBuilder = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public ImageView backButton, homeButton;
    public TextView titleText;
    public OtpView otpView;
    public ServerResponse response;

    /**
     * Filled from the intent extras in onCreate; if any of the four checked extras is missing they
     * stay null, and processInfo still sends whatever they hold.
     */
    public String toAccount, fromAccount, amount,
            action, otp;
    /**
     * A new task is created for each submission and gets this activity as its listener.
     */
    public SubmitTask transferTask;

    @Override
    public final void onCreate(Bundle savedInstanceStatus) {
        super.onCreate(savedInstanceStatus);


        setContentView(R.layout.activity_tcell_rechrg_tpin_conf);

        // setup tool bar
        try {

            ActivityHelper helper = new ActivityHelper();
            helper.setupToolbar(this);

            otpView = findViewById(R.id.edttxt_otp);
            // Focus goes to the code field so typing can start without a tap.
            otpView.requestFocus();

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleText = findViewById(R.id.service_title);


            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            titleText.setText(getResources().getString(R.string.tcell_recharge));


        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Values are read only when all four checked extras are non-null.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-31440339176984L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-31474698915352L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-31500468719128L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-31530533490200L)) != null) {

                fromAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-31547713359384L));
                toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-31582073097752L));


                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-31607842901528L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-31637907672600L));



            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Completing the code is the only trigger for a submission; the screen has no submit
        // button.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                AppUtils.hideKeyboard(TCellRechrgTPinConfActivity.this);
                StringDecryptor.decrypt(-31367324732952L);
                processInfo(otp);
            }
        });

    }

    @Override
    public final void onClick(View view) {
        try {
            AppUtils.hideKeyboard(TCellRechrgTPinConfActivity.this);
            switch (view.getId()) {
                // Back opens another transaction instead of returning to the previous screen.
                case R.id.back_btn:

                    NavigationHelper.openAnotherTransaction(this);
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
     * super is not called, so the back key does nothing; the back and home buttons handle
     * navigation.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Stores the code, sets the recharge action, and builds the request; the account, amount and
     * code fields are added only when a network is available, right before the task runs, and
     * without a network the network error is shown.
     */
    private void processInfo(String pass) {
        try {
            otp = pass;

            // Kept so onResponse can confirm that the reply is for the recharge action before
            // opening the receipt.
            action = EncodedStrings.tcellRechargeKeys[4];
            requestParams = requestBuilder.create(TCellRechrgTPinConfActivity.this, action);

            if (AppUtils.isNetworkAvailable(TCellRechrgTPinConfActivity.this)) {

                transferTask = new SubmitTask();
                transferTask.context = TCellRechrgTPinConfActivity.this;
                transferTask.listener = TCellRechrgTPinConfActivity.this;

                requestParams.put(EncodedStrings.tcellRechargeKeys[1], fromAccount);
                requestParams.put(EncodedStrings.tcellRechargeKeys[2], toAccount);
                requestParams.put(EncodedStrings.tcellRechargeKeys[3], amount);
                requestParams.put(EncodedStrings.tcellRechargeKeys[5], otp);

                transferTask.execute(requestParams.toQueryString(requestParams));


            } else {
                AppMessageUtils.showNetworkError(TCellRechrgTPinConfActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String result) {
        try {
            // The timeout marker (compared ignoring case) or an empty reply shows the timeout
            // error.
            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-31655087541784L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(TCellRechrgTPinConfActivity.this);

                return;
            }

            response = new ServerResponse(result);
            String msg = response.getMessage() != null ? response.getMessage() : "";
            String status = response.getStatus() != null ? response.getStatus() : "";
            // The reply is rejected only when both message and status are empty, and this screen
            // uses the alternate server error here.
            if (msg.length() == 0) {
                if (status.length() == 0) {
                    AppMessageUtils.showServerErrorAlt(TCellRechrgTPinConfActivity.this);
                    return;
                }
            }

            if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-31693742247448L))) {
                AppMessageUtils.showUpdateDialog(TCellRechrgTPinConfActivity.this, response.getMessage());

            }  else if (response.getType().length() == 0 || (response.getType().length() != 0 && response.getCode().length() != 0)) {

            if (response.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-31719512051224L))) {
                AppMessageUtils.forceLogout(TCellRechrgTPinConfActivity.this,response.getMessage());
            } else {
               // On other errors the entered code is cleared before the message is shown, so a
               // fresh entry can be made.
               if(otpView.getText()!=null) otpView.getText().clear();
                AppMessageUtils.showErrorMessage(TCellRechrgTPinConfActivity.this, response.getMessage());
            }


            } else {
                if (response.getType().equals(StringDecryptor.decrypt(-31732396953112L))) {

                    if (action.equalsIgnoreCase(EncodedStrings.tcellRechargeKeys[4])) {

                        // Each of the four values goes in under a plain name and two computed keys
                        // that match the keys TCellRechrgSuccessActivity checks for presence and
                        // the keys it reads; if any checked key is missing, the receipt is not
                        // filled.
                        Intent intent = new Intent(TCellRechrgTPinConfActivity.this, TCellRechrgSuccessActivity.class);
                        intent.putExtra("fromAcc", fromAccount);
                        // The receipt screen reads these under its own names.
                        intent.putExtra(StringDecryptor.decrypt(-29687992520216L), fromAccount);
                        intent.putExtra(StringDecryptor.decrypt(-29795366702616L), fromAccount);
                        intent.putExtra("toAcc", toAccount);
                        intent.putExtra(StringDecryptor.decrypt(-29722352258584L), toAccount);
                        intent.putExtra(StringDecryptor.decrypt(-29829726440984L), toAccount);
                        intent.putExtra("amount", amount);
                        intent.putExtra(StringDecryptor.decrypt(-29748122062360L), amount);
                        intent.putExtra(StringDecryptor.decrypt(-29855496244760L), amount);
                        intent.putExtra("msg", response.getData());
                        intent.putExtra(StringDecryptor.decrypt(-29778186833432L), response.getData());
                        intent.putExtra(StringDecryptor.decrypt(-29885561015832L), response.getData());
                        startActivity(intent);
                        // Finishing removes this code-entry screen, so it cannot be reached again
                        // from the receipt.
                        finish();
                    }
                } else {

                    // Any other typed reply shows the server data in an error dialog with the
                    // default title.
                    AppMessageUtils.showErrorWithAction(TCellRechrgTPinConfActivity.this, response.getData(),AppUtils.defaultTitle);

                }
            }
        } catch (Exception e) {
           // An exception while handling the reply shows the generic server error.
           AppMessageUtils.showServerError(TCellRechrgTPinConfActivity.this);

        }
    }

}
