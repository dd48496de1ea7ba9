/*
 * Runs a self-registration screen: onCreate wires the form views, the ID-type spinner and the
 * click listeners; validateAndSubmit reads and checks the fields; startRegistration packs them
 * into RequestParams and runs a SubmitTask that reports back through handleResponse. Fields such
 * as accountNumber, nationalId, referCode and idTypePosition are shared state. validateAndSubmit
 * fills them, and both the request and the success path read them, so a registration submit has to
 * pass through validateAndSubmit first. selectedType records which kind of request is in flight
 * and decides whether a success continues registration or opens the terms dialog. Calling and
 * contact picking go through runtime permission checks, onRequestPermissionsResult and
 * onActivityResult.
 */
package com.welrivel.ui.selfregis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;
import com.welrivel.util.JustifyTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.TermsClickListener;
import unnamed.EncodedStrings;
import unnamed.IdTypeSelectedListener;
import unnamed.SpinnerLayClickListener;
import unnamed.FormValidator;
import unnamed.AccountSpinnerAdapter;
import unnamed.ValidationRule;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.NewUserClickListener;
import unnamed.TermsCheckListener;
import unnamed.AppUtils;
import unnamed.SubmitTask;
import unnamed.ReferCheckListener;

public class SelfRegistrationActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {

    /**
     * Starting position for both idTypePosition and the spinner adapter, so the first ID type is
     * preselected.
     */
    public static final int defaultIndex = 0;
    public TextView newUserText,termsText,backText;
    public ServerResponse response;
    public SubmitTask registrationTask;
    public Typeface typeface;
    public EditText mobileInput,accountNoInput,referCodeInput,nationalIdInput;
    /**
     * Starts as a fixed decrypted value and is reassigned on every validateAndSubmit, either from
     * the input box or back to another fixed value.
     */
    public String selectedType,referCode = StringDecryptor.decrypt(-132415020305944L);
    public CheckBox referCheckBox,termsCheckBox;
    public String[] idTypes,idTypeAliases;
    public Spinner idTypeSpinner;
    public Button submitButton,cancelButton;
    public int idTypePosition = defaultIndex;
    public ImageView callNowIcon;
    public String accountNumber,mobileNumber,
            nationalId;
    /**
     * Holds the last terms text received from the server; handleResponse overwrites it on a
     * successful terms request.
     */
    public String termsContent = StringDecryptor.decrypt(-132419315273240L);
    public final RequestFactory paramBuilder= new  RequestFactory();
    /**
     * Replaced on every startRegistration call by a fresh object from paramBuilder, so extra keys
     * do not carry over between requests.
     */
    public RequestParams requestParams = new RequestParams();

    public SelfRegistrationActivity() {
        StringDecryptor.decrypt(-132423610240536L);
    }

    /**
     * Builds the request for the given type and sends it only when the network is available. The
     * five values come from fields that validateAndSubmit sets, so any other caller sends whatever
     * those fields last held; before the first validation, accountNumber, nationalId and
     * mobileNumber are still null.
     */
    public final void startRegistration(String selectedType) {
        try {

            this.selectedType = selectedType;
            // selectedType is stored before the request goes out so handleResponse can tell which
            // request kind it is answering.
            requestParams = paramBuilder.createRequestParams(SelfRegistrationActivity.this,selectedType);
            if (AppUtils.isNetworkAvailable(this)) {
                registrationTask = new SubmitTask();
                registrationTask.context = SelfRegistrationActivity.this;
                // The task reports back to this activity, which is how results reach
                // handleResponse.
                registrationTask.listener = this;
                // idTypeAliases is indexed with the spinner position, so the alias array must line
                // up with, and be at least as long as, the displayed idTypes array.
                requestParams.put(EncodedStrings.encodedTableE[1], idTypeAliases[idTypePosition]);
                requestParams.put(EncodedStrings.encodedTableE[2], accountNumber);
                requestParams.put(EncodedStrings.encodedTableE[3], nationalId);
                requestParams.put(EncodedStrings.encodedTableE[4], mobileNumber);
                requestParams.put(EncodedStrings.encodedTableE[8], referCode);

                registrationTask.execute(RequestParams.toRequestString(requestParams));
            } else {
                AppMessageUtils.showNetworkError(SelfRegistrationActivity.this);
            }

        } catch (final Exception e) {
            // Any failure, such as an index outside idTypeAliases, is only printed, and no request
            // or message follows.
            e.printStackTrace();
        }

    }


    @Override
    public final void handleResponse(String response) {
        try {
            // A reply equal to a fixed decrypted value, or an empty reply, counts as a timeout. A
            // null reply throws here instead and ends in the server error dialog through the
            // catch.
            if (response.equalsIgnoreCase(StringDecryptor.decrypt(-146201865326104L)) || response.isEmpty() || response.length() == 0) {
                AppMessageUtils.showTimeoutError(SelfRegistrationActivity.this);
                return;
            }
            this.response = new ServerResponse(response);
            String msgIndicator = (this.response.getMessage() == null ? "" : this.response.getMessage());
            // A reply fails only when both message and status are empty. For example, message ""
            // and status "" gives the server error. Message "x" with a null status gets past this
            // check, throws at the status comparison below, and the catch shows the same server
            // error.
            if ((msgIndicator.length() == 0) && (this.response.getStatus() == null || this.response.getStatus().length() == 0)) {
                AppMessageUtils.showServerError(SelfRegistrationActivity.this);
                return;
            }

            // A status matching this fixed decrypted value takes priority over the response code
            // and shows the update dialog with the reply's message.
            if (this.response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-146240520031768L))) {
                AppMessageUtils.showUpdateDialog(SelfRegistrationActivity.this, this.response.getMessage());
            } else {
                // An empty response code is reported with getMessage, while the failure branch
                // below uses getResponseMessage instead.
                if (this.response.getResponseCode().length() == 0) {
                    AppMessageUtils.showErrorMessage(SelfRegistrationActivity.this, this.response.getMessage());
                } else if (this.response.getResponseCode().equals(StringDecryptor.decrypt(-146266289835544L))) {
                    //success here
                    if (selectedType.equalsIgnoreCase(EncodedStrings.encodedTableE[0])) {
                        // Reached for the request kind that validateAndSubmit sends. It hands the
                        // alias, the ID, the account, the server's registration details and
                        // message, and the refer code captured at validation time to the next
                        // step.
                        NavigationHelper.proceedWithRegistration(idTypeAliases[idTypePosition]
                                , nationalId, accountNumber, this.response.getRegistrationDetails(), this.response.getResponseMessage(), referCode, SelfRegistrationActivity.this);
                    } else if (selectedType.equalsIgnoreCase(EncodedStrings.encodedTableE[7])/*terms and conditions */) {
                        // Kept in termsContent so the latest server text is also available outside
                        // the dialog.
                        termsContent = this.response.getTermsContent();
                        showTermsDialog(getResources().getString(R.string.terms_condition_ttl), termsContent);
                    }
                } else { //failure here
                    AppMessageUtils.showErrorMessage(SelfRegistrationActivity.this, this.response.getResponseMessage());
                }
            }
        } catch (final Exception e) {
            // Any exception while parsing or reading the reply, including null fields, ends here
            // with the generic server error dialog.
            AppMessageUtils.showServerError(SelfRegistrationActivity.this);
        }
    }


    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set outside the try, so a failure there is not caught, unlike the view
        // lookups below.
        setContentView(R.layout.activity_self_registration);
        try {
            typeface = Typeface.createFromAsset(getAssets(),StringDecryptor.decrypt(-145845383040536L));
            newUserText = (TextView) findViewById(R.id.new_user_txt);
            String contMsg = StringDecryptor.decrypt(-145939872321048L);
            newUserText.setText(Html.fromHtml(contMsg));
            callNowIcon = (ImageView) findViewById(R.id.call_now);
            callNowIcon.setOnClickListener(SelfRegistrationActivity.this);
            newUserText.setOnClickListener(new NewUserClickListener(SelfRegistrationActivity.this));
            // Two parallel arrays: idTypes holds the labels shown in the spinner, and
            // idTypeAliases holds the values sent to the server at the same position.
            idTypes = getResources().getStringArray(R.array.id_types_list);
            idTypeAliases = getResources().getStringArray(R.array.id_types_alias_list);
            submitButton = (Button) this.findViewById(R.id.sub_btn);
            cancelButton = (Button) this.findViewById(R.id.btncancle);
            mobileInput = (EditText) this.findViewById(R.id.edttxt_mob_no);
            accountNoInput = (EditText) this.findViewById(R.id.edttxt_ac_no);
            nationalIdInput = (EditText) this.findViewById(R.id.edttxt_nat_id);
            termsText = (TextView) this.findViewById(R.id.terms_txt);
            referCheckBox = (CheckBox) findViewById(R.id.check_box_refer);
            referCodeInput = (EditText) findViewById(R.id.edttxt_refer_code);
            backText = (TextView) findViewById(R.id.back_txt);

            termsCheckBox = (CheckBox) this.findViewById(R.id.check_box);
            termsCheckBox.setTypeface(typeface);
            termsCheckBox.setOnClickListener(new TermsCheckListener(SelfRegistrationActivity.this));
            referCheckBox.setTypeface(typeface);
            referCheckBox.setOnClickListener(new ReferCheckListener(SelfRegistrationActivity.this));
            // The refer code box starts hidden and the refer checkbox starts unchecked, so by
            // default validateAndSubmit substitutes its fixed refer value.
            referCodeInput.setVisibility(View.GONE);
            termsText.setOnClickListener(new TermsClickListener(SelfRegistrationActivity.this));
            ImageView imageView = (ImageView) this.findViewById(R.id.pick_contact_image);
            imageView.setOnClickListener(this);

            idTypeSpinner = (Spinner) this.findViewById(R.id.spinner_id_type);
            // The adapter receives defaultIndex alongside the labels, matching idTypePosition's
            // initial value.
            final ArrayAdapter<String> adapter = new AccountSpinnerAdapter(
                    SelfRegistrationActivity.this,
                    idTypes,
                    defaultIndex);
            adapter.setDropDownViewResource(R.layout.custom_spinner_items);
            idTypeSpinner.setAdapter(adapter);
            idTypeSpinner.setOnItemSelectedListener(new IdTypeSelectedListener(SelfRegistrationActivity.this));

            final View spinnerLygty = findViewById(R.id.spinner_lay);
            spinnerLygty.setOnClickListener(new SpinnerLayClickListener(SelfRegistrationActivity.this));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // These four listeners are set after the try, so they run even if a lookup above threw
        // partway.
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        callNowIcon.setOnClickListener(this);


    }


    /**
     * Reads the form at call time and, if every check passes, submits the registration request.
     * Failures are shown by the validators or the messages below; nothing is sent.
     */
    public final void validateAndSubmit() {
        try {
            accountNumber = accountNoInput.getText().toString().trim();
            mobileNumber = mobileInput.getText().toString().trim();
            nationalId = nationalIdInput.getText().toString().trim();

            // A spinner with no selection reports a position outside 0 to 3 and falls to the
            // default branch.
            idTypePosition = idTypeSpinner.getSelectedItemPosition();
            boolean checked =  referCheckBox.isChecked();

            final List<ValidationRule> rules = new ArrayList<>();
            rules.clear();

            rules.add(new ValidationRule(getResources().getInteger(R.integer.acc_no_length), accountNumber, getString(R.string.pls_enter_acno), getString(R.string.ac_no_leng_val_errror)));
            // Every branch applies the same 30-character length filter to the ID box; this limits
            // only what can be typed afterwards and does not shorten the value already read above.
            switch (idTypePosition) {
                case 0:
                    nationalIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    rules.add(new ValidationRule(0, nationalId, getString(R.string.pls_enter_nat_id), getString(R.string.national_id_length_error_msg)));
                    break;
                case 1:
                    nationalIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    rules.add(new ValidationRule(0, nationalId, getString(R.string.pls_enter_nat_id), getString(R.string.national_id_length_error_msg)));
                    break;
                case 2:
                    nationalIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    rules.add(new ValidationRule(0, nationalId, getString(R.string.pls_enter_passport), StringDecryptor.decrypt(-147451700809240L)));
                    break;
                case 3:
                    nationalIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    rules.add(new ValidationRule(0, nationalId, getString(R.string.pls_enter_work_permit), getString(R.string.work_permit_length_val_error)));
                    break;
                default:
                    nationalIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                    rules.add(new ValidationRule(0, nationalId, getString(R.string.pls_enter_work_permit), getString(R.string.work_permit_length_val_error)));
                    break;
            }
            rules.add(new ValidationRule(0, mobileNumber, getString(R.string.pls_enter_mob), getString(R.string.mob_no_leng_val_eror)));
            if (checked) {
                // Taken as typed, without trim, and sent as is when the box is checked.
                referCode = referCodeInput.getText().toString();
                rules.add(new ValidationRule(0, referCode, getString(R.string.pls_enter_refercode), StringDecryptor.decrypt(-147455995776536L)));
            } else {

                // With the box unchecked, any typed code is ignored and this fixed value is sent
                // instead.
                referCode = StringDecryptor.decrypt(-147460290743832L);
            }

            // Submission requires checkMandatoryFields and validateDropdowns to return false and
            // the three numeric and mobile checks to return true. Because of && short-circuiting,
            // the checks after the first one that fails are never called.
            if (!FormValidator.checkMandatoryFields(new String[]{accountNumber, mobileNumber, nationalId}, new int[0], SelfRegistrationActivity.this)
                    && !FormValidator.validateDropdowns(new int[]{idTypePosition}, false, SelfRegistrationActivity.this)
                    && FormValidator.validateNumeric(SelfRegistrationActivity.this, accountNumber, getString(R.string.invalid_ac_no))
                    && FormValidator.validateNumeric(SelfRegistrationActivity.this, mobileNumber, getString(R.string.pls_enter_valid_mobile))
                    && FormValidator.validateMobile(SelfRegistrationActivity.this, mobileNumber)) {
                if (termsCheckBox.isChecked()) {
                    // When the refer box is checked, a code matching this fixed decrypted value is
                    // rejected with the enter-refer-code message instead of being sent.
                    if (checked && referCode.equalsIgnoreCase(StringDecryptor.decrypt(-147464585711128L))) {
                        AppUtils.showMessage(SelfRegistrationActivity.this, getString(R.string.pls_enter_refercode));
                    } else {
                        // Passes the request kind that handleResponse later routes to
                        // proceedWithRegistration on success.
                        startRegistration(EncodedStrings.encodedTableE[0]);
                    }
                } else {
                    AppUtils.showMessage(SelfRegistrationActivity.this, getString(R.string.pls_accept_terms));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true if the permission is already held, or if the check itself throws. Otherwise it
     * asks for it with code 16 and returns false. The answer arrives later in
     * onRequestPermissionsResult, where a full grant under code 16 places the call.
     */
    public final boolean requestRequiredPermission() {
        try {
            if (ContextCompat.checkSelfPermission(this, StringDecryptor.decrypt(-146511102971416L)) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{StringDecryptor.decrypt(-146639951990296L)}, 16);
                return false;
            }
        } catch (final Exception ignored) {

        }
        return true;
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        try {
            // If request is cancelled, the result arrays are empty.
            boolean permissionGranted = grantResults.length > 0;
            // An empty result array leaves permissionGranted false, so a cancelled request does
            // not fall into the granted branch.
            if (grantResults.length > 0) {
                // One denied entry is enough to treat the whole request as denied.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {

                        permissionGranted = false;
                        break;
                    }
                }
            }

            if (!permissionGranted) {
                Boolean showRationale = false;
                Boolean grantedAll = true;
                // If any permission can still show a rationale, nothing more is asked and the
                // loop stops. Otherwise each permission that is already granted triggers callNow.
                for (final String permission : permissions) {
                    // This is checked per permission in order, so a later permission is never
                    // examined once an earlier one can still show a rationale.
                    showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    if (showRationale) {
                        return;
                    } else {
                        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                            // This can run once for each permission in the array that is already
                            // granted, even though the request as a whole was denied.
                            NavigationHelper.callNow(SelfRegistrationActivity.this);
                        } else {
                            grantedAll = false;
                        }
                    }
                }

                if (!grantedAll) {
                    // Shown only when no permission can show a rationale and at least one is still
                    // denied. setCancelable(false) leaves the two buttons as the only way to close
                    // it.
                    final AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn),
                                    (dialog, which) -> {
                                        //User checked don't ask again checkbox:open app settings

                                        final Intent intent = new Intent(
                                                StringDecryptor.decrypt(-131869559459352L),
                                                Uri.fromParts(StringDecryptor.decrypt(-132067127954968L), SelfRegistrationActivity.this.getPackageName(), null));
                                        // The settings screen is started as a new task, with a
                                        // package Uri built from a decrypted scheme and this app's
                                        // package name.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        SelfRegistrationActivity.this.startActivity(intent);
                                    }).setNegativeButton(getResources().getString(R.string.cancel),
                                    new DismissDialogListener()).setCancelable(false).create();
                    alertDialog.show();

                }
            } else {
                // Everything was granted, so the call is placed now.
                if (requestCode == 16) {
                    NavigationHelper.callNow(SelfRegistrationActivity.this);
                }
            }
        } catch (final Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * The first argument becomes the header and the second is rendered as HTML in the justified
     * body.
     */
    public final void showTermsDialog(String terms, String message) {
        final Dialog dialog = new Dialog(SelfRegistrationActivity.this, R.style.CustomAlertDialog);
        dialog.setContentView(R.layout.termsandconditions_dlg_slf);
        dialog.setCanceledOnTouchOutside(false);
        // The back key can dismiss the dialog, but touches outside it cannot.
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape show, and dimAmount 0.8 with
        // FLAG_DIM_BEHIND darkens the activity behind it by 80 percent.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        final Button btnsubmit = (Button) dialog.findViewById(R.id.submit);
        // Submit and cancel are hidden, which leaves the close icon and the back key as the
        // visible ways out.
        btnsubmit.setVisibility(View.GONE);
        final ImageView crossBtn = (ImageView) dialog.findViewById(R.id.close_icon);
        final Button btncancel = (Button) dialog.findViewById(R.id.cancel);
        btncancel.setVisibility(View.GONE);
        final TextView headerText = (TextView) dialog.findViewById(R.id.txtvewHeader);
        headerText.setText(terms);
        final JustifyTextView contentText = (JustifyTextView) dialog.findViewById(R.id.txtcontent);
        contentText.setText(Html.fromHtml(message));
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Accepting here would also tick the terms box that validateAndSubmit checks
                // before sending.
                termsCheckBox.setChecked(true);
            }
        });

        //first button ends here
        crossBtn.setOnClickListener(new CloseDialogListener(dialog));
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining here would untick the terms box, blocking submission until it is
                // ticked again.
                termsCheckBox.setChecked(false);
            }
        });
        dialog.show();
    }


    @Override
    public final void onClick(final View view) {
        try {
            // Runs before any branch for every click, including clicks on ids not matched below.
            AppUtils.prepareClick(SelfRegistrationActivity.this);
            if (view.getId() == R.id.sub_btn) {
                validateAndSubmit();
            } else if (view.getId() == R.id.btncancle || view.getId() == R.id.back_txt) {
                NavigationHelper.navigateBack(SelfRegistrationActivity.this);
            } else if (view.getId() == R.id.call_now) {
                NavigationHelper.callNow(SelfRegistrationActivity.this);
            } else if (view.getId() == R.id.pick_contact_image) {
                try {
                    // Runtime permissions exist only from Android M; older versions skip the check
                    // and open the picker directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        boolean hasPermission = true;
                        try {
                            if (ContextCompat.checkSelfPermission(this, StringDecryptor.decrypt(-147168232967704L)) != PackageManager.PERMISSION_GRANTED) {

                                // When the permission is missing, the picker is not opened on this
                                // click. A grant under code 10 starts nothing in
                                // onRequestPermissionsResult, so the user has to tap again.
                                ActivityCompat.requestPermissions(this,new String[]{StringDecryptor.decrypt(-147309966888472L)},10);
                                hasPermission = false;

                            }
                        } catch (Exception ignored) {
                        }
                        if (hasPermission) {
                            Intent i = new Intent(StringDecryptor.decrypt(-146279174737432L), ContactsContract.Contacts.CONTENT_URI);
                            // Request code 7 is the one onActivityResult waits for to read the
                            // chosen contact.
                            startActivityForResult(i, 7);

                        }
                    }
                    else {
                        Intent i = new Intent(StringDecryptor.decrypt(-146395138854424L), ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(i, 7);
                    }


                } catch (Exception ignored) {
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a completed contact pick is handled; a cancelled pick, or any other request code,
        // leaves the form unchanged.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            Cursor cursor = null;
            try {
                String phoneNo = StringDecryptor.decrypt(-147468880678424L);

                Uri uri = intent.getData();
                cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {

                    int nameIndex = cursor.getColumnIndex(StringDecryptor.decrypt(-147473175645720L));
                    String name = cursor.getString(nameIndex);


                    // The value read through this column is used as the contact id in the phone
                    // query below.
                    int phoneIndex = cursor.getColumnIndex(StringDecryptor.decrypt(-147529010220568L));
                    String id = cursor.getString(phoneIndex);


                    int phoneNumberIndex = cursor.getColumnIndex(StringDecryptor.decrypt(-147546190089752L));
                    String hasPhone = cursor.getString(phoneNumberIndex);

                    // If the flag column is missing or not a number, the parse throws, the catch
                    // swallows it, and the mobile field keeps its old text.
                    int has_Phone = Integer.valueOf(hasPhone);
                    if (has_Phone == 1) {
                        // The selection is a decrypted prefix with the contact id appended
                        // directly, so only that contact's phone rows are returned.
                        Cursor cursorNo = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, StringDecryptor.decrypt(-147619204533784L) + id, null, null);
                        while (cursorNo.moveToNext()) {

                            int indexNo = cursorNo.getColumnIndex(StringDecryptor.decrypt(-147679334075928L));
                            phoneNo = cursorNo.getString(indexNo);

                            // Each row overwrites the field, so for a contact with two numbers the
                            // box ends up holding the second row's number, formatted.
                            mobileInput.setText(AppUtils.formatPhoneNumber(this,phoneNo,EncodedStrings.encodedTableUpperT[0]));

                        }
                        cursorNo.close();
                    }
                }
                cursor.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Nothing is forwarded to super, so the system back key never closes or navigates away from
     * this screen.
     */
    @Override
    public final void onBackPressed() {
        // Back navigation is disabled on this screen.
    }
}
