/*
 * Collects the one-time code that confirms a fund transfer, either once-off or to a saved
 * beneficiary, and submits it. onCreate reads the accounts, amount, remarks and transfer type from
 * the intent and sets the title; when the OtpView reports a complete code, the code is stored and
 * submitTransfer sends it with the transfer details. onResponse, called back by the submit task,
 * opens the result screen on success, or shows an error and clears the code. transferType decides
 * both the request keys and the screen the back button returns to.
 */
package com.welrivel.ui.ftOthrTBank;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.ActivityHelper;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenCodes;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class FtOtherTBankTpinConfActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public TextView serviceTitle;
    public ImageView homeButton, backButton;
    public OtpView otpView;
    /**
     * Starts as a decrypted constant and is replaced from the intent; it is compared with
     * decrypted constants to pick the request keys, title and back target.
     */
    public String transferType = StringDecryptor.decrypt(-94365905030680L);
    public String fromAccount, toAccount, transferAmount, remarks;
    public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams params = new RequestParams();
    /**
     * otpAction is the action last submitted and is checked in onResponse; otp holds the entered
     * code and must be set before submitTransfer reads it.
     */
    public String otpAction, otp;
    public SubmitTask submitTask;
    public ServerResponse response;

    /**
     * Static, so it works on the given activity's fields: records the action, builds the base
     * request and, when online, adds the five transfer values under keys from the array chosen by
     * transferType, using indices 7, 2, 3, 4 and 6 in both arrays. Index 5 of each array is what
     * the OTP listener passes as action.
     */
    public static void submitTransfer(FtOtherTBankTpinConfActivity activity, String action){

        try {
            activity.otpAction = action;
            activity.params = activity.requestHelper.createRequest(activity, action);

            if(AppUtils.isNetworkAvailable(activity)) {
                // A new task is made for each submission and kept in the field.
                activity.submitTask =  new SubmitTask();
                activity.submitTask.context = activity;
                activity.submitTask.listener = activity;
                if(activity.transferType.equalsIgnoreCase(StringDecryptor.decrypt(-94761042021912L))) {
                    activity.params.put(EncodedStrings.onceOffTransferKeys[7], activity.fromAccount);
                    activity.params.put(EncodedStrings.onceOffTransferKeys[2], activity.toAccount);
                    activity.params.put(EncodedStrings.onceOffTransferKeys[3], activity.transferAmount);
                    activity.params.put(EncodedStrings.onceOffTransferKeys[4], activity.remarks);
                    activity.params.put(EncodedStrings.onceOffTransferKeys[6], activity.otp);
                }else{
                    activity.params.put(EncodedStrings.beneficiaryTransferKeys[7], activity.fromAccount);
                    activity.params.put(EncodedStrings.beneficiaryTransferKeys[2], activity.toAccount);
                    activity.params.put(EncodedStrings.beneficiaryTransferKeys[3], activity.transferAmount);
                    activity.params.put(EncodedStrings.beneficiaryTransferKeys[4], activity.remarks);
                    activity.params.put(EncodedStrings.beneficiaryTransferKeys[6], activity.otp);
                }
                activity.submitTask.execute(RequestParams.serialize(activity.params));

            }else{
                //Show network not available message
                AppMessageUtils.showNetworkError(activity);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String response_1) {
        try {
            // A null response throws and is caught as a server error; a decrypted timeout marker
            // or an empty string shows the timeout error.
            if(response_1.equalsIgnoreCase(StringDecryptor.decrypt(-94769631956504L)) || response_1.isEmpty() || response_1.length() == 0){
                //Response not received or response is empty
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            response = new ServerResponse(response_1);

            if((response.getMessage() == null ? "" : response.getMessage()).length() == 0
                    && (response.getUpdateStatus() == null ? "" : response.getUpdateStatus()).length() == 0){
                //Response not received or response is empty
                AppMessageUtils.showServerErrorAlt(this);                return;
            }

            if(response.getUpdateStatus().equalsIgnoreCase(StringDecryptor.decrypt(-94808286662168L))){
                // Updated version available
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
                return;
            }

            // Error branch with the same test as the success screen, except that a plain error
            // also empties the code field so a fresh code can be typed.
            if(response.getStatus().length() == 0 || (response.getStatus().length() !=0 && response.getErrorCode().length() !=0)){
                // Force logout
                if(response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-94834056465944L))){
                    AppMessageUtils.forceLogout(this, response.getMessage());
                }else{
                    //Usual error message
                    if(otpView.getText() != null){
                        otpView.getText().clear();
                    }
                    AppMessageUtils.showErrorMessage(this, response.getMessage());
                }
                return;
            }

            // Success opens the transfer result only for the two transfer actions; any other
            // recorded action does nothing.
            if(response.getStatus().equals(StringDecryptor.decrypt(-94846941367832L))){
                //Valid response
                if(otpAction.equalsIgnoreCase(EncodedStrings.beneficiaryTransferKeys[5]) || otpAction.equalsIgnoreCase(EncodedStrings.onceOffTransferKeys[5])){
                    NavigationHelper.openTransferResult(fromAccount, toAccount,
                            transferAmount,remarks,response.getStatusMessage(), this);
                }
                return;
            }else{
                //Show error message
                AppMessageUtils.showErrorWithAction(this, response.getStatusMessage(), AppUtils.defaultAction);
                return;
            }

        }catch (Exception e) {
            //Exception caught, server error
            AppMessageUtils.showServerErrorAlt(this);
        }
    }

    /**
     * The empty body keeps the back key from leaving; the on-screen back button navigates
     * explicitly instead.
     */
    @Override
    public final void onBackPressed(){

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ft_other_tbank_tpin_conf);

        try {
            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setup(this);

            otpView = findViewById(R.id.edttxt_otp);
            // Focus goes to the code field so typing can start at once.
            otpView.requestFocus();
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            serviceTitle = findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            serviceTitle.setText(getResources().getString(R.string.fund_transfer));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // All six extras must be present; otherwise the fields stay null, transferType keeps
            // its default and the generic title set above stays.
            if(getIntent().getStringExtra(StringDecryptor.decrypt(-94374494965272L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-94408854703640L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-94434624507416L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-94464689278488L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-94499049016856L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-94541998689816L)) != null) {
                fromAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-94559178559000L));
                toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-94593538297368L));
                transferAmount = getIntent().getStringExtra(StringDecryptor.decrypt(-94619308101144L));
                remarks = getIntent().getStringExtra(StringDecryptor.decrypt(-94649372872216L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-94683732610584L));
                transferType = getIntent().getStringExtra(StringDecryptor.decrypt(-94700912479768L));

                if(transferType.equalsIgnoreCase(StringDecryptor.decrypt(-94743862152728L))){
                    serviceTitle.setText(getResources().getString(R.string.fund_transfer_once_off));
                }else{
                    serviceTitle.setText(getResources().getString(R.string.fund_transfer_with_benf));
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Registered after the intent is read, so transferType is already set when a code
        // completes; the code is stored in the field first because submitTransfer reads it from
        // there.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public final void onOtpCompleted(String otp) {
                AppUtils.hideKeyboard(FtOtherTBankTpinConfActivity.this);
                StringDecryptor.decrypt(-94284300652056L);
                FtOtherTBankTpinConfActivity.this.otp = otp;
                if(transferType.equalsIgnoreCase(StringDecryptor.decrypt(-94357315096088L))){
                    FtOtherTBankTpinConfActivity.submitTransfer(FtOtherTBankTpinConfActivity.this, EncodedStrings.onceOffTransferKeys[5]);
                }else {
                    FtOtherTBankTpinConfActivity.submitTransfer(FtOtherTBankTpinConfActivity.this, EncodedStrings.beneficiaryTransferKeys[5]);
                }
            }
        });


        String sessionId = AppUtils.sessionId;

    }

    @Override
    public final void onClick(View v) {
        try {

            // The keyboard is hidden before either navigation.
            AppUtils.hideKeyboard(this);

           if(v.getId() == R.id.home_btn){
                NavigationHelper.goHome( this);

            }else if(v.getId() == R.id.back_btn){
                // The back target follows transferType: the once-off entry screen or the
                // beneficiary transfer screen.
                if(transferType.equalsIgnoreCase(StringDecryptor.decrypt(-94752452087320L))){
                    NavigationHelper.navigateBack(this, ScreenCodes.onceOffTransferScreen);
                }else{
                    NavigationHelper.navigateBack(this, ScreenCodes.beneficiaryTransferScreen);
                }
           }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
