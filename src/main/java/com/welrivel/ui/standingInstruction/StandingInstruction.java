/*
 * Shows the standing-instruction menu, turns a tapped entry into a server request, and routes the
 * reply to the next screen. onCreate binds the header and list, keeps any "msg" extra as benId,
 * and wires the buttons. onItemClick maps a row position to an API name and calls fetchData, which
 * records that name in selectedApi and sends the request through SubmitTask with this activity as
 * listener. onResponse then reads selectedApi to pick the destination, so fetchData must set
 * selectedApi before any reply arrives.
 */
package com.welrivel.ui.standingInstruction;

import android.content.Intent;
import android.os.Bundle;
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
import unnamed.MenuServiceAdapter;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

public class StandingInstruction extends AppCompatActivity implements View.OnClickListener, ResponseListener, AdapterView.OnItemClickListener {


    /**
     * selectedApi is written by fetchData and read by onResponse. benId comes from the launching
     * intent, is forwarded only on the non-search route, and stays null when no "msg" extra was
     * supplied.
     */
    public String benId, selectedApi;
    public ListView listView;
    public String[] menuItems;
    public ServerResponse response;
    public ImageView backBtn, homeBtn;

	public final RequestFactory requestFactory = new RequestFactory();
	public RequestParams requestParams = new RequestParams();
    /**
     * Left empty, so the system back key does nothing here; leaving the screen goes through the
     * header buttons.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onResponse(String result) {
        // Any exception thrown while reading the reply, including one from a missing field, lands
        // in the catch below and shows the generic server error.
        try{

            if (result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty() || result.length() == 0)
               AppMessageUtils.showTimeoutError(this);

            else {
                response = new ServerResponse(result);

                // A null value counts as empty: the reply is rejected here only when both the
                // message and the status code are null or empty.
                if (response.getMessage() == null ? "".length() == 0 : response.getMessage().length() == 0) {
                    if (response.getStatusCode() == null? "".length() == 0 : response.getStatusCode().length() == 0) {
                        AppMessageUtils.showServerError(this);

                        return; // both messages are empty
                    }
                }
                if (response.getStatusCode().equalsIgnoreCase("V2244")){
                    AppMessageUtils.showUpdateDialog(this, response.getMessage());
                    return;
                }

                // The first test requires a non-empty response code, so the inner alternative
                // reduces to an empty error code. For example, responseCode "00" with errorCode ""
                // enters this branch, while any non-empty errorCode goes to the error branch.
                if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || response.getErrorCode().length() == 0)) {  //no error

                    if (response.getData().length() == 0) {
                        AppMessageUtils.showServerError(this);
                        return;
                    }

                    // A response code other than "00" still carries its text in the data field,
                    // which is what gets shown.
                    if (response.getResponseCode().equals("00")) { // success

                        // selectedApi decides the destination: the selection API opens the search
                        // list, and every other API (here the frequency API) opens
                        // InstructionStandingHome with the beneficiary id.
                        if (selectedApi.equalsIgnoreCase("OPT_SELECT_SO")){
                            Intent intent = new Intent(this, StandingInstructionSearch.class); // go to page
                            intent.putExtra("msg", response.getData());
                            startActivity(intent);
                            finish();

                        } else {
                            Intent intent = new Intent(this, InstructionStandingHome.class); // go to page
                            intent.putExtra("msg", response.getData());
                            intent.putExtra("ben", benId);
                            startActivity(intent);
                            finish();
                        }

                    } else { // failure
                        AppMessageUtils.showErrorMessage(this, response.getData());
                    }

                } else { // error
                    // Error code "98" ends the session through forceLogout; any other error code
                    // shows the server's message.
                    if (response.getErrorCode().equalsIgnoreCase("98")) {

                        AppMessageUtils.forceLogout(this, response.getMessage());

                    } else {
                        AppMessageUtils.showErrorMessage(this, response.getMessage());
                    }
                }
            }
        } catch(Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }

    public final void initViews() {
        backBtn = findViewById(R.id.back_btn);
        homeBtn = findViewById(R.id.home_btn);
        TextView service_title = findViewById(R.id.service_title);
        service_title.setText("Standing Instruction");
        listView = findViewById(R.id.list);
        // The row order in R.array.instructions_menu must match the positions handled in
        // onItemClick.
        menuItems = getResources().getStringArray(R.array.instructions_menu);
        MenuServiceAdapter adapter = new MenuServiceAdapter(this, menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    /**
     * selectedApi is set first so the later onResponse knows which request it answers. When there
     * is no network nothing is sent, but selectedApi still keeps the new name.
     */
    public final void fetchData(String apiName) {
        try {
            selectedApi = apiName;
            requestParams = requestFactory.createRequest(this, apiName);

            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask task = new SubmitTask();
                task.listener = this;
                task.context = this;
                task.execute(RequestParams.toPayload(requestParams));

            } else {
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_standing_instruction);
            // bind views
            new ActivityHelper().setup(this);
            initViews();
            try {
                if (getIntent().getStringExtra("msg") != null) {
                    benId = getIntent().getStringExtra("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            backBtn.setOnClickListener(this);
            homeBtn.setOnClickListener(this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public final void onClick(View v) {
        try {
            // Both header buttons go to the home screen; this screen has no separate back target.
            switch (v.getId()) {
                case R.id.back_btn:
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Position 0 requests the frequency API and position 1 the standing-order selection;
            // any other position sends nothing.
            if (position == 0)
                fetchData("SO_FREQUENCY_API");
            else if (position == 1)
                fetchData("OPT_SELECT_SO");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
