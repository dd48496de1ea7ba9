/*
 * Collects a standing-order request: source account, frequency, amount, SI text, purpose, account
 * number and a start and end date. It then validates the inputs and sends them through a
 * `SubmitTask` that holds this fragment as its listener. `onCreateView` wires every view and
 * listener, and the frequency choices come from the `SOFrequency` JSON array in `message`.
 * `showDatePicker` writes the picked dates into `fromDate` and `toDate`; these fields, not the
 * visible text views, feed validation and the request. `onResponse` turns the server reply into a
 * details screen, an update dialog, a logout or an error message.
 */
package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welrivel.R;
import com.welrivel.ui.standingInstruction.StnadingInstructionDetailsForm;
import com.welrivel.ui.tpayloan.TpayOtherLoanForm;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandingOrderFragment extends Fragment implements ResponseListener {

    public final RequestFactory store = new RequestFactory();
    public ImageView startDateIcon,endDateIcon;
    public RequestParams requestParams = new RequestParams();
    public SubmitTask validationTask;
    public EditText amountField, siField, purposeField,accountNumberField;
    /**
     * `soFrequency` holds the raw JSON text of the `SOFrequency` array read from `message`, and
     * stays null if that read failed.
     */
    public String amount, si, purpose,soFrequency;
    public TextView startDateView,endDateView;
    public int sourceIndex, frequencyIndex;
    public String[] frequencies,sourceAccounts;
    /**
     * Name of the request being built, taken from entry 0 of the encoded table.
     */
    public String pendingKey;
    /**
     * Dates as `dd-MM-yyyy` strings, written only by the picker and empty until a date is picked.
     */
    public String fromDate = "";
    public String toDate = "";
    public RelativeLayout sourceAccountLayout,frequencyLayout;
    public ServerResponse response;
    public Spinner sourceAccountSpinner, frequencySpinner;
    public DatePickerDialog datePickerDialog;
    /**
     * Today's date, used as the dialog's initial selection and refreshed each time
     * `showDatePicker` runs.
     */
    public int pickerYear, pickerMonth, pickerDay;
    public SimpleDateFormat dateFormat;
    public Calendar calendar;
    public Button submitButton;
    /**
     * JSON text whose `SOFrequency` entry lists the frequencies; the constructor sets it, and the
     * `msg` argument overwrites it when present.
     */
    public String message;

    public StandingOrderFragment(String msg) {
        this.message = msg;
    }

    public StandingOrderFragment() {
    }

    @Override
    public final void onResponse(String result) {
        // Any exception thrown while parsing or reading the reply ends in the generic server error
        // dialog.
        try {
            // A `TIMEDOUT` marker or an empty body counts as a timeout, and nothing is parsed.
            if (result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(getActivity());
                return;
            }
            response = new ServerResponse(result);
            String errorMessage = response.getErrorMessage();
            if (errorMessage == null) {
                errorMessage = "";
            }
            // The reply counts as unusable only when the error message and the error code are both
            // missing or empty.
            if (errorMessage.length() == 0) {
                String errorCode = response.getErrorCode();
                if (errorCode == null) {
                    errorCode = "";
                }
                if (errorCode.length() == 0) {
                    AppMessageUtils.showServerError(getActivity());
                    return;
                }
            }

            // Error code `V2244` shows the update dialog with the server's error message and is
            // checked before every other branch.
            if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                String msg = response.getErrorMessage();
                AppMessageUtils.showUpdateDialog(getActivity(), msg);

            } else if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || response.getStatusCode().length() == 0)) {
                // This branch runs when a response code is present and the status code is empty;
                // an empty response message here is treated as a server error.
                if (response.getResponseMessage().length() == 0) {
                    AppMessageUtils.showServerError(this.getActivity());
                    return;
                }
                // Response code `00` means success: the response message goes to
                // `StnadingInstructionDetailsForm` as `msg`, and the host activity is finished.
                if (response.getResponseCode().equals("00")) {
                    String key = response.getResponseMessage();
                    Activity Actv = this.getActivity();
                    Intent intent = new Intent(Actv, StnadingInstructionDetailsForm.class);
                    intent.putExtra("msg", key);
                    Actv.startActivity(intent);
                    Actv.finish();
                } else {
                    String description = response.getResponseMessage();
                    AppMessageUtils.showErrorMessage(this.getActivity(), description);
                }

            } else if (response.getStatusCode().equalsIgnoreCase("98")) {
                // Status code `98` forces a logout that shows the error message; any other reply
                // only shows that message.
                String description = response.getErrorMessage();
                AppMessageUtils.forceLogout(this.getActivity(), description);
            } else {
                String description = response.getErrorMessage();
                AppMessageUtils.showErrorMessage(this.getActivity(), description);
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this.getActivity());
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the form and stores each view in a field so that the listeners and
        // `showDatePicker` can reach them later.
        View view = inflater.inflate(R.layout.fragment_via_account_no, container, false);
        sourceAccountSpinner = (Spinner) view.findViewById(R.id.spinner_src_acc);
        frequencySpinner = (Spinner) view.findViewById(R.id.spinner_frequency);

        sourceAccountLayout = (RelativeLayout) view.findViewById(R.id.src_account);
        frequencyLayout = (RelativeLayout) view.findViewById(R.id.frequency_account);
        amountField = (EditText) view.findViewById(R.id.edttxt_amount);
        siField = (EditText) view.findViewById(R.id.edttxt_si);
        purposeField = (EditText) view.findViewById(R.id.edttxt_purpose);
        submitButton = (Button) view.findViewById(R.id.sub_btn);
        CardView cardView = (CardView) view.findViewById(R.id.login_card);
        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.main);
        TextView emptyStateView = (TextView) view.findViewById(R.id.list_empty_tv);
        startDateView = (TextView) view.findViewById(R.id.start_date);
        endDateView = (TextView) view.findViewById(R.id.end_date);
        accountNumberField = view.findViewById(R.id.account_num);
        startDateIcon = view.findViewById(R.id.start_dt_img);
        endDateIcon = view.findViewById(R.id.end_dt_img);


        try {
            // A `msg` argument replaces the constructor message; with no arguments the call on
            // null throws, is caught, and the constructor value stays.
            Bundle intent = this.getArguments();
            message = intent.getString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        amountField.setFilters(new InputFilter[]{new TpayOtherLoanForm.DecimalAmountFilter()});
        // Submitting indexes this same array with the source spinner position, so the adapter and
        // the request see the same entries.
        sourceAccounts = AccountUtils.getAccounts(getActivity(), "From Account");
        final AccountSpinnerAdapter dataAdapter = new AccountSpinnerAdapter(getActivity(), sourceAccounts, 0);
        dataAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
        sourceAccountSpinner.setAdapter(dataAdapter);

        try {
            // If `message` is not valid JSON or lacks `SOFrequency`, the exception is logged and
            // `soFrequency` keeps its earlier value.
            JSONObject object=new JSONObject(message);
            soFrequency=object.getString("SOFrequency");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONArray jsonArray = new JSONArray(soFrequency);
            int arraySize = jsonArray.length(); // Get the size of the JSON array

            // Create a String array with one extra element
            frequencies = new String[arraySize + 1];
            // Slot 0 holds the placeholder, so JSON entry `i` lands at index `i+1`: a two-entry
            // array gives three slots, and spinner position 2 maps to the second entry.
            int frequenciesIndex = 0;

            // Assign a default value to the first index of the frequencies array
            frequencies[frequenciesIndex++] = "Select Frequency";

            for (int i = 0; i < arraySize; i++) {
                String key = jsonArray.getString(i);

                // Assign each key value to the subsequent indices of the frequencies array
                frequencies[frequenciesIndex++] = key;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On any parse failure only the placeholder remains, so no real frequency can be
            // picked and a submit never gets past the frequency check.
            frequencies = new String[]{"Select Frequency"};
        }

        // The start date text and its icon open the picker in `from` mode; the end date text and
        // its icon open it in `to` mode.
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                StandingOrderFragment.this.showDatePicker("from");            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                StandingOrderFragment.this.showDatePicker("to");

            }
        });
        startDateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                StandingOrderFragment.this.showDatePicker("from");            }
        });
        endDateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                StandingOrderFragment.this.showDatePicker("to");
            }
        });


        // The frequency spinner uses the same adapter class and dropdown layout as the account
        // spinner.
        AccountSpinnerAdapter dataAdaptermethods= new AccountSpinnerAdapter(getActivity(), frequencies, 0);
        dataAdaptermethods.setDropDownViewResource(R.layout.custom_spinner_items);
        frequencySpinner.setAdapter(dataAdaptermethods);


        // A tap on the surrounding row opens the spinner's dropdown, so the whole row acts as the
        // control.
        sourceAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sourceAccountSpinner.performClick();
            }
        });
        frequencyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frequencySpinner.performClick();
            }
        });



        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // All inputs are read into fields at tap time; `sourceIndex` and `frequencyIndex`
                // are spinner positions, where 0 means nothing is chosen.
                amount = FeatureFlags.textOf(amountField);
                si = FeatureFlags.textOf(siField);
                purpose = FeatureFlags.textOf(purposeField);
                String startDate = startDateView.getText().toString();
                String endDate = endDateView.getText().toString();
                sourceIndex = sourceAccountSpinner.getSelectedItemPosition();
                frequencyIndex = frequencySpinner.getSelectedItemPosition();

                // Every rule except the account-number rule passes 0 as its first argument; that
                // rule passes the `sameacc_no_length` integer resource.
                final ArrayList<ValidationRule> rules = ErrorListFactory.createList();
                rules.add(new ValidationRule(0, amount, getString(R.string.pls_enter_amount), ""));
                rules.add(new ValidationRule(0, si, getString(R.string.pls_enter_SI), ""));
                rules.add(new ValidationRule(0, fromDate, getString(R.string.from_date_Err), ""));
                rules.add(new ValidationRule(0, toDate, getString(R.string.to_date_Err), ""));
                rules.add(new ValidationRule(0, purpose, getString(R.string.pls_enter_purpose), ""));
                String accNo = accountNumberField.getText().toString();
                int maxLen = getResources().getInteger(R.integer.sameacc_no_length);
                rules.add(new ValidationRule(maxLen, accNo, "Please Enter Account Number", "Please Enter 9 digit Account Number"));


                //validation check
                if (!FormValidator.checkMandatoryFields(new String[]{amount, si, purpose, fromDate,
                                toDate, accountNumberField.getText().toString()},
                        new int[]{sourceIndex, frequencyIndex}, getActivity())
                        && !FormValidator.validateRows(rules, getActivity())) {
                    // Reached only when both the mandatory-field check and the rule check return
                    // false; the dropdowns are then checked in order, source account first.
                    int[] dropdownSelectedData = {sourceIndex, frequencyIndex};
                    FragmentActivity activity = getActivity();
                    try {
                        // `hasError` is a flag on `FormValidator` that is set first and cleared
                        // only when both positions are non-zero, so an exception here leaves it
                        // set and the submit stops.
                        FormValidator.hasError = true;
                        if (dropdownSelectedData[0] == 0) {
                            AppUtils.showToast(activity, "Please Select Source Account");
                        } else if (dropdownSelectedData[1] == 0) {
                            AppUtils.showToast(activity, "Please Select Frequency");
                        } else {
                            FormValidator.hasError = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!FormValidator.hasError) {

                        // Dates are parsed with the same `dd-MM-yyyy` pattern the picker writes,
                        // so the comparison works at day precision.
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date endDate1 = null;
                        Date startDate1 = null;
                        try {
                            endDate1 = dateFormat.parse(toDate);
                        } catch (ParseException e) {

                            e.printStackTrace();
                        }
                        try {
                            startDate1 = dateFormat.parse(fromDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The request goes ahead only when the end date is strictly after the
                        // start date; equal dates fall through to the error toast.
                        if (endDate1.compareTo(startDate1) >= 0 && endDate1.compareTo(startDate1) != 0) {
                            // Entry 0 of `encodedTableN2` is passed to `RequestFactory.create`,
                            // and entries 1 to 9 serve as the parameter keys filled below.
                            String[] requestName = EncodedStrings.encodedTableN2;
                            pendingKey = requestName[0];
                            try {
                                pendingKey = requestName[0];
                                requestParams = RequestFactory
                                        .create(getActivity(), requestName[0]);

                                if (pendingKey.equalsIgnoreCase(requestName[0])) {
                                    pendingKey = requestName[0];
                                    requestParams = RequestFactory
                                            .create(getActivity(), requestName[0]);
                                    if (pendingKey.equalsIgnoreCase(requestName[0])) {
                                        // In key order the values are: the account string at the
                                        // chosen position, an empty value, the amount, the
                                        // frequency label, both dates, the SI text, the account
                                        // number and the purpose.
                                        requestParams.put(requestName[1], sourceAccounts[sourceIndex]);
                                        requestParams.put(requestName[2], "");
                                        requestParams.put(requestName[3], amount);
                                        requestParams.put(requestName[4], frequencies[frequencyIndex]);
                                        requestParams.put(requestName[5], fromDate);
                                        requestParams.put(requestName[6], toDate);
                                        requestParams.put(requestName[7], si);
                                        requestParams.put(requestName[8], accountNumberField.getText().toString());
                                        requestParams.put(requestName[9], purpose);
                                    }
                                }

                                // Without a network nothing is sent; otherwise the task gets the
                                // activity and this fragment as its listener before `execute`,
                                // with the encoded params as its single argument.
                                if (AppUtils.isNetworkAvailable(getActivity())) {
                                    validationTask = new SubmitTask();
                                    validationTask.context = getActivity();
                                    validationTask.listener = StandingOrderFragment.this;
                                    validationTask.execute(new String[]{RequestParams.encode(requestParams)});
                                } else {
                                    AppMessageUtils.showNetworkError(getActivity());
                                }
                            } catch (Exception e) {
                                // A failure while building or sending is only logged, and the form
                                // stays as it was.
                                e.printStackTrace();
                            }

                        } else {
                            AppUtils.showToast(getActivity(), "Start Date should not be equl or greater than End Date");

                        }

                    }
                }

            }
        });


        return view;
    }


    /**
     * Opens a date dialog preset to today. The `from` mode writes `fromDate` and the start view;
     * any other mode writes `toDate` and the end view.
     */
    public final void showDatePicker(final String fromto) {

        calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);

        // `Locale.ENGLISH` keeps ASCII digits in the `dd-MM-yyyy` text, which the submit parsing
        // and the split below rely on.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        final Calendar newCalendar = Calendar.getInstance();

        datePickerDialog = new DatePickerDialog(this.getActivity(), (new DatePickerDialog.OnDateSetListener() {
            @Override
            public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // `newCalendar` keeps the time of day from when the dialog opened; the format
                // drops it, so only the date is stored.
                newCalendar.set(year, month, dayOfMonth);
                if (fromto.equalsIgnoreCase("from")) {
                    fromDate = dateFormat.format(newCalendar.getTime());
                    startDateView.setText(fromDate);
                } else {
                    toDate = dateFormat.format(newCalendar.getTime());
                    endDateView.setText(toDate);
                }
                datePickerDialog.dismiss();
            }
        }), pickerYear, pickerMonth, pickerDay);
        // A `from` date may not be before the current moment. A `to` date must be at least one day
        // after `fromDate`, or no earlier than tomorrow when no start date is set yet.
        if (fromto.equalsIgnoreCase("from")) {
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        } else if (!fromDate.equalsIgnoreCase("")) {
            // Rebuilds `fromDate` into `newCalendar`; adding 1 to the day relies on `Calendar`'s
            // default leniency, so day 31 becomes 32 and rolls over to the 1st of the next month.
            String[] dateParts = fromDate.split("-");

            String strDay = dateParts[0];
            String strMonth = dateParts[1];
            String strYear = dateParts[2];

            int day = Integer.parseInt(strDay);
            int month = Integer.parseInt(strMonth);
            int year = Integer.parseInt(strYear);

            newCalendar.set(Calendar.YEAR, year);
            // `Calendar` months are zero-based, so a parsed month of 3 is stored as 2.
            newCalendar.set(Calendar.MONTH, month - 1);
            newCalendar.set(Calendar.DAY_OF_MONTH, day + 1);
            datePickerDialog.getDatePicker().setMinDate(newCalendar.getTimeInMillis());
        } else {
            // With no start date chosen, the earliest selectable end date is this time tomorrow.
            newCalendar.add(Calendar.DAY_OF_MONTH, 1);
            datePickerDialog.getDatePicker().setMinDate(newCalendar.getTimeInMillis());
        }


        datePickerDialog.show();

    }



}
