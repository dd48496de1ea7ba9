/*
 * Asks for the TPIN for a card replacement and submits the request. onCreate binds the views and
 * reads the account, branch and card type passed by CardReplaceForm. When the OtpView reports
 * completed input, its listener builds the request from those values and the entered code and
 * sends it through SubmitTask. onResponse clears the entry on an error reply; on code 00 for the
 * card replacement action, it opens CardReplaceSuccess with the reply data and closes this screen.
 */
package com.welrivel.ui.cardServices.cardReplacement;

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

public class CardReplaceTpin extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public OtpView otpView;
    public String otp;
    public ImageView homeButton;
    public final RequestFactory helper=new RequestFactory();
    public RequestParams requestParams=new RequestParams();
    /**
     * Set by the completion listener and checked again in onResponse before the success screen
     * opens.
     */
    public String action;
    public SubmitTask submitTask;
    public ImageView backButton;
    public TextView titleText;
    public ServerResponse response;
    public String fromAccount;
    public String branch,cardType;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_replace_tpin);

        try {
            new ActivityHelper().init(this);
            otpView=(OtpView) findViewById(R.id.edttxt_otp);
            // Focus goes to the code field as soon as the screen opens.
            otpView.requestFocus();
            backButton=(ImageView)findViewById(R.id.back_btn);
            homeButton=(ImageView)findViewById(R.id.home_btn);
            titleText = (TextView) findViewById(R.id.service_title);


            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            TextView hdr=(TextView)findViewById(R.id.conf_header);


            String title=getResources().getString(R.string.atm_card_replment);
            titleText.setText(title);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try
        {
            // The values are taken only when all four extras exist; otherwise fromAccount, branch
            // and cardType stay null.
            if (getIntent().getStringExtra("fromAcc") != null && getIntent().getStringExtra("branch") != null
                    && getIntent().getStringExtra("cardType")!=null
                    && getIntent().getStringExtra("msg") != null)
            {

                fromAccount=getIntent().getStringExtra("fromAcc");
                branch=getIntent().getStringExtra("branch");
                cardType=getIntent().getStringExtra("cardType");

                String msg=getIntent().getStringExtra("msg");

            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        // The listener is set outside both try blocks, so it relies on otpView having been found
        // above.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {

                AppUtils.hideKeyboard(CardReplaceTpin.this);
                // The entered code is stored on the activity before the request is built.
                CardReplaceTpin.this.otp=otp;
                action =  EncodedStrings.cardReplaceKeys[1];
                try {

                    requestParams = helper.createRequest(CardReplaceTpin.this,action);

                    // Values are attached only after the network check, so with no connection a
                    // network error is shown and nothing is sent.
                    if (AppUtils.isNetworkAvailable(CardReplaceTpin.this)) {
                        submitTask = new SubmitTask();
                        submitTask.context = CardReplaceTpin.this;
                        submitTask.listener = CardReplaceTpin.this;
                        requestParams.put(EncodedStrings.cardReplaceKeys[5],CardReplaceTpin.this.otp);
                        requestParams.put(EncodedStrings.cardReplaceKeys[3],branch);
                        requestParams.put(EncodedStrings.cardReplaceKeys[4],cardType);
                        requestParams.put(EncodedStrings.cardReplaceKeys[2],fromAccount);

                        // Key 6 always carries the fixed value NU.200.
                        requestParams.put(EncodedStrings.cardReplaceKeys[6],"NU.200");



                        submitTask.execute(requestParams.toJsonString(requestParams));

                    } else {
                        AppMessageUtils.showNetworkError(CardReplaceTpin.this);
                    }



                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            }
        });

    }

    @Override
    public final void onResponse(String result) {
        try {
            if (!result.equalsIgnoreCase("TIMEDOUT") && !result.isEmpty() && result.length() != 0) {
                response = new ServerResponse(result);
                String message = response.getMessage();
                if ((message == null ? "" : message).length() == 0) {
                    String status = response.getStatus();
                    if ((status == null ? "" : status).length() == 0) {
                        AppMessageUtils.showServerErrorAlt(this);
                        return;
                    }
                }
                if (response.getStatus().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showUpdateDialog(this, response.getMessage());
                } else if (response.getResponseCode().length() == 0 || (response.getResponseCode().length() != 0 && response.getErrorCode().length() != 0)) {
                    if (response.getErrorCode().equalsIgnoreCase("98")) {
                        AppMessageUtils.forceLogout(this, response.getMessage());
                    } else {
                        //When user enters entry error for all errors return here.
                        if (otpView.getText() != null) {
                            // On an error reply, the entered code is cleared so it can be typed
                            // again.
                            otpView.getText().clear();
                        }
                        AppMessageUtils.showErrorMessage(this, response.getMessage());
                    }
                } else {
                    //success response comes here
                    if (response.getResponseCode().equals("00")) {
                        if(action.equalsIgnoreCase(EncodedStrings.cardReplaceKeys[1])){
                            // The branch travels under toAcc and the card type under amount;
                            // CardReplaceSuccess needs fromAcc, toAcc and msg all non-null to show
                            // the details.
                            Intent intent = new Intent(CardReplaceTpin.this, CardReplaceSuccess.class);
                            intent.putExtra("fromAcc", fromAccount);
                            intent.putExtra("toAcc", branch);
                            intent.putExtra("amount", cardType);
                            intent.putExtra("msg", response.getData());
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Other response codes show the data text with AppUtils.errorAction
                        // attached.
                        AppMessageUtils.showErrorWithAction(this, response.getData(), AppUtils.errorAction);
                    }
                }
            } else {
                AppMessageUtils.showTimeoutError(this);
            }
        } catch (Exception ex) {
            // Failures here, including a null result, use showServerErrorAlt rather than the plain
            // server error.
            AppMessageUtils.showServerErrorAlt(this);
        }
    }


    @Override
    public final void onBackPressed() {
        //disable
    }

    @Override
    public final void onClick(View view) {

        try {
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {

                case R.id.back_btn:

                    NavigationHelper.goBack(this);
                    break;

                case R.id.home_btn:

                    NavigationHelper.goHome(this);
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
