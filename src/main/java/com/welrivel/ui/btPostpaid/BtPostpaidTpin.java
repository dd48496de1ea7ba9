/*
 * Collects a PIN for a postpaid payment and submits it. onCreate binds the views, stores the
 * account and amount extras, and registers an OtpView completion listener; each completed entry
 * builds a request for encodedTableM[6], adds the PIN under encodedTableM[7] and sends it through
 * SubmitTask with this activity as listener. On a success code for that action, onResponse opens
 * BtPostpaidSuccess with the stored values and the reply data, then finishes; a generic error
 * clears the PIN for another try. The back key is ignored, and the back and home buttons navigate
 * away.
 */
package com.welrivel.ui.btPostpaid;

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

public class BtPostpaidTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {
	

	
	public TextView titleText;
	public ImageView backButton;
	public ImageView homeButton;
	
	/**
	 * These three fields are set only when all four extras are present; otherwise they stay null
	 * and are passed on as null on success.
	 */
	public String toAccount;
	public String fromAccount;
	public String amount;
	/**
	 * Set by the completion listener and checked in onResponse before opening the success screen.
	 */
	public String action;
	
	public String otp;
	
	
	public final RequestFactory requestHelper = new RequestFactory();
	public ServerResponse parsedResponse;
	public RequestParams params = new RequestParams();
	public SubmitTask requestTask;
	
	public OtpView otpView;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bt_postpaid_tpin);
		
		try{		
			new ActivityHelper().attach(this);
			
			
			
			otpView =  findViewById(R.id.edttxt_otp);
			otpView.requestFocus();


			backButton = findViewById(R.id.back_btn);
			homeButton = findViewById(R.id.home_btn);
			titleText = findViewById(R.id.service_title);
			
			
			
			backButton.setOnClickListener(this);
			homeButton.setOnClickListener(this);
			
			TextView heaader=findViewById(R.id.conf_header) ;
			
			titleText.setText(getResources().getString(R.string.bt_post_paid));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try {
			// The same four-key presence check is applied here before any value is stored.
			if(getIntent().getStringExtra(StringDecryptor.decrypt(-61848707632664L)) != null &&
					getIntent().getStringExtra(StringDecryptor.decrypt(-61883067371032L)) != null &&
					getIntent().getStringExtra(StringDecryptor.decrypt(-61908837174808L)) != null &&
					getIntent().getStringExtra(StringDecryptor.decrypt(-61938901945880L)) != null){
				fromAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-61956081815064L));
				toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-61990441553432L));
				amount = getIntent().getStringExtra(StringDecryptor.decrypt(-62016211357208L));
				
				getIntent().getStringExtra(StringDecryptor.decrypt(-62046276128280L));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
			
			@Override
			public void onOtpCompleted(String otp) {
				AppUtils.hideKeyboard(BtPostpaidTpin.this);
				StringDecryptor.decrypt(-61775693188632L);
				BtPostpaidTpin.this.otp = otp;
				action = EncodedStrings.encodedTableM[6];
				
				try {
					params = requestHelper.create(BtPostpaidTpin.this, action);
					
					if(AppUtils.isNetworkAvailable(BtPostpaidTpin.this)){
						requestTask = new SubmitTask();
						requestTask.context = BtPostpaidTpin.this;
						requestTask.listener = BtPostpaidTpin.this;


						// The PIN is added only after the network check passes, just before the
						// parameters are encoded.
						params.put(EncodedStrings.encodedTableM[7], BtPostpaidTpin.this.otp);
						requestTask.execute(RequestParams.encode(params));

					}else{
						AppMessageUtils.showNetworkError(BtPostpaidTpin.this);
					}
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				
			}
		});
			
		
	}
	
	
	

	@Override
	public final void onBackPressed() {}

	@Override
	public final void onResponse(String response) {
		try{
			if(response.equalsIgnoreCase(StringDecryptor.decrypt(-62063455997464L)) || response.isEmpty() || response.length() == 0){
				AppMessageUtils.showTimeoutError(BtPostpaidTpin.this);
				return;
			}

			String serverMsg;

			parsedResponse = new ServerResponse(response);

			serverMsg = parsedResponse.getMessage();
			if(serverMsg == null)
				serverMsg = "";

			if(serverMsg.length() == 0 ){
				String responseType = parsedResponse.getType();
				if(responseType == null)
					responseType = "";
				if(responseType.length() == 0)
				{
					AppMessageUtils.showServerErrorAlt(BtPostpaidTpin.this);
					return;
				}
			}


			if(parsedResponse.getType().equalsIgnoreCase(StringDecryptor.decrypt(-62102110703128L))){

				AppMessageUtils.showUpdateDialog(BtPostpaidTpin.this, parsedResponse.getMessage());

			}else if(parsedResponse.getCode().length() != 0 &&
					(parsedResponse.getCode().length() == 0 || parsedResponse.getAction().length() == 0)){


				if(parsedResponse.getCode().equals(StringDecryptor.decrypt(-62140765408792L))){
					if(action.equalsIgnoreCase(EncodedStrings.encodedTableM[6])){

						String fromAcc = fromAccount; 
						String toAcc = toAccount;   
						String amount = this.amount;      
						String msg = parsedResponse.getData();
						
						// Each value goes under two keys: the first matches a key
						// BtPostpaidSuccess checks for presence, and the second matches the key it
						// reads. The reply data therefore becomes the response string that its
						// showResult parses. finish() keeps this PIN screen off the back stack.
						Intent intent = new Intent(BtPostpaidTpin.this, BtPostpaidSuccess.class);
						intent.putExtra(StringDecryptor.decrypt(-60096360975896L), fromAcc);
						intent.putExtra(StringDecryptor.decrypt(-60203735158296L), fromAcc);
						intent.putExtra(StringDecryptor.decrypt(-60130720714264L), toAcc);
						intent.putExtra(StringDecryptor.decrypt(-60238094896664L), toAcc);
						intent.putExtra(StringDecryptor.decrypt(-60156490518040L), amount);
						intent.putExtra(StringDecryptor.decrypt(-60263864700440L), amount);
						intent.putExtra(StringDecryptor.decrypt(-60186555289112L), msg);
						intent.putExtra(StringDecryptor.decrypt(-60293929471512L), msg);
						startActivity(intent);
						finish();
						
						
					}
				

				}else{
					// Other codes show the reply data with AppUtils.defaultAction attached to the
					// message.
					AppMessageUtils.showErrorWithAction(BtPostpaidTpin.this, parsedResponse.getData(),AppUtils.defaultAction);
				}



			}else if(parsedResponse.getAction().equalsIgnoreCase(StringDecryptor.decrypt(-62127880506904L))){

				AppMessageUtils.forceLogout(BtPostpaidTpin.this, parsedResponse.getMessage());

			}else{

				// Clears the entered digits so the user can type the PIN again after the error.
				if(otpView.getText() != null){
					otpView.getText().clear();
				}
				AppMessageUtils.showErrorMessage(BtPostpaidTpin.this, parsedResponse.getMessage());
			}
		}catch(Exception e){
			// Any exception while handling the reply shows the alternate server error used by this
			// screen.
			AppMessageUtils.showServerErrorAlt(BtPostpaidTpin.this);
		}
	}
	
	@Override
	public final void onClick(View v) {
		try {
			
			// The keyboard is hidden on every click, before the switch.
			AppUtils.hideKeyboard(this);
			
			switch(v.getId()){
			case R.id.back_btn:
				NavigationHelper.openAnotherTransaction(BtPostpaidTpin.this);
				break;
				
			case R.id.home_btn:
				NavigationHelper.goHome(BtPostpaidTpin.this);
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
