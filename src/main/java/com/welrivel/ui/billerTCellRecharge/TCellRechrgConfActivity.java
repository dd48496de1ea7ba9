/*
 * Shows the recharge details returned by the server as a table and, on confirmation, passes the
 * same four values on to TCellRechrgTPinConfActivity. onCreate reads fromAcc, toAcc, amount and
 * msg from the intent, and populateTable turns msg into rows. onClick forwards those fields under
 * three keys each, and the system back key is ignored.
 */
package com.welrivel.ui.billerTCellRecharge;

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
import unnamed.NavigationHelper;
import unnamed.StringDecryptor;
import unnamed.ActivityHelper;

public class TCellRechrgConfActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView titleView;
    public TableLayout detailsTable;
    public ImageView backButton, homeButton;
    public String fromAcc, toAcc, amount, msg;
    public Typeface typeface;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcell_rechrg_conf);
        try {
            new ActivityHelper().init(this);
            ((Button) findViewById(R.id.sub_btn)).setOnClickListener(this);
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleView = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            titleView.setText(getResources().getString(R.string.tcell_recharge));
            detailsTable = findViewById(R.id.table_lay);
            // If loading the font asset fails, the exception is caught and typeface stays null
            // when populateTable applies it.
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-29013682654744L));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        try {
            // Presence is checked on one set of keys, but the values are read from another,
            // matching the two decrypted keys the form writes for each value. If any of the four
            // is missing, the table stays empty and the fields stay null.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-29108171935256L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-29142531673624L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-29168301477400L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-29198366248472L)) != null) {
                fromAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-29215546117656L));
                toAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-29249905856024L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-29275675659800L));
                msg = getIntent().getStringExtra(StringDecryptor.decrypt(-29305740430872L));
                populateTable(msg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.back_btn:
                    // Back goes through goBackFromConfirmation rather than goBack, unlike the form
                    // screen.
                    NavigationHelper.goBackFromConfirmation(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.sub_btn:
                    String fromAcNo = fromAcc;
                    String toAccNo = toAcc;
                    String amt = amount;
                    String servMsg = msg;
                    Intent intent = new Intent(this, TCellRechrgTPinConfActivity.class);
                    // Same three-key scheme as the form: a plain name plus two decrypted keys for
                    // each of the four values.
                    intent.putExtra("fromAcc", fromAcNo);
                    // The TPIN screen reads these under its own names.
                    intent.putExtra(StringDecryptor.decrypt(-31440339176984L), fromAcNo);
                    intent.putExtra(StringDecryptor.decrypt(-31547713359384L), fromAcNo);
                    intent.putExtra("toAcc", toAccNo);
                    intent.putExtra(StringDecryptor.decrypt(-31474698915352L), toAccNo);
                    intent.putExtra(StringDecryptor.decrypt(-31582073097752L), toAccNo);
                    intent.putExtra("amount", amt);
                    intent.putExtra(StringDecryptor.decrypt(-31500468719128L), amt);
                    intent.putExtra(StringDecryptor.decrypt(-31607842901528L), amt);
                    intent.putExtra("msg", servMsg);
                    intent.putExtra(StringDecryptor.decrypt(-31530533490200L), servMsg);
                    intent.putExtra(StringDecryptor.decrypt(-31637907672600L), servMsg);
                    startActivity(intent);
                    // Finishing here means the TPIN screen cannot return to this confirmation with
                    // the back stack.
                    finish();
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {

    }

    public final void populateTable(String msg) {
        try {
            // msg is split into row segments on one separator, and each segment becomes one
            // TableRow of title, colon and value.
            String[] splitMsg = AppMessageUtils.split(msg, StringDecryptor.decrypt(-29322920300056L));
            for (int i = 0; i < splitMsg.length; i++) {
                String[] splitMsg1;
                // All three columns have zero width and share space by weight: 0.8, 0.1 and 1 out
                // of 1.9. That gives roughly 42%, 5% and 53% of the row before the 5px side
                // margins.
                TableRow.LayoutParams colValParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);
                colValParam.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams colTitleParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);
                colTitleParam.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams colColonParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
                colColonParam.setMargins(5, 0, 5, 0);

                TableRow tableRow = new TableRow(this);
                TextView title = new TextView(this);
                TextView colon = new TextView(this);
                TextView value = new TextView(this);
                title.setTypeface(typeface);
                value.setTypeface(typeface);
                // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being
                // scaled a second time.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                title.setTextColor(getResources().getColor(R.color.textClr));
                colon.setTextColor(getResources().getColor(R.color.textClr));
                value.setTextColor(getResources().getColor(R.color.textClr));
                // Indexes 0 and 1 are read without a length check. A segment that yields fewer
                // than two parts throws, which the outer catch swallows, ending the loop while
                // rows already added remain.
                splitMsg1 = AppMessageUtils.splitWithMarkers(splitMsg[i], StringDecryptor.decrypt(-29340100169240L));
                title.setText(splitMsg1[0]);
                value.setText(splitMsg1[1]);
                // Selectable text lets the user copy titles and values.
                title.setTextIsSelectable(true);
                value.setTextIsSelectable(true);
                title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                value.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                colon.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                colon.setText(StringDecryptor.decrypt(-29352985071128L));
                colon.setPadding(10, 10, 10, 10);
                tableRow.addView(title, colTitleParam);
                tableRow.addView(colon, colColonParam);
                tableRow.addView(value, colValParam);
                String titleText = splitMsg1[0] == null ? "" : splitMsg1[0];
                String valueText = splitMsg1[1] == null ? "" : splitMsg1[1];
                // Hide rows that have neither a title nor a value
                if (titleText.length() == 0 && valueText.length() == 0) {
                    // GONE keeps the row out of the layout entirely, so a blank segment leaves no
                    // gap.
                    tableRow.setVisibility(View.GONE);
                }
                // Rows are appended after whatever table_lay already holds.
                detailsTable.addView(tableRow);
            }
        } catch (Exception ignored) {
        }
    }

}
