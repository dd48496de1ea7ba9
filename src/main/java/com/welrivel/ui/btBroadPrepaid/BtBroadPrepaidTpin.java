/*
 * Collects the transaction PIN for a prepaid payment and submits it. onCreate binds the header
 * buttons and reads the account and amount extras, and the OTP view's completion listener sends a
 * request with action paymentKeys[6] and the entered code through SubmitTask. onResponse handles
 * the reply: it clears the entry on an ordinary error and, on success, starts
 * BtBroadPrepaidSuccess with the accounts, amount and response data, then finishes this screen.
 * fromAccount, toAccount and amount are not sent here; they are only passed on to the next screen.
 */
package com.welrivel.ui.btBroadPrepaid;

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

public class BtBroadPrepaidTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ImageView backButton, homeButton;
    /**
     * otp holds the last entered code, and currentAction records the request sent so onResponse
     * acts only on that reply.
     */
    public String otp, currentAction, fromAccount, toAccount, amount;
    public ServerResponse response;
    public SubmitTask task;
    public TextView serviceTitle;
    public OtpView otpView;
    public final RequestFactory helper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_broad_prepaid_tpin);
        try {
            new ActivityHelper().attach(this);
            TextView titleText;
            otpView = findViewById(R.id.edttxt_otp);
            // Focus goes to the PIN entry so typing can start without a tap.
            otpView.requestFocus();
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            backButton.setOnClickListener(BtBroadPrepaidTpin.this);
            homeButton.setOnClickListener(BtBroadPrepaidTpin.this);

            titleText = findViewById(R.id.conf_header);
            serviceTitle.setText(getResources().getString(R.string.bt_broad_prepaid));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Get values from previous screen via intent
        try {
            // The values are read only when all four checked extras are present; otherwise the
            // three fields stay null and are forwarded as null to the success screen.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-44320946097688L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-44355305836056L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-44381075639832L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-44411140410904L)) != null) {
                fromAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-44428320280088L));
                toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-44462680018456L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-44488449822232L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-44518514593304L));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs each time the OTP view reports a complete entry, so every completed entry sends a
        // new request.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public final void onOtpCompleted(String otpText) {
                AppUtils.hideKeyboard(BtBroadPrepaidTpin.this);

                StringDecryptor.decrypt(-44247931653656L);
                otp = otpText;
                String action = EncodedStrings.paymentKeys[6];
                try {
                    currentAction = action;
                    // Fresh parameters are built for each attempt; the PIN is added only after the
                    // network check passes.
                    requestParams = helper.create(BtBroadPrepaidTpin.this, action);
                    if (AppUtils.isNetworkAvailable(BtBroadPrepaidTpin.this)) {
                        task = new SubmitTask();
                        task.context = BtBroadPrepaidTpin.this;
                        task.listener = BtBroadPrepaidTpin.this;
                        requestParams.put(EncodedStrings.paymentKeys[7], otp);
                        task.execute(RequestParams.toQueryString(requestParams));
                    } else {
                        AppMessageUtils.showNetworkError(BtBroadPrepaidTpin.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void onResponse(String data) {
        try {
            // A fixed marker string or an empty reply is treated as a timeout; a null reply throws
            // and ends in the catch.
            if (data.equalsIgnoreCase(StringDecryptor.decrypt(-44535694462488L)) || data.isEmpty() || data.length() == 0) {
                AppMessageUtils.showTimeoutError(BtBroadPrepaidTpin.this);
            } else {
                response = new ServerResponse(data);

                if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0
                        && (response.getStatus() == null ? "" : response.getStatus()).length() == 0) {

                    // Both message and status empty, with null counted as empty, is a server
                    // error; this screen uses the alternate server-error message.
                    AppMessageUtils.showServerErrorAlt(BtBroadPrepaidTpin.this);
                } else {
                    // Checks run in the same order as on the receipt screen: update status first,
                    // then error replies (with one error code forcing logout), then a success
                    // type.
                    if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-44574349168152L))) {
                        AppMessageUtils.showUpdateDialog(BtBroadPrepaidTpin.this, response.getMessage());
                    } else if (response.getType().length() == 0 || (response.getType().length() != 0 && response.getError().length() != 0)) {
                        if (response.getError().equalsIgnoreCase(StringDecryptor.decrypt(-44600118971928L))) {
                            AppMessageUtils.forceLogout(BtBroadPrepaidTpin.this, response.getMessage());
                        } else {
                            // On an ordinary error the typed PIN is cleared, so the user must
                            // enter it again, which fires the completion listener again.
                            if (otpView.getText() != null) {
                                otpView.getText().clear();
                            }

                            AppMessageUtils.showErrorMessage(BtBroadPrepaidTpin.this, response.getMessage());
                        }
                    } else {
                        if (response.getType().equals(StringDecryptor.decrypt(-44613003873816L))) {
                            if (currentAction.equalsIgnoreCase(EncodedStrings.paymentKeys[6])) {
                                // Each value is put under two keys. BtBroadPrepaidSuccess checks
                                // the first key of each pair for presence and reads its values
                                // from the second.
                                Intent intent = new Intent(BtBroadPrepaidTpin.this, BtBroadPrepaidSuccess.class);
                                intent.putExtra(StringDecryptor.decrypt(-42568599440920L), fromAccount);
                                intent.putExtra(StringDecryptor.decrypt(-42675973623320L), fromAccount);
                                intent.putExtra(StringDecryptor.decrypt(-42602959179288L), toAccount);
                                intent.putExtra(StringDecryptor.decrypt(-42710333361688L), toAccount);
                                intent.putExtra(StringDecryptor.decrypt(-42628728983064L), amount);
                                intent.putExtra(StringDecryptor.decrypt(-42736103165464L), amount);
                                intent.putExtra(StringDecryptor.decrypt(-42658793754136L), response.getData());
                                intent.putExtra(StringDecryptor.decrypt(-42766167936536L), response.getData());
                                startActivity(intent);
                                // Finishing means the PIN screen is not left behind the receipt.
                                finish();
                            }
                        } else {
                            // Any other non-empty type is shown with the data field and the shared
                            // error title.
                            AppMessageUtils.showErrorWithAction(BtBroadPrepaidTpin.this, response.getData(), AppUtils.errorTitle);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppMessageUtils.showServerErrorAlt(BtBroadPrepaidTpin.this);
        }
    }

    /**
     * The empty body ignores the system back key; the header back button goes through
     * NavigationHelper.goBack instead.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onClick(View v) {
        try {
            // The keyboard is hidden before the screen changes so it does not stay open over the
            // next one.
            AppUtils.hideKeyboard(BtBroadPrepaidTpin.this);
            int id = v.getId();
            if (id == R.id.back_btn) {
                NavigationHelper.goBack(this);
            } else if (id == R.id.home_btn) {
                NavigationHelper.goHome(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
