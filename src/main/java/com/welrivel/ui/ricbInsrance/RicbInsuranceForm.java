/*
 * Collects a source account from a spinner and a to-account value, typed or filled from a picked
 * contact's phone number, then sends them to the server. submit validates the input, builds
 * request parameters and runs a SubmitTask whose taskListener is this activity, so the reply
 * arrives in onResponse. submit stores actionType, fromAccount and toAccount in fields because
 * onResponse reads them to choose its branch and to pass the accounts on. A response code of "00"
 * for the insurance action opens the confirmation screen and closes this form; other outcomes show
 * an error dialog.
 */
package com.welrivel.ui.ricbInsrance;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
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
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.ErrorListFactory;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;
import unnamed.ValidationRule;
import unnamed.ViewUtils;

public class RicbInsuranceForm extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Builds the base parameter set for each request.
     */
    public final RequestFactory requestFactory = new RequestFactory();
    /**
     * Reassigned from requestFactory on every submit before the account keys are put.
     */
    public RequestParams params = new RequestParams();
    public ImageView backButton, homeButton;
    public TextView serviceTitle;
    public EditText toAccountField;
    public Spinner fromAccountSpinner;
    public SubmitTask transferTask;
    /**
     * Set by submit and read back in onResponse: actionType selects the success branch, and the
     * two accounts become extras for the next screen.
     */
    public String fromAccount, toAccount, actionType;
    public ServerResponse responseParser;
    /**
     * Labels shown by the spinner; the selected position is turned into an account number later by
     * AccountUtils.getAccountNumber, not read from this array.
     */
    public String[] fromAccounts;

    /**
     * Left empty without calling super, so the system back key does nothing here; the layout's
     * back and home buttons are the exits.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ricb_insurance_form);
        try {
            new ActivityHelper().init(this);

            // Initialize UI components
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            serviceTitle.setText(getResources().getString(R.string.life_insur_ricbl_ttl));

            ImageView pickContactButton = findViewById(R.id.pick_contact_image);
            pickContactButton.setOnClickListener(this);

            fromAccountSpinner = findViewById(R.id.spinner_from_acc);
            toAccountField = findViewById(R.id.edttxt_to_acc);
            EditText amountField = findViewById(R.id.edttxt_amount);

            Button submitButton = findViewById(R.id.sub_btn);
            submitButton.setOnClickListener(this);

            fromAccounts = AccountUtils.getAccountList(this, "From Account");

            AccountSpinnerAdapter spinnerAdapter = new AccountSpinnerAdapter(
                    this,
                    fromAccounts,
                    0
            );
            spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccountSpinner.setAdapter(spinnerAdapter);
            // Taps anywhere on the surrounding layout open the spinner's dropdown, not just taps
            // on the spinner itself.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    fromAccountSpinner.performClick();
                }
            });

        } catch (Exception e) {
            // A failure during setup is only logged; views assigned after the failing line stay
            // null and the screen stays open.
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and each one ends the handling: a timeout or empty reply, then a
     * reply with neither error message nor status, then the V2244 status, and only then the
     * response and error codes. Any exception while reading the reply, for example a null status
     * when an error message is present, is caught and reported as a server error.
     */
    @Override
    public final void onResponse(String output) {
        try {
            if (output.equalsIgnoreCase("TIMEDOUT") || output.isEmpty() || output.length() == 0)
                AppMessageUtils.showTimeoutError(this);
            else {
                responseParser = new ServerResponse(output);

                String errorMessage = responseParser.getErrorMessage();
                // A null field counts as empty, so the reply is treated as malformed only when
                // both error message and status are null or empty.
                if ((errorMessage == null ? "" : errorMessage).length() == 0) {
                    String statusCode = responseParser.getStatus();
                    if ((statusCode == null ? "" : statusCode).length() == 0) {
                        AppMessageUtils.showServerError(this);
                        return;
                    }
                }

                String status = responseParser.getStatus();
                if (status.equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showUpdateDialog(this, responseParser.getErrorMessage());
                    return;
                }

                // A response code without an error code means the request was handled
                if (responseParser.getResponseCode().length() == 0 || responseParser.getResponseCode().length() != 0 && responseParser.getErrorCode().length() != 0) {
                    // Error code 98 forces a logout
                    if (responseParser.getErrorCode().equalsIgnoreCase("98"))
                        AppMessageUtils.forceLogout(this, responseParser.getErrorMessage());
                    else
                        AppMessageUtils.showErrorMessage(this, responseParser.getErrorMessage());
                } else if (responseParser.getResponseCode().equals("00")) {
                    // Example: response code "00" with error code "" reaches here, "00" with error
                    // code "51" went to the error branch above, and "05" with no error code shows
                    // getMessage below. Only the insurance action moves on; a success for any
                    // other action type does nothing.
                    if (actionType.equalsIgnoreCase(EncodedStrings.ricbInsuranceFields[0])) {
                        String fromAccNo = fromAccount;
                        String toAccNo = toAccount;
                        // The amount and message come from the server reply, while the two
                        // accounts are the values this form sent.
                        String transactionAmount = responseParser.getAmount();
                        String responseMessage = responseParser.getMessage();

                        // The extras are named fromAcc, toAcc, amount and msg; finish removes this
                        // form from the back stack so it is not shown again on return.
                        Intent intent = new Intent(RicbInsuranceForm.this, RicbInsuraConfWithForm.class);
                        intent.putExtra("fromAcc", fromAccNo);
                        intent.putExtra("toAcc", toAccNo);
                        intent.putExtra("amount", transactionAmount);
                        intent.putExtra("msg", responseMessage);
                        startActivity(intent);
                        finish();
                    }
                } else
                    AppMessageUtils.showErrorMessage(this, responseParser.getMessage());
            }
        } catch (Exception ex) {
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Reads the input, stops at the first failing check, then sends the request. A true result
     * from any FormValidator call ends submit before parameters are built; the checks run as
     * mandatory fields, then the row rules, then the dropdown position.
     */
    public final void submit() {
        toAccount = ViewUtils.getText(toAccountField);
        int fromPosition = fromAccountSpinner.getSelectedItemPosition();
        ArrayList<ValidationRule> validations = ErrorListFactory.createList();
        validations.add(new ValidationRule(0, toAccount, getString(R.string.pls_enter_ricbl_policyo), ""));

        if (FormValidator.checkMandatoryFields(new String[]{toAccount}, new int[]{fromPosition}, this))
            return;
        if (FormValidator.validateRows(validations, this))
            return;
        if (FormValidator.validateDropdowns(new int[]{fromPosition}, true, this))
            return;

        // Set before sending so onResponse can tell which request its reply belongs to.
        actionType = EncodedStrings.ricbInsuranceFields[0];
        try {
            params = requestFactory.createParams(this, actionType);
            // Without a network connection nothing is sent and a network error is shown.
            if (AppUtils.isNetworkAvailable(this)) {
                transferTask = new SubmitTask();
                transferTask.taskListener = this;
                transferTask.activityContext = this;
                // The account number is looked up from the spinner position at send time, so
                // onResponse passes on exactly the account that was sent.
                fromAccount = AccountUtils.getAccountNumber(this, fromAccountSpinner.getSelectedItemPosition());
                params.put(EncodedStrings.ricbInsuranceFields[3], fromAccount);
                params.put(EncodedStrings.ricbInsuranceFields[1], toAccount);
                // Because taskListener is this activity, the reply is handled by onResponse.
                transferTask.execute(params.serialize(params));

            } else
                AppMessageUtils.showNetworkError(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles the contact picker started with request code 7; other codes and cancelled picks are
     * ignored. The picked contact is queried for its name, id and phone flag, and only a contact
     * with phone numbers leads to a second query on the phone table by contact id.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri contactData = data.getData();
                        Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                        try {
                        // An empty cursor leaves the field unchanged.
                        if (cursor.moveToFirst()) {
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                            // HAS_PHONE_NUMBER holds 0 or 1; only 1 triggers the phone lookup.
                            if (Integer.valueOf(hasPhone) == 1) {
                                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                                // Both cursors are closed in finally blocks even when reading a
                                // column throws.
                                try {
                                // Each number overwrites the field, so the last row wins: a
                                // contact with numbers A then B leaves B in the field.
                                while (phones.moveToNext()) {
                                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    // Normalized with the third entry of phoneNumberFormats before
                                    // it is shown.
                                    phoneNumber = AppUtils.normalizeNumber(this, phoneNumber, EncodedStrings.phoneNumberFormats[2]);
                                    toAccountField.setText(phoneNumber);
                                }
                                } finally {
                                    if (phones != null) phones.close();
                                }
                            }
                        }
                        } finally {
                            if (cursor != null) cursor.close();
                        }
                    } catch (Exception ex) {
                    }
                }
                break;
        }
    }


    /**
     * Hides the keyboard first, then dispatches on the view id; exceptions are logged so a failing
     * handler does not close the screen.
     */
    @Override
    public final void onClick(View view) {
        try {
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.sub_btn:
                    submit();
                    break;
                case R.id.pick_contact_image:
                    try {
                        // checking and asking for run time permissions for android 6.0
                        if (Build.VERSION.SDK_INT >= 23) {
                            boolean isPermitted = true;
                            try {
                                // A tap without READ_CONTACTS only asks for it with request code
                                // 10 and does not open the picker on that tap. If the check itself
                                // throws, isPermitted stays true and the picker opens anyway.
                                if (ContextCompat.checkSelfPermission(RicbInsuranceForm.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(RicbInsuranceForm.this,
                                            new String[]{Manifest.permission.READ_CONTACTS},
                                            10);
                                    isPermitted = false;
                                }
                            } catch (Exception ex) {
                            }
                            if (isPermitted) {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                // Request code 7 ties the result to the case in onActivityResult.
                                startActivityForResult(intent, 7);
                            }
                        } else {
                            // Below API 23 the permission comes with the install, so the picker
                            // opens directly.
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, 7);
                        }
                    } catch (Exception ex) {

                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
