/*
 * Collects the TPIN for the new daily limit passed as "NewmbLimit" and submits both under the
 * second encoded service code. Completing the OtpView builds and sends the request through
 * SubmitTask, and the reply returns to handleResponse. handleResponse shows a success dialog, an
 * error, an update prompt or a forced logout. On a generic failure it clears the entered PIN so it
 * can be retyped. The system back key is ignored; the back button reopens a fresh form, and home
 * goes home.
 */
package com.welrivel.ui.myProfileTranscation;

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
import unnamed.SubmitTask;

public class DailyLimitManagementTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener
{
	//Controls declaration
	public ImageView backButton, homeButton;
	public TextView serviceTitle;
	public OtpView otpView;	
	
	public ServerResponse response;
	public final RequestFactory requestHelper = new RequestFactory();
	/**
	 * serviceCode stays null until the OTP is completed, and newLimit stays null when the extra is
	 * absent; otp holds the last completed entry.
	 */
	public String serviceCode, otp,newLimit;
	public RequestParams requestParams = new RequestParams();
	public SubmitTask requestTask;
	
	@Override
	public void onBackPressed() {
	    // The system back key is ignored; the back button handler below returns to a new form
	    // instead.
	    ; //Disable the back button
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_limit_management_tpin);
		try 
		{
			final ActivityHelper activityHelper = new ActivityHelper();
			activityHelper.setup(this);
			
			//initializing controls
			otpView = findViewById(R.id.edttxt_otp);
			// Focus starts on the PIN field so the user can type the TPIN at once.
			otpView.requestFocus();
			backButton = (ImageView) findViewById(R.id.back_btn);
			homeButton = (ImageView) findViewById(R.id.home_btn);
			serviceTitle = (TextView) findViewById(R.id.service_title);
			
			//fire events with buttons
			backButton.setOnClickListener(this);
			
			homeButton.setOnClickListener(this);
			TextView confHeader = (TextView) findViewById(R.id.conf_header);
			serviceTitle.setText(getResources().getString(R.string.daily_limit_management));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		try
		{
			if(getIntent().getStringExtra("NewmbLimit") != null)
			{				
				// Without the extra, newLimit stays null and is sent as-is in the request.
				newLimit = getIntent().getStringExtra("NewmbLimit");
			}
		} 
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
			@Override
			public void onOtpCompleted(String otp) {
				AppUtils.hideKeyboard(DailyLimitManagementTpin.this);
				DailyLimitManagementTpin.this.otp = otp;
				String serviceCode = EncodedStrings.encodedTableX2[1];
				try {
					// The service code is stored before sending so handleResponse's service-code
					// check matches this reply.
					DailyLimitManagementTpin.this.serviceCode = serviceCode;
					requestParams = requestHelper.create (DailyLimitManagementTpin.this, serviceCode);
					if (AppUtils.isNetworkAvailable(DailyLimitManagementTpin.this)) {
						requestTask = new SubmitTask();
						requestTask.activity = DailyLimitManagementTpin.this;
						requestTask.listener = DailyLimitManagementTpin.this;
						// Entries 3 and 2 of the encoded table are used as the keys for the PIN
						// and the new limit.
						requestParams.put(EncodedStrings.encodedTableX2[3], DailyLimitManagementTpin.this.otp);
						requestParams.put(EncodedStrings.encodedTableX2[2], newLimit);
						requestTask.execute(requestParams.encode());
					}
					else {
						AppMessageUtils.showNetworkError(DailyLimitManagementTpin.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		});
	}
	
	@Override
	public void onClick(View v) 
	{
		try 
		{		
			AppUtils.hideKeyboard(this);
			switch(v.getId())
			{
				case R.id.back_btn:
				{
					// Back starts a new DailyLimitManagementForm, which fetches the limits again,
					// and closes this screen, discarding the entered PIN.
					Intent intent = new Intent (this, DailyLimitManagementForm.class); 					
				    startActivity (intent);
					finish();
				}
				break;
				
				case R.id.home_btn:
				{
					NavigationHelper.goHome(this);
				}
				break;				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void handleResponse(String result) 
	{
		try 
		{
			if(result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty() || result.length() == 0)
			{
				AppMessageUtils.showTimeoutError(this);
				return;
			}
			
			response = new ServerResponse(result);
			if(response.getMessage() == null ? "".length() == 
					0 : response.getMessage().length() == 0)
			{
				if(response.getErrorCode() == null ? "".length() == 
						0 : response.getErrorCode().length() == 0)
				{	
					// When the message and error code are both empty, this screen shows the
					// alternate server error, not the form's variant.
					AppMessageUtils.showServerErrorAlt(this);
						return;
				}
			}
			
			if(response.getErrorCode().equalsIgnoreCase("V2244"))
			{
				AppMessageUtils.showUpdateDialog(this, response.getMessage());
								
			}
			else if(response.getResultCode().length() != 0 && (response.getResultCode().length() == 0 || response.getSubCode().length() == 0))
			{
				if(response.getResultCode().equals("00"))
				{
					if(serviceCode.equalsIgnoreCase(EncodedStrings.encodedTableX2[1])) 
					{
						// Success shows the reply data in a dialog titled with
						// AppUtils.SUCCESS_TITLE.
						AppMessageUtils.showSuccessDialog(this, response.getData(), AppUtils.SUCCESS_TITLE);
					}							
				}
				else
				{
					// A result code other than "00" shows the reply data with the ERROR_ACTION
					// action.
					AppMessageUtils.showErrorWithAction(this, response.getData(), AppUtils.ERROR_ACTION);
				}
			}
			else if(response.getSubCode().equalsIgnoreCase("98"))
			{
				AppMessageUtils.forceLogout(this, response.getMessage());
			}
			else
			{
				// The PIN is cleared only in this fallback error case, so the user can enter it
				// again and trigger a new completion.
				if(otpView.getText() != null)
				{
					//Clear the TPin text
					otpView.getText().clear();
				}
				AppMessageUtils.showErrorMessage(this, response.getMessage());
			}
		}
		catch(Exception e)
		{
			AppMessageUtils.showServerErrorAlt(this);
		}
	}	
}
