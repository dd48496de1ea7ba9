/*
 * Builds a confirmation screen for a QR transfer from six string extras and passes them on
 * unchanged when the user submits. onCreate binds the views and loads the font before it reads the
 * extras, because populateRows needs both the table and the typeface. The msg extra becomes one
 * label/value table row per entry. The submit, home and back buttons all go through onClick, which
 * uses the fields stored in onCreate.
 */
package com.welrivel.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.ui.scanpay.QrFtFormActivity;

import unnamed.AppMessageUtils;
import unnamed.NavigationHelper;
import unnamed.ActivityHelper;

public class QRTopupConfActivity extends AppCompatActivity implements View.OnClickListener {

	public ImageView back_btn, home_btn;
	public TextView title_txt;
	/**
	 * Set only when all six extras are present; otherwise they stay null and the submit and back
	 * buttons pass nulls on.
	 */
	public String fromAcc, toAcc, amount, msg, qrData, remarks;
	public TableLayout table_lay;
	public Typeface face;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bt_top_up_conf);

		// A failure here is only logged, so table_lay or face may stay null; populateRows then
		// fails inside its own catch and the table stays empty.
		try {

			ActivityHelper activityHelper1 = new ActivityHelper();
			activityHelper1.init(this);

			((Button) findViewById(R.id.sub_btn)).setOnClickListener(this);
			back_btn = findViewById(R.id.back_btn);
			home_btn = findViewById(R.id.home_btn);
			title_txt = findViewById(R.id.service_title);

			back_btn.setOnClickListener(this);
			home_btn.setOnClickListener(this);
			title_txt.setText(getResources().getString(R.string.qr_ft));

			table_lay = findViewById(R.id.table_lay);
			face = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}

		/*-INTENT EXTRA- fromAcc, toAcc, amount, msg, qrData, remarks*/
		try {
			// All six extras must be non-null; if any one is missing, none are stored and no rows
			// are built.
			if (getIntent().getStringExtra("fromAcc") != null
					&& getIntent().getStringExtra("toAcc") != null
					&& getIntent().getStringExtra("amount") != null
					&& getIntent().getStringExtra("msg") != null
					&& getIntent().getStringExtra("qrData") != null
					&& getIntent().getStringExtra("remarks") != null) {

				fromAcc = getIntent().getStringExtra("fromAcc");
				toAcc = getIntent().getStringExtra("toAcc");
				amount = getIntent().getStringExtra("amount");
				msg = getIntent().getStringExtra("msg");
				qrData = getIntent().getStringExtra("qrData");
				remarks = getIntent().getStringExtra("remarks");

				populateRows(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void populateRows(String data) {
		try {
			// Entries are separated by "|$|", and each entry holds its label and value separated
			// by "|$". An entry that splits into fewer than two parts makes msg3[1] throw, which
			// ends the loop and drops every later row.
			String[] msg = AppMessageUtils.split(data, "|$|");
			TableRow.LayoutParams paramsValue, paramsLabel, paramsSep;

			for (String msg2 : msg) {
				// With zero width and weights 0.8, 0.1 and 1, the row is shared 0.8:0.1:1, so the
				// label gets about 42%, the spacer 5% and the value 53%, before margins.
				paramsValue = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
				paramsValue.setMargins(5, 0, 5, 0);

				paramsLabel = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);
				paramsLabel.setMargins(5, 0, 5, 0);

				paramsSep = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
				paramsSep.setMargins(5, 0, 5, 0);


				TextView tv1 = new TextView(this);
				TextView tv2 = new TextView(this);
				TextView tv3 = new TextView(this);

				tv1.setTypeface(face);
				tv3.setTypeface(face);

				tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
				tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));

				tv1.setTextColor(getResources().getColor(R.color.textClr));
				tv2.setTextColor(getResources().getColor(R.color.textClr));
				tv3.setTextColor(getResources().getColor(R.color.textClr));

				String[] msg3 = AppMessageUtils.splitWithMarkers(msg2, "|$");
				tv1.setText(msg3[0]);
				tv3.setText(msg3[1]);


				tv1.setTextIsSelectable(true);
				tv3.setTextIsSelectable(true);

				tv1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				tv3.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				tv2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				tv2.setText("");
				tv2.setPadding(10, 10, 10, 10);

				TableRow tr = new TableRow(this);
				tr.addView(tv1, paramsLabel);
				tr.addView(tv2, paramsSep);
				tr.addView(tv3, paramsValue);

				// A null label counts as empty; a row whose label and value are both empty is
				// still added, but hidden.
				if(msg3[0] == null) msg3[0] = "";
				if(msg3[0].length() == 0 && (msg3[1] == null? "" : msg3[1]).length() == 0 ) {
					tr.setVisibility(View.GONE);
				}
				table_lay.addView(tr);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public final void onClick(View v) {

		try {
			switch (v.getId()) {
				case R.id.sub_btn:
					NavigationHelper.submitQrTransfer(fromAcc, toAcc, amount, remarks, qrData, msg, this);
					break;

				case R.id.home_btn:
					NavigationHelper.goHome(this);
					break;

				case R.id.back_btn:
					// Only qrData is passed back, so the form reopens from the scanned data; this
					// screen is not finished here.
					Intent back = new Intent(this, QrFtFormActivity.class);
					back.putExtra("qrData", qrData);
					startActivity(back);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left empty so the system back key does nothing; leaving goes through back_btn or home_btn.
	 */
	@Override
	public final void onBackPressed() {

	}
}
