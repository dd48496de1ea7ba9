/*
 * Shows the pending beneficiary details as a table and, on submit, forwards them to
 * AddTBankBenfTpinActivity for OTP entry. onCreate binds the views, loads the font for the table
 * text, then reads four extras; it splits the message into rows only when all four are present.
 * Submit passes account, mobile, name and message on under two sets of keys and finishes this
 * screen, so the OTP screen does not return here. Back and home both go home, and the system back
 * key is ignored.
 */
package com.welrivel.ui.addTbankBenf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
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
import unnamed.AppUtils;
import unnamed.NavigationHelper;
import unnamed.StringDecryptor;

public class AddTbankBenfConfActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView back_btn,home_btn;
    public TextView tv_serv_title;
    public TableLayout detailsTable;
    /**
     * Loaded once in onCreate and reused for every row's heading and number.
     */
    public Typeface regular;
    /**
     * Set from the intent only when all four presence extras are non-null; otherwise they stay
     * null and the table stays empty, but submit still forwards them.
     */
    public String toAccount,message,benfName,mobile;

    /* Get Details from previous Form */
    /* set all layout components for Confirmation Page from previous Form */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tbank_benf_conf);

        try {
            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setup(AddTbankBenfConfActivity.this);

            Button btn_sub = findViewById(R.id.sub_btn);

            btn_sub.setOnClickListener(this);

            detailsTable = findViewById(R.id.table_lay);

            back_btn = findViewById(R.id.back_btn);

            home_btn = findViewById(R.id.home_btn);

            tv_serv_title = findViewById(R.id.service_title);

            back_btn.setOnClickListener(this);

            home_btn.setOnClickListener(this);

            tv_serv_title.setText(getResources().getString(R.string.add_tbank_benf));

            regular = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-26518306655768L));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This check sits outside the try, so it runs even if view setup above failed; the values
        // are then read from a second set of keys.
        if (getIntent().getStringExtra(StringDecryptor.decrypt(-26612795936280L)) != null &&
                getIntent().getStringExtra(StringDecryptor.decrypt(-26638565740056L)) != null &&
                getIntent().getStringExtra(StringDecryptor.decrypt(-26660040576536L)) != null &&
                getIntent().getStringExtra(StringDecryptor.decrypt(-26677220445720L)) != null) {
            toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-26694400314904L));
            mobile = getIntent().getStringExtra(StringDecryptor.decrypt(-26720170118680L));
            benfName = getIntent().getStringExtra(StringDecryptor.decrypt(-26737349987864L));
            message = getIntent().getStringExtra(StringDecryptor.decrypt(-26758824824344L));

            try {

                int i;
                // Each piece of the message, split on the row separator, becomes one table row.
                String[] msgLines = AppMessageUtils.split(message, StringDecryptor.decrypt(-26776004693528L));
                for (i = 0; i < msgLines.length; i++) {

                    // Within a row the weights 0.8, 0.1 and 1.0 share the width by ratio: out of
                    // 1.9, the heading gets about 42%, the divider about 5% and the number about
                    // 53%.
                    TableRow.LayoutParams numberRow = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
                    numberRow.setMargins(5, 0, 5, 0);

                    TableRow.LayoutParams headingRow = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);
                    headingRow.setMargins(5, 0, 5, 0);

                    TableRow.LayoutParams divisionRow = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
                    divisionRow.setMargins(5, 0, 5, 0);

                    TextView heading = new TextView(this);
                    TextView division = new TextView(this);
                    TextView number = new TextView(this);

                    // getDimensionPixelSize already converts the resource to pixels, so the size
                    // is set in pixel units to avoid converting twice.
                    heading.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
                    number.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));

                    heading.setTypeface(regular);
                    number.setTypeface(regular);

                    heading.setTextColor(getResources().getColor(R.color.textClr));
                    division.setTextColor(getResources().getColor(R.color.textClr));
                    number.setTextColor(getResources().getColor(R.color.textClr));

                    // Each line is split at the marker into a heading at index 0 and a value at
                    // index 1; an exception from the split or from reading index 1 ends the loop,
                    // and rows already added stay.
                    String[] msgarray = AppMessageUtils.splitWithMarkers(msgLines[i], StringDecryptor.decrypt(-26793184562712L));

                    heading.setText(msgarray[0]);
                    number.setText(msgarray[1]);

                    heading.setTextIsSelectable(true);
                    number.setTextIsSelectable(true);

                    // Gravity 19 is CENTER_VERTICAL (16) plus LEFT (3) and 21 is CENTER_VERTICAL
                    // plus RIGHT (5), so headings sit left and numbers right in their cells.
                    heading.setGravity(19);
                    number.setGravity(21);
                    division.setGravity(19);

                    division.setText(StringDecryptor.decrypt(-26806069464600L));
                    division.setPadding(10, 10, 10, 10);

                    TableRow tableRow = new TableRow(this);
                    tableRow.addView(heading, headingRow);
                    tableRow.addView(division, divisionRow);
                    tableRow.addView(number, numberRow);

                    // A row whose heading and value are both null or empty is still added but
                    // hidden, so it takes no space.
                    if ((msgarray[0] == null || msgarray[0].length() == 0) && (msgarray[1] == null || msgarray[1].length() == 0))
                        tableRow.setVisibility(View.GONE);

                    detailsTable.addView(tableRow);

                }
            }catch (Exception ex){

            }
        }

    }

    /**
     * The onClick(View view)is Overridden by View.OnClickListener.
     * It is called when on a View is clicked, it runs the logic based on clicked view
     * */

    @Override
    public final void onClick(View view) {

        try {

            AppUtils.hideKeyboard(AddTbankBenfConfActivity.this);

            switch (view.getId()) {
                case R.id.back_btn:

                    NavigationHelper.navigateHome(AddTbankBenfConfActivity.this);
                    break;
                case R.id.home_btn:

                    NavigationHelper.navigateHome(AddTbankBenfConfActivity.this);
                    break;
                case R.id.sub_btn:

                    // Each value goes under two keys because AddTBankBenfTpinActivity checks the
                    // first four for presence and reads from the second four; both sets are
                    // needed.
                    Intent intent = new Intent(AddTbankBenfConfActivity.this,AddTBankBenfTpinActivity.class);

                    intent.putExtra(StringDecryptor.decrypt(-27076652404248L), toAccount);
                    intent.putExtra(StringDecryptor.decrypt(-27102422208024L), mobile);
                    intent.putExtra(StringDecryptor.decrypt(-27119602077208L), benfName);
                    intent.putExtra(StringDecryptor.decrypt(-27141076913688L), message);
                    intent.putExtra(StringDecryptor.decrypt(-27158256782872L), toAccount);
                    intent.putExtra(StringDecryptor.decrypt(-27184026586648L), mobile);
                    intent.putExtra(StringDecryptor.decrypt(-27201206455832L), benfName);
                    intent.putExtra(StringDecryptor.decrypt(-27218386325016L), message);

                    startActivity(intent);
                    // finish drops this screen from the back stack, so leaving the OTP screen does
                    // not return to the confirmation.
                    finish();

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is called when user hits back button.
     * Disable Go Back on click of Mobile back button
     */
    @Override
    public final void onBackPressed() {
        return;
    }
}
