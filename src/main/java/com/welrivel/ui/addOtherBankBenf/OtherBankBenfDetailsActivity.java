/*
 * Shows one beneficiary's details from a JSON object passed in the "msg" intent extra: name,
 * account number, date added, and an optional row with a mobile number or a bank name. initViews
 * binds the views and must run before populateDetails, which fills them. The back button goes home
 * and then opens BenfListTBankActivity, while the hardware back key does nothing. The class also
 * implements a reply handler with the same checks as the other screens, but it sends no request
 * itself.
 */
package com.welrivel.ui.addOtherBankBenf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.ui.BenfListTBankActivity;

import org.json.JSONObject;

import unnamed.EncodedStrings;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.ActivityHelper;

public class OtherBankBenfDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public TextView nameValue;
    public TextView accountValue;
    public TextView dateValue;
    public ImageView backButton;
    public ImageView homeButton;
    public TextView titleView;
    public TextView mobileKey;
    public TextView mobileValue;
    /**
     * Holds the raw JSON text of the extra after it has been parsed.
     */
    public String detailsJson;
    public ServerResponse responseParser;
    /**
     * The optional third row. Its label and value views are reused for either the mobile number or
     * the bank name.
     */
    public LinearLayout mobileRow;

    public OtherBankBenfDetailsActivity() {
        new RequestParams();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_bank_benf_details);
        try {
            new ActivityHelper().initActivity(this);

            initViews();

            // If a view was not bound, the first setText on it throws, the error is printed, and
            // the fields after it stay blank.
            populateDetails();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back press is ignored on this screen.
    }

    @Override
    public final void onClick(View v) {
        try {
            AppUtils.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.navigateHome(OtherBankBenfDetailsActivity.this);
                    // Unlike the home button, back also starts the beneficiary list after calling
                    // navigateHome and then finishes this screen.
                    Intent mainIntent = new Intent(OtherBankBenfDetailsActivity.this, BenfListTBankActivity.class);
                    startActivity(mainIntent);
                    finish();
                    break;
                case R.id.home_btn:
                    NavigationHelper.navigateHome(OtherBankBenfDetailsActivity.this);
                    break;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public final void populateDetails() {

        try {
            // Without the extra, every view keeps its layout default.
            if (getIntent().getStringExtra("msg") != null) {

                detailsJson = getIntent().getStringExtra("msg");
                
                JSONObject jsonObject = new JSONObject(detailsJson);

                // getString throws when a key is absent, so the fields after the first missing key
                // stay unfilled. For example, a missing DateAdded leaves the date and the optional
                // row untouched.
                nameValue.setText(jsonObject.getString("Name"));

                accountValue.setText(jsonObject.getString("AccountNumber"));

                dateValue.setText(jsonObject.getString("DateAdded"));

                // MobileNumber wins when both keys are present. With neither, the row is set to
                // GONE so it takes no space.
                if (jsonObject.has("MobileNumber")) {
                    mobileValue.setText(jsonObject.getString("MobileNumber"));
                    mobileRow.setVisibility(View.VISIBLE);
                    mobileKey.setText("Mobile");
                } else if (jsonObject.has("BankName")) {
                    mobileValue.setText(jsonObject.getString("BankName"));
                    mobileRow.setVisibility(View.VISIBLE);
                    mobileKey.setText("Bank Name");
                } else {
                    mobileRow.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public final void initViews() {
        try {
            nameValue = findViewById(R.id.txtname_value);
            accountValue = findViewById(R.id.txtacno_value);
            mobileValue = findViewById(R.id.txtmobile_value);
            
            dateValue = findViewById(R.id.txtdate_value);
            mobileKey = findViewById(R.id.txtmobile_key);
            mobileRow = findViewById(R.id.mobile_ll);
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleView = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            String head = getResources().getString(R.string.benf_dtl);
            titleView.setText(head);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String result) {
        try {
            // Timeout, update, success and logout are recognised by the literal strings in this
            // method.
            if (result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(OtherBankBenfDetailsActivity.this);
            } else {
                responseParser = new ServerResponse(result);

                String message = responseParser.getMessage();
                message = (message != null) ? message : "";

                String errorCode = responseParser.getErrorCode();
                errorCode = (errorCode != null) ? errorCode : "";

                if (message.length() == 0 && errorCode.length() == 0) {
                    // Server Error
                    AppMessageUtils.showServerError(OtherBankBenfDetailsActivity.this);
                } else if (responseParser.getErrorCode().equalsIgnoreCase("V2244")) {
                    // Appversion Error
                    AppMessageUtils.showUpdateDialog(OtherBankBenfDetailsActivity.this, responseParser.getMessage());
                } else {
                    // The condition reduces to a non-empty result code with an empty sub code.
                    if (responseParser.getResultCode().length() != 0 && (responseParser.getResultCode().length() == 0 || responseParser.getSubCode().length() == 0)) {
                        if (responseParser.getResultCode().equals("00")) {
                            // A success response is not handled on this screen and ends in the error handler below
                            String tpinServiceCode = EncodedStrings.otherBankBenfParams[4];
                            throw new NullPointerException();
                        } else {
                            AppMessageUtils.showErrorMessage(OtherBankBenfDetailsActivity.this, responseParser.getDetailMessage());
                        }
                    } else {

                        // Force Logout
                        if (responseParser.getSubCode().equalsIgnoreCase("98")) {
                            // Sub code 98 forces logout. Any other sub code shows the server's
                            // message.
                            AppMessageUtils.forceLogout(OtherBankBenfDetailsActivity.this, responseParser.getMessage());

                            // Show error message from server response
                        } else {
                            AppMessageUtils.showErrorMessage(OtherBankBenfDetailsActivity.this, responseParser.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or routing the reply shows the generic server error.
            AppMessageUtils.showServerError(OtherBankBenfDetailsActivity.this);
        }
    }
}
