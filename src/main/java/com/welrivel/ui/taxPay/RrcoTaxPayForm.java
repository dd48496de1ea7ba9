/*
 * Collects a tax payment request made up of a source account from a spinner, a voucher number that
 * can also be filled from a picked contact's phone number, and remarks. validateAndSubmit checks
 * the inputs, builds request parameters keyed by entries of an encoded table, and posts them
 * through AsyncPostTask with this activity as the listener. onResponse then reads the reply and,
 * on status "00" for the transaction recorded in flowVal, opens RrcoTaxPayConf with the entered
 * values and the reply detail. fromAcc, toAcc, remark and flowVal are set at submit time and read
 * again when the reply arrives.
 */
package com.welrivel.ui.taxPay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import unnamed.AsyncPostTask;
import unnamed.EncodedStrings;
import unnamed.ErrorListFactory;
import unnamed.FeatureFlags;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.ValidationRule;

public class RrcoTaxPayForm extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public TextView titleTxt;
    public Spinner fromAccSpinner;
    public EditText toAccEdtTxt, remarksEdtTxt;
    public ImageView backImage, homeImage;

    /**
     * Set in validateAndSubmit and read again by onResponse when it builds the confirmation
     * intent; toAcc holds the voucher number field.
     */
    public String fromAcc, toAcc;
    public String remark = "";

    /**
     * Transaction type of the last request sent; onResponse opens the next screen only when it
     * matches, and it stays null until the first submit reaches the send step.
     */
    public String flowVal;

    public ServerResponse response;
    public AsyncPostTask asyncPostTask;
    /**
     * Replaced on each submit by the object sessionStore.create returns, before the request values
     * are put into it.
     */
    public RequestParams requestParams = new RequestParams();
    public final RequestFactory sessionStore = new RequestFactory();
    public String[] fromAccArray;

    /**
     * Runs the checks in order and stops at the first one that fails: a true result from any of
     * the first three FormValidator calls, or false from validateNumeric, returns without sending.
     */
    public final void validateAndSubmit() {
        toAcc = FeatureFlags.getTrimmedText(toAccEdtTxt);
        int fromAccCount = fromAccSpinner.getSelectedItemPosition();
        remark = FeatureFlags.getTrimmedText(remarksEdtTxt);


        ArrayList<ValidationRule> numericRules = ErrorListFactory.create();

        // Mandatory check
        numericRules.add(new ValidationRule(0, remark, getString(R.string.pls_enter_remarks), ""));


        // Mandatory check
        numericRules.add(new ValidationRule(0, toAcc, getString(R.string.pls_enter_voucher_no), getString(R.string.tcell_tcell_leasedline_leng_val_eror)));


        if (FormValidator.checkMandatoryFields(new String[]{toAcc, remark}, new int[]{fromAccCount}, this))
            return;


        if (FormValidator.validateRows(numericRules, this))
            return;
        if (FormValidator.validateDropdowns(new int[]{fromAccCount}, true, this))
            return;

        // Voucher number check
        if (!FormValidator.validateNumeric(this, toAcc, getString(R.string.pls_enter_valid_voucher_no)))
            return;

        try {
            // The first encoded entry serves as the transaction type; it is stored in flowVal
            // before sending so onResponse can match the reply to this request.
            String transactionType = EncodedStrings.encodedTableB2[0];
            flowVal = transactionType;
            requestParams = sessionStore.create(this, transactionType);

            // When offline nothing is sent, fromAcc is not updated and only the network error is
            // shown.
            if (AppUtils.isOnline(this)) {

                asyncPostTask = new AsyncPostTask();
                asyncPostTask.context = this;
                // Setting the listener to this activity is what routes the reply to onResponse.
                asyncPostTask.listener = this;

                // The account is resolved from the spinner position at send time, so changing the
                // spinner later does not change the value forwarded on success.
                fromAcc = AccountUtils.getSelectedAccount(this, fromAccSpinner.getSelectedItemPosition());

                String[] encodedValues = EncodedStrings.encodedTableB2;
                // Input request parameters
                requestParams.put(encodedValues[1], fromAcc);                          // From Account Number
                requestParams.put(encodedValues[2], toAcc);              // Voucher number
                requestParams.put(encodedValues[3], remark);                               // Remarks

                // Pass request parameters to task manager
                asyncPostTask.execute(RequestParams.build(requestParams));
            } else {
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // 7 matches the request code the contact picker is started with; a cancelled pick
            // returns a result other than RESULT_OK and is ignored.
            if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
                //The request went well - extract the returned URI
                Uri contactData = data.getData();
                ///First contact display name

                Cursor c = getContentResolver().query(contactData, null, null,
                        null, null);
                try {
                if (c.moveToFirst()) {
                    @SuppressLint("Range") String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    @SuppressLint("Range") String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));


                    @SuppressLint("Range") String hasPhone = c.getString(
                            c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    //Phone
                    if (Integer.valueOf(hasPhone) == 1) {
                        // Phone numbers are queried only when HAS_PHONE_NUMBER is 1; a null or
                        // non-numeric value makes Integer.valueOf throw, and the outer catch
                        // ignores it.
                        Cursor phones = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        try {

                        // Each number is normalized and written to the voucher field in turn, so
                        // for a contact with two numbers the field ends up holding the second.
                        while (phones.moveToNext()) {
                            @SuppressLint("Range") String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                            String cleaned_phone_number = AppUtils.normalizeNumber(this, phoneNumber, EncodedStrings.encodedTableUpperT[2]);

                            //Use the cleaned contact number however you want
                            toAccEdtTxt.setText(cleaned_phone_number);
                        }
                        } finally {
                            // Both cursors are closed in finally blocks, so they are released even
                            // when reading a row throws.
                            if (phones != null) phones.close();
                        }
                    }
                }
                } finally {
                    if (c != null) c.close();
                }

            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public final void onClick(View v) {
        // Request code for the READ_CONTACTS permission prompt, kept apart from the picker's 7.
        final int READ_CONTACT_PERMISSION = 10;
        try {
            // The keyboard is hidden before any button is handled.
            AppUtils.dismissKeyboard(this);
            switch (v.getId()) {

                case R.id.back_btn:
                    // Back opens TaxPaymentList explicitly and finishes this form instead of
                    // popping the back stack.
                    startActivity(new Intent(RrcoTaxPayForm.this, TaxPaymentList.class));
                    finish();
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.pick_contact_image:
                    try {
                        // Below API 23 permissions are granted at install time, so the picker
                        // opens directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean eligible = true;
                            try {
                                // Without the permission it is requested and the picker does not
                                // open on this tap; if the check itself throws, eligible is set
                                // true and the picker opens anyway.
                                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != (PackageManager.PERMISSION_GRANTED)) {
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACT_PERMISSION);
                                    eligible = false;
                                } else {
                                    eligible = true;
                                }
                            } catch (Exception e) {
                                eligible = true;
                            }
                            if (eligible) {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(intent, 7);
                            }
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, 7);
                        }
                    } catch (Exception ignore) {

                    }
                    break;

                case R.id.sub_btn:

                    validateAndSubmit();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_pay_form);

        try {

            ActivityHelper helper = new ActivityHelper();
            helper.setupHeader(this);

            backImage = findViewById(R.id.back_btn);
            homeImage = findViewById(R.id.home_btn);
            titleTxt = findViewById(R.id.service_title);
            backImage.setOnClickListener(this);
            homeImage.setOnClickListener(this);
            titleTxt.setText(getResources().getString(R.string.rrco_tax_payment));

            ImageView contactImage = findViewById(R.id.pick_contact_image);
            contactImage.setOnClickListener(this);

            fromAccSpinner = findViewById(R.id.spinner_from_acc);
            toAccEdtTxt = findViewById(R.id.edttxt_to_acc);
            remarksEdtTxt = findViewById(R.id.edttxt_remarks);

            Button submit = findViewById(R.id.sub_btn);
            submit.setOnClickListener(this);

            // The spinner is filled from the account list labelled "From Account"; its selected
            // position is what validateAndSubmit checks and then resolves to an account.
            fromAccArray = AccountUtils.getAccountList(this, "From Account");
            AccountSpinnerAdapter adapter = new AccountSpinnerAdapter(RrcoTaxPayForm.this, fromAccArray, 0);
            adapter.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccSpinner.setAdapter(adapter);

            // Taps on the surrounding layout open the spinner, so the whole row acts as the
            // dropdown.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromAccSpinner.performClick();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty override, so the system back key does nothing; the header back button leads to
     * TaxPaymentList.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onResponse(String result) {
        try {
            // A null result throws and ends in the catch as a server error; "TIMEDOUT" in any
            // letter case, or an empty string, shows a timeout.
            if (result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            response = new ServerResponse(result);

            String msg = response.getMessage();
            if (msg == null)
                msg = "";

            int stringLength = msg.length();
            if (stringLength == 0) {
                String errorCode = response.getErrorCode();
                if (errorCode == null)
                    errorCode = "";
                if (errorCode.length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
            }

            // After the update check, status "00" with an empty sub code is success, a non-empty
            // status with an empty sub code shows the detail, sub code "98" forces logout, and any
            // other sub code shows the message.
            if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
            } else if (response.getStatus().length() != 0 && (response.getStatus().length() == 0 || response.getSubCode().length() == 0)) {
                if (response.getStatus().equals("00")) {
                    // A null flowVal, as when a reply arrives before any submit, throws here and
                    // is shown as a server error.
                    if (flowVal.equalsIgnoreCase(EncodedStrings.encodedTableB2[0])) {
                        // For Next Screen
                        Intent i = new Intent(RrcoTaxPayForm.this, RrcoTaxPayConf.class);
                        i.putExtra("fromAcc", fromAcc);
                        i.putExtra("toAcc", toAcc);
                        // The remark value travels under the "amount" key, which the confirmation
                        // screen copies into its amount field and forwards.
                        i.putExtra("amount", remark);
                        // The reply detail becomes the confirmation table, so it is split there on
                        // "|$|" into rows and on "|$" into label and value.
                        i.putExtra("msg", response.getDetail());
                        startActivity(i);
                        // Finishing removes this form from the back stack once the confirmation
                        // screen is started.
                        finish();
                    }
                } else {
                    AppMessageUtils.showErrorMessage(this, response.getDetail());
                }
            } else if (response.getSubCode().equalsIgnoreCase("98"))
                AppMessageUtils.forceLogout(this, response.getMessage());
            else
                AppMessageUtils.showErrorMessage(this, response.getMessage());


        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }
}
