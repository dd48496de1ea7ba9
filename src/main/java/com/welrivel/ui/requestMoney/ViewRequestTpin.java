/*
 * Collects a code for accepting a pending money request and submits it. readIntentExtras loads the
 * amount, the source account and a JSON list of pending requests from the intent. When the OtpView
 * is completed, its listener builds a request from the first pending request plus the typed code
 * and sends it through SubmitTask. The reply arrives in onResponse, which on status 00 opens
 * ViewRequestSuccess with the reply data and finishes this screen.
 */
package com.welrivel.ui.requestMoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.otpview.OnOtpCompletionListener;
import com.welrivel.otpview.OtpView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.JsonDeserializer;
import unnamed.NavigationHelper;
import unnamed.PendingRequest;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

public class ViewRequestTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Set just before sending, because onResponse opens the success screen only when it matches
     * the pay-request type.
     */
    public String requestType;
    public SubmitTask sendTask;
    public ServerResponse response;
    public final RequestFactory sessionHelper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    /**
     * Filled from the msg extra. Only the first entry is sent, so with an empty list the submit
     * throws before the task executes and only a stack trace is logged.
     */
    public ArrayList<PendingRequest> pendingRequests = new ArrayList<>();
    public TextView titleText;
    public ImageView backButton,homeButton;
    public OtpView otpView;
    public String otp;
    public String amount,fromAccount;
    /**
     * The back key is ignored; the on-screen back button returns to ViewRequestActivity instead.
     */
    @Override
    public final void onBackPressed()
    {

    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_view_request_tpin);
            initViews();
            // Extras are read after the views exist and before the listener is attached, so the
            // listener sees the amount, account and list.
            readIntentExtras();

            // Fires each time the code is fully entered, and each completion builds and sends a
            // fresh request.
            otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
                @Override
                public final void onOtpCompleted(String otp) {
                    AppUtils.hideKeyboard(ViewRequestTpin.this);
                    ViewRequestTpin.this.otp=otp;
                    try {
                        requestType= EncodedStrings.PAY_REQUEST[9];
                        requestParams = sessionHelper.createParams(ViewRequestTpin.this,requestType);

                        if(AppUtils.isNetworkAvailable(ViewRequestTpin.this)){

                            sendTask = new SubmitTask();
                            sendTask.context=ViewRequestTpin.this;
                            sendTask.listener=ViewRequestTpin.this;

                            // The parameters come from the typed code, the amount and account
                            // extras, and fields of the first pending request; the last one is the
                            // fixed decision Accept.
                            requestParams.put(EncodedStrings.PAY_REQUEST[11],ViewRequestTpin.this.otp);
                            requestParams.put(EncodedStrings.PAY_REQUEST[10],ViewRequestTpin.this.fromAccount);
                            requestParams.put(EncodedStrings.PAY_REQUEST[2],pendingRequests.get(0).transactionId);
                            requestParams.put(EncodedStrings.PAY_REQUEST[3],pendingRequests.get(0).transAmount);
                            requestParams.put(EncodedStrings.PAY_REQUEST[4],ViewRequestTpin.this.amount);
                            requestParams.put(EncodedStrings.PAY_REQUEST[5],pendingRequests.get(0).requestedFromAccount);
                            requestParams.put(EncodedStrings.PAY_REQUEST[6],pendingRequests.get(0).date);
                            requestParams.put(EncodedStrings.PAY_REQUEST[7],pendingRequests.get(0).name);
                            requestParams.put(EncodedStrings.PAY_REQUEST[8],"Accept");

                            sendTask.execute(RequestParams.toQueryString(requestParams));

                        }
                        else
                            AppMessageUtils.showNetworkError(ViewRequestTpin.this);
                    } catch (Exception e) { e.printStackTrace(); }
                }
            });
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public final void onResponse(String response){
        try {
            // Timeouts and empty replies show a timeout error, and replies with neither a message
            // nor an error code show a server error.
            if (response.equalsIgnoreCase("TIMEDOUT") || response.isEmpty() || response.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            this.response = new ServerResponse(response);

            String msg = this.response.getMessage();
            if (msg == null) msg = "";

            if (msg.length() == 0) {
                String errCode = this.response.getErrorCode();
                if (errCode == null) errCode = "";
                if (errCode.length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
            }

            if (this.response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, this.response.getMessage());
            } else if (this.response.getStatus().length() != 0 && (this.response.getStatus().length() == 0 || this.response.getCode().length() == 0)) {

                // On status 00 for a pay request, the reply data is passed to ViewRequestSuccess
                // as its msg extra and this screen closes; other statuses show the data in an
                // action dialog titled with AppUtils.errorTitle.
                if(this.response.getStatus().equals("00")) {

                    if(this.requestType.equalsIgnoreCase(EncodedStrings.PAY_REQUEST[9]))  {
                        String responseMessage=this.response.getData();
                        Intent intent=new Intent(this,ViewRequestSuccess.class);
                        intent.putExtra("msg",responseMessage);
                        startActivity(intent);
                        finish();
                    }

                } else{
                    AppMessageUtils.showErrorWithAction(this, this.response.getData(), AppUtils.errorTitle);
                }

            } else if (this.response.getCode().equalsIgnoreCase("98")) {
                AppMessageUtils.forceLogout(this, this.response.getMessage());
            } else {
                // The typed code is cleared before the error so that the user can enter it again,
                // which fires the completion listener anew.
                if(otpView.getText()!=null)
                    otpView.getText().clear();
                AppMessageUtils.showErrorMessage(this, this.response.getMessage());
            }

        } catch (Exception ignored) {
            AppMessageUtils.showServerError(this);
        }
    }
    public final void readIntentExtras()
    {
        try {

            // All three extras must be present. If any is missing, nothing is read and the fields
            // stay at their defaults, so a later submit fails on the empty list.
            if (getIntent().getStringExtra("amount") != null && getIntent().getStringExtra("fromAccount") != null && getIntent().getStringExtra("msg") != null) {

                Type listType = new PendingRequestListType().type;
                // If the deserializer returns a List other than an ArrayList, the cast throws and
                // the error is only logged.
                pendingRequests = (ArrayList<PendingRequest>) new JsonDeserializer().deserialize(getIntent().getStringExtra("msg"), listType);

                amount=getIntent().getStringExtra("amount");
                fromAccount=getIntent().getStringExtra("fromAccount");

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    public final void initViews() {
        try {

            new ActivityHelper().setup(ViewRequestTpin.this);

            otpView = findViewById(R.id.edttxt_otp);
            otpView.requestFocus();

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);

            TextView changeMpinButton = findViewById(R.id.conf_header);

            titleText=findViewById(R.id.service_title);

            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            titleText.setText(getResources().getString(R.string.payrequest_ttl));

        } catch (Exception e) { e.printStackTrace(); }
    }
    @Override
    public final void onClick(View v) {
        try {

            AppUtils.hideKeyboard(this);

            switch (v.getId()) {
                case R.id.back_btn:
                    // Returns to ViewRequestActivity and finishes this screen, dropping the
                    // entered code.
                    startActivity(new Intent(this, ViewRequestActivity.class));
                    finish();
                    break;
                case R.id.home_btn:
                    NavigationHelper.goToHome(this);
                    break;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
