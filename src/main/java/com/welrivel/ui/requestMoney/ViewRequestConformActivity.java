/*
 * Shows one pending request for confirmation and collects the amount and source account to pay it.
 * onCreate first decodes the request list passed as a JSON string in the viewrequestparam extra,
 * then fills the labels from the first request, pre-fills the editable amount and fills the
 * account spinner. The submit button runs validateAndProceed, which checks the amount and account,
 * then opens ViewRequestTpin with the amount, the chosen account number and the request list
 * re-encoded as JSON, and finishes this screen. AmountInputFilter limits what can be typed into
 * the amount field.
 */
package com.welrivel.ui.requestMoney;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActivityHelper;
import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.AppUtils;
import unnamed.ErrorListFactory;
import unnamed.FeatureFlags;
import unnamed.FormValidator;
import unnamed.JsonDeserializer;
import unnamed.NavigationHelper;
import unnamed.PendingRequest;
import unnamed.ValidationRule;

public class ViewRequestConformActivity extends AppCompatActivity implements View.OnClickListener
{
    public EditText amountView;
    public ImageView back,home;
    public Spinner spinner ;
    public TextView nameView, transIDView, requestedAcView, dateView, statusView,  title;
    /**
     * Most of these are set by loadRequestFromIntent from the first request; amountText and
     * fromAccount are instead set by validateAndProceed from the form.
     */
    public String amount, fromAccount, amountText, name, transactionId, requestedFromAc,date,status;
    public String[] arraySpinner;
    /**
     * Starts empty and is replaced by the decoded list, which is later passed on unchanged to the
     * next screen.
     */
    public ArrayList<PendingRequest> reqList =new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_viewrequestconform);
            new ActivityHelper().setup(this);

            // Must run before the views are filled below, since the labels and the amount field
            // read the fields it sets.
            loadRequestFromIntent();

            back=findViewById(R.id.back_btn);
            home=findViewById(R.id.home_btn);
            title=findViewById(R.id.service_title);
            nameView=findViewById(R.id.tvname);
            transIDView=findViewById(R.id.tvtranscationid);
            requestedAcView=findViewById(R.id.tvreqac);
            dateView=findViewById(R.id.tvdate);
            statusView=findViewById(R.id.tvstatus);

            nameView.setText(name);
            transIDView.setText(transactionId);
            requestedAcView.setText(requestedFromAc);
            dateView.setText(date);
            statusView.setText(status);


            back.setOnClickListener(this);
            home.setOnClickListener(this);

            title.setText(getResources().getString(R.string.payrequest_ttl));
            spinner = findViewById(R.id.spinner_from_acc);
            amountView=findViewById(R.id.edttxt_amount);

            // Commas are stripped before display, e.g. "1,250.00" becomes "1250.00", so the value
            // has the digits-and-point form the filter allows; the filter is attached after
            // setText, so this initial text is not checked by it.
            String plainAmount=amount.replace(",","");
            amountView.setText(plainAmount);
            amountView.setFilters(new InputFilter[]{new AmountInputFilter()});

            ((Button)findViewById(R.id.sub_btn)).setOnClickListener(this);

            // Both the option list and the account numbers come from AccountUtils, so a spinner
            // position can be mapped back to an account number in validateAndProceed.
            arraySpinner =AccountUtils.getAccountOptions(this,"From Account");
            ArrayAdapter<String> adapter = new AccountSpinnerAdapter(this, arraySpinner,0);
            adapter.setDropDownViewResource(R.layout.custom_spinner_items);
            spinner.setAdapter(adapter);

            // Tapping anywhere on the surrounding layout opens the spinner's dropdown, not only
            // taps on the spinner itself.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinner.performClick();
                }
            });


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty and does not call super, so the system back key has no effect; navigation goes through
     * the back and home buttons.
     */
    @Override
    public final void onBackPressed() {

    }


    public final void loadRequestFromIntent() {
        try{
            // The extra is read here only for the null check and is read again for decoding; with
            // no extra every detail field stays null.
            String reqDetail = getIntent().getStringExtra("viewrequestparam");

            if(reqDetail!=null){
                // The type token carries the generic List<PendingRequest> type, which a plain
                // class literal cannot express, so the deserializer can build PendingRequest
                // elements.
                Type type = new RequestListTypeToken().type;
                reqList = (new JsonDeserializer()).fromJson(getIntent().getStringExtra("viewrequestparam"), type);

                // Only the first request is shown; an empty decoded list throws here and is only
                // logged, leaving the fields null.
                name=reqList.get(0).name;
                transactionId=reqList.get(0).transactionId;
                requestedFromAc=reqList.get(0).requestedFromAccount;
                date=reqList.get(0).date;
                status=reqList.get(0).status;
                amount=reqList.get(0).amount;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Validates the fields and opens the TPIN screen.
     */
    public final void validateAndProceed() {
        amountText = FeatureFlags.getTextValue(amountView);
        // The position is read and turned into an account number before any check, so fromAccount
        // is set even when validation stops early.
        int fromPosition=spinner.getSelectedItemPosition();
        fromAccount= AccountUtils.getAccountNumber(this,fromPosition);


        // Each check below stops the method at its first failure. The first three report failure
        // by returning true and validateNumeric by returning false, so the TPIN screen opens only
        // after all four pass.
        ArrayList<ValidationRule> errorList = ErrorListFactory.create();
        errorList.add(new ValidationRule(0, amountText,getString(R.string.pls_enter_amount),""));

        //Check mandatory field
        if(FormValidator.checkMandatoryFields(new String[]{amountText},
                new int[]{fromPosition} ,this)) {
            return;
        }

        //Check total validtions
        if(FormValidator.validateRows(errorList,this)){
            return;
        }
        //Validate the from account
        if(FormValidator.validateDropdowns(new int[]{fromPosition},true,this)){
            return;
        }

        if(!FormValidator.validateNumeric(this,amountText, getString(R.string.pls_enter_valid_amount))){
            return;
        }
        // The list is re-serialized and sent as msg; finish removes this screen, so going back
        // from the TPIN screen does not return here.
        Intent intent = new Intent(this,ViewRequestTpin.class);
        intent.putExtra("amount", amountText);
        intent.putExtra("fromAccount", fromAccount);
        intent.putExtra("msg", (new JsonDeserializer()).toJson(reqList));
        startActivity(intent);
        finish();
    }

    /**
     * Rejects an edit when the amount text it would produce does not match
     * the amount pattern.
     */
    public final class AmountInputFilter implements InputFilter {
        /**
         * Accepts up to nine digits, optionally followed by a point and up to two decimals; the
         * empty string and a lone point also match, so the field can be cleared and a decimal can
         * be started.
         */
        public final Pattern pattern;

        /**
         * Assembled piece by piece into [0-9]{0,9}+((\.[0-9]{0,2})?)||(\.)?; the empty alternative
         * between the two bars is what lets an empty field match.
         */
        public AmountInputFilter() {
            StringBuilder builder = new StringBuilder();
            builder.append("[0-9]");
            builder.append("{0,");
            builder.append(9);
            builder.append("}");
            builder.append("+((\\.");
            builder.append("[0-9]");
            builder.append("{0,");
            builder.append(2);
            builder.append("})?)||(\\.)?");
            pattern = Pattern.compile(builder.toString());
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // The pattern is matched against the text as it would be after this edit.
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            // matches() requires the whole candidate text to fit; e.g. with "12.3" in the field,
            // typing 4 gives "12.34", which is kept, while a further 5 would give "12.345", which
            // is refused, as is a tenth digit before the point.
            Matcher matcher = pattern.matcher(result);
            // Returning an empty string drops the inserted text and leaves the field as it was;
            // returning null accepts the edit unchanged.
            if (!matcher.matches())
                return "";
            return null;
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            // The keyboard is hidden before any action; the submit button runs validation, and any
            // exception it throws is only logged.
            AppUtils.hideKeyboard(ViewRequestConformActivity.this);
            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.sub_btn:
                    validateAndProceed();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
