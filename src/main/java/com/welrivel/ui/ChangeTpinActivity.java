/*
 * Lets the user change their TPIN by entering the current value and the new value twice. A tap on
 * sub_btn runs validateAndSubmit, which trims the inputs, applies the mandatory-field and
 * ValidationRule checks and requires new and confirm to match before calling submitRequest with
 * changeTpinKeys[0]. submitRequest stores that action, builds params through RequestFactory, adds
 * the three values under changeTpinKeys[1] to [3] and starts a new SubmitTask with this activity
 * as listener. handleResponse reads the stored action to decide on the success dialog. Back always
 * leads to the settings menu and home always to the home screen.
 */
package com.welrivel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.ValidationRule;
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

public class ChangeTpinActivity extends AppCompatActivity implements ResponseListener,View.OnClickListener {

	private SubmitTask submitTask;
	private final RequestFactory requestBuilder = new RequestFactory();
	RequestParams params = new RequestParams();
	ServerResponse response;
	
	private EditText currentTpinInput,newTpinInput,confirmTpinInput;
	private Button submitButton;
	/**
	 * action links the request sent in submitRequest to the reply that handleResponse reads.
	 */
	private String action,currentTpin,newTpin,confirmTpin;
	
	/**
	 * This method is used to handle server response
	 */
	@Override
	public void handleResponse(final String respnoseObj) {

		try {

			// The decoded sentinel or an empty reply means a timeout; anything else is parsed into
			// a ServerResponse.
			if (!respnoseObj.equalsIgnoreCase(StringDecryptor.decode(-62372693642776L)) && !respnoseObj.isEmpty() && respnoseObj.length() != 0) {

				response = new ServerResponse(respnoseObj);

				// Falls back to the generic server error when both error message and status are
				// empty or null.
				if ((response.getErrorMessage() == null ? "" : response.getErrorMessage()).length() == 0 && (response.getStatus() == null ? "" : response.getStatus()).length() == 0) {

					AppMessageUtils.showServerError(this);

				}else{

					// A status equal to this decoded value shows a status alert carrying the error
					// message.
					if (response.getStatus().equalsIgnoreCase(StringDecryptor.decode(-62411348348440L))) {

						AppMessageUtils.showStatusAlert(this, response.getErrorMessage());

					} else if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || response.getErrorCode().length() == 0)) {

						// Entered when there is a response code and the error code is empty; an
						// empty response message still ends in the server error.
						if(response.getResponseMessage().length() == 0) {
							AppMessageUtils.showServerError(this);
						}else{
							if (response.getResponseCode().equals(StringDecryptor.decode(-62450003054104L))) {
								// The success dialog requires both the decoded success code and
								// the pending action changeTpinKeys[0], the only action this
								// screen submits.
								if(action.equalsIgnoreCase(EncodedStrings.changeTpinKeys[0]))
									AppMessageUtils.showSuccessDialog(this,response.getResponseMessage(), AppUtils.successTarget);

							}else{
								AppMessageUtils.showErrorMessage(this, response.getResponseMessage());
							}
						}

					} else if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decode(-62437118152216L))) {

						// A matching error code forces a logout with the server's error message.
						AppMessageUtils.forceLogout(this, response.getErrorMessage());

					} else {

						AppMessageUtils.showErrorMessage(this, response.getErrorMessage());
					}
				}

			}else{

				AppMessageUtils.showTimeoutError(this);
			}

		}catch(Exception parseException){

			// Any exception during parsing or dispatch ends here as a server error.
			AppMessageUtils.showServerError(this);
		}
	}

	private void validateAndSubmit(){

		try {
			// Values are trimmed before validation, so the checks and the request both use the
			// trimmed text.
			currentTpin = currentTpinInput.getText().toString().trim();
			newTpin = newTpinInput.getText().toString().trim();
			confirmTpin = confirmTpinInput.getText().toString().trim();

			List<ValidationRule> validationArray = new ArrayList<>();

			validationArray.clear();
			// Each rule pairs a trimmed value with the argument 4, its empty-field message and its
			// check-failed message.
			validationArray.add(new ValidationRule(4, currentTpin, getString(R.string.pls_enter_curren_tpin), getString(R.string.current_tpin_lenth_error)));
			validationArray.add(new ValidationRule(4, newTpin, getString(R.string.pls_enter_new_tpin), getString(R.string.new_tpin_lenght_error_msg)));
			validationArray.add(new ValidationRule(4, confirmTpin, getString(R.string.pls_enter_conf_new_tpin), getString(R.string.confirm_new_tpin_len_error)));

			String[] etArray = {currentTpin, newTpin, confirmTpin};

			// Submission stops as soon as either validator returns true, so at most one round of
			// messages is shown.
			if (FormValidator.checkMandatoryFields(etArray, new int[]{}, this))
				return;

			if (FormValidator.validateRows(validationArray, this))
				return;

			// new and confirm must match ignoring case, otherwise only the tpin_must_same alert
			// appears and nothing is sent.
			if (newTpin.equalsIgnoreCase(confirmTpin)) {
				submitRequest(EncodedStrings.changeTpinKeys[0]);
			} else {
				AppUtils.showAlert(this, getResources().getString(R.string.tpin_must_same));
			}
		}catch (Exception e){
			e.printStackTrace();
		}


	}

	/**
	 * This method is used to initialise the views Resources
	 */
	private void initViews(){

		try {
			// The view ids carry MPIN-style names, but here they hold the current, new and confirm
			// TPIN.
			currentTpinInput = (EditText) findViewById(R.id.edttxt_cmpin);
			newTpinInput = (EditText) findViewById(R.id.edttxt_mpin);
			confirmTpinInput = (EditText) findViewById(R.id.edttxt_re_mpin);
			submitButton = (Button) findViewById(R.id.sub_btn);
			currentTpinInput.requestFocus();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * This method is used to send request to server
	 */
	private void submitRequest(String tpinStatus){
		try {
			action = tpinStatus;
			// params is rebuilt for this action before the TPIN values are added to it.
			params = requestBuilder.build(this, action);

			// Only with a network connection is a task created; otherwise a no-network dialog
			// appears.
			if(AppUtils.isNetworkAvailable(this)){
				submitTask = new SubmitTask();
				submitTask.activity = this;
				submitTask.listener = this;
				
				params.put(EncodedStrings.changeTpinKeys[1], currentTpin);
				params.put(EncodedStrings.changeTpinKeys[2], newTpin);
				params.put(EncodedStrings.changeTpinKeys[3], confirmTpin);

				// The task receives the params in serialised form.
				submitTask.execute(RequestParams.serialize(params));
			}else{
				AppMessageUtils.showNoNetworkError(this);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Empty, so the system back key is ignored and only the header icons navigate away.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View view) {
		try {
			AppUtils.hideKeyboard(this);
			int id = view.getId();
			// Back always goes to the settings menu here, whatever screen opened this one.
			if (id == R.id.back_btn) {
				NavigationHelper.openSettingsMenu(this);

			}else if (id == R.id.home_btn) {
				NavigationHelper.openHome(this);

			}else if (id == R.id.sub_btn) {
				validateAndSubmit();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_tpin);

		try {
			// initViews runs first because submitButton, used further down, is assigned there.
			initViews();

			new ActivityHelper().init(this);

			// The header setup has its own try, so a failure there still lets submitButton get its
			// listener.
			try {
				ImageView backButton = (ImageView) findViewById(R.id.back_btn);
				ImageView homeButton = (ImageView) findViewById(R.id.home_btn);
				TextView titleView = (TextView) findViewById(R.id.service_title);

				backButton.setOnClickListener(this);
				homeButton.setOnClickListener(this);
				titleView.setText(getResources().getString(R.string.change_tpin));
			}catch (Exception e){
				e.printStackTrace();
			}

			submitButton.setOnClickListener(this);
			String currentMode = AppUtils.currentMode;

		}catch (Exception e){
			e.printStackTrace();
		}

	}
}
