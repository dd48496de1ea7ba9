/*
 * Runs the first screen of stopping a single cheque, where the user picks an account and submit
 * posts a request tagged REQUEST_KEYS[0] with that account number. The reply arrives
 * asynchronously in onResponse, which fills and reveals the cheque-number and reason spinners and
 * clears isFirstStep. From then on submit goes to submitStopCheque, which hands account, cheque
 * number and reason code to NavigationHelper.openChequeStopConfirm. actionType records which
 * request is in flight so onResponse can route its reply. parseSpinnerItems fills reasonCodes
 * alongside the reason labels so a spinner position maps to a code.
 */
package com.welrivel.ui.chequeServices;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import org.json.JSONArray;

import java.util.Objects;

import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.ActivityHelper;
import unnamed.AlertHelper;
import unnamed.AsyncPostTask;
import unnamed.BankSpinnerAdapter;
import unnamed.Constants;
import unnamed.NavigationHelper;
import unnamed.NetworkUtil;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseCallback;
import unnamed.ServerResponse;
import unnamed.StringDecoder;
import unnamed.FormValidator;

public class StopSingleChequeFormActivity extends AppCompatActivity implements ResponseCallback, View.OnClickListener {

    public ImageView backButton, homeButton;
    public Spinner fromAccountSpinner, chequeNoSpinner, reasonSpinner;
    public Button submitButton;
    /**
     * reasonCodes stays null until the first successful fetch reply is parsed, and afterwards runs
     * in step with the reason spinner's labels.
     */
    public String[] accountList, reasonCodes = null;
    public RelativeLayout chequeNoLayout, reasonLayout;
    public ServerResponse response;
    public String reasonCode = StringDecoder.decode(-64584601800216L);

    public final RequestFactory loader = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    /**
     * accountNo holds the account the cheque list was fetched for; submitStopCheque compares it
     * with the current spinner choice.
     */
    public String accountNo, chequeNo = StringDecoder.decode(-64588896767512L), actionType;
    /**
     * Stays true until a fetch reply succeeds, and decides whether the submit button fetches
     * cheques or moves on to confirmation.
     */
    public boolean isFirstStep = true;

    /**
     * Back press is ignored, so the screen is left only through the back and home buttons handled
     * in onClick.
     */
    @Override
    public final void onBackPressed() {
        //block backPress action
    }

    @Override
    public final void onResponse(String output) {
        try {
            // A reply equal to a fixed marker string, or an empty reply, is reported as a timeout
            // rather than parsed.
            if (output.equalsIgnoreCase(StringDecoder.decode(-64653321276952L)) || output.isEmpty() || output.length() == 0)
                AlertHelper.showTimeoutError(this);
            else {
                response = new ServerResponse(output);
                // A null message or status counts as empty, and a reply with both empty is a
                // server error.
                if ((response.getMessage() != null ? response.getMessage() : "").length() == 0 &&
                        (response.getStatus() != null ? response.getStatus() : "").length() == 0) {
                    AlertHelper.showServerError(this);
                    return;
                }
                if (response.getStatus().equalsIgnoreCase(StringDecoder.decode(-64691975982616L))) {
                    AlertHelper.showUpdateDialog(this, response.getMessage());
                    return;
                }
                // The error branch runs when there is no code, or when a code comes with a
                // sub-code; for example code "" with any sub-code lands here, and one particular
                // sub-code forces logout instead of showing the message.
                if (response.getCode().length() == 0 || (response.getCode().length() != 0 && response.getSubCode().length() != 0)) {
                    if (response.getSubCode().equalsIgnoreCase(StringDecoder.decode(-64717745786392L)))
                        AlertHelper.forceLogout(this, response.getMessage());
                    else
                        AlertHelper.showErrorMessage(this, response.getMessage());
                }
                else if (response.getDetail().length() == 0) {
                    // A reply that gets past the error checks but carries no detail is treated as
                    // a server error.
                    AlertHelper.showServerError(this);
                }
                else if (response.getCode().equals(StringDecoder.decode(-64730630688280L))) {
                    // This is the reply to the account fetch sent from the submit button or from
                    // submitStopCheque.
                    if (actionType.equalsIgnoreCase(Constants.REQUEST_KEYS[0])) {
                        isFirstStep = false;
                        chequeNoLayout.setVisibility(View.VISIBLE);
                        reasonLayout.setVisibility(View.VISIBLE);
                        // parseSpinnerItems also rebuilds reasonCodes, so each reason spinner
                        // position indexes the matching code.
                        ArrayAdapter<String> reasonAdapter = new BankSpinnerAdapter(this, parseSpinnerItems(response.getItems()));
                        reasonAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
                        reasonSpinner.setAdapter(reasonAdapter);

                        // cheque numbers come as a JSON array inside the response data
                        String fallback = StringDecoder.decode(-77366424473112L);
                        RequestParams responseData = (RequestParams) response.data;
                        // Takes the value under the key when its text is non-empty and otherwise
                        // the fallback, then passes the result through ServerResponse.cleanValue
                        // before JSON parsing.
                        String chequeNosJson = ServerResponse.cleanValue(
                                ServerResponse.toText(responseData.get(StringDecoder.decode(-77370719440408L))).length() != 0
                                        ? ServerResponse.toText(responseData.get(StringDecoder.decode(-77426554015256L)))
                                        : fallback);
                        String[] chequeNos = null;
                        // If the text is not a JSON array, the exception is only logged and
                        // chequeNos stays null when it reaches the adapter.
                        try {
                            JSONArray jsonArray = new JSONArray(chequeNosJson);
                            chequeNos = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                chequeNos[i] = jsonArray.getString(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ArrayAdapter<String> chequeNoAdapter = new BankSpinnerAdapter(this, chequeNos);
                        chequeNoAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
                        chequeNoSpinner.setAdapter(chequeNoAdapter);
                    } else if (actionType.equalsIgnoreCase(Constants.REQUEST_KEYS[2])) {
                        // A reply to the stop request opens the confirmation screen with the
                        // server's detail text.
                        NavigationHelper.openChequeStopConfirm(accountNo, chequeNo, reasonCode, response.getDetail(), this);
                    }
                } else AlertHelper.showErrorMessage(this, response.getDetail());
            }
        } catch (Exception e) {
            // Any exception while reading the reply, including a missing field, ends in the
            // generic server error.
            AlertHelper.showServerError(this);
        }
    }

    /**
     * Splits each array element on a fixed separator, putting the part after it in the returned
     * labels and the part before it in reasonCodes at the same index. An element made of a code,
     * the separator and then a label yields that label at position i and that code at
     * reasonCodes[i]. On a parse error the arrays are left as far as they were filled.
     */
    public final String[] parseSpinnerItems(String jsonString) {
        String[] output = null;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            output = new String[jsonArray.length()];
            reasonCodes = new String[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                String[] data = jsonArray.getString(i).split(StringDecoder.decode(-64743515590168L));
                output[i] = data[1];
                reasonCodes[i] = data[0];
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    public final void submitStopCheque() {
        try {
            // Proceeds only when validateDropdowns returns false for the account spinner's
            // position.
            if (!FormValidator.validateDropdowns(
                    new int[]{fromAccountSpinner.getSelectedItemPosition()}, true, this
            )) {
                // If the account changed since the fetch, fetch again for the chosen account.
                String selectedAccountNo = AccountUtils.getAccountNo(this, fromAccountSpinner.getSelectedItemPosition());
                // If cheques were fetched for account A and the user then picks B, this resets
                // isFirstStep and fetches again for B, so the old cheque list is not submitted
                // against the new account.
                if (!Objects.equals(selectedAccountNo, accountNo)) {
                    isFirstStep = true;
                    sendRequest(Constants.REQUEST_KEYS[0]);
                    return;
                }
                chequeNo = chequeNoSpinner.getSelectedItem().toString();
                // The reason spinner's position indexes reasonCodes, so the code is sent rather
                // than the displayed label.
                reasonCode = reasonCodes[reasonSpinner.getSelectedItemPosition()];
                accountNo = AccountUtils.getAccountNo(this, fromAccountSpinner.getSelectedItemPosition());
                // A decoded constant is passed in the slot where the stop reply passes the server
                // detail.
                NavigationHelper.openChequeStopConfirm(accountNo, chequeNo, reasonCode, StringDecoder.decode(-64649026309656L), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendRequest(String tag) {
        try {
            // actionType must be set before posting, because onResponse branches on it when the
            // reply arrives.
            this.actionType = tag;
            this.requestParams = loader.create(this, tag);
            // accountNo is re-read from the spinner on every call, which is the value
            // submitStopCheque later compares against.
            accountNo = AccountUtils.getAccountNo(this, fromAccountSpinner.getSelectedItemPosition());

            // Only the fetch request carries the account number, under REQUEST_KEYS[1].
            if (this.actionType.equalsIgnoreCase(Constants.REQUEST_KEYS[0]))
                requestParams.put(Constants.REQUEST_KEYS[1], accountNo);
            else if (this.actionType.equalsIgnoreCase(Constants.REQUEST_KEYS[2])) {
                chequeNo = chequeNoSpinner.getSelectedItem().toString();
                reasonCode = reasonSpinner.getSelectedItem().toString();
                // For the stop tag the confirmation screen opens before the post, using the detail
                // from the previous reply held in response.
                NavigationHelper.openChequeStopConfirm(accountNo, chequeNo, reasonCode, response.getDetail(), this);
            }

            // Without a network the request is not sent and an alert is shown, though actionType
            // and requestParams have already been replaced.
            if (NetworkUtil.isNetworkAvailable(this)) {
                AsyncPostTask postTask = new AsyncPostTask();
                postTask.context = this;
                postTask.callback = this;
                postTask.execute(RequestParams.toEncodedString(requestParams));
            }
            else AlertHelper.showNetworkError(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            NetworkUtil.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.sub_btn:
                    // On the first step, a valid account choice triggers the cheque fetch; later
                    // presses go to submitStopCheque.
                    if (isFirstStep) {
                        try {
                            if (!FormValidator.validateDropdowns(
                                    new int[]{fromAccountSpinner.getSelectedItemPosition()}, true, this
                            )) sendRequest(Constants.REQUEST_KEYS[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else submitStopCheque();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_cheque_form);

        try {
            new ActivityHelper().init(this);
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            TextView serviceTitle = findViewById(R.id.service_title);
            serviceTitle.setText(getResources().getString(R.string.chq_bk_stop));

            fromAccountSpinner = findViewById(R.id.spinner_from_acc);
            chequeNoSpinner = findViewById(R.id.spinner_chq_no);
            reasonSpinner = findViewById(R.id.spinner_reason);
            chequeNoLayout = findViewById(R.id.cheq_no_spnr_lay);
            reasonLayout = findViewById(R.id.reason_spnr_lay);
            // Both spinner rows stay hidden until a fetch reply succeeds and onResponse makes them
            // visible.
            chequeNoLayout.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.GONE);
            submitButton = findViewById(R.id.sub_btn);

            accountList = AccountUtils.getAccountList(this, StringDecoder.decode(-64593191734808L));
            ArrayAdapter accountAdapter = new AccountSpinnerAdapter(StopSingleChequeFormActivity.this, accountList, 0);
            accountAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccountSpinner.setAdapter(accountAdapter);
            // Tapping anywhere on a spinner's surrounding row opens that spinner's dropdown.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(v -> fromAccountSpinner.performClick());
            findViewById(R.id.cheq_no_spnr_lay).setOnClickListener(v -> chequeNoSpinner.performClick());
            findViewById(R.id.reason_spnr_lay).setOnClickListener(v -> reasonSpinner.performClick());

        } catch (Exception e) {
            e.printStackTrace();
        }

        //action listeners
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }
}
