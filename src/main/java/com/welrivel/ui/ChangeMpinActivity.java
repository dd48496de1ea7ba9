/*
 * Lets the user change their MPIN by entering the current value and the new value twice, then
 * sending them to the server. A tap on sub_btn runs validateAndSubmit, which trims the three
 * inputs, checks the mandatory-field and ValidationRule conditions and requires new and confirm to
 * match. It then calls submitRequest with changeMpinKeys[0], which builds params through
 * RequestFactory, adds the three values and runs a new SubmitTask with this activity as listener.
 * The action field set in submitRequest is read again in handleResponse to decide whether a
 * success dialog appears. The source extra read in onCreate steers the back and home buttons and
 * hides the footer when the screen was opened from login.
 */
package com.welrivel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import unnamed.ScreenCodes;
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.SubmitTask;
import unnamed.ActivityHelper;

public class ChangeMpinActivity extends AppCompatActivity implements ResponseListener,View.OnClickListener {

	/**
	 * A fresh task is created on every submit rather than reused.
	 */
	private SubmitTask submitTask;
	private final RequestFactory requestBuilder = new RequestFactory();
	RequestParams params = new RequestParams();
	ServerResponse response;
	
	private EditText currentMpinInput,newMpinInput,confirmMpinInput;
	private Button submitButton;
	/**
	 * action is written by submitRequest and read back in handleResponse; source is assigned only
	 * when onCreate finds the intent extra.
	 */
	private String action,currentMpin,newMpin,confirmMpin,source;
	private LinearLayout footerLayout;
	
	/**
	 * This method is used to handle server response
	 */
	@Override
	public void handleResponse(final String respnoseObj) {

		try {

			// Either the decoded sentinel or an empty string is treated as a timeout rather than
			// parsed.
			if (!respnoseObj.equalsIgnoreCase(StringDecryptor.decode(-62282499329560L)) && !respnoseObj.isEmpty() && respnoseObj.length() != 0) {

				response = new ServerResponse(respnoseObj);

				// The server error is shown only when neither an error message nor a status is
				// present.
				if ((response.getErrorMessage() == null ? "" : response.getErrorMessage()).length() == 0 && (response.getStatus() == null ? "" : response.getStatus()).length() == 0) {

					AppMessageUtils.showServerError(this);

				}else{

					if (response.getStatus().equalsIgnoreCase(StringDecryptor.decode(-62321154035224L))) {

						AppMessageUtils.showStatusAlert(this, response.getErrorMessage());

					} else if (response.getResponseCode().length() != 0 && (response.getResponseCode().length() == 0 || response.getErrorCode().length() == 0)) {

						if(response.getResponseMessage().length() == 0) {
							AppMessageUtils.showServerError(this);
						}else{
							if (response.getResponseCode().equals(StringDecryptor.decode(-62359808740888L))) {
								// The success dialog appears only when the pending action is
								// changeMpinKeys[0], which is the only action validateAndSubmit
								// sends; any other action shows nothing on success.
								if(action.equalsIgnoreCase(EncodedStrings.changeMpinKeys[0]))
									AppMessageUtils.showSuccessDialog(this,response.getResponseMessage(), AppUtils.successTarget);
							}else{
								AppMessageUtils.showErrorMessage(this, response.getResponseMessage());
							}
						}

					} else if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decode(-62346923839000L))) {

						// A matching error code logs the user out with the server's message
						// instead of showing a plain error.
						AppMessageUtils.forceLogout(this, response.getErrorMessage());

					} else {

						AppMessageUtils.showErrorMessage(this, response.getErrorMessage());
					}
				}

			}else{

				AppMessageUtils.showTimeoutError(this);
			}
		}catch(Exception parseException){

			AppMessageUtils.showServerError(this);
		}
	}

	private void validateAndSubmit(){
		try {
			// Inputs are trimmed first, so leading or trailing spaces neither count toward the
			// rules nor reach the server.
			currentMpin = currentMpinInput.getText().toString().trim();
			newMpin = newMpinInput.getText().toString().trim();
			confirmMpin = confirmMpinInput.getText().toString().trim();

			List<ValidationRule> validationArray = new ArrayList<>();

			validationArray.clear();
			// Each rule pairs a field value with the shared argument 4, the message for an empty
			// field and the message for a failed check.
			validationArray.add(new ValidationRule(4, currentMpin, getString(R.string.pls_enter_curren_mpin), getString(R.string.current_mpin_val_error)));
			validationArray.add(new ValidationRule(4, newMpin, getString(R.string.pls_enter_new_mpin), getString(R.string.new_pin_validaion_error_msg)));
			validationArray.add(new ValidationRule(4, confirmMpin, getString(R.string.pls_enter_conf_new_mpin), getString(R.string.confirm_new_mpin_leng_val_err)));

			String[] etArray = {currentMpin, newMpin, confirmMpin};

			// A true result from either check stops here, and the empty int array is passed as the
			// checker's second argument.
			if (FormValidator.checkMandatoryFields(etArray, new int[]{}, this))
				return;

			if (FormValidator.validateRows(validationArray, this))
				return;

			// The comparison ignores case, so "abcd" and "ABCD" would count as matching.
			if (newMpin.equalsIgnoreCase(confirmMpin)) {
				submitRequest(EncodedStrings.changeMpinKeys[0]);
			} else {
				AppUtils.showAlert(this, getResources().getString(R.string.pass_must_same));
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
			currentMpinInput = (EditText) findViewById(R.id.edttxt_cmpin);
			newMpinInput = (EditText) findViewById(R.id.edttxt_mpin);
			confirmMpinInput = (EditText) findViewById(R.id.edttxt_re_mpin);
			submitButton = (Button) findViewById(R.id.sub_btn);

			// Focus starts on the current-MPIN field so typing can begin at once.
			currentMpinInput.setFocusableInTouchMode(true);
			currentMpinInput.requestFocus();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * This method is used to send request to server
	 */
	private void submitRequest(String changeMpinStatusVal){
		try {
			action = changeMpinStatusVal;
			// params is replaced by the factory's result for this action before the three PIN
			// values are added to it.
			params = requestBuilder.build(this, action);

			// Without a network connection no task is created and only the no-network dialog
			// appears.
			if(AppUtils.isNetworkAvailable(this)){
				submitTask = new SubmitTask();
				// The task is given this activity both as its activity and as its
				// ResponseListener.
				submitTask.activity = this;
				submitTask.listener = this;
				params.put(EncodedStrings.changeMpinKeys[1],currentMpin);
				params.put(EncodedStrings.changeMpinKeys[2], newMpin);
				params.put(EncodedStrings.changeMpinKeys[3], confirmMpin);

				// The params map is serialised and passed as the task's argument.
				submitTask.execute(RequestParams.serialize(params));
			}else{
				AppMessageUtils.showNoNetworkError(this);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View view) {
		try {
			// The keyboard is hidden before any button action, including navigation.
			AppUtils.hideKeyboard(this);
			int id = view.getId();
			if (id == R.id.back_btn) {
				// Back leads to the settings menu or the login screen depending on source, and to
				// home otherwise; a null source throws and is only printed.
				if (source.equalsIgnoreCase(ScreenCodes.fromSettings))
					NavigationHelper.openSettingsMenu(this);
				else if (source.equalsIgnoreCase(ScreenCodes.fromLogin))
					NavigationHelper.openLoginScreen(this);
				else
					NavigationHelper.openHome(this);

			}else if (id == R.id.home_btn) {
				// Home leads back to login when the screen came from login, so that flow never
				// reaches the home screen.
				if (source.equalsIgnoreCase(ScreenCodes.fromLogin))
					NavigationHelper.openLoginScreen(this);
				else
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
		// setContentView sits outside the try, so a layout failure is not swallowed by the catch
		// below.
		setContentView(R.layout.activity_change_mpin);

		try {
			footerLayout = (LinearLayout) findViewById(R.id.footer_lay);
			initViews();
			new ActivityHelper().init(this);

			try {
				ImageView backButton = (ImageView) findViewById(R.id.back_btn);
				ImageView homeButton = (ImageView) findViewById(R.id.home_btn);
				TextView titleView = (TextView) findViewById(R.id.service_title);
				backButton.setOnClickListener(this);
				homeButton.setOnClickListener(this);
				titleView.setText(getResources().getString(R.string.change_mpin));
			}catch (Exception e){
				e.printStackTrace();
			}

			// submitButton is assigned in initViews, which must run before this line.
			submitButton.setOnClickListener(this);

			// source changes only when this extra is present; otherwise it stays null.
			if (getIntent().getStringExtra(StringDecryptor.decode(-62153650310680L)) != null)
				source = getIntent().getStringExtra(StringDecryptor.decode(-62218074820120L));

			// The footer is hidden when the screen was opened from login.
			if (source.equals(ScreenCodes.fromLogin))
				footerLayout.setVisibility(View.GONE);

		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
