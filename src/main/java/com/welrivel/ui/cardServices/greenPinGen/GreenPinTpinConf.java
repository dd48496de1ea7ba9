/*
 * Confirms a green PIN change by taking a second code in an OTP-style entry box and posting it
 * with the two values received from the previous screen. onCreate wires the views and copies the
 * intent extras into fields. When the box reports the code complete, the listener builds fresh
 * request parameters, records the service code and starts a SubmitTask that has this activity as
 * its listener. handleResponse sorts the reply into timeout, empty reply, forced update, forced
 * logout, error or success, and on success opens GreenPinSuccess with the same extras and closes
 * this screen.
 */
package com.welrivel.ui.cardServices.greenPinGen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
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
import unnamed.SubmitTask;

public class GreenPinTpinConf extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public OtpView otpView;
    public ImageView backBtn, homeBtn;
    public TextView serviceTitle;
    /**
     * otp holds the last completed entry. serviceCode is set only when a submission starts and is
     * checked again in handleResponse. fromAcc, toAcc and amount come from the launching intent
     * and go on to the success screen.
     */
    public String otp, serviceCode, fromAcc, toAcc, amount;
    public final RequestFactory builder = new RequestFactory();
    /**
     * Replaced by builder.create on every submission, so values put by an earlier attempt are not
     * reused.
     */
    public RequestParams parms = new RequestParams();
    public ServerResponse response;
    public SubmitTask cpTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_pin_tpin_conf);

        try{

            new ActivityHelper().setup(this);

            otpView = (OtpView) findViewById(R.id.edttxt_otp);
            // Focusing the box at start lets the user type without tapping it first.
            otpView.requestFocus();

            backBtn = (ImageView)findViewById(R.id.back_btn);
            homeBtn = (ImageView)findViewById(R.id.home_btn);
            serviceTitle = (TextView)findViewById(R.id.service_title);

            backBtn.setOnClickListener(this);
            homeBtn.setOnClickListener(this);

            TextView textView_tit = (TextView) findViewById(R.id.conf_header);

            serviceTitle.setText(getResources().getString(R.string.green_pin_ser_ttl));


        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // The extras are copied only when fromAcc, toAcc and msg are all present, and amount
            // is read without a check. If the test fails, the three fields stay null.
            // GreenPinUpdateNewPin passes fromAcc as an empty string, which is non-null, so its
            // launches pass this test.
            if(getIntent().getStringExtra("fromAcc") != null &&
                    getIntent().getStringExtra("toAcc") != null && getIntent().getStringExtra("msg") != null){

                fromAcc = getIntent().getStringExtra("fromAcc");
                toAcc = getIntent().getStringExtra("toAcc");
                amount = getIntent().getStringExtra("amount");
                String msg = getIntent().getStringExtra("msg");
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }


        // Submission starts when the entry is completed, not from a button, and each completion
        // sends a new request.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                AppUtils.hideKeyboard(GreenPinTpinConf.this);
                GreenPinTpinConf.this.otp = otp;
                // Kept in the field as well as locally, so handleResponse can match the reply to
                // this service.
                String serviceCode = EncodedStrings.encodedTableUpperB2[9];
                try {
                    GreenPinTpinConf.this.serviceCode = serviceCode;
                    parms = builder.create(GreenPinTpinConf.this, serviceCode);
                    // With no network an error is shown and no task starts, although serviceCode
                    // has already been set.
                    if (AppUtils.isNetworkAvailable(GreenPinTpinConf.this)) {

                        cpTask = new SubmitTask();
                        cpTask.listener = GreenPinTpinConf.this;
                        cpTask.activity = GreenPinTpinConf.this;

                        String tPin = EncodedStrings.encodedTableUpperB2[10];
                        parms.put(tPin, otp);

                        // These keys are the same ones GreenPinUpdateNewPin used for the new PIN
                        // and its confirmation. The values it forwarded as toAcc and amount are
                        // therefore sent again under their first keys, next to the code just
                        // entered.
                        parms.put(EncodedStrings.encodedTableUpperB2[7], toAcc);
                        parms.put(EncodedStrings.encodedTableUpperB2[8], amount);
                        // The parameters are encoded into one string before the task runs, and the
                        // reply is routed to handleResponse.
                        cpTask.execute(RequestParams.encode(parms));
                    } else {
                        AppMessageUtils.showNetworkError(GreenPinTpinConf.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        try{

            AppUtils.hideKeyboard(this);
            int id = v.getId();

            if (id == R.id.back_btn){
                NavigationHelper.goBack(this);
            }
            else if (id == R.id.home_btn){
                NavigationHelper.goHome(this);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * An empty override, so the system back action does nothing and the screen is left only
     * through the icons handled in onClick.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void handleResponse(String rs) {
        try {
            // TIMEDOUT in any letter case, or an empty string, counts as a timeout. A null rs
            // throws here and ends in the catch at the bottom, which shows the alternate server
            // error.
            if(rs.equalsIgnoreCase("TIMEDOUT") || rs.isEmpty() || rs.length() == 0){
                AppMessageUtils.showTimeoutError(GreenPinTpinConf.this);
            } else {

                response = new ServerResponse(rs);

                // A null message or status code is treated as empty. When both are empty, the
                // reply carries nothing usable.
                if((response.getMessage() == null ? "" : response.getMessage()).length() == 0 &&
                        (response.getStatusCode() == null ? "" : response.getStatusCode()).length() == 0){
                    AppMessageUtils.showServerErrorAlt(GreenPinTpinConf.this);
                }
                else{


                    // Status V2244 is tested before any result code, so it overrides even a 00
                    // result.
                    if(response.getStatusCode().equalsIgnoreCase("V2244")){
                        AppMessageUtils.showUpdateDialog(GreenPinTpinConf.this, response.getMessage());
                    }
                    else if(response.getResultCode().length() == 0 || (response.getResultCode().length() != 0 && response.getSubCode().length() != 0)){
                        // Runs when the result code is empty or any sub code is present. For
                        // example, result 00 with sub code 98 forces logout instead of succeeding.
                        if(response.getSubCode().equalsIgnoreCase("98")){
                            AppMessageUtils.forceLogout(GreenPinTpinConf.this, response.getMessage());
                        }else{
                            // Clearing the box lets the user type a new code, and completing it
                            // submits again.
                            if(otpView.getText() != null)
                                otpView.getText().clear();
                            AppMessageUtils.showErrorMessage(GreenPinTpinConf.this, response.getMessage());

                        }
                    }
                    else if(!response.getResultCode().equals("00")){
                        // Any non-empty result other than 00, with no sub code, shows the detail
                        // under the app's error title.
                        AppMessageUtils.showErrorWithAction(GreenPinTpinConf.this, response.getDetail(), AppUtils.errorTitle);
                    }
                    else{

                        String serCode1 = EncodedStrings.encodedTableUpperB2[9];
                        // Success goes ahead only if serviceCode matches the entry stored at
                        // submission. Otherwise a 00 reply leaves the screen unchanged.
                        if(serviceCode.equalsIgnoreCase(serCode1)) {
                            String fromAcc1 = fromAcc;
                            String toAcc1 = toAcc;
                            String amount1 = amount;
                            String msg = response.getDetail();
                            Intent intent = new Intent(GreenPinTpinConf.this, GreenPinSuccess.class);
                            intent.putExtra("fromAcc", fromAcc1);
                            intent.putExtra("toAcc", toAcc1);
                            intent.putExtra("amount", amount1);
                            intent.putExtra("msg", msg);
                            startActivity(intent);
                            // Finishing removes this screen from the stack, so the success screen
                            // cannot return to it.
                            finish();
                        }

                    }
                }
            }
        } catch (Exception ex) {
            AppMessageUtils.showServerErrorAlt(GreenPinTpinConf.this);
        }
    }
}
