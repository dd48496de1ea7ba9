/*
 * Form screen where the user picks a source account from a spinner and enters a target number,
 * either typed or filled from a picked contact's phone. submitTransfer validates both inputs and
 * builds request parameters for the service code ServiceKeys.LEASED_LINE_KEYS[0]. It sends them
 * through a SubmitTask whose listener is this activity, so the reply comes back in handleResponse.
 * submitTransfer writes the fields serviceCode, strFromAcc and strToAcc, and handleResponse reads
 * them, so a reply can only lead to the confirmation screen after a submit from this instance. On
 * the matching success status the accounts, amount and message go to TcellLeasedConfWithAmount and
 * this form finishes.
 */
package com.welrivel.ui.tcell.leasedline;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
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

import unnamed.ActivityHelper;
import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.ErrorListFactory;
import unnamed.FeatureFlags;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.ServiceKeys;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class TcellLeasedLineForm extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public ImageView back_btnImageView;
    public ImageView home_btnImageView;
    public TextView TtileTextView;
    /**
     * Starts as a StringDecryptor constant and is passed through AppUtils.updateToken on every
     * submit that finds a network.
     */
    public String token;
    /**
     * Set only in submitTransfer. handleResponse compares it with the same key, so a reply that
     * arrives while it is still null throws and ends in the generic error.
     */
    public String serviceCode;
    public ServerResponse response;
    public SubmitTask submitTask;
    /**
     * Reassigned from requestFactory on each submit, then filled with the two account values.
     */
    public RequestParams params = new RequestParams();
    public final RequestFactory requestFactory = new RequestFactory();

    public Spinner spinner_from_acc;

    /**
     * Copied from the text field at submit time so handleResponse can pass the same value to the
     * confirmation screen.
     */
    public String strToAcc;

    public EditText edttxt_to_acc;

    public String[] from_account_list;

    /**
     * Resolved through AccountUtils from the spinner position only when a request is actually
     * sent.
     */
    public String strFromAcc;

    public TcellLeasedLineForm() {
        // The token value comes from a StringDecryptor constant when the activity object is
        // constructed, before onCreate runs.
        this.token = StringDecryptor.decrypt(-167139830894104L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcell_leased_line_form);
        // If any lookup or setup step throws, the stack trace is printed and the remaining wiring
        // is skipped, but the activity stays open.
        try {
            new ActivityHelper().init(this);

            this.back_btnImageView = (ImageView) this.findViewById(R.id.back_btn);
            this.home_btnImageView = (ImageView) this.findViewById(R.id.home_btn);
            this.TtileTextView = (TextView) this.findViewById(R.id.service_title);
            this.back_btnImageView.setOnClickListener(this);
            this.home_btnImageView.setOnClickListener(this);

            TtileTextView.setText(getResources().getString(R.string.tcell_leasedline));

            ImageView pickContact = (ImageView) this.findViewById(R.id.pick_contact_image);
            pickContact.setOnClickListener(this);
            Spinner fromSpinner = (Spinner) this.findViewById(R.id.spinner_from_acc);
            spinner_from_acc = fromSpinner;
            edttxt_to_acc = (EditText) this.findViewById(R.id.edttxt_to_acc);

            EditText edttxt_amount = (EditText) this.findViewById(R.id.edttxt_amount);

            Button subBtn = (Button) this.findViewById(R.id.sub_btn);

            subBtn.setOnClickListener(this);

            // The account list comes from AccountUtils, filtered by a StringDecryptor key, and the
            // same array backs the spinner adapter.
            this.from_account_list = AccountUtils.getAccounts(this, StringDecryptor.decrypt(-167144125861400L));
            AccountSpinnerAdapter accountSpinnerAdapter = new AccountSpinnerAdapter(this, this.from_account_list, 0);
            accountSpinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            this.spinner_from_acc.setAdapter(accountSpinnerAdapter);

            // A tap anywhere on the surrounding layout is forwarded to the spinner, so the whole
            // row opens the dropdown.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    spinner_from_acc.performClick();
                }
            });

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Left empty, so the system back key does nothing here; the screen is left through back_btn,
     * home_btn or a successful submit.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onClick(View view) {
        try {
            // The keyboard is hidden before every click action, including ones that end up doing
            // nothing.
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.navigateBack(this, "tcell_biller");
                    return;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    return;
                case R.id.sub_btn:
                    submitTransfer();
                    return;
                case R.id.pick_contact_image:
                    // Open the contact picker, asking for the permission first on API 23+
                    try {
                        if (Build.VERSION.SDK_INT >= 23) {
                            boolean readPermission = true;
                            try {
                                // A result other than 0 (PERMISSION_GRANTED) requests the
                                // permission with code 10 and skips the picker on this tap. Code
                                // 10 never reaches onActivityResult, so the picker opens on a
                                // later tap once the permission is held.
                                if (ContextCompat.checkSelfPermission(this, StringDecryptor.decrypt(-167522082983448L)) != 0) {
                                    ActivityCompat.requestPermissions(this, new String[]{StringDecryptor.decrypt(-167663816904216L)}, 10);
                                    readPermission = false;
                                }
                            } catch (Exception e) {
                            }
                            // If the permission check itself throws, readPermission stays true and
                            // the picker is opened anyway.
                            if (readPermission) {
                                // Request code 7 must match the filter in onActivityResult, or the
                                // picked contact is ignored.
                                startActivityForResult(new Intent(StringDecryptor.decrypt(-167290154749464L), ContactsContract.Contacts.CONTENT_URI), 7);
                            }
                        } else {
                            startActivityForResult(new Intent(StringDecryptor.decrypt(-167406118866456L), ContactsContract.Contacts.CONTENT_URI), 7);
                        }
                    } catch (Exception ignored) {
                    }

                    return;
                default:
                    return;
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to request code 7 with RESULT_OK (-1) go on; a cancelled pick leaves the
        // field unchanged.
        if (requestCode != 7 || resultCode != -1) return;

        try {
            StringDecryptor.decrypt(-167805550824984L);
            Uri contactData = data.getData();
            Context context = this;
            // Reads the picked contact's row: one column is read and discarded, one supplies an id
            // used in the phone query, and one must parse to 1 before phones are looked up.
            Cursor c = context.getContentResolver().query(contactData, null, null, null, null);
            if (c.moveToFirst()) {
                c.getString(c.getColumnIndex(StringDecryptor.decrypt(-167809845792280L)));
                String str = c.getString(c.getColumnIndex(StringDecryptor.decrypt(-167865680367128L)));
                // A value in that column that does not parse as an integer throws, and the outer
                // catch swallows it, so nothing is filled.
                if (Integer.valueOf(c.getString(c.getColumnIndex(StringDecryptor.decrypt(-167882860236312L)))).intValue() == 1) {
                    // The selection is a StringDecryptor prefix with the contact id appended, so
                    // only that contact's phone rows are returned.
                    Cursor pCur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, StringDecryptor.decrypt(-167955874680344L) + str, null, null);
                    // Each phone row overwrites the field, so the last number wins; for a contact
                    // with numbers A then B, the field ends with the formatted B.
                    while (true) {
                        if (!pCur.moveToNext()) break;
                        String phoneNo = pCur.getString(pCur.getColumnIndex(StringDecryptor.decrypt(-168016004222488L)));
                        // The raw number is reformatted with CONTACT_KEYS[2] before it is shown,
                        // so the field never holds the unformatted text from the contact.
                        String toImageNumberString = AppUtils.formatNumber(this, phoneNo, ServiceKeys.CONTACT_KEYS[2]);
                        edttxt_to_acc.setText(toImageNumberString);
                    }
                    pCur.close();
                }
            }
            c.close();
        } catch (Exception e) {
        }
    }

    /**
     * Runs three validators in order: mandatory fields, row rules, then dropdowns. A true result
     * from any of them ends the submit before parameters are built or anything is sent.
     */
    public final void submitTransfer() {
        String strToAcc = FeatureFlags.textOf(edttxt_to_acc);
        this.strToAcc = strToAcc;
        int selectedSpinnerPosition = spinner_from_acc.getSelectedItemPosition();

        // The two arrays are parallel: index 0 pairs the typed target value with the spinner's
        // selected position.
        String[] mandatoryfields = new String[]{strToAcc};
        int[] positioncodes = new int[]{selectedSpinnerPosition};

        ArrayList<ValidationRule> errorRows = ErrorListFactory.newList();
        // One rule for the target value, carrying two message resources, one for an empty value
        // and one for a length error.
        errorRows.add(
                new ValidationRule(0,
                        strToAcc,
                        getString(R.string.pls_enter_tcell_tcell_leaseno),
                        getString(R.string.tcell_tcell_leasedline_leng_val_eror)
                )
        );

        if (FormValidator.checkMandatoryFields(mandatoryfields, positioncodes, this)) {
            return;
        }

        if (FormValidator.validateRows(errorRows, this)) {
            return;
        }

        if (FormValidator.validateDropdowns(new int[]{selectedSpinnerPosition}, true, this)) {
            return;
        }

        try {
            serviceCode = ServiceKeys.LEASED_LINE_KEYS[0];
            params = requestFactory.create(this, serviceCode);

            // Without a network only the no-network message is shown; the parameters built just
            // above are not sent.
            if (AppUtils.isNetworkAvailable(this)) {
                submitTask = new SubmitTask();
                submitTask.activity = this;
                submitTask.listener = this;
                strFromAcc = AccountUtils.getAccountAt(this, spinner_from_acc.getSelectedItemPosition());
                // The refreshed token is stored back into the field, so each submit works from the
                // previous refreshed value.
                token = AppUtils.updateToken(token);
                params.put(ServiceKeys.LEASED_LINE_KEYS[1], strFromAcc);
                params.put(ServiceKeys.LEASED_LINE_KEYS[2], strToAcc);
                // The parameters go out as one serialized string; the reply is delivered to
                // handleResponse because listener is this activity.
                submitTask.execute(new String[]{RequestParams.serialize(params)});
            } else {
                AppMessageUtils.showNoNetwork(this);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * The reply is read in this order: empty check, missing error fields, session code, success
     * status, failure code, and finally any other message.
     */
    @Override
    public final void handleResponse(String result) {
        try {
            String strErrMsg = "";
            // A reply equal to a StringDecryptor sentinel, or an empty reply, shows the
            // no-response error without parsing.
            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-167199960436248L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showNoResponseError(this);
            } else {
                response = new ServerResponse(result);

                // The generic error is shown only when both the error message and the error code
                // are null or empty.
                String responseMsg = response.getErrorMessage() != null ? response.getErrorMessage() : strErrMsg;
                if (responseMsg.length() == 0) {
                    String errMsg = response.getErrorCode() != null ? response.getErrorCode() : strErrMsg;
                    if (errMsg.length() == 0) {
                        AppMessageUtils.showGenericError(this);
                        return;
                    }
                }

                // If the error message is set but the error code is null, this call throws and the
                // catch shows the generic error.
                if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-167238615141912L))) {
                    AppMessageUtils.showSessionMessage(this, response.getErrorMessage());
                } else if (response.getStatus().length() != 0 && (response.getStatus().length() == 0 || response.getResultCode().length() == 0)) {
                    // Uses case-sensitive equals, unlike the case-insensitive comparisons around
                    // it.
                    if (response.getStatus().equals(StringDecryptor.decrypt(-167277269847576L))) {
                        // serviceCode is only ever assigned LEASED_LINE_KEYS[0], so this check
                        // passes whenever a submit has run.
                        if (serviceCode.equalsIgnoreCase(ServiceKeys.LEASED_LINE_KEYS[0])) {
                            String fromAcc = strFromAcc;
                            String toAcc = strToAcc;
                            String amount = response.getAmount();
                            String message = response.getMessage();
                            Intent intent = new Intent(this, TcellLeasedConfWithAmount.class);
                            // Each of the account and amount values is stored under two different
                            // extra keys, while the message is stored under one.
                            intent.putExtra(StringDecryptor.decrypt(-166826298281496L), fromAcc);
                            intent.putExtra(StringDecryptor.decrypt(-166903607692824L), fromAcc);
                            intent.putExtra(StringDecryptor.decrypt(-166860658019864L), toAcc);
                            intent.putExtra(StringDecryptor.decrypt(-166937967431192L), toAcc);
                            intent.putExtra(StringDecryptor.decrypt(-166886427823640L), amount);
                            intent.putExtra(StringDecryptor.decrypt(-166963737234968L), amount);
                            intent.putExtra(StringDecryptor.decrypt(-166993802006040L), message);
                            startActivity(intent);
                            // finish removes the form from the back stack, so returning from the
                            // confirmation screen does not land here.
                            finish();
                        }
                    } else {
                        AppMessageUtils.showMessage(this, response.getMessage());
                    }
                } else if (response.getResultCode().equalsIgnoreCase(StringDecryptor.decrypt(-167264384945688L))) {
                    AppMessageUtils.showFailureMessage(this, response.getErrorMessage());
                } else {
                    AppMessageUtils.showMessage(this, response.getErrorMessage());
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or reading the reply ends in the generic error message.
            AppMessageUtils.showGenericError(this);
        }
    }
}
