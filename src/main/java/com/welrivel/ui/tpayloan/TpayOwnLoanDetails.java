/*
 * Shows a read-only table of loan payment details passed in through the launching Intent. On
 * submit, it forwards the source and loan account numbers to TpayTpinConfirmationActivity.
 * initViews has to run before loadIntentExtras, because filling the table needs detailsTable,
 * which initViews looks up.
 */
package com.welrivel.ui.tpayloan;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.NavigationHelper;
import unnamed.RequestParams;

public class TpayOwnLoanDetails extends AppCompatActivity implements View.OnClickListener
{

    public ImageView backBtn, homeBtn;
    public TextView serviceTitle;

    /**
     * Filled from the "fromAcc" and "toAcc" extras. An account whose extra is absent stays null
     * and is forwarded as null on submit.
     */
    public String fromAccount, toAccount, message;
    public TableLayout detailsTable;

    public TpayOwnLoanDetails() {
        new RequestParams();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_tpay_own_loan_details);

            // Order matters: calling loadIntentExtras first would leave detailsTable null when
            // populateDetails adds rows.
            initViews();
            loadIntentExtras();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void loadIntentExtras() {
        try {
            // Nothing is read unless "msg" is present. Without it, the table stays empty and both
            // account fields stay null.
            if (getIntent().getStringExtra("msg") != null)
            {
                message = getIntent().getStringExtra("msg");
                if (getIntent().getStringExtra("fromAcc")!=null) {
                    fromAccount = getIntent().getStringExtra("fromAcc");
                }
                if (getIntent().getStringExtra("toAcc")!=null) {
                    toAccount = getIntent().getStringExtra("toAcc");
                }
                populateDetails(message);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public final void initViews() {
        try {

            new ActivityHelper().setup(this);
            Button submit = (Button) findViewById(R.id.sub_btn);
            submit.setOnClickListener(this);

            backBtn = (ImageView) findViewById(R.id.back_btn);
            homeBtn = (ImageView) findViewById(R.id.home_btn);
            serviceTitle = (TextView) findViewById(R.id.service_title);

            backBtn.setOnClickListener(this);
            homeBtn.setOnClickListener(this);

            serviceTitle.setText("Own Loan Payment");

            detailsTable=(TableLayout)findViewById(R.id.table_lay);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builds the table the same way as the loan form: records are split on "|$|", and each record
     * on "|$" into a label and a value. Rows are appended, and an exception in any record stops
     * the loop silently.
     */
    public final void populateDetails(String data) {
        try {
            String[] tBankdetails = AppMessageUtils.split(data, "|$|");

            for (int i = 0; i < tBankdetails.length; i++) {
                TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                param1.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
                param2.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams param3 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.1f);
                param3.setMargins(5, 0, 5, 0);
                TextView tvText1 = new TextView(this);
                TextView tvText2 = new TextView(this);
                TextView tvText3 = new TextView(this);
                // Passing null selects the default typeface, so labels here are not bold.
                tvText1.setTypeface(null);
                tvText3.setTypeface(null);
                tvText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                tvText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                tvText1.setTextColor(getResources().getColor(R.color.textClr));
                tvText2.setTextColor(getResources().getColor(R.color.textClr));
                tvText3.setTextColor(getResources().getColor(R.color.textClr));
                String[] singleInfo = AppMessageUtils.splitWithMarkers(tBankdetails[i], "|$");
                tvText1.setText(singleInfo[0]);
                tvText3.setText(singleInfo[1]);
                tvText1.setTextIsSelectable(true);
                tvText3.setTextIsSelectable(true);
                tvText1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                tvText3.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                tvText2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                tvText2.setText("");
                tvText2.setPadding(10, 10, 10, 10);
                TableRow tableRow = new TableRow(this);
                tableRow.addView(tvText1, param2);
                tableRow.addView(tvText2, param3);
                tableRow.addView(tvText3, param1);
                String name = singleInfo[0];
                if (name == null)
                    name = "";
                String info = singleInfo[1];
                if (info == null)
                    info = "";
                // A record with both label and value empty is still added, but hidden so it takes
                // no space.
                if (name.length() == 0 && info.length() == 0)
                    tableRow.setVisibility(View.GONE);
                detailsTable.addView(tableRow);
            }
        }
        catch (Exception e){}
    }

    @Override
    public final void onClick(View v) {
        try
        {
            switch (v.getId())
            {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.sub_btn:

                    String intent1=fromAccount;
                    String intent2=toAccount;
                    // The two account values go out under the new keys "srcAccount" and
                    // "loanAccount".
                    Intent intent=new Intent(this, TpayTpinConfirmationActivity.class);
                    intent.putExtra("srcAccount", intent1);
                    intent.putExtra("loanAccount", intent2);
                    startActivity(intent);
                    // finish() removes this screen, so going back from the confirmation screen
                    // skips it.
                    finish();

                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
