/*
 * Form screen for a RICBL life insurance payment that lets the user pick a number of installments,
 * derives the amount to pay and submits the request. onCreate shows the "MessageData" rows in a
 * table and reads the serial number, customer id, premium and installment list from "ConfData". It
 * fills the spinner with a placeholder followed by those installments. Choosing a numeric
 * installment multiplies it by the premium and puts the result in the amount field. submitForm
 * validates the inputs and calls sendRequest with the service code in table entry 2, which packs
 * the stored values into a SubmitTask; onResponse routes the reply and opens the success screen
 * through NavigationHelper on a "00" status.
 */
package com.welrivel.ui.ricbInsrance;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.AccountSpinnerAdapter;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.BranchSpinnerClickListener;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class RicbInsuraConfWithForm extends AppCompatActivity implements View.OnClickListener
       , ResponseListener {

    public ImageView backButton;
    public ImageView homeButton;
    public TextView serviceTitle;
    public TextView amountText;
    public String serviceCode;
    public EditText remarksInput;
    public SubmitTask requestTask;
    public ServerResponse response;
    public TableLayout tableLayout;

    public Typeface typeface;

    public Spinner branchSpinner;
    public RequestParams requestParams = new RequestParams();
    public String remark, amount;
    public String msg;
    public String fromAcc, toAcc;

    /**
     * Spinner entries: index 0 is the "Select Installments" placeholder, and index i+1 holds
     * element i of the SequenceNumber array.
     */
    public String[] flex;

    /**
     * Same contents as flex; sendRequest indexes it by the spinner position.
     */
    public String[] flex2;

    public final RequestFactory helper = new RequestFactory();
    /**
     * Together with customerId, taken from the ConfData keys serialNum and Cid and sent with the
     * request.
     */
    public String nRandomID;
    public String customerId;

    /**
     * Premium per installment, kept as text from the "Premium Amount" key and parsed on each
     * spinner selection.
     */
    public String pA;
    /**
     * Text of the last selected spinner entry. It is sent as the installment count and passed to
     * the success screen.
     */
    public String selectedItem1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ricb_insura_conf_with_form);
        try {
            ActivityHelper helper = new ActivityHelper();
            helper.setup(this);


            Button submitButton = findViewById(R.id.sub_btn);
            submitButton.setOnClickListener(this);

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            serviceTitle.setText(getResources().getString(R.string.life_insur_ricbl_ttl));

            amountText = findViewById(R.id.edttxt_amount);
            branchSpinner = findViewById(R.id.spinner_branch);
            remarksInput = findViewById(R.id.edttxt_remarks);

            tableLayout = findViewById(R.id.table_lay);

            typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

            View branchspinnerLayout = findViewById(R.id.branch_spnr_lay);
            // Taps on the layout around the spinner go to BranchSpinnerClickListener.
            branchspinnerLayout.setOnClickListener(new BranchSpinnerClickListener(RicbInsuraConfWithForm.this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {

            // The amount extra is not required here, since the amount field is filled from the
            // spinner selection. Without these three extras nothing below runs and the spinner
            // gets no adapter.
            if (getIntent().getStringExtra("fromAcc") != null &&
                    getIntent().getStringExtra("toAcc") != null &&
                    getIntent().getStringExtra("msg") != null) {

                fromAcc = getIntent().getStringExtra("fromAcc");

                toAcc = getIntent().getStringExtra("toAcc");

                getIntent().getStringExtra("amount");

                msg = getIntent().getStringExtra("msg");

                JSONObject object = new JSONObject(msg);

                String status = object.getString("MessageData");

                populateTable(status);

                JSONObject object1 = object.getJSONObject("ConfData");

                nRandomID = object1.getString("serialNum");

                customerId = object1.getString("Cid");

                String arrayName = object1.getString("SequenceNumber");
                // The key contains a space. A missing key throws a JSONException, which the outer
                // catch handles, so the spinner is not filled.
                pA = object1.getString("Premium Amount");
                try {
                    // SequenceNumber is itself JSON array text. A parse failure here is caught
                    // locally and leaves the spinner without an adapter.
                    JSONArray jsonArray = new JSONArray(arrayName);

                    // One extra slot holds the placeholder: the array [1,2,3] yields flex =
                    // {"Select Installments", "1", "2", "3"}.
                    flex = new String[jsonArray.length() + 1];
                    flex2 = new String[jsonArray.length() + 1];

                    flex[0] = "Select Installments";
                    flex2[0] = "Select Installments";

                    for (int i = 0; i < jsonArray.length(); i++) {
                        String data = jsonArray.getString(i);
                        flex[i + 1] = data;
                        flex2[i + 1] = data;

                    }

                    ArrayAdapter dataAdapter = new AccountSpinnerAdapter(
                            RicbInsuraConfWithForm.this, flex, 0);

                    dataAdapter.setDropDownViewResource(R.layout.custom_spinner_items);

                    branchSpinner.setAdapter(dataAdapter);

                    // The spinner starts on the placeholder with no animation, so the amount field
                    // stays empty until a real choice is made.
                    branchSpinner.setSelection(0, false);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The listener field is initialised when the activity is constructed, so it already exists
        // here even though it is declared below. This step runs outside both try blocks.
        branchSpinner.setOnItemSelectedListener(branchItemSelectedListener);
    }

    // Handle spinner selection events
    public final AdapterView.OnItemSelectedListener branchItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            // The field is cleared first, so a selection that cannot be parsed, such as the
            // placeholder, leaves the amount empty rather than stale.
            amountText.setText("");

            selectedItem1 = parent.getItemAtPosition(pos).toString();

            try {

                // For example, selecting "3" with a premium of "1250.5" gives 3 × 1250.5 = 3751.5,
                // shown as "3751.50".
                int installANnu = Integer.parseInt(selectedItem1);
                double premiumAmount = Double.parseDouble(pA);
                double totalPremium = installANnu * premiumAmount;

                try {
                    // The pattern "0.00" always prints two decimals and at least one integer
                    // digit, so 0.5 becomes "0.50".
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    amountText.setText("" + decimalFormat.format(totalPremium));
                } catch (NumberFormatException e) {
                }
            } catch (NumberFormatException e) {
                // Non-numeric selection: leave the amount empty
            }

        }

        @Override
        public final void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public final void sendRequest(String serviceCode) {
        try {
            this.serviceCode = serviceCode;
            // The base parameters are built for the given service code before the form values are
            // added.
            requestParams = helper.create(this, serviceCode);

            if (AppUtils.isNetworkAvailable(this)) {
                requestTask = new SubmitTask();
                requestTask.context = this;
                requestTask.listener = this;

                int branchIndex = branchSpinner.getSelectedItemPosition();
                String installments = flex2[branchIndex];

                requestParams.put(EncodedStrings.encodedTableR2[3], fromAcc);
                requestParams.put(EncodedStrings.encodedTableR2[5], customerId);
                requestParams.put(EncodedStrings.encodedTableR2[6], nRandomID);
                // amount and remark hold the values submitForm trimmed, and amount has already
                // been passed through removeCommas.
                requestParams.put(EncodedStrings.encodedTableR2[7], amount);
                requestParams.put(EncodedStrings.encodedTableR2[8], remark);
                requestParams.put(EncodedStrings.encodedTableR2[12], toAcc);
                // This is the text of the last spinner selection, not a value read from flex2.
                requestParams.put(EncodedStrings.encodedTableR2[13], selectedItem1);
                requestParams.put("loanType", "");

                // The parameters are encoded into one value and handed to the task; the reply
                // comes back through onResponse because the listener is this activity.
                requestTask.execute(RequestParams.encode(requestParams));
            } else {
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hardware back does nothing here; the on-screen back button calls goBackWithExtras.
     */
    @Override
    public final void onBackPressed() {
        // Prevent the user from navigating back using the back button
    }
    /**
     * Builds a key, spacer and value row for each "|$|"-separated entry. Rows with both parts
     * empty are added but hidden, and the first exception ends the loop silently.
     */
    public final void populateTable(String input) {
        try {
            String[] split = AppMessageUtils.split(input, "|$|");

            for (String s : split) {

                // The columns take 0.8, 0.1 and 1 of a total weight of 1.9, about 42%, 5% and 53%
                // of the width.
                TableRow.LayoutParams toAccount = new TableRow.LayoutParams(
                        0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);
                toAccount.setMargins(5, 0, 5, 0);

                TableRow.LayoutParams vertical = new TableRow.LayoutParams(
                        0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
                vertical.setMargins(5, 0, 5, 0);

                TableRow.LayoutParams account = new TableRow.LayoutParams(
                        0, TableRow.LayoutParams.MATCH_PARENT, 1f);
                account.setMargins(5, 0, 5, 0);

                TextView tv1 = new TextView(this);
                TextView tv = new TextView(this);
                TextView tv2 = new TextView(this);

                tv1.setTypeface(typeface);
                tv2.setTypeface(typeface);

                int textSize = getResources().getDimensionPixelSize(R.dimen.text_size);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                tv1.setTextColor(getResources().getColor(R.color.textClr));
                tv.setTextColor(getResources().getColor(R.color.textClr));
                tv2.setTextColor(getResources().getColor(R.color.textClr));

                String[] parts = AppMessageUtils.splitWithMarkers(s, "|$");

                tv1.setText(parts[0]);
                tv2.setText(parts[1]);
                tv1.setTextIsSelectable(true);
                tv2.setTextIsSelectable(true);
                tv1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv.setText("");
                tv.setPadding(10, 10, 10, 10);

                TableRow tr = new TableRow(this);
                tr.addView(tv1, toAccount);
                tr.addView(tv, vertical);
                tr.addView(tv2, account);

                if ((parts[0] == null ? "" : parts[0]).length() == 0 && (parts[1] == null ? "" : parts[1]).length() == 0) {
                    tr.setVisibility(View.GONE);
                }

                tableLayout.addView(tr);

            }

        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            int viewId = view.getId();

            if (viewId == R.id.back_btn) {
                NavigationHelper.goBackWithExtras(this);
            } else if (viewId == R.id.home_btn) {
                NavigationHelper.goHome(this);
            } else if (viewId == R.id.sub_btn) {
                submitForm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String serverResponse) {
        try {
            // A timeout marker or an empty reply shows the timeout error and stops; an exception
            // anywhere below shows the generic server error.
            if (serverResponse.equalsIgnoreCase("TIMEDOUT") ||
                    serverResponse.isEmpty() ||
                    serverResponse.length()==0) {

                AppMessageUtils.showTimeoutError(this);
                return;
            }

            response = new ServerResponse(serverResponse);
            String msg = response.getMessage() != null ? response.getMessage() : "";
            String errorCode = response.getErrorCode() != null ? response.getErrorCode() : "";

            // A reply with neither a message nor an error code carries nothing usable.
            if (msg.isEmpty() && errorCode.isEmpty())
                                  AppMessageUtils.showServerError(this);
            else {
                // Error code V2244 opens the update dialog with the server message.
                if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showUpdateDialog(this, response.getMessage());
                } else {
                    String statusCode = response.getStatusCode();
                    // True only when the status code is non-empty and the code is empty; any other
                    // combination goes to the code check in the else branch.
                    if (!statusCode.isEmpty() && (statusCode.isEmpty() || response.getCode().isEmpty())) {
                        if (statusCode.equals("00")) {
                            // Navigation happens only when the stored service code is the one the
                            // payment request used; otherwise a "00" reply is ignored.
                            if (serviceCode.equalsIgnoreCase(EncodedStrings.encodedTableR2[2]))
                                NavigationHelper.navigateToSuccess(fromAcc,toAcc,amount,remark,response.getData(), selectedItem1,this);
                        } else {
                            AppMessageUtils.showErrorMessage(this, response.getData());
                        }
                    } else {
                        // Code "98" forces a logout; any other code shows the server message.
                        if (response.getCode().equalsIgnoreCase("98")) {
                            AppMessageUtils.forceLogout(this, response.getMessage());
                        } else {
                            AppMessageUtils.showErrorMessage(this, response.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }

    private void submitForm() {
        // Reads and trims the amount and remarks and takes the spinner position; the amount and
        // remarks stored here are what sendRequest sends.
        amount = amountText.getText().toString().trim();
        int branchItem = branchSpinner.getSelectedItemPosition();
        remark = remarksInput.getText().toString().trim();

        String remarksError = getString(R.string.pls_enter_remarks);
        String amountError = getString(R.string.pls_enter_amount);

        ArrayList<ValidationRule> errorList = new ArrayList<>();
        errorList.clear();

        errorList.add(new ValidationRule(0, remark, remarksError, ""));
        errorList.add(new ValidationRule(0, amount, amountError, ""));

        String[] editTextValues = new String[]{amount, remark};
        int[] spinnerValues = new int[]{branchItem};

        // Each check returns early on failure, in this order: mandatory fields, the rule list, the
        // numeric amount, then the dropdowns. The request is sent only when all of them pass.
        boolean mandatoryFail = FormValidator.checkMandatoryFields(editTextValues, spinnerValues, this);
        if (mandatoryFail) return;

        boolean rowFail = FormValidator.validateRows(errorList, this);
        if (rowFail) return;

        // validateNumeric returns true for a valid amount, so its result is negated into a failure
        // flag.
        boolean numericFail = !FormValidator.validateNumeric(this, amount, getString(R.string.pls_enter_valid_amount));
        if (numericFail) return;

        // Commas are stripped only after the numeric check, and the stored result is what
        // sendRequest sends.
        amount = AppUtils.removeCommas(amount);

        boolean dropdownFail = FormValidator.validateDropdowns(new int[]{branchItem}, false, this);
        // The result of validateDropdowns is treated as a failure flag: the request goes out only
        // when it returns false.
        if (!dropdownFail) {
            sendRequest(EncodedStrings.encodedTableR2[2]);
        }

    }
}
