/*
 * Shows a form for opening an FD account: it requests form data from the server, fills a
 * source-account spinner from locally held account numbers and names, and fills the FD-type and
 * interest-mode spinners when that reply arrives. Spinner listeners record each real choice in
 * fields, and the submit button checks the text inputs, the three spinner positions and the tenure
 * range before sending a second request built from those fields. Both requests go through
 * SubmitTask with this activity as listener. requestType is set just before each send and tells
 * onResponse which kind of reply it is handling. A successful submission opens
 * OpenFDAccountDetailsActivity with the reply body.
 */
package com.welrivel.ui.openAccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ResultList;
import unnamed.ServerResponse;
import unnamed.SubmitTask;
import unnamed.ValidationRule;
import unnamed.ActivityHelper;

/**
 * Listens for the back, home and submit clicks, and receives SubmitTask replies through
 * ResponseListener; the public fields carry state between these separate events.
 */
public class OpenFDAccountFormActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ImageView ivBack;
    /**
     * Built from fromAccountList after filtering, so spinner position i refers to the same entry
     * as fromAccountList.get(i).
     */
    public String[] spinnerItems;
    public ArrayList<String> fromAccountList;
    /**
     * Set by the spinner listeners only for positions other than 0, so each stays null until the
     * user makes a real choice; submitOpenAccount sends them as they are.
     */
    public String selectedFromAccount, selectedFdType, selectedInterestMode;
    public ImageView ivHome;
    public TextView tvTitle, etSettleAmount;
    public EditText etAmount, et_period;
    public Spinner spnrFromAccount, spnrFd, spnrInterestMode;

    /**
     * Replaced with a fresh object from requestFactory on every request; the initial instance is
     * used only until the first request is built.
     */
    public RequestParams param = new RequestParams();
    public final RequestFactory requestFactory = new RequestFactory();
    public ServerResponse xmlResponse;
    /**
     * Both senders set this before sending, so a reply is interpreted by the type of the most
     * recently started request.
     */
    public String requestType;
    /**
     * The interest spinner shows one label per entry in this list, in the same order, after a
     * leading hint; the interest listener relies on that when it maps a position back with
     * position - 1.
     */
    public ResultList interestPayModes;
    public String[] ibanAccountNumbers, ibanAccountNames;
    /**
     * Read from the text fields on submit and, once they pass every check, replaced by their
     * formatAmount versions before submitOpenAccount puts them into the request.
     */
    public String amount, tenure;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If any step throws, the exception is printed and the rest of onCreate is skipped, which
        // leaves later views unbound and their listeners unset.
        try {
            setContentView(R.layout.activity_openfdaccount_form);
            new ActivityHelper().setupActivity(this);

            // The form-data request uses the first type in the table; its reply fills the FD-type
            // and interest-mode spinners in onResponse.
            loadFormData(EncodedStrings.encodedTableU2[0]);
            ivBack = (ImageView) findViewById(R.id.back_btn);
            ivHome = (ImageView) findViewById(R.id.home_btn);
            tvTitle = (TextView) findViewById(R.id.service_title);
            etAmount = (EditText) findViewById(R.id.et_amount);
            et_period = (EditText) findViewById(R.id.et_tenure);
            etSettleAmount = (TextView) findViewById(R.id.tv_settlementamount);
            ivBack.setOnClickListener(this);
            ivHome.setOnClickListener(this);
            tvTitle.setText(getResources().getString(R.string.open_fd_ttl));
            spnrFromAccount = (Spinner) findViewById(R.id.spinner_from_acc);
            spnrFd = (Spinner) findViewById(R.id.spinner_fd);
            spnrInterestMode = findViewById(R.id.spinner_intresttype);
            Button btnSubmit = (Button) findViewById(R.id.sub_btn);
            btnSubmit.setOnClickListener(this);


            ibanAccountNumbers = AccountUtils.getAccountNumbers(this, ""); //get account list
            ibanAccountNames = AccountUtils.getAccountNames(this, "");

            // Each array is copied into a new ArrayList because the fixed-size list from
            // Arrays.asList would reject the addAll and removeAll calls below.
            fromAccountList = new ArrayList<>(Arrays.asList(ibanAccountNumbers));
            ArrayList<String> names = new ArrayList<>(Arrays.asList(ibanAccountNames));
            // Index 0 is overwritten with the hint text, so spinner position 0 is the prompt that
            // the listener ignores and the submit check treats as no selection. An empty number
            // array makes this set throw, and the outer catch ends setup.
            fromAccountList.set(0, "From Account");
            // The list becomes hint, remaining numbers, then all names; for example numbers {a, b}
            // and names {x, y} give [From Account, b, x, y].
            fromAccountList.addAll(names); //combine both array
            // Every "" and null is removed and later entries shift down; this runs before
            // spinnerItems is built, so spinner positions and list indices still agree.
            fromAccountList.removeAll(Arrays.asList("", null)); //remove empty and null entries
            spinnerItems = AppMessageUtils.toStringArray(fromAccountList);//Convert fromAccountList into array in spinnerItems

            AccountSpinnerAdapter dataAdapter = new AccountSpinnerAdapter(this, spinnerItems, 0);
            dataAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            spnrFromAccount.setAdapter(dataAdapter);

            // Tapping the surrounding row opens the spinner's dropdown, so the whole row acts as
            // the touch target; the next two rows follow the same pattern.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spnrFromAccount.performClick();
                }
            });

            findViewById(R.id.fd_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spnrFd.performClick();
                }
            });

            findViewById(R.id.intrestpay_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spnrInterestMode.performClick();
                }
            });

            spnrFromAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Choosing position 0, the hint, leaves the previous selectedFromAccount in
                    // place rather than clearing it.
                    if (i != 0) {
                        spnrFromAccount.getSelectedItemPosition();
                        String accNumber = fromAccountList.get(i);//get acc num from fromAccountList
                        selectedFromAccount = accNumber;
                        etSettleAmount.setText(fromAccountList.get(i));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            spnrFd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The stored value is the displayed label, which onResponse takes from each
                    // FD-type entry as the text before its first "-".
                    if (i != 0) {
                        selectedFdType = (String) spnrFd.getSelectedItem();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            spnrInterestMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i != 0) {
                        // the first spinner entry is the hint, so shift by one
                        int position = i - 1;
                        // Example: with entries "A-x" and "B-y" the spinner shows [hint, x, y];
                        // choosing position 2 reads entry 1 and stores "B", the part before the
                        // first "-".
                        String interestPositionValues = interestPayModes.get(position).toString();
                        String[] parts = interestPositionValues.split("-");
                        String pmPrintId = parts[0];
                        selectedInterestMode = pmPrintId;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds the parameters for the given type through requestFactory and sends them as a query
     * string on a new SubmitTask that reports to onResponse. Without a network it shows the
     * network error and sends nothing, but requestType has already been updated.
     */
    public final void loadFormData(String type) {
        try {
            requestType = type;
            param = requestFactory.create(OpenFDAccountFormActivity.this, type);
            if (AppUtils.isNetworkAvailable(OpenFDAccountFormActivity.this)) {
                SubmitTask mCon = new SubmitTask();
                mCon.context = OpenFDAccountFormActivity.this;
                mCon.listener = OpenFDAccountFormActivity.this;
                mCon.execute(RequestParams.toQueryString(this.param));
            } else {
                AppMessageUtils.showNetworkError(OpenFDAccountFormActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same send path as loadFormData and adds the source account, amount, tenure, FD type
     * and interest mode under keys from the table. Call it only after onClick has checked and
     * formatted amount and tenure, because it reads those fields directly.
     */
    public final void submitOpenAccount(String type) {
        try {
            requestType = type;


            param = requestFactory.create(OpenFDAccountFormActivity.this, type);
            param.put(EncodedStrings.encodedTableU2[2], selectedFromAccount);
            param.put(EncodedStrings.encodedTableU2[3], amount);
            param.put(EncodedStrings.encodedTableU2[4], tenure);
            param.put(EncodedStrings.encodedTableU2[5], selectedFdType);
            param.put(EncodedStrings.encodedTableU2[17], selectedInterestMode);


            if (AppUtils.isNetworkAvailable(OpenFDAccountFormActivity.this)) {
                SubmitTask mCon = new SubmitTask();
                mCon.context = OpenFDAccountFormActivity.this;
                mCon.listener = OpenFDAccountFormActivity.this;
                mCon.execute(RequestParams.toQueryString(this.param));
            } else {
                AppMessageUtils.showNetworkError(OpenFDAccountFormActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            // The keyboard is hidden before every click is handled, whichever button it is.
            AppUtils.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.sub_btn:
                    // Both inputs are trimmed, so text made only of spaces counts as empty in the
                    // checks below.
                    amount = etAmount.getText().toString().trim();
                    tenure = et_period.getText().toString().trim();

                    int openFromAccountPosition = spnrFromAccount.getSelectedItemPosition();
                    int openFdDropdownPosition = spnrFd.getSelectedItemPosition();
                    int openInstrestpositon = spnrInterestMode.getSelectedItemPosition();


                    ArrayList<ValidationRule> inputList = new ArrayList<>();
                    inputList.clear();
                    inputList.add(new ValidationRule(0, tenure, getString(R.string.pls_enter_tenure), ""));
                    inputList.add(new ValidationRule(0, amount, getString(R.string.pls_enter_amount), ""));

                    String[] opentextViews = {tenure, amount};
                    int[] opendropdowns = {openFromAccountPosition, openFdDropdownPosition, openInstrestpositon};
                    // Submission continues only when checkMandatoryFields and then validateRows
                    // both return false; if either returns true, this method takes no further
                    // action.
                    if (!FormValidator.checkMandatoryFields(opentextViews, opendropdowns, this)) {
                        if (!FormValidator.validateRows(inputList, OpenFDAccountFormActivity.this)) {
                            try {
                                // accountUnselected is a static flag on FormValidator. It is set
                                // to true first and cleared only when all three spinners are past
                                // their hint. The checks run in order, so only the first missing
                                // choice is reported; for example, with source and FD type chosen
                                // but interest mode still at 0, only the interest message appears.
                                FormValidator.accountUnselected = true;
                                if (openFromAccountPosition == 0) {
                                    AppUtils.showMessage(this, "Please Select Source Account");
                                } else if (openFdDropdownPosition == 0) {
                                    AppUtils.showMessage(this, "Please Select Account Type");
                                } else if (openInstrestpositon == 0) {
                                    AppUtils.showMessage(this, "Please Select interest Payment Mode");
                                } else {
                                    FormValidator.accountUnselected = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!FormValidator.accountUnselected) {
                                // The amount is checked before the tenure; when a check fails,
                                // validateNumeric is given the matching message and the chain
                                // stops there.
                                if (FormValidator.validateNumeric(this, amount, getString(R.string.pls_enter_valid_amount))) {
                                    if (FormValidator.validateNumeric(this, tenure, getString(R.string.pls_enter_valid_tenure))) {
                                        // A tenure that parseInt rejects, for example one beyond
                                        // the int range, is treated as out of range and shows
                                        // errorMessage.
                                        int value = -1;
                                        try {
                                            value = Integer.parseInt(tenure);
                                        } catch (NumberFormatException e) {
                                            value = -1;
                                        }
                                        // The bounds are inclusive: 91 and 7305 pass, 90 and 7306
                                        // show errorMessage, and the -1 left by a failed parse
                                        // always fails.
                                        boolean isValidTenure = false;
                                        String errorMessage = getString(R.string.pls_enter_valid_tenureduration);

                                        // Range check
                                        if (value >= 91 && value <= 7305) {
                                            isValidTenure = true;
                                        } else {
                                            try {
                                                AppUtils.showMessage(this, errorMessage);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (isValidTenure) {
                                            // Formatting happens only after the range check, so
                                            // the check sees the trimmed raw text while the
                                            // request gets the formatted values.
                                            amount = AppUtils.formatAmount(amount);
                                            tenure = AppUtils.formatAmount(tenure);
                                            // The second type marks a submission; onResponse sends
                                            // its successful reply on to the details screen.
                                            submitOpenAccount(EncodedStrings.encodedTableU2[1]);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty body means the system back key does nothing on this screen; it is left only
     * through back_btn or home_btn.
     */
    @Override
    public final void onBackPressed() {
    }


    /**
     * A reply equal to "TIMEDOUT" in any case, or an empty reply, shows the timeout message; any
     * other reply is parsed into ServerResponse and handled by error code, status code and status
     * in turn. Any exception, including a JSON parse failure, ends in the server-error message.
     */
    @Override
    public final void onResponse(String response) {
        try {
            if (!response.equalsIgnoreCase("TIMEDOUT") && !response.isEmpty() && response.length() != 0) {
                xmlResponse = new ServerResponse(response);
                // A reply with neither a message nor an error code shows the server error; a null
                // getter result counts as empty in this test.
                if ((xmlResponse.getMessage() != null ? xmlResponse.getMessage() : "").length() != 0 || (xmlResponse.getErrorCode() != null ? xmlResponse.getErrorCode() : "").length() != 0) {
                    // Error code V2244 is checked before any status handling and shows the update
                    // dialog with the server message.
                    if (xmlResponse.getErrorCode().equalsIgnoreCase("V2244")) {
                        AppMessageUtils.showUpdateDialog(OpenFDAccountFormActivity.this, xmlResponse.getMessage());
                    } else if (xmlResponse.getStatusCode().length() != 0 && (xmlResponse.getStatusCode().length() == 0 || xmlResponse.getStatus().length() == 0)) {
                        // Status code "00" is the success path; any other status code shows the
                        // reply body as an error.
                        if (xmlResponse.getStatusCode().equals("00")) {
                            if (requestType.equalsIgnoreCase(EncodedStrings.encodedTableU2[0])) {
                                String body = xmlResponse.getBody();
                                // Parsing the body into a JSONObject means a body that is not
                                // valid JSON throws here, which reaches the outer catch and shows
                                // the server error before any spinner is filled.
                                JSONObject jsonObject = new JSONObject(body);


                                // The FD-type spinner is rebuilt only when this list has entries;
                                // otherwise it keeps its current adapter.
                                if (xmlResponse.getList("FDType").size() > 0) {
                                    ResultList lists1 = xmlResponse.getList("FDType");

                                    try {
                                        ArrayList<String> fdtypeSpinner = new ArrayList<>();
                                        // The hint goes at position 0, which matches the i != 0
                                        // check in the FD-type listener.
                                        fdtypeSpinner.add("Select FD Type");
                                        for (int i = 0; i < lists1.size(); i++) {
                                            String fdtype = lists1.get(i).toString();
                                            // Only the text before the first "-" is shown and
                                            // later submitted; an entry that has no "-" is shown
                                            // whole.
                                            String[] parts = fdtype.split("-");
                                            String pmPrintId = parts[0];
                                            fdtypeSpinner.add(pmPrintId);
                                        }

                                        ArrayAdapter dataAdapter = new AccountSpinnerAdapter(OpenFDAccountFormActivity.this, AppMessageUtils.toStringArray(fdtypeSpinner), 1);
                                        dataAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
                                        spnrFd.setAdapter(dataAdapter);

                                    } catch (Exception e) {
                                    }
                                }

                                if (xmlResponse.getList("InterestPaymentMode").size() > 0) {
                                    // This list is kept in a field because the interest listener
                                    // maps a selected position back into it to read the code.
                                    interestPayModes = xmlResponse.getList("InterestPaymentMode");

                                    try {
                                        ArrayList<String> instrestSpinner = new ArrayList<>();
                                        instrestSpinner.add("Interest Payment Mode");

                                        for (int i = 0; i < interestPayModes.size(); i++) {
                                            String priceList = interestPayModes.get(i).toString();
                                            String[] parts = priceList.split("-");
                                            // The label is the text between the first and second
                                            // "-". An entry with no "-" throws here; the empty
                                            // catch then drops the whole label list and leaves the
                                            // spinner unchanged, while interestPayModes already
                                            // holds the new list.
                                            String pmDes = parts[1];
                                            instrestSpinner.add(pmDes);
                                        }

                                        ArrayAdapter dataAdapter = new AccountSpinnerAdapter(OpenFDAccountFormActivity.this, AppMessageUtils.toStringArray(instrestSpinner), 1);
                                        dataAdapter.setDropDownViewResource(R.layout.custom_spinner_itemsone);
                                        spnrInterestMode.setAdapter(dataAdapter);
                                    } catch (Exception e) {
                                    }
                                }


                            }

                            // This test is separate from the form-data test. On status "00" a
                            // submission reply opens OpenFDAccountDetailsActivity with the raw
                            // body as the "msg" extra, and this form stays on the back stack.
                            if (requestType.equalsIgnoreCase(EncodedStrings.encodedTableU2[1])) {
                                String transactionDetails = xmlResponse.getBody();
                                String msg = xmlResponse.getBody();

                                Intent in = new Intent(OpenFDAccountFormActivity.this, OpenFDAccountDetailsActivity.class);
                                in.putExtra("msg", msg);
                                startActivity(in);
                            }
                        } else {
                            AppMessageUtils.showErrorMessage(this, xmlResponse.getBody());
                        }


                    } else if (xmlResponse.getStatus().equalsIgnoreCase("98")) {
                        // Status "98" logs the user out with the server message; it is reached
                        // only when the status-code branch above was not taken.
                        AppMessageUtils.forceLogout(this, xmlResponse.getMessage());
                    } else {
                        AppMessageUtils.showErrorMessage(this, xmlResponse.getMessage());
                    }
                } else {
                    AppMessageUtils.showServerError(OpenFDAccountFormActivity.this);
                }
            } else {
                AppMessageUtils.showTimeoutError(OpenFDAccountFormActivity.this);
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(OpenFDAccountFormActivity.this);
        }
    }
}
