/*
 * Shows the summary the server returned for a leased-line request and asks the user to confirm it
 * before the TPIN step. onCreate wires the buttons, loads the table font and reads source account,
 * destination account, amount and message from the intent. populateTable then turns the message
 * into label and value rows. Pressing sub_btn forwards the four values to TCellTpinConf and closes
 * this screen.
 */
package com.welrivel.ui.tcell.leasedline;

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

public class TcellLeasedConf extends AppCompatActivity implements View.OnClickListener {

    /**
     * populateTable appends rows here without clearing it first, so every call adds to the rows
     * already present.
     */
    public TableLayout tableLayout;
    /**
     * Applied only to the label and value cells; the separator cell keeps the default font.
     */
    public Typeface typeface;

    // --- Views ---
    public ImageView backButton, homeButton;
    public TextView  titleView;

    // --- Screen metadata ---
    public String sourceAccount, destAccount, amount, message;

    /**
     * No super call, so the system back key does nothing; leaving goes through back_btn, home_btn
     * or sub_btn.
     */
    @Override
    public final void onBackPressed() {

    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcell_leased_conf2);

        try {
            new ActivityHelper().setup(this);

            Button subButton = findViewById(R.id.sub_btn);
            subButton.setOnClickListener(this);

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleView  = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            titleView.setText(getResources().getString(R.string.tcell_leasedline));

            tableLayout = findViewById(R.id.table_lay);
            // Font for table values
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-166413981421080L));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only source, destination and amount are null-checked. The message comes from a
            // separate key that is never checked, so populateTable can receive null.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-166508470701592L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-166542830439960L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-166568600243736L)) != null) {

                sourceAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-166585780112920L));
                destAccount   = getIntent().getStringExtra(StringDecryptor.decrypt(-166620139851288L));
                amount        = getIntent().getStringExtra(StringDecryptor.decrypt(-166645909655064L));
                message       = getIntent().getStringExtra(StringDecryptor.decrypt(-166675974426136L));

                // Render the transaction summary table
                populateTable(message);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits the message into rows and renders each one as a
     * label / separator / value table row. Rows with blank label AND
     * blank value are hidden.
     *
     * @param htmlBody  summary message to render
     */
    public final void populateTable(String htmlBody) {
        try {
            // The message is split on one delimiter into lines, and each line is then split on a
            // second marker into label and value, so every line becomes one table row.
            String[] lines = AppMessageUtils.split(htmlBody, StringDecryptor.decrypt(-166693154295320L));

            for (int i = 0; i < lines.length; i++) {
                // Column weights: key=0.8, separator=0.1, value=1.0
                TableRow.LayoutParams valueParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
                valueParams.setMargins(5, 0, 5, 0);

                // Zero widths make the row share its width by weight: 0.8 + 0.1 + 1.0 = 1.9, so
                // the label gets about 42%, the separator about 5% and the value about 53%, less
                // the 5 px side margins.
                TableRow.LayoutParams keyParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);
                keyParams.setMargins(5, 0, 5, 0);

                TableRow.LayoutParams separatorParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
                separatorParams.setMargins(5, 0, 5, 0);

                TextView lblValue     = new TextView(this);
                TextView lblSeparator = new TextView(this);
                TextView lblLabel     = new TextView(this);

                lblLabel.setTypeface(typeface);
                lblValue.setTypeface(typeface);

                int textSize = getResources().getDimensionPixelSize(R.dimen.text_size);
                // The size is read in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled
                // a second time.
                lblLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                lblValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                int textColor = getResources().getColor(R.color.textClr);
                lblLabel.setTextColor(textColor);
                lblSeparator.setTextColor(textColor);
                lblValue.setTextColor(textColor);

                // Split each line into label and value
                String[] cells = AppMessageUtils.splitWithMarkers(lines[i], StringDecryptor.decrypt(-166710334164504L));

                // If splitWithMarkers returns fewer than two cells, cells[1] throws and the catch
                // at the end stops the loop; rows added before that stay in the table.
                lblLabel.setText(cells[0]);
                lblValue.setText(cells[1]);

                // Selectable text lets the user copy the label and value.
                lblLabel.setTextIsSelectable(true);
                lblValue.setTextIsSelectable(true);

                lblLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // Labels align left and values right, so the values line up at the row's right
                // edge.
                lblValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                lblSeparator.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                lblSeparator.setText(StringDecryptor.decrypt(-166723219066392L));
                lblSeparator.setPadding(10, 10, 10, 10);

                TableRow tableRow = new TableRow(this);
                tableRow.addView(lblLabel,     keyParams);
                tableRow.addView(lblSeparator, separatorParams);
                tableRow.addView(lblValue,     valueParams);

                // Hide row entirely if both sides are empty
                String label = cells[0] == null ? "" : cells[0];
                if (label.length() == 0) {
                    String value = cells[1] == null ? "" : cells[1];
                    if (value.length() == 0) {
                        tableRow.setVisibility(View.GONE);
                    }
                }

                // Hidden rows are still added to the table; GONE only makes them take no space.
                tableLayout.addView(tableRow);
            }

        } catch (Exception ignored) {}
    }

    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.sub_btn:
                    // User confirmed — proceed to TPIN verification screen
                    Intent intent = new Intent(this, TCellTpinConf.class);
                    // Each value is put under two keys: the first matches the key TCellTpinConf
                    // null-checks, the second the key it reads. Both must stay in step with that
                    // screen or its fields stay null.
                    intent.putExtra(StringDecryptor.decrypt(-170124833164824L), sourceAccount);
                    intent.putExtra(StringDecryptor.decrypt(-170232207347224L), sourceAccount);
                    intent.putExtra(StringDecryptor.decrypt(-170159192903192L), destAccount);
                    intent.putExtra(StringDecryptor.decrypt(-170266567085592L), destAccount);
                    intent.putExtra(StringDecryptor.decrypt(-170184962706968L), amount);
                    intent.putExtra(StringDecryptor.decrypt(-170292336889368L), amount);
                    intent.putExtra(StringDecryptor.decrypt(-170215027478040L), message);
                    intent.putExtra(StringDecryptor.decrypt(-170322401660440L), message);
                    startActivity(intent);
                    // finish() takes this confirmation screen off the stack once the TPIN screen
                    // starts.
                    finish();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
