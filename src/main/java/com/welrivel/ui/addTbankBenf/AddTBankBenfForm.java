/*
 * Collects a beneficiary account number, checks its length, and sends it as a request under the
 * first encoded service code, with the reply handled in onResponse. submitBenfAccount stores the
 * trimmed number in accNo and the code in servCode, and onResponse reads both back, so a reply is
 * only acted on after a submit. onResponse chooses among timeout, update, logout, error and
 * transaction outcomes. Back and home both go home, and the system back key is ignored.
 */
package com.welrivel.ui.addTbankBenf;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.ActivityHelper;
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

public class AddTBankBenfForm extends AppCompatActivity implements View.OnClickListener, ResponseListener  {

    /**
     * The only input read on submit; its trimmed text becomes accNo.
     */
    public EditText edttxt_benf_acc_no;
    public String accNo = StringDecryptor.decrypt(-26810364431896L);
    public ImageView back_btn, home_btn;
    public TextView tv_serv_title;
    public final RequestFactory reqHlpr = new RequestFactory();
    /**
     * Replaced on each submit by a fresh set from reqHlpr.create, so parameters from an earlier
     * attempt do not carry over.
     */
    public RequestParams reqParams = new RequestParams();
    public SubmitTask subTask;
    public ServerResponse response;
    /**
     * Set only in submitBenfAccount once validation passes; if onResponse runs while it is still
     * null, the comparison there throws and the catch shows a server error.
     */
    public String servCode;

    public AddTBankBenfForm() {
        StringDecryptor.decrypt(-26814659399192L);
    }

    /**
     * Sets the layout with setContentView(R.layout.activity_add_tbank_benf_form),
     * initializes the views and registers the click listeners.
     * **/
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tbank_benf_form);

        /* on create initialize all views and components */
        try {
            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setup(AddTBankBenfForm.this);

            back_btn = findViewById(R.id.back_btn);

            home_btn = findViewById(R.id.home_btn);

            tv_serv_title = findViewById(R.id.service_title);

            back_btn.setOnClickListener(this);

            home_btn.setOnClickListener(this);

            tv_serv_title.setText(getResources().getString(R.string.add_tbank_benf));
           
            Typeface regular = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-26818954366488L));
            edttxt_benf_acc_no = findViewById(R.id.edttxt_benf_acc_no);
           
            // The layout's second input is hidden, so only one account number is entered and
            // validated.
            EditText edttxt_benf_acc_conf = findViewById(R.id.edt_txt_mob);
            edttxt_benf_acc_conf.setVisibility(View.GONE);

            Button btn_submit = findViewById(R.id.sub_btn);
            btn_submit.setOnClickListener(this);
           
      }catch(Exception e){
            // A failure here, such as a missing view, is only printed; the screen stays up with
            // whatever listeners were already attached.
            e.printStackTrace();
            
        }
    }
    /**
     * The onClick(View view)is Overridden by View.OnClickListener.
     * It is called when on a View is clicked, it runs the logic based on clicked view
     * */
    @Override
    public final void onClick(View view) {
        try {
            
            // The keyboard is hidden on every click before dispatching on the id; ids with no case
            // do nothing.
            AppUtils.hideKeyboard(AddTBankBenfForm.this);

            switch (view.getId()) {
                // Back and home both navigate home rather than to the previous screen.
                case R.id.back_btn:
                    
                    NavigationHelper.navigateHome(AddTBankBenfForm.this);
                    break;
                case R.id.home_btn:
                    
                    NavigationHelper.navigateHome(AddTBankBenfForm.this);
                    break;
                case R.id.sub_btn:
                    
                    submitBenfAccount();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is called when user hits back button.
     * Disable Go Back on click of Mobile back button
     */
    @Override
    public final void onBackPressed() {
        return;
    }

    /**
     * Handles the service response for the beneficiary account request
     * and displays the result in the UI
     * **/
    @Override
    public final void onResponse(String response) {
        try {
            // A reply equal to the marker string (ignoring case) or an empty reply counts as a
            // timeout; a null reply throws here and ends in the catch's server error.
            if (response.equalsIgnoreCase(StringDecryptor.decrypt(-26913443647000L)) || response.isEmpty() || response.length() == 0) {
                AppMessageUtils.showTimeoutError(AddTBankBenfForm.this);
            } else {
                this.response = new ServerResponse(response);
                String message = this.response.getMessage();
                String status = this.response.getStatus();
                // Null message or status is treated as empty; only when both are empty is a server
                // error shown.
                if ((message == null ? "" : message).length() != 0 ||
                        (status == null ? "" : status).length() != 0) {
                    // status is read again without a null check, so a reply with a message but no
                    // status throws and ends in the catch's server error.
                    if (this.response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-26952098352664L))) {
                        AppMessageUtils.showUpdateDialog(AddTBankBenfForm.this, (this.response.getMessage()));
                    } else {
                        // The first clause needs a non-empty error code, which makes the second
                        // clause's empty-code test false, so this branch runs exactly when the
                        // error code is non-empty and the error type empty.
                        if (this.response.getErrorCode().length() != 0 && (this.response.getErrorCode().length() == 0 || this.response.getErrorType().length() == 0)) {
                            // Only this one code leads on; any other code shows the reply details
                            // as an error.
                            if (this.response.getErrorCode().equals(StringDecryptor.decrypt(-26990753058328L))) {
                                // The transaction screen opens only if the last submitted code is
                                // the first encoded value, and it gets the submitted accNo with
                                // the reply's reference number, transaction id and details.
                                if (servCode.equalsIgnoreCase(EncodedStrings.encodedValues[0])) {

                                    NavigationHelper.openTransaction(accNo, this.response.getRefNo(), this.response.getTxnId(), this.response.getDetails(),
                                            AddTBankBenfForm.this);

                                }
                            } else {
                                AppMessageUtils.showErrorMessage(AddTBankBenfForm.this, this.response.getDetails());
                            }
                        } else {
                            // A matching error type forces a logout with the reply message; any
                            // other type just shows that message.
                            if (this.response.getErrorType().equalsIgnoreCase(StringDecryptor.decrypt(-26977868156440L)))
                                AppMessageUtils.forceLogout(AddTBankBenfForm.this, (this.response.getMessage()));
                            else
                                AppMessageUtils.showErrorMessage(AddTBankBenfForm.this,(this.response.getMessage()));
                        }
                    }
                } else {
                    AppMessageUtils.showServerError(AddTBankBenfForm.this);
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or dispatching, including a null reply or null fields,
            // is reported as a server error.
            AppMessageUtils.showServerError(AddTBankBenfForm.this);
        }
    }

    /**
     * This method is called when user hits submit button.
     * Get the inputs from user
     * pass the user inputs into the list and validate
     * pass the request to the service
     * **/

    public final void submitBenfAccount(){
        // accNo is overwritten on every submit, even when validation then fails, so onResponse
        // uses the number from the latest attempt.
        accNo = FeatureFlags.getTrimmedText(edttxt_benf_acc_no);
        //check error list and check all the validation
        ArrayList errorList = ErrorListFactory.createList();

        // One rule checks accNo against the configured length, with one message for an empty entry
        // and another for a wrong length.
        errorList.add(new ValidationRule(getResources().getInteger(R.integer.sameacc_no_length),accNo,getString(R.string.pls_enter_benf_ac_no),getString(R.string.benf_sameac_no_leng_val_error)));

        // The request is built only when validateRows returns false for this list; otherwise
        // nothing is sent.
        if (!FormValidator.validateRows(errorList,this)) {
            servCode = EncodedStrings.encodedValues[0];
            try {

                reqParams = reqHlpr.create(AddTBankBenfForm.this, servCode);

                // When offline a network error is shown and no task starts, though servCode and
                // reqParams have already been replaced.
                if (AppUtils.isOnline(AddTBankBenfForm.this)) {
                    subTask = new SubmitTask();
                    // A new task per submit, given this activity both as context and as the
                    // ResponseListener whose onResponse handles the reply.
                    subTask.context = AddTBankBenfForm.this;
                    subTask.listener = AddTBankBenfForm.this;
                    // The account number is added after create, under the second encoded key, and
                    // the whole set is serialized with toQueryString before execution.
                    reqParams.put(EncodedStrings.encodedValues[1], accNo);
                    subTask.execute(reqParams.toQueryString(reqParams));
                } else {
                    AppMessageUtils.showNetworkError(AddTBankBenfForm.this);
                }
        } catch (Exception e) {

            e.printStackTrace();

            }
        }
    }

}
