/*
 * Collects a code for a landline payment and submits it. onCreate reads the from-account,
 * to-account and amount from intent extras. When the OtpView reports a complete entry, a request
 * for the payment action is built with the code added and sent through SubmitTask. The reply
 * arrives in onResponse, which on success opens BtLandlineSuccess with those values and the reply
 * extra, then closes this screen. On an error the entered code is cleared so it can be typed
 * again.
 */
package com.welrivel.ui.btLandline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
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

public class BtLandlineTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ImageView backButton, homeButton;
    public TextView titleText;
    public OtpView otpView;
    public SubmitTask task;
    public ServerResponse response;
    /**
     * action is set to the payment key just before sending, so onResponse forwards a success only
     * when it belongs to that request.
     */
    public String otpCode, action;
    public String fromAccount;
    public String toAccount;
    public String amount;
    public final RequestFactory helper = new RequestFactory();
    public RequestParams params = new RequestParams();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_landline_tpin);

        try {
            new ActivityHelper().init(this);

            otpView = findViewById(R.id.edttxt_otp);
            otpView.requestFocus();
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleText = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            TextView headerTitle = findViewById(R.id.conf_header);
            titleText.setText(getResources().getString(R.string.bt_landline));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // All four extras must be non-null; otherwise the fields stay null. They would then
            // reach BtLandlineSuccess as null extras, its own check would fail, and it would fill
            // nothing.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-53039729708568L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-53074089446936L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-53099859250712L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-53129924021784L)) != null) {
                this.fromAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-53147103890968L));
                this.toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-53181463629336L));
                this.amount = getIntent().getStringExtra(StringDecryptor.decrypt(-53207233433112L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-53237298204184L));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs each time the OtpView reports a complete code, so entering the code again after a
        // cleared error re-sends the request.
        this.otpView.setOtpCompletionListener(otp -> {
            AppUtils.hideKeyboard(this);
            this.otpCode = otp;
            String str = EncodedStrings.paymentKeys[6];
            try {
                this.action = str;
                // Building a fresh map on each completion keeps a code from an earlier attempt out
                // of the new request.
                this.params = RequestFactory.create(this, str);
                if (AppUtils.isNetworkAvailable(this)) {
                    SubmitTask submitTask = new SubmitTask();
                    this.task = submitTask;
                    submitTask.context = this;
                    this.task.listener = this;
                    RequestParams requestParams = this.params;
                    String[] strArr = EncodedStrings.paymentKeys;
                    // The code is added only after the network check passes; without a network, an
                    // error is shown and nothing is sent.
                    requestParams.put(strArr[7], this.otpCode);
                    this.task.execute(RequestParams.encode(this.params));
                    return;
                }
                AppMessageUtils.showNetworkError(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public final void onResponse(String response) {
        try {
            // A reply equal to a fixed marker, or an empty reply, is treated as a timeout.
            if (response.equalsIgnoreCase(StringDecryptor.decrypt(-53254478073368L)) || response.isEmpty() || response.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            this.response = new ServerResponse(response);

            String msg = this.response.getMessage();
            if (msg == null) {
                msg = "";
            }
            String statusCode = this.response.getStatusCode();
            if (statusCode == null) {
                statusCode = "";
            }

            if (msg.length() == 0 && statusCode.length() == 0) {
                AppMessageUtils.showServerErrorAlt(this);
            } else if (this.response.getStatusCode().equalsIgnoreCase(StringDecryptor.decrypt(-53293132779032L))) {
                AppMessageUtils.showUpdateDialog(this, this.response.getMessage());
            } else if (this.response.getCategory().length() == 0 || (this.response.getCategory().length() != 0 && this.response.getAction().length() != 0)) {
                if (this.response.getAction().equalsIgnoreCase(StringDecryptor.decrypt(-53318902582808L))) {
                    AppMessageUtils.forceLogout(this, this.response.getMessage());
                } else {
                    // Clearing the entered code lets the user type it again, which fires the
                    // completion listener once more.
                    if (this.otpView.getText() != null) {
                        this.otpView.getText().clear();
                    }
                    AppMessageUtils.showErrorMessage(this, this.response.getMessage());
                }
            } else if (this.response.getCategory().equals(StringDecryptor.decrypt(-53331787484696L))) {
                // Only the payment request's success moves on.
                if (this.action.equalsIgnoreCase(EncodedStrings.paymentKeys[6])) {
                    String fromAcc = this.fromAccount;
                    String toAcc = this.toAccount;
                    String amount = this.amount;
                    String msg2 = this.response.getExtra();

                    // The details go on under both ids BtLandlineSuccess checks and reads each by,
                    // the reply extra as its message.
                    Intent intent = new Intent(this, BtLandlineSuccess.class);
                    intent.putExtra(StringDecryptor.decrypt(-51360397495832L), fromAcc);
                    intent.putExtra(StringDecryptor.decrypt(-51467771678232L), fromAcc);
                    intent.putExtra(StringDecryptor.decrypt(-51394757234200L), toAcc);
                    intent.putExtra(StringDecryptor.decrypt(-51502131416600L), toAcc);
                    intent.putExtra(StringDecryptor.decrypt(-51420527037976L), amount);
                    intent.putExtra(StringDecryptor.decrypt(-51527901220376L), amount);
                    intent.putExtra(StringDecryptor.decrypt(-51450591809048L), msg2);
                    intent.putExtra(StringDecryptor.decrypt(-51557965991448L), msg2);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so the result screen does
                    // not return to it.
                    finish();
                }
            } else {
                // Any other category shows the reply extra together with AppUtils.errorAction.
                AppMessageUtils.showErrorWithAction(this, this.response.getExtra(), AppUtils.errorAction);
            }
        } catch (Exception ex) {
            // Any exception thrown while handling the reply ends in the alternate server error.
            AppMessageUtils.showServerErrorAlt(this);
        }
    }

    // Back navigation is disabled on this screen.
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onClick(View v) {
        try {
            AppUtils.hideKeyboard(this);
            int id = v.getId();
            // The back icon opens another transaction rather than returning to the previous
            // screen.
            if (id == R.id.back_btn) {
                NavigationHelper.openAnotherTransaction(this);
            } else if (id == R.id.home_btn) {
                NavigationHelper.goHome(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
