/*
 * Collects a transaction PIN for a transfer to another bank and submits it along with transfer
 * details taken from the launching intent. onCreate reads the intent extras into fields, then
 * picks the screen title and beneficiary id by flow type. When the PIN view is complete,
 * submitTPin builds a request whose parameter keys come from one of two encoded tables, chosen by
 * that same flow type, and hands it to a SubmitTask with this activity as callback. handleResponse
 * then routes the reply to a result screen, an update dialog, a forced logout or an error message.
 * Flow type, transfer fields and request type are set before submission and read again when the
 * reply arrives.
 */
package com.welrivel.ui.ftOtherBank;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenCodes;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class FTOtherBankTPinConfActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {
    /**
     * Default flow type, kept when the intent lacks any required extra; both the back destination
     * and the choice of request key table compare against it.
     */
    public String flowType = StringDecryptor.decrypt(-90796787207704L);
    public final RequestFactory requestFactory = new RequestFactory();
    /**
     * Reassigned from the factory on each submitTPin call before any parameters are added.
     */
    public RequestParams requestParams = new RequestParams();
    public OtpView tpinTxtView;
    public ImageView backIcon;
    public ImageView homeIcon;
    public TextView serviceLabel;
    public SubmitTask tPinTask;
    public ServerResponse response;
    /**
     * Set by the OTP completion listener just before submitTPin reads it.
     */
    public String tPin;
    /**
     * Kept so handleResponse can check which request a reply belongs to.
     */
    public String requestType;
    public String recipientAccount;
    public String beneficiaryId;
    public String amount;

    public String recipientBank;
    public String reference;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftother_bank_tpin_conf);
        new ActivityHelper().applyCommonSetup(this);
        try {
            tpinTxtView = findViewById(R.id.edttxt_otp);
            tpinTxtView.requestFocus();
            backIcon = findViewById(R.id.back_btn);
            homeIcon = findViewById(R.id.home_btn);
            serviceLabel = findViewById(R.id.service_title);
            backIcon.setOnClickListener(this);
            homeIcon.setOnClickListener(this);
            serviceLabel.setText(getResources().getString(R.string.fund_transfer));


        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            // All six extras must be non-null; if any is missing, none are read, the transfer
            // fields stay null, the title stays the generic fund transfer text and flowType keeps
            // its default.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-90805377142296L)) != null &&

                    getIntent().getStringExtra(StringDecryptor.decrypt(-90839736880664L)) != null &&

                    getIntent().getStringExtra(StringDecryptor.decrypt(-90865506684440L)) != null &&

                    getIntent().getStringExtra(StringDecryptor.decrypt(-90895571455512L)) != null &&

                    getIntent().getStringExtra(StringDecryptor.decrypt(-90929931193880L)) != null &&

                    getIntent().getStringExtra(StringDecryptor.decrypt(-90972880866840L)) != null
            ) {


                recipientAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-90990060736024L));
                recipientBank = getIntent().getStringExtra(StringDecryptor.decrypt(-91024420474392L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-91050190278168L));
                reference = getIntent().getStringExtra(StringDecryptor.decrypt(-91080255049240L));

                getIntent().getStringExtra(StringDecryptor.decrypt(-91114614787608L));

                flowType = getIntent().getStringExtra(StringDecryptor.decrypt(-91131794656792L));

                // For the matching flow the beneficiary id comes from the intent; otherwise it is
                // a fixed value from the string decryptor. The same test picks the title string.
                if (flowType.equalsIgnoreCase(StringDecryptor.decrypt(-91174744329752L))) {
                    serviceLabel.setText(getResources().getString(R.string.fund_transfer_once_off));
                    beneficiaryId = getIntent().getStringExtra(StringDecryptor.decrypt(-91183334264344L));
                } else {
                    serviceLabel.setText(getResources().getString(R.string.fund_transfer_with_benf));
                    beneficiaryId = StringDecryptor.decrypt(-91221988970008L);
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Fires once the PIN view is filled; the keyboard is closed and the PIN stored first,
        // because submitTPin reads tPin from the field.
        tpinTxtView.setOtpCompletionListener(otp -> {
            AppUtils.dismissKeyboard(this);
            tPin = otp;
            // Flow type picks the request type, entry 9 of table L for one flow and entry 9 of
            // table K otherwise; handleResponse accepts either one.
            if (flowType.equalsIgnoreCase(StringDecryptor.decrypt(-90788197273112L))) {
                submitTPin(EncodedStrings.encodedTableL[9]);
            } else {
                submitTPin(EncodedStrings.encodedTableK[9]);
            }

        });


        String lastRequest = AppUtils.req;

    }

    public void submitTPin(String requestType) {
        try {
            // Stored before the request is built so the reply can be matched against it later.
            this.requestType = requestType;
            requestParams = requestFactory.createRequest(this, requestType);


            // Without a network nothing is sent and a network error is shown; the entered PIN
            // stays in the view.
            if (AppUtils.isNetworkAvailable(this)) {
                tPinTask = new SubmitTask();
                tPinTask.context = this;
                tPinTask.callback = this;

                // The two flows use different parameter key tables
                if (flowType.equalsIgnoreCase(StringDecryptor.decrypt(-91234873871896L))) {
                    // In both flows keys 2, 5, 6, 7 and 8 carry account, amount, bank, reference
                    // and PIN; only the table L flow also sends the beneficiary id, under key 11.
                    requestParams.put(EncodedStrings.encodedTableL[2], recipientAccount);
                    requestParams.put(EncodedStrings.encodedTableL[11], beneficiaryId);
                    requestParams.put(EncodedStrings.encodedTableL[5], amount);
                    requestParams.put(EncodedStrings.encodedTableL[6], recipientBank);
                    requestParams.put(EncodedStrings.encodedTableL[7], reference);
                    requestParams.put(EncodedStrings.encodedTableL[8], tPin);

                } else {
                    requestParams.put(EncodedStrings.encodedTableK[2], recipientAccount);
                    requestParams.put(EncodedStrings.encodedTableK[5], amount);
                    requestParams.put(EncodedStrings.encodedTableK[6], recipientBank);
                    requestParams.put(EncodedStrings.encodedTableK[7], reference);
                    requestParams.put(EncodedStrings.encodedTableK[8], tPin);

                }
                // The serialized parameters go to the task, and the reply reaches handleResponse
                // because this activity is the task's callback.
                tPinTask.execute(requestParams.serialize());
            } else {
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void handleResponse(String responseBody) {
        try {
            // An empty body, or one equal to this fixed decrypted string, is reported as a
            // timeout. A null body throws here and ends in the catch, which shows the alternate
            // server error.
            if (responseBody.equalsIgnoreCase(StringDecryptor.decrypt(-91243463806488L)) || responseBody.isEmpty() || responseBody.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
            response = new ServerResponse(responseBody);
            // A reply with neither a message nor a status counts as a server error.
            if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0 && (response.getStatus() == null ? "" : response.getStatus()).length() == 0) {
                AppMessageUtils.showServerErrorAlt(this);
                return;
            }

            // This status value opens the update dialog with the server message and stops further
            // handling.
            if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-91282118512152L))) {
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
                return;
            } else if (response.getErrorCode().length() != 0 && (response.getErrorCode().length() == 0 || response.getSessionStatus().length() == 0)) {
                if (response.getErrorCode().equals(StringDecryptor.decrypt(-91320773217816L))) {
                    // The result screen opens only for the two transfer request types; for any
                    // other request type this branch changes nothing on screen.
                    if (requestType.equalsIgnoreCase(EncodedStrings.encodedTableK[9]) || requestType.equalsIgnoreCase(EncodedStrings.encodedTableL[9])) {
                        NavigationHelper.showTransferResult(recipientAccount, recipientBank, amount, reference,
                                this.beneficiaryId, response.getData(), this);
                    }
                } else {
                    AppMessageUtils.showErrorWithAction(this, response.getData(), AppUtils.ACTION_LABEL);
                }
                return;
            } else if (response.getSessionStatus().equalsIgnoreCase(StringDecryptor.decrypt(-91307888315928L))) {
                AppMessageUtils.forceLogout(this, response.getMessage());
                return;
            } else {
                // Any other reply clears the entered PIN so it can be typed again, then shows the
                // server message.
                if (this.tpinTxtView.getText() != null) {
                    this.tpinTxtView.getText().clear();
                }
                AppMessageUtils.showErrorMessage(this, response.getMessage());
                return;
            }
        } catch (Exception e) {
            // Any exception while parsing or routing the reply shows the alternate server error.
            AppMessageUtils.showServerErrorAlt(this);
        }

    }

    /**
     * Left empty so the system back action does nothing; the back icon is the way off this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        try {
            AppUtils.dismissKeyboard(this);
            switch (view.getId()) {
                case R.id.back_btn:
                    // Back goes to the once-off or the with-beneficiary entry screen depending on
                    // flow type.
                    if (flowType.equalsIgnoreCase(StringDecryptor.decrypt(-91226283937304L))) {
                        NavigationHelper.openScreen(this, ScreenCodes.SCREEN_ONCE_OFF);
                    } else {
                        NavigationHelper.openScreen(this, ScreenCodes.SCREEN_WITH_BENEFICIARY);
                    }

                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
