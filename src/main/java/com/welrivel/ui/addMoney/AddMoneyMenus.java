/*
 * Shows the add-money service menu and starts the matching flow for a tapped item. setupViews
 * loads the labels from a string array, picks an icon array from the stored role and binds an
 * IconMenuAdapter. onItemClick opens McamsActivity or TwalletForm for two labels that match
 * decrypted strings. Any other item goes through sendRequest, which records selectedService and
 * runs a SubmitTask whose reply reaches handleResponse. After the shared screening chain, a
 * successful reply for encodedTableUpperO2[0] opens BhutanLotteryForm with the description. Back
 * and home both go to the home screen, and the system back key does nothing.
 */
package com.welrivel.ui.addMoney;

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
import com.welrivel.ui.addMoney.bhutonlottery.BhutanLotteryForm;
import com.welrivel.ui.addMoney.twallet.TwalletForm;
import com.welrivel.ui.mcams.McamsActivity;

import java.util.Arrays;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.IconMenuAdapter;
import unnamed.NavigationHelper;
import unnamed.PrefKeys;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class AddMoneyMenus extends AppCompatActivity implements ResponseListener, View.OnClickListener,
        AdapterView.OnItemClickListener {

    public ImageView backButton, homeButton;
    /**
     * onItemClick indexes this array by the clicked position, so it has to be the same array given
     * to the adapter in setupViews.
     */
    public String[] menuItems;
    public ListView menuList;
    /**
     * Points at defaultIcons, with one entry, or fullIcons, with two, depending on the stored
     * role.
     */
    public int [] menuIcons;
    public final int[] defaultIcons = {
            R.drawable.bhutonlottery
    };

    public final int[] fullIcons = {
            R.drawable.bhutonlottery,
            R.drawable.mcams
    };

    /**
     * Written in sendRequest before the request goes out and read by handleResponse to choose the
     * follow-up screen.
     */
    public String selectedService;
    public ServerResponse response;
    public final RequestFactory helper = new RequestFactory();
    public RequestParams params = new RequestParams();

    public AddMoneyMenus() {
        StringDecryptor.decrypt(-16291989523992L);
    }

    /**
     * Empty without super, so the system back key leaves the menu open.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void handleResponse(String responseMessage) {

        // A null reply throws on the first check below and ends in the catch block with a logged
        // exception and the server error.
        try {

            // 1. Check the raw response before parsing
            if (responseMessage.equalsIgnoreCase(StringDecryptor.decrypt(-16334939196952L)) ||
                    responseMessage.isEmpty() || responseMessage.length() == 0) {
                // Reached for a reply equal, in any case, to the decrypted marker string, or for
                // an empty reply.
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            // 2. Parse server response
            response = new ServerResponse(responseMessage);

            // 3. Check if parsed response is valid
            if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0 &&
                    (response.getStatusCode() == null ? "" : response.getStatusCode()).length() == 0) {
                // A message and a status code that are both missing or empty mean the reply could
                // not be used.
                AppMessageUtils.showServerError(this);
                return;
            }

            // 4. Handle alternate status codes
            if (response.getStatusCode().equalsIgnoreCase(StringDecryptor.decrypt(-16373593902616L))) {
                // A matching status code shows the update dialog with the server message and
                // stops.
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
                return;
            }

            // 5. Check for empty message/error code
            if (response.getResponseCode().length() == 0 || (response.getResponseCode().length() != 0 && response.getErrorCode().length() != 0)) {
                // For an empty response code, or a present one with a non-empty error code, a
                // matching error code forces logout and any other shows the server message.
                if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-16399363706392L))) {
                    AppMessageUtils.forceLogout(this, response.getMessage());
                } else {
                    AppMessageUtils.showErrorMessage(this, response.getMessage());
                }
                return;
            }

            // The description is what the next screen receives, so an empty one is treated as a
            // server error before the response code is checked.
            if (response.getDescription().length() == 0) {
                AppMessageUtils.showServerError(this);
                return;
            }

            // 6. Handle response codes
            if (!response.getResponseCode().equals(StringDecryptor.decrypt(-16412248608280L))) {
                AppMessageUtils.showErrorMessage(this, response.getDescription());
                return;
            }

            // ---------------- Action 1 ----------------
            if (selectedService.equalsIgnoreCase(EncodedStrings.encodedTableUpperO2[0])) {

                // In this class sendRequest is called only with encodedTableUpperO2[0], so a
                // successful reply for an item click takes this branch.
                String msg = response.getDescription();

                // The description is passed as "responsemsg"; this menu is not finished and stays
                // under the form.
                Intent confirmation = new Intent(this, BhutanLotteryForm.class);
                confirmation.putExtra("responsemsg", msg);
                startActivity(confirmation);
            }

        } catch (Exception e) {

            // The exception is logged before the generic server error is shown.
            AppUtils.logException(e);
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Finds the views, fills the menu list and sets its item listener
     */
    public final void setupViews() {

        /**
         * attach top bar widgets, menu list, adapter and listener
         */

        backButton = (ImageView) findViewById(R.id.back_btn);
        homeButton = (ImageView) findViewById(R.id.home_btn);
        TextView titleView = (TextView) findViewById(R.id.service_title);
        titleView.setText(getResources().getString(R.string.addMoney));
        menuList = (ListView) findViewById(R.id.list);
        menuItems = getResources().getStringArray(R.array.addMoneyMenus);

        SharedPreferences prefs = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        // The stored role is read with a decrypted default and passed through AppUtils.decode
        // before the comparison.
        String strRole = AppUtils.decode(prefs.getString(PrefKeys.KEY_ROLE, StringDecryptor.decrypt(-16296284491288L)));

        // A matching role gets the one-icon array; any other role gets both icons.
        if (strRole.equalsIgnoreCase(StringDecryptor.decrypt(-16300579458584L))) {
            menuIcons = defaultIcons;
            // the extended copy is built but not assigned back to menuItems
            String[] extendedItems = Arrays.copyOf(menuItems, menuItems.length + 1);
            extendedItems[menuItems.length] = StringDecryptor.decrypt(-16309169393176L);

        } else {
            menuIcons = fullIcons;
        }

        // The adapter receives the label array and the icon array chosen above.
        IconMenuAdapter aa = new IconMenuAdapter(this, menuItems, menuIcons);
        menuList.setAdapter(aa);
        menuList.setOnItemClickListener(this);
    }

    public final void sendRequest(String actionType) {

        try {

            // Stored first so handleResponse can tell which service the reply belongs to.
            this.selectedService = actionType;

            helper.getClass();
            // Fresh params on each call, so nothing from an earlier request is reused.
            AddMoneyMenus.this.params = RequestFactory.createRequest(AddMoneyMenus.this, actionType);

            // Without a network only the network error is shown and no task starts.
            if (AppUtils.isNetworkAvailable(AddMoneyMenus.this)) {
                SubmitTask transactionTask = new SubmitTask();
                transactionTask.context = AddMoneyMenus.this;
                // Routes the server reply into handleResponse.
                transactionTask.listener = AddMoneyMenus.this;
                transactionTask.execute(RequestParams.serialize(params));
            } else {
                AppMessageUtils.showNetworkError(AddMoneyMenus.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {

        try {

            // Both top-bar buttons lead to the home screen.
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        try {

            // Labels are compared case-insensitively against decrypted strings; the two matches
            // open their screens directly, without a request.
            if (menuItems[position].equalsIgnoreCase(StringDecryptor.decrypt(-16425133510168L))) {
                startActivity(new Intent(this, McamsActivity.class));

            } else if ((menuItems[position].equalsIgnoreCase(StringDecryptor.decrypt(-16450903313944L)))) {
                startActivity(new Intent(this, TwalletForm.class));

            }else {
                // Every other label, whatever its position, requests the service at
                // encodedTableUpperO2[0].
                sendRequest(EncodedStrings.encodedTableUpperO2[0]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            setContentView(R.layout.addmoneymenus);

            // setupViews assigns backButton and homeButton, so it has to run before the listeners
            // below are attached.
            setupViews();

            /**
             * attached touch listeners
             */
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            // Any exception in this block is printed, and the screen keeps whatever was set up
            // before it.
            new ActivityHelper().setup(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
