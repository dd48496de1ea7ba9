/*
 * Lists the bills returned by the lookup, lets the user pick some, and asks the server to prepare
 * payment of the chosen ones. onCreate reads the bill JSON, account, number and session token from
 * the intent, and turns each JSON object into an unselected BillItem shown through BillAdapter.
 * sub_btn runs submitSelectedBills, which totals the selected amounts and builds a summary text.
 * If the choice passes its order check, it calls sendBillRequest for requestKeys[3]. The reply
 * comes back in onResponse, which on success opens BtLandlineConf with the reply's alternate
 * message, the account, the number and the total.
 */
package com.welrivel.ui.btLandline;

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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.BillAdapter;
import unnamed.BillItem;
import unnamed.CheckChangeListener;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.SelectAllListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class BtLandlineSelectBill extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ImageView backBtn, homeBtn;

    public TextView tit;

    public ServerResponse rsp;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_landline_select_bill);

        new ActivityHelper().init(this);
        // The fields used here are declared below onCreate, but their initializers run when the
        // object is built, so billList and the others already exist.
        selectAllCheckBox = findViewById(R.id.cbSelectAll);
        list = findViewById(R.id.billDetailsListView);
        backBtn = findViewById(R.id.back_btn);
        homeBtn = findViewById(R.id.home_btn);
        tit = findViewById(R.id.service_title);

        backBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        tit.setText(getResources().getString(R.string.bt_landline));

        Button subBtn = findViewById(R.id.sub_btn);
        subBtn.setOnClickListener(this);

        // Checks the first key of each pair that BtLandlineForm fills and reads the second; both
        // hold the same value. If any is missing, nothing is parsed, the list stays empty and
        // adapter stays null.
        if (getIntent().getStringExtra(StringDecryptor.decrypt(-50501404036632L)) != null &&
                getIntent().getStringExtra(StringDecryptor.decrypt(-50518583905816L)) != null &&
                getIntent().getStringExtra(StringDecryptor.decrypt(-50544353709592L)) != null &&
                getIntent().getStringExtra(StringDecryptor.decrypt(-50574418480664L)) != null) {

            billDetails = getIntent().getStringExtra(StringDecryptor.decrypt(-50591598349848L));
            fromAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-50608778219032L));
            toAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-50634548022808L));
            sessionToken = getIntent().getStringExtra(StringDecryptor.decrypt(-50651727891992L));

            try {
                // Any parse failure ends the loop before the adapter is made, so no bills are
                // shown, not even ones already parsed.
                JSONArray billdtljsnary = new JSONArray(billDetails);
                final int billDetailsLength = billdtljsnary.length();
                for (int billIndex = 0; billIndex < billDetailsLength; billIndex++) {
                    final JSONObject billItemJsonObject = new JSONObject(billdtljsnary.getJSONObject(billIndex).toString());
                    final String mIdBillId = billItemJsonObject.getString(StringDecryptor.decrypt(-50681792663064L));
                    final String mIdAmount = billItemJsonObject.getString(StringDecryptor.decrypt(-50716152401432L));
                    // read only so that a bill missing this field fails the parse
                    billItemJsonObject.getString(StringDecryptor.decrypt(-50763397041688L));
                    final String mIdBillDate = billItemJsonObject.getString(StringDecryptor.decrypt(-50832116518424L));
                    billItemJsonObject.getString(StringDecryptor.decrypt(-50866476256792L));
                    // Bills start unselected, and their list order is the JSON array order, which
                    // the order check in submitSelectedBills compares against.
                    billList.add(new BillItem(mIdBillDate, mIdAmount, mIdBillId, false));
                }
                adapter = new BillAdapter(BtLandlineSelectBill.this, billList, selectAllListener);
                list.setAdapter(adapter);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        selectAllCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this));

    }

    public String billDetails = StringDecryptor.decrypt(-50497109069336L);

    /**
     * mobile does not hold a phone number: sendBillRequest stores the service name in it so that
     * onResponse can match the reply. toAcc holds the number from the form.
     */
    public String mobile, fromAcc, toAcc, sessionToken;

    public final ArrayList<BillItem> billList = new ArrayList<>();

    public CheckBox selectAllCheckBox;
    public BillAdapter adapter;
    public ListView list;
    public static final int zero = 0;
    /**
     * Holds one date-and-amount text per selected bill and is rebuilt by submitSelectedBills.
     */
    public ArrayList<String> getSelectedBillsMob = null;
    /**
     * allBills and selBills hold bill ids; after removeAll, allBills holds only the ids that were
     * not selected.
     */
    public final ArrayList<String> allBills = new ArrayList<>();
    public final ArrayList<String> selBills = new ArrayList<>();
    /**
     * The joined summary of the selected bills. sendBillRequest replaces it with JSON array text,
     * so it is rebuilt before every send.
     */
    public String billSummary = null;

    /**
     * The sum of the selected amounts. It is reset to 0 at the start of each submit and when a
     * choice is rejected.
     */
    public double totalAmount = zero;
    public final RequestFactory requestFactory = new RequestFactory();
    public RequestParams params = new RequestParams();
    public SubmitTask eTask;

    /**
     * BillAdapter calls this to set the select-all box to the state it passes.
     */
    public final SelectAllListener selectAllListener = new SelectAllListener() {
        @Override
        public void onSelectAllChanged(boolean selected) {
            if (selected) {
                selectAllCheckBox.setChecked(true);
            } else {
                selectAllCheckBox.setChecked(false);
            }
        }
    };

    /**
     * Sends the request named by serviceName with the total, bill summary, both account values and
     * the session token, and records the name in mobile for onResponse. When offline, it shows the
     * network error and sends nothing.
     */
    public final void sendBillRequest(String serviceName) {
        try {
            this.mobile = serviceName;
            params = requestFactory.create(BtLandlineSelectBill.this, serviceName);
            if (AppUtils.isOnline(BtLandlineSelectBill.this)) {
                eTask = new SubmitTask();
                eTask.listener = BtLandlineSelectBill.this;
                eTask.activity = BtLandlineSelectBill.this;
                JSONArray newsObj = new JSONArray();
                // A summary without the separator goes in as one array entry; otherwise it is
                // split and each piece becomes its own entry.
                if (!billSummary.contains(StringDecryptor.decrypt(-50922310831640L))) {
                    newsObj.put(billSummary);
                } else {
                    String[] billSumm = billSummary.split(StringDecryptor.decrypt(-50930900766232L));
                    for (int i = 0; i < billSumm.length; i++) {
                        newsObj.put(billSumm[i]);
                    }
                }
                // From here on, billSummary holds the JSON array text, not the joined text.
                billSummary = String.valueOf(newsObj);

                params.put(EncodedStrings.requestKeys[4], totalAmount);
                params.put(EncodedStrings.requestKeys[5], billSummary);
                params.put(EncodedStrings.requestKeys[1], fromAcc);
                params.put(EncodedStrings.requestKeys[2], toAcc);
                params.put(EncodedStrings.requestKeys[9], sessionToken);
                eTask.execute(params.encode(params));
            } else {
                AppMessageUtils.showNetworkError(BtLandlineSelectBill.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the selection, totals it and decides whether to send. With nothing selected it shows
     * a message, and when every bill is selected it sends at once. Otherwise it sends only if the
     * order check passes; on failure it clears the collected state and asks for older bills.
     */
    public final void submitSelectedBills() {
        getSelectedBillsMob = new ArrayList<>();
        totalAmount = zero;
        allBills.clear();
        selBills.clear();
        try {
            ArrayList<BillItem> selectedBills = new ArrayList<>();
            // The empty check counts selections from billList's flags, while the totals and ids
            // below come from adapter.getSelectedItem().
            for (BillItem s : billList) {
                if (s.selected) {
                    selectedBills.add(s);
                }
            }
            if (selectedBills.size() == zero) {
                AppUtils.showMessage(BtLandlineSelectBill.this, getString(R.string.pls_sel_bills));
            } else {
                for (int i = zero; i < billList.size(); i++) {
                    allBills.add(billList.get(i).billId);
                }
                for (int j = zero; j < adapter.getSelectedItem().size(); j++) {
                    // BigDecimal.valueOf goes through the decimal text of each double, so 10.1
                    // plus 20.2 gives 30.3 where plain double addition gives 30.299999999999997.
                    // An amount that is not a number throws, and the catch logs it without
                    // sending.
                    totalAmount = BigDecimal.valueOf(totalAmount)
                            .add(BigDecimal.valueOf(Double.valueOf(adapter.getSelectedItem().get(j).amount)))
                            .doubleValue();
                    String tempBillDetail = adapter.getSelectedItem().get(j).billDate + StringDecryptor.decrypt(-50905130962456L) + adapter.getSelectedItem().get(j).amount;
                    getSelectedBillsMob.add(tempBillDetail);
                    // Rejoined on each pass, so after the loop it holds every selected entry.
                    billSummary = TextUtils.join(StringDecryptor.decrypt(-50913720897048L), getSelectedBillsMob);
                    selBills.add(adapter.getSelectedItem().get(j).billId);
                }
                allBills.removeAll(selBills);

                if (allBills.isEmpty()) {
                    sendBillRequest(EncodedStrings.requestKeys[3]);
                } else {
                    // the selected bills must be the oldest ones, in list order
                    boolean lastBillChecking = false;
                    // Each pass overwrites the flag, so only the last comparison decides: selBills
                    // at index size-1 against billList at the same index. Example with bills a, b,
                    // c: choosing a and b compares b with b and sends; choosing b alone compares b
                    // with a and is rejected.
                    for (int k = zero; k < selBills.size(); k++) {
                        lastBillChecking = selBills.get(k).equalsIgnoreCase(billList.get(k).billId);
                    }
                    if (lastBillChecking) {
                        sendBillRequest(EncodedStrings.requestKeys[3]);
                    } else {
                        getSelectedBillsMob.clear();
                        totalAmount = zero;
                        allBills.clear();
                        selBills.clear();
                        AppUtils.showMessage(BtLandlineSelectBill.this, getString(R.string.pls_sel_older_bills));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(BtLandlineSelectBill.this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(BtLandlineSelectBill.this);
                    break;
                case R.id.sub_btn:
                    submitSelectedBills();
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The only ways out are back_btn, home_btn or a successful reply.
     */
    @Override
    public final void onBackPressed() {

        // Don't allow back traversal
    }


    @Override
    public final void onResponse(String response) {

        try {
            if (response.equalsIgnoreCase(StringDecryptor.decrypt(-50939490700824L)) || response.isEmpty() || response.length() == 0) {
                AppMessageUtils.showTimeoutError(BtLandlineSelectBill.this);
            } else {
                rsp = new ServerResponse(response);
                String message = rsp.getMessage();
                message = message == null ? "" : message;
                String errorCode = rsp.getErrorCode();
                errorCode = errorCode == null ? "" : errorCode;
                if (message.length() == 0 && errorCode.length() == 0) {
                    AppMessageUtils.showServerError(BtLandlineSelectBill.this);
                    return;
                }

                if (rsp.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-50978145406488L))) {
                    AppMessageUtils.showUpdateDialog(BtLandlineSelectBill.this, rsp.getMessage());
                } else {
                    if (rsp.getResultCode().length() == 0 || (rsp.getResultCode().length() != 0 && rsp.getErrorType().length() != 0)) {
                        if (rsp.getErrorType().equalsIgnoreCase(StringDecryptor.decrypt(-51003915210264L))) {
                            AppMessageUtils.forceLogout(BtLandlineSelectBill.this, rsp.getMessage());
                        } else {
                            AppMessageUtils.showErrorMessage(BtLandlineSelectBill.this, rsp.getMessage());
                        }
                    } else {
                        if (rsp.getResultCode().equals(StringDecryptor.decrypt(-51016800112152L))) {

                            if (mobile.equalsIgnoreCase(EncodedStrings.requestKeys[3])) {
                                String sacno = fromAcc;
                                String sabno = toAcc;
                                // String.valueOf of the double total, so 30.3 becomes "30.3" and
                                // 30 becomes "30.0".
                                String amt = String.valueOf(totalAmount);
                                String msg = rsp.getAltMessage();
                                // Each value goes under both keys of a pair that BtLandlineConf
                                // checks and reads, and that screen builds its table only when all
                                // four checked keys are present.
                                Intent intent = new Intent(BtLandlineSelectBill.this, BtLandlineConf.class);
                                intent.putExtra(StringDecryptor.decrypt(-49204323913240L), msg);
                                intent.putExtra(StringDecryptor.decrypt(-49311698095640L), msg);
                                intent.putExtra(StringDecryptor.decrypt(-49114129600024L), sacno);
                                intent.putExtra(StringDecryptor.decrypt(-49221503782424L), sacno);
                                intent.putExtra(StringDecryptor.decrypt(-49148489338392L), sabno);
                                intent.putExtra(StringDecryptor.decrypt(-49255863520792L), sabno);
                                intent.putExtra(StringDecryptor.decrypt(-49174259142168L), amt);
                                intent.putExtra(StringDecryptor.decrypt(-49281633324568L), amt);
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            // Any other result code shows the alternate message.
                            AppMessageUtils.showErrorMessage(BtLandlineSelectBill.this, rsp.getAltMessage());
                        }
                    }
                }
            }


        } catch (Exception e) {
            AppMessageUtils.showServerError(BtLandlineSelectBill.this);
        }

    }
}
