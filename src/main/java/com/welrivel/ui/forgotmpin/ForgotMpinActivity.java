/*
 * Collects a customer ID, an ID type and an ID number for a forgotten-MPIN request, checks them,
 * sends them to the server, and on a success code opens the OTP screen. onCreate binds the views
 * and fills the ID-type spinner. A tap on submit runs validateInputs, which copies the fields into
 * customerId, natId and selectedIdTypePosition and calls submitRequest once every check passes.
 * submitRequest stores the request key in action and hands the serialized parameters to a
 * SubmitTask whose listener is this activity, so the reply arrives in onResponse, which reuses the
 * values captured at the last submit.
 */
package com.welrivel.ui.forgotmpin;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import unnamed.IdTypeSelectedListener;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SpinnerLayoutClickListener;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class ForgotMpinActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {


    /**
     * Rebuilt on every validateInputs call. It is cleared first and then gets one customer-ID rule
     * and one ID-number rule, so rules from an earlier ID-type choice never remain.
     */
    public final ArrayList<ValidationRule> validationRules = new ArrayList<>();
    public final RequestFactory requestFactory = new RequestFactory();
    public Spinner idTypeSpinner;
    /**
     * idTypes holds the labels shown in the spinner and idTypeAliases the values sent to the
     * server. A spinner position taken from idTypes is used to index idTypeAliases, so both arrays
     * need their entries in the same order.
     */
    public String[] idTypes, idTypeAliases;
    /**
     * action is the request key of the last submitRequest call, and onResponse navigates only when
     * it matches the forgot-MPIN key. customerId and natId are the trimmed field values captured
     * by validateInputs.
     */
    public String action, customerId, natId;
    public Button submitButton, cancelButton;
    public EditText customerIdEdit;
    public EditText natIdEdit;

    public RequestParams requestParams = new RequestParams();
    public SubmitTask apiTask;
    public ServerResponse response;
    public TextView backText;
    public ImageView callNowImage;
    /**
     * Spinner position captured at submit time, and 0 until the first validateInputs call.
     * Positions 0 and 1 pick the national-ID messages, 2 the passport messages, and any other
     * value the work-permit messages.
     */
    public int selectedIdTypePosition = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_mpin);
        // A failure inside this block is printed and swallowed. The listener setup below still
        // runs on whichever views were found.
        try {
            idTypes = getResources().getStringArray(R.array.id_types_list);
            idTypeAliases = getResources().getStringArray(R.array.id_types_alias_list);
            submitButton = findViewById(R.id.sub_btn);
            cancelButton = findViewById(R.id.btncancle);
            customerIdEdit = findViewById(R.id.edttxt_customer_id);
            natIdEdit = findViewById(R.id.edttxt_nat_id);
            backText = findViewById(R.id.back_txt);
            callNowImage = findViewById(R.id.call_now);
            idTypeSpinner = findViewById(R.id.spinner_id_type);
            ArrayAdapter<String> stringArrayAdapter = new BankSpinnerAdapter(ForgotMpinActivity.this, idTypes);
            stringArrayAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            idTypeSpinner.setAdapter(stringArrayAdapter);
            // Selection changes and taps on the layout around the spinner are handled by separate
            // listener objects that each receive this activity.
            idTypeSpinner.setOnItemSelectedListener(new IdTypeSelectedListener(ForgotMpinActivity.this));
            findViewById(R.id.spinner_lay).setOnClickListener(new SpinnerLayoutClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Submit, cancel, back and call-now all go to onClick, which chooses what to do by view
        // ID.
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        callNowImage.setOnClickListener(this);
    }

    /**
     * The empty body makes the system back key do nothing. Leaving the screen goes through the
     * back text or the cancel button in onClick.
     */
    @Override
    public final void onBackPressed() {
        // Back navigation is disabled
    }


    @Override
    public final void onResponse(String res) {
        try {
            // A reply that equals a decoded marker string, or is empty, is treated as no response.
            // A null reply throws on the first call, and the catch shows the generic error
            // instead.
            if (res.equalsIgnoreCase(StringDecryptor.decode(-86050848345624L)) || res.isEmpty() || res.length() == 0) {
                AppMessageUtils.showNoResponse(this);
                return;
            }
            response = new ServerResponse(res);
            // The reply becomes a generic error only when both the error description and the
            // response type are null or empty. If either one has text, processing continues.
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
            // If the description was present but the response type is null, this comparison throws
            // and the catch shows the generic error. A match with the decoded value shows the
            // description as an alert and stops.
            String res12 = response.getResponseType();
            if (res12.equalsIgnoreCase(StringDecryptor.decode(-86089503051288L))) {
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
            // Any error code other than the decoded success value shows the server message and
            // stops. Only the success code goes on to navigation.
            if (!res1234.equals(StringDecryptor.decode(-86115272855064L))) {
                AppMessageUtils.showMessage(this, response.getMessage());
                return;
            }
            // Navigates only when the pending action is keys[0], the key set by submitRequest. The
            // OTP screen gets the alias at the captured spinner position, the ID number, the
            // customer ID and the server message.
            if (action.equalsIgnoreCase(EncodedStrings.keys[0])) {
                NavigationHelper.openForgotMpinOtp(idTypeAliases[selectedIdTypePosition], natId, customerId, response.getMessage(), this);
                return;
            }
        } catch (Exception e) {
            // Parse failures and null fields anywhere above end here as the generic error.
            AppMessageUtils.showGenericError(this);
        }
    }


    /**
     * Checks run in a fixed order: mandatory fields, then the per-field rules, then the dropdown.
     * The first FormValidator call that returns true stops the submit.
     */
    public final void validateInputs() {
        try {
            // Both values are trimmed, so leading and trailing spaces never reach the rules or the
            // request.
            customerId = customerIdEdit.getText().toString().trim();
            natId = natIdEdit.getText().toString().trim();
            selectedIdTypePosition = idTypeSpinner.getSelectedItemPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            validationRules.clear();
            validationRules.add(new ValidationRule(6, customerId
                    , getString(R.string.pls_enter_user_id), getString(R.string.user_id_val_err_msg)));
            // All three branches set the same 30-character limit on the ID field. They differ only
            // in the prompt and length messages carried by the ID-number rule.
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
            if (FormValidator.checkMandatoryFields(new String[]{customerId, natId}, new int[]{}, this)) {
                return;
            }
            if (FormValidator.validateRows(validationRules, this)) {
                return;
            }
            // The spinner position is checked last, only after both text fields have passed.
            if (FormValidator.validateDropdowns(new int[]{selectedIdTypePosition}, false, this)) {
                return;
            }
            // Reached only when every check returned false. keys[0] becomes action, which
            // onResponse later compares against.
            submitRequest(EncodedStrings.keys[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * action is set before the network check, so it changes even when no request is sent.
     */
    public final void submitRequest(String requestKey) {
        try {
            action = requestKey;
            // Each call replaces requestParams with a new object from the factory. The alias, ID
            // number and customer ID are then added under keys[1] to keys[3] before serializing.
            requestParams = requestFactory.create(this, requestKey);
            if (AppUtils.isNetworkAvailable(this)) {
                // A new SubmitTask is made for each request, with this activity as both context
                // and listener, so the reply comes back through onResponse.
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
     * The keyboard is hidden for every tap. Taps on IDs not listed below do nothing else.
     */
    @Override
    public final void onClick(View v) {
        try {
            AppUtils.hideKeyboard(this);
            int id = v.getId();
            if (id == R.id.sub_btn) {
                validateInputs();
            } else if (id == R.id.back_txt || id == R.id.btncancle) {
                NavigationHelper.navigateBack(this);
            } else if (id == R.id.call_now) {
                NavigationHelper.callSupport(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
