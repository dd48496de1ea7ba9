/*
 * Collects an amount and remarks for a loan payment, sends them with details from the previous
 * screen to the server, and on success moves to the confirmation step. onCreate parses the JSON
 * message from the intent: one string in it fills the detail table through populateTable, and a
 * nested record supplies detailOne, detailTwo, detailThree and the screen title. The submit button
 * validates both inputs, normalizes the amount and calls submitRequest, which adds the accounts,
 * details, amount and remarks to factory-built parameters and runs a SubmitTask. handleResponse
 * checks the reply and, on success, calls NavigationHelper.confirmLoanPayment with the server's
 * detail message.
 */
package com.welrivel.ui.riclLoanPayment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import org.json.JSONObject;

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
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class RiclLoanConfActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {

    /**
     * Set from the intent in onCreate and sent in submitRequest; both account fields are also
     * passed on after a successful reply.
     */
    public String fromAccount;
    public String message;
    public String amount, remarks;
    public String toAccount;
    /**
     * submitRequest stores this before sending. handleResponse only navigates when it equals the
     * table entry the submit button uses.
     */
    public String requestCode;
    /**
     * Read from the nested record in onCreate and sent in submitRequest; detailThree is also
     * passed to confirmLoanPayment.
     */
    public String detailOne, detailTwo, detailThree;
    public TextView serviceTitle;
    public ImageView backButton;
    public ImageView homeButton;
    public TableLayout tableLayout;
    public Typeface typeface;
    public EditText amountInput, remarksInput;
    /**
     * A new task is created for each submission, with this activity as its listener.
     */
    public SubmitTask task;
    public ServerResponse response;
    public RequestParams params = new RequestParams();
    public final RequestFactory helper = new RequestFactory();

    // handling response from server request
    @Override
    public final void handleResponse(String info) {
        try {
            // check for a timed out or empty response
            if (!info.equalsIgnoreCase(StringDecryptor.decrypt(-123202315456024L)) && !info.isEmpty() && info.length() != 0) {
                response = new ServerResponse(info);

                // check for unwanted errors in response
                if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0 &&
                        (response.getErrorCode() == null ? "" : response.getErrorCode()).length() == 0) {

                    // A reply with neither a message nor an error code cannot be shown, so it gets
                    // a generic server error.
                    AppMessageUtils.showServerError(this);

                } else {

                    // One particular error code opens the update dialog before any status checks.
                    if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-123240970161688L))) {

                        AppMessageUtils.showUpdateDialog(this, response.getMessage());
                    } else {

                        // check the status code and the sub status code to make sure the request successfully transacted
                        if (response.getStatusCode().length() == 0 || (
                                response.getStatusCode().length() != 0
                                        && (response.getSubStatus().length() != 0))) {

                            // The error branch is taken when the status code is empty or a
                            // sub-status is present. Within it, one sub-status value forces a
                            // logout and any other shows the server's message.
                            if (response.getSubStatus().equalsIgnoreCase(StringDecryptor.decrypt(-123266739965464L))) {
                                AppMessageUtils.forceLogout(this, response.getMessage());
                            } else {
                                AppMessageUtils.showErrorMessage(this, response.getMessage());
                            }

                        } else { // if the service request transacted successfully

                            // The success branch already requires an empty sub-status. In
                            // addition, the status must match one fixed value; any other status
                            // shows the detail message.
                            if (response.getStatusCode().equals(StringDecryptor.decrypt(-123279624867352L))) {

                                if (requestCode.equalsIgnoreCase(EncodedStrings.encodedTableY[5])) {
                                    // The amount here is the normalized value set in onClick, and
                                    // detailThree comes from the nested record read in onCreate.
                                    NavigationHelper.confirmLoanPayment(fromAccount, toAccount, amount, detailThree, response.getDetailMessage(), RiclLoanConfActivity.this);
                                }
                            } else {
                                AppMessageUtils.showErrorMessage(this, response.getDetailMessage());
                            }
                        }
                    }
                }

            } else {
                AppMessageUtils.showTimeoutError(this);
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }

    }

    // Submit service request based on a request code
    public final void submitRequest(String reqCode) {

        try {
            // The code is stored before the request is sent, so the check in handleResponse
            // compares against the code of this request.
            requestCode = reqCode;

             // using RequestFactory class to handle service request codes
            params = RequestFactory.create(RiclLoanConfActivity.this, requestCode); // request params passed to create method in RequestFactory

            // Without a network no task is created, so handleResponse does not run and the inputs
            // stay as typed.
            if (AppUtils.isNetworkAvailable(this)) {
                task = new SubmitTask();
                task.context = RiclLoanConfActivity.this;
                task.listener = RiclLoanConfActivity.this;

                // add the payment details to the request
                params.put(EncodedStrings.encodedTableY[1], fromAccount);
                // Each value goes under its own key from the encoded table. Amount and remarks
                // come from onClick and the rest from onCreate, so any field onCreate did not fill
                // is still null when it is put.
                params.put(EncodedStrings.encodedTableY[7], detailTwo);
                params.put(EncodedStrings.encodedTableY[8], detailOne);
                params.put(EncodedStrings.encodedTableY[2], toAccount);
                params.put(EncodedStrings.encodedTableY[3], amount);
                params.put(EncodedStrings.encodedTableY[10], remarks);
                params.put(EncodedStrings.encodedTableY[6], detailThree);

                // encodes the params and executes the AsyncTask to send the request to the server
                task.execute(RequestParams.encode(params));

            } else {

                // display no network message
                AppMessageUtils.showNetworkError(RiclLoanConfActivity.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method to populate details in RiclLoanConfActivity screen
    public final void populateTable(String info) {

        try {
            // Builds the same three-column rows as the loan confirmation details screen, using one
            // separator for records and another for splitting each record into label and value.
            String details[] = AppMessageUtils.split(info, StringDecryptor.decrypt(-123159365783064L));

            // creating a table label and value row based on service result elements
            for (int i = 0; i < details.length; i++) {
                // With zero width and weights 1.0, 0.8 and 0.1, the row is shared about 53% value,
                // 42% label and 5% spacer.
                TableRow.LayoutParams trp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                trp.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams trml = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
                trml.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams trmd = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.1f);
                trmd.setMargins(5, 0, 5, 0);
                TableRow tr = new TableRow(this);
                TextView lf = new TextView(this);
                TextView md = new TextView(this);
                TextView rg = new TextView(this);

                lf.setTypeface(typeface);
                rg.setTypeface(typeface);
                lf.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                rg.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                lf.setTextColor(getResources().getColor(R.color.textClr));
                md.setTextColor(getResources().getColor(R.color.textClr));
                rg.setTextColor(getResources().getColor(R.color.textClr));
                // A record with fewer than two parts throws on s[1]. The catch below then ends the
                // loop, and rows already added stay on screen.
                String s[] = AppMessageUtils.splitWithMarkers(details[i], StringDecryptor.decrypt(-123176545652248L));
                lf.setText(s[0]);
                rg.setText(s[1]);
                lf.setTextIsSelectable(true);
                rg.setTextIsSelectable(true);
                lf.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                rg.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                md.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                md.setText(StringDecryptor.decrypt(-123189430554136L));
                md.setPadding(5, 5, 5, 5);

                tr.addView(lf, trml);
                tr.addView(md, trmd);
                tr.addView(rg, trp);

                String msgLabel = (s[0] == null ? "" : s[0]);
                String msgValue = (s[1] == null ? "" : s[1]);
                // Rows with neither label nor value are kept in the table but set to GONE so they
                // take no space.
                if (msgLabel.length() == 0 && msgValue.length() == 0) {
                    tr.setVisibility(View.GONE);
                }
                tableLayout.addView(tr);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public final void onClick(View v) {

        try {

            int id = v.getId();

            if (id == R.id.back_btn) {
                NavigationHelper.navigateBack(this);
            } else if (id == R.id.home_btn) {
                NavigationHelper.navigateHome(this);
            } else if (id == R.id.sub_btn) {

                //validate for empty strings
                amount = amountInput.getText().toString().trim();
                // Both inputs are trimmed before validation, so an entry made only of spaces
                // counts as empty.
                remarks = remarksInput.getText().toString().trim();

                ArrayList<ValidationRule> rulesArray = new ArrayList<ValidationRule>();
                rulesArray.clear();

                // Rules are built for remarks and then amount, each carrying its own prompt string
                // for validateRows.
                ValidationRule remarksRule = new ValidationRule(0,
                        remarks, this.getString(R.string.pls_enter_remarks), StringDecryptor.decrypt(-123193725521432L));

                rulesArray.add(remarksRule);

                ValidationRule amt = new ValidationRule(0,
                        amount, getString(R.string.pls_enter_amount), StringDecryptor.decrypt(-123198020488728L));

                rulesArray.add(amt);

                // The chain stops at the first failing check: validateStrings returning true,
                // validateRows returning true or validateNumeric returning false each ends the
                // click without sending anything. Only when all three pass is the amount
                // normalized and the request submitted.
                if (FormValidator.validateStrings(this, new String[]{amount, remarks})) {

                } else if (FormValidator.validateRows(rulesArray, this)) {

                } else if (!FormValidator.validateNumeric(this, amount,
                        this.getString(R.string.pls_enter_valid_amount))) {

                } else {

                    // normalizing the amount before sending it
                    amount = AppUtils.normalizeAmount(amount);

                    //Paying Loan with Ricb
                    submitRequest(EncodedStrings.encodedTableY[5]);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * super is not called, so the system back button does nothing here.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ricl_loan_conf);

        try {
            new ActivityHelper().initScreen(this);
            Button submit = findViewById(R.id.sub_btn);
            submit.setOnClickListener(this);

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            tableLayout = findViewById(R.id.table_lay);

            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-122656854609432L));

            amountInput = findViewById(R.id.edttxt_amount);
            // An AmountInputFilter limits how many digits can be typed before and after the
            // decimal point, using two integer resources.
            amountInput.setFilters(new InputFilter[]{
                    new AmountInputFilter(
                            getResources().getInteger(R.integer.amount_digit_before_decimal),
                            getResources().getInteger(R.integer.amount_digit_after_decimal))}); // limiting amount input before and after decimal

            remarksInput = findViewById(R.id.edttxt_remarks);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //Read Details
        try {

            // check that the extras received from the previous activity are not null
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-122751343889944L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-122785703628312L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-122820063366680L)) != null) {

                // This block only runs when the three checked extras are present; otherwise the
                // accounts and details stay null and submitRequest sends them as null.
                fromAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-122837243235864L));
                toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-122871602974232L));
                message = getIntent().getStringExtra(StringDecryptor.decrypt(-122905962712600L));

                // The table is filled before the nested record is read, so if a nested lookup
                // fails the table is still shown but the details and title are not set.
                JSONObject jo = new JSONObject(message);
                populateTable(jo.getString(StringDecryptor.decrypt(-122923142581784L)));

                // nested record of the message
                JSONObject job = jo.getJSONObject(StringDecryptor.decrypt(-122974682189336L));

                // parse string data from the response record
                detailOne = job.getString(StringDecryptor.decrypt(-123013336895000L));
                detailTwo = job.getString(StringDecryptor.decrypt(-123056286567960L));
                detailThree = job.getString(StringDecryptor.decrypt(-123073466437144L));
                // This string from the nested record becomes the screen title.
                String msg = job.getString(StringDecryptor.decrypt(-123112121142808L));

                // show it as the screen title
                serviceTitle.setText(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
