/*
 * Shows the confirmation details for a RICBL life insurance payment and hands off to the TPIN
 * screen. onCreate first styles the views in initViews. Then, only when all six string extras are
 * present, it parses the "msg" extra as JSON, fills a three-column table from its "MessageData"
 * text through populateTable, and shows the amount, installment and remarks that were passed in.
 * The submit button forwards the source and destination accounts, the amount and the original
 * "msg" text to RicbInsuranceTpin and closes this screen; back and home go through
 * NavigationHelper. The shared typeface field is set in initViews and read by populateTable, so
 * initViews has to run before the table is built.
 */
package com.welrivel.ui.ricbInsrance;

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

/**
 * RicbInsuraConfDetailsActivity
 *
 * Displays confirmation details for RICBL Life Insurance.
 * It populates the details dynamically and navigates to the TPIN screen.
 */
public class RicbInsuraConfDetailsActivity extends AppCompatActivity
        implements View.OnClickListener {

    // ================= UI References =================

    public ImageView backButton;
    public ImageView homeButton;
    public TextView serviceTitle;
    public TextView amountValue;
    public TextView amountLabel;
    public TextView installmentValue;
    public TextView installmentLabel;
    public TextView remarksLabel;
    public TextView remarksValue;
    public TableLayout tableLayout;

    // ================= Data / Request =================

    private RequestParams requestParams = new RequestParams();
    public String remark, amount;
    public String msg;
    public String fromAcc, toAcc;
    public String installment;

    // ================= Others =================

    public Typeface typeface;

    // ================= Activity Lifecycle =================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ricb_insura_conf_details);

        // Initialize UI
        initViews();

        // Nothing below runs unless all six extras are non-null. If one is missing, the labels set
        // here are never applied and the table stays empty. Any exception in this block is caught,
        // and the work stops at the step that failed.
        try {
            // Receiving data from previous screen via Intent
            if (getIntent().getStringExtra("fromAcc") != null &&
                    getIntent().getStringExtra("installment") != null &&
                    getIntent().getStringExtra("toAcc") != null &&
                    getIntent().getStringExtra("remarks") != null &&
                    getIntent().getStringExtra("amount") != null &&
                    getIntent().getStringExtra("msg") != null) {

                // Store extracted values
                remark = getIntent().getStringExtra("remarks");
                amount = getIntent().getStringExtra("amount");
                msg = getIntent().getStringExtra("msg");
                fromAcc = getIntent().getStringExtra("fromAcc");
                toAcc = getIntent().getStringExtra("toAcc");
                installment = getIntent().getStringExtra("installment");

                // Parse response
                JSONObject object = new JSONObject(msg);

                // Populate dynamic table
                String details = object.getString("MessageData");
                // "MessageData" is a string field inside the JSON, and it is itself in the row
                // format that populateTable splits.
                populateTable(details);

                // Load labels
                amountLabel.setText("Amount To Pay");
                installmentLabel.setText("Select Installments");
                remarksLabel.setText("Remarks");

                // Populate values
                installmentValue.setText(installment);
                // The amount is shown with a "Nu." prefix, so "1500.00" becomes "Nu.1500.00".
                amountValue.setText("Nu." + amount);
                remarksValue.setText(remark);

                // Confirmation data
                JSONObject obj = object.getJSONObject("ConfData");
                // These lookups come after every visible value is set, so a missing "ConfData" key
                // is caught without undoing what is already displayed.
                String nRandomID = obj.getString("serialNum");
                String customerId = obj.getString("Cid");
                String arrayName = obj.getString("SequenceNumber");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ================= UI Initialization =================

    /**
     * Initializes UI components and applies styling.
     */
    private void initViews() {
        try {
            ActivityHelper helper = new ActivityHelper();
            helper.setup(this);

            // The submit button only reaches onClick, which opens the TPIN screen; nothing is
            // validated on this screen.
            Button submitButton = findViewById(R.id.sub_btn);
            submitButton.setOnClickListener(this);

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            // Set Service Title
            serviceTitle.setText(getResources().getString(R.string.life_insur_ricbl_ttl));

            tableLayout = findViewById(R.id.table_lay);

            amountLabel = findViewById(R.id.tv_amount);
            remarksLabel = findViewById(R.id.tv_remarks);
            amountValue = findViewById(R.id.amount_value);
            remarksValue = findViewById(R.id.remarks_value);

            installmentLabel = findViewById(R.id.tv_installment);
            installmentValue = findViewById(R.id.installment_value);

            // Set Font
            typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

            // Set text sizes
            int textSize = getResources().getDimensionPixelSize(R.dimen.text_size);
            // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so the size is not
            // scaled a second time.
            amountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            installmentValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            remarksValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // Apply font
            amountLabel.setTypeface(typeface);
            installmentLabel.setTypeface(typeface);
            remarksLabel.setTypeface(typeface);
            amountValue.setTypeface(typeface);
            installmentValue.setTypeface(typeface);
            remarksValue.setTypeface(typeface);

            // Set size dynamically
            amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.text_size));

            remarksLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.text_size));

            installmentLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.text_size));

            // Text colors
            amountLabel.setTextColor(getResources().getColor(R.color.textClr));
            installmentLabel.setTextColor(getResources().getColor(R.color.textClr));
            remarksLabel.setTextColor(getResources().getColor(R.color.textClr));

            amountValue.setTextColor(getResources().getColor(R.color.textClr));
            remarksValue.setTextColor(getResources().getColor(R.color.textClr));
            installmentValue.setTextColor(getResources().getColor(R.color.textClr));

            // Enable selectable text (can copy text)
            amountLabel.setTextIsSelectable(true);
            // Labels and values are selectable so the user can copy details from them.
            remarksLabel.setTextIsSelectable(true);
            amountValue.setTextIsSelectable(true);
            remarksValue.setTextIsSelectable(true);
            installmentLabel.setTextIsSelectable(true);
            installmentValue.setTextIsSelectable(true);

            // Gravity
            amountLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Labels sit against the left edge and values against the right, matching the key and
            // value columns of the generated table.
            remarksLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            installmentLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            amountValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            remarksValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            installmentValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ================= Click Handling =================

    @Override
    public final void onClick(View view) {
        try {
            int viewId = view.getId();

            if (viewId == R.id.back_btn) {

                // Back uses goBackWithExtras, while home uses goHome.
                NavigationHelper.goBackWithExtras(this);

            } else if (viewId == R.id.home_btn) {

                NavigationHelper.goHome(this);

            } else if (viewId == R.id.sub_btn) {

                // submit button clicked
                Intent intent = new Intent(this, RicbInsuranceTpin.class);

                // Only fromAcc, toAcc, amount and msg are forwarded; installment and remarks stay
                // on this screen.
                intent.putExtra("fromAcc", fromAcc);
                intent.putExtra("toAcc", toAcc);
                intent.putExtra("amount", amount);
                intent.putExtra("msg", msg);
                startActivity(intent);
                // finish drops this confirmation from the back stack once the TPIN screen is
                // opened.
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ================= Helper Methods =================

    /**
     * Populates dynamic table UI using received data.
     * Format: Key|$Value entries separated by |$|
     */
    public final void populateTable(String data) {
        // Any exception while building a row ends the whole loop silently. Rows already added
        // remain, and later rows are skipped.
        try {
            // Per the format above, an input such as "Policy|$P1|$|Term|$5" gives the rows
            // "Policy|$P1" and "Term|$5". Each row is then split again below into a key and a
            // value.
            String[] rows = AppMessageUtils.split(data, "|$|");

            for (String row : rows) {

                // Layout parameters
                TableRow.LayoutParams keyParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);
                // With a width of 0, each column's share comes from its weight: 0.8, 0.1 and 1 out
                // of 1.9, about 42%, 5% and 53% of the row. The margins are 5 pixels on each side.
                keyParam.setMargins(5, 0, 5, 0);

                TableRow.LayoutParams middleParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
                middleParam.setMargins(5, 0, 5, 0);

                TableRow.LayoutParams valueParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
                valueParam.setMargins(5, 0, 5, 0);

                // Create the TextViews of this row
                TextView key = new TextView(this);
                // The middle view is an empty, padded spacer column between key and value; it gets
                // no typeface or text size.
                TextView middle = new TextView(this);
                TextView value = new TextView(this);

                // Apply font
                key.setTypeface(typeface);
                value.setTypeface(typeface);

                // Apply text size
                int textSize = getResources().getDimensionPixelSize(R.dimen.text_size);
                key.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                // Apply colors
                key.setTextColor(getResources().getColor(R.color.textClr));
                middle.setTextColor(getResources().getColor(R.color.textClr));
                value.setTextColor(getResources().getColor(R.color.textClr));

                // Split key and value
                String split[] = AppMessageUtils.splitWithMarkers(row, "|$");

                key.setText(split[0]);
                value.setText(split[1]);

                key.setTextIsSelectable(true);
                value.setTextIsSelectable(true);

                key.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                value.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                middle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                middle.setText("");
                middle.setPadding(10, 10, 10, 10);

                // Build the row
                TableRow tableRow = new TableRow(this);
                tableRow.addView(key, keyParam);
                tableRow.addView(middle, middleParam);
                tableRow.addView(value, valueParam);

                // Hide empty rows
                if ((split[0] == null ? "" : split[0]).length() == 0 &&
                        (split[1] == null ? "" : split[1]).length() == 0) {
                    // A row whose key and value are both empty or null is still added but set to
                    // GONE, so it takes no space.
                    tableRow.setVisibility(View.GONE);
                }

                // Add row to table
                tableLayout.addView(tableRow);
            }

        } catch (Exception ignored) {
        }
    }
}
