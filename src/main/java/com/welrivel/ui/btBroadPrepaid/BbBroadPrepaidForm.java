/*
 * Collects a source account from a spinner and a target number, which is typed or picked from
 * contacts, then validates them and sends a fetch request through SubmitTask. The asynchronous
 * reply comes back to handleResponse. onCreate wires the views and loads the accounts. onClick
 * dispatches to submit, back, home or the contact picker, and onActivityResult copies the picked
 * contact's phone number into toAccInput. submitPayment stores mob, sacNo and mode in fields that
 * handleResponse later reads to build the intent for BtBroadPrepaidSelBill, so a reply is only
 * meaningful after submitPayment has run.
 */
package com.welrivel.ui.btBroadPrepaid;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.ErrorListFactory;
import unnamed.FeatureFlags;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.ValidationRule;
import unnamed.ActivityHelper;

/** @noinspection deprecation*/
public class BbBroadPrepaidForm extends AppCompatActivity implements View.OnClickListener,ResponseListener {
	
	
	public ImageView backButton;
	public ImageView homeButton;
	public TextView title;
	public String mode ;
	public String[] fromAccList;
	public Spinner fromAccSpinner;
	public EditText toAccInput;
	public EditText amountInput;
	public String amount = StringDecryptor.decrypt(-40395345989144L);
	/**
	 * Replaced by requestFactory.createParams on each submit, so values from an earlier attempt do
	 * not carry over.
	 */
	public RequestParams params=new RequestParams();
	public SubmitTask submitTask;
	/**
	 * Set from the raw reply text in handleResponse and kept for the life of the screen.
	 */
	public ServerResponse response=null;
	public final RequestFactory requestFactory =new RequestFactory();
	/**
	 * The target number as read at submit time; handleResponse forwards this value rather than
	 * re-reading the input.
	 */
	public String mob;
	/**
	 * Looked up from the selected spinner position in submitPayment and forwarded to the bill
	 * screen on success.
	 */
	public String sacNo;


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bb_broad_prepaid_form);
		
		// Any failure while wiring views is printed and swallowed, leaving the screen with
		// whatever was set up before the failure.
		try
		{
			ActivityHelper helper = new ActivityHelper();
			helper.setup(this);
			backButton = (ImageView)findViewById(R.id.back_btn);
			homeButton = (ImageView)findViewById(R.id.home_btn);
			title = (TextView)findViewById(R.id.service_title);
			backButton.setOnClickListener(this);
			homeButton.setOnClickListener(this);
			title.setText(getResources().getString(R.string.bt_broad_prepaid));
			ImageView contactBtn = (ImageView)findViewById(R.id.pick_contact_image);
			contactBtn.setOnClickListener(this);

			fromAccSpinner=(Spinner)findViewById(R.id.spinner_from_acc);
			toAccInput=(EditText)findViewById(R.id.edttxt_to_acc);
			amountInput=(EditText)findViewById(R.id.edttxt_amount);
			Button submitButton=(Button)findViewById(R.id.sub_btn);
			submitButton.setOnClickListener(this);

			// The accounts returned here back the spinner, and AccountUtils.getSacNumber later
			// maps the selected position back to an account number.
			fromAccList = AccountUtils.loadAccounts(this,StringDecryptor.decrypt(-40399640956440L));
			AccountSpinnerAdapter fromAccAdapter= new AccountSpinnerAdapter(this,fromAccList,0);
			fromAccAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
			fromAccSpinner.setAdapter(fromAccAdapter);


			// Tapping the row around the spinner opens its dropdown, so the whole row behaves as
			// the trigger.
			View frmAccSpinnLay=findViewById(R.id.from_acc_spnr_lay);
			frmAccSpinnLay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fromAccSpinner.performClick();

				}
			});



		}catch (Exception e){
			e.printStackTrace();
		}



	}


	@Override
	public final void onClick(View v) {
		try {

			// The keyboard is hidden before every action, including the ones that leave this
			// screen.
			AppUtils.hideKeyboard(this);

			switch (v.getId()){
				case R.id.sub_btn:
					submitPayment();
					break;

				case R.id.back_btn:
					// Back navigates to a named screen through NavigationHelper rather than simply
					// finishing this activity.
					NavigationHelper.goBackTo(this,"bt_biller");
					break;

				case R.id.home_btn:
					NavigationHelper.goHome(this);
					break;


				case R.id.pick_contact_image: {

					try {
						// From API 23 the contacts permission is checked at runtime; below that it
						// is granted at install and the picker opens directly.
						if (Build.VERSION.SDK_INT >= 23) {
							boolean permission =true;
							try {
								// When the permission is missing, it is requested with code 10 and
								// permission is set false, so the picker does not open on this
								// tap. If the check itself throws, permission stays true and the
								// picker opens.
								if (ContextCompat.checkSelfPermission(this,
										StringDecryptor.decrypt(-40777598078488L)) != PackageManager.PERMISSION_GRANTED) {
									String[] permech= new String[] { StringDecryptor.decrypt(-40919331999256L) };
									ActivityCompat.requestPermissions(this,
											permech,10);
									permission=false;
								}
							}
							catch (Exception e) {

							}

							if (permission) {
								Intent intent = new Intent(StringDecryptor.decrypt(-40545669844504L), ContactsContract.Contacts.CONTENT_URI);
								// Request code 7 is the value onActivityResult matches to
								// recognise the contact pick.
								startActivityForResult(intent, 7);
							}
						}
						else {
							Intent intent = new Intent(StringDecryptor.decrypt(-40661633961496L), ContactsContract.Contacts.CONTENT_URI);
							startActivityForResult(intent,7);
						}
					}
					catch (Exception e) {

					}

				}
				break;

			}

		}catch (Exception e){
			e.printStackTrace();
		}

	}



	@Override
	public final void onActivityResult(int requestCode,int resultCode, Intent dataList) {

		super.onActivityResult(requestCode, resultCode, dataList);


		// Match the request 'pic id with requestCode
		if (requestCode == 7)
		{

			// resultCode is settled DONE
			if(resultCode == RESULT_OK) {

				try
				{
					StringDecryptor.decrypt(-41065360887320L);
					// Any failure from here on, such as a missing column or a non-numeric flag, is
					// caught below and the input is left unchanged.
					Uri uriData = dataList.getData();
					Cursor cursor = getContentResolver().query(uriData, null, null, null, null);

					// Only the first row of the picked contact is read.
					if (cursor.moveToFirst()) {

						cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-41069655854616L)));

						// The contact id is appended directly to the phone query's selection to
						// restrict it to this contact.
						String cid = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-41125490429464L)));

						String hasPhone = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(-41142670298648L)));

						// The has-phone column is parsed as an integer; only a value of 1 triggers
						// the phone lookup.
						if (Integer.valueOf(hasPhone) == 1) {

							Cursor phones = getContentResolver().query(
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
									StringDecryptor.decrypt(-41215684742680L) + cid, null, null);
							// Each matching phone row overwrites the input, so with numbers A then
							// B the field ends up showing B.
							while (phones.moveToNext())
							{
								String number = phones.getString(phones.getColumnIndex(StringDecryptor.decrypt(-41275814284824L)));

								// The raw number is normalised by AppUtils.getPhoneNumber before
								// it is shown.
								String fno= AppUtils.getPhoneNumber(this,number, EncodedStrings.encodedTableUpperT[2]);
								toAccInput.setText(fno);
							}
							phones.close();
						}
					}
					cursor.close();

				}
				catch (Exception e) {
					// The pick fails silently, with no message shown to the user.
					return;
				}
			}
		}


	}


	public final void submitPayment()
	{
		amount = FeatureFlags.getText(amountInput);
		mob=FeatureFlags.getText(toAccInput);
		int fromIndex=fromAccSpinner.getSelectedItemPosition();


		// A single row rule covers the target number, pairing it with the message to show when it
		// fails.
		ArrayList<ValidationRule> rules = ErrorListFactory.createList();
		rules.add(new ValidationRule(0, mob,
				getString(R.string.pls_enter_bt_prepaid_no), StringDecryptor.decrypt(-41061065920024L)));

		String[] fields = {mob};
		int[] spinners = {fromIndex};

		// Each validator returns true when a check fails, and submission stops at the first
		// failing step: mandatory fields, then row rules, then the dropdown.
		if (FormValidator.checkMandatoryFields(fields, spinners, this)) return;

		if (FormValidator.validateRows(rules, this)) return;
		boolean toCheck=true;
		if (FormValidator.validateDropdowns(new int[]{fromIndex}, toCheck, this)) return;

		// Mode is set before the request, and handleResponse compares against this same table
		// entry before moving to bill selection.
		mode = EncodedStrings.encodedTableUpperY[0];


		try
		{
			params = requestFactory.createParams(this, mode);
			// When offline, only a network error is shown and no task is created.
			if (AppUtils.isConnected(BbBroadPrepaidForm.this)) {
				
				submitTask = new SubmitTask();
				submitTask.activity = this;
				submitTask.listener= this;
				// The account is resolved from the spinner position at send time, and the same
				// value is later passed to the next screen.
				sacNo = AccountUtils.getSacNumber(this,fromAccSpinner.getSelectedItemPosition());
				amount = AppUtils.sanitize(amount);
				params.put(EncodedStrings.encodedTableUpperY[1], sacNo);

				params.put(EncodedStrings.encodedTableUpperY[2],mob);


				// The parameters are serialised to a query string; because listener is this
				// activity, the reply arrives in handleResponse.
				submitTask.execute(RequestParams.toQueryString(params));
				
			} else {
				AppMessageUtils.showNetworkError(BbBroadPrepaidForm.this);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The empty body disables the system back key; only the on-screen back and home buttons leave
	 * this screen.
	 */
	@Override
	public final void onBackPressed() {

	}
	

	
	@Override
	public final void handleResponse(String resText) {
		try
		{
			// A specific sentinel reply, or empty text, is treated as a timeout.
			if(resText.equalsIgnoreCase(StringDecryptor.decrypt(-40455475531288L)) || resText.isEmpty() || (resText.length() == 0))
			{
				AppMessageUtils.showTimeoutError(BbBroadPrepaidForm.this);
				return ;
			}

			response = new ServerResponse(resText);

			// A reply with neither a message nor a status (null counts as empty) is reported as a
			// server error.
			if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0
					&& (response.getStatus() == null ? "" : response.getStatus()).length() == 0) {
				AppMessageUtils.showServerError(BbBroadPrepaidForm.this);
				return;

			}

			// A matching status shows the update dialog with the server message, and nothing else
			// happens.
			if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-40494130236952L))) {

				AppMessageUtils.showUpdateDialog(BbBroadPrepaidForm.this, response.getMessage());

			} else if (response.getErrorCode().length() != 0 && (response.getErrorCode().length() == 0 || response.getType().length() == 0))
			{

				// One particular error code marks the success path; any other code shows the
				// server's error message.
				if(response.getErrorCode().equals(StringDecryptor.decrypt(-40532784942616L))) {

					// Navigation happens only when mode is still the fetch mode set in
					// submitPayment.
					if (mode.equalsIgnoreCase(EncodedStrings.encodedTableUpperY[0])) {
						String mobileNumber=mob;
						String responseMsg=response.getRemarks();
						String accNo=sacNo;
						// Each value is put under two keys. BtBroadPrepaidSelBill tests the first
						// key of each pair for null and reads the second; the remarks carry the
						// bill list as JSON.
						Intent btFtConfIntent = new Intent(BbBroadPrepaidForm.this, BtBroadPrepaidSelBill.class);
						btFtConfIntent.putExtra(StringDecryptor.decrypt(-41872814738968L), responseMsg);
						btFtConfIntent.putExtra(StringDecryptor.decrypt(-41932944281112L), responseMsg);
						btFtConfIntent.putExtra(StringDecryptor.decrypt(-41889994608152L), accNo);
						btFtConfIntent.putExtra(StringDecryptor.decrypt(-41950124150296L), accNo);
						btFtConfIntent.putExtra(StringDecryptor.decrypt(-41915764411928L), mobileNumber);
						btFtConfIntent.putExtra(StringDecryptor.decrypt(-41975893954072L), mobileNumber);
						startActivity(btFtConfIntent);
						// The form is finished so that it is not left under the bill screen.
						finish();

					}
				}
				else
				{
					AppMessageUtils.showErrorMessage(BbBroadPrepaidForm.this, response.getErrorMessage());
				}
				
			} else if (response.getType().equalsIgnoreCase(StringDecryptor.decrypt(-40519900040728L))) {
				// A matching response type forces a logout with the server message.
				AppMessageUtils.forceLogout(BbBroadPrepaidForm.this, response.getMessage());
			} else {
				AppMessageUtils.showErrorMessage(BbBroadPrepaidForm.this, response.getMessage());
			}
				
	
		}
		catch (Exception e) {
			// Any exception during parsing or branching, such as a null status or error code, is
			// shown as a server error.
			AppMessageUtils.showServerError(BbBroadPrepaidForm.this);
		}
	}

}
