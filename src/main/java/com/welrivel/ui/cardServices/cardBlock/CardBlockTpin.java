/*
 * Collects the one-time PIN that confirms a card block, sends it, and routes the reply. When the
 * PIN view reports a full entry, the listener builds a request for the block action with the
 * account, card number and PIN, and runs it on a SubmitTask. That task calls handleResponse with
 * the reply text. The reply then shows an error, logs the user out, or opens CardBlockSuccess with
 * the server message.
 */
package com.welrivel.ui.cardServices.cardBlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;

import unnamed.EncodedStrings;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.SubmitTask;
import unnamed.ActivityHelper;

public class CardBlockTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {
	
	public OtpView otpView;
	public ImageView backButton, homeButton;
	/**
	 * fromAccount and cardNumber come from the launching intent and are sent with the PIN; action
	 * records which request is in flight for handleResponse.
	 */
	public String otp, action, cardNumber, fromAccount;
	public TextView serviceTitle;
	public ServerResponse response;
	public final RequestFactory paramBuilder = new RequestFactory();
	public RequestParams requestParams = new RequestParams();
	public SubmitTask otpTask;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardblocktpin);
		try {
			new ActivityHelper().setup(this);
			otpView = findViewById(R.id.edttxt_otp);
			otpView.requestFocus();
			backButton = findViewById(R.id.back_btn);
			homeButton = findViewById(R.id.home_btn);
			serviceTitle = findViewById(R.id.service_title);
			backButton.setOnClickListener(this);
			homeButton.setOnClickListener(this);
			TextView confHeader = findViewById(R.id.conf_header);
			serviceTitle.setText(getResources().getString(R.string.card_block_ttl));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Both extras must be present for either to be stored; otherwise both stay null.
			if (getIntent().getStringExtra("fromAcc") != null
				&& getIntent().getStringExtra("cardnumber") != null) {
				fromAccount = getIntent().getStringExtra("fromAcc");
				cardNumber = getIntent().getStringExtra("cardnumber");
				String s = getIntent().getStringExtra("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs each time the PIN view is filled. A network check failure shows an error and sends
		// nothing, so the user can re-enter the PIN.
		otpView.setOtpCompletionListener(otp -> {
			AppUtils.hideKeyboard(CardBlockTpin.this);
			CardBlockTpin.this.otp = otp;
			action = EncodedStrings.requestKeys[1];
			try {
				requestParams = paramBuilder.create(this, action);
				if (!AppUtils.isNetworkAvailable(CardBlockTpin.this)) {
					AppMessageUtils.showNetworkError(this);
				} else {
					otpTask = new SubmitTask();
					otpTask.context = this;
					otpTask.responseListener = this;
					requestParams.put(EncodedStrings.requestKeys[2], fromAccount);
					requestParams.put(EncodedStrings.requestKeys[3], cardNumber);
					requestParams.put(EncodedStrings.requestKeys[4], otp);
					otpTask.execute(RequestParams.encode(requestParams));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}
	
	@Override
	public final void onClick(View v) {
		try {
			AppUtils.hideKeyboard(this);
			switch (v.getId()) {
				case R.id.back_btn:
					startActivity(new Intent(this, CardBlockForm.class));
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
	public final void handleResponse(String responseText) {
		try {
			// "TIMEDOUT" or an empty reply is treated as a timeout.
			if (responseText.equalsIgnoreCase("TIMEDOUT") || responseText.isEmpty()
				|| responseText.length() == 0)
				AppMessageUtils.showTimeoutError(this);
			else {
				response = new ServerResponse(responseText);
				// A reply whose error message and error code are both null or empty cannot be
				// classified, so a generic server error is shown.
				if (response.getErrorMessage() == null ? "".length() == 0
					: response.getErrorMessage().length() == 0) {
					if (response.getErrorCode() == null ? "".length() == 0
						: response.getErrorCode().length() == 0) {
						AppMessageUtils.showServerErrorAlt(this);
						return;
					}
				}
				if (response.getErrorCode().equalsIgnoreCase("V2244")) {
					AppMessageUtils.showUpdateDialog(this, response.getErrorMessage());
				} else if (response.getStatusCode().length() == 0 || (response.getStatusCode().length() != 0 && response.getSubCode().length() != 0)) {
					if (response.getSubCode().equalsIgnoreCase("98")) {
						AppMessageUtils.forceLogout(this, response.getErrorMessage());
					} else {
						if (otpView.getText() != null)
							otpView.getText().clear();
						AppMessageUtils.showErrorMessage(this, response.getErrorMessage());
					}
				} else {
					// Only status "00" for the block action opens the success screen. That screen
					// receives the response message as "msg", and this screen finishes so back
					// cannot return to the PIN entry.
					if (response.getStatusCode().equals("00")) {
						String sAction = action;
						if (sAction.equalsIgnoreCase(EncodedStrings.requestKeys[1])) {
							String msg = response.getResponseMessage();
							Intent intent = new Intent(this, CardBlockSuccess.class);
							intent.putExtra("msg", msg);
							startActivity(intent);
							finish();
						}
					} else
						AppMessageUtils.showErrorWithAction(this, response.getResponseMessage(), AppUtils.errorAction);
				}
			}
		} catch (Exception e) {
			// Any exception while reading the reply, such as a field that is missing, ends in the
			// generic server error.
			AppMessageUtils.showServerErrorAlt(this);
		}
	}
	
	@Override
	public final void onBackPressed() {
		// Block
	}
}
