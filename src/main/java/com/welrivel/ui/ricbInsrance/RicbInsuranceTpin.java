/*
 * Collects a transaction PIN for a life-insurance payment in an OtpView, sends it to the server
 * and shows the result. onCreate binds the views and copies the account and amount extras into
 * fields. When the OtpView reports a complete entry, the listener stores it, builds request
 * parameters for a fixed service code, adds the PIN and runs a SubmitTask that reports back
 * through handleResponse. On success, handleResponse forwards the saved accounts, the amount and
 * the server's detail message to RicbInsuranceSuccess and closes this screen. On an error it shows
 * a dialog, and for ordinary errors it also clears the PIN so it can be typed again.
 */
package com.welrivel.ui.ricbInsrance;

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

public class RicbInsuranceTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * fromAccount, toAccount and amount are only filled when all four expected extras are present,
     * and they are passed unchanged to the success screen.
     */
    public String fromAccount;
    public String toAccount;
    public String amount;
    public String otp;
    /**
     * Set by the OTP listener just before the request is built and compared in handleResponse, so
     * it is null until the first complete PIN entry.
     */
    public String serviceCode;
    public TextView serviceTitle;
    public ImageView backButton;
    public ImageView homeButton;
    public OtpView otpView;

    /**
     * A new task is created for each PIN submission, with this activity as its listener so the
     * reply arrives in handleResponse.
     */
    public SubmitTask tpinTask;
    public ServerResponse response;
    /**
     * Replaced by the result of RequestFactory.create on each submission before the PIN is added.
     */
    public RequestParams params = new RequestParams();
    public final RequestFactory helper = new RequestFactory();

    // handling response from server request
    @Override
    public final void handleResponse(String info) {
        try {
            // The literal TIMEDOUT and an empty reply are both shown as a timeout, and anything
            // else is parsed. A null reply throws here and is caught below, so it shows the server
            // error dialog.
            if (!info.equalsIgnoreCase("TIMEDOUT") && !info.isEmpty() && info.length() != 0) {
                response = new ServerResponse(info);

                // A reply with neither a message nor an error code cannot be shown, so it gets a
                // generic server error; null getters count as empty.
                if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0
                        && (response.getErrorCode() == null ? "" : response.getErrorCode()).length() == 0) {

                    AppMessageUtils.showServerErrorAlt(this);

                } else {

                    // This one error code opens the update dialog before any status checks.
                    if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                        AppMessageUtils.showUpdateDialog(this, response.getMessage());
                    } else {
                        // The error branch is taken when the status code is empty, or when it is
                        // present and a sub-status is also present. For example, status 00 with an
                        // empty sub-status goes to the success branch, while status 00 with any
                        // sub-status lands here.
                        if (response.getStatusCode().length() == 0 || (
                                response.getStatusCode().length() != 0
                                        && (response.getSubStatus().length() != 0)))

                        {
                            // Sub-status 98 forces a logout with the server's message; any other
                            // sub-status shows the message as an error.
                            if (response.getSubStatus().equalsIgnoreCase("98")) {
                                AppMessageUtils.forceLogout(this, response.getMessage());
                            } else {
                                // Clearing the OtpView lets the user retype the PIN, and a new
                                // complete entry fires the completion listener and sends a fresh
                                // request.
                                if (otpView.getText() != null) {
                                    otpView.getText().clear();
                                }
                                AppMessageUtils.showErrorMessage(this, response.getMessage());
                            }
                        } else {

                            // Only status 00 counts as success; any other code shows the detail
                            // message under the error title.
                            if (response.getStatusCode().equals("00")) {

                                // The OTP listener sets serviceCode to this same table entry, so a
                                // reply to that request passes this check.
                                if (serviceCode.equalsIgnoreCase(EncodedStrings.encodedTableR2[10])) {

                                    String fromAcc = fromAccount;
                                    String toAcc = toAccount;
                                    String amt = amount;
                                    String mssg = response.getDetailMessage();

                                    // The extras use the same keys this screen reads in onCreate,
                                    // plus the server's detail message under msg.
                                    Intent intent = new Intent(RicbInsuranceTpin.this, RicbInsuranceSuccess.class);
                                    //from, to, amount

                                    intent.putExtra("fromAcc", fromAcc);
                                    intent.putExtra("toAcc", toAcc);
                                    intent.putExtra("amount", amt);
                                    intent.putExtra("msg", mssg);

                                    startActivity(intent);
                                    // Finishing removes the PIN screen from the back stack, so
                                    // leaving the success screen does not return here.
                                    finish();
                                }

                            } else {
                                AppMessageUtils.showErrorWithAction(this, response.getDetailMessage(), AppUtils.errorTitle);
                            }
                        }
                    }
                }

            } else {
                AppMessageUtils.showTimeoutError(this);
            }
        } catch (Exception e) {
            AppMessageUtils.showServerErrorAlt(this);
        }

    }

    /**
     * super is not called, so the system back button does nothing; the screen is left through the
     * back or home buttons.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onClick(View v) {

        try {
            AppUtils.hideKeyboard(this);
            int id = v.getId();

            if (id == R.id.back_btn) {
                NavigationHelper.navigateBackFromInsurance(this);

            } else if (id == R.id.home_btn) {
                NavigationHelper.navigateHome(this);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ricb_insurance_tpin);

        try {
            new ActivityHelper().initScreen(this);
            otpView = findViewById(R.id.edttxt_otp);
            otpView.requestFocus();

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            TextView tv_conf = findViewById(R.id.conf_header);
            serviceTitle.setText(getResources().getString(R.string.life_insur_ricbl_ttl));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //Read Details
        try {
            // The fields are only set when all four extras are present. If any extra is missing,
            // they stay null and are forwarded as null on success.
            if (getIntent().getStringExtra("fromAcc") != null && getIntent().getStringExtra("toAcc") != null
                    && getIntent().getStringExtra("amount") != null && getIntent().getStringExtra("msg") != null) {

                fromAccount = getIntent().getStringExtra("fromAcc");
                toAccount = getIntent().getStringExtra("toAcc");
                amount = getIntent().getStringExtra("amount");
                String msg = getIntent().getStringExtra("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each complete entry in the OtpView runs this listener and sends a new request.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public final void onOtpCompleted(String response) {
                AppUtils.hideKeyboard(RicbInsuranceTpin.this);
                otp = response;

                serviceCode = EncodedStrings.encodedTableR2[10];

                try {
                    params = RequestFactory.create(RicbInsuranceTpin.this, serviceCode); //Request parameters

                    if (AppUtils.isNetworkAvailable(RicbInsuranceTpin.this)) {
                        tpinTask = new SubmitTask();
                        tpinTask.context = RicbInsuranceTpin.this;
                        tpinTask.listener = RicbInsuranceTpin.this;

                        // The PIN is added after the factory parameters, and then the whole set is
                        // encoded into one string for the task.
                        params.put(EncodedStrings.encodedTableR2[9], otp);
                        tpinTask.execute(RequestParams.encode(params));

                    } else {

                        // Without a network no task is created, so handleResponse does not run and
                        // the PIN stays in the view.
                        AppMessageUtils.showNetworkError(RicbInsuranceTpin.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
