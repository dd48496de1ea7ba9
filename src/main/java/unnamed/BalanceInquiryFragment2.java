/*
 * Shows a loan account's details and outstanding balance, and lets the user ask the server for
 * fresh figures or a dated request. onCreateView binds the layout, fills the account spinner from
 * the "accList" argument and wires the click listeners. When a "msg" argument is present, it also
 * renders that JSON at once. sendRequest records the request type, builds parameters from the
 * selected account and the chosen dates, and starts a SubmitTask with this fragment as its
 * listener. onResponse validates the reply and, based on the stored request type, refreshes the
 * balance, rebuilds the detail rows through populateLoanDetails, or shows the payload in a dialog.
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

import org.json.JSONObject;

public class BalanceInquiryFragment2 extends Fragment implements View.OnClickListener, ResponseListener {
    public ListView listView;
    public TextView miniHeaderText;
    public TextView loanTypeText;
    public TextView accountNoText;
    public Spinner accountSpinner;
    /**
     * Account labels behind the spinner; the spinner's selected position indexes straight into
     * this array when a request is built.
     */
    public String[] accountList;
    public RelativeLayout fullStatementLayout;
    public RelativeLayout miniStatementLayout;
    public TextView fullStatementText;
    public TextView startDateText;
    public TextView endDateText;
    public ImageView startDateIcon;
    public ImageView endDateIcon;
    public Button submitButton;
    public TextView balanceText;
    public CardView balanceCard;

    public Calendar calendar;
    public int pickerYear;
    public int pickerMonth;
    public int pickerDay;
    public DatePickerDialog datePickerDialog;
    public SimpleDateFormat dateFormat;
    public final RequestFactory requestBuilder;
    /**
     * Replaced on every sendRequest by a fresh set from RequestFactory.create, so no parameter
     * carries over from one request to the next.
     */
    public RequestParams params;
    /**
     * Set by sendRequest before the task starts; onResponse chooses its success branch from this
     * field alone.
     */
    public String requestType;
	public SubmitTask asyncTask;

    /**
     * Raw JSON from the "msg" argument; an empty string hides the balance card and no details are
     * drawn.
     */
    public String message;

    public int selectedPosition;
    public boolean firstLoad;
    /**
     * The same list object is reused for every render: populateLoanDetails clears and refills it,
     * then hands it to a new DetailAdapter.
     */
    public final ArrayList<DetailItem> items;

    public ServerResponse response;

    /**
     * Dates in dd-MM-yyyy form, set by the date picker; both start as empty strings and are sent
     * unchanged if the user never picks one.
     */
    public String fromDate;
    public String toDate;

    /**
     * When true, a successful balance reply updates only balanceText from its "Balance" field and
     * leaves the detail rows and the card visibility untouched.
     */
    public boolean balanceOnly;

    public BalanceInquiryFragment2() {
        this.requestBuilder = new RequestFactory();
        this.params = new RequestParams();
        this.selectedPosition = 0;
        this.firstLoad = true;
        this.items = new ArrayList<DetailItem>();
        this.fromDate = "";
        this.toDate = "";
        this.balanceOnly = false;
    }

    /**
     * Parses msg as a JSON object of loan fields and turns each key that is present into one
     * label/value row. The rows follow a fixed order, whatever order the keys have in the JSON.
     * For example, {"EMI":"500","ACName":"X"} gives two rows: "A/C Name : X", then "EMI : 500".
     * LoanType is the one required key: if it is missing, getString throws and the exception is
     * only printed. By then the list has been cleared and made visible, but no new adapter is set.
     */
    public final void populateLoanDetails(final String msg) {
        JSONObject object;

        try {

            // Cleared first, so a second call replaces the rows instead of adding to them.
            this.items.clear();

            object = new JSONObject(msg);
            DetailItem dItem;

            // The mini-statement section is shown and the full-statement section hidden once the
            // JSON parses, before any field is read, so this holds even if a later read throws.
            this.miniHeaderText.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.VISIBLE);
            this.miniStatementLayout.setVisibility(View.VISIBLE);
            this.fullStatementLayout.setVisibility(View.GONE);

            this.miniHeaderText.setText("Loan A/C");
            this.loanTypeText.setText("Loan Type : " + object.getString("LoanType"));


            if (object.has("ACName")) {
                dItem = new DetailItem();
                dItem.label = "A/C Name : ";
                dItem.value = object.getString("ACName");
                this.items.add(dItem);
            }

            if (object.has("LoanACNumber")) {
                dItem = new DetailItem();
                dItem.label = "Loan A/C No : ";
                dItem.value = object.getString("LoanACNumber");
                this.items.add(dItem);
            }

            if (object.has("SanctionDate")) {
                dItem = new DetailItem();
                dItem.label = "Sanction Date : ";
                dItem.value = object.getString("SanctionDate");
                this.items.add(dItem);
            }

            if (object.has("MaturityDate")) {
                dItem = new DetailItem();
                dItem.label = "Maturity Date : ";
                dItem.value = object.getString("MaturityDate");
                this.items.add(dItem);
            }

            if (object.has("SanctionAmount")) {
                dItem = new DetailItem();
                dItem.label = "Sanction Amount : ";
                dItem.value = object.getString("SanctionAmount");
                this.items.add(dItem);
            }

            if (object.has("EMI")) {
                dItem = new DetailItem();
                dItem.label = "EMI : ";
                dItem.value = object.getString("EMI");
                this.items.add(dItem);
            }

            if (object.has("InterestRate")) {
                dItem = new DetailItem();
                dItem.label = "Interest Rate : ";
                dItem.value = object.getString("InterestRate");
                this.items.add(dItem);
            }

            if (object.has("NextPaymentDate")) {
                dItem = new DetailItem();
                dItem.label = "Next Payment Date : ";
                dItem.value = object.getString("NextPaymentDate");
                this.items.add(dItem);
            }

            if (object.has("AmountDue")) {
                dItem = new DetailItem();
                dItem.label = "Total Overdue Amount : ";
                dItem.value = object.getString("AmountDue");
                this.items.add(dItem);
            }

            if (object.has("OutstandingBalance")) {
                dItem = new DetailItem();
                dItem.label = "Outstanding Balance : ";
                dItem.value = object.getString("OutstandingBalance");
                this.items.add(dItem);
            }


            final DetailAdapter fullStmtAdapter;

            // Setting a new adapter over the refilled list makes the ListView rebuild every row
            // from it.
            fullStmtAdapter = new DetailAdapter(getActivity(),
                    this.items);
            this.listView.setAdapter(fullStmtAdapter);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a date dialog that starts on today's date. A "from" type, in any letter case, writes
     * the choice to fromDate and startDateText; any other value writes toDate and endDateText. The
     * day is formatted as dd-MM-yyyy with the English locale. Calendar months count from zero, so
     * monthOfYear 0 with dayOfMonth 7 is written as 07-01 followed by the year.
     */
    public final void showDatePicker(String type) {
        this.calendar = Calendar.getInstance();
        this.pickerYear = this.calendar.get(Calendar.YEAR);
        this.pickerMonth = this.calendar.get(Calendar.MONTH);
        this.pickerDay = this.calendar.get(Calendar.DAY_OF_MONTH);

        this.dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        this.datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                final Calendar c;

                c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth);

                if (type.equalsIgnoreCase("from")) {

                    fromDate = BalanceInquiryFragment2.this.dateFormat.format(c.getTime());
                    startDateText.setText(BalanceInquiryFragment2.this.fromDate);
                } else {

                    toDate = BalanceInquiryFragment2.this.dateFormat.format(c.getTime());
                    endDateText.setText(BalanceInquiryFragment2.this.toDate);
                }

                BalanceInquiryFragment2.this.datePickerDialog.dismiss();
            }
        }, this.pickerYear, this.pickerMonth, this.pickerDay);

        // Caps the selectable day at the current moment, so neither end of the range can be in the
        // future.
        this.datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        this.datePickerDialog.show();
    }

    /**
     * Static entry point that takes the fragment as an argument. requestType is stored first so
     * that onResponse can later tell which request the reply answers, and the base parameters come
     * fresh from RequestFactory.create. One request type gets the selected account added; another
     * gets the account plus fromDate and toDate; any other type is sent with the base parameters
     * only. Any exception is printed and the user sees no message.
     */
    public static void sendRequest(final BalanceInquiryFragment2 fragment, final String requestType) {
        try {
            fragment.requestType = requestType;
            fragment.params = RequestFactory.create(fragment.getActivity(), requestType);

            if (fragment.requestType.equalsIgnoreCase(EncodedStrings.encodedTableD2[2])) {
                // Spinner positions match accountList indexes because onCreateView builds the
                // spinner adapter from that same array.
                int i = fragment.accountSpinner.getSelectedItemPosition();
                String acc = fragment.accountList[i];
                fragment.params.put(EncodedStrings.encodedTableD2[1], acc);
            } else if (fragment.requestType.equalsIgnoreCase(EncodedStrings.encodedTableO2[0])) {
                int i = fragment.accountSpinner.getSelectedItemPosition();
                String acc = fragment.accountList[i];
                fragment.params.put(EncodedStrings.encodedTableO2[1], acc);
                fragment.params.put(EncodedStrings.encodedTableO2[2], fragment.fromDate);
                fragment.params.put(EncodedStrings.encodedTableO2[3], fragment.toDate);
            }

            // With no connection the user gets a message and no task starts, so onResponse is not
            // called for this attempt.
            if (AppUtils.isConnected(fragment.getActivity())) {
                // A new task is made for each request, and its context and listener are set before
                // execute so that the task runs with this fragment as its listener.
                fragment.asyncTask = new SubmitTask();
                fragment.asyncTask.context = fragment.getActivity();
                fragment.asyncTask.listener = fragment;
                fragment.asyncTask.execute(RequestParams.toPayload(fragment.params));
            } else {
                AppMessageUtils.showNoConnection(fragment.getActivity());
            }
        } catch (final Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(final View v) {
        try {

            v.getId();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the layout inside one try block, wires the click listeners outside it, then renders
     * any preloaded reply inside a second try block. The list, headers and both statement sections
     * start hidden until populateLoanDetails shows them.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.bal_inq_loan_frag, container, false);

        try {

            TextView tvAvl = (TextView) rootView.findViewById(R.id.txt_avl_bal);
            tvAvl.setText("Outstanding Balance");

            this.listView = (ListView) rootView.findViewById(R.id.list);
            this.miniHeaderText = (TextView) rootView.findViewById(R.id.mini_header);
            this.miniHeaderText.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
            this.loanTypeText = (TextView) rootView.findViewById(R.id.mini_header2);
            this.accountNoText = (TextView) rootView.findViewById(R.id.acc_no_selected);
            this.fullStatementLayout = (RelativeLayout) rootView.findViewById(R.id.full_stment_lay);
            this.fullStatementLayout.setVisibility(View.GONE);
            this.miniStatementLayout = (RelativeLayout) rootView.findViewById(R.id.mini_stment_lay);
            this.miniStatementLayout.setVisibility(View.GONE);
            this.fullStatementText = (TextView) rootView.findViewById(R.id.full_stment_txt);
            this.startDateText = (TextView) rootView.findViewById(R.id.start_date);
            this.endDateText = (TextView) rootView.findViewById(R.id.end_date);
            this.startDateIcon = (ImageView) rootView.findViewById(R.id.start_dt_img);
            this.endDateIcon = (ImageView) rootView.findViewById(R.id.end_dt_img);
            this.submitButton = (Button) rootView.findViewById(R.id.sub_btn);
            this.balanceText = (TextView) rootView.findViewById(R.id.bal_txt);

            this.accountSpinner = (Spinner) rootView.findViewById(R.id.spinner_source_acc);
            Button okBtn = (Button) rootView.findViewById(R.id.ok_btn);
            this.balanceCard = (CardView) rootView.findViewById(R.id.balance_card);
            // The array is taken only when the argument holds one; otherwise accountList keeps its
            // previous value.
            if (getArguments().getStringArray("accList") != null) {
                this.accountList = getArguments().getStringArray("accList");
            }
            final ArrayAdapter dataAdapter = new AccountSpinnerAdapter(getActivity(),
                    this.accountList, 0);
            dataAdapter
                    .setDropDownViewResource(R.layout.custom_spinner_items);
            this.accountSpinner.setAdapter(dataAdapter);
            // The initial selection is made before the item-selected listener is attached.
            this.accountSpinner.setSelection(0, false);
            this.accountSpinner.setOnItemSelectedListener(new AccountSelectedListener(this));
            // With exactly two entries, the spinner is fixed on index 1. It is disabled and made
            // unclickable, and its arrow is hidden, so the user cannot switch accounts.
            if (accountList.length == 2) {
                this.accountSpinner.setSelection(1);
                this.accountSpinner.setClickable(false);
                this.accountSpinner.setEnabled(false);

                this.accountSpinner.post(new SpinnerSelectionRunnable(this));
                rootView.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        rootView.findViewById(R.id.spinner_lay).setOnClickListener(new PerformClickListener(this));

        this.fullStatementText.setOnClickListener(new FullStatementClickListener(this));

        // The text and the icon for each date get separate instances of the same listener class,
        // so tapping either one runs the same handler.
        this.startDateText.setOnClickListener(new StartDateClickListener(this));

        this.endDateText.setOnClickListener(new ToDateClickListener3(this));

        this.startDateIcon.setOnClickListener(new StartDateClickListener(this));

        this.endDateIcon.setOnClickListener(new ToDateClickListener3(this));

        this.submitButton.setOnClickListener(new SubmitClickListener(this));
        try {
            // A "msg" argument carries a reply that was already fetched; its "pos" entry sets the
            // spinner position.
            if (getArguments().getString("msg") != null) {
                this.message = getArguments().getString("msg");
                this.selectedPosition = getArguments().getInt("pos");
                this.accountSpinner.setSelection(this.selectedPosition);

                // If the message is not empty, it must hold a LoanAccountdetails object and an
                // OutstandingBalance string. If only OutstandingBalance is missing, the rows are
                // already filled but balanceText stays unchanged, and the exception is only
                // printed.
                if (message.equalsIgnoreCase("")){

                    this.balanceCard.setVisibility(View.GONE);

                }else {

                    JSONObject jsonObject = new JSONObject(this.message);

                    this.populateLoanDetails(jsonObject.getJSONObject("LoanAccountdetails").toString());
                    String outBalance = jsonObject.getString("OutstandingBalance");
                    // Html.fromHtml renders any markup in the balance string instead of showing
                    // the tags.
                    this.balanceText.setText(Html.fromHtml(outBalance));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return rootView;
    }

    /**
     * Validates a raw server reply and dispatches it. The checks run in this order: a timeout
     * marker or empty string; a reply with neither a message nor an error code; one specific error
     * code, shown as an alert; the status and response-code pair; and an empty payload. Any
     * exception along the way, such as a missing JSON key, ends in the generic error dialog.
     */
    @Override
    public final void onResponse(final String response) {
        String successCode;


        try {
            // An empty reply is handled the same way as the TIMEDOUT marker.
            if (response.equalsIgnoreCase("TIMEDOUT") || response.isEmpty() || response.length() == 0) {
                AppMessageUtils.showTimeout(getActivity());
            } else {
                this.response = new ServerResponse(response);

                // A null message or error code counts as empty here, so a reply that lacks both
                // shows the generic error.
                if ((this.response.getMessage() == null ? "" : this.response.getMessage()).length() == 0 && ((this.response.getErrorCode() == null ? "" : this.response.getErrorCode()).length() == 0)) {
                    AppMessageUtils.showGenericError(getActivity());
                } else {
                    if (this.response.getErrorCode().equalsIgnoreCase("V2244")) {
                        AppMessageUtils.showAlert(getActivity(), this.response.getMessage());
                    } else {
                        // This condition reduces to a non-empty status with an empty response
                        // code. For example, status "00" with response code "" takes this branch.
                        // Status "00" with response code "98", or an empty status, goes to the
                        // else branch below.
                        if (this.response.getStatus().length() != 0 && (this.response.getStatus().length() == 0 || this.response.getResponseCode().length() == 0)) {
                            if (this.response.getPayload().length() == 0) {
                                AppMessageUtils.showGenericError(getActivity());
                            } else {

                                // Status "00" dispatches on the stored requestType; any other
                                // status shows the payload as a result dialog.
                                if (this.response.getStatus().equals("00")) {
                                    successCode = this.requestType;

                                    // For the balance request type, balanceOnly decides between
                                    // updating only the balance from "Balance" and showing the
                                    // card with every detail row and OutstandingBalance.
                                    if (successCode.equalsIgnoreCase(EncodedStrings.encodedTableD2[2])) {
                                        if (this.balanceOnly){

                                            JSONObject jsonObject = new JSONObject(this.response.getPayload());
                                            String outBalance = jsonObject.getString("Balance");
                                            this.balanceText.setText(Html.fromHtml(outBalance));
                                        } else {
                                            this.balanceCard.setVisibility(View.VISIBLE);
                                            JSONObject jsonObject = new JSONObject(this.response.getPayload());
                                            JSONObject jLoanAcc = jsonObject.getJSONObject("LoanAccountdetails");
                                            this.populateLoanDetails(jLoanAcc.toString());
                                            String outBalance = jsonObject.getString("OutstandingBalance");
                                            this.balanceText.setText(Html.fromHtml(outBalance));
                                        }

                                    } else if (successCode.equalsIgnoreCase(EncodedStrings.encodedTableO2[0])) {

                                        // For the request type sent with fromDate and toDate, the
                                        // payload is shown in a dialog and the screen itself stays
                                        // unchanged; a "00" reply to any other type does nothing.
                                        AppMessageUtils.showResult(getActivity(), this.response.getPayload(), AppUtils.dialogTitle);
                                    }
                                } else {

                                    AppMessageUtils.showResult(getActivity(), this.response.getPayload(), AppUtils.dialogTitle);
                                }
                            }
                        } else {
                            // Response code "98" gets the session error dialog; any other code
                            // shows the server message as a plain error.
                            if (this.response.getResponseCode().equalsIgnoreCase("98")) {
                                AppMessageUtils.showSessionError(getActivity(), this.response.getMessage());
                            } else {
                                AppMessageUtils.showError(getActivity(), this.response.getMessage());
                            }
                        }
                    }
                }
            }
        } catch (final Exception e) {
            AppMessageUtils.showGenericError(getActivity());
        }
    }
}
