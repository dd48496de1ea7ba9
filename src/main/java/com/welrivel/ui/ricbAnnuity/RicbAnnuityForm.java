/*
 * Activity form where the user picks a source account from a spinner and enters a destination
 * value, either by typing it or by picking a phone contact. submitForm validates both, builds
 * request parameters and sends them through SubmitTask. The reply comes back in onResponse, which
 * either opens RicbAnnuityConfWithForm or shows an error. submitForm sets transactionType,
 * strFrom_acc and strTo_acc, and onResponse reads them, so onResponse relies on a prior submit.
 * Contact picking goes from onClick, with request code 7, to onActivityResult.
 */
package com.welrivel.ui.ricbAnnuity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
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
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class RicbAnnuityForm extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ImageView back_btn, home_btn;
    public TextView ttl_txt;
    public Spinner spinner_from_acc;
    public EditText edttxt_to_acc;
    public final RequestFactory sessionHelper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public SubmitTask submitTask;
    public ServerResponse response;
    /**
     * Set in submitForm and read back in onResponse: transactionType selects the confirmation
     * branch, and the two account strings are forwarded to the confirmation screen.
     */
    public String transactionType,strTo_acc,strFrom_acc;
    public String[] fromAccounts;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ricb_annuity_form);
        try {
            new ActivityHelper().apply(this);

            back_btn=findViewById(R.id.back_btn);
            home_btn=findViewById(R.id.home_btn);
            ttl_txt=findViewById(R.id.service_title);
            back_btn.setOnClickListener(this);
            home_btn.setOnClickListener(this);
            ttl_txt.setText(getResources().getString(R.string.life_annuity_ricbl_ttl));
            findViewById(R.id.pick_contact_image).setOnClickListener(this);
            spinner_from_acc = findViewById(R.id.spinner_from_acc);
            edttxt_to_acc = findViewById(R.id.edttxt_to_acc);
            EditText edttxt_amount=findViewById(R.id.edttxt_amount);
            Button sub_btn = findViewById(R.id.sub_btn);
            sub_btn.setOnClickListener(this);

            // submitForm hands the selected position to AccountUtils.getAccountNumber, not the
            // text shown in the spinner.
            fromAccounts = AccountUtils.loadAccounts(RicbAnnuityForm.this, "From Account");
            AccountSpinnerAdapter adapter = new AccountSpinnerAdapter(RicbAnnuityForm.this,
                    fromAccounts, 0);
            adapter.setDropDownViewResource(R.layout.custom_spinner_items);
            spinner_from_acc.setAdapter(adapter);
            // Tapping the surrounding layout opens the spinner, so the whole row acts as the
            // drop-down trigger.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinner_from_acc.performClick();
                }
            });
        }catch (Exception e){
            // A setup failure is only logged, and the activity stays open with whatever views were
            // wired before the exception.
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 7) {
                if (resultCode == RESULT_OK) {
                    // If data or the cursor is null, the exception is swallowed by the outer catch
                    // and the field keeps its previous text.
                    Uri contactData = data.getData();
                    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);

                    if (cursor.moveToFirst()) {
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String number = "";
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String hasNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // HAS_PHONE_NUMBER is read as text ("1" or "0"), so it is parsed before
                        // the comparison.
                        int num = Integer.valueOf(hasNumber);

                        if (num == 1) {
                            Cursor numbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{contactId}, null);

                            // Each number is normalized and written into the field, so the last
                            // row wins. For a contact with two numbers, the field ends up holding
                            // the second, normalized.
                            while (numbers.moveToNext()) {
                                number = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                number = AppUtils.normalizePhoneNumber(RicbAnnuityForm.this,number, EncodedStrings.encodedTableUpperT[2]);
                                edttxt_to_acc.setText(number);

                            }
                            numbers.close();
                        }
                    }
                    cursor.close();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The back key does nothing on this screen; leaving goes through back_btn or home_btn instead.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onClick(View v) {
        try {
            // The keyboard is hidden first on every click, whichever view was tapped.
            AppUtils.hideKeyboard(RicbAnnuityForm.this);
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(RicbAnnuityForm.this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(RicbAnnuityForm.this);
                    break;
                case R.id.pick_contact_image:
                    try {
                        // Stays true unless a permission request is made, and controls whether the
                        // picker opens on API 23 and later.
                        boolean onmarshmallow = true;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            try {
                                if (ContextCompat.checkSelfPermission(RicbAnnuityForm.this,
                                        Manifest.permission.READ_CONTACTS)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // This branch only asks for READ_CONTACTS, under request code
                                    // 10; the picker is not opened on this click.
                                    ActivityCompat.requestPermissions(RicbAnnuityForm.this,
                                            new String[]{Manifest.permission.READ_CONTACTS},
                                            10);
                                    onmarshmallow = false;
                                }
                            } catch (Exception e) {
                            }
                            if (onmarshmallow) {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                // Request code 7 is the value onActivityResult checks before
                                // reading the contact.
                                startActivityForResult(intent, 7);
                            }
                        } else {
                            // Runtime permissions only exist from API 23, so on older versions the
                            // picker opens directly.
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, 7);
                        }

                    } catch (Exception e) {
                    }
                    break;
                case R.id.sub_btn:
                    submitForm();
                    break;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the typed value and the spinner position, then runs three FormValidator checks in
     * order: mandatory fields, row rules, drop-down selection. Any check returning true stops
     * submission before a request is built.
     */
    public final void submitForm() {
        strTo_acc = FeatureFlags.getText(edttxt_to_acc);
        int fromAccIndex=spinner_from_acc.getSelectedItemPosition();

        ArrayList errors = ErrorListFactory.create();
        // A single rule for the typed value, carrying the message resource used when it fails.
        errors.add(new ValidationRule(0, strTo_acc, getString(R.string.pls_enter_ricbl_policyo), ""));

        if (FormValidator.checkMandatoryFields(new String[]{strTo_acc},new int[]{fromAccIndex},RicbAnnuityForm.this)) {
            return;
        }
        if (FormValidator.validateRows(errors, RicbAnnuityForm.this)) {
            return;
        }
        // to check the dropdown is selected or not
        if (FormValidator.validateDropdowns(new int[]{fromAccIndex}, true, RicbAnnuityForm.this)) {
            return;
        }

        // Kept in a field because onResponse compares it with the same table entry before opening
        // the confirmation screen.
        transactionType=EncodedStrings.encodedTableS2[0];
        try {

            sessionHelper.getClass();
            requestParams = RequestFactory.createParams(RicbAnnuityForm.this,transactionType);
            // The source account is resolved and both values are added only when online. Offline,
            // a network error is shown and nothing is sent.
            if (AppUtils.isOnline(RicbAnnuityForm.this)) {
                submitTask = new SubmitTask();
                submitTask.context = RicbAnnuityForm.this;
                // Because the listener is this activity, SubmitTask delivers the reply to
                // onResponse.
                submitTask.listener = RicbAnnuityForm.this;
                strFrom_acc = AccountUtils.getAccountNumber(RicbAnnuityForm.this,spinner_from_acc.getSelectedItemPosition());
                requestParams.put(EncodedStrings.encodedTableS2[3], strFrom_acc);
                requestParams.put(EncodedStrings.encodedTableS2[1], strTo_acc);
                submitTask.execute(RequestParams.toQueryString(requestParams));

            } else {
                AppMessageUtils.showNetworkError(RicbAnnuityForm.this);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String output) {
        try {
            // "TIMEDOUT" (any case) and an empty reply both count as a timeout.
            if (output.equalsIgnoreCase("TIMEDOUT") || output.isEmpty() || output.length() == 0) {
                AppMessageUtils.showTimeoutError(RicbAnnuityForm.this);
                return;
            }
            response = new ServerResponse(output);
            // When neither a message nor an error code is present, the reply is treated as a
            // server error.
            if ((response.getMessage() == null || response.getMessage().length() == 0) &&
                    (response.getErrorCode() == null || response.getErrorCode().length() == 0)) {
                AppMessageUtils.showServerError(RicbAnnuityForm.this);
                return;
            }
            if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(RicbAnnuityForm.this, response.getMessage());
                return;
            }
            // The first test already requires a non-empty status, so the whole condition reduces
            // to an empty type. For example, status "00" with type "" reaches the success check,
            // while status "" with type "98" falls through to forceLogout.
            if (response.getStatus().length() != 0
                    && (response.getStatus().length() == 0 || response.getType().length() == 0)) {
                if (response.getStatus().equals("00")) {
                    if (transactionType.equalsIgnoreCase(EncodedStrings.encodedTableS2[0])) {
                        String fromAcc= strFrom_acc;
                        String toAcc= strTo_acc;
                        String amnt=response.getAmount();
                        String msg=response.getDetails();

                        // Forwards the submitted accounts along with the server's amount and
                        // details. finish() removes this form, so back from the confirmation does
                        // not return here.
                        Intent intent= new Intent(RicbAnnuityForm.this, RicbAnnuityConfWithForm.class);
                        intent.putExtra("fromAcc",fromAcc);
                        intent.putExtra("toAcc",toAcc);
                        intent.putExtra("amount",amnt);
                        intent.putExtra("msg",msg);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // A status other than "00" shows the reply's details text rather than its
                    // message.
                    AppMessageUtils.showErrorMessage(RicbAnnuityForm.this, response.getDetails());
                }
            } else if (response.getType().equalsIgnoreCase("98")) {
                AppMessageUtils.forceLogout(RicbAnnuityForm.this, response.getMessage());
            } else {
                AppMessageUtils.showErrorMessage(RicbAnnuityForm.this, response.getMessage());
            }

        } catch (Exception e) {
            // Any exception during parsing or dispatch ends as a generic server error.
            AppMessageUtils.showServerError(RicbAnnuityForm.this);
        }
    }
}
