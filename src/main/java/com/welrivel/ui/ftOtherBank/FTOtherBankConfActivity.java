/*
 * Shows a confirmation screen for a transfer to another bank before it is submitted. onCreate
 * first binds the views and click listeners and loads a font. It then reads the transfer fields
 * from the launching Intent, but only when all six checked extras are present, and picks the title
 * and beneficiary name by transfer type. The remarks string goes to populateTable, which splits it
 * into entries and each entry into a key and value, adding one three-column row per entry. onClick
 * hands the stored fields to the submit helper or navigates away, while the system back key is
 * ignored.
 */
package com.welrivel.ui.ftOtherBank;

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

import unnamed.AppMessageUtils;
import unnamed.ScreenCodes;

public class FTOtherBankConfActivity extends AppCompatActivity implements View.OnClickListener{



    /**
     * Copied from the launching Intent in onCreate and handed unchanged to submitTransfer; they
     * stay null when any of the six checked extras is missing.
     */
    public String sourceAccount,destinationAccount,bankCode,beneficiaryName,reference,remarks;
    /**
     * Starts as a fixed constant so the back button comparison has a value, and is overwritten
     * from the Intent when the extras check passes.
     */
    public String transferType = unnamed.StringDecryptor.decrypt(-87644281212440L);


    public ImageView backButton,homeButton;
    public TableLayout detailsTable;

    /**
     * Loaded from an asset in onCreate and applied to the key and value cells in populateTable; it
     * stays null if loading fails, so those cells keep the default font.
     */
    public Typeface typeface;
    public TextView serviceTitle;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftother_bank_conf);


        // A failure in this block is only logged, so the Intent block below still runs and any
        // view or font assigned after the failing line stays null.
        try {

            new unnamed.ActivityHelper().setupToolbar(this);


            Button subButton = findViewById(R.id.sub_btn);
            subButton.setOnClickListener(this);

            detailsTable = findViewById(R.id.table_lay);

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            serviceTitle.setText(getResources().getString(R.string.fund_transfer));

           typeface = Typeface.createFromAsset(getAssets(), unnamed.StringDecryptor.decrypt(-87652871147032L));

        }
        catch (Exception e){e.printStackTrace();}



        try{

            // All six extras must be non-null; otherwise the screen keeps the generic title set
            // above, the table stays empty and the transfer fields stay null.
            if(getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-87747360427544L))!=null && getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-87781720165912L))!=null
                    && getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-87807489969688L))!=null && getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-87837554740760L))!=null
                    && getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-87871914479128L))!=null && getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-87914864152088L))!=null){

                sourceAccount = getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-87932044021272L));
                destinationAccount = getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-87966403759640L));
                bankCode = getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-87992173563416L));
                reference = getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-88022238334488L));
                remarks = getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-88056598072856L));


                transferType = getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-88073777942040L));

                // A match reads the beneficiary name from the Intent and uses the once-off title;
                // any other type takes a constant name and the beneficiary title.
                if(transferType.equalsIgnoreCase(unnamed.StringDecryptor.decrypt(-88116727615000L))){

                    serviceTitle.setText(getResources().getString(R.string.fund_transfer_once_off));
                    beneficiaryName = getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-88125317549592L));
                }
                else {
                    serviceTitle.setText(getResources().getString(R.string.fund_transfer_with_benf));
                    beneficiaryName = unnamed.StringDecryptor.decrypt(-88163972255256L);
                }

                // The remarks string is also the table source: populateTable turns each of its
                // entries into one visible row.
                populateTable(remarks);


            }


        }
        catch (Exception e){e.printStackTrace();}


    }

    /**
     * The empty body swallows the system back key, so the screen can only be left through the
     * back_btn or home_btn handlers in onClick.
     */
    @Override
    public final void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * Splits the input on one separator into entries, then each entry on a second separator into a
     * key (index 0) and a value (index 1). Any exception ends the method silently, and rows
     * already added stay in the table.
     */
    public final void populateTable(String string) {
        try {
            TableRow.LayoutParams detailsLayoutParams;
            TableRow.LayoutParams keyLayoutParams;
            TableRow.LayoutParams colonLayoutParams;


            String keyValues[] = AppMessageUtils.split(string, unnamed.StringDecryptor.decrypt(-88181152124440L));


            for(int i=0; i<keyValues.length; i++) {
                // Width 0 with weights lets the row share its width by weight: key 0.8, colon 0.1,
                // value 1 out of 1.9 gives roughly 42%, 5% and 53% of the width, before the
                // 5-pixel side margins.
                detailsLayoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
                detailsLayoutParams.setMargins(5, 0, 5, 0);

                keyLayoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);
                keyLayoutParams.setMargins(5, 0, 5, 0);

                colonLayoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
                colonLayoutParams.setMargins(5, 0, 5, 0);




                TextView key = new TextView(FTOtherBankConfActivity.this);
                TextView colon = new TextView(FTOtherBankConfActivity.this);
                TextView details = new TextView(FTOtherBankConfActivity.this);



                key.setTypeface(typeface);
                details.setTypeface(typeface);


                // getDimensionPixelSize already converts the dimension to pixels, so the size is
                // set in COMPLEX_UNIT_PX to avoid scaling it a second time.
                key.setTextSize(TypedValue.COMPLEX_UNIT_PX, FTOtherBankConfActivity.this.getResources().getDimensionPixelSize(R.dimen.text_size));
                details.setTextSize(TypedValue.COMPLEX_UNIT_PX, FTOtherBankConfActivity.this.getResources().getDimensionPixelSize(R.dimen.text_size));

                key.setTextColor(getResources().getColor(R.color.textClr));
                colon.setTextColor(getResources().getColor(R.color.textClr));
                details.setTextColor(getResources().getColor(R.color.textClr));

                String spiltedDAndK[] = AppMessageUtils.splitWithMarkers(keyValues[i], unnamed.StringDecryptor.decrypt(-88198331993624L));

                key.setText(spiltedDAndK[0]);
                details.setText(spiltedDAndK[1]);

                // Selectable text lets the user copy a key or value from the confirmation.
                key.setTextIsSelectable(true);
                details.setTextIsSelectable(true);

                key.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                details.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

                colon.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                colon.setText(unnamed.StringDecryptor.decrypt(-88211216895512L));
                colon.setPadding(10, 10, 10, 10);


                TableRow dashboardRow = new TableRow(FTOtherBankConfActivity.this);
                dashboardRow.addView(key, keyLayoutParams);
                dashboardRow.addView(colon, colonLayoutParams);
                dashboardRow.addView(details, detailsLayoutParams);
                // A null part counts as empty; a row whose key and value are both empty is still
                // added but set to GONE, so it takes no space.
                if ((spiltedDAndK[0] == null ? "" : spiltedDAndK[0]).length() == 0 && (spiltedDAndK[1] == null ? "" : spiltedDAndK[1]).length() == 0) {
                    dashboardRow.setVisibility(View.GONE);
                }

                detailsTable.addView(dashboardRow);
            }


        }catch (Exception e){}

    }


    /**
     * Submit sends the stored fields plus a constant; back picks its target screen by comparing
     * transferType with a constant; home returns to the home screen.
     */
    @Override
    public final void onClick(View view) {
        try {
            switch(view.getId()) {
                case R.id.sub_btn:
                    // The fields passed here are whatever onCreate read, so they are null when the
                    // extras check failed.
                    unnamed.NavigationHelper.submitTransfer(sourceAccount, destinationAccount, bankCode, reference, beneficiaryName, unnamed.StringDecryptor.decrypt(-88176857157144L), remarks, transferType, FTOtherBankConfActivity.this);
                    break;
                case R.id.back_btn:
                    if(transferType.equalsIgnoreCase(unnamed.StringDecryptor.decrypt(-88168267222552L)))
                        unnamed.NavigationHelper.navigateToScreen(FTOtherBankConfActivity.this, ScreenCodes.primaryScreen);
                    else
                        unnamed.NavigationHelper.navigateToScreen(FTOtherBankConfActivity.this, ScreenCodes.fallbackScreen);

                    break;
                case R.id.home_btn:
                    unnamed.NavigationHelper.goHome(FTOtherBankConfActivity.this);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
