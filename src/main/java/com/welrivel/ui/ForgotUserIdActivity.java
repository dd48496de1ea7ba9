/*
 * Recovers a user ID from an account number, an identity number and an identity type chosen in a
 * spinner. submitForm picks the validation messages for the chosen type and passes four validators
 * in order. sendRequest then posts the type alias, the identity number and the account number
 * through a SubmitTask that answers in handleResponse. The captured strings and the spinner index
 * are shared fields, set by submitForm and read by sendRequest. Cancel and back text leave the
 * screen, and a call button dials the call centre.
 */
package com.welrivel.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.BankSpinnerAdapter;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.IdTypeSelectedListener;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SpinnerClickListener;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class ForgotUserIdActivity extends AppCompatActivity implements ResponseListener,View.OnClickListener
{
    public EditText accountNoField, natIdField;
    public Spinner idTypeSpinner;
    public String accountNo,natId;
    public ServerResponse responseParser;
    public SubmitTask requestTask;
    public RequestParams requestParams;
    public String selectedIdType;
    public Button submitButton, cancelButton;
    public ImageView callNowButton;
    public TextView backText;
    public final RequestFactory requestBuilder = new RequestFactory();
    /**
     * idTypes labels the spinner and idTypeAliases holds the values sent. sendRequest indexes the
     * alias array with the spinner position, so the two arrays line up entry for entry.
     */
    public String[] idTypes, idTypeAliases;
    /**
     * Spinner position captured at submit and used later to pick the alias.
     */
    public int selectedIdIndex = 0;
    /**
     * One list reused across submits and cleared at the start of each, so rules from an earlier
     * attempt never accumulate.
     */
    public final ArrayList<ValidationRule> rules = new ArrayList<>();

    public ForgotUserIdActivity(){
        requestParams = new RequestParams();
    }
    /**
     * Unlike the TPIN screens, the error code is not examined here. Any reply without an error
     * type shows the plain server message.
     */
    @Override
    public final void handleResponse(String handlerData)
    {
        try{
            if (handlerData.equalsIgnoreCase(StringDecryptor.decrypt(-87274914024984L)))
            {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
            if (handlerData.isEmpty() || handlerData.length() == 0)
            {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
            responseParser = new ServerResponse(handlerData);
            if((responseParser.getMessage() == null ? "" : responseParser.getMessage()).length() == 0 && (responseParser.getStatus() != null ? responseParser.getStatus() : "").length() == 0)
            {
                AppMessageUtils.showServerError(this);
                return;
            }
            if(responseParser.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-87313568730648L))){
                AppMessageUtils.showUpdateDialog(this,responseParser.getMessage());
            }else{
                // An empty error type shows the server message, while a non-empty one is decided
                // by its value below.
                if(responseParser.getErrorType().length()==0)
                {
                        AppMessageUtils.showErrorMessage(this,responseParser.getMessage());
                }else{
                    // One decrypted error type counts as success. The dialog appears only when the
                    // last request type was userIdKeys[0].
                    if(responseParser.getErrorType().equals(StringDecryptor.decrypt(-87339338534424L))){
                        if(selectedIdType.equalsIgnoreCase(EncodedStrings.userIdKeys[0])){
                            AppMessageUtils.showSuccessDialog(this,responseParser.getErrorMessage(),AppUtils.userIdSuccessStatus);
                        }

                    }else{
                        AppMessageUtils.showErrorMessage(this,responseParser.getErrorMessage());
                    }
                }
            }
        }catch (Exception e){
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Four gates run in order, and each failure stops the chain. checkMandatoryFields,
     * validateRows and validateDropdowns must return false, and validateNumeric must return true,
     * before sendRequest runs.
     */
    public final void submitForm()
    {
        try {
            accountNo = accountNoField.getText().toString().trim();
            natId = natIdField.getText().toString().trim();
            selectedIdIndex = idTypeSpinner.getSelectedItemPosition();
            rules.clear();
            // The account number rule takes its first argument from the forgotacc_no_length
            // resource.
            rules.add(new ValidationRule(getResources().getInteger(R.integer.forgotacc_no_length),accountNo,getString(R.string.pls_enter_acno),getString(R.string.fotgot_ac_no_leng_val_errror)));
            // Positions 0 and 1 share the national ID messages, 2 uses the passport messages and
            // every other position uses the work permit messages. For example, position 3 gets the
            // work permit pair.
            switch (selectedIdIndex)
            {
                case 0:
                case 1:
                    natIdField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
                    // Every branch passes 0 as the rule's first argument and sets the same
                    // 30-character input filter on the field.
                    rules.add(new ValidationRule(0,natId,getString(R.string.pls_enter_nat_id),getString(R.string.national_id_length_error_msg)));
                    break;
                case 2:
                    natIdField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
                    rules.add(new ValidationRule(0,natId,getString(R.string.pls_enter_passport),getString(R.string.pass_length_val_error)));
                    break;
                default:
                    natIdField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
                    rules.add(new ValidationRule(0,natId,getString(R.string.pls_enter_work_permit),getString(R.string.work_permit_length_val_error)));
            }
            // Both captured strings are passed together with an empty int array.
            if(!FormValidator.checkMandatoryFields(new String[]{accountNo,natId}, new int[]{} ,this))
            {
                if(!FormValidator.validateRows(rules, this))
                {
                    if(!FormValidator.validateDropdowns(new int[]{selectedIdIndex}, false, this))
                    {
                        // The account number must also pass the numeric check, or the
                        // invalid_ac_no message is shown.
                        if(FormValidator.validateNumeric(this,accountNo,getString(R.string.invalid_ac_no)))
                        {
                            sendRequest(EncodedStrings.userIdKeys[0]);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Records the request type and builds fresh base parameters. On a network, it adds the alias,
     * the identity number and the account number under userIdKeys 1 to 3.
     */
    public final void sendRequest(String type)
    {
        try {
            selectedIdType = type;
            requestParams = requestBuilder.createParams(this,type);
            if (AppUtils.isNetworkAvailable(this))
            {
                requestTask = new SubmitTask();
                requestTask.context =this;
                requestTask.listener =this;
                // An index beyond the alias array throws here, and the catch below only logs it,
                // so nothing is sent.
                requestParams.put(EncodedStrings.userIdKeys[1], idTypeAliases[selectedIdIndex]);
                requestParams.put(EncodedStrings.userIdKeys[2], natId);
                requestParams.put(EncodedStrings.userIdKeys[3], accountNo);
                requestTask.execute(requestParams.encode(requestParams));
            }else{
                AppMessageUtils.showNetworkError(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try{
            AppUtils.hideKeyboard(this);
            // Cancel and the back text share one exit path, and call_now dials the call centre.
            switch (v.getId()) {
                case R.id.sub_btn:
                    submitForm();
                    break;
                case R.id.btncancle:
                case R.id.back_txt:
                    NavigationHelper.goCancel(this);
                    break;
                case R.id.call_now:
                    NavigationHelper.dialCallCenter(this);
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_user_id);
        try {
            // Both arrays come from resources, so the spinner labels and the aliases change
            // together only if the resource files are kept in step.
            idTypes = getResources().getStringArray(R.array.id_types_list);
            idTypeAliases = getResources().getStringArray(R.array.id_types_alias_list);
            submitButton = (Button) findViewById(R.id.sub_btn);
            cancelButton = (Button) findViewById(R.id.btncancle);
            accountNoField = (EditText) findViewById(R.id.edttxt_ac_no);
            natIdField = (EditText) findViewById(R.id.edttxt_nat_id);
            backText = (TextView) findViewById(R.id.back_txt);
            callNowButton = (ImageView) findViewById(R.id.call_now);
            idTypeSpinner = (Spinner) findViewById(R.id.spinner_id_type);
            BankSpinnerAdapter branch_selectionAdapter = new BankSpinnerAdapter(this, idTypes);
            branch_selectionAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            idTypeSpinner.setAdapter(branch_selectionAdapter);
            // Selection changes and taps on the surrounding layout are handled by separate
            // listener objects that receive this activity.
            idTypeSpinner.setOnItemSelectedListener(new IdTypeSelectedListener(this));
            findViewById(R.id.spinner_lay).setOnClickListener(new SpinnerClickListener(this));
        }catch (Exception e){
            e.printStackTrace();
        }
        // These registrations sit outside the try. A lookup that failed above makes them throw
        // with nothing here to catch it.
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        callNowButton.setOnClickListener(this);
    }

    /**
     * Empty body, so the system back key does nothing. The screen is left through cancel or the
     * back text.
     */
    @Override
    public final void onBackPressed() {

    }
}
