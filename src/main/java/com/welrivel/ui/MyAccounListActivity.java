/*
 * Builds the My Accounts menu from the stored account type and role, then turns each tap into a
 * local screen, a check of held accounts or a server request. initViews picks one of four menu and
 * icon pairs, and onItemClick matches the tapped label text rather than its position, so one
 * handler serves every menu. Requests go through loadService, which stores the service key in
 * currentKey and starts a SubmitTask tied to this activity. handleResponse validates the reply in
 * a fixed order and uses currentKey to open the matching selector screen with options parsed from
 * the reply.
 */
package com.welrivel.ui;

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

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHelper;
import unnamed.AccountUtils;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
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
import unnamed.SubmitTask;

/**
 * My Accounts screen: picks the menu and icons from the stored account type and role,
 * and opens the service for the selected entry.
 */

public class MyAccounListActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener,AdapterView.OnItemClickListener {
    public ImageView backButton, homeButton;
    public String accountType;
    public String menuItems[];
    public ListView listView;
    /**
     * Set in initViews to one of the four icon arrays below and handed to the adapter along with
     * the chosen menu labels.
     */
    public int[] currentIcons;

    /**
     * The four icon sets hold 9, 8, 8 and 7 entries; the first and second reuse ma_fd a second
     * time near the end, and every set ends with manage_acc.
     */
    public final int[] iconsMcams  = {R.drawable.ma_savings,   R.drawable.ma_loan,R.drawable.ma_current,R.drawable.ma_od,R.drawable.ma_rd, R.drawable.ma_fd, R.drawable.ma_forex,R.drawable.ma_fd,R.drawable.manage_acc};
    public final int[] iconsFc = {R.drawable.ma_savings,   R.drawable.ma_loan,R.drawable.ma_current,R.drawable.ma_od,R.drawable.ma_rd, R.drawable.ma_fd,R.drawable.ma_fd,R.drawable.manage_acc};
    public final int[] iconsList  = {R.drawable.ma_savings,   R.drawable.ma_loan,R.drawable.ma_current,R.drawable.ma_od,R.drawable.ma_rd, R.drawable.ma_fd,R.drawable.ma_forex,R.drawable.manage_acc};
    public final int[] iconsDefault = {R.drawable.ma_savings,   R.drawable.ma_loan,R.drawable.ma_current,R.drawable.ma_od,R.drawable.ma_rd, R.drawable.ma_fd,R.drawable.manage_acc};
    private final List<String> options = new ArrayList<>();
    public final RequestFactory sessionHelper = new RequestFactory();

    public RequestParams params = new RequestParams();
    /**
     * Key of the last service requested; handleResponse compares it with each EncodedStrings
     * service to choose the selector screen, and it stays null until the first request.
     */
    public String currentKey;
    public ServerResponse response;
    // ================= RESPONSE HANDLER =================

    @Override
    public void handleResponse(final String xmlData) {

        try {
            // A null reply throws here and the catch shows a server error; an empty reply or one
            // equal to this constant counts as a timeout.
            if (!(xmlData.equalsIgnoreCase(StringDecryptor.decrypt(-114698280209944L)) || xmlData.isEmpty() ||
                    xmlData.length() == 0)) {
                response = new ServerResponse(xmlData);
                // Null message and code are read as empty, and the reply fails only when both are
                // empty.
                if ((response.getMessage() == null ? "" : response.getMessage())
                        .length() == 0 && (response.getCode() == null ? "" : response.getCode())
                        .length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }

                // A code equal to this constant is shown as an alert and stops before action and
                // redirect are checked.
                if (response.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-114736934915608L))) {
                    AppMessageUtils.showAlertMessage(this, response.getMessage());
                    return;
                }

                // A missing action or any redirect stops here; one redirect value logs the user
                // out, and any other shows the message as an error.
                if (response.getAction().length() == 0 || response.getRedirect()
                        .length() != 0) {
                    if (response.getRedirect().equalsIgnoreCase(StringDecryptor.decrypt(-114762704719384L))) {
                        AppMessageUtils.forceLogout(this, response.getMessage());
                    } else {
                        AppMessageUtils.showErrorMessage(this, response.getMessage());
                    }
                    return;
                }

                // An empty payload is a server error before any routing takes place.
                if (response.getPayload().length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
                // Only this action value leads to routing by currentKey; any other action shows
                // the payload as an error message.
                if (response.getAction().equals(StringDecryptor.decrypt(-114775589621272L))) {
                if (currentKey.equalsIgnoreCase(EncodedStrings.detailsService[0])) {
                    NavigationHelper.openDetails(this, response.getPayload());
                } else if (currentKey.equalsIgnoreCase(EncodedStrings.transferService)) {
                    NavigationHelper.openTransfer(this, response.getExtra());
                } else if (currentKey.equalsIgnoreCase(EncodedStrings.listService[0])) {
                    // Each selector branch parses the reply into an option array through
                    // getOptions with its own key, then opens the selector with its own title, the
                    // module code and the screen code for that service, passing 0 the same way
                    // every time.
                    String[] result = response.getOptions(this,StringDecryptor.decrypt(-114788474523160L) );
                    String title=StringDecryptor.decrypt(-114844309098008L);
                    NavigationHelper.openSelector(title, 0, ScreenCodes.moduleCode, ScreenCodes.listScreen, result, this);
                } else if (currentKey.equalsIgnoreCase(EncodedStrings.ignoredService[0])) {
                } else if (currentKey.equalsIgnoreCase(EncodedStrings.fdService[0])) {
                    // A reply for ignoredService is accepted without navigating; the fdService,
                    // deposit, cheque, loan and report branches repeat the list pattern with their
                    // own keys and screen codes.
                    String[] result = response.getOptions(this,StringDecryptor.decrypt(-114848604065304L) );
                    String title=StringDecryptor.decrypt(-114895848705560L);
                    NavigationHelper.openSelector(title, 0, ScreenCodes.moduleCode, ScreenCodes.fdScreen, result, this);
                } else if (currentKey.equalsIgnoreCase(EncodedStrings.depositService[0])) {
                    String[] result = response.getOptions(this,StringDecryptor.decrypt(-114900143672856L) );
                    String title=StringDecryptor.decrypt(-114947388313112L);
                    NavigationHelper.openSelector(title, 0, ScreenCodes.moduleCode, ScreenCodes.depositScreen, result, this);
                } else if (currentKey.equalsIgnoreCase(EncodedStrings.chequeService[0])) {
                    String[] result = response.getOptions(this, StringDecryptor.decrypt(-114951683280408L));
                    String title = StringDecryptor.decrypt(-114998927920664L);
                    NavigationHelper.openSelector(title, 0, ScreenCodes.moduleCode, ScreenCodes.chequeScreen, result, this);

                } else if (currentKey.equalsIgnoreCase(EncodedStrings.loanService[0])) {
                    String[] result = response.getOptions(this, StringDecryptor.decrypt(-115003222887960L));
                    String title = StringDecryptor.decrypt(-115054762495512L);
                    NavigationHelper.openSelector(title, 0, ScreenCodes.moduleCode, ScreenCodes.loanScreen, result, this);

                } else if (currentKey.equalsIgnoreCase(EncodedStrings.reportService[0])) {
                    String[] result = response.getOptions(this, StringDecryptor.decrypt(-115059057462808L));
                    String title = StringDecryptor.decrypt(-115110597070360L);
                    NavigationHelper.openSelector(title, 0, ScreenCodes.moduleCode, ScreenCodes.reportScreen, result, this);
                }
                } else {
                    AppMessageUtils.showErrorMessage(this, response.getPayload());
                }
            } else {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
        }
        catch(Exception e) {
            // Any exception in parsing or routing, such as a null code or currentKey, ends as a
            // generic server error.
            AppMessageUtils.showServerError(this);
        }
    }

    // ================= UI INIT =================
    public void initViews() {
        backButton = findViewById(R.id.back_btn);
        homeButton = findViewById(R.id.home_btn);
        TextView title = findViewById(R.id.service_title);
        title.setText(getResources().getString(R.string.my_accounts_txt));

        listView = findViewById(R.id.list);
        // The stored type and role are normalized before comparison, and when a key is missing the
        // StringDecryptor default is used instead.
        accountType = AppUtils.normalize(getSharedPreferences(PrefKeys.prefsName, MODE_PRIVATE).getString(PrefKeys.typeKey,StringDecryptor.decrypt(-114633855700504L) ));
        String roletype=  AppUtils.normalize( getSharedPreferences(PrefKeys.prefsName, MODE_PRIVATE).getString(PrefKeys.roleKey,StringDecryptor.decrypt(-114638150667800L) ));
        // Each matching type and role pair selects its own menu and icon set; any pair that
        // matches none of the three falls back to the default menu with the seven-entry icon set.
        if (accountType.equalsIgnoreCase(StringDecryptor.decrypt(-114642445635096L)) && roletype.equalsIgnoreCase(StringDecryptor.decrypt(-114651035569688L))) {
            currentIcons = iconsMcams;
            menuItems = getResources().getStringArray(R.array.my_accounts_listmcams);
        }else if(accountType.equalsIgnoreCase(StringDecryptor.decrypt(-114659625504280L)) && roletype.equalsIgnoreCase(StringDecryptor.decrypt(-114668215438872L))) {
            currentIcons = iconsList;
            menuItems = getResources().getStringArray(R.array.my_accounts_list);
        }else if(accountType.equalsIgnoreCase(StringDecryptor.decrypt(-114676805373464L)) && roletype.equalsIgnoreCase(StringDecryptor.decrypt(-114685395308056L))) {
            currentIcons = iconsFc;
            menuItems = getResources().getStringArray(R.array.my_accounts_listfc);
        } else {
            currentIcons = iconsDefault;
            menuItems = getResources().getStringArray(R.array.my_accounts);
        }
        IconMenuAdapter adapter = new IconMenuAdapter(this, menuItems, currentIcons);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void loadService(String key) {
        try {
            // Set before sending so the later reply routes by this key; it changes even when the
            // device is offline and nothing is sent.
            currentKey = key;
            params = sessionHelper.buildParams(this, key);
            // Only the details service adds the stored user id, under the second detailsService
            // entry.
            if (currentKey.equalsIgnoreCase(EncodedStrings.detailsService[0])) {
                SharedPreferences prefs = getSharedPreferences(PrefKeys.prefsName, MODE_PRIVATE);
                params.put(EncodedStrings.detailsService[1], prefs.getString(PrefKeys.userIdKey, StringDecryptor.decrypt(-114693985242648L)));
            }
            // With no connection, nothing is sent and handleResponse is not reached.
            if (AppUtils.isOnline(this)) {
                SubmitTask task = new SubmitTask();
                task.activity = MyAccounListActivity.this;
                // Both task fields point at this activity, the ResponseListener whose
                // handleResponse processes the reply.
                task.listener = MyAccounListActivity.this;
                task.execute(params.encode());
            } else {
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception e) {
            // Failures while building or sending the request are only logged; the user sees no
            // message.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Back and home act the same: both go to the home screen.
                case R.id.back_btn: {
                    NavigationHelper.goHome(this);

                    break;
                }
                case R.id.home_btn: {
                    NavigationHelper.goHome(this);
                    break;
                }
            }
        } catch (Exception e) { e.printStackTrace(); }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout is set first because initViews looks up its views.
            setContentView(R.layout.activity_my_accoun_list);
            initViews();
            // Listeners are attached after initViews because the button fields are null until it
            // runs.
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            new ActivityHelper().applyCommonSetup(this);
        } catch (Exception e) { e.printStackTrace(); }
    }


    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The label, not the position, drives the choice, so this code serves all four menu
            // arrays; a label matching none of the constants does nothing.
            String selectedItem = menuItems[position];

            // Menu entries are matched by their decrypted labels.
            if (selectedItem.equals(StringDecryptor.decrypt(-115114892037656L))) {
                // This entry opens the statement selector at once with null options, without a
                // server request.
                NavigationHelper.openSelector(StringDecryptor.decrypt(-115720482426392L), 0, ScreenCodes.moduleCode, ScreenCodes.statementScreen, null, this);
            } else if (selectedItem.equals(StringDecryptor.decrypt(-115183611514392L))) {
                loadService(EncodedStrings.listService[0]);
            } else if (selectedItem.equals(StringDecryptor.decrypt(-115239446089240L))) {
                // This entry needs more than one account from AccountUtils for the given type, so
                // with zero or one account the user gets an error instead of the transfer
                // selector.
                if (AccountUtils.getAccounts(this, StringDecryptor.decrypt(-115724777393688L)).length > 1) {
                    NavigationHelper.openSelector(StringDecryptor.decrypt(-115789201903128L), 0, ScreenCodes.moduleCode, ScreenCodes.transferScreen, null, this);
                } else {
                    AppMessageUtils.showErrorMessage(this, StringDecryptor.decrypt(-115793496870424L));
                }
            } else if (selectedItem.equals(StringDecryptor.decrypt(-115308165565976L))) {
                // The remaining entries either start a service request, whose reply handleResponse
                // routes by key, or open the account management screen and close this one.
                loadService(EncodedStrings.fdService[0]);
            } else if (selectedItem.equals(StringDecryptor.decrypt(-115355410206232L))) {
                loadService(EncodedStrings.depositService[0]);
            } else if (selectedItem.equals(StringDecryptor.decrypt(-115402654846488L))) {
                loadService(EncodedStrings.chequeService[0]);
            } else if (selectedItem.equals(StringDecryptor.decrypt(-115449899486744L))) {
                loadService(EncodedStrings.loanService[0]);
            } else if (selectedItem.equals(StringDecryptor.decrypt(-115557273669144L))) {
                Intent intent = new Intent(this, ManageAccountList.class);
                startActivity(intent);
                finish();
            } else if (selectedItem.equals(StringDecryptor.decrypt(-115621698178584L))) {
                loadService(EncodedStrings.reportService[0]);
            }
        }catch(Exception e){ e.printStackTrace();}
    }
}
