/*
 * Collects the inputs for an ATM card replacement and hands them to the TPIN screen. onCreate
 * fills three spinners: source accounts come from AccountUtils, and branches and card types come
 * from the accList and cardTypes intent extras. The submit button calls proceed, which validates
 * the selections, reads the chosen values, starts CardReplaceTpin with them as extras and closes
 * this screen. onResponse applies the same status and code checks that the other card replacement
 * screens use.
 */
package com.welrivel.ui.cardServices.cardReplacement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.BankSpinnerAdapter;
import unnamed.CardReplaceClickListener;
import unnamed.CardTypeLayoutClickListener;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.FromAccountLayoutClickListener;
import unnamed.FromAccountSelectedListener;
import unnamed.NavigationHelper;
import unnamed.PrefKeys;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.ValidationRule;

public class CardReplaceForm extends AppCompatActivity implements ResponseListener, View.OnClickListener {




    /**
     * fromAccount and branch are filled only by proceed, just before they are passed on, so branch
     * stays null until then.
     */
    public String fromAccount="",branch;
    public ServerResponse response;
    RequestParams serverRequest=new RequestParams();
    public ImageView backButton;
    public ImageView homeButton;
    public Button subButton;
    public Spinner fromAccountSpinner;
    public String[] fromAccounts;
    public Spinner cardTypeSpinner,branchSpinner;
    public String[] cardTypes,branches;

    public TextView noteText;




    public RelativeLayout chequeLayout;







    /**
     * Hardware back does nothing, so the user leaves this screen only through the back and home
     * buttons handled in onClick.
     */
    @Override
    public final void onBackPressed() {
        //disable
    }

    @Override
    public final void onResponse(String result) {
        try {
            // A TIMEDOUT or empty result shows the timeout message, and a null result throws on
            // this call and ends in the catch's server error.
            if (!result.equalsIgnoreCase("TIMEDOUT") && !result.isEmpty() && result.length() != 0) {

                response = new ServerResponse(result);

                String message = response.getMessage();
                // The reply is rejected here only when both message and status are empty or null,
                // so either one alone is enough to continue.
                if ((message == null ? "" : message).length() == 0) {
                    String status = response.getStatus();
                    if ((status == null ? "" : status).length() == 0) {

                        AppMessageUtils.showServerError(this);
                        return;
                    }
                }

                // The checks run in a fixed order: the V2244 status first, then the error branch,
                // then the success branch. The error branch is taken when the response code is
                // empty, or when the response and error codes are both set; for example, code 00
                // with an empty error code reaches the success branch, while 00 with error code 12
                // shows the error.
                if (response.getStatus().equalsIgnoreCase("V2244")) {

                    AppMessageUtils.showUpdateDialog(this, response.getMessage());


                } else if (response.getResponseCode().length() == 0 || (response.getResponseCode().length() != 0 && response.getErrorCode().length() != 0)) {

                    // Error code 98 ends the session through forceLogout instead of only showing
                    // the message.
                    if (response.getErrorCode().equalsIgnoreCase("98")) {

                        AppMessageUtils.forceLogout(this, response.getMessage());

                    } else {
                        //When user enters entry error for all errors return here.
                        AppMessageUtils.showErrorMessage(this, response.getMessage());
                    }

                } else {

                    // Even after the error checks pass, an empty data field is treated as a server
                    // failure.
                    if (response.getData().length() == 0) {

                        AppMessageUtils.showServerError(this);
                        return;
                    }


                    if (response.getResponseCode().equals("00")) {

                        String successAction = EncodedStrings.formKeys[0];
                        // this screen sends no request of its own, so a success reply goes to the catch below
                        throw new NullPointerException();
                    }

                    // Any other non-empty response code shows the data text as the error.
                    AppMessageUtils.showErrorMessage(this, response.getData());
                }


            } else {
                AppMessageUtils.showTimeoutError(this);
            }
        } catch (Exception ex) {

            AppMessageUtils.showServerError(this);

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_replace_form);
        // All setup runs inside one try, so a failure at any step leaves the later views unbound
        // and only prints the trace.
        try {
            new ActivityHelper().init(this);
            backButton=(ImageView)findViewById(R.id.back_btn);
            homeButton=(ImageView)findViewById(R.id.home_btn);

            TextView titleText = (TextView) findViewById(R.id.service_title);
            String title=getResources().getString(R.string.atm_card_replment);
            titleText.setText(title);

            chequeLayout=(RelativeLayout)findViewById(R.id.no_of_cheque_spnr_lay);
            chequeLayout.setVisibility(View.GONE);


            fromAccountSpinner=(Spinner) this.findViewById(R.id.spinner_from_acc);
            cardTypeSpinner=(Spinner)this.findViewById(R.id.spinner_chq_no);
            branchSpinner=(Spinner)this.findViewById(R.id.spinner_branch);

            // This overrides the GONE set above, so the no_of_cheque_spnr_lay row, whose taps go
            // to CardTypeLayoutClickListener, ends up visible.
            chequeLayout.setVisibility(View.VISIBLE);
            subButton=(Button)this.findViewById(R.id.sub_btn);
            noteText=(TextView)this.findViewById(R.id.note_txt);

            //fromAccount spinner
            fromAccounts = AccountUtils.getAccountList(this, "From Account");
            // The list is built with the label From Account and shown through
            // AccountSpinnerAdapter; proceed later maps the selected position back to an account
            // number through AccountUtils.
            ArrayAdapter<String> fromAccSpinnerArrayAdapter = new AccountSpinnerAdapter(this, fromAccounts, 0);
            fromAccSpinnerArrayAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccountSpinner.setAdapter(fromAccSpinnerArrayAdapter);


            // Each row layout forwards its taps to its own listener object, and each listener is
            // given this activity.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new FromAccountLayoutClickListener(this));
            findViewById(R.id.no_of_cheque_spnr_lay).setOnClickListener(new CardTypeLayoutClickListener(this));
            findViewById(R.id.branch_spnr_lay).setOnClickListener(new CardReplaceClickListener(this));


            // The note text is stored in the app's private preferences and is decoded before it is
            // shown.
            SharedPreferences sharedPreferences = getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
            String notes = sharedPreferences.getString(PrefKeys.noteKey, "");
            notes = AppUtils.decode(notes);

            String note="Note :-\n";
            SpannableString str1 = new SpannableString(note.concat(notes));
            // Only the prefix is bold: the span covers indices 0 to 8, the length of Note :- plus
            // its newline, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text added at its edges from taking
            // the style.
            str1.setSpan(new StyleSpan(Typeface.BOLD), 0, note.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            noteText.setText(str1);

            fromAccountSpinner.setOnItemSelectedListener(new FromAccountSelectedListener(this));


        } catch (Exception ex) {

            ex.printStackTrace();
        }


        // This block runs outside the try and only when both arrays arrived; without them,
        // branches and cardTypes stay null and proceed cannot read a selection.
        if (getIntent().getStringArrayExtra("accList") != null &&
                getIntent().getStringArrayExtra("cardTypes") != null)
        {

            // The branch list arrives under the accList key.
            branches =getIntent().getStringArrayExtra("accList");
            cardTypes =getIntent().getStringArrayExtra("cardTypes");

            ArrayAdapter<String> fromAccSpinnerArrayAdapter = new BankSpinnerAdapter(this,  branches);
            fromAccSpinnerArrayAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            branchSpinner.setAdapter(fromAccSpinnerArrayAdapter);
            // setSelection with false selects the first entry without animation, and the card type
            // spinner below does the same.
            branchSpinner.setSelection(0,false);

            ArrayAdapter<String> aa = new BankSpinnerAdapter(this,  cardTypes);
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cardTypeSpinner.setAdapter(aa);
            cardTypeSpinner.setSelection(0,false);

        }

        // The click listeners are bound last, after both the try and the extras block, using the
        // views found above.
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        subButton.setOnClickListener(this);



    }


    /**
     * Reads the three spinner positions and passes them to FormValidator.validateDropdowns, with
     * an empty row list passed to validateRows; the TPIN screen opens only when both calls return
     * false. Any exception, such as indexing a null branches or cardTypes array, is printed and
     * nothing opens.
     */
    public final void proceed()

    {
        try {
            int position = fromAccountSpinner.getSelectedItemPosition();
            int chqNoPos=cardTypeSpinner.getSelectedItemPosition();
            int branchPos=branchSpinner.getSelectedItemPosition();

            List<ValidationRule> editText = new ArrayList<ValidationRule>();
            editText.clear();

            if (!FormValidator.validateRows(editText, this)) {

                if (!FormValidator.validateDropdowns(new int[]{position, chqNoPos,branchPos}, true, this)) {

                    // The account number is resolved by AccountUtils from the spinner position,
                    // while branch and card type are read straight from the intent arrays at the
                    // selected index.
                    fromAccount = AccountUtils.getAccountNumber(this, fromAccountSpinner.getSelectedItemPosition());

                    int brPos=branchSpinner.getSelectedItemPosition();
                    branch=branches[brPos];

                    int qtyPos=cardTypeSpinner.getSelectedItemPosition();
                    String cardType=cardTypes[qtyPos];



                    Intent intent = new Intent(CardReplaceForm.this, CardReplaceTpin.class);
                    intent.putExtra("fromAcc", fromAccount);
                    intent.putExtra("branch", branch);
                    intent.putExtra("cardType",cardType);
                    // msg is sent empty, but CardReplaceTpin requires it to be non-null before it
                    // reads the other extras.
                    intent.putExtra("msg", "");
                    startActivity(intent);
                    // finish removes this form so it does not stay beneath the TPIN screen.
                    finish();
                }
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }



    @Override
    public final void onClick(View view) {

        try {
            // The keyboard is hidden before every button action.
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {

                case R.id.sub_btn:

                    proceed();
                    break;

                case R.id.back_btn:

                    NavigationHelper.goBack(this);
                    break;

                case R.id.home_btn:

                    NavigationHelper.goHome(this);
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
