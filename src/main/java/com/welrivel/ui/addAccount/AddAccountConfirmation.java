/*
 * Shows the accounts picked on the add-account form for confirmation, then passes them on to the
 * TPIN step. onCreate reads the "accList" extra, a JSON object whose "SelectedAccList" array
 * loadAccounts turns into AccountEntry rows under a fixed header row. Those rows are bound to the
 * list view. Submitting forwards the same accList string unchanged to AddAccountTpinConf, the back
 * button returns to ManageAccountList and the home button goes home. handleResponse is the
 * ResponseListener callback that turns a server reply into a timeout, update, error or logout
 * message.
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
import unnamed.ActivityHelper;
import unnamed.AddAccountListAdapter;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;

public class AddAccountConfirmation extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public TextView titleText;
    public ImageView backButton;
    public ImageView homeButton;

    public ListView accountList;
    public AddAccountListAdapter adapter;
    public final ArrayList<AccountEntry> accounts = new ArrayList<>();
    /**
     * Raw JSON from the "accList" extra, kept so onClick can forward it verbatim; it stays null
     * when the extra was absent, and submitting then passes a null extra.
     */
    public String accList;
    public ServerResponse response;

    public AddAccountConfirmation() {
        new RequestParams();
        new HashMap<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account_confirmation);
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
            // Without the extra no rows or adapter are set and the list stays empty; any exception
            // during setup, such as a missing view, is only printed, leaving the screen partly
            // wired.
            if (getIntent().getStringExtra("accList") != null) {
                accList = getIntent().getStringExtra("accList");
                loadAccounts(accList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            AppUtils.hideKeyboard(this);
            // The keyboard is hidden on every click; view ids not listed fall through with no
            // action.
            switch (view.getId()) {
                case R.id.sub_btn:
                    Intent intent = new Intent(this, AddAccountTpinConf.class);
                    intent.putExtra("accList", accList);
                    startActivity(intent);
                    // finish() removes this screen from the back stack once the TPIN step has
                    // started.
                    finish();
                    break;
                case R.id.back_btn:
                    Intent backIntent = new Intent(AddAccountConfirmation.this, ManageAccountList.class);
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
     * Empty override: the system Back key does nothing here, so the user leaves only through the
     * back, home or submit controls.
     */
    @Override
    public final void onBackPressed() {

    }

    public final void loadAccounts(String accountsString) {
        try {
            JSONObject main = new JSONObject(accountsString);
            // Expects the shape built by AddAccountForm.submitSelection, such as
            // {"SelectedAccList":[{...},{...}]}; a missing key throws before the header row is
            // added, and the catch leaves the list empty.
            JSONArray array = main.getJSONArray("SelectedAccList");

            // Row 0 of accounts is a static header whose account-type and account-number slots
            // hold the column captions and whose enabled flag is "N".
            AccountEntry headerRow = new AccountEntry(
                    "", "Account Type", "", "", "N", "Account Number", ""
            );
            accounts.add(headerRow);

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                // Every key must be present, because getString throws JSONException on a missing
                // key and that ends the loop; if the third element lacks "branch", the list keeps
                // the header plus the first two rows.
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

                // The adapter is rebuilt and rebound after each appended row, so the view ends up
                // showing the header and every parsed row; with an empty array no adapter is ever
                // set, and even the header is not displayed.
                adapter = new AddAccountListAdapter(this, accounts);
                accountList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void handleResponse(String responseString) {
        try {
            // A "TIMEDOUT" reply in any letter case, or an empty string, counts as a timeout; a
            // null reply throws here and the catch reports it as a server error.
            if (responseString.equalsIgnoreCase("TIMEDOUT") || responseString.isEmpty() || responseString.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
            response = new ServerResponse(responseString);
            // A null message or error code is treated as empty, so a reply lacking both is shown
            // as a server error.
            if ((response.getMessage() != null ? response.getMessage() : "").length() == 0 &&
                    (response.getErrorCode() != null ? response.getErrorCode() : "").length() == 0) {
                AppMessageUtils.showServerError(this);
                return;
            }

            // If the message is set but the error code is null, this call throws and the catch
            // shows the server error instead.
            if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
            } else if (response.getStatus().length() != 0 && (response.getStatus().length() == 0 || response.getSubCode().length() == 0)) {

                // Reached only when the status is non-empty and the sub-code is empty, which is
                // what the preceding condition reduces to; a status other than "00" shows the
                // detail message.
                if (!response.getStatus().equals("00")) {
                    AppMessageUtils.showErrorMessage(this, response.getDetailMessage());
                } else {
                    // This path ends in a NullPointerException, reported below as a server error
                    String successKey = EncodedStrings.encodedTableSuccess[0];
                    throw null;
                }
            } else {
                // Every other combination, including any non-empty sub-code, lands here; sub-code
                // "98" forces a logout with the server message.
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
