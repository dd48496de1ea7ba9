/*
 * Shows a read-only summary of a standing instruction that arrives as one delimited string, and on
 * submit forwards that same string to the TPIN screen. onCreate inflates the layout, runs init to
 * wire the header, buttons and table, then stores the intent's "msg" extra in msg and renders it
 * with addTableRows. onClick reads msg later, so the string shown in the table is the string
 * passed on to the next screen.
 */
package com.welrivel.ui.standingInstruction;

import android.content.Intent;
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
import unnamed.RequestParams;

public class StnadingInstructionDetailsForm extends AppCompatActivity implements View.OnClickListener {

    public TextView titleTxt;
    public ImageView backImage, homeImage;

    public TableLayout table_lay;
    /**
     * Raw summary string from the intent's "msg" extra; it stays null when the extra is absent,
     * and then submit forwards null.
     */
    public String msg;

    public StnadingInstructionDetailsForm() {
        new RequestParams();
    }

    /**
     * Must run after setContentView, since every findViewById here reads the inflated layout; an
     * exception part way through is only logged, leaving later fields such as table_lay null.
     */
    public final void init() {
        try {

            ActivityHelper helper = new ActivityHelper();
            helper.setupHeader(this);

            Button submit = findViewById(R.id.sub_btn);
            submit.setOnClickListener(this);

            backImage = findViewById(R.id.back_btn);
            homeImage = findViewById(R.id.home_btn);
            titleTxt = findViewById(R.id.service_title);
            backImage.setOnClickListener(this);
            homeImage.setOnClickListener(this);
            titleTxt.setText("Create Standing Instruction");

            table_lay = findViewById(R.id.table_lay);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits message into rows on "|$|" and each row on "|$" into a label and a value, adding one
     * three-column TableRow per row: label on the left, an empty spacer, and the value on the
     * right.
     */
    public final void addTableRows(String message) {
        try {
            String[] msg = AppMessageUtils.split(message, "|$|");
            for (int i = 0; i < msg.length; i++) {
                // Add new TableRow
                ViewGroup.MarginLayoutParams tvParams1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                tvParams1.setMargins(5, 0, 5, 0);
                ViewGroup.MarginLayoutParams tvParams2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
                tvParams2.setMargins(5, 0, 5, 0);
                // Column weights 0.8, 0.1 and 1 share the row width as 1.9 units, so the label
                // gets about 42%, the spacer about 5% and the value about 53%; the margins are raw
                // pixels.
                ViewGroup.MarginLayoutParams tvParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.1f);
                tvParams.setMargins(5, 0, 5, 0);


                TextView tvSno = new TextView(this);
                TextView tvqns1 = new TextView(this);
                TextView tvAns1 = new TextView(this);
                tvSno.setTypeface(null);
                tvAns1.setTypeface(null);

                tvSno.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                tvAns1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));

                tvSno.setTextColor(getResources().getColor(R.color.textClr));
                tvqns1.setTextColor(getResources().getColor(R.color.textClr));
                tvAns1.setTextColor(getResources().getColor(R.color.textClr));

                String msgArray[] = AppMessageUtils.splitWithMarkers(msg[i], "|$");
                tvSno.setText(msgArray[0]);
                // If a row splits into fewer than two parts, this index throws and the empty catch
                // ends the loop, keeping the rows already added.
                tvAns1.setText(msgArray[1]);

                //Set As Selectable
                tvSno.setTextIsSelectable(true);
                tvAns1.setTextIsSelectable(true);


                tvSno.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                tvAns1.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                tvqns1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                tvqns1.setText("");

                tvqns1.setPadding(10, 10, 10, 10);
                TableRow tableRow = new TableRow(this);

                tableRow.addView(tvSno, tvParams2);
                tableRow.addView(tvqns1, tvParams);
                tableRow.addView(tvAns1, tvParams1);


                String val1 = msgArray[0];
                if (val1 == null)
                    val1 = "";

                String val2 = msgArray[1];
                if (val2 == null)
                    val2 = "";


                // A row whose label and value are both empty is still added but hidden with GONE,
                // so it takes no space in the table.
                if (val1.length() == 0 && val2.length() == 0)
                    tableRow.setVisibility(View.GONE);

                table_lay.addView(tableRow);
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public final void onClick(View v) {
        try {


            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this, "");
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.sub_btn:

                    // The summary string goes on unchanged, and finish removes this screen from
                    // the back stack.
                    String messageTxt = msg;

                    Intent i = new Intent(StnadingInstructionDetailsForm.this, StandingInstructionTpin.class);
                    i.putExtra("msg", messageTxt);
                    startActivity(i);
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_stnading_instruction_details_form);


            try {
                // init must run before addTableRows below, because it is what assigns table_lay.
                init();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Rows are drawn only when the extra is present; otherwise the table stays empty
                // and msg stays null.
                if (getIntent().getStringExtra("msg") != null) {
                    msg = getIntent().getStringExtra("msg");
                    addTableRows(msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
