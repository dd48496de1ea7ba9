/*
 * Shows the fund transfer menu, whose entries depend on how many own and other accounts exist and
 * on the stored customer type. setupMenu picks one of three string arrays and sets
 * isOwnAcAvailable to record whether an own-account entry leads the list. onItemClick uses that
 * flag to map a tapped position to a destination. onResponse turns a server reply into a status,
 * error or server-error message. The back and home buttons both return to the home screen, and the
 * system back action is ignored.
 */
package com.welrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.ui.foreignaccounts.ForeignCurrencyMenuActivity;

import unnamed.ActivityHelper;
import unnamed.AccountUtils;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.MenuServiceAdapter;
import unnamed.NavigationHelper;
import unnamed.PrefKeys;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenCodes;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;

public class FtMainMenuActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener, AdapterView.OnItemClickListener {

    public ServerResponse response;
    public ImageView backButton, homeButton;
    public ListView menuList;
    public String[] menuItems;
    /**
     * True when the list starts with the own-account entry, which shifts every other entry down by
     * one position.
     */
    public boolean isOwnAcAvailable;
    public String customerType;

    public FtMainMenuActivity() {
        new RequestParams();
        isOwnAcAvailable = false;
        // Default value only; setupMenu replaces it with the stored, normalized customer type.
        customerType = StringDecryptor.decrypt(-87429532847640L);
    }

    @Override
    public final void onResponse(String jsonResponse) {

        try {
            // A reply matching a fixed marker, or an empty reply, is shown as a timeout; a null
            // reply throws and ends in the catch's server error.
            if (jsonResponse.equalsIgnoreCase(StringDecryptor.decrypt(-87506842258968L)) || jsonResponse.isEmpty() || jsonResponse.length() == 0) {
                AppMessageUtils.showTimeoutError(this);

            } else {
                response = new ServerResponse(jsonResponse);
                if ((response.getMessage() != null ? response.getMessage() : "").length() == 0
                        && (response.getStatus() != null ? response.getStatus() : "").length() == 0) {
                    AppMessageUtils.showServerError(this);

                } else {
                    // A status matching a fixed value is shown as a status message using the
                    // message field.
                    if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-87545496964632L))) {
                        AppMessageUtils.showStatusMessage(this, response.getMessage());

                    } else {
                        // In effect this is true only when the error type is non-empty and the
                        // error code is empty. For example, type "X" with code "" enters this
                        // branch, while type "X" with code "E1" goes to the error-code branch.
                        if ((response.getErrorType().length() != 0) && (response.getErrorType().length() == 0 || response.getErrorCode().length() == 0)) {
                            // An empty error message falls back to the generic server error.
                            if (response.getErrorMessage().length() == 0) {
                                AppMessageUtils.showServerError(this);

                            } else {
                                if (response.getErrorType().equals(StringDecryptor.decrypt(-87584151670296L))) {
                                    {
                                        String errorScreen = EncodedStrings.encodedTableP[0];
                                        // throws a NullPointerException, handled by the catch below
                                        throw null;
                                    }
                                } else {
                                    AppMessageUtils.showErrorMessage(this, response.getErrorMessage());

                                }
                            }
                        } else {
                            // Both outcomes of the error-code branch show the message field, not
                            // the error message field; only the icon differs.
                            if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-87571266768408L))) {
                                {
                                    AppMessageUtils.showErrorWithAltIcon(this, response.getMessage());

                                }
                            } else {
                                AppMessageUtils.showErrorMessage(this, response.getMessage());

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);

        }

    }


    /**
     * Must run after setContentView, because it looks up views in the layout that was set.
     */
    public final void setupMenu() {
        backButton = findViewById(R.id.back_btn);
        homeButton = findViewById(R.id.home_btn);
        TextView tvServName;
        tvServName = findViewById(R.id.service_title);
        tvServName.setText(getResources().getString(R.string.fund_transfer));
        menuList = (ListView) findViewById(R.id.list);
        int owndata = AccountUtils.getOwnAccounts(this).length;
        // The customer type comes from private preferences, with a fixed default when none is
        // stored, and is normalized before comparison.
        customerType = AppUtils.normalize(getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).getString(PrefKeys.CUSTOMER_TYPE, StringDecryptor.decrypt(-87433827814936L)));
        int othdata = AccountUtils.getAccounts(this, false, StringDecryptor.decrypt(-87438122782232L)).length;


        // The standard variant offers the own-account entry when there is more than one own account
        // or at least one other account. The customer type match picks the foreign variant, which
        // always includes it, in either case.
        // isOwnAcAvailable records which layout was chosen so onItemClick can map positions.
        if ((owndata > 1 || othdata > 0)) {
            if (customerType.equalsIgnoreCase(StringDecryptor.decrypt(-87485367422488L))) {

                menuItems = getResources().getStringArray(R.array.ft_main_menu_with_ownForeign);
                isOwnAcAvailable = true;
            } else {
                menuItems = getResources().getStringArray(R.array.ft_main_menu_with_own);
                isOwnAcAvailable = true;
            }
        } else {
            if (customerType.equalsIgnoreCase(StringDecryptor.decrypt(-87493957357080L))) {

                menuItems = getResources().getStringArray(R.array.ft_main_menu_with_ownForeign);
                isOwnAcAvailable = true;
            } else {

                menuItems = getResources().getStringArray(R.array.ft_main_menu);
                isOwnAcAvailable = false;
            }
        }


        // The adapter gets the chosen array, so the list rows and menuItems share indices, and
        // onItemClick reads titles from menuItems by position.
        MenuServiceAdapter serviceAdapter = new MenuServiceAdapter(this, menuItems);
        menuList.setAdapter(serviceAdapter);
        menuList.setOnItemClickListener(this);
    }


    @Override
    public final void onClick(View view) {
        try {
            // Both buttons lead home; ids that match neither case are ignored.
            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(this);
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
        // Layout, menu setup and listener wiring share one try block, so an earlier failure skips
        // the remaining steps and is only printed.
        try {

            setContentView(R.layout.activity_ft_main_menu);


            setupMenu();

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            new ActivityHelper().applyTemplate(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        try {

            if (isOwnAcAvailable) {

                if (position == 0) {
                    {
                        Intent intent = new Intent(this, FTOwnAccountMenu.class);
                        startActivity(intent);
                        // Finishing here removes this menu, so the own-account menu does not
                        // return to it.
                        finish();
                    }

                } else if (position == 1) {
                    {
                        NavigationHelper.openScreen(this, ScreenCodes.screenFirst);
                    }
                } else if (position == 2) {
                    {
                        NavigationHelper.openScreen(this, ScreenCodes.screenSecond);
                    }
                } else if (position == 3) {
                    String mTitle = menuItems[position];
                    Intent intent = new Intent(this, ForeignCurrencyMenuActivity.class);
                    // The tapped entry's label is passed as the title extra for the foreign
                    // currency menu.
                    intent.putExtra("servName", mTitle);
                    startActivity(intent);
                }

            } else {
                if (position == 0) {
                    {
                        NavigationHelper.openScreen(this, ScreenCodes.screenFirst);
                    }
                } else if (position == 1) {
                    {
                        NavigationHelper.openScreen(this, ScreenCodes.screenSecond);
                    }

                } else if (position == 2) {
                    String mTitle = menuItems[position];
                    Intent intent = new Intent(this, ForeignCurrencyMenuActivity.class);
                    intent.putExtra("servName", mTitle);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
