/*
 * Shows the details the server returned for the request made in BilInsuranceForm and lets the user
 * continue to the PIN step. onCreate reads the "msg" and "toAcc" extras. Only when both are
 * present does it pass the message to populateTable, which adds one three-column TableRow per
 * entry to table_lay. The submit button opens BILTpin and the back button reopens the form, each
 * finishing this activity; home delegates to NavigationHelper.
 */
package com.welrivel.ui.bilInsurance;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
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

public class BilConfDetailsActivity extends AppCompatActivity implements View.OnClickListener{

    public ImageView backButton,homeButton;
    public TextView titleView;
    /**
     * Loaded once in onCreate and applied to the label and value cells of every row.
     */
    public Typeface type;
    public TableLayout tableLayout;
    public String message;

    public BilConfDetailsActivity() {
        new RequestParams();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bil_conf_details);
        try {
            new ActivityHelper().setup(this);
            type = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");
            Button subBtn = findViewById(R.id.sub_btn);
            subBtn.setOnClickListener(this);

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleView = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            titleView.setText(getResources().getString(R.string.bil_ttl));

            tableLayout = findViewById(R.id.table_lay);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


        try {
            // Both extras must be non-null, otherwise the table stays empty; BilInsuranceForm puts
            // both keys before starting this screen.
            if ((getIntent().getStringExtra("msg") != null) && (getIntent().getStringExtra("toAcc") != null)) {
                message = getIntent().getStringExtra("msg");
                getIntent().getStringExtra("toAcc");
                populateTable(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_btn:
                    // Back starts the form explicitly, and finish() removes this screen so it is
                    // not returned to.
                    startActivity(new Intent(BilConfDetailsActivity.this, BilInsuranceForm.class));
                    finish();

                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.sub_btn:
                    // finish() removes this screen from the stack once the PIN screen has been
                    // started.
                    startActivity(new Intent(BilConfDetailsActivity.this, BILTpin.class));
                    finish();
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the table with one row per "|$|"-separated entry, each split by "|$" into label and value.
     */
    public void populateTable(String info) {
        // The whole loop sits in one try with an empty catch, so an exception in any entry stops
        // the loop and keeps only the rows already added.
        try {
            String ip = info;
            String[] rows = AppMessageUtils.split(ip, "|$|");
            for (int i = 0; i < rows.length; i++) {
                // A width of 0 with weights makes the three cells share the row width in the ratio
                // 0.8 : 0.1 : 1.0 for label, spacer and value; a height of -1 is MATCH_PARENT.
                TableRow.LayoutParams valueColParams = new TableRow.LayoutParams(0, -1, 1.0f);
                valueColParams.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams anotherColumnParams = new TableRow.LayoutParams(0, -1, 0.8f);
                anotherColumnParams.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams columnParams = new TableRow.LayoutParams(0, -1, 0.1f);
                columnParams.setMargins(5, 0, 5, 0);
                TextView textView = new TextView(this);
                TextView tv2 = new TextView(this);
                TextView tv3 = new TextView(this);

                textView.setTypeface(this.type);
                tv3.setTypeface(this.type);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension, already converted to
                // pixels, is used without further scaling.
                textView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
                tv3.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
                textView.setTextColor(getResources().getColor(R.color.textClr));
                tv2.setTextColor(getResources().getColor(R.color.textClr));
                tv3.setTextColor(getResources().getColor(R.color.textClr));

                String row = rows[i];
                String[] cols = AppMessageUtils.splitWithMarkers(row, "|$");
                // Only the first two parts are used: the first as the left-aligned label and the
                // second as the right-aligned value.
                String h = cols[0];
                String v = cols[1];
                textView.setText(h);
                tv3.setText(v);
                textView.setTextIsSelectable(true);
                tv3.setTextIsSelectable(true);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                tv3.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                tv2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // The middle cell stays an empty, padded spacer between label and value.
                tv2.setText("");

                tv2.setPadding(10, 10, 10, 10);
                TableRow row2 = new TableRow(this);
                row2.addView(textView, anotherColumnParams);
                row2.addView(tv2, columnParams);
                row2.addView(tv3, valueColParams);
                String headerText = h;
                if (headerText == null) {
                    headerText = "";
                }

                // A row whose label and value are both empty is still added but set to GONE, so it
                // takes no space.
                if (headerText.isEmpty() && (v != null ? v : "").isEmpty()) {
                    row2.setVisibility(View.GONE);
                }
                this.tableLayout.addView(row2);
            }
        } catch (Exception e) {

        }
    }

}
