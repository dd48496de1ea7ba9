/*
 * Account-management menu screen that lists two options with icons. The first sends a request to
 * the server, and the second opens the remove-account form. requestAccountAction stores the action
 * code in currentAction, builds parameters through RequestFactory and posts them with
 * AsyncPostTask, naming this activity as the listener. handleResponse then uses currentAction to
 * decide which screen the reply opens, so the action must be recorded before the request goes out.
 * The back and home image buttons navigate through NavigationHelper, and the hardware back key
 * does nothing.
 */
package com.welrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.ui.addAccount.AddAccountForm;
import com.welrivel.ui.removeAccount.RemoveAccountForm;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.AsyncPostTask;
import unnamed.EncodedStrings;
import unnamed.IconMenuAdapter;
import unnamed.NavigationHelper;
import unnamed.PrefKeys;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenCodes;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;

/**
 * One instance serves as the listener for server replies, button clicks and list row clicks.
 */
public class ManageAccountList extends AppCompatActivity
        implements ResponseListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Loaded from the manage_account_list array and passed with iconResources to IconMenuAdapter.
     * Row positions 0 and 1 are handled in onItemClick.
     */
    public String[] menuEntries; // Labels for menu items

    public ImageView backBtn;   // Back navigation button
    public ImageView homeBtn;   // Home navigation button

    /**
     * Null until the first request is sent. A reply handled before then would throw on the
     * comparisons and end in the server error.
     */
    public String currentAction; // Stores the current user action

    public ListView listContainer; // Holds the menu entries

    // Icons corresponding to the menu options
    public final int[] iconResources =
            {
                    R.drawable.add_account,
                    R.drawable.remove_acc
            };

    // Request-data manager and the server response container
    public final RequestFactory accountStore = new RequestFactory();
    /**
     * Replaced by each non-empty reply. The add-account branch reads its params from this field.
     */
    public ServerResponse response;

    // Parameters to be sent to the backend
    public RequestParams accountData = new RequestParams();

    /**
     * Order of checks: a marker or empty reply gives the timeout error, and a blank status plus a
     * blank result code give the server error. Next, result code V2244 gives the update dialog,
     * and a non-empty sub code with an empty alert code takes the success path. Alert code 98
     * forces a logout, and anything else shows the status as an error.
     */
    @Override
    public final void handleResponse(String responseData) {
        try {
            // Handle timeout or empty server reply
            if (responseData.equalsIgnoreCase("TIMEDOUT")
                    || responseData.isEmpty()
                    || responseData.length() == 0) {

                AppMessageUtils.showTimeoutError(ManageAccountList.this);

            } else {

                // Convert response into object for easy parsing
                response = new ServerResponse(responseData);

                // Validate whether server responded with proper status info
                if ((response.getStatus() == null ? "" : response.getStatus()).length() == 0
                        && (response.getResultCode() == null ? "" : response.getResultCode()).length() == 0) {

                    AppMessageUtils.showServerError(ManageAccountList.this);

                } else {

                    // App requires update
                    if (response.getResultCode().equalsIgnoreCase("V2244")) {

                        AppMessageUtils.showUpdateDialog(ManageAccountList.this,
                                response.getStatus());

                    } else if (response.getSubCode().length() != 0
                            && response.getAlertCode().length() == 0) { // Success or app-level error

                        // On the success path an empty error message counts as a server error,
                        // because that field also carries data such as the account number used
                        // below.
                        if (response.getErrorMessage().length() == 0) {

                            AppMessageUtils.showServerError(ManageAccountList.this);

                        } else if (response.getSubCode().equals("00")) {

                            // Navigate to account details
                            if (currentAction.equalsIgnoreCase(EncodedStrings.encodedTableP[0])) {

                                // For this action the error-message field holds the account number
                                // passed to the details screen.
                                String serverAccNo = response.getErrorMessage();
                                NavigationHelper.openAccountDetails(
                                        ManageAccountList.this,
                                        serverAccNo);

                            }
                            // Navigate to account form input
                            else if (currentAction.equalsIgnoreCase(EncodedStrings.encodedValueL)) {

                                String formData = response.getFormData();
                                NavigationHelper.openAccountForm(
                                        ManageAccountList.this,
                                        formData);

                            } else if (currentAction.equalsIgnoreCase(EncodedStrings.encodedTableD2[0])) {

                                // Each account-type branch reads a named list from the reply. It
                                // then opens the selection screen with an empty first argument,
                                // position 0, the header type and the matching account type.
                                String[] returnData = response
                                        .getAccountList(ManageAccountList.this, "LoanAccounts");

                                NavigationHelper.openAccountSelect(
                                        "",
                                        0,
                                        ScreenCodes.headerType,
                                        ScreenCodes.loanAccountType,
                                        returnData,
                                        ManageAccountList.this);

                            } else if (currentAction.equalsIgnoreCase(EncodedStrings.encodedTableC2[0])) {

                                String[] returnData = response
                                        .getAccountList(ManageAccountList.this, "CurrentAccounts");

                                NavigationHelper.openAccountSelect(
                                        "",
                                        0,
                                        ScreenCodes.headerType,
                                        ScreenCodes.currentAccountType,
                                        returnData,
                                        ManageAccountList.this);

                            } else if (currentAction.equalsIgnoreCase(EncodedStrings.encodedTableE2[0])) {

                                String[] returnData = response
                                        .getAccountList(ManageAccountList.this, "ODAccounts");

                                NavigationHelper.openAccountSelect(
                                        "",
                                        0,
                                        ScreenCodes.headerType,
                                        ScreenCodes.odAccountType,
                                        returnData,
                                        ManageAccountList.this);

                            } else if (currentAction.equalsIgnoreCase(EncodedStrings.encodedTableF2[0])) {

                                String[] returnData = response
                                        .getAccountList(ManageAccountList.this, "RDAccounts");

                                NavigationHelper.openAccountSelect(
                                        "",
                                        0,
                                        ScreenCodes.headerType,
                                        ScreenCodes.rdAccountType,
                                        returnData,
                                        ManageAccountList.this);

                            } else if (currentAction.equalsIgnoreCase(EncodedStrings.encodedTableK2[0])) {

                                String[] returnData = response
                                        .getAccountList(ManageAccountList.this, "TDAccounts");

                                NavigationHelper.openAccountSelect(
                                        "",
                                        0,
                                        ScreenCodes.headerType,
                                        ScreenCodes.tdAccountType,
                                        returnData,
                                        ManageAccountList.this);

                            } else if (currentAction.equalsIgnoreCase(EncodedStrings.encodedTableP2[0])) {
                                ServerResponse accResponse = this.response;
                                StringDecryptor.decrypt(-76936927743512L);

                                // Pick the account list from the response and format it for the Add Account form
                                String formData = ServerResponse.formatList(
                                        ServerResponse.extractField(((RequestParams) accResponse.params)
                                                .get(StringDecryptor.decrypt(-76941222710808L))).length() != 0
                                                ? ServerResponse.extractField(((RequestParams) accResponse.params)
                                                        .get(StringDecryptor.decrypt(-76992762318360L)))
                                                : ServerResponse.extractField(((RequestParams) accResponse.params)
                                                        .get(StringDecryptor.decrypt(-77044301925912L))));

                                Intent act = new Intent(ManageAccountList.this, AddAccountForm.class);
                                act.putExtra("accList", formData);
                                startActivity(act);
                                // finish closes this menu, so the add-account form replaces it
                                // rather than stacking on top of it.
                                finish();
                            }

                        } else {
                            AppMessageUtils.showErrorMessage(ManageAccountList.this,
                                    response.getErrorMessage());
                        }

                    } else if (response.getAlertCode().equalsIgnoreCase("98")) {

                        // High-priority message provided by server
                        AppMessageUtils.forceLogout(ManageAccountList.this,
                                response.getStatus());

                    } else {

                        // Display normal message
                        AppMessageUtils.showErrorMessage(ManageAccountList.this,
                                response.getStatus());
                    }

                }

            }
        } catch (Exception ex) {
            // Any exception, including a null currentAction or missing fields, shows the generic
            // server error.
            AppMessageUtils.showServerError(ManageAccountList.this);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_manage_account_list);

            setupViews();                // Initialize all views
            // Listeners are attached after setupViews assigns the two buttons. In the reverse
            // order the null fields would throw, and the catch below would print the error.
            backBtn.setOnClickListener(this);
            homeBtn.setOnClickListener(this);

            new ActivityHelper()
                    .init(ManageAccountList.this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up menu list view and assigns adapter.
     */
    public final void setupViews() {
        // Assigns the back and home buttons, which onCreate binds right after this call returns.
        backBtn = findViewById(R.id.back_btn);
        homeBtn = findViewById(R.id.home_btn);

        TextView headerText = findViewById(R.id.service_title);
        headerText.setText(getResources().getString(R.string.manage_accounts_txt));

        // Initialize list view and attach adapter
        listContainer = findViewById(R.id.list);

        menuEntries = getResources().getStringArray(R.array.manage_account_list);
        IconMenuAdapter adapter = new IconMenuAdapter(
                ManageAccountList.this,
                menuEntries,
                iconResources);

        // The adapter is set before the item listener, and both are in place before the user can
        // tap a row.
        listContainer.setAdapter(adapter);
        listContainer.setOnItemClickListener(ManageAccountList.this);
    }

    // Disable hardware back button on this screen

    @Override
    public final void onBackPressed() {
    }

    /**
     * Builds and sends account-related request to backend.
     * @param actionCode action type of the request
     */
    public final void requestAccountAction(
            String actionCode) {
        try {
            // Recorded before the request is built and sent, so the reply is read against this
            // action. A second request sent before the first reply arrives overwrites it.
            currentAction = actionCode;

            // The parameters are rebuilt from scratch for each action, replacing the previous set.
            accountData = accountStore.create(ManageAccountList.this, actionCode);

            // Attach the stored account number for this action
            if (currentAction.equalsIgnoreCase(EncodedStrings.encodedTableP[0])) {
                SharedPreferences accountPref = getSharedPreferences(PrefKeys.accountPrefFileName, Context.MODE_PRIVATE);
                String strAccountNo = accountPref.getString(PrefKeys.accountKey, "");
                accountData.put(EncodedStrings.encodedTableP[1], strAccountNo);
            }

            if (AppUtils.isOnline(ManageAccountList.this)) {
                // A new task is used for each request. Its context and listener are assigned
                // before execute starts it.
                AsyncPostTask task = new AsyncPostTask();
                task.context = ManageAccountList.this;
                task.listener = ManageAccountList.this;
                task.execute(RequestParams.toQueryString(accountData));
            } else {
                // When offline, nothing is sent and currentAction keeps the new code.
                AppMessageUtils.showNetworkError(ManageAccountList.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles menu item clicks.
     */
    @Override
    public final void onItemClick(
            AdapterView<?> parent,
            View view,
            int position,
            long id) {
        try {
            // Row 0 sends the encodedTableP2 action. A successful reply then takes the last action
            // branch of handleResponse and opens AddAccountForm.
            if (position == 0) {
                requestAccountAction(EncodedStrings.encodedTableP2[0]);
            } else if (position == 1) {
                // Row 1 opens the remove form locally with no server call and closes this menu.
                Intent removeAct = new Intent(ManageAccountList.this, RemoveAccountForm.class);
                startActivity(removeAct);
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles back button and home button clicks.
     */
    @Override
    public final void onClick(View v) {
        try {
            // Only the back and home ids are handled here. Other views never get this listener,
            // because onCreate binds just those two.
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(ManageAccountList.this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.openHome(ManageAccountList.this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
