/*
 * Offers the ATM card services sub menu and starts the request chains behind its rows. One row
 * opens the card block form directly, another fetches the collection branch list for a new card
 * request, and another fetches card types and then the branch list for a card replacement.
 * Requests go out through submitRequest, which records the service code in serviceCode. When the
 * asynchronous reply arrives, onResponse uses that field, together with isReplacement set by the
 * row tap, to choose the next step. Each path that opens a form finishes this screen, and the
 * system back key is ignored.
 */
package com.welrivel.ui.cardServices;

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
import com.welrivel.ui.cardServices.cardBlock.CardBlockForm;
import com.welrivel.ui.cardServices.cardReplacement.CardReplaceForm;
import com.welrivel.ui.cardServices.newCardReq.NewCardReqForm;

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
import unnamed.SubmitTask;

public class CardServicesSubMenu extends AppCompatActivity implements
        ResponseListener, View.OnClickListener, AdapterView.OnItemClickListener {

    public ListView listView;
    public ImageView backButton, homeButton;
    public String[] serviceNames;

    public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public ServerResponse response;
    /**
     * serviceCode holds the code of the latest submitRequest call and decides how the next reply
     * is read. cardTypes keeps the card type list between the two replacement requests.
     */
    public String serviceCode, cardTypes[];
    /**
     * Chosen by the row tap before the branch list request, so the branch reply knows whether to
     * open the replacement form or the new card form.
     */
    public boolean isReplacement = false;

    @Override
    public final void onResponse(String responseString) {
        try {
            if (responseString.equalsIgnoreCase("TIMEDOUT")
                    || responseString.isEmpty()
                    || responseString.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            response = new ServerResponse(responseString);

            String msg = response.getMessage() == null ? "" : response.getMessage();
            if (msg.length() == 0) {
                String err = response.getErrorCode() == null ? "" : response.getErrorCode();
                if (err.length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
            }

            if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
            } else if (response.getStatus().length() != 0
                    && (response.getStatus().length() == 0 || response.getSubCode().length() == 0)) {
                if (response.getData().length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
                // A 00 status is dispatched on the code of the request that produced the reply,
                // and a code matching none of the four branches is ignored.
                if (response.getStatus().equals("00")) {
                    if (serviceCode.equalsIgnoreCase(EncodedStrings.detailsRequest[0])) {
                        NavigationHelper.openDetails(this, response.getData());
                    } else if (serviceCode.equalsIgnoreCase(EncodedStrings.statementServiceCode)) {
                        NavigationHelper.openStatement(this, response.getPayload());
                    } else if (serviceCode.equalsIgnoreCase(EncodedStrings.branchListRequest[0])) {
                        // Branch names are read under the ChequeBookDeliveryBranches key and
                        // passed to either form as accList.
                        String[] accList = response.getArray("ChequeBookDeliveryBranches", "Select Collection Branch");

                        // The replacement form also receives the card types stored from the
                        // earlier reply, while the new card form receives only the branches.
                        if (isReplacement) {
                            Intent in = new Intent(CardServicesSubMenu.this, CardReplaceForm.class);
                            in.putExtra("accList", accList);
                            in.putExtra("cardTypes", this.cardTypes);
                            startActivity(in);
                            finish();
                        } else {
                            Intent in = new Intent(CardServicesSubMenu.this, NewCardReqForm.class);
                            in.putExtra("accList", accList);
                            startActivity(in);
                            finish();
                        }
                    } else if (serviceCode.equalsIgnoreCase(EncodedStrings.cardTypeRequest[0])) {
                        // Card types must be saved in the field before the next call, because the
                        // branch list reply arrives separately and submitRequest overwrites
                        // serviceCode. Trace for row 3: isReplacement becomes true, the card type
                        // reply stores cardTypes, and the branch list reply then opens
                        // CardReplaceForm with both arrays.
                        this.cardTypes = response.getArray("CardType", "Select Card Type");

                        submitRequest(EncodedStrings.branchListRequest[0]);
                    }
                } else {
                    // Any other status shows the reply data as the error text.
                    AppMessageUtils.showErrorMessage(this, response.getData());
                }
            } else if (response.getSubCode().equalsIgnoreCase("98")) {
                AppMessageUtils.forceLogout(this, response.getMessage());
            } else {
                AppMessageUtils.showErrorMessage(this, response.getMessage());
            }
        } catch (Exception e) {
            // Any exception while reading the reply is shown as a server error.
            AppMessageUtils.showServerError(this);
        }
    }

    public final void initViews() {
        backButton = findViewById(R.id.back_btn);
        homeButton = findViewById(R.id.home_btn);
        TextView title = findViewById(R.id.service_title);
        title.setText(getResources().getString(R.string.atm_card_ser_ttl_txt));

        listView = findViewById(R.id.list);
        serviceNames = getResources().getStringArray(R.array.atm_card_ser_list);
        MenuServiceAdapter adapter = new MenuServiceAdapter(this, serviceNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Sets serviceCode before anything else, so the reply is matched to this request even when the
     * send fails. Without a network connection, only the network error is shown and no reply
     * follows.
     */
    public final void submitRequest(String code) {
        try {
            serviceCode = code;
            requestParams = requestHelper.create(this, serviceCode);

            if (serviceCode.equalsIgnoreCase(EncodedStrings.detailsRequest[0])) {
                // The details request also carries a value read from private preferences under the
                // key at index 1 of detailsRequest, and that value is empty when nothing is
                // stored.
                SharedPreferences pref = getSharedPreferences(
                        PrefKeys.PREF_NAME, MODE_PRIVATE);
                requestParams.put(EncodedStrings.detailsRequest[1],
                        pref.getString(PrefKeys.KEY_VALUE, ""));
            }

            if (AppUtils.isNetworkAvailable(this)) {
                // The task runs with this activity as its listener, so its result comes back
                // through onResponse.
                SubmitTask submitTask = new SubmitTask();
                submitTask.context = this;
                submitTask.listener = this;
                submitTask.execute(requestParams.toQueryString());
            } else {
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.back_btn) {
                NavigationHelper.goHome(this);
            } else if (id == R.id.home_btn) {
                NavigationHelper.goHome(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_services_sub_menu);

        try {
            initViews();

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            new ActivityHelper().setupActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Rows 0 and 1 need no server call. Rows 2 and 3 set isReplacement before the request,
            // because the flag is read only when the branch list reply arrives.
            if (position == 0) {
                NavigationHelper.openFirstOption(this);
            } else if (position == 1) {
                Intent in = new Intent(CardServicesSubMenu.this, CardBlockForm.class);
                startActivity(in);
                finish();
            } else if (position == 2) {
                isReplacement = false;
                submitRequest(EncodedStrings.branchListRequest[0]);
            } else if (position == 3) {
                isReplacement = true;
                submitRequest(EncodedStrings.cardTypeRequest[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept empty without calling super, so the system back key does nothing here.
     */
    @Override
    public final void onBackPressed() {
    }
}
