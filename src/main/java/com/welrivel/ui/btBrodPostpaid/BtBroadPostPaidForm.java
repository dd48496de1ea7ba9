/*
 * Collects a source account and a postpaid number, sends them as a lookup request, and routes the
 * reply. onCreate wires the header buttons, fills the account spinner from AccountUtils and lets
 * the whole spinner row open its dropdown. onClick handles back, home, submit and contact picking,
 * and a picked contact's number reaches toAccountField through onActivityResult. submitForm
 * validates the input, stores mobile, sacNo and serviceCode in fields, and starts a SubmitTask
 * with this activity as listener. handleResponse later reads those same fields to forward them to
 * BtPostpaidSelectBill.
 */
package com.welrivel.ui.btBrodPostpaid;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import unnamed.ActivityHelper;
import unnamed.ValidationRule;

public class BtBroadPostPaidForm extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ImageView backButton, homeButton;

    public TextView serviceTitle;

    public Spinner fromAccountSpinner;

    public EditText toAccountField, amountField;

    /**
     * Backs the spinner, and the position chosen in it is what submitForm passes to
     * AccountUtils.getAccountNumber.
     */
    public String[] accountList;

    /**
     * Written by submitForm and read back in handleResponse, so they hold the values of the last
     * request sent.
     */
    public String mobile, sacNo;


    public final RequestFactory requestHelper = new RequestFactory();

    public RequestParams requestParams = new RequestParams();

    /**
     * Replaced on every send, and its listener is this activity, so the reply arrives in
     * handleResponse.
     */
    public SubmitTask task;

    /**
     * handleResponse compares against this, so a success reply only opens the bill screen when it
     * answers the request submitForm built.
     */
    public String serviceCode;
    public ServerResponse response;

    /**
     * Starts from a decoded value but is overwritten with the amount field's text on every submit.
     */
    public String amountText = StringDecryptor.decode(-44969486159384L);


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_broad_post_paid_form);

        // Any failure during setup is only printed, so a missing view leaves the screen partly
        // wired instead of ending the activity.
        try {

            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.init(this);

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            serviceTitle.setText(getResources().getString(R.string.bt_broad_postpaid));

            ImageView pickContactButton = findViewById(R.id.pick_contact_image);
            pickContactButton.setOnClickListener(this);

            fromAccountSpinner = findViewById(R.id.spinner_from_acc);

            toAccountField = findViewById(R.id.edttxt_to_acc);

            amountField = findViewById(R.id.edttxt_amount);


            Button submitButton = findViewById(R.id.sub_btn);
            submitButton.setOnClickListener(this);

            // The account list is fetched with a decoded key argument before the adapter is built
            // from it.
            accountList = AccountUtils.getAccountList(this, StringDecryptor.decode(-44973781126680L));


            ArrayAdapter<String> adapter = new AccountSpinnerAdapter(BtBroadPostPaidForm.this, accountList, 0);
            adapter.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccountSpinner.setAdapter(adapter);

            // A tap anywhere on the enclosing layout opens the dropdown, not only a tap on the
            // spinner itself.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromAccountSpinner.performClick();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            // The keyboard is hidden for every click, before the view id is dispatched.
            AppUtils.hideKeyboard(this);

            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBackTo(this, "bt_biller");
                    break;

                case R.id.sub_btn:
                    submitForm();
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.pick_contact_image:
                    try {
                        // From API 23 the contacts permission is checked at run time, and the
                        // picker opens only if the check passes. Below 23 the picker opens
                        // directly.
                        if (Build.VERSION.SDK_INT >= 23) {
                            boolean permissionGranted = true;

                            // If the check itself throws, permissionGranted stays true and the
                            // picker is still started.
                            try {
                                if (ContextCompat.checkSelfPermission(this, StringDecryptor.decode(-45351738248728L)) != PackageManager.PERMISSION_GRANTED) {
                                    // When not granted, permission is requested with request code
                                    // 10, and the picker is not opened on this tap.
                                    ActivityCompat.requestPermissions(this, new String[]{StringDecryptor.decode(-45493472169496L)}, 10);
                                    permissionGranted = false;
                                }
                            } catch (Exception ignored) {
                            }

                            if (permissionGranted) {
                                // Request code 7 is the value onActivityResult matches to read the
                                // picked contact.
                                startActivityForResult(new Intent(StringDecryptor.decode(-45119810014744L), ContactsContract.Contacts.CONTENT_URI), 7);
                            }
                        } else {
                            startActivityForResult(new Intent(StringDecryptor.decode(-45235774131736L), ContactsContract.Contacts.CONTENT_URI), 7);
                        }
                    } catch (Exception ignored) {
                    }
                    break;


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only a completed pick with request code 7 is handled, so a cancelled pick leaves the
        // number field unchanged.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            Cursor cur = null;
            Cursor phones = null;
            try {
                StringDecryptor.decode(-45656680926744L);

                // Query the selected contact
                Uri contactData = data.getData();
                // Reads the picked contact's row with all columns, and both cursors are closed in
                // finally.
                cur = getContentResolver().query(contactData, null, null, null, null);

                if (cur.moveToFirst()) {

                    cur.getString(cur.getColumnIndex(StringDecryptor.decode(-45660975894040L)));

                    String idContct = cur.getString(cur.getColumnIndex(StringDecryptor.decode(-45716810468888L)));

                    String phoneCont = cur
                            .getString(cur.getColumnIndex(StringDecryptor.decode(-45733990338072L)));
                    // The column is read as text and parsed. Only the value 1 leads to the phone
                    // query, and a null or non-numeric value throws into the empty catch.
                    int hasPhoneNumber = Integer.valueOf(phoneCont);


                    if (hasPhoneNumber == 1) {

                        // The selection is a decoded prefix with the contact id appended.
                        phones = getContentResolver()
                                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        StringDecryptor.decode(-45807004782104L) + idContct,
                                        null, null);
                        // Each phone row overwrites the field, so with three numbers only the
                        // third formatted number stays visible.
                        while (phones.moveToNext()) {
                            String number = phones.getString(phones.getColumnIndex(StringDecryptor.decode(-45867134324248L)));

                            // Each number goes through AppUtils.formatMobileNumber, with a table
                            // entry as the third argument, before it is shown.
                            number = AppUtils.formatMobileNumber(this, number, EncodedStrings.encodedTableUpperT[2]);

                            toAccountField.setText(number);
                        }
                    }
                }

            } catch (Exception e) {

            } finally {
                // Both cursors are closed even when reading or parsing threw, phones first, then
                // the contact cursor.
                if (phones != null) {
                    phones.close();
                }
                if (cur != null) {
                    cur.close();
                }
            }
        }
    }

    /**
     * Reads both fields and runs four checks in order: empty fields, the validation rule,
     * unselected account, and forbidden prefixes. The first check that returns true stops the
     * chain and nothing is sent.
     */
    public final void submitForm() {
        try {

            amountText = FeatureFlags.getFieldText(amountField);

            mobile = FeatureFlags.getFieldText(toAccountField);


            int from = fromAccountSpinner.getSelectedItemPosition();


            // One rule for the number field: index 0, the typed value, the message for it, and a
            // decoded fourth argument.
            ArrayList errorDataList = ErrorListFactory.createList();

            errorDataList.add(new ValidationRule(0, mobile, this.getString(R.string.pls_enter_bt_postpaid_no), StringDecryptor.decode(-45635206090264L)));


            if (FormValidator.hasEmptyFields(new String[]{mobile}, new int[]{from}, this)) {

            } else if (FormValidator.hasInvalidFields(
                    errorDataList,
                    this)) {

            } else if (FormValidator.hasUnselectedAccount(
                    new int[]{from},
                    true,
                    this)) {

            } else if (mobile.startsWith(StringDecryptor.decode(-45639501057560L)) || mobile.startsWith(StringDecryptor.decode(-45648090992152L))) {

                // Reached when the number begins with either of two decoded prefixes, so the
                // request is not sent.
                String _typStr = getString(R.string.bt_rod_invalid_mobile);
                AppUtils.showToast(this, _typStr);
            } else {

                // Set before the request is built so handleResponse can tell which service the
                // reply belongs to.
                serviceCode = EncodedStrings.encodedTableUpperX[0];


                try {

                    // requestParams is reassigned from the factory on each send, before the two
                    // parameters are added.
                    requestParams = requestHelper.createRequest(this, serviceCode);

                    if (AppUtils.isNetworkAvailable(this)) {

                        task = new SubmitTask();
                        task.context = this;
                        task.listener = this;
                        // sacNo is resolved from the spinner position only after the network check
                        // passes, so offline taps leave its earlier value.
                        sacNo = AccountUtils.getAccountNumber(this, from);
                        amountText = AppUtils.formatAmount(amountText);

                        requestParams.put(EncodedStrings.encodedTableUpperX[1], sacNo);
                        requestParams.put(EncodedStrings.encodedTableUpperX[2], mobile);

                        // The encoded parameters go out on the task, and the result returns
                        // through handleResponse.
                        task.execute(RequestParams.encode(requestParams));


                    } else {

                        AppMessageUtils.showNoNetwork(this);
                    }


                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // The system back action is ignored, so only the on-screen back and home buttons leave
        // this screen.
        return;
    }

    @Override
    public final void handleResponse(String result) {
        try {
            if (result.equalsIgnoreCase(StringDecryptor.decode(-45029615701528L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showEmptyResponse(this);
            } else {

                // The raw text is parsed into a ServerResponse kept in a field.
                response = new ServerResponse(result);
                String responseApp = response.getMessage();
                if (responseApp == null) {
                    responseApp = "";
                }

                // The reply is treated as a server error only when both message and status are
                // null or empty. A message alone lets it continue.
                if (responseApp.length() == 0) {
                    String responseStatus = response.getStatus();
                    if (responseStatus == null) {
                        responseStatus = "";
                    }
                    if (responseStatus.length() == 0) {
                        AppMessageUtils.showServerError(this);
                        return;
                    }
                }

                // A status equal to a decoded value takes precedence over the codes. If the
                // message was present but the status is null, this call throws and the catch shows
                // the server error.
                if (response.getStatus().equalsIgnoreCase(StringDecryptor.decode(-45068270407192L))) {
                    AppMessageUtils.showStatusAlert(this, response.getMessage());
                } else if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || response.getErrorCode().length() == 0)) {
                    // Only the decoded success code continues. Any other response code shows the
                    // reply's description.
                    if (response.getResponseCode().equals(StringDecryptor.decode(-45106925112856L))) {
                        if (serviceCode.equalsIgnoreCase(EncodedStrings.encodedTableUpperX[0])) {
                            String fromAcc = sacNo;
                            String toAcc = mobile;
                            String RepeatamountText = response.getData();

                            // Forwards the reply data, source account, number and session, each
                            // stored under two separate decrypted keys.
                            Intent i = new Intent(BtBroadPostPaidForm.this, BtPostpaidSelectBill.class);
                            i.putExtra(StringDecryptor.decrypt(-48508539211288L), RepeatamountText);
                            i.putExtra(StringDecryptor.decrypt(-48598733524504L), RepeatamountText);
                            i.putExtra(StringDecryptor.decrypt(-48525719080472L), fromAcc);
                            i.putExtra(StringDecryptor.decrypt(-48615913393688L), fromAcc);
                            i.putExtra(StringDecryptor.decrypt(-48551488884248L), toAcc);
                            i.putExtra(StringDecryptor.decrypt(-48641683197464L), toAcc);
                            i.putExtra(StringDecryptor.decrypt(-48581553655320L), response.getSession());
                            i.putExtra(StringDecryptor.decrypt(-48658863066648L), response.getSession());
                            startActivity(i);
                            // Finishing removes this form from the back stack once the bill screen
                            // starts.
                            finish();
                        }
                    } else {
                        AppMessageUtils.showMessage(this, response.getDescription());
                    }
                } else if (response.getErrorCode()
                        .equalsIgnoreCase(StringDecryptor.decode(-45094040210968L))) {
                    // An error code equal to a decoded value gets the error-code alert. Every
                    // other combination falls to a plain message.
                    AppMessageUtils.showErrorCodeAlert(this,
                            response.getMessage());
                } else {
                    AppMessageUtils.showMessage(this,
                            response.getMessage());
                }
            }
        } catch (Exception e) {

            // Any exception while parsing or routing, including a null code or status, ends in the
            // generic server error.
            AppMessageUtils.showServerError(this);
        }
    }
}
