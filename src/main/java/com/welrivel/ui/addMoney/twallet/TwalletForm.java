/*
 * Runs a wallet top-up in two server round trips. The first submit, while customerName is empty,
 * validates the typed wallet number and sends a lookup request (TWALLET_KEYS[0]). A successful
 * lookup stores the returned name and shows the name, amount and remarks fields. The second submit
 * validates everything and sends the transfer (TWALLET_KEYS[2]); success opens TwalletConfirm.
 * requestType tells handleResponse which reply arrived, and editing the wallet number or picking a
 * contact resets customerName so the lookup runs again.
 */
package com.welrivel.ui.addMoney.twallet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.ServiceConstants;
import unnamed.PrefKeys;
import unnamed.FormValidator;
import unnamed.AccountSpinnerAdapter;
import unnamed.ValidationRule;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.ErrorListFactory;
import unnamed.AccountUtils;
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.AmountInputFilter;
import unnamed.AppUtils;
import unnamed.FeatureFlags;
import unnamed.SubmitTask;
import unnamed.ActivityHelper;

public class TwalletForm extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ImageView backButton, homeButton;
    public TextView serviceTitle;
    public EditText customerNameInput, amountInput, remarksInput, toAccountInput;
    public Spinner fromAccountSpinner;
    public LinearLayout subLayout;

    /**
     * typedAccount is the number sent in a lookup. It starts from the saved mobile number and is
     * re-read from the input on each first-stage submit, while toAccount is read only in
     * validateAndSubmit.
     */
    public String fromAccountId, toAccount, requestType, typedAccount = StringDecryptor.decrypt(-19504625061400L);

    /**
     * A new SubmitTask is made per request, and its result returns through handleResponse because
     * listener is this activity.
     */
    public SubmitTask asyncRequest;
    public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public ServerResponse response;

    /**
     * customerName picks the submit stage: while empty, submit does the lookup, otherwise the
     * transfer. amount and purpose are overwritten from the inputs in validateAndSubmit before
     * use.
     */
    public String customerName = StringDecryptor.decrypt(-19491740159512L), amount = StringDecryptor.decrypt(-19496035126808L), purpose = StringDecryptor.decrypt(-19500330094104L);

    /**
     * Spinner entries; the selected position is later turned into an account id by
     * AccountUtils.getAccountId.
     */
    public String[] fromAccounts;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twalletform);
        try {
            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setup(TwalletForm.this);

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            customerNameInput = findViewById(R.id.edtCusName);
            serviceTitle = findViewById(R.id.service_title);
            subLayout = findViewById(R.id.laySub);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            serviceTitle.setText(getResources().getString(R.string.addmoneyTwallet));
            ImageView pickContactImage = findViewById(R.id.pick_contact_image);
            pickContactImage.setOnClickListener(this);
            fromAccountSpinner = findViewById(R.id.spinner_from_acc);
            toAccountInput = findViewById(R.id.edttxt_to_acc);
            amountInput = findViewById(R.id.edttxt_amount);
            remarksInput = findViewById(R.id.edttxt_remarks);
            Button submitButton = findViewById(R.id.sub_btn);
            submitButton.setOnClickListener(this);
            // The amount field limits digits before and after the decimal point to the counts in
            // the integer resources.
            amountInput.setFilters(new InputFilter[]{new AmountInputFilter(getResources().getInteger(R.integer.amount_digit_before_decimal), getResources().getInteger(R.integer.amount_digit_after_decimal))});

            fromAccounts = AccountUtils.getAccounts(TwalletForm.this, StringDecryptor.decrypt(-19508920028696L));
            ArrayAdapter<String> fromAccAdapter = new AccountSpinnerAdapter(TwalletForm.this, fromAccounts, 0);
            fromAccAdapter.setDropDownViewResource(R.layout.custom_spinner_items);

            fromAccountSpinner.setAdapter(fromAccAdapter);

            SharedPreferences settingPrefs = getSharedPreferences(PrefKeys.PREFS_NAME, 0);
            // The saved mobile number goes through AppUtils.decodeValue before it becomes the
            // default wallet number.
            typedAccount = settingPrefs.getString(PrefKeys.MOBILE_NUMBER, StringDecryptor.decrypt(-19564754603544L));
            typedAccount = AppUtils.decodeValue(typedAccount);
            // The text is set before the TextWatcher below is added, so this first fill does not
            // reset customerName.
            toAccountInput.setText(typedAccount);

            // A tap anywhere on the surrounding layout opens the spinner dropdown.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromAccountSpinner.performClick();
                }
            });

            // editing the wallet number invalidates the previously looked-up name
            toAccountInput.addTextChangedListener(new TextWatcher() {
                // The name and payment fields stay hidden until a new lookup succeeds.
                public void afterTextChanged(Editable s) {
                    customerName = StringDecryptor.decrypt(-19487445192216L);
                    customerNameInput.setVisibility(View.GONE);
                    subLayout.setVisibility(View.GONE);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            // Rapid repeat taps are dropped so one tap cannot send two requests.
            if (AppUtils.isDoubleClick()) {
                return;
            }
            AppUtils.hideKeyboard(TwalletForm.this);
            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(TwalletForm.this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(TwalletForm.this);
                    break;
                case R.id.sub_btn:

                    // no name looked up yet: validate the wallet number and fetch the name first
                    if (customerName.isEmpty()) {
                        final int fromAcc = fromAccountSpinner.getSelectedItemPosition();
                        typedAccount = toAccountInput.getText().toString().trim();

                        if (FormValidator.hasEmptyFields(new String[]{typedAccount}, new int[]{fromAcc}, TwalletForm.this))
                            break;
                        if (FormValidator.hasInvalidSelection(new int[]{fromAcc}, true, TwalletForm.this))
                            break;
                        if (!FormValidator.isValidInput(TwalletForm.this, typedAccount, getString(R.string.pls_enter_walletno)))
                            break;

                        if (!FormValidator.isValidWalletNumber(TwalletForm.this, typedAccount)) break;
                        // The reply arrives later in handleResponse, which checks requestType to
                        // treat it as a lookup.
                        submitRequest(ServiceConstants.TWALLET_KEYS[0]);
                    } else {
                        // A name is already known, so this submit takes the full-form path that
                        // ends in the transfer request.
                        validateAndSubmit();
                    }
                    break;
                case R.id.pick_contact_image:
                    try {
                        boolean isPermissionGranted = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                // From Android 6.0 contacts access is a runtime permission. If it
                                // is not granted yet it is requested with code 10 and the picker
                                // does not open on this tap; a later tap opens it once access is
                                // granted.
                                if (ContextCompat.checkSelfPermission(TwalletForm.this, StringDecryptor.decrypt(-19904057019928L)) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(TwalletForm.this, new String[]{StringDecryptor.decrypt(-20045790940696L)}, 10);
                                } else {
                                    isPermissionGranted = true;
                                }
                            } catch (Exception e) {
                                // If the permission check itself throws, the picker is opened
                                // anyway.
                                isPermissionGranted = true;
                            }
                            if (isPermissionGranted) {
                                // Request code 7 is the one onActivityResult matches.
                                startActivityForResult(new Intent(StringDecryptor.decrypt(-19672128785944L), ContactsContract.Contacts.CONTENT_URI), 7);
                            }
                        } else {
                            // Below Android 6.0 permissions are granted at install, so the picker
                            // opens at once.
                            startActivityForResult(new Intent(StringDecryptor.decrypt(-19788092902936L), ContactsContract.Contacts.CONTENT_URI), 7);
                        }
                    } catch (Exception ignored) {

                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second-stage guard chain: each check shows its own message and returns early, so the
     * transfer is sent only when every field check passes, the amount passes the prefix check and
     * a name is known.
     */
    public final void validateAndSubmit() {
        amount = FeatureFlags.getText(amountInput);
        purpose = FeatureFlags.getText(remarksInput);
        toAccount = FeatureFlags.getText(toAccountInput);
        final int fromAcc = fromAccountSpinner.getSelectedItemPosition();

        ArrayList<ValidationRule> errorList = ErrorListFactory.newList();
        errorList.add(new ValidationRule(8, toAccount, getString(R.string.pls_enter_walletno), getString(R.string.pls_enter_walletno)));
        errorList.add(new ValidationRule(0, amount, getString(R.string.pls_enter_amount), StringDecryptor.decrypt(-20187524861464L)));
        errorList.add(new ValidationRule(0, purpose, getString(R.string.pls_enter_purpose), StringDecryptor.decrypt(-20191819828760L)));

        if (FormValidator.hasEmptyFields(new String[]{toAccount, purpose, amount}, new int[]{fromAcc}, TwalletForm.this))
            return;
        if (FormValidator.hasRuleErrors(errorList, TwalletForm.this))
            return;
        if (FormValidator.hasInvalidSelection(new int[]{fromAcc}, true, TwalletForm.this))
            return;
        if (!FormValidator.isValidInput(TwalletForm.this, toAccount, getString(R.string.pls_enter_walletno)))
            return;
        if (!FormValidator.isValidWalletNumber(TwalletForm.this, toAccount)) return;

        // An amount starting with this StringDecryptor prefix is rejected with the amtZeroErr
        // message instead of being sent.
        if (amount.startsWith(StringDecryptor.decrypt(-20196114796056L))) {
            AppUtils.showToast(TwalletForm.this, getResources().getString(R.string.amtZeroErr));
        } else if (customerName.isEmpty()) {
            AppUtils.showToast(TwalletForm.this, getResources().getString(R.string.pls_enter_walletno));
        } else {
            submitRequest(ServiceConstants.TWALLET_KEYS[2]);
        }

    }

    /**
     * Builds base parameters for the request type and stops with a no-network dialog when offline.
     * Otherwise it adds the type-specific fields and runs SubmitTask. requestType is set first so
     * handleResponse branches on the latest request.
     */
    public final void submitRequest(String str) {
        try {
            requestType = str;
            requestParams = requestHelper.createParams(TwalletForm.this, requestType);
            if (!AppUtils.isNetworkAvailable(TwalletForm.this)) {
                AppMessageUtils.showNoNetworkDialog(TwalletForm.this);
                return;
            }
            asyncRequest = new SubmitTask();
            asyncRequest.context = TwalletForm.this;
            asyncRequest.listener = TwalletForm.this;
            // A lookup sends only the wallet number under TWALLET_KEYS[1]; a transfer sends
            // account id, wallet, amount, purpose and name under keys 3 to 7.
            if (requestType.equalsIgnoreCase(ServiceConstants.TWALLET_KEYS[0])) {
                requestParams.put(ServiceConstants.TWALLET_KEYS[1], typedAccount);
            } else {
                // The spinner position is mapped to the account id the server expects.
                fromAccountId = AccountUtils.getAccountId(TwalletForm.this, fromAccountSpinner.getSelectedItemPosition());
                // amount is replaced by its formatted form, which is the value sent.
                amount = AppUtils.formatAmount(amount);
                requestParams.put(ServiceConstants.TWALLET_KEYS[3], fromAccountId);
                requestParams.put(ServiceConstants.TWALLET_KEYS[4], toAccount);
                requestParams.put(ServiceConstants.TWALLET_KEYS[5], amount);
                requestParams.put(ServiceConstants.TWALLET_KEYS[6], purpose);
                requestParams.put(ServiceConstants.TWALLET_KEYS[7], customerName);
            }
            // All parameters are joined into one string for the background task.
            asyncRequest.execute(RequestParams.toRequestString(requestParams));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {

    }

    /**
     * Checked in order: an empty reply or one equal to a StringDecryptor value gives the
     * empty-response dialog; no message and no status gives the error dialog; a matching status
     * gives a status alert; a response code with no error code goes to per-request handling; a
     * matching error code gives an error-code alert; anything else shows the message.
     */
    @Override
    public final void handleResponse(String myResponse) {
        try {
            if (myResponse.equalsIgnoreCase(StringDecryptor.decrypt(-19569049570840L)) || myResponse.isEmpty() || myResponse.length() == 0) {
                AppMessageUtils.showEmptyResponseDialog(TwalletForm.this);
                return;
            }
            response = new ServerResponse(myResponse);
            if ((response.getMessage() != null ? response.getMessage() : "").length() == 0 && (response.getStatus() != null ? response.getStatus() : "").length() == 0) {
                AppMessageUtils.showErrorDialog(TwalletForm.this);
                return;
            }
            if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-19607704276504L))) {
                AppMessageUtils.showStatusAlert(TwalletForm.this, response.getMessage());
            } else if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || response.getErrorCode().length() == 0)) {
                // On the success code a lookup reveals the payment fields, and a transfer opens
                // the confirm screen.
                if (response.getResponseCode().equals(StringDecryptor.decrypt(-19646358982168L))) {
                    if (requestType.equalsIgnoreCase(ServiceConstants.TWALLET_KEYS[0])) {
                        // name lookup succeeded: show the returned name and the payment fields
                        String defaultName = StringDecryptor.decrypt(-77589762772504L);
                        RequestParams responseFields = (RequestParams) response.fields;
                        // When the checked field is non-empty the read field is used, otherwise
                        // defaultName; either way ServerResponse.cleanValue is applied before
                        // display.
                        String name = ServerResponse.cleanValue(ServerResponse.asString(responseFields.get(StringDecryptor.decrypt(-77594057739800L))).length() != 0
                                ? ServerResponse.asString(responseFields.get(StringDecryptor.decrypt(-77675662118424L))) : defaultName);
                        customerName = name;
                        customerNameInput.setText(name);
                        customerNameInput.setVisibility(View.VISIBLE);
                        subLayout.setVisibility(View.VISIBLE);
                        // Amount and remarks are reset so each lookup starts a fresh entry.
                        amountInput.setText(StringDecryptor.decrypt(-19659243884056L));
                        remarksInput.setText(StringDecryptor.decrypt(-19663538851352L));
                    } else if (requestType.equalsIgnoreCase(ServiceConstants.TWALLET_KEYS[2])) {
                        String tempMSG = response.getResponseData();
                        // TwalletConfirm splits this response data into table rows.
                        Intent i = new Intent(TwalletForm.this, TwalletConfirm.class);
                        i.putExtra("responsemsg", tempMSG);
                        startActivity(i);
                    }
                } else if (requestType.equalsIgnoreCase(ServiceConstants.TWALLET_KEYS[2])) {
                    // A failed transfer keeps customerName, so the user can fix the fields and
                    // retry without a new lookup.
                    AppMessageUtils.showMessageDialog(TwalletForm.this, response.getResponseData());
                } else {
                    // A failed lookup hides the payment fields and resets customerName, so the
                    // next submit repeats the lookup.
                    subLayout.setVisibility(View.GONE);
                    customerName = StringDecryptor.decrypt(-19667833818648L);
                    AppMessageUtils.showMessageDialog(TwalletForm.this, response.getResponseData());
                }
            } else if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-19633474080280L))) {
                AppMessageUtils.showErrorCodeAlert(TwalletForm.this, response.getMessage());
            } else {
                AppMessageUtils.showMessageDialog(TwalletForm.this, response.getMessage());
            }
        } catch (Exception e) {
            // Any exception, such as a null field in the parsed reply, ends in the generic error
            // dialog.
            AppMessageUtils.showErrorDialog(TwalletForm.this);
        }
    }


    /**
     * Handles the contact picker result for request code 7. It reads the picked contact's id and
     * has-phone flag, queries that contact's phone rows, and writes each formatted number to the
     * wallet input, so the last number read wins.
     */
    @Override
    public final void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == 7 && resultCode == Activity.RESULT_OK) {
            try {
                StringDecryptor.decrypt(-20204704730648L);
                Uri contactData = data.getData();
                Cursor c = getContentResolver().query(contactData, null, null, null, null);
                try {
                if (c.moveToFirst()) {
                    c.getString(c.getColumnIndex(StringDecryptor.decrypt(-20208999697944L)));
                    String id = c.getString(c.getColumnIndex(StringDecryptor.decrypt(-20264834272792L)));
                    // The flag is parsed from its string column; any value other than 1 leaves the
                    // input unchanged.
                    int hasPhone = Integer.valueOf(c.getString(c.getColumnIndex(StringDecryptor.decrypt(-20282014141976L))));
                    if (hasPhone == 1) {
                        // Phone rows are filtered by appending the contact id to a selection
                        // prefix from StringDecryptor.
                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, StringDecryptor.decrypt(-20355028586008L) + id, null, null);
                        try {
                        while (phones.moveToNext()) {
                            String phoneNumber = phones.getString(phones.getColumnIndex(StringDecryptor.decrypt(-20415158128152L)));
                            toAccountInput.setText(StringDecryptor.decrypt(-20440927931928L));
                            phoneNumber = AppUtils.formatPhoneNumber(TwalletForm.this, phoneNumber, StringDecryptor.decrypt(-20445222899224L));
                            // Each setText fires the TextWatcher, so picking a contact clears any
                            // looked-up name and hides the payment fields.
                            toAccountInput.setText(phoneNumber);
                        }
                        } finally {
                            // Closed in finally so the cursor is released even if reading a row
                            // throws.
                            phones.close();
                        }
                    }
                }
                } finally {
                    // The contact cursor is closed on every path once the query has returned it.
                    c.close();
                }
            } catch (Exception ignored) {

            }
        }
    }
}
