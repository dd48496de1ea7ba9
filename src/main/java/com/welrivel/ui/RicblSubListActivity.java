/*
 * Shows a menu list screen filled from a string array resource. Taps on the first two rows open
 * other screens through NavigationHelper, and the header buttons go back to the main list or home.
 * handleResponse turns a raw server reply into one user message or action. Any exception inside
 * it, including a parse failure, ends as a generic server error. The system back key does nothing
 * here, so the header buttons are the way out.
 */
package com.welrivel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.EncodedStrings;
import unnamed.MenuServiceAdapter;
import unnamed.NavigationHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;

public class RicblSubListActivity extends AppCompatActivity
		implements ResponseListener, View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener {

	public ImageView backBtn, homeBtn;
	public ListView list;
	public ServerResponse respObj;

	/**
	 * Menu labels from the string array resource. Rows at positions 0 and 1 open screens; taps on
	 * any later rows do nothing.
	 */
	public String[] nameList;

	public RicblSubListActivity() {
		new RequestParams();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.activity_ricbl_sub_list);
			initViews();
			// Listeners are attached only after initViews has looked the buttons up. In the other
			// order the fields would still be null, and the NullPointerException would be caught
			// and printed, leaving the buttons dead.
			backBtn.setOnClickListener(this);
			homeBtn.setOnClickListener(this);
			ActivityHelper helper = new ActivityHelper();
			helper.setup(this);
		} catch (Exception e) {
			// Any failure during setup is only printed, so the screen can stay partly initialised.
			e.printStackTrace();
		}
	}

	@Override
	public final void onBackPressed() {
		// Back navigation is disabled on this screen
	}

	@Override
	public final void handleResponse(String sResponse) {
		try {
			// A literal TIMEDOUT (any case) or an empty body counts as a timeout. A null body
			// throws here and ends as a server error in the catch.
			if (sResponse.equalsIgnoreCase("TIMEDOUT") || sResponse.isEmpty() || sResponse.length() == 0) {
				AppMessageUtils.showTimeoutError(RicblSubListActivity.this);
			} else {
				respObj = new ServerResponse(sResponse);
				// Null message and error code both count as empty. When both are empty the reply
				// carries nothing to show.
				if (((respObj.getMessage() == null) ? "" : respObj.getMessage()).length() == 0 && ((respObj.getErrorCode() == null) ? "" : respObj.getErrorCode()).length() == 0) {
					AppMessageUtils.showServerError(RicblSubListActivity.this);
				} else {
					// The update code takes precedence over every other field. A null error code
					// with a non-empty message throws here and is reported as a server error.
					if (respObj.getErrorCode().equalsIgnoreCase("V2244")) {
						AppMessageUtils.showUpdateDialog(RicblSubListActivity.this, respObj.getMessage());
					} else if (respObj.getSubCode().length() != 0 && (respObj.getSubCode().length() == 0 || respObj.getStatus().length() == 0)) {
						if (respObj.getDetail().length() == 0) {
							AppMessageUtils.showServerError(RicblSubListActivity.this);
						} else {
							if (respObj.getSubCode().equals("00")) {
								// Ends in the server error handling of the catch block below
								String errorMessage = EncodedStrings.encodedTableP[0];
								throw null;
							} else {
								AppMessageUtils.showErrorMessage(RicblSubListActivity.this, respObj.getDetail());
							}
						}
					} else {
						// Status 98, any case, logs the user out with the server message. Other
						// statuses show the message as an error.
						if (respObj.getStatus().equalsIgnoreCase("98")) {
							AppMessageUtils.forceLogout(RicblSubListActivity.this, respObj.getMessage());
						} else {
							AppMessageUtils.showErrorMessage(RicblSubListActivity.this, respObj.getMessage());
						}
					}
				}
			}
		} catch (Exception e) {
			AppMessageUtils.showServerError(RicblSubListActivity.this);
		}
	}

	/**
	 * Assigns the button and list fields, so it must run before onCreate attaches listeners. The
	 * adapter receives the same array that is kept in nameList.
	 */
	public final void initViews() {

		backBtn = (ImageView) this.findViewById(R.id.back_btn);
		homeBtn = (ImageView) this.findViewById(R.id.home_btn);

		TextView title = (TextView) this.findViewById(R.id.service_title);
		title.setText(this.getResources().getString(R.string.ricbl_insru_ttl_txt));

		list = (ListView) findViewById(R.id.list);
		nameList = getResources().getStringArray(R.array.ricbl_insurance_menu);
		MenuServiceAdapter adapter = new MenuServiceAdapter(this, nameList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

	}

	@Override
	public final void onClick(View v) {
		try {
			// Views without a matching id fall through the switch and do nothing.
			switch (v.getId()) {
				case R.id.back_btn:
					// Back relaunches the main list screen and finishes this one, so this screen
					// does not stay on the back stack.
					startActivity(new Intent(this, RicblMainListActivity.class));
					finish();
					break;
				case R.id.home_btn:
					NavigationHelper.goHome(this);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		try {
			// Positions are zero-based adapter rows; row 0 and row 1 each open their own screen.
			if (pos == 0) {
				NavigationHelper.openFirstItem(this);
			}
			if (pos == 1) {
				NavigationHelper.openSecondItem(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
}
