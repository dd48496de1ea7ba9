/*
 * Collects a transaction PIN through an OtpView, sends it with the transfer details received in
 * the launching Intent as one request, and routes the server reply. onCreate wires the header
 * buttons and copies Intent extras, plus a parsed parameter string, into fields. Completing the
 * OTP builds a request keyed by EncodedStrings.qrTransferKeys and runs a SubmitTask whose listener
 * is this activity, so the reply returns through handleResult. currentAction, set when the request
 * is sent, tells handleResult which request the reply belongs to. On success it opens
 * QrFTSuccessActivity and finishes.
 */
package com.welrivel.ui.scanpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;

import java.util.HashMap;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.ParamParser;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class QRFtTPinConfActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public ImageView backButton, homeButton;
    public OtpView otpView;
    public String otp;
    public TextView titleText;
    /**
     * Shared factory whose create result replaces params before each request.
     */
    public final RequestFactory paramStore = new RequestFactory();
    public SubmitTask favoriteTask;
    /**
     * Replaced by the factory's result on each OTP completion before any value is put into it.
     */
    public RequestParams params = new RequestParams();
    public String bankCode;
    public String bankName;
    public String cardNumber;
    public String payeeName;
    public String payeeAddress;
    public String payeeMobile;
    public String txnType;
    public String txnDate;
    public String txnReference;
    public ServerResponse response;
    public String fromAccount;
    public String toAccount;
    public String amount;
    public String remark;
    /**
     * Set when a request is sent and compared in handleResult; it stays null until the first OTP
     * is completed.
     */
    public String currentAction;

    /**
     * Overriding without calling super makes the system back key do nothing, so the screen is left
     * through the back or home button or after a successful transfer.
     */
    @Override
    public final void onBackPressed() {
        // Back press is ignored on this screen
    }

    @Override
    public final void onClick(View v) {
        try {
            // Runs for every click, so the keyboard is closed before either navigation.
            AppUtils.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrft_tpin_conf);
        try {
            ActivityHelper helper = new ActivityHelper();
            helper.setup(this);

            otpView = findViewById(R.id.edttxt_otp);
            otpView.requestFocus();
            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);

            titleText = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            titleText.setText(getResources().getString(R.string.qr_ft));

        } catch (Exception e) {
            e.printStackTrace();
        }
        //Fetch data From Intent
        try {
            // All six extras must be non-null before any field is filled; if one is missing, every
            // transfer field stays null and a completed OTP still builds the request from those
            // nulls.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-128717053464088L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-128751413202456L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-128777183006232L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-128807247777304L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-128841607515672L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-128871672286744L)) != null) {
                // One extra holds a packed parameter string that ParamParser turns into a map; the
                // nine bank and payee fields come from it, and a key absent from the map leaves
                // its field null.
                HashMap<String, String> paramMap = ParamParser.parse(getIntent().getStringExtra(StringDecryptor.decrypt(-128888852155928L)));
                bankCode = paramMap.get(StringDecryptor.decrypt(-128918916927000L));
                bankName = paramMap.get(StringDecryptor.decrypt(-128974751501848L));
                cardNumber = paramMap.get(StringDecryptor.decrypt(-129009111240216L));
                payeeName = paramMap.get(StringDecryptor.decrypt(-129052060913176L));
                payeeAddress = paramMap.get(StringDecryptor.decrypt(-129077830716952L));
                payeeMobile = paramMap.get(StringDecryptor.decrypt(-129133665291800L));
                txnDate = paramMap.get(StringDecryptor.decrypt(-129189499866648L));
                txnType = paramMap.get(StringDecryptor.decrypt(-129236744506904L));
                txnReference = paramMap.get(StringDecryptor.decrypt(-129271104245272L));

                // These values are read straight from the Intent, not from the parsed map.
                fromAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-129326938820120L));
                toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-129361298558488L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-129387068362264L));
                remark = getIntent().getStringExtra(StringDecryptor.decrypt(-129417133133336L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-129451492871704L));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fires once the OTP view reports its input complete; it is the only place this screen
        // sends a request.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
           @Override
           public final void onOtpCompleted(String str) {
               AppUtils.hideKeyboard(QRFtTPinConfActivity.this);
               StringDecryptor.decrypt(-128644039020056L);
               otp = str;
               String action = EncodedStrings.qrTransferKeys[0];
               try {
                   // Stored before the request is sent so handleResult can recognise the reply as
                   // this transfer.
                   currentAction = action;
                   QRFtTPinConfActivity activity = QRFtTPinConfActivity.this;
                   // params is rebuilt first; the puts below must follow this line, or they would
                   // go into the previous request's object.
                   activity.params = paramStore.create(activity, action);
                   // Without a network no task is created and an error message is shown; the
                   // entered PIN stays in otp.
                   if (AppUtils.isNetworkAvailable(QRFtTPinConfActivity.this)) {
                       favoriteTask = new SubmitTask();
                       // Setting this activity as listener is what routes the server reply into
                       // handleResult.
                       favoriteTask.listener = QRFtTPinConfActivity.this;
                       favoriteTask.context = QRFtTPinConfActivity.this;
                       // Indexes 1 to 14 of qrTransferKeys pair in order with the values below,
                       // and index 0 is the action itself, so reordering the array changes what
                       // the server receives.
                       params.put(EncodedStrings.qrTransferKeys[1], fromAccount);
                       params.put(EncodedStrings.qrTransferKeys[2], toAccount);
                       params.put(EncodedStrings.qrTransferKeys[3], amount);
                       params.put(EncodedStrings.qrTransferKeys[4], remark);
                       params.put(EncodedStrings.qrTransferKeys[5], otp);
                       params.put(EncodedStrings.qrTransferKeys[6], cardNumber);
                       params.put(EncodedStrings.qrTransferKeys[7], bankName);
                       params.put(EncodedStrings.qrTransferKeys[8], payeeName);
                       params.put(EncodedStrings.qrTransferKeys[9], payeeAddress);
                       params.put(EncodedStrings.qrTransferKeys[10], payeeMobile);
                       params.put(EncodedStrings.qrTransferKeys[11], txnDate);
                       params.put(EncodedStrings.qrTransferKeys[12], txnType);
                       params.put(EncodedStrings.qrTransferKeys[13], bankCode);
                       params.put(EncodedStrings.qrTransferKeys[14], txnReference);
                       // The whole map is encoded into a single string, the task's only argument.
                       favoriteTask.execute(new String[]{RequestParams.encode(params)});
                   } else {
                       AppMessageUtils.showNetworkError(QRFtTPinConfActivity.this);
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }
       }
        );
    }

    @Override
    public final void handleResult(String str) {
        try {
            // An empty reply, or one equal to a fixed marker, counts as a timeout and nothing is
            // parsed.
            if (str.equalsIgnoreCase(StringDecryptor.decrypt(-129468672740888L)) || str.isEmpty() || str.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            response = new ServerResponse(str);
            String errorMessage = response.getErrorMessage();
            // The reply is rejected as a server error only when both error message and error code
            // are empty, with null counting as empty; either one present lets it continue.
            if ((errorMessage == null ? "" : errorMessage).length() == 0) {
                String errorCode = response.getErrorCode();
                if ((errorCode == null ? "" : errorCode).length() == 0) {
                    AppMessageUtils.showServerErrorAlt(this);
                    return;
                }
            }
            // One particular error code opens the update dialog, and no other branch runs.
            if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-129507327446552L))) {
                AppMessageUtils.showUpdateDialog(this, response.getErrorMessage());
            } else if (response.getResultCode().length() != 0 && (response.getResultCode().length() == 0 || response.getSessionStatus().length() == 0)) {
                // A success result for the transfer action opens the receipt. A success for any
                // other action returns silently. Any other result code shows its message with the
                // default button.
                if (response.getResultCode().equals(StringDecryptor.decrypt(-129545982152216L))) {
                    String action = currentAction;
                    if (action.equalsIgnoreCase(EncodedStrings.qrTransferKeys[0])) {
                        String fromAcc = fromAccount;
                        String toAcc = toAccount;
                        String amountT = amount;
                        String msg = response.getMessage();


                        // The receipt is started before finish, so this PIN screen leaves the back
                        // stack once the transfer succeeds.
                        Intent intent = new Intent(QRFtTPinConfActivity.this, QrFTSuccessActivity.class);
                        intent.putExtra("fromAcc", fromAcc);
                        intent.putExtra("toAcc", toAcc);
                        intent.putExtra("amount", amountT);
                        intent.putExtra("msg", msg);
                        // The receipt screen reads the message under its own two names.
                        intent.putExtra(StringDecryptor.decrypt(-127145095433752L), msg);
                        intent.putExtra(StringDecryptor.decrypt(-127162275302936L), msg);

                        startActivity(intent);
                        finish();

                    }
                    return;
                }
                AppMessageUtils.showErrorWithAction(this, response.getMessage(), AppUtils.DEFAULT_BUTTON);
            } else if (response.getSessionStatus().equalsIgnoreCase(StringDecryptor.decrypt(-129533097250328L))) {
                AppMessageUtils.forceLogout(this, response.getErrorMessage());
            } else {
                // Any other reply clears the entered PIN so it can be typed again, then shows the
                // error.
                if (otpView.getText() != null) {
                    otpView.getText().clear();
                }
                AppMessageUtils.showErrorMessage(this, response.getErrorMessage());
            }
        } catch (Exception e) {
            // Any exception thrown while parsing or reading the reply ends in the same generic
            // server error used above.
            AppMessageUtils.showServerErrorAlt(this);
        }
    }

}
