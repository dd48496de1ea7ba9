/*
 * Shows the details of one standing order as label/value rows and lets the user continue to the
 * stop confirmation. onCreate binds the views through initViews, then passes the "msg" extra to
 * populateTable, which splits it into rows and appends one TableRow per row to table. initViews
 * must run first because it assigns table. The submit button forwards the same msg unchanged to
 * STandingCancelTpin, while back and cancel both return via NavigationHelper.goBack.
 */
package com.welrivel.ui.standingInstruction;

import android.content.Intent;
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
import unnamed.RequestParams;

public class StandingSearchDetails extends AppCompatActivity implements View.OnClickListener {

    /**
     * msg is the raw detail payload, kept so it can be forwarded unchanged when the user submits.
     */
    public String  msg;
    public ImageView backBtn, homeBtn;
    public TextView titleView;
    public TableLayout table;

    public StandingSearchDetails() {
        new RequestParams();
    }

    /**
     * Empty, so the system back key is ignored and navigation uses the on-screen buttons.
     */
    @Override
    public final void onBackPressed() {

    }



    public final void initViews() {
        try{
            new ActivityHelper().setup(this);
            Button submit = findViewById(R.id.sub_btn);
            submit.setOnClickListener(this);
            backBtn = findViewById(R.id.back_btn);
            homeBtn = findViewById(R.id.home_btn);
            titleView = findViewById(R.id.service_title);
            backBtn.setOnClickListener(this);
            homeBtn.setOnClickListener(this);
            titleView.setText("View/Stop Standing Instruction");
            table = findViewById(R.id.table_lay);
            Button btnN = findViewById(R.id.cancel);

            btnN.setOnClickListener(this);
        } catch(Exception e){
            e.printStackTrace();
        }
    }


    public final void populateTable(String rData) {
        try {
            // "|$|" is passed as the row separator here, and "|$" is passed below to split each
            // row into its label and value.
            String[] data = AppMessageUtils.split(rData, "|$|");
            for (int i = 0; i < data.length; i++) {
                // Each cell has zero width and a weight: 0.8 for the label, 0.1 for the spacer and
                // 1 for the value. The row's width is therefore shared in proportion, about 42%,
                // 5% and 53% (0.8/1.9 ≈ 0.42).
                TableRow.LayoutParams param = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
                param.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);
                param2.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams param3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
                param3.setMargins(5, 0, 5, 0);
                TextView t1 = new TextView(this);
                TextView t4 = new TextView(this);
                TextView t2 = new TextView(this);
                t1.setTypeface(null);
                t2.setTypeface(null);
                t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                t1.setTextColor(getResources().getColor(R.color.textClr));
                t4.setTextColor(getResources().getColor(R.color.textClr));
                t2.setTextColor(getResources().getColor(R.color.textClr));
                // Only the first two fields are used: row[0] goes left-aligned on the left and
                // row[1] right-aligned on the right. A row with fewer than two fields throws,
                // which ends the loop and keeps the rows already added.
                String[] row = AppMessageUtils.splitWithMarkers(data[i], "|$");
                t1.setText(row[0]);
                t2.setText(row[1]);
                t1.setTextIsSelectable(true);
                t2.setTextIsSelectable(true);
                t1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                t2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                t4.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                // t4 is an empty, padded spacer between the label and the value.
                t4.setText("");
                t4.setPadding(10, 10, 10, 10);
                TableRow tr = new TableRow(this);
                tr.addView(t1, param2);
                tr.addView(t4, param3);
                tr.addView(t2, param);

                // A row whose label and value are both null or empty is still added, but it is
                // hidden with GONE so it takes no space.
                if ((row[0] == null ? "".length() == 0 : row[0].length() == 0) && (row[1] == null ? "".length() == 0 : row[1].length() == 0)) {
                    tr.setVisibility(View.GONE);
                }

                table.addView(tr);
            }
        } catch(Exception e) {

        }
    }




    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.sub_btn:
                    // Submit passes the same details payload to the PIN screen and finishes, so
                    // the user does not come back to this screen.
                    Intent i = new Intent(StandingSearchDetails.this, STandingCancelTpin.class);
                    i.putExtra("msg", msg);
                    startActivity(i);
                    finish();
                    break;
                case R.id.back_btn:
                    NavigationHelper.goBack(this, "");
                    break;

                // Cancel behaves the same as the header back button.
                case R.id.cancel:
                    NavigationHelper.goBack(this, "");
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_standing_search_details);
            // bind views
            initViews();
            try {
                // Without a "msg" extra the table stays empty.
                if (getIntent().getStringExtra("msg") != null) {
                    msg = getIntent().getStringExtra("msg");
                    populateTable(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
