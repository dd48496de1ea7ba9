/*
 * Collects an account number and an ID number for a chosen ID type, checks them, and sends a
 * lookup request whose reply comes back through onResponse. onCreate loads the ID type labels and
 * aliases and wires the views. A tap on the submit view runs validateInputs, which reads the
 * fields into accountNo, idNumber and idTypePosition. If the checks pass, it calls submitLookup,
 * which reads those same fields to build the request. submitLookup also stores the service code in
 * idType, which onResponse later compares to decide whether to show a success dialog.
 */
package com.welrivel.ui;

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
import unnamed.FormValidator;
import unnamed.IdTypeSelectedListener;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SpinnerLayClickListener;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class ForgotUserIdActivityNew extends AppCompatActivity implements ResponseListener, View.OnClickListener {

    public final RequestFactory builder = new RequestFactory();
    public RequestParams params = new RequestParams();
    public Button submitButton;
    public EditText accountNoInput, nationalIdInput;
    public TextView backText;
    public Spinner idTypeSpinner;
    /**
     * Spinner index, also used to index idTypeAliases in submitLookup, so the label and alias
     * arrays must stay in the same order.
     */
    public int idTypePosition = 0;
    public String accountNo, idNumber;

    /**
     * Rebuilt on every submit: cleared first, then the account rule plus exactly one ID rule are
     * added.
     */
    public final ArrayList validators = new ArrayList();
    public SubmitTask lookupTask;
    public ServerResponse response;
    public String[] idTypes, idTypeAliases;
    /**
     * Set by submitLookup before the request is sent, and read by onResponse once the reply
     * arrives.
     */
    public String idType;

    @Override
    public final void onResponse(String jsonResponse) {
        try {
            // A reply matching a fixed marker, or an empty reply, is shown as a timeout before any
            // parsing; a null reply throws here and ends in the server error shown by the catch.
            if (jsonResponse.equalsIgnoreCase(StringDecryptor.decrypt(-87352223436312L)) || jsonResponse.isEmpty() || jsonResponse.length() == 0) {
                AppMessageUtils.showTimeoutError(this);

            } else {
                response = new ServerResponse(jsonResponse);


                // Null message or status counts as empty, and only both being empty means a server
                // error; a null status with a non-empty message throws below and is caught as a
                // server error.
                if ((response.getMessage() != null ? response.getMessage() : "").length() == 0
                        && (response.getStatus() != null ? response.getStatus() : "").length() == 0) {
                    AppMessageUtils.showServerError(this);

                } else {

                    if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-87390878141976L))) {
                        {
                            AppMessageUtils.showStatusMessage(this, response.getMessage());

                        }
                    } else {
                        // With no error type the plain message field is shown; every branch below
                        // uses the separate error message field instead.
                        if (response.getErrorType().length() == 0) {
                            AppMessageUtils.showErrorMessage(this, response.getMessage());

                        } else {
                            if (response.getErrorType().equals(StringDecryptor.decrypt(-87416647945752L))) {

                                // For this error type a success dialog appears only when the last
                                // request used the first code of encodedTableD, which is the code
                                // validateInputs passes; for any other code nothing is shown.
                                if (idType.equalsIgnoreCase(EncodedStrings.encodedTableD[0])) {

                                    AppMessageUtils.showSuccessDialog(this, response.getErrorMessage(), AppUtils.successTitle);
                                }

                            } else {

                                AppMessageUtils.showErrorMessage(this, response.getErrorMessage());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);

        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure, which each check is expected to
     * report to the user. The first three checks signal failure by returning true; validateNumeric
     * signals it by returning false.
     */
    public final void validateInputs() {
        try {
            accountNo = accountNoInput.getText().toString().trim();
            idNumber = nationalIdInput.getText().toString().trim();
            idTypePosition = idTypeSpinner.getSelectedItemPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            validators.clear();
            // The account rule gets its length from an integer resource, while each ID rule passes
            // 0 in that position.
            validators.add(new ValidationRule(getResources().getInteger(R.integer.forgotacc_no_length),
                    accountNo,
                    getString(R.string.pls_enter_acno),
                    getString(R.string.fotgot_ac_no_leng_val_errror)));

            // Positions 0 and 1 share the national ID messages, 2 uses passport messages, and any
            // other position uses work permit messages. Every branch sets the same 30-character
            // filter after the text was already read, so the filter only limits later typing.
            switch (idTypePosition) {
                case 0:
                case 1:
                    nationalIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    validators.add(new ValidationRule(0,
                            idNumber,
                            getString(R.string.pls_enter_nat_id),
                            getString(R.string.national_id_length_error_msg)));

                    break;

                case 2:
                    nationalIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    validators.add(new ValidationRule(0,
                            idNumber,
                            getString(R.string.pls_enter_passport),
                            getString(R.string.pass_length_val_error)));
                    break;

                default:
                    nationalIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    validators.add(new ValidationRule(0,
                            idNumber,
                            getString(R.string.pls_enter_work_permit),
                            getString(R.string.work_permit_length_val_error)));

                    break;


            }
            // Empty account or ID fields are rejected here, before the per-rule checks run.
            if (FormValidator.checkMandatoryFields(new String[]{accountNo, idNumber}, new int[]{}, this)) {
                return;
            }

            if (FormValidator.validateRows(validators, this)) {
                return;
            }
            if (FormValidator.validateDropdowns(new int[]{idTypePosition}, false, this)) {
                return;
            }
            if (!FormValidator.validateNumeric(this, accountNo, getString(R.string.invalid_ac_no))) {
                return;
            }
            // Reached only when every check passed, for example a numeric account number and a
            // non-empty ID number.
            submitLookup(EncodedStrings.encodedTableD[0]);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The service code is stored in idType even when offline. The request parameters are only
     * added and sent when a connection is present.
     */
    public final void submitLookup(String serviceCode) {
        try {
            idType = serviceCode;
            params = builder.create(this, serviceCode);
            if (AppUtils.isOnline(this)) {
                // A new task is created for each submit; the context and listener are set to this
                // activity, so the result returns to onResponse.
                lookupTask = new SubmitTask();
                lookupTask.context = this;
                lookupTask.listener = this;
                // Sends the alias for the selected position rather than the visible label. A
                // position beyond the alias array throws and is only printed by the catch.
                params.put(EncodedStrings.encodedTableD[1], idTypeAliases[idTypePosition]);
                params.put(EncodedStrings.encodedTableD[2], idNumber);
                params.put(EncodedStrings.encodedTableD[3], accountNo);
                // The parameters are encoded as a whole after all three values have been added.
                lookupTask.execute(RequestParams.encode(params));
            } else {
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onClick(View view) {
        try {
            // The keyboard is hidden for any tap, including ids that match neither case.
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {
                case R.id.sub_btn:
                    validateInputs();
                    break;

                case R.id.back_txt:
                    NavigationHelper.goBack(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_user_id_new);
        // The alias array is loaded next to the labels so that spinner position i maps to alias i
        // when the request is built.
        try {

            idTypes = getResources().getStringArray(R.array.id_types_list);
            idTypeAliases = getResources().getStringArray(R.array.id_types_alias_list);
            submitButton = findViewById(R.id.sub_btn);
            accountNoInput = findViewById(R.id.edttxt_ac_no);
            nationalIdInput = findViewById(R.id.edttxt_nat_id);
            backText = findViewById(R.id.back_txt);
            idTypeSpinner = findViewById(R.id.spinner_id_type);
            ArrayAdapter customAadaptor = new BankSpinnerAdapter(this, idTypes);
            customAadaptor.setDropDownViewResource(R.layout.custom_spinner_items);
            idTypeSpinner.setAdapter(customAadaptor);
            idTypeSpinner.setOnItemSelectedListener(new IdTypeSelectedListener(this));
            View spinnerLay = findViewById(R.id.spinner_lay);
            spinnerLay.setOnClickListener(new SpinnerLayClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        submitButton.setOnClickListener(this);
        backText.setOnClickListener(this);
    }


    /**
     * The system back action is ignored; the back_txt view is the only way out of this screen.
     */
    @Override

    public final void onBackPressed() {

    }

}
