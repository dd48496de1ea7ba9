/*
 * Collects the transaction PIN for a postpaid payment, sends it with the payment data, and moves
 * to TCellPostpaidSuccess when the server accepts. onCreate wires the header buttons, focuses the
 * PIN view and copies the from account, to account and amount out of the launching intent. When
 * the PIN view reports completion, its listener stores the PIN, sets the service code at index 5
 * of EncodedStrings.encodedTableUpperV and sends a SubmitTask with this activity as callback.
 * onResponse sorts the reply as the other postpaid screens do, but clears the PIN view on errors
 * with a type so the user can retype it.
 */
package com.welrivel.ui.tcell.postpaid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class TCellPostPaidTPinConf extends AppCompatActivity implements View.OnClickListener, ResponseListener {
	public OtpView otpView;
	public final RequestFactory apiHelper;
	public RequestParams params;
	public ImageView backButton;
	public ImageView homeButton;
	public TextView titleView;
	public ServerResponse response;
	public SubmitTask task;
	/**
	 * Set from the completed PIN on each completion and sent under the key at index 6.
	 */
	public String otp;
	public String serviceCode;
	public String fromAcc, toAcc, amount;

	public TCellPostPaidTPinConf() {
		apiHelper = new RequestFactory();
		params = new RequestParams();
	}

	@Override
	public final void onResponse(String result) {
		try {
			// Differs from the other postpaid screens in using showServerErrorAlt for empty and
			// failed replies, and showErrorWithAction with AppUtils.errorAction when the status is
			// set, the type is empty and the status is not the advancing one.
			if (result.equalsIgnoreCase(StringDecryptor.decrypt(-174368260853272L))
					|| result.isEmpty() || result.length() == 0) {
				AppMessageUtils.showTimeoutError(TCellPostPaidTPinConf.this);
			} else {
				response = new ServerResponse(result);
				if ((response.getMessage() != null ? response.getMessage() : "").length() == 0
						&& (response.getCode() != null ? response.getCode() : "").length() == 0) {
					AppMessageUtils.showServerErrorAlt(TCellPostPaidTPinConf.this);
				} else {
					if (response.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-174406915558936L))) {
						AppMessageUtils.showUpdateDialog(TCellPostPaidTPinConf.this, response.getMessage());
					} else if (response.getStatus().length() == 0
							|| (response.getStatus().length() != 0 && response.getType().length() != 0)) {
						if (response.getType().equalsIgnoreCase(StringDecryptor.decrypt(-174432685362712L))) {
							AppMessageUtils.forceLogout(TCellPostPaidTPinConf.this, response.getMessage());
						} else {
							// Clearing the PIN lets the user type it again; a new full entry fires
							// the completion listener and sends another request.
							if (otpView.getText() != null) {
								otpView.getText().clear();
							}
							AppMessageUtils.showErrorMessage(TCellPostPaidTPinConf.this, response.getMessage());
						}
					} else if (response.getStatus().equals(StringDecryptor.decrypt(-174445570264600L))) {
						if (serviceCode.equalsIgnoreCase(EncodedStrings.encodedTableUpperV[5])) {
							// Every value, including the reply's detail, is put under two keys.
							startActivity(new Intent(TCellPostPaidTPinConf.this, TCellPostpaidSuccess.class)
									.putExtra(StringDecryptor.decrypt(-172401165831704L), fromAcc)
									.putExtra(StringDecryptor.decrypt(-172508540014104L), fromAcc)
									.putExtra(StringDecryptor.decrypt(-172435525570072L), toAcc)
									.putExtra(StringDecryptor.decrypt(-172542899752472L), toAcc)
									.putExtra(StringDecryptor.decrypt(-172461295373848L), amount)
									.putExtra(StringDecryptor.decrypt(-172568669556248L), amount)
									.putExtra(StringDecryptor.decrypt(-172491360144920L), response.getDetail())
									.putExtra(StringDecryptor.decrypt(-172598734327320L),
											response.getDetail()));
							finish();
						}
					} else {
						AppMessageUtils.showErrorWithAction(TCellPostPaidTPinConf.this, response.getDetail(),
								AppUtils.errorAction);
					}
				}
			}
		} catch (Exception e) {
			AppMessageUtils.showServerErrorAlt(TCellPostPaidTPinConf.this);
		}
	}

	@Override
	public final void onClick(View view) {
		try {
			// The keyboard is hidden on every click routed here, before the switch.
			AppUtils.hideKeyboard(TCellPostPaidTPinConf.this);
			switch (view.getId()) {
			case R.id.back_btn:
				NavigationHelper.goBack(this);
				break;
			case R.id.home_btn:
				NavigationHelper.goHome(TCellPostPaidTPinConf.this);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left empty, so the system back key does nothing; back_btn and home_btn are the ways out.
	 */
	@Override
	public final void onBackPressed() {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tcell_post_paid_tpin_conf);
		try {
			new ActivityHelper().setupActivity(TCellPostPaidTPinConf.this);

			otpView = (OtpView) findViewById(R.id.edttxt_otp);
			otpView.requestFocus();
			backButton = (ImageView) findViewById(R.id.back_btn);
			homeButton = (ImageView) findViewById(R.id.home_btn);
			titleView = (TextView) findViewById(R.id.service_title);
			backButton.setOnClickListener(this);
			homeButton.setOnClickListener(this);
			TextView confHeader = (TextView) findViewById(R.id.conf_header);
			titleView.setText(getResources().getString(R.string.tcell_postpaid));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// All four extras must be present; otherwise fromAcc, toAcc and amount are still null
			// when the PIN is completed.
			if (getIntent().getStringExtra(StringDecryptor.decrypt(-174153512488472L)) != null
					&&  getIntent().getStringExtra(StringDecryptor.decrypt(-174187872226840L)) != null
					&&  getIntent().getStringExtra(StringDecryptor.decrypt(-174213642030616L)) != null
					&&  getIntent().getStringExtra(StringDecryptor.decrypt(-174243706801688L)) != null
					) {
					fromAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-174260886670872L));
					toAcc = getIntent().getStringExtra(StringDecryptor.decrypt(-174295246409240L));
					amount = getIntent().getStringExtra(StringDecryptor.decrypt(-174321016213016L));
					getIntent().getStringExtra(StringDecryptor.decrypt(-174351080984088L));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Submits the payment as soon as the PIN is fully entered
		otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
			@Override
			public final void onOtpCompleted(String pin) {
				AppUtils.hideKeyboard(TCellPostPaidTPinConf.this);
				StringDecryptor.decrypt(-174080498044440L);
				otp = pin;
				// serviceCode is set before the request so onResponse recognises the reply as this
				// PIN step.
				serviceCode = EncodedStrings.encodedTableUpperV[5];
				try {
                    params=apiHelper.create(TCellPostPaidTPinConf.this, EncodedStrings.encodedTableUpperV[5]);
					// Offline, only the network error is shown and the PIN stays in the view.
					if (AppUtils.isOnline(TCellPostPaidTPinConf.this)) {
						task = new SubmitTask();
						task.publishCallBack = TCellPostPaidTPinConf.this;
						task.fromApp = TCellPostPaidTPinConf.this;
						// The from account, to account and amount use the keys at indices 1 to 3,
						// as on the amount screen, and the PIN goes under the key at index 6.
						params.put(EncodedStrings.encodedTableUpperV[1], fromAcc);
						params.put(EncodedStrings.encodedTableUpperV[2], toAcc);
						params.put(EncodedStrings.encodedTableUpperV[3], amount);
						params.put(EncodedStrings.encodedTableUpperV[6],otp);
						params.put(EncodedStrings.encodedTableUpperV[3], amount);
						task.execute(RequestParams.encode(params));
					} else {
						AppMessageUtils.showNetworkError(TCellPostPaidTPinConf.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
