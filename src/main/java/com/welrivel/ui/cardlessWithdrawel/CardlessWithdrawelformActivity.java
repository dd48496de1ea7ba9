/*
 * Collects a withdrawal amount and a source account, asks the server for that account's balance
 * after a spinner selection, and on submit sends a withdrawal request. If the request succeeds, it
 * starts CardlessWithdrawelTPinActivity with the account and amount. The spinner listener and the
 * submit button both go through sendRequest, which stores txnType. When SubmitTask calls back
 * onResponse, that stored txnType decides whether the reply fills the balance view or moves the
 * user on. The preset buttons only copy the digits of their label into the amount field. onCreate
 * must run first because it binds the views and registers the listeners the other methods rely on.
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
import unnamed.FromAccountClickListener;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

/**
 * Implementing ResponseListener lets sendRequest pass this activity to SubmitTask as the listener,
 * so replies arrive in onResponse.
 */
public class CardlessWithdrawelformActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {
    /**
     * Written by the spinner listener with the chosen item's text, then read by the submit branch
     * and forwarded to the next screen on success.
     */
    public  String selectedAccount;
    public final RequestFactory requestUtil = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    /**
     * Holds the type of the last request sent. onResponse compares it against the encoded table
     * entries to decide how to treat a successful reply.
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
     * Set from the trimmed amount field at submit time, before validation. onResponse forwards it
     * when the withdrawal reply succeeds.
     */
    public String amount = "";


    @Override
    public void onBackPressed() {
        // Block back navigation
    }

    /**
     * Checks run in a fixed order: timeout marker, empty reply, missing message and error code,
     * error code V2244, then response and session codes. Only a reply that passes all of them
     * reaches the txnType branches.
     */
    @Override
    public void onResponse(String stringResponse) {

        try {
            if (stringResponse.equalsIgnoreCase("TIMEDOUT")) {
                AppMessageUtils.showTimeoutError(CardlessWithdrawelformActivity.this);
                return;
            }

            // An empty reply is treated like a timeout, not as a server error.
            if (stringResponse.isEmpty() || stringResponse.length() == 0) {
                AppMessageUtils.showTimeoutError(CardlessWithdrawelformActivity.this);
            }
            else {
                response = new ServerResponse(stringResponse);
                String message = response.getMessage();
                // The reply counts as unusable only when both the message and the error code are
                // empty; a null value is treated as empty. If either has text, handling continues.
                if ((message == null ? "" : message).length() == 0) {
                    String errorCode = response.getErrorCode();
                    if ((errorCode == null ? "" : errorCode).length() == 0) {
                        AppMessageUtils.showServerError(this);
                        return;
                    }
                }

                // This error code is checked before any response code, so it shows the update
                // dialog with the server message whatever the other fields hold.
                if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showUpdateDialog(this, response.getMessage());
                } else if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || response.getSessionCode().length() == 0)) {

                    // Even with a valid response code, an empty data field ends in the generic
                    // server error.
                    if (response.getData().length() == 0) {
                        AppMessageUtils.showServerError(this);
                        return;
                    }
                    // Only "00" counts as success. Any other response code shows the data field as
                    // the error text.
                    if (response.getResponseCode().equals("00")) {//getting "00"

                        // For a balance request, the data field is parsed as JSON and its
                        // "Balance" value is shown. Malformed JSON or a missing key throws and
                        // ends in the catch below.
                        if (txnType.equalsIgnoreCase(EncodedStrings.encodedTableF[0])){
                            JSONObject dataObj = new JSONObject(response.getData());
                            balanceLayout.setVisibility(View.VISIBLE);
                            String balance = dataObj.getString("Balance");
                            balanceText.setText(balance);
                        }

                        // A withdrawal request that succeeded moves on to the PIN screen.
                        if (txnType.equalsIgnoreCase(EncodedStrings.encodedTableT2[4])) {
                            String selectedAccount = this.selectedAccount;
                            // The amount passed on is the one validated and sent with the
                            // request.
                            String amount = this.amount;

                            Intent i_changeSuccess = new Intent(CardlessWithdrawelformActivity.this, CardlessWithdrawelTPinActivity.class);
                            i_changeSuccess.putExtra("fromAcc", selectedAccount);
                            i_changeSuccess.putExtra("amount", amount);

                            startActivity(i_changeSuccess);
                            // finish removes this form, so the user cannot return to it after the
                            // request succeeded.
                            finish();
                        }
                    } else
                        AppMessageUtils.showErrorMessage(this, response.getData());

                } else if (!response.getSessionCode().equalsIgnoreCase("98"))
                    AppMessageUtils.showErrorMessage(this, response.getMessage());
                else AppMessageUtils.forceLogout(this,response.getMessage());

            }
        } catch (Exception e) {

            // Any exception here, including a JSON parse failure, surfaces as the generic server
            // error rather than a crash.
            AppMessageUtils.showServerError(this);
        }
    }

    public final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The item's text itself is used as the account value sent in the balance request, and
            // later in the withdrawal request.
            String selected = parent.getItemAtPosition(position).toString();
            selectedAccount = selected;
            if (selectedAccount != "From Account") {
                sendRequest(EncodedStrings.encodedTableF[0], selectedAccount);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    /**
     * Builds the request parameters for the given type through RequestFactory. A balance request
     * adds only the account; a withdrawal request adds the account and the amount. The request is
     * then sent through SubmitTask when a network is available.
     */
    public void sendRequest(String txnType, String accNO){
        try {

            // Stored before sending so that onResponse can tell which kind of reply it is
            // handling.
            this.txnType = txnType;
            this.requestParams = requestUtil.create(this, txnType);
            if (this.txnType.equalsIgnoreCase(EncodedStrings.encodedTableF[0])) {
                requestParams.put(EncodedStrings.encodedTableF[1], accNO);
            }
            if (this.txnType.equalsIgnoreCase(EncodedStrings.encodedTableT2[4])) {
                requestParams.put(EncodedStrings.encodedTableT2[1], accNO);
                // The amount is read again from the field. On the submit path this is the same
                // text just stored in this.amount and validated.
                requestParams.put(EncodedStrings.encodedTableT2[2], amountEdit.getText().toString().trim());
            }



            // Without a network, no request is sent and an error is shown, but txnType has already
            // been updated above.
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask undTask = new SubmitTask();
                undTask.context = this;

                undTask.listener = this;
                // The parameters are encoded into a single argument for the task. The reply comes
                // back through onResponse on this activity.
                undTask.execute(RequestParams.encode(requestParams));
            } else AppMessageUtils.showNetworkError(this);

        } catch(Exception e){
            // Failures while building or sending the request are only printed; the user sees no
            // message.
            e.printStackTrace();
        }
    }



    @Override
    public void onClick(View v) {

        try {
            // Clicks are dispatched by view id. The back and home buttons, submit, and the nine
            // preset buttons all share this listener.
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;


                case R.id.sub_btn:
                    // The amount is stored before validation so that onResponse can forward
                    // exactly this value after a successful reply.
                    amount = amountEdit.getText().toString().trim();
                    int selectedFromAcc = fromAccSpinner.getSelectedItemPosition();

                    // The submit stops on any of three failures: validateStrings returns true,
                    // validateDropdowns returns true, or validateNumeric returns false. Only a
                    // form passing all three sends the withdrawal request.
                    if (FormValidator.validateStrings(CardlessWithdrawelformActivity.this, new String[]{amount})
                            || FormValidator.validateDropdowns(new int[]{selectedFromAcc}, true, CardlessWithdrawelformActivity.this)
                            || !FormValidator.validateNumeric(CardlessWithdrawelformActivity.this, amount, getString(R.string.pls_enter_valid_amount))) {
                        break;
                    }
                    // The account comes from the spinner listener's stored text, not from the
                    // position that was just validated.
                    sendRequest(EncodedStrings.encodedTableT2[4], this.selectedAccount);
                    break;
                case R.id.sub_btn_100:
                    String num = button100.getText().toString().trim();
                    // Removes every non-digit from the button label; for example, a label of
                    // "1,500" becomes "1500". The other preset cases below work the same way.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the try block so that every findViewById call inside it can
        // find its views.
        setContentView(R.layout.activity_cardless_withdrawelform);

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
            // A tap on the area around the spinner is handled by FromAccountClickListener.
            spnrLayout.setOnClickListener(new FromAccountClickListener(this));



        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listener registration sits outside the try block. It depends on the view lookups above
        // having succeeded.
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
        // The spinner listener is attached last, after the adapter has been set.
        fromAccSpinner.setOnItemSelectedListener(spinnerListener);
    }
}
