/*
 * Final step of resetting a forgotten PIN. The OTP, mobile number and a message arrive as intent
 * extras, and the user types a new PIN twice. submitNewPin checks both entries through
 * FormValidator, requires them to match, and sends one reset request on a SubmitTask carrying the
 * OTP, mobile number and both PINs. handleResponse turns the reply into a timeout, update, success
 * or error message, and requestType, set at submit, decides whether success shows the dialog.
 */
package com.welrivel.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.ValidationRule;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.Utils;
import unnamed.SubmitTask;

public class ResetMpinViaForgotPin extends AppCompatActivity implements ResponseListener, View.OnClickListener {

    public final RequestFactory requestFactory = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public ServerResponse response;
    public EditText newPin_ed, conPin_ed;
    public Button sub_btn;
    public SubmitTask apiTask;
    /**
     * otpValue and mobileNo come from the intent once; mPin and cPin are read afresh on each
     * submit.
     */
    public String mPin, cPin, requestType, otpValue, mobileNo;
    /**
     * Reused across taps and cleared before each validation so rules from earlier taps do not pile
     * up.
     */
    public final ArrayList<ValidationRule> validationRuleList = new ArrayList<>();
    public TextView message_txt;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reset_mpin_via_forgot_pin);
        try {
            this.newPin_ed = findViewById(R.id.edttxt_mpin);
            this.conPin_ed = findViewById(R.id.edttxt_re_mpin);
            this.sub_btn = findViewById(R.id.sub_btn);
            this.message_txt = findViewById(R.id.msg_txt);
            newPin_ed.requestFocus();

            // Runs after message_txt is bound, because it writes the message into it.
            readIntentExtras();
            this.sub_btn.setOnClickListener(this);
            String sessionValue = AppUtils.sessionValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void readIntentExtras() {
        // All four extras must be non-null; if any is missing, otpValue and mobileNo stay null and
        // the request sends nulls for them.
        if (getIntent().getStringExtra(StringDecryptor.decode(-122296077356568L)) != null
                && getIntent().getStringExtra(StringDecryptor.decode(-122326142127640L)) != null
                && getIntent().getStringExtra(StringDecryptor.decode(-122373386767896L)) != null
                && getIntent().getStringExtra(StringDecryptor.decode(-122420631408152L)) != null) {

            getIntent().getStringExtra(StringDecryptor.decode(-122437811277336L));
            otpValue = getIntent().getStringExtra(StringDecryptor.decode(-122467876048408L));
            mobileNo = getIntent().getStringExtra(StringDecryptor.decode(-122515120688664L));
            String msg = getIntent().getStringExtra(StringDecryptor.decode(-122562365328920L));
            message_txt.setText(msg);
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            AppUtils.hideKeyboard(ResetMpinViaForgotPin.this);
            switch (v.getId()) {
                case R.id.sub_btn:
                    submitNewPin();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void submitNewPin() {
        mPin = Utils.getText(newPin_ed);
        cPin = Utils.getText(conPin_ed);
        validationRuleList.clear();

        // Each rule pairs an entered PIN with a prompt for empty input and a second error message,
        // both taken from string resources.
        validationRuleList.add(new ValidationRule(4, mPin, ResetMpinViaForgotPin.this.getString(R.string.pls_enter_new_mpin), ResetMpinViaForgotPin.this.getString(R.string.new_pin_validaion_error_msg)));
        validationRuleList.add(new ValidationRule(4, cPin, ResetMpinViaForgotPin.this.getString(R.string.pls_enter_conf_new_mpin), ResetMpinViaForgotPin.this.getString(R.string.confirm_new_mpin_leng_val_err)));

        // The request path runs only when validateRows returns false.
        if (!FormValidator.validateRows(validationRuleList, ResetMpinViaForgotPin.this)) {
            // Compared without regard to case, which for digit-only PINs is the same as an exact
            // match; a mismatch only shows a toast.
            if (mPin.equalsIgnoreCase(cPin)) {
                requestType = EncodedStrings.forgotPinFields[6];

                try {
                    requestParams = requestFactory.createRequest(this, requestType);

                    // With no network, the error is shown and nothing is sent.
                    if (AppUtils.isNetworkAvailable(this)) {
                        apiTask = new SubmitTask();
                        apiTask.context = this;
                        apiTask.listener = this;
                        // Both PINs are sent, so the server receives the confirmation as well as
                        // the new PIN.
                        requestParams.put(EncodedStrings.forgotPinFields[2], otpValue);
                        requestParams.put(EncodedStrings.forgotPinFields[3], mobileNo);
                        requestParams.put(EncodedStrings.forgotPinFields[7], mPin);
                        requestParams.put(EncodedStrings.forgotPinFields[8], cPin);
                        apiTask.execute(RequestParams.serialize(requestParams));

                    } else
                        AppMessageUtils.showNetworkError(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                AppUtils.showToast(ResetMpinViaForgotPin.this, getResources().getString(R.string.pass_must_same));
        }
    }

    @Override
    public final void handleResponse(String data) {
        try {

            // A null reply throws here, and the catch shows a server error.
            if (data.equalsIgnoreCase(StringDecryptor.decode(-122579545198104L)) || 0 == data.length()) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            final Context ctx = this;
            response = new ServerResponse(data);

            // Null and empty are treated alike; a reply with neither a message nor an error code
            // counts as a server error.
            if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0
                    && (response.getErrorCode() == null ? "" : response.getErrorCode()).length() == 0) {
                AppMessageUtils.showServerError(ctx);
                return;
            }

            if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decode(-122618199903768L)))
                AppMessageUtils.showUpdateDialog(ctx, response.getMessage());

            else if (0 == response.getResponseCode().length())
                AppMessageUtils.showErrorMessage(ctx, response.getMessage());
            else {
                // Here the response code is non-empty. This screen never consults the status code,
                // and an empty response code shows the server message instead.
                if (response.getResponseCode().equals(StringDecryptor.decode(-122643969707544L))) {

                    // Always true for replies to submitNewPin, which sets requestType to this same
                    // code before sending.
                    if (requestType.equalsIgnoreCase(EncodedStrings.forgotPinFields[6]))
                        AppMessageUtils.showSuccessDialog(ctx, response.getResponseMessage(), AppUtils.pinResetSuccessAction);
                } else
                    AppMessageUtils.showErrorMessage(ctx, response.getResponseMessage());
            }
        } catch (Exception e) {
            // Any exception, including a null error code when a message is present, ends as a
            // server error.
            AppMessageUtils.showServerError(this);
        }
    }
}
