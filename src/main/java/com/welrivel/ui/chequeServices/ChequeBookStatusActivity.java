/*
 * Sends a cheque-book status request for the chosen account and hands a successful result to
 * ChequeStatusResultAcivity. onClick validates the account spinner and calls fetchStatus with the
 * first entry of encodedTableUpperI, and fetchStatus records that code in action before sending.
 * onResponse receives the raw reply and reads action to decide what follows. On success for that
 * action the result string is forwarded and this screen finishes. On a failure type, chequeCard is
 * hidden and the error is shown.
 */
package com.welrivel.ui.chequeServices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StatusAccountClickListener;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class ChequeBookStatusActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {
    public final RequestFactory requestHelper = new RequestFactory();
    /**
     * Starts empty in the constructor; fetchStatus reads its first element when building the
     * second action's request.
     */
    public final ArrayList selectedItems;
    /**
     * Decrypted constant sent as a parameter with the second action.
     */
    public final String statusType = StringDecryptor.decrypt(-63304701546008L);
    /**
     * action holds the code of the last request sent, and onResponse branches on it.
     */
    public String selectedAccount,
            action;
    public RequestParams requestParams = new RequestParams();
    public String[] accountNumbers;
    public ServerResponse serviceResponse;
    public ImageView backButton, homeButton;
    /**
     * The card is hidden in onCreate and again when a failure reply arrives for the first action.
     */
    public RelativeLayout chequeCard;
    public Spinner accountSpinner;
    public Button submitButton;

    public ChequeBookStatusActivity() {
        StringDecryptor.decrypt(-63308996513304L);
        // The final list has no initializer, so it must be assigned here.
        this.selectedItems = new ArrayList<>();
        new ArrayList<>();
    }

    /** Hardware back is ignored on this screen. */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Centralized server-response handler. On success the result is passed
     * to {@link ChequeStatusResultAcivity}; on failure {@link #chequeCard}
     * is hidden and the error shown.
     */
    @Override
    public final void onResponse(String result) {
        try {
            // A reply equal to the decrypted constant, or an empty reply, gives the timeout dialog
            // before any parsing.
            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-63528039845400L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
            } else {
                serviceResponse = new ServerResponse(result);
                // A null message or status counts as empty, and a reply with neither stops here
                // with the server error.
                if ((serviceResponse.getMessage() == null ? "" : serviceResponse.getMessage()).length() == 0 && (serviceResponse.getStatus() == null ? "" : serviceResponse.getStatus()).length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
                // A status matching the decrypted constant shows the update dialog and nothing
                // else runs.
                if (serviceResponse.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-63566694551064L))) {
                    AppMessageUtils.showUpdateDialog(this, serviceResponse.getMessage());
                } else if (serviceResponse.getType().length() != 0 && (serviceResponse.getType().length() == 0 || serviceResponse.getCode().length() == 0)) {
                    // Reached only when type is non-empty and code is empty; an empty error text
                    // then gives the generic server error.
                    if (serviceResponse.getError().length() == 0)
                        AppMessageUtils.showServerError(this);
                    else {
                        // Only a type equal to the success constant forwards the result; every
                        // other type falls to the error branch below.
                        if (serviceResponse.getType().equals(StringDecryptor.decrypt(-63605349256728L))) {
                            // On success for action 0, the raw result string goes to the result
                            // screen under the name it reads it by. That screen expects a JSON array of
                            // status objects.
                            if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperI[0]))
                            {
                                String stopChqKeys = serviceResponse.getResult();
                                Intent intent = new Intent(this, ChequeStatusResultAcivity.class);
                                intent.putExtra(StringDecryptor.decrypt(-63622529125912L), stopChqKeys);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // For the first action, a failure also hides chequeCard before the
                            // error is shown; for any other action only the error appears.
                            if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperI[0]))
                            {
                                chequeCard.setVisibility(View.GONE);
                            }
                            AppMessageUtils.showErrorMessage(this, serviceResponse.getError());
                        }
                    }
                } else if (serviceResponse.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-63592464354840L)))
                    AppMessageUtils.forceLogout(this, serviceResponse.getMessage());
                else
                    AppMessageUtils.showErrorMessage(this, serviceResponse.getMessage());
            }
        } catch (Exception e) {
            // Any exception while parsing or routing the reply ends here with the generic server
            // error.
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Builds and sends a status request for {@code statusAction} using the
     * selected account.
     */
    public final void fetchStatus(String statusAction) {
        try {
            // action is set before the request is built, so the reply is routed by this code.
            action = statusAction;
            requestParams = requestHelper.createRequest(this, statusAction);
            // The account number is looked up by spinner position and is sent under the same key
            // for both actions.
            selectedAccount = AccountUtils.getAccountNumber(this, accountSpinner.getSelectedItemPosition());
            if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperI[0]))
            {
                requestParams.put((EncodedStrings.encodedTableUpperI[1]), selectedAccount);
            } else if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperI[2]))
            {
                requestParams.put((EncodedStrings.encodedTableUpperI[1]), selectedAccount);
                // The second action also sends the first element of selectedItems and statusType.
                requestParams.put((EncodedStrings.encodedTableUpperI[3]), selectedItems.get(0));
                requestParams.put((EncodedStrings.encodedTableUpperI[4]), statusType);
            }
            // When offline, nothing is sent and only the network error is shown.
            if (AppUtils.isOnline(this)) {
                SubmitTask submitTask = new SubmitTask();
                submitTask.context = this;
                submitTask.responseListener = this;
                submitTask.execute(RequestParams.encode(requestParams));
            } else
                AppMessageUtils.showNetworkError(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 3-way click dispatcher: back/home → {@link NavigationHelper}; submit
     * → {@link FormValidator#validateDropdowns} on the account spinner,
     * then {@link #fetchStatus}.
     */
    @Override
    public final void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.sub_btn:
                    try {
                        // Validate the account selection before sending
                        int accNo = accountSpinner.getSelectedItemPosition();
                        // fetchStatus runs only when validateDropdowns returns false for the
                        // single account position.
                        if (!FormValidator.validateDropdowns(new int[]{accNo}, true, this)) {
                            fetchStatus(EncodedStrings.encodedTableUpperI[0]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lifecycle boot: layout, views and the account spinner loaded from
     * {@link AccountUtils#loadAccounts}.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheque_book_status);
        try {
            new ActivityHelper().configure(this);
            // Initialize all the buttons, edittext and layout variables
            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            ((TextView) findViewById(R.id.service_title)).setText(getResources().getString(R.string.chk_bk_status));
            accountSpinner = (Spinner) findViewById(R.id.spinner_from_acc);
            EditText chqNoEd = (EditText) findViewById(R.id.edttxt_to_acc);
            EditText amountEd = (EditText) findViewById(R.id.edttxt_amount);
            submitButton = (Button) findViewById(R.id.sub_btn);
            chequeCard = (RelativeLayout) findViewById(R.id.cheq_card);
            ListView dataListView = (ListView) findViewById(R.id.list);
            // The card starts hidden once the views are looked up.
            chequeCard.setVisibility(View.GONE);
            // Accounts are loaded through AccountUtils with a decrypted constant as the second
            // argument; the adapter starts at position 0.
            accountNumbers = AccountUtils.loadAccounts(this, StringDecryptor.decrypt(-63313291480600L));
            ArrayAdapter fromAccountsAdapter = new AccountSpinnerAdapter(this, accountNumbers, 0);
            fromAccountsAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            accountSpinner.setAdapter(fromAccountsAdapter);
            // Taps on the account spinner's surrounding layout go to a listener that receives this
            // activity.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new StatusAccountClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set on click listeners to all click events
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }
}
