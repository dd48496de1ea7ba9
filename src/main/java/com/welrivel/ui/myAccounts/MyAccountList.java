package com.welrivel.ui.myAccounts;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.welrivel.R;

import unnamed.AccountPagerAdapter;
import unnamed.AccountUtils;
import unnamed.NavigationHelper;
import unnamed.ScreenCodes;

/**
 * The account-tabs host that NavigationHelper.openAccountTabs opens: under the title it shows the
 * balance fragment of the screen code's kind of account, with the accounts (accList), the reply
 * already fetched (msg) and the account's position (pos). Back returns to the screen of the
 * module code: My accounts, or home.
 */
public class MyAccountList extends AppCompatActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_list);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        ((TextView) findViewById(R.id.service_title)).setText(title == null ? "" : title);
        boolean fromAccounts = ScreenCodes.moduleCode.equals(intent.getStringExtra("moduleCode"));
        findViewById(R.id.back_btn).setOnClickListener(v -> {
            if (fromAccounts) {
                NavigationHelper.openAddAccount(this);
            } else {
                NavigationHelper.goHome(this);
            }
        });
        findViewById(R.id.home_btn).setOnClickListener(v -> NavigationHelper.goHome(this));

        AccountPagerAdapter pages = new AccountPagerAdapter(getSupportFragmentManager(), 1, false,
                intent.getStringExtra("screenCode"));
        String[] accounts = intent.getStringArrayExtra("accList");
        // Callers that send no list (the statement row, the dashboard's balance) show the
        // customer's accounts.
        pages.arguments.putStringArray("accList", accounts != null ? accounts : AccountUtils.getAccounts(this));
        pages.arguments.putString("msg", intent.getStringExtra("msg"));
        pages.arguments.putInt("pos", intent.getIntExtra("pos", 0));
        ((ViewPager) findViewById(R.id.view_pager)).setAdapter(pages);
    }
}
