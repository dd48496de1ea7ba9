/*
 * Collects a transaction PIN for creating a standing instruction, submits it, then moves to the
 * success screen or reports the error. onCreate binds the views, reads the "msg" extra, and
 * registers an OTP completion listener. Once the OtpView is full, the listener stores the PIN,
 * builds a request whose API name and PIN key come from EncodedStrings.encodedTableV2, and sends
 * it through SubmitTask with this activity as listener. onResponse interprets the reply and, on an
 * ordinary error, clears the entered PIN so it can be typed again.
 */
package com.welrivel.ui.standingInstruction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;

import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

public class StandingInstructionTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ServerResponse response;
    /**
     * otp holds the last completed PIN, and msg holds the raw payload passed in by the previous
     * screen.
     */
    public String otp, msg;
    public SubmitTask apiTask;
    public OtpView otpView;
    public ImageView backBtn, homeBtn;
    public TextView titleView;


    public final RequestFactory requestFactory = new RequestFactory();
    public RequestParams requestParams = new RequestParams();

    /**
     * Does nothing, so the system back key cannot leave the PIN screen; only the header buttons
     * navigate.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onResponse(String result) {
        try{

            if (result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty() || result.length() == 0)
               AppMessageUtils.showTimeoutError(this);

            else {
                response = new ServerResponse(result);

                // When both the message and the status code are null or empty, the alternate
                // server error is shown rather than the one the search screens use.
                if (response.getMessage() == null ? "".length() == 0 : response.getMessage().length() == 0) {
                    if (response.getStatusCode() == null? "".length() == 0 : response.getStatusCode().length() == 0) {
                        AppMessageUtils.showServerErrorAlt(this);

                        return; // if both messages are empty, showServerErrorAlt
                    }
                }
                if (response.getStatusCode().equalsIgnoreCase("V2244")){
                    AppMessageUtils.showUpdateDialog(this, response.getMessage());
                    return;
                }

                // Requires a non-empty response code and an empty error code. No empty-data check
                // runs before the success test, so a "00" reply goes straight to the success
                // screen with whatever data it holds.
                if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || response.getErrorCode().length() == 0)) {  //no error


                    if (response.getResponseCode().equals("00")) { // success

                        Intent intent = new Intent(this, CrateStandingInstructionSuccess.class); // go to page
                        intent.putExtra("msg", response.getData());
                        startActivity(intent);

                        finish();

                    } else { // failure

                        // A response code other than "00" shows the reply data in a dialog with
                        // AppUtils.errorAction attached.
                        AppMessageUtils.showErrorWithAction(this, response.getData(), AppUtils.errorAction);
                    }

                } else { // error
                    if (response.getErrorCode().equalsIgnoreCase("98")) {

                        AppMessageUtils.forceLogout(this, response.getMessage());

                    } else {

                        // The entered PIN is cleared before the error message so the user starts
                        // over; the forced-logout path leaves it untouched.
                        if( otpView.getText() != null ){
                            otpView.getText().clear();
                        }

                        AppMessageUtils.showErrorMessage(this, response.getMessage());
                    }
                }
            }
        } catch(Exception e) {
            // Any exception while handling the reply shows the alternate server error.
            AppMessageUtils.showServerErrorAlt(this);
        }
    }

    public final void readMessage() {
        try {
            // Reads the confirmation fields from the payload. A missing key makes getString or
            // getJSONObject throw, which is caught and logged without stopping onCreate.
            if (getIntent().getStringExtra("msg") != null) {
                msg = getIntent().getStringExtra("msg");
                JSONObject jsonObject = new JSONObject(msg);
                String messageData  = jsonObject.getString("MessageData");
                JSONObject confData  = jsonObject.getJSONObject("ConfData");
                String fdOpeningDate = confData.getString("FDOpeningDate");
                String fdMaturityDate = confData.getString("FDMaturityDate");
                String InterestRate = confData.getString("InterestRate");
                String fdMaturityAmount = confData.getString("FDMaturityAmount");



            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public final void initViews() {
        try {
            new ActivityHelper().setup(this);
            // otpView must be bound here because onCreate attaches the completion listener to it
            // right after initViews. Requesting focus puts the cursor in the PIN field on entry.
            otpView = findViewById(R.id.edttxt_otp);
            otpView.requestFocus();
            backBtn = findViewById(R.id.back_btn);
            homeBtn = findViewById(R.id.home_btn);
            titleView = findViewById(R.id.service_title);
            backBtn.setOnClickListener(this);
            homeBtn.setOnClickListener(this);

            TextView conf = findViewById(R.id.conf_header);


            titleView.setText("Create Standing Instruction");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_openfdaccounttpin);

            // bind views
            initViews();

            // read message
            readMessage();

            // The listener fires once the OtpView is filled, and it is the only place that sends
            // the PIN.
            otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
                @Override
                public void onOtpCompleted(String otp) {

                    AppUtils.hideKeyboard(StandingInstructionTpin.this);
                    StandingInstructionTpin.this.otp = otp;

                    // The API name and the key the PIN is stored under are read from the first two
                    // slots of encodedTableV2.
                    String apiName = EncodedStrings.encodedTableV2[0];
                    try {
                        requestParams = requestFactory.createRequest(StandingInstructionTpin.this, apiName);

                        if (AppUtils.isNetworkAvailable(StandingInstructionTpin.this)) {
                            // A new SubmitTask is created on each completion; apiTask keeps the
                            // latest one.
                            apiTask = new SubmitTask();
                            apiTask.listener = StandingInstructionTpin.this;
                            apiTask.context = StandingInstructionTpin.this;

                            // The PIN is added after createRequest so that it is part of the
                            // payload built on the next line.
                            requestParams.put(EncodedStrings.encodedTableV2[1], StandingInstructionTpin.this.otp);
                            apiTask.execute(RequestParams.toPayload(requestParams));

                        } else {
                            AppMessageUtils.showNetworkError(StandingInstructionTpin.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e){
            e.printStackTrace();
        }
    }






    @Override
    public final void onClick(View v) {
        try {
            // The keyboard is hidden before any navigation so it does not stay open over the next
            // screen.
            AppUtils.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this, "");
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
