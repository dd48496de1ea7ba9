package com.welrivel.ui.myAccounts;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

/**
 * Shows the account list layout only; it binds no views, listeners or data.
 */
public class MyAccountList extends AppCompatActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_list);
    }
}
