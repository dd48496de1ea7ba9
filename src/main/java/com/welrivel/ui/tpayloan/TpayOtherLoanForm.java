/*
 * Runs a two-step loan payment form. The user picks a source account from a spinner and types a
 * loan account number, and the first submit sends a lookup request whose reply fills a table of
 * loan details and a note. Once that table is shown, detailsShown switches the submit button to an
 * amount check followed by a second request. Every request goes through submitRequest, which
 * records actionType and selectedAccount; onResponse branches on that same actionType, so both
 * fields must be set before a reply is handled. Replies to the confirmation actions open the
 * confirmation screen with the chosen account, the loan account and the reply data.
 */
package com.welrivel.ui.tpayloan;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.AmountInputFilter;
import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.PrefKeys;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

/**
 * Serves as the click listener for back, home and submit, and is set as task.listener on each
 * SubmitTask it creates, so server replies are handled by onResponse on this instance.
 */
public class TpayOtherLoanForm extends AppCompatActivity implements View.OnClickListener,
        ResponseListener
{

    public ImageView backBtn, homeBtn;
    public SubmitTask task;
    public TextView serviceTitle, overview, noteText, titleRepay, nextEmi;
    /**
     * Replaced on every submitRequest call, so keys from an earlier request never carry over into
     * the next one.
     */
    public RequestParams params = new RequestParams();
    public ServerResponse response;
    /**
     * selectedAccount is read from the source spinner in submitRequest and passed on by onResponse
     * to the confirmation screen; actionType holds the action of the latest request, and
     * onResponse decides how to treat a reply by comparing against it.
     */
    public String selectedAccount, actionType;
    public EditText amountInput, loanAccountInput;
    public TableLayout detailsTable;
    /**
     * Set to true only by populateDetails and never cleared in this class; while it is true, the
     * submit button validates the amount instead of the loan account and source account.
     */
    public boolean detailsShown;
    /**
     * Loaded once in onCreate and reused by populateDetails for the table labels; it stays null if
     * onCreate fails before that line.
     */
    public Typeface typeface;
    public RelativeLayout overdueLayout, detailsLayout, fromAccountLayout, sourceAccountLayout, amountLayout;
    public final RequestFactory requestHelper = new RequestFactory();
    public Spinner fromAccountSpinner, sourceAccountSpinner;
    /**
     * Built with the "Select Source Account" prompt, and onClick treats spinner position 0 as no
     * account chosen.
     */
    public String[] accountNames;
    public CheckBox emiCheck, overdueCheck;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This call sits outside the try, so a failure here propagates; any failure inside the try
        // only prints and leaves the remaining views unwired.
        setContentView(R.layout.activity_tpay_other_loan_form);
        try
        {
            new ActivityHelper().setup(this);

            // Typeface.createFromAsset throws when the asset is missing, which would skip every
            // later step of this setup.
            typeface = Typeface.createFromAsset(this.getAssets(), "nunitosansregular.ttf");

            backBtn = findViewById(R.id.back_btn);
            homeBtn = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);
            amountInput = findViewById(R.id.amount_tv);
            loanAccountInput = findViewById(R.id.loan_account);
            detailsTable = findViewById(R.id.table_lay);

            backBtn.setOnClickListener(this);
            homeBtn.setOnClickListener(this);

            titleRepay = findViewById(R.id.title_repay);
            nextEmi = findViewById(R.id.next_emi);
            noteText = findViewById(R.id.note_txt);
            overdueCheck = findViewById(R.id.overdue_check);
            emiCheck = findViewById(R.id.emi_check);

            detailsLayout = findViewById(R.id.details_lay);
            overdueLayout = findViewById(R.id.overdue_lay);
            overview = findViewById(R.id.overview);
            amountLayout = findViewById(R.id.amount_lay);
            CardView cardView = findViewById(R.id.bt_top_up_form);

            overview.setTypeface(typeface);
            titleRepay.setTypeface(typeface);
            nextEmi.setTypeface(typeface);

            sourceAccountLayout = findViewById(R.id.src_account);
            fromAccountLayout = findViewById(R.id.from_acc_spnr_lay);

            serviceTitle.setText("Other Northwind Loan Payment");
            fromAccountSpinner = findViewById(R.id.spinner_from_acc);
            sourceAccountSpinner = findViewById(R.id.spinner_src_acc);

            Button submit = findViewById(R.id.sub_btn);

            submit.setOnClickListener(this);

            // Digit limits before and after the decimal point come from integer resources and are
            // not hard-coded here.
            amountInput.setFilters(new InputFilter[]{
                    new AmountInputFilter(getResources().getInteger(R.integer.amount_digit_before_decimal), getResources().getInteger(R.integer.amount_digit_after_decimal))
            });

            // Taken together with the EMI listener below: ticking overdue shows the amount row
            // only when EMI is unticked, and unticking overdue always hides it.
            overdueCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked)
                    {
                        if (emiCheck.isChecked()) {
                            amountLayout.setVisibility(View.GONE);
                        } else {
                            amountLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    else{
                        amountLayout.setVisibility(View.GONE);
                    }
                }
            });

            // Ticking EMI always hides the amount row. Unticking EMI shows it only if overdue is
            // ticked; with overdue also unticked, the visibility is left as it was.
            emiCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked)
                    {
                        amountLayout.setVisibility(View.GONE);
                    }
                    else{
                        if(overdueCheck.isChecked()){
                            amountLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            accountNames = AccountUtils.getAccountNames(this, "Select Source Account");

            AccountSpinnerAdapter adapter = new AccountSpinnerAdapter(this, accountNames, 0);
            adapter.setDropDownViewResource(R.layout.custom_spinner_items);
            sourceAccountSpinner.setAdapter(adapter);

            // Tapping anywhere on the surrounding layout opens the spinner's dropdown, so the
            // whole row acts as the spinner.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Simulate a click on the spinner
                    fromAccountSpinner.performClick();
                }
            });

            findViewById(R.id.src_account).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Simulate a click on the spinner
                    sourceAccountSpinner.performClick();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String result) {

        try{
            // Either the literal "TIMEDOUT" or an empty body is treated as a timeout, and no
            // parsing is attempted.
            if (result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty() || result.length()==0){
                AppMessageUtils.showTimeoutError(this);
            }else{
                response = new ServerResponse(result);
                String message = response.getMessage();
                // Only when both message and error code are blank does the reply count as a
                // generic server error. If either one has text, handling goes on.
                if ((message == null ? "" : message).length() == 0) {
                    String errorCode = response.getErrorCode();
                    if ((errorCode == null ? "" : errorCode).length() == 0) {
                        AppMessageUtils.showServerError(this);
                        return;
                    }
                }
                // The "V2244" check runs before any status checks. A null error code would throw
                // here, and the catch at the end would then show a server error.
                if(response.getErrorCode().equalsIgnoreCase("V2244")){
                    AppMessageUtils.showUpdateDialog(this, response.getMessage());
                } else if (!response.getStatusCode().isEmpty()) {
                    if ((response.getStatusCode().length()==0) || (response.getSubCode().length()==0)){
                        if (response.getStatusCode().equals("00")){
                            // Both lookup actions are handled the same way: the details table is
                            // filled and the stored note is shown below it.
                            if (actionType.equalsIgnoreCase(EncodedStrings.encodedTableUpperB[0])){
                                populateDetails(response.getData());

                                SharedPreferences preferences = getSharedPreferences(PrefKeys.prefsName, MODE_PRIVATE);
                                String note = preferences.getString(PrefKeys.noteKey, "");
                                note = AppUtils.decodeString(note);
                                // The prefix "Note :\n" is exactly 7 characters, so the span from
                                // 0 to 7 covers only the prefix. For example, a stored note "Pay
                                // before due date" becomes "Note :\nPay before due date".
                                String string = "Note :\n";
                                note = string + note;
                                SpannableString ss = new SpannableString(note);
                                StyleSpan boldSpan = new StyleSpan(Typeface.NORMAL);
                                ss.setSpan(boldSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                noteText.setText(ss);

                                // An overdue flag of "N" hides the overdue section. Only when
                                // overdue is not "N" is the EMI flag checked, and "Y" hides the
                                // next-EMI text.
                                if (response.getOverdueFlag().equalsIgnoreCase("N")){
                                    overdueLayout.setVisibility(View.GONE);
                                } else if (response.getEmiFlag().equalsIgnoreCase("Y")) {
                                    nextEmi.setVisibility(View.GONE);
                                }
                            }else if (actionType.equalsIgnoreCase(EncodedStrings.encodedTableUpperC[0])) {
                                populateDetails(response.getData());

                                SharedPreferences preferences = getSharedPreferences(PrefKeys.prefsName, MODE_PRIVATE);
                                String note = preferences.getString(PrefKeys.noteKey, "");
                                note = AppUtils.decodeString(note);
                                String string = "Note :\n";
                                note = string + note;
                                SpannableString ss = new SpannableString(note);
                                StyleSpan boldSpan = new StyleSpan(Typeface.NORMAL);
                                ss.setSpan(boldSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                noteText.setText(ss);

                                if (response.getOverdueFlag().equalsIgnoreCase("N")){
                                    overdueLayout.setVisibility(View.GONE);
                                } else if (response.getEmiFlag().equalsIgnoreCase("Y")) {
                                    nextEmi.setVisibility(View.GONE);
                                }
                            }else if (actionType.equalsIgnoreCase(EncodedStrings.encodedTableUpperB[3])) {
                                // Each of the three confirmation actions hands the same three
                                // values to the confirmation screen: the source account, the typed
                                // loan account, and the raw reply data.
                                NavigationHelper.openConfirmation(this, selectedAccount, loanAccountInput.getText().toString(), response.getData());
                            }else if (actionType.equalsIgnoreCase(EncodedStrings.encodedTableUpperF[0])) {
                                NavigationHelper.openConfirmation(this, selectedAccount, loanAccountInput.getText().toString(), response.getData());
                            }else if (actionType.equalsIgnoreCase(EncodedStrings.encodedTableUpperD[0])) {
                                NavigationHelper.openConfirmation(this, selectedAccount, loanAccountInput.getText().toString(), response.getData());
                            }
                        }else {
                            // Status code present but not "00": the reply's data field, not its
                            // message, is shown as the error text.
                            AppMessageUtils.showErrorMessage(this, response.getData());
                        }
                    }else {
                        // Sub-code "98" ends the session through forceLogout. Any other code only
                        // shows the message.
                        if (response.getSubCode().equalsIgnoreCase("98")) {
                            AppMessageUtils.forceLogout(this, response.getMessage());
                        } else {
                            AppMessageUtils.showErrorMessage(this, response.getMessage());
                        }
                    }
                }else {
                    if (response.getSubCode().equalsIgnoreCase("98")) {
                        AppMessageUtils.forceLogout(this, response.getMessage());
                    } else {
                        AppMessageUtils.showErrorMessage(this, response.getMessage());
                    }
                }
            }
        }
        catch (Exception e){
            // Any exception while parsing or routing, including a null field from ServerResponse,
            // is shown as a generic server error.
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Sends one request for the given action. The action is stored first so that onResponse can
     * interpret the reply, and it is stored even when no network is available and nothing is sent.
     */
    public final void submitRequest(String actionType){
        try {
            this.actionType = actionType;
            // Base parameters come from requestHelper for this action, and the account fields
            // below are added on top of them.
            params = requestHelper.createParams(this, actionType);

            if (AppUtils.isNetworkAvailable(this)) {
                task = new SubmitTask();
                task.listener = this;
                task.context = this;
                selectedAccount = (String)sourceAccountSpinner.getSelectedItem();

                if (actionType.equalsIgnoreCase(EncodedStrings.encodedTableUpperD[0])) {
                    // B[6] is "Y" only when both overdue and EMI are ticked, otherwise "N"; B[7]
                    // is always "Y".
                    if (overdueCheck.isChecked() && emiCheck.isChecked()){
                        params.put(EncodedStrings.encodedTableUpperB[1], selectedAccount);
                        params.put(EncodedStrings.encodedTableUpperB[2], loanAccountInput.getText().toString());
                        params.put(EncodedStrings.encodedTableUpperB[6], "Y");
                        params.put(EncodedStrings.encodedTableUpperB[7], "Y");
                    }else {
                        params.put(EncodedStrings.encodedTableUpperB[1], selectedAccount);
                        params.put(EncodedStrings.encodedTableUpperB[2], loanAccountInput.getText().toString());
                        params.put(EncodedStrings.encodedTableUpperB[6], "N");
                        params.put(EncodedStrings.encodedTableUpperB[7], "Y");
                    }
                }else if (actionType.equalsIgnoreCase(EncodedStrings.encodedTableUpperF[0])){
                    // Only this action carries the typed amount; the other branches send accounts
                    // and flags only.
                    params.put(EncodedStrings.encodedTableUpperF[1], selectedAccount);
                    params.put(EncodedStrings.encodedTableUpperF[2], loanAccountInput.getText().toString());
                    params.put(EncodedStrings.encodedTableUpperF[3], "Y");
                    params.put(EncodedStrings.encodedTableUpperF[4], amountInput.getText().toString());
                }else {
                    // Any action other than D[0] and F[0] falls here and sends just the source
                    // account and the loan account under the C-table keys.
                    params.put(EncodedStrings.encodedTableUpperC[1], selectedAccount);
                    params.put(EncodedStrings.encodedTableUpperC[2], loanAccountInput.getText().toString());
                }
                // All parameters are flattened into one query string and passed as the task's only
                // argument.
                task.execute(new String[]{params.buildQuery(params)});
            }
            else {
                AppMessageUtils.showNetworkError(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Switches the screen to details mode: it sets detailsShown, shows the details section and
     * hides both account pickers, then appends one table row per record in data.
     */
    public final void populateDetails(String data)
    {
        detailsShown = true;
        detailsLayout.setVisibility(View.VISIBLE);
        sourceAccountLayout.setVisibility(View.GONE);
        fromAccountLayout.setVisibility(View.GONE);

        try {
            // Records are separated by "|$|". Each record is then split on "|$" into a label,
            // which goes in the first cell, and a value, which goes in the last cell.
            String[] tBankdetails = AppMessageUtils.split(data, "|$|");

            for (int i = 0; i < tBankdetails.length; i++) {
                // Cells have zero width and share the row by weight: 0.8 for the label, 0.1 for
                // the spacer and 1 for the value. That gives roughly 42%, 5% and 53% of the row
                // width.
                TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                param1.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
                param2.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams param3 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.1f);
                param3.setMargins(5, 0, 5, 0);
                TextView tvText1 = new TextView(this);
                TextView tvText2 = new TextView(this);
                TextView tvText3 = new TextView(this);
                tvText1.setTypeface(typeface);
                tvText3.setTypeface(typeface);
                tvText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                tvText3.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
                tvText1.setTextColor(getResources().getColor(R.color.textClr));
                tvText2.setTextColor(getResources().getColor(R.color.textClr));
                tvText3.setTextColor(getResources().getColor(R.color.textClr));
                String[] singleInfo = AppMessageUtils.splitWithMarkers(tBankdetails[i], "|$");
                tvText1.setText(singleInfo[0]);
                tvText3.setText(singleInfo[1]);
                // This second setTypeface call makes the label bold in the loaded font; the value
                // keeps the regular style.
                tvText1.setTypeface(typeface, Typeface.BOLD);
                tvText1.setTextIsSelectable(true);
                tvText3.setTextIsSelectable(true);
                tvText1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                tvText3.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                tvText2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                tvText2.setText("");
                tvText2.setPadding(10, 10, 10, 10);
                TableRow tableRow = new TableRow(this);
                tableRow.addView(tvText1, param2);
                tableRow.addView(tvText2, param3);
                tableRow.addView(tvText3, param1);
                String name = singleInfo[0];
                if (name==null)
                    name="";
                String info = singleInfo[1];
                if (info==null)
                    info="";
                // A record whose label and value are both null or empty is still added, but hidden
                // with GONE so it takes no space.
                if (name.length()==0 && info.length()==0)
                    tableRow.setVisibility(View.GONE);
                // Rows are appended to whatever the table already holds. An exception in any
                // record ends the loop silently, and rows added before it remain.
                detailsTable.addView(tableRow);
            }
        }
        catch (Exception e){}
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // check whether the result is ok for the contact pick request
        if (requestCode == 7 && resultCode == RESULT_OK) {
            try {
                // getData() method will have the Content Uri of the selected contact
                Uri uri = intent.getData();
                //Query the content uri
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                // Only the first row of the picked contact is read. Its _ID is used to look up
                // that contact's phone rows.
                if (cursor.moveToFirst()) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                    // Get all contact numbers
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    // The phone query runs only when HAS_PHONE_NUMBER parses to 1. A contact with
                    // several numbers passes each one to handlePhoneNumber in turn.
                    int hasPhone=Integer.valueOf(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                    if (hasPhone==1) {
                        Cursor phones = getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?", new String[]{id}, null);
                        while (phones.moveToNext()) {
                            String number = phones.getString( phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            AppUtils.handlePhoneNumber(this, number, EncodedStrings.encodedTableUpperT[2]);
                        }
                        phones.close();
                    }
                }
                cursor.close();
            } catch (Exception e) {
            }
        }
    }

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
                case R.id.pick_contact_image :
                    boolean permissionState = true;
                    try {
                        // The runtime check applies only from API 23 (M) upward. On older versions
                        // permissionState stays true and the picker opens directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
                            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                // When permission is missing, this tap only asks for it with
                                // request code 10 and does not open the picker.
                                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_CONTACTS}, 10);
                                permissionState = false;
                            }else{
                                permissionState = true;
                            }
                        }
                    }catch (Exception ex){}
                    try {
                        if (permissionState){
                            // Open contacts
                            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(contactPickerIntent, 7);
                        }
                    }catch (Exception ex){}
                    break;
                case R.id.sub_btn:
                    // Second step: the typed amount must pass the numeric check and must not be
                    // empty before the payment action is sent.
                    if (detailsShown) {
                        if (!FormValidator.validateNumeric(this, amountInput.getText().toString(), getResources().getString(R.string.pls_enter_valid_amount))) {
                            return;
                        }
                        if (amountInput.getText().toString().length() == 0) {
                            AppMessageUtils.showGenericError(this);
                            return;
                        }
                        submitRequest(EncodedStrings.encodedTableUpperE[4]);
                    } else {
                        ArrayList<ValidationRule> rules = new ArrayList<ValidationRule>();
                        rules.clear();
                        rules.add(new ValidationRule(0, loanAccountInput.getText().toString(), "Please Enter Valid Loan Account Number", ""));
                        int i = sourceAccountSpinner.getSelectedItemPosition();
                        // The inline checks below run only when checkMandatoryFields returns
                        // false.
                        if (!FormValidator.checkMandatoryFields(new String[]{loanAccountInput.getText().toString()}, new int[]{i}, this)) {
                            //selection
                            try {
                                int accsno = i;

                                // Position 0 is the prompt entry, so leaving it selected sets the
                                // shared accountUnselected flag and shows the source-account
                                // error.
                                if (accsno == 0) {
                                    FormValidator.accountUnselected = true;
                                    AppUtils.showMessage(TpayOtherLoanForm.this, (getResources().getString(R.string.source_acc_dd_Err)));
                                } else
                                    FormValidator.accountUnselected = false;

                            }catch(Exception ex){ex.printStackTrace();}

                            if (!FormValidator.accountUnselected) {
                                //null field
                                try {
                                    String[] mand = new String[]{loanAccountInput.getText().toString()};

                                    int len = mand.length;

                                    // Only the loan account field is checked. After trimming, a
                                    // value of spaces only counts as empty, sets fieldsEmpty and
                                    // shows the loan account message.
                                    for(int j = 0; j < len; ++j) {
                                        String value = mand[j].trim();
                                        if (value == null) {
                                            value = "";
                                        }

                                        if (value.length() == 0) {
                                            FormValidator.fieldsEmpty = true;
                                            AppUtils.showMessage(TpayOtherLoanForm.this, "Please Enter Valid Loan Account Number");
                                            break;
                                        }
                                        mand[j].trim();
                                        FormValidator.fieldsEmpty = false;
                                    }

                                }catch(Exception ex){ex.printStackTrace();}
                                if (!FormValidator.fieldsEmpty) {
                                    // The lookup request is sent only after the number also passes
                                    // the numeric check.
                                    if (FormValidator.validateNumeric(TpayOtherLoanForm.this, loanAccountInput.getText().toString(),("Please Enter Valid Loan Account Number"))) {
                                        submitRequest(EncodedStrings.encodedTableUpperC[0]);
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
    }

    /**
     * Limits typed input to at most 7 digits, an optional point, and at most 2 decimals by testing
     * the text as it would look after each edit.
     */
    public static final class DecimalAmountFilter implements InputFilter {
        private final int digitsBeforeDecimal = 7;
        private final int digitsAfterDecimal = 2;

        /**
         * The pattern accepts three forms: digits with an optional "." and up to 2 more digits, an
         * empty string, or a lone ".". The digit run is possessive and capped at 7, so
         * "1234567.89" matches but "12345678" does not.
         */
        public final Pattern digitsPattern = Pattern.compile("[0-9]{0," + (digitsBeforeDecimal) + "}+((\\.[0-9]{0," + (digitsAfterDecimal) + "})?)||(\\.)?");

        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" drops the new input, and returning null keeps it unchanged, as
            // InputFilter defines. The pattern is matched against the text as it would be after
            // this edit.
            Matcher matcher = digitsPattern.matcher(dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            // For example, with "12.3" already typed, adding "4" gives "12.34", which is kept.
            // Adding "5" after that gives "12.345", which is rejected, and the field stays
            // "12.34".
            if (!matcher.matches()) {
                return "";
            }
            return null;
        }
    }
}
