/*
 * Lists the bills received as JSON from the prepaid form, accepts exactly one selection that must
 * be the first listed bill, and submits it with the total and a description. The flow runs
 * onCreate, then initViews, then loadBillsFromIntent to build items and the adapter; the submit
 * button then leads to validateAndSubmit, submitBills, SubmitTask and finally handleResponse.
 * validateAndSubmit and submitBills write option, targetIndex, selectedItems, paramDesc,
 * totalAmount and mode, and handleResponse reads totalAmount and mode to open BtBroadPrepaidConf.
 * selectAllCallback keeps the header checkbox in step with the adapter's selection.
 */
package com.welrivel.ui.btBroadPrepaid;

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
import unnamed.SelectAllCallback;
import unnamed.SelectAllListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

/** @noinspection ALL*/
public class BtBroadPrepaidSelBill extends AppCompatActivity implements View.OnClickListener,ResponseListener {


    public static final int DEFAULT_FLAG = 0;

    public ServerResponse response;
    public SubmitTask requestTask;

    public ImageView backButton;
    public ImageView homeButton;
    public TextView title;
    public ListView listView;
    public String mode;
    public CheckBox selectAll;

    /**
     * One entry per element of the JSON array, in array order; the selected flags on these items
     * drive validation.
     */
    public final ArrayList<BillItem> items = new ArrayList<>();
    /**
     * Holds one date-plus-amount entry per selected bill and is rebuilt on every submit attempt.
     */
    public ArrayList<String> selectedItems = null;


    /**
     * Starts as the ids of all bills, then has the selected ids removed; if it ends up empty,
     * every bill was selected.
     */
    public final ArrayList<String> option = new ArrayList<>();

    /**
     * Ids of the selected bills, in the adapter's selection order.
     */
    public final ArrayList<String> targetIndex = new ArrayList<>();
    /**
     * The selected entries joined into one string; submitBills then rewrites it as JSON array
     * text.
     */
    public String paramDesc = null;
    /**
     * The sum of the selected amounts, sent with the request and passed as text to the
     * confirmation screen.
     */
    public double totalAmount =  0.00;
    public BillAdapter adapter;
    public final RequestFactory requestParams = new RequestFactory();
    public RequestParams params = new RequestParams();
    public String billJson = StringDecryptor.decrypt(-41868519771672L);
    public String fromAcc;
    public String toAcc;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_broad_prepaid_sel_bill);

        // Setup failures are ignored silently, which can leave the list without an adapter.
        try {
            ActivityHelper helper = new ActivityHelper();
            helper.setup(this);

            initViews();
            loadBillsFromIntent();

            // The select-all listener is attached after the adapter exists and receives this
            // activity.
            selectAll.setOnCheckedChangeListener(new SelectAllListener(this));

        } catch (Exception ignored) {

        }

    }


    // ---------------- Initialization ----------------
    public final void initViews() {
        selectAll = (CheckBox) findViewById(R.id.cbSelectAll);
        listView = (ListView) findViewById(R.id.billDetailsListView);

        backButton = (ImageView) findViewById(R.id.back_btn);
        homeButton = (ImageView) findViewById(R.id.home_btn);
        title = (TextView) findViewById(R.id.service_title);

        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);


        title.setText(getResources().getString(R.string.bt_broad_prepaid));


        Button submitButton = (Button) findViewById(R.id.sub_btn);
        submitButton.setOnClickListener(this);


    }

    public final void loadBillsFromIntent() {
        // These three keys are the ones the form tests for null; the paired keys read below carry
        // the same values.
        if (getIntent().getStringExtra(StringDecryptor.decrypt(-41872814738968L)) != null
                && getIntent().getStringExtra(StringDecryptor.decrypt(-41889994608152L)) != null
                && getIntent().getStringExtra(StringDecryptor.decrypt(-41915764411928L)) != null) {

            billJson =getIntent().getStringExtra(StringDecryptor.decrypt(-41932944281112L));
            fromAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-41950124150296L));
            toAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-41975893954072L));




            try {
                // Each array element is copied into a fresh JSONObject before its fields are read.
                JSONArray array = new JSONArray(billJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = new JSONObject(array.getJSONObject(i).toString());

                    // getString throws on a missing key; the catch then skips creating the
                    // adapter, so the list shows nothing.
                    String billValue = o.getString(StringDecryptor.decrypt(-41993073823256L));
                    String billLabel = o.getString(StringDecryptor.decrypt(-42053203365400L));
                    String itemCode = StringDecryptor.decrypt(-42104742972952L);
                    StringDecryptor.decrypt(-42109037940248L);
                    // Every item starts unselected and shares the same item code.
                    items.add(new BillItem(billLabel, billValue, itemCode, false));
                }

                // The adapter receives selectAllCallback so that row changes can update the header
                // checkbox.
                adapter = new BillAdapter(BtBroadPrepaidSelBill.this, items, selectAllCallback);
                listView.setAdapter(adapter);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void validateAndSubmit() {

        // All selection state is reset first, so a retry after an error does not accumulate
        // earlier values.
        selectedItems = new ArrayList<>();
        totalAmount = 0.0;
        option.clear();
        targetIndex.clear();

        try {
            ArrayList<BillItem> itemList = new ArrayList<>();

            // Pick all items marked as selected
            for (BillItem item : items) {
                if (item.selected) {
                    itemList.add(item);
                }
            }

            // No item selected
            if (itemList.size() == 0) {
                // With no bill selected, the user is asked to pick one.
                AppUtils.showToast(BtBroadPrepaidSelBill.this, getString(R.string.pls_sel_pack));
                return;
            }


            // The adapter's own selection must hold exactly one item; for example, two selected
            // bills give the only-one message.
            if (adapter.getSelectedItems().size() != 1) {
                AppUtils.showToast(BtBroadPrepaidSelBill.this, getString(R.string.pls_sel_pack_only_one_pac));
                return;
            }

            // Track all bill IDs
            for (int i = 0; i < items.size(); i++) {
                option.add(items.get(i).id);
            }


            for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
                BillItem selected = (BillItem) adapter.getSelectedItems().get(i);
                // With a single selection this is simply that bill's amount, such as "150" giving
                // 150.0; a non-numeric amount throws and the submit is abandoned.
                totalAmount += Double.valueOf(selected.amount);

                String billEntry = selected.date + StringDecryptor.decrypt(-42113332907544L) + selected.amount;
                selectedItems.add(billEntry);
                paramDesc = TextUtils.join(StringDecryptor.decrypt(-42121922842136L), selectedItems);
                targetIndex.add(((BillItem) adapter.getSelectedItems().get(i)).id);
            }


            // removeAll drops every id equal to a selected id; selecting the only bill empties
            // option and submits at once.
            option.removeAll(targetIndex);

            // All bills are selected
            if (option.isEmpty()) {
                submitBills(EncodedStrings.encodedTableUpperY[3]);
                return;
            }

            boolean flag = false;

            // With one selection only i = 0 runs, so flag is true only when the selected bill is
            // the first in the list. For example, with bills A, B and C, choosing A submits, while
            // choosing B falls through to the older-bills message.
            for (int i = 0; i < targetIndex.size(); i++) {
                flag = targetIndex.get(i).equalsIgnoreCase(items.get(i).id);
            }

            if (flag) {
                submitBills(EncodedStrings.encodedTableUpperY[3]);
                return;
            }

            // Mixed selection is not allowed
            selectedItems.clear();
            totalAmount = 0.0;
            option.clear();
            targetIndex.clear();

            AppUtils.showToast(BtBroadPrepaidSelBill.this, getString(R.string.pls_sel_older_bills));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void submitBills(String mode) {
        try {
            // The mode is stored so that handleResponse can confirm it is replying to this submit.
            this.mode = mode;
            params = requestParams.createParams(this, mode);

            if (AppUtils.isConnected(BtBroadPrepaidSelBill.this)) {

                requestTask = new SubmitTask();
                requestTask.activity = this;
                requestTask.listener = this;



                JSONArray array = new JSONArray();

                // If the description contains the separator, each piece becomes its own array
                // element; otherwise the whole string becomes one element. For example, "p"
                // becomes ["p"].
                if (paramDesc.contains(StringDecryptor.decrypt(-42130512776728L))) {

                    String[] descriptionparamDesc = paramDesc.split(StringDecryptor.decrypt(-42139102711320L));
                    for (int j = 0; j < descriptionparamDesc.length; j++) {
                        array.put(descriptionparamDesc[j]);
                    }
                } else {
                    array.put(paramDesc);
                }
                paramDesc = array.toString();


                ((AbstractMap) params).put(EncodedStrings.encodedTableUpperY[4], totalAmount);
                params.put(EncodedStrings.encodedTableUpperY[5], paramDesc);
                params.put(EncodedStrings.encodedTableUpperY[1],fromAcc);
                params.put(EncodedStrings.encodedTableUpperY[2],toAcc);

                // The reply comes back through handleResponse because listener is this activity.
                requestTask.execute(RequestParams.toQueryString(params));

            } else {
                AppMessageUtils.showNetworkError(BtBroadPrepaidSelBill.this);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Receives from the adapter whether every row is now selected and mirrors that value onto the
     * select-all checkbox.
     */
    public final SelectAllCallback selectAllCallback=new SelectAllCallback() {
        @Override
        public final void onSelectionChanged(boolean isAllSelected) {
            if(isAllSelected)
            {
                selectAll. setChecked(true);
            }
            else
            {
                selectAll. setChecked(false);
            }

        }
    } ;

    /**
     * The system back key is disabled on this screen.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onClick(View v) {
        try {

            switch (v.getId()) {

                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.sub_btn:
                    validateAndSubmit();
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void handleResponse(String resText) {
        try {
            // A sentinel reply, or empty text, is reported as a timeout.
            if (resText.equalsIgnoreCase(StringDecryptor.decrypt(-42147692645912L)) || resText.isEmpty() || (resText.length() == 0)) {
                AppMessageUtils.showTimeoutError(BtBroadPrepaidSelBill.this);
                return;
            }

            response = new ServerResponse(resText);

            // A reply with neither a message nor a status, with null counted as empty, is reported
            // as a server error.
            if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0
                    && (response.getStatus() == null ? "" : response.getStatus()).length() == 0) {
                AppMessageUtils.showServerError(BtBroadPrepaidSelBill.this);
                return;
            }

            if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-42186347351576L))) {
                AppMessageUtils.showUpdateDialog(BtBroadPrepaidSelBill.this, response.getMessage());
            } else if (response.getErrorCode().length() != 0 && (response.getErrorCode().length() == 0 || response.getType().length() == 0)) {
                if (response.getErrorCode().equals(StringDecryptor.decrypt(-42225002057240L))) {

                    // Moves on only when the stored mode is the bill-submit mode set in
                    // validateAndSubmit.
                    if (mode.equalsIgnoreCase(EncodedStrings.encodedTableUpperY[3])) {
                        String sa=fromAcc;
                        String mo=toAcc;
                        // String concatenation of a double gives text such as "150.0".
                        String tot=""+totalAmount;
                        // The server's error-message field carries the detail record that
                        // BtBroadPrepaidConf splits into its table.
                        String errorMsg=response.getErrorMessage();

                        Intent intent = new Intent(BtBroadPrepaidSelBill.this, BtBroadPrepaidConf.class);

                        // The keys match the pairs BtBroadPrepaidConf tests for null and reads, in
                        // the same order.
                        intent.putExtra(StringDecryptor.decrypt(-41396073369112L), sa);
                        intent.putExtra(StringDecryptor.decrypt(-41503447551512L), sa);
                        intent.putExtra(StringDecryptor.decrypt(-41430433107480L), mo);
                        intent.putExtra(StringDecryptor.decrypt(-41537807289880L), mo);
                        intent.putExtra(StringDecryptor.decrypt(-41456202911256L), tot);
                        intent.putExtra(StringDecryptor.decrypt(-41563577093656L), tot);
                        intent.putExtra(StringDecryptor.decrypt(-41486267682328L), errorMsg);
                        intent.putExtra(StringDecryptor.decrypt(-41593641864728L), errorMsg);
                        startActivity(intent);


                        // This screen is finished so that the confirmation does not return to a
                        // stale selection.
                        finish();
                    }
                } else {
                    AppMessageUtils.showErrorMessage(BtBroadPrepaidSelBill.this, response.getErrorMessage());
                }

            } else if (response.getType().equalsIgnoreCase(StringDecryptor.decrypt(-42212117155352L))) {
                AppMessageUtils.forceLogout(BtBroadPrepaidSelBill.this, response.getMessage());
            } else {
                AppMessageUtils.showErrorMessage(BtBroadPrepaidSelBill.this, response.getMessage());
            }

        } catch (Exception e) {
            // Any exception while handling the reply, including a null field, is shown as a server
            // error.
            AppMessageUtils.showServerError(BtBroadPrepaidSelBill.this);
        }
    }
}
