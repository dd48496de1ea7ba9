/*
 * Final step of the leased-line payment: it takes a TPIN in an OtpView, submits it with the source
 * account, destination account and amount handed in by TcellLeasedConf, and routes the server's
 * reply. onCreate copies the intent extras into fields. When the OTP view reports a complete
 * entry, its listener builds a RequestParams through RequestFactory and runs a SubmitTask with
 * this activity as listener. The reply arrives in handleResponse, which uses pendingType, set just
 * before submission, to decide whether a success opens TcellLeasedSuccess. Error replies show
 * dialogs through AppMessageUtils and empty the TPIN field so it can be typed again.
 */
package com.welrivel.ui.tcell.leasedline;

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
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class TCellTpinConf extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    // --- Views ---
    public ImageView backButton, homeButton;
    public TextView  titleView;
    public OtpView   otpView;

    // --- Screen metadata ---
    public String sourceAccount, destAccount, amount;

    // --- Transaction state ---
    public String         otpCode;
    /**
     * Request type of the submission in flight. handleResponse opens the success screen only when
     * this still equals encodedTableUpperU[4].
     */
    public String         pendingType;
    public ServerResponse serverResponse;

    // --- Networking ---
    public SubmitTask   transferTask;
    /**
     * The factory lives as long as the activity, while requestParams is reassigned from
     * requestHelper.create on every submission.
     */
    public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams          requestParams  = new RequestParams();
    /**
     * Overridden without calling super, so the system back key does nothing; the screen is left
     * only through back_btn, home_btn or a successful reply.
     */
    @Override
    public final void onBackPressed() {
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcell_tpin_conf);

        try {
            new ActivityHelper().setup(this);

            otpView = findViewById(R.id.edttxt_otp);
            // Focus goes to the TPIN field straight away, so typing can start without tapping it.
            otpView.requestFocus();

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleView  = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            TextView confHeader = findViewById(R.id.conf_header);
            titleView.setText(getResources().getString(R.string.tcell_leasedline));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // All four extras must be non-null, or none of sourceAccount, destAccount and amount is
        // assigned and they stay null. The keys checked here and the keys read below are different
        // constants, which is why TcellLeasedConf puts every value twice.
        try {
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-170124833164824L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-170159192903192L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-170184962706968L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-170215027478040L)) != null) {

                sourceAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-170232207347224L));
                destAccount   = getIntent().getStringExtra(StringDecryptor.decrypt(-170266567085592L));
                amount        = getIntent().getStringExtra(StringDecryptor.decrypt(-170292336889368L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-170322401660440L));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Fire transfer when OTP (TPIN) is fully entered
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public final void onOtpCompleted(String otp) {
                // The keyboard is closed before the request is started.
                AppUtils.hideKeyboard(TCellTpinConf.this);

                StringDecryptor.decrypt(-170051818720792L);
                otpCode     = otp;
                // This must be set before the task runs, because handleResponse compares against
                // the same table entry to recognise the reply to this TPIN request.
                pendingType = EncodedStrings.encodedTableUpperU[4];

                try {
                    // Build request parameters
                    requestParams = requestHelper.create(TCellTpinConf.this, pendingType);

                    // Without a network no task is created and only a network error is shown; the
                    // entered TPIN stays in the field.
                    if (AppUtils.isNetworkAvailable(TCellTpinConf.this)) {
                        transferTask          = new SubmitTask();
                        transferTask.activity = TCellTpinConf.this;
                        // Registering this activity as the task's listener is how handleResponse
                        // receives the reply.
                        transferTask.listener = TCellTpinConf.this;

                        requestParams.put(EncodedStrings.encodedTableUpperU[5], otpCode);
                        requestParams.put(EncodedStrings.encodedTableUpperU[1], sourceAccount);
                        requestParams.put(EncodedStrings.encodedTableUpperU[3], amount);
                        requestParams.put(EncodedStrings.encodedTableUpperU[7], destAccount);

                        // All parameters are flattened into one query string, which is passed as
                        // the task's only argument.
                        transferTask.execute(new String[]{ RequestParams.toQueryString(requestParams) });
                    } else {
                        AppMessageUtils.showNetworkError(TCellTpinConf.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void onClick(View v) {
        // Both buttons close the keyboard first; view ids other than back_btn and home_btn fall
        // through the switch untouched.
        try {
            AppUtils.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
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
    public final void handleResponse(String result) {
        try {
            // The checks run in a fixed order: timeout, empty payload, update status, error code
            // or sub-code, success code, and finally any other code as a generic error. A null
            // result throws inside this try and ends in the catch.
            final String sentinelResponse = StringDecryptor.decrypt(-170339581529624L);

            // A reply equal to this sentinel, or an empty one, is treated as a timeout and is not
            // parsed.
            if (result.equalsIgnoreCase(sentinelResponse) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(TCellTpinConf.this);
                return;
            }

            serverResponse = new ServerResponse(result);

            String msg  = serverResponse.getMessage();
            String sts  = serverResponse.getStatus();
            // A null message or status counts as empty. The reply is rejected as a server error
            // only when both are empty.
            if ((msg == null ? "" : msg).length() == 0 &&
                    (sts == null ? "" : sts).length() == 0) {
                AppMessageUtils.showServerErrorAlt(TCellTpinConf.this);
                return;
            }

            // Handle app-level status codes
            if (serverResponse.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-170378236235288L))) {
                AppMessageUtils.showUpdateDialog(TCellTpinConf.this, serverResponse.getMessage());

            } else if (serverResponse.getCode().length() == 0 ||
                    (serverResponse.getCode().length() != 0 &&
                            serverResponse.getSubCode().length() != 0)) {

                // Force logout
                if (serverResponse.getSubCode().equalsIgnoreCase(StringDecryptor.decrypt(-170404006039064L))) {
                    // This branch is reached when the code is empty or the sub-code is non-empty.
                    // For example, code "" always lands here, while a non-empty code with sub-code
                    // "" skips on to the success check. A sub-code equal to the force-logout
                    // constant ends the session.
                    AppMessageUtils.forceLogout(TCellTpinConf.this, serverResponse.getMessage());

                } else {
                    // Reset OTP field and show error
                    if (otpView.getText() != null) otpView.getText().clear();
                    // The field is emptied before the message is shown, so a new TPIN can be typed
                    // after the error.
                    AppMessageUtils.showErrorMessage(TCellTpinConf.this, serverResponse.getMessage());
                }

            } else if (serverResponse.getCode().equals(StringDecryptor.decrypt(-170416890940952L))) {
                // Request succeeded — show the success screen
                if (pendingType.equalsIgnoreCase(EncodedStrings.encodedTableUpperU[4])) {
                    // The success screen gets the three request values plus the reply's data, and
                    // each is put under two keys.
                    String fromAcc = sourceAccount;
                    String toAcc   = destAccount;
                    String amt     = amount;
                    String msg2    = serverResponse.getData();

                    Intent confIntent = new Intent(this, TcellLeasedSuccess.class);
                    confIntent.putExtra(StringDecryptor.decrypt(-168372486508056L), fromAcc);
                    confIntent.putExtra(StringDecryptor.decrypt(-168479860690456L), fromAcc);
                    confIntent.putExtra(StringDecryptor.decrypt(-168406846246424L), toAcc);
                    confIntent.putExtra(StringDecryptor.decrypt(-168514220428824L), toAcc);
                    confIntent.putExtra(StringDecryptor.decrypt(-168432616050200L), amt);
                    confIntent.putExtra(StringDecryptor.decrypt(-168539990232600L), amt);
                    confIntent.putExtra(StringDecryptor.decrypt(-168462680821272L), msg2);
                    confIntent.putExtra(StringDecryptor.decrypt(-168570055003672L), msg2);
                    startActivity(confIntent);
                    // finish() removes the TPIN screen, so it is not left under the success
                    // screen.
                    finish();
                }

            } else {
                // Generic business logic error
                AppMessageUtils.showErrorWithAction(TCellTpinConf.this,
                        serverResponse.getData(), AppUtils.errorTitle);
            }

        } catch (Exception e) {
            // Any exception while reading or routing the reply shows this same alternate server
            // error.
            AppMessageUtils.showServerErrorAlt(TCellTpinConf.this);
        }
    }
}
