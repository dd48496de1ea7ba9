/*
 * Shows the More services menu and turns a tap into either a local screen change or a server
 * request whose reply decides the next screen. onItemClick either opens the QR screen directly or
 * calls loadService, which records the service key in currentKey, builds parameters through
 * RequestFactory and hands the encoded request to a SubmitTask tied to this activity. The reply
 * comes back through handleResponse, which checks it in a fixed order and then routes it by the
 * currentKey set before the request. Back and home both lead home, and the system back key does
 * nothing.
 */
package com.welrivel.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.MenuServiceAdapter;
import unnamed.NavigationHelper;
import unnamed.PrefKeys;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

/**
 * Acts as its own response, click and list-item listener, so one instance starts the request and
 * handles the reply that routes it.
 */
public class MoreServicesActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener,
        AdapterView.OnItemClickListener {

    public ImageView backButton, homeButton;
    public String menuItems[];
    public ListView listView;

    /**
     * Builds the base request parameters for each service key and is reused for every request from
     * this screen.
     */
    public final RequestFactory sessionHelper = new RequestFactory();
    public RequestParams params = new RequestParams();
    /**
     * Key of the last request, read by handleResponse to pick where the reply goes, so it has to
     * be set before the task starts; it stays null until the first loadService call.
     */
    public String currentKey;
    public ServerResponse response;

    // ================= RESPONSE HANDLER =================
    @Override
    public void handleResponse(final String xmlData) {
        // A null reply throws on the first check and ends in the catch below, which shows the
        // server error.
        try {
            // A blank reply, or one equal to the StringDecryptor constant, is treated as a timeout
            // and never parsed.
            if (!(xmlData.equalsIgnoreCase(StringDecryptor.decrypt(-114543661387288L)) || xmlData.isEmpty() ||
                    xmlData.length() == 0)) {
                response = new ServerResponse(xmlData);
                // Null message and code count as empty, and the reply is rejected only when both
                // are empty, so a reply with just a message goes on.
                if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0 &&
                        (response.getCode() == null ? "" : response.getCode()).length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }

                // A code equal to this constant is shown as an alert and stops processing before
                // action or redirect are read.
                if (response.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-114582316092952L))) {
                    AppMessageUtils.showAlertMessage(this, response.getMessage());
                    return;
                }

                // A missing action or any redirect ends the flow here; one redirect value forces a
                // logout, and every other value shows the message as an error.
                if (response.getAction().length() == 0 || response.getRedirect().length() != 0) {
                    if (response.getRedirect().equalsIgnoreCase(StringDecryptor.decrypt(-114608085896728L))) {
                        AppMessageUtils.forceLogout(this, response.getMessage());
                    } else {
                        AppMessageUtils.showErrorMessage(this, response.getMessage());
                    }
                    return;
                }

                // Every route below reads the reply, so an empty payload stops here with a server
                // error.
                if (response.getPayload().length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
                // Only this action value navigates; any other action shows the payload text as an
                // error, and a currentKey matching none of the three services leaves the screen
                // unchanged.
                if (response.getAction().equals(StringDecryptor.decrypt(-114620970798616L))) {
                    if (currentKey.equalsIgnoreCase(EncodedStrings.detailsService[0])) {
                        NavigationHelper.openDetails(this, response.getPayload());
                    } else if (currentKey.equalsIgnoreCase(EncodedStrings.transferService)) {
                        // The transfer route passes getExtra, not the payload, although the
                        // payload must still be non-empty to reach this line. The extra is the
                        // customer's beneficiaries, which InstructionStandingHome reads as "benef".
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("benef", response.getExtra()).apply();
                        NavigationHelper.openTransfer(this, response.getExtra());
                    } else if (currentKey.equalsIgnoreCase(EncodedStrings.favouritesService[0])) {
                        // Favourites: the same payload goes under two extra keys to the favourites
                        // list, and this screen closes after starting it.
                        String payload = response.getPayload();
                        Intent intent = new Intent(this, ViewFavListActivity.class);
                        intent.putExtra(StringDecryptor.decrypt(-174724743138840L), payload);
                        intent.putExtra(StringDecryptor.decrypt(-174741923008024L), payload);
                        startActivity(intent);
                        finish();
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
            // Any exception while parsing or routing, such as a null code, a null currentKey or a
            // failing getter, ends as a generic server error.
            AppMessageUtils.showServerError(this);
        }
    }


    // ================= UI INIT =================
    public void initViews() {
        // Both buttons are bound here so that onCreate can attach listeners to them afterwards.
        backButton = findViewById(R.id.back_btn);
        homeButton = findViewById(R.id.home_btn);

        TextView title = findViewById(R.id.service_title);
        title.setText(getResources().getString(R.string.more_txt));

        listView = findViewById(R.id.list);


        // The string array's order fixes what positions 0 and 1 mean in onItemClick.
        menuItems = getResources().getStringArray(R.array.more_service_menu);
        MenuServiceAdapter adapter = new MenuServiceAdapter(this, menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    // ================= SERVICE CALL =================
    public void loadService(String key) {
        try {
            // Set before the request so the later reply is routed by this key; it is updated even
            // when the device is offline and nothing is sent.
            currentKey = key;
            params = sessionHelper.buildParams(this, key);
            // Only the details service carries the stored user id, under the second detailsService
            // entry, with the StringDecryptor value as fallback when no id is stored.
            if (currentKey.equalsIgnoreCase(EncodedStrings.detailsService[0])) {
                SharedPreferences prefs = getSharedPreferences(PrefKeys.prefsName, MODE_PRIVATE);
                params.put(EncodedStrings.detailsService[1], prefs.getString(PrefKeys.userIdKey, StringDecryptor.decrypt(-114539366419992L)));
            }
            // With no connection, nothing is sent and no reply will reach handleResponse.
            if (AppUtils.isOnline(this)) {
                SubmitTask task = new SubmitTask();
                task.activity = MoreServicesActivity.this;
                // Both task fields point at this activity, the ResponseListener whose
                // handleResponse processes the reply.
                task.listener = MoreServicesActivity.this;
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


    // ================= CLICK HANDLER =================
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


    // ================= LIFECYCLE =================
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Any failure during setup is logged, which can leave the screen partly built.
        try {
            setContentView(R.layout.activity_more_services);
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
            // Position 0 starts the transfer request, whose reply opens the transfer screen;
            // position 1 opens QR generation locally and closes this screen; other positions do
            // nothing.
            if(position==0)
            {
                loadService(EncodedStrings.transferService);
            }
            else if(position==1)
            {
                Intent intent = new Intent(this, GenerateQrCodeActivity.class);
                startActivity(intent);
                finish();

            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
