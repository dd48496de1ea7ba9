/*
 * Collects the inputs for opening an RD account and submits them. onCreate wires the views, sends
 * a first request whose reply fills the RD-type and tenure spinners, and builds the source-account
 * spinner from the two account arrays AccountUtils loads. Spinner listeners copy each choice into
 * a field, onClick validates the form and calls submitRd, and onResponse uses operationCode, set
 * by whichever of requestData or submitRd sent last, to tell a list reply from a submission reply.
 * A successful submission opens OpenRDAccountDetailsActivity with the reply's MessageData.
 */
package com.welrivel.ui.openAccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import unnamed.ActivityHelper;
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

public class OpenRDAccountFormActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Source-account choices with a hint at index 0; spinnerItems is built from this same list, so
     * spinner positions index it directly.
     */
    public ArrayList<String> fromAccountList;
    public ImageView backButton;
    public ImageView homeButton;
    public EditText installmentEditText;
    public Spinner rdTypeSpinner;
    public TextView settlementAmountText;
    public Spinner tenureSpinner;
    public Spinner fromAccountSpinner;

    public String[] otherAccounts;
    public String[] savedAccounts;
    public String[] spinnerItems;
    public TextView titleText;
    public String selectedFromAccount;
    public String selectedRdType;
    /**
     * Holds the value part of the chosen Tenure entry, not the label the spinner shows.
     */
    public String selectedTenure;
    public String installmentAmount;
    public String operationCode;
    public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams params = new RequestParams();
    public ServerResponse response;
    /**
     * Value parts of the Tenure entries, one per spinner item after the hint, so spinner position
     * p maps to index p - 1.
     */
    public ArrayList<String> tenureValues;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_openrdaccountform);
            new ActivityHelper().setupActivity(this);
            this.backButton = (ImageView) findViewById(R.id.back_btn);
            this.homeButton = (ImageView) findViewById(R.id.home_btn);
            this.titleText = (TextView) findViewById(R.id.service_title);
            this.installmentEditText = (EditText) findViewById(R.id.et_installment);
            this.settlementAmountText = (TextView) findViewById(R.id.tv_settlementamount);
            this.backButton.setOnClickListener(this);
            this.homeButton.setOnClickListener(this);
            this.titleText.setText(getResources().getString(R.string.open_rd_ttl));
            this.fromAccountSpinner = (Spinner) findViewById(R.id.spinner_from_acc);
            this.rdTypeSpinner = (Spinner) findViewById(R.id.spinner_fd);
            this.tenureSpinner = (Spinner) findViewById(R.id.spinner_rdtenure);
            ((Button) findViewById(R.id.sub_btn)).setOnClickListener(this);
            String fatchType = EncodedStrings.encodedTableU2[8];
            // The reply to this request is handled in onResponse, which gives rdTypeSpinner and
            // tenureSpinner their adapters; until then those spinners have none.
            requestData(fatchType);

            savedAccounts = AccountUtils.loadSavedAccounts(this, "");
            otherAccounts = AccountUtils.loadOtherAccounts(this, "");


            fromAccountList = new ArrayList<>(Arrays.asList(savedAccounts));
            ArrayList<String> otherAc = new ArrayList<>(Arrays.asList(otherAccounts));
            // Index 0 of the saved accounts is replaced by the hint, the other accounts are
            // appended, then every empty or null entry is removed. For saved {"", "111"} and other
            // {"222", ""} the list becomes From Account, 111, 222. An empty saved array makes
            // set(0) throw, and the catch skips all setup below.
            fromAccountList.set(0, "From Account");
            fromAccountList.addAll(otherAc);
            fromAccountList.removeAll(Arrays.asList("", null));

            spinnerItems = AppMessageUtils.toStringArray(fromAccountList);

            AccountSpinnerAdapter adapterAcc = new AccountSpinnerAdapter(this, spinnerItems, 0);
            adapterAcc.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccountSpinner.setAdapter(adapterAcc);

            // Tapping the surrounding layout opens the spinner, so the whole row acts as its
            // trigger; the two blocks below do the same for the other spinners.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromAccountSpinner.performClick();
                }
            });

            findViewById(R.id.fd_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rdTypeSpinner.performClick();
                }
            });

            findViewById(R.id.rdtenure_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tenureSpinner.performClick();
                }
            });

            this.fromAccountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected (AdapterView<?> parent, View view,int position, long id){
                    // Position 0 is the hint and is ignored, so an earlier choice stays in
                    // selectedFromAccount; the chosen account is also shown in
                    // settlementAmountText.
                    if (position != 0) {
                        fromAccountSpinner.getSelectedItemPosition();
                        OpenRDAccountFormActivity.this.selectedFromAccount = OpenRDAccountFormActivity.this.fromAccountList.get(position);
                        OpenRDAccountFormActivity.this.settlementAmountText.setText((CharSequence) OpenRDAccountFormActivity.this.fromAccountList.get(position));
                    }
                }

                @Override
                public void onNothingSelected (AdapterView < ? > parent){

                }
            });

            this.rdTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (position != 0) {
                        // Stores the displayed label, which is the part of an RDType entry before
                        // its first "-".
                        OpenRDAccountFormActivity.this.selectedRdType = (String) OpenRDAccountFormActivity.this.rdTypeSpinner.getSelectedItem();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            this.tenureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (position != 0) {
                        // Position 0 is the "Select Tenure" hint, so values are shifted by one
                        OpenRDAccountFormActivity.this.selectedTenure = (String) OpenRDAccountFormActivity.this.tenureValues.get(position - 1);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            AppUtils.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    return;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    return;
                case R.id.sub_btn:
                    // The installment is trimmed before any check; each spinner position is 0
                    // while only its hint is selected.
                    this.installmentAmount = this.installmentEditText.getText().toString().trim();
                    int selectedSpnr = this.fromAccountSpinner.getSelectedItemPosition();
                    int selectedSpnr1 = this.rdTypeSpinner.getSelectedItemPosition();
                    int selectedSpnr2 = this.tenureSpinner.getSelectedItemPosition();
                    ArrayList<ValidationRule> validateItems = new ArrayList<>();
                    validateItems.clear();
                    validateItems.add(new ValidationRule(0, this.installmentAmount, getString(R.string.enter_installment_amount), ""));

                    // The detailed checks and the submission run only when checkMandatoryFields
                    // returns false; a true result falls through to the return below without
                    // sending anything.
                    if (!FormValidator.checkMandatoryFields(new String[]{this.installmentAmount}, new int[]{selectedSpnr, selectedSpnr1, selectedSpnr2}, this)) {
                        try {
                            // The first unselected spinner, in the order source account, type,
                            // tenure, gets a toast and leaves the static accountUnselected flag
                            // true, which stops the flow; only when all three are chosen is it
                            // reset to false.
                            FormValidator.accountUnselected = true;
                            if (selectedSpnr == 0) {
                                AppUtils.showToast(this, "Please Select Source Account");
                            } else if (selectedSpnr1 == 0) {
                                AppUtils.showToast(this, "Please Select Account Type");
                            } else if (selectedSpnr2 == 0) {
                                AppUtils.showToast(this, "Please Select Tenure");
                            } else {
                                FormValidator.accountUnselected = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!FormValidator.accountUnselected) {
                            for (String field : new String[]{this.installmentAmount}) {
                                try {
                                    String value = field.trim();
                                    if (value == null) {
                                        value = "";
                                    }
                                    // An empty installment sets the shared fieldsEmpty flag and
                                    // shows a toast, so the numeric check below is skipped.
                                    if (value.length() != 0) {
                                        field.trim();
                                        FormValidator.fieldsEmpty = false;
                                    } else {
                                        FormValidator.fieldsEmpty = true;
                                        AppUtils.showToast(this, getResources().getString(R.string.enter_installment_amount));
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            if (!FormValidator.fieldsEmpty && FormValidator.validateNumeric(this, this.installmentAmount, getString(R.string.enter_installment_amount))) {
                                this.installmentAmount = AppUtils.formatAmount(this.installmentAmount);
                                // The formatted amount must parse as a whole number of at least
                                // 100: 50 shows the minimum-amount dialog, 250 goes on to
                                // submitRd. A value that is not a plain integer makes parseLong
                                // throw, and the outer catch ends the click without any message.
                                if (Long.valueOf(Long.parseLong(this.installmentAmount)).longValue() < 100) {
                                    AppMessageUtils.showErrorDialog(this, "Please enter a minimum amount of \nNu.100 ");
                                    return;
                                }
                                String extraAmount = EncodedStrings.encodedTableU2[9];
                                submitRd(extraAmount);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String data) {
        try {
            // The literal TIMEDOUT or an empty reply is shown as a timeout; a null reply throws
            // and reaches the catch at the end.
            if (data.equalsIgnoreCase("TIMEDOUT") || data.isEmpty() || data.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
            this.response = new ServerResponse(data);
            String message = this.response.getMessage();
            if ((message == null ? "" : message).length() == 0) {
                String errCode = this.response.getErrorCode();
                if ((errCode == null ? "" : errCode).length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
            }
            // Error code V2244 is handled before any status check; secondary code 98 below forces
            // a logout, other errors show the server's message.
            if (this.response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, this.response.getMessage());
            } else if (this.response.getStatusCode().length() == 0 || (this.response.getStatusCode().length() != 0 && this.response.getSecondaryCode().length() != 0)) {
                if (this.response.getSecondaryCode().equalsIgnoreCase("98")) {
                    AppMessageUtils.forceLogout(this, this.response.getMessage());
                } else {
                    AppMessageUtils.showErrorMessage(this, this.response.getMessage());
                }
            } else if (this.response.getStatusCode().equals("00")) {
                String operator = EncodedStrings.encodedTableU2[8];
                // Reply to the startup request. MessageData is parsed once only so that a reply
                // that is not JSON throws to the catch that shows the server error.
                if (this.operationCode.equalsIgnoreCase(operator)) {
                    new JSONObject(this.response.getMessageData());
                    if (this.response.getList("RDType").size() > 0) {
                        ResultList list2 = this.response.getList("RDType");
                        try {
                            ArrayList<String> rdTypeList = new ArrayList<>();
                            rdTypeList.add("Select RD Type");
                            // Each RDType entry is split on "-" and only the part before it is
                            // listed, after the "Select RD Type" hint at position 0.
                            for (int j = 0; j < list2.size(); j++) {

                                String[] temp = list2.get(j).toString().split("-");
                                rdTypeList.add(temp[0]);
                            }
                            String[] arConvert = AppMessageUtils.toStringArray(rdTypeList);

                            AccountSpinnerAdapter adapter = new AccountSpinnerAdapter(this, arConvert, 1);
                            adapter.setDropDownViewResource(R.layout.custom_spinner_items);
                            this.rdTypeSpinner.setAdapter(adapter);
                        } catch (Exception e) {
                        }
                    }
                    if (this.response.getList("Tenure").size() > 0) {
                        ResultList list = this.response.getList("Tenure");
                        try {
                            ArrayList<String> tenure = new ArrayList<>();
                            tenureValues = new ArrayList<>();
                            tenure.add("Select Tenure");
                            for (int j2 = 0; j2 < list.size(); j2++) {
                                // An entry such as "X-7" shows X and keeps 7 in tenureValues. An
                                // entry without "-" throws at temp2[1]; the empty catch then
                                // leaves the spinner without an adapter and tenureValues only
                                // partly filled.
                                String[] temp2 = list.get(j2).toString().split("-");
                                tenure.add(temp2[0]);
                                tenureValues.add(temp2[1]);
                            }

                            AccountSpinnerAdapter adapter = new AccountSpinnerAdapter(this, AppMessageUtils.toStringArray(tenure), 1);
                            adapter.setDropDownViewResource(R.layout.custom_spinner_items);
                            this.tenureSpinner.setAdapter(adapter);
                            this.tenureSpinner.setSelection(0);
                        } catch (Exception e2) {
                        }
                    }
                }
                String operator2 = EncodedStrings.encodedTableU2[9];
                // Reply to submitRd: the details screen receives MessageData under "msg", and
                // since finish is not called this form stays beneath it.
                if (this.operationCode.equalsIgnoreCase(operator2)) {
                    this.response.getMessageData();
                    String msgData = this.response.getMessageData();
                    Intent intent = new Intent(this, OpenRDAccountDetailsActivity.class);
                    intent.putExtra("msg", msgData);
                    startActivity(intent);
                }
            } else {
                // Any other status shows MessageData as an error message.
                AppMessageUtils.showErrorMessage(this, this.response.getMessageData());
            }
        } catch (Exception e3) {
            // Any exception while handling the reply, including a JSON parse failure, shows the
            // generic server error.
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Stores op before sending so onResponse can match the reply; with no network only an error is
     * shown, but operationCode already holds the new value.
     */
    public final void requestData(String op) {
        try {
            this.operationCode = op;
            this.params = RequestFactory.createParams(this, op);
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask serverTask = new SubmitTask();
                serverTask.context = this;
                serverTask.listener = this;
                serverTask.execute(RequestParams.toQueryString(this.params));
                return;
            }
            AppMessageUtils.showNetworkError(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same base request as requestData plus the four form values; the tenure sent is
     * the value part from tenureValues, while the RD type is the displayed label. onClick calls
     * this only after all three spinners are off their hints, so the listeners have filled the
     * fields.
     */
    public final void submitRd(String op) {
        try {
            this.operationCode = op;
            this.params = RequestFactory.createParams(this, op);
            this.params.put(EncodedStrings.encodedTableU2[2], this.selectedFromAccount);
            this.params.put(EncodedStrings.encodedTableU2[10], this.selectedTenure);
            this.params.put(EncodedStrings.encodedTableU2[3], this.installmentAmount);
            this.params.put(EncodedStrings.encodedTableU2[11], this.selectedRdType);
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask serverTask = new SubmitTask();
                serverTask.context = this;
                serverTask.listener = this;
                serverTask.execute(RequestParams.toQueryString(this.params));
                return;
            }
            AppMessageUtils.showNetworkError(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Back navigation is disabled on this screen
    @Override
    public final void onBackPressed() {
    }
}
