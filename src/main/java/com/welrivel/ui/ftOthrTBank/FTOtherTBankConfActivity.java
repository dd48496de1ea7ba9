/*
 * Shows a confirmation table of transfer details passed in through the intent, and on confirmation
 * forwards the same details to the next transfer step. onCreate wires the header icons and submit
 * button, loads a typeface and reads the intent extras. It then renders the beneficiaryId extra
 * through populateRows, which splits it into rows of label, separator and value. onClick goes back
 * to the entry screen for the flow type, goes home, or passes all stored fields on to the transfer
 * submission.
 */
package com.welrivel.ui.ftOthrTBank;

import android.graphics.Typeface;
import android.os.Bundle;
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
import unnamed.ScreenCodes;
import unnamed.StringDecryptor;

public class FTOtherTBankConfActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Default flow type used when extras are missing; it still decides the back destination.
     */
    public String flowType = StringDecryptor.decrypt(-91333658119704L);
    /**
     * Stays null if the asset load fails, and setTypeface then falls back to the default face.
     */
    public Typeface typeface;
    public ImageView backIcon;
    public ImageView homeIcon;
    public TextView serviceLabel;
    public TableLayout table_layout;

    public String recipientAccount;
    public String recipientBank;
    public String amount;
    public String reference;
    public String beneficiaryId;

    /**
     * Cuts str on one delimiter, making one row per segment; each segment is cut again on a marker
     * into a label at index 0 and a value at index 1.
     */
    public void populateRows(String str) {
        try {
            String[] splitData = AppMessageUtils.split(str, StringDecryptor.decrypt(-91823284391448L));
            for (int i = 0; i < splitData.length; i++) {
                // Width 0 with weights shares the row by weight. The label gets the 0.8 params,
                // the separator 0.1 and the value 1.0, so out of 1.9 the label takes about 42%,
                // the separator about 5% and the value about 53% of the space left after margins.
                TableRow.LayoutParams tkyName = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);

                tkyName.setMargins(5, 0, 5, 0);


                TableRow.LayoutParams tkyValue = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);


                tkyValue.setMargins(5, 0, 5, 0);


                TableRow.LayoutParams tkyseparator = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.1f);


                tkyseparator.setMargins(5, 0, 5, 0);


                TextView txtView = new TextView(this);
                TextView txtSeperator = new TextView(this);
                TextView txtViewVal = new TextView(this);
                txtView.setTypeface(typeface);
                txtViewVal.setTypeface(typeface);

                // Unit 0 is pixels, so the dimension is applied as already-converted pixels and is
                // not scaled a second time.
                txtView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
                txtViewVal.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));


                txtView.setTextColor(getResources().getColor(R.color.textClr));
                txtSeperator.setTextColor(getResources().getColor(R.color.textClr));
                txtViewVal.setTextColor(getResources().getColor(R.color.textClr));


                // An exception here, or when index 1 is read, goes to the empty catch; rows added
                // so far stay and the remaining segments are dropped.
                String[] splitRowtxt = AppMessageUtils.splitWithMarkers(splitData[i], StringDecryptor.decrypt(-91840464260632L));
                txtView.setText(splitRowtxt[0]);
                txtViewVal.setText(splitRowtxt[1]);
                txtView.setTextIsSelectable(true);
                txtViewVal.setTextIsSelectable(true);
                txtView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                txtViewVal.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);


                txtSeperator.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                txtSeperator.setText(StringDecryptor.decrypt(-91853349162520L));
                txtSeperator.setPadding(10, 10, 10, 10);

                TableRow trow = new TableRow(this);


                // Views are added as label, separator, value; the label is sized by tkyValue and
                // the value by tkyName.
                trow.addView(txtView, tkyValue);

                trow.addView(txtSeperator, tkyseparator);

                trow.addView(txtViewVal, tkyName);

                // Hide rows with neither label nor value
                if ((splitRowtxt[0] == null ? "" : splitRowtxt[0]).length() == 0 && (splitRowtxt[1] == null ? "" : splitRowtxt[1]).length() == 0) {
                    trow.setVisibility(View.GONE);
                }
                // Hidden rows are still added, so the table holds one row per segment.
                table_layout.addView(trow);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_btn:
                    // Back returns to the once-off or the with-beneficiary entry screen depending
                    // on flow type.
                    if (flowType.equalsIgnoreCase(StringDecryptor.decrypt(-91814694456856L))) {
                        NavigationHelper.openScreen(this, ScreenCodes.SCREEN_ONCE_OFF);
                    } else {
                        NavigationHelper.openScreen(this, ScreenCodes.SCREEN_WITH_BENEFICIARY);
                    }

                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
                // Submit passes every stored transfer field plus flowType onward; if the intent
                // lacked extras, these are still null.
                case R.id.sub_btn:
                    NavigationHelper.submitTransfer(recipientAccount, recipientBank, amount, reference, beneficiaryId, flowType, this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftother_tbank_conf);
        try {
            new ActivityHelper().applyCommonSetup(this);
            // A failure anywhere in this setup skips the rest of it, the typeface load included,
            // but the intent block below still runs.
            Button button = findViewById(R.id.sub_btn);
            button.setOnClickListener(this);
            table_layout = findViewById(R.id.table_lay);
            backIcon = findViewById(R.id.back_btn);
            homeIcon = findViewById(R.id.home_btn);
            serviceLabel = findViewById(R.id.service_title);
            backIcon.setOnClickListener(this);
            homeIcon.setOnClickListener(this);
            serviceLabel.setText(getResources().getString(R.string.fund_transfer));
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-91342248054296L));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // Needs all six extras non-null; otherwise nothing is read, the title stays generic
            // and the table stays empty.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-91436737334808L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-91471097073176L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-91496866876952L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-91526931648024L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-91561291386392L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-91604241059352L)) != null
            ) {


                recipientAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-91621420928536L));
                recipientBank = getIntent().getStringExtra(StringDecryptor.decrypt(-91655780666904L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-91681550470680L));
                reference = getIntent().getStringExtra(StringDecryptor.decrypt(-91711615241752L));

                // Read from the intent for both flows, unlike the PIN screen, which substitutes a
                // fixed value for one flow.
                beneficiaryId = getIntent().getStringExtra(StringDecryptor.decrypt(-91745974980120L));

                flowType = getIntent().getStringExtra(StringDecryptor.decrypt(-91763154849304L));

                if (flowType.equalsIgnoreCase(StringDecryptor.decrypt(-91806104522264L))) {
                    serviceLabel.setText(getResources().getString(R.string.fund_transfer_once_off));
                } else {
                    serviceLabel.setText(getResources().getString(R.string.fund_transfer_with_benf));
                }
                // The beneficiaryId text is what the table renders, so it must hold the delimited
                // label and value rows.
                populateRows(beneficiaryId);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty so the system back action does nothing; the back icon handles navigation instead.
     */
    @Override
    public void onBackPressed() {
    }

}
