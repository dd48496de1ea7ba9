/*
 * Collects a beneficiary name, account number and bank, and sends two kinds of request through
 * SubmitTask, with this activity set as the listener for replies. On creation it asks for the bank
 * list, and the reply fills the static bankCodes and bankNames arrays and the spinner. On submit,
 * validateForm runs its checks in order and then calls submitRequest with the add-beneficiary
 * code, which reads the selected bank's code from bankCodes. serviceCode records which request was
 * sent last, and onResponse uses it to decide whether a success fills the spinner or opens the
 * TPIN step.
 */
package com.welrivel.ui.addOtherBankBenf;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.ValidationRule;
import unnamed.RequestFactory;
import unnamed.BankSpinnerAdapter;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.ErrorListFactory;
import unnamed.StringDecryptor;
import unnamed.BankSpinnerListener;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.FeatureFlags;
import unnamed.SubmitTask;
import unnamed.ActivityHelper;

public class AddOtherBankBenfForm extends AppCompatActivity implements View.OnClickListener, ResponseListener{

    /**
     * These are parallel arrays indexed by spinner position. Index 0 holds a fixed placeholder and
     * index k+1 holds the k-th bank from the server list. Being static, they are shared by every
     * instance and keep their contents after this activity is gone.
     */
    public static String[] bankNames;
    public static String[] bankCodes;

    /**
     * onResponse reads this field at reply time. If a second request is sent before the first
     * reply arrives, the first reply is routed by the second request's code.
     */
    public String serviceCode;

    public final RequestFactory requestFactory = new RequestFactory();
    public SubmitTask networkTask;
    public ImageView backButton;
    public ImageView homeButton;
    public TextView titleView;
    public Spinner bankSpinner;
    public EditText accountNoField, nameField;
    /**
     * Starts with a fixed value and is overwritten with the field text in validateForm before the
     * add request is built.
     */
    public String accountNumber = StringDecryptor.decrypt(-25835406855704L);
    public String benfName, bankCode;
    public RequestParams requestParams = new RequestParams();
    public ServerResponse responseParser;

    public AddOtherBankBenfForm() {
        StringDecryptor.decrypt(-25839701823000L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_other_bank_benf_form);

        try {
            new ActivityHelper().initActivity(this);

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleView = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            String head = getResources().getString(R.string.add_otht_bank_benf);
            titleView.setText(head);

            // Initialize the Typeface
            Typeface typeface = Typeface.createFromAsset(getAssets(),
                    StringDecryptor.decrypt(-25843996790296L));

            // Find views by ID 
            accountNoField = findViewById(R.id.edttxt_benf_acc_no);
            bankSpinner = findViewById(R.id.spinner_bank_name);
            nameField = findViewById(R.id.edttxt_name);

            Button submitBtn = findViewById(R.id.sub_btn);
            submitBtn.setOnClickListener(this);
            
            // Taps on the layout around the spinner go to BankSpinnerListener, not to this
            // activity's onClick.
            findViewById(R.id.bank_name_spnr_lay).setOnClickListener(new BankSpinnerListener(this));

            // Send bank spinner request
            submitRequest(EncodedStrings.bankListParams[0]);
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onResponse(String result) {
        try {
            // An empty reply, or one matching the fixed timeout key, counts as a timeout. A null
            // result throws on equalsIgnoreCase and lands in the catch, which shows the server
            // error.
            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-25938486070808L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(AddOtherBankBenfForm.this);
            } else {
                responseParser = new ServerResponse(result);

                String message = responseParser.getMessage();
                message = (message != null) ? message : "";
                
                String errorCode = responseParser.getErrorCode();
                errorCode = (errorCode != null) ? errorCode : "";
                
                // A reply with both message and error code empty or null is treated as a server
                // error. The later checks call getErrorCode again without the null guard, so a
                // null error code with a non-empty message throws into the catch.
                if (message.length() == 0 && errorCode.length() == 0) {
                    // Server Error
                    AppMessageUtils.showServerError(AddOtherBankBenfForm.this);
                } else if (responseParser.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-25977140776472L))) {
                    // Appversion Error
                    AppMessageUtils.showUpdateDialog(AddOtherBankBenfForm.this, responseParser.getMessage());
                } else {
                    // The condition reduces to a non-empty result code with an empty sub code. Any
                    // reply that carries a sub code, or has no result code, goes to the
                    // logout-or-error branch.
                    if (responseParser.getResultCode().length() != 0 && (responseParser.getResultCode().length() == 0 || responseParser.getSubCode().length() == 0)) {
                        // Only the success result code continues. What happens next depends on
                        // serviceCode, and a success for any other code does nothing.
                        if (responseParser.getResultCode().equals(StringDecryptor.decrypt(-26015795482136L))) {

                            if (serviceCode.equalsIgnoreCase(EncodedStrings.otherBankBenfParams[0])) {
                                // The account, name and bank code captured in validateForm and
                                // submitRequest are passed on together with the server's detail
                                // message.
                                NavigationHelper.openTpinScreen(accountNumber, benfName, bankCode, responseParser.getDetailMessage(), AddOtherBankBenfForm.this);
                            } else if (serviceCode.equalsIgnoreCase(EncodedStrings.bankListParams[0])) {
                                // The bank list arrives as a JSON array string and is parsed by
                                // populateBankSpinner.
                                populateBankSpinner(responseParser.getBankList());
                            }
                        } else {
                            AppMessageUtils.showErrorMessage(AddOtherBankBenfForm.this, responseParser.getDetailMessage());
                        }
                    } else {

                        // Force Logout
                        if (responseParser.getSubCode().equalsIgnoreCase(StringDecryptor.decrypt(-26002910580248L))) {
                            // One specific sub code ends the session through forceLogout. Every
                            // other sub code shows the server's message.
                            AppMessageUtils.forceLogout(AddOtherBankBenfForm.this, responseParser.getMessage());

                            // Show error message from server response
                        } else {
                            AppMessageUtils.showErrorMessage(AddOtherBankBenfForm.this, responseParser.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or routing the reply shows the generic server error.
            AppMessageUtils.showServerError(AddOtherBankBenfForm.this);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back press is ignored on this screen.
    }

    @Override
    public final void onClick(View v) {
        try{
            AppUtils.hideKeyboard(this);
            // Back and home both call navigateHome. The submit button starts validation, which
            // sends the add request only if every check passes.
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.navigateHome(AddOtherBankBenfForm.this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.navigateHome(AddOtherBankBenfForm.this);
                    break;

                case R.id.sub_btn:
                    validateForm();
                    break;
            }
        } catch(Exception ignored){
            ignored.printStackTrace();
        }
    }

    public final void validateForm() {
        // Both fields are stored before any check runs, so they hold the latest text even when
        // validation fails.
        accountNumber = FeatureFlags.getText(accountNoField);

        benfName = FeatureFlags.getText(nameField);

        // Position 0 is the placeholder added in populateBankSpinner.
        int selectedBank = bankSpinner.getSelectedItemPosition();

        // Validation rules for the text fields

        ArrayList dataSet = ErrorListFactory.create();

        // These rules are checked by validateRows only after the mandatory-field and dropdown
        // checks pass.
        dataSet.add(new ValidationRule(
                0,
                benfName,
                getString(R.string.pls_enter_name),
                StringDecryptor.decrypt(-26028680384024L)));

        dataSet.add(new ValidationRule(
                0,
                accountNumber,
                getString(R.string.pls_enter_benf_ac_no),
                StringDecryptor.decrypt(-26032975351320L)));

        // Check mandatory fields
        if (!FormValidator.checkMandatoryFields(
                new String[]{benfName, accountNumber},
                new int[]{selectedBank},
                AddOtherBankBenfForm.this)) {

            // Validate Dropdowns
            if (!FormValidator.validateDropdowns(
                    new int[]{selectedBank},
                    false,
                    AddOtherBankBenfForm.this)) {

                // Validate fields against the validation rules
                if (!FormValidator.validateRows(dataSet, AddOtherBankBenfForm.this)) {

                    // The first three checks continue when they return false, and these last two
                    // continue when they return true. The request is sent only when all five pass.
                    if (FormValidator.validateNumeric(AddOtherBankBenfForm.this, accountNumber,
                            getString(R.string.pls_enter_valid_to_ac_no))) {

                        // The account number must also pass a minimum-length check with a limit of
                        // 9 before the add request is sent.
                        if (FormValidator.validateMinLength(accountNumber, 9,
                                getString(R.string.invalid_other_to_acno), AddOtherBankBenfForm.this)) {
                            submitRequest(EncodedStrings.otherBankBenfParams[0]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces both static arrays from a JSON array of strings, each holding a bank code and then
     * a name, joined by one fixed separator. For example, a three-item array gives arrays of
     * length 4, with the placeholder at index 0.
     */
    public final void populateBankSpinner(String items) {

        try {

            JSONArray upBankItems = new JSONArray(items);
            // The arrays are one longer than the list, so index 0 can hold the placeholder and
            // spinner positions map straight onto bankCodes.
            bankCodes = new String[(upBankItems.length() + 1)];
            bankNames = new String[(upBankItems.length() + 1)];

            bankCodes[0] = StringDecryptor.decrypt(-26037270318616L);
            bankNames[0] = StringDecryptor.decrypt(-26088809926168L);

            for (int k = 0; k < upBankItems.length(); k++) {

                // String.split treats the separator as a regular expression. An item without it
                // has no index 1 and throws. The arrays have already been replaced at that point,
                // so entries from the failing item onward stay null and the spinner keeps its old
                // adapter.
                String[] codeName = upBankItems.getString(k).split(StringDecryptor.decrypt(-26140349533720L));

                bankNames[k + 1] = codeName[1];
                bankCodes[k + 1] = codeName[0];
            }

            // Creating adapter for spinner
            BankSpinnerAdapter dataAdapter = new BankSpinnerAdapter(
                    AddOtherBankBenfForm.this, bankNames);

            // Drop down layout style
            dataAdapter.setDropDownViewResource(R.layout.custom_spinner_items);

            // attaching data adapter to spinner
            bankSpinner.setAdapter(dataAdapter);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void submitRequest(String selectedCode) {
        try{
            // serviceCode is set first, so it changes even when no request goes out because the
            // network is down.
            serviceCode = selectedCode;

            // Create Request Parameters
            requestParams = requestFactory.createRequest(AddOtherBankBenfForm.this, selectedCode);

            if (AppUtils.isNetworkAvailable(this)) {
                // Create task object
                networkTask = new SubmitTask();

                // Set context and listener for callbacks
                networkTask.context = AddOtherBankBenfForm.this;
                networkTask.listener = AddOtherBankBenfForm.this;

                // Only the add request carries the extra fields. The bank code is looked up by
                // spinner position, so if bankCodes is still null this throws, the error is
                // printed and nothing is sent. Position 0 gives the placeholder code.
                if (serviceCode.equalsIgnoreCase(EncodedStrings.otherBankBenfParams[0])) {

                    int selectedBank = bankSpinner.getSelectedItemPosition();
                    bankCode = bankCodes[selectedBank];
                    requestParams.put(EncodedStrings.otherBankBenfParams[1], accountNumber);
                    requestParams.put(EncodedStrings.otherBankBenfParams[2], bankCode);
                    requestParams.put(EncodedStrings.otherBankBenfParams[3], benfName);

                }

                // The task gets the encoded parameters. The listener set above is how the reply
                // comes back to onResponse.
                networkTask.execute(requestParams.encode());
            } else {
                AppMessageUtils.showNetworkError(AddOtherBankBenfForm.this);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
