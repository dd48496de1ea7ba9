/*
 * Shows the cardless withdrawal menu: MenuServiceAdapter renders the entries from the
 * cardless_withdrawel_menu string array, and a tap on position 0 or 1 opens the matching form and
 * finishes this screen. The back and home icons both go home, and the system back key is ignored.
 */
package com.welrivel.ui.cardlessWithdrawel;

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

public class CardlessWithdrawelListActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public ImageView backButton;
    public ImageView homeButton;
    public ListView menuList;
    public String[] menuItems;

    /**
     * An empty override, so the system back key does nothing here and the icons are the only way
     * out.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Must run after setContentView, since it looks up views in that layout; it also attaches the
     * adapter and registers this activity as the item click listener.
     */
    public final void setupViews() {
        backButton = (ImageView) findViewById(R.id.back_btn);
        homeButton = (ImageView) findViewById(R.id.home_btn);


        TextView titleText = (TextView) findViewById(R.id.service_title);
        titleText.setText(getResources().getString(R.string.cardless_withdrawel_ttl));

        menuList = (ListView) findViewById(R.id.list);
        // List positions follow the order of this array, and onItemClick relies on that order.
        menuItems = getResources().getStringArray(R.array.cardless_withdrawel_menu);

        MenuServiceAdapter adapter = new MenuServiceAdapter(this, menuItems);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        try {
            int viewId = v.getId();
            switch (viewId) {
                // The back icon goes home, the same as the home icon, not to the previous screen.
                case R.id.back_btn: {
                    NavigationHelper.goHome(this);
                    break;
                }
                case R.id.home_btn: {
                    NavigationHelper.goHome(this);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout comes first, then setupViews, then the listeners, because the listeners
            // need the buttons that setupViews finds. An exception anywhere here is only printed
            // and leaves the later steps undone.
            setContentView(R.layout.activity_catrdless_withdrawel_list);
            setupViews();
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setupActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            // Position 0 opens CardlessWithdrawelformActivity and position 1 opens
            // CardlesswithdrawelfFormOthersActivity, each finishing this list; any other position
            // does nothing.
            if (position == 0) {
                Intent intent = new Intent(this, CardlessWithdrawelformActivity.class);
                startActivity(intent);
                finish();
            }

            if (position == 1) {

                Intent intent = new Intent(this, CardlesswithdrawelfFormOthersActivity.class);
                startActivity(intent);
                finish();


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
