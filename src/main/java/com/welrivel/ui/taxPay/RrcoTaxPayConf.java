/*
 * Confirms a tax payment by showing the server's payment details as a two-column table and, on
 * submit, passing the account, toAcc, amount and message values on to the TPIN screen. onCreate
 * wires the header, buttons and table, loads a font from assets, then reads four intent extras and
 * renders the "msg" one through addTableRows. The fields filled in onCreate are the values onClick
 * forwards. onResponse reads a server reply string with the same checks, in the same order, as the
 * form screen, and the system back key is disabled, so the header buttons are the way out.
 */
package com.welrivel.ui.taxPay;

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
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;

public class RrcoTaxPayConf extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public TextView titleTxt;
    public ImageView backImage, homeImage;
    public TableLayout table_lay;
    /**
     * Font loaded in onCreate and applied to the label and value cells; if loading fails it stays
     * null and the cells use the default typeface.
     */
    public Typeface type;
    /**
     * Starts as "" rather than null, so it is forwarded as "" when the intent lacks the extras.
     */
    public String amount = "";

    public String fromAcc, toAcc, msg;

    public ServerResponse response;

    public RrcoTaxPayConf() {
        new RequestParams();
    }

    /**
     * Rows are split on "|$|" and each row on "|$" into a label and a value; each row holds the
     * label, an empty spacer of weight 0.1 and the right-aligned value, with the label and value
     * in the loaded font.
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
                ViewGroup.MarginLayoutParams tvParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.1f);
                tvParams.setMargins(5, 0, 5, 0);


                TextView tvSno = new TextView(this);
                TextView tvqns1 = new TextView(this);
                TextView tvAns1 = new TextView(this);

                tvSno.setTypeface(type);
                tvAns1.setTypeface(type);
                tvSno.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                tvAns1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));

                tvSno.setTextColor(getResources().getColor(R.color.textClr));
                tvqns1.setTextColor(getResources().getColor(R.color.textClr));
                tvAns1.setTextColor(getResources().getColor(R.color.textClr));

                String msgArray[] = AppMessageUtils.splitWithMarkers(msg[i], "|$");
                tvSno.setText(msgArray[0]);
                // Indexing [1] throws if a row splits into fewer than two parts; the empty catch
                // then stops rendering and leaves the earlier rows in place.
                tvAns1.setText(msgArray[1]);

                //SetAsSelectable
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


                // Rows with nothing on either side are added but set to GONE, so they take no
                // space.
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
                    NavigationHelper.goBack(this);
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.sub_btn:

                    String fromAccTxt = fromAcc;
                    String toAccTxt = toAcc;
                    String amountTxt = amount;
                    String messageTxt = msg;

                    Intent i = new Intent(RrcoTaxPayConf.this, RrcoTaxPayTpin.class);
                    i.putExtra("fromAcc", fromAccTxt);
                    i.putExtra("toAcc", toAccTxt);
                    i.putExtra("amount", amountTxt);
                    i.putExtra("msg", messageTxt);
                    startActivity(i);
                    // finish drops this confirmation from the back stack, so leaving the TPIN
                    // screen does not come back here.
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
        setContentView(R.layout.activity_tax_pay_conf);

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
            titleTxt.setText(getResources().getString(R.string.rrco_tax_payment));


            table_lay = findViewById(R.id.table_lay);

            // Loaded before addTableRows runs below, because each cell reads type when it is
            // created.
            type = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // All four extras must be non-null; if any one is missing, none are copied, no rows
            // are drawn, and submit forwards the defaults (null, or "" for amount).
            if (getIntent().getStringExtra("fromAcc") != null && getIntent().getStringExtra("toAcc") != null && getIntent().getStringExtra("amount") != null && getIntent().getStringExtra("msg") != null) {
                fromAcc = getIntent().getStringExtra("fromAcc");
                toAcc = getIntent().getStringExtra("toAcc");
                amount = getIntent().getStringExtra("amount");
                msg = getIntent().getStringExtra("msg");
                addTableRows(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Empty override, so the system back key does nothing here and the header back button is the
     * way back.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onResponse(String result) {
        try {
            // A null result throws here and the catch reports it as a server error; "TIMEDOUT" in
            // any letter case, or an empty string, is reported as a timeout.
            if (result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
            response = new ServerResponse(result);


            String msg = response.getMessage();
            if (msg == null)
                msg = "";

            // The reply is treated as malformed only when both the message and the error code are
            // empty; an empty message with an error code carries on.
            int x = msg.length();
            if (x == 0) {
                String errorCode = response.getErrorCode();
                if (errorCode == null)
                    errorCode = "";
                if (errorCode.length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
            }

            // A null error code, status or sub code makes these calls throw, which the catch turns
            // into a server error. The next condition reduces to a non-empty status with an empty
            // sub code: status "00" with sub code "" takes the first inner branch, status "05"
            // with sub code "" shows the detail, and any non-empty sub code falls through to the
            // "98" logout check or to a plain message.
            if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
            } else if (response.getStatus().length() != 0 && (response.getStatus().length() == 0 || response.getSubCode().length() == 0)) {
                if (response.getStatus().equals("00")) {
                    // A success response ends up in the server error handler below
                    String flow = EncodedStrings.encodedTableUpperU[6];
                    throw new NullPointerException();
                } else {
                    AppMessageUtils.showErrorMessage(this, response.getDetail());
                }
            } else if (response.getSubCode().equalsIgnoreCase("98"))
                AppMessageUtils.forceLogout(this, response.getMessage());
            else
                AppMessageUtils.showErrorMessage(this, response.getMessage());
        } catch (Exception e) {
            // Any exception from parsing the reply or from a null field above is shown as the
            // generic server error.
            AppMessageUtils.showServerError(this);
        }
    }
}
