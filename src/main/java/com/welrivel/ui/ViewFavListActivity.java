/*
 * Shows the user's saved favourites from a JSON array in the launching intent and resends a
 * payment request for the one tapped. onCreate builds the adapter over favItems, wires the buttons
 * and the list, and then calls loadFavItems to parse the extra into FavItem objects. A tap copies
 * that item's fields into the activity, and sendFavRequest builds RequestParams for its service
 * type and hands them to SubmitTask. handleResponse reads those same fields, so they must still
 * hold the tapped item when the reply arrives.
 */
package com.welrivel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.FavItem;
import unnamed.FavListAdapter;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class ViewFavListActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener {

    public ServerResponse parsedResponse;
    public ListView favListView;
    public ImageView backButton, homeButton;
    public FavListAdapter favAdapter;
    /**
     * These hold the tapped favourite from onItemClick until handleResponse. providerCode starts
     * from a decrypted default, and the others stay null until the first tap.
     */
    public String customerId, billerCode, accountNumber, amount, serviceType, providerCode = StringDecryptor.decrypt(-174720448171544L), productCode;
    /**
     * onItemClick indexes this by the clicked position and casts each entry back to FavItem, so it
     * must hold only FavItem objects.
     */
    public final ArrayList favItems = new ArrayList();
    public final RequestFactory requestParamsFactory = new RequestFactory();
    /**
     * sendFavRequest replaces this with a new factory-built instance on every request.
     */
    public RequestParams requestParams = new RequestParams();

    @Override
    public final void onBackPressed(){}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            setContentView(R.layout.activity_view_fav_list);

            new ActivityHelper().register(this);

            favListView = findViewById(R.id.list);
            // The adapter is created while the list is still empty, and loadFavItems attaches it
            // only after parsing.
            favAdapter = new FavListAdapter(this, favItems);

            TextView titleText = findViewById(R.id.service_title);
            titleText.setText(getResources().getString(R.string.fav_title));
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            favListView.setOnItemClickListener(this);

            // This must run after favListView and favAdapter are assigned, since it sets the
            // adapter on the list.
            loadFavItems();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {

        try{
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.navigateBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.navigateHome(this);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void loadFavItems() {

        // The extra is read again below under a second decrypted key. If that read returns null,
        // trim throws and the catch skips loading. The text is parsed only when it does not match
        // the decrypted marker.
        if (getIntent().getStringExtra(StringDecryptor.decrypt(-174724743138840L)) != null){
            try{
                String list = getIntent().getStringExtra(StringDecryptor.decrypt(-174741923008024L)).trim();
                if (!list.equalsIgnoreCase(StringDecryptor.decrypt(-174759102877208L))){
                    JSONArray jsonArray = new JSONArray(list);
                    // getString throws on a missing key. One incomplete entry therefore stops the
                    // loop, and the adapter is never attached, even for entries already added.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject json = jsonArray.getJSONObject(i);
                        FavItem item = new FavItem();

                        item.nickname = json.getString(StringDecryptor.decrypt(-174763397844504L));
                        item.customerId = json.getString(StringDecryptor.decrypt(-174802052550168L));
                        item.billerCode = json.getString(StringDecryptor.decrypt(-174862182092312L));
                        item.accountNumber = json.getString(StringDecryptor.decrypt(-174905131765272L));
                        item.amount = json.getString(StringDecryptor.decrypt(-174935196536344L));
                        item.serviceType = json.getString(StringDecryptor.decrypt(-174969556274712L));
                        // These keys must exist in every entry, or the loop stops.
                        json.getString(StringDecryptor.decrypt(-175038275751448L));
                        json.getString(StringDecryptor.decrypt(-175089815359000L));
                        item.label = json.getString(StringDecryptor.decrypt(-175145649933848L));
                        json.getString(StringDecryptor.decrypt(-175201484508696L));

                            // The product and provider codes are optional, and a decrypted default
                            // is used when one is absent.
                            if (json.has(StringDecryptor.decrypt(-175261614050840L))) {
                                item.productCode = json.getString(StringDecryptor.decrypt(-175330333527576L));
                            }else {
                                item.productCode = StringDecryptor.decrypt(-175399053004312L);
                            }

                            if (json.has(StringDecryptor.decrypt(-175403347971608L))) {
                                item.providerCode = json.getString(StringDecryptor.decrypt(-175472067448344L));
                            }else {
                                item.providerCode = StringDecryptor.decrypt(-175540786925080L);
                            }

                            if (json.has(StringDecryptor.decrypt(-175545081892376L))) {
                                json.getString(StringDecryptor.decrypt(-175605211434520L));
                            }else {
                                StringDecryptor.decrypt(-175665340976664L);
                            }
                        favItems.add(item);
                    }
                    // An empty array still gets an adapter attached, with no rows.
                    favListView.setAdapter(favAdapter);
                    favAdapter.notifyDataSetChanged();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // An out-of-range position or a failed cast is caught and printed.
            FavItem item = (FavItem) favItems.get(position);

            serviceType = item.serviceType;

            customerId = item.customerId;
            billerCode = item.billerCode;
            accountNumber = item.accountNumber;
            amount = item.amount;
            providerCode = item.providerCode;
            productCode = item.productCode;

            sendFavRequest(serviceType);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void sendFavRequest(String type) {

        try{
            serviceType = type;
            // The branches below add the item fields under keys from EncodedStrings. A type that
            // matches none of the three is sent without them.
            requestParams = requestParamsFactory.create(this, serviceType);

            if (serviceType.equalsIgnoreCase(EncodedStrings.encodedTableG[0])){
                requestParams.put(EncodedStrings.encodedTableG[1], customerId);
                requestParams.put(EncodedStrings.encodedTableG[2], billerCode);
                requestParams.put(EncodedStrings.encodedTableG[3], accountNumber);
                requestParams.put(EncodedStrings.encodedTableG[4], amount);

            }else if (serviceType.equalsIgnoreCase(EncodedStrings.encodedTableH[0])){
                requestParams.put(EncodedStrings.encodedTableH[1], customerId);
                requestParams.put(EncodedStrings.encodedTableH[2], billerCode);
                requestParams.put(EncodedStrings.encodedTableH[3], accountNumber);
                requestParams.put(EncodedStrings.encodedTableH[4], amount);

            }else if (serviceType.equalsIgnoreCase(EncodedStrings.encodedTableK[1])){
                requestParams.put(EncodedStrings.encodedTableK[2], customerId);
                requestParams.put(EncodedStrings.encodedTableK[3], providerCode);
                requestParams.put(EncodedStrings.encodedTableK[4], productCode);
                requestParams.put(EncodedStrings.encodedTableK[5], accountNumber);
                requestParams.put(EncodedStrings.encodedTableK[6], billerCode);
                requestParams.put(EncodedStrings.encodedTableK[7], amount);
            }

            // With no network, nothing is sent and a network error is shown. Otherwise the encoded
            // parameters go to SubmitTask, with this activity as its listener.
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask task = new SubmitTask();
                task.context = this;
                task.listener = this;
                task.execute(RequestParams.encode(requestParams));
            }else {
                AppMessageUtils.showNetworkError(this);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void handleResponse(String serverResult) {

        try{
            // A reply that equals the decrypted marker, or is empty, is handled as a timeout.
            if (!serverResult.equalsIgnoreCase(StringDecryptor.decrypt(-175669635943960L)) && !serverResult.isEmpty() && serverResult.length() != 0){

                parsedResponse = new ServerResponse(serverResult);
                String message = parsedResponse.getMessage();
                if ((message == null ? "" : message).length() == 0){
                    String status = parsedResponse.getStatus();
                    if ((status == null ? "" : status).length() == 0) {
                        AppMessageUtils.showServerError(this);
                        return;
                    }
                }

                if (parsedResponse.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-175708290649624L))){
                    AppMessageUtils.showUpdateDialog(this, parsedResponse.getMessage());
                }else if (parsedResponse.getErrorCode().length() != 0 && (parsedResponse.getErrorCode().length() == 0 || parsedResponse.getErrorDescription().length() == 0)) {

                    // This is reached only when the error code is non-empty and the description
                    // empty. One decrypted code opens the payment screen that fits serviceType,
                    // passing the stored favourite fields and the error detail. A type that
                    // matches none of the three does nothing.
                    if (parsedResponse.getErrorCode().equals(StringDecryptor.decrypt(-175746945355288L))){
                        if (serviceType.equalsIgnoreCase(EncodedStrings.encodedTableG[0])) {

                            NavigationHelper.openPaymentByCode(customerId, billerCode, accountNumber, amount, parsedResponse.getErrorDetail(), this);

                        }else if (serviceType.equalsIgnoreCase(EncodedStrings.encodedTableH[0])) {

                            NavigationHelper.openPaymentWithField(customerId, billerCode, accountNumber, amount, parsedResponse.getErrorDetail(), StringDecryptor.decrypt(-175759830257176L), this);

                        }else if (serviceType.equalsIgnoreCase(EncodedStrings.encodedTableK[1])){

                            NavigationHelper.openPaymentWithProduct(customerId, billerCode, accountNumber, amount, providerCode, productCode, parsedResponse.getErrorDetail(), StringDecryptor.decrypt(-175768420191768L), this);

                        }
                    }else {
                        AppMessageUtils.showErrorMessage(this, parsedResponse.getErrorDetail());
                    }

                }else {
                    // A description matching the decrypted value logs the user out; any other
                    // shows the message.
                    if (parsedResponse.getErrorDescription().equalsIgnoreCase(StringDecryptor.decrypt(-175734060453400L))){
                        AppMessageUtils.forceLogout(this, parsedResponse.getMessage());
                    }else {
                        AppMessageUtils.showErrorMessage(this, parsedResponse.getMessage());
                    }
                }
            }else {
                AppMessageUtils.showTimeoutError(this);
            }
        }catch (Exception e){
            // This also catches a null reply, a null status, and a null serviceType when no item
            // has been tapped.
            AppMessageUtils.showServerError(this);
        }
    }
}
