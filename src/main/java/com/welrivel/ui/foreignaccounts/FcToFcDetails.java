/*
 * Collects a foreign-currency transfer through a chain of server requests whose replies all arrive
 * in onResponse. onCreate builds the form through initViews and leaves it hidden; a balance reply
 * reveals it, shows the balance and currency, and at once requests the destination list that fills
 * fromAccountSpinner. The submit button runs validateAndSubmit, which sends the transfer request,
 * and that reply opens FctoFcConfirm with the entered details. currentAction, written by
 * submitRequest, is the shared state that tells onResponse which kind of reply it is parsing.
 */
package com.welrivel.ui.foreignaccounts;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.welrivel.R;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AccountSpinnerAdapter;
import unnamed.ActivityHelper;
import unnamed.AmountInputFilter;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.BackClickListener;
import unnamed.Config;
import unnamed.EncodedStrings;
import unnamed.ErrorListFactory;
import unnamed.FeatureFlags;
import unnamed.FormValidator;
import unnamed.FromAccountClickListener;
import unnamed.HomeClickListener;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SourceAccountSelectedListener;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

/**
 * Handles its own button clicks and is the ResponseListener each SubmitTask reports to, so every
 * reply for this screen enters through onResponse.
 */
public class FcToFcDetails extends AppCompatActivity implements ResponseListener, View.OnClickListener {
    public CardView detailsCard;
    public FcToFcDetails thisActivity;
    public Spinner fromAccountSpinner, sourceAccountSpinner;
    public Button submitButton;
    public ImageView backButton, homeButton;
    public TextView titleText;
    /**
     * Source account numbers from the accList extra; a sourceAccountSpinner position indexes this
     * array directly because the spinner's adapter is built from it.
     */
    public String[] accountList;
    public final RequestFactory requestBuilder = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public ServerResponse response;
    /**
     * Name of the last action passed to submitRequest; onResponse parses by it, so each reply must
     * come back before another request is sent.
     */
    public String currentAction;
    public String availableBalance = "", currencyCode = "";
    public TextView balanceText;
    public EditText remarksInput, amountInput;
    public String amount, remarks, toAccount;
    /**
     * Parallel to toAccountNames: slot 0 holds the hint and slot i+1 holds raw entry i, so a
     * fromAccountSpinner position indexes both arrays.
     */
    public String[] toAccountNumbers;
    public String[] toAccountNames;
    public String[] toAccountEntries;
    public static final int DEFAULT_SELECTION = 0;


    /**
     * Checks run in order: timeout or empty text, then a reply with neither message nor error
     * code, then error code V2244 for the update dialog; only after those does the response-code
     * and status-code split pick a branch.
     */
    @Override
    public final void onResponse(String result) {

        try {

            // Matches TIMEDOUT in any letter case; a null result throws here and ends in the outer
            // catch as a server error.
            if (result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            response = new ServerResponse(result);
            String errorMessage = response.getMessage();
            if ((errorMessage == null ? "" : errorMessage).length() == 0) {
                String errorCode = response.getErrorCode();
                if ((errorCode == null ? "" : errorCode).length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
            }

            if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
                return;
            }

            // True when a response code is present and the status code is empty, e.g. code 00 with
            // no status; any other combination goes to the status branch at the end.
            boolean responseMissingStatus = response.getResponseCode().length() != 0
                    && response.getStatusCode().length() == 0;

            if (responseMissingStatus) {
                if (response.getResponseData().length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }

                // Only 00 continues; for any other code the response data itself is shown as the
                // error text.
                if (!response.getResponseCode().equals("00")) {
                    AppMessageUtils.showErrorMessage(this, response.getResponseData());
                    return;
                }

                // The branch follows the action that produced this reply; if currentAction matches
                // none of the three, an 00 reply changes nothing.
                boolean isBalanceAction = currentAction.equalsIgnoreCase(EncodedStrings.fcTransferParams[2]);
                boolean isAccountListAction = currentAction.equalsIgnoreCase(EncodedStrings.toAccountListActions[0]);
                boolean isFinalAction = currentAction.equalsIgnoreCase(EncodedStrings.fcTransferActions[0]);

                // Index 0 is read as the balance, 2 as the currency code and 3 as the key of the
                // destination list; index 1 must also be present.
                String[] constants = Config.responseKeys;

                try {
                    if (isBalanceAction) {
                        // Made visible before the JSON is parsed, so a parse failure below leaves
                        // the form showing together with the server error.
                        detailsCard.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);

                        JSONObject json = new JSONObject(response.getResponseData());
                        availableBalance = json.getString(constants[0]);
                        // The value is not stored, but getString throws when the key is absent,
                        // sending control to the catch before currencyCode is read.
                        json.getString(constants[1]);
                        currencyCode = json.getString(constants[2]);

                        // With currency USD and balance 1500.00 the label reads "USD 1500.00".
                        balanceText.setText(currencyCode + " " + availableBalance);
                        amountInput.setHint(getResources().getString(R.string.enter)
                                + " " + currencyCode + " "
                                + getResources().getString(R.string.amount));

                        // Sent from inside this reply: submitRequest switches currentAction to the
                        // list action, so the next reply goes to the account-list branch.
                        submitRequest(EncodedStrings.toAccountListActions[0]);
                    } else if (isFinalAction) {
                        int spinnerIndex = sourceAccountSpinner.getSelectedItemPosition();
                        String sourceAcc = accountList[spinnerIndex];
                        String toAcc = this.toAccount;
                        String amt = this.amount;
                        String rem = this.remarks;
                        String resMessage = response.getResponseData();

                        // FctoFcConfirm fills its details only when fromAcc, toAccount and amount
                        // are all non-null, and it parses responsemsg as a JSON object string.
                        Intent intentConfirm = new Intent(this, FctoFcConfirm.class);
                        intentConfirm.putExtra("fromAcc", sourceAcc);
                        intentConfirm.putExtra("toAccount", toAcc);
                        intentConfirm.putExtra("amount", amt);
                        intentConfirm.putExtra("remarks", rem);
                        intentConfirm.putExtra("responsemsg", resMessage);
                        startActivity(intentConfirm);
                    } else if (isAccountListAction) {

                        String accountListKey = constants[3];
                        String[] rawAccounts = response.getStringArray(accountListKey);
                        this.toAccountEntries = rawAccounts;

                        // Prepare names and numbers arrays with an extra slot for the hint entry
                        this.toAccountNames = new String[rawAccounts.length + 1];
                        // One extra slot per array holds the R.string.toAcc hint at index 0.
                        this.toAccountNumbers = new String[rawAccounts.length + 1];
                        this.toAccountNames[0] = getResources().getString(R.string.toAcc);
                        this.toAccountNumbers[0] = getResources().getString(R.string.toAcc);

                        // Parse each raw entry for account number and name
                        for (int i = 0; i < toAccountEntries.length; i++) {
                            String entry = toAccountEntries[i].toString();
                            // Each entry is split on hyphens: "1001-Savings" gives number 1001 and
                            // name Savings; "1001-A-B" keeps only A as the name; an entry with no
                            // hyphen throws at index 1, which the catch below reports as a server
                            // error with no adapter set.
                            String number = entry.split("-")[0];
                            String name = entry.split("-")[1];

                            toAccountNames[i + 1] = name;
                            toAccountNumbers[i + 1] = number;
                        }

                        // Set up adapter for the spinner
                        ArrayAdapter<String> toAccountAdapter = new AccountSpinnerAdapter(thisActivity, toAccountNames, 0);
                        toAccountAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
                        fromAccountSpinner.setAdapter(toAccountAdapter);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppMessageUtils.showServerError(this);
                }

            } else {
                // Status 98 forces a logout with the reply's message; any other status shows that
                // message as an error.
                if (response.getStatusCode().equalsIgnoreCase("98")) {
                    AppMessageUtils.forceLogout(this, response.getMessage());
                } else {
                    AppMessageUtils.showErrorMessage(this, response.getMessage());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppMessageUtils.showServerError(this);
        }
    }


    /* Initialize Views */
    public final void initViews() {
        // Runs after setContentView in onCreate, because every findViewById below looks up a view
        // in the inflated fctofcdetails layout.
        new ActivityHelper().apply(this);
        thisActivity = this;
        fromAccountSpinner = findViewById(R.id.spinner_from_acc);
        submitButton = findViewById(R.id.sub_btn);
        backButton = findViewById(R.id.back_btn);
        detailsCard = findViewById(R.id.detailsCard);
        homeButton = findViewById(R.id.home_btn);
        titleText = findViewById(R.id.service_title);
        RelativeLayout fromAccountContainer = findViewById(R.id.from_acc_spnr_lay);
        balanceText = findViewById(R.id.tvAvailbalVal);
        remarksInput = findViewById(R.id.edttxt_remarks);
        amountInput = findViewById(R.id.edttxt_amount);
        sourceAccountSpinner = findViewById(R.id.spinner_source_acc);

        // Set title text
        titleText.setText(getResources().getString(R.string.foreigncurrencyTransfer));

        // Fetch account list from intent if provided
        if (getIntent().getStringArrayExtra("accList") != null) {
            // Without the extra, accountList stays null, and the adapter below and every
            // accountList lookup receive that null.
            accountList = getIntent().getStringArrayExtra("accList");
        }

        // Set up adapter and listeners for spinners
        ArrayAdapter<String> sourceAdapter = new AccountSpinnerAdapter(this, accountList, 0);
        sourceAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
        sourceAccountSpinner.setAdapter(sourceAdapter);
        sourceAccountSpinner.setSelection(0, false);

        // Amount filtering (digits before/after decimal)
        InputFilter digitFilter = new AmountInputFilter(
                getResources().getInteger(R.integer.amount_digit_before_decimal),
                getResources().getInteger(R.integer.amount_digit_after_decimal));
        // setFilters replaces the field's filters, so only AmountInputFilter, with digit limits
        // taken from integer resources, applies to the amount.
        amountInput.setFilters(new InputFilter[]{digitFilter});

        // Listeners
        findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new FromAccountClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        homeButton.setOnClickListener(new HomeClickListener(this));
        // Attached before the setSelection(1) call below, so the move to position 1 happens with
        // this listener in place, unlike the position 0 set above.
        sourceAccountSpinner.setOnItemSelectedListener(new SourceAccountSelectedListener(this));

        // Hide details and submit until the balance is fetched
        detailsCard.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);

        // Select position 1 of the source account list
        sourceAccountSpinner.setSelection(1);
    }


    /* Common Submit Request to server */
    public final void submitRequest(String action) {
        // currentAction is assigned first, so it holds the new action even if building the
        // parameters throws or no request is sent.
        try {
            // Set current action and build request parameters
            this.currentAction = action;
            // Replaces the previous parameter set, so entries added for an earlier action never
            // carry over.
            this.requestParams = requestBuilder.create(this, action);

            String[] constants = EncodedStrings.fcTransferParams;

            // Add source account if action is balance fetch
            if (this.currentAction.equalsIgnoreCase(constants[2])) {
                int selectedIndex = sourceAccountSpinner.getSelectedItemPosition();
                String sourceAcc = accountList[selectedIndex];
                requestParams.put(constants[1], sourceAcc);

            } else if (this.currentAction.equalsIgnoreCase(EncodedStrings.fcTransferActions[0])) {

                // Add details for final transfer action
                int selectedIndex = sourceAccountSpinner.getSelectedItemPosition();
                String sourceAcc = accountList[selectedIndex];

                // The transfer sends source and destination accounts, the balance and currency
                // code from the balance reply, amount, remarks, and the fixed value at index 10
                // under key index 9; other actions, such as the destination-list request, go out
                // with only the parameters from create.
                requestParams.put(constants[3], sourceAcc);            // Source Account
                requestParams.put(constants[4], this.toAccount);       // To Account
                requestParams.put(constants[5], this.availableBalance);
                requestParams.put(constants[6], this.currencyCode);
                requestParams.put(constants[7], this.amount);
                requestParams.put(constants[8], this.remarks);
                requestParams.put(constants[9], constants[10]);        // Constant value for the last key
            }

            // Submit to server if network available
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask submitTask = new SubmitTask();

                // Set task context and callback
                submitTask.context = this;
                submitTask.listener = this;

                // Execute task in background with the serialized params
                submitTask.execute(RequestParams.serialize(requestParams));
            } else {
                AppMessageUtils.showNetworkError(this);
            }

        } catch (Exception e) {
            // Failures are only printed, so the user sees no message and currentAction keeps the
            // action that was not sent.
            e.printStackTrace();
        }
    }


    /* ----------------------------------   Button Submit ------------------------------------------- */
    public final void validateAndSubmit() {
        // Retrieve input values
        amount = FeatureFlags.getText(amountInput);
        remarks = FeatureFlags.getText(remarksInput);

        // Ensure amount format is correct if it ends with a decimal point
        if (amount.length() > 0 && amount.substring(amount.length() - 1).equals(".")) {
            // Completes a trailing decimal point: "25." becomes "25.00"; an empty amount skips
            // this because of the length check.
            amount = amount + "00";
        }

        // Get selected spinner positions
        int sourceAccountIndex = sourceAccountSpinner.getSelectedItemPosition();
        int fromAccountIndex = fromAccountSpinner.getSelectedItemPosition();
        // Before the list reply toAccountNumbers is null and toAccount becomes empty; at position
        // 0 it becomes the hint text stored in slot 0.
        toAccount = toAccountNumbers == null ? "" : toAccountNumbers[fromAccountIndex];

        // Create validation rules list
        ArrayList<ValidationRule> validations = ErrorListFactory.create();
        validations.add(new ValidationRule(0, amount, getString(R.string.pls_enter_amount), ""));
        validations.add(new ValidationRule(0, remarks, getString(R.string.pls_enter_purpose), ""));

        // Validate all mandatory fields
        if (FormValidator.checkMandatoryFields(
                new String[]{amount, remarks, toAccount},
                new int[]{sourceAccountIndex},
                this
        )) {
            // A true result from the mandatory check ends the submit; the source spinner position
            // is passed along with the three text values.
            return;
        }

        // Validate rules
        if (FormValidator.validateRows(validations, this)) {
            return;
        }

        // Validate numeric formats
        if (!FormValidator.validateNumeric(this, toAccount, getString(R.string.pls_enter_valid_to_ac_no))
                || !FormValidator.validateNumeric(this, amount, getString(R.string.pls_enter_valid_amount))) {
            // Unlike the two checks above, these stop the submit on a false result; the hint text
            // from position 0 reaches this check as toAccount.
            return;
        }

        // All validations passed — submit the request
        submitRequest(EncodedStrings.fcTransferActions[0]);
    }


    /**
     * Back closes the screen, home navigates through NavigationHelper and submit runs
     * validateAndSubmit; other view ids are ignored and exceptions are only printed.
     */
    @Override
    public final void onClick(View v) {
        try {
            int viewId = v.getId();

            if (viewId == R.id.back_btn) {
                finish(); // Closes the current activity

            } else if (viewId == R.id.home_btn) {
                NavigationHelper.goHome(this); // Navigate to home screen

            } else if (viewId == R.id.sub_btn) {
                validateAndSubmit(); // Validate form inputs and submit request
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.fctofcdetails);
            initViews();

            // Registered after initViews, so these replace the BackClickListener and
            // HomeClickListener set there, since a view keeps one click listener, and all three
            // buttons report to onClick.
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
