/*
 * Lets the user start a T Bank loan payment from a menu read from the t_pay_list array. The first
 * entry sends a loan-details request and the second opens TpayOtherLoanForm. loadLoanDetails
 * stores the loan type and runs a SubmitTask with this activity as listener, so the reply comes
 * back through handleResponse. handleResponse screens out failure cases first, then routes a 00
 * reply by the stored loan type.
 */
package com.welrivel.ui.tpayloan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.ActivityHelper;
import unnamed.EncodedStrings;
import unnamed.MenuListAdapter;
import unnamed.NavigationHelper;
import unnamed.PrefKeys;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenCodes;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

public class TpayLoanForm extends AppCompatActivity implements View.OnClickListener, ResponseListener, AdapterView.OnItemClickListener
{
	/**
	 * Menu labels; each row position maps to an action in onItemClick.
	 */
	public String[] list;
	public ListView lv;
	
	public ImageView back_btn;
	public ImageView home_btn;
	public final RequestFactory requestBuilder = new RequestFactory();
	
	/**
	 * Replaced by each loadLoanDetails call before it is sent.
	 */
	public RequestParams request = new RequestParams();

	public ServerResponse response;

	/**
	 * Loan type of the last request; handleResponse reads it to choose where a successful reply
	 * goes, so it must be set before the task runs.
	 */
	public String loanType;

	/**
	 * Sends the request for one loan type. The stored-id parameter is added just for the
	 * encodedTableP[0] type, and it falls back to an empty string when the preference is missing.
	 * With no network, no task starts and a network error shows instead.
	 */
	public void loadLoanDetails(String loanName)
	{
		try
		{
			// Stored before sending so the asynchronous reply can be routed by it.
			loanType=loanName;
			request=requestBuilder.buildRequest(this,loanName);
			if(loanType.equalsIgnoreCase(EncodedStrings.encodedTableP[0]))
			{
				request.put(EncodedStrings.encodedTableP[1],getSharedPreferences(PrefKeys.prefsName,Context.MODE_PRIVATE).getString(PrefKeys.storedIdKey,""));
			}

			if(AppUtils.isNetworkAvailable(this))
			{
				SubmitTask task = new SubmitTask();
				task.context = this;
				// This link makes SubmitTask deliver its reply to handleResponse.
				task.listener = this;
				task.execute(RequestParams.toPayload(request));
			}
			else
			{
				AppMessageUtils.showNetworkError(this);
			}

		} catch (Exception e) {e.printStackTrace();}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.activity_tpay_loan_form);
			// Views are bound before the listeners below are attached, or back_btn and home_btn
			// would still be null.
			initViews();
			back_btn.setOnClickListener(this);
			home_btn.setOnClickListener(this);
			ActivityHelper activityHelper = new ActivityHelper();
			activityHelper.configure(this);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public void onBackPressed()
	{
		// Hardware back is ignored on this screen
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			switch(v.getId())
			{
				case R.id.back_btn:
					NavigationHelper.backFromTpayLoanForm(this);
					break;
				case R.id.home_btn:
					NavigationHelper.goToHome(this);
					break;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void initViews()
	{
		back_btn=findViewById(R.id.back_btn);
		home_btn=findViewById(R.id.home_btn);
		TextView serviceTitle=findViewById(R.id.service_title);
		serviceTitle.setText("T Bank Loan Payment");
		lv=findViewById(R.id.list);
	    list=getResources().getStringArray(R.array.t_pay_list);
	    MenuListAdapter adapter = new MenuListAdapter(this, list);
	    lv.setAdapter(adapter);
	    lv.setOnItemClickListener(this);
	
	}
	
	/**
	 * Position 0 fetches details for the encodedTableD2[0] loan type. Position 1 opens
	 * TpayOtherLoanForm and finishes this screen, so going back from there does not return here.
	 * Other positions do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		try
		{
			if(position==0)
			{
				loadLoanDetails(EncodedStrings.encodedTableD2[0]);
			}
			if(position==1)
			{
				Intent ownFormPass = new Intent(this,TpayOtherLoanForm.class);
				startActivity(ownFormPass);
				finish();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Checks run in this order: timeout or empty text; a reply with neither message nor error
	 * code; error code V2244, which shows an update dialog; an empty response code or a non-empty
	 * failure code (failure 98 forces logout, other codes show the message); empty response data.
	 * After that, code 00 routes by loanType and any other code shows the data as an error.
	 * Example: code 00, empty failure code, data present and loanType encodedTableD2[0] opens
	 * TpayOwnLoanForm. An exception anywhere shows a server error.
	 */
	@Override
	public final void handleResponse(final String responseString)
	{
		try
		{
			if(responseString.equalsIgnoreCase("TIMEDOUT") || responseString.isEmpty() || responseString.length() == 0)
			{
				AppMessageUtils.showTimeoutError(TpayLoanForm.this);
			}
			else
			{
				response = new ServerResponse(responseString);
				// A null message counts as empty, so the reply is rejected here only when the
				// message and the error code are both missing.
				String statusTxt = (response.getMessage() == null)?"":response.getMessage();
				if (statusTxt.length() == 0)
				{
					String errorCode = (response.getErrorCode() != null) ? response.getErrorCode() : "";
					if (errorCode.length() == 0)
					{
						AppMessageUtils.showServerError(TpayLoanForm.this);
						return;
					}
				}

				String logoutCode = response.getErrorCode();
				String forceLogoutMsg = response.getMessage();
				if(logoutCode.equalsIgnoreCase("V2244"))
				{
					AppMessageUtils.showUpdateDialog(TpayLoanForm.this,forceLogoutMsg);
				}
				else if(response.getResponseCode().length() == 0 || (response.getResponseCode().length() != 0 && response.getFailureCode().length() != 0))
				{
					if(response.getFailureCode().equalsIgnoreCase("98"))
					{
						AppMessageUtils.forceLogout(TpayLoanForm.this, response.getMessage());
					}
					else
					{
						AppMessageUtils.showErrorMessage(TpayLoanForm.this, response.getMessage());
					}
				}
				else
				{
					if(response.getResponseData().length() == 0)
					{
						AppMessageUtils.showServerError(TpayLoanForm.this);
						return;
					}

					if(response.getResponseCode().equals("00"))
					{

						if(loanType.equalsIgnoreCase(EncodedStrings.encodedTableP[0]))
						{
							NavigationHelper.openResultScreen(this,response.getResponseData());
						}
						else if(loanType.equalsIgnoreCase(EncodedStrings.encodedValueL))
						{
							NavigationHelper.openDetailsScreen(this,response.getResponseDetails());
						}
						else if(loanType.equalsIgnoreCase(EncodedStrings.encodedTableD2[0]))
						{
							// The LoanAccounts list goes to TpayOwnLoanForm as the accList extra,
							// and this screen finishes.
							String [] accList = response.getAccounts(this,"LoanAccounts");
							Intent ownFormPass = new Intent(this,TpayOwnLoanForm.class);
							ownFormPass.putExtra("accList", accList);
							startActivity(ownFormPass);
							finish();
						}
						else if(loanType.equalsIgnoreCase(EncodedStrings.encodedTableC2[0]))
						{
							// no action for this loan type
						}
						else if(loanType.equalsIgnoreCase(EncodedStrings.encodedTableE2[0]))
						{
							// The OD, RD, TD and FCA types each open the shared account selection
							// with ScreenCodes.loanPayment and their own account-list code.
							String [] accList = response.getAccounts(this,"ODAccounts");
							NavigationHelper.openAccountSelection("", 0, ScreenCodes.loanPayment, ScreenCodes.odAccounts, accList, this);
						}
						else if(loanType.equalsIgnoreCase(EncodedStrings.encodedTableF2[0]))
						{
							String [] accList = response.getAccounts(this,"RDAccounts");
							NavigationHelper.openAccountSelection("", 0, ScreenCodes.loanPayment, ScreenCodes.rdAccounts, accList, this);
						}
						else if(loanType.equalsIgnoreCase(EncodedStrings.encodedTableK2[0]))
						{
							String [] accList = response.getAccounts(this,"TDAccounts");
							NavigationHelper.openAccountSelection("", 0, ScreenCodes.loanPayment, ScreenCodes.tdAccounts, accList, this);
						}
						else if(loanType.equalsIgnoreCase(EncodedStrings.encodedTableL2[0]))
						{
							String [] accList = response.getAccounts(this,"FCAAccounts");
							NavigationHelper.openAccountSelection("", 0, ScreenCodes.loanPayment, ScreenCodes.fcaAccounts, accList, this);
						}
					}
					else
					{
						AppMessageUtils.showErrorMessage(TpayLoanForm.this,response.getResponseData());
					}
				}
			}
		}
		catch(Exception e)
		{
			AppMessageUtils.showServerError(TpayLoanForm.this);
		}
	}
}
