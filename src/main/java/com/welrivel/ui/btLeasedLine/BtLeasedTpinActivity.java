/*
 * Collects a PIN through an OtpView and submits it for the leased-line payment. onCreate binds the
 * header views, reads the transfer details from four intent extras, and registers a completion
 * listener. Once the PIN is fully entered, the listener builds a request for a fixed action, adds
 * the PIN and posts it on an AsyncPostTask, with this activity as the callback. On a success
 * reply, handleResponse forwards the from-account, to-account, amount and response data to
 * BtLeasedSuccessActivity, each under two keys, and closes this screen.
 */
package com.welrivel.ui.btLeasedLine;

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
import unnamed.AlertHelper;
import unnamed.AsyncPostTask;
import unnamed.Constants;
import unnamed.NavigationHelper;
import unnamed.NetworkUtil;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseCallback;
import unnamed.ServerResponse;
import unnamed.StringDecoder;

public class BtLeasedTpinActivity extends AppCompatActivity implements View.OnClickListener, ResponseCallback {
    public ImageView backButton;
    public ImageView homeButton;
    public final RequestFactory helper = new RequestFactory();
    public ServerResponse response;
    public OtpView otpView;
    /**
     * action records the last submitted action so that handleResponse forwards to the success
     * screen only for the PIN submission.
     */
    public String action, otp;
    public TextView serviceTitle;
    public RequestParams requestParams = new RequestParams();
    public String fromAccount, toAccount, amount;
    public AsyncPostTask submitTask;


    @Override
    public final void onClick(View v) {
        try {
            // The keyboard is hidden before any click is handled, including clicks that navigate
            // away.
            NetworkUtil.hideKeyboard(this);
            int id = v.getId();

            if (id == R.id.home_btn) {
                NavigationHelper.goHome(this);
            } else if (id == R.id.back_btn) {
                NavigationHelper.goBack(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_leased_tpin);

        try {
            // This local helper shadows the RequestFactory field of the same name for the rest of
            // this block.
            ActivityHelper helper = new ActivityHelper();
            helper.setup(this);

            otpView = findViewById(R.id.edttxt_otp);
            // The PIN field gets focus so that entry can begin as soon as the screen opens.
            otpView.requestFocus();

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            TextView confirmHeader = findViewById(R.id.conf_header);
            serviceTitle.setText(getResources().getString(R.string.bt_leasedline));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String fromAcc = getIntent().getStringExtra(StringDecoder.decode(-57450661121560L));
            String toAcc = getIntent().getStringExtra(StringDecoder.decode(-57485020859928L));
            String amt = getIntent().getStringExtra(StringDecoder.decode(-57510790663704L));
            String msg = getIntent().getStringExtra(StringDecoder.decode(-57540855434776L));

            // The fields are filled only when all four extras are present. If any is missing, they
            // stay null and are later forwarded as null extras.
            if (fromAcc != null && toAcc != null && amt != null && msg != null) {
                fromAccount = getIntent().getStringExtra(StringDecoder.decode(-57558035303960L));
                toAccount = getIntent().getStringExtra(StringDecoder.decode(-57592395042328L));
                amount = getIntent().getStringExtra(StringDecoder.decode(-57618164846104L));
                String message = getIntent().getStringExtra(StringDecoder.decode(-57648229617176L));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fires once the OtpView reports a full PIN. No button is involved, so completing the
        // input submits it right away.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public final void onOtpCompleted(String otpVal) {
                NetworkUtil.hideKeyboard(BtLeasedTpinActivity.this);
                StringDecoder.decode(-57377646677528L);
                otp = otpVal;
                // The seventh TPIN key names the action, and handleResponse compares against the
                // same key. The eighth key carries the PIN value.
                String tpinAction = Constants.TPIN_KEYS[6];

                try {
                    action = tpinAction;

                    requestParams = RequestFactory.create(BtLeasedTpinActivity.this, action);

                    if (NetworkUtil.isConnected(BtLeasedTpinActivity.this)) {
                        submitTask = new AsyncPostTask();
                        submitTask.context = BtLeasedTpinActivity.this;
                        submitTask.callback = BtLeasedTpinActivity.this;
                        // The PIN is added to the parameters only after the connectivity check,
                        // just before they are encoded and posted.
                        requestParams.put(Constants.TPIN_KEYS[7], otp);
                        submitTask.execute(RequestParams.encode(requestParams));
                    } else {
                        AlertHelper.showNoInternet(BtLeasedTpinActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The empty override does not call super, so the system back action is ignored. Only the
     * header back and home buttons leave this screen.
     */
    @Override
    public final void onBackPressed() {
    }


    /**
     * Uses the same branching as the success screen: a status match shows the status message, a
     * non-empty action with an empty type is checked for success, and the rest are shown as
     * messages. Empty replies and exceptions produce the empty-response and generic error alerts.
     */
    @Override
    public final void handleResponse(String result) {
        try {
            if (!result.equalsIgnoreCase(StringDecoder.decode(-57665409486360L)) && !result.isEmpty() && result.length() != 0) {
                response = new ServerResponse(result);

                String message = response.getMessage();
                if ((message == null ? "" : message).length() == 0) {
                    String status = response.getStatus();
                    if ((status == null ? "" : status).length() == 0) {
                        AlertHelper.showError(BtLeasedTpinActivity.this);
                        return;
                    }
                }

                if (response.getStatus().equalsIgnoreCase(StringDecoder.decode(-57704064192024L))) {
                    AlertHelper.showStatusMessage(BtLeasedTpinActivity.this, response.getMessage());
                } else if (response.getAction().length() != 0 && (response.getAction().length() == 0 || response.getType().length() == 0)) {
                    if (response.getAction().equals(StringDecoder.decode(-57742718897688L))) {
                        if (action.equalsIgnoreCase(Constants.TPIN_KEYS[6])) {
                            // Each value goes under two keys because BtLeasedSuccessActivity
                            // checks one set of keys for presence and reads its values from the
                            // other set.
                            Intent intent = new Intent(this, BtLeasedSuccessActivity.class);
                            intent.putExtra(StringDecoder.decode(-55698314464792L), fromAccount);
                            intent.putExtra(StringDecoder.decode(-55805688647192L), fromAccount);
                            intent.putExtra(StringDecoder.decode(-55732674203160L), toAccount);
                            intent.putExtra(StringDecoder.decode(-55840048385560L), toAccount);
                            intent.putExtra(StringDecoder.decode(-55758444006936L), amount);
                            intent.putExtra(StringDecoder.decode(-55865818189336L), amount);
                            intent.putExtra(StringDecoder.decode(-55788508778008L), response.getData());
                            intent.putExtra(StringDecoder.decode(-55895882960408L), response.getData());
                            startActivity(intent);
                            // Finishing removes the PIN screen from the back stack, so the success
                            // screen does not return to it.
                            finish();
                        }
                    } else {
                        // A non-success action shows the response data with the default action
                        // attached.
                        AlertHelper.showMessageWithAction(BtLeasedTpinActivity.this, response.getData(), NetworkUtil.defaultAction);
                    }
                } else {
                    if (response.getType().equalsIgnoreCase(StringDecoder.decode(-57729833995800L))) {
                        AlertHelper.showTypedMessage(BtLeasedTpinActivity.this, response.getMessage());
                    } else {
                        // On a plain failure the entered PIN is cleared, so the user types a fresh
                        // one and the completion listener can fire again.
                        if (otpView.getText() != null) {
                            otpView.getText().clear();
                        }
                        AlertHelper.showMessage(BtLeasedTpinActivity.this, response.getMessage());
                    }
                }
            } else {
                AlertHelper.showEmptyResponse(BtLeasedTpinActivity.this);
            }
        } catch (Exception e) {
            AlertHelper.showError(BtLeasedTpinActivity.this);
        }
    }
}
