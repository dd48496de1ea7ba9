/*
 * Shows the bill details passed in by TCellPostPaidForm, takes the amount to pay, and sends it to
 * the server before moving on to TcellPostpaidConf. onCreate reads the account pair and a detail
 * string from the launching intent and hands the detail to populateTable, which builds the table
 * rows. Tapping submit validates and formats the amount, then submitPayment records the service
 * code and runs a SubmitTask with this activity as its callback. onResponse turns the reply into a
 * timeout, server, update, logout or error message, or, on the status that lets the flow advance,
 * forwards the accounts, amount and detail and finishes this screen.
 */
package com.welrivel.ui.tcell.postpaid;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.ActivityHelper;
import unnamed.AmountInputFilter;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class TCellPostPaidConfWithAmount extends AppCompatActivity implements View.OnClickListener, ResponseListener {
	/**
	 * Limited by AmountInputFilter in onCreate; its trimmed text becomes amount when submit is
	 * tapped.
	 */
	public EditText amountInput;
	public final RequestFactory apiHelper;
	public RequestParams params;
	public ImageView backButton;
	public ImageView homeButton;
	public TextView titleView;
	/**
	 * Replaced by each onResponse call with the newly parsed reply.
	 */
	public ServerResponse response;
	public SubmitTask task;
	/**
	 * Set by submitPayment before the request goes out and compared in onResponse, so a reply
	 * moves to the next screen only while this holds the code at index 4 of
	 * EncodedStrings.encodedTableUpperV.
	 */
	public String serviceCode;
	/**
	 * fromAcc and toAcc come from the launching intent in onCreate, while amount is set only from
	 * the user's input on submit, so it is null until then.
	 */
	public String fromAcc, toAcc, amount;
	public TableLayout tableLayout;
	/**
	 * Loaded from assets in onCreate and applied to every label and value populateTable creates;
	 * it stays null if the load throws.
	 */
	public Typeface typeface;
	
	public TCellPostPaidConfWithAmount() {
		apiHelper = new RequestFactory();
		params = new RequestParams();
		StringDecryptor.decrypt(-170743308455448L);
	}

	@Override
	public final void onResponse(String result) {
		// Checks run in a fixed order: a marker or empty reply means timeout, a reply with neither
		// message nor code is a server error, a matching code asks for an update, an empty status
		// or a status paired with a type is an error whose type may force a logout, and only then
		// does the status choose between advancing and showing the detail as an error.
		try {
			// A null result throws on this call and ends in the catch below, which shows the
			// server error.
			if (result.equalsIgnoreCase(StringDecryptor.decrypt(-171065431002648L)) || result.isEmpty() || result.length() == 0) {
				AppMessageUtils.showTimeoutError(TCellPostPaidConfWithAmount.this);
			} else {
				response = new ServerResponse(result);
				if ((response.getMessage() != null ? response.getMessage() : "").length() == 0
						&& (response.getCode() != null ? response.getCode() : "").length() == 0) {
					AppMessageUtils.showServerError(TCellPostPaidConfWithAmount.this);
				} else {
					// With a message present but a null code this call throws, so that reply also
					// ends in the server error from the catch.
					if (response.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-171104085708312L))) {
						AppMessageUtils.showUpdateDialog(TCellPostPaidConfWithAmount.this, response.getMessage());
					} else if (response.getStatus().length() == 0
							|| (response.getStatus().length() != 0 && response.getType().length() != 0)) {
						if (response.getType().equalsIgnoreCase(StringDecryptor.decrypt(-171129855512088L))) {
							AppMessageUtils.forceLogout(TCellPostPaidConfWithAmount.this, response.getMessage());
						} else {
							AppMessageUtils.showErrorMessage(TCellPostPaidConfWithAmount.this, response.getMessage());
						}
					} else if (response.getStatus().equals(StringDecryptor.decrypt(-171142740413976L))) {
						// A reply with the advancing status while serviceCode holds another code
						// does nothing, leaving this screen open.
						if (serviceCode.equalsIgnoreCase(EncodedStrings.encodedTableUpperV[4])) {
							// The from account, to account and amount each go in under two keys
							// and the reply's detail under one; detail here is the new reply's,
							// not the bill details this screen opened with.
							startActivity(new Intent(TCellPostPaidConfWithAmount.this, TcellPostpaidConf.class)
									.putExtra(StringDecryptor.decrypt(-170524265123352L), fromAcc)
									.putExtra(StringDecryptor.decrypt(-170601574534680L), fromAcc)
									.putExtra(StringDecryptor.decrypt(-170558624861720L), toAcc)
									.putExtra(StringDecryptor.decrypt(-170635934273048L), toAcc)
									.putExtra(StringDecryptor.decrypt(-170584394665496L), amount)
									.putExtra(StringDecryptor.decrypt(-170661704076824L), amount)
									.putExtra(StringDecryptor.decrypt(-170691768847896L),
											response.getDetail()));
							// Finishing takes this screen off the back stack once the next one has
							// been started.
							finish();
						}
					} else {
						AppMessageUtils.showErrorMessage(TCellPostPaidConfWithAmount.this, response.getDetail());
					}

				}
			}
		} catch (Exception e) {
			AppMessageUtils.showServerError(TCellPostPaidConfWithAmount.this);
		}
	}

	/**
	 * Stores code in serviceCode first because onResponse compares against it, then builds params
	 * for that code. Offline, only the network error is shown and nothing is sent. Online, a fresh
	 * SubmitTask gets this activity as callback and fromApp, and the from account, to account and
	 * amount go in under the keys at indices 1, 2 and 3 of EncodedStrings.encodedTableUpperV
	 * before the encoded params are executed. Exceptions are only printed.
	 */
	public final void submitPayment(String code) {
		try {
			serviceCode = code;
			params =apiHelper.create(TCellPostPaidConfWithAmount.this,
					code);
			if (AppUtils.isOnline(TCellPostPaidConfWithAmount.this)) {
				task = new SubmitTask();
				task.publishCallBack = TCellPostPaidConfWithAmount.this;
				task.fromApp = TCellPostPaidConfWithAmount.this;
				params.put(EncodedStrings.encodedTableUpperV[1],fromAcc);
				params.put(EncodedStrings.encodedTableUpperV[2],toAcc);
				params.put(EncodedStrings.encodedTableUpperV[3],amount);
				task.execute(RequestParams.encode(params));
			} else {
				AppMessageUtils.showNetworkError(TCellPostPaidConfWithAmount.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits details into rows on one decoded separator and each row into label and value on
	 * another, then builds a TableRow of label, fixed separator text and value. Both branches
	 * below add the row, so the table gets one child per split row. An exception anywhere ends the
	 * loop silently: rows already added stay and the rest are dropped, and with tableLayout null
	 * nothing is added at all.
	 */
	public final void populateTable(String details) {
		try {
			String[] rows = AppMessageUtils.split(details, StringDecryptor.decrypt(-171026776296984L));
			for (int index = 0; index < rows.length; index++) {
				// All three cells use width 0 with a weight, so the row width is shared by weight:
				// value 1, label 0.8 and separator 0.1, which makes the value cell the widest.
				ViewGroup.MarginLayoutParams valueParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
				valueParams.setMargins(5, 0, 5, 0);
				ViewGroup.MarginLayoutParams labelParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (float) 0.8);
				labelParams.setMargins(5, 0, 5, 0);
				ViewGroup.MarginLayoutParams separatorParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (float) 0.1);
				separatorParams.setMargins(5, 0, 5, 0);
				TextView labelView = new TextView(TCellPostPaidConfWithAmount.this);
				TextView separatorView = new TextView(TCellPostPaidConfWithAmount.this);
				TextView valueView = new TextView(TCellPostPaidConfWithAmount.this);
				labelView.setTypeface(typeface);
				valueView.setTypeface(typeface);
				// getDimensionPixelSize already returns pixels, so the size is passed as
				// COMPLEX_UNIT_PX to avoid scaling it a second time.
				labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimensionPixelSize(R.dimen.text_size));
				valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimensionPixelSize(R.dimen.text_size));
				labelView.setTextColor(getResources().getColor(R.color.textClr));
				separatorView.setTextColor(getResources().getColor(R.color.textClr));
				valueView.setTextColor(getResources().getColor(R.color.textClr));
				// parts must hold at least two entries; otherwise indexing parts[1] throws and
				// stops the loop for this and every later row.
				String[] parts = AppMessageUtils.splitWithMarkers(rows[index],StringDecryptor.decrypt(-171043956166168L));
				labelView.setText(parts[0]);
				valueView.setText(parts[1]);
				labelView.setTextIsSelectable(true);
				valueView.setTextIsSelectable(true);
				labelView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				valueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				separatorView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				separatorView.setText(StringDecryptor.decrypt(-171056841068056L));
				separatorView.setPadding(10, 10, 10, 10);
				TableRow trow = new TableRow(TCellPostPaidConfWithAmount.this);
				trow.addView(labelView, labelParams);
				trow.addView(separatorView, separatorParams);
				trow.addView(valueView, valueParams);
				// Rows with neither label nor value are added hidden
				if (!(parts[0] != null ? parts[0] : "").isEmpty()
						|| !(parts[1] != null ? parts[1] : "").isEmpty()) {
					tableLayout.addView(trow);
				} else {
					trow.setVisibility(View.GONE);
					tableLayout.addView(trow);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.back_btn:
				NavigationHelper.goBack(this);
				break;
			case R.id.home_btn:
				NavigationHelper.goHome(TCellPostPaidConfWithAmount.this);
				break;
			case R.id.sub_btn:
				// amount keeps the raw trimmed text even when the checks below fail; it becomes
				// the formatted value only once they pass.
				amount = amountInput.getText().toString().trim();
				final ArrayList<ValidationRule> rules = new ArrayList<ValidationRule>();
				rules.clear();
				rules.add(new ValidationRule(0,amount, getString(R.string.pls_enter_amount),
						StringDecryptor.decrypt(-171061136035352L)));
				// The flow continues only when validateRows returns false and validateNumeric
				// returns true, so the two checks read with opposite senses.
				if (!FormValidator.validateRows(rules, this)) {
					if (FormValidator.validateNumeric(this,amount,
							getString(R.string.pls_enter_valid_amount))) {
						// The formatted value, not the typed text, is what submitPayment sends and
						// onResponse forwards.
						amount = AppUtils.formatAmount(amount);
						submitPayment(EncodedStrings.encodedTableUpperV[4]);
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left empty, so the system back key does nothing here; back_btn and home_btn are the ways
	 * out.
	 */
	@Override
	public final void onBackPressed() {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tcell_post_paid_conf);
		// View setup and the typeface load share one try, so a throw at any step leaves every
		// field after it null; populateTable below needs tableLayout from this block.
		try {
		new ActivityHelper().setupActivity(TCellPostPaidConfWithAmount.this);
		((Button) findViewById(R.id.sub_btn)).setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.back_btn);
		homeButton = (ImageView) findViewById(R.id.home_btn);
		titleView = (TextView) findViewById(R.id.service_title);
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		titleView.setText(getResources().getString(R.string.tcell_postpaid));
		amountInput = (EditText) findViewById(R.id.edttxt_amount);
		// AmountInputFilter is built from the integer resources for the number of digits allowed
		// before and after the decimal point.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new AmountInputFilter(
			getResources().getInteger(R.integer.amount_digit_before_decimal),
			getResources().getInteger(R.integer.amount_digit_after_decimal));
		amountInput.setFilters(filters);
			tableLayout = (TableLayout)findViewById(R.id.table_lay);
			typeface = Typeface.createFromAsset(getAssets(),StringDecryptor.decrypt(-170747603422744L));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Values are read only when all three checked extras are present, and then from the
			// paired keys that TCellPostPaidForm also fills; when a check fails, fromAcc and toAcc
			// stay null.
			if (getIntent().getStringExtra(StringDecryptor.decrypt(-170842092703256L)) != null
					&&  getIntent().getStringExtra(StringDecryptor.decrypt(-170876452441624L)) != null
					&&  getIntent().getStringExtra(StringDecryptor.decrypt(-170902222245400L)) != null
					) {
				fromAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-170919402114584L));
				toAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-170953761852952L));
				getIntent().getStringExtra(StringDecryptor.decrypt(-170979531656728L));
				// The detail string from the form screen's reply fills the table here.
				populateTable(getIntent().getStringExtra(StringDecryptor.decrypt(-171009596427800L)));
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
