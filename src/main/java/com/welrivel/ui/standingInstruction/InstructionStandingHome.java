/*
 * Hosts the create-standing-instruction screen, with a tab bar kept in step with a ViewPager whose
 * adapter receives the tab count, the msg extra and the saved benef preference. The activity also
 * serves as the list-action callback. onListAction turns a non-empty selection into a request
 * through sendRequest, which stores requestType and sends the first item's fields with SubmitTask.
 * onResponse reads that stored requestType to decide how to handle a successful reply: it collects
 * Payer entries for SI_KEYS[0] and shows the returned data for SI_KEYS[1]. The system back key is
 * ignored, so the back and home buttons are the only exits.
 */
package com.welrivel.ui.standingInstruction;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welrivel.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.EncodedStrings;
import unnamed.StandingInstructionPagerAdapter;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.ServerResponse;
import unnamed.ResponseListener;
import unnamed.ListActionListener;
import unnamed.AppUtils;
import unnamed.PendingRequest;
import unnamed.SubmitTask;
import unnamed.ActivityHelper;
import unnamed.NavigationHelper;

public class InstructionStandingHome extends AppCompatActivity implements View.OnClickListener, ResponseListener, ListActionListener {

    public TabLayout tabLayout;
    public ImageView backButton;
    public ImageView homeButton;
    public TextView titleText;
    public ServerResponse response;
    /**
     * Scratch fields filled for each Payer entry while onResponse walks the showRequestMoney
     * array; each entry overwrites them before a PendingRequest is built.
     */
    public String status, destination, requestedFromAccount, amount, requestedTo, date, payerName, transactionId;
    /**
     * Starts empty in onCreate and gains one PendingRequest per Payer entry in each successful
     * SI_KEYS[0] reply.
     */
    public ArrayList<PendingRequest> requests;
    public final RequestFactory paramFactory = new RequestFactory();
    public RequestParams params = new RequestParams();
    /**
     * requestType is set by sendRequest and read in onResponse. Before any request it is null, so
     * a reply at that point would throw there and end in the server error dialog.
     */
    public String requestType, beneficiary, message, beneficiaryCopy;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_instruction_standing_home);
            ActivityHelper ah = new ActivityHelper();
            ah.init(this);
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleText = findViewById(R.id.service_title);
            backButton.setOnClickListener(InstructionStandingHome.this);
            homeButton.setOnClickListener(InstructionStandingHome.this);
            requests = new ArrayList<>();
            titleText.setText("Create Standing Instruction");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The saved benef value, or the literal default string when none is stored, is copied
            // into beneficiaryCopy and passed to the pager adapter.
            beneficiary = prefs.getString("benef", "defaultStringIfNothingFound");
            tabLayout = findViewById(R.id.tabs);
            AppUtils.setupTabLayout(tabLayout, this);
            try{
                // message stays null when the screen opens without a msg extra, and the adapter
                // receives it either way.
                if (getIntent().getStringExtra("msg") != null){
                    message = getIntent().getStringExtra("msg");
                }
                beneficiaryCopy = beneficiary;
            }catch (Exception e){e.printStackTrace();}

            final ViewPager viewPager = findViewById(R.id.view_pager);
            final StandingInstructionPagerAdapter adapter = new StandingInstructionPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),message,beneficiaryCopy);
            viewPager.setAdapter(adapter);
            // ViewPager treats a limit below 1 as its default of 1, so the adjacent pages are
            // still kept alive.
            viewPager.setOffscreenPageLimit(0);
            // The two listeners sync both ways: swiping updates the selected tab, and tapping a
            // tab moves the pager through PagerTabSyncListener.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new PagerTabSyncListener(viewPager));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public final void onBackPressed() {
    }
    @Override
    public final void onResponse(String responseStr) {
        try {
            // The reply is checked in a fixed order. A TIMEDOUT or empty string shows the timeout
            // error. A reply with neither a message nor a status code shows a server error. Status
            // code V2244 shows the update dialog with the message.
            if (responseStr.equalsIgnoreCase("TIMEDOUT") || responseStr.isEmpty() || responseStr.length() == 0) {
                AppMessageUtils.showTimeoutError(InstructionStandingHome.this);
            } else {

                response = new ServerResponse(responseStr);
                if ((response.getMessage() == null || response.getMessage().length() == 0)
                        && (response.getStatusCode() == null || response.getStatusCode().length() == 0)) {
                    AppMessageUtils.showServerError(InstructionStandingHome.this);
                } else {
                    if (response.getStatusCode().equalsIgnoreCase("V2244")) {
                        AppMessageUtils.showUpdateDialog(InstructionStandingHome.this, response.getMessage());
                    } else {
                        // A missing response code or any error code counts as failure: error code
                        // 98 forces a logout with the message, and other errors show the message.
                        if (response.getResponseCode().length() == 0 || response.getErrorCode().length() != 0) {
                            if (response.getErrorCode().equalsIgnoreCase("98")) {
                                AppMessageUtils.forceLogout(InstructionStandingHome.this, response.getMessage());
                            } else {
                                AppMessageUtils.showErrorMessage(InstructionStandingHome.this, response.getMessage());
                            }
                        } else {
                            // Only response code 00 reaches the type branches, and any other code
                            // shows the data with SI_HOME_ACTION. For SI_KEYS[0], the
                            // showRequestMoney field holds a JSON array stored as a string, so the
                            // data is parsed as an object first and then the array is parsed from
                            // that field.
                            if (response.getResponseCode().equals("00")) {
                                if (requestType.equalsIgnoreCase(EncodedStrings.SI_KEYS[0])) {
                                    String responseMessage = response.getData();
                                    String messagesAll = responseMessage;
                                    JSONObject jsonObject = new JSONObject(messagesAll);
                                    JSONArray msgarr = new JSONArray(jsonObject.getString("showRequestMoney"));
                                    for(int i = 0; i < msgarr.length(); i++)
                                    {
                                        JSONObject obj = msgarr.getJSONObject(i);
                                        // Entries whose Destination is not Payer, compared
                                        // ignoring case, are skipped. A missing key makes
                                        // getString throw, and the whole reply then ends in the
                                        // server error dialog.
                                        if (obj.getString("Destination").equalsIgnoreCase("Payer")){
                                            status = obj.getString("Status");
                                            destination = obj.getString("Destination");
                                            requestedFromAccount = obj.getString("Requested_from_AC");
                                            amount = obj.getString("Amount");
                                            requestedTo = obj.getString("Requested_To");
                                            date = obj.getString("Date");
                                            payerName = obj.getString("Name");
                                            transactionId = obj.getString("Transaction_ID");
                                            String remarks = obj.getString("TransAmount");
                                            PendingRequest pendingRequest = new PendingRequest(status, destination,
                                                    requestedFromAccount, amount, requestedTo, date, payerName, transactionId, remarks);
                                            requests.add(pendingRequest);
                                        }
                                    }
                                }else if(requestType.equalsIgnoreCase(EncodedStrings.SI_KEYS[1])){
                                    // For the SI_KEYS[1] request sent from onListAction, a 00
                                    // reply shows the returned data through showErrorWithAction
                                    // with SI_HOME_ACTION.
                                    AppMessageUtils.showErrorWithAction(InstructionStandingHome.this, response.getData(), AppUtils.SI_HOME_ACTION);
                                }
                            } else {
                                AppMessageUtils.showErrorWithAction(InstructionStandingHome.this, response.getData(), AppUtils.SI_HOME_ACTION);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception lands here, such as malformed JSON or a null requestType.
            AppMessageUtils.showServerError(InstructionStandingHome.this);
        }
    }

    @Override
    public final void onListAction(String mode, ArrayList listItem) {
        try {
            // An empty list sends nothing, which keeps sendRequest's get(0) calls from failing.
            if (!listItem.isEmpty()){
                sendRequest(EncodedStrings.SI_KEYS[1], listItem, mode);
            }
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Only the first element of requests is sent, so the list must be non-empty. The type string
     * is sent unchanged under SI_KEYS[8].
     */
    public final void sendRequest(String requestType, ArrayList<PendingRequest> requests, String type) {
        try{
            String otp = "";
            // otp stays empty unless type is Cancel, compared ignoring case.
            if (type.equalsIgnoreCase("Cancel")){
                otp = requests.get(0).amount;
            }
            // Stored before sending so onResponse can branch on the request it is answering.
            InstructionStandingHome.this.requestType = requestType;
            params = paramFactory.getRequestParams(InstructionStandingHome.this, requestType);
            params.put(EncodedStrings.SI_KEYS[2], requests.get(0).transactionId);
            params.put(EncodedStrings.SI_KEYS[3], requests.get(0).transAmount);
            params.put(EncodedStrings.SI_KEYS[4], requests.get(0).requestedTo);
            params.put(EncodedStrings.SI_KEYS[5], requests.get(0).date);
            params.put(EncodedStrings.SI_KEYS[6], requests.get(0).name);
            params.put(EncodedStrings.SI_KEYS[7], requests.get(0).destination);
            params.put(EncodedStrings.SI_KEYS[8], type);
            params.put(EncodedStrings.SI_KEYS[10], otp);
            // Without a network connection nothing is sent and the network error is shown.
            // Otherwise SubmitTask receives the params as a JSON string and reports back to
            // onResponse through responseListener.
            if (AppUtils.isNetworkAvailable(InstructionStandingHome.this)) {
                SubmitTask submitTask = new SubmitTask();
                submitTask.activity = InstructionStandingHome.this;
                submitTask.responseListener = InstructionStandingHome.this;
                submitTask.execute(RequestParams.toJsonString(params));
            } else {
                AppMessageUtils.showNetworkError(this);
            }
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public final void onClick(View v) {
        try {
            // The keyboard is hidden on every click before any navigation.
            AppUtils.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(InstructionStandingHome.this,"");
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(InstructionStandingHome.this);
                    break;
            }
        }catch (Exception e){e.printStackTrace();}
    }
}
