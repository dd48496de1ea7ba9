/*
 * Collects a PIN through an OtpView during a wallet top-up and submits it. Completing the entry
 * builds a request from addMoneyRequests[8] with the PIN under addMoneyRequests[9] and sends it
 * through SubmitTask, which delivers the reply to handleResponse. A successful reply opens
 * TwalletSucessone with the reply values as extras and finishes this screen. Error replies either
 * force a logout or clear the PIN field and show the error.
 */
package com.welrivel.ui.addMoney.twallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;

import unnamed.EncodedStrings;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.SubmitTask;
import unnamed.ActivityHelper;

public class TwalletTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {

	/**
	 * A new SubmitTask is created for each completed PIN.
	 */
	public SubmitTask requestTask;
	public final RequestFactory requestFactory = new RequestFactory();
	public RequestParams requestParams = new RequestParams();

	public ImageView back_btn, home_btn;
	public OtpView edttxt_otp;
	public TextView service_title;
	/**
	 * Holds the last completed PIN; the request itself uses the listener argument.
	 */
	public String otp;

	public TwalletTpin() {
		StringDecryptor.decrypt(-25238406401560L);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ft_other_tbank_tpin_conf);

		try {
			new ActivityHelper().setupWindow(this);

			edttxt_otp = findViewById(R.id.edttxt_otp);
			edttxt_otp.requestFocus();

			back_btn = (ImageView) findViewById(R.id.back_btn);
			home_btn = (ImageView) findViewById(R.id.home_btn);
			service_title = findViewById(R.id.service_title);

			back_btn.setOnClickListener(this);
			home_btn.setOnClickListener(this);

			service_title.setText(getResources().getString(R.string.addmoneyTwallet));
			String buildMode = AppUtils.buildMode;
		} catch (Exception imx) {
			imx.printStackTrace();
		}
		service_title.setText(getResources().getString(R.string.addmoneyTwallet));
		// The listener fires when the OtpView is full; each completion with network available
		// sends a fresh request.
		edttxt_otp.setOtpCompletionListener(new OnOtpCompletionListener() {
			@Override
			public void onOtpCompleted(String otp) {
				AppUtils.hideKeyboard(TwalletTpin.this);
				StringDecryptor.decrypt(-25165391957528L);
				TwalletTpin.this.otp = otp;

				String serverAction = EncodedStrings.addMoneyRequests[8];

				try {
					// A fresh requestParams for each attempt keeps an earlier PIN out of the new
					// request.
					requestParams = requestFactory.create(TwalletTpin.this, serverAction);

					if (AppUtils.isNetworkAvailable(TwalletTpin.this)) {
						requestTask = new SubmitTask();
						requestTask.activity = TwalletTpin.this;
						requestTask.listener = TwalletTpin.this;
						// The PIN is added only after the network check, just before execution.
						requestParams.put(EncodedStrings.addMoneyRequests[9], otp);
						requestTask.execute(requestParams.toQueryString(requestParams));
					} else {
						AppMessageUtils.showNetworkError(TwalletTpin.this);
						return;
					}
				} catch (Exception imx) {
					imx.printStackTrace();
				}
			}
		});
		String buildMode = AppUtils.buildMode;
	}

	@Override
	public void onBackPressed() {
		return;
	}

	public ServerResponse sr;

	@Override
	public void handleResponse(String result) {
		try {
			// The validation order matches the receipt screen, but failures here use
			// showServerErrorAlt.
			if (!result.equalsIgnoreCase(StringDecryptor.decrypt(-25246996336152L))
					&& !result.isEmpty() && result.length() != 0) {

				sr = new ServerResponse(result);
				String s = sr.getError();
				if (s == null) s = "";
				if (s.length() == 0) {
					s = sr.getStatus();
					if (s == null) s = "";
					if (s.length() == 0) {
						AppMessageUtils.showServerErrorAlt(this);
						return;
					}
				}

				if (sr.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-25285651041816L))) {
					AppMessageUtils.showUpdateDialog(this, sr.getError());
				} else {

					// The condition reduces to: the result code is non-empty and the error type is
					// empty.
					if (sr.getResultCode().length() != 0
							&& (sr.getResultCode().length() == 0 || sr.getErrorType().length() == 0)) {
						if (sr.getResultCode().equals(StringDecryptor.decrypt(-25380140322328L))) {
							String fromAcc =StringDecryptor.decrypt(-25393025224216L);
							String toAcc= StringDecryptor.decrypt(-25444564831768L);
							String value = StringDecryptor.decrypt(-25470334635544L);
							String msg= sr.getMessage();

							// The receipt screen populates only when all four of its checked
							// extras are non-null, so a null message from sr leaves it blank.
							Intent ifntSuccess = new Intent(this,TwalletSucessone.class);
							ifntSuccess.putExtra("fromAcc",fromAcc);
							ifntSuccess.putExtra("toAcc",toAcc);
							ifntSuccess.putExtra("amount",value);
							ifntSuccess.putExtra("msg",msg);
							// The receipt screen reads these under its own names.
							ifntSuccess.putExtra(StringDecryptor.decrypt(-23142462361112L),fromAcc);
							ifntSuccess.putExtra(StringDecryptor.decrypt(-23249836543512L),fromAcc);
							ifntSuccess.putExtra(StringDecryptor.decrypt(-23176822099480L),toAcc);
							ifntSuccess.putExtra(StringDecryptor.decrypt(-23284196281880L),toAcc);
							ifntSuccess.putExtra(StringDecryptor.decrypt(-23202591903256L),value);
							ifntSuccess.putExtra(StringDecryptor.decrypt(-23309966085656L),value);
							ifntSuccess.putExtra(StringDecryptor.decrypt(-23232656674328L),msg);
							ifntSuccess.putExtra(StringDecryptor.decrypt(-23340030856728L),msg);
							startActivity(ifntSuccess);
							// Finishing removes the PIN screen, so leaving the receipt does not
							// return to a used PIN entry.
							finish();

						} else {
							AppMessageUtils.showErrorMessage(this, sr.getMessage());
						}
						return;
					} else {
						if (sr.getErrorType().equalsIgnoreCase(StringDecryptor.decrypt(-25311420845592L))) {
							AppMessageUtils.forceLogout(this, sr.getError());
						} else {
							// The entered PIN is cleared on any error that is not a forced logout,
							// so the user types it again from scratch.
							if (edttxt_otp.getText() != null)
								edttxt_otp.getText().clear();
							// Errors containing a given substring are shown with the alternate
							// icon.
							if (sr.getError().contains(StringDecryptor.decrypt(-25324305747480L))) {
								AppMessageUtils.showErrorWithAltIcon(TwalletTpin.this, sr.getError());
							} else {
								AppMessageUtils.showErrorMessage(this, sr.getError());
							}
						}
						return;
					}
				}
			} else {
				AppMessageUtils.showTimeoutError(this);
			}
		} catch (Exception imx) {
			AppMessageUtils.showServerErrorAlt(this);
		}
	}

	@Override
	public void onClick(View v) {

		try {
			// The keyboard is hidden before handling any click.
			AppUtils.hideKeyboard(this);

			switch (v.getId()) {

				case R.id.home_btn:
					NavigationHelper.goHome(this);
					break;

				case R.id.back_btn:
					finish();
					break;
			}
		} catch (Exception imx) {
			imx.printStackTrace();
		}

	}

}
