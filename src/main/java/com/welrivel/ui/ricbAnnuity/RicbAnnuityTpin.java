/*
 * Collects a TPIN through an OTP-style input, submits it as a RICBL life annuity payment request
 * and routes the server reply. onCreate wires the views, copies the account and amount extras, and
 * installs a completion listener. When the last digit is entered, the listener builds request
 * params for the service code in table entry 10, adds the TPIN under the key in table entry 9, and
 * runs a SubmitTask whose listener is this activity. onResponse checks the service code the
 * listener stored, then either opens RicbAnnuitySuccess with the same extras or shows an error,
 * logout or update dialog.
 */
package com.welrivel.ui.ricbAnnuity;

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

/**
 * Collects the TPIN for the RICBL life annuity payment and submits the request.
 */
public class RicbAnnuityTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    // ================= Core Dependencies =================
    public final RequestFactory helper = new RequestFactory();
    /**
     * Reassigned from helper.create on every TPIN completion, before the TPIN is added to it.
     */
    public RequestParams requestParams = new RequestParams();
    public SubmitTask requestTask;

    // ================= UI Components =================
    public OtpView otpView;
    public ImageView backButton;
    public ImageView homeButton;
    public TextView serviceTitle;

    // ================= Data fields =================
    public String fromAccount, toAccount, amount;
    public String otpValue;
    /**
     * Set by the completion listener before the request is sent; onResponse compares it with table
     * entry 10 before opening the success screen.
     */
    public String serviceCode;

    public ServerResponse response;

    /**
     * Handles server response
     */
    @Override
    public final void onResponse(final String serverResponse) {
        try {
            // A timeout marker or an empty body shows the timeout error and stops. A null body
            // throws on this call and falls into the catch, which shows the alternate server error
            // instead.
            if (serverResponse.equalsIgnoreCase("TIMEDOUT")
                    || serverResponse.isEmpty()
                    || serverResponse.length() == 0) {

                AppMessageUtils.showTimeoutError(this);
                return;
            }

            response = new ServerResponse(serverResponse);

            String msg = response.getMessage() != null ? response.getMessage() : "";
            String errorCode = response.getErrorCode() != null ? response.getErrorCode() : "";

            // Only a reply with neither a message nor an error code counts as unusable here.
            if (msg.length() == 0 && errorCode.length() == 0) {
                AppMessageUtils.showServerErrorAlt(this);
                return;
            }

            String statusCode = response.getStatusCode();
            String code = response.getCode();

            // Error code V2244 opens the update dialog. The next branch is taken only when the
            // status code is non-empty and the code is empty; every other combination goes to the
            // code check in the final else.
            if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
            } else if (statusCode.length() != 0 && (statusCode.length() == 0 || code.length() == 0)) {

                if (statusCode.equals("00")) {
                    // A "00" status reaches the success screen only when the stored service code
                    // matches the one sent; otherwise nothing happens and the TPIN screen stays.
                    if (serviceCode.equalsIgnoreCase(EncodedStrings.encodedTableS2[10])) {
                        Intent intent = new Intent(this, RicbAnnuitySuccess.class);
                        intent.putExtra("fromAcc", fromAccount);
                        intent.putExtra("toAcc", toAccount);
                        intent.putExtra("amount", amount);
                        intent.putExtra("msg", response.getData());
                        startActivity(intent);
                        // finish removes this screen, so returning from the success page does not
                        // land on a TPIN entry that was already used.
                        finish();
                    }
                } else {
                    AppMessageUtils.showErrorWithAction(this, response.getData(), AppUtils.errorTitle);
                }
            } else {
                if (code.equalsIgnoreCase("98")) {
                    // Code "98" ends the session through forceLogout instead of showing a plain
                    // error.
                    AppMessageUtils.forceLogout(this, response.getMessage());
                } else {
                    // The typed TPIN is cleared before the message so the user can enter it again.
                    if (otpView.getText() != null) otpView.getText().clear();
                    AppMessageUtils.showErrorMessage(this, response.getMessage());
                }
            }

        } catch (Exception ex) {
            AppMessageUtils.showServerErrorAlt(this);
        }
    }

    // ================= UI EVENT HANDLING =================

    /**
     * Handles button clicks
     */
    @Override
    public final void onClick(final View view) {
        try {
            AppUtils.hideKeyboard(this);

            final int viewId = view.getId();

            if (viewId == R.id.back_btn) {
                NavigationHelper.goBack(this);

            } else if (viewId == R.id.home_btn) {
                NavigationHelper.goHome(this);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ================= ACTIVITY LIFECYCLE =================

    /**
     * Initializes activity
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ricb_annuity_tpin);

        // Order matters: initializeUI assigns otpView, which setupOtpView then uses, and the
        // extras are read before any TPIN can be entered.
        initializeUI();
        retrieveIntentData();
        setupOtpView();
    }

    /**
     * Initialize UI components
     */
    private void initializeUI() {
        try {
            new ActivityHelper().setup(this);

            otpView = findViewById(R.id.edttxt_otp);
            // Focus goes to the TPIN field at once, so the user can type without tapping it.
            otpView.requestFocus();

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            // Set click listeners
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            TextView confHeader = findViewById(R.id.conf_header);
            serviceTitle.setText(getResources().getString(R.string.life_annuity_ricbl_ttl));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrieve data from intent
     */
    private void retrieveIntentData() {
        try {
            // All four extras must be present. If any is missing, none are copied, the fields stay
            // null, and the success screen would receive null values.
            if (getIntent().getStringExtra("fromAcc") != null &&
                    getIntent().getStringExtra("toAcc") != null &&
                    getIntent().getStringExtra("amount") != null &&
                    getIntent().getStringExtra("msg") != null) {

                fromAccount = getIntent().getStringExtra("fromAcc");
                toAccount = getIntent().getStringExtra("toAcc");
                amount = getIntent().getStringExtra("amount");
                String msg = getIntent().getStringExtra("msg");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Initializes OTP view with listener
     */
    private void setupOtpView() {

        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {

            @Override
            public void onOtpCompleted(String otp) {

                AppUtils.hideKeyboard(RicbAnnuityTpin.this);

                otpValue = otp;

                // This local variable shadows the field; the next step stores it on the activity
                // so onResponse can check which service answered.
                String serviceCode = EncodedStrings.encodedTableS2[10];

                try {
                    RicbAnnuityTpin.this.serviceCode = serviceCode;

                    RicbAnnuityTpin.this.requestParams =
                            helper.create(
                                    RicbAnnuityTpin.this,
                                    serviceCode
                            );

                    // Without a network, no task is created and only the network error appears.
                    if (AppUtils.isNetworkAvailable(RicbAnnuityTpin.this)) {

                        requestTask = new SubmitTask();

                        requestTask.context = RicbAnnuityTpin.this;
                        // The listener is this activity, which is how the reply reaches
                        // onResponse.
                        requestTask.listener = RicbAnnuityTpin.this;

                        String key = EncodedStrings.encodedTableS2[9];

                        // The TPIN is added under the key from table entry 9, after the base
                        // parameters have been created.
                        requestParams.put(key, otpValue);

                        requestTask.execute(RequestParams.encode(requestParams));

                    } else {
                        AppMessageUtils.showNetworkError(RicbAnnuityTpin.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hardware back is swallowed, so only the on-screen back and home buttons leave this screen.
     */
    @Override
    public final void onBackPressed() {
        // Prevent back press
    }
}
