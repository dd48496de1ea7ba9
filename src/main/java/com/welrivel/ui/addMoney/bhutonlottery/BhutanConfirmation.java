/*
 * Confirms details taken from a server reply before moving on to BhutonLotteryTpin. onCreate reads
 * the "responsemsg" and "playerId" extras, parses the reply into records and shows three values
 * per record in a RecyclerView through ConfirmationAdapter. A spinner lists the user's accounts.
 * On submit, the chosen account and the playerId, toAccount, amount and remarks fields are passed
 * on under Config.KEYS entries. Views are bound by ButterKnife, whose binding routes back, home
 * and submit clicks to onClick. handleResponse applies the shared reply-screening chain and ends
 * in a success dialog or an error message.
 */
package com.welrivel.ui.addMoney.bhutonlottery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.Config;
import unnamed.ConfirmationItem;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.ObfuscatedParser;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ResultList;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;

public class BhutanConfirmation extends AppCompatActivity implements ResponseListener {

    @BindView(R.id.sub_btn)
    TextView sub_btn;

    /**
     * All of these start from decrypted constants at construction, so none is null before
     * onCreate; selectedAccount is replaced on each submit.
     */
    @NonNull
    public String amount, toAccount, selectedAccount = StringDecryptor.decrypt(-16489558019608L), remarks, playerId;
    @BindView(R.id.service_title)
    TextView service_title;
    @BindView(R.id.spinner_from_acc)
    Spinner fromAccSpinner;
    @BindView(R.id.back_btn)
    ImageView back_btn;
    @BindView(R.id.home_btn)
    ImageView home_btn;
    public String[] accountNames;
    @BindView(R.id.rvCustomerDetails)
    RecyclerView rvCustomerDetails;
    /**
     * Set to this in onCreate and used as the Context for navigation, the adapter and the layout
     * manager; it is null until then.
     */
    public BhutanConfirmation activity;
    public ConfirmationAdapter confirmationAdapter;
    /**
     * One ConfirmationItem per parsed record, handed to the adapter.
     */
    public ArrayList<ConfirmationItem> customerDetails;
    @NonNull
    public String responseMessage;
    public ResultList responseList;
    public ServerResponse response;

    /**
     * playerId and responseMessage are replaced in onCreate; within this class, amount, toAccount
     * and remarks are assigned only here, and submit needs all three to be non-empty.
     */
    public BhutanConfirmation() {
        StringDecryptor.decrypt(-16493852986904L);
        StringDecryptor.decrypt(-16498147954200L);
        StringDecryptor.decrypt(-16502442921496L);
        responseMessage = StringDecryptor.decrypt(-16506737888792L);
        playerId = StringDecryptor.decrypt(-16511032856088L);
        amount = StringDecryptor.decrypt(-16515327823384L);
        toAccount = StringDecryptor.decrypt(-16519622790680L);
        remarks = StringDecryptor.decrypt(-16523917757976L);
        new RequestParams();
        StringDecryptor.decrypt(-16528212725272L);
    }

    /**
     * The listed ids match the three listeners the binding class attaches, and each of them calls
     * this method with the clicked view.
     */
    @OnClick({R.id.back_btn, R.id.home_btn, R.id.sub_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                try {
                    // Finishing returns to the previous screen; any exception is swallowed.
                    finish();
                } catch (Exception e) {
                    // ignore
                }
                break;

            case R.id.home_btn:
                NavigationHelper.goHome(activity);
                break;

            case R.id.sub_btn:
                AppUtils.hideKeyboard(activity);
                // Get selected Account
                int accountPosition = fromAccSpinner.getSelectedItemPosition();
                // The spinner position selects the account string through AccountUtils and is then
                // checked by FormValidator.
                selectedAccount = AccountUtils.getAccountAt(this, accountPosition);

                // The code continues only when validateDropdowns returns false for this position.
                if (!FormValidator.validateDropdowns(new int[]{accountPosition}, true, this)) {
                    // All three fields must be non-empty; otherwise the user is asked to select a
                    // payment before proceeding.
                    if (!amount.isEmpty() && !remarks.isEmpty() &&  !toAccount.isEmpty()) {

                        String playerId = this.playerId;
                        String accountno = this.selectedAccount;
                        String towallet = this.toAccount;
                        String amount = this.amount;
                        String remarks = this.remarks;

                        // The values go out under Config.KEYS indexes 2, 7, 4, 6 and 8, so the
                        // receiving screen has to read the same keys.
                        Intent intent = new Intent(BhutanConfirmation.this, BhutonLotteryTpin.class);
                        intent.putExtra(Config.KEYS[2], playerId);
                        intent.putExtra(Config.KEYS[7], accountno);
                        intent.putExtra(Config.KEYS[4], towallet);
                        intent.putExtra(Config.KEYS[6], amount);
                        intent.putExtra(Config.KEYS[8], remarks);
                        startActivity(intent);

                    } else {
                        AppUtils.showMessage(this, getResources().getString(R.string.selectPaymentProceed));
                    }
                }
                break;
        }
    }




    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because requestWindowFeature has to be
        // called before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activitybhutonlotteryconfirmation);
        // Binding runs after setContentView so the ids exist; ButterKnife finds
        // BhutanConfirmation_ViewBinding by its class name and fails on a missing required view.
        ButterKnife.bind(this, getWindow().getDecorView());
        this.activity = this;

        service_title.setText(R.string.bhutanlottery);

        // toSafeString is applied to both extras before they are used.
        responseMessage = AppMessageUtils.toSafeString(getIntent().getStringExtra("responsemsg"));
        playerId = AppMessageUtils.toSafeString(getIntent().getStringExtra("playerId"));


        try {
            customerDetails = new ArrayList<>();
            ObfuscatedParser parser = new ObfuscatedParser();
            ResultList parsedList = null;
            // If parse throws, the server error is shown and parsedList keeps the freshly built
            // ResultList, which the loop below then walks.
            try {
                parsedList = new ResultList();
                parsedList = (ResultList) parser.parse(responseMessage);
            } catch (Exception e) {
                // parse failures are reported to the user
                AppMessageUtils.showServerError(this);
            }
            responseList = parsedList;
            // Each element is cast to RequestParams and read by Config.KEYS indexes 4, 3, 6 and 5;
            // a missing key or a wrong type throws, is caught below and keeps the rows already
            // added.
            for (int i = 0; i < responseList.size(); i++) {
                RequestParams values = (RequestParams) responseList.get(i);
                String transID = values.get(Config.KEYS[4]).toString();
                String teleNum = values.get(Config.KEYS[3]).toString();
                String amount = values.get(Config.KEYS[6]).toString();
                String betTime = values.get(Config.KEYS[5]).toString();

                // Each row gets the first three values read above.
                ConfirmationItem cd = new ConfirmationItem(transID, teleNum, amount);
                customerDetails.add(cd);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        rvCustomerDetails.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter receives the rows, playerId and this activity.
        confirmationAdapter = new ConfirmationAdapter(customerDetails, playerId, activity);
        rvCustomerDetails.setAdapter(confirmationAdapter);

        // Account names are fetched with a decrypted argument and shown through
        // AccountSpinnerAdapter with the custom drop-down layout.
        accountNames = AccountUtils.getAccounts(activity, StringDecryptor.decrypt(-16532507692568L));


        // Creating adapter for fromAccSpinner

        ArrayAdapter spinnerFromAccAdapter = new AccountSpinnerAdapter(this, accountNames, 0);
        spinnerFromAccAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
        fromAccSpinner.setAdapter(spinnerFromAccAdapter);


        // The spinner starts at position 1 rather than 0.
        fromAccSpinner.setSelection(1);

        // Tapping the surrounding layout opens the spinner, so the whole row acts as the control.
        findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new FromAccountClickListener(this));
    }


    /**
     * Static class that keeps the activity reference so a click on the layout can call
     * performClick on that activity's spinner.
     */
    private static class FromAccountClickListener implements View.OnClickListener {
        private BhutanConfirmation parent;

        FromAccountClickListener(BhutanConfirmation parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(View v) {
            parent.fromAccSpinner.performClick();
        }

    }

    /**
     * The system back key only finishes this screen.
     */
    @Override
    public final void onBackPressed() {
        try {
            finish();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public final void handleResponse(String responseMessage) {

        // A null reply throws on the first check and ends in showServerError.
        try {

            // 1. Check the raw response before parsing
            if (responseMessage.equalsIgnoreCase(StringDecryptor.decrypt(-16601227169304L)) ||
                    responseMessage.isEmpty() || responseMessage.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            // 2. Parse server response
            response = new ServerResponse(responseMessage);

            // 3. Check if parsed response is valid
            if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0 &&
                    (response.getStatusCode() == null ? "" : response.getStatusCode()).length() == 0) {
                AppMessageUtils.showServerError(this);
                return;
            }

            // 4. Handle alternate status codes
            if (response.getStatusCode().equalsIgnoreCase(StringDecryptor.decrypt(-16639881874968L))) {
                // A matching status code shows the update dialog with the server message and
                // stops.
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
                return;
            }

            // 5. Check for empty message/error code
            if (response.getResponseCode().length() == 0 || (response.getResponseCode().length() != 0 && response.getErrorCode().length() != 0)) {
                // For an empty response code, or a present one with a non-empty error code, a
                // matching error code forces logout and any other shows the server message.
                if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-16665651678744L))) {
                    AppMessageUtils.forceLogout(this, response.getMessage());
                } else {
                    AppMessageUtils.showErrorMessage(this, response.getMessage());
                }
                return;
            }

            // 6. Handle response codes
            if (!response.getResponseCode().equals(StringDecryptor.decrypt(-16678536580632L))) {
                // Reached only when the code differs from the first decrypted value; a match with
                // this second value shows the success dialog with AppUtils.successAction, and a
                // reply carrying the first value shows nothing.
                if (response.getResponseCode().equals(StringDecryptor.decrypt(-16691421482520L))) {
                    AppMessageUtils.showSuccessDialog(this, response.getDescription(), AppUtils.successAction);

                } else {
                    AppMessageUtils.showErrorMessage(this, response.getDescription());
                }
            }


        } catch (Exception e) {

            AppMessageUtils.showServerError(this);
        }
    }
}
