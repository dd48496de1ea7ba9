/*
 * Lists the standing orders received from the previous screen, lets the user narrow them by
 * typing, and asks the server to prepare a stop for the tapped one. onCreate parses the "msg"
 * extra, fills an ArrayAdapter from its StandingOrders array, and hooks a TextWatcher that feeds
 * the typed text to the adapter's filter. A tap builds an SO_CONF_STOP_API request with the chosen
 * entry as soID and submits it via SubmitTask. onResponse then forwards a successful reply's data
 * to StandingSearchDetails.
 */
package com.welrivel.ui.standingInstruction;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

public class StandingInstructionSearch extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ServerResponse response;
    public ImageView backBtn, homeBtn;
    /**
     * items holds one string per element of the StandingOrders array and backs the adapter; it
     * stays null if parsing fails.
     */
    public String[] items;
    public ListView resultList;
    public EditText searchEditText;
    public ArrayAdapter<String> adapter;
    public TextView titleView;

    public final RequestFactory requestFactory = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    /**
     * standingOrders is the raw StandingOrders value, which is itself JSON array text and is
     * parsed a second time.
     */
    public String  apiName, msg, standingOrders;

    /**
     * Empty body: the system back key is ignored, and the header back button is the way back.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onResponse(String result) {
        try{

            if (result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty() || result.length() == 0)
               AppMessageUtils.showTimeoutError(this);

            else {
                response = new ServerResponse(result);

                // The reply is rejected here only when both the message and the status code are
                // null or empty; a null message alone passes this check.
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

                // Entered when the response code is non-empty and the error code is empty. For
                // example, "00" with "" goes on to the data checks, while a non-empty error code
                // is routed to the error branch.
                if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || response.getErrorCode().length() == 0)) {  //no error

                    // A no-error reply with empty data is treated as a server error before the
                    // success check, so this path does not hand empty data to
                    // StandingSearchDetails.
                    if (response.getData().length() == 0) {
                        AppMessageUtils.showServerError(this);
                        return;
                    }
                    // On success the reply data, not the original list, is handed to the details
                    // screen, and finish removes this activity from the back stack.
                    if (response.getResponseCode().equals("00")) { // success


                        Intent intent = new Intent(this, StandingSearchDetails.class); // go to page
                        intent.putExtra("msg", response.getData());
                        startActivity(intent);
                        finish();

                    } else { // failure
                        AppMessageUtils.showErrorMessage(this, response.getData());
                    }

                } else { // error
                    // Error code "98" forces logout with the server message; other codes just show
                    // the message.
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

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_standing_instruction_search);
        backBtn = findViewById(R.id.back_btn);
        homeBtn = findViewById(R.id.home_btn);
        searchEditText = findViewById(R.id.searchlocation);
        Button btn = findViewById(R.id.searchbtn);

        resultList = findViewById(R.id.mapListView);
        titleView = findViewById(R.id.service_title);
        backBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        titleView.setText("View/Stop Standing Instruction");
        try {
            if (getIntent().getStringExtra("msg") != null) {
                msg = getIntent().getStringExtra("msg");
                try{
                    // The payload is expected as an object whose StandingOrders string holds a
                    // JSON array. A JSONException here is logged and standingOrders keeps its
                    // previous value.
                    JSONObject rObj = new JSONObject(msg);
                    standingOrders = rObj.getString("StandingOrders");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONArray jsonArray = new JSONArray(standingOrders);
                    String[] strings = new String[jsonArray.length()];
                    // optString turns each element into text, so the list shows one string per
                    // array element, in array order.
                    for (int i = 0; i < strings.length; i++) {
                        strings[i] = jsonArray.optString(i);
                    }
                    items = strings;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is created only when the "msg" extra exists, which is why the text
                // watcher checks it for null.
                adapter = new ArrayAdapter<>(this, R.layout.activity_listview, R.id.textView, items);

                resultList.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every text change; the null check covers the case where no
                // list was built because the intent carried no "msg" extra.
                if (StandingInstructionSearch.this.adapter != null)
                    StandingInstructionSearch.this.adapter.getFilter().filter(s);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads from the adapter's currently filtered items, so position refers to
                // what the user sees after typing, not to the original order in items.
                String selectedBank = StandingInstructionSearch.this.adapter.getItem(position);
                try {
                    // After these steps requestParams is a fresh SO_CONF_STOP_API request that
                    // carries the tapped entry's full text as soID.
                    apiName = "SO_CONF_STOP_API";
                    requestParams = requestFactory.createRequest(StandingInstructionSearch.this, apiName);

                    if (apiName.equalsIgnoreCase("SO_CONF_STOP_API")) {
                        apiName = "SO_CONF_STOP_API";
                        requestParams = requestFactory.createRequest(StandingInstructionSearch.this, apiName);

                        if (apiName.equalsIgnoreCase("SO_CONF_STOP_API"))
                            requestParams.put("soID", selectedBank); // pass selected standing order
                    }

                    if (AppUtils.isNetworkAvailable(StandingInstructionSearch.this)) {
                        SubmitTask task = new SubmitTask();
                        task.listener = StandingInstructionSearch.this;
                        task.context = StandingInstructionSearch.this;
                        task.execute(RequestParams.toPayload(requestParams));
                    } else {
                        AppMessageUtils.showNetworkError(StandingInstructionSearch.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the request was sent. Setting the text fires onTextChanged,
                // so the list is refiltered to entries matching the chosen one.
                searchEditText.setText(StandingInstructionSearch.this.adapter.getItem(position)); // show selected item
            }
        });
    }


    @Override
    public final void onClick(View v) {
        try {
            // Back returns through NavigationHelper.goBack with an empty argument; home goes to
            // the home screen.
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this, "");
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
