/*
 * Sets up a fund-transfer screen with tabs paged by a ViewPager. The transfer type comes from an
 * intent extra, or a fixed default when the extra is missing, and picks the title. It is also
 * passed to TabPagerAdapter. The first tab is always removed, and the adapter is sized from the
 * tab count that remains. Tab selection and page swipes are linked in both directions. Back and
 * home go through NavigationHelper, and the system back key is ignored.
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

import unnamed.ActivityHelper;
import unnamed.AccountUtils;
import unnamed.AppUtils;
import unnamed.NavigationHelper;
import unnamed.StaticData;
import unnamed.StringDecryptor;
import unnamed.TabPagerAdapter;

public class FTMenuActivity extends AppCompatActivity implements
        View.OnClickListener {

    public ImageView backButton;
    public ImageView homeButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView titleView;
    public boolean hideFirstTab = true;
    /**
     * Default used when the launching intent carries no transfer-type extra.
     */
    public String transferType = StringDecryptor.decrypt(-87597036572184L);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftmenu);
        try {
            // The extra is copied only when it is non-null, so a missing extra keeps the default
            // instead of setting transferType to null.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-87601331539480L)) != null) {
                transferType = getIntent().getStringExtra(
                        StringDecryptor.decrypt(-87622806375960L));
            }
            new ActivityHelper().setup(this);
            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            titleView = (TextView) findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            AppUtils.setupTabLayout(tabLayout, this);
            viewPager = (ViewPager) findViewById(R.id.view_pager);
            int accountCount = AccountUtils.getAccounts(this).length;
            // Set to true just before use, so the first tab is removed every time and the adapter
            // always receives true.
            hideFirstTab = true;
            // Comparison ignores case. Any value other than TRANSFER_ONCE_OFF gets the
            // fund_transfer_with_benf title.
            if (transferType.equalsIgnoreCase(StaticData.TRANSFER_ONCE_OFF)) {
                titleView.setText(getResources().getString(
                        R.string.fund_transfer_once_off));
            } else {
                titleView.setText(getResources().getString(
                        R.string.fund_transfer_with_benf));
            }
            if (hideFirstTab) {
                // removeTabAt(0) needs at least one tab from setupTabLayout. With no tabs it
                // throws, and the catch below skips the pager setup.
                tabLayout.removeTabAt(0);
            }
            // The count is read after the removal, so three tabs from setup give an adapter of two
            // pages.
            TabPagerAdapter adapter = new TabPagerAdapter(
                    getSupportFragmentManager(), tabLayout.getTabCount(),
                    hideFirstTab, transferType);
            viewPager.setAdapter(adapter);
            // Keeps one page on each side of the current page alive instead of recreating it.
            viewPager.setOffscreenPageLimit(1);
            // Swipes update the selected tab here, and the listener below moves the pager when a
            // tab is tapped.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                    tabLayout));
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

    @Override
    public final void onClick(View v) {
        try {
            int id = v.getId();
            switch (id) {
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
     * Empty, so the system back key does nothing. Leaving goes through back_btn or home_btn.
     */
    @Override
    public final void onBackPressed() {

    }

}
