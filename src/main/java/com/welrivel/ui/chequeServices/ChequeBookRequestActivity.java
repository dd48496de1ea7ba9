/*
 * Collects an account, a cheque count and a branch for a new cheque-book request and sends it to
 * the server. onCreate fills the account spinner from AccountUtils, the count spinner from a
 * resource array and the branch spinner from a JSON array passed in the intent. validateAndSubmit
 * checks the three positions and calls submitRequest, which stores the action code in action
 * before sending. onResponse reads that field: for the submit action it shows a success dialog,
 * and for the second action it refills the count spinner through showChequeNumbers, whose codes
 * then replace the resource array in later submits. Index 0 of the branch list and of the server
 * count list holds a placeholder, so spinner positions line up with branchCodes and chequeNo.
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

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.AccountSelectListener;
import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.BankSpinnerAdapter;
import unnamed.BranchClickListener;
import unnamed.ChequeCountClickListener;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestAccountClickListener;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

/**
 * Submits a new-cheque-book request. The form collects the source account,
 * the number of cheques (see {@link #chequeNo}) and the branch.
 */
public class ChequeBookRequestActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {
    public final RequestFactory requestHelper = new RequestFactory();
    public Button submitButton;
    public Spinner accountSpinner, chequeNoSpinner, branchSpinner;
    public ImageView backButton, homeButton;
    /**
     * Both start as decrypted constants; submitRequest overwrites selectedAccount on every call
     * and chequeCount only for the submit action.
     */
    public String selectedAccount = StringDecryptor.decrypt(-62651866517016L),
            chequeCount = StringDecryptor.decrypt(-62647571549720L);
    /**
     * Code of the last request sent; onResponse branches on it, so each reply is handled according
     * to whichever request set it most recently.
     */
    public String action;
    /**
     * branchNames and branchCodes are built in onCreate with equal lengths, so one branch spinner
     * position indexes both.
     */
    public String[] chequeCountOptions,
            accountNumbers,
            branchNames,
            branchCodes;
    public RequestParams requestParams = new RequestParams();
    public ServerResponse serviceResponse;
    public RelativeLayout chequeCountLayout;
    /**
     * Codes filled by showChequeNumbers; it stays null until the server list arrives, and while
     * null submitRequest takes the count from chequeCountOptions.
     */
    public String[] chequeNo = null;
    public BankSpinnerAdapter chequeCountAdapter;
    /**
     * Set from branchCodes on each submit, using the branch spinner's current position.
     */
    public String selectedBranchCode;

    public ChequeBookRequestActivity() {
        StringDecryptor.decrypt(-62656161484312L);
    }

    /** Hardware back is ignored on this screen. */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Centralized server-response handler: shows a success dialog for the
     * submit request, or fills the cheque-count spinner from the returned list.
     */
    @Override
    public final void onResponse(String result) {
        try {
            // A reply equal to the decrypted constant, or an empty reply, gives the timeout dialog
            // before any parsing.
            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-63214507232792L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
            }
            else {
                serviceResponse = new ServerResponse(result);
                // A null message or status counts as empty, and a reply with neither stops here
                // with the server error.
                if ((serviceResponse.getMessage() == null ? "" : serviceResponse.getMessage()).length() == 0 && (serviceResponse.getStatus() == null ? "" : serviceResponse.getStatus()).length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
                // A status matching the decrypted constant shows the update dialog and skips every
                // other branch.
                if (serviceResponse.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-63253161938456L))) {
                    AppMessageUtils.showUpdateDialog(this, serviceResponse.getMessage());
                }
                else if (serviceResponse.getType().length() != 0 && (serviceResponse.getType().length() == 0 || serviceResponse.getCode().length() == 0)) {
                    // Reached only when type is non-empty and code is empty; an empty error text
                    // there means the generic server error.
                    if (this.serviceResponse.getError().length() == 0)
                        AppMessageUtils.showServerError(this);
                    else {
                        // A type equal to the success constant runs the per-action branch below;
                        // any other type shows the error text as a message.
                        if (serviceResponse.getType().equals(StringDecryptor.decrypt(-63291816644120L))) {
                            if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperJ[0]))
                            {
                                // For the submit action, the success dialog takes its body from
                                // the error field, the same field failure messages are read from.
                                AppMessageUtils.showSuccessDialog(this, this.serviceResponse.getError(), AppUtils.successTitle);
                            }
                            else if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperJ[3]))
                            {
                                // Fallback that is decoded when the reply has nothing under the
                                // key; showChequeNumbers parses whatever text is decoded as a JSON
                                // array.
                                String test = StringDecryptor.decrypt(-77847460810264L);
                                // This replaces the count spinner's contents, so from then on
                                // submitRequest reads the count from chequeNo instead of the
                                // resource array.
                                showChequeNumbers(ServerResponse.decode(ServerResponse.asString(((RequestParams) serviceResponse.values).get(StringDecryptor.decrypt(-77851755777560L))).length() != 0 ?
                                        ServerResponse.asString(((RequestParams) serviceResponse.values).get(StringDecryptor.decrypt(-77937655123480L))) : test));
                            }
                        }
                        else
                            AppMessageUtils.showErrorMessage(this, this.serviceResponse.getError());
                    }
                }
                else if (this.serviceResponse.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-63278931742232L)))
                    AppMessageUtils.forceLogout(this, this.serviceResponse.getMessage());
                else
                    AppMessageUtils.showErrorMessage(this, this.serviceResponse.getMessage());
            }
        }
        catch (Exception e) {
            // Any exception while parsing or routing the reply ends here with the generic server
            // error.
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Reveals and fills {@link #chequeNoSpinner} from a JSON array of
     * separator-joined entries. The second part of each entry is shown, the
     * first goes to {@link #chequeNo}; index 0 holds a placeholder.
     *
     * @param chequeNoStr JSON-array string of entries.
     */
    public final void showChequeNumbers(String chequeNoStr) {
        try {
            // The count layout is made visible before parsing, so it stays visible even if the
            // JSON below fails to parse.
            chequeCountLayout.setVisibility(View.VISIBLE);
            JSONArray jsonArray = new JSONArray(chequeNoStr);
            // Each array gets one extra slot for the placeholder; for example, a three-entry JSON
            // array gives length four, with the entries in slots 1 to 3.
            String[] chequeNos = new String[jsonArray.length() + 1];
            chequeNo = new String[jsonArray.length() + 1];
            chequeNos[0] = StringDecryptor.decrypt(-62991168933400L);
            chequeNo[0] = StringDecryptor.decrypt(-63098543115800L);
            for (int i = 0; i < jsonArray.length(); i++) {
                String allAtOnce = jsonArray.getString(i);
                // Each entry is split on a decrypted separator: part 0 is the code kept in
                // chequeNo and part 1 is the shown label; an entry without the separator throws at
                // eachCur[1], and control reaches the catch before the adapter is set.
                String[] eachCur = allAtOnce.split(StringDecryptor.decrypt(-63205917298200L));
                chequeNos[i + 1] = eachCur[1];
                chequeNo[i + 1] = eachCur[0];
            }
            ArrayAdapter<String> chequeNoAdapter = new BankSpinnerAdapter(this, chequeNos);
            chequeNoAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            chequeNoSpinner.setAdapter(chequeNoAdapter);
            // After each refill, position 0 (the placeholder) is selected without animation.
            chequeNoSpinner.setSelection(0, false);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Builds and sends a cheque-book request for {@code submitAction} from
     * the current spinner selections.
     */
    public final void submitRequest(String submitAction) {
        try {
            // action is set first, so the reply is routed by this request's code.
            action = submitAction;
            requestParams = requestHelper.createRequest(this, submitAction);
            // AccountUtils maps the account spinner position to the account number that is sent.
            selectedAccount = AccountUtils.getAccountNumber(this, accountSpinner.getSelectedItemPosition());
            int branchPos = branchSpinner.getSelectedItemPosition();
            // The branch position indexes the code array in step with the shown name; position 0
            // yields the placeholder code.
            selectedBranchCode = branchCodes[branchPos];

            // Only the submit action sends account, count and branch; the other action sends just
            // the account.
            if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperJ[0]))
            {
                // This local int shadows the chequeNo field, which is why the next line reaches
                // the array through this.
                int chequeNo = chequeNoSpinner.getSelectedItemPosition();
                // The spinner position indexes the sizes it shows: the server's list once
                // showChequeNumbers filled it, else the option array loaded in onCreate.
                chequeCount = (this.chequeNo != null ? this.chequeNo : chequeCountOptions)[chequeNo];
                requestParams.put((EncodedStrings.encodedTableUpperJ[1]), selectedAccount);
                requestParams.put((EncodedStrings.encodedTableUpperJ[2]), chequeCount);
                requestParams.put((EncodedStrings.encodedTableUpperJ[5]), selectedBranchCode);
            }
            else if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperJ[3]))
            {
                requestParams.put((EncodedStrings.encodedTableUpperJ[1]), selectedAccount);
            }
            // When offline, nothing is sent and the network error is shown, though action already
            // holds the new code.
            if (AppUtils.isOnline(this)) {
                SubmitTask submitTask = new SubmitTask();
                submitTask.context = this;
                submitTask.responseListener = this;
                submitTask.execute(RequestParams.encode(requestParams));
            }
            else
                AppMessageUtils.showNetworkError(this);
        }
        catch (Exception e) { e.printStackTrace();
        }
    }

    /**
     * Validates the three spinner selections and submits the request.
     */
    public final void validateAndSubmit() {
        try {
            int selectdAccount = accountSpinner.getSelectedItemPosition();
            int chequeNo = chequeNoSpinner.getSelectedItemPosition();
            int branch = branchSpinner.getSelectedItemPosition();
            // The row list handed to validateRows is empty, because this form's inputs are all
            // spinners.
            ArrayList editTextViews = new ArrayList<>();
            // Clear elements in the arraylist before use
            editTextViews.clear();
            // The request is submitted only when both validators return false; all three spinner
            // positions are checked in one call.
            if (!FormValidator.validateRows(editTextViews, this)
                    && !FormValidator.validateDropdowns(new int[] {selectdAccount, chequeNo, branch}, true, this))
                submitRequest(EncodedStrings.encodedTableUpperJ[0]);
        }
        catch (Exception e) { e.printStackTrace();
        }
    }

    /**
     * 3-way click dispatcher: back/home → {@link NavigationHelper}; submit
     * → {@link #validateAndSubmit}.
     */
    @Override
    public final void onClick(View view) {
        try {
            // The keyboard is hidden before every click is routed, including back and home.
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {
                case R.id.back_btn:
                    // On this screen back and home take different routes, unlike on the hub.
                    NavigationHelper.goBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.sub_btn:
                    validateAndSubmit();
                    break;
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Lifecycle boot: layout, views, account spinner, cheque-count spinner
     * (static array from {@code R.array.sav_acc_no_of_chqbk}) and the branch
     * list passed in the intent.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheque_book_request);
        try {
            new ActivityHelper().configure(this);
            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            ((TextView) findViewById(R.id.service_title)).setText(getResources().getString(R.string.chq_bk_req));
            chequeCountLayout = (RelativeLayout) findViewById(R.id.no_of_cheque_spnr_lay);
            chequeCountLayout.setVisibility(View.GONE);
            accountSpinner = (Spinner) findViewById(R.id.spinner_from_acc);
            chequeNoSpinner = (Spinner) findViewById(R.id.spinner_chq_no);
            branchSpinner = (Spinner) findViewById(R.id.spinner_branch);
            chequeCountLayout.setVisibility(View.VISIBLE);
            submitButton = (Button) findViewById(R.id.sub_btn);
            // Accounts are loaded through AccountUtils with a decrypted constant as the second
            // argument, and the adapter starts at position 0.
            accountNumbers = AccountUtils.loadAccounts(this, StringDecryptor.decrypt(-62660456451608L));
            ArrayAdapter accountSpinnerAdapter = new AccountSpinnerAdapter(this, accountNumbers, 0);
            accountSpinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            accountSpinner.setAdapter(accountSpinnerAdapter);
            // The resource array backs the count spinner until a server list replaces it through
            // showChequeNumbers.
            chequeCountOptions = getResources().getStringArray(R.array.sav_acc_no_of_chqbk);
            chequeCountAdapter = new BankSpinnerAdapter(this, chequeCountOptions);
            chequeCountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            chequeNoSpinner.setAdapter(chequeCountAdapter);
            // Each spinner's surrounding layout gets its own click listener, and each listener
            // receives this activity.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new RequestAccountClickListener(this));
            findViewById(R.id.no_of_cheque_spnr_lay).setOnClickListener(new ChequeCountClickListener(this));
            findViewById(R.id.branch_spnr_lay).setOnClickListener(new BranchClickListener(this));
            accountSpinner.setOnItemSelectedListener(new AccountSelectListener(this));
        }
        catch (Exception e) { e.printStackTrace(); }
        // Populate the branch spinner from the list passed in the intent.
        if (getIntent().getStringExtra(StringDecryptor.decrypt(-62767830634008L)) != null) {
            // The first extra only gates this block; the second is the one parsed. Each JSON
            // string serves as both shown name and submitted code, so two branches give arrays of
            // length three with the placeholder in slot 0.
            String branchNameStr = getIntent().getStringExtra(StringDecryptor.decrypt(-62785010503192L));
            try {
                JSONArray jsonArray = new JSONArray(branchNameStr);
                branchNames = new String[jsonArray.length() + 1];
                branchCodes = new String[jsonArray.length() + 1];
                branchNames[0] = StringDecryptor.decrypt(-62802190372376L);
                branchCodes[0] = StringDecryptor.decrypt(-62896679652888L);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String allAtOnce = jsonArray.getString(i);
                    branchNames[i + 1] = allAtOnce;
                    branchCodes[i + 1] = allAtOnce;
                }
                ArrayAdapter<String> branchSpinnerAdapter = new BankSpinnerAdapter(this, branchNames);
                branchSpinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
                branchSpinner.setAdapter(branchSpinnerAdapter);
                // The branch spinner starts on the placeholder, which validateAndSubmit checks
                // along with the other two positions.
                branchSpinner.setSelection(0, false);
            }
            catch (Exception e) { e.printStackTrace(); }
        }
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

}
