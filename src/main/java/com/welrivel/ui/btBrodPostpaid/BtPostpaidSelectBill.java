/*
 * Lists the postpaid broadband bills passed in by intent and submits a chosen set of them.
 * onCreate parses the bills JSON into Bill objects for a BillAdapter, and selectAllListener keeps
 * the select-all checkbox in step with what the adapter reports. On submit, submitSelectedBills
 * totals the chosen amounts and builds the bill text, then calls sendRequest when every bill is
 * chosen or the order check passes. sendRequest posts the total, the bill text, the accounts and
 * the reference number. A success reply in handleResponse opens BtBroadPostpaidConf with those
 * values and closes this screen.
 */
package com.welrivel.ui.btBrodPostpaid;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.EncodedStrings;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.SelectAllListener;
import unnamed.Bill;
import unnamed.BillAdapter;
import unnamed.SelectAllCheckedListener;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.SubmitTask;
import unnamed.ActivityHelper;

public class BtPostpaidSelectBill extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final int INITIAL_VALUE = 0;

    public ServerResponse response;
    public CheckBox selectAllCheckBox;
    public ListView billListView;
    public BillAdapter billAdapter;
    public ImageView backButton;
    public ImageView homeButton;
    public TextView serviceTitle;
    public String toAccount;
    public String fromAccount;
    public String referenceNumber;
    public String requestType;
    public SubmitTask submitTask;
    /**
     * Replaced by the bills extra in onCreate when all four required extras are present.
     */
    public String billsJson = StringDecryptor.decrypt(-48504244243992L);

    /**
     * selectedBillEntries, selectedBillsText and totalAmount are rebuilt by each submit, then read
     * by sendRequest and by handleResponse.
     */
    public ArrayList<String> selectedBillEntries = null;
    public String selectedBillsText = null;
    public double totalAmount = 0.0d;
    public final RequestFactory requestFactory = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public final ArrayList<Bill> bills = new ArrayList<>();
    /**
     * allBillIds and selectedBillIds are scratch lists, cleared at the start of each submit.
     */
    public final ArrayList<String> allBillIds = new ArrayList<>();
    public final ArrayList<String> selectedBillIds = new ArrayList<>();
    /**
     * Handed to BillAdapter in onCreate. It sets the select-all checkbox to match the boolean it
     * receives.
     */
    public final SelectAllListener selectAllListener = new SelectAllListener() {
        @Override
        public final void onSelectAllChanged(boolean allSelected) {
            if (allSelected) {
                BtPostpaidSelectBill.this.selectAllCheckBox.setChecked(true);
            } else {
                BtPostpaidSelectBill.this.selectAllCheckBox.setChecked(false);
            }
        }
    };

    /**
     * Builds the request for type. Only when the network is available does it add the submit
     * values and send them serialised on a SubmitTask that has this activity as its listener;
     * without a network nothing is added or sent.
     */
    public final void sendRequest(String type) {
        try {
            this.requestType = type;
            this.requestFactory.getClass();
            this.requestParams = RequestFactory.create(this, type);
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask task = new SubmitTask();
                this.submitTask = task;
                task.context = this;
                task.listener = this;
                AbstractMap params = this.requestParams;
                String[] keys = EncodedStrings.encodedTableUpperX;
                // The values go under indexes 4, 5, 1, 2 and 9 of encodedTableUpperX. totalAmount
                // is put in as a double, not as text.
                params.put(keys[4], this.totalAmount);
                this.requestParams.put(keys[5], this.selectedBillsText);
                this.requestParams.put(keys[1], this.fromAccount);
                this.requestParams.put(keys[2], this.toAccount);
                this.requestParams.put(keys[9], this.referenceNumber);
                RequestParams requestParams = this.requestParams;
                requestParams.getClass();
                this.submitTask.execute(RequestParams.serialize(requestParams));
            } else {
                AppMessageUtils.showNoConnectionError(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the selection, computes the total and bill text, and sends the submit request only
     * for an accepted selection. A rejected selection leaves every field reset.
     */
    public final void submitSelectedBills() {
        this.selectedBillEntries = new ArrayList<>();
        this.totalAmount = 0.0d;
        ArrayList<String> allIds = this.allBillIds;
        allIds.clear();
        ArrayList<String> selectedIds = this.selectedBillIds;
        selectedIds.clear();
        try {
            ArrayList<Bill> checkedBills = new ArrayList<>();
            ArrayList<Bill> billList = this.bills;
            for (Bill bill : billList) {
                // The count of checked bills comes from each Bill's selected field, while the
                // totals below come from the adapter's getSelectedBills list.
                if (bill.selected) {
                    checkedBills.add(bill);
                }
            }
            if (checkedBills.size() == 0) {
                AppUtils.showToast(this, getString(R.string.pls_sel_bills));
                return;
            }
            for (int i = 0; i < billList.size(); i++) {
                allIds.add(billList.get(i).billId);
            }
            for (int i = 0; i < this.billAdapter.getSelectedBills().size(); i++) {
                // Amounts are parsed and summed as decimals. For example, "120.50" and "80" give 200.5. A
                // non-numeric amount throws, is caught below, and nothing is sent.
                this.totalAmount = new BigDecimal(((Bill) this.billAdapter.getSelectedBills().get(i)).amount.trim()).add(BigDecimal.valueOf(this.totalAmount)).doubleValue();
                // Each entry is the bill number, a separator and the raw amount text.
                // selectedBillsText joins all entries so far with another separator, so after the
                // loop it holds every selected bill.
                this.selectedBillEntries.add(((Bill) this.billAdapter.getSelectedBills().get(i)).billNumber + StringDecryptor.decrypt(-48912266137112L) + ((Bill) this.billAdapter.getSelectedBills().get(i)).amount);
                this.selectedBillsText = TextUtils.join(StringDecryptor.decrypt(-48920856071704L), this.selectedBillEntries);
                selectedIds.add(((Bill) this.billAdapter.getSelectedBills().get(i)).billId);
            }
            // Removes every selected id from the full list. An empty result means all bills were
            // chosen, so the request is sent without the order check.
            allIds.removeAll(selectedIds);
            if (allIds.isEmpty()) {
                sendRequest(EncodedStrings.encodedTableUpperX[3]);
                return;
            }
            // The selection must start with the first bills of the list, in order.
            boolean inOrder = false;
            // Example with bills A, B and C. Selecting A and B compares A with A, then B with B,
            // so inOrder ends true and the request is sent. Selecting only B compares B with A,
            // which is false, so the toast below is shown.
            for (int i = 0; i < selectedIds.size(); i++) {
                inOrder = selectedIds.get(i).equalsIgnoreCase(billList.get(i).billId);
            }
            if (inOrder) {
                sendRequest(EncodedStrings.encodedTableUpperX[3]);
                return;
            }
            // A rejected selection clears the total and the lists, so no partial state reaches a
            // later request.
            this.selectedBillEntries.clear();
            this.totalAmount = 0.0d;
            allIds.clear();
            selectedIds.clear();
            AppUtils.showToast(this, getString(R.string.pls_sel_older_bills));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same reply checks as the success screen. Only a success reply to the submit request
     * moves on to the confirmation screen.
     */
    @Override
    public final void handleResponse(String result) {
        try {
            if (!result.equalsIgnoreCase(StringDecryptor.decrypt(-48929446006296L)) && !result.isEmpty() && result.length() != 0) {
                ServerResponse serverResponse = new ServerResponse(result);
                this.response = serverResponse;
                String errorMessage = serverResponse.getErrorMessage();
                String empty = "";
                if ((errorMessage == null ? "" : errorMessage).length() == 0) {
                    String status = this.response.getStatus();
                    if ((status != null ? status : empty).length() == 0) {
                        AppMessageUtils.showGenericError(this);
                        return;
                    }
                }
                if (this.response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-48968100711960L))) {
                    AppMessageUtils.showStatusDialog(this, this.response.getErrorMessage());
                } else if (this.response.getResultCode().length() != 0 && (this.response.getResultCode().length() == 0 || this.response.getErrorCode().length() == 0)) {
                    if (this.response.getResultCode().equals(StringDecryptor.decrypt(-49006755417624L))) {
                        // Success acts only for the submit type at index 3 of encodedTableUpperX.
                        // Other types change nothing.
                        if (this.requestType.equalsIgnoreCase(EncodedStrings.encodedTableUpperX[3])) {
                            String from = this.fromAccount;
                            String to = this.toAccount;
                            // Double.toString renders the total, so 200.5 becomes "200.5" and 80
                            // becomes "80.0".
                            String amount = Double.valueOf(this.totalAmount).toString();
                            String message = this.response.getResultMessage();
                            Intent intent = new Intent(this, BtBroadPostpaidConf.class);
                            // Each of the four values (from, to, amount and message) is stored
                            // under two separate keys.
                            intent.putExtra(StringDecryptor.decode(-44720378056216L), from);
                            intent.putExtra(StringDecryptor.decode(-44827752238616L), from);
                            intent.putExtra(StringDecryptor.decode(-44754737794584L), to);
                            intent.putExtra(StringDecryptor.decode(-44862111976984L), to);
                            intent.putExtra(StringDecryptor.decode(-44780507598360L), amount);
                            intent.putExtra(StringDecryptor.decode(-44887881780760L), amount);
                            intent.putExtra(StringDecryptor.decode(-44810572369432L), message);
                            intent.putExtra(StringDecryptor.decode(-44917946551832L), message);
                            startActivity(intent);
                            // Closes this screen once the confirmation screen has been started.
                            finish();
                        }
                    } else {
                        AppMessageUtils.showMessageDialog(this, this.response.getResultMessage());
                    }
                } else if (this.response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-48993870515736L))) {
                    AppMessageUtils.showCodeDialog(this, this.response.getErrorMessage());
                } else {
                    AppMessageUtils.showMessageDialog(this, this.response.getErrorMessage());
                }
            } else {
                AppMessageUtils.showEmptyResponseError(this);
            }
        } catch (Exception ignored) {
            AppMessageUtils.showGenericError(this);
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            // Back and home go through NavigationHelper because the system back press is disabled
            // here. Submit starts the selection check.
            int id = view.getId();
            if (id != R.id.back_btn) {
                if (id != R.id.home_btn) {
                    if (id == R.id.sub_btn) {
                        submitSelectedBills();
                    }
                } else {
                    NavigationHelper.navigateHome(this);
                }
            } else {
                NavigationHelper.navigateBack(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bt_postpaid_select_bill);
        new ActivityHelper().setUp(this);
        this.selectAllCheckBox = (CheckBox) findViewById(R.id.cbSelectAll);
        this.billListView = (ListView) findViewById(R.id.billDetailsListView);
        this.backButton = (ImageView) findViewById(R.id.back_btn);
        this.homeButton = (ImageView) findViewById(R.id.home_btn);
        this.serviceTitle = (TextView) findViewById(R.id.service_title);
        this.backButton.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        this.serviceTitle.setText(getResources().getString(R.string.bt_broad_postpaid));
        ((Button) findViewById(R.id.sub_btn)).setOnClickListener(this);
        // Bills load only when all four extras are non-null. Otherwise the list gets no adapter,
        // bills stays empty, and submit only shows the select-bills toast.
        if (getIntent().getStringExtra(StringDecryptor.decrypt(-48508539211288L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-48525719080472L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-48551488884248L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-48581553655320L)) != null) {
            this.billsJson = getIntent().getStringExtra(StringDecryptor.decrypt(-48598733524504L));
            this.fromAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-48615913393688L));
            this.toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-48641683197464L));
            this.referenceNumber = getIntent().getStringExtra(StringDecryptor.decrypt(-48658863066648L));
            String json = this.billsJson;
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString throws on a missing key, and two of the values read here are
                    // discarded. A throw ends the loop before the adapter is created, so the list
                    // shows nothing.
                    JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(i).toString());
                    String first = jsonObject.getString(StringDecryptor.decrypt(-48688927837720L));
                    String second = jsonObject.getString(StringDecryptor.decrypt(-48723287576088L));
                    jsonObject.getString(StringDecryptor.decrypt(-48770532216344L));
                    String fourth = jsonObject.getString(StringDecryptor.decrypt(-48839251693080L));
                    jsonObject.getString(StringDecryptor.decrypt(-48873611431448L));
                    // Every bill starts unselected.
                    this.bills.add(new Bill(fourth, second, first, false));
                }
                BillAdapter adapter = new BillAdapter(this, this.bills, this.selectAllListener);
                this.billAdapter = adapter;
                this.billListView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Attached even when no bills were loaded.
        this.selectAllCheckBox.setOnCheckedChangeListener(new SelectAllCheckedListener(this));
    }

    // Back navigation is disabled on this screen.
    @Override
    public final void onBackPressed() {
    }
}
