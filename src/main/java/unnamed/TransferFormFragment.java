/*
 * TransferFormFragment builds one transfer form from its arguments. onCreateView reads the kind
 * and transfer type, fills the from-account spinner, and picks which destination field shows. For
 * within-bank transfers with a beneficiary, it also sends the beneficiary request whose reply
 * comes back through onResponse. onClick reads and checks the entries, builds the confirmation
 * rows with rows, and hands everything to confirm. confirm starts the confirmation screen and
 * finishes the host activity. The spinners, inputs and beneficiaryAccounts set up in onCreateView
 * and onResponse are the state onClick later reads.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welrivel.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The fund-transfer form behind a transfer tab: between the customer's own accounts, to an account
 * within the bank, or to another bank. It checks the entries and opens the job's confirmation
 * screen with them and the rows it shows, under the extras that screen reads. Opened for transfers
 * with a beneficiary, the within-bank form offers the customer's beneficiaries in the bank (the
 * list the beneficiary screens load) instead of the account field, and pays the chosen one's account.
 */
public final class TransferFormFragment extends Fragment implements View.OnClickListener, ResponseListener {

    /**
     * Argument keys that TabPagerAdapter writes the form kind and transfer type under.
     */
    static final String KIND = "kind";
    static final String TYPE = "type";
    /** The forms, in the order of FTMenuActivity's tabs. */
    static final String[] KINDS = {"own", "tbank", "other"};

    /**
     * kind must be one of KINDS; every branch in onCreateView and onClick compares against those
     * three values.
     */
    public String kind, transferType;
    public String[] accounts;
    /** The chosen beneficiary's account by spinner position; position 0 is the hint. */
    public String[] beneficiaryAccounts = {""};
    /**
     * True only for the "tbank" form when the transfer type is not the once-off type, compared
     * ignoring case.
     */
    public boolean withBeneficiary;
    public Spinner fromSpinner, toSpinner;
    public EditText toAccountInput, bankInput, amountInput, remarksInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires an arguments bundle with KIND set; a missing bundle or kind throws. TYPE is
        // only read when kind is "tbank", because the && short-circuits.
        View view = inflater.inflate(R.layout.fragment_transfer_form, container, false);
        kind = getArguments().getString(KIND);
        transferType = getArguments().getString(TYPE);
        fromSpinner = view.findViewById(R.id.spinner_from_acc);
        toSpinner = view.findViewById(R.id.spinner_to_acc);
        toAccountInput = view.findViewById(R.id.edttxt_to_acc);
        bankInput = view.findViewById(R.id.edttxt_bank_name);
        amountInput = view.findViewById(R.id.edttxt_amount);
        remarksInput = view.findViewById(R.id.edttxt_remarks);
        accounts = AccountUtils.getAccounts(getActivity(), getString(R.string.fromAcc));
        fromSpinner.setAdapter(new AccountSpinnerAdapter(getActivity(), accounts, 0));
        boolean own = kind.equals(KINDS[0]);
        withBeneficiary = kind.equals(KINDS[1]) && !transferType.equalsIgnoreCase(StaticData.TRANSFER_ONCE_OFF);
        // Only the own-account form fills toSpinner here. The beneficiary form fills it later in
        // onResponse, once the reply arrives.
        if (own) {
            String[] toAccounts = AccountUtils.getAccounts(getActivity(), getString(R.string.toAcc));
            toSpinner.setAdapter(new AccountSpinnerAdapter(getActivity(), toAccounts, 0));
        } else if (withBeneficiary && AppUtils.isNetworkAvailable(getActivity())) {
            // The reply reaches onResponse on the main thread through the task's listener field.
            SubmitTask task = new SubmitTask();
            task.context = getActivity();
            task.listener = this;
            task.execute(RequestParams.encode(RequestFactory.create(getActivity(), EncodedStrings.otherServices[0])));
        }
        // The spinner and the typed account field are mutually exclusive. The bank name field
        // shows only for the other-bank form.
        toSpinner.setVisibility(own || withBeneficiary ? View.VISIBLE : View.GONE);
        toAccountInput.setVisibility(own || withBeneficiary ? View.GONE : View.VISIBLE);
        bankInput.setVisibility(kind.equals(KINDS[2]) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.sub_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = getActivity();
        AppUtils.hideKeyboard(activity);
        String from = AccountUtils.getAccountNumber(activity, fromSpinner.getSelectedItemPosition());
        boolean own = kind.equals(KINDS[0]);
        // getSelectedItemPosition returns -1 when nothing is selected. Math.max turns that into 0,
        // the hint entry "", rather than an out-of-range index.
        String to = own ? AccountUtils.getAccountNumber(activity, toSpinner.getSelectedItemPosition())
                : withBeneficiary ? beneficiaryAccounts[Math.max(toSpinner.getSelectedItemPosition(), 0)]
                : FeatureFlags.getText(toAccountInput);
        String bank = FeatureFlags.getText(bankInput);
        String amount = FeatureFlags.getText(amountInput);
        String remarks = FeatureFlags.getText(remarksInput);

        ArrayList<ValidationRule> rules = ErrorListFactory.create();
        rules.add(new ValidationRule(0, from, getString(R.string.fromAcc), ""));
        rules.add(new ValidationRule(0, to, getString(own ? R.string.toAcc : R.string.pls_enter_valid_to_ac_no), ""));
        if (kind.equals(KINDS[2])) {
            rules.add(new ValidationRule(0, bank, getString(R.string.pls_enter_bank_name), ""));
        }
        rules.add(new ValidationRule(0, amount, getString(R.string.pls_enter_amount), ""));
        rules.add(new ValidationRule(0, remarks, getString(R.string.pls_enter_remarks), ""));
        // validateRows returns true when a rule fails, and validateNumeric returns true when the
        // text is numeric. The || stops at the first failed check, so only that error shows.
        if (FormValidator.validateRows(rules, activity)
                || !FormValidator.validateNumeric(activity, to, getString(R.string.pls_enter_valid_to_ac_no))
                || !FormValidator.validateNumeric(activity, amount, getString(R.string.pls_enter_valid_amount))) {
            return;
        }
        // For example, choosing the same account in both own-account spinners stops here with the
        // same-account message before anything opens.
        if (to.equals(from)) {
            AppUtils.showMessage(activity, getString(R.string.same_account_error));
            return;
        }
        if (own) {
            // The own form sends four label and value pairs. Its five ids per array match the five
            // values passed to confirm: from, to, amount, remarks and details.
            String details = rows(StringDecryptor.decrypt(-95237783391768L), StringDecryptor.decrypt(-95254963260952L),
                    "From Account", from, "To Account", to, "Amount", amount, "Remarks", remarks);
            confirm("ftOwn.FtOwnConfActivity",
                    new long[]{-94954315550232L, -94988675288600L, -95014445092376L, -95044509863448L, -95078869601816L},
                    new long[]{-95096049471000L, -95130409209368L, -95156179013144L, -95186243784216L, -95220603522584L},
                    from, to, amount, remarks, details);
        } else if (kind.equals(KINDS[1])) {
            // The within-bank form passes six values, adding the transfer type after the details,
            // so both id arrays have six entries.
            String details = rows(StringDecryptor.decrypt(-91823284391448L), StringDecryptor.decrypt(-91840464260632L),
                    "From Account", from, "To Account", to, "Amount", amount, "Remarks", remarks);
            confirm("ftOthrTBank.FTOtherTBankConfActivity",
                    new long[]{-91436737334808L, -91471097073176L, -91496866876952L, -91526931648024L, -91561291386392L, -91604241059352L},
                    new long[]{-91621420928536L, -91655780666904L, -91681550470680L, -91711615241752L, -91745974980120L, -91763154849304L},
                    from, to, amount, remarks, details, transferType);
        } else {
            // The other-bank form adds a Bank row, giving five rows. It still passes six values to
            // confirm; the bank name appears only inside details.
            String details = rows(StringDecryptor.decrypt(-88181152124440L), StringDecryptor.decrypt(-88198331993624L),
                    "From Account", from, "To Account", to, "Bank", bank, "Amount", amount, "Remarks", remarks);
            confirm("ftOtherBank.FTOtherBankConfActivity",
                    new long[]{-87747360427544L, -87781720165912L, -87807489969688L, -87837554740760L, -87871914479128L, -87914864152088L},
                    new long[]{-87932044021272L, -87966403759640L, -87992173563416L, -88022238334488L, -88056598072856L, -88073777942040L},
                    from, to, amount, remarks, details, transferType);
        }
    }

    /** The beneficiary list (as BenfListTBankActivity reads it): those within the bank fill the spinner. */
    @Override
    public void onResponse(String result) {
        // SubmitTask reports "TIMEDOUT" for a timeout and "" for any other failure. Both show the
        // timeout error and leave the spinner as it was.
        if (result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty()) {
            AppMessageUtils.showTimeoutError(getActivity());
            return;
        }
        ServerResponse response = new ServerResponse(result);
        // Error code 98 ends the session through forceLogout instead of filling the list.
        if (response.getErrorCode().equalsIgnoreCase("98")) {
            AppMessageUtils.forceLogout(getActivity(), response.getMessage());
            return;
        }
        try {
            // The hint at index 0 pairs with "", so spinner position i maps to
            // beneficiaryAccounts[i]. For example, rows A (account 111), B (has BankName) and C
            // (account 222) give names [hint, A, C] and accounts ["", "111", "222"]. Picking
            // position 2 pays 222.
            JSONArray rows = new JSONArray(response.getServices());
            ArrayList<String> names = new ArrayList<>(), numbers = new ArrayList<>();
            names.add("Select Beneficiary");
            numbers.add("");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // Rows carrying a BankName key are skipped; only the remaining rows are offered.
                if (!row.has("BankName")) {
                    names.add(row.getString("Name"));
                    numbers.add(row.getString("AccountNumber"));
                }
            }
            // The account array is replaced before the adapter is set, so positions from the new
            // spinner always index the matching array.
            beneficiaryAccounts = numbers.toArray(new String[0]);
            toSpinner.setAdapter(new AccountSpinnerAdapter(getActivity(), names.toArray(new String[0]), 0));
        } catch (Exception e) {
            AppMessageUtils.showErrorMessage(getActivity(), response.getMessage());
        }
    }

    /** Label and value pairs as the confirmation screen splits them: rows, then cells. */
    static String rows(String rowSeparator, String cellSeparator, String... pairs) {
        // For example, rows("R", "C", "a", "1", "b", "2") gives "aC1Rb2": the row separator goes
        // only between pairs. pairs must have an even length, or pairs[i + 1] overruns the array.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            if (i > 0) {
                text.append(rowSeparator);
            }
            text.append(pairs[i]).append(cellSeparator).append(pairs[i + 1]);
        }
        return text.toString();
    }

    /**
     * Opens the confirmation screen; it checks that its extras are there under one set of ids and
     * reads them under another, so each value goes under both.
     */
    void confirm(String screen, long[] checked, long[] read, String... values) {
        // The target is named by string, so "ftOwn.FtOwnConfActivity" opens
        // com.welrivel.ui.ftOwn.FtOwnConfActivity. A wrong name fails only at startActivity.
        Intent intent = new Intent().setClassName(getActivity(), "com.welrivel.ui." + screen);
        // Both id arrays need at least as many entries as there are values, or the loop throws
        // before anything starts.
        for (int i = 0; i < values.length; i++) {
            intent.putExtra(StringDecryptor.decrypt(checked[i]), values[i]);
            intent.putExtra(StringDecryptor.decrypt(read[i]), values[i]);
        }
        startActivity(intent);
        // The host activity is finished right after the launch, so it is not left underneath the
        // confirmation screen.
        getActivity().finish();
    }
}
