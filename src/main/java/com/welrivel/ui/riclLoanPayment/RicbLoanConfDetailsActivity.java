/*
 * Shows the details of a loan payment for confirmation and then passes them on to the payment
 * step. onCreate loads the typeface, styles the fixed amount and remarks rows, and reads five
 * intent extras. The loan type becomes the screen title, and the MessageData string inside the msg
 * JSON is turned into label and value rows by populateTable. The submit button hands the stored
 * accounts, amount, loan type and message to NavigationHelper.openLoanPayment, while the back and
 * home buttons navigate away.
 */
package com.welrivel.ui.riclLoanPayment;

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

import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.NavigationHelper;
import unnamed.RequestParams;

public class RicbLoanConfDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These fields are filled from the intent in onCreate and forwarded by the submit button; they
     * stay null if any of the five extras is missing.
     */
    public String fromAccount;
    public String loanAccount;
    public String amount, loanType;
    public String message;
    public TextView serviceTitle;
    public ImageView backButton;
    public ImageView homeButton;
    public TableLayout tableLayout;
    public TextView amountLabel, remarksLabel;
    public TextView amountValue, remarksValue;
    /**
     * Loaded in onCreate before populateTable runs, and applied to the fixed rows and to every
     * generated label and value.
     */
    public Typeface typeface;

    public RicbLoanConfDetailsActivity() {
        new RequestParams();
    }

    /**
     * super is not called, so the system back button is ignored and only the on-screen buttons
     * leave this screen.
     */
    @Override
    public final void onBackPressed() {

    }

    // Method to populate details in RicbLoanConfDetailsActivity screen
    public final void populateTable(String info) {

        // Each record separated by |$| becomes one table row, with the text before |$ as the label
        // and the text after it as the value. A record that splits into fewer than two parts
        // throws on s[1]. The catch below then ends the loop, and rows already added stay on
        // screen.
        try {
            // split service result by "|$|"
            String details[] = AppMessageUtils.split(info, "|$|");

            // creating a table label and value row based on service result elements
            for (int i = 0; i < details.length; i++) {
                // With zero width and weights 0.8, 0.1 and 1.0, each row's width is shared about
                // 42%, 5% and 53% between label, spacer and value (0.8/1.9, 0.1/1.9, 1/1.9),
                // before margins.
                TableRow.LayoutParams trp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                trp.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams trml = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
                trml.setMargins(5, 0, 5, 0);
                TableRow.LayoutParams trmd = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.1f);
                trmd.setMargins(5, 0, 5, 0);
                TableRow tr = new TableRow(this);
                TextView lf = new TextView(this);
                // md is an empty spacer column that only keeps the label and value apart.
                TextView md = new TextView(this);
                TextView rg = new TextView(this);

                lf.setTypeface(typeface);
                rg.setTypeface(typeface);
                lf.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                rg.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                lf.setTextColor(getResources().getColor(R.color.textClr));
                md.setTextColor(getResources().getColor(R.color.textClr));
                rg.setTextColor(getResources().getColor(R.color.textClr));

                // Index 0 is shown as the label and index 1 as the value; any further parts are
                // ignored.
                String s[] = AppMessageUtils.splitWithMarkers(details[i], "|$");
                lf.setText(s[0]); // label field
                rg.setText(s[1]); // value field

                lf.setTextIsSelectable(true);
                rg.setTextIsSelectable(true);
                lf.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                rg.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                md.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                md.setText("");
                md.setPadding(5, 5, 5, 5);

                tr.addView(lf, trml);
                tr.addView(md, trmd);
                tr.addView(rg, trp);

                // hiding row without fields
                String msgLabel = (s[0] == null ? "" : s[0]);
                // A record whose label and value are both null or empty still gets a row, but the
                // row is set to GONE so it takes no space.
                String msgValue = (s[1] == null ? "" : s[1]);
                if (msgLabel.length() == 0 && msgValue.length() == 0) {
                    tr.setVisibility(View.GONE);
                }

                // adding response data to the message body of confirmation details shown to users
                tableLayout.addView(tr);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public final void onClick(View v) {

        try {

            int id = v.getId();

            // Submit forwards the five values read in onCreate; if the extras were incomplete,
            // they are still null here.
            if (id == R.id.back_btn) {
                NavigationHelper.navigateBack(this);
            } else if (id == R.id.home_btn) {
                NavigationHelper.navigateHome(this);
            } else if (id == R.id.sub_btn) {
                NavigationHelper.openLoanPayment(fromAccount, loanAccount, amount, loanType, message, this);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ricb_loan_conf_details);

        try {
            new ActivityHelper().initScreen(this);

            Button submit = findViewById(R.id.sub_btn);
            submit.setOnClickListener(this);

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            // The rows built by populateTable are appended to this table, so it must be found
            // before the intent is read below.
            tableLayout = (TableLayout) findViewById(R.id.table_lay);
            amountLabel = findViewById(R.id.tv_amount);
            remarksLabel = findViewById(R.id.tv_remarks);
            amountValue = findViewById(R.id.amount_value);
            remarksValue = findViewById(R.id.remarks_value);

            // The font file is read from the app's assets. If loading fails, the rest of this
            // block is skipped and the fixed rows keep their layout styling.
            typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");
            // Text sizes are given in pixels taken from the text_size dimension, the same size
            // populateTable uses for generated rows.
            amountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
            remarksValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));

            amountLabel.setTypeface(typeface);
            remarksLabel.setTypeface(typeface);
            amountValue.setTypeface(typeface);
            remarksValue.setTypeface(typeface);

            amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
            remarksLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));

            amountLabel.setTextColor(getResources().getColor(R.color.textClr));
            remarksLabel.setTextColor(getResources().getColor(R.color.textClr));
            amountValue.setTextColor(getResources().getColor(R.color.textClr));
            remarksValue.setTextColor(getResources().getColor(R.color.textClr));

            amountLabel.setTextIsSelectable(true);
            remarksLabel.setTextIsSelectable(true);
            amountValue.setTextIsSelectable(true);
            remarksValue.setTextIsSelectable(true);

            amountLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            remarksLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            amountValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            remarksValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

         // Read Details from an intent
        try {

            // check here to verify all messages are not null
            if (getIntent().getStringExtra("fromAcc") != null && getIntent().getStringExtra("loanAcc") != null
                    && getIntent().getStringExtra("amount") != null && getIntent().getStringExtra("loantype") != null
                    && getIntent().getStringExtra("msg") != null) {

                // Storing all messages in the fields
                message = getIntent().getStringExtra("msg");
                // All five extras must be present. Otherwise the fields stay null, the title is
                // not set and no rows are added.
                fromAccount = getIntent().getStringExtra("fromAcc");
                loanAccount = getIntent().getStringExtra("loanAcc");
                amount = getIntent().getStringExtra("amount");
                loanType = getIntent().getStringExtra("loantype");

                // show the loan type as the screen title
                serviceTitle.setText(loanType);

                // populate service result table layout
                JSONObject jo = new JSONObject(message);
                // MessageData must be a string field in the msg JSON. A parse failure or missing
                // key throws and is caught below, but by then the title has already been set.
                populateTable(jo.getString("MessageData"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
