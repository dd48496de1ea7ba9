/*
 * Takes the OTP for a forgotten-MPIN request, sends it with the request ID and reference number
 * received from the previous screen, and on a success code opens the set-new-MPIN screen. onCreate
 * binds the views, reads the intent extras into customerId, requestId and referenceNo, and
 * registers two submit paths. These are the submit button and the OTP view's completion callback,
 * and both end in submitRequest with keys[4]. The reply comes back through the SubmitTask listener
 * to onResponse, which clears the OTP field on any non-success code.
 */
package com.welrivel.ui.forgotmpin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;

import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.OtpBackClickListener;
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.SubmitTask;

public class ForgotMpinOtpConfirmation extends AppCompatActivity implements ResponseListener, View.OnClickListener {


    public final RequestFactory requestFactory = new RequestFactory();
    /**
     * Filled from the intent and sent with every OTP request. They stay null when any of the
     * checked extras is missing.
     */
    public String requestId, referenceNo;
    /**
     * otp is overwritten by whichever path submits. action is the key of the last submitRequest
     * call.
     */
    public String action, otp, customerId;
    public Button submitButton;
    public RequestParams requestParams = new RequestParams();
    public SubmitTask apiTask;
    public ServerResponse response;
    public OtpView otpView;
    public TextView messageText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView and binding sit inside the try, so a failure here is printed and the
        // listeners below are not registered.
        try {
            setContentView(R.layout.activity_forgot_mpin_otp_confirmation);
            // bindViews must run before readIntentExtras, because readIntentExtras writes into
            // messageText.
            bindViews();
            readIntentExtras();

            submitButton.setOnClickListener(this);
            // Finishing the OTP entry submits right away, with no validateNotEmpty check like the
            // button path has.
            otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
                @Override
                public void onOtpCompleted(String otpValue) {
                    String decryptedString = StringDecryptor.decode(-86205467168280L);
                    otp = otpValue;
                    submitRequest(EncodedStrings.keys[4]);
                }
            });
            String versionName = AppUtils.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The system back key is ignored. The back text uses its own listener set in bindViews.
     */
    @Override
    public final void onBackPressed() {
        // Back navigation is disabled
    }


    @Override
    public final void onResponse(String res) {
        try {
            // A decoded marker value or an empty reply shows no response. A null reply throws and
            // is caught as the generic error.
            if (res.equalsIgnoreCase(StringDecryptor.decode(-86561949453848L)) || res.isEmpty() || res.length() == 0) {
                AppMessageUtils.showNoResponse(this);
                return;
            }
            response = new ServerResponse(res);
            // Continues if either the error description or the response type is non-empty. Both
            // empty gives the generic error.
            String eType = response.getErrorDescription();
            if (eType == null) {
                eType = "";
            }
            if (eType.length() == 0) {
                eType = response.getResponseType();
                if (eType == null) {
                    eType = "";
                }
                if (eType.length() == 0) {
                    AppMessageUtils.showGenericError(this);
                    return;
                }
            }

            String response12 = response.getResponseType();

            // A null response type throws here and ends in the catch. A match with the decoded
            // value shows the description as an alert.
            if (response12.equalsIgnoreCase(StringDecryptor.decode(-86600604159512L))) {
                AppMessageUtils.showAlert(this, response.getErrorDescription());
                return;
            }
            if (response.getErrorCode().length() == 0) {
                // No ECode received from the server, so show the ED, Error Description.
                AppMessageUtils.showMessage(this, response.getErrorDescription());
                return;
            }
            // Checking whether received ECode is Success code or not

            String response1234 = response.getErrorCode();

            // On the success code, navigation happens only if the last action was keys[4]. Success
            // under any other action falls through and does nothing.
            if (response1234.equals(StringDecryptor.decode(-86626373963288L))) {
                if (action.equalsIgnoreCase(EncodedStrings.keys[4])) {
                    NavigationHelper.openSetNewMpin(customerId, requestId, referenceNo, response.getMessage(), this);
                    return;
                }
            } else {
                // Any other code clears the typed OTP before showing the server message, so the
                // next attempt starts from an empty field.
                if (otpView.getText() != null) {
                    otpView.getText().clear();
                }
                AppMessageUtils.showMessage(this, response.getMessage());
                return;
            }
        } catch (Exception e) {
            AppMessageUtils.showGenericError(this);
        }
    }

    public final void readIntentExtras() {
        // Four extras are checked for non-null. Only when all four are present are customerId,
        // requestId, referenceNo and the message read; otherwise nothing is set.
        if (getIntent().getStringExtra(StringDecryptor.decode(-86278481612312L))

                != null && getIntent().getStringExtra(StringDecryptor.decode(-86308546383384L))
                != null && getIntent().getStringExtra(StringDecryptor.decode(-86355791023640L))
                != null && getIntent().getStringExtra(StringDecryptor.decode(-86403035663896L))
                != null) {
            String customerId1 = StringDecryptor.decode(-86420215533080L);
            customerId = getIntent().getStringExtra(customerId1);
            String requestId1 = StringDecryptor.decode(-86450280304152L);
            requestId = getIntent().getStringExtra(requestId1);
            String referenceNo1 = StringDecryptor.decode(-86497524944408L);
            referenceNo = getIntent().getStringExtra(referenceNo1);
            String message = getIntent().getStringExtra(StringDecryptor.decode(-86544769584664L));
            messageText.setText(message);
        }
    }

    /**
     * Finds the OTP view, submit button and message text, then gives the OTP view focus. The back
     * text gets a listener object that receives this activity.
     */
    public final void bindViews() {
        otpView = findViewById(R.id.edttxt_otp);
        submitButton = findViewById(R.id.sub_btn);
        messageText = findViewById(R.id.msg_txt);
        otpView.requestFocus();
        ((TextView) findViewById(R.id.back_txt)).setOnClickListener(new OtpBackClickListener(this));
    }

    /**
     * Sends requestId, referenceNo and otp under keys[2], keys[3] and keys[5]. action is set
     * before the network check, so it changes even when nothing is sent.
     */
    public final void submitRequest(String requestKey) {
        try {
            action = requestKey;
            requestParams = requestFactory.create(this, requestKey);
            if (AppUtils.isNetworkAvailable(this)) {
                // A new task per request, with this activity as listener, so each reply reaches
                // onResponse.
                apiTask = new SubmitTask();
                apiTask.context = this;
                apiTask.listener = this;
                requestParams.put(EncodedStrings.keys[2], requestId);
                requestParams.put(EncodedStrings.keys[3], referenceNo);
                requestParams.put(EncodedStrings.keys[5], otp);
                apiTask.execute(RequestParams.serialize(requestParams));
            } else {
                AppMessageUtils.showNoInternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            AppUtils.hideKeyboard(this);
            // Only the submit button acts. The OTP is trimmed, and a true result from
            // validateNotEmpty stops the request.
            if (v.getId() == R.id.sub_btn) {
                otp = otpView.getText().toString().trim();
                if (FormValidator.validateNotEmpty(this, otp)) {
                    return;
                }
                submitRequest(EncodedStrings.keys[4]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
