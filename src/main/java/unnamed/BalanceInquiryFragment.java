/*
 * Shows the balance and last transactions of an account picked in a spinner, and requests a
 * statement for a chosen date range. onCreateView binds the views, fills the spinner from the
 * "accList" argument and, when a "msg" argument holds JSON, renders its balance and mini statement
 * at once. fetchBalance records the request type, builds parameters from the selected account
 * (plus fromDate and toDate for the statement type) and starts a SubmitTask owned by this
 * fragment. The reply reaches handleResponse, which branches on that stored type. showDatePicker
 * fills fromDate or toDate, which fetchBalance sends as they stand, empty if never picked.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class BalanceInquiryFragment extends Fragment implements View.OnClickListener,ResponseListener {

public Spinner ac_spinner;
public TextView accno, bal_txt, mini_header, full_stment_txt, start_date,end_date;
public RelativeLayout full_lay,mini_lay;
public ImageView start_dt_img,end_dt_img;
public Button submit;
public ListView list;
public final RequestFactory helper = new RequestFactory();
public RequestParams req = new RequestParams();
public String[] ac_list;
public CardView blcard;
public SubmitTask task;
public ServerResponse response;
/**
 * Set by fetchBalance before the task starts and read by handleResponse to pick the branch, so it
 * must not change while a request is in flight.
 */
public String type;
/**
 * Reused across replies; showMiniStatement clears it before each fill.
 */
public final ArrayList<Transaction>transList = new ArrayList<Transaction>();
public DatePickerDialog datePickerDialog;
public SimpleDateFormat dateFormatter;
public String msg,balance = "";
/**
 * pos is the spinner index from the "pos" argument; year, month and day hold today and are the
 * picker's starting date.
 */
public int pos = 0;public int year,month,day;
/**
 * Dates in dd-MM-yyyy form, empty until picked.
 */
public String fromDate = "",toDate = "";
/**
 * When isFull is true, a successful reply only rewrites the balance line; when false it also shows
 * the card and the mini statement.
 */
public boolean isFirst = true,isFull = false;
public Calendar calendar;
@Override
public View onCreateView(LayoutInflater inflater,
		ViewGroup container, Bundle savedInstanceState) {
	View v = inflater.inflate(R.layout.tbank_bal_inq_frag, container, false);
	// A failure here, such as missing arguments, is printed and the rest of this block is skipped;
	// the listener wiring below still runs.
	try{
	list = (ListView)v.findViewById(R.id.list);
	mini_header = v.findViewById(R.id.mini_header);
	// Statement views start hidden; showMiniStatement reveals them only when there are entries.
	mini_header.setVisibility(View.GONE);
	list.setVisibility(View.GONE);
	accno = (TextView)v.findViewById(R.id.acc_no_selected);
	full_lay = (RelativeLayout)v.findViewById(R.id.full_stment_lay);
	full_lay.setVisibility(View.GONE);
	mini_lay = (RelativeLayout)v.findViewById(R.id.mini_stment_lay);
	mini_lay.setVisibility(View.GONE);
	full_stment_txt = (TextView)v.findViewById(R.id.full_stment_txt);
	start_date = (TextView)v.findViewById(R.id.start_date);
	end_date = (TextView)v.findViewById(R.id.end_date);
	start_dt_img = v.findViewById(R.id.start_dt_img);
	end_dt_img = v.findViewById(R.id.end_dt_img);
	submit = (Button)v.findViewById(R.id.sub_btn);
	bal_txt = (TextView)v.findViewById(R.id.bal_txt);
	ac_spinner = v.findViewById(R.id.spinner_source_acc);
	Button ok_btn = v.findViewById(R.id.ok_btn);
	blcard = v.findViewById(R.id.balance_card);

	
	// If "accList" is absent, ac_list stays null and the code from the adapter on throws into the
	// catch below.
	if(this.getArguments().getStringArray("accList") != null){
		ac_list = this.getArguments().getStringArray("accList");
    }
   
   AccountSpinnerAdapter accountSpinnerAdapter = new AccountSpinnerAdapter(getActivity(), ac_list, 0);
   accountSpinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
   ac_spinner.setAdapter(accountSpinnerAdapter);
   ac_spinner.setSelection(0, false);
   ac_spinner.setOnItemSelectedListener(new AccountSelectedListener(this));
   
   // With exactly two entries the second is selected and the spinner is locked and its arrow
   // hidden, so the choice is fixed; SpinnerSelectionRunnable is posted to run once the spinner
   // has been laid out.
   if (ac_list.length == 2) {
       ac_spinner.setSelection(1);
       ac_spinner.setClickable(false);
       ac_spinner.setEnabled(false);
       ac_spinner.post(new SpinnerSelectionRunnable(this));
       v.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
   }

	}catch(Exception e){
		e.printStackTrace();
	}

   v.findViewById(R.id.spinner_lay).setOnClickListener(new SpinnerClickListener(this));
   full_stment_txt.setOnClickListener(new ShowStatementClickListener(this));
   start_date.setOnClickListener(new StartDateClickListener(this));
   end_date.setOnClickListener(new ToClickListener(this));
   start_dt_img.setOnClickListener(new StartDateClickListener(this));
   end_dt_img.setOnClickListener(new ToClickListener(this));
   submit.setOnClickListener(new SubmitClickListener(this));
	try{
		// A "msg" argument is a reply passed in with the fragment: empty hides the balance card,
		// otherwise it is JSON with a "MiniStatementDataList" array and a "Balance" string that
		// may hold HTML.
		if (getArguments().getString("msg") != null ) {
			msg = getArguments().getString("msg");
			pos = this.getArguments().getInt("pos");
			ac_spinner.setSelection(pos);

			if (msg.equalsIgnoreCase("")) {
				blcard.setVisibility(View.GONE);
			}
			else {
				JSONObject obj = new JSONObject(msg);
				String mini = obj.getJSONArray("MiniStatementDataList").toString();
				showMiniStatement(mini);
				balance = obj.getString("Balance");
				bal_txt.setText(Html.fromHtml(balance));
			}
		}
	}catch(Exception e){
		e.printStackTrace();
	}

	return v;
}
@Override
public void onClick(View v) {
try{
switch (v.getId()) {

	default:
		break;
	}
}catch(Exception e){
	e.printStackTrace();
}

}

/**
 * The selected spinner position indexes ac_list directly, so the adapter must list accounts in
 * ac_list order. A type matching neither branch sends only what RequestFactory.create put in.
 * Without a network, an error is shown and no task starts.
 */
public static void fetchBalance(BalanceInquiryFragment fragment, String balType)


{
	try{
		fragment.type = balType;
		fragment.req = RequestFactory.create(fragment.getActivity(),fragment.type);

		if (fragment.type.equalsIgnoreCase(EncodedStrings.encodedTableL2[2])) {
			int pos = 0;
			pos = fragment.ac_spinner.getSelectedItemPosition();
			String ac = fragment.ac_list[pos];
			fragment.req.put(EncodedStrings.encodedTableL2[1],ac);

		} else if (fragment.type.equalsIgnoreCase(EncodedStrings.encodedTableM2[0])) {
			int pos = 0;
			pos = fragment.ac_spinner.getSelectedItemPosition();
			String ac = fragment.ac_list[pos];
			fragment.req.put(EncodedStrings.encodedTableM2[1],ac);
			fragment.req.put(EncodedStrings.encodedTableM2[2],fragment.fromDate);
			fragment.req.put(EncodedStrings.encodedTableM2[3],fragment.toDate);
		}

		if(AppUtils.isNetworkAvailable(fragment.getActivity())){
			// A new task per call, with this fragment as owner so the result can come back to it.
			fragment.task = new SubmitTask();
			fragment.task.cxt = fragment.getActivity();
			fragment.task.owner = fragment;
			fragment.task.execute(RequestParams.toQueryString(fragment.req));
		} else
		{
			AppMessageUtils.showNetworkError(fragment.getActivity());
		}
	}catch(Exception e){
		e.printStackTrace();
	}

}


/**
 * Checks run in order: "TIMEDOUT" or empty text shows a timeout; an empty status message together
 * with an empty status code is a server error; status code V2244 shows the update dialog. Any
 * exception, such as bad JSON, ends in the server error dialog.
 */
@Override
public void handleResponse(String res) {
	try{
		if (res.equalsIgnoreCase("TIMEDOUT") || res.isEmpty() || res.length() == 0) {
			AppMessageUtils.showTimeoutError(getActivity());
			return;
		}
		response = new ServerResponse(res);
		String statusMessage = response.getStatusMessage();
		if ((statusMessage == null ? "" : statusMessage).length() == 0) {
			String statusCode = response.getStatusCode();
			if ((statusCode == null ? "" : statusCode).length() == 0) {
				AppMessageUtils.showServerError(getActivity());
				return;
			}
		}
		if (response.getStatusCode().equalsIgnoreCase("V2244")) {
			AppMessageUtils.showUpdateDialog(this.getActivity(),response.getStatusMessage());
		}

		// No result code, or an error code alongside it, means the request failed
		else if (response.getResultCode().length() == 0
				|| response.getResultCode().length() != 0
				&& response.getErrorCode().length() != 0) {
			if (response.getErrorCode().equalsIgnoreCase("98")) {
				String msg = response.getStatusMessage();
				AppMessageUtils.forceLogout(getActivity(), msg);
			} else {
				String msg = response.getStatusMessage();
				AppMessageUtils.showErrorMessage(getActivity(),msg);
			}
		}

		else {
			// Success still needs data; other result codes show the data text as the error
			// message.
			if (response.getData().length() == 0) {
				AppMessageUtils.showServerError(getActivity());
				return;

			}
			if (response.getResultCode().equals("00")) {

				if (type.equalsIgnoreCase(EncodedStrings.encodedTableL2[2])) {
				 if (isFull) {
					 	JSONObject obj = new JSONObject(response.getData());
						// The account id from ResponseKeys.ACCOUNT_KEYS[2] is put before the
						// balance; string concatenation turns the Spanned from Html.fromHtml into
						// plain text.
						String id = obj.getString(ResponseKeys.ACCOUNT_KEYS[2]);
						balance = obj.getString("Balance");
						bal_txt.setText(id + " "+ Html.fromHtml(balance));
				 } else {
					 blcard.setVisibility(View.VISIBLE);
					 JSONObject o = new JSONObject(response.getData());
					 // Here the array key is "MiniStatement", not the "MiniStatementDataList" used
					 // for the argument JSON.
					 String mini = o.getJSONArray("MiniStatement").toString();
					 showMiniStatement(mini);
					 String id = o.getString(ResponseKeys.ACCOUNT_KEYS[2]);
					 balance = o.getString("Balance");
					 bal_txt.setText(id + " "+ Html.fromHtml(balance));
				 }

				}

				else if(type.equalsIgnoreCase(EncodedStrings.encodedTableM2[0]))
					{
						// The statement request's data is shown as the success dialog text, not
						// parsed.
						String msg = response.getData();
						AppMessageUtils.showSuccessDialog(getActivity(), msg, AppUtils.title);

					}

			} else {
				String msg = response.getData();
				AppMessageUtils.showErrorMessage(getActivity(), msg);

			}
		}
	}catch (Exception e) {

		AppMessageUtils.showServerError(getActivity());
	}
}

/**
 * For a non-empty array the mini views are shown and full_lay is hidden; with 5 entries the header
 * reads "Last 5 Transactions". An empty array hides only the header and list. A missing txnType,
 * txnDesc, txnDate or Amount key throws, leaving transList partly filled and the adapter
 * unchanged.
 */
public void showMiniStatement(String result){
	try{
		transList.clear();


		JSONArray array = new JSONArray(result);
		if (array.length() > 0) {
			mini_header.setVisibility(View.VISIBLE);
			list.setVisibility(View.VISIBLE);
			mini_lay.setVisibility(View.VISIBLE);
			full_lay.setVisibility(View.GONE);
			mini_header.setText("Last "+array.length() + " "+"Transactions");

			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// The reference number is taken from "RRREFNUM", else "RRORREFNUM", else left
				// empty.
				String refno = "";
				if(obj.has("RRREFNUM")){
					refno = obj.getString("RRREFNUM");
				}else if(obj.has("RRORREFNUM")){
					refno = obj.getString("RRORREFNUM");
				}
				Transaction trans = new Transaction(obj.getString("txnType"), obj.getString("txnDesc"),obj.getString("txnDate"), obj.getString("Amount"),refno);
				transList.add(trans);
			}

			MiniStatementAdapter adapter = new MiniStatementAdapter(getActivity(),transList);
			list.setAdapter(adapter);
		}
		else{
			mini_header.setVisibility(View.GONE);
			list.setVisibility(View.GONE);
		}
	}catch(Exception e){
		e.printStackTrace();
	}
}

/**
 * A v of "from" (any case) fills fromDate and start_date; every other value fills toDate and
 * end_date. Calendar months are 0-based, as DatePickerDialog expects, so day 5 with monthOfYear 2
 * formats as "05-03-" followed by the year.
 */
public void showDatePicker(String v){
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

		    @Override
		    public void onDateSet(DatePicker view, int year, int monthOfYear,
		            int dayOfMonth) {
		        Calendar newDate = Calendar.getInstance();
		        newDate.set(year, monthOfYear, dayOfMonth);

		        if (v.equalsIgnoreCase("from")) {
		        	fromDate = dateFormatter.format(newDate.getTime());
		        	start_date.setText(fromDate);

				} else {
					toDate = dateFormatter.format(newDate.getTime());
					end_date.setText(toDate);
				}

		        datePickerDialog.dismiss();
		    }

		},year,month,day);

		DatePicker picker = datePickerDialog.getDatePicker();
		// The latest selectable date is now, so no future date can be chosen.
		picker.setMaxDate(System.currentTimeMillis());
		datePickerDialog.show();
}

}
