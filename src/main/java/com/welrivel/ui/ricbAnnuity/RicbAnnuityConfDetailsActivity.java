/*
 * Shows a read-only confirmation of an annuity payment, built entirely from intent extras: the two
 * accounts, amount, remarks, installment count and a JSON "msg" whose "MessageData" string becomes
 * a dynamic label/value table. onCreate binds and styles the fixed views first. Then, only when
 * all six extras are present, it fills the table and the three fixed rows. The submit button
 * forwards the accounts, amount and message to RicbAnnuityTpin and closes this screen, while back
 * and home go through NavigationHelper. handleResponse sorts a server reply into update, logout,
 * error or timeout messages in a fixed order of checks.
 */
package com.welrivel.ui.ricbAnnuity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import org.json.JSONObject;

import unnamed.EncodedStrings;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.ActivityHelper;

/**
 * Implements ResponseListener, so a string reply can be delivered to handleResponse.
 */
public class RicbAnnuityConfDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    TextView serviceTitle, amountLabel, remarksLabel, installmentLabel, remarksValue, amountValue, installmentValue;
    ServerResponse response;
    /**
     * Copies of the intent extras, set only inside the all-extras-present branch of onCreate;
     * onClick forwards them unchanged, so they are still null there if that branch was skipped.
     */
    String amount, actn, remarks, message, fromAccount, toAccount, installment;
    /**
     * Loaded once in onCreate and reused for every dynamic row in populateTable, which runs later
     * in onCreate, after this is set.
     */
    Typeface face;
    RequestParams requestParams = new RequestParams();
    ImageView backButton, homeButton;
    TableLayout table;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ricb_annuity_conf_details);

        // View setup has its own try, so a failure here is logged and the data-loading block below
        // still runs.
        try {
            new ActivityHelper().setup(this);
            (findViewById(R.id.sub_btn)).setOnClickListener(this);
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            serviceTitle.setText(getResources().getString(R.string.life_annuity_ricbl_ttl));
            table = (TableLayout) findViewById(R.id.table_lay);
            amountLabel = findViewById(R.id.tv_amount);
            remarksLabel = findViewById(R.id.tv_remarks);
            amountValue = findViewById(R.id.amount_value);
            remarksValue = findViewById(R.id.remarks_value);
            installmentLabel = findViewById(R.id.tv_installment);
            installmentValue = findViewById(R.id.installment_value);
            // createFromAsset throws if the font asset cannot be loaded, which skips every size,
            // colour and gravity call after it in this block.
            face = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

            // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX applies the size
            // as-is; a unit such as SP would scale it a second time.
            amountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
            installmentValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
            remarksValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
            amountLabel.setTypeface(face);
            installmentLabel.setTypeface(face);
            remarksLabel.setTypeface(face);
            amountValue.setTypeface(face);
            installmentValue.setTypeface(face);
            remarksValue.setTypeface(face);
            amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
            remarksLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
            installmentLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
            amountLabel.setTextColor(getResources().getColor(R.color.textClr));
            installmentLabel.setTextColor(getResources().getColor(R.color.textClr));
            remarksLabel.setTextColor(getResources().getColor(R.color.textClr));
            amountValue.setTextColor(getResources().getColor(R.color.textClr));
            remarksValue.setTextColor(getResources().getColor(R.color.textClr));
            installmentValue.setTextColor(getResources().getColor(R.color.textClr));
            amountLabel.setTextIsSelectable(true);
            remarksLabel.setTextIsSelectable(true);
            amountValue.setTextIsSelectable(true);
            remarksValue.setTextIsSelectable(true);
            installmentLabel.setTextIsSelectable(true);
            installmentValue.setTextIsSelectable(true);
            // Labels sit at the start and values at the end of each fixed row, the same layout
            // populateTable gives its dynamic rows.
            amountLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            remarksLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            installmentLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            amountValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            remarksValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            installmentValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            // getStringExtra returns null when a key is absent, so one missing extra skips the
            // whole branch and leaves the table and the fixed values empty.
            if (getIntent().getStringExtra("fromAcc") != null &&
                    getIntent().getStringExtra("installment") != null &&
                    getIntent().getStringExtra("toAcc") != null &&
                    getIntent().getStringExtra("remarks") != null &&
                    getIntent().getStringExtra("amount") != null &&
                    getIntent().getStringExtra("msg") != null) {
                remarks = getIntent().getStringExtra("remarks");
                amount = getIntent().getStringExtra("amount");
                message = getIntent().getStringExtra("msg");
                fromAccount = getIntent().getStringExtra("fromAcc");
                toAccount = getIntent().getStringExtra("toAcc");
                installment = getIntent().getStringExtra("installment");

                // msg must be a JSON object with a string "MessageData"; malformed text or a
                // missing key throws into the catch before the fixed labels below are set.
                JSONObject jObj = new JSONObject(message);
                populateTable(jObj.getString("MessageData"));


                amountLabel.setText("Amount To Pay");
                installmentLabel.setText("Select Installments");
                remarksLabel.setText("Remarks");
                installmentValue.setText(installment);
                // The amount gets a "Nu." prefix, so an extra of "1500.00" displays as
                // "Nu.1500.00".
                amountValue.setText("Nu." + amount);
                remarksValue.setText(remarks);

                // ConfData must hold serialNum, Cid and SequenceNumber. A missing key throws only
                // after the table and fixed rows are filled, so the screen still shows.
                JSONObject obj = jObj.getJSONObject("ConfData");
                String schedulerID = obj.getString("serialNum");
                String logId = obj.getString("Cid");
                String sendWithSMS = obj.getString("SequenceNumber");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Splits payData into rows on "|$|" and each row into columns on "|$". It adds one three-cell
     * TableRow per row: label, blank spacer, value. Any exception ends the loop and keeps the rows
     * already added.
     */
    private void populateTable(String payData) {
        try {
            String[] rows = AppMessageUtils.split(payData, "|$|");
            {
                for (int i = 0; i < rows.length; ++i) {
                    // Width 0 with a weight lets the row divide its width by weight: 0.8, 0.1 and
                    // 1.0 sum to 1.9, so the left cell gets about 42%, the spacer about 5% and the
                    // value cell about 53%.
                    TableRow.LayoutParams leftReturn = new TableRow.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT, 0.8f);
                    leftReturn.setMargins(5, 0, 5, 0);

                    TableRow.LayoutParams center = new TableRow.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT, 0.1f);
                    center.setMargins(5, 0, 5, 0);

                    TableRow.LayoutParams right = new TableRow.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT, 1.0f);
                    right.setMargins(5, 0, 5, 0);

                    TextView leftText = new TextView(this);
                    TextView centerText = new TextView(this);
                    TextView rightText = new TextView(this);
                    leftText.setTypeface(face);
                    rightText.setTypeface(face);
                    leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                    rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                    leftText.setTextColor(getResources().getColor(R.color.textClr));
                    centerText.setTextColor(getResources().getColor(R.color.textClr));
                    rightText.setTextColor(getResources().getColor(R.color.textClr));

                    // Only the first two columns are read. A row that yields fewer than two throws
                    // an index exception, and the loop stops at that row.
                    String[] colms = AppMessageUtils.splitWithMarkers(rows[i], "|$");
                    leftText.setText(colms[0]);
                    rightText.setText(colms[1]);
                    leftText.setTextIsSelectable(true);
                    rightText.setTextIsSelectable(true);
                    leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    rightText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    centerText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    // The centre cell holds no text; its padding of 10 on each side keeps a gap
                    // between label and value.
                    centerText.setText("");
                    centerText.setPadding(10, 10, 10, 10);

                    TableRow row = new TableRow(this);
                    row.addView(leftText, leftReturn);
                    row.addView(centerText, center);
                    row.addView(rightText, right);

                    // A row whose label and value are both null or empty is still added, but as
                    // GONE, so it takes no space.
                    if (((colms[0] == null ? "" : colms[0]).length() == 0) && ((colms[1] == null ? "" : colms[1]).length() == 0)) {
                        row.setVisibility(View.GONE);
                    }
                    table.addView(row);
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent;
            switch (view.getId()) {
                // Only fromAcc, toAcc, amount and msg are passed on. finish() removes this screen
                // from the back stack, so backing out of the PIN screen does not return here.
                case R.id.sub_btn:
                    String fromAcc = fromAccount;
                    String account = toAccount;
                    String amountStr = amount;
                    String messagestr = message;
                    intent = new Intent(RicbAnnuityConfDetailsActivity.this, RicbAnnuityTpin.class);
                    intent.putExtra("fromAcc", fromAcc);
                    intent.putExtra("toAcc", account);
                    intent.putExtra("amount", amountStr);
                    intent.putExtra("msg", messagestr);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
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
    public void handleResponse(String output) {
        try {
            // A reply equal to "TIMEDOUT" in any case, or an empty reply, goes straight to the
            // timeout message.
            if (!output.equalsIgnoreCase("TIMEDOUT") && !output.isEmpty() && output.length() != 0) {
                response = new ServerResponse(output);
                // The message falls back to the error code. When both are empty, a generic server
                // error is shown and nothing else runs.
                String message = response.getMessage() == null ? "" : response.getMessage();
                if (message.length() == 0) {
                    message = response.getErrorCode() == null ? "" : response.getErrorCode();
                    if (message.length() == 0) {
                        AppMessageUtils.showServerError(RicbAnnuityConfDetailsActivity.this);
                        return;
                    }
                }
                // Error code V2244 is checked before any status code, so the update dialog wins
                // over every other outcome.
                if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showUpdateDialog(RicbAnnuityConfDetailsActivity.this, response.getMessage());
                } else if (response.getStatusCode().length() == 0 || (response.getStatusCode().length() != 0 && response.getResponseCode().length() != 0)) {
                    if (response.getResponseCode().equalsIgnoreCase("98")) {
                        AppMessageUtils.forceLogout(RicbAnnuityConfDetailsActivity.this, response.getMessage());
                    } else {
                        AppMessageUtils.showErrorMessage(RicbAnnuityConfDetailsActivity.this, response.getMessage());
                    }
                } else if (response.getStatusCode().equals("00")) {
                    // actn is never assigned on this screen, so this comparison fails and ends in the server error below
                    if (actn.equalsIgnoreCase(EncodedStrings.encodedTableS2[2])) {
                    }
                } else {
                    // Any status other than "00" that reaches this point shows the result text as
                    // the error.
                    String errorMessage = response.getResult();
                    AppMessageUtils.showErrorMessage(RicbAnnuityConfDetailsActivity.this, errorMessage);
                }
            } else {
                AppMessageUtils.showTimeoutError(RicbAnnuityConfDetailsActivity.this);
            }
        } catch (Exception ex) {
            // Any exception while reading the reply, such as a getter returning null, ends in the
            // generic server error.
            AppMessageUtils.showServerError(RicbAnnuityConfDetailsActivity.this);
        }
    }

}
