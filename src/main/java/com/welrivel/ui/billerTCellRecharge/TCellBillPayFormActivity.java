/*
 * Collects a source account, a mobile number and an amount for a recharge, checks them, sends them
 * to the server and, on a successful reply, passes the values to TCellRechrgConfActivity. onCreate
 * fills the account spinner and wires the listeners. onClick routes taps to navigation, to the
 * contact picker or to validateAndSubmit, and onActivityResult copies a picked contact's number
 * into the number field. validateAndSubmit stores amount and toAcc, and submitRecharge adds
 * fromAcc and serviceType before starting a SubmitTask. onResponse later reads all four fields, so
 * it depends on submitRecharge having run first.
 */
package com.welrivel.ui.billerTCellRecharge;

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
import unnamed.AmountInputFilter;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.ActivityHelper;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SpinnerClickListener;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class TCellBillPayFormActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {

    public Button submitButton;
    public Spinner fromAccSpinner;
    public EditText toAccInput, amountInput;
    /**
     * Replaced twice before it is used: with the trimmed field text in validateAndSubmit, then
     * with the formatted amount in submitRecharge. The formatted value is what onResponse
     * forwards.
     */
    public String amount = StringDecryptor.decrypt(-28098854620696L);
    public String fromAcc, toAcc;
    public String serviceType;
    public String[] spinnerItems;
    public ImageView backButton, homeButton;
    /**
     * Reused for every submission, while requestParams is replaced by a fresh object on each call
     * to submitRecharge.
     */
    public final RequestFactory requestBuilder = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public ServerResponse serverResponse;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcell_bill_pay_form);
        try {
            new ActivityHelper().init(this);
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);

            ((TextView) findViewById(R.id.service_title)).setText(getResources().getString(R.string.tcell_recharge));
            fromAccSpinner = findViewById(R.id.spinner_from_acc);
            toAccInput = findViewById(R.id.edttxt_to_acc);
            amountInput = findViewById(R.id.edttxt_amount);
            // Limits typing to the number of digits before and after the decimal point given by
            // the two integer resources.
            amountInput.setFilters(new InputFilter[]{new AmountInputFilter(getResources().getInteger(R.integer.amount_digit_before_decimal), getResources().getInteger(R.integer.amount_digit_after_decimal))});
            submitButton = findViewById(R.id.sub_btn);

            // The account list fetched here becomes the spinner's items, so spinner positions line
            // up with the positions later passed to AccountUtils.getSelectedAccount.
            spinnerItems = AccountUtils.listAccounts(this, StringDecryptor.decrypt(-28103149587992L));
            ArrayAdapter<String> spinnerAdapter = new AccountSpinnerAdapter(this, spinnerItems, 0);
            spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccSpinner.setAdapter(spinnerAdapter);
            findViewById(R.id.pick_contact_image).setOnClickListener(this);
            View fromAccLay = findViewById(R.id.from_acc_spnr_lay);
            fromAccLay.setOnClickListener(new SpinnerClickListener(TCellBillPayFormActivity.this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // These three listeners are set outside the try block, so they are attached after every
        // view lookup above has run.
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    /**
     * Left empty so the system back key does nothing. Leaving this screen goes through the
     * on-screen back or home buttons instead.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 is the one the contact picker is started with in onClick. Results for any
        // other code are ignored.
        switch (requestCode) {
            case 7:
                if (resultCode == RESULT_OK) {
                    // Any failure in the lookup, such as missing data or a missing column, is
                    // swallowed and leaves toAccInput unchanged.
                    try {
                        String no = StringDecryptor.decrypt(-28777459453464L);
                        Uri uri = data.getData();
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor.moveToFirst()) {
                            String id = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-28781754420760L)));
                            String hasPhoneNum = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-28837588995608L)));
                            // Phone rows are queried only when this column reads exactly 1. The
                            // query's selection is a fixed string followed by the value read into
                            // hasPhoneNum.
                            if (Integer.valueOf(cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-28854768864792L)))) == 1) {
                                Cursor cursorPono = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, StringDecryptor.decrypt(-28927783308824L) + hasPhoneNum, null, null);
                                // Each phone row overwrites the field, so the last row wins. For a
                                // contact with two numbers, the field ends up holding the second
                                // one after AppUtils.getContactNumber has processed it.
                                while (cursorPono.moveToNext()) {
                                    no = AppUtils.getContactNumber(TCellBillPayFormActivity.this, cursorPono.getString(cursorPono.getColumnIndex(StringDecryptor.decrypt(-28987912850968L))), EncodedStrings.encodedTableUpperT[1]);
                                    toAccInput.setText(no);
                                }
                                cursorPono.close();
                            }
                        }
                        cursor.close();
                    } catch (Exception ignored) {
                    }
                }
                break;
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            // The keyboard is hidden before any action, including the ones that leave the screen.
            AppUtils.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.sub_btn:
                    validateAndSubmit();
                    break;
                case R.id.pick_contact_image:
                    try {
                        // From API 23, the contacts permission is checked at run time. If it is
                        // missing, it is requested with code 10 and this tap does not open the
                        // picker. Below API 23, the picker opens directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean isPermitted = true;
                            try {
                                if (ContextCompat.checkSelfPermission(this, StringDecryptor.decrypt(-28390912396824L)) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(this, new String[]{StringDecryptor.decrypt(-28532646317592L)}, 10);
                                    isPermitted = false;
                                }
                            } catch (Exception ignored) {
                            }
                            if (isPermitted) {
                                Intent contactPickerIntent = new Intent(StringDecryptor.decrypt(-28158984162840L), ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(contactPickerIntent, 7);
                            }
                        } else {
                            Intent contactPickerIntent = new Intent(StringDecryptor.decrypt(-28274948279832L), ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(contactPickerIntent, 7);
                        }
                    } catch (Exception ignored) {
                    }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * To validate form and submit
     */
    public final void validateAndSubmit() {
        try {
            // Stored in fields rather than locals because submitRecharge sends these values and
            // onResponse forwards them.
            amount = amountInput.getText().toString().trim();
            toAcc = toAccInput.getText().toString().trim();
            int fromAccPos = fromAccSpinner.getSelectedItemPosition();

            ArrayList<ValidationRule> rules = new ArrayList<>();

            // Account validation
            rules.clear();
            // The mobile rule passes the mobile_length integer as its length together with two
            // messages. The amount rule passes 0 and a fixed second message.
            rules.add(
                    new ValidationRule(
                            getResources().getInteger(R.integer.mobile_length),
                            toAcc,
                            getString(R.string.pls_enter_mob),
                            getString(R.string.mob_no_leng_val_eror)
                    )
            );

// Amount validation
            rules.add(
                    new ValidationRule(
                            0,
                            amount,
                            getString(R.string.pls_enter_amount),
                            StringDecryptor.decrypt(-28674380238360L)
                    )
            );

// Apply mandatory field, rule and dropdown validation
            if (FormValidator.checkMandatoryFields(
                    new String[]{amount, toAcc},
                    new int[]{fromAccPos},
                    this
            )) return;

            // The checks run in a fixed order, and the first failure ends the method. The first
            // three signal failure by returning true, and the last three by returning false.
            if (FormValidator.validateRows(rules, this)) return;

            if (FormValidator.validateDropdowns(
                    new int[]{fromAccPos},
                    true,
                    this
            )) return;

            if (!FormValidator.validateNumeric(this, toAcc, getString(R.string.pls_enter_valid_mobile))) return;
            if (!FormValidator.validateMobile(this, toAcc)) return;

            if (!FormValidator.validateNumeric(this, amount, getString(R.string.pls_enter_valid_amount))) return;

            // Only numbers that begin with a fixed prefix are sent, tagged with service type
            // encodedTableX[0]. Any other number shows t_cell_invalid_mobile, and no request is
            // made.
            if (toAcc.startsWith(StringDecryptor.decrypt(-28678675205656L)))
                submitRecharge(EncodedStrings.encodedTableX[0]);
            else {
                AppUtils.showMessage(TCellBillPayFormActivity.this, getString(R.string.t_cell_invalid_mobile));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * To prepare request parameters
     */
    public final void submitRecharge(String servType) {
        try {
            // Saved so that onResponse opens the confirmation screen only when this type matches
            // encodedTableX[0].
            serviceType = servType;

            requestParams = requestBuilder.create(this, servType);

            fromAcc = AccountUtils.getSelectedAccount(this, fromAccSpinner.getSelectedItemPosition());
            // The formatted amount replaces the field. The same string is sent here and later
            // forwarded to the confirmation screen.
            amount = AppUtils.formatAmount(amount);
            // The keys come from encodedTableX[1] to [3], while [0] serves as the service type.
            requestParams.put(EncodedStrings.encodedTableX[1], fromAcc);
            requestParams.put(EncodedStrings.encodedTableX[2], toAcc);
            requestParams.put(EncodedStrings.encodedTableX[3], amount);

            // Send request to server
            if (AppUtils.isNetworkAvailable(this)) {
                // The activity is registered as the task's listener, which is how the reply
                // reaches onResponse.
                SubmitTask makeRequest = new SubmitTask();
                makeRequest.context = this;
                makeRequest.listener = this;
                makeRequest.execute(requestParams.encode());
            } else {
                // With no network, nothing is sent, and the stored fields keep the values from
                // this attempt.
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * To handle server response
     **/
    @Override
    public final void onResponse(String servResponse) {
        try {
            // A reply that equals a fixed marker string, or one that is empty, is treated as a
            // timeout before any parsing.
            if (servResponse.equalsIgnoreCase(StringDecryptor.decrypt(-28687265140248L)) || servResponse.isEmpty() || servResponse.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            serverResponse = new ServerResponse(servResponse);

            String message = serverResponse.getMessage();
            String status = serverResponse.getStatus();
            // A null message is treated like an empty one, so a reply lacking both message and
            // status counts as a server error.
            if ((message == null ? "" : message).length() == 0 && (status == null ? "" : status).length() == 0) {
                AppMessageUtils.showServerError(this);
            } else if (serverResponse.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-28725919845912L))) {
                AppMessageUtils.showUpdateDialog(this, serverResponse.getMessage());
            } else if (serverResponse.getResultCode().length() == 0 || (serverResponse.getResultCode().length() != 0 && serverResponse.getErrorType().length() != 0)) {
                if (serverResponse.getErrorType().equalsIgnoreCase(StringDecryptor.decrypt(-28751689649688L))) {
                    AppMessageUtils.forceLogout(this, serverResponse.getMessage());
                } else {
                    AppMessageUtils.showErrorMessage(this, serverResponse.getMessage());
                }
            } else if (serverResponse.getData().length() == 0) {
                AppMessageUtils.showServerError(this);
            } else if (serverResponse.getResultCode().equals(StringDecryptor.decrypt(-28764574551576L))) {
                if (serviceType.equalsIgnoreCase(EncodedStrings.encodedTableX[0])) {
                    String fromAccNo = fromAcc;
                    String toAccNo = toAcc;
                    String biamt = amount;
                    String servMsg = serverResponse.getData();
                    Intent intent = new Intent(this, TCellRechrgConfActivity.class);
                    // Each value goes in under three keys: a plain name and two decrypted keys.
                    // The confirmation screen checks one decrypted key for presence and reads the
                    // value from the other.
                    intent.putExtra("fromAcc", fromAccNo);
                    // The confirmation screen reads these under its own names.
                    intent.putExtra(StringDecryptor.decrypt(-29108171935256L), fromAccNo);
                    intent.putExtra(StringDecryptor.decrypt(-29215546117656L), fromAccNo);
                    intent.putExtra("toAcc", toAccNo);
                    intent.putExtra(StringDecryptor.decrypt(-29142531673624L), toAccNo);
                    intent.putExtra(StringDecryptor.decrypt(-29249905856024L), toAccNo);
                    intent.putExtra("amount", biamt);
                    intent.putExtra(StringDecryptor.decrypt(-29168301477400L), biamt);
                    intent.putExtra(StringDecryptor.decrypt(-29275675659800L), biamt);
                    intent.putExtra("msg", servMsg);
                    intent.putExtra(StringDecryptor.decrypt(-29198366248472L), servMsg);
                    intent.putExtra(StringDecryptor.decrypt(-29305740430872L), servMsg);
                    startActivity(intent);
                    // Finishing removes the form, so the next screen does not return to it with
                    // the back stack.
                    finish();
                }
            } else {
                AppMessageUtils.showErrorMessage(this, serverResponse.getData());
            }
        } catch (Exception e) {
            // Any exception while parsing or reading the reply is shown as a server error rather
            // than being printed.
            AppMessageUtils.showServerError(this);
        }
    }
}
