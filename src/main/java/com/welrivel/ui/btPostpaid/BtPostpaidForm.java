/*
 * Takes the paying account and a mobile number, checks them, and sends a due lookup through
 * SubmitTask. On success, onResponse opens BtPostpaidTpin with the account, the mobile, the amount
 * and the reply data, then closes this form. Back returns to the BT biller menu through
 * NavigationHelper.openBiller, and home goes through NavigationHelper.goHome.
 */
package com.welrivel.ui.btPostpaid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.AppMessageUtils;
import unnamed.EncodedStrings;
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

/**
 * The BT postpaid mobile form (the BT menu's first row), which the first commit lacks: the account
 * to pay from and the mobile number. It looks up what is due (encodedTableM[0]) and hands the
 * payment to BtPostpaidTpin under the names that screen reads.
 */
public class BtPostpaidForm extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public Spinner fromAccountSpinner;
    public EditText mobileField;
    /**
     * Written on every submit tap, even one that validation stops, so onResponse passes on the
     * values of the latest tap.
     */
    public String fromAccount, mobile;
    public SubmitTask task;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_postpaid_form);
        ((TextView) findViewById(R.id.service_title)).setText(getString(R.string.bt_post_paid));
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.home_btn).setOnClickListener(this);
        findViewById(R.id.sub_btn).setOnClickListener(this);
        fromAccountSpinner = findViewById(R.id.spinner_from_acc);
        // The hint sits at position 0, so a selected position of 0 means no account has been
        // chosen.
        fromAccountSpinner.setAdapter(new AccountSpinnerAdapter(this,
                AccountUtils.getAccounts(this, getString(R.string.fromAcc)), 0));
        mobileField = findViewById(R.id.edttxt_to_acc);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            NavigationHelper.openBiller(this, "bt_biller");
        } else if (view.getId() == R.id.home_btn) {
            NavigationHelper.goHome(this);
        } else if (view.getId() == R.id.sub_btn) {
            // getAccountNumber maps spinner position p to stored account p − 1 and gives "" for
            // the hint. The raw position also goes to the mandatory check.
            int position = fromAccountSpinner.getSelectedItemPosition();
            fromAccount = AccountUtils.getAccountNumber(this, position);
            mobile = FeatureFlags.getText(mobileField);
            ArrayList<ValidationRule> rules = new ArrayList<>();
            // The rule pairs the length from R.integer.mobile_length with the message for an empty
            // field and the message for a wrong number.
            rules.add(new ValidationRule(getResources().getInteger(R.integer.mobile_length), mobile,
                    getString(R.string.pls_enter_mob), getString(R.string.invalid_mobile_no)));
            // The request goes out only when both checks return false.
            if (!FormValidator.checkMandatoryFields(new String[]{mobile}, new int[]{position}, this)
                    && !FormValidator.validateRows(rules, this)) {
                // Entry 0 names the request, and entries 1 and 2 are the parameter names for the
                // paying account and the mobile number.
                RequestParams params = RequestFactory.create(this, EncodedStrings.encodedTableM[0]);
                params.put(EncodedStrings.encodedTableM[1], fromAccount);
                params.put(EncodedStrings.encodedTableM[2], mobile);
                // A fresh task for each submission, with this screen as its listener, so the reply
                // arrives in onResponse.
                task = new SubmitTask();
                task.context = this;
                task.listener = this;
                task.execute(RequestParams.encode(params));
            }
        }
    }

    @Override
    public final void onResponse(String result) {
        // A null reply, an empty reply and the literal TIMEDOUT all show the timeout message.
        if (result == null || result.isEmpty() || result.equalsIgnoreCase("TIMEDOUT")) {
            AppMessageUtils.showTimeoutError(this);
            return;
        }
        ServerResponse response = new ServerResponse(result);
        // Success is tested before the error code, so a successful reply never reaches the logout
        // branch.
        if (response.isSuccess()) {
            String amount = response.getAmount();
            String msg = response.getData();
            Intent intent = new Intent(this, BtPostpaidTpin.class);
            // Each of the four values is put in twice, under two different keys.
            intent.putExtra(StringDecryptor.decrypt(-61848707632664L), fromAccount);
            intent.putExtra(StringDecryptor.decrypt(-61956081815064L), fromAccount);
            intent.putExtra(StringDecryptor.decrypt(-61883067371032L), mobile);
            intent.putExtra(StringDecryptor.decrypt(-61990441553432L), mobile);
            intent.putExtra(StringDecryptor.decrypt(-61908837174808L), amount);
            intent.putExtra(StringDecryptor.decrypt(-62016211357208L), amount);
            intent.putExtra(StringDecryptor.decrypt(-61938901945880L), msg);
            intent.putExtra(StringDecryptor.decrypt(-62046276128280L), msg);
            startActivity(intent);
            // finish() removes this form from the back stack, so leaving the TPIN screen does not
            // come back here.
            finish();
        } else if (response.getErrorCode().equals("98")) {
            AppMessageUtils.forceLogout(this, response.getMessage());
        } else {
            AppMessageUtils.showErrorMessage(this, response.getMessage());
        }
    }
}
