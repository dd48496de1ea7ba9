/*
 * Lists pending money requests as received or sent and submits an action on one of them. onCreate
 * and the two tabs call fetchRequests with the first entry of encodedTableUpperG2 and a direction.
 * handleResponse then keeps only entries whose Destination is Payer for "recieve" or Requester for
 * "sent", and binds them to the RecyclerView through RequestListAdapter. onListResult posts the
 * first request of a list with the second API name, and that reply is shown in a result dialog.
 * apiName and direction are shared fields set before each request and read when a reply arrives,
 * so a reply is read according to the request sent last.
 */
package com.welrivel.ui.requestMoney;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivel.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.PendingRequest;
import unnamed.RequestFactory;
import unnamed.RequestListAdapter;
import unnamed.RequestListListener;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

public class ViewRequestActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, RequestListListener {
    public ImageView backButton, homeButton;
    public TextView receiveTab, sentTab, titleText;
    /**
     * Reused across fetches: cleared on each successful list reply and refilled, and the adapter
     * is given this same list.
     */
    public ArrayList<PendingRequest> requests;
    public RecyclerView requestList;
    public final RequestFactory requestStore = new RequestFactory();
    /**
     * Rebuilt by requestStore.createParams for every request.
     */
    public RequestParams requestParams = new RequestParams();
    public ServerResponse response;
    public View receiveHighlight, sentHighlight;
    /**
     * apiName and direction remember the last request for handleResponse; the other fields are
     * scratch holders overwritten for each matching JSON entry.
     */
    public String apiName, direction, status, destination, requestedFromAccount,
            amount, requestedTo, date, name, transactionId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_viewrequest);
            new ActivityHelper().setup(this);
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            receiveHighlight = findViewById(R.id.highlight1);
            sentHighlight = findViewById(R.id.highlight2);
            receiveTab = findViewById(R.id.recieve);
            sentTab = findViewById(R.id.sent);
            titleText = findViewById(R.id.service_title);
            requestList = findViewById(R.id.rv_requestlist);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            requests = new ArrayList<>();

            titleText.setText(getResources().getString(R.string.viewrequest_ttl));
            // The first fetch loads the received list.
            this.fetchRequests(EncodedStrings.encodedTableUpperG2[0], "recieve");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tab listeners are attached outside the try, after the first fetch; each one switches the
        // highlight and refetches with the same API name but a different direction.
        receiveTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                receiveHighlight.setVisibility(View.VISIBLE);
                sentHighlight.setVisibility(View.GONE);
                // The direction must be spelled "recieve", as in the check in handleResponse,
                // where it is compared case-insensitively.
                fetchRequests(EncodedStrings.encodedTableUpperG2[0], "recieve");
            }
        });

        sentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                receiveHighlight.setVisibility(View.GONE);
                sentHighlight.setVisibility(View.VISIBLE);
                fetchRequests(EncodedStrings.encodedTableUpperG2[0], "sent");
            }
        });
    }

    /**
     * Back is ignored because super is not called; back_btn goes through NavigationHelper.goBack
     * instead.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onClick(View view) {
        try {
            // The keyboard is hidden before any click is handled.
            AppUtils.hideKeyboard(ViewRequestActivity.this);
            switch (view.getId()) {
                case R.id.back_btn: {
                    NavigationHelper.goBack(ViewRequestActivity.this);
                }
                break;
                case R.id.home_btn: {
                    NavigationHelper.goToHome(ViewRequestActivity.this);
                }
                break;
                case R.id.recieve: {
                    receiveHighlight.setVisibility(View.VISIBLE);
                    sentHighlight.setVisibility(View.GONE);

                    this.fetchRequests(EncodedStrings.encodedTableUpperG2[0], "recieve");
                }
                break;
                case R.id.sent: {
                    receiveHighlight.setVisibility(View.GONE);
                    sentHighlight.setVisibility(View.VISIBLE);

                    this.fetchRequests(EncodedStrings.encodedTableUpperG2[0], "sent");
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list is ignored. Otherwise the raw list is treated as PendingRequest items and
     * submitted with isOk as the chosen action; an element of another type fails with a
     * ClassCastException that submitRequestAction logs.
     */
    @Override
    public final void onListResult(String isOk, ArrayList reqList) {
        try {
            if (!reqList.isEmpty()) {
                this.submitRequestAction(EncodedStrings.encodedTableUpperG2[1], (ArrayList<PendingRequest>) reqList,
                        isOk);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Only element 0 of reqList is sent, so the chosen request must sit first. For isOk "Cancel"
     * in any case, for example "cancel", the request's amount field is also sent under index 10;
     * for any other action that key gets an empty string. Index 3 always gets transAmount.
     */
    public final void submitRequestAction(String apiName, ArrayList<PendingRequest> reqList, String isOk) {
        try {

            String actionKey = "";

            if (isOk.equalsIgnoreCase("Cancel")) {
                actionKey = reqList.get(0).amount;
            }

            // Stored so that handleResponse treats the reply as an action result and shows it in a
            // dialog.
            this.apiName = apiName;

            this.requestParams = this.requestStore.createParams(
                    ViewRequestActivity.this,
                    apiName);

            this.requestParams.put(EncodedStrings.encodedTableUpperG2[2], reqList.get(0).transactionId);
            this.requestParams.put(EncodedStrings.encodedTableUpperG2[3], reqList.get(0).transAmount);
            this.requestParams.put(EncodedStrings.encodedTableUpperG2[4], reqList.get(0).requestedTo);
            this.requestParams.put(EncodedStrings.encodedTableUpperG2[5], reqList.get(0).date);
            this.requestParams.put(EncodedStrings.encodedTableUpperG2[6], reqList.get(0).name);
            this.requestParams.put(EncodedStrings.encodedTableUpperG2[7], reqList.get(0).destination);
            this.requestParams.put(EncodedStrings.encodedTableUpperG2[8], isOk);
            this.requestParams.put(EncodedStrings.encodedTableUpperG2[10], actionKey);

            // Without a network nothing is sent and a no-internet message shows.
            if (AppUtils.isNetworkAvailable(this)) {

                SubmitTask task = new SubmitTask();
                task.context = this;
                task.listener = this;
                task.execute(RequestParams.serialize(this.requestParams));
            } else {
                AppMessageUtils.showNoInternet(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Stores direction and apiName before sending, because the reply is filtered by these fields
     * when it arrives. No extra keys are added to the request, since the direction only filters
     * the reply on the device.
     */
    public final void fetchRequests(String apiName, String direction) {
        try {

            this.direction = direction;

            this.apiName = apiName;

            this.requestParams = this.requestStore.createParams(
                    ViewRequestActivity.this
                    , apiName);

            if (AppUtils.isNetworkAvailable(this)) {

                SubmitTask task = new SubmitTask();
                task.context = this;
                task.listener = this;
                task.execute(RequestParams.serialize(this.requestParams));
            } else {
                AppMessageUtils.showNoInternet(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Error checks run in the same order as in RequestMoneySuccessActivity, with error "98" going
     * to showCriticalError. With response code "00" the data is read according to apiName; any
     * other code shows the data in a result dialog. Any exception, including a JSON parse error,
     * ends in a generic error.
     */
    @Override
    public final void handleResponse(String message) {
        try {
            if (message.equalsIgnoreCase("TIMEDOUT") || message.isEmpty() || message.length() == 0) {
                AppMessageUtils.showTimeoutError(ViewRequestActivity.this);
            } else {
                this.response = new ServerResponse(message);


                if ((this.response.getMessage() == null ? "" : this.response.getMessage()).length() == 0 &&
                        (this.response.getStatusCode() == null ? "" : this.response.getStatusCode()).length() == 0) {
                    AppMessageUtils.showGenericError(this);
                } else {

                    if (this.response.getStatusCode().equalsIgnoreCase("V2244")) {

                        AppMessageUtils.showStatusAlert(this, this.response.getMessage());
                    } else if (this.response.getResponseCode().length() == 0 || this.response.getResponseCode().length() != 0 &&
                            this.response.getErrorCode().length() != 0) {

                        if (this.response.getErrorCode().equalsIgnoreCase("98")) {

                            AppMessageUtils.showCriticalError(this, this.response.getMessage());
                        } else {

                            AppMessageUtils.showMessage(ViewRequestActivity.this,
                                    this.response.getMessage());
                        }

                    } else {

                        if (this.response.getResponseCode().equals("00")) {

                            if (this.apiName.equalsIgnoreCase(EncodedStrings.encodedTableUpperG2[0])) {

                                // The showRequestMoney value is read as text and then parsed again
                                // as an array, which is why there are two parse steps.
                                JSONObject jsonObject = new JSONObject(this.response.getData());
                                // Cleared only after the data parses as a JSON object, then
                                // refilled from this reply alone.
                                requests.clear();
                                String str = jsonObject.getString("showRequestMoney");
                                JSONArray jsonarray = new JSONArray(str);

                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                                    // Received requests are those with Destination "Payer" in any
                                    // case; an entry with Destination "Requester" is skipped here
                                    // and kept only under "sent".
                                    if (direction.equalsIgnoreCase("recieve")) {
                                        if (jsonobject.getString("Destination").equalsIgnoreCase("Payer")) {
                                            // getString throws if any of these keys is missing,
                                            // which turns the whole reply into the generic error.
                                            status = jsonobject.getString("Status");
                                            destination = jsonobject.getString("Destination");
                                            requestedFromAccount = jsonobject.getString("Requested_from_AC");
                                            amount = jsonobject.getString("Amount");
                                            requestedTo = jsonobject.getString("Requested_To");
                                            date = jsonobject.getString("Date");
                                            name = jsonobject.getString("Name");
                                            transactionId = jsonobject.getString("Transaction_ID");
                                            // TransAmount is kept apart from Amount;
                                            // submitRequestAction sends it under index 3.
                                            String transactionAmount = jsonobject.getString("TransAmount");

                                            PendingRequest pending = new PendingRequest(status, destination,
                                                    requestedFromAccount, amount, requestedTo, date,
                                                    name, transactionId,transactionAmount);
                                            requests.add(pending);

                                        }
                                    } else if (direction.equalsIgnoreCase("sent")) {
                                        if (jsonobject.getString("Destination").equalsIgnoreCase("Requester")) {
                                            status = jsonobject.getString("Status");
                                            destination = jsonobject.getString("Destination");
                                            requestedFromAccount = jsonobject.getString("Requested_from_AC");
                                            amount = jsonobject.getString("Amount");
                                            requestedTo = jsonobject.getString("Requested_To");
                                            date = jsonobject.getString("Date");
                                            name = jsonobject.getString("Name");
                                            transactionId = jsonobject.getString("Transaction_ID");
                                            String transactionAmount = jsonobject.getString("TransAmount");

                                            PendingRequest pending = new PendingRequest(status, destination,
                                                    requestedFromAccount, amount, requestedTo, date,
                                                    name, transactionId,transactionAmount);
                                            requests.add(pending);
                                        }
                                    }
                                }

                                // A new layout manager and adapter are set on every list reply, so
                                // the list is redrawn from the refilled requests.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(ViewRequestActivity.this,
                                        LinearLayoutManager.VERTICAL, false);
                                requestList.setLayoutManager(layoutManager);
                                RequestListAdapter adapter = new RequestListAdapter(requests,
                                        ViewRequestActivity.this);
                                requestList.setAdapter(adapter);

                            } else if (this.apiName.equalsIgnoreCase(EncodedStrings.encodedTableUpperG2[1])) {

                                // For an action reply the data is shown in a dialog of type
                                // AppUtils.dialogType, and the list is not fetched again here.
                                AppMessageUtils.showResultDialog(ViewRequestActivity.this,
                                        this.response.getData(), AppUtils.dialogType);
                            }
                        } else {
                            // Any code other than "00" shows the data the same way, whatever
                            // request was sent.
                            AppMessageUtils.showResultDialog(ViewRequestActivity.this,
                                    this.response.getData(), AppUtils.dialogType);
                        }
                    }
                }
            }
        } catch (Exception ex) {

            AppMessageUtils.showGenericError(ViewRequestActivity.this);
        }
    }
}
