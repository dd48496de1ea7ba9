/*
 * Runs the final step of stopping a single cheque: it takes account number, cheque number and
 * reason code from the intent extras and waits for the user to fill the code field. When entry is
 * complete, the listener set in onCreate posts a REQUEST_KEYS[2] request carrying those three
 * values plus the entered code. The reply comes back through onResponse, which shows a success,
 * error, update or forced-logout dialog. actionType is set just before posting so that onResponse
 * shows success only for the stop request.
 */
package com.welrivel.ui.chequeServices;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;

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
import unnamed.ActivityHelper;

public class StopSingleChequeTpinConfActivity extends AppCompatActivity implements View.OnClickListener, ResponseCallback {

    public OtpView otpView;

    public ImageView backButton, homeButton;
    public TextView titleText;
    public ServerResponse response;

    public final RequestFactory loader = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public AsyncPostTask sendTask;
    /**
     * accountNo, chequeNo and reasonCode are filled only by readIntentExtras, while otp comes from
     * the completion listener.
     */
    public String accountNo, chequeNo, reasonCode, otp, actionType;

    @Override
    public final void onResponse(String output) {
        try {
            // An empty reply or one equal to a fixed marker string is shown as a timeout.
            if (output.equalsIgnoreCase(StringDecoder.decode(-65022688464408L)) || output.isEmpty() || output.length() == 0) {
                AlertHelper.showTimeoutError(this);
            } else {
                response = new ServerResponse(output);
                if ((response.getMessage() != null ? response.getMessage() : "").length() == 0 &&
                        (response.getStatus() != null ? response.getStatus() : "").length() == 0) {
                    AlertHelper.showServerErrorAlt(this);
                    return;
                }
                if (response.getStatus().equalsIgnoreCase(StringDecoder.decode(-65061343170072L))) {
                    AlertHelper.showUpdateDialog(this, response.getMessage());
                    return;
                }
                if (response.getCode().length() == 0 || (response.getCode().length() != 0 && response.getSubCode().length() != 0)) {
                    // One particular sub-code forces logout; any other error clears the code field
                    // so the user can enter a new code, which fires the completion listener again.
                    if (response.getSubCode().equalsIgnoreCase(StringDecoder.decode(-65087112973848L))) {
                        AlertHelper.forceLogout(this, response.getMessage());
                        return;
                    } else {
                        if (otpView.getText() != null) otpView.getText().clear();
                        AlertHelper.showErrorMessage(this, response.getMessage());
                        return;
                    }
                }
                // A success code shows the success dialog only when the stop request was the one
                // sent; any other code shows the detail as an error with an action.
                if (response.getCode().equals(StringDecoder.decode(-65099997875736L))) {
                    if (actionType.equalsIgnoreCase(Constants.REQUEST_KEYS[2])) {
                        AlertHelper.showSuccessDialog(this, response.getDetail(), NetworkUtil.successTitle);
                    }
                } else AlertHelper.showErrorWithAction(this, response.getDetail(), NetworkUtil.errorTitle);
            }
        } catch (Exception e) {
            AlertHelper.showServerErrorAlt(this);
        }
    }

    public final void readIntentExtras() {
        try {
            // All three extras must be present; if any is missing, none are assigned and the three
            // fields stay null.
            if (getIntent().getStringExtra(StringDecoder.decode(-64825119968792L)) != null &&
                    getIntent().getStringExtra(StringDecoder.decode(-64859479707160L)) != null &&
                    getIntent().getStringExtra(StringDecoder.decode(-64893839445528L)) != null) {
                accountNo = getIntent().getStringExtra(StringDecoder.decode(-64923904216600L));
                chequeNo = getIntent().getStringExtra(StringDecoder.decode(-64958263954968L));
                reasonCode = getIntent().getStringExtra(StringDecoder.decode(-64992623693336L));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initViews() {
        try {
            otpView = findViewById(R.id.edttxt_otp);
            // Focus goes straight to the code field so the user can type the code at once.
            otpView.requestFocus();
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleText = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            titleText.setText(getResources().getString(R.string.chq_bk_stop));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            NetworkUtil.hideKeyboard(this);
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
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_cheque_tpin_conf);

        try {
            new ActivityHelper().init(this);
            // initViews must run before the listener is attached below, because it is what assigns
            // otpView.
            initViews();
            readIntentExtras();
            otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
                @Override
                public final void onOtpCompleted(String otp) {
                    NetworkUtil.hideKeyboard(StopSingleChequeTpinConfActivity.this);
                    StringDecoder.decode(-64752105524760L);
                    StopSingleChequeTpinConfActivity.this.otp = otp;
                    String stopActionType = Constants.REQUEST_KEYS[2];
                    try {
                        actionType = stopActionType;
                        // Each completed entry builds fresh parameters and posts its own request,
                        // so every new code the user enters is submitted separately.
                        requestParams = loader.create(StopSingleChequeTpinConfActivity.this, stopActionType);

                        if (NetworkUtil.isNetworkAvailable(StopSingleChequeTpinConfActivity.this)) {
                            sendTask = new AsyncPostTask();
                            sendTask.context = StopSingleChequeTpinConfActivity.this;
                            sendTask.callback = StopSingleChequeTpinConfActivity.this;
                            // The entered code goes under REQUEST_KEYS[5], the account under [1],
                            // the cheque number under [3] and the reason code under [4].
                            requestParams.put(Constants.REQUEST_KEYS[5], StopSingleChequeTpinConfActivity.this.otp);
                            requestParams.put(Constants.REQUEST_KEYS[1], accountNo);
                            requestParams.put(Constants.REQUEST_KEYS[3], chequeNo);
                            requestParams.put(Constants.REQUEST_KEYS[4], reasonCode);
                            sendTask.execute(new String[]{RequestParams.toEncodedString(requestParams)});
                        } else
                            AlertHelper.showNetworkError(StopSingleChequeTpinConfActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back press does nothing here, so the user leaves only through the back or home buttons.
     */
    @Override
    public final void onBackPressed() {
        //block backPress action
    }

}
