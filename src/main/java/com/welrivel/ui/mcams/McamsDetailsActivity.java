/*
 * Parses the "responsemsg" extra for a customer name, a CD code, a message rendered as a
 * label/value table, and an account list that fills a spinner behind a placeholder entry. Choosing
 * a real account sends request type [2]; its success stores account, currency and balance, shows
 * the balance and reveals the details layout. Submit validates the amount and sends request type
 * [3] with those stored values plus the name and CD code, and its success opens McamsConfirm. Each
 * send sets requestType so onResponse knows which reply it is handling, and submit cannot pass the
 * mandatory check until a balance reply has filled account.
 */
package com.welrivel.ui.mcams;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.welrivel.R;

import java.util.AbstractMap;
import java.util.ArrayList;

import unnamed.AccountSpinnerAdapter;
import unnamed.AmountInputFilter;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.ActivityHelper;
import unnamed.EncodedStrings;
import unnamed.ErrorListFactory;
import unnamed.FeatureFlags;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.ObfuscatedParser;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ResultList;
import unnamed.ServerResponse;
import unnamed.StringUtils;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

	public class McamsDetailsActivity extends AppCompatActivity implements OnClickListener, ResponseListener {
		public Spinner accountSpinner;
		public EditText amountInput,balanceField;
		public ImageView backButton;
		public ImageView homeButton;
		public TextView serviceTitle;
		public TableLayout detailsTable;
		public LinearLayout detailsLayout;
		public RequestParams requestParams = new RequestParams();
		public final RequestFactory requestFactory = new RequestFactory();
		public ServerResponse response;
		/**
		 * These start as "" so request [3] can put them before any reply sets them; responseMsg is
		 * later replaced by the extra, which can be null.
		 */
		@NonNull
		public String responseMsg = "",customerName = "",cdCode="",selectedAccount="",
				currency="",account="", amount="";
		@NonNull
		public String balance = "";
		public Typeface typeface;
		/**
		 * Parallel arrays one longer than the account list: slot 0 holds the placeholder text in
		 * both, and slot i+1 holds entry i's label and number.
		 */
		public String[] accountLabels;
		public String[] accountNumbers;
		public ResultList accountList = new ResultList();
		public String requestType;

		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mcamsdetailslay);
			try {
				ActivityHelper activityHelper = new ActivityHelper();
				activityHelper.setup(this);
				typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");
				backButton = (ImageView) findViewById(R.id.back_btn);
				homeButton = (ImageView) findViewById(R.id.home_btn);
				serviceTitle = (TextView) findViewById(R.id.service_title);
				amountInput = (EditText) findViewById(R.id.etAmount);
				balanceField = (EditText) findViewById(R.id.currencyAmt);
				accountSpinner = (Spinner) findViewById(R.id.spinner_from_acc);
				detailsTable = (TableLayout) findViewById(R.id.table_lay);
				detailsLayout = (LinearLayout) findViewById(R.id.laydetails);

				backButton.setOnClickListener(this);
				homeButton.setOnClickListener(this);
				CardView myCardView = (CardView) findViewById(R.id.bt_top_up_form);

				serviceTitle.setText(getResources().getString(R.string.mcams));
				Button submitButton = (Button) findViewById(R.id.sub_btn);

				submitButton.setOnClickListener(this);

				responseMsg = getIntent().getStringExtra("responsemsg");

				// The number of digits allowed before and after the decimal point comes from
				// integer resources.
				amountInput.setFilters(new InputFilter[]{new AmountInputFilter(getResources().getInteger(R.integer.amount_digit_before_decimal), getResources().getInteger(R.integer.amount_digit_after_decimal))});

				try {
					AbstractMap map = AppUtils.parseMap(responseMsg);

					// A missing key makes get return null and toString throw, which skips the
					// remaining keys and populateDetails and leaves accountList as its initial
					// empty list.
					customerName = map.get("mCamsName").toString();
					cdCode = map.get("mCamsCDcode").toString();
					String fieldsWithDelimiters = map.get("Message").toString();
					String accounts = map.get("mCamsAccountList").toString();

					ResultList jsonData = null;
					ObfuscatedParser parser = new ObfuscatedParser();
					// If parsing or the cast throws, the second assignment never happens, so
					// jsonData stays the fresh empty list and the spinner offers only the
					// placeholder. A null from the parser would instead make accountList null and
					// fail at size() below.
					try {
						jsonData = new ResultList();
						jsonData = (ResultList) parser.parseString(accounts);
					} catch (Exception e) {
						//..Ignore...//
					}
					accountList = jsonData;

					populateDetails(fieldsWithDelimiters);

				} catch (Exception e) {
					e.printStackTrace();
				}
				
				accountLabels = new String[accountList.size() + 1];
				accountNumbers = new String[accountList.size() + 1];
				accountLabels[0] = getResources().getString(R.string.fromAcc);
				accountNumbers[0] = getResources().getString(R.string.fromAcc);
				int size = accountList.size();
				int index = 0;
				while (index < size) {
					// Each entry splits on "-" into number then label. For example, "101-Savings"
					// and "202-Current" give labels [fromAcc, Savings, Current] and numbers
					// [fromAcc, 101, 202]. Parts after a second "-" are dropped, and an entry with
					// no "-" throws, so the outer catch leaves the spinner without an adapter.
					String obj = accountList.get(index).toString();
					String accNumberStr = obj.split("-")[0];
					String accLabel = obj.split("-")[1];
					// Incremented before storing so slot 0 keeps the placeholder.
					index++;
					accountLabels[index] = accLabel;
					accountNumbers[index] = accNumberStr;
				}
				AccountSpinnerAdapter adapter = new AccountSpinnerAdapter(this, accountLabels, 0);
				adapter.setDropDownViewResource(R.layout.custom_spinner_items);
				accountSpinner.setAdapter(adapter);
				// A selection whose label matches the placeholder text, ignoring case, is skipped,
				// including the position 0 the spinner reports once its adapter is set. Any other
				// pick stores that account number and requests its balance.
				accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
						String item = accountLabels[pos];
						if (item.equalsIgnoreCase(getResources().getString(R.string.fromAcc))) {
						} else {
							selectedAccount = accountNumbers[pos];
							String apiRequestType = EncodedStrings.encodedTableUpperL2[2];
							sendRequest(apiRequestType);
						}
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> adapter) {

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Uses the same row layout as the confirmation screen: fields split on "|$|", and each
		 * field splits on "|$" into label and value, with an empty separator cell and a black bold
		 * value.
		 */
		public final void populateDetails(String userDetails) {
			try {
				String[] fields = AppMessageUtils.split(userDetails, "|$|");
				for (int i = 0; i < fields.length; i++) {
					TableRow.LayoutParams valuesParam = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
					valuesParam.setMargins(5, 0, 5, 0);
					TableRow.LayoutParams valuesParam2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
					valuesParam2.setMargins(5, 0, 5, 0);
					TableRow.LayoutParams valuesParam1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.1f);
					valuesParam1.setMargins(5, 0, 5, 0);

					TextView LabelTextView = new TextView(this);
					TextView ColonTextView = new TextView(this);
					TextView AmountTextView = new TextView(this);
					
					LabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					AmountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					LabelTextView.setTypeface(typeface);
					AmountTextView.setTypeface(typeface);

					LabelTextView.setTextColor(getResources().getColor(R.color.textClr));
					ColonTextView.setTextColor(getResources().getColor(R.color.textClr));
					AmountTextView.setTextColor(getResources().getColor(R.color.black));

					// Fewer than two parts makes index 1 throw; the catch below swallows it
					// silently, so rows stop being added at that field.
					String[] labelAndValue = AppMessageUtils.splitWithMarkers(fields[i], "|$");
					LabelTextView.setText(labelAndValue[0]);
					AmountTextView.setText(labelAndValue[1]);
					LabelTextView.setTypeface(typeface);
					AmountTextView.setTypeface(typeface, Typeface.BOLD);

					LabelTextView.setTextIsSelectable(true);
					AmountTextView.setTextIsSelectable(true);

					LabelTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					AmountTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					ColonTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

					ColonTextView.setText("");
					ColonTextView.setPadding(10, 10, 10, 10);

					TableRow row = new TableRow(this);
					row.addView(LabelTextView, valuesParam2);
					row.addView(ColonTextView, valuesParam1);
					row.addView(AmountTextView, valuesParam);

					// Rows with both parts null or empty are hidden but still added.
					String labelStr = labelAndValue[0] == null ? "" : labelAndValue[0];
					String valueStr = labelAndValue[1] == null ? "" : labelAndValue[1];

					if (labelStr.length() == 0 && valueStr.length() == 0) {
						row.setVisibility(View.GONE);
					}
					detailsTable.addView(row);

				}
			} catch (Exception e) {
				// Ignore
			}
		}

		public final void sendRequest(String apiRequestType) {
			try {
				requestType = apiRequestType;
				requestParams = requestFactory.create(this, apiRequestType);

				// Request [2] sends only the chosen account under key [6]. Request [3] sends the
				// account from the balance reply under that same key, then the trimmed amount text
				// and the stored name, CD code, balance and currency under keys [8] to [12]. Any
				// other type carries only the factory's parameters.
				if (requestType.equalsIgnoreCase(EncodedStrings.encodedTableUpperL2[2])) {
					requestParams.put(EncodedStrings.encodedTableUpperL2[6], selectedAccount);
				} else if (requestType.equalsIgnoreCase(EncodedStrings.encodedTableUpperL2[3])) {
					requestParams.put(EncodedStrings.encodedTableUpperL2[6], account);
					requestParams.put(EncodedStrings.encodedTableUpperL2[8], amountInput.getText().toString().trim());
					requestParams.put(EncodedStrings.encodedTableUpperL2[9], customerName);
					requestParams.put(EncodedStrings.encodedTableUpperL2[10], cdCode);
					requestParams.put(EncodedStrings.encodedTableUpperL2[11], balance);
					requestParams.put(EncodedStrings.encodedTableUpperL2[12], currency);
				}

				if (AppUtils.isNetworkAvailable(this)) {
					// A new task is made per call, with both hooks on this activity so the reply
					// reaches onResponse.
					SubmitTask requestTask = new SubmitTask();
					requestTask.listener = this;
					requestTask.callback = this;
					requestTask.execute(RequestParams.toQueryString(requestParams));

				} else {
					AppMessageUtils.showNetworkError(this);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public final void onBackPressed() {
			//user can't go back
		}

		@Override
		public final void onResponse(String result) {
			try {
				// Routing matches the CID screen: "TIMEDOUT" in any case or an empty reply is a
				// timeout, a status with a non-empty sub code is a failure, and sub code "98"
				// forces logout.
				if (result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty() || result.length() == 0) {
					AppMessageUtils.showTimeoutError(this);
				} else {
					response = new ServerResponse(result);
					if (response.getMessage() == null ? true : response.getMessage().length() == 0) {
						if ((response.getErrorCode() == null ? true : response.getErrorCode().length() == 0)) {
							AppMessageUtils.showServerError(this);
							return;
						}
					}
					if (response.getErrorCode().equalsIgnoreCase("V2244")) {
						AppMessageUtils.showUpdateDialog(this, response.getMessage());
					} else if (response.getStatusCode().length() == 0 || (response.getStatusCode().length() != 0 && (response.getSubCode().length() != 0))) {
						if (response.getSubCode().equalsIgnoreCase("98")) {
							AppMessageUtils.forceLogout(this, response.getMessage());
						} else {
							AppMessageUtils.showErrorMessage(this, response.getMessage());
						}
					} else {
						if (response.getStatusCode().equals("00")) {
							if (requestType.equalsIgnoreCase(EncodedStrings.encodedTableUpperL2[2])) {
								detailsLayout.setVisibility(View.VISIBLE);
								// The balance reply's response message is parsed as a map;
								// currency "USD" and balance "150.00" show as "USD 150.00". A
								// missing key throws, and the catch shows a server error after the
								// layout has already been made visible.
								AbstractMap map = AppUtils.parseMap(response.getResponseMessage());
								account = map.get("mCamsAccount").toString();
								currency = map.get("mCamsCurrency").toString();
								balance = map.get("mCamsBalanceAmount").toString();

								balanceField.setText(currency + " " + balance);

							} else if (requestType.equalsIgnoreCase(EncodedStrings.encodedTableUpperL2[3])) {
								// The same stored account is sent as both fromAcc and toAccount,
								// with the amount text as typed.
								Intent getContent = new Intent(this, McamsConfirm.class);
								getContent.putExtra("fromAcc", account);
								getContent.putExtra("toAccount", account);
								getContent.putExtra("amount", amountInput.getText().toString());
								getContent.putExtra("responsemsg", response.getResponseMessage());
								startActivity(getContent);
							}
						} else {
							// Any non-"00" status clears the amount before showing the message;
							// there is no separate "01" branch here.
							amountInput.setText("");
							AppMessageUtils.showErrorMessage(this, response.getResponseMessage());
						}
					}
				}
			} catch (Exception e) {
				AppMessageUtils.showServerError(this);
			}
		}

		/**
		 * Has no try of its own, so an exception thrown here is caught by onClick.
		 */
		public final void validateAndSubmit() {
			// The mandatory fields are the amount and the account from the balance reply, so a
			// submit before any balance reply has succeeded stops at the first check.
			amount = FeatureFlags.getTrimmedText(amountInput);
			ArrayList<ValidationRule> rowsList = ErrorListFactory.create();
			rowsList.add(new ValidationRule(0, amount, getString(R.string.pls_enter_amount), ""));

			if (FormValidator.checkMandatoryFields(new String[]{amount,account}, new int[]{}, this)) {
				
			} else if (FormValidator.validateRows(rowsList, this)) {
				
			} else {
				String iAmount = amount;
				// A trailing point is padded, so "100." becomes "100.00" before the numeric check;
				// the rule list still holds the unpadded text from when it was built.
				String lastCahr = iAmount.substring(iAmount.length() - 1);
				if (lastCahr.equals(".")) {
					amount = StringUtils.join(new StringBuilder(), amount, "00");
				}
				// Request [3] is sent only when this second row check returns false and the
				// numeric check returns true.
				if (FormValidator.validateRows(rowsList, this)) {
					
				} else if (FormValidator.validateNumeric(this, amount, getString(R.string.pls_enter_valid_amount))) {
					String apiRequestType = EncodedStrings.encodedTableUpperL2[3];
					sendRequest(apiRequestType);
				}
			}
		}

		@Override
		public final void onClick(View v) {
			try {
				AppUtils.hideKeyboard(this);
				switch (v.getId()) {
					case R.id.home_btn:
						NavigationHelper.goHome(this);
						break;
					case R.id.back_btn:
						finish();
						break;
					case R.id.sub_btn:
						validateAndSubmit();
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
