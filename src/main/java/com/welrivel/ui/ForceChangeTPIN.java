/*
 * Runs a mandatory TPIN change screen that has no back exit. onCreate binds the three entry fields
 * and wires the buttons. A submit click runs submitForm, which validates the entries and calls
 * sendRequest, and sendRequest posts them through a SubmitTask that reports back to handleResponse
 * on this activity. The trimmed TPIN strings are stored in fields by submitForm and read later by
 * sendRequest. transactionType is stored by sendRequest and read by handleResponse, so the order
 * submitForm, sendRequest, handleResponse matters.
 */
package com.welrivel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class ForceChangeTPIN extends AppCompatActivity implements ResponseListener,View.OnClickListener
{
    /**
     * Set by bindViews and null until onCreate has run it.
     */
    public EditText currentTpinField, newTpinField, confirmTpinField;
    /**
     * Captured and trimmed by submitForm. sendRequest puts whatever values are held here into
     * every request it builds, including the home request.
     */
    public String currentTpin,newTpin,confirmTpin;
    public ServerResponse responseParser;
    public SubmitTask requestTask;
    public RequestParams requestParams;
    /**
     * Request type of the last sendRequest call. handleResponse shows the success dialog only when
     * this equals tpinChangeKeys[0].
     */
    public String transactionType;
    public Button submitButton;
    public final RequestFactory requestBuilder = new RequestFactory();

    @Override
    public final void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    /**
     * Gives requestParams a non-null value from construction. sendRequest replaces it with a
     * freshly built set on every call.
     */
    public ForceChangeTPIN(){
        requestParams = new RequestParams();
    }

    /**
     * Checks the reply in a fixed order: timeout markers, then an empty parse, then the update
     * status, then the error fields. Each branch shows exactly one dialog or message, except the
     * success type when another request type was sent.
     */
    @Override
    public final void handleResponse(String handlerData)
    {
        try{
            // A reply equal to a fixed decrypted marker string is reported as a timeout before any
            // parsing.
            if (handlerData.equalsIgnoreCase(StringDecryptor.decrypt(-82597694639640L)))
            {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
            if (handlerData.isEmpty() || handlerData.length() == 0)
            {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
            responseParser = new ServerResponse(handlerData);
            // Null message and null status count as empty, and only both empty gives a server
            // error. If only the status is null, the equalsIgnoreCase call below throws, and the
            // catch shows the server error.
            if((responseParser.getMessage() == null ? "" : responseParser.getMessage()).length() == 0 && (responseParser.getStatus() != null ? responseParser.getStatus() : "").length() == 0)
            {
                AppMessageUtils.showServerError(this);
                return;
            }
            // A status matching a fixed decrypted value shows the update dialog with the server
            // message, and the error fields are not examined.
            if(responseParser.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-82636349345304L))){
                AppMessageUtils.showUpdateDialog(this,responseParser.getMessage());
            }else{
                // An error type with no error code goes to the error-message branch. Anything
                // else, including an empty error type, falls through to the error-code branch.
                if(responseParser.getErrorType().length()>0 && responseParser.getErrorCode().length()==0)
                {
                    if(responseParser.getErrorMessage().length()==0)
                    {
                        AppMessageUtils.showServerError(this);
                    }else{
                        // One decrypted error type counts as success. For example, a success reply
                        // to a home request shows nothing, because transactionType is then
                        // homeRequestType.
                        if(responseParser.getErrorType().equals(StringDecryptor.decrypt(-82675004050968L))){
                            if(transactionType.equalsIgnoreCase(EncodedStrings.tpinChangeKeys[0])){
                                AppMessageUtils.showSuccessDialog(this,responseParser.getErrorMessage(),AppUtils.successStatus);
                            }

                        }else{
                            AppMessageUtils.showErrorMessage(this,responseParser.getErrorMessage());
                        }
                    }
                }else{
                    // One decrypted error code selects the dialog with an action. Every other code
                    // shows the plain message.
                    if(responseParser.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-82662119149080L)))
                    {
                        AppMessageUtils.showErrorWithAction(this,responseParser.getMessage());
                    }else{
                        AppMessageUtils.showErrorMessage(this,responseParser.getMessage());
                    }
                }
            }
        }catch (Exception e){
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Sends only when validateRows returns false and the new and confirmed entries match ignoring
     * case. Otherwise the validator or tpin_must_same message is shown and nothing is sent.
     */
    public final void submitForm()
    {
        try {
            currentTpin = currentTpinField.getText().toString().trim();
            newTpin = newTpinField.getText().toString().trim();
            confirmTpin = confirmTpinField.getText().toString().trim();
            ArrayList<ValidationRule> rules = new ArrayList<>();
            rules.clear();
            // Each rule pairs a value with its empty-field message and its length message. All
            // three rules use the same first argument, 4.
            rules.add(new ValidationRule(4,currentTpin,getString(R.string.pls_enter_curren_tpin),getString(R.string.current_tpin_lenth_error)));
            rules.add(new ValidationRule(4,newTpin,getString(R.string.pls_enter_new_tpin),getString(R.string.new_tpin_lenght_error_msg)));
            rules.add(new ValidationRule(4,confirmTpin,getString(R.string.pls_enter_conf_new_tpin),getString(R.string.confirm_new_tpin_len_error)));
            if(!FormValidator.validateRows(rules, ForceChangeTPIN.this)){
                // A mismatch stops here, so the server never receives differing new and
                // confirmation values from this path.
                if(newTpin.equalsIgnoreCase(confirmTpin)){
                    sendRequest(EncodedStrings.tpinChangeKeys[0]);
                }else{
                    AppUtils.showMessage(ForceChangeTPIN.this,getResources().getString(R.string.tpin_must_same));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, or every lookup returns null. A failure is only logged, which
     * leaves later fields null.
     */
    public final void bindViews()
    {
        try {
            currentTpinField = (EditText) findViewById(R.id.edttxt_cmpin);
            newTpinField = (EditText) findViewById(R.id.edttxt_mpin);
            confirmTpinField = (EditText) findViewById(R.id.edttxt_re_mpin);
            submitButton = (Button) findViewById(R.id.sub_btn);
            currentTpinField.requestFocus();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Records the type and then rebuilds requestParams even when offline. The network check
     * decides only whether the task runs.
     */
    public final void sendRequest(String type)
    {
        try {
            transactionType = type;
            requestParams = requestBuilder.createParams(this,type);
            if (AppUtils.isNetworkAvailable(this))
            {
                // A new SubmitTask is created for each send. Setting listener to this routes the
                // reply into handleResponse.
                requestTask = new SubmitTask();
                requestTask.context =this;
                requestTask.listener =this;

                // Key indices 1 to 3 carry the current, new and confirmation TPIN. Index 0 is used
                // as the request type.
                requestParams.put(EncodedStrings.tpinChangeKeys[1], currentTpin);
                requestParams.put(EncodedStrings.tpinChangeKeys[2], newTpin);
                requestParams.put(EncodedStrings.tpinChangeKeys[3], confirmTpin);
                requestTask.execute(requestParams.encode(requestParams));
            }else{
                AppMessageUtils.showNetworkError(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try{
            // The keyboard is hidden before any action, whichever view was clicked.
            AppUtils.hideKeyboard(this);
            switch (v.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;

                // The home request goes through the same sendRequest path and so also carries the
                // last captured TPIN fields.
                case R.id.home_btn:
                    sendRequest(EncodedStrings.homeRequestType);
                    break;
                case R.id.sub_btn:
                    submitForm();
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because bindViews looks views up in it.
        setContentView(R.layout.activity_force_change_tpin);
        try {
            bindViews();
            // The inner try keeps a failure setting the title or home button from skipping the
            // submit listener below.
            try {
                ImageView homeBtn = (ImageView) findViewById(R.id.home_btn);
                TextView titleTv  = (TextView)  findViewById(R.id.service_title);
                homeBtn.setOnClickListener(ForceChangeTPIN.this);
                titleTv.setText(getResources().getString(R.string.fchange_tpin));
            }catch (Exception e){
                e.printStackTrace();
            }
            // If bindViews failed, submitButton is null. The outer catch then logs the error and
            // the submit button stays inert.
            submitButton.setOnClickListener(this);
            // Reads the shared tag; the value is not used.
            String appTag = AppUtils.appTag;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
