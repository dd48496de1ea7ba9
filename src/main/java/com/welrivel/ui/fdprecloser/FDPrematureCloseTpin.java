/*
 * Collects a one-time password for an early close and submits it with the sender, receiver and
 * amount passed in the intent. onCreate binds the OTP view and navigation buttons, reads the three
 * extras, and registers a completion listener that builds the request and posts it through
 * AsyncPostTask. The reply comes back to onResponse. On success it opens the confirmation screen;
 * otherwise it shows an error, and for most failures it clears the OTP so a new code can be
 * entered.
 */
package com.welrivel.ui.fdprecloser;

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
import unnamed.ResponseCallback;
import unnamed.NetworkUtil;
import unnamed.AsyncPostTask;
import unnamed.ActivityHelper;

public class FDPrematureCloseTpin extends AppCompatActivity implements View.OnClickListener, ResponseCallback {

    public ImageView backButton;
    public ImageView homeButton;
    public TextView titleText;

    {
        StringDecryptor.decrypt(-81798830722584L);
    }


    // One-time password
    public String otpValue;
    /**
     * Set in onCreate only when all three extras are present; otherwise they stay null but are
     * still put into the request.
     */
    public String senderValue, receiverValue, amountValue;

    // ================= REQUEST =================
    public final RequestFactory sessionHelper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();

    /**
     * A new task is created for each completed OTP, so entering another code sends another
     * request.
     */
    public AsyncPostTask submitTask;

    public OtpView otpView;

    public ServerResponse responseParser;
    // =========================================================
    @Override
    public final void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ft_other_tbank_tpin_conf);
        try{
            new ActivityHelper().attach(this);
            otpView = (OtpView) findViewById(R.id.edttxt_otp);
            otpView.requestFocus();

            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            titleText = (TextView) findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            // Default title; replaced by fd_acc below when all three extras are present.
            titleText.setText(getResources().getString(R.string.fund_transfer));

        }
        catch (Exception e){
            e.printStackTrace();
        }
        try {
            // All three extras must be non-null before any of them is read.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-81807420657176L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-81846075362840L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-81884730068504L)) != null) {
                senderValue = getIntent().getStringExtra(StringDecryptor.decrypt(-81919089806872L));
                receiverValue = getIntent().getStringExtra(StringDecryptor.decrypt(-81957744512536L));
                amountValue = getIntent().getStringExtra(StringDecryptor.decrypt(-81992104250904L));
                titleText.setText(getResources().getString(R.string.fd_acc));
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }


        // Runs each time the OTP view reports a full code.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public final void onOtpCompleted(String otp) {
                NetworkUtil.hideKeyboard(FDPrematureCloseTpin.this);
                StringDecryptor.decrypt(-81725816278552L);
                {
                    otpValue = otp;
                    String who = EncodedStrings.fdCloseParams[0];
                    try {
                        // The request type is fdCloseParams[0]. Sender, receiver, amount and OTP
                        // go under indices 1, 3, 2 and 4, and are added only after the network
                        // check passes.
                        requestParams = sessionHelper.create( FDPrematureCloseTpin.this,who);
                        if (NetworkUtil.isNetworkAvailable( FDPrematureCloseTpin.this)) {

                            submitTask = new AsyncPostTask();
                            submitTask.context = FDPrematureCloseTpin.this;
                            submitTask.callback = FDPrematureCloseTpin.this;


                            requestParams.put(EncodedStrings.fdCloseParams[1], senderValue);
                            requestParams.put(EncodedStrings.fdCloseParams[3], receiverValue);
                            requestParams.put(EncodedStrings.fdCloseParams[2], amountValue);
                            requestParams.put(EncodedStrings.fdCloseParams[4], otpValue);


                            submitTask.execute(RequestParams.encode(requestParams));

                        }else {
                            // Offline, nothing is sent and the entered OTP stays in the field.
                            AppMessageUtils.showNetworkError( FDPrematureCloseTpin.this);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });





        String reference = NetworkUtil.tag;


    }

    @Override
    public final void onBackPressed () {

    }

    @Override
    public final void onClick(View v) {
        try {
            // The keyboard is hidden before either navigation.
            NetworkUtil.hideKeyboard(FDPrematureCloseTpin.this);

            switch (v.getId()) {
                case R.id.back_btn:
                    // The back button closes this screen, while the system back key is ignored by
                    // the empty onBackPressed.
                    finish();
                    break;

                case R.id.home_btn:
                    NavigationHelper.openHome(FDPrematureCloseTpin.this);
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onResponse(String s) {
        try{
            // A reply equal to a StringDecryptor marker, or an empty one, counts as a timeout; a
            // null reply throws and falls to the catch.
            if (s.equalsIgnoreCase(StringDecryptor.decrypt(-82030758956568L)) || s.isEmpty() || s.length() == 0) {
                AppMessageUtils.showTimeoutError(this);

            }
            else  {
                responseParser =  new ServerResponse(s);
                // showServerErrorAlt covers both a reply with neither message nor status and any
                // exception below.
                if ((responseParser.getMessage() ==  null ? "" : responseParser.getMessage()).length() == 0 &&(responseParser.getStatus() ==  null ? "" : responseParser.getStatus()).length() == 0) {
                    AppMessageUtils.showServerErrorAlt(this);

                } else {
                    // One status value shows showUpdateDialog with the message and nothing more.
                    if (responseParser.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-82069413662232L))) {
                        AppMessageUtils.showUpdateDialog(this, responseParser.getMessage());

                    }
                    else if (responseParser.getAction().length() != 0 && (responseParser.getAction().length() == 0 || responseParser.getType().length() == 0)) {
                        // Reached when action is non-empty and type is empty. One action value
                        // means success and opens the confirmation with the sent values and the
                        // reply's data.
                        if ( responseParser.getAction().equals(StringDecryptor.decrypt(-82108068367896L))) {
                            NavigationHelper.openConfirm(senderValue,receiverValue,amountValue,  responseParser.getData(), this);
                        }
                        else {
                            AppMessageUtils.showErrorMessage(this, responseParser.getData());
                        }
                    }
                    else if ( responseParser.getType().equalsIgnoreCase(StringDecryptor.decrypt(-82095183466008L)) ) {
                        // One type value logs the user out with the reply's message.
                        AppMessageUtils.forceLogout( this,  responseParser.getMessage());

                    }
                    else {
                        // Other failures clear the OTP so the user can type a new code, which
                        // fires the completion listener again.
                        if(otpView.getText() != null)
                            otpView.getText().clear();
                        AppMessageUtils.showErrorMessage(this, responseParser.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            AppMessageUtils.showServerErrorAlt(this);
        }
    }
}
