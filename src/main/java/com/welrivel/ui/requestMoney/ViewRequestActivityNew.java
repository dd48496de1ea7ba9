/*
 * Shows pending money requests in a tabbed screen and sends actions on them to the server.
 * onCreate binds the views and links the tab layout and view pager in both directions.
 * submitRequestAction builds parameters from the first request in a list, records the action in
 * requestAction and runs a SubmitTask with this activity as its listener. handleResponse then
 * routes the reply to timeout, server, update, logout or error dialogs. For a successful reply it
 * either fills the recycler view with payer entries or shows the returned message, depending on
 * requestAction, and row actions from the list adapter come back through onItemAction.
 */
package com.welrivel.ui.requestMoney;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welrivel.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppMessageUtils;
import unnamed.ActivityHelper;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.ItemActionListener;
import unnamed.NavigationHelper;
import unnamed.PendingRequest;
import unnamed.RequestFactory;
import unnamed.RequestListAdapter;
import unnamed.RequestPagerAdapter;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

/**
 * Acts as its own click, response and item-action listener, so button taps, SubmitTask replies and
 * adapter row actions all reach this one instance and share its fields.
 */
public class ViewRequestActivityNew extends AppCompatActivity implements View.OnClickListener, ResponseListener, ItemActionListener
{
    public ImageView back,home;
    public final RequestFactory reqHelper = new RequestFactory();
    public RequestParams requestParams=new RequestParams();
    /**
     * Set by submitRequestAction before each request is sent; handleResponse compares it with
     * viewRequestKeys[0] and [1] to decide what a successful reply means.
     */
    public String requestAction;
    public TabLayout tabLayout;
    /**
     * Created empty in onCreate and only ever appended to, so it holds every payer entry from each
     * list reply received; the same list object is handed to RequestListAdapter.
     */
    public ArrayList<PendingRequest> reqList;
    public RecyclerView reqListView;
    public ServerResponse responseHandler;
    public TextView title;
    /**
     * Scratch fields overwritten for each payer entry parsed in handleResponse; after the loop
     * they hold the values of the last entry kept.
     */
    public String status,destination,amount,requestedFromAcc,requestedTo,date,name,transactionId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_viewrequestnew);
            new ActivityHelper().setup(this);

            back=findViewById(R.id.back_btn);
            home=findViewById(R.id.home_btn);
            title=findViewById(R.id.service_title);

            reqListView=findViewById(R.id.rv_requestlist);

            back.setOnClickListener(this);
            home.setOnClickListener(this);

            reqList=new ArrayList<PendingRequest>();

            title.setText(getResources().getString(R.string.viewrequest_ttl));

            tabLayout= findViewById(R.id.tabs);
            AppUtils.initTabs(tabLayout, this);

            final ViewPager viewPager = findViewById(R.id.view_pager);
            // The tab count is read after AppUtils.initTabs has run, so the pager adapter is built
            // with whatever tabs that call set up.
            RequestPagerAdapter requestPagerAdapter = new RequestPagerAdapter(getSupportFragmentManager(),tabLayout.getTabCount());
            viewPager.setAdapter(requestPagerAdapter);
            viewPager.setOffscreenPageLimit(0);
            // Two listeners keep both widgets aligned: this one moves the tab indicator when the
            // pager is swiped, and PagerTabSyncListener moves the pager when a tab is tapped.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new PagerTabSyncListener(viewPager));
        }
        catch (Exception ex){
            // Any failure during setup is only logged, and the activity stays open with whatever
            // views were bound before the error.
            ex.printStackTrace();
        }
    }

    /**
     * Left empty without calling super, so the system back key does nothing here; leaving the
     * screen goes through the back or home buttons handled in onClick.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onClick(View view) {
        try{
            // The keyboard is hidden before dispatching on the view id; ids other than back and
            // home fall through with no action.
            AppUtils.hideKeyboard(this);

            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * Precondition: reqList holds at least one request, because only element 0 is read; an empty
     * list throws inside the try and the exception is only logged.
     */
    public final void submitRequestAction(String reqAction, ArrayList<PendingRequest> reqList, String param) {
        try{
            // The request's source account is sent only when param is "Cancel" in any letter case;
            // for any other param an empty string goes under that key.
            String fromAccount= (param.equalsIgnoreCase("Cancel")) ? reqList.get(0).requestedFromAccount : "";

            // Stored before sending so that handleResponse can tell which action the reply belongs
            // to.
            this.requestAction=reqAction;
            requestParams = reqHelper.create(this,reqAction);
            requestParams.put(EncodedStrings.viewRequestKeys[2],reqList.get(0).name);
            requestParams.put(EncodedStrings.viewRequestKeys[3],reqList.get(0).transactionId);
            requestParams.put(EncodedStrings.viewRequestKeys[4],reqList.get(0).amount);
            requestParams.put(EncodedStrings.viewRequestKeys[5],reqList.get(0).requestedTo);
            requestParams.put(EncodedStrings.viewRequestKeys[6],reqList.get(0).date);
            requestParams.put(EncodedStrings.viewRequestKeys[7],reqList.get(0).status);
            requestParams.put(EncodedStrings.viewRequestKeys[8],param);
            requestParams.put(EncodedStrings.viewRequestKeys[10],fromAccount);

            // With no network the request is not sent and only the network error dialog appears.
            if (AppUtils.isNetworkAvailable(this)) {
                // Context and listener are set before execute; the listener is this activity, so
                // the reply is handled by handleResponse.
                SubmitTask task=new SubmitTask();
                task.context=this;
                task.listener=this;
                task.execute(requestParams.encode());
            }
            else{
                AppMessageUtils.showNetworkError(ViewRequestActivityNew.this);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    public final void handleResponse(String response)
    {
        try {
            // A reply of TIMEDOUT in any letter case, or an empty reply, counts as a timeout; a
            // null reply throws and reaches the catch, which shows the server error.
            if(response.equalsIgnoreCase("TIMEDOUT") || response.isEmpty() || response.length() == 0)
            {
                AppMessageUtils.showTimeoutError(ViewRequestActivityNew.this);
            }else {
                responseHandler = new ServerResponse(response);

               // A null message or error code is treated as empty; when both are empty the reply
               // is taken as unusable and handling stops after the server error dialog.
               if(( ((responseHandler.getMessage() != null)? responseHandler.getMessage() : "").length())==0  && ( ((responseHandler.getErrorCode() != null)? responseHandler.getErrorCode() : "").length())==0){
                   AppMessageUtils.showServerError(ViewRequestActivityNew.this);
                   return;
                }

                // Error code V2244, in any case, takes priority over the status checks and shows
                // the update dialog with the server's message.
                if (responseHandler.getErrorCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showUpdateDialog(ViewRequestActivityNew.this, responseHandler.getMessage());
                } else if (responseHandler.getStatusCode().length() == 0 || responseHandler.getStatusCode().length() != 0 && responseHandler.getResultCode().length() != 0) {

                    // Result code 98 forces a logout; any other result code in this branch only
                    // shows the message.
                    if (responseHandler.getResultCode().equalsIgnoreCase("98")) {
                        AppMessageUtils.forceLogout(ViewRequestActivityNew.this, responseHandler.getMessage());
                    } else {
                        AppMessageUtils.showErrorMessage(ViewRequestActivityNew.this, responseHandler.getMessage());
                    }

                } else {
                    if (responseHandler.getStatusCode().equals("00")) {
                        // A successful reply to action key 0 carries the request list; a reply to
                        // key 1 only carries a message to show.
                        if(requestAction.equalsIgnoreCase(EncodedStrings.viewRequestKeys[0])){
                            String data = responseHandler.getData();
                            JSONObject json = new JSONObject(data);

                            // showRequestMoney holds the array as text, so it is parsed a second
                            // time into a JSONArray; a missing field or malformed JSON throws and
                            // ends in the server error dialog.
                            String resparam = json.getString("showRequestMoney");
                            JSONArray jsa = new JSONArray(resparam);
                            // get the object from the array
                            for(int i = 0; i< jsa.length(); i++){
                                    JSONObject jso = jsa.getJSONObject(i);
                                 // Only entries whose Destination is Payer, in any case, are kept;
                                 // e.g. of three entries with destinations Payer, Payee and payer,
                                 // two are added. Each field read below must be present, since
                                 // getString throws on a missing key and abandons the rest of the
                                 // loop.
                                 if(jso.getString("Destination").equalsIgnoreCase("Payer")){
                                     status=jso.getString("Status");
                                     destination=jso.getString("Destination");
                                     requestedFromAcc=jso.getString("Requested_from_AC");
                                     amount=jso.getString("Amount");
                                     requestedTo=jso.getString("Requested_To");
                                     date=jso.getString("Date");
                                     name=jso.getString("Name");
                                     transactionId=jso.getString("Transaction_ID");
                                     // TransAmount goes only into the PendingRequest and is not
                                     // kept in a field.
                                     String trsmAmount=jso.getString("TransAmount");

                                     // Create a new object
                                     PendingRequest item =  new PendingRequest(
                                             status,destination,requestedFromAcc,amount, requestedTo,date,name,transactionId,trsmAmount);
                                     // and add it to the list.
                                     reqList.add(item);
                                 }
                        }
                            // A new layout manager and adapter are attached on every list reply;
                            // the adapter receives this activity as its listener, so its row
                            // actions arrive in onItemAction.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                            reqListView.setLayoutManager(layoutManager);
                            RequestListAdapter adapter = new RequestListAdapter(reqList, this);
                            reqListView.setAdapter(adapter);

                        }else if(requestAction.equalsIgnoreCase(EncodedStrings.viewRequestKeys[1])){

                            // For a reply to the action key, the data string itself is the message
                            // shown.
                            String responseMessage=responseHandler.getData();
                            AppMessageUtils.showErrorWithAction(this, responseMessage, AppUtils.dialogTitle );
                        }
                    }else{
                        // Any status other than 00 in this branch shows the data string as the
                        // message.
                        String responseMessage=responseHandler.getData();
                        AppMessageUtils.showErrorWithAction(this, responseMessage, AppUtils.dialogTitle );
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception while handling, including JSON errors and null status or result codes,
            // ends in the generic server error dialog.
            AppMessageUtils.showServerError(ViewRequestActivityNew.this);
        }
    }


    /**
     * Receives row actions from the list; an empty list is ignored, otherwise the action is sent
     * under viewRequestKeys[1] with param passed through, which decides whether the cancel account
     * is included.
     */
    @Override
    public final void onItemAction(String param, ArrayList reqList) {
        try {
            if(!reqList.isEmpty()){
                submitRequestAction(EncodedStrings.viewRequestKeys[1], reqList, param);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
