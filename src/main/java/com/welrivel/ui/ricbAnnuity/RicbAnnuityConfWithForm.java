/*
 * Collects an installment count, amount and remarks for an annuity payment, submits them, and
 * opens the confirmation step on success. onCreate reads the accounts and a JSON message from the
 * intent. It renders "MessageData" as a label/value table and takes serial number, customer id,
 * per-installment premium and a JSON array of installment choices from "ConfData". Picking an
 * installment fills the amount with count times premium. The submit button validates and formats
 * the input, then submitRequest sends the request. handleResponse gets the reply and, on status
 * "00" for that action, calls NavigationHelper.openAnnuityConfirmation with the accounts, amount,
 * remarks, result and installment.
 */
package com.welrivel.ui.ricbAnnuity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.ValidationRule;
import unnamed.RequestFactory;
import unnamed.BankSpinnerAdapter;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.RicbAnnuityClickListener;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.SubmitTask;
import unnamed.ActivityHelper;

public class RicbAnnuityConfWithForm extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * A new task is created for each submission in submitRequest.
     */
    SubmitTask submitTask;
    final RequestFactory requestBuilder = new RequestFactory();
    /**
     * Replaced by requestBuilder.create on every submit, so values from an earlier attempt are not
     * reused.
     */
    RequestParams requestParams = new RequestParams();
    TextView amountInput, serviceTitle;
    /**
     * action is set by submitRequest and compared in handleResponse, so a reply is only acted on
     * after submitRequest has run. installment holds the spinner's text, and premiumAmount holds
     * the per-installment premium as a string.
     */
    String action, premiumAmount, remarks, amount, installment, fromAccount, toAccount, message, serialNumber, customerId;
    Typeface typeface;
    public Spinner installmentSpinner;
    ImageView backButton, homeButton;
    ServerResponse response;
    EditText remarksInput;
    TableLayout table;
    /**
     * Parallel arrays built from the SequenceNumber array, with the prompt at index 0, so spinner
     * positions index both directly.
     */
    String[] installmentLabels, installmentValues;
    /**
     * One listener instance, attached to the spinner at the end of onCreate.
     */
    private final InstallmentSelectionListener installmentListener = new InstallmentSelectionListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ricb_annuity_conf_with_form);

        // Setup failures are logged here and do not stop the data-loading block below.
        try {
            new ActivityHelper().setup(this);
            (findViewById(R.id.sub_btn)).setOnClickListener(this);
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            serviceTitle.setText(getResources().getString(R.string.life_annuity_ricbl_ttl));

            amountInput = (TextView) findViewById(R.id.edttxt_amount);
            installmentSpinner = (Spinner) findViewById(R.id.spinner_branch);
            remarksInput = findViewById(R.id.edttxt_remarks);
            table = (TableLayout) findViewById(R.id.table_lay);
            typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

            (findViewById(R.id.branch_spnr_lay)).setOnClickListener(new RicbAnnuityClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only fromAcc, toAcc and msg are required. When any of them is missing, the table and
            // the spinner stay empty.
            if (getIntent().getStringExtra("fromAcc") != null
                    && getIntent().getStringExtra("toAcc") != null
                    && getIntent().getStringExtra("msg") != null) {
                fromAccount = getIntent().getStringExtra("fromAcc");
                toAccount = getIntent().getStringExtra("toAcc");
                String amount = getIntent().getStringExtra("amount");
                message = getIntent().getStringExtra("msg");

                JSONObject jObj = new JSONObject(message);
                populateTable(jObj.getString("MessageData"));
                JSONObject obj = jObj.getJSONObject("ConfData");
                serialNumber = obj.getString("serialNum");
                customerId = obj.getString("Cid");
                String slabAll = obj.getString("SequenceNumber");
                // The key contains a space and must match the server exactly; if it is missing,
                // getString throws before the spinner is built.
                premiumAmount = obj.getString("Premium Amount1");

                // Inner try, so a SequenceNumber that is not a JSON array leaves only the spinner
                // empty; the table and ConfData values are already read.
                try {
                    JSONArray jsonArray = new JSONArray(slabAll);
                    // One slot longer than the array, to fit the prompt. For example,
                    // ["1","2","3"] gives labels {"Select Installments","1","2","3"}.
                    installmentLabels = new String[jsonArray.length() + 1];
                    installmentValues = new String[jsonArray.length() + 1];
                    installmentLabels[0] = "Select Installments";
                    installmentValues[0] = "Select Installments";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString turns numeric elements into their text form, which
                        // onItemSelected later parses back with Integer.parseInt.
                        String jsonObject = jsonArray.getString(i);
                        installmentLabels[i + 1] = jsonObject;
                        installmentValues[i + 1] = jsonObject;
                    }
                    BankSpinnerAdapter branchlistadapter = new BankSpinnerAdapter(this, installmentLabels);
                    branchlistadapter.setDropDownViewResource(R.layout.custom_spinner_items);
                    installmentSpinner.setAdapter(branchlistadapter);
                    // Starts on the prompt, position 0, without animating the change.
                    installmentSpinner.setSelection(0, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Attached after the adapter is set, so selections are matched against the filled arrays.
        installmentSpinner.setOnItemSelectedListener(installmentListener);
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.sub_btn:
                    // The amount field is filled by onItemSelected but is read back from the field
                    // here, not recomputed.
                    this.amount = amountInput.getText().toString().trim();
                    // This local is the spinner position, not the installment text field; position
                    // 0 means the prompt is still selected.
                    int installment = installmentSpinner.getSelectedItemPosition();
                    this.remarks = remarksInput.getText().toString().trim();

                    ArrayList<ValidationRule> rules = new ArrayList<>();
                    rules.clear();
                    rules.add(new ValidationRule(0,
                            remarks, getString(R.string.pls_enter_remarks), ""
                    ));
                    rules.add(new ValidationRule(0,
                            amount, getString(R.string.pls_enter_amount), ""
                    ));
                    {
                        // The chain goes on only when checkMandatoryFields and validateRows return
                        // false and validateNumeric returns true, and it submits only when
                        // validateDropdowns also returns false.
                        if (!FormValidator.checkMandatoryFields(
                                new String[]{
                                        this.amount, this.remarks
                                },
                                new int[]{
                                        installment
                                }, this

                        )) {
                            if (!FormValidator.validateRows(rules, this)
                                    && FormValidator.validateNumeric(this,
                                    this.amount, getString(R.string.pls_enter_valid_amount)
                            )) {
                                // The formatted amount replaces the field, so it is the value sent
                                // in the request and later passed to the confirmation step.
                                this.amount = AppUtils.formatAmount(RicbAnnuityConfWithForm.this.amount);

                                if (!FormValidator.validateDropdowns(
                                        new int[]{
                                                installment
                                        }, false, this

                                )) {
                                    // The action string is entry 2 of
                                    // EncodedStrings.encodedTableS2, which handleResponse compares
                                    // against.
                                    submitRequest(EncodedStrings.encodedTableS2[2]);
                                }
                            }
                        }
                    }
                    break;
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitRequest(String act) {
        try {
            action = act;
            // Parameters are built for the given action before the network check, and nothing is
            // sent when there is no connection.
            requestParams = requestBuilder.create(RicbAnnuityConfWithForm.this, action);
            if (AppUtils.isNetworkAvailable(RicbAnnuityConfWithForm.this)) {
                submitTask = new SubmitTask();
                submitTask.activity = this;
                submitTask.listener = this;
                int mainServicePosition = installmentSpinner.getSelectedItemPosition();
                String value = installmentValues[mainServicePosition];
                String[] encodedTableS2 = EncodedStrings.encodedTableS2;
                // Keys come from EncodedStrings.encodedTableS2 by index. toAccount is sent under
                // both entry 1 and entry 12, and entry 13 carries the installment text, not the
                // spinner position.
                requestParams.put(encodedTableS2[3], fromAccount);
                requestParams.put(encodedTableS2[5], customerId);
                requestParams.put(encodedTableS2[6], serialNumber);
                requestParams.put(encodedTableS2[1], toAccount);
                requestParams.put(encodedTableS2[7], amount);
                requestParams.put(encodedTableS2[8], remarks);
                requestParams.put(encodedTableS2[12], toAccount);
                requestParams.put(encodedTableS2[13], installment);
                requestParams.put("loanType", "");
                // The serialized params go to submitTask, whose listener is this activity, so
                // handleResponse receives the reply.
                submitTask.execute(RequestParams.serialize(requestParams));
            } else {
                AppMessageUtils.showNetworkError(RicbAnnuityConfWithForm.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleResponse(String output) {
        try {
            // Same order of checks as the details screen: timeout, empty message and code, update
            // code, error codes, then success.
            if (!output.equalsIgnoreCase("TIMEDOUT") && !output.isEmpty() && output.length() != 0) {
                response = new ServerResponse(output);
                String message = response.getMessage() == null ? "" : response.getMessage();
                if (message.length() == 0) {
                    message = response.getErrorCode() == null ? "" : response.getErrorCode();
                    if (message.length() == 0) {
                        AppMessageUtils.showServerError(RicbAnnuityConfWithForm.this);
                        return;
                    }
                }
                if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showUpdateDialog(RicbAnnuityConfWithForm.this, response.getMessage());
                } else if (response.getStatusCode().length() == 0 || (response.getStatusCode().length() != 0 && response.getResponseCode().length() != 0)) {
                    if (response.getResponseCode().equalsIgnoreCase("98")) {
                        AppMessageUtils.forceLogout(RicbAnnuityConfWithForm.this, response.getMessage());
                    } else {
                        AppMessageUtils.showErrorMessage(RicbAnnuityConfWithForm.this, response.getMessage());
                    }
                } else if (response.getStatusCode().equals("00")) {
                    // Only a success reply for the submit action opens the confirmation, passing
                    // response.getResult() as the message for that step.
                    if (action.equalsIgnoreCase(EncodedStrings.encodedTableS2[2])) {
                        NavigationHelper.openAnnuityConfirmation(fromAccount, toAccount, amount, remarks, response.getResult(), installment, this);
                    }
                } else {
                    String errorMessage = response.getResult();
                    AppMessageUtils.showErrorMessage(RicbAnnuityConfWithForm.this, errorMessage);
                }
            } else {
                AppMessageUtils.showTimeoutError(RicbAnnuityConfWithForm.this);
            }
        } catch (Exception ex) {
            AppMessageUtils.showServerError(RicbAnnuityConfWithForm.this);
        }
    }

    /**
     * Same table builder as the details screen: rows split on "|$|", columns on "|$". Weights of
     * 0.8, 0.1 and 1.0 give the label about 42% of the width and the value about 53%.
     */
    private void populateTable(String payData) {
        try {
            String[] rows = AppMessageUtils.split(payData, "|$|");
            {
                for (int i = 0; i < rows.length; ++i) {
                    TableRow.LayoutParams leftReturn = new TableRow.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT, 0.8f);
                    leftReturn.setMargins(5, 0, 5, 0);

                    TableRow.LayoutParams center = new TableRow.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT, 0.1f);
                    center.setMargins(5, 0, 5, 0);

                    TableRow.LayoutParams right = new TableRow.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT, 1.0f);
                    right.setMargins(5, 0, 5, 0);

                    TextView leftText = new TextView(this);
                    TextView centerText = new TextView(this);
                    TextView rightText = new TextView(this);
                    leftText.setTypeface(typeface);
                    rightText.setTypeface(typeface);
                    leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                    rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                    leftText.setTextColor(getResources().getColor(R.color.textClr));
                    centerText.setTextColor(getResources().getColor(R.color.textClr));
                    rightText.setTextColor(getResources().getColor(R.color.textClr));

                    // Fewer than two columns throws, and the loop stops with earlier rows kept.
                    String[] colms = AppMessageUtils.splitWithMarkers(rows[i], "|$");
                    leftText.setText(colms[0]);
                    rightText.setText(colms[1]);
                    leftText.setTextIsSelectable(true);
                    rightText.setTextIsSelectable(true);
                    leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    rightText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    centerText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    centerText.setText("");
                    centerText.setPadding(10, 10, 10, 10);

                    TableRow row = new TableRow(this);
                    row.addView(leftText, leftReturn);
                    row.addView(centerText, center);
                    row.addView(rightText, right);

                    // Rows with both columns null or empty are added but hidden, so they take no
                    // space.
                    if (((colms[0] == null ? "" : colms[0]).length() == 0) && ((colms[1] == null ? "" : colms[1]).length() == 0)) {
                        row.setVisibility(View.GONE);
                    }
                    table.addView(row);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Keeps the amount field in step with the chosen installment, using the premium read in
     * onCreate.
     */
    private class InstallmentSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            amountInput.setText("");
            // The chosen text is stored in the field installment, which submitRequest sends and
            // handleResponse passes on.
            installment = adapterView.getItemAtPosition(position).toString();
            try {
                // The local premiumAmount shadows the field. With installment "3" and a premium of
                // "1250.5", the product is 3751.5 and is shown as "3751.50".
                int installmentNo = Integer.parseInt(installment);
                double premiumAmount1 = Double.parseDouble(premiumAmount);
                double premiumAmount = installmentNo * premiumAmount1;
                // The "0.00" pattern always gives two decimals and at least one integer digit, so
                // 0.5 is shown as "0.50".
                NumberFormat formatter = new DecimalFormat("0.00");
                String currencyAmount = formatter.format(premiumAmount);
                amountInput.setText("" + currencyAmount);
            } catch (NumberFormatException e) {
                // a non-numeric entry such as the prompt leaves the amount empty
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }

    }
}
