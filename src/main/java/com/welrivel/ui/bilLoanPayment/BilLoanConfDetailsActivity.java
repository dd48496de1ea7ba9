/*
 * Shows the loan payment details for confirmation before the user continues to PIN entry. onCreate
 * styles the fixed amount and remarks views. When the fromAcc, loanAcc, amount and msg extras are
 * all present, it stores them in fields and builds the table from msg. populateTable splits msg
 * into rows and each row into a label and a value, adding one three-cell TableRow per row. The
 * submit button forwards the stored fields to BilLoanTPinActivity and finishes this screen; back
 * and home go through NavigationHelper, while the hardware back key is ignored.
 */
package com.welrivel.ui.bilLoanPayment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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

public class BilLoanConfDetailsActivity extends AppCompatActivity implements View.OnClickListener
{
    //region members
    public ImageView backButton, homeButton;
    public TextView serviceTitle, amountValue, remarksValue, amountLabel, remarksLabel;
    public TableLayout tableLayout;
    public Typeface typeface;

    /**
     * Copied from the intent in onCreate and forwarded unchanged on submit; all stay null if any
     * of the four extras was missing.
     */
    public String fromAccount, loanAccount, amount, message;
    //endregion

    //region Populate Table Layout

    public final void populateTable(String response)
    {
        try
        {
            String[] detailList = null;
            // Rows are split on |$| and each row's columns on |$, so the row separator is the
            // column separator followed by one more |.
            String colSplit = "|$";
            detailList = AppMessageUtils.splitRows(response, "|$|");
            //Text views to hold texts
            TextView accountLabel, beneNameLabel, beneNameValue;
            TableRow.LayoutParams leftrowparams = null, middlerowparams, rightrowparams = null;
            for (int i = 0; i < detailList.length; i++)
            {
                // Weights 0.8, 0.10 and 1 share the row width in that ratio. Of the total 1.9, the
                // label gets about 42%, the blank spacer about 5% and the value about 53%, before
                // the 5 px side margins.
                rightrowparams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
                rightrowparams.setMargins(5, 0, 5, 0);
                leftrowparams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);
                leftrowparams.setMargins(5, 0, 5, 0);
                middlerowparams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.10f);
                middlerowparams.setMargins(5, 0, 5, 0);

                accountLabel = new TextView(this);
                // The middle cell is set to an empty string and only pads the gap between label
                // and value.
                beneNameLabel = new TextView(this);
                beneNameValue = new TextView(this);

                accountLabel.setTypeface(typeface);
                beneNameValue.setTypeface(typeface);

                accountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                beneNameValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                accountLabel.setTextColor(getResources().getColor(R.color.textClr));
                beneNameLabel.setTextColor(getResources().getColor(R.color.textClr));
                beneNameValue.setTextColor(getResources().getColor(R.color.textClr));
                // If a row yields fewer than two columns, reading nextRow[1] throws, and the empty
                // catch ends the loop while keeping the rows already added.
                String[] nextRow = AppMessageUtils.splitColumns(detailList[i], colSplit);
                accountLabel.setText(nextRow[0]);
                beneNameValue.setText(nextRow[1]);

                accountLabel.setTextIsSelectable(true);
                beneNameValue.setTextIsSelectable(true);

                accountLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                beneNameLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                beneNameLabel.setText("");
                beneNameLabel.setPadding(5, 5, 5, 5);
                beneNameValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

                TableRow tableRow = new TableRow(this);
                //Added Text views to row.
                tableRow.addView(accountLabel, leftrowparams);
                tableRow.addView(beneNameLabel, middlerowparams);
                tableRow.addView(beneNameValue, rightrowparams);

                // Rows whose label and value are both empty or null are still added to the table
                // but hidden.
                if ((nextRow[0] == null ? "" : nextRow[0]).length() == 0 && (nextRow[1] == null ? "" : nextRow[1]).length() == 0)
                {
                    tableRow.setVisibility(View.GONE);
                }
                //added row to table
                tableLayout.addView(tableRow);
            }
        }
        catch (Exception e)
        {
        }
    }
    //endregion

    //region onClick

    @Override
    public final void onClick(View v)
    {
        try
        {
            switch (v.getId())
            {
                case R.id.home_btn:
                    NavigationHelper.goHome(BilLoanConfDetailsActivity.this);
                    break;

                case R.id.back_btn:
                    NavigationHelper.goBack(BilLoanConfDetailsActivity.this);
                    break;

                case R.id.sub_btn:
                {
                    // Forwards the values stored in onCreate; the loan account goes out under the
                    // key toAcc rather than loanAcc.
                    String fromAcc = fromAccount, loanAcc = loanAccount, amt = amount, msg = message;
                    Intent intent = new Intent(this, BilLoanTPinActivity.class);
                    intent.putExtra("fromAcc", fromAcc);
                    intent.putExtra("toAcc", loanAcc);
                    intent.putExtra("amount", amt);
                    intent.putExtra("msg", msg);
                    startActivity(intent);
                    finish();
                }
                break;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    //endregion


    @Override
    public final void onBackPressed()
    {
        //do nothing
    }
    /**
     * The extras are read in a second try block, so a failed view lookup above does not stop the
     * table from being built.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bil_loan_conf_details);

        try
        {
            new ActivityHelper().init(this);

            Button subButton = findViewById(R.id.sub_btn);
            subButton.setOnClickListener(this);
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            serviceTitle.setText(getResources().getString(R.string.bil_loan));
            tableLayout = findViewById(R.id.table_lay);
            amountLabel = findViewById(R.id.tv_amount);
            remarksLabel = findViewById(R.id.tv_remarks);
            amountValue = findViewById(R.id.amount_value);
            remarksValue = findViewById(R.id.remarks_value);
            typeface = Typeface.createFromAsset(this.getAssets(), "nunitosansregular.ttf");
            amountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
            remarksValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
            amountLabel.setTypeface(typeface);
            remarksLabel.setTypeface(typeface);
            amountValue.setTypeface(typeface);
            remarksValue.setTypeface(typeface);
            amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
            remarksLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
            amountLabel.setTextColor(getResources().getColor(R.color.textClr));
            remarksLabel.setTextColor(getResources().getColor(R.color.textClr));
            amountValue.setTextColor(getResources().getColor(R.color.textClr));
            remarksValue.setTextColor(getResources().getColor(R.color.textClr));

            amountLabel.setTextIsSelectable(true);
            remarksLabel.setTextIsSelectable(true);
            amountValue.setTextIsSelectable(true);
            remarksValue.setTextIsSelectable(true);

            amountLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            remarksLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            amountValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            remarksValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);


        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            // All four extras must be present; otherwise no field is set and the table stays
            // empty.
            if(getIntent().getStringExtra("fromAcc") != null && getIntent().getStringExtra("loanAcc") != null
                    && getIntent().getStringExtra("amount") != null && getIntent().getStringExtra("msg")!= null)
            {
                String msg = getIntent().getStringExtra("msg");
                message = msg;
                fromAccount = getIntent().getStringExtra("fromAcc");
                loanAccount = getIntent().getStringExtra("loanAcc");
                amount = getIntent().getStringExtra("amount");
                populateTable(msg);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }
}
