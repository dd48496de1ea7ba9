/*
 * Builds the RD early-close details screen. onCreate inflates the layout and calls setupViews,
 * which reads the account number and the "response" JSON from the intent, loads the settlement
 * accounts into a spinner and wires the buttons. Any exception from setupViews is caught in
 * onCreate and only logged, leaving the screen partly filled; this includes a missing or malformed
 * "response" extra and a missing ClosingBalance key.
 */
package com.welrivel.ui.rdPrecloser;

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
import unnamed.AccountUtils;
import unnamed.ActivityHelper;
import unnamed.RequestParams;
import unnamed.BackClickListener;
import unnamed.FromAccountClickListener;
import unnamed.HomeClickListener;
import unnamed.SubmitClickListener;

/**
 * Details screen for closing an RD account early; it shows the closing amount of the quote the
 * deposit page hands on ("response"). Click handling lives in listener classes that
 * receive this activity.
 */
public class RDPrematureCloseDetails extends AppCompatActivity {
    public TextView accNoText, closingBalanceValue, toAccountText;

    public Spinner fromAccountSpinner;



    public Button submitButton;
    public RelativeLayout  toAccountLayout, fromAccountLayout;

    public TextView serviceTitle;
    public ImageView backButton, homeButton;
    /**
     * With exactly two entries, entry 1 is shown as the fixed destination and the spinner layout
     * is hidden; any other length shows the spinner instead.
     */
    public String[] settlementAccounts;
    /**
     * Self reference, set in setupViews.
     */
    public RDPrematureCloseDetails activity;

    /**
     * Creates a RequestParams that is not kept.
     */
    public RDPrematureCloseDetails() {
        new RequestParams();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.rdprematureclose);
            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupViews() throws Exception {
        // The helper is attached before any views are looked up.
        new ActivityHelper().attach(this);
        activity = this;
        accNoText = findViewById(R.id.tvAccNo);
        TextView accText = findViewById(R.id.tvacctext);
        TextView accValue = findViewById(R.id.tvAccValue);

        TextView productTypeText = findViewById(R.id.tvProductTypeText);
        TextView intrestPaybleText = findViewById(R.id.tvIntrestPayble);
        TextView intrestPaybleValue = findViewById(R.id.tvIntrestPaybleVal);
        TextView productTypeValue = findViewById(R.id.tvProductTypeVal);
        TextView closingBalText = findViewById(R.id.tvClosingBal);
        closingBalanceValue = findViewById(R.id.tvClosingBalVal);
        fromAccountSpinner = findViewById(R.id.spinner_from_acc);

        submitButton = findViewById(R.id.sub_btn);
        backButton = findViewById(R.id.back_btn);
        homeButton = findViewById(R.id.home_btn);
        serviceTitle = findViewById(R.id.service_title);
        toAccountLayout = findViewById(R.id.toAccLay);
        fromAccountLayout = findViewById(R.id.from_acc_spnr_lay);
        toAccountText = findViewById(R.id.tvToAccNo);

        serviceTitle.setText(getResources().getString(R.string.rd_acc));
        String accNumber = getIntent().getStringExtra("accNumber");

        // A missing extra gives null, which TextView shows as empty text.
        accNoText.setText(accNumber);

        settlementAccounts = AccountUtils.getSettlementAccounts(RDPrematureCloseDetails.this,getResources().getString(R.string.settlement_account));
        ArrayAdapter accountAdapter = new AccountSpinnerAdapter(this, settlementAccounts, 0);
        accountAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
        fromAccountSpinner.setAdapter(accountAdapter);
        if (settlementAccounts.length == 2) {
            toAccountLayout.setVisibility(View.VISIBLE);
            fromAccountLayout.setVisibility(View.GONE);
            toAccountText.setText(""+settlementAccounts[1]);
        } else {
            toAccountLayout.setVisibility(View.GONE);
            fromAccountLayout.setVisibility(View.VISIBLE);
        }
        // The listener goes on the spinner's container, looked up again by id, not on the spinner
        // itself.
        findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new FromAccountClickListener(this));

        submitButton.setOnClickListener(new SubmitClickListener(this));

        backButton.setOnClickListener(new BackClickListener(this));
        homeButton.setOnClickListener(new HomeClickListener(this));
        // The quote's closing amount is what SubmitClickListener sends on as the amount.
        closingBalanceValue.setText(new JSONObject(getIntent().getStringExtra("response")).getString("ClosingBalance"));
    }


}
