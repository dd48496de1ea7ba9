/*
 * Confirms a forgot-TPIN request with a one-time code. When the OtpView reports a complete code,
 * the listener builds a request holding a value read from SharedPreferences and the code, and
 * sends it through a SubmitTask that answers in handleResponse. A success reply opens
 * ChangeTpinViaForgotActivity and closes this screen. Other replies show messages and clear the
 * entered code. The header text can come from an intent extra, and system back is disabled.
 */
package com.welrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.PrefKeys;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class ForgotTPinOtpConfActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener
{
    public OtpView otpView;
    /**
     * Both set by the completion listener just before sending. handleResponse reads serviceType to
     * decide whether to move on.
     */
    public String otpValue, serviceType;
    public ServerResponse responseParser;
    public SubmitTask requestTask;
    public RequestParams requestParams;
    public TextView confirmHeader, titleText;
    public ImageView backButton, homeButton;
    public final RequestFactory requestBuilder = new RequestFactory();

    /**
     * Gives requestParams a non-null value from construction. The completion listener replaces it
     * on every send.
     */
    public ForgotTPinOtpConfActivity(){
        requestParams = new RequestParams();
    }

    /**
     * Uses the same check order as the other response handlers, but failures show
     * showServerErrorAlt.
     */
    @Override
    public final void handleResponse(String handlerData)
    {
        try{
            if (handlerData.equalsIgnoreCase(StringDecryptor.decrypt(-87184719711768L)))
            {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
            if (handlerData.isEmpty() || handlerData.length() == 0)
            {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
            responseParser = new ServerResponse(handlerData);
            // Null message and status count as empty. Only both empty gives the alternate server
            // error.
            if((responseParser.getMessage() == null ? "" : responseParser.getMessage()).length() == 0 && (responseParser.getStatus() != null ? responseParser.getStatus() : "").length() == 0)
            {
                AppMessageUtils.showServerErrorAlt(this);
                return;
            }
            if(responseParser.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-87223374417432L))){
                AppMessageUtils.showUpdateDialog(this,responseParser.getMessage());
            }else{
                // An error type with no error code is decided here. There is no separate check for
                // an empty error message.
                if(responseParser.getErrorType().length()>0 && responseParser.getErrorCode().length()==0)
                {
                    // The listener always sets serviceType to otpKeys[2], so the success type
                    // leads to the next screen for replies to the code request.
                    if(responseParser.getErrorType().equals(StringDecryptor.decrypt(-87262029123096L))){
                        if(serviceType.equalsIgnoreCase(EncodedStrings.otpKeys[2]))
                        {
                            // finish() removes this screen, so back from the next screen does not
                            // return to the code entry.
                            startActivity(new Intent(ForgotTPinOtpConfActivity.this, ChangeTpinViaForgotActivity.class));
                            finish();
                        }

                    }else{
                        // For any other error type, the typed code is cleared so a fresh code can
                        // be entered, which fires the listener again.
                        if(otpView.getText() != null)
                        {
                            otpView.getText().clear();
                        }
                        AppMessageUtils.showErrorMessage(this,responseParser.getErrorMessage());
                    }
                }else{
                    // One decrypted error code selects the dialog with an action. Others show the
                    // plain server message.
                    if(responseParser.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-87249144221208L)))
                    {
                        AppMessageUtils.showErrorWithAction(this,responseParser.getMessage());
                    }else{
                        AppMessageUtils.showErrorMessage(this,responseParser.getMessage());
                    }
                }
            }
        }catch (Exception e){
            AppMessageUtils.showServerErrorAlt(this);
        }
    }

    /**
     * Binds the views, focuses the code field and wires the back and home buttons. A failed lookup
     * is only logged, which leaves the remaining fields null.
     */
    public final void bindViews(){
        try {
            otpView = (OtpView) findViewById(R.id.edttxt_otp);
            otpView.requestFocus();
            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            titleText = (TextView) findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            confirmHeader = (TextView) findViewById(R.id.conf_header);
            titleText.setText(getResources().getString(R.string.forgot_tpin));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try{
            AppUtils.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_tpin);
        try {
            bindViews();
            try{
                // The header keeps its layout text unless the checked extra is non-null. It is
                // then replaced with the string extra read on the next line.
                if(getIntent().getStringExtra(StringDecryptor.decrypt(-87146065006104L))!=null)
                {
                    String hintMsg = getIntent().getStringExtra(StringDecryptor.decrypt(-87163244875288L));
                    confirmHeader.setText(hintMsg);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Fires once the OtpView holds a full code, and each completion sends a new request.
            otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
                @Override
                public final void onOtpCompleted(String otp) {
                    AppUtils.hideKeyboard(ForgotTPinOtpConfActivity.this);
                    StringDecryptor.decrypt(-87073050562072L);
                    otpValue = otp;
                    serviceType = (EncodedStrings.otpKeys[2]);
                    try {
                        // Parameters are rebuilt for every completed code, so values from an
                        // earlier attempt are not carried over.
                        requestParams = requestBuilder.createParams(ForgotTPinOtpConfActivity.this,serviceType);
                        if (AppUtils.isNetworkAvailable(ForgotTPinOtpConfActivity.this))
                        {
                            requestTask = new SubmitTask();
                            requestTask.context =ForgotTPinOtpConfActivity.this;
                            requestTask.listener =ForgotTPinOtpConfActivity.this;
                            // Reads from the private preference file named by PrefKeys.prefName.
                            SharedPreferences spref = getSharedPreferences(PrefKeys.prefName, Context.MODE_PRIVATE);
                            // Sends the stored value under otpKeys[1], or a fixed decrypted
                            // default when PrefKeys.tpinKey is absent. The code follows under
                            // otpKeys[3].
                            requestParams.put(EncodedStrings.otpKeys[1], spref.getString(PrefKeys.tpinKey, StringDecryptor.decrypt(-87180424744472L)));
                            requestParams.put(EncodedStrings.otpKeys[3], otpValue);
                            requestTask.execute(requestParams.encode(requestParams));
                        }else{
                            AppMessageUtils.showNetworkError(ForgotTPinOtpConfActivity.this);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Reads the shared tag; the value is not used.
            String appTag = AppUtils.appTag;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empty body, so the system back key does nothing here.
     */
    @Override
    public final void onBackPressed() {
    }
}
