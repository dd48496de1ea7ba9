/*
 * Second version of the forgotten-MPIN entry screen, with its own layout, spinner listeners and
 * only a submit button and back text. It gathers the customer ID, ID type and ID number, then
 * validates, submits and handles the reply the same way. validateInputs fills customerId, natId
 * and selectedIdTypePosition and calls submitRequest. submitRequest records the key in action and
 * starts a SubmitTask that reports back to onResponse. On a success code, onResponse opens the OTP
 * screen using the values captured at submit time.
 */
package com.welrivel.ui.forgotmpin;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.BankSpinnerAdapter;
import unnamed.EncodedStrings;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.FormValidator;
import unnamed.IdTypeSelectionListener;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SpinnerLayoutClickListenerNew;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class ForgotMpinActivityNew extends AppCompatActivity implements ResponseListener, View.OnClickListener {


    /**
     * Cleared and refilled on every validation pass, so it holds only the customer-ID rule and the
     * rule for the ID type chosen now.
     */
    public final ArrayList<ValidationRule> validationRules = new ArrayList<>();
    public final RequestFactory requestFactory = new RequestFactory();
    public Spinner idTypeSpinner;
    /**
     * Labels and server aliases share spinner positions. The alias at the chosen index is what
     * gets sent and what is passed on to the OTP screen.
     */
    public String[] idTypes, idTypeAliases;
    /**
     * action gates navigation in onResponse. customerId and natId are set only in validateInputs,
     * so they keep the last submitted values until the next submit.
     */
    public String action, customerId, natId;
    public Button submitButton;
    public EditText customerIdEdit;
    public EditText natIdEdit;

    public RequestParams requestParams = new RequestParams();
    public SubmitTask apiTask;
    public ServerResponse response;
    public TextView backText;
    /**
     * Starts at 0 and is overwritten from the spinner on each submit. 0 and 1 use the national-ID
     * messages, 2 the passport messages, and anything higher the work-permit messages.
     */
    public int selectedIdTypePosition = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_mpin_new);
        // Lookup or adapter errors are printed, and execution continues to the listener setup
        // after the block.
        try {
            idTypes = getResources().getStringArray(R.array.id_types_list);
            idTypeAliases = getResources().getStringArray(R.array.id_types_alias_list);
            submitButton = findViewById(R.id.sub_btn);
            customerIdEdit = findViewById(R.id.edttxt_customer_id);
            natIdEdit = findViewById(R.id.edttxt_nat_id);
            backText = findViewById(R.id.back_txt);
            idTypeSpinner = findViewById(R.id.spinner_id_type);
            ArrayAdapter<String> stringArrayAdapter = new BankSpinnerAdapter(ForgotMpinActivityNew.this, idTypes);
            stringArrayAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            idTypeSpinner.setAdapter(stringArrayAdapter);
            // Uses the spinner listener and layout-click listener classes meant for this screen,
            // each given this activity.
            idTypeSpinner.setOnItemSelectedListener(new IdTypeSelectionListener(this));
            findViewById(R.id.spinner_lay).setOnClickListener(new SpinnerLayoutClickListenerNew(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only submit and back are wired here, and onClick handles just those two IDs.
        submitButton.setOnClickListener(this);
        backText.setOnClickListener(this);
    }

    /**
     * The system back key is ignored. The back text is the only way out handled in onClick.
     */
    @Override
    public final void onBackPressed() {
        // Back navigation is disabled
    }


    @Override
    public final void onResponse(String res) {
        try {
            // A decoded marker value or an empty string is shown as no response. A null reply
            // fails on this call and falls to the catch.
            if (res.equalsIgnoreCase(StringDecryptor.decode(-86128157756952L)) || res.isEmpty() || res.length() == 0) {
                AppMessageUtils.showNoResponse(this);
                return;
            }
            response = new ServerResponse(res);
            // Either a non-empty error description or a non-empty response type is enough to
            // continue. Only when both are null or empty is the generic error shown.
            String eType = response.getErrorDescription();
            if (eType == null) {
                eType = "";
            }
            if (eType.length() == 0) {
                eType = response.getResponseType();
                if (eType == null) {
                    eType = "";
                }
                if (eType.length() == 0) {
                    AppMessageUtils.showGenericError(this);
                    return;
                }
            }
            // A null type at this point throws, and the catch reports a generic error. A match
            // with the decoded value shows the description as an alert.
            String res12 = response.getResponseType();
            if (res12.equalsIgnoreCase(StringDecryptor.decode(-86166812462616L))) {
                AppMessageUtils.showAlert(this, response.getErrorDescription());
                return;
            }
            if (response.getErrorCode().length() == 0) {
                // No ECode received from the server, so show the ED, Error Description.
                AppMessageUtils.showMessage(this, response.getErrorDescription());
                return;
            }
            // Checking whether received ECode is Success code or not

            String res1234 = response.getErrorCode();
            // A code other than the decoded success value shows the server message. Success falls
            // through to the action check.
            if (!res1234.equals(StringDecryptor.decode(-86192582266392L))) {
                AppMessageUtils.showMessage(this, response.getMessage());
                return;
            }
            // Opens the OTP screen only for the keys[0] action, passing the captured alias, ID
            // number, customer ID and server message.
            if (action.equalsIgnoreCase(EncodedStrings.keys[0])) {
                NavigationHelper.openForgotMpinOtp(idTypeAliases[selectedIdTypePosition], natId, customerId, response.getMessage(), this);
                return;
            }
        } catch (Exception e) {
            // Any exception while reading the reply becomes the generic error.
            AppMessageUtils.showGenericError(this);
        }
    }


    /**
     * Reads the inputs first, and a failure there aborts before any rule is built. Then the checks
     * run in order, and the first one returning true ends the method.
     */
    public final void validateInputs() {
        try {
            customerId = customerIdEdit.getText().toString().trim();
            natId = natIdEdit.getText().toString().trim();
            // The spinner position is saved here so submitRequest and onResponse index
            // idTypeAliases with the same value.
            selectedIdTypePosition = idTypeSpinner.getSelectedItemPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            validationRules.clear();
            validationRules.add(new ValidationRule(6, customerId
                    , getString(R.string.pls_enter_user_id), getString(R.string.user_id_val_err_msg)));
            // Every branch sets the same 30-character filter. The branch chosen only decides the
            // prompt and length message for the ID-number rule.
            if (selectedIdTypePosition == 0 || selectedIdTypePosition == 1) {
                natIdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                validationRules.add(new ValidationRule(0, natId
                        , getString(R.string.pls_enter_nat_id), getString(R.string.national_id_length_error_msg)));
            } else if (selectedIdTypePosition == 2) {
                natIdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                validationRules.add(new ValidationRule(0, natId
                        , getString(R.string.pls_enter_passport), getString(R.string.pass_length_val_error)));
            } else {
                natIdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                validationRules.add(new ValidationRule(0, natId
                        , getString(R.string.pls_enter_work_permit), getString(R.string.work_permit_length_val_error)));
            }
            // Both trimmed fields go to the mandatory check before the length rules run.
            if (FormValidator.checkMandatoryFields(new String[]{customerId, natId}, new int[]{}, this)) {
                return;
            }
            if (FormValidator.validateRows(validationRules, this)) {
                return;
            }
            if (FormValidator.validateDropdowns(new int[]{selectedIdTypePosition}, false, this)) {
                return;
            }
            // Sent only after all three validators returned false.
            submitRequest(EncodedStrings.keys[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * action is assigned before anything can fail or the network is checked. So it reflects the
     * last attempt, not the last request actually sent.
     */
    public final void submitRequest(String requestKey) {
        try {
            action = requestKey;
            // A fresh parameter set comes from the factory for each call, and the three form
            // values are added under keys[1] to keys[3].
            requestParams = requestFactory.create(this, requestKey);
            if (AppUtils.isNetworkAvailable(this)) {
                // This activity is set as both context and listener of a new task, so the reply is
                // delivered to onResponse.
                apiTask = new SubmitTask();
                apiTask.context = this;
                apiTask.listener = this;
                requestParams.put(EncodedStrings.keys[1], idTypeAliases[selectedIdTypePosition]);
                requestParams.put(EncodedStrings.keys[2], natId);
                requestParams.put(EncodedStrings.keys[3], customerId);
                apiTask.execute(RequestParams.serialize(requestParams));
            } else {
                AppMessageUtils.showNoInternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The keyboard is hidden before dispatching on the view ID. Views other than submit and back
     * text are ignored.
     */
    @Override
    public final void onClick(View v) {
        try {
            AppUtils.hideKeyboard(this);
            int id = v.getId();
            if (id == R.id.sub_btn) {
                validateInputs();
            } else if (id == R.id.back_txt) {
                NavigationHelper.navigateBack(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
