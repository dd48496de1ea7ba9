/*
 * Collects a transaction PIN and submits it as soon as the PIN field reports completion. The
 * accounts, amount and title come from the previous screen's intent extras; only the PIN is added
 * to the request, which SubmitTask sends and hands back to onResponse here. A success reply for
 * the stored action opens RiclLoanSuccessActivity with the accounts, amount and reply details,
 * while a general error clears the PIN so it can be typed again.
 */
package com.welrivel.ui.riclLoanPayment;

import android.content.Intent;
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

public class RiclLoanTPinActivity extends AppCompatActivity implements View.OnClickListener,
        ResponseListener {

    public ImageView backBtn, homeBtn;

    public OtpView tPinEdtxt;

    public SubmitTask task;

    /**
     * fromAcc, toAcc and amount are filled only from the intent in onCreate and forwarded
     * unchanged to the success screen; tPin holds the last completed entry.
     */
    public String fromAcc, toAcc, amount, tPin;

    public TextView serviceTitle;

    public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();

    /**
     * Written by the completion listener and compared in onResponse.
     */
    public String action;
    public ServerResponse response;

    @Override
    public final void onResponse(String result) {
        try {
            // A null result throws here and the catch shows the server error, not the timeout one.
            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-125543072632344L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
            } else {

                response = new ServerResponse(result);

                // Both empty means a server error; a message with a null status gets past this
                // test, throws at the next one and ends in the catch.
                if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0 &&
                        (response.getStatus() == null ? "" : response.getStatus()).length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }

                if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-125581727338008L))) {
                    AppMessageUtils.showUpdateDialog(this, response.getMessage());
                } else if (response.getAction().length() != 0
                        && (response.getAction().length() == 0 || response.getCode().length() == 0)) {
                    // Reached when the action is non-empty and the code is empty; empty details
                    // are not rejected first here but go straight into the extras or the error
                    // dialog.
                    if (response.getAction().equals(StringDecryptor.decrypt(-125620382043672L))) {
                        // Only a reply to the table entry 12 request, the one the PIN listener
                        // sends, moves on; with any other stored action a success reply does
                        // nothing.
                        if (action.equalsIgnoreCase(EncodedStrings.encodedTableY[12])) {
                            Intent intent = new Intent(this, RiclLoanSuccessActivity.class);
                            intent.putExtra("fromAcc", fromAcc);
                            intent.putExtra("toAcc", toAcc);
                            intent.putExtra("amount", amount);
                            intent.putExtra("msg", response.getDetails());
                            // RiclLoanSuccessActivity checks and reads these under hidden keys: the
                            // same values under the keys of its reading lines.
                            intent.putExtra(StringDecryptor.decrypt(-123773546106392L), fromAcc);
                            intent.putExtra(StringDecryptor.decrypt(-123807905844760L), toAcc);
                            intent.putExtra(StringDecryptor.decrypt(-123833675648536L), amount);
                            intent.putExtra(StringDecryptor.decrypt(-123863740419608L), response.getDetails());
                            intent.putExtra(StringDecryptor.decrypt(-123880920288792L), fromAcc);
                            intent.putExtra(StringDecryptor.decrypt(-123915280027160L), toAcc);
                            intent.putExtra(StringDecryptor.decrypt(-123941049830936L), amount);
                            intent.putExtra(StringDecryptor.decrypt(-123971114602008L), response.getDetails());
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        AppMessageUtils.showErrorWithAction(this, response.getDetails(), AppUtils.errorTitle);
                    }
                } else if (response.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-125607497141784L))) {
                    AppMessageUtils.forceLogout(this, response.getMessage());
                } else {
                    // The PIN is cleared only on this general error path, so the user starts a
                    // fresh entry after the message.
                    if (tPinEdtxt.getText() != null)
                        tPinEdtxt.getText().clear();

                    AppMessageUtils.showErrorMessage(this, response.getMessage());

                }
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }

    @Override
    public final void onClick(View v) {

        try {

            switch (v.getId()) {

                case R.id.back_btn:
                    // Back opens the second service entry rather than returning to the previous
                    // activity.
                    NavigationHelper.openSecondService(this);
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ricl_loan_tpin);

        try {
            new ActivityHelper().init(this);

            tPinEdtxt = findViewById(R.id.edttxt_otp);
            tPinEdtxt.requestFocus();

            backBtn = findViewById(R.id.back_btn);
            homeBtn = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            backBtn.setOnClickListener(this);
            homeBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // All five extras must be non-null; if any is missing the fields stay null, the title
            // keeps its layout text, and a later success forwards null values that the success
            // screen's own non-null check then rejects.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-125251014856216L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-125285374594584L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-125324029300248L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-125349799104024L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-125379863875096L)) != null) {
                fromAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-125397043744280L));
                toAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-125431403482648L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-125457173286424L));
                String message = getIntent().getStringExtra(StringDecryptor.decrypt(-125487238057496L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-125525892763160L));

                // The fourth extra becomes the screen title.
                serviceTitle.setText(message);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered outside the try, so a failure while reading the extras still leaves PIN entry
        // working, as long as tPinEdtxt was found above.
        tPinEdtxt.setOtpCompletionListener(otp -> {

            StringDecryptor.decrypt(-125178000412184L);

            tPin = otp;

            try {
                String action = EncodedStrings.encodedTableY[12];
                this.action = action;
                // A fresh parameter set is built on every completion, so nothing from an earlier
                // attempt carries over; the PIN is added under table entry 4 only when a network
                // is available.
                requestParams = requestHelper.create(this, action);
                if (AppUtils.isNetworkAvailable(this)) {
                    task = new SubmitTask();

                    task.context = this;
                    task.listener = this;
                    requestParams.put(EncodedStrings.encodedTableY[4], tPin);
                    // The encoded params go to a task whose listener is this activity, so the
                    // reply arrives in onResponse.
                    task.execute(RequestParams.encode(requestParams));
                } else {
                    AppMessageUtils.showNetworkError(this);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }

    /**
     * Without super the system back key is ignored; the header back button is the way out.
     */
    @Override
    public final void onBackPressed() {
    }

}
