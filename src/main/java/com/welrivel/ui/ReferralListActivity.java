/*
 * Lists referral services from a string array and sends a request for the first one. Tapping
 * position 0 builds a request for the referral service code, flags it with "Y" and runs it on a
 * SubmitTask that reports back to this activity. handleResponse then turns the reply into a
 * timeout, update, success, error or logout message. serviceCode is stored before sending so the
 * reply handler can match it, and back and home both return to the home screen.
 */
package com.welrivel.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.EncodedStrings;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.MenuServiceAdapter;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.SubmitTask;
import unnamed.ActivityHelper;

public class ReferralListActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener,
        AdapterView.OnItemClickListener {

    public ImageView back_btn, home_btn;
    public ListView list;
    public String[] menu_items;
    /**
     * Written just before each request; handleResponse compares it to decide whether to show the
     * success dialog.
     */
    public String serviceCode;
    public final RequestFactory requestFactory = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public ServerResponse response;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            this.setContentView(R.layout.activity_referral_list);
            this.initViews();

            back_btn.setOnClickListener(this);
            home_btn.setOnClickListener(this);

            ActivityHelper activityHelper1 = new ActivityHelper();
            activityHelper1.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initViews() {
        back_btn = findViewById(R.id.back_btn);
        home_btn = findViewById(R.id.home_btn);
        TextView title_txt = findViewById(R.id.service_title);

        title_txt.setText(getResources().getString(R.string.refer_ttl));
        list = findViewById(R.id.list);

        // Item positions follow this array's order, and onItemClick acts on position 0 only.
        menu_items = getResources().getStringArray(R.array.refer_service_menu);
        MenuServiceAdapter adapter = new MenuServiceAdapter(this, menu_items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        switch (position) {
            case 0:
                try {
                    serviceCode = EncodedStrings.referralFields[0];
                    requestParams = requestFactory.createRequest(this, serviceCode);
                    // Always true here, since serviceCode was set to the same value just above, so
                    // the flag field is always sent as "Y".
                    if (serviceCode.equalsIgnoreCase(EncodedStrings.referralFields[0]))
                        requestParams.put(EncodedStrings.referralFields[1], "Y");

                    // Without a network, the error is shown and no task is created.
                    if (AppUtils.isNetworkAvailable(this)) {
                        SubmitTask apiTask = new SubmitTask();
                        apiTask.context = this;
                        apiTask.listener = this;
                        // The listener is this activity, so the reply arrives in handleResponse.
                        apiTask.execute(RequestParams.serialize(requestParams));
                    } else
                        AppMessageUtils.showNetworkError(this);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Position 1 is accepted but does nothing.
            case 1:
                break;
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                // Both buttons go to the home screen.
                case R.id.back_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void handleResponse(String data) {
        try {


            // A null reply throws here and ends in the server error from the catch block.
            if (data.equalsIgnoreCase("TIMEDOUT") || data.isEmpty() || 0 == data.length()) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
            response = new ServerResponse(data);

            // Null and empty are treated alike: if both the message and the error code are blank,
            // the reply counts as a server error.
            if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0
                    && (response.getErrorCode() == null ? "" : response.getErrorCode()).length() == 0) {
                AppMessageUtils.showServerError(this);
                return;
            }

            // If the message is set but the error code is null, this call throws and the catch
            // shows a server error.
            if (response.getErrorCode().equalsIgnoreCase("V2244"))
                AppMessageUtils.showUpdateDialog(this, response.getMessage());

            else if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || 0 == response.getStatusCode().length())) {
                // Reached only with a non-empty response code and an empty status code, because
                // the inner empty-response-code test can never hold once the outer one does; for
                // example, code "00" with status "" lands here.
                if (0 == response.getResponseMessage().length()) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
                // "00" is success, and a dialog follows only for the referral code; any other code
                // shows the server's response message.
                if (response.getResponseCode().equals("00")) {
                    if (serviceCode.equalsIgnoreCase(EncodedStrings.referralFields[0])) {
                        AppMessageUtils.showSuccessDialog(this, response.getResponseMessage(), AppUtils.referralSuccessAction);
                    }
                } else
                    AppMessageUtils.showErrorMessage(this, response.getResponseMessage());

            } else {
                // Status code "98" forces a logout with the server message; any other status shows
                // the message as an error.
                if (response.getStatusCode().equalsIgnoreCase("98"))
                    AppMessageUtils.forceLogout(this, response.getMessage());
                else
                    AppMessageUtils.showErrorMessage(this, response.getMessage());
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Empty so the system back key does nothing.
     */
    @Override
    public final void onBackPressed() {

    }
}
