/*
 * Collects a BT top-up request, validates it and sends it through a SubmitTask whose listener is
 * this activity. The request has a source account chosen from a spinner, a mobile number typed or
 * taken from a contact, and an amount. submitTopUp runs the checks, stores provider,
 * fromAccountId, toAccount and the formatted amount in fields, and starts the task.
 * onResultReceived reads those same fields when the reply arrives, so it depends on submitTopUp
 * having run first. A success reply hands the saved values and the response detail to
 * NavigationHelper.requestTopUp; other replies show errors, an update prompt or a forced logout.
 */
package com.welrivel.ui.btBiller.btTopup;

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
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

/**
 * BtTopUpFormActivity handles the BT Top-Up form: source account, mobile number and amount.
 */
public class BtTopUpFormActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public Spinner fromAccSpinner;
    public EditText toAccInput, amountInput;
    /**
     * These account entries are loaded once in onCreate; the spinner position chosen from them is
     * later turned into an account id by AccountUtils.getAccountId.
     */
    public String[] fromAccList;
    public String amountValue;
    public String toAccount;


    public SubmitTask task;
    /**
     * This is reassigned from store.create each time a request is about to be sent.
     */
    public RequestParams params = new RequestParams();
    public ServerResponse response;

    public ImageView backButton, homeButton;
    public TextView titleView;

    /**
     * It is set just before sending and checked on a success reply; if it is null at that point,
     * the resulting exception falls into the generic server error.
     */
    public String provider;

    /**
     * This id is kept in a field, together with toAccount and amountValue, so the success path of
     * onResultReceived can pass the same values on.
     */
    public String fromAccountId;

    public final RequestFactory store = new RequestFactory();


    public BtTopUpFormActivity() {
        amountValue = StringDecryptor.decrypt(-36873472806424L);
    }

    // initializes the activity, sets up UI components, and listeners
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_top_up_form);

        try {
            new ActivityHelper().setFullScreen(this);
            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            titleView = (TextView) findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            titleView.setText(getResources().getString(R.string.bt_top_up));
            ImageView pickContactImage = (ImageView) findViewById(R.id.pick_contact_image);
            pickContactImage.setOnClickListener(this);

            fromAccSpinner = findViewById(R.id.spinner_from_acc);

            toAccInput = (EditText) findViewById(R.id.edttxt_to_acc);


            amountInput = findViewById(R.id.edttxt_amount);
            // Typed amounts are limited to the digit counts from the two integer resources, before
            // and after the decimal point.
            InputFilter filters[] = {new AmountInputFilter(getResources().getInteger(R.integer.amount_digit_before_decimal), getResources().getInteger(R.integer.amount_digit_after_decimal))};
            amountInput.setFilters(filters);


            Button submitBtn = (Button) findViewById(R.id.sub_btn);
            submitBtn.setOnClickListener(this);

            fromAccList = AccountUtils.loadAccounts(this, StringDecryptor.decrypt(-36877767773720L));
            final AccountSpinnerAdapter fromAccAdapter = new AccountSpinnerAdapter(this, fromAccList, 0);
            fromAccAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccSpinner.setAdapter(fromAccAdapter);

            View fromAccSpinnerLayout = findViewById(R.id.from_acc_spnr_lay);
            // A tap anywhere on the surrounding layout opens the spinner's drop-down, not only a
            // tap on the spinner itself.
            fromAccSpinnerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    fromAccSpinner.performClick();
                }
            });



        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    //disables the back navigation.
    @Override
    public final void onBackPressed() {
    }

    //validates the BT Top-Up form and submits the request
    public final void submitTopUp() {


        // The form is read fresh on each submit, overwriting the values left by the previous
        // attempt.
        amountValue = FeatureFlags.getText(amountInput);

        toAccount = FeatureFlags.getText(toAccInput);
        int fromAccSpinnerItemPos = fromAccSpinner.getSelectedItemPosition();


        ArrayList<ValidationRule> errorList = ErrorListFactory.create();
        // Each rule pairs a length (the mobile_length resource for the number, 0 for the amount)
        // with the value and two messages, which validateRows uses.
        errorList.add(new ValidationRule(getResources().getInteger(R.integer.mobile_length), toAccount, getString(R.string.pls_enter_mob), getString(R.string.mob_no_leng_val_eror)));
        errorList.add(new ValidationRule(0, amountValue, getString(R.string.pls_enter_amount), StringDecryptor.decrypt(-37539192737304L)));


        // The checks run in order and stop at the first failure. The first three continue when
        // they return false and the last three when they return true, so each negation is part of
        // that check's meaning.
        if (!FormValidator.checkMandatoryFields(new String[]{amountValue, toAccount}, new int[]{fromAccSpinnerItemPos}, this)) {
            if (!FormValidator.validateRows(errorList, this)) {
                if (!FormValidator.validateDropdowns(new int[]{fromAccSpinnerItemPos}, true, this)) {
                    if (FormValidator.validateNumeric(this, toAccount, getString(R.string.pls_enter_valid_mobile))) {
                        if (FormValidator.validateMobile(this, toAccount)) {
                            if (FormValidator.validateNumeric(this, amountValue, getString(R.string.pls_enter_valid_amount))) {

                                // Only numbers starting with one of the two accepted prefixes are
                                // sent; any other number that passed the checks gets the
                                // bt_top_invalid_mobile message and no request.
                                if (toAccount.startsWith(StringDecryptor.decrypt(-37543487704600L)) || toAccount.startsWith(StringDecryptor.decrypt(-37552077639192L))) {

                                    provider = EncodedStrings.btTopUpKeys[0];

                                    try {

                                        params = store.create(this, provider);
                                        // The task is built and started only when a network is
                                        // available; otherwise the network error is shown and no
                                        // task runs.
                                        if (AppUtils.isNetworkAvailable(BtTopUpFormActivity.this)) {
                                            task = new SubmitTask();
                                            task.activity = this;
                                            task.listener = this;

                                            fromAccountId = AccountUtils.getAccountId(this, fromAccSpinner.getSelectedItemPosition());
                                            // amountValue is replaced by its formatted form before
                                            // sending, so the value passed on after success is the
                                            // formatted one, not the raw input.
                                            amountValue = AppUtils.formatAmount(amountValue);
                                            params.put(EncodedStrings.btTopUpKeys[1], fromAccountId);
                                            params.put(EncodedStrings.btTopUpKeys[2], toAccount);
                                            params.put(EncodedStrings.btTopUpKeys[3], amountValue);
                                            // task.listener is this activity, and its
                                            // ResponseListener method onResultReceived handles the
                                            // reply.
                                            task.execute(params.encode());

                                        } else {
                                            AppMessageUtils.showNetworkError(BtTopUpFormActivity.this);
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    AppUtils.showMessage(this, getString(R.string.bt_top_invalid_mobile));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    //when receive response from the listener.
    @Override
    public final void onResultReceived(String result) {

        try {
            // A reply that equals a fixed value, or is empty, is shown as a timeout; a null reply
            // throws and ends in the generic server error through the catch.
            if (!result.equalsIgnoreCase(StringDecryptor.decrypt(-36933602348568L)) && !result.isEmpty() && result.length() != 0) {

                response = new ServerResponse(result);

                // When both message and status are empty or null, nothing usable was parsed, so
                // only a generic server error is shown.
                if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0
                        && (response.getStatus() == null ? "" : response.getStatus()).length() == 0) {
                    AppMessageUtils.showServerError(this);
                } else {
                    // A status matching a fixed value shows an update dialog with the server
                    // message and stops there.
                    if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-36972257054232L))) {
                        AppMessageUtils.showUpdateDialog(this, response.getMessage());
                    } else {
                        // This branch runs when the code is empty, or when code and description
                        // are both set. Only a non-empty code with an empty description reaches
                        // the success check below. For example, an empty code with any description
                        // lands here and shows either a forced logout or the message as an error.
                        if (response.getCode().length() == 0 || (response.getCode().length() != 0 && response.getDescription().length() != 0)) {
                            if (response.getDescription().equalsIgnoreCase(StringDecryptor.decrypt(-36998026858008L))) {
                                AppMessageUtils.forceLogout(this, response.getMessage());
                            } else {
                                AppMessageUtils.showErrorMessage(this, response.getMessage());
                            }

                        } else {
                            // Only one code value counts as success; any other code shows the
                            // response detail as the error.
                            if (response.getCode().equals(StringDecryptor.decrypt(-37010911759896L))) {


                                // Success continues only for the provider set in submitTopUp,
                                // using the saved fields rather than values read again from the
                                // form.
                                if (provider.equalsIgnoreCase(EncodedStrings.btTopUpKeys[0])) {

                                    NavigationHelper.requestTopUp(fromAccountId, toAccount, amountValue, response.getDetail(), this);
                                }
                            } else {
                                AppMessageUtils.showErrorMessage(this, response.getDetail());
                            }
                        }
                    }
                }

            } else {
                AppMessageUtils.showTimeoutError(this);
            }

        } catch (Exception e) {
            // Any exception while reading the reply, including from a null field or a null
            // provider, is reported as a generic server error.
            AppMessageUtils.showServerError(this);
        }


    }
    //handles the result of the contact picker and fills in the mobile number
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 is the one onClick uses to start the contact picker; results with other
        // codes are ignored here.
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    StringDecryptor.decrypt(-37560667573784L);
                    Uri result = data.getData();
                    Cursor cursor = getContentResolver().query(result, null, null, null, null);
                    // Only the first row of the picked contact is read, and the field is filled
                    // only when the value read into hasPhoneNumber is 1.
                    if (cursor.moveToFirst()) {
                        cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-37564962541080L)));
                        String contactId = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-37620797115928L)));
                        int hasPhoneNumber = Integer.valueOf(cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-37637976985112L))));
                        if (hasPhoneNumber == 1) {
                            // Phone rows are selected by a condition string with the contact id
                            // read above appended to it.
                            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null, StringDecryptor.decrypt(-37710991429144L) + contactId, null, null);
                            // Each phone row overwrites the field, so a contact with several
                            // numbers leaves the last one, formatted with phoneFormats[2].
                            while (phones.moveToNext()) {
                                String phoneNumber = phones.getString(phones.getColumnIndex(StringDecryptor.decrypt(-37771120971288L)));
                                phoneNumber = AppUtils.formatPhone(BtTopUpFormActivity.this, phoneNumber, EncodedStrings.phoneFormats[2]);

                                toAccInput.setText(phoneNumber);
                            }
                            phones.close();


                        }
                    }
                    cursor.close();
                } catch (Exception e) {

                }
            }
        }
    }
    //handles button click events, including back navigation, home navigation, contact picking, and submission.
    @Override
    public final void onClick(View view) {

        try {
            // The keyboard is hidden first on any click handled here.
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.navigateBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.sub_btn:
                    submitTopUp();
                    break;
                case R.id.pick_contact_image:

                    try {
                        // From API 23 a runtime permission is checked first; below 23, permissions
                        // are granted at install, so the picker opens at once.
                        if (Build.VERSION.SDK_INT >= 23) {

                            boolean proceed = true;

                            try {
                                if (ContextCompat.checkSelfPermission(this,
                                        StringDecryptor.decrypt(-37255724895768L))
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // Without the permission, this tap only asks for it under
                                    // request code 10, and proceed stays false, so the picker does
                                    // not open on this tap.
                                    ActivityCompat.requestPermissions(this,
                                            new String[]{StringDecryptor.decrypt(-37397458816536L)},
                                            10);
                                    proceed = false;
                                }
                            } catch (Exception e) {

                            }

                            if (proceed) {

                                // The picker's result comes back to onActivityResult under request
                                // code 7.
                                Intent phoneIntent = new Intent(StringDecryptor.decrypt(-37023796661784L), ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(phoneIntent, 7);
                            }

                        } else {

                            Intent i = new Intent(StringDecryptor.decrypt(-37139760778776L), ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(i, 7);
                        }
                    } catch (Exception e) {

                    }
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
