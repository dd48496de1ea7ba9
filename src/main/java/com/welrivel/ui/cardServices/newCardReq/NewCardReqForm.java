/*
 * Shows a new-card request form with two dropdowns, one for the user's accounts and one for
 * branches passed in the launching intent. onCreate fills both spinners through
 * AccountSpinnerAdapter and attaches the click and selection listeners. submit checks the
 * selections, turns the chosen positions into an account number and a branch string, and opens
 * NewCardReqTpin with them. handleResponse applies the green PIN screens' reply rules plus one
 * extra check for an empty detail.
 */
package com.welrivel.ui.cardServices.newCardReq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.BranchClickListener;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.FromAccountSelectedListener;
import unnamed.NavigationHelper;
import unnamed.NewCardClickListener;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.ValidationRule;

public class NewCardReqForm extends AppCompatActivity implements ResponseListener, View.OnClickListener{

    /**
     * Spinner labels as returned by AccountUtils.loadAccounts with the "From Account" argument.
     */
    public String[] fromAccounts;

    public ServerResponse response;
    /**
     * Filled from the accList extra. submit indexes it with the branch spinner position, so it
     * must stay in the same order as the adapter built from it.
     */
    public String[] branches;
    private RequestParams parms = new RequestParams();
    /**
     * selectedAccount is filled in submit from the account spinner position.
     */
    public String serviceCode, selectedAccount = "";
    public Spinner fromAccSpinner;
    public Spinner branchSpinner;
    public ImageView backBtn;
    public ImageView homeBtn;
    public Button submitBtn;
    private TextView mobTitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_card_req_form);

        try{
            new ActivityHelper().setup(this);

            backBtn = (ImageView)findViewById(R.id.back_btn);
            homeBtn = (ImageView)findViewById(R.id.home_btn);

            mobTitle =(TextView)findViewById(R.id.service_title);
            mobTitle.setText(getResources().getString(R.string.new_card_req));

            fromAccSpinner = (Spinner) findViewById(R.id.spinner_from_acc);
            branchSpinner = (Spinner) findViewById(R.id.spinner_branch);
            submitBtn = (Button)findViewById(R.id.sub_btn);
            fromAccounts = AccountUtils.loadAccounts(this,"From Account");

            AccountSpinnerAdapter fr = new AccountSpinnerAdapter(NewCardReqForm.this, fromAccounts, 0);
            fr.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccSpinner.setAdapter(fr);

            // Taps on the layouts around the spinners are handled by separate listener classes
            // that receive this activity.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new NewCardClickListener(NewCardReqForm.this));
            findViewById(R.id.branch_spnr_lay).setOnClickListener(new BranchClickListener(NewCardReqForm.this));

            fromAccSpinner.setOnItemSelectedListener(new FromAccountSelectedListener(NewCardReqForm.this));

        }catch (Exception e){
            e.printStackTrace();
        }

        // The branch spinner gets an adapter only when accList is present, and position 0 is
        // selected. Without the extra, branches stays null.
        if(getIntent().getStringArrayExtra("accList") != null) {
            branches = getIntent().getStringArrayExtra("accList");
            AccountSpinnerAdapter aad = new AccountSpinnerAdapter(NewCardReqForm.this, branches, 0);
            aad.setDropDownViewResource(R.layout.custom_spinner_items);
            branchSpinner.setAdapter(aad);
            branchSpinner.setSelection(0, false);
        }


        // Attached outside the try, after both spinners have been set up.
        backBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }


    /**
     * Empty override, so the system back action does nothing and the form is left through the
     * icons.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public void handleResponse(String rs) {
        try {
            // TIMEDOUT or an empty reply counts as a timeout, and a null rs ends in the catch.
            if(rs.equalsIgnoreCase("TIMEDOUT") || rs.isEmpty() || rs.length() == 0){
                AppMessageUtils.showTimeoutError(NewCardReqForm.this);
            } else {

                response = new ServerResponse(rs);

                // Null is treated as empty. With neither a message nor a status code, the reply is
                // reported as a server error.
                if((response.getMessage() == null ? "" : response.getMessage()).length() == 0 &&
                        (response.getStatusCode() == null ? "" : response.getStatusCode()).length() == 0){
                    AppMessageUtils.showServerError(NewCardReqForm.this);
                }
                else{
                    if(response.getStatusCode().equalsIgnoreCase("V2244")){
                        AppMessageUtils.showUpdateDialog(NewCardReqForm.this, response.getMessage());
                    }
                    else if(response.getResultCode().length() == 0 || (response.getResultCode().length() != 0 && response.getSubCode().length() != 0)){
                        // Sub code 98 forces logout, and any other sub code, or an empty result
                        // code, shows the server message.
                        if(response.getSubCode().equalsIgnoreCase("98")){
                            AppMessageUtils.forceLogout(NewCardReqForm.this, response.getMessage());
                        }else{
                            AppMessageUtils.showErrorMessage(NewCardReqForm.this, response.getMessage());
                        }
                    }
                    else if(response.getDetail().length() == 0){
                        // Unlike the green PIN screens, a reply that has a result code but no
                        // detail is reported as a server error before the result is compared with
                        // 00.
                        AppMessageUtils.showServerError(NewCardReqForm.this);
                    }
                    else if(!response.getResultCode().equals("00")){
                        // A non-00 result with detail text shows that detail as the error.
                        AppMessageUtils.showErrorMessage(NewCardReqForm.this, response.getDetail());
                    }
                    else{

                        String serCode1 = EncodedStrings.encodedTableUpperJ[0];
                        // serviceCode is never assigned here, so this check ends in the server error handler
                        if(serviceCode.equalsIgnoreCase(serCode1)) {

                        }
                    }
                }
            }
        } catch (Exception ex) {
            AppMessageUtils.showServerError(NewCardReqForm.this);
        }
    }

    public void submit() {

        try {

            // Both positions are read before validation and are used below to index the account
            // list and the branches array.
            int frmPosition = fromAccSpinner.getSelectedItemPosition();
            int BranPosition = branchSpinner.getSelectedItemPosition();


            // The row list is left empty, and the dropdown check handles the two selections.
            ArrayList<ValidationRule> mLis = new ArrayList<ValidationRule>();
            mLis.clear();

            // As in GreenPinUpdateNewPin, a true result from either validator ends submit without
            // going further.
            if (FormValidator.validateRows(mLis, NewCardReqForm.this)) {

            } else if (FormValidator.validateDropdowns(new int[]{frmPosition, BranPosition}, true, NewCardReqForm.this)) {

            }else {
                // AccountUtils maps the spinner position to an account number, while the branch
                // string is read straight from branches at the matching position.
                selectedAccount = AccountUtils.getAccountNumber(this, fromAccSpinner.getSelectedItemPosition());
                String branchCd = branches[branchSpinner.getSelectedItemPosition()];
                String fromAcc = selectedAccount;
                String msg = "";
                // NewCardReqTpin receives the account, the branch and an empty msg, and finish
                // removes this form from the stack.
                Intent intent = new Intent(NewCardReqForm.this, NewCardReqTpin.class);
                intent.putExtra("fromAcc", fromAcc);
                intent.putExtra("branch", branchCd);
                intent.putExtra("msg", msg);
                startActivity(intent);
                finish();
            }

        }catch (Exception ex){
            // Any exception in submit is only printed, and the user stays on the form.
            ex.printStackTrace();
        }
    }



    @Override
    public void onClick(View v) {

        try{

            AppUtils.hideKeyboard(this);
            int id = v.getId();

            if (id == R.id.back_btn){
                // The back icon here goes to the services list through goBackToServices, while the
                // green PIN screens use goBack.
                NavigationHelper.goBackToServices(this);
            }
            else if (id == R.id.home_btn){
                NavigationHelper.goHome(this);
            }
            else if (id == R.id.sub_btn){
                submit();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

}
