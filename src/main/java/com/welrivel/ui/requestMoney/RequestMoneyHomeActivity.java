/*
 * Shows the request-money menu. initViews binds the header and fills a ListView from the
 * request_money_menu string array. onItemClick maps row 0 to RequestMoneyFormActivity and row 1 to
 * ViewRequestActivity, finishing this screen after either. Both header buttons go home, and the
 * system back action does nothing.
 */
package com.welrivel.ui.requestMoney;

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
import unnamed.MenuServiceAdapter;
import unnamed.NavigationHelper;

public class RequestMoneyHomeActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    // UI components
    public ImageView backButton, homeButton;
    public ListView menuList;
    /**
     * Row order in request_money_menu must match the position checks in onItemClick.
     */
    public String[] menuItems;

    // Initializes all UI views and sets listeners
    public final void initViews() {
        backButton = (ImageView) findViewById(R.id.back_btn);
        homeButton = (ImageView) findViewById(R.id.home_btn);

        TextView titleText = (TextView) findViewById(R.id.service_title);
        titleText.setText(getResources().getString(R.string.requestmoney_ttl));

        menuList = (ListView) findViewById(R.id.list);

        // Loads menu items from string array resource
        menuItems = getResources().getStringArray(R.array.request_money_menu);
        // MenuServiceAdapter draws the strings, and this activity is the item listener, so a row
        // tap arrives in onItemClick.
        MenuServiceAdapter menuAdapter = new MenuServiceAdapter(RequestMoneyHomeActivity.this, menuItems);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(RequestMoneyHomeActivity.this);
    }

    // Handles click events for buttons in header
    @Override
    public final void onClick(View view) {
        try {
            // Back and home both call navigateHome, so back never returns to an earlier screen.
            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.navigateHome(RequestMoneyHomeActivity.this);
                    break;

                case R.id.home_btn:
                    NavigationHelper.navigateHome(RequestMoneyHomeActivity.this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_requestmoneyhome);

            // initViews assigns backButton and homeButton; if it throws, the listener setup below
            // is skipped and the catch only prints.
            initViews();

            backButton.setOnClickListener(RequestMoneyHomeActivity.this);
            homeButton.setOnClickListener(RequestMoneyHomeActivity.this);

            ActivityHelper statusBar = new ActivityHelper();
            statusBar.setupWindow(RequestMoneyHomeActivity.this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Handles click event on the menu list
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Opens the activity corresponding to clicked item
        try {

            // Positions other than 0 and 1 do nothing; the two ifs are separate, but at most one
            // can match.
            if (position == 0) {
                startActivity(new Intent(RequestMoneyHomeActivity.this, RequestMoneyFormActivity.class));
                // finish runs after the next screen starts, so the menu does not stay on the back
                // stack.
                finish();

            }
            if (position == 1) {
                startActivity(new Intent(RequestMoneyHomeActivity.this, ViewRequestActivity.class));
                finish();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
