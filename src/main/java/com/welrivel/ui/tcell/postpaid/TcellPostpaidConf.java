/*
 * Shows a confirmation table of transaction details before moving on to TCellPostPaidTPinConf.
 * onCreate reads the account, amount and message extras and, when the first three are present,
 * populateTable splits the message into key/value rows laid out as key, colon and value cells. The
 * submit button forwards all four values to the next screen and finishes this one; back and home
 * go through NavigationHelper and the system back key is ignored.
 */
package com.welrivel.ui.tcell.postpaid;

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
import unnamed.StringDecryptor;

public class TcellPostpaidConf extends AppCompatActivity implements View.OnClickListener {

    public TextView titleText;
    public Typeface typeface;
    public ImageView backButton, homeButton;
    public TableLayout tableLayout;
    /**
     * Filled from the intent in onCreate and forwarded unchanged on submit; they stay null when
     * the extras were missing, and are forwarded as null then.
     */
    public String fromAccount, toAccount, amount, message;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcell_postpaid_conf);
        try {
            // An exception anywhere in this block skips the remaining lookups, leaving fields such
            // as tableLayout or typeface unset.
            new ActivityHelper().setup(TcellPostpaidConf.this);
            ((Button) findViewById(R.id.sub_btn)).setOnClickListener(this);
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleText = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            titleText.setText(getResources().getString(R.string.tcell_postpaid));
            tableLayout = findViewById(R.id.table_lay);
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-170429775842840L));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Only three keyed extras are checked; message is read without a check and passed to
            // populateTable, whose try absorbs any failure.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-170524265123352L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-170558624861720L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-170584394665496L)) != null) {
                fromAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-170601574534680L));
                toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-170635934273048L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-170661704076824L));
                message = getIntent().getStringExtra(StringDecryptor.decrypt(-170691768847896L));
                populateTable(message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Splits message into rows on one constant separator, then each row into key and value on
     * another.
     */
    public final void populateTable(String message) {
        try {
            String[] rows;
            rows = AppMessageUtils.splitAll(message, StringDecryptor.decrypt(-170708948717080L));
            for (int i = 0; i < rows.length; i++) {
                // Zero width with weights makes the cells share the row by weight: key 0.8, colon
                // 0.1, value 1.0, sum 1.9, so the key gets about 42%, the colon about 5% and the
                // value about 53% of the width.
                TableRow.LayoutParams cellParams1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, (float) 1.0);
                cellParams1.setMargins(5, 0, 5, 0);

                TableRow.LayoutParams cellParams2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, (float) 0.8);
                cellParams2.setMargins(5, 0, 5, 0);

                TableRow.LayoutParams cellParams3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, (float) 0.1);
                cellParams3.setMargins(5, 0, 5, 0);

                TextView key = new TextView(this);
                TextView colon = new TextView(this);
                TextView value = new TextView(this);

                key.setTypeface(typeface);
                value.setTypeface(typeface);

                key.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.text_size));
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.text_size));

                key.setTextColor(getResources().getColor(R.color.textClr));
                colon.setTextColor(getResources().getColor(R.color.textClr));
                value.setTextColor(getResources().getColor(R.color.textClr));

                // A split with fewer than two parts throws on index 1, which ends the loop through
                // the silent catch while rows already added stay in the table.
                String[] newRows = AppMessageUtils.splitKeyValue(rows[i], StringDecryptor.decrypt(-170726128586264L));

                key.setText(newRows[0]);
                value.setText(newRows[1]);

                key.setTextIsSelectable(true);
                value.setTextIsSelectable(true);

                key.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                value.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                colon.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                colon.setText(StringDecryptor.decrypt(-170739013488152L));
                colon.setPadding(10, 10, 10, 10);

                TableRow row = new TableRow(this);
                // Cells go in as key, colon, value, so they take cellParams2, cellParams3 and
                // cellParams1 in that order.
                row.addView(key, cellParams2);
                row.addView(colon, cellParams3);
                row.addView(value, cellParams1);

                String kk = newRows[0], vv = newRows[1];
                if (kk == null) kk = "";
                if (vv == null) vv = "";
                // A row whose key and value are both empty or null is still added but set GONE, so
                // it takes no space.
                if ((vv.length() == 0) && ((kk.length() == 0))) {
                    row.setVisibility(View.GONE);
                }
                tableLayout.addView(row);
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.sub_btn:
                    // Each value goes out under both ids TCellPostPaidTPinConf checks and reads it by.
                    // finish() keeps this screen out of the back stack.
                    Intent intent = new Intent(TcellPostpaidConf.this, TCellPostPaidTPinConf.class);
                    intent.putExtra(StringDecryptor.decrypt(-174153512488472L), fromAccount);
                    intent.putExtra(StringDecryptor.decrypt(-174260886670872L), fromAccount);
                    intent.putExtra(StringDecryptor.decrypt(-174187872226840L), toAccount);
                    intent.putExtra(StringDecryptor.decrypt(-174295246409240L), toAccount);
                    intent.putExtra(StringDecryptor.decrypt(-174213642030616L), amount);
                    intent.putExtra(StringDecryptor.decrypt(-174321016213016L), amount);
                    intent.putExtra(StringDecryptor.decrypt(-174243706801688L), message);
                    intent.putExtra(StringDecryptor.decrypt(-174351080984088L), message);
                    startActivity(intent);
                    finish();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Blocks the system back key; only the back, home and submit buttons leave this screen.
     */
    @Override
    public final void onBackPressed() {
        // Disable back button
    }
}
