/*
 * Collects a new green PIN and its confirmation, checks them locally and posts both to the server,
 * then hands them to GreenPinTpinConf. submit reads the two fields, runs the mandatory and row
 * validators and compares the values. It then builds parameters for service entry 6 and starts a
 * SubmitTask with this activity as listener. handleResponse sorts the reply the way the
 * confirmation screen does. For a 00 result on that service, it starts GreenPinTpinConf with the
 * new PIN as toAcc, the confirmation as amount, an empty fromAcc and the server detail as msg.
 */
package com.welrivel.ui.cardServices.greenPinGen;

import android.content.Intent;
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
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class GreenPinUpdateNewPin extends AppCompatActivity implements View.OnClickListener, ResponseListener {


    public EditText nPin, cnfNPin;
    /**
     * Only confirmPin has a starting value, and submit overwrites both each time.
     */
    public String newPin,confirmPin = "";
    public ImageView backBtn, homeBtn;
    public TextView serviceTitle;

    public RequestParams parms = new RequestParams();
    public final RequestFactory builder = new RequestFactory();
    public ServerResponse response;
    /**
     * Set only when a request is about to be built, and compared in handleResponse to choose the
     * success path.
     */
    public String serviceCode;
    public SubmitTask cpTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_pin_update_new_pin);

        try{

            new ActivityHelper().setup(this);

            backBtn = (ImageView)findViewById(R.id.back_btn);
            homeBtn = (ImageView)findViewById(R.id.home_btn);
            serviceTitle = (TextView)findViewById(R.id.service_title);

            backBtn.setOnClickListener(this);
            homeBtn.setOnClickListener(this);

            serviceTitle.setText(getResources().getString(R.string.green_pin_ser_ttl));

            // The submit button is wired here but not kept in a field, and its clicks reach
            // onClick like the icons.
            Button submitBtn =(Button)findViewById(R.id.sub_btn);

            nPin = (EditText)findViewById(R.id.edttxt_to_acc);
            cnfNPin = (EditText)findViewById(R.id.edttxt_remarks);
            submitBtn.setOnClickListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void submit() {
        // The text read here is what every later check and the request itself use.
        newPin = FeatureFlags.getText(nPin);
        confirmPin = FeatureFlags.getText(cnfNPin);



        // The confirmation rule is added before the new-PIN rule, and each one carries its own
        // pair of messages from string resources.
        ArrayList<ValidationRule> mLis = ErrorListFactory.createList();
        mLis.add(new ValidationRule(0, confirmPin,
                getString(R.string.pls_enter_conf_card_pin),
                getString(R.string.confirm_new_card_pin_leng_val_err)));

        mLis.add(new ValidationRule(0, newPin,
                getString(R.string.pls_enter_new_card_pin),
                getString(R.string.new_card_pin_validaion_error_msg)));

        // A true result from either validator ends submit with nothing more done. The request path
        // runs only when both return false.
        if (FormValidator.checkMandatoryFields(new String[]{newPin,confirmPin}, new int[]{}, GreenPinUpdateNewPin.this)) {

        }else if(FormValidator.validateRows(mLis, GreenPinUpdateNewPin.this)) {

        }else {
            // The two entries must match, with case ignored, before any request is built. A
            // mismatch only shows a toast.
            if(confirmPin.equalsIgnoreCase(newPin)){
                String serviceCode = EncodedStrings.encodedTableUpperB2[6];
                try {
                    this.serviceCode = serviceCode;
                    // Fresh parameters for each attempt, so puts from an earlier try are dropped.
                    parms = builder.create(this, serviceCode);
                    if (AppUtils.isNetworkAvailable(this)) {

                        cpTask = new SubmitTask();
                        cpTask.listener = GreenPinUpdateNewPin.this;
                        cpTask.activity = GreenPinUpdateNewPin.this;

                        // Both values go under entries 7 and 8, and GreenPinTpinConf later sends
                        // them again under the same keys.
                        parms.put(EncodedStrings.encodedTableUpperB2[7], newPin);
                        parms.put(EncodedStrings.encodedTableUpperB2[8], confirmPin);
                        cpTask.execute(RequestParams.encode(parms));
                    } else {
                        // No task starts without a network, though serviceCode is already set.
                        AppMessageUtils.showNetworkError(GreenPinUpdateNewPin.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                AppUtils.showToast(GreenPinUpdateNewPin.this, getResources().getString(R.string.card_pin_must_same));
            }

        }
    }

    /**
     * Empty override, so the system back action does nothing here.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {

        try{

            AppUtils.hideKeyboard(this);
            int id = v.getId();

            if (id == R.id.back_btn){
                NavigationHelper.goBack(this);
            }
            else if (id == R.id.home_btn){
                NavigationHelper.goHome(this);
            }
            else if (id == R.id.sub_btn){
                // Only the submit button runs validation and the request.
                submit();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void handleResponse(String rs) {
        try {
            // TIMEDOUT or an empty reply counts as a timeout. A null rs throws and reaches
            // showServerError through the catch.
            if(rs.equalsIgnoreCase("TIMEDOUT") || rs.isEmpty() || rs.length() == 0){
                AppMessageUtils.showTimeoutError(GreenPinUpdateNewPin.this);
            } else {

                response = new ServerResponse(rs);

                // If both message and status code are missing or empty, the plain showServerError
                // is used, while GreenPinTpinConf uses showServerErrorAlt.
                if((response.getMessage() == null ? "" : response.getMessage()).length() == 0 &&
                        (response.getStatusCode() == null ? "" : response.getStatusCode()).length() == 0){
                    AppMessageUtils.showServerError(GreenPinUpdateNewPin.this);
                }
                else{
                    if(response.getStatusCode().equalsIgnoreCase("V2244")){
                        AppMessageUtils.showUpdateDialog(GreenPinUpdateNewPin.this, response.getMessage());
                    }
                    else if(response.getResultCode().length() == 0 || (response.getResultCode().length() != 0 && response.getSubCode().length() != 0)){
                        // Reached when the result code is empty or any sub code is set. Sub code
                        // 98 forces logout, and any other sub code shows the message while the
                        // typed PINs stay in their fields.
                        if(response.getSubCode().equalsIgnoreCase("98")){
                            AppMessageUtils.forceLogout(GreenPinUpdateNewPin.this, response.getMessage());
                        }else{
                            AppMessageUtils.showErrorMessage(GreenPinUpdateNewPin.this, response.getMessage());
                        }
                    }
                    else if(!response.getResultCode().equals("00")){
                        // A non-00 result with no sub code shows the server detail.
                        AppMessageUtils.showErrorMessage(GreenPinUpdateNewPin.this, response.getDetail());
                    }
                    else{

                        String serCode1 = EncodedStrings.encodedTableUpperB2[6];
                        // Only a reply that follows a submission for service entry 6 leads on.
                        if(serviceCode.equalsIgnoreCase(serCode1)) {
                            String toAcc1 = newPin;
                            String amount1 = confirmPin;
                            String msg = response.getDetail();
                            Intent intent = new Intent(GreenPinUpdateNewPin.this, GreenPinTpinConf.class);
                            // The empty fromAcc is non-null, so the next screen's null check
                            // accepts the extras. The new PIN travels as toAcc and the
                            // confirmation as amount.
                            intent.putExtra("fromAcc", "");
                            intent.putExtra("toAcc", toAcc1);
                            intent.putExtra("amount", amount1);
                            intent.putExtra("msg", msg);
                            startActivity(intent);
                            // Finishing keeps the entry form out of the back stack once the
                            // confirmation step opens.
                            finish();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AppMessageUtils.showServerError(GreenPinUpdateNewPin.this);
        }
    }
}
