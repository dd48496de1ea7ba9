/*
 * Runs the first self-registration screen. onCreate binds the form views and listeners, and the
 * submit button runs validateAndSubmit, which checks the fields in a fixed order and then calls
 * startRegistration. startRegistration builds RequestParams from values kept in the activity's
 * public fields, records the action in pendingAction and runs a SubmitTask with this activity as
 * its listener. handleResponse reads the reply and, depending on pendingAction, opens the next
 * registration step or shows a terms dialog. Contact picking and calling also go through onClick,
 * with runtime permission requests whose results come back in onRequestPermissionsResult.
 */
package com.welrivel.ui.selfregis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;
import com.welrivel.util.JustifyTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountSpinnerAdapter;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.NewUserClickListener;
import unnamed.ReferCheckListener;
import unnamed.IdTypeSelectionListener;
import unnamed.SpinnerLayoutListener;
import unnamed.TermsCheckListener;
import unnamed.TermsLinkListener;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.ResponseListener;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

/**
 * Acts both as the click handler for its own views and as the ResponseListener given to
 * SubmitTask, so all form state lives in the public fields below.
 */
public class SelfRegistrationActivityOne extends AppCompatActivity implements ResponseListener, View.OnClickListener {
    public EditText mobileInput, accountNoInput, nationalIdInput, referCodeInput;
    /**
     * Starts as a value from StringDecryptor and is reassigned on every validateAndSubmit, either
     * from the refer input or from a default, before startRegistration sends it.
     */
    public String referCode = StringDecryptor.decrypt(-148250564726296L);
    public TextView termsText, backText, newUserText;
    public ImageView callNowImage;
    /**
     * Filled from the trimmed inputs by validateAndSubmit; startRegistration and the success
     * branch of handleResponse read these stored values, so they reflect the last submit, not the
     * current text.
     */
    public String mobileNumber, accountNumber, nationalId;
    public Spinner idTypeSpinner;
    public Button submitButton;
    /**
     * Spinner position used as an index into idTypeAliases when the request is built and when the
     * next step opens, so idTypeAliases needs an entry for each idTypesList position.
     */
    public int idTypePosition = 0;
    public CheckBox referCheckBox, termsCheckBox;
    public String[] idTypesList;
    public String[] idTypeAliases;
    /**
     * Replaced with the server's terms text when a terms request succeeds in handleResponse.
     */
    public String termsContent = StringDecryptor.decrypt(-148254859693592L);
    public SubmitTask registrationTask;
    /**
     * Creates a fresh RequestParams on each startRegistration call, replacing requestParams.
     */
    public final RequestFactory requestBuilder = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public Typeface typeface;
    public ServerResponse response;
    /**
     * Action of the most recent request, set before sending; handleResponse checks a successful
     * result against it to choose between opening the next step and showing the terms.
     */
    public String pendingAction;
    public static final int DEFAULT_INDEX = 0;

    public SelfRegistrationActivityOne() {
        StringDecryptor.decrypt(-148259154660888L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_registration_one);
        // submitButton, backText and callNowImage must be assigned inside this block, because
        // their listeners are set after the catch.
        try {
            typeface = Typeface.createFromAsset(SelfRegistrationActivityOne.this.getAssets(), StringDecryptor.decrypt(-161680927460888L));
            newUserText = findViewById(R.id.new_user_txt);
            String str = StringDecryptor.decrypt(-161775416741400L);
            newUserText.setText(Html.fromHtml(str));
            callNowImage = findViewById(R.id.call_now);
            callNowImage.setOnClickListener(this);
            newUserText.setOnClickListener(new NewUserClickListener(this));
            // The two arrays are read in parallel: the spinner shows idTypesList, while the
            // request sends the idTypeAliases entry at the same position.
            idTypesList = getResources().getStringArray(R.array.id_types_list);
            idTypeAliases = getResources().getStringArray(R.array.id_types_alias_list);
            submitButton = findViewById(R.id.sub_btn);
            mobileInput = findViewById(R.id.edttxt_mob_no);
            accountNoInput = findViewById(R.id.edttxt_ac_no);
            nationalIdInput = findViewById(R.id.edttxt_nat_id);
            termsText = findViewById(R.id.terms_txt);
            referCheckBox = findViewById(R.id.check_box_refer);
            referCodeInput = findViewById(R.id.edttxt_refer_code);
            backText = findViewById(R.id.back_txt);

            termsCheckBox = findViewById(R.id.check_box);
            termsCheckBox.setTypeface(typeface);
            termsCheckBox.setOnClickListener(new TermsCheckListener(this));
            referCheckBox.setTypeface(typeface);
            referCheckBox.setOnClickListener(new ReferCheckListener(this));
            // The refer code field starts hidden, whatever the initial state of the check box.
            referCodeInput.setVisibility(View.GONE);
            termsText.setOnClickListener(new TermsLinkListener(this));
            ImageView pickContactImage = findViewById(R.id.pick_contact_image);
            pickContactImage.setOnClickListener(this);
            idTypeSpinner = findViewById(R.id.spinner_id_type);
            AccountSpinnerAdapter adapter = new AccountSpinnerAdapter(SelfRegistrationActivityOne.this, idTypesList, 0);
            adapter.setDropDownViewResource(R.layout.custom_spinner_items);
            idTypeSpinner.setAdapter(adapter);
            idTypeSpinner.setOnItemSelectedListener(new IdTypeSelectionListener(this));
            View spinnerLayout = findViewById(R.id.spinner_lay);
            spinnerLayout.setOnClickListener(new SpinnerLayoutListener(SelfRegistrationActivityOne.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // callNowImage already got this listener inside the try; setting it again replaces it with
        // the same handler.
        submitButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        callNowImage.setOnClickListener(this);

    }

    public final void validateAndSubmit() {
        try {
            boolean isChkedReferraCode;
            String accountNo,invalidAcno;

            // Inputs are trimmed and kept in fields, where startRegistration and handleResponse
            // read them later.
            accountNumber = accountNoInput.getText().toString().trim();
            mobileNumber = mobileInput.getText().toString().trim();
            nationalId = nationalIdInput.getText().toString().trim();
            idTypePosition = idTypeSpinner.getSelectedItemPosition();
            isChkedReferraCode =referCheckBox.isChecked();

            List<ValidationRule> validationRules = new ArrayList<>();
            validationRules.clear();
            validationRules.add(new ValidationRule(
                    getResources().getInteger(R.integer.acc_no_length), accountNumber,
                    getString(R.string.pls_enter_acno), getString(R.string.ac_no_leng_val_errror)));
            // Every ID type caps nationalIdInput at 30 characters. Positions 0 and 1 use the
            // national ID messages, 2 uses the passport prompt, and 3 or any other position uses
            // the work permit messages.
            switch (idTypePosition) {
                case 1:
                    nationalIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    validationRules.add(new ValidationRule(0, nationalId,
                            getString(R.string.pls_enter_nat_id), getString(R.string.national_id_length_error_msg)));
                    break;
                case 2:
                    nationalIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    validationRules.add(new ValidationRule(0, nationalId,
                            getString(R.string.pls_enter_passport), StringDecryptor.decrypt(-163308720066072L)));
                    break;
                case 0:
                    nationalIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    validationRules.add(new ValidationRule(0, nationalId,
                            getString(R.string.pls_enter_nat_id), getString(R.string.national_id_length_error_msg)));
                    break;
                case 3:
                default:
                    nationalIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    validationRules.add(new ValidationRule(0, nationalId,
                            getString(R.string.pls_enter_work_permit), getString(R.string.work_permit_length_val_error)));
                    break;
            }


            validationRules.add(new ValidationRule(0, mobileNumber,
                    getString(R.string.pls_enter_mob), getString(R.string.mob_no_leng_val_eror)));




            // With the box checked, the code is taken as typed, without trimming. Unchecked, it is
            // reset to a default, which replaces any code from an earlier submit.
            if (isChkedReferraCode) {
                referCode = referCodeInput.getText().toString();
                validationRules.add(new ValidationRule(0, referCode,
                        getString(R.string.pls_enter_refercode), StringDecryptor.decrypt(-163313015033368L)));
            } else {
                referCode = StringDecryptor.decrypt(-163317310000664L);
            }


            String[] names = new String[]{accountNumber, mobileNumber, nationalId};


            // Checks run in a fixed order and stop at the first failure: mandatory fields, ID type
            // dropdown, numeric account number, numeric mobile, mobile format, terms box, then
            // refer code. checkMandatoryFields and validateDropdowns signal a pass by returning
            // false; the other validators signal a pass by returning true.
            if (!FormValidator.checkMandatoryFields(names, new int[0], this)) {
                if (!FormValidator.validateDropdowns(new int[]{idTypePosition}, false, this)) {
                    accountNo = accountNumber;
                    invalidAcno = getString(R.string.invalid_ac_no);
                    boolean validAccount = FormValidator.validateNumeric(this, accountNo, invalidAcno);

                    if (validAccount) {
                        String mobile = mobileNumber;
                        String invalidMobile = getString(R.string.pls_enter_valid_mobile);
                        boolean validMobile = FormValidator.validateNumeric(this, mobile, invalidMobile);

                        if (validMobile) {
                            if(FormValidator.validateMobile(this, mobileNumber))
                            {
                            // An unchecked terms box shows pls_accept_terms and nothing is sent.
                            if (termsCheckBox.isChecked()) {
                                // A checked refer box whose code equals this decrypted value is
                                // treated as empty, and the user is asked for a refer code instead
                                // of the form being submitted.
                                if (isChkedReferraCode && referCode.equalsIgnoreCase(StringDecryptor.decrypt(-163321604967960L))) {
                                    String message = getString(R.string.pls_enter_refercode);
                                    AppUtils.showMessage(this, message);
                                } else {
                                    // encodedTableE[0] becomes pendingAction, and handleResponse
                                    // matches it to open the next registration step.
                                    startRegistration(EncodedStrings.encodedTableE[0]);
                                }
                            } else {
                                AppUtils.showMessage(this, getString(R.string.pls_accept_terms));
                            }
                        }    }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the checks is only printed, so the tap ends without a message.
            e.printStackTrace();
        }
    }

    public final void startRegistration(String action) {
        try {
            // pendingAction and requestParams are updated before the network check, so they change
            // even when nothing is sent.
            pendingAction = action;
            requestParams = requestBuilder.create(this, action);
            if (AppUtils.isNetworkAvailable(SelfRegistrationActivityOne.this)) {
                // A new SubmitTask is made for each request. Its activity and listener are set
                // before execute, and the listener is this activity, whose handleResponse
                // implements ResponseListener.
                registrationTask = new SubmitTask();
                registrationTask.activity = SelfRegistrationActivityOne.this;
                registrationTask.listener = SelfRegistrationActivityOne.this;
                // The alias at the spinner position is sent, not the label the user sees;
                // referCode is added the same way whether it was typed or defaulted.
                requestParams.put(EncodedStrings.encodedTableE[1], idTypeAliases[idTypePosition]);
                requestParams.put(EncodedStrings.encodedTableE[2], accountNumber);
                requestParams.put(EncodedStrings.encodedTableE[3], nationalId);
                requestParams.put(EncodedStrings.encodedTableE[4], mobileNumber);
                requestParams.put(EncodedStrings.encodedTableE[8], referCode);
                // The parameters are encoded into a single value that is passed to execute.
                registrationTask.execute(requestParams.encode(requestParams));
            } else {
                // When offline, a network error is shown and no task runs.
                AppMessageUtils.showNetworkError(SelfRegistrationActivityOne.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void handleResponse(String json) {
        try {
            // A null json throws here and lands in the catch, which shows the server error. An
            // empty body, or one equal to this decrypted value, shows the timeout error.
            if (json.equalsIgnoreCase(StringDecryptor.decrypt(-162037409746456L)) || json.isEmpty() || json.length() == 0) {
                AppMessageUtils.showTimeoutError(SelfRegistrationActivityOne.this);
            } else {
                response = new ServerResponse(json);
                String message = response.getMessage();
                String errorCode = response.getErrorCode();
                // A null message or errorCode counts as empty; when both are empty, the reply is
                // treated as a server error.
                if ((message == null ? "" : message).length() == 0 && (errorCode == null ? "" : errorCode).length() == 0) {
                    AppMessageUtils.showServerError(SelfRegistrationActivityOne.this);
                } else {
                    // Reached when a message or an errorCode exists. If errorCode is null here,
                    // this call throws and the catch shows the server error; a matching errorCode
                    // shows the update dialog with the server message.
                    if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-162076064452120L))) {
                        AppMessageUtils.showUpdateDialog(this, response.getMessage());
                    } else if (response.getResult().length() == 0) {
                        AppMessageUtils.showErrorMessage(this, response.getMessage());
                    } else {
                        // Any other non-empty result shows the server's message as the error.
                        if (response.getResult().equals(StringDecryptor.decrypt(-162101834255896L))) {
                            // Only a result equal to the decrypted value above counts as success.
                            // pendingAction then picks what follows, and a success for any action
                            // other than these two does nothing.
                            if (pendingAction.equalsIgnoreCase(EncodedStrings.encodedTableE[0])) {
                                // The next step gets the ID alias, national ID, account number and
                                // refer code from this screen, but the customer ID and mobile
                                // number from the response.
                                NavigationHelper.openRegistrationStep(idTypeAliases[idTypePosition], nationalId, accountNumber, response.getCustomerId(),
                                        response.getMobileNumber(), referCode, SelfRegistrationActivityOne.this);
                            } else if (pendingAction.equalsIgnoreCase(EncodedStrings.encodedTableE[7])) {
                                // termsContent keeps the latest terms text before it is shown.
                                termsContent = response.getTermsContent();
                                showTermsDialog(getResources().getString(R.string.terms_condition_ttl), termsContent);
                            }
                        } else {
                            AppMessageUtils.showErrorMessage(this, response.getMessage());
                        }
                    }
                }
            }
        }catch (Exception ignored)
        {
            // Any exception while reading the reply shows the server error.
            AppMessageUtils.showServerError(SelfRegistrationActivityOne.this);
        }
    }

    public final void showTermsDialog(String title, String content) {
        final Dialog dialog = new Dialog(this, R.style.CustomAlertDialog);
        dialog.setContentView(R.layout.termsandconditions_dlg_slf);
        // The back key can close the dialog, but a touch outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // The window background is made transparent and the screen behind is dimmed at 0.8.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        Button submitButton = dialog.findViewById(R.id.submit);
        // Submit and cancel are hidden, so their listeners below, which tick or untick
        // termsCheckBox, cannot be reached. The close icon and the back key only dismiss and leave
        // the check box as it was.
        submitButton.setVisibility(View.GONE);
        ImageView close = dialog.findViewById(R.id.close_icon);
        Button cancelButton = dialog.findViewById(R.id.cancel);
        cancelButton.setVisibility(View.GONE);
        TextView txtHeader = dialog.findViewById(R.id.txtvewHeader);
        txtHeader.setText(title);
        JustifyTextView txtContent = dialog.findViewById(R.id.txtcontent);
        txtContent.setText(Html.fromHtml(content));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                termsCheckBox.setChecked(true);
            }
        });
        close.setOnClickListener(new CloseDialogListener(dialog));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                termsCheckBox.setChecked(false);
            }
        });

        dialog.show();
    }


    /**
     * Empty override: the system back key does nothing on this screen, and leaving goes through
     * back_txt in onClick.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // 7 is the request code onClick uses to start the contact picker; other codes are ignored.
        switch (reqCode) {
            case (7):
                // A cancelled pick does nothing. A null data intent throws into the silent catch
                // below.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String hasnumber;
                        String phoneNo = StringDecryptor.decrypt(-163325899935256L);
                        Uri contactData = data.getData();
                        // All columns of the picked contact are queried, and only the first row is
                        // read.
                        Cursor c = getContentResolver().query(contactData, null, null, null, null);
                        try {
                        if (c.moveToFirst()) {

                            String name = c.getString(c.getColumnIndex(StringDecryptor.decrypt(-163330194902552L)));
                            String id = c.getString(c.getColumnIndex(StringDecryptor.decrypt(-163386029477400L)));

                            hasnumber = c.getString(c.getColumnIndex(StringDecryptor.decrypt(-163403209346584L)));

                            // The has-number column is parsed as an integer, and only 1 leads to
                            // the phone lookup; a non-numeric value throws into the silent catch.
                            if (Integer.valueOf(hasnumber) == 1) {
                                // Phone rows are selected by appending the contact id to a
                                // decrypted selection prefix.
                                Cursor numbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, StringDecryptor.decrypt(-163476223790616L) + id, null, null);
                                try {
                                // Each number overwrites mobileInput, so the last one wins: a
                                // contact with two numbers leaves the second one, normalized, in
                                // the field.
                                while (numbers.moveToNext()) {


                                    phoneNo = numbers.getString(numbers.getColumnIndex(StringDecryptor.decrypt(-163536353332760L)));


                                    phoneNo = AppUtils.normalizeNumber(this, phoneNo, EncodedStrings.encodedTableT[0]);
                                    mobileInput.setText(phoneNo);
                                }
                                } finally {
                                    // The finally blocks close both cursors even if reading a
                                    // column throws.
                                    numbers.close();
                                }


                            }

                        }
                        } finally {
                            c.close();
                        }
                    } catch (Exception e) {

                    }
                }

                break;
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            // The keyboard is hidden on every click, before the click is dispatched by view id.
            AppUtils.hideKeyboard(SelfRegistrationActivityOne.this);
            switch (view.getId()) {
                case R.id.back_txt:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.sub_btn:
                    validateAndSubmit();
                    break;
                case R.id.call_now:
                    try {
                        // On API M and later, the call waits for the runtime permission; if
                        // ensurePermission has to request it, dialling happens later in
                        // onRequestPermissionsResult under code 16. Older versions dial at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ensurePermission()) {
                                dialNumber(StringDecryptor.decrypt(-162604345429528L));
                            }
                        } else {
                            dialNumber(StringDecryptor.decrypt(-162604345429528L));
                        }
                    } catch (Exception ignored) {
                    }
                    break;
                case R.id.pick_contact_image:
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Contacts permission is requested with code 10; the picker opens only when already granted
                            boolean contactsPermissionGranted = true;
                            try {
                                // If the check itself throws, the flag stays true and the picker
                                // opens anyway.
                                if (ContextCompat.checkSelfPermission(this, StringDecryptor.decrypt(-163025252224536L)) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(this, new String[]{StringDecryptor.decrypt(-163166986145304L)}, 10);
                                    contactsPermissionGranted = false;
                                }
                            } catch (Exception ignored) {
                            }
                            // After a grant the picker does not open by itself, because
                            // onRequestPermissionsResult has no case for code 10, so the icon must
                            // be tapped again.
                            if (contactsPermissionGranted) {
                                Intent contactPickerIntent = new Intent(
                                        StringDecryptor.decrypt(-162114719157784L), ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(contactPickerIntent, 7);
                            }
                        } else {
                            // Below API M, the picker opens without a permission check.
                            Intent contactPickerIntent = new Intent(StringDecryptor.decrypt(-162230683274776L), ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(contactPickerIntent, 7);
                        }
                    } catch (Exception ignored) {
                    }


                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Returns true when the call permission is granted; otherwise requests it with code 16
    public final boolean ensurePermission() {
        // An exception from the check falls through to return true, so the caller goes on to
        // dialNumber, which checks the permission again.
        try {
            int permissionCheck = ContextCompat.checkSelfPermission(this, StringDecryptor.decrypt(-162346647391768L));

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{StringDecryptor.decrypt(-162475496410648L)},
                        16);
                return false;
            }
        } catch (Exception ex) {
        }


        return true;
    }

    public final void dialNumber(String number) {
        // Only a SecurityException is swallowed here; other exceptions go back to the caller.
        try {
            // The permission is checked through PackageManager for this package; without it, a
            // toast is shown and no call starts.
            int permissionCheck = getPackageManager().checkPermission(StringDecryptor.decrypt(-162625820266008L), getPackageName());
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(StringDecryptor.decrypt(-162754669284888L));
                // The number is appended to a decrypted prefix to form the call URI.
                callIntent.setData(Uri.parse(StringDecryptor.decrypt(-162870633401880L).concat(number)));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);
            } else {
                Toast.makeText(this, StringDecryptor.decrypt(-162892108238360L), Toast.LENGTH_SHORT).show();
            }
        } catch (SecurityException ex) {
        }
    }

    /**
     * Handles results for both request codes. An empty grantResults, from a cancelled request,
     * leaves allPermissionsGranted false and nothing further is done.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // True only when there is at least one result and every result is granted; for
            // example, [granted, denied] gives false.
            boolean allPermissionsGranted = grantResults.length > 0;
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
            }
            if (!allPermissionsGranted) {
                boolean somePermissionsForeverDenied = false;
                // Permissions are walked in order, and the loop stops at the first one that can
                // still be asked about.
                for (String permission : permissions) {
                    // If the user can still be asked, nothing more is asked and no further
                    // permissions are checked.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        return;
                    } else {
                        // A permission that is already granted at this point places the call,
                        // whatever requestCode it came with.
                        if (ContextCompat.checkSelfPermission(this, permission)
                                == PackageManager.PERMISSION_GRANTED) {
                            try {
                                dialNumber(StringDecryptor.decrypt(-162604345429528L));
                            } catch (Exception ex) {
                                // ignore
                            }
                        } else {
                            // A permission that is neither askable nor granted counts as denied
                            // for good, which leads to the settings dialog after the loop.
                            somePermissionsForeverDenied = true;
                        }
                    }
                }
                if (somePermissionsForeverDenied) {
                    // The dialog cannot be cancelled, so one of its two buttons must be pressed.
                    // The positive button starts an activity with this package's URI in a new
                    // task; the negative button only dismisses.
                    new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.apPerDailogTitle)).
                            setMessage(getResources().getString(R.string.apPerDilogMsg)).
                            setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(StringDecryptor.decrypt(-147705103879704L),

                                            Uri.fromParts(StringDecryptor.decrypt(-147902672375320L), SelfRegistrationActivityOne.this.getPackageName(), null));

                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    SelfRegistrationActivityOne.this.startActivity(intent);
                                }
                            }).setNegativeButton(getResources().getString(R.string.cancel), new DismissClickListener()).setCancelable(false).create().show();
                }
            } else {
                // A grant for code 10 falls through to default, so nothing happens for the
                // contacts request.
                switch (requestCode) {
                    case 16:
                        // For a granted call permission, the call is placed now.
                        dialNumber(StringDecryptor.decrypt(-162604345429528L));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // ignore
            e.getStackTrace();

        }
    }
}
