/*
 * Shows a confirmation table for a landline bill payment and hands the details on to the next
 * step. onCreate wires the header and submit buttons and loads a typeface from assets. It then
 * reads four string extras and, only when all four are present, passes the message extra to
 * populateTable. populateTable splits that message into lines, splits each line into a label and a
 * value, and adds one TableRow per line to tablelay. The sub_btn branch of onClick forwards the
 * same four values to BtLandlineTpin and closes this screen, while the system back key does
 * nothing.
 */
package com.welrivel.ui.btLandline;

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

public class BtLandlineConf extends AppCompatActivity implements View.OnClickListener {

    public ImageView backBtn, homeBtn;

    public TextView tit;

    public TableLayout tablelay;

    /**
     * These are filled only when all four checked extras exist. Otherwise they stay null, and
     * sub_btn forwards null extras to BtLandlineTpin.
     */
    public String fromAcc, toAcc, amount, msg;

    /**
     * Applied to the label and value of every row; the colon view keeps the default face.
     */
    public Typeface typeFace;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_landline_conf);
        try {

            new ActivityHelper().init(this);
            Button subBtn = findViewById(R.id.sub_btn);
            subBtn.setOnClickListener(this);
            backBtn = findViewById(R.id.back_btn);
            homeBtn = findViewById(R.id.home_btn);
            tit = findViewById(R.id.service_title);
            backBtn.setOnClickListener(this);
            homeBtn.setOnClickListener(this);
            tit.setText(getResources().getString(R.string.bt_landline));

            tablelay = findViewById(R.id.table_lay);

            // This is set last inside this try, so a failure in any earlier lookup leaves it
            // unset. The catch only logs, and onCreate still goes on to read the extras.
            typeFace = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-49019640319512L));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The four keys checked here differ from the four read below. BtLandlineSelectBill
            // puts each value under both keys of a pair, so the check and the read see the same
            // value.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-49114129600024L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-49148489338392L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-49174259142168L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-49204323913240L)) != null) {

                fromAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-49221503782424L));
                toAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-49255863520792L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-49281633324568L));
                msg = getIntent().getStringExtra(StringDecryptor.decrypt(-49311698095640L));

                // Only the message is rendered; the account and amount values are kept for the
                // sub_btn handoff.
                populateTable(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void populateTable(String result) {

        try {

            // The line separator and the label/value marker both come from StringDecryptor, and
            // each line must split into at least two parts on the marker.
            String patternS = StringDecryptor.decrypt(-49328877964824L);

            String[] lines = AppMessageUtils.split(result, patternS);

            for (int index = 0; index < lines.length; index++) {

                // Widths are 0 with weights, so the row width is shared in proportion. The label
                // gets 0.8, the colon 0.1 and the value 1 out of 1.9, about 42%, 5% and 53%.
                TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
                param1.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);
                param2.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams param3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
                param3.setMargins(5, 0, 5, 0);

                TextView label = new TextView(this);
                TextView colon = new TextView(this);
                TextView value = new TextView(this);

                label.setTypeface(typeFace);
                value.setTypeface(typeFace);

                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));

                label.setTextColor(getResources().getColor(R.color.textClr));
                colon.setTextColor(getResources().getColor(R.color.textClr));
                value.setTextColor(getResources().getColor(R.color.textClr));

                // If a line splits into fewer than two parts, innerLines[1] throws and the empty
                // catch at the end stops the loop. Rows already added stay on screen.
                String[] innerLines = AppMessageUtils.splitWithMarkers(lines[index], StringDecryptor.decrypt(-49346057834008L));

                label.setText(innerLines[0]);
                value.setText(innerLines[1]);

                label.setTextIsSelectable(true);
                value.setTextIsSelectable(true);

                label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                value.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                colon.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                colon.setText(StringDecryptor.decrypt(-49358942735896L));

                colon.setPadding(10, 10, 10, 10);

                TableRow tableRow = new TableRow(this);

                tableRow.addView(label, param2);
                tableRow.addView(colon, param3);
                tableRow.addView(value, param1);

                // A row whose label and value are both null or empty is still added but set to
                // GONE, so it takes no space.
                String labelText = innerLines[0];
                labelText = labelText == null ? "" : labelText;
                boolean isLabelEmpty = labelText.length() == 0;
                String valueText = innerLines[1];
                valueText = valueText == null ? "" : valueText;
                boolean isValueEmpty = valueText.length() == 0;
                if (isLabelEmpty && isValueEmpty) {
                    tableRow.setVisibility(View.GONE);
                }

                tablelay.addView(tableRow);
            }

        } catch (Exception e) {
        }

    }

    @Override
    public final void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(BtLandlineConf.this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(BtLandlineConf.this);
                    break;
                case R.id.sub_btn:
                    // Each extra goes out under both ids BtLandlineTpin checks and reads it by.
                    // finish() keeps this screen out of the back stack.
                    String amt = amount;
                    Intent intent = new Intent(BtLandlineConf.this, BtLandlineTpin.class);
                    intent.putExtra(StringDecryptor.decrypt(-53039729708568L), fromAcc);
                    intent.putExtra(StringDecryptor.decrypt(-53147103890968L), fromAcc);
                    intent.putExtra(StringDecryptor.decrypt(-53074089446936L), toAcc);
                    intent.putExtra(StringDecryptor.decrypt(-53181463629336L), toAcc);
                    intent.putExtra(StringDecryptor.decrypt(-53099859250712L), amt);
                    intent.putExtra(StringDecryptor.decrypt(-53207233433112L), amt);
                    intent.putExtra(StringDecryptor.decrypt(-53129924021784L), msg);
                    intent.putExtra(StringDecryptor.decrypt(-53237298204184L), msg);
                    startActivity(intent);
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The only ways out of this screen are back_btn and home_btn, handled in onClick through
     * NavigationHelper.
     */
    @Override
    public final void onBackPressed() {
        // Don't allow back traversal
    }
}
