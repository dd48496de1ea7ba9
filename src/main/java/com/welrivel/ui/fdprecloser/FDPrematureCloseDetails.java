/*
 * Shows the account and closing amount for an early close and sets up the choice of settlement
 * account. Each click goes to a listener object built with this activity. onCreate sets the layout
 * and runs initViews; any exception is only logged.
 */
package com.welrivel.ui.fdprecloser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import org.json.JSONObject;

import unnamed.AccountSpinnerAdapter;
import unnamed.FromAccountClickListener;
import unnamed.FdCloseClickListener;
import unnamed.BackClickListener;
import unnamed.RequestParams;
import unnamed.AccountUtils;
import unnamed.HomeClickListener;
import unnamed.ActivityHelper;

/**
 * Details step for closing early. It shows the account number, the closing amount of the quote
 * the deposit page hands on ("response") and the settlement account choice. Clicks are handled by
 * separate listener classes that receive this activity.
 */
public class FDPrematureCloseDetails extends AppCompatActivity{

    public TextView accountNumberText,closingBalanceText,toAccountText;
    public Button submitButton;
    public ImageView backButton;
    public ImageView homeButton;
    public TextView titleText;
    public RelativeLayout toAccountLayout,fromAccountLayout;

    /**
     * Accounts from AccountUtils for the settlement_account resource string, shared by the spinner
     * and the fixed to-account text.
     */
    public String[] settlementAccounts;
    public FDPrematureCloseDetails activity;
    public Spinner fromAccountSpinner;

    public FDPrematureCloseDetails() {
        new RequestParams();
    }



    // ========== UI Initialization ==========

    public final void initViews() throws Exception {

        new ActivityHelper().attach(this);
        activity = this;
        accountNumberText = findViewById(R.id.tvAccNo);
        TextView accountTitle = findViewById(R.id.tvacctext);
        TextView accountNumber = findViewById(R.id.tvAccValue);
        TextView productTypeTitle= findViewById(R.id.tvProductTypeText);
        TextView interestPayable = findViewById(R.id.tvIntrestPayble);
        TextView interestPayableVal = findViewById(R.id.tvIntrestPaybleVal);
        TextView productTypeValue= findViewById(R.id.tvProductTypeVal);
        TextView closingBalance = findViewById(R.id.tvClosingBal);
        closingBalanceText = findViewById(R.id.tvClosingBalVal);
        fromAccountSpinner = findViewById(R.id.spinner_from_acc);
        submitButton = findViewById(R.id.sub_btn);
        backButton = findViewById(R.id.back_btn);
        homeButton = findViewById(R.id.home_btn);
        titleText = findViewById(R.id.service_title);
        toAccountLayout = findViewById(R.id.toAccLay);
        fromAccountLayout = findViewById(R.id.from_acc_spnr_lay);
        toAccountText = findViewById(R.id.tvToAccNo);

        titleText.setText(getResources().getString(R.string.fd_acc));

        Intent intent = getIntent();
        // Read from the accNumber extra; if the extra is missing, the text shows empty.
        String accountNumberValue=intent.getStringExtra("accNumber");
        accountNumberText.setText(accountNumberValue);


        settlementAccounts =AccountUtils.getAccounts(this,getResources().getString(R.string.settlement_account));
        ArrayAdapter adapter = new AccountSpinnerAdapter(FDPrematureCloseDetails.this, settlementAccounts,0);
        adapter.setDropDownViewResource(R.layout.custom_spinner_items);

        fromAccountSpinner.setAdapter(adapter);

        // With exactly two entries, the entry at index 1 is shown as fixed text and the spinner,
        // though filled, stays hidden; any other count shows the spinner instead.
        if(settlementAccounts.length==2)

        {
            toAccountLayout.setVisibility(View.VISIBLE);
            fromAccountLayout.setVisibility(View.GONE);
            toAccountText.setText(""+settlementAccounts[1]);
        }
        else
        {
            toAccountLayout.setVisibility(View.GONE);
            fromAccountLayout.setVisibility(View.VISIBLE);
        }



        // Listeners are set before the quote is parsed, so the buttons still work if the response
        // extra is null or lacks ClosingBalance; in that case the parse throws and onCreate only
        // logs it.
        findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new FromAccountClickListener(this));
        submitButton.setOnClickListener(new FdCloseClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));

        homeButton.setOnClickListener(new HomeClickListener(this));
        // The quote's closing amount is what FdCloseClickListener sends on as the total.
        closingBalanceText.setText(new JSONObject(intent.getStringExtra("response")).getString("ClosingBalance"));
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception from setContentView or initViews is logged and leaves the screen partly set
        // up.
        try {
            setContentView(R.layout.rdprematureclose);

            initViews();


        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
