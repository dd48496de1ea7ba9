/*
 * Collects the amount and remarks for a loan payment. onCreate reads fromAcc, loanAcc and msg, and
 * addDetailRows turns msg into label and value rows in tableLayout. sub_btn validates the two
 * inputs, formats the amount and calls sendRequest with action encodedTableZ[6], which sends
 * amount and remarks through SubmitTask. onResponse receives the reply, and on result 00 for that
 * action opens BilLoanConfDetailsActivity with the payload, both accounts and the formatted
 * amount, then finishes.
 */
package com.welrivel.ui.bilLoanPayment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.ActivityHelper;
import unnamed.AmountInputFilter;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class BillLoanConfActivity extends AppCompatActivity implements  ResponseListener, View.OnClickListener {

    public RequestParams requestParams = new RequestParams();
    public final RequestFactory requestHelper = new RequestFactory();
    public String remarks;

    public ImageView backButton, homeButton;
    public TextView titleText;
    public String fromAccount, loanAccount, amount;
    public String action;

    public SubmitTask transactionTask;

    public ServerResponse response;

    public TableLayout tableLayout;

    public Typeface typeface;

    public EditText remarksEdit, amountEdit;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_loan_conf);
        try {
            new ActivityHelper().configure(this);
            Button subBtn = (Button) findViewById(R.id.sub_btn);
            subBtn.setOnClickListener(this);

            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);

            titleText = (TextView) findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            titleText.setText(getResources().getString(R.string.bil_loan));


            tableLayout = (TableLayout) findViewById(R.id.table_lay);
            typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

            amountEdit = (EditText) findViewById(R.id.edttxt_amount);
            // AmountInputFilter is built from the two digit-count integer resources and applies to
            // every character the user types.
            amountEdit.setFilters(new InputFilter[]{new AmountInputFilter(getResources().getInteger(R.integer.amount_digit_before_decimal), getResources().getInteger(R.integer.amount_digit_after_decimal))});

            remarksEdit = (EditText) findViewById(R.id.edttxt_remarks);


        } catch (Exception e) {
            e.printStackTrace();
        }
        String data;
        try {
            // Rows are built only when fromAcc, loanAcc and msg are all present. amount is not
            // taken from the intent; it is read from amountEdit on submit.
            if (getIntent().getStringExtra("fromAcc")
                    != null) {
                if (getIntent().getStringExtra("loanAcc") != null) {
                    if (getIntent().getStringExtra("msg") != null) {
                        fromAccount = getIntent().getStringExtra("fromAcc");
                        loanAccount = getIntent().getStringExtra("loanAcc");
                        data = getIntent().getStringExtra("msg");
                        addDetailRows(data);

                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public final void onBackPressed() {

    }

    /**
     * Each piece that AppMessageUtils.split returns for |$| is split again by splitWithMarkers on
     * |$. item[0] becomes a left-aligned label and item[1] a right-aligned, selectable value, with
     * an empty spacer between them. A piece yielding fewer than two items throws, and the silent
     * catch stops the loop while keeping the rows already added.
     */
    public final void addDetailRows(String data) {
        try {
            String[] rows = AppMessageUtils.split(data, "|$|");
            for (int i = 0; i < rows.length; i++) {
                // With width 0, each view gets free row width in proportion to its weight, and
                // height -1 fills the row. As the views are added below, the title gets 0.8, the
                // spacer 0.1 and the value 1.0. So of 190 free pixels the title takes 80, the
                // spacer 10 and the value 100.
                TableRow.LayoutParams label_param = new TableRow.LayoutParams(0, -1, 1.0f);
                label_param.setMargins(5, 0, 5, 0);

                TableRow.LayoutParams dots_param = new TableRow.LayoutParams(0, -1, 0.8f);
                dots_param.setMargins(5, 0, 5, 0);

                TableRow.LayoutParams values_param = new TableRow.LayoutParams(0, -1, 0.1f);
                values_param.setMargins(5, 0, 5, 0);

                TextView title = new TextView(this);
                TextView dotTxt = new TextView(this);
                TextView value = new TextView(this);

                title.setTypeface(typeface);
                value.setTypeface(typeface);

                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));

                title.setTextColor(getResources().getColor(R.color.textClr));
                dotTxt.setTextColor(getResources().getColor(R.color.textClr));
                value.setTextColor(getResources().getColor(R.color.textClr));

                String[] item = AppMessageUtils.splitWithMarkers(rows[i], "|$");


                title.setText(item[0]);
                value.setText(item[1]);

                title.setTextIsSelectable(true);
                value.setTextIsSelectable(true);

                title.setGravity(Gravity.LEFT | Gravity.CENTER);
                value.setGravity(Gravity.RIGHT | Gravity.CENTER);
                dotTxt.setGravity(Gravity.LEFT | Gravity.CENTER);
                dotTxt.setText("");
                dotTxt.setPadding(5, 5, 5, 5);

                TableRow row = new TableRow(this);
                row.addView(title, dots_param);
                row.addView(dotTxt, values_param);
                row.addView(value, label_param);

                // A row whose label and value are both null or empty is still added but set to
                // GONE, so it takes no space.
                if (item[0] == null)
                    item[0] = "";

                if (item[0].length() == 0) {

                    if (item[1] == null)
                        item[1] = "";

                    if (item[1].length() == 0) {
                        row.setVisibility(View.GONE);
                    }
                }
                tableLayout.addView(row);
            }

        } catch (Exception ex) {
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.sub_btn: {
                    amount = amountEdit.getText().toString().trim();
                    remarks = remarksEdit.getText().toString().trim();
                    ArrayList<ValidationRule> rules = new ArrayList<ValidationRule>();
                    rules.clear();
                    rules.add(new ValidationRule(0, remarks, getString(R.string.pls_enter_remarks), ""));
                    rules.add(new ValidationRule(0, amount, getString(R.string.pls_enter_amount), ""));

                     if (FormValidator.containsInvalidInput(this, new String[]{amount, remarks})) {

                    } else if (FormValidator.hasEmptyFields(rules, this)) {

                    } else if (!FormValidator.isValidAmount(this, amount, getString(R.string.pls_enter_valid_amount))) {

                    }
                    else {
                        // The formatted amount replaces the typed one; sendRequest puts this value
                        // in the request and the next screen receives it.
                        amount = AppUtils.formatAmount(amount);
                        action = EncodedStrings.encodedTableZ[6];
                        sendRequest(action);
                    }
                    break;
                }
                case R.id.back_btn: {
                    NavigationHelper.navigateBack(this);
                    break;
                }
                case R.id.home_btn: {
                    NavigationHelper.navigateHome(this);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores action before building the params so onResponse can tell which request replied.
     * amount and remarks are added and sent only when a network is available; otherwise the
     * no-network message shows and nothing is sent.
     */
    public final void sendRequest(String action) {
        try {
            this.action = action;
            requestParams = requestHelper.create(this, action);

            if (AppUtils.isNetworkAvailable(this)) {
                transactionTask = new SubmitTask();
                transactionTask.context = this;
                transactionTask.listener = this;


                requestParams.put(EncodedStrings.encodedTableZ[5], amount);
                requestParams.put(EncodedStrings.encodedTableZ[7], remarks);
                transactionTask.execute(RequestParams.serialize(requestParams));
            } else {
                AppMessageUtils.showNoNetwork(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onResponse(String serverResponse) {

        try {

            if (serverResponse.equalsIgnoreCase("TIMEDOUT") || serverResponse.isEmpty() || serverResponse.length() == 0) {
                AppMessageUtils.showTimeout(BillLoanConfActivity.this);
            } else {
                response = new ServerResponse(serverResponse);
                String errorMessage = response.getErrorMessage();
                if (errorMessage == null)
                    errorMessage = "";
                if (errorMessage.length() == 0) {
                    errorMessage = response.getErrorCode();
                    if (errorMessage == null)
                        errorMessage = "";
                    if (errorMessage.length() == 0) {
                        AppMessageUtils.showGenericError(this);
                        return;
                    }
                }

                if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showSessionError(BillLoanConfActivity.this, response.getErrorMessage());
                } else if (response.getResultCode().length() != 0 && (response.getResultCode().length() == 0 || response.getSubCode().length() == 0))

                {


                    // Reached only when the result code is non-empty and the sub code is empty.
                    // Result 00 with action still encodedTableZ[6] moves on; any other result
                    // shows the payload with showError.
                    if( response.getResultCode().equals("00")){
                        if (action.equalsIgnoreCase(EncodedStrings.encodedTableZ[6])) {
                            onwardLoanSubmission(fromAccount, loanAccount, amount, response.getPayload());
                        }
                    } else{
                        AppMessageUtils.showError(this, response.getPayload());
                    }


                } else if (response.getSubCode().equalsIgnoreCase("98")) {
                    // Sub code 98 shows a fatal error; this and the other error path leave the
                    // amount and remarks fields unchanged.
                    AppMessageUtils.showFatalError(this, response.getErrorMessage());
                }else  {

                    AppMessageUtils.showError(this, response.getErrorMessage());
                }

            }
        } catch (Exception e) {
            AppMessageUtils.showGenericError(this);
        }
    }

    /**
     * Sends the payload as msg with both accounts and the formatted amount, then finishes so back
     * navigation from the details screen cannot return here.
     */
    private void onwardLoanSubmission(String fromAcc, String toAcc, String transferredAmount, String all) {
        Intent intent = new Intent(this, BilLoanConfDetailsActivity.class);
        intent.putExtra("msg", all);
        intent.putExtra("fromAcc", fromAcc);
        intent.putExtra("loanAcc", toAcc);
        intent.putExtra("amount", transferredAmount);
        startActivity(intent);
        finish();
    }


}
