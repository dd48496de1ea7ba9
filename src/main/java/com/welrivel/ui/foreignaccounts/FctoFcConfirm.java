/*
 * Presents a transfer's details for confirmation and forwards them to the FCtoFcTpin screen.
 * onCreate takes the accounts, amount, remarks and a JSON reply string from its intent, keeps
 * three of that JSON's fields and passes its TransactionDetails text to populateDetails, which
 * builds one three-column table row per entry. The submit button copies everything kept into the
 * next intent, while an empty onBackPressed swallows the device back key. onResponse handles
 * replies through ResponseListener and, for the expected response code, hands the kept accounts
 * and amount to NavigationHelper.showTransactionResult.
 */
package com.welrivel.ui.foreignaccounts;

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
import unnamed.AppUtils;
import unnamed.NavigationHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;

public class FctoFcConfirm extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public String fromAccount;
    public String toAccount;
    public String amount;
    /**
     * buttonType, currencyCode and beneficiaryName are set only from the responsemsg JSON in
     * onCreate and are only forwarded to the TPIN screen.
     */
    public String buttonType;
    public String remarks;
    public String responseMessage;
    public String currencyCode;
    public String beneficiaryName;
    public ImageView backButton, homeButton;
    public TextView titleText;
    public Button submitButton;
    public ServerResponse response;
    public TableLayout detailsTable;
    public Typeface typeface;

    public FctoFcConfirm() {
        new RequestParams();
        StringDecryptor.decode(-85084480704024L);
    }

    /**
     * Applies the same sequence of checks as FcToFcDetails.onResponse; every comparison string
     * comes from StringDecryptor.decode, and the generic failure path calls showServerErrorAlt.
     */
    @Override
    public final void onResponse(String result) {

        try {
            // A null result throws at this comparison and ends in the catch below.
            if (result.equalsIgnoreCase(StringDecryptor.decode(-85187559919128L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(FctoFcConfirm.this);
                return;
            }
            response = new ServerResponse(result);
            String errorMessage = response.getMessage();
            if ((errorMessage == null ? "" : errorMessage).length() == 0) {
                String errorCode = response.getErrorCode();
                if ((errorCode == null ? "" : errorCode).length() == 0) {
                    AppMessageUtils.showServerErrorAlt(FctoFcConfirm.this);
                    return;
                }
            }

            if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decode(-85226214624792L))) {
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
                return;
            }

            // A response code with an empty status selects the result path; any other combination
            // is handled by status code.
            boolean responseMissingStatus = response.getResponseCode().length() != 0
                    && response.getStatusCode().length() == 0;

            if (responseMissingStatus) {
                // On a match, the accounts and amount captured in onCreate go to
                // showTransactionResult with the reply data; other codes show the data as an
                // error.
                if (response.getResponseCode().equals(StringDecryptor.decode(-85264869330456L))) {
                    NavigationHelper.showTransactionResult(fromAccount, toAccount, amount, response.getResponseData(), this);
                } else {
                    AppMessageUtils.showErrorMessage(FctoFcConfirm.this, response.getResponseData());
                }
            } else {
                // One decoded status forces a logout with the reply's message; every other status
                // shows that message.
                if (response.getStatusCode().equalsIgnoreCase(StringDecryptor.decode(-85251984428568L))) {
                    AppMessageUtils.forceLogout(this, response.getMessage());
                } else {
                    AppMessageUtils.showErrorMessage(FctoFcConfirm.this, response.getMessage());
                }
            }
            return;
        } catch (Exception ex) {
            // Any exception in the checks above shows the alternative server error and is not
            // printed.
            AppMessageUtils.showServerErrorAlt(FctoFcConfirm.this);
        }
    }

    /* --------------------------------Dynamic-table------------------------------------ */
    public final void populateDetails(String data) {
        // Splits data into rows on one decoded separator and each row into label and value on
        // another; a row giving fewer than two parts throws, ending the loop while rows already
        // added stay in the table.
        try {
            String[] rows = AppMessageUtils.split(data, StringDecryptor.decode(-85277754232344L));
            for (int index = 0; index < rows.length; index++) {

                // With zero widths, weights 0.8, 0.1 and 1.0 share the row's width after margins:
                // of 1.9 in total, the label gets about 42%, the middle column about 5% and the
                // value about 53%.
                TableRow.LayoutParams rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
                rowParams.setMargins(5, 0, 5, 0);

                TableRow.LayoutParams rowParams1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);
                rowParams1.setMargins(5, 0, 5, 0);

                TableRow.LayoutParams rowParams2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
                rowParams2.setMargins(5, 0, 5, 0);

                TextView textCol1 = new TextView(this);
                TextView textCol2 = new TextView(this);
                TextView textCol3 = new TextView(this);

                textCol1.setTypeface(typeface);
                textCol3.setTypeface(typeface);

                // getDimensionPixelSize returns pixels, so COMPLEX_UNIT_PX applies the dimension
                // without a second scaling; the middle column keeps its default size and typeface.
                textCol1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                textCol3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));

                textCol1.setTextColor(getResources().getColor(R.color.textClr));
                textCol2.setTextColor(getResources().getColor(R.color.textClr));
                textCol3.setTextColor(getResources().getColor(R.color.textClr));

                // record[0] becomes the left-aligned label and record[1] the right-aligned value;
                // both are made selectable so they can be copied.
                String[] record = AppMessageUtils.splitWithMarkers(rows[index], StringDecryptor.decode(-85294934101528L));
                textCol1.setText(record[0]);
                textCol3.setText(record[1]);

                textCol1.setTextIsSelectable(true);
                textCol3.setTextIsSelectable(true);

                textCol1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textCol3.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                textCol2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                // The middle column holds the same decoded string on every row, padded 10 px on
                // each side.
                textCol2.setText(StringDecryptor.decode(-85307819003416L));
                textCol2.setPadding(10, 10, 10, 10);

                TableRow row = new TableRow(FctoFcConfirm.this);
                row.addView(textCol1, rowParams1);
                row.addView(textCol2, rowParams2);
                row.addView(textCol3, rowParams);

                String label = record[0] != null ? record[0] : "";
                String value = record[1] != null ? record[1] : "";

                // A row whose label and value are both empty or null is still added but hidden, so
                // table children and data rows stay one to one.
                if (label.length() == 0 && value.length() == 0)
                    row.setVisibility(View.GONE);

                detailsTable.addView(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /* --------------------------------Button-CLicked-------------------------------------- */

    @Override
    public final void onClick(View v) {
        // The keyboard is hidden before any button is handled.
        try {
            AppUtils.hideKeyboard(FctoFcConfirm.this);
            int id = v.getId();
            if (id == R.id.back_btn) {
                finish();
            } else if (id == R.id.home_btn) {
                NavigationHelper.goHome(this);
            } else if (id == R.id.sub_btn) {

                // Any field onCreate did not set is forwarded as null.
                Intent fctoFct = new Intent(FctoFcConfirm.this, FCtoFcTpin.class);
                fctoFct.putExtra("fromAcc", fromAccount);
                fctoFct.putExtra("toAccount", toAccount);
                fctoFct.putExtra("amount", amount);
                fctoFct.putExtra("TXT_FC_BTN_TYPE", buttonType);
                fctoFct.putExtra("TXT_CURRENCY_CODE", currencyCode);
                fctoFct.putExtra("TXT_BANF_NAME", beneficiaryName);
                fctoFct.putExtra("remarks", remarks);
                startActivity(fctoFct);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /* ------------------------------On Create------------------------------------------------------- */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before views are looked up; the typeface is created outside the try,
        // so a failure loading it is not caught by the blocks below.
        setContentView(R.layout.mcamsconfirm);
        typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decode(-85093070638616L));
        try {
            new ActivityHelper().apply(this);
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleText = findViewById(R.id.service_title);
            submitButton = findViewById(R.id.sub_btn);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            detailsTable = findViewById(R.id.table_lay);
            titleText.setText(getResources().getString(R.string.foreigncurrencyTransfer));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three of fromAcc, toAccount and amount must be non-null; otherwise every field stays
        // null and the table stays empty.
        try {
            if (getIntent().getStringExtra("fromAcc") != null) {
                if (getIntent().getStringExtra("toAccount") != null) {
                    if (getIntent().getStringExtra("amount") != null) {

                        fromAccount = getIntent().getStringExtra("fromAcc");
                        toAccount = getIntent().getStringExtra("toAccount");
                        amount = getIntent().getStringExtra("amount");
                        remarks = getIntent().getStringExtra("remarks");
                        responseMessage = getIntent().getStringExtra("responsemsg");

                        JSONObject jobj = new JSONObject(responseMessage);
                        // JSONObject.get throws for an absent key, so fields are filled in order
                        // and an absent key leaves the later ones unset; TransactionDetails is
                        // read last, so rows appear only after the three fields are set.
                        buttonType = jobj.get("TXT_FC_BTN_TYPE").toString();
                        currencyCode = jobj.get("TXT_CURRENCY_CODE").toString();
                        beneficiaryName = jobj.get("TXT_BANF_NAME").toString();
                        populateDetails(jobj.get("TransactionDetails").toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String skey = AppUtils.sessionKey;
    }

    /**
     * Overridden without calling super, so the device back key does nothing; only the back_btn
     * view closes the screen.
     */
    @Override
    public final void onBackPressed() {
    }
}
