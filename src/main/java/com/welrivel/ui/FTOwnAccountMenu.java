/*
 * Builds the own-account fund transfer screen. onCreate wires the back and home icons to onClick,
 * styles the tab strip, and gives a pager adapter the tab count, the loading flag and a key
 * decrypted when the object is created. The pager and the tab strip are linked in both directions,
 * so swiping and tapping stay in step. The system back key is ignored, so the two icons are the
 * only way out.
 */
package com.welrivel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welrivel.R;

import unnamed.AccountPagerAdapter;
import unnamed.ActivityHelper;
import unnamed.AppUtils;
import unnamed.NavigationHelper;
import unnamed.StringDecryptor;

// Own-account fund transfer screen
public class FTOwnAccountMenu extends AppCompatActivity implements View.OnClickListener {

    /**
     * Decrypted when the activity object is constructed, before onCreate runs, and passed
     * unchanged to the pager adapter.
     */
    public final String accountKey = StringDecryptor.decrypt(-98510548471320L);

    public ImageView backButton;
    public ImageView homeButton;
    public TextView titleView;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Starts true, but onCreate clears it before the adapter is built, so the adapter is only ever
     * built with false.
     */
    public boolean loading = true;

    @Override
    public final void onClick(View view) {
        // Any exception from navigation is printed and swallowed, and the user stays on this
        // screen.
        try {
            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty override that does not call super, so the system back key does nothing here.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftown_account_menu);

        try {
            new ActivityHelper().setup(this);
            
            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            titleView = (TextView) findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            tabLayout = (TabLayout) findViewById(R.id.tabs);
            AppUtils.styleTabLayout(tabLayout, this);

            viewPager = (ViewPager) findViewById(R.id.view_pager);
            loading = false;
            titleView.setText(getResources().getString(R.string.fund_transfer_own));

            // Pager and tabs follow each other in both directions
            final AccountPagerAdapter pagerAdapter = new AccountPagerAdapter(
                    getSupportFragmentManager(), tabLayout.getTabCount(), loading, accountKey);
            viewPager.setAdapter(pagerAdapter);
            // Keeps one page on each side of the current page alive, so neighbouring tabs are not
            // rebuilt on every swipe.
            viewPager.setOffscreenPageLimit(1);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
