/*
 * Shows a fixed-deposit account's balance and details and lets the user ask for a statement or a
 * premature closure. Choosing an account in the spinner sends a balance inquiry. The reply fills
 * the balance card and a detail list, and showDetails stores the account number, amounts, rate and
 * dates in fields. Every request goes through the static sendRequest, which records requestType so
 * onResponse can tell which reply it is handling. A premature-close request reads the fields that
 * showDetails stored, so a balance reply must have been shown first.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.welrivel.ui.fdprecloser.FDPrematureCloseDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the ResponseListener for its own SubmitTask requests, so each reply comes back to
 * onResponse.
 */
public class BalanceInquiryFragment3 extends Fragment implements View.OnClickListener,ResponseListener {
    public TextView startDateText, endDateView, accountNoText, fullStatementText, noteText, miniHeader, balanceText;
    public Spinner accountSpinner;
    public CardView balanceCard;
    public String note="";
    /**
     * Filled by showDetails from the last deposit reply and read only by the premature-close
     * request; each stays an empty string until a reply has been shown.
     */
    public String accountNumber="", balanceAmount="", interestRate="", openDate="", currentDate="", currentBalance = "";
    public RelativeLayout fullStatementLayout, miniStatementLayout;
    public ImageView startDateImage, endDateImage;
    public Button submitButton, prematureCloseButton;
    public boolean initialized = true;
    public String fromDate = "", toDate = "";

    /**
     * When true, a balance-inquiry reply only refreshes the balance text and leaves the deposit
     * details and premature-close button untouched.
     */
    public boolean balanceOnly = false;
    public String balance="";
    /**
     * Index of the spinner entry last handled; the selection listener ignores a callback whose
     * index equals it.
     */
    public int position = 0;

    public DatePickerDialog datePickerDialog;
    public SimpleDateFormat dateFormat;
    public Calendar calendar;
    public int pickerYear, pickerMonth, pickerDay;

    public String[] accountList;
    public RecyclerView detailsList;
    /**
     * One list that showDetails clears and refills on each call, so rows from an earlier account
     * never pile up.
     */
    public final ArrayList<DetailItem> detailItems = new ArrayList<>();
    public RequestParams requestParams = new RequestParams();
    public SubmitTask balanceTask;
    public ServerResponse response;
    public final RequestFactory helper = new RequestFactory();
    public String message, requestType;

    /**
     * Builds the base parameters for the given type, adds the fields that type needs, then runs a
     * SubmitTask whose callback is this fragment. Any exception is only printed, so a failed build
     * sends nothing and shows nothing.
     */
    public static void sendRequest(BalanceInquiryFragment3 fragment, String RequestType){
        try {
            // Kept on the fragment because onResponse branches on it to decide how to read the
            // reply.
            fragment.requestType = RequestType;
            fragment.requestParams = fragment.helper.create(fragment.getActivity(), fragment.requestType);
            if(fragment.requestType.equalsIgnoreCase(RequestConstants.BALANCE_INQUIRY[2])){
                int index = fragment.accountSpinner.getSelectedItemPosition();
                // Takes the account text from the spinner's current index; at index 0 the first
                // list entry is sent as it stands.
                String acc_no = fragment.accountList[index];
                fragment.requestParams.put(RequestConstants.BALANCE_INQUIRY[1], acc_no);
            }else if(fragment.requestType.equalsIgnoreCase(RequestConstants.STATEMENT[0])){
                int index = fragment.accountSpinner.getSelectedItemPosition();
                String acc_no = fragment.accountList[index];
                fragment.requestParams.put(RequestConstants.STATEMENT[1], acc_no);
                // Both dates come only from the picker in dd-MM-yyyy form and stay empty until one
                // is chosen.
                fragment.requestParams.put(RequestConstants.STATEMENT[2], fragment.fromDate);
                fragment.requestParams.put(RequestConstants.STATEMENT[3], fragment.toDate);
            }else if(fragment.requestType.equalsIgnoreCase(RequestConstants.PREMATURE_CLOSE[0])){
                // All six values come from the last showDetails call; the two balances are trimmed
                // after their currency text has been removed there.
                fragment.requestParams.put(RequestConstants.PREMATURE_CLOSE[1], fragment.accountNumber);
                fragment.requestParams.put(RequestConstants.PREMATURE_CLOSE[2], fragment.balanceAmount.trim());
                fragment.requestParams.put(RequestConstants.PREMATURE_CLOSE[3], fragment.interestRate);
                fragment.requestParams.put(RequestConstants.PREMATURE_CLOSE[4], fragment.openDate);
                fragment.requestParams.put(RequestConstants.PREMATURE_CLOSE[5], fragment.currentDate);
                fragment.requestParams.put(RequestConstants.PREMATURE_CLOSE[6], fragment.currentBalance.trim());
            }
            // Without a network connection no task is created and only the network error is shown.
            if (AppUtils.isNetworkAvailable(fragment.getActivity())) {
                fragment.balanceTask = new SubmitTask();
                fragment.balanceTask.context = fragment.getActivity();
                fragment.balanceTask.callback = fragment;
                // The task runs asynchronously and passes its raw reply text to onResponse.
                fragment.balanceTask.execute(RequestParams.encode(fragment.requestParams));
            } else AppMessageUtils.showNetworkError(fragment.getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The detail list, its header and both statement layouts start hidden and are only shown
        // by showDetails.
        View view = inflater.inflate(R.layout.bal_inq_rd_frag, container, false);
         try {
             detailsList = view.findViewById(R.id.list);
             miniHeader = view.findViewById(R.id.mini_header);
             miniHeader.setVisibility(View.GONE);
             detailsList.setVisibility(View.GONE);
             prematureCloseButton = view.findViewById(R.id.bnt_prematureclouser);
             accountNoText = view.findViewById(R.id.acc_no_selected);

             fullStatementLayout = view.findViewById(R.id.full_stment_lay);
             fullStatementLayout.setVisibility(View.GONE);
             miniStatementLayout = view.findViewById(R.id.mini_stment_lay);
             miniStatementLayout.setVisibility(View.GONE);

             fullStatementText = view.findViewById(R.id.full_stment_txt);
             startDateText = view.findViewById(R.id.start_date);
             endDateView = view.findViewById(R.id.end_date);

             startDateImage = view.findViewById(R.id.start_dt_img);
             endDateImage = view.findViewById(R.id.end_dt_img);
             submitButton = view.findViewById(R.id.sub_btn);
             noteText = view.findViewById(R.id.tvNoteMsg);
             balanceText = view.findViewById(R.id.bal_txt);

             accountSpinner = view.findViewById(R.id.spinner_source_acc);
             Button exitButton = view.findViewById(R.id.ok_btn);

             balanceCard = view.findViewById(R.id.balance_card);


             // Account list from the arguments; accountList stays null if the key is absent.
             if(getArguments().getStringArray("accList") != null) accountList = getArguments().getStringArray("accList");
             AccountSpinnerAdapter spinnerArrayAdapter = new AccountSpinnerAdapter(getActivity(), accountList, 0);
             spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
             accountSpinner.setAdapter(spinnerArrayAdapter);
             // Starts at index 0, which equals the initial position, so the listener's first
             // callback for it sends no request.
             accountSpinner.setSelection(0, false);

             accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                 @Override
                 public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                     // For example, moving from entry 0 to entry 2 stores 2, hides both statement
                     // layouts and requests that account's balance; selecting entry 2 again does
                     // nothing.
                     if(position != pos) {
                         message = "";
                         position = pos;
                         fullStatementLayout.setVisibility(View.GONE);
                         miniStatementLayout.setVisibility(View.GONE);
                         // Resets the full-statement link to the text of the list's first entry.
                         fullStatementText.setText(parent.getItemAtPosition(0).toString());
                         sendRequest(BalanceInquiryFragment3.this, RequestConstants.BALANCE_INQUIRY[2]);
                     }
                 }
                 @Override
                 public void onNothingSelected(AdapterView<?> parent) { }
             });
             // a single account (plus the hint entry) is selected and loaded right away
             if(accountList.length == 2){
                 // Moving to index 1 while position is 0 lets the listener treat this as a new
                 // account.
                 accountSpinner.setSelection(1);
                 // The only real account is fixed, so the spinner is disabled and its arrow
                 // hidden.
                 accountSpinner.setClickable(false);
                 accountSpinner.setEnabled(false);
                 // Posting queues the inquiry on the view's message queue, so it runs after
                 // onCreateView has returned and the views are in place.
                 accountSpinner.post(new Runnable() {@Override public void run() {sendRequest(BalanceInquiryFragment3.this, RequestConstants.BALANCE_INQUIRY[2]);}});
                 view.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
             }

             prematureCloseButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Sends the values captured by showDetails; before any balance reply they are
                     // empty strings.
                     sendRequest(BalanceInquiryFragment3.this, RequestConstants.PREMATURE_CLOSE[0]);
                 }
             });
         }catch (Exception e){ e.printStackTrace(); }

         // Clicks on the row around the spinner go to a ProxyClickListener built with this
         // fragment.
         view.findViewById(R.id.spinner_lay).setOnClickListener(new ProxyClickListener(this));

         fullStatementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the link swaps it for the date-range form used for a full statement.
                fullStatementText.setVisibility(View.GONE);
                fullStatementLayout.setVisibility(View.VISIBLE);
            }
        });

         // The date texts and their icons open the same picker; the tag chooses which field is
         // filled.
         startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker("from");
            }
        });

         endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker("to");
            }
        });

         startDateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker("from");
            }
        });

         endDateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker("to");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the shown date texts, which only the picker writes, and requests the
                // statement only when both are set.
                if(startDateText.getText().toString().equalsIgnoreCase("") ||
                        endDateView.getText().toString().equalsIgnoreCase(""))
                    AppMessageUtils.showErrorMessage(getActivity(), "From and To Date is mandatory");
                else sendRequest(BalanceInquiryFragment3.this, RequestConstants.STATEMENT[0]);
            }
        });

         try{
             // Restores an earlier result passed in the arguments: "msg" holds a balance reply and
             // "pos" the spinner index.
             if(getArguments().getString("msg")!=null){
                 message = getArguments().getString("msg");
                 // Set before setSelection so the listener sees an unchanged index and sends no
                 // new request; for example, with pos 2 the callback compares 2 to 2 and stops.
                 position = getArguments().getInt("pos");
                 accountSpinner.setSelection(position);
                 // An empty stored reply means no balance was loaded, so the card stays hidden.
                 if(message.equalsIgnoreCase("")) balanceCard.setVisibility(View.GONE);
                 else{
                     // Same reply shape as a live balance inquiry: a "Balance" string and a nested
                     // "TDDetailsJson" object.
                     JSONObject TranDetailsJson = new JSONObject(message);
                     balance = TranDetailsJson.getString("Balance");
                     balanceText.setText(Html.fromHtml(balance));
                     JSONObject TDDetailsJson = TranDetailsJson.getJSONObject("TDDetailsJson");
                     showDetails(TDDetailsJson.toString());
                 }
             }
         }catch (Exception e){ e.printStackTrace(); }

        return view;
    }

    @Override
    public final void onResponse(String output) {
        try {
            // The literal "TIMEDOUT" or an empty reply is reported as a timeout before any
            // parsing.
            if (output.equalsIgnoreCase("TIMEDOUT") || output.isEmpty() || output.length() == 0) {
                AppMessageUtils.showTimeoutError(getActivity());
                return;
            } else response = new ServerResponse(output);

            String dat1=response.getMessage();
            if(dat1==null) dat1="";
            String code=response.getCode();
            if(code==null) code="";
            // A reply with neither a message nor a code is treated as a server error.
            if ((dat1.length() == 0) && (code.length() == 0)) {
                AppMessageUtils.showServerError(getActivity());
                return;
            } else if (response.getCode().equalsIgnoreCase("V2244")) {
                String updateURL = response.getMessage();
                AppMessageUtils.showUpdateDialog(getActivity(), updateURL);
            } else if (response.getStatus().length() != 0 && (response.getStatus().length()==0||response.getErrorCode().length()==0)) {
                // a status without an error code means the request was processed
                if (response.getData().length() == 0) {
                    AppMessageUtils.showServerError(getActivity());
                    return;
                }
                // Only status "00" counts as success; any other status shows the data text as the
                // error message.
                if (response.getStatus().equals("00")) {
                    if (requestType.equalsIgnoreCase(RequestConstants.BALANCE_INQUIRY[2])) {
                        // On this path the deposit details, note and button stay as they were.
                        if (balanceOnly) {
                            JSONObject balanceObject = new JSONObject(response.getData());
                            balance = balanceObject.getString("Balance");
                            balanceText.setText(Html.fromHtml(balance));
                        } else {
                            balanceCard.setVisibility(View.VISIBLE);
                            JSONObject TranDetailsJson = new JSONObject(response.getData());
                            // The balance is stored before showDetails runs, because showDetails
                            // derives currentBalance from it.
                            balance = TranDetailsJson.getString("Balance");
                            balanceText.setText(Html.fromHtml(balance));
                            JSONObject TDDetailsJson = TranDetailsJson.getJSONObject("TDDetailsJson");
                            showDetails(TDDetailsJson.toString());
                            // A "Y" flag hides the premature-close button and shows a note
                            // instead; any other value shows the button. If the flag key is
                            // missing, the outer catch shows a server error after the details are
                            // already on screen.
                            if (TDDetailsJson.get(RequestConstants.BALANCE_INQUIRY[3]).toString().equalsIgnoreCase("Y")) {
                                prematureCloseButton.setVisibility(View.GONE);
                                try {
                                    note = TDDetailsJson.get(RequestConstants.BALANCE_INQUIRY[4]).toString();
                                    // The note is shown after the notestr resource text, on a new
                                    // line.
                                    noteText.setText(getResources().getString(R.string.notestr)+"\n"+note);
                                } catch (Exception e){
                                    // the note is optional
                                }
                            }
                            else  prematureCloseButton.setVisibility(View.VISIBLE);
                        }
                    }else if (requestType.equalsIgnoreCase(RequestConstants.STATEMENT[0])) AppMessageUtils.showSuccessDialog(getActivity(), response.getData(), AppUtils.successTitle);
                    else if(requestType.equalsIgnoreCase(RequestConstants.PREMATURE_CLOSE[0])){
                        // Opens the premature-close details screen with the reply data and the
                        // account number from showDetails.
                        Intent i = new Intent(getActivity(), FDPrematureCloseDetails.class);
                        i.putExtra("response", response.getData());
                        i.putExtra("accNumber", accountNumber);
                        startActivity(i);
                    }
                } else {
                    String errorMsg = response.getData();
                    AppMessageUtils.showErrorMessage(getActivity(), errorMsg);
                }
            } else {
                String error = response.getErrorCode();
                // Error code "98" forces a logout with the server's message; any other code only
                // shows the message.
                if(error.equalsIgnoreCase("98")){
                    String err = response.getMessage();
                    AppMessageUtils.forceLogout(getActivity(), err);
                }
                else{
                    String errorMsg = response.getMessage();
                    AppMessageUtils.showErrorMessage(getActivity(), errorMsg);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            AppMessageUtils.showServerError(getActivity());
        }
    }

    /**
     * Parses the deposit JSON and stores the values the premature-close request needs. It then
     * fills seven label and value rows and shows them in the list. The rows are added only after
     * all seven values have been read, so a missing key leaves the list empty.
     */
    public final void showDetails(String response){
        final ArrayList<DetailItem> rowListItem = detailItems;
        try{
            rowListItem.clear();
            JSONObject jsonObject = new JSONObject(response);
            accountNumber = jsonObject.getString("ACNumber");
            openDate =  jsonObject.getString("OpenDate");
            balanceAmount =  jsonObject.getString("Balance");
            // Removes the currency text so only the amount is sent on premature closure.
            balanceAmount = balanceAmount.replaceAll("Nu.","");

            // Read from the balance field, so every caller must set balance before calling this.
            currentBalance =  balance.replaceAll("Nu.","");

            // Keeps the text before the first "%"; for example, "7.5%" gives "7.5", and a rate
            // without "%" is kept whole.
            String[] rate = jsonObject.getString("interestRate").split("%");
            interestRate = rate[0];

            final Calendar c = Calendar.getInstance();
            Date strDate = c.getTime();
            // Today's date in the same dd-MM-yyyy pattern the picker uses for statement dates.
            currentDate =  new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(strDate);
            miniHeader.setVisibility(View.VISIBLE);
            detailsList.setVisibility(View.VISIBLE);
            miniStatementLayout.setVisibility(View.VISIBLE);
            fullStatementLayout.setVisibility(View.GONE);

            miniHeader.setText("Fixed Deposit A/C");
            DetailItem acNameItem = new DetailItem();
            acNameItem.label = "A/C Name : ";
            acNameItem.value = jsonObject.getString("ACName");

            DetailItem fdNoItem = new DetailItem();
            fdNoItem.label = "FD A/C No : ";
            fdNoItem.value = jsonObject.getString("ACNumber");

            DetailItem openDateItem = new DetailItem();
            openDateItem.label = "FD Opening Date : ";
            openDateItem.value = jsonObject.getString("OpenDate");

            DetailItem maturityItem = new DetailItem();
            maturityItem.label = "FD Maturity Date : ";
            maturityItem.value = jsonObject.getString("MaturityDate");

            DetailItem intrstRateItem = new DetailItem();
            intrstRateItem.label = "Interest Rate : ";
            intrstRateItem.value = jsonObject.getString("interestRate");

            DetailItem intrstPayoutItem = new DetailItem();
            intrstPayoutItem.label = "Interest Payout : ";
            intrstPayoutItem.value = jsonObject.getString("Interest Payout");

            DetailItem maturityAmtItem = new DetailItem();
            maturityAmtItem.label = "Maturity Amount : ";
            maturityAmtItem.value = jsonObject.getString("Maturity Amount");

            rowListItem.add(acNameItem);
            rowListItem.add(fdNoItem);
            rowListItem.add(openDateItem);
            rowListItem.add(maturityItem);
            rowListItem.add(intrstRateItem);
            rowListItem.add(intrstPayoutItem);
            rowListItem.add(maturityAmtItem);

            // A one-column grid, which shows the rows as a single vertical list.
            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
            detailsList.setLayoutManager(mLayoutManager);
            // A new adapter is attached on each call over the refilled shared list.
            StatementAdapter detailAdapter = new StatementAdapter(rowListItem, getActivity());
            detailsList.setAdapter(detailAdapter);
            detailsList.setNestedScrollingEnabled(true);

        }catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Opens a date picker on today and writes the chosen day as dd-MM-yyyy. A "from" tag fills the
     * start date and any other tag fills the end date.
     */
    public final void showDatePicker(final String which) {
        calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        dateFormat  = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                Calendar c = Calendar.getInstance();
                // The month arrives zero-based from the picker, matching what Calendar.set
                // expects; the time of day kept from now does not reach the dd-MM-yyyy text.
                c.set(year, month, dayOfMonth);

                if(which.equalsIgnoreCase("from")){
                    // Sets the value sent with the request and the visible text together; the
                    // submit button checks the text.
                    fromDate = dateFormat.format(c.getTime());
                    startDateText.setText(fromDate);
                }else{
                    toDate = dateFormat.format(c.getTime());
                    endDateView.setText(toDate);
                }
                datePickerDialog.dismiss();
            }
        }, pickerYear, pickerMonth, pickerDay);
        // Caps the picker at the current moment, so future dates cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    @Override
    public final void onClick(View view) {
        try {
            switch (view.getId()) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
