/*
 * Lays out detail rows from a message received through the intent and, on submit, passes the
 * received values on to BtBroadPostPaidTpin. onCreate wires the buttons and loads a typeface from
 * assets. Only when all four extras are present does it store them in fields and build the table
 * with addDetailRows. The submit button copies the stored fields into an intent for the next
 * screen and finishes this one.
 */
package com.welrivel.ui.btBrodPostpaid;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class BtBroadPostpaidConf extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton, homeButton;

    public TextView serviceTitle;

    public TableLayout tableLayout;

    /**
     * Loaded once in onCreate and applied to the label and value cells. If loading throws, it
     * stays null.
     */
    public Typeface typeface;

    public String fromAccount, toAccount, amount, message;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_postpaid_conf);

        try {

            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.init(this);


            Button submitButton = findViewById(R.id.sub_btn);
            submitButton.setOnClickListener(this);

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            serviceTitle.setText(getResources().getString(R.string.bt_broad_postpaid));

            tableLayout = findViewById(R.id.table_lay);

            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decode(-44625888775704L));

        } catch (Exception ex) {

            ex.printStackTrace();

        }

        try {

            // All four extras must be non-null, or no fields are set and no rows are built.
            if (getIntent().getStringExtra(StringDecryptor.decode(-44720378056216L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decode(-44754737794584L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decode(-44780507598360L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decode(-44810572369432L)) != null) {


                fromAccount = getIntent().getStringExtra(StringDecryptor.decode(-44827752238616L));
                toAccount = getIntent().getStringExtra(StringDecryptor.decode(-44862111976984L));
                amount = getIntent().getStringExtra(StringDecryptor.decode(-44887881780760L));
                message = getIntent().getStringExtra(StringDecryptor.decode(-44917946551832L));

                addDetailRows(message);

            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Splits the message into rows by a decoded separator, then each row into label and value by a
     * second one. Each row becomes a three-cell TableRow: label, separator cell, value.
     */
    public final void addDetailRows(String msgStr) {

        // Any exception inside the loop ends it through the empty catch, so rows added so far stay
        // and later ones are dropped.
        try {

            String[] msgArray = AppMessageUtils.splitRows(msgStr, StringDecryptor.decode(-44935126421016L));


            for (int i = 0; i < msgArray.length; i++) {

                // The three cells have zero width and share the row by weight: label 0.8,
                // separator 0.1, value 1. Out of 1.9 in total, the value gets about 53%, the label
                // 42% and the separator 5%.
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                layoutParams.setMargins(5, 0, 5, 0);


                TableRow.LayoutParams colonTextParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, .1f);
                colonTextParams.setMargins(5, 0, 5, 0);

                TableRow.LayoutParams layoutParams1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, .8f);
                layoutParams1.setMargins(5, 0, 5, 0);

                TextView textView1, colonTextView, textView2;

                textView1 = new TextView(BtBroadPostpaidConf.this);
                colonTextView = new TextView(BtBroadPostpaidConf.this);
                textView2 = new TextView(BtBroadPostpaidConf.this);
                textView1.setTypeface(typeface);
                textView2.setTypeface(typeface);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size from the dimension
                // resource is applied unscaled.
                textView1.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
                textView2.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
                textView1.setTextColor(getResources().getColor(R.color.textClr));
                colonTextView.setTextColor(getResources().getColor(R.color.textClr));
                textView2.setTextColor(getResources().getColor(R.color.textClr));


                // Index 0 becomes the label and index 1 the value, so the split must yield at
                // least two entries.
                String[] resArray = AppMessageUtils.splitKeyValue(msgArray[i], StringDecryptor.decode(-44952306290200L));
                textView1.setText(resArray[0]);


                textView2.setText(resArray[1]);


                textView1.setTextIsSelectable(true);
                textView2.setTextIsSelectable(true);

                textView1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                textView2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                colonTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                colonTextView.setText(StringDecryptor.decode(-44965191192088L));

                colonTextView.setPadding(10, 10, 10, 10);


                TableRow tableRow = new TableRow(BtBroadPostpaidConf.this);
                tableRow.addView(textView1, layoutParams1);
                tableRow.addView(colonTextView, colonTextParams);
                tableRow.addView(textView2, layoutParams);


                // Hide rows with neither a label nor a value
                if ((resArray[0] != null ? resArray[0] : "").length() == 0 && (resArray[1] != null ? resArray[1] : "").length() == 0) {
                    tableRow.setVisibility(View.GONE);
                }
                // Hidden rows are still added, so the table keeps one child per message row.
                tableLayout.addView(tableRow);

            }
        } catch (Exception e) {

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

                    String fromAcc = fromAccount;

                    String toAcc = toAccount;

                    String Amnt = amount;

                    String msg = message;

                    // The same four values go forward under both ids BtBroadPostPaidTpin checks
                    // and reads each by.
                    Intent i = new Intent(BtBroadPostpaidConf.this, BtBroadPostPaidTpin.class);

                    i.putExtra(StringDecryptor.decode(-47975963266584L), fromAcc);
                    i.putExtra(StringDecryptor.decode(-48083337448984L), fromAcc);
                    i.putExtra(StringDecryptor.decode(-48010323004952L), toAcc);
                    i.putExtra(StringDecryptor.decode(-48117697187352L), toAcc);
                    i.putExtra(StringDecryptor.decode(-48036092808728L), Amnt);
                    i.putExtra(StringDecryptor.decode(-48143466991128L), Amnt);
                    i.putExtra(StringDecryptor.decode(-48066157579800L), msg);
                    i.putExtra(StringDecryptor.decode(-48173531762200L), msg);

                    startActivity(i);
                    // Finishing after starting the next screen removes this one from the back
                    // stack.
                    finish();
                    break;


            }
        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Override
    public final void onBackPressed() {
        // The system back action is ignored, so the back and home buttons are the only way out.
        return;
    }
}
