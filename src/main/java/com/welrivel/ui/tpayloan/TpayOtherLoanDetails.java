/*
 * Shows the details of a payment to another T Bank loan as a table and passes the chosen accounts
 * to TpayTpinOtherConfirmationActivity. onCreate binds the views before reading the intent extras,
 * so tblLayout exists before any rows are added. The msg extra holds the details, which
 * addDetailRows turns into key, spacer and value rows. fromAcc and toAcc are kept for the submit
 * button.
 */
package com.welrivel.ui.tpayloan;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.NavigationHelper;
import unnamed.RequestParams;

public class TpayOtherLoanDetails extends AppCompatActivity implements View.OnClickListener
{
	public ImageView back_btn;
	public ImageView home_btn;
	public TextView serviceTitle;
	/**
	 * Record separator. It contains splitStr2, so records are split first and the shorter marker
	 * is applied only inside each record.
	 */
	private static final String splitStr1 = "|$|";
	private static final String splitStr2 = "|$";
	
	public TableLayout tblLayout;
	
	RequestParams request = new RequestParams();
	
	/**
	 * Raw details text from the msg extra.
	 */
	public String message;
	
	/**
	 * These stay null when their extras are absent and are passed on as they are when the user
	 * submits.
	 */
	public String sourceAccount;
	public String loanAccount;
	
	/**
	 * Does nothing unless msg is present. The account extras are read only in that case, so
	 * without msg both accounts stay null and no rows are drawn.
	 */
	public void loadExtras()
	{
		try
		{
			if(getIntent().getStringExtra("msg")!= null)
			{
				message=getIntent().getStringExtra("msg");
				if(getIntent().getStringExtra("fromAcc")!= null)
				{
					sourceAccount=getIntent().getStringExtra("fromAcc");
				}
				if(getIntent().getStringExtra("toAcc")!= null)
				{
					loanAccount=getIntent().getStringExtra("toAcc");
				}
				addDetailRows(message);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// initViews must run before loadExtras because addDetailRows adds rows to tblLayout.
			setContentView(R.layout.activity_tpay_own_loan_details);
			initViews();
			loadExtras();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void initViews()
	{
		try
		{
			ActivityHelper activityHelper = new ActivityHelper();
			activityHelper.configure(this);
			Button submit_btn=findViewById(R.id.sub_btn);
			submit_btn.setOnClickListener(this);
			back_btn=findViewById(R.id.back_btn);
			home_btn=findViewById(R.id.home_btn);
			serviceTitle=findViewById(R.id.service_title);
			back_btn.setOnClickListener(this);
			home_btn.setOnClickListener(this);
			
			serviceTitle.setText("Other T Bank Loan Payment");
			tblLayout=findViewById(R.id.table_lay);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Each record becomes one TableRow with zero-width cells sized by weight: key 0.8, spacer 0.1,
	 * value 1.0. Out of 1.9, the value gets about 53% of the width and the key about 42%. The key
	 * aligns left and the value right, and both are selectable. A record whose key and value are
	 * both null or empty is still added but hidden with GONE. An exception stops the loop, and
	 * rows already added remain.
	 */
	public void addDetailRows(String details)
	{
		try
		{
			String[] loanDetailsArray = AppMessageUtils.split(details, splitStr1);
			
			for(int ii=0;ii<loanDetailsArray.length;ii++)
			{
				TableRow.LayoutParams lp2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,1.0f);
				lp2.setMargins(5, 0, 5, 0);
				
				TableRow.LayoutParams lp1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,0.8f);
				lp1.setMargins(5, 0, 5, 0);
				
				TableRow.LayoutParams lp3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,0.1f);
				lp3.setMargins(5, 0, 5, 0);
				
				TextView key=new TextView(this);
				TextView dot=new TextView(this);
				TextView value=new TextView(this);
				
				key.setTypeface(null);
				value.setTypeface(null);
				key.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
				value.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
				key.setTextColor(getResources().getColor(R.color.textClr));
				dot.setTextColor(getResources().getColor(R.color.textClr));
				value.setTextColor(getResources().getColor(R.color.textClr));
				// The first two entries of the record become key and value.
				String[] entries =AppMessageUtils.splitWithMarkers(loanDetailsArray[ii], splitStr2);
				key.setText(entries[0]);
				value.setText(entries[1]);
				key.setTextIsSelectable(true);
				value.setTextIsSelectable(true);
				
				key.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				value.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				dot.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				
				String dotS= "";
				
				dot.setText(dotS);
				dot.setPadding(10, 10, 10, 10);
				
				TableRow tblRow = new TableRow(this);
				tblRow.addView(key, lp1);
				tblRow.addView(dot, lp3);
				tblRow.addView(value, lp2);
				
				String keyCheck = entries[0]==null?"":entries[0];
				String valueCheck = entries[1]==null?"":entries[1];
						
				if(keyCheck.length() == 0 && valueCheck.length() == 0)
				{
					tblRow.setVisibility(View.GONE);
				}
				
				tblLayout.addView(tblRow);
			}
			
		} catch (Exception e) {} 
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			switch(v.getId())
			{
				// Opens the confirmation step with the stored accounts and finishes this screen,
				// so back from there does not return here.
				case R.id.sub_btn:
					Intent otpPass = new Intent(this, TpayTpinOtherConfirmationActivity.class);
					otpPass.putExtra("srcAccount", sourceAccount);
					otpPass.putExtra("loanAccount", loanAccount);
					startActivity(otpPass);
					finish();
					
					break;
				case R.id.back_btn:
					NavigationHelper.backFromOtherLoanDetails(this);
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
}
