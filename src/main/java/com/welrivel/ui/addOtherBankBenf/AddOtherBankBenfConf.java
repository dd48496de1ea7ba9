/*
 * Shows a confirmation screen for a new beneficiary at another bank, then passes the same data on
 * to AddOtherBankTpinActivity. onCreate copies four string extras into fields and adds one table
 * row per entry of the message extra, with each entry split into a label and a value. onClick
 * later copies those same fields into the next intent, so the data it forwards is only what
 * onCreate managed to read. The back and home buttons both go home, and the hardware back key does
 * nothing.
 */
package com.welrivel.ui.addOtherBankBenf;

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

public class AddOtherBankBenfConf extends AppCompatActivity implements View.OnClickListener {

    /**
     * Loaded from the app's assets in onCreate and applied to the label and value cells. It stays
     * null if the setup block throws before reaching it.
     */
    public Typeface typeface;
    public TableLayout detailsTable;
    public ImageView backButton;
    public ImageView homeButton;
    public TextView titleView;
    /**
     * Copied from the intent extras in onCreate and sent unchanged to the TPIN screen in onClick.
     * Each stays null until the extras check passes.
     */
    public String message,benfName,toAccount,bankCode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_other_bank_benf_conf);
        // A failure in view lookup or listener setup is only printed, and the extras block below
        // still runs. If detailsTable was not found, addView throws inside the row loop and that
        // catch swallows it.
        try {
            new ActivityHelper().initActivity(this);

            Button confirmBtn = findViewById(R.id.sub_btn);
            confirmBtn.setOnClickListener(this);
            
            detailsTable = findViewById(R.id.table_lay);
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleView = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            String head = getResources().getString(R.string.add_otht_bank_benf);
            titleView.setText(head);

            // Initialize Typeface
            typeface = Typeface.createFromAsset(getAssets(),
                    StringDecryptor.decrypt(-25500399406616L));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // All four extras must be non-null before any of them is read. If one is missing, the
        // fields stay null and the table stays empty, yet the confirm button still forwards those
        // nulls.
        if(getIntent().getStringExtra(StringDecryptor.decrypt(-25594888687128L)) != null &&
                getIntent().getStringExtra(StringDecryptor.decrypt(-25620658490904L)) != null
                && getIntent().getStringExtra(StringDecryptor.decrypt(-25642133327384L)) != null
                && getIntent().getStringExtra(StringDecryptor.decrypt(-25680788033048L)) != null){

            toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-25697967902232L));
            bankCode = getIntent().getStringExtra(StringDecryptor.decrypt(-25723737706008L));
            benfName = getIntent().getStringExtra(StringDecryptor.decrypt(-25762392411672L));
            message = getIntent().getStringExtra(StringDecryptor.decrypt(-25783867248152L));

            try {

                // Create TableRow Layout Parameters
                TableRow.LayoutParams params_row1;
                TableRow.LayoutParams params_row2;
                TableRow.LayoutParams params_row3;

                // The message is cut into entries on one separator, and each entry is cut again
                // below into a label and a value. For example, a message with three entries gives
                // three rows.
                String[] senddata = AppMessageUtils.split(
                        message, StringDecryptor.decrypt(-25801047117336L));

                for (int i = 0; i < senddata.length; i++) {

                    // Define the LayoutParams for each row
                    params_row1 = new TableRow.LayoutParams(
                            0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
                    params_row1.setMargins(5, 0, 5, 0);
                    params_row2 = new TableRow.LayoutParams(
                            0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);
                    params_row2.setMargins(5, 0, 5, 0);
                    params_row3 = new TableRow.LayoutParams(
                            0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
                    params_row3.setMargins(5, 0, 5, 0);

                    // Create the TextViews
                    TextView t1_5 = new TextView(this);
                    TextView t1_5a = new TextView(this);
                    TextView t1_5b = new TextView(this);

                    // Set TextView size
                    t1_5.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.text_size));
                    t1_5b.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.text_size));

                    // Set Typeface
                    t1_5.setTypeface(typeface);
                    t1_5b.setTypeface(typeface);

                    // Set TextView Color
                    t1_5.setTextColor(getResources().getColor(R.color.textClr));
                    t1_5a.setTextColor(getResources().getColor(R.color.textClr));
                    t1_5b.setTextColor(getResources().getColor(R.color.textClr));


                    // Set Text Data
                    String[] splitsenddata = AppMessageUtils.splitWithMarkers(
                            senddata[i], StringDecryptor.decrypt(-25818226986520L));
                    t1_5.setText(splitsenddata[0]);
                    t1_5b.setText(splitsenddata[1]);

                    t1_5.setTextIsSelectable(true);
                    t1_5b.setTextIsSelectable(true);

                    t1_5.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    t1_5b.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    t1_5a.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    // Every row gets the same fixed middle text, with 10 px padding on all sides.
                    t1_5a.setText(StringDecryptor.decrypt(-25831111888408L));
                    t1_5a.setPadding(10,10,10,10);

                    // The order of the addView calls sets the left-to-right order: label, middle
                    // cell, then value.
                    TableRow row = new TableRow(this);
                    row.addView(t1_5, params_row2);
                    row.addView(t1_5a, params_row3);
                    row.addView(t1_5b, params_row1);

                    // A row whose label and value are both empty or null is still added but set to
                    // GONE, so it takes no space. A row with only one side filled stays visible.
                    String key = (splitsenddata[0] != null) ? splitsenddata[0] : "";
                    String value = (splitsenddata[1] != null) ? splitsenddata[1] : "";
                    if (key.length() == 0 && value.length() == 0) {
                        row.setVisibility(View.GONE);
                    }

                    detailsTable.addView(row);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back press is ignored on this screen.
    }

    @Override
    public final void onClick(View view) {
        try{
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {
                // The toolbar back button calls the same navigateHome as the home button, not the
                // previous screen.
                case R.id.back_btn:
                    NavigationHelper.navigateHome(AddOtherBankBenfConf.this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.navigateHome(AddOtherBankBenfConf.this);
                    break;

                case R.id.sub_btn:
                    // Each value is stored under two sets of keys.
                    // AddOtherBankTpinActivity.readIntentExtras checks the first four keys for
                    // null and reads the values from the second four, so both sets are needed for
                    // the data to arrive.
                    Intent tpinIntent = new Intent(AddOtherBankBenfConf.this, AddOtherBankTpinActivity.class);
                    tpinIntent.putExtra(StringDecryptor.decrypt(-26221953912344L), toAccount);
                    tpinIntent.putExtra(StringDecryptor.decrypt(-26247723716120L), message);
                    tpinIntent.putExtra(StringDecryptor.decrypt(-26286378421784L), benfName);
                    tpinIntent.putExtra(StringDecryptor.decrypt(-26307853258264L), bankCode);
                    tpinIntent.putExtra(StringDecryptor.decrypt(-26325033127448L), toAccount);
                    tpinIntent.putExtra(StringDecryptor.decrypt(-26350802931224L), message);
                    tpinIntent.putExtra(StringDecryptor.decrypt(-26367982800408L), benfName);
                    tpinIntent.putExtra(StringDecryptor.decrypt(-26406637506072L), bankCode);
                    startActivity(tpinIntent);
                    // finish removes this screen, so leaving the TPIN screen does not come back
                    // here.
                    finish();
                    break;
            }
        } catch(Exception ignored){
            ignored.printStackTrace();
        }
    }
}
