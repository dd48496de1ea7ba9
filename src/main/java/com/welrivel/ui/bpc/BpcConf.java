/*
 * Shows a confirmation screen for a bill payment from data passed in the launching Intent, and
 * forwards the same data to BpcTpinActivity when the user submits. onCreate wires the header
 * buttons, limits the amount field, loads a typeface, then reads three Intent extras and hands the
 * message to populateRows, which turns it into one table row per record. onClick passes the stored
 * fromAccount, toAccount and message on to the next screen and closes this one. onResponse maps a
 * raw server reply to one of the AppMessageUtils dialogs.
 */
package com.welrivel.ui.bpc;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.ActivityHelper;
import unnamed.AmountInputFilter;
import unnamed.AppMessageUtils;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;

public class BpcConf extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Filled only by onCreate, and only when all three checked extras are present; otherwise they
     * stay null and sub_btn forwards nulls.
     */
    public String fromAccount, toAccount, message;
    public ImageView back_btn, home_btn;
    public TextView screenTitle;
    public TableLayout tblLayout;
    /**
     * Loaded from an asset in onCreate; if that fails the field stays null and the row cells keep
     * the default typeface.
     */
    public Typeface tf;
    /**
     * Holds the last parsed reply so its codes and messages can be read several times within
     * onResponse.
     */
    public ServerResponse bundle;

    public BpcConf() {
        StringDecryptor.decrypt(-32763189104152L);
        new RequestParams();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpc_conf_with_amount);

        // Any failure while wiring views is logged, and the second try block still runs, so the
        // table may be built even if an earlier lookup threw.
        try {
            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setUp(BpcConf.this);

            Button sub_btn = (Button) findViewById(R.id.sub_btn);
            sub_btn.setOnClickListener(this);

            back_btn = (ImageView) findViewById(R.id.back_btn);
            home_btn = (ImageView) findViewById(R.id.home_btn);
            screenTitle = (TextView) findViewById(R.id.service_title);

            back_btn.setOnClickListener(this);
            home_btn.setOnClickListener(this);
            screenTitle.setText(getResources().getString(R.string.bpc));

            EditText edttxt_amount = (EditText) findViewById(R.id.edttxt_amount);
            // A single AmountInputFilter replaces any filters from the layout, capping digits
            // before and after the decimal point at the two integer resources, e.g. 7 and 2 would
            // allow at most 1234567.89.
            InputFilter[] FilterArray = new InputFilter[1];
            int lengthbeforedecimal = getResources().getInteger(R.integer.amount_digit_before_decimal);
            int lengthafterdecimal = getResources().getInteger(R.integer.amount_digit_after_decimal);
            FilterArray[0] = new AmountInputFilter(lengthbeforedecimal, lengthafterdecimal);
            edttxt_amount.setFilters(FilterArray);

            tblLayout = findViewById(R.id.table_lay);
            // Typeface must be set before populateRows runs, because each row copies tf when it is
            // created.
            tf = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-32767484071448L));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A separate try so that a missing or malformed extra is logged without undoing the view
        // setup above.
        try {
            // BpcFormActivity puts each value under two keys; the first key of each pair is
            // checked here and the second is read below, so both must be present.
            if ((getIntent().getStringExtra(StringDecryptor.decrypt(-32861973351960L)) != null) && (getIntent().getStringExtra(StringDecryptor.decrypt(-32896333090328L)) != null) && (getIntent().getStringExtra(StringDecryptor.decrypt(-32922102894104L)) != null)) {
                fromAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-32939282763288L));
                toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-32973642501656L));
                message = getIntent().getStringExtra(StringDecryptor.decrypt(-32999412305432L));
                populateRows(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Handle Response from Server
    @Override
    public final void onResponse(String output) {
        try {
            // A sentinel reply or an empty string shows the empty-response dialog and no parsing
            // is attempted.
            if (output.equalsIgnoreCase(StringDecryptor.decrypt(-33050951912984L)) || output.isEmpty() || output.length() == 0) {
                AppMessageUtils.showEmptyResponseDialog(BpcConf.this);
            } else {
                bundle = new ServerResponse(output);
                String resMsg = bundle.getResponseMessage();
                if (resMsg == null) {
                    resMsg = "";
                }
                // A reply is treated as an error only when both the message and the response code
                // are null or empty; a reply with either one continues.
                if (resMsg.length() == 0) {
                    String resCode = bundle.getResponseCode();
                    if (resCode == null) {
                        resCode = "";
                    }
                    if (resCode.length() == 0) {
                        AppMessageUtils.showErrorDialog(BpcConf.this);
                        return;
                    }
                }
                // A matching response code takes priority over every status and error code check
                // below.
                if (bundle.getResponseCode().equalsIgnoreCase(StringDecryptor.decrypt(-33089606618648L))) {
                    AppMessageUtils.showAlertDialog(BpcConf.this, bundle.getResponseMessage());
                } else if (bundle.getStatusCode().length() == 0 || (bundle.getStatusCode().length() != 0 && bundle.getErrorCode().length() != 0)) {
                    if (bundle.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-33115376422424L))) {
                        AppMessageUtils.showWarningDialog(BpcConf.this, bundle.getResponseMessage());
                    } else {
                        AppMessageUtils.showMessageDialog(BpcConf.this, bundle.getResponseMessage());
                    }
                } else {
                    if (bundle.getStatusCode().equals(StringDecryptor.decrypt(-33128261324312L))) {
                        String code = EncodedStrings.encodedTableUpperU[6];
                        throw null;
                    }
                    // Any other non-empty status code, with no error code, shows the response
                    // details.
                    AppMessageUtils.showMessageDialog(BpcConf.this, bundle.getResponseDetails());
                }
            }
        } catch (Exception e)
        {
            // Any exception, including null codes from the parser, ends in the generic error
            // dialog.
            AppMessageUtils.showErrorDialog(BpcConf.this);
        }
    }

    //Populate details table from the response message
    public final void populateRows(String data) {
        try {
            // The message is first split into records; each record becomes one TableRow.
            String[] allData = (AppMessageUtils.split(data, StringDecryptor.decrypt(-33016592174616L)));
            String[] innerData;
            // An exception on any record, such as a record with fewer than two fields, silently
            // ends the loop, leaving the rows added so far on screen.
            for (int i = 0; i <allData.length; i++) {
                // Field 0 is the label and field 1 the value; both are indexed below without a
                // length check.
                innerData = AppMessageUtils.splitFields(allData[i], StringDecryptor.decrypt(-33033772043800L));

                LinearLayout.LayoutParams leftParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,1.0f);
                leftParam.setMargins(5, 0, 5, 0);
                LinearLayout.LayoutParams centerParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,0.8f);
                centerParam.setMargins(5, 0, 5, 0);
                LinearLayout.LayoutParams rightParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,0.1f);
                rightParam.setMargins(5, 0, 5, 0);

                TextView leftText = new TextView(BpcConf.this);
                TextView centerText = new TextView(BpcConf.this);
                TextView rightText = new TextView(BpcConf.this);

                leftText.setTypeface(tf);
                rightText.setTypeface(tf);
                // The dimension is already converted to pixels, so the size is set in PX units to
                // avoid scaling it a second time.
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));

                leftText.setTextColor(getResources().getColor(R.color.textClr));
                centerText.setTextColor(getResources().getColor(R.color.textClr));
                rightText.setTextColor(getResources().getColor(R.color.textClr));

                leftText.setText(innerData[0]);
                rightText.setText(innerData[1]);

                // Label and value can be selected and copied; the separator cell cannot.
                leftText.setTextIsSelectable(true);
                rightText.setTextIsSelectable(true);

                leftText.setGravity(Gravity.LEFT | Gravity.CENTER);
                rightText.setGravity(Gravity.RIGHT | Gravity.CENTER);
                centerText.setGravity(Gravity.LEFT | Gravity.CENTER);
                // The middle cell shows a fixed separator string and, unlike the other two cells,
                // keeps the default typeface and size.
                centerText.setText(StringDecryptor.decrypt(-33046656945688L));
                centerText.setPadding(10, 10, 10, 10);

                TableRow row = new TableRow(BpcConf.this);
                // The weights come from the params as passed: first cell 0.8, separator 0.1, value
                // 1.0, so out of 1.9 the value cell takes about 53% of the row width.
                row.addView(leftText, centerParam);
                row.addView(centerText, rightParam);
                row.addView(rightText, leftParam);
                // Nulls are turned into empty strings only so the length checks below cannot
                // throw; field 1 is normalised only when field 0 is empty, and when field 0 is not
                // empty the next test stops before reading field 1.
                if (innerData[0] == null) {
                    innerData[0] = "";
                }
                if (innerData[0].length() == 0 && innerData[1] == null) {
                    innerData[1] = "";
                }
                // A record whose label and value are both empty is still added but hidden, so it
                // takes no space.
                if (innerData[0].length() == 0 && innerData[1].length() == 0) {
                    row.setVisibility(View.GONE);
                }
                tblLayout.addView(row);
            }

        } catch (Exception e) {
        }
    }

    //Handle button clicks
    @Override
    public final void onClick(View view) {
        try {
            // Clicks are dispatched by view id; ids not listed here are ignored.
            switch (view.getId()) {
                case R.id.back_btn: {
                    NavigationHelper.goBack(BpcConf.this);
                    break;
                }

                case R.id.sub_btn: {
                    String fromAcc = fromAccount;
                    String toAcc = toAccount;
                    String msg = message;
                    // Stored values are forwarded as they are; nothing typed into the amount field
                    // is included.
                    Intent intent = new Intent(BpcConf.this, BpcTpinActivity.class);
                    intent.putExtra(StringDecryptor.decrypt(-36280767319576L), fromAcc);
                    // Each value goes under two keys, matching the pairs the receiving screen
                    // reads.
                    intent.putExtra(StringDecryptor.decrypt(-36358076730904L), fromAcc);
                    intent.putExtra(StringDecryptor.decrypt(-36315127057944L), toAcc);
                    intent.putExtra(StringDecryptor.decrypt(-36392436469272L), toAcc);
                    // The amount extra is set to null explicitly.
                    intent.putExtra("amount", (String) null);
                    intent.putExtra(StringDecryptor.decrypt(-36340896861720L), msg);
                    intent.putExtra(StringDecryptor.decrypt(-36418206273048L), msg);
                    startActivity(intent);
                    // finish removes this screen, so going back from the next screen does not
                    // return here.
                    finish();
                    break;
                }

                case R.id.home_btn: {
                    NavigationHelper.goHome(BpcConf.this);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The system back action is consumed and does nothing; leaving the screen goes through the
     * header buttons.
     */
    @Override
    public final void onBackPressed() {

    }
}
