/*
 * Displays a read-only summary of a BT top-up passed in as intent extras, then forwards four
 * values to BtTopUpTpinConfActivity when the user submits. onCreate binds the header and table
 * views and reads the extras. Only if all four checked extras are present does it store them in
 * the public fields and have addRows turn the message text into label, separator and value table
 * rows. onClick later forwards those same fields, so the summary shown and the data sent on both
 * come from one onCreate pass, and the screen then finishes itself.
 */
package com.welrivel.ui.btBiller.btTopup;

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

//  BT Top-Up confirmation screen activity.
//  Shows the details passed in for the user to check before continuing to the TPIN confirmation.
public class BtTopUpConfActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are filled only in onCreate when all checked extras exist; otherwise they stay null
     * and the submit button forwards null extras.
     */
    public String fromAcc, toAcc, amount, msg;

    public ImageView backButton, homeButton;
    public TextView titleView;

    public TableLayout tableLayout;
    /**
     * This font is loaded from assets in onCreate and applied to the label and value cells; the
     * separator cell keeps the default font and size.
     */
    public Typeface curTypeface;


    /**
     * The empty body does not call super, so the system back key does nothing; leaving this screen
     * goes through the back, home or submit buttons.
     */
    @Override
    public final void onBackPressed() {
    }
    //adds a table row (label, separator, value) for each line of the given message; rows with no label and no value are hidden.
    public final void addRows(String messages) {
        // Any exception, such as a line that splits into fewer than two parts or a null
        // tableLayout, silently ends the loop, keeping the rows already added and skipping the
        // rest.
        try {
            String[] lines = AppMessageUtils.split(messages, StringDecryptor.decrypt(-36839113068056L));
            for (String line : lines) {
                TableRow.LayoutParams leftParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
                leftParam.setMargins(5, 0, 5, 0);

                TableRow.LayoutParams rightParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);
                rightParam.setMargins(5, 0, 5, 0);

                TableRow.LayoutParams colonParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
                colonParam.setMargins(5, 0, 5, 0);

                final TextView leftText = new TextView(this);
                TextView colonText = new TextView(this);


                final TextView rightText = new TextView(this);


                leftText.setTypeface(curTypeface);
                rightText.setTypeface(curTypeface);

                leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));

                leftText.setTextColor(getResources().getColor(R.color.textClr));
                colonText.setTextColor(getResources().getColor(R.color.textClr));
                rightText.setTextColor(getResources().getColor(R.color.textClr));

                String leftTxt, rightTxt;
                // Each line is split into two parts: index 0 fills the left (label) cell and index
                // 1 the right (value) cell.
                String[] lineData = AppMessageUtils.splitWithMarkers(line, StringDecryptor.decrypt(-36856292937240L));
                leftTxt = lineData[0];
                rightTxt = lineData[1];

                leftText.setText(leftTxt);
                rightText.setText(rightTxt);

                // Making the text selectable lets the user copy either cell's text.
                leftText.setTextIsSelectable(true);
                rightText.setTextIsSelectable(true);

                leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                rightText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                colonText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                colonText.setText(StringDecryptor.decrypt(-36869177839128L));

                colonText.setPadding(10, 10, 10, 10);
                final TableRow tr = new TableRow(this);


                // The label gets rightParam (weight 0.8) and the value gets leftParam (weight 1).
                // With the 0.1 separator and zero widths, the row splits by weight: about 42%, 5%
                // and 53% of its width (0.8/1.9, 0.1/1.9, 1/1.9) before margins.
                tr.addView(leftText, rightParam);
                tr.addView(colonText, colonParam);
                tr.addView(rightText, leftParam);

                // A line whose two parts are both empty or null still adds a row, but GONE keeps
                // it from taking any space in the table.
                if ((leftTxt == null ? "" : leftTxt).length() == 0 && (rightTxt == null ? "" : rightTxt).length() == 0) {
                    tr.setVisibility(View.GONE);
                }

                tableLayout.addView(tr);
            }
        } catch (Exception e) {
        }
    }
    //sets click listeners and initializes UI components.
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_top_up_conf);


        try {
            // If any view lookup here fails, the rest of this block is skipped and the error is
            // only printed, leaving later fields such as tableLayout null.
            new ActivityHelper().setFullScreen(this);
            Button submitBtn = (Button) findViewById(R.id.sub_btn);
            submitBtn.setOnClickListener(this);

            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            titleView = (TextView) findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            titleView.setText(getResources().getString(R.string.bt_top_up));

            tableLayout = (TableLayout) findViewById(R.id.table_lay);
            curTypeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-36529875422744L));
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            // All four checked extras must be non-null before any value is read; if one is
            // missing, no field is set and the table stays empty.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-36624364703256L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-36658724441624L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-36684494245400L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-36714559016472L)) != null) {

                fromAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-36731738885656L));

                toAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-36766098624024L));

                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-36791868427800L));

                msg = getIntent().getStringExtra(StringDecryptor.decrypt(-36821933198872L));

                // The table is built from msg alone; fromAcc, toAcc and amount are not shown here,
                // only forwarded on submit.
                addRows(msg);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }


    }
    //handles button click events, including back navigation, home navigation, and submission.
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
        // Each value read in onCreate is put under its plain name and under two further keys, so
        // every value is sent three times.
        case R.id.sub_btn:
            String tempFromAcc = fromAcc;
            String tempToAcc = toAcc;
            String tempAmount = amount;
            String tempMsg = msg;

            Intent i = new Intent(this, BtTopUpTpinConfActivity.class);
            i.putExtra("fromAcc", tempFromAcc);
            // The TPIN screen reads these under its own names.
            i.putExtra(StringDecryptor.decrypt(-40090403311128L), tempFromAcc);
            i.putExtra(StringDecryptor.decrypt(-40197777493528L), tempFromAcc);
            i.putExtra("toAcc", tempToAcc);
            i.putExtra(StringDecryptor.decrypt(-40124763049496L), tempToAcc);
            i.putExtra(StringDecryptor.decrypt(-40232137231896L), tempToAcc);
            i.putExtra("amount", tempAmount);
            i.putExtra(StringDecryptor.decrypt(-40150532853272L), tempAmount);
            i.putExtra(StringDecryptor.decrypt(-40257907035672L), tempAmount);
            i.putExtra("msg", tempMsg);
            i.putExtra(StringDecryptor.decrypt(-40180597624344L), tempMsg);
            i.putExtra(StringDecryptor.decrypt(-40287971806744L), tempMsg);
            startActivity(i);
            // Calling finish removes this summary from the back stack, so backing out of the TPIN
            // screen skips it.
            finish();
            break;
    }
}catch (Exception e)
{
    e.printStackTrace();
}
    }


}
