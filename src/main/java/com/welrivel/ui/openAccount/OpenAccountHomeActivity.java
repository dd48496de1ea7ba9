/*
 * Shows the open-account menu from R.array.open_account_main_menu through MenuServiceAdapter, with
 * a note below built from the stored user name. Tapping the first row opens the RD account form
 * and the second the FD account form, each finishing this screen; other rows do nothing. Both the
 * back and home buttons go home, and the system back key is ignored.
 */
package com.welrivel.ui.openAccount;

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

import unnamed.ActivityHelper;
import unnamed.AppUtils;
import unnamed.MenuServiceAdapter;
import unnamed.NavigationHelper;
import unnamed.PrefKeys;

public class OpenAccountHomeActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    public ImageView backButton, homeButton;
    public TextView serviceTitle, noteView;
    public ListView menuList;
    public String[] menuItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_open_account_home);
            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setup(this);
            // initViews must run before the listeners are set, since it assigns backButton and
            // homeButton; any exception is only printed, leaving the screen partly set up.
            initViews();

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        ; //Disable the back button
    }

    public void initViews(){
        backButton = (ImageView)findViewById(R.id.back_btn);
        homeButton = (ImageView)findViewById(R.id.home_btn);
        serviceTitle = (TextView)findViewById(R.id.service_title);
        noteView = (TextView)findViewById(R.id.note_txtview);
        serviceTitle.setText(getResources().getString(R.string.open_Account));
        menuList = (ListView)findViewById(R.id.list);
        // The order of this array fixes the row positions that onItemClick checks: position 0 for
        // RD, position 1 for FD.
        menuItems = getResources().getStringArray(R.array.open_account_main_menu);
        MenuServiceAdapter listAdapter = new MenuServiceAdapter (this, menuItems);
        menuList.setAdapter(listAdapter);
        menuList.setOnItemClickListener(this);

        // Mode 0 is Context.MODE_PRIVATE; if no user name is stored, an empty string is passed to
        // AppUtils.formatText.
        SharedPreferences prefs = getSharedPreferences(PrefKeys.PREFS_NAME, 0);
        String userName = prefs.getString(PrefKeys.KEY_USER_NAME, "");
        String note = AppUtils.formatText(userName);
        noteView.setText(note);
    }

    @Override
    public void onClick(View view) {
        try{
            switch (view.getId())
            {
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
                // The back button also goes home, the same as the home button.
                case R.id.back_btn:
                    NavigationHelper.goHome(this);
                    break;
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        try{
            // Only positions 0 and 1 open a screen; taps on any further menu rows are ignored.
            if(position==0)
            {
                startActivity(new Intent(OpenAccountHomeActivity.this, OpenRDAccountFormActivity.class));
                finish();
            }else if(position==1)
            {
                startActivity(new Intent(OpenAccountHomeActivity.this, OpenFDAccountFormActivity.class));
                finish();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
