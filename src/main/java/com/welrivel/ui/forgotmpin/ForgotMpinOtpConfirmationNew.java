/*
 * Second version of the OTP confirmation screen for a forgotten MPIN, using its own layout and
 * back-text listener. The OTP is checked against the request ID and reference number received from
 * the entry screen. onCreate binds the views and loads customerId, requestId and referenceNo from
 * the intent. A submit can start from the button or from the OTP view's completion callback, and
 * both call submitRequest with keys[4]. onResponse opens the set-new-MPIN screen on the success
 * code and otherwise clears the OTP and shows the server message.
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
import unnamed.StringDecryptor;
import unnamed.OtpBackClickListenerNew;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.SubmitTask;

public class ForgotMpinOtpConfirmationNew extends AppCompatActivity implements ResponseListener, View.OnClickListener {


    public final RequestFactory requestFactory = new RequestFactory();
    /**
     * Copied from the intent in readIntentExtras and sent with each verification request. They
     * remain null if any checked extra was absent.
     */
    public String requestId, referenceNo;
    /**
     * otp holds the value from the latest submit path. action holds the key of the latest
     * submitRequest call.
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
        // Layout inflation is inside the try, so any binding failure is printed and the listener
        // registration below is skipped.
        try {
            setContentView(R.layout.activity_forgot_mpin_otp_confirmationnew);
            // Views are bound first because readIntentExtras sets the text of messageText.
            bindViews();
            readIntentExtras();

            submitButton.setOnClickListener(this);
            // The completion callback stores the entered OTP and submits immediately, skipping the
            // empty check used by the button.
            otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
                @Override
                public void onOtpCompleted(String otpValue) {
                    String decryptedString = StringDecryptor.decode(-86639258865176L);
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
     * The system back key does nothing. Leaving goes through the back text listener registered in
     * bindViews.
     */
    @Override
    public final void onBackPressed() {
        // Back navigation is disabled
    }


    @Override
    public final void onResponse(String res) {
        try {
            // Empty replies and the decoded marker value show no response. A null reply throws and
            // becomes the generic error.
            if (res.equalsIgnoreCase(StringDecryptor.decode(-86995741150744L)) || res.isEmpty() || res.length() == 0) {
                AppMessageUtils.showNoResponse(this);
                return;
            }
            response = new ServerResponse(res);
            // The generic error is shown only when both the description and the response type are
            // null or empty.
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

            // A matching response type shows the error description as an alert. A null type throws
            // and lands in the catch.
            if (response12.equalsIgnoreCase(StringDecryptor.decode(-87034395856408L))) {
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

            // Success navigates only when action is keys[4]. customerId, requestId, referenceNo
            // and the server message are passed on.
            if (response1234.equals(StringDecryptor.decode(-87060165660184L))) {
                if (action.equalsIgnoreCase(EncodedStrings.keys[4])) {
                    NavigationHelper.openSetNewMpin(customerId, requestId, referenceNo, response.getMessage(), this);
                    return;
                }
            } else {
                // On a failure code the typed OTP is cleared, so the user re-enters it before the
                // server message is handled.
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
        // Every one of the four checked extras must be non-null before any field or the message
        // text is set.
        if (getIntent().getStringExtra(StringDecryptor.decode(-86712273309208L))

                != null && getIntent().getStringExtra(StringDecryptor.decode(-86742338080280L))
                != null && getIntent().getStringExtra(StringDecryptor.decode(-86789582720536L))
                != null && getIntent().getStringExtra(StringDecryptor.decode(-86836827360792L))
                != null) {
            String customerId1 = StringDecryptor.decode(-86854007229976L);
            customerId = getIntent().getStringExtra(customerId1);
            String requestId1 = StringDecryptor.decode(-86884072001048L);
            requestId = getIntent().getStringExtra(requestId1);
            String referenceNo1 = StringDecryptor.decode(-86931316641304L);
            referenceNo = getIntent().getStringExtra(referenceNo1);
            String message = getIntent().getStringExtra(StringDecryptor.decode(-86978561281560L));
            messageText.setText(message);
        }
    }

    /**
     * The OTP view takes focus once bound. The back text gets a listener object constructed with
     * this activity.
     */
    public final void bindViews() {
        otpView = findViewById(R.id.edttxt_otp);
        submitButton = findViewById(R.id.sub_btn);
        messageText = findViewById(R.id.msg_txt);
        otpView.requestFocus();
        ((TextView) findViewById(R.id.back_txt)).setOnClickListener(new OtpBackClickListenerNew(this));
    }

    /**
     * keys[2], keys[3] and keys[5] carry requestId, referenceNo and otp on top of the factory's
     * parameters. action is updated before the network check.
     */
    public final void submitRequest(String requestKey) {
        try {
            action = requestKey;
            requestParams = requestFactory.create(this, requestKey);
            if (AppUtils.isNetworkAvailable(this)) {
                // A fresh task is made for each call and reports to this activity's onResponse.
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
            // Reads and trims the OTP on the submit button only. A true result from
            // validateNotEmpty ends the click without sending.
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
