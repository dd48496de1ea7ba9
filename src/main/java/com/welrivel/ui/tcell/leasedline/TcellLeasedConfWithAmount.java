/*
 * First step of the leased-line payment: it shows a summary table from the intent, takes an
 * amount, checks it and submits it with the source and destination accounts. onCreate limits the
 * amount field with AmountInputFilter, reads the accounts and draws the summary through
 * populateTable. On sub_btn, onClick validates and formats the amount, then calls startTransfer,
 * which records pendingType and runs a SubmitTask that reports back to handleResponse. On a
 * success reply, the reply's data becomes the summary message and TcellLeasedConf opens with the
 * accounts, the formatted amount and that summary. Other replies show dialogs through
 * AppMessageUtils.
 */
package com.welrivel.ui.tcell.leasedline;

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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.ActivityHelper;
import unnamed.AmountInputFilter;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

/**
 * Confirmation screen where the user enters the amount. After the amount
 * is validated the request is submitted; on success the regular
 * confirmation screen is opened.
 */
public class TcellLeasedConfWithAmount extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    // --- Views ---
    public TableLayout tableLayout;
    public Typeface    typeface;
    public ImageView   backButton, homeButton;
    public TextView    titleView;
    public EditText    amountInput;

    // --- Transaction state ---
    public String  sourceAccount, destAccount, amount, pendingType;

    // --- Networking ---
    public ServerResponse serverResponse;
    public SubmitTask     transferTask;
    /**
     * requestHelper is created once in the constructor. requestParams starts as an empty
     * RequestParams there and is replaced on every startTransfer.
     */
    public final RequestFactory requestHelper;
    public RequestParams          requestParams;

    public TcellLeasedConfWithAmount() {
        StringDecryptor.decrypt(-166727514033688L);
        requestHelper = new RequestFactory();
        requestParams = new RequestParams();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcell_leased_conf);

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

            amountInput = findViewById(R.id.edttxt_amount);
            // Input filter enforces max integer + decimal digit counts from resources
            amountInput.setFilters(new InputFilter[] {
                    new AmountInputFilter(
                            getResources().getInteger(R.integer.amount_digit_before_decimal),
                            getResources().getInteger(R.integer.amount_digit_after_decimal)
                    )
            });

            tableLayout = findViewById(R.id.table_lay);
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-166731809000984L));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Source, destination and one more extra must be non-null; if any is null, the
            // accounts stay null and no table is drawn. The text given to populateTable comes from
            // a fourth key that is not checked.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-166826298281496L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-166860658019864L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-166886427823640L)) != null) {

                sourceAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-166903607692824L));
                destAccount   = getIntent().getStringExtra(StringDecryptor.decrypt(-166937967431192L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-166963737234968L));

                // Render the transaction summary as a label / value table
                populateTable(getIntent().getStringExtra(StringDecryptor.decrypt(-166993802006040L)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a super call the system back key is ignored; the screen is left through back_btn,
     * home_btn or a successful reply.
     */
    @Override
    public final void onBackPressed() {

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
            // Lines come from splitting the message on one delimiter; each line becomes one row of
            // the table.
            String[] lines = AppMessageUtils.split(htmlBody, StringDecryptor.decrypt(-167010981875224L));

            for (int i = 0; i < lines.length; i++) {
                // Column weights: key=0.8, separator=0.1, value=1.0
                TableRow.LayoutParams valueParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
                valueParams.setMargins(5, 0, 5, 0);

                // The label, separator and value take 0.8, 0.1 and 1.0 of a total weight of 1.9,
                // so on a 380 px row they get roughly 160, 20 and 200 px before margins.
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
                // The dimension is already in pixels, so it is set with COMPLEX_UNIT_PX and not
                // scaled again.
                lblLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                lblValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                int textColor = getResources().getColor(R.color.textClr);
                lblLabel.setTextColor(textColor);
                lblSeparator.setTextColor(textColor);
                lblValue.setTextColor(textColor);

                // Split each line into label and value
                String[] cells = AppMessageUtils.splitWithMarkers(lines[i], StringDecryptor.decrypt(-167028161744408L));

                // A line that yields fewer than two cells throws here, and the silent catch stops
                // rendering; rows added earlier remain.
                lblLabel.setText(cells[0]);
                lblValue.setText(cells[1]);

                lblLabel.setTextIsSelectable(true);
                lblValue.setTextIsSelectable(true);

                lblLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                lblValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                lblSeparator.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                lblSeparator.setText(StringDecryptor.decrypt(-167041046646296L));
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

                // Rows marked GONE are still added, so the table's child count equals the number
                // of lines rendered.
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
                    // Validate amount field
                    amount = amountInput.getText().toString().trim();

                    // One rule covers the amount, with pls_enter_amount as its message.
                    ArrayList<ValidationRule> ruleList = new ArrayList<>();
                    ruleList.clear();
                    ruleList.add(new ValidationRule(
                            0,
                            amount,
                            getString(R.string.pls_enter_amount),
                            StringDecryptor.decrypt(-167045341613592L)
                    ));

                    // validateRows is negated: the flow continues only when it returns false, and
                    // then validateNumeric must also return true.
                    if (!FormValidator.validateRows(ruleList, this)) {
                        if (FormValidator.validateNumeric(this, amount, getString(R.string.pls_enter_valid_amount))) {
                            // The formatted value replaces the entry; that is the amount sent to
                            // the server and later passed to TcellLeasedConf.
                            amount = AppUtils.formatAmount(amount);
                            // encodedTableUpperU[6] marks this as the amount request, and
                            // handleResponse checks the same entry before moving on.
                            startTransfer(EncodedStrings.encodedTableUpperU[6]);
                        }
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request parameters and submits them when the network
     * is available.
     *
     * @param type  request type
     */
    public final void startTransfer(String type) {
        try {
            // pendingType is recorded before the request is built, so handleResponse can compare
            // the reply against it.
            pendingType = type;
            requestParams = requestHelper.create(this, pendingType);

            // With no network only a network error is shown and no task is created; the fields
            // keep their values, so sub_btn can be pressed again.
            if (AppUtils.isNetworkAvailable(this)) {
                transferTask          = new SubmitTask();
                transferTask.activity = this;
                // Making this activity the task's listener is what routes the reply into
                // handleResponse.
                transferTask.listener = this;

                requestParams.put(EncodedStrings.encodedTableUpperU[1], sourceAccount);
                requestParams.put(EncodedStrings.encodedTableUpperU[7], destAccount);
                requestParams.put(EncodedStrings.encodedTableUpperU[3], amount);

                // The three parameters travel as one query string, which is the task's only
                // argument.
                transferTask.execute(new String[]{ RequestParams.toQueryString(requestParams) });

            } else {
                AppMessageUtils.showNetworkError(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same order as the TPIN screen, but error replies leave the amount field as it
     * is, and an unknown code shows the reply's data through showErrorMessage.
     */
    @Override
    public final void handleResponse(String result) {
        try {
            final String sentinelResponse = StringDecryptor.decrypt(-167049636580888L);

            // The sentinel string or an empty reply is reported as a timeout without parsing; a
            // null result throws and reaches the catch instead.
            if (result.equalsIgnoreCase(sentinelResponse) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            serverResponse = new ServerResponse(result);

            String msg = serverResponse.getMessage();
            String sts = serverResponse.getStatus();
            // Null message and status are treated as empty, and the reply is refused only when
            // both are empty.
            if ((msg == null ? "" : msg).length() == 0 &&
                    (sts == null ? "" : sts).length() == 0) {
                AppMessageUtils.showServerError(this);
                return;
            }

            // Handle app-level status codes
            if (serverResponse.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-167088291286552L))) {
                AppMessageUtils.showUpdateDialog(this, serverResponse.getMessage());

            } else if (serverResponse.getCode().length() == 0 ||
                    (serverResponse.getCode().length() != 0 &&
                            serverResponse.getSubCode().length() != 0)) {

                // Force logout
                if (serverResponse.getSubCode().equalsIgnoreCase(StringDecryptor.decrypt(-167114061090328L))) {
                    // Reached when the code is empty or the sub-code is non-empty; for example,
                    // code "" with any sub-code comes here. A sub-code equal to the logout
                    // constant ends the session.
                    AppMessageUtils.forceLogout(this, serverResponse.getMessage());

                } else {
                    // The typed amount stays in the field, so the user can correct it and submit
                    // again.
                    AppMessageUtils.showErrorMessage(this, serverResponse.getMessage());
                }

            } else if (serverResponse.getCode().equals(StringDecryptor.decrypt(-167126945992216L))) {
                // Request accepted — show the confirmation screen
                if (pendingType.equalsIgnoreCase(EncodedStrings.encodedTableUpperU[6])) {
                    // Only the request started with encodedTableUpperU[6] leads on; with any other
                    // pendingType a success code does nothing.
                    String fromAcc = sourceAccount;
                    String toAcc   = destAccount;
                    String amt     = amount;
                    // The reply's data becomes the message that TcellLeasedConf splits into its
                    // summary table.
                    String msg2    = serverResponse.getData();

                    Intent confIntent = new Intent(this, TcellLeasedConf.class);
                    // Each value goes in under two keys, the one TcellLeasedConf null-checks and
                    // the one it reads. msg2 is put only under the read key, because that screen
                    // never checks it.
                    confIntent.putExtra(StringDecryptor.decrypt(-166508470701592L), fromAcc);
                    confIntent.putExtra(StringDecryptor.decrypt(-166585780112920L), fromAcc);
                    confIntent.putExtra(StringDecryptor.decrypt(-166542830439960L), toAcc);
                    confIntent.putExtra(StringDecryptor.decrypt(-166620139851288L), toAcc);
                    confIntent.putExtra(StringDecryptor.decrypt(-166568600243736L), amt);
                    confIntent.putExtra(StringDecryptor.decrypt(-166645909655064L), amt);
                    confIntent.putExtra(StringDecryptor.decrypt(-166675974426136L),     msg2);
                    startActivity(confIntent);
                    // finish() removes the amount screen, so it is not left under the confirmation
                    // screen.
                    finish();
                }

            } else {
                // Generic business logic error
                AppMessageUtils.showErrorMessage(this, serverResponse.getData());
            }

        } catch (Exception e) {
            // Any exception while reading or routing the reply, including one from a null result,
            // shows the general server error.
            AppMessageUtils.showServerError(this);
        }
    }
}
