/*
 * Drives a foreign currency transfer form in two server round trips. setupViews fills the source
 * spinner from the "accList" intent extra and the destination spinner from AccountUtils, selects
 * source position 1 and at once sends the request for action encodedTableL2[2] with that account.
 * Its reply reveals the details card and submit button and stores balance, exchangeRate and
 * currencyCode in fields. The submit button runs validateAndSubmit, which checks the inputs and
 * sends action encodedTableUpperM2[0] with those stored fields, and a success reply opens the
 * transfer confirmation. The action field records the last request sent, and onResponse branches
 * on it to know which reply it holds.
 */
package com.welrivel.ui.foreignaccounts;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.welrivel.R;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.EncodedStrings;
import unnamed.FromAccountClickListener;
import unnamed.BackClickListener;
import unnamed.HomeClickListener;
import unnamed.OwnBankCheckListener;
import unnamed.OtherAccountCheckListener;
import unnamed.SourceAccountSelectedListener;
import unnamed.FormValidator;
import unnamed.AccountSpinnerAdapter;
import unnamed.ValidationRule;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.ErrorListFactory;
import unnamed.AccountUtils;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.Config;
import unnamed.ResponseListener;
import unnamed.AmountInputFilter;
import unnamed.AppUtils;
import unnamed.FeatureFlags;
import unnamed.SubmitTask;
import unnamed.ActivityHelper;

/**
 * Registers itself as the SubmitTask response listener, and in onCreate as the click listener for
 * back, home and submit.
 */
public class ForeignCurrencyDetails extends AppCompatActivity implements ResponseListener, View.OnClickListener {

    /**
     * Always this activity once setupViews runs, and null before that; it is the Context passed to
     * helpers and listeners.
     */
    public ForeignCurrencyDetails detailsScreen;
    public ImageView backButton, homeButton;
    public TextView serviceTitle,balanceText;
    public CardView detailsCard;
    public RelativeLayout fromAccountLayout;
    public ServerResponse response;
    /**
     * balance, exchangeRate and currencyCode start empty and are filled from the first reply; the
     * submit button stays hidden until that reply arrives, so the transfer request normally copies
     * filled values.
     */
    public String balance = "";
    public String exchangeRate = "";
    public String currencyCode = "";

    public Button submitButton;
    /**
     * Source account values from the "accList" extra; sourceAccountSpinner positions index
     * straight into this array, so the adapter must keep its order.
     */
    public String[] accounts;
    /**
     * Destination list from AccountUtils; fromAccountSpinner displays it, and its selected
     * position picks toAccount when the own-bank radio is checked.
     */
    public String[] toAccounts;
    /**
     * action is the last request sent and tells onResponse how to read the reply; amount and
     * remarks are captured by validateAndSubmit and reused when the confirmation opens.
     */
    public String action,amount,remarks;
    public RadioButton ownBankRadio,anyBankRadio;
    public EditText exchangeRateField;
    public EditText toAccountField;
    public String toAccount;
    /**
     * Set once in setupViews and sent unchanged as a field of the transfer request.
     */
    public String accountType;

    public EditText remarksField;
    public EditText amountField;
    public static final int DEFAULT_SELECTION = 0;
    public Spinner sourceAccountSpinner, fromAccountSpinner;

    public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();

    @Override
    public void onResponse(String result) {
        try {
            // Treats the TIMEDOUT marker or an empty string as a timeout; a null result throws
            // here and ends in the catch, which shows a server error.
            if (result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(detailsScreen);
                return;
            }
            response = new ServerResponse(result);
            // A reply with neither a message nor an error code is rejected; nulls count as empty
            // only in this check.
            if ((response.getMessage() != null ? response.getMessage() : "").length() == 0 && (response.getErrorCode() != null ? response.getErrorCode() : "").length() == 0) {
                AppMessageUtils.showServerError(detailsScreen);
                return;
            }
            if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(detailsScreen, response.getMessage());
            } else if (response.getStatus().length() != 0 && (response.getStatus().length() == 0 || response.getErrorDetail().length() == 0)) {
                // Empty data is a server error whatever the status, so the status code is not read
                // in that case.
                if (response.getData().length() == 0) {
                    AppMessageUtils.showServerError(detailsScreen);
                    return;
                }
                // Status "00" takes the success path; any other status shows the data text as the
                // error.
                if (response.getStatus().equals("00")) {
                    if (action.equalsIgnoreCase(EncodedStrings.encodedTableL2[2])) {
                        // balance and rate of the selected source account
                        detailsCard.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                        // The data is parsed as a JSON object; a missing key makes getString
                        // throw, which the outer catch turns into a server error after the card
                        // and button were already shown.
                        JSONObject jsonObject = new JSONObject(response.getData());
                        balance = jsonObject.getString(Config.configKeys[0]);
                        exchangeRate = jsonObject.getString(Config.configKeys[1]);
                        currencyCode = jsonObject.getString(Config.configKeys[2]);

                        // Builds the balance label as currency, a space, then balance; for example
                        // "USD" and "1500.00" give "USD 1500.00".
                        StringBuilder b = new StringBuilder();
                        b.append(currencyCode);
                        b.append(" ");
                        b.append(balance);
                        balanceText.setText(b.toString());
                        exchangeRateField.setText(exchangeRate);

                    }else if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperM2[0])) {
                        // Reads the spinner at reply time rather than the value that was sent, so
                        // the source passed on is whatever is selected when the reply arrives.
                        int position = sourceAccountSpinner.getSelectedItemPosition();
                        String fromAc = accounts[position];
                        // Passes on the values stored by validateAndSubmit, the rate from the
                        // first reply and this reply's data.
                        NavigationHelper.openTransferConfirmation(fromAc, toAccount, amount, remarks, exchangeRate, response.getData(), detailsScreen);
                    }
                } else {
                    AppMessageUtils.showErrorMessage(detailsScreen, response.getData());
                }
            } else if (response.getErrorDetail().equalsIgnoreCase("98")) {
                AppMessageUtils.forceLogout(detailsScreen, response.getMessage());
            } else {
                AppMessageUtils.showErrorMessage(detailsScreen, response.getMessage());
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(detailsScreen);
        }
    }

    /**
     * Needs the layout set first, since every view lookup uses findViewById; it ends by sending
     * the first request, so every spinner and field must be ready before the last line.
     */
    public void setupViews() {
        new ActivityHelper().setupActivity(this);

        detailsScreen = this;
        fromAccountSpinner = detailsScreen.findViewById(R.id.spinner_from_acc);
        submitButton = detailsScreen.findViewById(R.id.sub_btn);
        backButton = detailsScreen.findViewById(R.id.back_btn);
        detailsCard = detailsScreen.findViewById(R.id.detailsCard);
        homeButton = detailsScreen.findViewById(R.id.home_btn);
        serviceTitle = detailsScreen.findViewById(R.id.service_title);
        fromAccountLayout = detailsScreen.findViewById(R.id.from_acc_spnr_lay);
        balanceText = detailsScreen.findViewById(R.id.tvAvailbalVal);
        ownBankRadio = detailsScreen.findViewById(R.id.radioOwnBank);
        anyBankRadio = detailsScreen.findViewById(R.id.radioAnyTbank);
        exchangeRateField = detailsScreen.findViewById(R.id.tvExchangeRate);
        toAccountField = detailsScreen.findViewById(R.id.edttxt_to_acc);
        remarksField = detailsScreen.findViewById(R.id.edttxt_remarks);
        amountField = detailsScreen.findViewById(R.id.edttxt_amount);
        sourceAccountSpinner = detailsScreen.findViewById(R.id.spinner_source_acc);

        serviceTitle.setText(getResources().getString(R.string.foreigncurrencyTransfer));

            // Without this extra accounts stays null, and the accounts[position] lookup in
            // submitRequest then throws; that exception is only printed.
            if (getIntent().getStringArrayExtra("accList") != null) {
                accounts = getIntent().getStringArrayExtra("accList");
            }

        ArrayAdapter abillerAdpt = new AccountSpinnerAdapter(detailsScreen, accounts, DEFAULT_SELECTION);
        abillerAdpt.setDropDownViewResource(R.layout.custom_spinner_items);
        sourceAccountSpinner.setAdapter(abillerAdpt);
        // false skips the selection animation; the position is replaced with 1 further down.
        sourceAccountSpinner.setSelection(DEFAULT_SELECTION, false);

        // Limits the digits before and after the decimal point to counts taken from integer
        // resources.
        amountField.setFilters(new InputFilter[]{new AmountInputFilter(getResources().getInteger(R.integer.amount_digit_before_decimal), getResources().getInteger(R.integer.amount_digit_after_decimal))});

        toAccounts = AccountUtils.getAccountNames(detailsScreen, true, getResources().getString(R.string.toAcc));

        ArrayAdapter ownAccAdapter = new AccountSpinnerAdapter(detailsScreen, toAccounts, DEFAULT_SELECTION);
        ownAccAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
        fromAccountSpinner.setAdapter(ownAccAdapter);

        fromAccountLayout.setOnClickListener(new FromAccountClickListener(detailsScreen));
        backButton.setOnClickListener(new BackClickListener(detailsScreen));
        homeButton.setOnClickListener(new HomeClickListener(detailsScreen));
        // Checked before the listeners are attached, so this initial state does not call
        // OwnBankCheckListener.
        ownBankRadio.setChecked(true);

        ownBankRadio.setOnCheckedChangeListener(new OwnBankCheckListener(detailsScreen));
        anyBankRadio.setOnCheckedChangeListener(new OtherAccountCheckListener(detailsScreen));
        sourceAccountSpinner.setOnItemSelectedListener(new SourceAccountSelectedListener(detailsScreen));

        accountType = "Own Account";

        // details stay hidden until the account details have been loaded
        detailsCard.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);

        // The request sent next reads this position, so it uses the second entry of accounts;
        // getSelectedItemPosition reports 1 straight after this call.
        sourceAccountSpinner.setSelection(1);

        // Loads balance, rate and currency code for the selected source; the reply reveals the
        // hidden details.
        submitRequest(EncodedStrings.encodedTableL2[2]);
    }


    /**
     * Stores the action first so the reply can be routed, builds fresh params with RequestFactory,
     * adds the fields for that action and sends them through a new SubmitTask when the network is
     * available.
     */
    public void submitRequest(String action) {
        try {
            this.action = action;
            requestParams = requestHelper.create(this, action);

            // Balance request: only the selected source account is added.
            if(this.action.equalsIgnoreCase(EncodedStrings.encodedTableL2[2])) {
                int position = sourceAccountSpinner.getSelectedItemPosition();
                String fromAc = accounts[position];
                this.requestParams.put(EncodedStrings.encodedTableL2[1], fromAc);
            }else if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperM2[0])) {
                int position = sourceAccountSpinner.getSelectedItemPosition();
                String fromAc = accounts[position];
                requestParams.put(EncodedStrings.encodedTableL2[3], fromAc);
                requestParams.put(EncodedStrings.encodedTableL2[11], exchangeRate);
                requestParams.put(EncodedStrings.encodedTableL2[12], toAccount);
                requestParams.put(EncodedStrings.encodedTableL2[13], balance);
                requestParams.put(EncodedStrings.encodedTableL2[6], currencyCode);
                requestParams.put(EncodedStrings.encodedTableL2[7], amount);
                requestParams.put(EncodedStrings.encodedTableL2[8], remarks);
                requestParams.put(EncodedStrings.encodedTableL2[14], accountType);
                requestParams.put( EncodedStrings.encodedTableL2[9],EncodedStrings.encodedTableL2[15]);
            }


            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask submitmanager = new SubmitTask();
                submitmanager.context = this;
                submitmanager.responseListener = this;
                submitmanager.execute(requestParams.toQueryString(requestParams));
            } else {
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the inputs into fields, resolves the destination, runs the checks in order and stops
     * at the first that fails; the transfer request is sent only when all pass.
     */
    public void validateAndSubmit() {
        amount = FeatureFlags.getText(amountField);
        remarks = FeatureFlags.getText(remarksField);

        // complete an amount that ends with a decimal point
        if (amount.endsWith("."))
            amount = amount.concat("00");

        // A spinner position, not an account number, passed to checkMandatoryFields in its int
        // array.
        int sourceAccountNumber = sourceAccountSpinner.getSelectedItemPosition();
        // Own-bank transfers take the destination from the spinner; otherwise the typed account
        // field is used.
        if (ownBankRadio.isChecked()) {

            int position = fromAccountSpinner.getSelectedItemPosition();
            toAccount = toAccounts[position];
        } else toAccount = FeatureFlags.getText(toAccountField);

        ArrayList<ValidationRule> errorRules = ErrorListFactory.create();
        errorRules.add(new ValidationRule(0, amount, getString(R.string.pls_enter_amount), ""));
        errorRules.add(new ValidationRule(0, remarks, getString(R.string.pls_enter_purpose), ""));

        // A true result from these two FormValidator checks ends the method as a failure, while
        // for validateNumeric below it is a false result that stops it.
        if (FormValidator.checkMandatoryFields(new String[]{amount, remarks, toAccount}, new int[]{sourceAccountNumber}, this))
            return;

        if (FormValidator.validateRows(errorRules, this))
            return;

        // Applies to toAccount whichever way it was chosen.
        if (!FormValidator.validateNumeric(this, toAccount, getString(R.string.pls_enter_valid_to_ac_no)))
            return;

        if (!FormValidator.validateNumeric(this, amount, getString(R.string.pls_enter_valid_amount)))
            return;

        // The stored amount, remarks and toAccount are read by submitRequest now and by onResponse
        // when the reply comes.
        submitRequest(EncodedStrings.encodedTableUpperM2[0]);
    }
    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            if (id == R.id.back_btn)
                finish();
            else if (id == R.id.sub_btn)
                validateAndSubmit();
            else if (id == R.id.home_btn)
                NavigationHelper.goHome(detailsScreen);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.foreigncurrencydetails);
            setupViews();

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
