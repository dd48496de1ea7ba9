/*
 * Lets the user stop a range of cheques by picking a source account, entering the first and last
 * cheque numbers and choosing a reason. It then passes these to
 * NavigationHelper.openStopChequeConfirmation instead of contacting the server itself. The reason
 * spinner is filled from a JSON array in the Intent, each element split into a code and a label.
 * reasonCodes keeps each code at the same index as its label, so the spinner's selected position
 * maps straight to a code. submitStopRequest reads all inputs and validates them through
 * FormValidator before opening the confirmation step.
 */
package com.welrivel.ui.chequeServices;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.AccountLayoutClickListener;
import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.BankSpinnerAdapter;
import unnamed.ActivityHelper;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.ReasonLayoutClickListener;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.ValidationRule;

/**
 * Serves as its own click and server-response listener; onCreate must complete before submit is
 * usable.
 */
public class StopMultipleChequeFormActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {

    /**
     * Overwritten from the inputs on every submit before being used.
     */
    public String fromCheque, toCheque = StringDecryptor.decode(-64378443370008L);
    /**
     * Replaced on each submit by the code at the selected reason position.
     */
    public String reasonCode = StringDecryptor.decode(-64369853435416L);
    public ImageView backButton, homeButton;
    public EditText fromChequeInput, toChequeInput;
    public Button submitButton;
    public Spinner fromAccountSpinner, reasonSpinner;
    /**
     * Shown in the from-account spinner; on submit, the spinner position, not this array, is
     * passed to AccountUtils.getAccountAt.
     */
    public String accountNumbers[];

    /**
     * The reason codes.
     * This is populated in the onCreate() method from the intent extras.
     */
    public String reasonCodes[] = null;

    /**
     * The reason list json.
     * This value is replaced in onCreate() by the intent extra when present.
     */
    public String chequeListJson = StringDecryptor.decode(-64374148402712L);
    public final RequestParams requestParams = new RequestParams();
    public ServerResponse response;

    /**
     * Setup is split into two try blocks, so a bad reason list does not undo the view binding. The
     * button listeners are attached after both blocks, outside any try, so they are still set when
     * parsing the reason list fails.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_multiple_cheque);

        try {

            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setup(this);

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            TextView tview = findViewById(R.id.service_title);
            tview.setText(getResources().getString(R.string.chq_bk_stop));
            fromAccountSpinner = findViewById(R.id.spinner_from_acc);
            // The from and to cheque fields are bound to the edttxt_to_acc and edttxt_amount views
            // of this layout.
            fromChequeInput = findViewById(R.id.edttxt_to_acc);
            toChequeInput = findViewById(R.id.edttxt_amount);
            submitButton = findViewById(R.id.sub_btn);


            /*  Setup the from account section */
            // For adding items to spinner
            accountNumbers = AccountUtils.getAccounts(this,
                    StringDecryptor.decode(-64382738337304L));

            ArrayAdapter fromSpinAdapter = new AccountSpinnerAdapter(this,
                    accountNumbers, 0);
            // Set adapter to spinner
            fromSpinAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccountSpinner.setAdapter(fromSpinAdapter);
            /*  Setup the from account section completed */

            /*  Setup the reason spinner section */

            reasonSpinner = findViewById(R.id.spinner_feedbackreason);
            View reasonLayout = findViewById(R.id.feedback_reason);
            // Taps on the reason and account rows are handled by separate listener classes, each
            // given this activity.
            reasonLayout.setOnClickListener(new ReasonLayoutClickListener(this
            ));

            View fromAccLayout = findViewById(R.id.from_acc_spnr_lay);
            fromAccLayout.setOnClickListener(new AccountLayoutClickListener(this
            ));


            /*  Setup the reason spinner section completed */
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The presence check uses the first key while the value is read from the second; the
            // selection screen writes the same data under both.
            if (getIntent().getStringExtra(StringDecryptor.decode(-64438572912152L)) != null) {
                chequeListJson = getIntent().getStringExtra(StringDecryptor.decode(-64455752781336L));
                // Each element must hold a code and a label joined by the decoded separator. For
                // example, an element that splits into X and Y puts Y in the spinner at index i
                // and X in reasonCodes[i]. An element without the separator makes temp[1] throw;
                // the catch only logs it, and the spinner gets no adapter.
                JSONArray array = new JSONArray(chequeListJson);
                String[] chequeReason = new String[array.length()];
                reasonCodes = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    String[] temp = array.getString(i).split(StringDecryptor.decode(-64472932650520L));
                    chequeReason[i] = temp[1];
                    reasonCodes[i] = temp[0];
                }
                ArrayAdapter<String> reasonSpinnerAdapter = new BankSpinnerAdapter(this, chequeReason);
                // Set adapter to spinner
                reasonSpinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
                reasonSpinner.setAdapter(reasonSpinnerAdapter);

                // Preselects the first reason without animating the change.
                reasonSpinner.setSelection(0, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    @Override
    public final void handleResponse(String responseJson) {
        try {
            if (!responseJson.equalsIgnoreCase(StringDecryptor.decode(-64494407487000L)) && !responseJson.isEmpty() && responseJson.length() != 0) {

                String message;

                response = new ServerResponse(responseJson); // Parsing JSON Response
                message = response.getMessage();
                if (message == null) {
                    message = "";
                }
                if (message.length() == 0) {

                    message = response.getStatus();
                    if (message == null)
                        message = "";

                    if (message.length() == 0) {
                        AppMessageUtils.showError(this);
                        return;
                    }
                }
                if (response.getStatus().equalsIgnoreCase(StringDecryptor.decode(-64533062192664L))) {
                    AppMessageUtils.showStatusMessage(this, response.getMessage());

                } else if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || response.getErrorCode().length() == 0)) {

                    // A blank response message shows the generic error instead of an empty message
                    // dialog.
                    if (response.getResponseMessage().length() == 0) {
                        AppMessageUtils.showError(this);
                    } else {
                        if (response.getResponseCode().equals(StringDecryptor.decode(-64571716898328L))) {

                            String serviceCode = EncodedStrings.KEYS[0];

                            // caught below and reported as an error
                            throw null;
                        } else {
                            AppMessageUtils.showMessage(this, response.getResponseMessage());
                        }
                    }
                } else {

                    // A matching error code gets an alert; any other error gets the ordinary
                    // message dialog.
                    if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decode(-64558831996440L))) {
                        AppMessageUtils.showAlert(this, response.getMessage());

                    } else {
                        AppMessageUtils.showMessage(this, response.getMessage());
                    }
                }
            } else {
                AppMessageUtils.showInvalidResponse(this);
            }
        } catch (Exception e) {
            AppMessageUtils.showError(this);
        }
    }

    /**
     * Hides the keyboard before acting, so it is closed for both navigation and validation
     * dialogs.
     */
    @Override
    public final void onClick(View v) {
        try {

            AppUtils.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;

                case R.id.sub_btn:
                    submitStopRequest();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads every input first, then validates in order: blank cheque fields, the account
     * selection, and numeric checks on both cheque numbers. This method shows nothing itself when
     * a check fails. The confirmation opens only after all checks pass.
     */
    public final void submitStopRequest() {

        try {
            int fromPosition = fromAccountSpinner.getSelectedItemPosition();
            fromCheque = fromChequeInput.getText().toString().trim();
            toCheque = toChequeInput.getText().toString().trim();
            int reasonCodePostion = reasonSpinner.getSelectedItemPosition();
            // Looks up the code at the spinner's selected position; reasonCodes must have been
            // filled in onCreate, otherwise this line throws, the catch only logs it, and nothing
            // is submitted.
            reasonCode = reasonCodes[reasonCodePostion];
            /* validate the input fields */
            ArrayList<ValidationRule> rule = new ArrayList<>();

            rule.clear();
            rule.add(new ValidationRule(0, fromCheque, getString(R.string.pls_enter_from_chq_no), StringDecryptor.decode(-64481522585112L)));
            rule.add(new ValidationRule(0, toCheque, getString(R.string.pls_enter_to_chq_no), StringDecryptor.decode(-64485817552408L)));

            // The account check gets the spinner position wrapped in a one-element array.
            if (!FormValidator.hasEmptyFields(rule, this) && !FormValidator.hasInvalidSelection(new int[]{fromPosition}, true, this)) {
                if (FormValidator.isValidNumber(this, fromCheque, getString(R.string.invalid_from_chq_no)) && FormValidator.isValidNumber(this, toCheque, getString(R.string.invalid_to_chq_no))) {
                    // The account is looked up again by position through AccountUtils.getAccountAt
                    // and passed on with the trimmed cheque numbers and the chosen reason code.
                    NavigationHelper.openStopChequeConfirmation(AccountUtils.getAccountAt(this, fromPosition), fromCheque, toCheque, reasonCode,
                            StringDecryptor.decode(-64490112519704L), this);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so the system back key does nothing; leaving goes through back_btn or home_btn.
     */
    @Override
    public final void onBackPressed() {

    }

}
