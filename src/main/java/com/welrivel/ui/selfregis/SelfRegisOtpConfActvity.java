/*
 * Confirms a self-registration one-time code with the server. onCreate binds the views, reads the
 * message, mobile number and reference id from the launching intent, and wires both the submit
 * button and the OTP view's completion callback to startRequest. startRequest records the action,
 * builds request params through RequestFactory, adds mobile number, code and reference id, and
 * runs a SubmitTask with this activity as listener, so the reply comes back through
 * handleResponse. handleResponse parses the reply into a ServerResponse and picks a dialog from
 * its error code and status. The action field is shared state: handleResponse reads whatever
 * startRequest last set.
 */
package com.welrivel.ui.selfregis;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.BackClickListener;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class SelfRegisOtpConfActvity extends AppCompatActivity implements ResponseListener, View.OnClickListener {

    /**
     * Holds the most recent SubmitTask; startRequest creates a new one for every request it sends.
     */
    public SubmitTask task;
    public final RequestFactory builder = new RequestFactory();
    public RequestParams params = new RequestParams();
    public String action;
    /**
     * Starts from a decrypted default and is replaced by readIntentExtras when the required extras
     * are all present.
     */
    public String mobileNumber = StringDecryptor.decrypt(-130920371686936L);
    public String otp;
    public String referenceId;
    public TextView messageText;
    public String message;
    public Button submitButton;
    public OtpView otpView;

    /**
     * Most recent parsed reply, replaced each time a non-empty response arrives.
     */
    public ServerResponse response;

    @Override
    public final void handleResponse(String response) {
        // Any exception while parsing or showing dialogs, including one from a null reply string,
        // ends in the catch below as a generic server error.
        try {
            // A reply equal to the decrypted marker, ignoring case, or an empty reply is reported
            // as a timeout and never parsed.
            if (response.equalsIgnoreCase(StringDecryptor.decrypt(-131281148939800L))
                    || response.isEmpty()
                    || response.length() == 0) {
                AppMessageUtils.showTimeoutError(SelfRegisOtpConfActvity.this);
            } else {
                this.response = new ServerResponse(response);
                String message = this.response.getMessage() == null ? "" : this.response.getMessage();
                // Processing stops with a server error only when both message and error code are
                // null or empty; if either one is present it continues to the branches below.
                if (message.length() == 0) {
                    String errorCode = this.response.getErrorCode() == null ? "" : this.response.getErrorCode();
                    if (errorCode.length() == 0) {
                        AppMessageUtils.showServerError(SelfRegisOtpConfActvity.this);
                        return;
                    }
                }
                // Branches are tested in order: a matching error code shows an update dialog, then
                // an empty status shows the message, a matching status counts as success, and any
                // other status is a failure.
                if (this.response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-131319803645464L))) {
                    AppMessageUtils.showUpdateDialog(SelfRegisOtpConfActvity.this, this.response.getMessage());
                } else if (this.response.getStatus().length() == 0) {
                    AppMessageUtils.showErrorMessage(SelfRegisOtpConfActvity.this, this.response.getMessage());
                } else if (this.response.getStatus().equals(StringDecryptor.decrypt(-131345573449240L))) {
                    // A success dialog appears only when the last action was the submit action,
                    // which both onClick and onOtpCompleted send; any other action gets no dialog.
                    if (action.equalsIgnoreCase(EncodedStrings.values[5])) {
                        AppMessageUtils.showSuccessDialog(SelfRegisOtpConfActvity.this,
                                this.response.getDescription(),
                                AppUtils.successTitle);
                    }
                } else {
                    // On failure the typed code is cleared so the user can enter a fresh one.
                    if (otpView.getText() != null) {
                        otpView.getText().clear();
                    }
                    AppMessageUtils.showErrorMessage(SelfRegisOtpConfActvity.this,
                        this.response.getDescription()
                    );
                }
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(SelfRegisOtpConfActvity.this);
        }
    }

    /**
     * Values are copied only when all four checked extras are non-null; otherwise message,
     * mobileNumber and referenceId keep their earlier values and the message text is left as it
     * was.
     */
    public final void readIntentExtras() {
        try {
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-130924666654232L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-130954731425304L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-131001976065560L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-131049220705816L)) != null
            ) {
                getIntent().getStringExtra(StringDecryptor.decrypt(-131066400575000L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-131096465346072L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-131143709986328L));
                message = getIntent().getStringExtra(StringDecryptor.decrypt(-131190954626584L));
                mobileNumber = getIntent().getStringExtra(StringDecryptor.decrypt(-131208134495768L));
                referenceId = getIntent().getStringExtra(StringDecryptor.decrypt(-131238199266840L));
                // Needs messageText to be bound already, which is why onCreate calls bindViews
                // first.
                messageText.setText(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the OTP field, submit button, message text and back link, and attaches a
     * BackClickListener to the back link, since the system back button is disabled. Focus goes to
     * the OTP field so typing starts there.
     */
    public final void bindViews() {
        try {
            otpView = (OtpView) findViewById(R.id.edttxt_otp);
            submitButton = (Button) findViewById(R.id.sub_btn);
            messageText = (TextView) findViewById(R.id.msg_txt);
            TextView back = (TextView) findViewById(R.id.back_txt);
            back.setOnClickListener(new BackClickListener(SelfRegisOtpConfActvity.this));
            otpView.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The action is stored before anything else so handleResponse judges the reply against the
     * request that produced it. With no connection no task is created and a network error is
     * shown.
     */
    public final void startRequest(String action) {
        try {
            this.action = action;
            params = builder.createParams(SelfRegisOtpConfActvity.this, this.action);
            if (AppUtils.isConnected(SelfRegisOtpConfActvity.this)) {
                task = new SubmitTask();
                task.activity = SelfRegisOtpConfActvity.this;
                task.listener = SelfRegisOtpConfActvity.this;
                // Added after createParams so these values sit alongside the factory's base
                // fields; otp is whatever onClick or onOtpCompleted stored last.
                params.put(EncodedStrings.values[3], mobileNumber);
                params.put(EncodedStrings.values[6], otp);
                params.put(EncodedStrings.values[8], referenceId);
                // The params are turned into a query string for the task, which reports back
                // through its listener, this activity.
                task.execute(RequestParams.buildQuery(params));
            } else {
                AppMessageUtils.showNetworkError(SelfRegisOtpConfActvity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Back navigation is disabled on this screen.
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onClick(View v) {
        try {
            // The keyboard is hidden for every click, but only the submit button goes on to
            // validation.
            AppUtils.hideKeyboard(SelfRegisOtpConfActvity.this);
            if (v.getId() == R.id.sub_btn) {
                try {
                    otp = otpView.getText().toString().trim();
                    // The trimmed field text is stored in otp first so startRequest can send it;
                    // the request goes out only when validateNotEmpty returns false.
                    if (!FormValidator.validateNotEmpty(SelfRegisOtpConfActvity.this, otp)) {
                        startRequest(EncodedStrings.values[5]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // bindViews must run before readIntentExtras and the listener wiring because both use the
        // bound views. An exception in the try block is logged and skips the steps after it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_regis_otp_conf_actvity);
        try {
            bindViews();
            readIntentExtras();
            submitButton.setOnClickListener(SelfRegisOtpConfActvity.this);
            // Completing the code in the OTP view submits at once with the same action as the
            // button, without the emptiness check that onClick performs.
            otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
                @Override
                public final void onOtpCompleted(String otp) {
                    AppUtils.hideKeyboard(SelfRegisOtpConfActvity.this);
                    String value = StringDecryptor.decrypt(-130847357242904L);
                    // Copied into the activity field because startRequest reads otp from there,
                    // not from this argument.
                    SelfRegisOtpConfActvity.this.otp = otp;
                    startRequest(EncodedStrings.values[5]);
                }
            });
            String aleSt = AppUtils.appTag;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
