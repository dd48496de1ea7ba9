/*
 * Shows the reply to a wallet top-up request as a read-only table and lets the user go on to PIN
 * entry. onCreate wires the back, home and submit buttons, then reads the "responsemsg" extra. It
 * splits that extra into records, splits each record into fields, and adds one TableRow per
 * record: the label on the left, a fixed separator text in a narrow middle column, and the value
 * on the right. onClick sends submit to TwalletTpin, back to finish and home to the home screen.
 * The hardware back key does nothing.
 */
package com.welrivel.ui.addMoney.twallet;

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

import unnamed.AppMessageUtils;
import unnamed.StringDecryptor;
import unnamed.NavigationHelper;
import unnamed.AppUtils;
import unnamed.ActivityHelper;

public class TwalletConfirm extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton, homeButton;
    public TextView serviceTitle;
    /**
     * Loaded from an asset in onCreate and applied to the label and value columns of every row; if
     * setup throws before the load it stays null, and setTypeface(null) leaves the default font.
     */
    public Typeface typeface;

    /**
     * Rows are appended here in record order; if this lookup fails, adding the first row throws
     * into the catch below and the table stays empty.
     */
    public TableLayout tableLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twalletconfirm);

        // Setup failures are only logged, so onCreate still goes on to build the table.
        try {
            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setup(TwalletConfirm.this);
            Button subBtn = findViewById(R.id.sub_btn);
            subBtn.setOnClickListener(this);
            tableLayout = findViewById(R.id.table_lay);
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            serviceTitle.setText(getResources().getString(R.string.addmoneyTwallet));
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-19358596173336L));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without this extra the table stays empty; TwalletForm sets it to the server's response
        // data after a successful transfer request.
        if (getIntent().getStringExtra("responsemsg") != null) {
            final String responseMsg = getIntent().getStringExtra("responsemsg");
            try {
                // Records are separated by a StringDecryptor value, and
                // AppMessageUtils.splitRecords decides how the text is cut.
                String[] rows = AppMessageUtils.splitRecords(responseMsg, StringDecryptor.decrypt(-19453085453848L));

                // one table row per record: label, separator, value
                for (int i = 0; i < rows.length; i++) {
                    // Every column has width 0 and a weight, so space is shared by weight: label
                    // 0.8, separator 0.1, value 1.0. Out of a total of 1.9 that gives about 42%,
                    // 5% and 53% of the row.
                    TableRow.LayoutParams lp = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
                    lp.setMargins(5, 10, 5, 0);
                    TableRow.LayoutParams lpLable = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);
                    lpLable.setMargins(5, 10, 5, 0);
                    TableRow.LayoutParams lp1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
                    lp1.setMargins(5, 10, 5, 0);
                    TextView tvLable2 = new TextView(this);
                    TextView tvLable3 = new TextView(this);
                    TextView tvLable1 = new TextView(this);
                    tvLable1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                    tvLable2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                    tvLable2.setTypeface(typeface);
                    tvLable1.setTypeface(typeface);
                    tvLable1.setTextColor(getResources().getColor(R.color.textClr));
                    tvLable3.setTextColor(getResources().getColor(R.color.textClr));
                    tvLable2.setTextColor(getResources().getColor(R.color.textClr));
                    // Only the first two fields are read; a record that yields fewer makes the
                    // catch below stop the loop, and rows already added stay shown.
                    String[] cells = AppMessageUtils.splitFields(rows[i], StringDecryptor.decrypt(-19470265323032L));
                    tvLable1.setText(cells[0]);
                    tvLable2.setText(cells[1]);
                    // Selectable text lets the user copy labels and values.
                    tvLable1.setTextIsSelectable(true);
                    tvLable2.setTextIsSelectable(true);
                    tvLable1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    tvLable2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    tvLable3.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    tvLable3.setText(StringDecryptor.decrypt(-19483150224920L));
                    tvLable3.setPadding(10, 10, 10, 10);
                    TableRow row = new TableRow(this);
                    row.addView(tvLable1, lpLable);
                    row.addView(tvLable3, lp1);
                    row.addView(tvLable2, lp);
                    // A record whose label and value are both null or empty still gets a row, but
                    // GONE hides it and it takes no space.
                    if (((cells[0] != null ? cells[0] : "").length() == 0) && ((cells[1] != null ? cells[1] : "").length() == 0)) {
                        row.setVisibility(View.GONE);
                    }
                    tableLayout.addView(row);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void onClick(View v) {
        // The keyboard is hidden before any navigation.
        try {
            AppUtils.hideKeyboard(TwalletConfirm.this);
            switch (v.getId()) {
                case R.id.sub_btn:
                    // This screen is not finished, so returning from TwalletTpin shows this table
                    // again.
                    startActivity(new Intent(TwalletConfirm.this, TwalletTpin.class));
                    break;
                case R.id.back_btn:
                    finish();
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(TwalletConfirm.this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a call to super the system back key is ignored; back_btn and home_btn are the only
     * ways out.
     */
    @Override
    public final void onBackPressed() {

    }
}
