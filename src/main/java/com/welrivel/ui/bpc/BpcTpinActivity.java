/*
 * Collects a code in an OtpView and submits it together with the from and to accounts taken from
 * intent extras. onCreate runs ActivityHelper.applySecurity, binds the header views, reads the
 * accounts when all three extras are present, and registers a completion listener that builds a
 * request for bpcParams[4] and sends it through SubmitTask. onResponse routes the reply: an error
 * clears the entered code and shows a message, while success for the pending action opens
 * BpcSuccessActivity with the server details and finishes this screen. The back key does nothing,
 * and the back and home buttons navigate away.
 */
package com.welrivel.ui.bpc;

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

public class BpcTpinActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public String fromAccount, toAccount;

    public OtpView otpView;
    /**
     * pendingAction is set before each request so that onResponse knows which request a reply
     * belongs to.
     */
    public String otpValue, pendingAction;
    public TextView serviceTitle;
    public ImageView backButton, homeButton;
    public SubmitTask transactionTask;

    public final RequestFactory storage = new RequestFactory();
    public RequestParams requestParams = new RequestParams();

    public ServerResponse response;

    
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpc_tpin);

        try {

            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.applySecurity(this);
            otpView = findViewById(R.id.edttxt_otp);
            otpView.requestFocus();
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            TextView heading = findViewById(R.id.conf_header);
            serviceTitle.setText(getResources().getString(R.string.bpc));
           
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // If any of the three extras is null, fromAccount and toAccount stay null, and the
            // completion listener still puts them into the request.
            if ((getIntent().getStringExtra(StringDecryptor.decrypt(-36280767319576L)) != null) && (getIntent().getStringExtra(StringDecryptor.decrypt(-36315127057944L)) != null) && (getIntent().getStringExtra(StringDecryptor.decrypt(-36340896861720L)) != null)) {
                fromAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-36358076730904L));
                toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-36392436469272L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-36418206273048L));

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Registered after the extras are read, so both accounts are already set when a code is
        // completed.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                AppUtils.hideKeyboard(BpcTpinActivity.this);
                StringDecryptor.decrypt(-36207752875544L);
                otpValue = otp;
                try {
                    // The action is fixed before the request is built, and the fields are added
                    // only after the network check passes.
                    pendingAction = EncodedStrings.bpcParams[4];
                    requestParams = storage.create(BpcTpinActivity.this, pendingAction);
                    if (AppUtils.isNetworkAvailable(BpcTpinActivity.this)) {
                        transactionTask = new SubmitTask();
                        transactionTask.context = BpcTpinActivity.this;
                        transactionTask.listener = BpcTpinActivity.this;
                        requestParams.put(EncodedStrings.bpcParams[5], otpValue);
                        requestParams.put(EncodedStrings.bpcParams[1], fromAccount);
                        requestParams.put(EncodedStrings.bpcParams[2], toAccount);
                        // SubmitTask holds this activity as its listener, so the reply arrives in
                        // onResponse.
                        transactionTask.execute(requestParams.encode());
                    } else
                        AppMessageUtils.showNetworkError(BpcTpinActivity.this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * An empty override, so the back key is ignored and leaving goes through the back and home
     * buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        try {
            // The keyboard is hidden before either navigation, so it does not stay open over the
            // next screen.
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.openAnotherTransaction(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.openHome(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Follows the same order of checks as BpcSuccessActivity.onResponse, except that an error
     * clears the entered code and a non-success code uses showErrorWithAction with
     * AppUtils.defaultTitle.
     */
    @Override
    public void onResponse(String decryptedResponse) {
        try {
            if (decryptedResponse.equalsIgnoreCase(StringDecryptor.decrypt(-36435386142232L)) || decryptedResponse.isEmpty() || decryptedResponse.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
            } else {
                response = new ServerResponse(decryptedResponse);
                if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0 && (response.getStatus() == null ? "" : response.getStatus()).length() == 0)
                    AppMessageUtils.showServerError(this);
                else {
                    if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-36474040847896L)))
                        AppMessageUtils.showUpdateDialog(this, response.getMessage());
                    else if ((response.getCode().length() == 0 || (response.getCode().length() != 0 && response.getFlag().length() != 0))) {
                        if (response.getFlag().equalsIgnoreCase(StringDecryptor.decrypt(-36499810651672L)))
                            AppMessageUtils.forceLogout(this, response.getMessage());
                        else {
                            // getText can return null, so clearing happens only when there is
                            // text, letting the user enter the code again.
                            if (otpView.getText() != null) {
                                otpView.getText().clear();
                            }
                            AppMessageUtils.showErrorMessage(this, response.getMessage());
                        }
                    } else {
                        if (response.getCode().equals(StringDecryptor.decrypt(-36512695553560L))) {
                            if (pendingAction.equalsIgnoreCase(EncodedStrings.bpcParams[4])) {
                                Intent intent = new Intent(this, BpcSuccessActivity.class);
                                // BpcSuccessActivity draws a receipt only when three of its extras
                                // are non-null; each goes out under both ids it checks and reads
                                // it by, the server's details as its message.
                                intent.putExtra(StringDecryptor.decrypt(-34378096807448L), fromAccount);
                                intent.putExtra(StringDecryptor.decrypt(-34455406218776L), fromAccount);
                                intent.putExtra(StringDecryptor.decrypt(-34412456545816L), toAccount);
                                intent.putExtra(StringDecryptor.decrypt(-34489765957144L), toAccount);
                                intent.putExtra("amount", StringDecryptor.decrypt(-36525580455448L));
                                intent.putExtra(StringDecryptor.decrypt(-34438226349592L), response.getDetails());
                                intent.putExtra(StringDecryptor.decrypt(-34515535760920L), response.getDetails());
                                startActivity(intent);
                                // finish removes this screen from the stack, so the receipt cannot
                                // return to the code entry.
                                finish();
                            }
                        } else
                            AppMessageUtils.showErrorWithAction(this, response.getDetails(), AppUtils.defaultTitle);
                    }
                }
            }
        } catch (Exception ex) {
            AppMessageUtils.showServerError(this);
        }
    }



}
