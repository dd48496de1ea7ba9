/*
 * Collects a QR fund transfer from the user and sends it to the server. populateFromIntent fills
 * the merchant name, masked PAN, recipient number and, when one is present, a locked amount from
 * the scanned text in the launching Intent. The user then picks a source account, can fill the
 * recipient from a contact, and enters remarks. submitPayment validates the form, stores the
 * entered values in fields, and posts a request through SubmitTask, whose reply arrives in
 * onResponse. onResponse reads those same fields to open the confirmation screen, so it relies on
 * submitPayment having run first.
 */
package com.welrivel.ui.scanpay;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.ActivityHelper;
import unnamed.AmountInputFilter;
import unnamed.AppConstants;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.ErrorListFactory;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.ParamParser;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.ValidationRule;
import unnamed.ViewUtils;

/**
 * Implements ResponseListener so that SubmitTask can deliver the server reply to onResponse.
 */
public class QrFtFormActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public Spinner fromAccountSpinner;
    public EditText toAccountField;
    public EditText amountField;
    public EditText merchantNameField;
    public EditText remarksField;
    public EditText panNoField;
    public ImageView backButton;
    public ImageView homeButton;
    public TextView serviceTitle;
    /**
     * Account labels loaded in onCreate and given to the spinner adapter; the selected spinner
     * position is turned back into an account by AccountUtils.getSelectedAccount.
     */
    public String[] fromAccounts;

    public final RequestFactory requestFactory;

    public RequestParams requestParams = new RequestParams();

    /**
     * Set by submitPayment and read again by onResponse when it opens the confirmation screen.
     */
    public String sourceAccount;
    public String mobileNumber;
    public String amount;
    public String remarks ;

    public String merchantName;
    public String transactionType;
    public String qrData;
    /**
     * Holds the PAN exactly as parsed from the QR text, and this is the value the request sends;
     * panNumber holds the masked form shown in panNoField.
     */
    public String rawPanNumber;
    public String panNumber;

    /**
     * Holds the last parsed server reply and is replaced on every onResponse call.
     */
    public ServerResponse qrPayload;

    public QrFtFormActivity() {
        super();
        this.requestFactory = new RequestFactory();
        // remarks starts from a fixed decoded value and is overwritten with the remarks field text
        // in submitPayment.
        this.remarks = StringDecryptor.decrypt(-125633266945560L);
    }

    /**
     * Left empty, so the system back key does nothing here; the screen is left through back_btn or
     * home_btn.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * SubmitTask calls this with the raw reply text. Any exception, such as one from a null reply
     * or a null transactionType, ends in the catch and shows a server error.
     */
    @Override
    public final void onResponse(String xmlPayload) {
        try {
            // A reply that is empty or equal to a fixed decoded marker is treated as a timeout;
            // anything else is parsed.
            if (!xmlPayload.equalsIgnoreCase(StringDecryptor.decrypt(-125963979427352L)) && !xmlPayload.isEmpty() && xmlPayload.length() != 0) {
                this.qrPayload = new ServerResponse(xmlPayload);
                String message = this.qrPayload.getMessage();
                // The reply counts as unusable only when both message and status are empty.
                if ((message == null ? "" : message).length() == 0) {
                    String status = this.qrPayload.getStatus();
                    if ((status == null ? "" : status).length() == 0) {
                        AppMessageUtils.showServerError(this);
                        return;
                    }
                }
                // A status matching a fixed value shows the update dialog, whatever the error
                // fields hold.
                if (this.qrPayload.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-126002634133016L))) {
                    AppMessageUtils.showUpdateDialog(this, this.qrPayload.getMessage());
                } else if (this.qrPayload.getErrorCode().length() == 0 || this.qrPayload.getErrorCode().length() != 0 && this.qrPayload.getErrorType().length() != 0) {
                    // An error type matching a fixed value forces a logout instead of only showing
                    // the message.
                    if (this.qrPayload.getErrorType().equalsIgnoreCase(StringDecryptor.decrypt(-126028403936792L))) {
                        AppMessageUtils.forceLogout(this, this.qrPayload.getMessage());
                    } else {
                        AppMessageUtils.showErrorMessage(this, this.qrPayload.getMessage());
                    }
                } else {
                    // Only this one error code counts as success; any other code shows the reply's
                    // detail text.
                    if (this.qrPayload.getErrorCode().equals(StringDecryptor.decrypt(-126041288838680L))) {
                        if (this.transactionType.equalsIgnoreCase(AppConstants.FUND_TRANSFER[0])) {
                            NavigationHelper.openPaymentConfirm(sourceAccount, mobileNumber, amount, qrPayload.getDetail(), this);
                        }
                        // submitPayment always sets transactionType to QR_FUND_TRANSFER[0], so its
                        // requests reach this branch, which passes the remarks and the original QR
                        // text along with the reply detail.
                        if (this.transactionType.equalsIgnoreCase(AppConstants.QR_FUND_TRANSFER[0])) {
                            NavigationHelper.openPaymentConfirmWithRemarks(sourceAccount, mobileNumber, amount, remarks, qrData, qrPayload.getDetail(), this);
                        }
                    } else {
                        AppMessageUtils.showErrorMessage(this, this.qrPayload.getDetail());
                    }
                }
            } else {
                AppMessageUtils.showTimeoutError(this);
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Binds the views, limits amount input, loads the source accounts and prefills the form from
     * the scan. Any exception is only printed, which leaves the views after the failing step
     * unbound.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_qr_ft_form);
        try {
            new ActivityHelper().attach(this);
            this.backButton = this.findViewById(R.id.back_btn);
            this.homeButton = this.findViewById(R.id.home_btn);
            this.serviceTitle = this.findViewById(R.id.service_title);
            this.remarksField = this.findViewById(R.id.edttxt_remarks);

            this.backButton.setOnClickListener(this);
            this.homeButton.setOnClickListener(this);
            this.serviceTitle.setText(getResources().getString(R.string.qr_ft));

            this.findViewById(R.id.pick_contact_image).setOnClickListener(this);


            this.fromAccountSpinner = this.findViewById(R.id.spinner_from_acc);
            this.toAccountField = this.findViewById(R.id.edttxt_to_acc);
            this.amountField = this.findViewById(R.id.edttxt_amount);
            // AmountInputFilter caps the digits typed before and after the decimal point at two
            // integer resources.
            this.amountField.setFilters(new InputFilter[]{new AmountInputFilter(this.getResources().getInteger(R.integer.amount_digit_before_decimal), this.getResources().getInteger(R.integer.amount_digit_after_decimal))});
            this.merchantNameField = this.findViewById(R.id.edttxt_merchant_name);
            this.panNoField = this.findViewById(R.id.edttxt_pan_no);

            this.findViewById(R.id.sub_btn).setOnClickListener(this);

            // Accounts are loaded for a fixed decoded key; each index of the array matches the
            // same spinner position.
            this.fromAccounts = AccountUtils.loadAccounts(this, StringDecryptor.decrypt(-125637561912856L));

            AccountSpinnerAdapter accountAdapter = new AccountSpinnerAdapter(this, this.fromAccounts, 0);
            accountAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            this.fromAccountSpinner.setAdapter(accountAdapter);

            // A tap anywhere on the surrounding layout opens the spinner's drop-down, so the whole
            // row works as the picker.
            this.findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QrFtFormActivity.this.fromAccountSpinner.performClick();
                }
            });
            // Runs last because it writes into panNoField, toAccountField, amountField and
            // merchantNameField, which must already be found.
            this.populateFromIntent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keyboard is hidden before any click is handled. Exceptions are printed and not shown to
     * the user.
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
                case R.id.pick_contact_image:
                    try {
                        // From Android M on, the picker opens only if a runtime permission is
                        // already held; otherwise the permission is requested with code 10 and
                        // this tap opens nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean permissionGranted = true;
                            try {
                                if (ContextCompat.checkSelfPermission(this, StringDecryptor.decrypt(-126286101974552L)) != 0) {
                                    ActivityCompat.requestPermissions(this, new String[]{StringDecryptor.decrypt(-126427835895320L)}, 10);
                                    permissionGranted = false;
                                }
                            } catch (Exception ignored) {}
                            if (permissionGranted) {
                                // Request code 7 routes the picked contact to onActivityResult.
                                this.startActivityForResult(new Intent(StringDecryptor.decrypt(-126054173740568L), ContactsContract.Contacts.CONTENT_URI), 7);
                            }
                        } else {
                            this.startActivityForResult(new Intent(StringDecryptor.decrypt(-126170137857560L), ContactsContract.Contacts.CONTENT_URI), 7);
                        }
                    } catch (Exception ignored) {}
                    break;
                case R.id.sub_btn:
                    submitPayment();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the contact pick started with code 7. The picked contact row is read first, and when
     * it reports a phone number the phone table is queried for that contact id. Failures such as a
     * null cursor are swallowed and leave toAccountField unchanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                try {
                    StringDecryptor.decrypt(-126578159750680L);
                    Uri uri = data.getData();
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-126582454717976L)));
                        String contactId = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-126638289292824L)));
                        int hasPhoneNumber = Integer.valueOf(
                                cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-126655469162008L)))
                        );
                        // The flag column is parsed as an integer, and only the value 1 triggers
                        // the phone lookup.
                        if (hasPhoneNumber == 1) {
                            cursor.close();
                            // The first cursor is closed before the variable is reused, so the
                            // close after this block closes the phone cursor.
                            cursor = this.getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    StringDecryptor.decrypt(-126728483606040L)
                                            + contactId, null, null);
                            // Each number is normalized with the default country code and written
                            // to toAccountField, so the last row wins; a contact with two numbers
                            // ends with the second one in the field.
                            while (cursor.moveToNext()) {
                                String phoneNumber = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-126788613148184L)));
                                String normalizedNumber = AppUtils.normalizeNumber(this, phoneNumber, AppConstants.COUNTRY_CODE[0]);
                                this.toAccountField.setText(normalizedNumber);
                            }
                        }
                    }
                    cursor.close();
                } catch (Exception ignored) {}
            }
        }
    }

// start submit form
    public final void submitPayment() {
        // Reads the form into fields, validates it in stages, then posts the request.
        // selectPosition is the spinner index used by the mandatory and drop-down checks.
        int selectPosition;
        this.amount = ViewUtils.getText(this.amountField);
        this.mobileNumber = ViewUtils.getText(this.toAccountField);
        this.remarks = ViewUtils.getText(this.remarksField);
        selectPosition = this.fromAccountSpinner.getSelectedItemPosition();

        // Each rule pairs a value with its required-field message; the mobile rule also carries
        // mobile_length and a length error message, while the remarks and amount rules pass 0
        // there.
        ArrayList<ValidationRule> rules = ErrorListFactory.createList();
        rules.add(new ValidationRule(0, this.remarks, this.getString(R.string.pls_enter_purpose), StringDecryptor.decrypt(-126569569816088L)));
        rules.add(new ValidationRule(this.getResources().getInteger(R.integer.mobile_length),this.mobileNumber, this.getString(R.string.pls_enter_mob), this.getString(R.string.mob_no_leng_val_eror)));
        rules.add(new ValidationRule(0, this.amount, this.getString(R.string.pls_enter_amount), StringDecryptor.decrypt(-126573864783384L)));

        // The first three validators return true when they find a problem, so each nested step
        // runs only on false; the numeric and mobile checks below return true on success.
        if (!FormValidator.checkMandatoryFields(new String[]{this.amount, this.mobileNumber, remarks}, new int[]{selectPosition}, this)) {
            if (!FormValidator.validateRows(rules, this)) {
                if (!FormValidator.validateDropdowns(new int[]{selectPosition}, true, this)) {
                    if (FormValidator.validateNumeric(QrFtFormActivity.this, this.mobileNumber, this.getString(R.string.pls_enter_valid_mobile)) &&
                            FormValidator.validateMobile(QrFtFormActivity.this, this.mobileNumber)) {
                        if (FormValidator.validateNumeric(QrFtFormActivity.this, this.amount, this.getString(R.string.pls_enter_valid_amount))) {
                            // The source account comes from the spinner position, and the amount
                            // is reformatted before it is stored and sent, so the confirmation
                            // screen gets the formatted value.
                            this.sourceAccount = AccountUtils.getSelectedAccount(this, this.fromAccountSpinner.getSelectedItemPosition());
                            this.amount = AppUtils.formatAmount(this.amount);
                            String requestType = AppConstants.QR_FUND_TRANSFER[0];
                            try {
                                // Set before the request is built so that onResponse can choose
                                // the matching confirmation screen.
                                this.transactionType = requestType;
                                this.requestParams = requestFactory.createRequest(this, requestType);
                                this.requestParams.put(AppConstants.QR_FUND_TRANSFER[1], this.sourceAccount);
                                // Sends the unmasked PAN from the scan, not the masked text in
                                // panNoField; merchantName also comes from the QR text rather than
                                // the field, and mobileNumber is not sent here but is passed on in
                                // onResponse.
                                this.requestParams.put(AppConstants.QR_FUND_TRANSFER[2], rawPanNumber);
                                this.requestParams.put(AppConstants.QR_FUND_TRANSFER[3], this.amount);
                                this.requestParams.put(AppConstants.QR_FUND_TRANSFER[4], this.remarks);
                                this.requestParams.put(AppConstants.QR_FUND_TRANSFER[5], this.merchantName);
                                if (AppUtils.isNetworkAvailable(this)) {
                                    SubmitTask submitTask = new SubmitTask();
                                    // The task reports back to this activity's onResponse.
                                    submitTask.listener = this;
                                    submitTask.activity = this;
                                    submitTask.execute(new String[]{RequestParams.toJsonString(this.requestParams)});
                                } else {
                                    AppMessageUtils.showNetworkError(this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
//end submit form
    public final void populateFromIntent() {
        // Runs only when the launching Intent carries the QR text under this key; openPayForm in
        // ScanAndPayHomeActivity puts the same text under both keys read here.
        if (this.getIntent().getStringExtra(StringDecryptor.decrypt(-125693396487704L)) != null) {
            this.qrData = this.getIntent().getStringExtra(StringDecryptor.decrypt(-125723461258776L));
            // ParamParser splits the QR text into named values, which supply the merchant, PAN,
            // recipient and amount.
            HashMap<String, String> parsedValues = ParamParser.parse(this.qrData);
            this.merchantName = parsedValues.get(StringDecryptor.decrypt(-125753526029848L));
            this.panNumber = parsedValues.get(StringDecryptor.decrypt(-125809360604696L));
            // The raw PAN is kept before masking because the request needs the full value.
            rawPanNumber = this.panNumber;
            try {
                this.panNumber = AppUtils.maskPan(this.panNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.panNoField.setText(this.panNumber);

            String valueFido = parsedValues.get(StringDecryptor.decrypt(-125835130408472L));
            // A recipient value equal to a fixed decoded marker is left out; any other value is
            // normalized with the default country code and shown.
            if (!valueFido.equalsIgnoreCase(StringDecryptor.decrypt(-125890964983320L))) {
                this.toAccountField.setText(AppUtils.normalizeNumber(this, valueFido, AppConstants.COUNTRY_CODE[0]));
            }
            String amount = parsedValues.get(StringDecryptor.decrypt(-125912439819800L));
            // An amount other than the fixed marker is filled in and then made unfocusable and
            // unclickable, so a scanned amount cannot be edited.
            if (!amount.equalsIgnoreCase(StringDecryptor.decrypt(-125942504590872L))) {
                this.amountField.setText(amount);
                this.amountField.setFocusable(false);
                this.amountField.setFocusableInTouchMode(false);
                this.amountField.setClickable(false);
            }
            this.merchantNameField.setText(merchantName);
        }
    }
}
