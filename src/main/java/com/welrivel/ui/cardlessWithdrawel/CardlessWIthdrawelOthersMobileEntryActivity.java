/*
 * Collects the recipient mobile number for a cardless withdrawal to someone else, typed in or
 * picked from contacts, and submits it with the source account and amount passed in from the
 * previous screen. onCreate reads the fromAcc and amount extras and wires the buttons. onClick
 * validates the number and calls sendTransferRequest, which records the action key, builds the
 * request and runs a SubmitTask with this activity as listener. onResponse checks the reply in
 * stages and, on status "00" for that same action, forwards account, amount and number to
 * CardlessWithdrawelOthersTPinActivity. The contact picker uses request code 7 and comes back
 * through onActivityResult, which fills the number field.
 */
package com.welrivel.ui.cardlessWithdrawel;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

public class CardlessWIthdrawelOthersMobileEntryActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public ImageView backButton;
    public ImageView pickContactButton;
    public ImageView homeButton;

    public Button submitButton;
    public TextView titleText;

    public EditText toAccountInput;
    /**
     * Holds the most recent parsed reply and is replaced on every call to onResponse.
     */
    public ServerResponse response;
    public final RequestFactory requestFactory = new RequestFactory();
    /**
     * Replaced with whatever requestFactory.create returns on each send, so values from an earlier
     * attempt are not reused.
     */
    public RequestParams requestParams = new RequestParams();
    /**
     * fromAccount and amount come from the launching intent and mobileNumber from the input at
     * submit time. action holds the key of the request in flight, so onResponse can tell which
     * request it is answering.
     */
    public String fromAccount, amount, mobileNumber, action;

    /**
     * Checks the reply in a fixed order and stops at the first check that fails: timeout or empty
     * text, missing message and error code, update-required code, error status, empty detail, and
     * finally the status value. Any exception on the way, for example from a null raw string, ends
     * in the generic server error dialog.
     */
    @Override
    public final void onResponse(String raw) {
        try {
            // The literal "TIMEDOUT" and an empty string are both treated as a timeout.
            if (raw.equalsIgnoreCase("TIMEDOUT") || raw.isEmpty() || raw.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            response = new ServerResponse(raw);

            String msg = response.getMessage();
            msg = msg == null ? "" : msg;

            // A reply with neither a message nor an error code has nothing to show, so it is
            // reported as a server error; if only the message is empty, processing goes on.
            if (msg.length() == 0) {

                String errorCode = response.getErrorCode();

                errorCode = errorCode == null ? "" : errorCode;
                if (errorCode.length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
            }

            String errorCode = response.getErrorCode();
            // The code "V2244" is handled before any status check and shows the update dialog with
            // the server's message.
            if (errorCode.equalsIgnoreCase("V2244")) {
                String message = response.getMessage();
                AppMessageUtils.showUpdateDialog(this, message);
                return;
            }

            // Success needs a non-empty status and an empty sub code; an empty status, or any sub
            // code at all, takes the error path. For example, status "00" with sub code "" passes,
            // while status "00" with sub code "12" shows the message as an error.
            if (response.getStatus().length() == 0 || (response.getStatus().length() != 0 && response.getSubCode().length() != 0)) {
                // Sub code "98" logs the user out with the server message instead of showing an
                // ordinary error.
                if (response.getSubCode().equalsIgnoreCase("98")) {
                    String logoutMessage = response.getMessage();
                    AppMessageUtils.forceLogout(this, logoutMessage);
                    return;
                }

                String errorMessage = response.getMessage();
                AppMessageUtils.showErrorMessage(this, errorMessage);
                return;
            }

            String detail = response.getDetail();
            // Both the success branch and the failure branch display the detail text, so an empty
            // one is treated as a server error.
            if (detail.length() == 0) {
                AppMessageUtils.showServerError(this);
                return;
            }

            String responseStatus = response.getStatus();
            // Only the exact status "00" counts as success; any other status shows the detail as
            // an error.
            if (responseStatus.equals("00")) {

                // Only the submit action key opens CardlessWithdrawelOthersTPinActivity. The
                // extras carry the same values the request was built from, and finish removes this
                // screen from the back stack.
                if (action.equalsIgnoreCase(EncodedStrings.encodedTableW2[5])) {
                    Intent tPinIntent = new Intent(this, CardlessWithdrawelOthersTPinActivity.class);
                    tPinIntent.putExtra("fromAcc", fromAccount);
                    tPinIntent.putExtra("amount", amount);
                    tPinIntent.putExtra("mobileNo", mobileNumber);

                    startActivity(tPinIntent);
                    finish();
                    return;
                }

                // A success reply to any other action key only shows the detail in a dialog and
                // leaves this screen open.
                AppMessageUtils.showSuccessDialog(this, response.getDetail(), AppUtils.defaultTitle);

            } else {
                String errorMessage = response.getDetail();
                AppMessageUtils.showErrorMessage(this, errorMessage);
            }

        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }
    /**
     * Builds and sends one request for the given action key; its reply arrives later in
     * onResponse, which reads action to route it. Exceptions are printed and dropped, so the user
     * sees nothing if building the request fails.
     */
    public final void sendTransferRequest(String actionKey) {
        try {
            // Stored before sending so that onResponse, which runs later, compares against the key
            // of this request.
            action = actionKey;
            requestParams = requestFactory.create(this, actionKey);
            String[] keys = EncodedStrings.encodedTableW2;

            // The three values go under the keys at indexes 1 to 3 of the same table whose index 5
            // is the submit action key.
            requestParams.put(keys[1], fromAccount);
            requestParams.put(keys[2], amount);
            requestParams.put(keys[3], mobileNumber);

            // Without a network connection no task is created and only the network error is shown.
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask task = new SubmitTask();
                task.context = this;
                task.listener = this;
                // The request travels as the serialized string of requestParams, and this
                // activity, as the ResponseListener, is the task's listener.
                task.execute(RequestParams.serialize(requestParams));
            } else {
                AppMessageUtils.showNetworkError(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Handles only results for request code 7, the contact picker started from onClick, and only
     * when the user picked a contact. Any exception, such as one from a null intent, is swallowed
     * and leaves the number field unchanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = intent.getData();
                ContentResolver cr = getContentResolver();
                Cursor cursor = cr.query(uri, null, null, null, null);
                // Both cursors are closed in finally blocks, so an exception while reading still
                // releases them.
                try {
                if (cursor.moveToFirst()) {
                    // The display name is read but not kept; only the contact id is used, to look
                    // up the phone rows.
                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                    // HAS_PHONE_NUMBER comes back as text and is parsed. A value of 1 means the
                    // contact has phone rows; any other value leaves the field as it was.
                    int hasPhoneNumber = Integer.valueOf(cursor.getString(cursor.getColumnIndex(
                            ContactsContract.Contacts.HAS_PHONE_NUMBER)));

                    if (hasPhoneNumber == 1) {
                        Cursor pCurser = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                        try {
                        // Every phone row overwrites the field, so for a contact with two numbers
                        // the second row returned is the one that stays.
                        while (pCurser.moveToNext()) {

                            String phoneNumber = pCurser.getString(pCurser.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Each number passes through AppUtils.formatPhone before display, with
                            // the entry at index 3 of encodedTableUpperT as its third argument.
                            phoneNumber = AppUtils.formatPhone(this, phoneNumber, EncodedStrings.encodedTableUpperT[3]);
                            toAccountInput.setText(phoneNumber);

                        }
                        } finally {
                            pCurser.close();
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

    /**
     * Hides the soft keyboard on every tap, then acts on the view id; any id other than the four
     * handled falls to default and does nothing. Exceptions are printed and ignored.
     */
    @Override
    public final void onClick(View v) {
        try {
            AppUtils.hideKeyboard(this);

            int viewId = v.getId();

            switch (viewId) {
                case R.id.back_btn: {
                    // The back icon goes explicitly to CardlesswithdrawelfFormOthersActivity and
                    // finishes this screen, rather than relying on the back stack.
                    Intent intent = new Intent(this, CardlesswithdrawelfFormOthersActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }

                case R.id.home_btn: {
                    NavigationHelper.goHome(this);
                    break;
                }
                case R.id.pick_contact_image: {
                    try {
                        // Before API 23 the contacts permission is granted at install time, so the
                        // picker opens directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // hasPermission starts true, so if the check itself throws before the
                            // request is made, the picker still opens.
                            boolean hasPermission = true;
                            try {
                                if (ContextCompat.checkSelfPermission(this,
                                        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                    // Without READ_CONTACTS the permission is requested with code
                                    // 10 and the picker does not open on this tap; when the
                                    // permission is already held, the picker starts with code 7.
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 10);
                                    hasPermission = false;
                                }
                            } catch (Exception e) {

                            }
                            if (hasPermission) {
                                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                                        ContactsContract.Contacts.CONTENT_URI);
                                // Request code 7 is the value onActivityResult checks for.
                                startActivityForResult(contactPickerIntent, 7);
                            }
                        } else {
                            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                                    ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(contactPickerIntent, 7);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                }
                case R.id.sub_btn: {
                    // The number is trimmed before validation, and the trimmed value is what
                    // sendTransferRequest sends.
                    mobileNumber = toAccountInput.getText().toString().trim();
                    List<String> validationErrors = new ArrayList<>();
                    validationErrors.clear();

                    // The chain stops at the first branch that matches, and only the final else
                    // sends. validateNotEmpty ends the chain when it returns true, while
                    // validateNumeric and validateMobile end it when they return false.
                    if (FormValidator.validateNotEmpty(this, mobileNumber)) {

                    } else if (!FormValidator.validateNumeric(this, mobileNumber, getString(R.string.pls_enter_valid_mobile))) {

                    } else if (!FormValidator.validateMobile(this, mobileNumber)) {

                    } else if (!mobileNumber.startsWith("17") && !mobileNumber.startsWith("77")) {
                        // Reached when the number passes the validators but starts with neither
                        // "17" nor "77"; for example, "17123456" is accepted and "18123456" shows
                        // this message.
                        String errorMessage = getString(R.string.bt_top_invalid_mobile);
                        AppUtils.showMessage(this, errorMessage);
                    } else {
                        // The submit key is index 5 of encodedTableW2, the same value onResponse
                        // checks before opening the next screen.
                        sendTransferRequest(EncodedStrings.encodedTableW2[5]);
                    }
                    break;

                }


                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The layout is set before the view lookups below, since findViewById finds nothing until a
     * content view exists.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardless_withdrawel_others_mobile_entry);
        try {

            // The account and amount extras are taken only when both are present; otherwise
            // fromAccount and amount stay null.
            if (getIntent().getStringExtra("fromAcc") != null
                    && getIntent().getStringExtra("amount") != null) {
                fromAccount = getIntent().getStringExtra("fromAcc");
                amount = getIntent().getStringExtra("amount");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityHelper activityHelper = new ActivityHelper();
        activityHelper.setupActivity(this);
        backButton = (ImageView) findViewById(R.id.back_btn);
        homeButton = (ImageView) findViewById(R.id.home_btn);
        titleText = (TextView) findViewById(R.id.service_title);

        toAccountInput = (EditText) findViewById(R.id.edttxt_to_acc);
        pickContactButton = (ImageView) findViewById(R.id.pick_contact_image);
        submitButton = (Button) findViewById(R.id.sub_btn);

        // All four views share this activity as click listener, and onClick tells them apart by
        // id.
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        pickContactButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);


        titleText.setText(getResources().getString(R.string.cardless_withdrawel_ttl));
    }
}
