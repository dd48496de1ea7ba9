/*
 * Shows the summary of an RD account-opening request returned by the server and lets the user
 * continue to the PIN screen. onCreate builds the views, then takes the JSON string from the "msg"
 * extra, pulls out MessageData and hands it to populateTable, which turns each delimited
 * title/value pair into a three-column TableRow. The submit button forwards the same raw msg
 * string to OpenRDAccountTpin, so the next screen receives exactly what this one was given.
 */
package com.welrivel.ui.openAccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.NavigationHelper;
import unnamed.RequestParams;

public class OpenRDAccountDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton;
    public ImageView homeButton;
    /**
     * Raw JSON from the "msg" extra, kept whole so the submit button can forward it unchanged.
     */
    public String msgData;
    public TextView titleText;
    public TableLayout tableLayout;

    public OpenRDAccountDetailsActivity() {
        new RequestParams();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_openrdaccountdetails);
            // initViews must run first so tableLayout exists when populateTable adds rows to it.
            initViews();
            try {
                if (getIntent().getStringExtra("msg") != null) {
                    this.msgData = getIntent().getStringExtra("msg");
                    // A missing MessageData key or malformed JSON throws and is caught here,
                    // leaving the table empty.
                    populateTable(new JSONObject(this.msgData).getString("MessageData"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void initViews() {
        try {
            new ActivityHelper().setupActivity(this);
            ((Button) findViewById(R.id.sub_btn)).setOnClickListener(this);
            this.backButton = (ImageView) findViewById(R.id.back_btn);
            this.homeButton = (ImageView) findViewById(R.id.home_btn);
            this.titleText = (TextView) findViewById(R.id.service_title);
            this.backButton.setOnClickListener(this);
            this.homeButton.setOnClickListener(this);
            this.titleText.setText(getResources().getString(R.string.open_rd_ttl));
            this.tableLayout = (TableLayout) findViewById(R.id.table_lay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.back_btn:
                    finish();
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.sub_btn:
                    // msgData is null if the extra was missing, and it is forwarded as it is.
                    String msg = this.msgData;
                    Intent i = new Intent(this, (Class<?>) OpenRDAccountTpin.class);
                    i.putExtra("msg", msg);
                    startActivity(i);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are separated by |$| and the title of each row from its value by |$. Each row gets
     * three TextViews: the title with weight 0.8, an empty padded spacer with 0.1 and the value
     * with 1.0.
     */
    public final void populateTable(String respData) {
        try {
            String[] rows = AppMessageUtils.split(respData, "|$|");
            for (int i = 0; i < rows.length; i++) {
                // Width 0 lets the weights alone divide the row width; height -1 is MATCH_PARENT.
                TableRow.LayoutParams tvPms = new TableRow.LayoutParams(0, -1, 1.0f);
                tvPms.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams tvPms1 = new TableRow.LayoutParams(0, -1, 0.8f);
                tvPms1.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams tvPms2 = new TableRow.LayoutParams(0, -1, 0.1f);
                tvPms2.setMargins(5, 0, 5, 0);
                TextView tv = new TextView(this);
                TextView tv1 = new TextView(this);
                TextView tv2 = new TextView(this);
                tv.setTypeface(null);
                tv2.setTypeface(null);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel value is applied
                // without further scaling.
                tv.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
                tv2.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
                tv.setTextColor(getResources().getColor(R.color.textClr));
                tv1.setTextColor(getResources().getColor(R.color.textClr));
                tv2.setTextColor(getResources().getColor(R.color.textClr));
                String[] ttlVals = AppMessageUtils.splitWithMarkers(rows[i], "|$");
                tv.setText(ttlVals[0]);
                // A row that splits into fewer than two parts throws here; the empty catch below
                // then ends the loop, keeping only the rows already added.
                tv2.setText(ttlVals[1]);
                tv.setTextIsSelectable(true);
                tv2.setTextIsSelectable(true);
                // 19 is CENTER_VERTICAL|LEFT and 21 is CENTER_VERTICAL|RIGHT, so titles sit at the
                // left and values at the right.
                tv.setGravity(19);
                tv2.setGravity(21);
                tv1.setGravity(19);
                tv1.setText("");
                tv1.setPadding(10, 10, 10, 10);
                TableRow tr = new TableRow(this);
                tr.addView(tv, tvPms1);
                tr.addView(tv1, tvPms2);
                tr.addView(tv2, tvPms);
                String titleStr = ttlVals[0] == null ? "" : ttlVals[0];
                if (titleStr.length() == 0) {
                    if ((ttlVals[1] == null ? "" : ttlVals[1]).length() == 0) {
                        // 8 is View.GONE, so a row whose title and value are both null or empty is
                        // still added but takes no space.
                        tr.setVisibility(8);
                    }
                }
                this.tableLayout.addView(tr);
            }
        } catch (Exception e) {
        }
    }
}
