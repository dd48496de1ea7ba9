/*
 * Shows the confirmation screen for a leased-line bill payment. onCreate takes four string extras
 * from the launching intent: source account, target number, amount and a message. Only when all
 * four are present does it store them and draw the message as a table through addRows, which turns
 * each message entry into a three-column TableRow. The submit button passes the same four values
 * on to BtLeasedTpinActivity and closes this screen. The back and home icons go through
 * NavigationHelper, and the system back key does nothing.
 */
package com.welrivel.ui.btLeasedLine;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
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
import unnamed.StringDecoder;
import unnamed.StringDecryptor;

public class BtLeasedConfActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView back_img,home_img;
    public TableLayout tableLayout;
    /**
     * Loaded once in onCreate and applied to the label and value cells in addRows. If loading the
     * asset throws, the field stays null and the rows are still built.
     */
    public Typeface typeface;
    public TextView title;

    /**
     * These stay null unless onCreate finds all four extras. onClick forwards them as they are, so
     * a submit without extras passes nulls on.
     */
    public String fromAcc,toAcc,amount,msg;

    /**
     * Runs in two independent try blocks, so a failure while wiring views is printed and the
     * extras are still read. Because of that order, typeface and tableLayout must be assigned
     * before addRows runs in the second block.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_leased_conf);

        try {
            final ActivityHelper helper = new ActivityHelper();
            helper.attach(this);
            Button submit = findViewById(R.id.sub_btn);
            submit.setOnClickListener(this);
            back_img = findViewById(R.id.back_btn);
            home_img = findViewById(R.id.home_btn);
            title = (TextView) findViewById(R.id.service_title);
            back_img.setOnClickListener(this);
            home_img.setOnClickListener(this);
            title.setText(getResources().getString(R.string.bt_leasedline));

            tableLayout = (TableLayout)findViewById(R.id.table_lay);

            // Read after the views are wired, so if the font asset is missing the title and
            // listeners are already in place.
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-53344672386584L));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The presence check uses one set of key constants and the reads below use another.
            // BtLeasedLineSelectBill puts each value under both, so both sets arrive; if any one
            // of the four is missing, no rows are drawn.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-53439161667096L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-53473521405464L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-53499291209240L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-53529355980312L)) != null){

                fromAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-53546535849496L));
                toAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-53580895587864L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-53606665391640L));
                msg = getIntent().getStringExtra(StringDecryptor.decrypt(-53636730162712L));

                addRows(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits msg into entries on one separator, then each entry into a label (words[0]) and a
     * value (words[1]) with splitWithMarkers. Any exception ends the loop silently through the
     * empty catch and keeps the rows added so far. For example, an entry that yields fewer than
     * two parts stops the table at that entry.
     */
    public final void addRows(String msg) {
        try {

            String[] customers = AppMessageUtils.split(msg,StringDecryptor.decrypt(-53653910031896L));
            int rowSize = customers.length;
            for (int i = 0; i < rowSize; i++) {

                // All three widths are 0 with weights, so the row width is shared by weight: label
                // 0.8, separator 0.1, value 1.0, total 1.9. The label gets about 42% of the free
                // width, the separator about 5% and the value about 53%.
                TableRow.LayoutParams param3=new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                param3.setMargins(5,0,5,0);

                TableRow.LayoutParams param2=new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
                param2.setMargins(5,0,5,0);

                TableRow.LayoutParams param4=new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.1f);
                param4.setMargins(5,0,5,0);

                TextView mBill = new TextView(this);
                TextView mSemiColon = new TextView(this);
                TextView mValue = new TextView(this);

                mBill.setTypeface(typeface);
                mValue.setTypeface(typeface);

                // The dimension is read in pixels and set with COMPLEX_UNIT_PX, so the size is
                // used exactly as resolved and not scaled a second time.
                mBill.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                mValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));

                mBill.setTextColor(getResources().getColor(R.color.textClr));
                mSemiColon.setTextColor(getResources().getColor(R.color.textClr));
                mValue.setTextColor(getResources().getColor(R.color.textClr));

                String refer = customers[i];
                String[] words = AppMessageUtils.splitWithMarkers(refer,StringDecryptor.decrypt(-53671089901080L));

                mBill.setText(words[0]);
                mValue.setText(words[1]);

                mBill.setTextIsSelectable(true);
                mValue.setTextIsSelectable(true);
                // Label text hugs the left edge and value text the right edge, which lines values
                // up in a column down the table.
                mBill.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                mValue.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);

                mSemiColon.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                mSemiColon.setText(StringDecryptor.decrypt(-53683974802968L));
                mSemiColon.setPadding(10, 10, 10, 10);
                TableRow row = new TableRow(this);
                row.addView(mBill, param2);
                row.addView(mSemiColon, param4);
                row.addView(mValue, param3);

                // rows with neither a label nor a value are hidden
                if ((words[0] == null ? "" : words[0]).length() == 0 && (words[1] == null ? "" : words[1]).length() == 0) {
                    row.setVisibility(View.GONE);
                }
                // Hidden rows are still added, so the table has one child per message entry up to
                // the first failing one.
                tableLayout.addView(row);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The submit branch puts each value under two keys, the same doubling this screen expects from
     * BtLeasedLineSelectBill. It then calls finish(), so this screen is gone from the back stack
     * once the TPIN screen starts.
     */
    @Override
    public final void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(BtLeasedConfActivity.this);
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(BtLeasedConfActivity.this);
                    break;

                case R.id.sub_btn:
                    String fromAcc1 = fromAcc;
                    String toAcc1 = toAcc;
                    String amount1 = amount;
                    String msg1 = msg;

                    Intent intent = new Intent(BtLeasedConfActivity.this, BtLeasedTpinActivity.class);
                    intent.putExtra(StringDecoder.decode(-57450661121560L), fromAcc1);
                    intent.putExtra(StringDecoder.decode(-57558035303960L), fromAcc1);
                    intent.putExtra(StringDecoder.decode(-57485020859928L), toAcc1);
                    intent.putExtra(StringDecoder.decode(-57592395042328L), toAcc1);
                    intent.putExtra(StringDecoder.decode(-57510790663704L), amount1);
                    intent.putExtra(StringDecoder.decode(-57618164846104L), amount1);
                    intent.putExtra(StringDecoder.decode(-57540855434776L), msg1);
                    intent.putExtra(StringDecoder.decode(-57648229617176L), msg1);
                    startActivity(intent);
                    // Called after startActivity, so the next screen is already requested before
                    // this one is removed.
                    finish();
                    break;

                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Left empty without calling super, so the system back key is ignored; only the back icon
     * navigates away.
     */
    @Override
    public final void onBackPressed() {

    }
}
