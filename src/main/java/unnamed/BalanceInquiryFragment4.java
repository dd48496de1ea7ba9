/*
 * Fragment that shows the balance and mini statement for a chosen account and lets the user ask
 * for a full statement over a date range. onCreateView inflates the layout, reads the account list
 * and an optional preloaded JSON reply from the arguments, and attaches helper listeners that each
 * hold this fragment. sendRequest stores the request type, builds parameters from the selected
 * spinner position and the picked dates, and posts them through AsyncPostTask with this fragment
 * as callback. onResponse then uses that stored request type and the fullStatement flag to update
 * the balance card, fill the mini statement through showMiniStatement, or open a dialog.
 * showDatePicker writes the fromDate and toDate strings that sendRequest sends.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.welrivel.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceInquiryFragment4 extends Fragment implements View.OnClickListener, ResponseCallback {
    public Spinner accountSpinner;
    public TextView selectedAccountText;
    public TextView miniHeaderText;
    public TextView balanceText;
    public CardView balanceCard;
    public RelativeLayout fullStatementLayout;
    public RelativeLayout miniStatementLayout;
    public TextView fullStatementText;
    public TextView startDateText;
    public TextView endDateText;
    public ImageView startDateIcon;
    public ImageView endDateIcon;
    public Button submitButton;
    public Calendar calendar;
    public int year;
    public int month;
    public int day;
    public SimpleDateFormat dateFormat;
    public DatePickerDialog datePickerDialog;
    /**
     * Date strings in dd-MM-yyyy form, set by showDatePicker; they stay empty until a date is
     * picked and are sent as they are.
     */
    public String fromDate;
    public String toDate;
    public ListView miniStatementList;
    public AsyncPostTask task;
    public ServerResponse serverResponse;
    public RequestParams requestParams;
    public String[] accountList;
    /**
     * Set by sendRequest before posting, so onResponse can tell which kind of reply has arrived.
     */
    public String requestType;
    public String message;
    /**
     * Restored from the "pos" argument when a preloaded message is present.
     */
    public int selectedPosition = 0;
    public boolean firstSelection;
    /**
     * In onResponse, when true, a successful balance reply only updates the balance text and
     * leaves the card and mini statement untouched.
     */
    public boolean fullStatement;
    /**
     * Raw list of Transaction items; showMiniStatement clears and refills it, and the mini
     * statement adapter reads from it.
     */
    public final ArrayList transactions;
    public final RequestFactory helper = new RequestFactory();

    public BalanceInquiryFragment4() {
        this.requestParams = new RequestParams();
        this.firstSelection = true;
        this.transactions = new ArrayList();
        this.fromDate = "";
        this.toDate = "";
        this.fullStatement = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tbank_bal_inq_frag, viewGroup, false);
        // View lookups happen inside this try, and the listener wiring after the catch assumes
        // every lookup here succeeded.
        try {
            miniStatementList = view.findViewById(R.id.list);
            miniHeaderText = view.findViewById(R.id.mini_header);
            miniHeaderText.setVisibility(View.GONE);
            miniStatementList.setVisibility(View.GONE);
            selectedAccountText = view.findViewById(R.id.acc_no_selected);
            fullStatementLayout = view.findViewById(R.id.full_stment_lay);
            fullStatementLayout.setVisibility(View.GONE);
            miniStatementLayout = view.findViewById(R.id.mini_stment_lay);
            miniStatementLayout.setVisibility(View.GONE);
            fullStatementText = view.findViewById(R.id.full_stment_txt);
            startDateText = view.findViewById(R.id.start_date);
            endDateText = view.findViewById(R.id.end_date);
            startDateIcon = view.findViewById(R.id.start_dt_img);
            endDateIcon = view.findViewById(R.id.end_dt_img);
            submitButton = view.findViewById(R.id.sub_btn);
            balanceText = view.findViewById(R.id.bal_txt);
            accountSpinner = view.findViewById(R.id.spinner_source_acc);
            Button okButton = view.findViewById(R.id.ok_btn);
            balanceCard = view.findViewById(R.id.balance_card);

            // If the argument is absent, accountList keeps its previous value, which is null on a
            // fresh instance.
            if (this.getArguments().getStringArray("accList") != null) {
                this.accountList = this.getArguments().getStringArray("accList");
            }

            ArrayAdapter<String> accountAdapter = new AccountSpinnerAdapter(
                    this.getActivity(), this.accountList, 0);
            accountAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            accountSpinner.setAdapter(accountAdapter);
            // Initial selection is set without animation, before the selection listener is
            // attached.
            accountSpinner.setSelection(0, false);

            accountSpinner.setOnItemSelectedListener(new AccountSelectedListener(this));


            // With exactly two entries, index 1 is selected, the spinner is disabled and the arrow
            // hidden; the posted runnable runs later on the view's message queue, after the
            // current pass.
            if (accountList.length == 2) {
                accountSpinner.setSelection(1);
                accountSpinner.setClickable(false);
                accountSpinner.setEnabled(false);
                accountSpinner.post(new SpinnerSelectionRunnable(this));
                view.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        view.findViewById(R.id.spinner_lay).setOnClickListener(new SpinnerClickListener(this));

        fullStatementText.setOnClickListener(new FullStatementClickListener(this));

        startDateText.setOnClickListener(new StartDateClickListener(this));

        endDateText.setOnClickListener(new ToDateClickListener(this));

        startDateIcon.setOnClickListener(new StartDateClickListener(this));

        endDateIcon.setOnClickListener(new ToDateClickListener(this));

        submitButton.setOnClickListener(new SubmitClickListener(this));


        try {
            // A "msg" argument means a reply was preloaded, so it is shown straight away instead
            // of waiting for a request.
            if (this.getArguments().getString("msg") != null) {
                message = this.getArguments().getString("msg");
                selectedPosition =
                        this.getArguments().getInt("pos");

                accountSpinner.setSelection(selectedPosition);

                // An empty message hides the balance card; otherwise it must be JSON with a
                // MiniStatementDataList array and a Balance string.
                if (message.equalsIgnoreCase("")) {
                    balanceCard.setVisibility(View.GONE);
                } else {
                    JSONObject object = new JSONObject(message);
                    showMiniStatement(object.getJSONArray("MiniStatementDataList").toString());
                    String balance = object.getString("Balance");
                    // Balance is rendered as HTML, so markup in the server value is shown as
                    // formatting.
                    balanceText.setText(Html.fromHtml(balance));


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Only the id is read; the actual actions come from the dedicated listeners attached
            // in onCreateView.
            v.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String response) {
        try {
            // "TIMEDOUT" (any case) or an empty reply falls through to the timeout dialog below; a
            // null reply throws and ends in the server error dialog.
            if (!response.equalsIgnoreCase("TIMEDOUT") && !response.isEmpty() && response.length() != 0) {
                serverResponse = new ServerResponse(response);

                // Only a response with neither message nor code counts as a server error here.
                String messageText = serverResponse.getMessage();
                String tmp = messageText == null ? "" : messageText;
                if (tmp.length() == 0) {
                    String codeText = serverResponse.getCode();
                    String tmp1 = codeText == null ? "" : codeText;
                    if (tmp1.length() == 0) {
                        AppMessageUtils.showServerError(this.getActivity());
                        return;
                    }
                }

                // Order of dispatch: code V2244 first; then a non-empty result code with an empty
                // error type (the second test reduces to the error type being empty, so resultCode
                // "00" with errorType "" enters); then error type 98; anything else shows the
                // message as an error.
                if (serverResponse.getCode().equalsIgnoreCase("V2244")) {
                    String msg = serverResponse.getMessage();
                    AppMessageUtils.showUpdateDialog(this.getActivity(), msg);
                } else if (serverResponse.getResultCode().length() != 0
                        && (serverResponse.getResultCode().length() == 0 || serverResponse.getErrorType().length() == 0)) {
                    // Even with a result code, empty data counts as a server error.
                    if (serverResponse.getData().length() == 0) {
                        AppMessageUtils.showServerError(this.getActivity());
                        return;
                    }
                    // Only "00" counts as success; any other result code shows the data text as an
                    // error.
                    if (serverResponse.getResultCode().equals("00")) {
                        // Compared with the same key sendRequest used for a balance request.
                        if (requestType.equalsIgnoreCase(EncodedStrings.balanceKeys[2])) {
                            if (fullStatement) {
                                JSONObject object1 = new JSONObject(serverResponse.getData());
                                String balance1 = object1.getString("Balance");
                                balanceText.setText(Html.fromHtml(balance1));
                            } else {
                                balanceCard.setVisibility(View.VISIBLE);
                                JSONObject object = new JSONObject(serverResponse.getData());
                                // A live reply names its array "MiniStatement", while the
                                // preloaded argument uses "MiniStatementDataList".
                                showMiniStatement(object.getJSONArray("MiniStatement").toString());
                                String balance = object.getString("Balance");
                                balanceText.setText(Html.fromHtml(balance));
                            }

                        } else if ((requestType.equalsIgnoreCase(EncodedStrings.fullStatementKeys[0]))) {
                            // On success of a full statement request, the data text is shown in a
                            // success dialog instead of being rendered in this fragment.
                            String data = serverResponse.getData();
                            AppMessageUtils.showSuccessDialog(this.getActivity(), data, AppUtils.successDialogText);
                        }
                    } else {
                        String msg = serverResponse.getData();
                        AppMessageUtils.showErrorMessage(this.getActivity(), msg);
                    }
                } else if (serverResponse.getErrorType().equalsIgnoreCase("98")) {
                    // Error type 98 logs the user out and shows the server message.
                    String msg = serverResponse.getMessage();
                    AppMessageUtils.forceLogout(this.getActivity(), msg);
                } else {
                    String msg = serverResponse.getMessage();
                    AppMessageUtils.showErrorMessage(this.getActivity(), msg);
                }
                return;
            }
            AppMessageUtils.showTimeoutError(this.getActivity());
            return;
        } catch (Exception e) {
            // Any exception, such as malformed JSON, a missing field or a null code, ends here as
            // a generic server error.
            AppMessageUtils.showServerError(this.getActivity());
        }

    }



    /**
     * Parses a JSON array of transactions into the list view; the list is cleared first, so
     * repeated calls replace entries instead of appending.
     */
    public final void showMiniStatement(String data) {
        try {
            transactions.clear();
            JSONArray jArray = new JSONArray(data);
            // An empty array hides the header and list but leaves the layout visibility as it was.
            if (jArray.length() > 0) {
                miniHeaderText.setVisibility(View.VISIBLE);
                miniStatementList.setVisibility(View.VISIBLE);
                miniStatementLayout.setVisibility(View.VISIBLE);
                fullStatementLayout.setVisibility(View.GONE);

                // A 3-element array gives the header "Last 3 Transactions".
                String header = "Last " + jArray.length() + " Transactions";
                miniHeaderText.setText(header);

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject j = jArray.getJSONObject(i);

                    // The reference number comes from RRREFNUM if present, else from RRORREFNUM,
                    // else stays empty.
                    String refNum = "";
                    if (j.has("RRREFNUM")) {
                        refNum = j.getString("RRREFNUM");
                    } else if (j.has("RRORREFNUM")) {
                        refNum = j.getString("RRORREFNUM");
                    }

                    // A missing txnType, txnDesc, txnDate or Amount throws, so the catch runs
                    // before the adapter is set, leaving the list partly filled and not rebound.
                    transactions.add(new Transaction(
                            j.getString("txnType"),
                            j.getString("txnDesc"),
                            j.getString("txnDate"),
                            j.getString("Amount"),
                            refNum));
                }

                MiniStatementAdapter adapter = new MiniStatementAdapter(this.getActivity(), transactions);
                miniStatementList.setAdapter(adapter);
            } else {
                miniHeaderText.setVisibility(View.GONE);
                miniStatementList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a date picker on today's date; dateType "from" (any case) writes fromDate, and any
     * other value writes toDate.
     */
    public final void showDatePicker(final String dateType) {
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        // The callback parameters shadow the year, month and day fields; month is zero-based as in
        // Calendar, so index 2 prints as "03".
        datePickerDialog = new DatePickerDialog(this.getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public final void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, day);

                if (dateType.equalsIgnoreCase("from")) {
                    fromDate = dateFormat.format(cal.getTime());
                    startDateText.setText(fromDate);
                } else {
                    toDate = dateFormat.format(cal.getTime());
                    endDateText.setText(toDate);
                }
                datePickerDialog.dismiss();
            }
        }, year, month, day);
        // Future dates cannot be picked, because the maximum is the moment the dialog opens.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }



    /**
     * Builds and posts a request of the given type for the fragment; errors are only logged, and
     * the user sees no message.
     */
    public static void sendRequest(BalanceInquiryFragment4 fragment, String requestType) {
        int selpos;
        try {
            // Must be stored before posting, because onResponse branches on it.
            fragment.requestType = requestType;

            fragment.requestParams = RequestFactory.createParams(fragment.getActivity(), requestType);

            if (fragment.requestType.equalsIgnoreCase(EncodedStrings.balanceKeys[2])) {
                selpos = fragment.accountSpinner.getSelectedItemPosition();
                // The spinner position indexes accountList directly, so the adapter's positions
                // must line up with the array.
                String account = fragment.accountList[selpos];
                fragment.requestParams.put(EncodedStrings.balanceKeys[1], account);

            } else if (fragment.requestType.equalsIgnoreCase(EncodedStrings.fullStatementKeys[0])) {
                selpos = fragment.accountSpinner.getSelectedItemPosition();
                String account = fragment.accountList[selpos];
                fragment.requestParams.put(EncodedStrings.fullStatementKeys[1], account);
                // Dates the user never picked are sent as empty strings.
                fragment.requestParams.put(EncodedStrings.fullStatementKeys[2], fragment.fromDate);
                fragment.requestParams.put(EncodedStrings.fullStatementKeys[3], fragment.toDate);
            }

            if (AppUtils.isNetworkAvailable(fragment.getActivity())) {
                fragment.task = new AsyncPostTask();
                fragment.task.activity = fragment.getActivity();
                // The fragment itself is the callback, so the reply comes back through onResponse.
                fragment.task.callback = fragment;
                fragment.task.execute(RequestParams.toQueryString(fragment.requestParams));
            } else {
                AppMessageUtils.showNetworkError(fragment.getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
