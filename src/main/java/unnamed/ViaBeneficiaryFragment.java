/*
 * Shows a form for setting up a standing instruction to a saved beneficiary, fills its pickers
 * from JSON it receives and sends the filled form to the server. onCreateView parses the
 * beneficiary list and the frequency list into spinner arrays, each with a placeholder at index 0,
 * and wires the date pickers and the submit button. showDatePicker stores the chosen dates in
 * startDate and endDate as dd-MM-yyyy text, and the submit handler validates them. It then builds
 * RequestParams and runs a SubmitTask. The task reports back through handleResponse, which decides
 * by error code, type and status code whether to open the details screen, show an error or log
 * out.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ViaBeneficiaryFragment extends Fragment implements ResponseListener {
    /**
     * Last parsed server reply, replaced on each call to handleResponse.
     */
    public ServerResponse response;
    public ImageView startDateImage, endDateImage;
    public TextView startDateText, endDateText;
    public String message;
    /**
     * Stays empty until a date is picked, so the empty-field validation on submit catches a
     * missing date; also read by showDatePicker to set the end date's lower bound.
     */
    public String startDate = "";
    public String endDate = "";
    public Button btnSubmit;
    public EditText edtxt_amt, edtxt_si, edtxt_purpose;
    public Spinner src_account, benificiary_account, frequencySpinner;
    public CardView noBenificiaryCardView;
    public RelativeLayout relativeLayout_SourceAccount, relativeLayout_BenificiaryAcc,relativeLayout_FrequencyAcc;
    public DatePickerDialog datePickerDialog;
    public SimpleDateFormat simpleDateFormat;
    /**
     * beneficiaryName and frequencyList keep a placeholder at index 0, so spinner position p maps
     * to beneficiaryName[p] but to beneficiaryId[p-1]; accountList is indexed by spinner position
     * directly.
     */
    public String[] accountList, frequencyList,beneficiaryId,beneficiaryName;
    public String amtString,siString,purposeString,jString;
    public String jsonString;
    /**
     * Selected positions of the source, beneficiary and frequency spinners, read again on each
     * submit.
     */
    public int spinnerpostion,spinnerpostion1,spinnerpostion2;
    public Calendar calendar;
    public int Year,Month,Day;
    public LinearLayout linearLayout;
    public TextView emptyText;
    public final RequestFactory prefsHelper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public String storeKey;
    /**
     * A new task is created for every submit that passes validation.
     */
    public SubmitTask submitTask;

    /**
     * message should hold a JSON object with an "SOFrequency" entry; the second argument is either
     * a JSON array of beneficiaries with "Name" and "Id", or a text containing "No Beneficiary".
     */
    public ViaBeneficiaryFragment(String message, String beneficiaryName1) {
        this.message = message;
        jsonString = beneficiaryName1;

    }

    /**
     * Leaves message null and the beneficiary text empty, so the page depends on its arguments for
     * data.
     */
    public ViaBeneficiaryFragment() {
        this(null, "");
    }

    /**
     * Receives the SubmitTask result; any exception while reading the reply ends in the generic
     * network error.
     */
    @Override
    public void handleResponse(String serverResponse) {
        try {

            if (serverResponse.equalsIgnoreCase("TIMEDOUT") || (serverResponse.isEmpty()) || (serverResponse.length() == 0)) {
                AppMessageUtils.showTimeoutError(getActivity());
                return;
            }
            // From here on, a reply with neither a message nor an error code counts as a network
            // error.
            response = new ServerResponse(serverResponse);
            // Only treat the response as broken when both message and error code are missing
            String responseMessage = response.getMessage();
            if ((responseMessage == null ? "" : responseMessage).length() == 0) {
                String errorCode = response.getErrorCode();
                if ((errorCode == null ? "" : errorCode).length() == 0) {
                    AppMessageUtils.showNetworkError(getActivity());
                    return;
                }
            }
            // Error code "V2244" shows an update dialog with the server message and stops here.
            if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(getActivity(), response.getMessage());
                return;
            } else {
                // A non-empty type together with an empty status code takes the body branch; any
                // other reply is judged by its status code and message.
                if (response.getType().length() != 0 && (response.getType().length() == 0 || response.getStatusCode().length() == 0)) {
                    if (response.getBody().length() == 0) {
                        AppMessageUtils.showNetworkError(getActivity());
                    } else {
                        // Type "00" counts as success: the body goes to the details form under
                        // "msg" and the host activity is closed, so the back button does not
                        // return to this form.
                        if (response.getType().equals("00")) {
                            String body = response.getBody();
                            Activity activity = getActivity();
                            Intent it = new Intent(activity, StnadingInstructionDetailsForm.class);
                            it.putExtra("msg", body);
                            activity.startActivity(it);
                            activity.finish();

                        } else
                            AppMessageUtils.showErrorMessage(getActivity(), response.getBody());
                    }
                } else {
                    // Status code "98" forces a logout; any other status shows the server message
                    // as an error.
                    if (response.getStatusCode().equalsIgnoreCase("98")) {
                        AppMessageUtils.forceLogout(getActivity(), response.getMessage());
                    } else {
                        AppMessageUtils.showErrorMessage(getActivity(), response.getMessage());
                    }
                }
            }
        } catch (Exception e) {

            AppMessageUtils.showNetworkError(getActivity());
        }

    }

    /**
     * Builds the page from the inflated layout and fills all three spinners before any listener
     * can fire.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /**
         * Inflate the layout for this fragment
         */
        View v = inflater.inflate(R.layout.fragment_via_benificiary, container, false);

        src_account = (Spinner) v.findViewById(R.id.spinner_src_acc);
        benificiary_account = (Spinner) v.findViewById(R.id.spinner_benificiary);
        frequencySpinner = (Spinner) v.findViewById(R.id.spinner_frequency);
        relativeLayout_SourceAccount = (RelativeLayout) v.findViewById(R.id.src_account);
        relativeLayout_BenificiaryAcc = (RelativeLayout) v.findViewById(R.id.benificiary_account);
        relativeLayout_FrequencyAcc = (RelativeLayout) v.findViewById(R.id.frequency_account);
        edtxt_amt = (EditText) v.findViewById(R.id.edttxt_amount);
        edtxt_si = (EditText) v.findViewById(R.id.edttxt_si);
        edtxt_purpose = (EditText) v.findViewById(R.id.edttxt_purpose);
        btnSubmit = (Button) v.findViewById(R.id.sub_btn);
        noBenificiaryCardView = (CardView)v.findViewById( R.id.login_card);
        linearLayout = (LinearLayout) v.findViewById(R.id.main);
        emptyText = (TextView) v.findViewById(R.id.list_empty_tv);
        startDateText = (TextView)v.findViewById(R.id.start_date);
        endDateText = (TextView)v.findViewById(R.id.end_date);
        startDateImage = (ImageView)v.findViewById(R.id.start_dt_img);
        endDateImage = (ImageView)v.findViewById(R.id.end_dt_img);
        // Arguments under "msg" and "beneficiaries" replace the constructor's values (a page the
        // system re-creates has only its arguments). With no arguments, getArguments returns null,
        // the exception is caught and the constructor values stay.
        try {
            Bundle bundle = getArguments();
            message = bundle.getString("msg");
            jsonString = bundle.getString("beneficiaries", jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A "No Beneficiary" text hides the form and shows that text instead; the JSON parse below
        // then fails on it and is caught, so the beneficiary spinner gets no adapter.
        if (jsonString.contains("No Beneficiary")) {
            linearLayout.setVisibility(View.GONE);
            noBenificiaryCardView.setVisibility(View.VISIBLE);
            emptyText.setText(jsonString);
        } else {
            noBenificiaryCardView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        }

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            // One extra name slot holds the placeholder, so with 3 beneficiaries beneficiaryName
            // has 4 entries and beneficiaryId has 3.
            beneficiaryName = new String[jsonArray.length() + 1];
            beneficiaryId = new String[jsonArray.length()];
            beneficiaryName[0] = "Select Beneficiary";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                beneficiaryName[i + 1] = jsonObj.getString("Name");

                beneficiaryId[i] = jsonObj.getString("Id");

            }
            AccountSpinnerAdapter beneficiaryAdapter = new AccountSpinnerAdapter(getActivity(), beneficiaryName, 0);
            beneficiaryAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            benificiary_account.setAdapter(beneficiaryAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Restricts what can be typed into the amount field to the decimal format that filter
        // accepts.
        edtxt_amt.setFilters(new InputFilter[]{new TpayOtherLoanForm.DecimalAmountFilter()});

        // The submit check treats source position 0 as nothing chosen, so the first entry of this
        // list is never sent.
        accountList = AccountUtils.getAccountNames(getActivity(), "From Account");
        AccountSpinnerAdapter accountAdapter = new AccountSpinnerAdapter(getActivity(), accountList, 0);
        accountAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
        src_account.setAdapter(accountAdapter);
        try {
            // The frequency choices come as a JSON array string under "SOFrequency" in message; if
            // parsing fails, jString keeps its previous value.
            JSONObject frequency = new JSONObject(message);
            jString = frequency.getString("SOFrequency");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray jsonArrayFrequency = new JSONArray(jString);
            frequencyList = new String[jsonArrayFrequency.length() + 1];
            frequencyList[0] = "Select Frequency";
            for (int i = 0; i < jsonArrayFrequency.length(); i++) {
                String jsonObj1 = jsonArrayFrequency.getString(i);
                frequencyList[i + 1] = jsonObj1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On any parse failure the spinner shows only the placeholder, and submit then stops
            // at "Please Select Frequency".
            frequencyList = new String[]{"Select Frequency"};
        }

        // The date text and its icon both open the same picker, with "from" for the start and "to"
        // for the end.
        startDateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker("from");
            }
        });

        endDateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker("to");
            }
        });

        startDateImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker("from");
            }
        });

        endDateImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker("to");
            }
        });


        AccountSpinnerAdapter frequencyAdapter = new AccountSpinnerAdapter(getActivity(), frequencyList, 0);
        frequencyAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
        frequencySpinner.setAdapter(frequencyAdapter);

        // The whole row around each spinner forwards its tap, so tapping anywhere on it opens the
        // drop-down.
        relativeLayout_SourceAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                src_account.performClick();
            }
        });

        relativeLayout_BenificiaryAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                benificiary_account.performClick();
            }
        });

        relativeLayout_FrequencyAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frequencySpinner.performClick();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inputs are read into fields at submit time, so they reflect the form as it is
                // when the button is pressed.
                amtString = FeatureFlags.getFieldText(edtxt_amt);
                siString = FeatureFlags.getFieldText(edtxt_si);
                purposeString = FeatureFlags.getFieldText(edtxt_purpose);
                startDateText.getText().toString();
                endDateText.getText().toString();
                spinnerpostion = src_account.getSelectedItemPosition();
                spinnerpostion1 = benificiary_account.getSelectedItemPosition();
                spinnerpostion2 = frequencySpinner.getSelectedItemPosition();

                // Each rule pairs a value with the message shown when it is missing; dates are
                // checked through startDate and endDate rather than the labels.
                ArrayList<ValidationRule> errorList = ErrorListFactory.create();
                errorList.add(new ValidationRule(0, amtString, getString(R.string.pls_enter_amount), ""));
                errorList.add(new ValidationRule(0, siString, getString(R.string.pls_enter_SI), ""));
                errorList.add(new ValidationRule(0, startDate, getString(R.string.from_date_Err), ""));
                errorList.add(new ValidationRule(0, endDate, getString(R.string.to_date_Err), ""));
                errorList.add(new ValidationRule(0, purposeString, getString(R.string.pls_enter_purpose), ""));

                String[] data = {amtString, siString,purposeString, startDate, endDate};
                int[] data2 = {spinnerpostion,spinnerpostion1,spinnerpostion2};

                // The request is built only when both checks return false.
                if (!FormValidator.checkMandatoryFields(data, data2, getActivity()) && !FormValidator.validateRows(errorList, getActivity())) {
                    int[] ddl = {spinnerpostion,spinnerpostion1,spinnerpostion2};
                    FragmentActivity activity = getActivity();
                    try {
                        // The shared flag is set before checking and cleared only when all three
                        // positions are non-zero, so the first unselected spinner in order source,
                        // beneficiary, frequency is the one reported.
                        FormValidator.accountUnselected = true;
                        if (ddl[0] == 0) {
                            AppUtils.showToast(activity, "Please Select Source Account");
                        } else if (ddl[1] == 0) {
                            AppUtils.showToast(activity, "Please Select Beneficiary");
                        } else if (ddl[2] == 0) {
                            AppUtils.showToast(activity, "Please Select Frequency");
                        } else {
                            FormValidator.accountUnselected = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!FormValidator.accountUnselected) {

                        Date fromDate = null, tillDate = null;
                        // Same pattern the picker writes, so the stored text parses back to the
                        // chosen day.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            tillDate = dateFormat.parse(endDate);
                            fromDate = dateFormat.parse(startDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Only an end date strictly after the start date gets past this point; an
                        // equal or earlier end date shows the toast and nothing is sent.
                        if (!(tillDate.compareTo(fromDate) >= 0) || (tillDate.compareTo(fromDate) == 0)) {
                            AppUtils.showToast(getActivity(),"Start Date should not be equal or greater than End Date");
                            return;
                        } else {

                            // The first table entry serves as the request key passed to the
                            // factory and as the guard for filling the fields below.
                            String key = EncodedStrings.encodedTableN2[0];
                            try {
                                storeKey = key;
                                requestParams = prefsHelper.create(getActivity(), storeKey);
                                if (storeKey.equalsIgnoreCase(EncodedStrings.encodedTableN2[0])) {
                                    requestParams.put(EncodedStrings.encodedTableN2[1], accountList[spinnerpostion]);
                                    // Spinner positions include the placeholder, so position 3
                                    // sends beneficiaryId[2], the third beneficiary.
                                    requestParams.put(EncodedStrings.encodedTableN2[2], beneficiaryId[spinnerpostion1-1]);
                                    requestParams.put(EncodedStrings.encodedTableN2[3], amtString);
                                    requestParams.put(EncodedStrings.encodedTableN2[4], frequencyList[spinnerpostion2]);
                                    requestParams.put(EncodedStrings.encodedTableN2[5], startDate);
                                    requestParams.put(EncodedStrings.encodedTableN2[6], endDate);
                                    requestParams.put(EncodedStrings.encodedTableN2[7], siString);
                                    // This field is always sent empty.
                                    requestParams.put(EncodedStrings.encodedTableN2[8], "");
                                    requestParams.put(EncodedStrings.encodedTableN2[9], purposeString);
                                }
                                // With no network, nothing is sent and a no-internet message is
                                // shown.
                                if (AppUtils.isNetworkAvailable(getActivity())) {
                                    submitTask = new SubmitTask();
                                    submitTask.context = getActivity();
                                    // Registering this fragment routes the server reply to
                                    // handleResponse.
                                    submitTask.responseListener = ViaBeneficiaryFragment.this;
                                    submitTask.execute(RequestParams.toQueryString(requestParams));
                                } else {
                                    AppMessageUtils.showNoInternetError(getActivity());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                }
            }
        });
        return v;

    }

    /**
     * Opens a date dialog that starts on today; "from" stores into startDate and its label, any
     * other mode into endDate, and the lowest day allowed depends on the mode.
     */
    public final void showDatePicker(final String mode) {
        calendar = Calendar.getInstance();
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);
        // A fixed English locale keeps the dd-MM-yyyy text in ASCII digits so it can be split and
        // parsed back later.
        simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // This calendar first sets the lower bound below and is later overwritten with the picked
        // day in the callback.
        final Calendar dateCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(ViaBeneficiaryFragment.this.getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picked day keeps the current time of day, which does not matter
                        // since only the date is formatted.
                        dateCalendar.set(year, month, dayOfMonth);

                        if (mode.equalsIgnoreCase("from")){
                            startDate = simpleDateFormat.format(dateCalendar.getTime());
                            startDateText.setText(startDate);}
                        else {
                            endDate = simpleDateFormat.format(dateCalendar.getTime());
                            endDateText.setText(endDate);}

                        // Dismissed explicitly once the chosen value is stored.
                        datePickerDialog.dismiss();
                    }
                }, Year, Month, Day
        );

        if (mode.equalsIgnoreCase("from")){
        // The start date cannot be earlier than today.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        }
        else{
            // End date must be at least one day after the start date (or tomorrow if none chosen)
            if (startDate.equalsIgnoreCase("")){
                // With no start date yet, the bound is tomorrow, one day after the current moment.
                dateCalendar.add(Calendar.DAY_OF_MONTH,1);
                datePickerDialog.getDatePicker().setMinDate((dateCalendar.getTimeInMillis()));
            }
            else{
                // Splits startDate as written by the callback, day first, so index 0 is the day
                // and index 2 the year.
                String[] split = startDate.split("-");
                int day = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int year = Integer.parseInt(split[2]);
                dateCalendar.set(Calendar.YEAR,year);
                // Calendar months count from 0, so the month read from text is lowered by one.
                dateCalendar.set(Calendar.MONTH,month-1);
                // Calendar is lenient by default, so day 31 plus one becomes the first of the next
                // month instead of failing.
                dateCalendar.set(Calendar.DAY_OF_MONTH,day+1);
                datePickerDialog.getDatePicker().setMinDate((dateCalendar.getTimeInMillis()));
            }
        }
        // Shown only after the bound is set, so no earlier day can be picked.
        datePickerDialog.show();

    }
}
