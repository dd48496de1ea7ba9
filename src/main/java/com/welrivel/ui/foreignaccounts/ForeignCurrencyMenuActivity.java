/*
 * Shows the foreign currency service menu and routes a chosen entry to the next screen through one
 * server request. Tapping entry 0 or 1 stores the position in selectedIndex and sends action
 * encodedTableL2[0]. onResponse then reads action and selectedIndex to decide which activity to
 * start and which account lists to pass as extras. Entry 0 opens ForeignCurrencyDetails with the
 * account list from the reply, and entry 1 opens FcToFcDetails with that list, also kept in
 * accountList. setupViews sets the title from an intent extra and shows a note built from a stored
 * preference.
 */
package com.welrivel.ui.foreignaccounts;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.EncodedStrings;
import unnamed.PrefKeys;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.MenuServiceAdapter;
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.Config;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.SubmitTask;
import unnamed.ActivityHelper;

/**
 * Listens for the SubmitTask reply, for back and home clicks, and for menu item clicks.
 */
public class ForeignCurrencyMenuActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener, AdapterView.OnItemClickListener {

    public ListView menuList;
    public ImageView backButton, homeButton;
    public TextView serviceTitle;
    public TextView noteText;
    public String[] menuItems;
    public ServerResponse response;

    public String action;
    /**
     * Set only by the entry-1 reply; the encodedTableUpperN2[0] branch reads it, so it holds the
     * list from the last such reply, or null if none has arrived.
     */
    public String[] accountList;
    public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    /**
     * Menu position of the last tap; onResponse reads it when the reply arrives, so it decides the
     * target screen.
     */
    public int selectedIndex = 0;

    @Override
    public void onResponse(String result) {

        try {
            // Compares against a decrypted timeout marker; an empty reply also counts as a
            // timeout.
            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-85728725798424L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            response = new ServerResponse(result);

            // A reply with neither a message nor an error code is rejected as a server error.
            if ((response.getMessage() != null ? response.getMessage() : "").length() == 0 && (response.getErrorCode() != null ? response.getErrorCode() : "").length() == 0) {
                AppMessageUtils.showServerError(this);

                return;
            }

            // A matching error code opens the update dialog with the server message.
            if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-85767380504088L))) {
                AppMessageUtils.showUpdateDialog(this, response.getMessage());

            } else if (response.getStatus().length() != 0 && (response.getStatus().length() == 0 || response.getErrorDetail().length() == 0)) {
                // Empty data is a server error before the status is looked at.
                if (response.getData().length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }

                if (response.getStatus().equals(StringDecryptor.decrypt(-85806035209752L))) {

                    // Reply for action encodedTableUpperN2[0]: passes the stored accountList plus
                    // a biller list read with key Config.configKeys[3].
                    if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperN2[0])) {

                        String[] billerList = response.getAccounts(this, Config.configKeys[3]);
                        String[] accList=accountList;
                        Intent i = new Intent(this, FcToFcDetails.class);
                        i.putExtra("accList", accList);
                        i.putExtra("billersList", billerList);
                        startActivity(i);

                    } else {

                        // Any other action uses the tapped entry; both branches read the list
                        // under Config.configKeys[4], and positions other than 0 and 1 start
                        // nothing.
                        if (selectedIndex == 0) {
                            String[] accList = response.getAccounts(this, Config.configKeys[4]);
                            Intent i;
                            i = new Intent(this, ForeignCurrencyDetails.class);
                            i.putExtra("accList", accList);
                            startActivity(i);

                        } else if (selectedIndex == 1) {

                            // Keeps the list in accountList for a later encodedTableUpperN2[0]
                            // reply and passes it as both extras.
                            String[] billerList = response.getAccounts(this, Config.configKeys[4]);
                            accountList=billerList;
                            Intent i = new Intent(this, FcToFcDetails.class);
                            i.putExtra("accList", accountList);
                            i.putExtra("billersList", accountList);
                            startActivity(i);
                        }
                    }
                } else {
                    AppMessageUtils.showErrorMessage(this, response.getData());



                }
            } else if (response.getErrorDetail().equalsIgnoreCase(StringDecryptor.decrypt(-85793150307864L))) {
                AppMessageUtils.forceLogout(this, response.getMessage());
            } else {
                AppMessageUtils.showErrorMessage(this, response.getMessage());
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Runs after setContentView; the title comes from an intent extra read with a decrypted key.
     */
    public void setupViews() {
        backButton = findViewById(R.id.back_btn);
        homeButton = findViewById(R.id.home_btn);
        serviceTitle = findViewById(R.id.service_title);

        noteText = findViewById(R.id.tvNoteMsg);
        String label = getIntent().getStringExtra(StringDecryptor.decrypt(-85638531485208L));
        serviceTitle.setText(label);
        menuList = findViewById(R.id.list);

        String branch = getSharedPreferences(PrefKeys.prefsFile, 0).getString(PrefKeys.branchKey, StringDecryptor.decrypt(-85677186190872L));
        AppUtils.formatValue(branch);

        menuItems = getResources().getStringArray(R.array.foreignCurrency);

        MenuServiceAdapter adapter = new MenuServiceAdapter(this, menuItems);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(this);

        // Value stored under PrefKeys.branchKey, passed through AppUtils.formatValue, with a
        // decrypted default.
        String phone = AppUtils.formatValue(getSharedPreferences(PrefKeys.prefsFile, 0).getString(PrefKeys.branchKey, StringDecryptor.decrypt(-85681481158168L)));

        // bold label followed by the stored value
        String note = StringDecryptor.decrypt(-85685776125464L);
        // Only the label is bold: the span covers offsets 0 to note.length(), so with a
        // 6-character label the value starting at offset 6 keeps normal style.
        Spannable styledText = new SpannableString(note.concat(phone));
        styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, note.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        noteText.setText(styledText);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout first, then views, then ActivityHelper setup; an exception is only printed and
        // leaves the screen partly set up.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_ft_main_menu);
            setupViews();
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            new ActivityHelper().setupActivity(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            if (id == R.id.back_btn)
                NavigationHelper.goBack(this);
            else if (id == R.id.home_btn)
                NavigationHelper.goHome(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Records the action for onResponse, builds params, adds the value stored under
     * PrefKeys.userKey when the action is requestKeyTable[0], and sends through a new SubmitTask
     * if the network is available.
     */
    public void submitRequest(String action) {
        try {
            this.action = action;
            requestParams = requestHelper.create(this, action);

            if (this.action.equalsIgnoreCase(EncodedStrings.requestKeyTable[0])) {
                requestParams.put(EncodedStrings.requestKeyTable[1], getSharedPreferences(PrefKeys.prefsFile,0).getString(PrefKeys.userKey, StringDecryptor.decrypt(-85724430831128L)));
            }

            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask submitmanager = new SubmitTask();
                submitmanager.context = this;
                submitmanager.responseListener = this;
                submitmanager.execute(requestParams.toQueryString(requestParams));
            } else {
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            // Stored before sending so onResponse sees this tap's position; both entries send the
            // same action and differ only in how the reply is handled.
            selectedIndex = position;
            if (position == 0) {
                submitRequest(EncodedStrings.encodedTableL2[0]);
            } else if (position == 1) {
               submitRequest(EncodedStrings.encodedTableL2[0]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
