/*
 * Collects a landline number and a source account, checks them, sends a bill lookup request, and
 * opens BtLandlineSelectBill with the reply. onCreate fills the account spinner from AccountUtils
 * and wires the buttons. sub_btn runs submitForm, which validates the input, builds RequestParams
 * for requestKeys[0] and runs a SubmitTask with this activity as its listener. The reply arrives
 * in onResponse, which sorts it into timeout, update, logout, error or success; on success it
 * passes on the bill details, account, number and session token. The contact icon lets the user
 * fill the number from a contact through a permission check, a picker started with code 7, and
 * onActivityResult.
 */
package com.welrivel.ui.btLandline;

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

public class BtLandlineForm extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ImageView backBtn, homeBtn;

    public TextView tit;

    /**
     * Holds the last parsed reply; it is set in onResponse.
     */
    public ServerResponse rsp;

    public Spinner fromAccSpnr;

    public EditText toAccEdt, amtEdt;

    public String amount = StringDecryptor.decrypt(-49363237703192L);

    /**
     * serviceName records which request was sent, so onResponse acts only on a success for
     * requestKeys[0]. sacno is the account read at submit time and later forwarded.
     */
    public String mobile, serviceName, sacno;

    public final RequestFactory requestFactory = new RequestFactory();
    public RequestParams params = new RequestParams();

    /**
     * Backs the spinner; AccountUtils.getSelectedAccount turns a spinner position back into an
     * account.
     */
    public String[] accounts;

    public SubmitTask eTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_landline_form);
        try {

            new ActivityHelper().init(this);
            backBtn = findViewById(R.id.back_btn);
            homeBtn = findViewById(R.id.home_btn);
            tit = findViewById(R.id.service_title);
            backBtn.setOnClickListener(this);
            homeBtn.setOnClickListener(this);
            tit.setText(getResources().getString(R.string.bt_landline));

            ImageView pickContactImg = findViewById(R.id.pick_contact_image);

            pickContactImg.setOnClickListener(this);

            fromAccSpnr = findViewById(R.id.spinner_from_acc);
            toAccEdt = findViewById(R.id.edttxt_to_acc);
            amtEdt = findViewById(R.id.edttxt_amount);
            Button subBtn = findViewById(R.id.sub_btn);
            subBtn.setOnClickListener(this);

            accounts = AccountUtils.getAccounts(BtLandlineForm.this, StringDecryptor.decrypt(-49367532670488L));

            AccountSpinnerAdapter adapter = new AccountSpinnerAdapter(this, accounts, 0);
            adapter.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccSpnr.setAdapter(adapter);

            // A tap anywhere on the surrounding layout opens the spinner's dropdown, not only a
            // tap on the spinner itself.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(v -> fromAccSpnr.performClick());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the form and runs the checks in order. The lookup is sent only if every check passes
     * and the number has the required prefix.
     */
    public final void submitForm() {
        amount = FeatureFlags.getText(amtEdt);
        mobile = FeatureFlags.getText(toAccEdt);

        int fromselectedPosition = fromAccSpnr.getSelectedItemPosition();

        ArrayList<ValidationRule> rows = ErrorListFactory.create();
        rows.add(new ValidationRule(8, mobile, getString(R.string.pls_enter_bt_landlineno), getString(R.string.bt_landline_bt_number)));

        // && stops at the first check that fails, so later checks are skipped. The request goes on
        // only when the first three helpers return false and the last two return true. The spinner
        // position is checked both as a mandatory field and as a dropdown choice.
        if (!FormValidator.checkMandatoryFields(new String[]{mobile},
                new int[]{fromselectedPosition}, BtLandlineForm.this) && !FormValidator.validateRows(rows, BtLandlineForm.this) &&
                !FormValidator.validateDropdowns(new int[]{fromselectedPosition}, true, BtLandlineForm.this) &&
                FormValidator.validateNumeric(BtLandlineForm.this, mobile, getString(R.string.pls_enter_valid_bt_landline)) &&
                FormValidator.validateMobile(BtLandlineForm.this, mobile)) {
            // A number that passes every check but lacks this prefix is rejected with the
            // invalid-number message.
            if (mobile.startsWith(StringDecryptor.decrypt(-50028957634072L))) {
                final String service = EncodedStrings.requestKeys[0];
                try {

                    // Stored before sending so that onResponse can tell this reply belongs to the
                    // lookup.
                    serviceName = service;
                    params = requestFactory.create(BtLandlineForm.this, service);

                    // When offline, the method returns before any task is made, so no request is
                    // sent and no callback follows.
                    if (!AppUtils.isOnline(BtLandlineForm.this)) {
                        AppMessageUtils.showNetworkError(BtLandlineForm.this);
                        return;
                    }
                    eTask = new SubmitTask();
                    eTask.listener = BtLandlineForm.this;
                    eTask.activity = BtLandlineForm.this;

                    // The account is read from the spinner position at tap time, so the user's
                    // latest choice is used.
                    sacno = AccountUtils.getSelectedAccount(BtLandlineForm.this, fromAccSpnr.getSelectedItemPosition());
                    amount = AppUtils.normalize(amount);

                    params.put(EncodedStrings.requestKeys[1], sacno);
                    params.put(EncodedStrings.requestKeys[2], mobile);

                    // The reply comes back through onResponse, because listener is this activity.
                    eTask.execute(params.encode(params));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showMessage(BtLandlineForm.this, getString(R.string.bt_landline_bt_invalid_mobile));
            }
        }
    }


    @Override
    public final void onClick(View v) {
        try {

            // Runs before the switch, so the keyboard closes on every click handled here,
            // including the contact icon.
            AppUtils.hideKeyboard(BtLandlineForm.this);

            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBackTo(BtLandlineForm.this, "bt_biller");
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(BtLandlineForm.this);
                    break;
                case R.id.sub_btn:
                    submitForm();
                    break;
                case R.id.pick_contact_image:
                    try {
                        // Below API 23, permissions are granted at install, so the picker starts
                        // at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean hasPermission = true;
                            try {
                                // When the permission is missing, a request with code 10 is shown
                                // and the picker is not started on this tap. If the check itself
                                // throws, hasPermission stays true and the picker starts anyway.
                                if (ContextCompat.checkSelfPermission(BtLandlineForm.this, StringDecryptor.decrypt(-49745489792536L)) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(BtLandlineForm.this, new String[]{StringDecryptor.decrypt(-49887223713304L)}, 10);
                                    hasPermission = false;
                                }
                            } catch (Exception e) {
                            }
                            if (hasPermission) {
                                // Code 7 ties the picker's result to the branch in
                                // onActivityResult.
                                startActivityForResult(new Intent(StringDecryptor.decrypt(-49513561558552L), ContactsContract.Contacts.CONTENT_URI), 7);
                            }
                        } else {
                            startActivityForResult(new Intent(StringDecryptor.decrypt(-49629525675544L), ContactsContract.Contacts.CONTENT_URI), 7);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public final void onBackPressed() {

        // Don't allow back traversal
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            if (requestCode == 7) {
                if (resultCode == RESULT_OK) {


                    String phoneNo;
                    String name = StringDecryptor.decrypt(-50037547568664L);
                    Uri uri = data.getData();
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);

                    if (cursor.moveToFirst()) {
                        name = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-50041842535960L)));
                        String id = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-50097677110808L)));
                        // The flag column is read as text and parsed to an int; only the value 1
                        // leads to the phone lookup.
                        int hasPhoneNo = Integer.valueOf(cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-50114856979992L))));

                        if (hasPhoneNo == 1) {
                            // The selection string ends with the contact id read above, which
                            // limits the phone rows to that contact.
                            Cursor phoneCur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, StringDecryptor.decrypt(-50187871424024L) + id, null, null);
                            while (phoneCur.moveToNext()) {
                                phoneNo = phoneCur.getString(phoneCur.getColumnIndex(StringDecryptor.decrypt(-50248000966168L)));
                                phoneNo = AppUtils.getPhoneNumber(BtLandlineForm.this, phoneNo, EncodedStrings.contactKeys[2]);
                                toAccEdt.setText(phoneNo);
                            }
                            phoneCur.close();
                        }
                    }
                    cursor.close();

                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onResponse(String response) {
        try {
            if (response.equalsIgnoreCase(StringDecryptor.decrypt(-49423367245336L)) || response.isEmpty() || response.length() == 0) {
                AppMessageUtils.showTimeoutError(BtLandlineForm.this);
            } else {
                rsp = new ServerResponse(response);
                String message = rsp.getMessage();
                message = message == null ? "" : message;
                String errorCode = rsp.getErrorCode();
                errorCode = errorCode == null ? "" : errorCode;
                if (message.length() == 0 && errorCode.length() == 0) {
                    AppMessageUtils.showServerError(BtLandlineForm.this);
                    return;
                }

                if (rsp.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-49462021951000L))) {
                    AppMessageUtils.showUpdateDialog(BtLandlineForm.this, rsp.getMessage());
                } else {
                    // Takes the error path when there is no result code, or when a result code
                    // comes with an error type. Example: a result code with an empty error type
                    // goes on to the success check, while a result code with an error type shows
                    // the error.
                    if (rsp.getResultCode().length() == 0 || (rsp.getResultCode().length() != 0 && rsp.getErrorType().length() != 0)) {
                        if (rsp.getErrorType().equalsIgnoreCase(StringDecryptor.decrypt(-49487791754776L))) {
                            AppMessageUtils.forceLogout(BtLandlineForm.this, rsp.getMessage());
                        } else {
                            AppMessageUtils.showErrorMessage(BtLandlineForm.this, rsp.getMessage());
                        }
                    } else {
                        // A result code other than the success value shows the alternate message
                        // instead of the main one.
                        if (rsp.getResultCode().equals(StringDecryptor.decrypt(-49500676656664L))) {
                            // Matches the service stored by submitForm, so a success for any other
                            // request opens nothing.
                            if (serviceName.equalsIgnoreCase(EncodedStrings.requestKeys[0])) {
                                String sacno = BtLandlineForm.this.sacno;
                                String mob = mobile;
                                String msg = rsp.getDetail();
                                String session = rsp.getSessionToken();
                                // Each extra goes out under both ids BtLandlineSelectBill checks
                                // and reads it by. It needs all four extras to be non-null before
                                // it builds its list.
                                Intent intent = new Intent(BtLandlineForm.this, BtLandlineSelectBill.class);
                                intent.putExtra(StringDecryptor.decrypt(-50501404036632L), msg);
                                intent.putExtra(StringDecryptor.decrypt(-50591598349848L), msg);
                                intent.putExtra(StringDecryptor.decrypt(-50518583905816L), sacno);
                                intent.putExtra(StringDecryptor.decrypt(-50608778219032L), sacno);
                                intent.putExtra(StringDecryptor.decrypt(-50544353709592L), mob);
                                intent.putExtra(StringDecryptor.decrypt(-50634548022808L), mob);
                                intent.putExtra(StringDecryptor.decrypt(-50574418480664L), session);
                                intent.putExtra(StringDecryptor.decrypt(-50651727891992L), session);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            AppMessageUtils.showErrorMessage(BtLandlineForm.this, rsp.getAltMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(BtLandlineForm.this);
        }
    }
}
