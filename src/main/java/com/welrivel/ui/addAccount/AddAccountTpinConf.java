/*
 * Confirms adding an account by collecting a code in an OtpView and sending it to the server. When
 * the last digit is typed, the completion listener stores the code and sets actionType. It then
 * builds fresh params through RequestFactory, adds the code and the accList extra, and runs a
 * SubmitTask whose listener is this activity, so the reply comes back in handleResponse.
 * handleResponse screens the reply in a fixed order: timeout or empty text, an unusable parse, the
 * update status, error codes, and finally a "00" response code that opens AddAccountSuccess. The
 * fields otp, accList and actionType carry state from the listener into the request and into
 * handleResponse.
 */
package com.welrivel.ui.addAccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.ManageAccountList;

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

public class AddAccountTpinConf extends AppCompatActivity implements View.OnClickListener,
        ResponseListener {

    public OtpView otpView;
    /**
     * otp holds the last completed entry and accList comes from the launching Intent's "accList"
     * extra; both are put into each request.
     */
    public String otp, accList;
    public ImageView backButton, homeButton;
    public TextView titleView;
    public SubmitTask transactionTask;
    /**
     * Set in the completion listener before the request goes out; handleResponse opens the success
     * screen only when it equals encodedTableP2[1].
     */
    public String actionType;
    public ServerResponse response;
    public final RequestFactory helper = new RequestFactory();
    /**
     * Replaced by RequestFactory.createRequest on each submission, so values put into it do not
     * carry over between attempts.
     */
    public RequestParams params = new RequestParams();

    @Override
    public final void onClick(View v) {

        try {

            // The keyboard is hidden before either navigation so it is not left over the next
            // screen.
            AppUtils.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.back_btn:
                    // Opens the account list explicitly and finishes this screen, because the
                    // system back key is ignored here.
                    startActivity(new Intent(this, ManageAccountList.class));
                    finish();
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Left empty without calling super, so the system back key does nothing; the user leaves only
     * through the top-bar buttons or a successful request.
     */
    @Override
    public final void onBackPressed() {
        // do nothing to handle button press
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account_tpin_conf);
        try {
            new ActivityHelper().setup(this);
            otpView = findViewById(R.id.edttxt_otp);
            // Focus goes to the code field so typing starts there at once.
            otpView.requestFocus();
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleView = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            TextView header = (TextView) findViewById(R.id.conf_header);
            String title = getResources().getString(R.string.add_account);
            titleView.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The field is assigned only when the extra exists; otherwise accList keeps its null
            // default.
            if (getIntent().getStringExtra("accList") != null) {
                accList = getIntent().getStringExtra("accList");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whenever the OtpView reports a complete entry, so each completed entry starts a new
        // request while the network is available.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {

                AppUtils.hideKeyboard(AddAccountTpinConf.this);

                AddAccountTpinConf.this.otp = otp;

                AddAccountTpinConf.this.actionType = EncodedStrings.encodedTableP2[1];

                try {

                    helper.getClass();
                    // createRequest builds the base params for this action; the code and account
                    // list are added after the network check below.
                    AddAccountTpinConf.this.params = RequestFactory.createRequest(AddAccountTpinConf.this, actionType);

                    // Without a network no task is created and only the network error is shown;
                    // the typed code stays in the field.
                    if (AppUtils.isNetworkAvailable(AddAccountTpinConf.this)) {

                        transactionTask = new SubmitTask();
                        transactionTask.context = AddAccountTpinConf.this;
                        // Setting the listener to this activity is what routes the server reply
                        // into handleResponse.
                        transactionTask.listener = AddAccountTpinConf.this;
                        AddAccountTpinConf.this.params.put(EncodedStrings.encodedTableP2[3], AddAccountTpinConf.this.otp);
                        AddAccountTpinConf.this.params.put(EncodedStrings.encodedTableP2[2], AddAccountTpinConf.this.accList);
                        // params is serialized only after both puts, so the request carries the
                        // code and the account list.
                        transactionTask.execute(RequestParams.serialize(params));

                    } else {
                        AppMessageUtils.showNetworkError(AddAccountTpinConf.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public final void handleResponse(String responseMessage) {


        // A null responseMessage throws on the first check and, like any other exception here,
        // ends in showServerErrorAlt.
        try {

            // 1. Check for TIMEOUT or empty response
            if (responseMessage.equalsIgnoreCase("TIMEDOUT") ||
                    responseMessage.isEmpty() || responseMessage.length() == 0) {
                // Reached for "TIMEDOUT" in any letter case, or for an empty reply.
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            // 2. Parse server response
            response = new ServerResponse(responseMessage);

            // 3. Check if parsed response is valid
            if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0 &&
                    (response.getStatusCode() == null ? "" : response.getStatusCode()).length() == 0) {
                // A message and a status code that are both missing or empty mean nothing usable
                // was parsed.
                AppMessageUtils.showServerErrorAlt(this);
                return;
            }

            // 4. Handle alternate status codes
            if (response.getStatusCode().equalsIgnoreCase("V2244")) {
                // A status code of "V2244" in any case shows the update dialog with the server
                // message and stops.
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
                return;
            }

            // 5. Check for empty message/error code
            if (response.getResponseCode().length() == 0 || (response.getResponseCode().length() != 0 && response.getErrorCode().length() != 0)) {

                // Reached when the response code is empty, or when it is present together with a
                // non-empty error code; error code "98" forces logout with the server message.
                if (response.getErrorCode().equalsIgnoreCase("98")) {
                    AppMessageUtils.forceLogout(this, response.getMessage());
                } else {

                    // Other errors clear the typed code, so a fresh entry fires the completion
                    // listener again.
                    if (otpView.getText() != null) {
                        otpView.getText().clear();
                    }
                    AppMessageUtils.showErrorMessage(this, response.getMessage());
                }

                return;
            }

            // 6. Handle response codes
            if (response.getResponseCode().equals("00")) {

                // ---------------- Action 1 ----------------
                if (actionType.equalsIgnoreCase(EncodedStrings.encodedTableP2[1])) {

                    String description = response.getDescription();

                    // The success screen receives empty fromAcc, toAcc and amount extras and the
                    // server description as "msg".
                    Intent intentComp = new Intent(this, AddAccountSuccess.class);
                    intentComp.putExtra("fromAcc", "");
                    intentComp.putExtra("toAcc", "");
                    intentComp.putExtra("amount", "");
                    intentComp.putExtra("msg", description);
                    startActivity(intentComp);
                    // Finishing removes this screen, so it is not left under the success screen.
                    finish();
                }

            } else {
                // Shows the description with AppUtils.errorAction as the follow-up action.
                AppMessageUtils.showErrorWithAction(this, response.getDescription(), AppUtils.errorAction);
            }

        } catch (Exception e) {
            AppMessageUtils.showServerErrorAlt(this);
        }
    }

}
