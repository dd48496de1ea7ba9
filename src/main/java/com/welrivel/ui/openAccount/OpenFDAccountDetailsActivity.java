/*
 * Shows the details of an FD opening reply received as the "msg" JSON extra. Its "MessageData"
 * string is split into rows, and each row into a label and a value placed in a TableLayout.
 * Confirm forwards the unchanged raw message to OpenFDAccountTpin without closing this screen.
 * Back closes it and home goes home. No request is sent from here.
 */
package com.welrivel.ui.openAccount;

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

import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.NavigationHelper;
import unnamed.RequestParams;

public class OpenFDAccountDetailsActivity extends AppCompatActivity implements View.OnClickListener{
    //Custom variables
    public String message;
    //Controls declaration
    public ImageView backButton, homeButton;
    RequestParams requestParams = new RequestParams();
    public TextView serviceTitle;
    public TableLayout detailsTable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_openfdaccount_details);
            initViews();
            try {
                // Without the extra the table stays empty; JSON lacking "MessageData" throws, is
                // caught here and also leaves the table empty.
                if (getIntent().getStringExtra("msg") != null) {
                    message = getIntent().getStringExtra("msg");
                    JSONObject objMessage = new JSONObject(message);
                    String data = objMessage.getString("MessageData");
                    populateTable(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() {
        try {
            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setup(this);
            Button btnconfirm = (Button) findViewById(R.id.sub_btn);
            btnconfirm.setOnClickListener(this);
            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            serviceTitle = (TextView) findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            serviceTitle.setText(getResources().getString(R.string.open_fd_ttl));
            detailsTable = (TableLayout)findViewById(R.id.table_lay);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public void populateTable(String data)
    {
        try {
            // Rows are separated by the "|$|" marker, and each row is then split on "|$" into
            // label and value.
            String[] rows = AppMessageUtils.split(data, "|$|");
            for (int i = 0; i < rows.length; i++) {

                // With zero widths and weights of 0.8 (label), 0.1 (colon) and 1 (value), a row is
                // split about 42%, 5% and 53% of its width.
                TableRow.LayoutParams l3 = new TableRow.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT,
                        1);
                l3.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams labelparam = new TableRow.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT,
                        0.8f);
                labelparam.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams l4 = new TableRow.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT,
                        0.1f);
                l4.setMargins(5, 0, 5, 0);
                TextView label = new TextView(this);
                TextView value = new TextView(this);
                Typeface typeface = null;
                TextView colon = new TextView(this);
                label.setTypeface(typeface);
                value.setTypeface(typeface);
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
                label.setTextColor(getResources().getColor(R.color.textClr));
                colon.setTextColor(getResources().getColor(R.color.textClr));
                value.setTextColor(getResources().getColor(R.color.textClr));
                String[] row = AppMessageUtils.splitWithMarkers(rows[i], "|$");
                // A row with fewer than two parts throws here; the silent catch below then stops
                // the loop, so earlier rows remain and later rows are dropped.
                label.setText(row[0]);
                value.setText(row[1]);
                label.setTextIsSelectable(true);
                value.setTextIsSelectable(true);
                label.setGravity(Gravity.CENTER_VERTICAL
                        | Gravity.LEFT);

                value.setGravity(Gravity.CENTER_VERTICAL
                        | Gravity.RIGHT);
                colon.setGravity(Gravity.CENTER_VERTICAL
                        | Gravity.LEFT);
                // The colon column holds no text and acts only as 10-pixel padded spacing between
                // label and value.
                colon.setText("");
                colon.setPadding(10, 10, 10, 10);
                TableRow tableRow = new TableRow(this);
                tableRow.addView(label, labelparam);
                tableRow.addView(colon, l4);
                tableRow.addView(value, l3);
                String modifText = value.getText().toString();
                String modifLabel = label.getText().toString();
                if(modifLabel==null)
                {
                    modifLabel = "";
                }
                // A row whose label and value are both empty is still added but set to GONE, so it
                // takes no space.
                if((modifLabel.length() == 0) && (modifText == null ? "".length() == 0 : modifText.length() == 0))
                {
                    tableRow.setVisibility(View.GONE);
                }
                detailsTable.addView(tableRow);
            }
        }catch (Exception e)
        {
        }
    }

    @Override
    public void onClick(View view) {
        try{
            switch (view.getId())
            {
                case R.id.sub_btn:
                    // The same raw reply is passed on, so OpenFDAccountTpin receives the full
                    // JSON, not just the parsed rows; this screen stays open beneath it.
                    final String replyVal = message;
                    Intent intent = new Intent(OpenFDAccountDetailsActivity.this, OpenFDAccountTpin.class);
                    intent.putExtra("msg",replyVal);
                    startActivity(intent);
                    break;

                case R.id.back_btn:
                    // Back only closes this screen, without opening another.
                    finish();
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
