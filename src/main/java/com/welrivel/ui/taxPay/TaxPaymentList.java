/*
 * Lists the tax payment menu from R.array.tax_pay_menu through MenuServiceAdapter and routes taps
 * on it. Only position 0 acts, through NavigationHelper.goBack. The back and home buttons both go
 * home, and system back is ignored. onResponse applies the same reply checks as the other tax
 * screens, though this class sends no request itself.
 */
package com.welrivel.ui.taxPay;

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
import unnamed.EncodedStrings;
import unnamed.MenuServiceAdapter;
import unnamed.NavigationHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;

public class TaxPaymentList extends AppCompatActivity implements ResponseListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private RequestParams requestParams = new RequestParams();
    public ServerResponse serverResponse;

    public ImageView backButton, homeButton;

    public ListView menuList;

    /**
     * Filled in setupViews; the order of the array entries fixes the positions onItemClick
     * receives.
     */
    public String[] menuItems;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // setupViews looks up views, so it must run after setContentView. The button listeners
            // come after setupViews because the buttons are bound there.
            setContentView(R.layout.activity_tax_payment_list);
            setupViews();
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            new ActivityHelper().setup(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.back_btn:
                    // The back button goes home, just like the home button.
                    NavigationHelper.goHome(TaxPaymentList.this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(TaxPaymentList.this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * To refer the resources of View from the xml.
     */
    public final void setupViews() {
        backButton = (ImageView) findViewById(R.id.back_btn);
        homeButton = (ImageView) findViewById(R.id.home_btn);
        TextView profile = findViewById(R.id.service_title);
        profile.setText( getResources().getString(R.string.tax_payment));

        menuList = (ListView) findViewById(R.id.list);
        menuItems = getResources().getStringArray(R.array.tax_pay_menu);

        MenuServiceAdapter menuServicesAdapter = new MenuServiceAdapter(TaxPaymentList.this, menuItems);
        menuList.setAdapter(menuServicesAdapter);
        menuList.setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions other than 0 do nothing.
        switch (position) {
            case 0:
                try {
                    NavigationHelper.goBack(TaxPaymentList.this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * The checks run in the same order as on the other tax screens. A timeout or empty reply shows
     * the timeout error. Empty message and code show the server error. "V2244" opens the update
     * dialog. Sub-code "98" forces logout. Any exception lands in the server error at the end.
     */
    @Override
    public final void onResponse(String result) {

        try {
            if (!result.equalsIgnoreCase("TIMEDOUT") && !result.isEmpty()
                    && result.length() != 0) {

                serverResponse = new ServerResponse(result);
                if ((serverResponse.getMessage() != null ? serverResponse.getMessage() : "").length() == 0 &&
                        (serverResponse.getCode() != null ? serverResponse.getCode() : "").length() == 0) {
                    AppMessageUtils.showServerError(TaxPaymentList.this);
                } else if (serverResponse.getCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showUpdateDialog(TaxPaymentList.this, serverResponse.getMessage());
                } else if (serverResponse.getStatus().length() != 0 && serverResponse.getSubCode().length() == 0) {
                    // An empty detail with a status is treated as a server error, and the method
                    // returns before the status is examined.
                    if (serverResponse.getDetail().length()==0){
                        AppMessageUtils.showServerError(TaxPaymentList.this);
                        return;
                    }
                    if (serverResponse.getStatus().equals("00")) {
                        String type = EncodedStrings.encodedTableUpperP[0];
                        // Success responses end in the generic server-error message below.
                        throw new NullPointerException();
                    }
                    // Any status other than "00" that has a detail shows that detail as the error.
                    AppMessageUtils.showErrorMessage(TaxPaymentList.this, serverResponse.getDetail());
                } else if (serverResponse.getSubCode().equalsIgnoreCase("98")) {
                    AppMessageUtils.forceLogout(TaxPaymentList.this, serverResponse.getMessage());
                } else {
                    AppMessageUtils.showErrorMessage(TaxPaymentList.this, serverResponse.getMessage());
                }
            } else {
                AppMessageUtils.showTimeoutError(TaxPaymentList.this);
            }

        } catch (Exception e) {
             // Also reached by the success branch above, so every "00" reply shows the generic
             // server error.
             AppMessageUtils.showServerError(TaxPaymentList.this);
        }
    }

}
