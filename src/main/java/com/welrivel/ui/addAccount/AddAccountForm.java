/*
 * Lists the accounts that can be added and lets the user pick some before moving to the
 * confirmation screen. onCreate passes the "accList" extra, a JSON array of account objects, to
 * loadAccounts. loadAccounts builds AccountEntry rows under a header row and binds them through an
 * AccountRowAdapter, which reports taps to rowCallback. rowCallback toggles positions in
 * selectedPositions, and submitSelection turns the selected rows back into JSON of the form
 * {"SelectedAccList":[...]} and hands it to AddAccountConfirmation. handleResponse turns a server
 * reply into a timeout, update, error or logout message.
 */
package com.welrivel.ui.addAccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.ui.ManageAccountList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccountEntry;
import unnamed.AccountRowAdapter;
import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ResultList;
import unnamed.RowCallback;
import unnamed.ServerResponse;

public class AddAccountForm extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public TextView titleText;
    public ImageView backButton;
    public ImageView homeButton;

    public AccountRowAdapter adapter;
    public final ArrayList<AccountEntry> accounts = new ArrayList<>();
    /**
     * Works as a set of selected positions, since each key maps to itself; submitSelection uses
     * the keys directly as indices into accounts, whose index 0 is the header row.
     */
    public final HashMap<Integer, Integer> selectedPositions = new HashMap<>();
    /**
     * Rebuilt by submitSelection from the current selection; it is never filled from the incoming
     * extra.
     */
    public String accList = "";
    public ServerResponse response;
    public ListView accountList;
    /**
     * The adapter calls this with a row position: a first tap adds it, and a second tap on the
     * same row removes it, so tapping row 2 twice leaves the selection empty.
     */
    public final RowCallback rowCallback = position -> {
        if (selectedPositions.containsKey(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.put(position, position);
        }
    };

    public AddAccountForm() {
        new RequestParams();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account_form);
        try {
            new ActivityHelper().setupActivity(this);
            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            titleText = (TextView) findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            titleText.setText(getResources().getString(R.string.add_account));

            Button subbtn = (Button) findViewById(R.id.sub_btn);
            subbtn.setOnClickListener(this);


            accountList = (ListView) findViewById(R.id.billDetailsListView);
            // Without the extra the list stays empty, and submitting can only report that nothing
            // is selected.
            if (getIntent().getStringExtra("accList") != null) {
                loadAccounts(getIntent().getStringExtra("accList"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {
                // Submitting checks the selection and navigates in submitSelection; back opens
                // ManageAccountList and finishes this screen, and home leaves through
                // NavigationHelper.
                case R.id.sub_btn:
                    submitSelection();
                    break;
                case R.id.back_btn:
                    Intent backIntent = new Intent(AddAccountForm.this, ManageAccountList.class);
                    startActivity(backIntent);
                    finish();
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty override: the system Back key is ignored, so leaving needs the on-screen back or home
     * control.
     */
    @Override
    public final void onBackPressed() {

    }

    public final void loadAccounts(String accountsString) {
        try {
            // Unlike the confirmation screen, the payload here is a bare JSON array such as
            // [{"aliasName":...,"accnumber":...},...]; a string that is not an array throws before
            // the header row is added.
            JSONArray array = new JSONArray(accountsString);

            // The header takes index 0, so each parsed account sits at index i + 1, and
            // submitSelection relies on this when it reads accounts.get(position).
            AccountEntry headerRow = new AccountEntry(
                    "", "Account Type", "", "", "N", "Account Number", ""
            );
            accounts.add(headerRow);

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                // A missing key throws JSONException and ends the loop; rows parsed before it stay
                // in accounts and in the last adapter bound.
                String aliasName = obj.getString("aliasName");
                String accountType = obj.getString("accounttype");
                String currency = obj.getString("currency");
                String branch = obj.getString("branch");
                String isEnabled = obj.getString("Isenabled");
                String accountNumber = obj.getString("accnumber");
                String oAccountType = obj.getString("OAccounttype");

                AccountEntry item = new AccountEntry(
                        aliasName,
                        accountType,
                        currency,
                        branch,
                        isEnabled,
                        accountNumber,
                        oAccountType
                );

                accounts.add(item);

                // Rebinding after each row leaves the view showing every row parsed so far; an
                // empty array binds no adapter, so not even the header appears.
                adapter = new AccountRowAdapter(this, accounts, rowCallback);
                accountList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void submitSelection() {
        // An empty selection only shows a toast, and the user stays on this screen.
        if(selectedPositions.size() == 0){
            AppUtils.showToast(this,"Please select an account");
        }else {
            ResultList selectedList = new ResultList();
            // Each selected position becomes one map of the seven fields, under the same keys
            // loadAccounts read, so AddAccountConfirmation can parse them back; the order follows
            // HashMap key iteration, not the order of taps.
            for (int position : selectedPositions.keySet()) {
                RequestParams singleAcc = new RequestParams();
                singleAcc.put("aliasName", accounts.get(position).aliasName);
                singleAcc.put("accounttype",accounts.get(position).accountType);
                singleAcc.put("currency",accounts.get(position).currency);
                singleAcc.put("branch",accounts.get(position).branch);
                singleAcc.put("Isenabled",accounts.get(position).isEnabled);
                singleAcc.put("accnumber",accounts.get(position).accountNumber);
                singleAcc.put("OAccounttype",accounts.get(position).oAccountType);
                selectedList.add(singleAcc);
            }
            RequestParams responseMap = new RequestParams();
            responseMap.put("SelectedAccList", selectedList);
            // The serialised result has the form {"SelectedAccList":[{...},...]}, the shape
            // AddAccountConfirmation.loadAccounts expects.
            accList = RequestParams.toJsonString(responseMap);
            Intent intent = new Intent(AddAccountForm.this, AddAccountConfirmation.class);
            intent.putExtra("accList", accList);
            startActivity(intent);
            // finish() removes this form from the back stack once the confirmation screen has
            // started.
            finish();
        }
    }

    @Override
    public final void handleResponse(String responseString) {
        try {
            // "TIMEDOUT" in any letter case, or an empty reply, is a timeout; a null reply throws
            // and the catch reports a server error.
            if (responseString.equalsIgnoreCase("TIMEDOUT") || responseString.isEmpty() || responseString.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
            response = new ServerResponse(responseString);
            if ((response.getMessage() != null ? response.getMessage() : "").length() == 0 &&
                    (response.getErrorCode() != null ? response.getErrorCode() : "").length() == 0) {
                AppMessageUtils.showServerError(this);
                return;
            }

            // Error code "V2244" is checked before status and shows the update dialog with the
            // server message; a null error code with a non-empty message throws into the catch.
            if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
            } else if (response.getStatus().length() != 0 && (response.getStatus().length() == 0 || response.getSubCode().length() == 0)) {

                // Reached when the status is non-empty and the sub-code is empty; a status other
                // than "00" shows the detail message.
                if (!response.getStatus().equals("00")) {
                    AppMessageUtils.showErrorMessage(this, response.getDetailMessage());
                } else {
                    // This path ends in a NullPointerException, reported below as a server error
                    String successKey = EncodedStrings.encodedTableSuccess[0];
                    throw null;
                }
            } else {
                // Sub-code "98" forces a logout; any other case shows the server message.
                if (response.getSubCode().equalsIgnoreCase("98")) {
                    AppMessageUtils.forceLogout(this, response.getMessage());
                } else {
                    AppMessageUtils.showErrorMessage(this, response.getMessage());
                }
            }
        } catch (Exception exception) {
            AppMessageUtils.showServerError(this);
        }
    }
}
