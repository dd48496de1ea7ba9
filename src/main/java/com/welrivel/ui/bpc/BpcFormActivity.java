/*
 * Collects the bill payment input (source account from a spinner, consumer number typed or picked
 * from contacts), validates it and sends it to the server through SubmitTask. submit runs the
 * validators in order, builds RequestParams for the selected type and starts the task with this
 * activity as listener. onResponse parses the reply and, on the success status, opens BpcConf with
 * the account, the consumer number and the server's details. The contact picker returns through
 * onActivityResult, which writes a formatted phone number into the consumer number field. submit
 * sets selectedType, and onResponse checks it before moving to the next screen.
 */
package com.welrivel.ui.bpc;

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

public class BpcFormActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * selectedType is set by submit before each request and checked by onResponse on success;
     * fromAccount and toAccount hold the values sent, so they can be forwarded.
     */
    public String selectedType, fromAccount, toAccount;
    public ServerResponse bundle;
    public ImageView back_btn, home_btn;
    public TextView screenTitle;
    public EditText edtTxtToAcc;
    public Spinner accountNumberSpinner;

    /**
     * A new task is created for every network submit; the activity is both its context and its
     * listener.
     */
    public SubmitTask dataTask;
    public final RequestFactory storage = new RequestFactory();
    public RequestParams params = new RequestParams();
    /**
     * Starts from a fixed value and is replaced by AppUtils.nextToken once for each submit that
     * reaches the network step.
     */
    public String sessionToken = StringDecryptor.decrypt(-33141146226200L);
    /**
     * Loaded once in onCreate; the spinner shows this list starting at position 0.
     */
    public String[] accountList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpc_form);

        // Errors during setup are only logged, so a missing view leaves its field null.
        try {
            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setUp(BpcFormActivity.this);

            back_btn = (ImageView) findViewById(R.id.back_btn);
            home_btn = (ImageView) findViewById(R.id.home_btn);
            screenTitle = (TextView) findViewById(R.id.service_title);

            back_btn.setOnClickListener(this);
            home_btn.setOnClickListener(this);
            screenTitle.setText(getResources().getString(R.string.bpc));

            ImageView pickContact = (ImageView)findViewById(R.id.pick_contact_image);
            pickContact.setOnClickListener(this);

            accountNumberSpinner = (Spinner) findViewById(R.id.spinner_from_acc);
            edtTxtToAcc = (EditText)findViewById(R.id.edttxt_to_acc);
            EditText edtTxtAmount = (EditText)findViewById(R.id.edttxt_amount);

            Button sub_btn = (Button) findViewById(R.id.sub_btn);
            sub_btn.setOnClickListener(this);

            // The list is filtered by the decrypted key passed to AccountUtils; its order matches
            // the spinner positions used in submit.
            accountList = AccountUtils.getAccountList( BpcFormActivity.this, StringDecryptor.decrypt(-33145441193496L));
            AccountSpinnerAdapter dataAdapter = new AccountSpinnerAdapter(this, accountList, 0);
            dataAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            accountNumberSpinner.setAdapter(dataAdapter);

            // Taps anywhere on the surrounding layout open the spinner, not just on the spinner
            // itself.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    accountNumberSpinner.performClick();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Handle Response from Server
    @Override
    public final void onResponse(String output) {
        try {
            // A sentinel reply or an empty string shows the empty-response dialog without parsing.
            if (output.equalsIgnoreCase(StringDecryptor.decrypt(-33201275768344L)) || output.isEmpty() || output.length() == 0) {
                AppMessageUtils.showEmptyResponseDialog(BpcFormActivity.this);
            } else {
                bundle = new ServerResponse(output);
                String resMsg = bundle.getResponseMessage();
                if (resMsg == null) {
                    resMsg = "";
                }
                // Only a reply with both the message and the response code empty counts as a
                // generic error here.
                if (resMsg.length() == 0) {
                    String resCode = bundle.getResponseCode();
                    if (resCode == null) {
                        resCode = "";
                    }
                    if (resCode.length() == 0) {
                        AppMessageUtils.showErrorDialog(BpcFormActivity.this);
                        return;
                    }
                }
                // A matching response code is checked first and shows an alert with the server
                // message.
                if (bundle.getResponseCode().equalsIgnoreCase(StringDecryptor.decrypt(-33239930474008L))) {
                    AppMessageUtils.showAlertDialog(BpcFormActivity.this, bundle.getResponseMessage());
                } else if (bundle.getStatusCode().length() == 0 || (bundle.getStatusCode().length() != 0 && bundle.getErrorCode().length() != 0)) {
                    if (bundle.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-33265700277784L))) {
                        AppMessageUtils.showWarningDialog(BpcFormActivity.this, bundle.getResponseMessage());
                    } else {
                        AppMessageUtils.showMessageDialog(BpcFormActivity.this, bundle.getResponseMessage());
                    }
                } else {
                    // Only the success status code moves on to the confirmation screen.
                    if (bundle.getStatusCode().equals(StringDecryptor.decrypt(-33278585179672L))) {
                        // The success reply is acted on only if the last submit used the same
                        // request type; if no submit has run, selectedType is null and the error
                        // dialog is shown.
                        if (selectedType.equalsIgnoreCase(EncodedStrings.encodedTableA2[0])) {
                            String fromAcc = fromAccount;
                            String toAcc = toAccount;
                            // The amount passed on is a fixed decrypted value, not user input,
                            // since this form has no amount step before confirmation.
                            String amount = StringDecryptor.decrypt(-33291470081560L);
                            String msg = bundle.getResponseDetails();
                            Intent intent = new Intent(BpcFormActivity.this, BpcConf.class);
                            // Each value is stored under two keys; BpcConf checks the first key of
                            // each pair for null and reads the second.
                            intent.putExtra(StringDecryptor.decrypt(-32861973351960L), fromAcc);
                            intent.putExtra(StringDecryptor.decrypt(-32939282763288L), fromAcc);
                            intent.putExtra(StringDecryptor.decrypt(-32896333090328L), toAcc);
                            intent.putExtra(StringDecryptor.decrypt(-32973642501656L), toAcc);
                            intent.putExtra("amount", amount);
                            intent.putExtra(StringDecryptor.decrypt(-32922102894104L), msg);
                            intent.putExtra(StringDecryptor.decrypt(-32999412305432L), msg);
                            // finish closes the form, so the confirmation screen replaces it in
                            // the back stack.
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Any other status code, with no error code, shows the server's details
                        // text.
                        AppMessageUtils.showMessageDialog(BpcFormActivity.this, bundle.getResponseDetails());
                    }
                }
            }
        } catch (Exception e)
        {
            // Any exception while handling the reply ends in the generic error dialog.
            AppMessageUtils.showErrorDialog(BpcFormActivity.this);
        }
    }

    //Handle button clicks
    @Override
    public final void onClick(View view) {
        try {
            // The keyboard is hidden before every click is dispatched, including back and home.
            AppUtils.hideKeyboard(BpcFormActivity.this);
            switch (view.getId()) {
                case R.id.back_btn: {
                    NavigationHelper.navigateBack(BpcFormActivity.this);
                    break;
                }

                case R.id.sub_btn: {
                    submit();
                    break;
                }

                case R.id.pick_contact_image: {
                    // Stays true unless the runtime check below finds the permission missing.
                    boolean permissionGranted = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        // On API 23 and above the contacts permission is checked at runtime; if
                        // the check itself throws, the flag stays true and the picker is opened
                        // anyway.
                        try {
                            if(ContextCompat.checkSelfPermission(
                                    BpcFormActivity.this, StringDecryptor.decrypt(-33527693282840L)) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{StringDecryptor.decrypt(-33669427203608L)}, 10
                                );
                                // When permission is requested (code 10), the picker is not opened
                                // on this tap, so the user has to tap again after granting.
                                permissionGranted = false;
                            }
                        }catch (Exception ignored){}

                        // Request code 7 links the picker result to onActivityResult.
                        if(permissionGranted) {
                            Intent intent = new Intent(StringDecryptor.decrypt(-33295765048856L), ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, 7);
                        }

                    }else{
                        // Below API 23 the permission comes from install time, so the picker is
                        // opened directly.
                        Intent intent = new Intent(StringDecryptor.decrypt(-33411729165848L), ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, 7);
                    }
                    break;
                }

                case R.id.home_btn: {
                    NavigationHelper.goHome(BpcFormActivity.this);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Data Submission after verification
    public final void submit() {
        // The consumer number is read before validation, so toAccount is updated even if a check
        // fails.
        toAccount = FeatureFlags.getText(edtTxtToAcc);

        // The spinner position is checked below and later mapped to an account number.
        int fromAccSpinnerIndex = accountNumberSpinner.getSelectedItemPosition();
        ArrayList<ValidationRule> rules = ErrorListFactory.newList();
        // One rule for the consumer number with two messages, used by the length check below.
        rules.add(new ValidationRule(0, toAccount, getString(R.string.pls_enter_bpc_cons_no), getString(R.string.tcell_tcell_leasedline_leng_val_eror)));
        // The validators run in order and each returns early on failure: empty fields, then
        // length, then spinner selection, then number format.
        boolean isEmptyCheckFromSpinner = FormValidator.hasEmptyFields(new String[]{toAccount}, new int[]{fromAccSpinnerIndex}, BpcFormActivity.this);
        if(isEmptyCheckFromSpinner){
            return;
        }
        boolean isLenghCheck = FormValidator.hasLengthErrors(rules, BpcFormActivity.this);
        if(isLenghCheck){
            return;
        }
        // hasInvalidSelection returns true when the selection fails, so true stops the submit
        // here.
        boolean isSpinnerValid = FormValidator.hasInvalidSelection(new int[]{fromAccSpinnerIndex}, true, BpcFormActivity.this);
        if(isSpinnerValid){
            return;
        }
        // The consumer number must also pass the numeric check before any request is built.
        boolean isEBNoValid = FormValidator.isValidNumber(BpcFormActivity.this, toAccount, getString(R.string.pls_enter_valid_con_no));
        if(!isEBNoValid){
            return;
        }
        // Set before the request so onResponse can match the reply to this request type.
        selectedType = EncodedStrings.encodedTableA2[0];
        try {
            // The parameters are rebuilt for each submit, replacing any values from an earlier
            // one.
            params = RequestFactory.create(BpcFormActivity.this, selectedType);
            // Without a network the request is not built further and the no-network dialog is
            // shown.
            if (AppUtils.isNetworkAvailable(BpcFormActivity.this)) {
                dataTask = new SubmitTask();
                dataTask.context = BpcFormActivity.this;
                dataTask.listener = BpcFormActivity.this;
                // The account number is looked up from the spinner position at submit time, not in
                // onCreate.
                fromAccount = AccountUtils.getAccountAt(BpcFormActivity.this, accountNumberSpinner.getSelectedItemPosition());
                // The token advances once for each request sent.
                sessionToken = AppUtils.nextToken(sessionToken);
                // Table entries 1 and 2 are the parameter keys for the source account and the
                // consumer number.
                params.put(EncodedStrings.encodedTableA2[1], fromAccount);
                params.put(EncodedStrings.encodedTableA2[2], toAccount);
                // The parameters are encoded and sent in the background; the reply comes back to
                // onResponse.
                dataTask.execute(RequestParams.encode(params));
            } else {
                AppMessageUtils.showNoNetworkDialog(BpcFormActivity.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the contact picker (code 7) that the user confirmed are handled;
        // cancelled picks leave the field unchanged.
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                Cursor cursor = null;
                Cursor numbers = null;
                try {
                    String[] projection ={StringDecryptor.decrypt(-33811161124376L)};
                    Uri contactUri = data.getData();
                    // The picked contact's row is queried with all columns; only the first row is
                    // read.
                    cursor = getContentResolver().query(contactUri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        String name =cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-33815456091672L)));
                        String contactid = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-33871290666520L)));
                        String c=StringDecryptor.decrypt(-33888470535704L);
                        String s1 = cursor.getString(cursor.getColumnIndex(c));
                        // The has-number column is parsed as an integer; a null or non-numeric
                        // value throws and is swallowed, leaving the field unchanged.
                        int hasNumber =Integer.valueOf(s1);
                        String num="";
                        if (hasNumber == 1) {
                            // Phone rows are selected by appending the contact id to a fixed
                            // selection string.
                            numbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, StringDecryptor.decrypt(-33961484979736L) + contactid,null, null);
                            // Every phone number is written into the field in turn, so a contact
                            // with several numbers ends with the last one.
                            while (numbers.moveToNext()) {
                                // Each number is formatted through AppUtils before it is shown.
                                num = AppUtils.formatNumber(BpcFormActivity.this, numbers.getString(numbers.getColumnIndex(StringDecryptor.decrypt(-34021614521880L))), EncodedStrings.encodedTableUpperT[2]);
                                edtTxtToAcc.setText(num);
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Both cursors are closed in finally, whether the lookup succeeded or threw.
                    if (numbers != null) {
                        numbers.close();
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * The system back action is consumed and does nothing; leaving the screen goes through the
     * header buttons.
     */
    @Override
    public final void onBackPressed() {

    }
}
