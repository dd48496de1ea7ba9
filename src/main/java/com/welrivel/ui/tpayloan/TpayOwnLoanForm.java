/*
 * Runs a two-step loan repayment screen. First the user picks a loan account from the accList
 * intent extra and a source account, and the submit button sends entry 0 of
 * EncodedStrings.encodedTableUpperB. When onResponse gets status "00" for that action,
 * populateDetails fills the table from the reply, hides both account pickers and sets
 * detailsShown. From then on the same button checks the amount and submits entry 8, and replies to
 * entries 3 or 4 open the receipt screen. The action field, the chosen accounts and the checkbox
 * states are shared between submit and onResponse, so each reply is read against the last action
 * passed to submit.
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
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;

import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.AmountInputFilter;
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
import unnamed.ActivityHelper;

/**
 * Serves both as the click handler for its buttons and as the ResponseListener that SubmitTask
 * calls back with the raw reply string.
 */
public class TpayOwnLoanForm extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Parsed form of the latest reply, replaced on each onResponse call that gets past the timeout
     * check.
     */
    public ServerResponse response;
    public ImageView backBtn, homeBtn;
    /**
     * Last action passed to submit; onResponse compares it with entries of
     * EncodedStrings.encodedTableUpperB to decide what the reply means.
     */
    public String action;
    public Spinner fromAccSpinner, srcAccSpinner;
    /**
     * accounts comes from the accList extra with slot 0 overwritten by a prompt, so spinner
     * position 0 means nothing is chosen; srcAccounts is built with its own prompt entry.
     */
    public String[] accounts,srcAccounts;
    public TextView serviceTitle;
    public Typeface typeface;
    public EditText amountField;
    public TableLayout table;
    public RelativeLayout srcAccLayout;
    public final RequestFactory helper = new RequestFactory();
    /**
     * Reassigned from helper.create on every submit before any fields are added, so fields from an
     * earlier request are not reused.
     */
    public RequestParams requestParams = new RequestParams();
    public SubmitTask requestTask;
    public RelativeLayout fromAccLayout;
    public TextView titleRepay,overview,nextEmi,noteText;
    public CheckBox overdueCheck,emiCheck;
    public RelativeLayout detailsLayout,overdueLayout,amountLayout;
    /**
     * Set only by populateDetails and not cleared anywhere in this class; it switches the submit
     * button from account selection to amount entry.
     */
    public boolean detailsShown;
    /**
     * Captured in submit and reused when onResponse opens the receipt screen.
     */
    public String srcAccount,loanAccount;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpay_own_loan_form);

        try {
            ActivityHelper ah = new ActivityHelper();
            ah.initActivity(this);

            // The font loaded from assets is applied to the heading labels here and to every row
            // built in populateDetails.
            typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");
            this.backBtn = findViewById(R.id.back_btn);
            this.homeBtn = findViewById(R.id.home_btn);
            this.serviceTitle = findViewById(R.id.service_title);
            this.amountField = findViewById(R.id.amount_tv);
            this.table = findViewById(R.id.table_lay);
            backBtn.setOnClickListener(this);
            homeBtn.setOnClickListener(this);

            titleRepay = (TextView) findViewById(R.id.title_repay);
            nextEmi = (TextView) findViewById(R.id.next_emi);
            noteText=(TextView)findViewById(R.id.note_txt);
            overdueCheck=(CheckBox)findViewById(R.id.overdue_check);
            emiCheck=(CheckBox)findViewById(R.id.emi_check);
            detailsLayout=(RelativeLayout)findViewById(R.id.details_lay);
            overdueLayout=(RelativeLayout)findViewById(R.id.overdue_lay);
            overview=(TextView)findViewById(R.id.overview);
            amountLayout=(RelativeLayout)findViewById(R.id.amount_lay);
            overview.setTypeface(typeface);
            titleRepay.setTypeface(typeface);
            nextEmi.setTypeface(typeface);

            srcAccLayout = findViewById(R.id.src_account);
            fromAccLayout = findViewById(R.id.from_acc_spnr_lay);

            serviceTitle.setText("Own Loan Payment");
            this.accounts = getIntent().getStringArrayExtra("accList");
            // Limits typed amounts to the digit counts before and after the decimal point given by
            // the two integer resources.
            amountField.setFilters(new InputFilter[]{new AmountInputFilter(this.getResources().getInteger(R.integer.amount_digit_before_decimal), this.getResources().getInteger(R.integer.amount_digit_after_decimal))});

            fromAccSpinner = (Spinner)this.findViewById(R.id.spinner_from_acc);
            srcAccSpinner = (Spinner)this.findViewById(R.id.spinner_src_acc);

            ((Button) findViewById(R.id.sub_btn)).setOnClickListener(this);

            // Together with the EMI listener below, this shows the amount row only when the
            // overdue box is checked and the EMI box is not. For example, checking overdue and
            // then EMI hides it, and unchecking EMI shows it again because overdue is still
            // checked.
            overdueCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        if(emiCheck.isChecked()){
                            amountLayout.setVisibility(View.GONE);
                        }else {
                            amountLayout.setVisibility(View.VISIBLE);
                        }

                    }else {
                        amountLayout.setVisibility(View.GONE);
                    }

                }
            });
            emiCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        amountLayout.setVisibility(View.GONE);
                    }else {
                        // If overdue is unchecked, visibility is left as it is, because only a
                        // checked overdue box can bring the amount row back.
                        if(overdueCheck.isChecked()){
                            amountLayout.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });

            // Expects accList to hold at least one entry. Slot 0 is replaced by the prompt, so the
            // loan account at spinner position k is accounts[k], and submit reads it by that same
            // index.
            accounts[0] = "Select Loan Account";
            ArrayAdapter<String> loanAccadapter = new AccountSpinnerAdapter(this, accounts, 0);
            loanAccadapter.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccSpinner.setAdapter(loanAccadapter);
            // Starts on the prompt at position 0, which is the loan index validateAccounts
            // receives if the user picks nothing.
            fromAccSpinner.setSelection(0, false);

            this.srcAccounts = AccountUtils.getAccountNames(this,"Select Source Account");
            ArrayAdapter<String> accountAdapter = new AccountSpinnerAdapter(this,srcAccounts,0);
            accountAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            srcAccSpinner.setAdapter(accountAdapter);

            // A tap anywhere in the surrounding layout opens the spinner's dropdown, so the whole
            // row works as the picker.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fromAccSpinner.performClick();
                }
            });

            findViewById(R.id.src_account).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    srcAccSpinner.performClick();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so the system back key does nothing; leaving the screen goes through the
     * back_btn and home_btn handlers instead.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onClick(View view) {
        try {
            // Runs for every click before the switch, so the keyboard also closes for the back and
            // home buttons.
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.navigateBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.navigateHome(this);
                    break;
                case R.id.pick_contact_image:
                    try {
                        // Starts as 1, meaning the picker may open, and drops to 0 only when the
                        // runtime check finds READ_CONTACTS not granted.
                        int hasWriteContactsPermission = 1;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                if (ContextCompat.checkSelfPermission(this,
                                        Manifest.permission.READ_CONTACTS)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // Request code 10 tags this permission request. The picker is
                                    // not opened on this tap, so the user has to tap again once
                                    // permission is granted.
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 10);
                                    hasWriteContactsPermission = 0;
                                }
                            } catch (Exception e) {

                            }
                            if (hasWriteContactsPermission != 0) {
                                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                // Request code 7 is matched in onActivityResult to read the chosen
                                // contact.
                                startActivityForResult(contactPickerIntent, 7);
                            }
                        } else {
                            // Below Android M, permissions are granted at install time, so the
                            // picker opens directly.
                            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(contactPickerIntent, 7);
                        }
                    } catch (Exception e) {

                    }
                    break;
                case R.id.sub_btn:
                    // Once the details are shown, the button submits a payment instead of fetching
                    // details.
                    if(detailsShown){
                        if(!FormValidator.validateNumeric(this, amountField.getText().toString(), this.getResources().getString(R.string.pls_enter_valid_amount))){
                            return;
                        }

                        // An empty amount is rejected with the generic error even if
                        // validateNumeric accepts it.
                        if (amountField.getText().toString().length()==0){
                            AppMessageUtils.showGenericError(this);
                            return;
                        }
                        // Sends the payment action from table entry 8; submit chooses which
                        // parameters to add by comparing the action with entries 3 and 4.
                        submit(EncodedStrings.encodedTableUpperB[8]);
                        return;
                    }

                    // Position 0 in either spinner is the prompt. validateAccounts receives the
                    // loan index first and the source index second.
                    int[] accSpnrIndexes = {fromAccSpinner.getSelectedItemPosition(), srcAccSpinner.getSelectedItemPosition()};

                    // a true result means the selection was rejected
                    if(FormValidator.validateAccounts(accSpnrIndexes, TpayOwnLoanForm.this)){
                        return;
                    }

                    // Fetches loan details for the chosen pair of accounts; the reply is handled
                    // by the entry 0 branch of onResponse.
                    submit(EncodedStrings.encodedTableUpperB[0]);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // result of the contact picker started from pick_contact_image
            if (requestCode == 7) {
                if (resultCode == TpayOwnLoanForm.RESULT_OK) {
                    Uri contactData = data.getData();
                    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                    // Only the first row of the picked contact is read, and its _ID is used to
                    // look up its phone numbers.
                    if (cursor.moveToFirst()) {
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String hasNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // HAS_PHONE_NUMBER is "1" when the contact has a number. A non-numeric
                        // value makes Integer.valueOf throw, and the outer catch swallows it.
                        int num = Integer.valueOf(hasNumber);
                        if (num == 1) {
                            Cursor numbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                            // Each number of the contact is passed to AppUtils.addPhoneNumber, so
                            // a contact with three numbers gives three calls.
                            while (numbers.moveToNext()) {
                                String numPhone = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                AppUtils.addPhoneNumber(this, numPhone, EncodedStrings.encodedTableUpperT[2]);
                            }
                            numbers.close();
                        }
                    }
                    cursor.close();
                }
            }
        }catch (Exception e){

        }
    }

    public final void submit(String action) {
        try {
            this.action = action;
            // A new parameter set is built for each action before the network check, so it is
            // replaced even when no request is sent.
            this.requestParams = helper.create(this, this.action);
            if (AppUtils.isNetworkAvailable(this)) {
                this.requestTask = new SubmitTask();
                this.requestTask.context = this;
                this.requestTask.listener = this;
                // Despite its name, srcAccIndex is the loan spinner's position and indexes
                // accounts; srcAccount is the label string selected in the source spinner.
                int srcAccIndex = this.fromAccSpinner.getSelectedItemPosition();
                 this.srcAccount= (String) this.srcAccSpinner.getSelectedItem();
                 this.loanAccount = accounts[srcAccIndex];

                // For entry 3, field 7 is always Y, and field 6 is Y only when both checkboxes are
                // checked. For example, overdue on and EMI off sends 6=N and 7=Y.
                if(action.equalsIgnoreCase(EncodedStrings.encodedTableUpperB[3])){
                    if(overdueCheck.isChecked() && emiCheck.isChecked()){
                        requestParams.put(EncodedStrings.encodedTableUpperB[1],this.srcAccount);
                        requestParams.put(EncodedStrings.encodedTableUpperB[2],this.loanAccount);
                        requestParams.put(EncodedStrings.encodedTableUpperB[6],"Y");
                        requestParams.put(EncodedStrings.encodedTableUpperB[7],"Y");
                    }else{
                        requestParams.put(EncodedStrings.encodedTableUpperB[1],this.srcAccount);
                        requestParams.put(EncodedStrings.encodedTableUpperB[2],this.loanAccount);
                        requestParams.put(EncodedStrings.encodedTableUpperB[6],"N");
                        requestParams.put(EncodedStrings.encodedTableUpperB[7],"Y");
                    }

                }
                else if(action.equalsIgnoreCase(EncodedStrings.encodedTableUpperB[4])){
                    requestParams.put(EncodedStrings.encodedTableUpperB[1],this.srcAccount);
                    requestParams.put(EncodedStrings.encodedTableUpperB[2],this.loanAccount);
                    requestParams.put(EncodedStrings.encodedTableUpperB[6],"Y");
                    requestParams.put(EncodedStrings.encodedTableUpperB[7],"N");
                    requestParams.put(EncodedStrings.encodedTableUpperB[5], amountField.getText().toString());

                }else {
                    requestParams.put(EncodedStrings.encodedTableUpperB[1],this.srcAccount);
                    requestParams.put(EncodedStrings.encodedTableUpperB[2],this.loanAccount);
                }

                // Hands the encoded parameters to SubmitTask, whose listener was set to this
                // activity, so the reply arrives in onResponse.
                this.requestTask.execute(RequestParams.encodeParams(this.requestParams));

            } else AppMessageUtils.showNetworkError(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String result) {
        try {
            // The literal TIMEDOUT or an empty string means there is no usable reply. A null
            // result throws here and lands in the catch, which shows the server error.
            if (result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            this.response = new ServerResponse(result);

            // A null part counts as empty. The server error shows only when both the message and
            // the error code are empty; for example, message "" with code "E1" falls through.
            if (response.getMessage() == null ? "".length() == 0 : response.getMessage().length() == 0) {
                if (response.getErrorCode() == null ? "".length() == 0 : response.getErrorCode().length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
            }

            // Error code V2244 is checked before the status and leads to the update dialog
            // whatever the status is.
            if (this.response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
            } else if (this.response.getStatus().length() != 0 && (this.response.getStatus().length() == 0 || this.response.getSubCode().length() == 0)) {
                // Status "00" means success; any other non-empty status shows the response data as
                // the error text.
                if (this.response.getStatus().equals("00")) {
                    if(this.action.equalsIgnoreCase(EncodedStrings.encodedTableUpperB[0])){
                        populateDetails(this.response.getData());
                        // The note text is read from shared preferences under PrefKeys.PREF_NOTE,
                        // defaults to empty, and is passed through AppUtils.cleanText before
                        // display.
                        SharedPreferences sp = this.getSharedPreferences(PrefKeys.PREF_FILE, MODE_PRIVATE);
                        String note = AppUtils.cleanText(sp.getString(PrefKeys.PREF_NOTE, ""));
                        String message = "Note :\n";
                        SpannableString title = new SpannableString(message+note);
                        // The span from 0 to 7 covers exactly the seven characters of the "Note :"
                        // prefix plus its newline (N, o, t, e, space, colon, newline) and keeps
                        // that label in normal style.
                        title.setSpan(new StyleSpan(Typeface.NORMAL), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        noteText.setText(title);

                        // Overdue flag N hides the overdue options. Only when that flag is not N
                        // can EMI flag Y hide the next-EMI label, so a single reply hides at most
                        // one of the two.
                        if(response.getOverdueFlag().equalsIgnoreCase("N")){
                            overdueLayout.setVisibility(View.GONE);
                        }
                        else if(response.getEmiFlag().equalsIgnoreCase("Y")){
                            nextEmi.setVisibility(View.GONE);
                        }


                    } else if(this.action.equalsIgnoreCase(EncodedStrings.encodedTableUpperB[3])){
                        // The accounts captured in submit are passed on, so the receipt shows the
                        // pair that was actually sent.
                        NavigationHelper.navigateToReceipt(this, srcAccount,loanAccount, this.response.getData());
                    }
                    else if(this.action.equalsIgnoreCase(EncodedStrings.encodedTableUpperB[4])){
                        NavigationHelper.navigateToReceipt(this, srcAccount,loanAccount, this.response.getData());
                    }
                } else AppMessageUtils.showErrorMessage(this, this.response.getData());
            } else if (this.response.getSubCode().equalsIgnoreCase("98"))
                AppMessageUtils.forceLogout(this, this.response.getMessage());
            else
                AppMessageUtils.showErrorMessage(this, response.getMessage());
        } catch (Exception e) {
            // Any exception thrown while parsing or handling the reply ends here with the server
            // error dialog.
            AppMessageUtils.showServerError(this);
        }
    }



    public final void populateDetails(String receipt) {
        // Set first, so the submit button switches to payment mode even if building the rows fails
        // partway.
        detailsShown = true;
        ViewGroup.MarginLayoutParams col1, col2, col3;

        // Swaps the account pickers for the details panel; nothing in this class shows the pickers
        // again.
        detailsLayout.setVisibility(View.VISIBLE);
        srcAccLayout.setVisibility(View.GONE);
        fromAccLayout.setVisibility(View.GONE);

        try {
            // rows are separated by "|$|", key and value within a row by "|$"
            String[] strRcpt = AppMessageUtils.split(receipt, "|$|");
            int rowCnt = strRcpt.length;
            for (int k = 0; k < rowCnt; k++) {
                TextView tvKey, tvKeyDots, tvValue;
                // Width 0 with weights makes the columns share the row by weight: value 1, key 0.8
                // and spacer 0.1. Out of 1.9, the key gets about 42 percent, the value about 53
                // and the spacer about 5.
                col1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                col1.setMargins(5, 0, 5, 0);
                col2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
                col2.setMargins(5, 0, 5, 0);
                col3 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.1f);
                col3.setMargins(5, 0, 5, 0);

                tvKey = new TextView(this);
                tvKeyDots = new TextView(this);
                tvValue = new TextView(this);

                tvKey.setTypeface(typeface);
                tvValue.setTypeface(typeface);

                tvKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));

                tvKey.setTextColor(getResources().getColor(R.color.textClr));
                tvKeyDots.setTextColor(getResources().getColor(R.color.textClr));
                tvValue.setTextColor(getResources().getColor(R.color.textClr));

                // If a row splits into fewer than two parts, temp[1] throws and the catch ends the
                // loop, keeping the rows already added.
                String[] temp = AppMessageUtils.splitWithMarkers(strRcpt[k], "|$");
                tvKey.setText(temp[0]);
                tvValue.setText(temp[1]);

                tvKey.setTypeface(typeface, Typeface.BOLD);
                tvKey.setTextIsSelectable(true);
                tvValue.setTextIsSelectable(true);

                tvKey.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                tvValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                tvKeyDots.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // The middle column is an empty, padded spacer between key and value.
                tvKeyDots.setText("");

                tvKeyDots.setPadding(10, 10, 10, 10);

                TableRow trRcpt = new TableRow(this);

                trRcpt.addView(tvKey, col2);
                trRcpt.addView(tvKeyDots, col3);
                trRcpt.addView(tvValue, col1);
                // A row is hidden only when both key and value are null or empty; a row with only
                // one empty part still shows.
                if ((temp[0] == null ? "" : temp[0]).length() == 0) {
                    if ((temp[1] == null ? "" : temp[1]).length() == 0) {
                        trRcpt.setVisibility(View.GONE);
                    }
                }

                // Rows are appended to whatever the table already holds; the table is not cleared
                // first.
                table.addView(trRcpt);
            }
        } catch (Exception e) {

        }
    }

}
