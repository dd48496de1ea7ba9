/*
 * Shows the card services menu, built from a string array resource, and opens the card services
 * sub menu when its first entry is tapped, closing itself. The back and home buttons both lead
 * home, and the system back key is ignored. It also carries a server reply handler that sorts a
 * reply into a timeout, a missing-content error, an update prompt, a forced logout or an error
 * message, though nothing in this class sends a request.
 */
package com.welrivel.ui.cardServices;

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
import unnamed.MenuServiceAdapter;
import unnamed.NavigationHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;

public class CardServicesMainMenu extends AppCompatActivity implements
        ResponseListener, View.OnClickListener, AdapterView.OnItemClickListener {

    public ListView listView;
    public ImageView backButton, homeButton;
    public String[] serviceNames;
    public ServerResponse response;

    public CardServicesMainMenu() {
        new RequestParams();
    }

    /**
     * A reply is screened first. The literal TIMEDOUT or an empty string counts as a timeout, and
     * a reply with neither a message nor an error code is a server error. Only after these checks
     * are the status and sub code read.
     */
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
                // Within this branch, empty data is a server error, and any status other than 00
                // shows the data as the error text.
                if (response.getData().length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
                if (response.getStatus().equals("00")) {
                    // Success responses are not handled by this menu and end in the server error below.
                    throw new NullPointerException();
                }
                AppMessageUtils.showErrorMessage(this, response.getData());
            } else if (response.getSubCode().equalsIgnoreCase("98")) {
                AppMessageUtils.forceLogout(this, response.getMessage());
            } else {
                AppMessageUtils.showErrorMessage(this, response.getMessage());
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Fills the title and the list from resources and registers this activity as the row tap
     * handler. onCreate calls it before wiring the back and home buttons, which are looked up
     * here.
     */
    public final void initViews() {
        backButton = findViewById(R.id.back_btn);
        homeButton = findViewById(R.id.home_btn);
        TextView title = findViewById(R.id.service_title);
        title.setText(getResources().getString(R.string.card_ser_ttl_txt));

        listView = findViewById(R.id.list);
        serviceNames = getResources().getStringArray(R.array.card_ser_list);
        MenuServiceAdapter adapter = new MenuServiceAdapter(this, serviceNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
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
        setContentView(R.layout.activity_card_services_main_menu);

        try {
            initViews();

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            new ActivityHelper().setupActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first row reacts and taps on other rows do nothing. finish removes this menu from
     * the back stack.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        try {
            if (pos == 0) {
                startActivity(new Intent(CardServicesMainMenu.this, CardServicesSubMenu.class));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty without calling super, so the system back key neither closes nor leaves this
     * screen, and the on-screen buttons are the only way out.
     */
    @Override
    public final void onBackPressed() {
    }
}
