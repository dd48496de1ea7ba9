/*
 * Shows an account's balance and mini statement and requests full statements for a date range,
 * with the account picked from a spinner. onCreateView binds the views and listeners and may
 * render a result passed in the arguments; fetchBalance builds a request for the chosen type and
 * runs a SubmitTask that holds this fragment as owner. onResponse sorts the server reply into
 * timeout, update, logout, error or success, and on balance success fills the mini statement
 * through showMiniStatement. showDatePicker writes fromDate and toDate, which fetchBalance later
 * sends with a statement request.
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

public class BalanceInquiryFragment5 extends Fragment implements View.OnClickListener, ResponseCallback {
   public Button submitButton;
   public TextView accountNumberText;
   public RelativeLayout fullStatementLayout;
   public RelativeLayout miniStatementLayout;
   public TextView fullStatementText;
   /**
    * Today's year, zero-based month and day, refreshed by each showDatePicker call to preset the
    * dialog.
    */
   public int year;
   public int month;
   public int day;
   public Calendar calendar;
   /**
    * Built in showDatePicker and read by its date listener, so it exists before any date is set.
    */
   public SimpleDateFormat dateFormat;
   public DatePickerDialog datePickerDialog;
   public String message;
   public TextView balanceText;
   public Spinner accountSpinner;
   public String[] accountList;
   /**
    * Set by fetchBalance and compared in onResponse to decide how a successful reply is shown.
    */
   public String transactionType;
   public SubmitTask balanceTask;
   public ServerResponse response;
   public CardView balanceCard;
   public ListView miniStatementList;
   public TextView miniHeader;
   public TextView startDateText;
   public TextView endDateText;
   public ImageView startDateImage;
   public ImageView endDateImage;
   public final RequestFactory requestFactory = new RequestFactory();
   public RequestParams request = new RequestParams();
   public int selectedPosition = 0;
   public boolean firstSelection = true;
   /**
    * Backing list for the mini statement adapter, cleared and refilled on each showMiniStatement
    * call.
    */
   public final ArrayList transactions = new ArrayList<>();
   /**
    * Dates in dd-MM-yyyy form; they stay empty until picked and are sent as they are in a
    * statement request.
    */
   public String fromDate = "";
   public String toDate = "";
   /**
    * When true, a successful balance reply only updates the balance text and leaves the mini
    * statement untouched.
    */
   public boolean balanceOnly = false;

   /**
    * Static entry point that replaces the fragment's request for the given type and sends it; any
    * exception is only printed, so nothing is sent and no message is shown.
    */
   public static void fetchBalance(BalanceInquiryFragment5 balanceInquiryFragment, String type) {
      try {
         balanceInquiryFragment.transactionType = type;
         balanceInquiryFragment.request = RequestFactory.create(balanceInquiryFragment.getActivity(), type);
         String[] balanceKeys = ApiConstants.BALANCE_KEYS;
         // Balance request: the account at the spinner's selected position is added; the position
         // indexes accountList because the spinner adapter is built from the same array.
         if(balanceInquiryFragment.transactionType.equalsIgnoreCase(balanceKeys[2])) {
            int accountSpinner = balanceInquiryFragment.accountSpinner.getSelectedItemPosition();
            balanceInquiryFragment.request.put(balanceKeys[6], balanceInquiryFragment.accountList[accountSpinner]);
         } else {
            String[] statementKeys = ApiConstants.STATEMENT_KEYS;
            // Statement request: the account plus the from and to dates; any other type gets no
            // extra fields.
            if(balanceInquiryFragment.transactionType.equalsIgnoreCase(statementKeys[0])) {
               int accountSpinner = balanceInquiryFragment.accountSpinner.getSelectedItemPosition();
               balanceInquiryFragment.request.put(statementKeys[1], balanceInquiryFragment.accountList[accountSpinner]);
               balanceInquiryFragment.request.put(statementKeys[2], balanceInquiryFragment.fromDate);
               balanceInquiryFragment.request.put(statementKeys[3], balanceInquiryFragment.toDate);
            }
         }

         // Without a network only an error is shown and balanceTask keeps its previous value.
         if(AppUtils.isNetworkAvailable(balanceInquiryFragment.getActivity())) {
             balanceInquiryFragment.balanceTask = new SubmitTask();
             balanceInquiryFragment.balanceTask.context = balanceInquiryFragment.getActivity();
             // The task gets this fragment as owner, which implements ResponseCallback.
             balanceInquiryFragment.balanceTask.owner = balanceInquiryFragment;
             SubmitTask task = balanceInquiryFragment.balanceTask;
             String[] params = new String[1];
             // The whole request goes as one query string, the task's single parameter.
             params[0] = RequestParams.toQueryString(balanceInquiryFragment.request);
             task.execute(params);
         }
         else {
             AppMessageUtils.showNetworkError(balanceInquiryFragment.getActivity());
         }
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public final void onResponse(String str) {
      try {
         // A literal TIMEDOUT marker, in any case, or an empty reply counts as a timeout.
         if(str.equalsIgnoreCase("TIMEDOUT") || str.isEmpty() || str.length() == 0) {
            AppMessageUtils.showTimeoutError(this.getActivity());
            return;
         }

         this.response = new ServerResponse(str);
         // Only a reply with both an empty or null message and an empty or null error code is
         // rejected here; either one present lets it continue.
         if(this.response.getMessage() != null?this.response.getMessage().length() == 0:true) {
            boolean noErrorCode = this.response.getErrorCode() == null?true:this.response.getErrorCode().length() == 0;
            if(noErrorCode) {
               AppMessageUtils.showServerError(this.getActivity());
               return;
            }
         }

         // Error code V2244 shows the update dialog with the server's message and nothing else.
         if(this.response.getErrorCode().equalsIgnoreCase("V2244")) {
            AppMessageUtils.showUpdateDialog(this.getActivity(), this.response.getMessage());
         }
         else if(this.response.getStatusCode().length() != 0 && (this.response.getStatusCode().length() == 0 || this.response.getSecondaryCode().length() == 0)) {
            if(this.response.getData().length() == 0) {
               AppMessageUtils.showServerError(this.getActivity());
               return;
            }

            // Only status 00 counts as success; any other status shows the data field as the error
            // text.
            if(this.response.getStatusCode().equals("00")) {
                if(this.transactionType.equalsIgnoreCase(ApiConstants.BALANCE_KEYS[2])) {
                    if(this.balanceOnly) {
                        this.balanceText.setText(Html.fromHtml(new JSONObject(this.response.getData()).getString("Balance")));
                    }
                    else {
                        this.balanceCard.setVisibility(View.VISIBLE);
                        JSONObject data = new JSONObject(this.response.getData());
                        // The mini statement is read from the MiniStatement key here, but from
                        // MiniStatementDataList when restored in onCreateView.
                        this.showMiniStatement(data.getJSONArray("MiniStatement").toString());
                        this.balanceText.setText(Html.fromHtml(data.getString("Balance")));
                    }
                }
                else if(this.transactionType.equalsIgnoreCase(ApiConstants.STATEMENT_KEYS[0])) {
                    // For a statement request the data field itself is shown as the dialog text.
                    AppMessageUtils.showSuccessDialog(this.getActivity(), this.response.getData(), AppUtils.dialogTitle);
                }
            }
            else {
                AppMessageUtils.showErrorMessage(this.getActivity(), this.response.getData());
            }
         }
         else if(this.response.getSecondaryCode().equalsIgnoreCase("98")) {
             // Secondary code 98 forces a logout with the server's message.
             AppMessageUtils.forceLogout(this.getActivity(), this.response.getMessage());
         }
         else {
             AppMessageUtils.showErrorMessage(this.getActivity(), this.response.getMessage());
         }
      }
      catch(Exception e) {
         // Any parsing or JSON failure, such as a missing Balance key, ends in the generic server
         // error.
         AppMessageUtils.showServerError(this.getActivity());
      }
   }

   /**
    * Fills the mini statement list from a JSON array string; a parse failure is printed and leaves
    * whatever views and rows were already changed.
    */
   public final void showMiniStatement(String json) {
      try {
         // Cleared first so repeated responses replace the rows instead of adding to them.
         this.transactions.clear();
         JSONArray array = new JSONArray(json);
         if(array.length() > 0) {
            this.miniHeader.setVisibility(View.VISIBLE);
            this.miniStatementList.setVisibility(View.VISIBLE);
            this.miniStatementLayout.setVisibility(View.VISIBLE);
            // The full statement layout is hidden whenever rows are shown.
            this.fullStatementLayout.setVisibility(View.GONE);
            TextView header = this.miniHeader;
            StringBuilder builder = new StringBuilder();
            // For a three-item array the header reads Last 3 Transactions.
            builder.append("Last ");
            builder.append(array.length());
            builder.append(" Transactions");
            header.setText(builder.toString());
            int index;
            for(index = 0; index < array.length(); ++index) {
               JSONObject item = array.getJSONObject(index);
               String refNum = "";
               // RRREFNUM wins when both reference keys exist; with neither, the reference is an
               // empty string.
               if(item.has("RRREFNUM")) {
                  refNum = item.getString("RRREFNUM");
               }
               else if(item.has("RRORREFNUM")) {
                  refNum = item.getString("RRORREFNUM");
               }

               // txnType, txnDesc, txnDate and Amount are required; a missing one throws, stops
               // the loop, and the adapter below is never set.
               this.transactions.add(new Transaction(item.getString("txnType"), item.getString("txnDesc"), item.getString("txnDate"), item.getString("Amount"), refNum));
            }

            this.miniStatementList.setAdapter(new MiniStatementAdapter(this.getActivity(), this.transactions));
         }
         else {
            // An empty array hides the header and list but leaves miniStatementLayout's visibility
            // as it was.
            this.miniHeader.setVisibility(View.GONE);
            this.miniStatementList.setVisibility(View.GONE);
         }

         return;
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Opens a date dialog preset to today; dateField equal to from, ignoring case, sets the start
    * date, and any other value sets the end date.
    */
   public final void showDatePicker(String dateField) {
      this.calendar = Calendar.getInstance();
      // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is zero-based, as
      // DatePickerDialog expects.
      this.year = this.calendar.get(1);
      this.month = this.calendar.get(2);
      this.day = this.calendar.get(5);
      // Picker month index 2 with day 7 formats as 07-03 followed by the four-digit year.
      this.dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
      this.datePickerDialog = new DatePickerDialog(this.getActivity(), new DatePickerDialog.OnDateSetListener() {
         @Override
         public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
            Calendar selected = Calendar.getInstance();
            selected.set(year, month, day);
            if(dateField.equalsIgnoreCase("from")) {
               BalanceInquiryFragment5.this.fromDate = BalanceInquiryFragment5.this.dateFormat.format(selected.getTime());
               BalanceInquiryFragment5.this.startDateText.setText(BalanceInquiryFragment5.this.fromDate);
            }
            else {
               BalanceInquiryFragment5.this.toDate = BalanceInquiryFragment5.this.dateFormat.format(selected.getTime());
               BalanceInquiryFragment5.this.endDateText.setText(BalanceInquiryFragment5.this.toDate);
            }

            BalanceInquiryFragment5.this.datePickerDialog.dismiss();
         }
      }, this.year, this.month, this.day);
      // Dates after the current moment cannot be picked.
      this.datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
      this.datePickerDialog.show();
   }

   @Override
   public final void onClick(View view) {
      try {
         view.getId();
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      // View lookups sit in a try block; a failure there is printed and the listener setup below
      // still runs.
      View view = layoutInflater.inflate(R.layout.tbank_bal_inq_frag, viewGroup, false);
      try {
         this.miniStatementList = (ListView)view.findViewById(R.id.list);
         this.miniHeader = (TextView)view.findViewById(R.id.mini_header);
         // The mini statement views start hidden and appear only when showMiniStatement gets a
         // non-empty array.
         this.miniHeader.setVisibility(View.GONE);
         this.miniStatementList.setVisibility(View.GONE);
         this.accountNumberText = (TextView)view.findViewById(R.id.acc_no_selected);
         this.fullStatementLayout = (RelativeLayout)view.findViewById(R.id.full_stment_lay);
         this.fullStatementLayout.setVisibility(View.GONE);
         this.miniStatementLayout = (RelativeLayout)view.findViewById(R.id.mini_stment_lay);
         this.miniStatementLayout.setVisibility(View.GONE);
         this.fullStatementText = (TextView)view.findViewById(R.id.full_stment_txt);
         this.startDateText = (TextView)view.findViewById(R.id.start_date);
         this.endDateText = (TextView)view.findViewById(R.id.end_date);
         this.startDateImage = (ImageView)view.findViewById(R.id.start_dt_img);
         this.endDateImage = (ImageView)view.findViewById(R.id.end_dt_img);
         this.submitButton = (Button)view.findViewById(R.id.sub_btn);
         this.balanceText = (TextView)view.findViewById(R.id.bal_txt);
         this.accountSpinner = (Spinner)view.findViewById(R.id.spinner_source_acc);
         Button okButton = (Button)view.findViewById(R.id.ok_btn);
         this.balanceCard = (CardView)view.findViewById(R.id.balance_card);
         // accountList keeps its previous value when the accList argument is absent.
         if(this.getArguments().getStringArray("accList") != null) {
            this.accountList = this.getArguments().getStringArray("accList");
         }

         ArrayAdapter adapter = new AccountSpinnerAdapter(this.getActivity(), this.accountList, 0);
         adapter.setDropDownViewResource(R.layout.custom_spinner_items);
         this.accountSpinner.setAdapter(adapter);
         this.accountSpinner.setSelection(0, false);
         this.accountSpinner.setOnItemSelectedListener(new AccountSelectedListener(this));
         // With exactly two entries, index 1 is selected and the spinner is locked with its arrow
         // hidden; the runnable is queued on the spinner's UI thread to run after the current
         // pass.
         if(this.accountList.length == 2) {
            this.accountSpinner.setSelection(1);
            this.accountSpinner.setClickable(false);
            this.accountSpinner.setEnabled(false);
            this.accountSpinner.post(new SpinnerSelectionRunnable(this));
            view.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
         }
      }
      catch(Exception e) {
         e.printStackTrace();
      }

      // These listeners are set outside the try, after every view field above has been looked up.
      view.findViewById(R.id.spinner_lay).setOnClickListener(new SpinnerClickListener(this));
      this.fullStatementText.setOnClickListener(new StatementClickListener(this));
      this.startDateText.setOnClickListener(new StartDateClickListener(this));
      this.endDateText.setOnClickListener(new EndDateClickListener(this));
      this.startDateImage.setOnClickListener(new StartDateClickListener(this));
      this.endDateImage.setOnClickListener(new EndDateClickListener(this));
      this.submitButton.setOnClickListener(new ValidateAndSubmitClickListener(this));
      try {
         // A msg argument restores a previous result: pos reselects the account, an empty msg
         // hides the balance card, and otherwise the JSON is shown like a balance success.
         if(this.getArguments().getString("msg") != null) {
             this.message = this.getArguments().getString("msg");
             this.selectedPosition = this.getArguments().getInt("pos");
             this.accountSpinner.setSelection(this.selectedPosition);
             if(this.message.equalsIgnoreCase("")) {
                 this.balanceCard.setVisibility(View.GONE);
             }
             else {
                 JSONObject data = new JSONObject(this.message);
                 this.showMiniStatement(data.getJSONArray("MiniStatementDataList").toString());
                 this.balanceText.setText(Html.fromHtml(data.getString("Balance")));
             }
         }
      }
      catch(Exception e) {
         e.printStackTrace();
      }

      return view;
   }
}
