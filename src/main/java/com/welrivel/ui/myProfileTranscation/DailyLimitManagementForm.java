/*
 * Loads the customer's current and maximum daily limits and lets them enter a new one. onCreate
 * sends a request under the first encoded service code through SubmitTask, with this activity as
 * the listener. handleResponse fills the current limit, maximum limit, optional available limit
 * and limit note from the reply's JSON data. On submit the new limit must be entered, numeric and
 * not above the maximum shown. It is then passed as the "NewmbLimit" extra to
 * DailyLimitManagementTpin, and this screen closes. Leaving goes only through the back and home
 * buttons, because the system back key is ignored.
 */
package com.welrivel.ui.myProfileTranscation;

import android.content.Intent;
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

import org.json.JSONObject;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.ActivityHelper;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class DailyLimitManagementForm extends AppCompatActivity implements View.OnClickListener, ResponseListener {

	//UI controls
	public ImageView backButton, homeButton;
	public TextView serviceTitle;
	public TextView limitNote,availableLimitLabel, availableLimitValue;
	public EditText maxLimitInput, currentLimitInput, newLimitInput;
	
	public ServerResponse response;
	public final RequestFactory requestHelper = new RequestFactory();
	/**
	 * serviceCode is set once in onCreate; handleResponse compares against it to recognise the
	 * limit-fetch reply, and availableLimit keeps the last value read from that reply.
	 */
	public String serviceCode, availableLimit;
	public RequestParams requestParams = new RequestParams();
		
	@Override
	public void onBackPressed() {
	    // The system back key does nothing here, so the back_btn handler (NavigationHelper.goBack)
	    // is the only way back.
	    ; //Disable the back button
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_limit_management_form);
		ActivityHelper activityHelper = new ActivityHelper();
		activityHelper.setup(this);
		serviceCode = EncodedStrings.encodedTableX2[0];
		
		try {
			// The request is built and sent before the views below are looked up, so
			// handleResponse can fill them only if the reply is delivered after onCreate returns.
			requestParams = requestHelper.create (this, serviceCode);
			if (AppUtils.isNetworkAvailable(this)) {
				SubmitTask requestTask = new SubmitTask();
				requestTask.activity = this;
				requestTask.listener = this;
				requestTask.execute(requestParams.encode());
			}
			else {
				// When offline no request is sent, so the limit fields stay empty and any submit
				// fails the maximum-limit parse quietly.
				AppMessageUtils.showNetworkError(this);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		//inititailzing the UI
		availableLimitValue = (TextView) findViewById(R.id.availablelimit_et);
		availableLimitLabel = (TextView) findViewById(R.id.availablelimit_txt);
		backButton = (ImageView) findViewById(R.id.back_btn);
		homeButton = (ImageView) findViewById(R.id.home_btn);
		serviceTitle = (TextView) findViewById(R.id.service_title);
		currentLimitInput = (EditText) findViewById(R.id.edttxt_currentlimit);
		newLimitInput = (EditText) findViewById(R.id.edttxt_newlimit);
		maxLimitInput = (EditText) findViewById(R.id.edttxt_maxlimit);
		limitNote=(TextView) findViewById(R.id.limit_note);
		
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		serviceTitle.setText(getResources().getString(R.string.daily_limit_management));
		
		
		Button submitBtn = (Button) findViewById(R.id.sub_btn);
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try
		{
			AppUtils.hideKeyboard(this);
			switch(v.getId())
			{
				case R.id.sub_btn:
					
					String newLimit = newLimitInput.getText().toString().trim();
					
					List<ValidationRule> rules = new ArrayList<ValidationRule>();
					rules.clear();
					// A single rule checks the new-limit text and carries the pls_set_new_limit
					// message.
					rules.add(new ValidationRule(0,
							newLimit, getString(R.string.pls_set_new_limit), ""));
					
					// The form continues only when validateRows returns false for the rule list;
					// validateNumeric then gates on its own pls_enter_valid_limit message.
					if (!FormValidator.validateRows (rules, this)) {
						
					 	if(FormValidator.validateNumeric(this, newLimit,getString(R.string.pls_enter_valid_limit))) {
						try {
								long maxLimit, newLimit2;
								 // Commas are stripped and both values are parsed as doubles, then
								 // truncated to long: "25,000.75" becomes 25000, so a new limit of
								 // 25000.9 against a maximum of 25000 passes. An empty maximum
								 // field (no reply yet) throws NumberFormatException, which is
								 // caught below, and nothing is shown.
								 maxLimit= (long) Double.parseDouble(maxLimitInput.getText().toString().trim().replace(",",""));
								 newLimit2=(long) Double.parseDouble(newLimitInput.getText().toString().trim().replace(",",""));
								
							 if (newLimit2> maxLimit) {
									AppMessageUtils.showErrorDialog(this," Dear Customer, New limit should be less than or equal to maximum limit.");
																}
								 else {
									 // The forwarded value is the trimmed text as typed, with
									 // commas and decimals kept, not the truncated number used for
									 // the comparison.
									 String newLimit1= newLimitInput.getText().toString().trim();
									 Intent intent = new Intent(DailyLimitManagementForm.this, DailyLimitManagementTpin.class);
											intent.putExtra("NewmbLimit", newLimit1);
									 			startActivity(intent);
									 			// Finishing here means DailyLimitManagementTpin's
									 			// back button starts a fresh form, which fetches the
									 			// limits again.
									 			finish();
								}
							
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						
					}
					
				}
				
				break;
				
				case R.id.back_btn:
					NavigationHelper.goBack(this);
				break;
				
				case R.id.home_btn:
					NavigationHelper.goHome(this);
				break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public void handleResponse(String result) 
	{
		try
		{
			// The task reports a timeout as the literal "TIMEDOUT"; that and an empty reply both
			// end with the timeout message.
			if(result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty() || result.length() == 0)
			{
				AppMessageUtils.showTimeoutError(this);
				return;
			}
			
			response = new ServerResponse(result);
			// A generic server error is shown only when both the message and the error code are
			// null or empty.
			if(response.getMessage() == null ? "".length() == 
					0 : response.getMessage().length() == 0)
			{
				if(response.getErrorCode() == null ? "".length() == 
						0 : response.getErrorCode().length() == 0)
				{	
					AppMessageUtils.showServerError(this);
						return;
				}
			}
			
			// Error code V2244 shows the update dialog with the server's message instead of any
			// other handling.
			if(response.getErrorCode().equalsIgnoreCase("V2244"))
			{
				AppMessageUtils.showUpdateDialog(this, response.getMessage());
								
			}
			else if(response.getResultCode().length() != 0 && (response.getResultCode().length() == 0 || response.getSubCode().length() == 0))
			{
				if(response.getResultCode().equals("00"))
				{
					String message = "";
					
					// service code validation
					if(serviceCode.equalsIgnoreCase(EncodedStrings.encodedTableX2[0])) {
						
						message = response.getData();
						JSONObject object1 = new JSONObject (message);
						
						// getString throws if any of these keys is missing, which lands in the
						// outer catch and shows the generic server error.
						String limitnote = object1.getString("LIMITNOTE");
						String maxLimit = object1.getString("MaxMBLimit");
						String currentLimit = object1.getString("CurrentMBLimit");
						availableLimit = object1.getString("AvailableLimit");
						
						// The fields are filled only when the current and maximum limits are
						// non-empty; otherwise the raw reply data is shown as an error.
						if (!currentLimit.isEmpty() && !currentLimit.isEmpty() && !maxLimit.isEmpty()) {
							
							currentLimitInput.setText(currentLimit);
							maxLimitInput.setText(maxLimit);
							limitNote.setText(limitnote.trim());						
							// The available-limit label and value are made visible only for a
							// non-empty value; otherwise their visibility stays as the layout sets
							// it.
							if(availableLimit.equalsIgnoreCase("") ||availableLimit.isEmpty()){
							} else {
								availableLimitLabel.setVisibility(View.VISIBLE);
								availableLimitValue.setVisibility(View.VISIBLE);
								availableLimitValue.setText(availableLimit.trim());
							}
						} else {
							AppMessageUtils.showErrorMessage(this, response.getData());

						}
						
						
				}
								}
				else
				{
					AppMessageUtils.showErrorMessage(this, response.getData());
				}
			}
			else if(response.getSubCode().equalsIgnoreCase("98"))
			{
				AppMessageUtils.forceLogout(this, response.getMessage());
			}
			else
			{
				AppMessageUtils.showErrorMessage(this, response.getMessage());
			}
		}
		catch(Exception e)
		{
			AppMessageUtils.showServerError(this);
		}
	}
}
