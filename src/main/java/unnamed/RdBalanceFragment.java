/*
 * Fragment for recurring deposit inquiries that fills an account spinner from its arguments, sends
 * one of three inquiries through SubmitTask, and handles each reply in onResponse. executeInquiry
 * stores the action in the shared action field, builds the request parameters for it, and runs the
 * task with this fragment as listener. onResponse reads that same field to show balance and
 * details, show the date-range reply in a dialog, or open the premature-close details screen.
 * showAccountDetails parses the detail JSON into the list rows and into the fields the closure
 * inquiry later sends, so it must run before that inquiry.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivel.R;
import com.welrivel.ui.rdPrecloser.RDPrematureCloseDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class RdBalanceFragment extends Fragment implements View.OnClickListener, ResponseListener {
    /**
     * Spinner entries taken from the accList argument; executeInquiry indexes this array by the
     * spinner's selected position, so the two must stay in step.
     */
    public String[] accountNumbers;
    public CardView balanceCard;
    public TextView balanceText;
    public TextView accountNoText;
    public TextView endDateText;
    public RecyclerView detailList;
    public SimpleDateFormat dateFormat;
    public DatePickerDialog datePickerDialog;
    public RelativeLayout fullStatementLayout;
    public RelativeLayout miniStatementLayout;
    public TextView headerText;
    /**
     * Balance text of the last detail reply, possibly with HTML markup; showAccountDetails derives
     * balanceAmount from it.
     */
    public String balance = "";
    public String balanceAmount = "";

    public String note = "";
    public TextView noteText;
    public Calendar calendar;
    public boolean firstLoad = true;
    public int day;
    public ImageView fromDateIcon;
    public TextView fullStatementText;
    public Button prematureButton;
    public Button submitButton;
    public TextView startDateText;
    public ImageView toDateIcon;
    public int month;
    public int year;
    public Spinner accountSpinner;
    public String message;
    /**
     * Spinner position restored from the pos argument.
     */
    public int selectedIndex = 0;
    public final ArrayList<DetailItem> details = new ArrayList<>();
    /**
     * Dates in dd-MM-yyyy form set by the date picker; they stay empty until the user picks one.
     */
    public String fromDate = "";
    public String toDate = "";
    public String installment = "";
    public String interestRate = "";
    public String openDate = "";
    /**
     * When true, an account reply updates only the balance text and skips the details.
     */
    public boolean showBalanceOnly = false;
    public String currentDate = "";
    public String accountNumber = "";
    public final RequestFactory requestFactory = new RequestFactory();
    public RequestParams params = new RequestParams();
    public SubmitTask inquiryTask;
    public ServerResponse response;
    /**
     * Action of the most recent inquiry; onResponse routes any reply by this value, so a reply is
     * always handled as the latest sent action.
     */
    public String action;

    /**
     * Static, so outside listeners can trigger it with the fragment. Any exception, from a bad
     * index to a failed parameter build, is printed and nothing is sent.
     */
    public static void executeInquiry(RdBalanceFragment fragment, String action) {
        try {
            fragment.action = action;
            // A new parameter set is built for each call, so fields added for an earlier action do
            // not carry over.
            fragment.params = RequestFactory.createParams(fragment.getActivity(), action);

            if (fragment.action.equalsIgnoreCase(EncodedStrings.encodedTableF2[2])) {
                int selectedSpinnerIndex = fragment.accountSpinner.getSelectedItemPosition();
                // A position of -1 or beyond the array throws here, and the catch below drops the
                // request.
                String selectedAccount = fragment.accountNumbers[selectedSpinnerIndex];

                fragment.params.put(EncodedStrings.encodedTableF2[1], selectedAccount);


            } else if (fragment.action.equalsIgnoreCase(EncodedStrings.encodedTableM2[0])) {
                int selectedSpinnerIndex = fragment.accountSpinner.getSelectedItemPosition();
                String selectedAccount = fragment.accountNumbers[selectedSpinnerIndex];

                fragment.params.put(EncodedStrings.encodedTableM2[1], selectedAccount);
                fragment.params.put(EncodedStrings.encodedTableM2[2], fragment.fromDate);
                fragment.params.put(EncodedStrings.encodedTableM2[3], fragment.toDate);
            } else if (fragment.action.equalsIgnoreCase(EncodedStrings.encodedTableG2[0])) {
                fragment.params.put(EncodedStrings.encodedTableG2[1], fragment.accountNumber);
                fragment.params.put(EncodedStrings.encodedTableG2[2], fragment.installment.trim());
                fragment.params.put(EncodedStrings.encodedTableG2[3], fragment.interestRate);
                fragment.params.put(EncodedStrings.encodedTableG2[4], fragment.openDate);
                fragment.params.put(EncodedStrings.encodedTableG2[5], fragment.currentDate);
                fragment.params.put(EncodedStrings.encodedTableG2[6], fragment.balanceAmount.trim());
            }

            // The task is created only when a network is available; with the fragment as listener,
            // the reply arrives in onResponse.
            if (AppUtils.isNetworkAvailable(fragment.getActivity())) {
                fragment.inquiryTask = new SubmitTask();
                fragment.inquiryTask.context = fragment.getActivity();
                fragment.inquiryTask.listener = fragment;
                // The parameters are flattened into one request string.
                fragment.inquiryTask.execute(RequestParams.toRequestString(fragment.params));
            } else {
                AppMessageUtils.showNetworkError(fragment.getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String res) {
        try {
            // A timeout marker or an empty reply shows the timeout error and stops; a null reply
            // throws instead and the catch shows a server error.
            if (res.equalsIgnoreCase("TIMEDOUT") || res.isEmpty() || res.length() == 0) {
                AppMessageUtils.showTimeoutError(getActivity());
                return;
            }
            this.response = new ServerResponse(res);
            String responseBody = this.response.getMessage();

            // A null message is treated as empty.
            String responseCode = responseBody == null ? "" : responseBody;

            String errorCode;
            // A server error is shown only when both the message and the result code are empty;
            // either one alone lets handling continue.
            if (responseCode.length() == 0) {
                errorCode = this.response.getResultCode();

                if ((errorCode == null ? "" : errorCode).length() == 0) {
                    AppMessageUtils.showServerError(getActivity());
                    return;

                }
            }

            // Result code V2244 shows an update dialog with the message. If the message was
            // non-empty and the result code is null, this call throws and the catch shows a server
            // error.
            if (this.response.getResultCode().equalsIgnoreCase("V2244")) {
                String msg = this.response.getMessage();
                AppMessageUtils.showUpdateDialog(getActivity(), msg);

            } else if (this.response.getResponseCode().length() != 0 && (this.response.getResponseCode().length() == 0 || this.response.getErrorCode().length() == 0)) {
                // Reached only when the response code is non-empty and the error code is empty;
                // empty data then counts as a server error.
                if (this.response.getData().length() == 0) {
                    AppMessageUtils.showServerError(getActivity());
                    return;
                } else if (this.response.getResponseCode().equals("00")) {
                    if (this.action.equalsIgnoreCase(EncodedStrings.encodedTableF2[2])) {
                        if (this.showBalanceOnly) {
                            JSONObject rs = new JSONObject(this.response.getData());
                            this.balance = rs.getString("Balance");
                            this.balanceText.setText(Html.fromHtml(this.balance));
                        } else {
                            // A full account reply shows the card, renders Balance as HTML, and
                            // passes RDDetailsJson to showAccountDetails, which also wires the
                            // closure button.
                            this.balanceCard.setVisibility(View.VISIBLE);
                            JSONObject rs2 = new JSONObject(this.response.getData());
                            JSONObject detailInfo = rs2.getJSONObject("RDDetailsJson");
                            this.balance = rs2.getString("Balance");
                            this.balanceText.setText(Html.fromHtml(this.balance));
                            showAccountDetails(detailInfo.toString());
                            // The closure button is hidden when the flag field equals Y in any
                            // case, and shown otherwise.
                            if (detailInfo.get(EncodedStrings.encodedTableF2[3]).toString().equalsIgnoreCase("Y")) {
                                this.prematureButton.setVisibility(View.GONE);
                            } else {
                                this.prematureButton.setVisibility(View.VISIBLE);
                            }
                            // The note is optional: if its key is missing the exception is caught
                            // here, the note text is left unchanged, and the rest of the reply
                            // still counts as handled.
                            try {
                                this.note = detailInfo.get(EncodedStrings.encodedTableF2[4]).toString();
                                this.noteText.setText(getResources().getString(R.string.notestr) + "\n" + this.note);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (this.action.equalsIgnoreCase(EncodedStrings.encodedTableM2[0])) {
                        // The date-range reply's data becomes the dialog body.
                        AppMessageUtils.showSuccessDialog(getActivity(), this.response.getData(), AppUtils.dialogTitle);
                    } else if (this.action.equalsIgnoreCase(EncodedStrings.encodedTableG2[0])) {
                        // The closure reply's data and the stored account number go to the details
                        // screen under the keys response and accNumber.
                        Intent intent = new Intent(getActivity(), RDPrematureCloseDetails.class);
                        intent.putExtra("response", this.response.getData());
                        intent.putExtra("accNumber", this.accountNumber);
                        startActivity(intent);
                    }
                } else {
                    AppMessageUtils.showErrorMessage(getActivity(), this.response.getData());
                }
            } else if (this.response.getErrorCode().equalsIgnoreCase("98")) {
                // Error code 98 forces a logout, showing the server message.
                String msg2 = this.response.getMessage();
                AppMessageUtils.forceLogout(getActivity(), msg2);
            } else {
                // Any other combination shows the server message as an error.
                AppMessageUtils.showErrorMessage(getActivity(), this.response.getMessage());
            }
        } catch (Exception e) {
            // Any parse or view failure above ends here with a server error.
            e.printStackTrace();
            AppMessageUtils.showServerError(getActivity());
        }
    }

    public final void showAccountDetails(String detail) {
        try {
            // Cleared first, so a repeated reply replaces the rows instead of appending to them.
            this.details.clear();
            JSONObject detailJson = new JSONObject(detail);
            // A missing key makes getString throw. Fields set before that point keep their new
            // values, and the rest of the method, including the list and the button, is skipped.
            this.accountNumber = detailJson.getString("ACNumber");
            this.openDate = detailJson.getString("OpenDate");
            this.installment = detailJson.getString("RDInstalmentAmount");
            this.installment = this.installment.replaceAll("Nu.", "");
            // Derived from the balance field rather than the JSON, so every caller must set
            // balance first. replaceAll treats the pattern as a regex, so the dot matches any one
            // character; for example Nu. 1,500.00 becomes " 1,500.00".
            this.balanceAmount = this.balance.replaceAll("Nu.", "");
            // Keeps only the text before the first percent sign, so 6.5% gives 6.5; without a
            // percent sign the whole string is kept.
            this.interestRate = detailJson.getString("interestRate").split("%")[0];
            Date date = Calendar.getInstance().getTime();
            // Today as a two-digit day, two-digit month and four-digit year, separated by dashes.
            this.currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(date);
            // Shows the header, the list and the mini layout, and hides the full statement layout.
            this.headerText.setVisibility(View.VISIBLE);
            this.detailList.setVisibility(View.VISIBLE);
            this.miniStatementLayout.setVisibility(View.VISIBLE);
            this.fullStatementLayout.setVisibility(View.GONE);
            this.headerText.setText("Recurring Deposit A/C");

            DetailItem acNameItem = new DetailItem();
            acNameItem.label = "A/C Name : ";
            acNameItem.value = detailJson.getString("ACName");

            DetailItem acNumItem = new DetailItem();
            acNumItem.label = "A/C No : ";
            acNumItem.value = detailJson.getString("ACNumber");

            DetailItem openDateItem = new DetailItem();
            openDateItem.label = "RD Opening Date : ";
            openDateItem.value = detailJson.getString("OpenDate");

            DetailItem maturityDateItem = new DetailItem();
            maturityDateItem.label = "RD Maturity Date : ";
            maturityDateItem.value = detailJson.getString("MaturityDate");

            DetailItem instAmountItem = new DetailItem();
            instAmountItem.label = "RD Installment Amount : ";
            instAmountItem.value = detailJson.getString("RDInstalmentAmount");

            DetailItem interestItem = new DetailItem();
            interestItem.label = "Interest Rate : ";
            interestItem.value = detailJson.getString("interestRate");

            DetailItem balanceItem = new DetailItem();
            balanceItem.label = "Current Balance : ";
            balanceItem.value = detailJson.getString("Balance");

            // Seven rows are always added in this order; an eighth is added only when the key
            // Maturity Amount, with its space, is present.
            this.details.add(acNameItem);
            this.details.add(acNumItem);
            this.details.add(openDateItem);
            this.details.add(maturityDateItem);
            this.details.add(instAmountItem);
            this.details.add(interestItem);
            this.details.add(balanceItem);
            if (detailJson.has("Maturity Amount")) {
                DetailItem maturityAmountItem = new DetailItem();
                maturityAmountItem.label = "Maturity Amount : ";
                maturityAmountItem.value = detailJson.getString("Maturity Amount");
                this.details.add(maturityAmountItem);
            }
            // Single-column grid with a new adapter on each call, bound to the refilled list.
            this.detailList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            this.detailList.setAdapter(new StatementAdapter(this.details, getActivity()));
            // The listener asks for the closure quote of the latest detail reply's account; the
            // quote's reply opens the details screen with it.
            this.prematureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    executeInquiry(RdBalanceFragment.this, EncodedStrings.encodedTableG2[0]);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type "from", in any case, fills fromDate and the start text; any other type fills toDate
     * and the end text.
     */
    public final void showDatePicker(final String type) {
        // Each call re-reads today, so the picker always opens on the current date.
        this.calendar = Calendar.getInstance();
        this.year = this.calendar.get(Calendar.YEAR);
        this.month = this.calendar.get(Calendar.MONTH);
        this.day = this.calendar.get(Calendar.DAY_OF_MONTH);
        this.dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        this.datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public final void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
                Calendar date = Calendar.getInstance();
                // Calendar months are zero-based like the picker's, so the picked month passes
                // through unchanged.
                date.set(selectedYear, selectedMonth, selectedDay);
                if (type.equalsIgnoreCase("from")) {
                    fromDate = dateFormat.format(date.getTime());
                    startDateText.setText(fromDate);
                } else {
                    toDate = dateFormat.format(date.getTime());
                    endDateText.setText(toDate);
                }
                datePickerDialog.dismiss();
            }
        }, this.year, this.month, this.day);
        // Caps the picker at now, so future dates cannot be chosen.
        this.datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        this.datePickerDialog.show();
    }

    @Override
    public final void onClick(View v) {
        try {
            v.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView availableBalanceText;



        // Inflated without attaching to the container; the fragment manager adds the returned
        // view.
        View view = inflater.inflate(R.layout.bal_inq_rd_frag, container, false);

        try {
            availableBalanceText = (TextView) view.findViewById(R.id.txt_avl_bal);
            this.detailList = (RecyclerView) view.findViewById(R.id.list);
            this.prematureButton = (Button) view.findViewById(R.id.bnt_prematureclouser);
            this.headerText = (TextView) view.findViewById(R.id.mini_header);
            // The header and list stay hidden until a reply with details arrives.
            this.headerText.setVisibility(View.GONE);
            this.detailList.setVisibility(View.GONE);
            this.accountNoText = (TextView) view.findViewById(R.id.acc_no_selected);
            this.fullStatementLayout = (RelativeLayout) view.findViewById(R.id.full_stment_lay);
            this.fullStatementLayout.setVisibility(View.GONE);
            this.miniStatementLayout = (RelativeLayout) view.findViewById(R.id.mini_stment_lay);
            this.miniStatementLayout.setVisibility(View.GONE);
            this.fullStatementText = (TextView) view.findViewById(R.id.full_stment_txt);
            this.startDateText = (TextView) view.findViewById(R.id.start_date);
            this.endDateText = (TextView) view.findViewById(R.id.end_date);
            this.fromDateIcon = (ImageView) view.findViewById(R.id.start_dt_img);
            this.toDateIcon = (ImageView) view.findViewById(R.id.end_dt_img);
            this.submitButton = (Button) view.findViewById(R.id.sub_btn);
            this.noteText = (TextView) view.findViewById(R.id.tvNoteMsg);
            this.balanceText = (TextView) view.findViewById(R.id.bal_txt);
            this.accountSpinner = (Spinner) view.findViewById(R.id.spinner_source_acc);
            Button okBtn = (Button) view.findViewById(R.id.ok_btn);
            this.balanceCard = (CardView) view.findViewById(R.id.balance_card);



            // Without accList, accountNumbers stays null, and at the latest the length check below
            // throws into the catch, skipping the rest of this block.
            if (getArguments().getStringArray("accList") != null) {
                this.accountNumbers = getArguments().getStringArray("accList");
            }



            ArrayAdapter<String> spinnerAdapter = new AccountSpinnerAdapter(getActivity(), this.accountNumbers, 0);
            spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            this.accountSpinner.setAdapter(spinnerAdapter);

            // Selects the first entry without animation before the selection listener is attached.
            this.accountSpinner.setSelection(0, false);


            this.accountSpinner.setOnItemSelectedListener(new AccountSelectedListener(this));

            // With a single real account (plus the placeholder entry) the selection is fixed
            if (this.accountNumbers.length == 2) {
                // Selects the single real account and locks the spinner so it cannot change.
                this.accountSpinner.setSelection(1);
                this.accountSpinner.setClickable(false);
                this.accountSpinner.setEnabled(false);
                // Posted, so the runnable runs on the spinner's message queue after the current
                // layout pass.
                this.accountSpinner.post(new SelectFirstRunnable(this));
                view.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }




        // These lines sit outside the try, so they rely on every view lookup above having
        // succeeded.
        view.findViewById(R.id.spinner_lay).setOnClickListener(new SpinnerClickListener(this));
        this.fullStatementText.setOnClickListener(new FullStatementClickListener(this));
        this.startDateText.setOnClickListener(new StartDateClickListener(this));
        this.endDateText.setOnClickListener(new ToDateClickListener2(this));
        this.fromDateIcon.setOnClickListener(new StartDateClickListener(this));
        this.toDateIcon.setOnClickListener(new ToDateClickListener2(this));
        this.submitButton.setOnClickListener(new DateRangeClickListener(this));

        try {
            // A msg argument carries an earlier account reply: an empty msg hides the balance
            // card, otherwise its Balance and details are shown as onResponse shows them, and pos
            // restores the spinner selection.
            if (getArguments().getString("msg") != null) {
                this.message = getArguments().getString("msg");
                this.selectedIndex = getArguments().getInt("pos");
                this.accountSpinner.setSelection(this.selectedIndex);
                if (this.message.equalsIgnoreCase("")) {
                    this.balanceCard.setVisibility(View.GONE);
                } else {
                    JSONObject respJson = new JSONObject(this.message);
                    JSONObject detailInfo = respJson.getJSONObject("RDDetailsJson");
                    // Set before showAccountDetails runs, because that method derives
                    // balanceAmount from it.
                    this.balance = respJson.getString("Balance");
                    showAccountDetails(detailInfo.toString());
                    this.balanceText.setText(Html.fromHtml(this.balance));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
