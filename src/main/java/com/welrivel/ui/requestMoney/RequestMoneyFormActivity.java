/*
 * Runs the request-money form. The user picks an account, types a mobile number or picks one from
 * contacts, and enters an amount and a purpose. submitRequest validates these and sends a
 * RequestFactory request on a SubmitTask. handleResponse gets the reply: on response code 00 for
 * the request-money transaction it opens RequestMoneySuccessActivity with the result message and
 * finishes this screen; otherwise it shows dialogs. The contact icon checks READ_CONTACTS from API
 * 23, launches the picker with request code 7, and onActivityResult writes the picked phone into
 * the mobile field.
 */
package com.welrivel.ui.requestMoney;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.ActivityHelper;
import unnamed.AmountInputFilter;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.ErrorListFactory;
import unnamed.FeatureFlags;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class RequestMoneyFormActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    // UI Components
    public ImageView backButton, homeButton;
    public TextView serviceTitle;
    public Spinner accountSpinner;
    /**
     * These three inputs are read again on every submit tap; mobileInput is also written by the
     * contact picker result.
     */
    public EditText mobileInput, amountInput, purposeInput;

    // Request handling and data
    public ServerResponse parsedResponse;
    public SubmitTask requestTask;
    public final RequestFactory requestBuilder = new RequestFactory();
    /**
     * createRequest replaces this on each submission before any value is put into it.
     */
    public RequestParams requestParams = new RequestParams();

    /**
     * purpose starts as an empty string; submitRequest overwrites all of these on each tap, and
     * transactionType is set just before a request is sent.
     */
    public String amount, purpose = "", mobileNumber, selectedAccountId, transactionType;

    /**
     * Built by getAccountsWithHint with Select Account as the hint text, then handed to the
     * spinner adapter.
     */
    public String[] accountNames;

    /**
     * Without a call to super, the system back action has no effect; the header back button calls
     * NavigationHelper.navigateBack instead.
     */
    @Override
    public final void onBackPressed() {
        // Disabling back navigation on this screen
    }

    // Handles server response
    @Override
    public final void handleResponse(String responseJson) {
        // Uses nested if/else rather than early returns, but the order of checks matches the
        // remove-account screens: timeout, missing message and status, V2244, response code, error
        // 98, then anything else.
        try {
            if (responseJson.equalsIgnoreCase("TIMEDOUT") || responseJson.isEmpty() || responseJson.length() == 0) {
                AppMessageUtils.showTimeoutError(RequestMoneyFormActivity.this);

            } else {
                parsedResponse = new ServerResponse(responseJson);

                String message = parsedResponse.getMessage();
                // statusCode is fetched only when the message is empty; otherwise it stays null
                // and the next test stops at the non-empty message. Example: message ok leaves
                // statusCode null and skips the server error.
                String statusCode = (message == null ? "" : message).length() == 0 ? parsedResponse.getStatusCode() : null;
                if ((message == null ? "" : message).length() == 0 && (statusCode == null ? "" : statusCode).length() == 0) {
                    AppMessageUtils.showServerError(RequestMoneyFormActivity.this);

                } else {
                    // The status is fetched again from the full response. A null status alongside
                    // a non-empty message throws here, and the catch shows the server error.
                    if (parsedResponse.getStatusCode().equalsIgnoreCase("V2244")) {
                        AppMessageUtils.showUpdateDialog(this, parsedResponse.getMessage());

                    } else if (parsedResponse.getResponseCode().length() != 0
                            && parsedResponse.getErrorCode().length() == 0) {

                        if (parsedResponse.getResponseCode().equals("00")) {
                            // submitRequest assigns transactionType before starting the task, so a
                            // 00 reply matches requestMoneyKeys[0].
                            if (transactionType.equalsIgnoreCase(EncodedStrings.requestMoneyKeys[0])) {
                                String msg = parsedResponse.getResultMessage();
                                Intent intent = new Intent(RequestMoneyFormActivity.this, RequestMoneySuccessActivity.class);
                                // The result text travels as the msg extra to the success screen,
                                // and finish removes the form from the back stack.
                                intent.putExtra("msg", msg);
                                startActivity(intent);
                                RequestMoneyFormActivity.this.finish();
                            }
                        } else {
                            AppMessageUtils.showErrorMessage(RequestMoneyFormActivity.this, parsedResponse.getResultMessage());
                        }

                    } else if (parsedResponse.getErrorCode().equalsIgnoreCase("98")) {
                        AppMessageUtils.forceLogout(RequestMoneyFormActivity.this, parsedResponse.getMessage());
                    } else {
                        // Reached for an error code other than 98, or an empty response code with
                        // no error code.
                        AppMessageUtils.showErrorMessage(RequestMoneyFormActivity.this, parsedResponse.getMessage());
                    }
                }
            }

        } catch (Exception e) {
            AppMessageUtils.showServerError(RequestMoneyFormActivity.this);
        }
    }

    // Validates input and sends request if valid
    public final void submitRequest() {
        // The three text values are read through FeatureFlags.getText and stored in fields, so
        // validation and the request use the same values.
        amount = FeatureFlags.getText(amountInput);
        purpose = FeatureFlags.getText(purposeInput);
        mobileNumber = FeatureFlags.getText(mobileInput);

        int fromAccountPosition = accountSpinner.getSelectedItemPosition();
        // Three rules: the mobile length comes from R.integer.mobile_length, with an empty-field
        // message and a length message; amount and purpose get 0 as the first argument and an
        // empty second message.
        ArrayList<ValidationRule> rules = ErrorListFactory.createList();
        String[] textFields = new String[]{amount, mobileNumber, this.purpose};
        int[] spinnerFields = new int[]{fromAccountPosition};

        rules.add(new ValidationRule(getResources().getInteger(R.integer.mobile_length), mobileNumber, getString(R.string.pls_mob), getString(R.string.mob_no_leng_val_eror)));
        rules.add(new ValidationRule(0, amount, getString(R.string.pls_enter_amount), ""));
        rules.add(new ValidationRule(0, this.purpose, getString(R.string.pls_enter_purpose), ""));

        // Continues only when all three validator calls return false. Because && stops at the
        // first true result, later validators are not called once one returns true.
        if (!FormValidator.checkMandatoryFields(textFields, spinnerFields, RequestMoneyFormActivity.this)
                && !FormValidator.validateRows(rules, RequestMoneyFormActivity.this)
                && !FormValidator.validateDropdowns(spinnerFields, true, RequestMoneyFormActivity.this)) {

            // isAmountValid already includes isMobileValid, so the amount is checked only after
            // the mobile passes, and the if below needs both.
            boolean isMobileValid = FormValidator.validateNumeric(RequestMoneyFormActivity.this, this.mobileNumber, getString(R.string.pls_enter_valid_mobile))
                    && FormValidator.validateMobile(RequestMoneyFormActivity.this, this.mobileNumber);

            boolean isAmountValid = isMobileValid
                    && FormValidator.validateNumeric(RequestMoneyFormActivity.this, amount, getString(R.string.pls_enter_valid_amount));

                if (isMobileValid && isAmountValid) {

                // The mobile must start with 17 or 7. Example: 17… and 7… both pass, while 812
                // shows bt_top_invalid_mobile and nothing is sent.
                if (this.mobileNumber.startsWith("17") || this.mobileNumber.startsWith("7")) {

                    String transactionName = EncodedStrings.requestMoneyKeys[0];

                    try {

                        transactionType = transactionName;

                        // The request is built before the network check, so an offline tap still
                        // creates params but sends nothing.
                        requestParams = requestBuilder.createRequest(RequestMoneyFormActivity.this, transactionName);

                        if (AppUtils.isNetworkAvailable(RequestMoneyFormActivity.this)) {
                            requestTask = new SubmitTask();
                            requestTask.context = RequestMoneyFormActivity.this;
                            requestTask.listener = RequestMoneyFormActivity.this;

                            // The account number comes from AccountUtils by spinner position; this
                            // number, not the displayed name, goes into the request.
                            selectedAccountId = AccountUtils.getAccountNumber(RequestMoneyFormActivity.this, accountSpinner.getSelectedItemPosition());
                            // formatAmount's result replaces the amount field, so the formatted
                            // value is what gets sent.
                            amount = AppUtils.formatAmount(amount);

                            // requestMoneyKeys names the transaction at index 0, and indexes 1 to
                            // 4 are the keys for account, amount, purpose and mobile.
                            requestParams.put(EncodedStrings.requestMoneyKeys[1], selectedAccountId);
                            requestParams.put(EncodedStrings.requestMoneyKeys[2], amount);
                            requestParams.put(EncodedStrings.requestMoneyKeys[3], this.purpose);
                            requestParams.put(EncodedStrings.requestMoneyKeys[4], this.mobileNumber);

                            requestTask.execute(RequestParams.serialize(requestParams));

                        } else {
                            AppMessageUtils.showNetworkError(RequestMoneyFormActivity.this);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    AppUtils.showMessage(RequestMoneyFormActivity.this, getString(R.string.bt_top_invalid_mobile));
                }
            }
        }
    }

    // Handles the result of contact picker intent
    @Override
    public final void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Acts only on request code 7, which matches the picker launch in onClick, and only when
        // the picker returned RESULT_OK.
        if (reqCode == 7 && resultCode == Activity.RESULT_OK) {
            try {
                // A null result, null cursor or missing column throws into the empty catch,
                // leaving the mobile field unchanged.
                Uri contactUri = data.getData();
                Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);

                if (cursor.moveToFirst()) {
                    String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                    // HAS_PHONE_NUMBER is read as a string and parsed; only the value 1 leads to
                    // the phone lookup.
                    if (Integer.valueOf(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) == 1) {
                        // Phone rows are selected by CONTACT_ID, with the id passed as a bound
                        // argument.
                        Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

                        // Every phone row overwrites the field, so when a contact has several
                        // numbers the last row returned is the one kept.
                        while (phoneCursor.moveToNext()) {
                            String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phoneNumber = AppUtils.formatMobileNumber(RequestMoneyFormActivity.this, phoneNumber, EncodedStrings.mobileFormatValues[3]);
                            mobileInput.setText(phoneNumber);
                        }
                        phoneCursor.close();
                    }
                }
                cursor.close();

            } catch (Exception e) {
            }
        }
    }


    // Handles click events
    @Override
    public final void onClick(View view) {
        try {
            // The keyboard is hidden before every click is dispatched; exceptions are only
            // printed.
            AppUtils.hideKeyboard(RequestMoneyFormActivity.this);

            switch (view.getId()) {
                case R.id.back_btn:
                    // Back here uses NavigationHelper.navigateBack, unlike the remove-account
                    // screens, which start ManageAccountList.
                    NavigationHelper.navigateBack(RequestMoneyFormActivity.this);
                    break;

                case R.id.home_btn:
                    NavigationHelper.navigateHome(RequestMoneyFormActivity.this);
                    break;

                case R.id.sub_btn:
                    submitRequest();
                    break;

                case R.id.pick_contact_image:
                    try {
                        // Runtime permission checks apply only from API 23; on older versions the
                        // picker opens directly.
                        if (Build.VERSION.SDK_INT >= 23) {
                            // Flag: 1 lets the picker open, and 0 means a permission prompt was
                            // just shown instead.
                            int readContacts = 1;

                            try {
                                if (ContextCompat.checkSelfPermission(RequestMoneyFormActivity.this,
                                        Manifest.permission.READ_CONTACTS)
                                        != PackageManager.PERMISSION_GRANTED) {

                                    // The permission is requested with code 10, and the picker
                                    // does not open during this call.
                                    ActivityCompat.requestPermissions(RequestMoneyFormActivity.this,
                                            new String[]{Manifest.permission.READ_CONTACTS}, 10);

                                    readContacts = 0;
                                }

                            } catch (Exception e) {
                                // If the check throws, the flag stays 1 and the picker opens
                                // anyway.
                                readContacts = 1;
                            }

                            if (readContacts != 0) {
                                Intent pickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                // Request code 7 here is what onActivityResult checks for.
                                startActivityForResult(pickContact, 7);
                            }

                        } else {
                            Intent pickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(pickContact, 7);
                        }

                    } catch (Exception e) {
                    }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // setContentView is inside the try here, so a layout failure is only printed.
            setContentView(R.layout.activity_requestmoneyform);

            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setupWindow(RequestMoneyFormActivity.this);

            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            serviceTitle = (TextView) findViewById(R.id.service_title);

            backButton.setOnClickListener(RequestMoneyFormActivity.this);
            homeButton.setOnClickListener(RequestMoneyFormActivity.this);

            serviceTitle.setText(getResources().getString(R.string.requestmoney_ttl));

            ImageView contactImage = (ImageView) findViewById(R.id.pick_contact_image);
            contactImage.setOnClickListener(RequestMoneyFormActivity.this);

            accountSpinner = (Spinner) findViewById(R.id.spinner_from_acc);
            mobileInput = (EditText) findViewById(R.id.edttxt_to_acc);
            amountInput = (EditText) findViewById(R.id.edttxt_amount);
            purposeInput = (EditText) findViewById(R.id.edttxt_purpose);

            // AmountInputFilter limits the amount field using the number of digits allowed before
            // and after the decimal point, both taken from integer resources.
            InputFilter[] amountFilters = new InputFilter[]{
                    new AmountInputFilter(
                            getResources().getInteger(R.integer.amount_digit_before_decimal),
                            getResources().getInteger(R.integer.amount_digit_after_decimal))
            };

            amountInput.setFilters(amountFilters);

            Button submitBtn = (Button) findViewById(R.id.sub_btn);
            submitBtn.setOnClickListener(RequestMoneyFormActivity.this);

            accountNames = AccountUtils.getAccountsWithHint(RequestMoneyFormActivity.this, "Select Account");

            final ArrayAdapter fromAdapter = new AccountSpinnerAdapter(RequestMoneyFormActivity.this, accountNames, 0);
            fromAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            accountSpinner.setAdapter(fromAdapter);

            // Tapping the layout around the spinner calls performClick, which opens the drop-down.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    accountSpinner.performClick();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
