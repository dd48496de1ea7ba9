/*
 * Collects a leased-line number and a source account, then validates them and sends a request
 * through SubmitTask. handleResponse, the ResponseListener callback, turns a successful reply into
 * a launch of BtLeasedLineSelectBill. That launch carries the returned bill data, the account, the
 * number and the session id. The number can be typed, or filled from a contact picked through the
 * system picker under request code 7, after asking for the contacts permission on API 23 and
 * above. submitForm sets services, sacno and mob, and handleResponse reads them, so a reply is
 * matched with the values of the latest submission.
 */
package com.welrivel.ui.btLeasedLine;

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
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.ErrorListFactory;
import unnamed.FormValidator;
import unnamed.AppMessageUtils;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.ValidationRule;
import unnamed.ViewUtils;
import unnamed.ActivityHelper;

public class BtLeasedLineForm extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public Spinner from_acc_sp;
    public EditText to_acc, amount;
    public ImageView back_img,home_img;
    public TextView title;
    /**
     * Loaded in onCreate and backing the spinner. The spinner position picked here is what
     * AccountUtils.getAccountNumber later turns into the account number sent.
     */
    public String[] account;
    public ServerResponse response;
    /**
     * submitForm replaces this with the amount field text and then with its encoded form.
     */
    public String amt = StringDecryptor.decrypt(-53688269770264L);
    /**
     * sacno holds the account number and mob the leased-line number sent by submitForm.
     * handleResponse forwards these same values to the next screen.
     */
    public String sacno, mob;
    /**
     * A new SubmitTask is made for each submission. Its activity and listener are set before
     * execute so the reply reaches handleResponse.
     */
    public SubmitTask task;
    /**
     * Holds the request key chosen in submitForm. handleResponse only acts on success when it
     * still equals the first entry of encodedTableUpperW.
     */
    public String services;
    public RequestParams requestParams = new RequestParams();
    public final RequestFactory RF = new RequestFactory();

    /**
     * Wires the header, the contact picker icon, the input fields and the account spinner. Any
     * failure is printed, and the screen stays with whatever was wired up to that point.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_leased_line_form);

        try {
            final ActivityHelper helper = new ActivityHelper();
            helper.attach(this);
            back_img = findViewById(R.id.back_btn);
            home_img = findViewById(R.id.home_btn);
            title = (TextView) findViewById(R.id.service_title);
            back_img.setOnClickListener(this);
            home_img.setOnClickListener(this);
            title.setText(getResources().getString(R.string.bt_leasedline));

            ImageView pickcontact = findViewById(R.id.pick_contact_image);
            pickcontact.setOnClickListener(this);

            from_acc_sp = findViewById(R.id.spinner_from_acc);
            to_acc = findViewById(R.id.edttxt_to_acc);
            amount = findViewById(R.id.edttxt_amount);
            Button submit = findViewById(R.id.sub_btn);

            submit.setOnClickListener(this);

            // Loads the account list with a constant key. The spinner shows these entries, and a
            // position in it is later mapped back to an account number.
            account = AccountUtils.loadAccounts(this, StringDecryptor.decrypt(-53692564737560L));
            ArrayAdapter<String> dataAdapter = new AccountSpinnerAdapter(this, account, 0);
            dataAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            from_acc_sp.setAdapter(dataAdapter);

            // Makes the whole layout around the spinner open it, not only the spinner's own area.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    from_acc_sp.performClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the fields, then runs the checks in order: mandatory fields, the number rule, the
     * dropdown and the prefix test. It stops at the first check that reports a problem, and only
     * after all of them pass does it build and send the request.
     */
    public final void submitForm() {
        amt = ViewUtils.getText(amount);
        mob = ViewUtils.getText(to_acc);
        int from_acc_pos = from_acc_sp.getSelectedItemPosition();

        ArrayList<ValidationRule> rules = ErrorListFactory.create();
        // The one rule for the number, paired with the pls_enter_bt_leaseno message. validateRows
        // below evaluates it.
        rules.add(new ValidationRule(0,mob, getString(R.string.pls_enter_bt_leaseno),StringDecryptor.decrypt(-54353989701144L)));

        // Each FormValidator call returns true when the form must not be sent, and the method
        // returns at once in that case.
        if (FormValidator.checkMandatoryFields(new String[]{mob}, new int[]{from_acc_pos}, this))
            return;

        if (FormValidator.validateRows(rules,this))
            return;

        if(FormValidator.validateDropdowns(new int[]{from_acc_pos},true,this))
            return;

        // Upper-casing makes the prefix match ignore case, and the length test needs at least four
        // characters. A three-character entry is rejected even when it carries the prefix.
        if (!mob.toUpperCase().startsWith(StringDecryptor.decrypt(-54358284668440L)) || !(mob.length() > 3)){
            AppUtils.showToast(this,getString(R.string.bt_leased_no_validation));
            return;
        }

        try {
            // services is set before the network check, so it already names this request when
            // handleResponse compares it.
            services = EncodedStrings.encodedTableUpperW[0];
            requestParams = RF.create(this,services);

            // When offline, no task is created and only the network error is shown.
            if (AppUtils.isNetworkAvailable(this)) {
                task = new SubmitTask();
                task.activity = this;
                task.listener = this;
                // Maps the selected spinner position to the account number that goes into the
                // request.
                sacno = AccountUtils.getAccountNumber(this,from_acc_sp.getSelectedItemPosition());
                amt = AppUtils.encodeValue(amt);
                // Indices 1 and 2 of the table carry the account and the number.
                // BtLeasedLineSelectBill.submitSelection uses the same indices for the same
                // values.
                requestParams.put(EncodedStrings.encodedTableUpperW[1],sacno);
                requestParams.put(EncodedStrings.encodedTableUpperW[2],mob);
                // The encoded parameters go to the task, and its result comes back through
                // handleResponse because listener is this activity.
                task.execute(RequestParams.encode(requestParams));
            }else{
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the reply in order: timeout, then no message and no error code, then the update error
     * code, then a regular reply or a session reply. Any exception ends in the generic
     * server-error message. For example, a null result throws at the first equalsIgnoreCase and
     * lands there too.
     */
    @Override
    public final void handleResponse(String result) {
        try {

            // A reply equal to the constant, or an empty reply, counts as a timeout and goes no
            // further.
            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-53748399312408L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            response = new ServerResponse(result);

            // Both values are treated as empty when null here; a reply that has neither is shown
            // as a server error.
            if (!(response.getMessage()==null ? "" : response.getMessage()).isEmpty() || !(response.getErrorCode()==null ? "" : response.getErrorCode()).isEmpty()) {
                // The error code is used here without a null guard. If it is null while the
                // message is set, the call throws and the catch shows the server error.
                if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-53787054018072L))) {
                    AppMessageUtils.showUpdateDialog(this, response.getMessage());
                    return;
                }

                // a status without a session status is a regular reply, anything else is a session reply
                if (!response.getStatus().isEmpty() && response.getSessionStatus().isEmpty()) {
                    // Only the status equal to the constant counts as success; any other status
                    // shows the reply's error message.
                    if (response.getStatus().equals(StringDecryptor.decrypt(-53825708723736L))) {

                        // Success only moves on when the sent request was the one from submitForm;
                        // for any other value of services nothing happens.
                        if (services.equalsIgnoreCase(EncodedStrings.encodedTableUpperW[0])) {
                            String mSacno = sacno;
                            String mMob = mob;
                            String msg = response.getPaymentMessage();
                            String session = response.getSessionId();
                            Intent intent = new Intent(BtLeasedLineForm.this, BtLeasedLineSelectBill.class);
                            // Each value goes in under two keys. BtLeasedLineSelectBill checks the
                            // first key of each pair for presence and reads the second, so
                            // removing either key of a pair breaks the hand-off.
                            intent.putExtra(StringDecryptor.decrypt(-54839321005592L), msg);
                            intent.putExtra(StringDecryptor.decrypt(-54929515318808L), msg);
                            intent.putExtra(StringDecryptor.decrypt(-54856500874776L), mSacno);
                            intent.putExtra(StringDecryptor.decrypt(-54946695187992L), mSacno);
                            intent.putExtra(StringDecryptor.decrypt(-54882270678552L), mMob);
                            intent.putExtra(StringDecryptor.decrypt(-54972464991768L), mMob);
                            intent.putExtra(StringDecryptor.decrypt(-54912335449624L), session);
                            intent.putExtra(StringDecryptor.decrypt(-54989644860952L), session);

                            startActivity(intent);
                            // Closes the form once the bill list starts, so going back from the
                            // bill list does not return to it.
                            finish();
                        }
                    } else {
                        AppMessageUtils.showErrorMessage(this, response.getErrorMessage());
                    }
                } else if (response.getSessionStatus().equalsIgnoreCase(StringDecryptor.decrypt(-53812823821848L))) {
                    AppMessageUtils.forceLogout(this, response.getMessage());
                } else {
                    AppMessageUtils.showErrorMessage(this,response.getMessage());
                }
            }else{
                AppMessageUtils.showServerError(this);
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Handles only the contact picker result, request code 7 with RESULT_OK. It reads the
     * contact's id and its has-number flag and, when the flag is 1, queries the phone table for
     * that id. Every returned number is normalized and written into to_acc, so the last one wins:
     * a contact with two numbers ends with the second. Errors are swallowed, and the finally block
     * closes both cursors.
     */
    @Override
    public final void onActivityResult(int reqCode, int resultCode, Intent data) {

        super.onActivityResult(reqCode, resultCode, data);

        if (reqCode == 7 && resultCode == RESULT_OK) {

            Cursor cursor = null, numbers = null;
            try {
                StringDecryptor.decrypt(-54375464537624L);
                Uri uri = data.getData();
                cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-54379759504920L)));
                    String contactId = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-54435594079768L)));
                    String hasNumber = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-54452773948952L)));

                    // A non-numeric flag throws here and the field stays unchanged.
                    int num = Integer.valueOf(hasNumber);
                    if (num == 1) {
                        // The selection is a constant clause followed directly by the contact id.
                        numbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                StringDecryptor.decrypt(-54525788392984L) + contactId, null, null);
                        while (numbers.moveToNext()) {
                            String phoneNo = numbers.getString(numbers.getColumnIndex(StringDecryptor.decrypt(-54585917935128L)));
                            String APPEarance = AppUtils.normalizeNumber(this,phoneNo, EncodedStrings.encodedTableUpperT[2]);
                            to_acc.setText(APPEarance);
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                // numbers is closed before cursor, and each is closed only if it was opened.
                if (numbers != null) numbers.close();
                if (cursor != null) cursor.close();
            }
        }
    }

    /**
     * Hides the keyboard before handling any tap. The back icon goes to the "bt_biller"
     * destination through navigateTo, not through goBack.
     */
    @Override
    public final void onClick(View v) {

        try {
            AppUtils.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.navigateTo(BtLeasedLineForm.this, "bt_biller");
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(BtLeasedLineForm.this);
                    break;

                case R.id.sub_btn:
                    submitForm();
                    break;

                case R.id.pick_contact_image:
                    try {
                        // From API 23 the contacts permission is checked at run time. Below that
                        // it was granted at install, so the picker opens directly.
                        if (Build.VERSION.SDK_INT >= 23) {

                            boolean contactAllowed = true;
                            try {
                                // If the permission is missing, it is requested with code 10 and
                                // the picker is not opened on this tap.
                                if (ContextCompat.checkSelfPermission(this, StringDecryptor.decrypt(-54070521859608L)) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(this, new String[]{StringDecryptor.decrypt(-54212255780376L)}, 10);
                                    contactAllowed = false;
                                }
                            }
                            catch (Exception e){

                            }

                            if (contactAllowed) {
                                Intent contactPickerIntent = new Intent(StringDecryptor.decrypt(-53838593625624L), ContactsContract.Contacts.CONTENT_URI);
                                // Code 7 matches the request code that onActivityResult accepts.
                                startActivityForResult(contactPickerIntent, 7);
                            }
                        } else {

                            Intent contactPickerIntent = new Intent(StringDecryptor.decrypt(-53954557742616L), ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(contactPickerIntent, 7);
                        }
                    }catch (Exception e){

                    }
                    break;

                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Left empty without calling super, so the system back key does nothing on this form.
     */
    @Override
    public final void onBackPressed() {

    }
}
