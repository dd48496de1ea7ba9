/*
 * Shows the outcome of a postpaid payment and offers follow-up actions. onCreate binds the views
 * and reads four intent extras; only when all four are present does it pass the response string to
 * showResult, which fills the table, amount, titles and refNumber and shows or hides each action
 * text from flags in the parsed map. Download, share and print capture resultLayout as an image,
 * checking storage permissions first on API 23 and up; shareMode and downloadMode record which tap
 * asked for permission so onRequestPermissionsResult can resume it. The favourite tap sends
 * refNumber through SubmitTask with this activity as listener, and currentAction links the reply
 * in onResponse back to that request.
 */
package com.welrivel.ui.btPostpaid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.AbstractMap;

import unnamed.EncodedStrings;
import unnamed.TableRenderer;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.ObfuscatedParser;
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.PermissionHelper;
import unnamed.ScreenshotHelper;
import unnamed.NavigationHelper;
import unnamed.Config;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.FeatureFlags;
import unnamed.SubmitTask;

public class BtPostpaidSuccess extends AppCompatActivity implements View.OnClickListener, ResponseListener {
	
	
	/**
	 * The view that ScreenshotHelper captures as the receipt image for download, share and print.
	 */
	public LinearLayout resultLayout;
	public TextView downloadText;
	public TextView printText;
	public TextView shareText;
	public TextView favText;
	public TextView anotherTranText;
	public TextView amountText;
	public TextView successTitle;
	public TextView successSubTitle;
	public TableLayout tableLayout;
	public Button subButton;
	
	public Typeface typeface;
	
	public ProgressBar progressBar;
	
	public String amount;
	public String responseJson;
	/**
	 * Starts at a fixed value and is replaced by showResult; submitRequest sends it with the
	 * favourite request.
	 */
	public String refNumber = StringDecryptor.decrypt(-59997576728088L);
	/**
	 * Set by submitRequest and read by onResponse, so a success code changes the favourite icon
	 * only when the last request was the favourite action.
	 */
	public String currentAction;
	

	public final RequestFactory requestHelper = new RequestFactory();
	/**
	 * Rebuilt by each submitRequest call, so no entries carry over from an earlier request.
	 */
	public RequestParams params = new RequestParams();
	public ServerResponse parsedResponse;
	
	/**
	 * Together with downloadMode, this remembers which button triggered a permission request; both
	 * false means print.
	 */
	public boolean shareMode = false;
	public boolean downloadMode = false;
	
	/**
	 * Passed to ScreenshotHelper.showProgress along with the progress bar built in
	 * shareScreenshot.
	 */
	public final Handler handler = new Handler();
	
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bt_postpaid_success);
		
		
		// Any failure here is only logged; later code that touches an unbound view then throws
		// inside its own try block.
		try{
			downloadText = findViewById(R.id.download_txt);
			printText = findViewById(R.id.print_txt);
			shareText = findViewById(R.id.share_txt);
			favText = findViewById(R.id.addtofav_txt);
			tableLayout = findViewById(R.id.table_lay);
			successTitle = findViewById(R.id.success_title);
			successSubTitle = findViewById(R.id.success_sub_title);
			anotherTranText = findViewById(R.id.anot_tran_txt);
			amountText =  findViewById(R.id.amout_txt);
			subButton = findViewById(R.id.sub_btn);
			
			// TableRenderer.render uses this font for the receipt rows.
			typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-60001871695384L));

			subButton.setOnClickListener(this);
			anotherTranText.setOnClickListener(this);
			favText.setOnClickListener(this);
			downloadText.setOnClickListener(this);
			shareText.setOnClickListener(this);
			printText.setOnClickListener(this);
				
			resultLayout = findViewById(R.id.reult_lay);
			
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		try {
			// All four extras must be non-null; if any is missing, the screen keeps its layout
			// defaults and showResult never runs.
			if(getIntent().getStringExtra(StringDecryptor.decrypt(-60096360975896L)) != null &&
					getIntent().getStringExtra(StringDecryptor.decrypt(-60130720714264L)) != null &&
					getIntent().getStringExtra(StringDecryptor.decrypt(-60156490518040L)) != null &&
					getIntent().getStringExtra(StringDecryptor.decrypt(-60186555289112L)) != null){
				getIntent().getStringExtra(StringDecryptor.decrypt(-60203735158296L));
				getIntent().getStringExtra(StringDecryptor.decrypt(-60238094896664L));
				amount = getIntent().getStringExtra(StringDecryptor.decrypt(-60263864700440L));
				responseJson = getIntent().getStringExtra(StringDecryptor.decrypt(-60293929471512L));
				
				// This sets the amount from the extra first; showResult then replaces it with the
				// amount from the parsed response.
				amountText.setText(amount);
				
				showResult(responseJson);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	/**
	 * Fills the screen in a fixed order, so an exception part way through is logged and leaves
	 * every later view unchanged. A parse result that is not a RequestParams fails the cast and
	 * stops at the first step.
	 */
	public final void showResult(String response){
		try{

			AbstractMap respMap = (RequestParams) new ObfuscatedParser().parseString(response);

			// The download, share, print and favourite flags come from this nested map, but the
			// flag for another transaction is read from the top-level map.
			AbstractMap buttonFlags = (RequestParams) respMap.get(StringDecryptor.decrypt(-60311109340696L));

			TableRenderer.render(AppMessageUtils.toSafeString(respMap.get(StringDecryptor.decrypt(-60384123784728L))),tableLayout, typeface, this);

			amountText.setText(AppMessageUtils.toSafeString(respMap.get(StringDecryptor.decrypt(-60465728163352L))));

			// The response title is used only when the checked entry is non-empty and not equal to
			// a fixed value; otherwise a fixed title is shown.
			if(!AppMessageUtils.toSafeString(respMap.get(StringDecryptor.decrypt(-60495792934424L))).isEmpty() && 
					!AppMessageUtils.toSafeString(respMap.get(StringDecryptor.decrypt(-60568807378456L))).equalsIgnoreCase(StringDecryptor.decrypt(-60641821822488L))){
				successTitle.setText(AppMessageUtils.toSafeString(respMap.get(StringDecryptor.decrypt(-60680476528152L))));
			}else{
				successTitle.setText(StringDecryptor.decrypt(-60646116789784L));
			}

			successSubTitle.setText(AppMessageUtils.toSafeString(respMap.get(StringDecryptor.decrypt(-60753490972184L))));

			// This keeps the reference for a later favourite request.
			refNumber = AppMessageUtils.toSafeString(respMap.get(StringDecryptor.decrypt(-60852275219992L)));

			setVisibilityFlag(downloadText, AppMessageUtils.toSafeString(buttonFlags.get(StringDecryptor.decrypt(-60895224892952L))));

			setVisibilityFlag(shareText, AppMessageUtils.toSafeString(buttonFlags.get(StringDecryptor.decrypt(-60946764500504L))));

			setVisibilityFlag(printText, AppMessageUtils.toSafeString(buttonFlags.get(StringDecryptor.decrypt(-60985419206168L))));

			setVisibilityFlag(favText, AppMessageUtils.toSafeString(buttonFlags.get(StringDecryptor.decrypt(-61024073911832L))));

			setVisibilityFlag(anotherTranText, AppMessageUtils.toSafeString(respMap.get(StringDecryptor.decrypt(-61088498421272L))));

		}catch(Exception e){
			e.printStackTrace();

		}
	}

	/**
	 * currentAction is stored before the request is built so onResponse can tell which request a
	 * reply belongs to. Only the favourite action gets refNumber added. With no network, the user
	 * gets a network error and nothing is sent or retried.
	 */
	public final void submitRequest(String action){
		try{
			
			this.currentAction = action;
			
			params = requestHelper.create(this, action);
			
			if(currentAction.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])){
				
				params.put(EncodedStrings.encodedTableUpperG[1], refNumber);
				
			}
			
			if(AppUtils.isNetworkAvailable(this)){
				SubmitTask rClient = new SubmitTask();
				rClient.context = this;
				rClient.listener = this;

				rClient.execute(RequestParams.encode(params));

			}else{
				AppMessageUtils.showNetworkError(this);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The flag is compared case-insensitively with one fixed value. Any other value, including an
	 * empty string, sets GONE, so the view also takes no space in the layout.
	 */
	public final void setVisibilityFlag(TextView view, String flag){
		if(flag.equalsIgnoreCase(StringDecryptor.decrypt(-61251707178520L))){
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The argument picks what happens after the image is saved: one value shares it, a second
	 * value stops after saving, and any other value goes on to showProgress with a new progress
	 * bar.
	 */
	public final void shareScreenshot(String fileNamePrefix){

		try{

			Bitmap screenShot = null;

			// On API 24 and up, a no-argument StrictMode method is called by reflection, and any
			// failure is ignored so the capture still runs.
			if(android.os.Build.VERSION.SDK_INT >= 24){
				// StrictMode method invoked by reflection; failures are ignored
				try{
					Method m = StrictMode.class.getMethod(StringDecryptor.decrypt(-61436390772248L));
					m.invoke(null);
				}catch(Exception e){

				}
			}

			// The capture runs only when FeatureFlags.checkFlag(1) returns 0; otherwise screenShot
			// stays null and the failure toast is shown.
			if(FeatureFlags.checkFlag(1) == 0){
				screenShot = ScreenshotHelper.capture(resultLayout);
			}
			
			if(screenShot != null){

				ScreenshotHelper.prepareSave();

				// The file name wraps NavigationHelper.getReferenceNumber() in two fixed parts; it
				// does not use the refNumber field.
				File imageFile = ScreenshotHelper.save(screenShot, StringDecryptor.decrypt(-61565239791128L) + NavigationHelper.getReferenceNumber() + StringDecryptor.decrypt(-61625369333272L), this);

				if(fileNamePrefix.equalsIgnoreCase(StringDecryptor.decrypt(-61646844169752L))){

					ScreenshotHelper.share(imageFile, this);

				}else if(!fileNamePrefix.equalsIgnoreCase(StringDecryptor.decrypt(-61672613973528L))){
					Drawable progressDrawable = getResources().getDrawable(R.drawable.circular_progress_bar);
					progressBar = new ProgressBar(this);
					progressBar.setProgress(0);
					// The bar runs from 0 to a maximum of 3 and is handed to showProgress with the
					// handler.
					progressBar.setMax(3);
					progressBar.setProgressDrawable(progressDrawable);

					ScreenshotHelper.showProgress(imageFile, 0, progressBar, handler, this, StringDecryptor.decrypt(-61711268679192L));

				}
			}else{
				AppUtils.showToast(this, getString(R.string.failed_to_take_ss));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	

	/**
	 * An empty body makes the system back key do nothing, so the user leaves only through sub_btn
	 * or anot_tran_txt.
	 */
	@Override
	public final void onBackPressed() {
	}

	/**
	 * The checks run in this order: timeout marker or empty reply, then message and type both
	 * empty, then update type, then a code with an empty action, then the logout action, and
	 * finally a generic error. A null reply throws inside the try and ends in showServerError.
	 */
	@Override
	public final void onResponse(String response) {
		try{
			if(response.equalsIgnoreCase(StringDecryptor.decrypt(-61260297113112L)) || response.isEmpty() || response.length() == 0){
				AppMessageUtils.showTimeoutError(this);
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
					AppMessageUtils.showServerError(this);
					return;
				}
			}


			// If the message is non-empty but getType() returns null, this call throws and the
			// catch shows the server error.
			if(parsedResponse.getType().equalsIgnoreCase(StringDecryptor.decrypt(-61298951818776L))){

				AppMessageUtils.showUpdateDialog(this, parsedResponse.getMessage());

			}else if(parsedResponse.getCode().length() != 0 &&
					(parsedResponse.getCode().length() == 0 || parsedResponse.getAction().length() == 0)){


				// On success, a favourite request fills the icon and disables clicks so it cannot
				// be sent twice; a success for any other action shows nothing.
				if(parsedResponse.getCode().equals(StringDecryptor.decrypt(-61337606524440L))){
					if(currentAction.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])){

						favText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
						favText.setClickable(false);
						AppUtils.showToast(this, parsedResponse.getData());
					}

				}else{
					AppMessageUtils.showErrorMessage(this, parsedResponse.getData());
				}



			}else if(parsedResponse.getAction().equalsIgnoreCase(StringDecryptor.decrypt(-61324721622552L))){

				AppMessageUtils.forceLogout(this, parsedResponse.getMessage());

			}else{

				AppMessageUtils.showErrorMessage(this, parsedResponse.getMessage());

			}
		}catch(Exception e){
			AppMessageUtils.showServerError(this);
		}
	}

	@Override
	public final void onClick(View v) {
		try{
			switch(v.getId()){
			case R.id.download_txt:

				shareMode = false;
				downloadMode = true;

				// Index 1 is passed below, so the array needs at least two entries; otherwise the
				// exception is caught and logged.
				String[] permissions = Config.configKeys;

				if(android.os.Build.VERSION.SDK_INT >= 23){

					// When permissions are missing, request code 2 is used, and
					// onRequestPermissionsResult resumes through shareScreenshot rather than
					// shareWithView.
					if(PermissionHelper.hasLegacyPermissions(this)){
						ScreenshotHelper.shareWithView(permissions[1], StringDecryptor.decrypt(-61191577636376L), resultLayout,findViewById(R.id.footer_card), this);
					}else {
						requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
					}
				}else {
					ScreenshotHelper.shareWithView(permissions[1], StringDecryptor.decrypt(-61195872603672L), resultLayout,findViewById(R.id.footer_card), this);
				}

				break;
			case R.id.share_txt:

				shareMode = true;
				downloadMode = false;


				if(android.os.Build.VERSION.SDK_INT >= 23){

					if(PermissionHelper.hasLegacyPermissions(this)){
						shareScreenshot(StringDecryptor.decrypt(-61200167570968L));
					}else {
						requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
					}

				}else{
					shareScreenshot(StringDecryptor.decrypt(-61225937374744L));
				}

				break;
			case R.id.print_txt:

				// Clearing both flags makes the permission callback take its print branch, which
				// passes the same value as the calls here.
				shareMode = false;
				downloadMode = false;

				if(android.os.Build.VERSION.SDK_INT >= 23){

					if(PermissionHelper.hasLegacyPermissions(this)){
						shareScreenshot(StringDecryptor.decrypt(-61397736066584L));
					}else {
						requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
					}

				}else{
					shareScreenshot(StringDecryptor.decrypt(-61397736066584L));
				}

				break;
			case R.id.addtofav_txt:
				// A favourite is a server request and needs no storage permission.
				submitRequest(EncodedStrings.encodedTableUpperG[0]);
				break;


			case R.id.sub_btn:

				NavigationHelper.goHome(this);

				break;

			case R.id.anot_tran_txt:

				NavigationHelper.openAnotherTransaction(this);

				break;

			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * granted is true only if every result is PERMISSION_GRANTED. An empty result array, as after
	 * an interrupted request, counts as not granted.
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		try {

			boolean granted = false;

			if(grantResults.length > 0){
				for(int grantResult : grantResults){
					if(grantResult != PackageManager.PERMISSION_GRANTED){
						granted = false;
						break;
					}else{
						granted =  true;
					}
				}
			}else {
				granted = false;
			}

			// If any permission should show a rationale, the method returns at once without
			// showing a dialog or resuming the action.
			if(!granted){

				boolean displayDialog = false;

				for (String permission : permissions){
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

						PermissionHelper.hasLegacyPermissions(this);

						return;

					}else {

						if( ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED){

							displayDialog = true;
						}
					}
				}
				// Denied without rationale: offer to open the app settings
				if(displayDialog){

					new AlertDialog.Builder(this)
							.setTitle(getResources().getString(R.string.apPerDailogTitle))
							.setMessage(getResources().getString(R.string.apPerDilogMsg))
							.setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The positive button starts an activity with this app's
									// package as the URI data. FLAG_ACTIVITY_NEW_TASK is added
									// before startActivity.
									Intent intent = new Intent(StringDecryptor.decrypt(-59765648494104L));
									Uri uri = Uri.fromParts(StringDecryptor.decrypt(-59963216989720L), getPackageName(),null);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setData(uri);
									startActivity(intent);
								}
							})
							.setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener())
							.setCancelable(false)
							.create()
							.show();
				}
			}else{

				// Only request code 2 resumes an action. downloadMode is checked before shareMode,
				// and with neither set the print value is used.
				if(requestCode == 2){
					if(downloadMode)
						shareScreenshot(StringDecryptor.decrypt(-61350491426328L));
					else if(shareMode)
						shareScreenshot(StringDecryptor.decrypt(-61371966262808L));
					else
						shareScreenshot(StringDecryptor.decrypt(-61397736066584L));
				}
			}

		}catch(Exception e) {

		}
	}
	
	
}
