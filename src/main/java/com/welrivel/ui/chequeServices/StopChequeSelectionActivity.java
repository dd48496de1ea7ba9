/*
 * Shows the stop-cheque menu and routes the user's choice. The first entry opens
 * StopSingleChequeFormActivity directly. The second sends a server request tagged with
 * EncodedStrings.KEYS[0] and waits for the reply. submitRequest records that tag in pendingOption
 * before sending, and handleResponse checks it, so a success reply to that request opens
 * StopMultipleChequeFormActivity and passes the reply's data along as the reason list. Other
 * outcomes end in one of the AppMessageUtils dialogs. After starting either form, this screen
 * calls finish.
 */
package com.welrivel.ui.chequeServices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.ActivityHelper;
import unnamed.EncodedStrings;
import unnamed.MenuServiceAdapter;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

/**
 * Acts as its own button, list-item and server-response listener, so all three callbacks share the
 * fields below.
 */
public class StopChequeSelectionActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener, AdapterView.OnItemClickListener {

    public ListView menuList;
    public String[] menuItems;
    public ImageView backButton, homeButton;

    /**
     * Turns a service code into the base RequestParams; the same builder is reused for every
     * submission.
     */
    public final RequestFactory requestBuilder = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    /**
     * Service code of the last request built; handleResponse compares it with KEYS[0] before
     * opening the multiple-cheque form.
     */
    public String pendingOption;
    public ServerResponse response;

    /**
     * initViews must run before the click listeners are attached, because it is what assigns
     * backButton and homeButton; any exception during setup is only logged, leaving the screen
     * partly built.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_stop_cheque_selection);

            initViews();

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setup(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the reply in a fixed order: unusable body, blank message and status, status match,
     * response-code path, error-code match, and finally a plain message.
     */
    @Override
    public final void handleResponse(String responseJson) {
        try {
            // A null reply throws here and lands in the catch, which shows the generic error; an
            // empty reply, or one equal to the decoded sentinel, gets the invalid-response dialog
            // instead.
            if (!responseJson.equalsIgnoreCase(StringDecryptor.decode(-63798622785048L)) && !responseJson.isEmpty() && responseJson.length() != 0) {
                String serviceCode;
                String message;
                response = new ServerResponse(responseJson);
                message = response.getMessage();
                if (message == null) {
                    message = "";
                }

                // Status is the fallback when message is blank; only when both are blank does the
                // generic error appear, and the method returns before any status check.
                if (message.length() == 0) {
                    message = response.getStatus();
                    if (message == null)
                        message = "";
                    if (message.length() == 0) {
                        AppMessageUtils.showError(this);
                        return;
                    }
                }
                if (response.getStatus().equalsIgnoreCase(StringDecryptor.decode(-63837277490712L))) {
                    AppMessageUtils.showStatusMessage(this, response.getMessage());

                } else if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || response.getErrorCode().length() == 0)) {

                    // Reached when the response code is non-empty and the error code is empty; for
                    // example, both codes set skips this branch and goes on to the error-code
                    // comparison.
                    if (response.getResponseMessage().length() == 0) {
                        AppMessageUtils.showError(this);
                    } else {
                        if (response.getResponseCode().equals(StringDecryptor.decode(-63875932196376L))) {
                            serviceCode = EncodedStrings.KEYS[0];
                            // A matching response code while some other option is pending shows
                            // nothing at all.
                            if (pendingOption.equalsIgnoreCase(serviceCode)) {

                                // The data is handed over unparsed; the form splits each element
                                // into a reason code and label.
                                String jsonString = response.getData();
                                Intent intent = new Intent(this, StopMultipleChequeFormActivity.class);
                                // The form reads the reason list under these two names.
                                intent.putExtra(StringDecryptor.decode(-64438572912152L), jsonString);
                                intent.putExtra(StringDecryptor.decode(-64455752781336L), jsonString);
                                startActivity(intent);
                                // finish removes this menu from the back stack, so the form does
                                // not return to it.
                                finish();
                            }
                        } else {
                            AppMessageUtils.showMessage(this, response.getResponseMessage());
                        }
                    }
                } else if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decode(-63863047294488L))) {
                    AppMessageUtils.showAlert(this, response.getMessage());

                } else {
                    AppMessageUtils.showMessage(this, response.getMessage());
                }
            } else {
                AppMessageUtils.showInvalidResponse(this);
            }
        } catch (Exception e) {
            AppMessageUtils.showError(this);
        }
    }

    /**
     * The menu entries come from the stop_cheque_menu array, and their order must match the
     * positions tested in onItemClick.
     */
    public final void initViews() {
        backButton = findViewById(R.id.back_btn);
        homeButton = findViewById(R.id.home_btn);
        TextView tview = findViewById(R.id.service_title);
        tview.setText(getResources().getString(R.string.chq_bk_stop)
        );
        menuList = findViewById(R.id.list);
        menuItems = getResources().getStringArray(R.array.stop_cheque_menu);
        MenuServiceAdapter menuAdapter = new MenuServiceAdapter(this, menuItems);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(this);
    }

    /**
     * Stores tpin in pendingOption first, builds the request, then sends only if the network check
     * passes; without a network the no-internet dialog is shown and nothing is sent, though
     * pendingOption is already updated.
     */
    public final void submitRequest(String tpin) {
        try {

            pendingOption = tpin;

            requestParams = requestBuilder.createRequest(this, tpin);

            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask requestTask = new SubmitTask();
                // Registering this activity as the listener is how the reply reaches
                // handleResponse.
                requestTask.context = this;
                requestTask.listener = this;
                requestTask.execute(requestParams.serialize(requestParams));

            } else {
                AppMessageUtils.showNoInternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the back and home buttons are handled; clicks from any other view fall through the
     * switch.
     */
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 needs no server data and opens the single-cheque form at once. Position 1 must
     * fetch data first, so its form opens only from handleResponse. Other positions do nothing.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (position == 0) {
                Intent stopsinglechqintent = new Intent(StopChequeSelectionActivity.this, StopSingleChequeFormActivity.class);
                startActivity(stopsinglechqintent);
                finish();
            } else if (position == 1) {
                String serviceCode = EncodedStrings.KEYS[0];
                submitRequest(serviceCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so the system back key does nothing here; leaving goes through back_btn or
     * home_btn.
     */
    @Override
    public final void onBackPressed() {

    }
}
