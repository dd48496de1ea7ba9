/*
 * Shows a sub-menu of bill-payment billers and opens the screen for the row the user taps.
 * onCreate inflates the layout and runs ActivityHelper, then initViews reads an intent extra into
 * billerType and fills the list and title for either bt_biller or tcell_biller. onItemClick reads
 * that same billerType later, so initViews must run before any tap. Each entry opens only when
 * PermissionChecker.isBlocked returns false for that entry's own decoded key. handleResponse turns
 * a raw server reply into a ServerResponse and picks one AppMessageUtils dialog, but nothing in
 * this class sends a request.
 */
package com.welrivel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.EncodedStrings;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.MenuServiceAdapter;
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.PermissionChecker;
import unnamed.ActivityHelper;

public class BillPaymentSubMenuActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener, AdapterView.OnItemClickListener  {

	RequestParams params = new RequestParams();
	ServerResponse response;

	private ImageView backButton,homeButton;
	private TextView titleView;
	private ListView listView;
	private String[] menuItems;
	/**
	 * Keeps its decoded default until initViews replaces it from the intent, and onItemClick
	 * compares it, ignoring case, against bt_biller and tcell_biller.
	 */
	String billerType = StringDecryptor.decode(-31844066102808L);

	/**
	 * This method is used to handle server response
	 */
	@Override
	public void handleResponse(final String respnoseObj) {

		try {

			// A reply equal to the decoded sentinel, or an empty reply, counts as a timeout; a
			// null reply throws here and ends in the catch's server error.
			if (!respnoseObj.equalsIgnoreCase(StringDecryptor.decode(-31887015775768L)) && !respnoseObj.isEmpty() && respnoseObj.length() != 0) {

				response = new ServerResponse(respnoseObj);

				// Each getter is null-guarded, so the server error appears only when both error
				// message and status are missing or empty.
				if ((response.getErrorMessage() == null ? "" : response.getErrorMessage()).length() == 0 && (response.getStatus() == null ? "" : response.getStatus()).length() == 0) {

					AppMessageUtils.showServerError(this);

				}else{

					// A status matching this decoded value shows the error message as a status
					// alert and skips every other field.
					if (response.getStatus().equalsIgnoreCase(StringDecryptor.decode(-31925670481432L))) {

						AppMessageUtils.showStatusAlert(this, response.getErrorMessage());

					} else if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || response.getErrorCode().length() == 0)) {

						// Reached when the response code is non-empty and the error code is empty,
						// since the outer test already rules out an empty response code; an empty
						// response message then counts as a server error.
						if(response.getResponseMessage().length() == 0) {
							AppMessageUtils.showServerError(this);
						}else{
							// Only a response code equal to this decoded value takes this path;
							// any other code shows the server's response message as an error.
							if (response.getResponseCode().equals(StringDecryptor.decode(-31964325187096L))) {
								String actionKey = EncodedStrings.forgotTpinKeys[0];
								// Always fails here; the catch below reports it as a server error
								throw null;
							}else{
								AppMessageUtils.showErrorMessage(this, response.getResponseMessage());
							}
						}

					} else if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decode(-31951440285208L))) {

						// An error code matching this decoded value ends the session through
						// forceLogout, passing the server's error message.
						AppMessageUtils.forceLogout(this, response.getErrorMessage());

					} else {

						AppMessageUtils.showErrorMessage(this, response.getErrorMessage());
					}
				}


			}else{

				AppMessageUtils.showTimeoutError(this);
			}
		}catch(Exception parseException){

			// Any exception thrown while parsing or while choosing a dialog ends here as a generic
			// server error.
			AppMessageUtils.showServerError(this);
		}
	}

	/**
	 * Left empty so the system back key does nothing; the back and home icons are the only ways
	 * off this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Maps bt_biller rows 0 to 4 to five biller screens, each gated by its own decoded permission
	 * key; any other position, such as 5, opens nothing.
	 */
	private void requestItemPermission(int position){

		if(position == 0){
			if (!PermissionChecker.isBlocked(this, StringDecryptor.decode(-31977210088984L))) {
				NavigationHelper.openFirstBtBiller(this);
			}
		}else if(position == 1){
			if (!PermissionChecker.isBlocked(this, StringDecryptor.decode(-32106059107864L))) {
				NavigationHelper.openSecondBtBiller(this);
			}
		}else if(position == 2){
			if (!PermissionChecker.isBlocked(this, StringDecryptor.decode(-32200548388376L))) {
				NavigationHelper.openThirdBtBiller(this);
			}
		}else if(position == 3){
			if (!PermissionChecker.isBlocked(this, StringDecryptor.decode(-32290742701592L))) {
				NavigationHelper.openFourthBtBiller(this);
			}
		}else if(position == 4){
			if (!PermissionChecker.isBlocked(this, StringDecryptor.decode(-32385231982104L))) {
				NavigationHelper.openFifthBtBiller(this);
			}
		}
	}

	private void initViews(){

		backButton = (ImageView) findViewById(R.id.back_btn);
		homeButton = (ImageView) findViewById(R.id.home_btn);
		titleView = (TextView) findViewById(R.id.service_title);
		// The generic bill-payment title stays only when the extra is absent or names neither
		// known biller type.
		titleView.setText(getResources().getString(R.string.bill_payment));
		listView = (ListView) findViewById(R.id.list);

		// billerType and the menu array change only when this extra is present; the comparisons
		// below ignore case, so "BT_BILLER" also picks the bt menu.
		if (getIntent().getStringExtra(StringDecryptor.decode(-31848361070104L))!= null) {
			billerType = getIntent().getStringExtra(StringDecryptor.decode(-31865540939288L));

			if (billerType.equalsIgnoreCase("bt_biller")) {
				menuItems = getResources().getStringArray(R.array.bt_biller_menu);
				titleView.setText(getResources().getString(R.string.bt_ttl));
			}else if (billerType.equalsIgnoreCase("tcell_biller")) {
				menuItems = getResources().getStringArray(R.array.tcell_biller_menu);
				titleView.setText(getResources().getString(R.string.tcell_ttl));
			}
		}

		// The adapter receives whatever menuItems holds at this point, and registering the item
		// listener here is what routes taps to onItemClick.
		MenuServiceAdapter menuServiceAdapter = new MenuServiceAdapter(BillPaymentSubMenuActivity.this, menuItems);
		listView.setAdapter(menuServiceAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {

		try {
			// Back returns to the bill-payment menu and home to the home screen; other view ids
			// are ignored.
			int id = view.getId();

			if (id == R.id.back_btn) {
				NavigationHelper.openBillPaymentMenu(this);

			} else if (id == R.id.home_btn) {
				NavigationHelper.openHome(this);

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_bill_payment_sub_menu);
			new ActivityHelper().init(this);
			initViews();
			// The listeners go on after initViews because that method assigns both button fields;
			// if an earlier step throws, they are never attached.
			backButton.setOnClickListener(this);
			homeButton.setOnClickListener(this);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
		try {
			// bt_biller rows go through requestItemPermission, while tcell_biller handles only
			// rows 0 and 1 here; for example, tcell row 1 opens the second tcell biller unless its
			// key is blocked.
			if ( billerType.equalsIgnoreCase("bt_biller")) {
				requestItemPermission(position);
			}else if (billerType.equalsIgnoreCase("tcell_biller")) {
				if(position ==0){
					if (!PermissionChecker.isBlocked(this, StringDecryptor.decode(-32488311197208L))) {
						NavigationHelper.openFirstTcellBiller(this);
					}
				}else if(position ==1){
					if (!PermissionChecker.isBlocked(this, StringDecryptor.decode(-32630045117976L))) {
						NavigationHelper.openSecondTcellBiller(this);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
