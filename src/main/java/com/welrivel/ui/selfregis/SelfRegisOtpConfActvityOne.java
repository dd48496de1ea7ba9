/*
 * Handles one-time-code confirmation in a second self-registration flow, using its own layout and
 * BackClickListenerOne for the back link. onCreate binds the views, loads message, mobile number
 * and reference id from the intent, and routes both a submit-button click and OTP completion into
 * startRequest. startRequest saves the action, builds params with RequestFactory, appends mobile
 * number, code and reference id, and executes a SubmitTask whose listener is this activity, so the
 * server reply lands in handleResponse. handleResponse turns the reply into a ServerResponse and
 * selects an update, error or success dialog, clearing the code when the status signals failure.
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
import unnamed.BackClickListenerOne;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class SelfRegisOtpConfActvityOne extends AppCompatActivity implements ResponseListener, View.OnClickListener {

    /**
     * Replaced by a fresh SubmitTask on every call to startRequest.
     */
    public SubmitTask task;
    public final RequestFactory builder = new RequestFactory();
    public RequestParams params = new RequestParams();
    public String action;
    /**
     * Decrypted default, overwritten by readIntentExtras once all required extras are found.
     */
    public String mobileNumber = StringDecryptor.decrypt(-131431472795160L);
    public String otp;
    public String referenceId;
    public TextView messageText;
    public String message;
    public Button submitButton;
    public OtpView otpView;

    /**
     * Last reply parsed by handleResponse.
     */
    public ServerResponse response;

    @Override
    public final void handleResponse(String response) {
        // A null reply makes the first comparison throw, so it ends in the catch below and is
        // shown as a server error, as is any other exception raised here.
        try {
            // Matching the decrypted marker, ignoring case, or being empty counts as a timeout;
            // such replies are not parsed.
            if (response.equalsIgnoreCase(StringDecryptor.decrypt(-131792250048024L))
                    || response.isEmpty()
                    || response.length() == 0) {
                AppMessageUtils.showTimeoutError(SelfRegisOtpConfActvityOne.this);
            } else {
                this.response = new ServerResponse(response);
                String message = this.response.getMessage() == null ? "" : this.response.getMessage();
                // The early server-error exit happens only when message and error code are both
                // null or empty; having either one is enough to continue.
                if (message.length() == 0) {
                    String errorCode = this.response.getErrorCode() == null ? "" : this.response.getErrorCode();
                    if (errorCode.length() == 0) {
                        AppMessageUtils.showServerError(SelfRegisOtpConfActvityOne.this);
                        return;
                    }
                }
                // Checked in order: the matching error code wins and shows an update dialog; next
                // an empty status shows the message; then a matching status is success; every
                // other status is a failure.
                if (this.response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-131830904753688L))) {
                    AppMessageUtils.showUpdateDialog(SelfRegisOtpConfActvityOne.this, this.response.getMessage());
                } else if (this.response.getStatus().length() == 0) {
                    AppMessageUtils.showErrorMessage(SelfRegisOtpConfActvityOne.this, this.response.getMessage());
                } else if (this.response.getStatus().equals(StringDecryptor.decrypt(-131856674557464L))) {
                    // The success dialog depends on the stored action being the submit action, the
                    // one sent from both onClick and onOtpCompleted; other actions show nothing.
                    if (action.equalsIgnoreCase(EncodedStrings.values[5])) {
                        AppMessageUtils.showSuccessDialog(SelfRegisOtpConfActvityOne.this,
                                this.response.getDescription(),
                                AppUtils.successTitle);
                    }
                } else {
                    // Clears the rejected code so a new one can be typed.
                    if (otpView.getText() != null) {
                        otpView.getText().clear();
                    }
                    AppMessageUtils.showErrorMessage(SelfRegisOtpConfActvityOne.this,
                        this.response.getDescription()
                    );
                }
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(SelfRegisOtpConfActvityOne.this);
        }
    }

    /**
     * Copies values only when all four checked extras are non-null; if any is missing the fields
     * and the message text keep what they had.
     */
    public final void readIntentExtras() {
        try {
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-131435767762456L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-131465832533528L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-131513077173784L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-131560321814040L)) != null
            ) {
                getIntent().getStringExtra(StringDecryptor.decrypt(-131577501683224L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-131607566454296L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-131654811094552L));
                message = getIntent().getStringExtra(StringDecryptor.decrypt(-131702055734808L));
                mobileNumber = getIntent().getStringExtra(StringDecryptor.decrypt(-131719235603992L));
                referenceId = getIntent().getStringExtra(StringDecryptor.decrypt(-131749300375064L));
                // messageText must already exist, so bindViews has to run before this method.
                messageText.setText(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Finds the OTP field, submit button, message text and back link, giving the back link
     * BackClickListenerOne because the system back button is a no-op here. The OTP field takes
     * focus so input starts there.
     */
    public final void bindViews() {
        try {
            otpView = (OtpView) findViewById(R.id.edttxt_otp);
            submitButton = (Button) findViewById(R.id.sub_btn);
            messageText = (TextView) findViewById(R.id.msg_txt);
            TextView back = (TextView) findViewById(R.id.back_txt);
            back.setOnClickListener(new BackClickListenerOne(SelfRegisOtpConfActvityOne.this));
            otpView.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saving the action first lets handleResponse interpret the reply by the request that caused
     * it. Without a connection a network error is shown and nothing is sent.
     */
    public final void startRequest(String action) {
        try {
            this.action = action;
            params = builder.createParams(SelfRegisOtpConfActvityOne.this, this.action);
            if (AppUtils.isConnected(SelfRegisOtpConfActvityOne.this)) {
                task = new SubmitTask();
                task.activity = SelfRegisOtpConfActvityOne.this;
                task.listener = SelfRegisOtpConfActvityOne.this;
                // These fields are put after createParams so they join the factory's base fields;
                // otp holds what onClick or onOtpCompleted last saved.
                params.put(EncodedStrings.values[3], mobileNumber);
                params.put(EncodedStrings.values[6], otp);
                params.put(EncodedStrings.values[8], referenceId);
                // The query string built from params goes to the task, which calls back
                // handleResponse through its listener.
                task.execute(RequestParams.buildQuery(params));
            } else {
                AppMessageUtils.showNetworkError(SelfRegisOtpConfActvityOne.this);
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
            // Every click hides the keyboard; only the submit button continues to validation.
            AppUtils.hideKeyboard(SelfRegisOtpConfActvityOne.this);
            if (v.getId() == R.id.sub_btn) {
                try {
                    otp = otpView.getText().toString().trim();
                    // The trimmed text is saved in otp before validation so startRequest can send
                    // it; the request is made only when validateNotEmpty returns false.
                    if (!FormValidator.validateNotEmpty(SelfRegisOtpConfActvityOne.this, otp)) {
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
        // bindViews comes first since readIntentExtras and the listener wiring both rely on the
        // bound views; an exception inside the try block is logged and the steps after it are
        // skipped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_regis_otp_conf_actvity_one);
        try {
            bindViews();
            readIntentExtras();
            submitButton.setOnClickListener(SelfRegisOtpConfActvityOne.this);
            // A completed code submits immediately with the same action as the button, bypassing
            // the emptiness check done in onClick.
            otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
                @Override
                public final void onOtpCompleted(String otp) {
                    AppUtils.hideKeyboard(SelfRegisOtpConfActvityOne.this);
                    String value = StringDecryptor.decrypt(-131358458351128L);
                    // Saved to the activity field since startRequest takes otp from there rather
                    // than from this parameter.
                    SelfRegisOtpConfActvityOne.this.otp = otp;
                    startRequest(EncodedStrings.values[5]);
                }
            });
            String aleSt = AppUtils.appTag;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
