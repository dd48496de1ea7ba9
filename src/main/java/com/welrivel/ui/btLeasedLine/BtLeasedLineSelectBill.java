/*
 * Lists the bills returned by the form screen and lets the user pick which to pay. onCreate parses
 * the JSON array extra into BillItem rows shown through BillAdapter, with a RowListener and a
 * SelectAllListener linking the row checks to the select-all box. On submit, validateSelection
 * totals the amounts, joins the selection into text and checks the selection against the bill
 * order. submitSelection then sends the total, the selection as a JSON array, both accounts and
 * the session id through SubmitTask. handleResponse forwards a successful reply to
 * BtLeasedConfActivity with the accounts, the total and the reply message.
 */
package com.welrivel.ui.btLeasedLine;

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

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.BillAdapter;
import unnamed.BillItem;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.RowListener;
import unnamed.SelectAllListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class BtLeasedLineSelectBill extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final int requestCode = 0;

    public TextView title;
    public ImageView back_img, home_img;

    public CheckBox select_all;
    public BillAdapter adapter;
    public ListView lView;
    /**
     * Filled once in onCreate from the JSON extra. validateSelection reads each item's selected
     * flag and number from it.
     */
    public final ArrayList<BillItem> billList = new ArrayList<>();
    public String from_acc, to_acc;
    /**
     * Rebuilt on every submit, one "legend, separator, amount" text per adapter item.
     */
    public ArrayList<String> billamt = null;

    public String jsonData = StringDecryptor.decrypt(-54835026038296L);
    public String sessionId;

    /**
     * Null until validateSelection joins billamt into it. submitSelection then replaces it with
     * the JSON array text it sends.
     */
    public String selectedNumbers = null;
    /**
     * Reset to 0 at the start of every validateSelection run and again when the order check fails.
     * It is sent as a number and forwarded as text.
     */
    public double totalamount = 0;
    /**
     * Holds the request key passed to submitSelection. handleResponse only forwards a success when
     * it equals the fourth entry of encodedTableUpperW.
     */
    public String mobileNo;

    public SubmitTask task;

    public ServerResponse response;
    /**
     * ulist starts with every bill number and slist with the adapter items' numbers. After
     * removeAll, ulist holds the bills that the adapter did not report.
     */
    public final ArrayList<String> ulist = new ArrayList<>();
    public final ArrayList<String> slist = new ArrayList<>();

    public final RequestFactory RF = new RequestFactory();
    public RequestParams requestParams = new RequestParams();

    // keeps the select-all box in step with the rows
    public final RowListener listener = new RowListener() {
        @Override
        public void onRowChecked(boolean isSelected) {
            if (isSelected){
                select_all.setChecked(true);
            }
            else {
                select_all.setChecked(false);
            }
        }
    };

    /**
     * The view lookups sit outside any try; only the extras and the JSON parsing are guarded. The
     * select-all listener is attached after the guarded block, so it is set even when parsing
     * fails.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_leased_line_select_bill);

        final ActivityHelper helper = new ActivityHelper();
        helper.attach(this);
        select_all = (CheckBox) findViewById(R.id.cbSelectAll);
        lView = (ListView) findViewById(R.id.billDetailsListView);
        back_img = findViewById(R.id.back_btn);
        home_img = findViewById(R.id.home_btn);
        title = (TextView) findViewById(R.id.service_title);
        back_img.setOnClickListener(this);
        home_img.setOnClickListener(this);
        title.setText(getResources().getString(R.string.bt_leasedline));

        Button submitButton = findViewById(R.id.sub_btn);
        submitButton.setOnClickListener(this);

        try {
            // Checks the first key of each pair that BtLeasedLineForm puts and reads the second
            // key of each pair.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-54839321005592L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-54856500874776L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-54882270678552L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-54912335449624L)) != null){

                jsonData = getIntent().getStringExtra(StringDecryptor.decrypt(-54929515318808L));
                from_acc = getIntent().getStringExtra(StringDecryptor.decrypt(-54946695187992L));
                to_acc = getIntent().getStringExtra(StringDecryptor.decrypt(-54972464991768L));
                sessionId = getIntent().getStringExtra(StringDecryptor.decrypt(-54989644860952L));

                JSONArray jsonArray = new JSONArray(jsonData);

                int count = 0;

                // Every object must carry all five keys, because getString throws on a missing
                // one, even for the two values that are read and dropped. That exception skips
                // creating the adapter, so the list stays empty even though earlier items are
                // already in billList.
                while (count < jsonArray.length()) {
                    JSONObject jo = new JSONObject(jsonArray.getJSONObject(count).toString());
                    String accountNo = jo.getString(StringDecryptor.decrypt(-55019709632024L));
                    String beforeAmount = jo.getString(StringDecryptor.decrypt(-55054069370392L));
                    jo.getString(StringDecryptor.decrypt(-55101314010648L));
                    String padd1 = jo.getString(StringDecryptor.decrypt(-55170033487384L));
                    jo.getString(StringDecryptor.decrypt(-55204393225752L));
                    // Each bill starts unselected.
                    billList.add(new BillItem(padd1,beforeAmount,accountNo,false));
                    count++;
                }
                adapter = new BillAdapter(this, billList, listener);
                lView.setAdapter(adapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        select_all.setOnCheckedChangeListener(new SelectAllListener(this));
    }

    /**
     * Follows the same check order as the form screen: timeout, then no message and no error code,
     * then the update code, then a regular or session reply. Any exception shows the server error.
     */
    @Override
    public final void handleResponse(String result) {

        try {

            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-55277407669784L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            response = new ServerResponse(result);

            if (!(response.getMessage()==null ? "" : response.getMessage()).isEmpty() || !(response.getErrorCode()==null ? "" : response.getErrorCode()).isEmpty()) {
                if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-55316062375448L))) {
                    AppMessageUtils.showUpdateDialog(this, response.getMessage());
                    return;
                }

                // a status without a session status is a regular reply, anything else is a session reply
                if (!response.getStatus().isEmpty() && response.getSessionStatus().isEmpty()) {
                    if (response.getStatus().equals(StringDecryptor.decrypt(-55354717081112L))) {

                        // Goes ahead only when the last request was sent with the fourth table
                        // entry, which validateSelection passes on both of its submit paths.
                        if (mobileNo.equalsIgnoreCase(EncodedStrings.encodedTableUpperW[3])) {
                            String mFrom_acv = from_acc;
                            String mTo_acv = to_acc;
                            // String.valueOf on the double gives text such as "150.5" for 150.5,
                            // or "200.0" for 200.
                            String amt = String.valueOf(totalamount);
                            String msg = response.getErrorMessage();

                            Intent intent = new Intent(BtLeasedLineSelectBill.this, BtLeasedConfActivity.class);
                            // BtLeasedConfActivity checks the first key of each pair and reads the
                            // second, so both are put.
                            intent.putExtra(StringDecryptor.decrypt(-53439161667096L), mFrom_acv);
                            intent.putExtra(StringDecryptor.decrypt(-53546535849496L), mFrom_acv);
                            intent.putExtra(StringDecryptor.decrypt(-53473521405464L), mTo_acv);
                            intent.putExtra(StringDecryptor.decrypt(-53580895587864L), mTo_acv);
                            intent.putExtra(StringDecryptor.decrypt(-53499291209240L), amt);
                            intent.putExtra(StringDecryptor.decrypt(-53606665391640L), amt);
                            intent.putExtra(StringDecryptor.decrypt(-53529355980312L), msg);
                            intent.putExtra(StringDecryptor.decrypt(-53636730162712L), msg);

                            startActivity(intent);
                            finish();
                        }
                    } else {
                        AppMessageUtils.showErrorMessage(this, response.getErrorMessage());
                    }
                } else if (response.getSessionStatus().equalsIgnoreCase(StringDecryptor.decrypt(-55341832179224L))) {
                    AppMessageUtils.forceLogout(this, response.getMessage());
                } else {
                    AppMessageUtils.showErrorMessage(this, response.getMessage());
                }
            }else {
                AppMessageUtils.showServerError(this);
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Turns selectedNumbers into a JSON array, split on a separator when the text contains it or
     * as one element otherwise. For example, "A<sep>B" becomes ["A","B"] and "A" becomes ["A"]. It
     * then fills the request with the total, the array text, both accounts and the session id, and
     * runs a new SubmitTask.
     */
    public final void submitSelection(String services) {

        try {
            mobileNo = services;
            requestParams = RF.create(this, services);

            if (AppUtils.isNetworkAvailable(this)) {
                task = new SubmitTask();
                task.activity = this;
                task.listener = this;

                JSONArray array = new JSONArray();
                // If selectedNumbers is still null, contains throws and the exception is only
                // printed, so nothing is sent.
                if (selectedNumbers.contains(StringDecryptor.decrypt(-55260227800600L))) {
                    String[] strArr = selectedNumbers.split(StringDecryptor.decrypt(-55268817735192L));
                    for (int i = 0; i < strArr.length; i++) {
                        array.put(strArr[i]);
                    }
                } else {
                    array.put(selectedNumbers);
                }
                // selectedNumbers now holds the JSON text, and that is what goes into the request.
                selectedNumbers = array.toString();

                String formValuesText = String.valueOf(selectedNumbers);

                // the total is sent as a number, not as text
                AbstractMap params = requestParams;
                params.put(EncodedStrings.encodedTableUpperW[4],totalamount);
                requestParams.put(EncodedStrings.encodedTableUpperW[5],formValuesText);
                requestParams.put(EncodedStrings.encodedTableUpperW[1],from_acc);
                requestParams.put(EncodedStrings.encodedTableUpperW[2],to_acc);
                // Sends back the session id that came with the bill list from the form screen.
                requestParams.put(EncodedStrings.encodedTableUpperW[9],sessionId);
                task.execute(RequestParams.encode(requestParams));
            } else {
                AppMessageUtils.showNetworkError(this);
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
                    NavigationHelper.goBack(BtLeasedLineSelectBill.this);
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(BtLeasedLineSelectBill.this);
                    break;

                case R.id.sub_btn:
                    validateSelection();
                    break;

                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears the totals and lists, then requires at least one selected bill in billList, else it
     * shows a toast and stops. It sums the amounts and builds billamt, selectedNumbers and slist
     * from the adapter items. It submits when no bill is left out of slist or when the order check
     * passes. Otherwise it clears the state again and asks for older bills first.
     */
    public final void validateSelection() {

        billamt = new ArrayList<>();
        totalamount = 0;

        ulist.clear();
        slist.clear();

        try {
            ArrayList<BillItem> selectedItemList = new ArrayList<>();
            for (BillItem eachCertificateObj : billList) {
                if (eachCertificateObj.selected)
                    selectedItemList.add(eachCertificateObj);
            }

            if (selectedItemList.size() == 0) {
                AppUtils.showToast(this,getString(R.string.pls_sel_bills));
                return;
            }

            for (int i = 0; i < billList.size(); i++) {
                ulist.add(billList.get(i).number);
            }

            for (int i = 0; i < adapter.getItems().size(); i++) {
                // Each amount is trimmed, parsed as a BigDecimal, added to the running total and
                // stored back as a double. For example, "100.25" and " 49.75" sum to 150.0. A
                // non-numeric amount throws, and the catch only prints it, so nothing is
                // submitted.
                totalamount = new BigDecimal(((BillItem) adapter.getItems().get(i)).amount.trim()).add(BigDecimal.valueOf(totalamount)).doubleValue();

                String data = ((BillItem) adapter.getItems().get(i)).legend + StringDecryptor.decrypt(-55243047931416L) + ((BillItem) adapter.getItems().get(i)).amount;
                billamt.add(data);

                // The join is redone on each pass, so after the loop it holds the entries of all
                // adapter items.
                selectedNumbers =  TextUtils.join(StringDecryptor.decrypt(-55251637866008L), billamt);
                slist.add(((BillItem) adapter.getItems().get(i)).number);
            }

            ulist.removeAll(slist);

            if (ulist.isEmpty()) {
                submitSelection(EncodedStrings.encodedTableUpperW[3]);
            } else {
                boolean isEqual = false;

                // Each pass overwrites isEqual, so only the last pair compared, at index
                // slist.size()-1, decides. For example, slist [A, B] against billList [A, B, C]
                // compares B with B and submits.
                for (int j = 0; j < slist.size(); j++) {
                    isEqual = slist.get(j).equalsIgnoreCase(billList.get(j).number);
                }

                if (isEqual) {
                    submitSelection(EncodedStrings.encodedTableUpperW[3]);
                } else {
                    // Resets everything built so far, so the next submit starts from an empty
                    // total and empty lists.
                    billamt.clear();
                    totalamount = 0;
                    ulist.clear();
                    slist.clear();

                    AppUtils.showToast(this,getString(R.string.pls_sel_older_bills));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty without calling super, so the system back key is ignored on this screen.
     */
    @Override
    public final void onBackPressed() {

    }
}
