/*
 * Collects the paying account and the postpaid mobile number, asks the server about that number,
 * and on the status that lets the flow advance opens TCellPostPaidConfWithAmount. onCreate fills
 * the account spinner and wires the buttons; the contact icon may request contacts permission and
 * opens a picker whose result in onActivityResult fills the number field. submit runs a chain of
 * form checks and a prefix test, then sends both accounts with the service code at index 0 of
 * EncodedStrings.encodedTableUpperV through a SubmitTask. onResponse sorts the reply as the other
 * postpaid screens do and forwards the reply's amount and detail before finishing.
 */
package com.welrivel.ui.tcell.postpaid;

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

public class TCellPostPaidForm extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public final RequestFactory apiHelper;
    /**
     * toAcc is re-read from the input on each submit; fromAcc is set from the spinner only when a
     * request is actually sent, so it is null until the first online submit.
     */
    public String fromAcc, toAcc;
    public ImageView backButton;
    public ImageView homeButton;
    public TextView titleView;
    public ServerResponse response;
    public SubmitTask task;
    public RequestParams params;
    /**
     * Set by submit just before the request and checked by onResponse, which advances only for the
     * code at index 0.
     */
    public String serviceCode;
    public Spinner fromAccSpinner;
    public String[] accounts;
    public EditText toAccInput;

    public TCellPostPaidForm() {
        apiHelper = new RequestFactory();
        params = new RequestParams();
        StringDecryptor.decrypt(-171155625315864L);
    }

    @Override
    public final void onResponse(String result) {
        // Same order of checks as in TCellPostPaidConfWithAmount: timeout for the marker or empty
        // reply, server error when message and code are both empty, update dialog, logout or error
        // by type, then the status. A null result, or a null code alongside a message, throws and
        // ends in the server error from the catch.
        try {
            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-171215754858008L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(TCellPostPaidForm.this);
            } else {
                response = new ServerResponse(result);
                if ((response.getMessage() != null ? response.getMessage() : "").length() == 0 && (response.getCode() != null ? response.getCode() : "").length() == 0) {
                    AppMessageUtils.showServerError(TCellPostPaidForm.this);
                } else {
                    if (response.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-171254409563672L))) {
                        AppMessageUtils.showUpdateDialog(TCellPostPaidForm.this, response.getMessage());
                    } else if (response.getStatus().length() == 0 || (response.getStatus().length() != 0 && response.getType().length() != 0)) {
                        if (response.getType().equalsIgnoreCase(StringDecryptor.decrypt(-171280179367448L))) {
                            AppMessageUtils.forceLogout(TCellPostPaidForm.this, response.getMessage());
                        } else {
                            AppMessageUtils.showErrorMessage(TCellPostPaidForm.this, response.getMessage());
                        }
                    } else if (response.getStatus().equals(StringDecryptor.decrypt(-171293064269336L))) {
                        // A reply with the advancing status while serviceCode holds another code
                        // is ignored and the form stays open.
                        if (serviceCode.equalsIgnoreCase(EncodedStrings.encodedTableUpperV[0])) {
                            // The accounts and amount each go under two keys and the detail under
                            // one; TCellPostPaidConfWithAmount checks three keys of one set for
                            // presence and reads the values from the other. The amount forwarded
                            // is the reply's, while that screen takes the amount to pay from its
                            // own input.
                            startActivity(new Intent(TCellPostPaidForm.this, TCellPostPaidConfWithAmount.class)
                                    .putExtra(StringDecryptor.decrypt(-170842092703256L), fromAcc)
                                    .putExtra(StringDecryptor.decrypt(-170919402114584L), fromAcc)
                                    .putExtra(StringDecryptor.decrypt(-170876452441624L), toAcc)
                                    .putExtra(StringDecryptor.decrypt(-170953761852952L), toAcc)
                                    .putExtra(StringDecryptor.decrypt(-170902222245400L), response.getAmount())
                                    .putExtra(StringDecryptor.decrypt(-170979531656728L), response.getAmount())
                                    .putExtra(StringDecryptor.decrypt(-171009596427800L),
                                            response.getDetail()));
                            finish();
                        }
                    }else{
                        AppMessageUtils.showErrorMessage(TCellPostPaidForm.this, response.getDetail());
                    }
                }
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(TCellPostPaidForm.this);
        }
    }

    /**
     * Each check must pass before the next runs, so the first failing one stops the submit.
     * checkMandatoryFields, validateRows and validateDropdowns let the flow on when they return
     * false; validateNumeric and validateMobile when they return true. Only a number passing all
     * five and the prefix test is sent.
     */
    public final void submit() {
            toAcc = FeatureFlags.readText(toAccInput);
            int fromAccPos = fromAccSpinner.getSelectedItemPosition();
            ArrayList<ValidationRule> rules = ErrorListFactory.create();
            // The rule bundles the mobile_length integer resource with an empty-number message and
            // a length message for validateRows.
            rules.add(new ValidationRule(getResources().getInteger(R.integer.mobile_length),
                    toAcc, getString(R.string.pls_enter_tashi_postpaid), getString(R.string.tashicel_leng_val_eror)));
            if (!FormValidator.checkMandatoryFields(new String[]{toAcc},
                    new int[]{fromAccPos}, TCellPostPaidForm.this)) {
                if (!FormValidator.validateRows(rules, this)) {
                    if (!FormValidator.validateDropdowns(new int[]{fromAccPos}, true, this)) {
                        if (FormValidator.validateNumeric(this, toAcc,
                                getString(R.string.pls_enter_valid_tashi_postpaid))) {
                            if (FormValidator.validateMobile(this, toAcc)) {
                                // A number that passes every check but lacks the decoded prefix
                                // gets the invalid-mobile message and is not sent.
                                if (toAcc.startsWith(StringDecryptor.decrypt(-171821345246744L))) {
                                    // serviceCode is set before the online check, so it changes
                                    // even when nothing ends up being sent.
                                    serviceCode = EncodedStrings.encodedTableUpperV[0];
                                    try {
                                        params = apiHelper.create(TCellPostPaidForm.this,
                                                EncodedStrings.encodedTableUpperV[0]);
                                        if (AppUtils.isOnline(TCellPostPaidForm.this)) {
                                            task = new SubmitTask();
                                            task.publishCallBack = TCellPostPaidForm.this;
                                            task.fromApp = TCellPostPaidForm.this;
                                            // The from account is resolved from the spinner's
                                            // current position only now, just before the request.
                                            fromAcc = AccountUtils.getSelectedAccount(TCellPostPaidForm.this,
                                                    fromAccSpinner.getSelectedItemPosition());
                                            // Only the two accounts are sent at this step; the
                                            // amount comes back in the reply and is forwarded from
                                            // there.
                                            params.put(EncodedStrings.encodedTableUpperV[1], fromAcc);
                                            params.put(EncodedStrings.encodedTableUpperV[2], toAcc);
                                            task.execute(RequestParams.encode(params));
                                        } else {
                                            AppMessageUtils.showNetworkError(TCellPostPaidForm.this);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    AppUtils.showMessage(this, getString(R.string.t_cell_postpaid_invalid_mobile));
                                }
                            }
                        }
                    }
                }
            }
    }

    @Override
    public final void onClick(View v) {
        try {
            // The keyboard is hidden on every click routed here, before the switch.
            AppUtils.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.sub_btn:
                    submit();
                    break;
                case R.id.pick_contact_image:
                    try {
                        // From Android 6.0 on, contacts access is a runtime permission: if it is
                        // not granted, the request is made with request code 10 and this tap does
                        // not open the picker, so a later tap opens it once permission is granted.
                        // Earlier versions open the picker at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean hasContactPermission = true;
                            try {
                                if (ContextCompat.checkSelfPermission(this, StringDecryptor.decrypt(-171537877405208L)) != PackageManager.PERMISSION_GRANTED) {
                                    hasContactPermission = false;
                                    // Request permission
                                    ActivityCompat.
                                            requestPermissions(this,
                                                    new String[]{StringDecryptor.decrypt(-171679611325976L)},
                                                    10);
                                }
                            } catch (Exception ignored) {
                            }
                            if (hasContactPermission) {
                                // Request code 7 is the value onActivityResult matches before
                                // reading the picked contact.
                                startActivityForResult(new Intent(StringDecryptor.decrypt(-171305949171224L),
                                        ContactsContract.Contacts.CONTENT_URI),
                                        7);
                            }
                        } else {
                            startActivityForResult(new Intent(StringDecryptor.decrypt(-171421913288216L),
                                    ContactsContract.Contacts.CONTENT_URI), 7);
                        }
                    } catch (Exception ex) {
                    }
                    break;
                case R.id.back_btn:
                    // Back leads to NavigationHelper.openBiller with the key tcell_biller rather
                    // than simply finishing this screen.
                    NavigationHelper.openBiller(this,"tcell_biller");
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(TCellPostPaidForm.this);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Left empty, so the system back key does nothing; back_btn is the way out.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onActivityResult(int request_code, int resultCode, Intent data) {
        super.onActivityResult(request_code, resultCode, data);
        // Fill the mobile number from the picked contact
        if (request_code == 7 && resultCode == -1) {
            // resultCode -1 is Activity.RESULT_OK, so a cancelled pick skips this block; any
            // exception inside is swallowed without a message.
            try {
                StringDecryptor.decrypt(-171834230148632L);
                Uri result = data.getData();
                Cursor cursor = getContentResolver().query(result, null, null, null, null);
                // The finally blocks close both cursors even when reading them throws.
                try {
                // Only the first row of the picked contact's cursor is read.
                if (cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-171838525115928L)));
                    String contactId = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-171894359690776L)));
                    // The has-number column is parsed as an integer and only the value 1 counts; a
                    // non-numeric value throws into the silent catch.
                    boolean hasNumber = Integer.valueOf(cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-171911539559960L)))) == 1;
                    if (hasNumber) {
                        // The phone rows are found by appending contactId to a decoded selection
                        // prefix.
                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, StringDecryptor.decrypt(-171984554003992L) + contactId, null, null);
                        try {
                        // Each phone row overwrites the field, so for a contact with a first and a
                        // second number the field ends up holding the second: the last row in
                        // cursor order wins.
                        while (phones.moveToNext()) {
                            String phoneNumber = AppUtils.getPhoneNumber(this,
                                    phones.getString(phones.getColumnIndex(StringDecryptor.decrypt(-172044683546136L))),
                                    EncodedStrings.encodedTableUpperT[1]);
                            toAccInput.setText(phoneNumber);
                        }
                        } finally {
                            phones.close();
                        }
                    }
                }
                } finally {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcell_post_paid_form);
        // Setup shares one try, so a throw at any step leaves the later views unwired and their
        // fields null, with only a printed stack trace.
        try {
            new ActivityHelper().setupActivity(TCellPostPaidForm.this);
            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            titleView = (TextView) findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            titleView.setText(getResources().getString(R.string.tcell_postpaid));
            ((ImageView) findViewById(R.id.pick_contact_image)).setOnClickListener(this);
            fromAccSpinner = (Spinner) findViewById(R.id.spinner_from_acc);
            toAccInput = (EditText) findViewById(R.id.edttxt_to_acc);
            findViewById(R.id.edttxt_amount);
            ((Button) findViewById(R.id.sub_btn)).setOnClickListener(this);

            // The accounts from AccountUtils, filtered by a decoded value, back the spinner
            // through AccountSpinnerAdapter.
            accounts = AccountUtils.getAccounts(TCellPostPaidForm.this, StringDecryptor.decrypt(-171159920283160L));
            AccountSpinnerAdapter adapter = new AccountSpinnerAdapter(this, accounts, 0);
            adapter.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccSpinner.setAdapter(adapter);
            // Tapping the layout around the spinner opens its dropdown through performClick, so
            // the whole area behaves as the spinner.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    fromAccSpinner.performClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
