/*
 * Final step of adding the beneficiary: it takes the account, name and message from the starting
 * intent, waits for a completed OTP, and sends all four values under the third encoded service
 * code. readIntentExtras runs before any OTP can complete, because the listener reads toAccount,
 * benfName and message from the fields it fills. The reply arrives in onResponse, which shows a
 * success dialog, an error, an update dialog or a forced logout. After an ordinary error it clears
 * the OTP entry so the user can type it again.
 */
package com.welrivel.ui.addTbankBenf;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class AddTBankBenfTpinActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Source of the OTP; its completion listener, not a button, triggers the request.
     */
    public OtpView otp_view_one;
    public ImageView back_btn, home_btn;
    public TextView tv_serv_title;
    public final RequestFactory reqHlpr = new RequestFactory();
    public RequestParams reqParams = new RequestParams();
    public SubmitTask subTask;
    public ServerResponse response;
    public String otpValue;
    public String servCode;

    /**
     * Filled only by readIntentExtras, and only when all four presence extras exist; otherwise
     * they stay null.
     */
    public String toAccount,message,benfName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tbank_benf_tpin);

        try {
          
            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setup(AddTBankBenfTpinActivity.this);

            // Views are bound first so otp_view_one exists when the listener is set below, and the
            // extras are read before any OTP can complete.
            initViews();
            readIntentExtras();

            // Fires on every completed OTP, so each entry, including a retry after the field is
            // cleared, sends a fresh request.
            otp_view_one.setOtpCompletionListener(otp -> {

                AppUtils.hideKeyboard(AddTBankBenfTpinActivity.this);

             StringDecryptor.decrypt(-27003637960216L);
                // otpValue keeps the latest entry; servCode is set here so onResponse can check
                // that the reply belongs to this service.
                otpValue = otp;

                servCode  = EncodedStrings.encodedValues[2];

                try {
                    // A fresh parameter set per attempt, to which account, OTP, name and message
                    // are added under encoded keys one, three, four and five.
                    reqParams = reqHlpr.create(AddTBankBenfTpinActivity.this, servCode);
                    if (AppUtils.isOnline(AddTBankBenfTpinActivity.this)) {
                        subTask = new SubmitTask();
                        subTask.context = AddTBankBenfTpinActivity.this;
                        subTask.listener = AddTBankBenfTpinActivity.this;
                        reqParams.put(EncodedStrings.encodedValues[1], toAccount);
                        reqParams.put(EncodedStrings.encodedValues[3], otpValue);
                        reqParams.put(EncodedStrings.encodedValues[4], benfName);
                        reqParams.put(EncodedStrings.encodedValues[5], message);

                        subTask.execute(reqParams.toQueryString(reqParams));

                    }  else {
                        // Offline: nothing is sent and the entered OTP stays in the field.
                        AppMessageUtils.showNetworkError(AddTBankBenfTpinActivity.this);
                    }
                } catch (Exception e) {

                    e.printStackTrace();

                }
            });
            String logTag = AppUtils.logTag;
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            
            AppUtils.hideKeyboard(AddTBankBenfTpinActivity.this);

            // Only back and home are handled, and both go home.
            switch (view.getId()) {
                case R.id.back_btn:
                    
                    NavigationHelper.navigateHome(AddTBankBenfTpinActivity.this);

                    break;
                case R.id.home_btn:
                    
                    NavigationHelper.navigateHome(AddTBankBenfTpinActivity.this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        return;
    }

    @Override
    public final void onResponse(String response) {
        try {
            // A reply equal to the marker string (ignoring case) or an empty one counts as a
            // timeout; a null reply throws and ends in the catch's server error.
            if (response.equalsIgnoreCase(StringDecryptor.decrypt(-27239861161496L))  || response.isEmpty() || response.length() == 0){
                AppMessageUtils.showTimeoutError(AddTBankBenfTpinActivity.this);
            } else {
                this.response = new ServerResponse(response);
                String responseMessage = this.response.getMessage();
                String responseStatus = this.response.getStatus();
                // Null message or status counts as empty; if both are empty the reply is treated
                // as a server error.
                if ((responseMessage == null ? "" : responseMessage).length() != 0 ||
                        (responseStatus == null ? "" : responseStatus).length() != 0) {
                    if (this.response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-27278515867160L))) {
                        AppMessageUtils.showUpdateDialog(AddTBankBenfTpinActivity.this, (this.response.getMessage()));
                    } else {
                        // Taken only when the error code is non-empty and the error type empty,
                        // because the first clause already rules out the second clause's
                        // empty-code test.
                        if (this.response.getErrorCode().length() != 0 &&
                                (this.response.getErrorCode().length() == 0 ||
                                        this.response.getErrorType().length() == 0)) {
                            if (this.response.getErrorCode().equals(StringDecryptor.decrypt(-27317170572824L))) {

                                // The success dialog, built from the reply details and
                                // AppUtils.successTitle, appears only if servCode is still the
                                // third encoded value set by the OTP listener.
                                if (servCode.equalsIgnoreCase(EncodedStrings.encodedValues[2])) {
                                    AppMessageUtils.showSuccessDialog(AddTBankBenfTpinActivity.this,
                                            this.response.getDetails(), AppUtils.successTitle);

                                }
                            } else {
                                AppMessageUtils.showErrorMessage(AddTBankBenfTpinActivity.this,
                                        this.response.getDetails());
                            }
                        } else {
                            // A matching error type forces logout; any other type clears the OTP
                            // field before showing the message, so a new entry fires the listener
                            // again.
                            if (this.response.getErrorType().equalsIgnoreCase(StringDecryptor.decrypt(-27304285670936L)))
                                AppMessageUtils.forceLogout(AddTBankBenfTpinActivity.this,
                                        this.response.getMessage());
                            else {
                                if (otp_view_one.getText() != null) {
                                    otp_view_one.getText().clear();
                                }
                                AppMessageUtils.showErrorMessage(AddTBankBenfTpinActivity.this, (this.response.getMessage()));
                            }
                        }
                    }
                } else {
                    AppMessageUtils.showServerError(AddTBankBenfTpinActivity.this);
                }
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(AddTBankBenfTpinActivity.this);
        }
    }

    /**
     * Reads the values only if all four presence keys are non-null, then takes them from a second
     * set of keys that AddTbankBenfConfActivity fills with the same values; if any presence key is
     * missing, the fields keep their earlier values.
     */
    public final void readIntentExtras(){
        try {
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-27076652404248L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-27102422208024L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-27119602077208L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-27141076913688L)) != null){

                toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-27158256782872L));
                String mobile = getIntent().getStringExtra(StringDecryptor.decrypt(-27184026586648L));
                benfName = getIntent().getStringExtra(StringDecryptor.decrypt(-27201206455832L));
                message = getIntent().getStringExtra(StringDecryptor.decrypt(-27218386325016L));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public final void initViews(){
        try {
            otp_view_one = findViewById(R.id.edttxt_otp);
            // Focus goes to the OTP entry so the user can type straight away.
            otp_view_one.requestFocus();

            back_btn = findViewById(R.id.back_btn);

            home_btn = findViewById(R.id.home_btn);

            tv_serv_title = findViewById(R.id.service_title);

            back_btn.setOnClickListener(this);

            home_btn.setOnClickListener(this);

            tv_serv_title.setText(getResources().getString(R.string.add_tbank_benf));

        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
