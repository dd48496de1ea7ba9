/*
 * Collects a CID, prefilled from shared preferences, and sends it as request type
 * encodedTableUpperL2[1] once it passes the mandatory and 11-character checks. SubmitTask calls
 * back into onResponse, which sorts the reply into timeout, server error, update prompt, forced
 * logout, error message or success. On status "00" for that request type, the reply's response
 * message goes to McamsDetailsActivity under the "responsemsg" extra. sendRequest writes
 * requestType and onResponse reads it, so it must be set before a task starts.
 */
package com.welrivel.ui.mcams;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.PrefKeys;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

	public class McamsActivity extends AppCompatActivity implements OnClickListener, ResponseListener {
		public Button submitButton,cancelButton;
		public ImageView backButton;
		public ImageView homeButton;
		public TextView serviceTitle;
		public EditText cidInput;

		public SubmitTask requestTask;
		public RequestParams requestParams = new RequestParams();
		public final RequestFactory requestFactory = new RequestFactory();
		public String requestType;
		public ServerResponse response;

		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mcamslayout);
			// Any failure while binding views returns at once, so the stored CID is not prefilled
			// and any listener not yet attached stays unset.
			try {
				ActivityHelper activityHelper = new ActivityHelper();
				activityHelper.setup(this);

				Typeface typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

				backButton = (ImageView) findViewById(R.id.back_btn);
				homeButton = (ImageView) findViewById(R.id.home_btn);
				serviceTitle = (TextView) findViewById(R.id.service_title);
				cidInput = (EditText) findViewById(R.id.cidNumber);

				backButton.setOnClickListener(this);
				homeButton.setOnClickListener(this);
				CardView myCardView = (CardView) findViewById(R.id.bt_top_up_form);

				serviceTitle.setText(getResources().getString(R.string.mcams));
				submitButton = (Button) findViewById(R.id.sub_btn);
				cancelButton = (Button) findViewById(R.id.cancel_btn);

				submitButton.setOnClickListener(this);
				cancelButton.setOnClickListener(this);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			try {
				// An absent key yields "" before normalizing; any error here is swallowed and
				// leaves the field as the layout set it.
				SharedPreferences pref = getSharedPreferences(PrefKeys.prefsFileName, Context.MODE_PRIVATE);
				String cidNum = AppUtils.normalize(pref.getString(PrefKeys.cidKey, ""));
				cidInput.setText(cidNum);
			} catch (Exception e) {
				// Ignore
			}
		}

		/**
		 * Left empty so the hardware back key does nothing; the screen is left only through the
		 * back, cancel or home buttons.
		 */
		@Override
		public final void onBackPressed() {
			//user can't go back
		}

		public final void sendRequest(String apiRequestType) {
			try {
				requestType = apiRequestType;
				// The factory builds the base parameters before the network check, and requestType
				// is stored even when nothing is sent.
				requestParams = requestFactory.create(this, apiRequestType);

				if (AppUtils.isNetworkAvailable(this)) {
					requestTask = new SubmitTask();
					requestTask.listener = this;
					requestTask.callback = this;

					// The CID is trimmed here, while the length check in onClick measured the
					// untrimmed text.
					requestParams.put(EncodedStrings.encodedTableUpperL2[7], cidInput.getText().toString().trim());
					requestTask.execute(RequestParams.toQueryString(requestParams));

				} else {
					AppMessageUtils.showNetworkError(this);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public final void onResponse(String result) {
			try {
				// The "TIMEDOUT" marker matches in any case, and an empty reply also counts as a
				// timeout; a null reply throws and the catch shows a server error.
				if (result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty() || result.length() == 0) {
					AppMessageUtils.showTimeoutError(this);
				} else {
					response = new ServerResponse(result);
					// The generic server error appears only when message and error code are both
					// null or empty; a null error code with a non-empty message instead throws on
					// the next check and reaches the same error through the catch.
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
							// Success navigates only when the reply belongs to request type [1];
							// for any other stored type it does nothing.
							if (requestType.equalsIgnoreCase(EncodedStrings.encodedTableUpperL2[1])) {
								String responseMsg = response.getResponseMessage();
								Intent getContent = new Intent(this, McamsDetailsActivity.class);
								getContent.putExtra("responsemsg", responseMsg);
								startActivity(getContent);
							}
						} else {
							// Status "01" gets a success dialog titled with AppUtils.dialogTitle;
							// every other status shows the response message as an error.
							if (response.getStatusCode().equals("01")) {
								AppMessageUtils.showSuccessDialog(this, response.getResponseMessage(), AppUtils.dialogTitle);
							} else {
								AppMessageUtils.showErrorMessage(this, response.getResponseMessage());
							}
						}
					}
				}
			} catch (Exception e) {
				AppMessageUtils.showServerError(this);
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
					case R.id.cancel_btn:
						finish();
						break;
					// A true result from the mandatory check ends the click with nothing sent;
					// only otherwise must the text be at least 11 characters, and only a true
					// result from that check sends the request.
					case R.id.sub_btn:
						ArrayList<String> arrForMandatory = new ArrayList<String>();
						arrForMandatory.clear();

						String cidNum = cidInput.getText().toString();
						// Mandatory field validation
						if (FormValidator.checkMandatoryFields(new String[]{cidNum}, new int[]{}, this)) {

						} else if (FormValidator.validateMinLength(cidInput.getText().toString(), 11, getString(R.string.invalid_cid_to_acno), this)) {
							sendRequest(EncodedStrings.encodedTableUpperL2[1]);
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
