/*
 * Collects a withdrawal amount and a source account, querying that account's balance when a
 * spinner item is selected. Unlike the own-account form, submit sends no request: after validation
 * it starts CardlessWIthdrawelOthersMobileEntryActivity with the account and amount. The spinner
 * listener builds and sends the balance request itself and stores txnType. onResponse reads that
 * stored value: for balance replies it shows the balance, and for an encodedTableM2[0] type it
 * shows a success dialog. onCreate binds the views and registers the listeners that everything
 * else relies on.
 */
package com.welrivel.ui.cardlessWithdrawel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.FromAccountOthersClickListener;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

/**
 * Implementing ResponseListener lets the spinner listener pass this activity to SubmitTask, so the
 * balance reply lands in onResponse.
 */
public class CardlesswithdrawelfFormOthersActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {

    /**
     * Written by the spinner listener with the chosen item's text; submitAmount forwards it to the
     * next screen.
     */
    public  String selectedAccount;
    public final RequestFactory requestUtil = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    /**
     * Set by the spinner listener just before a balance request is sent. onResponse branches on
     * it.
     */
    public String txnType;

    public String[] fromAccounts;
    public TextView balanceText;
    public LinearLayout balanceLayout;
    public EditText amountEdit;
    public Button button100,button500,button1000,button1500,button2000,button3000,button4000,button5000,button7000,submitButton;
    public ImageView backBtn,homeBtn;

    public ServerResponse response;
    public Spinner fromAccSpinner;
    /**
     * Set by submitAmount before validation.
     */
    public String amount = "";

    @Override
    public void onBackPressed() {
        // Block back navigation
    }

    /**
     * The reply is screened in a fixed order: timeout marker, empty text, missing message and
     * error code, error code V2244, then response and session codes.
     */
    @Override
    public void onResponse(String stringResponse) {

        try {
            if (stringResponse.equalsIgnoreCase("TIMEDOUT")) {
                AppMessageUtils.showTimeoutError(CardlesswithdrawelfFormOthersActivity.this);
                return;
            }

            // An empty reply is reported as a timeout.
            if (stringResponse.isEmpty() || stringResponse.length() == 0) {
                AppMessageUtils.showTimeoutError(CardlesswithdrawelfFormOthersActivity.this);
            }
            else {
                response = new ServerResponse(stringResponse);
                String message = response.getMessage();
                // Only when both the message and the error code are empty (null counts as empty)
                // is the reply rejected as a server error.
                if ((message == null ? "" : message).length() == 0) {
                    String errorCode = response.getErrorCode();
                    if ((errorCode == null ? "" : errorCode).length() == 0) {
                        AppMessageUtils.showServerError(this);
                        return;
                    }
                }

                // This error code takes priority over every other field and shows the update
                // dialog.
                if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showUpdateDialog(this, response.getMessage());
                } else if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || response.getSessionCode().length() == 0)) {

                    // An empty data field is treated as a server error, even if the response code
                    // is valid.
                    if (response.getData().length() == 0) {
                        AppMessageUtils.showServerError(this);
                        return;
                    }
                    // Any response code other than "00" shows the data field as the error text.
                    if (response.getResponseCode().equals("00")) {//getting "00"

                        // A balance reply has its data parsed as JSON, and the "Balance" value is
                        // shown. Bad JSON or a missing key falls through to the catch.
                        if (txnType.equalsIgnoreCase(EncodedStrings.encodedTableF[0])){
                            JSONObject dataObj = new JSONObject(response.getData());
                            balanceLayout.setVisibility(View.VISIBLE);
                            String balance = dataObj.getString("Balance");
                            balanceText.setText(balance);
                        }

                        else if (txnType.equalsIgnoreCase(EncodedStrings.encodedTableM2[0])) {
                            // For this request type, the reply data is shown as the body of a
                            // success dialog titled with AppUtils.successTitle.
                            AppMessageUtils.showSuccessDialog(this, response.getData(), AppUtils.successTitle);

                        }
                    } else
                        AppMessageUtils.showErrorMessage(this, response.getData());

                } else if (!response.getSessionCode().equalsIgnoreCase("98"))
                    AppMessageUtils.showErrorMessage(this, response.getMessage());
                else AppMessageUtils.forceLogout(this,response.getMessage());

            }
        } catch (Exception e) {

            // Every exception, including parse errors, ends in the generic server error.
            AppMessageUtils.showServerError(this);
        }
    }

    public final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The item's text is used directly as the account value in the request and, later, in
            // the extras passed to the next screen.
            String selected = parent.getItemAtPosition(position).toString();
            selectedAccount = selected;
            if (selectedAccount != "From Account") {
                String balanceType = EncodedStrings.encodedTableF[0];

                try {
                    // txnType is assigned before the parameters are created, so onResponse knows
                    // this reply is a balance reply.
                    txnType = balanceType;
                    requestParams = requestUtil.create(CardlesswithdrawelfFormOthersActivity.this, balanceType);
                    if (txnType.equalsIgnoreCase(EncodedStrings.encodedTableF[0])) {
                        requestParams.put(EncodedStrings.encodedTableF[1], selected);
                    }



                    // Without a network, an error is shown and nothing is sent.
                    if (AppUtils.isNetworkAvailable(CardlesswithdrawelfFormOthersActivity.this)) {
                        SubmitTask undTask = new SubmitTask();
                        undTask.context = CardlesswithdrawelfFormOthersActivity.this;

                        undTask.listener = CardlesswithdrawelfFormOthersActivity.this;
                        // The encoded parameters go to a new SubmitTask, and its reply comes back
                        // through onResponse.
                        undTask.execute(RequestParams.encode(requestParams));
                    } else AppMessageUtils.showNetworkError(CardlesswithdrawelfFormOthersActivity.this);

                } catch(Exception e){
                    // Errors while building the request are only printed.
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };


    @Override
    public void onClick(View v) {

        try {
            // One listener serves the navigation buttons, submit, and the preset amount buttons,
            // dispatching by view id.
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;


                case R.id.sub_btn:
                    // Submitting only validates and navigates; no server call is made from this
                    // branch.
                    submitAmount();

                    break;
                case R.id.sub_btn_100:
                    String num = button100.getText().toString().trim();
                    // All non-digits are stripped from the label; for example, "1,500" becomes
                    // "1500". The other preset cases repeat this for their own button.
                    String result = num.replaceAll("[\\D]", "");
                    amountEdit.setText(result);
                    break;
                case R.id.sub_btn_500:
                    String num500 = button500.getText().toString().trim();
                    String result500 = num500.replaceAll("[\\D]", "");
                    amountEdit.setText(result500);
                    break;
                case R.id.sub_btn_1000:
                    String num1000 = button1000.getText().toString().trim();
                    String result1000 = num1000.replaceAll("[\\D]", "");
                    amountEdit.setText(result1000);
                    break;
                case R.id.sub_btn_1500:
                    String num1500 = button1500.getText().toString().trim();
                    String result1500 = num1500.replaceAll("[\\D]", "");
                    amountEdit.setText(result1500);
                    break;
                case R.id.sub_btn_2000:
                    String num2000 = button2000.getText().toString().trim();
                    String result2000 = num2000.replaceAll("[\\D]", "");
                    amountEdit.setText(result2000);
                    break;
                case R.id.sub_btn_3000:
                    String num3000 = button3000.getText().toString().trim();
                    String result3000 = num3000.replaceAll("[\\D]", "");
                    amountEdit.setText(result3000);
                    break;
                case R.id.sub_btn_4000:
                    String num4000 = button4000.getText().toString().trim();
                    String result4000 = num4000.replaceAll("[\\D]", "");
                    amountEdit.setText(result4000);
                    break;
                case R.id.sub_btn_5000:
                    String num5000 = button5000.getText().toString().trim();
                    String result5000 = num5000.replaceAll("[\\D]", "");
                    amountEdit.setText(result5000);
                    break;
                case R.id.sub_btn_7000:
                    String num7000 = button7000.getText().toString().trim();
                    String result7000 = num7000.replaceAll("[\\D]", "");
                    amountEdit.setText(result7000);
                    break;
                default:
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the trimmed amount and runs the same three validators as the own-account form. The
     * walk stops on a true result from validateStrings or validateDropdowns, or a false result
     * from validateNumeric. Only valid input leads to the mobile-entry screen.
     */
    public void submitAmount() {
        try {
            amount = amountEdit.getText().toString().trim();
            int selectedFromAcc = fromAccSpinner.getSelectedItemPosition();

            if (FormValidator.validateStrings(this, new String[]{amount})
                    || FormValidator.validateDropdowns(new int[]{selectedFromAcc}, true, this)
                    || !FormValidator.validateNumeric(this, amount, getString(R.string.pls_enter_valid_amount))) {
                return;
            }
            String selectedAccount = this.selectedAccount;
            // This reads the field again, giving the same text that was just validated.
            String amount = amountEdit.getText().toString().trim();
            Intent i_home = new Intent(CardlesswithdrawelfFormOthersActivity.this, CardlessWIthdrawelOthersMobileEntryActivity.class);
            i_home.putExtra("fromAcc", selectedAccount);
            i_home.putExtra("amount", amount);
            startActivity(i_home);
            // finish takes this form off the stack once the next screen has started.
            finish();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that the lookups in the try block can resolve.
        setContentView(R.layout.activity_cardlesswithdrawelf_form_others);
        try {

            new ActivityHelper().setup(this);

            backBtn=findViewById(R.id.back_btn);
            homeBtn=findViewById(R.id.home_btn);

            //tile name
            TextView mob2bankTitle = findViewById(R.id.service_title);
            mob2bankTitle.setText(getResources().getString(R.string.cardless_withdrawel_ttl));

            fromAccSpinner=findViewById(R.id.spinner_from_acc);
            amountEdit=findViewById(R.id.edttxt_withdrawamount);
            balanceText=findViewById(R.id.tv_availablebalance);
            balanceLayout=findViewById(R.id.bal_lay);
            submitButton = findViewById(R.id.sub_btn);
            button100 = findViewById(R.id.sub_btn_100);
            button500 = findViewById(R.id.sub_btn_500);
            button1000 = findViewById(R.id.sub_btn_1000);
            button1500 = findViewById(R.id.sub_btn_1500);
            button2000 = findViewById(R.id.sub_btn_2000);
            button3000 = findViewById(R.id.sub_btn_3000);
            button4000 = findViewById(R.id.sub_btn_4000);
            button5000 = findViewById(R.id.sub_btn_5000);
            button7000 = findViewById(R.id.sub_btn_7000);

            // The label passed here is the same text that the spinner listener compares selections
            // against.
            fromAccounts = AccountUtils.getFromAccounts(this, "From Account");
            ArrayAdapter adapter = new AccountSpinnerAdapter(this, fromAccounts, 0);
            adapter.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccSpinner.setAdapter(adapter);
            View spnrLayout = findViewById(R.id.from_acc_spnr_lay);
            // A tap on the area around the spinner goes to FromAccountOthersClickListener.
            spnrLayout.setOnClickListener(new FromAccountOthersClickListener(this));



        } catch (Exception e) {
            e.printStackTrace();
        }

        // These registrations sit outside the try block and depend on every lookup above having
        // succeeded.
        backBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        button100.setOnClickListener(this);
        button500.setOnClickListener(this);
        button1000.setOnClickListener(this);
        button1500.setOnClickListener(this);
        button2000.setOnClickListener(this);
        button3000.setOnClickListener(this);
        button4000.setOnClickListener(this);
        button5000.setOnClickListener(this);
        button7000.setOnClickListener(this);
        // The spinner listener is attached after the adapter is in place.
        fromAccSpinner.setOnItemSelectedListener(spinnerListener);
    }
}
