/*
 * Shows an insurance menu of two icon items and opens the matching service when one is tapped.
 * Position 0 is handed to NavigationHelper, while position 1 starts the BilInsuranceForm screen
 * and finishes this one. handleResponse runs the usual reply checks, but its success branch
 * throws, so a "00" reply ends as a server error. Back and home both return to the home screen.
 */
package com.welrivel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.ui.bilInsurance.BilInsuranceForm;

import unnamed.EncodedStrings;
import unnamed.IconMenuAdapter;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.ActivityHelper;

public class RicblMainListActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Two icons, one for each position handled in onItemClick, passed to the adapter alongside the
     * menu text array.
     */
    public final int[] logos = new int[]{
            R.drawable.ricbl_insurance,
            R.drawable.bil_icon
    };
    public ListView l;
    public String[] list_items;
    public ImageView back_btn, home_btn;
    public ServerResponse response;

    public RicblMainListActivity() {
        new RequestParams();
    }

    @SuppressLint("InflateParams")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ricbl_main_list);

        try {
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

        title_txt.setText(getResources().getString(R.string.insurance_ttl_txt));
        l = findViewById(R.id.list);

        list_items = getResources().getStringArray(R.array.insurance_list);
        IconMenuAdapter adapter = new IconMenuAdapter(this, list_items, logos);
        l.setAdapter(adapter);
        l.setOnItemClickListener(this);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                // Back does the same as home on this screen.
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

            // A blank message together with a blank error code counts as a server error.
            if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0
                    && (response.getErrorCode() == null ? "" : response.getErrorCode()).length() == 0) {
                AppMessageUtils.showServerError(this);
                return;
            }

            // With a message set and a null error code, this call throws and the catch shows a
            // server error.
            if (response.getErrorCode().equalsIgnoreCase("V2244"))
                AppMessageUtils.showUpdateDialog(this, response.getMessage());

            else if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || 0 == response.getStatusCode().length())) {
                // Reached only with a non-empty response code and an empty status code; the inner
                // empty-response-code test cannot hold once the outer one does.
                if (0 == response.getResponseMessage().length()) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
                if (response.getResponseCode().equals("00")) {
                    String s = EncodedStrings.insuranceFields[0];
                    // no success handling here; the exception ends in the server error below
                    throw null;
                } else
                    AppMessageUtils.showErrorMessage(this, response.getResponseMessage());

            } else {
                // Status code "98" forces a logout with the server message; other statuses show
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

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            switch (position) {
                case 0 -> NavigationHelper.openRicblInsurance(this);
                // finish() removes this menu, so backing out of the form does not return here.
                case 1 -> {
                    Intent intent1 = new Intent(this, BilInsuranceForm.class);
                    startActivity(intent1);
                    finish();
                }
                // Any other position is ignored.
                default -> {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty so the system back key does nothing.
     */
    @Override
    public final void onBackPressed() {

    }
}
