/*
 * Shows the transaction details carried in the "responsemsg" extra as a label/value table, and on
 * submit passes the from-account, to-account and amount extras on to McamsTpin. The table is built
 * only when all three of those extras are present, and the same three values feed both McamsTpin
 * and the success navigation in onResponse. onResponse sorts a server reply into timeout, server
 * error, update prompt, forced logout or error message. On its success status it hands the stored
 * values and response message to NavigationHelper.navigateToConfirm, and the markers it compares
 * against come from StringDecryptor at runtime.
 */
package com.welrivel.ui.mcams;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.NavigationHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;

	public class McamsConfirm extends AppCompatActivity implements OnClickListener, ResponseListener {

		public ImageView backButton;
		public ImageView homeButton;
		public TextView serviceTitle,headerText;
		public Button submitButton;
		public TableLayout detailsTable;
		public ServerResponse response;
		/**
		 * Copied from the intent in onCreate; they stay null when any of the three extras is
		 * missing, and are forwarded unchanged.
		 */
		public String fromAccount,toAccount,amount;
		public Typeface typeface;

		public McamsConfirm() {
			new RequestParams();
			StringDecryptor.decrypt(-111781997415960L);
		}

		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mcamsconfirm);
			// Loaded before the try blocks, so the typeface is already set when populateDetails
			// styles its rows; the asset path is resolved through StringDecryptor.
			typeface = Typeface.createFromAsset(this.getAssets(), StringDecryptor.decrypt(-111790587350552L));
			try {
				ActivityHelper activityHelper = new ActivityHelper();
				activityHelper.setup(this);
				backButton = (ImageView) findViewById(R.id.back_btn);
				homeButton = (ImageView) findViewById(R.id.home_btn);
				serviceTitle = (TextView) findViewById(R.id.service_title);
				submitButton = (Button) findViewById(R.id.sub_btn);
				backButton.setOnClickListener(this);
				homeButton.setOnClickListener(this);
				submitButton.setOnClickListener(this);

				detailsTable = (TableLayout) findViewById(R.id.table_lay);
				headerText = (TextView) findViewById(R.id.conf_header);

				serviceTitle.setText(getResources().getString(R.string.mcams));
				headerText.setText(getResources().getString(R.string.transactionDetails));

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// All three extras must be non-null, but "responsemsg" itself is not checked; a
				// failure inside populateDetails is caught there.
				if (getIntent().getStringExtra("fromAcc") != null && getIntent().getStringExtra("toAccount") != null && getIntent().getStringExtra("amount") != null) {
					fromAccount = getIntent().getStringExtra("fromAcc");
					toAccount = getIntent().getStringExtra("toAccount");
					amount = getIntent().getStringExtra("amount");
					String responseMsg = getIntent().getStringExtra("responsemsg");
					populateDetails(responseMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			String appName = AppUtils.appName;
		}

		/**
		 * Empty, so the hardware back key is ignored and only back_btn or home_btn leave the
		 * screen.
		 */
		@Override
		public final void onBackPressed() {
			//user can't go back
		}

		@Override
		public final void onResponse(String result) {
			try {
				// A reply equal, ignoring case, to the decrypted marker, or an empty reply, is
				// treated as a timeout.
				if (result.equalsIgnoreCase(StringDecryptor.decrypt(-111885076631064L)) || result.isEmpty() || result.length() == 0) {
					AppMessageUtils.showTimeoutError(this);
				} else {
					response = new ServerResponse(result);
					// Only when both message and error code are null or empty is the alternate
					// server error shown; this screen uses showServerErrorAlt here and in the
					// catch.
					if (response.getMessage() == null ? true : response.getMessage().length() == 0) {
						if ((response.getErrorCode() == null ? true : response.getErrorCode().length() == 0)) {
							AppMessageUtils.showServerErrorAlt(this);
							return;
						}
					}

					if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-111923731336728L))) {
						AppMessageUtils.showUpdateDialog(this, response.getMessage());
					} else if (response.getStatusCode().length() == 0 || (response.getStatusCode().length() != 0 && (response.getSubCode().length() != 0))) {
						if (response.getSubCode().equalsIgnoreCase(StringDecryptor.decrypt(-111949501140504L))) {
							AppMessageUtils.forceLogout(this, response.getMessage());
						} else {
							AppMessageUtils.showErrorMessage(this, response.getMessage());
						}
					} else {
						// Only a status equal to the decrypted success value navigates onward; any
						// other status shows the response message as an error.
						if (response.getStatusCode().equals(StringDecryptor.decrypt(-111962386042392L))) {
							NavigationHelper.navigateToConfirm(fromAccount,toAccount,amount,response.getResponseMessage(), this);
						} else {
							AppMessageUtils.showErrorMessage(this, response.getResponseMessage());
						}
					}
				}
			} catch (Exception e) {
				AppMessageUtils.showServerErrorAlt(this);
			}
		}

		public final void populateDetails(String userDetails) {
			try {

				String[] fields = AppMessageUtils.split(userDetails, StringDecryptor.decrypt(-111975270944280L));
				for (int i = 0; i < fields.length; i++) {
					// All three cells have zero width and share the row by weight: label 0.8,
					// separator 0.1, value 1. Out of 1.9, the label takes about 42%, the separator
					// about 5% and the value about 53%.
					TableRow.LayoutParams valuesParam = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
					valuesParam.setMargins(5, 0, 5, 0);
					TableRow.LayoutParams valuesParam2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
					valuesParam2.setMargins(5, 0, 5, 0);
					TableRow.LayoutParams valuesParam1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.1f);
					valuesParam1.setMargins(5, 0, 5, 0);

					TextView LabelTextView = new TextView(this);
					TextView ColonTextView = new TextView(this);
					TextView AmountTextView = new TextView(this);
					LabelTextView.setTypeface(typeface);
					AmountTextView.setTypeface(typeface, Typeface.BOLD);

					// Sizes use COMPLEX_UNIT_PX because getDimensionPixelSize has already
					// converted the dimension to pixels.
					LabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					AmountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));

					LabelTextView.setTextColor(getResources().getColor(R.color.textClr));
					ColonTextView.setTextColor(getResources().getColor(R.color.textClr));
					AmountTextView.setTextColor(getResources().getColor(R.color.textClr));
					// If the marker split yields fewer than two parts, reading index 1 throws and
					// the catch ends the loop, keeping the rows already added.
					String[] labelAndValue = AppMessageUtils.splitWithMarkers(fields[i], StringDecryptor.decrypt(-111992450813464L));
					LabelTextView.setText(labelAndValue[0]);
					AmountTextView.setText(labelAndValue[1]);

					LabelTextView.setTextIsSelectable(true);
					AmountTextView.setTextIsSelectable(true);

					LabelTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					AmountTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					ColonTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

					ColonTextView.setText(StringDecryptor.decrypt(-112005335715352L));
					ColonTextView.setPadding(10, 10, 10, 10);

					TableRow row = new TableRow(this);
					row.addView(LabelTextView, valuesParam2);
					row.addView(ColonTextView, valuesParam1);
					row.addView(AmountTextView, valuesParam);

					// A row whose label and value are both null or empty is hidden with GONE but
					// still added, so the table keeps one child per field.
					String labelStr = labelAndValue[0] == null ? "" : labelAndValue[0];
					String valueStr = labelAndValue[1] == null ? "" : labelAndValue[1];

					if (labelStr.length() == 0 && valueStr.length() == 0) {
						row.setVisibility(View.GONE);
					}
					detailsTable.addView(row);

				}
			} catch (Exception e) {
				e.printStackTrace();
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
						// Submit sends no request from here; it opens McamsTpin with the three
						// stored values and leaves this screen on the back stack.
						Intent cancelInt = new Intent(this, McamsTpin.class);
						cancelInt.putExtra("fromAcc", fromAccount);
						cancelInt.putExtra("toAccount", toAccount);
						cancelInt.putExtra("amount", amount);
						startActivity(cancelInt);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
