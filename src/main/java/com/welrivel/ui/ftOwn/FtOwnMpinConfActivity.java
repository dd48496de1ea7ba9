/*
 * Collects a code typed into an OtpView and sends it to the server with transfer details taken
 * from Intent extras. onCreate builds the views, reads the extras into fields, blocks screen
 * capture and registers a completion listener. When the code is complete, the listener builds
 * RequestParams through RequestFactory using request type EncodedStrings.requestFields[5], adds
 * the details and the code, and runs a SubmitTask that reports to this activity. handleResponse
 * parses the reply into ServerResponse and picks one outcome: timeout message, update dialog,
 * forced logout, an error that clears the typed code, a generic error, or the result screen.
 */
package com.welrivel.ui.ftOwn;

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
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class FtOwnMpinConfActivity extends AppCompatActivity
    implements View.OnClickListener, ResponseListener {
  /**
   * One factory for the activity's lifetime, asked for fresh params on each submission.
   */
  public final RequestFactory sessionHelper = new RequestFactory();
  public ServerResponse response;
  public RequestParams requestParams;
  public OtpView otpView;
  public String otp;
  public SubmitTask verifyTask;
  public ImageView backButton, homeButton;
  public TextView serviceTitle;
  /**
   * transactionType is set in the completion listener before the task runs, and handleResponse
   * compares it.
   */
  public String custId, accountId, amount, remarks, transactionType;

  public FtOwnMpinConfActivity() {
    this.requestParams = new RequestParams();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ft_own_mpin_conf);
    try {
      // Must run before setOtpCompletionListener because it assigns otpView; if otpView stays
      // null, the listener call throws and no listener is registered.
      initViews();
      readIntentExtras();
      ActivityHelper activityHelper = new ActivityHelper();
      activityHelper.disableScreenCapture(this);
      otpView.setOtpCompletionListener(otp -> {
        AppUtils.hideKeyboard(this);
        StringDecryptor.decrypt(-95272143130136L);
        this.otp = otp;
        String[] keys = EncodedStrings.requestFields;
        // Index 5 names the request type; indexes 1 to 4 and 6 serve as parameter names for the
        // details and the typed code.
        String reqType = keys[5];
        try {
          transactionType = reqType;
          // Replacing requestParams each time keeps values from an earlier attempt out of the new
          // request.
          requestParams = sessionHelper.createParams(this, reqType);
          // Without a network, no task is created and only the network error is shown.
          if (AppUtils.isNetworkAvailable(this)) {
            verifyTask = new SubmitTask();
            // The task calls handleResponse on this activity with the raw reply.
            verifyTask.responseListener = this;
            verifyTask.context = FtOwnMpinConfActivity.this;
            requestParams.put(keys[1], custId);
            requestParams.put(keys[2], accountId);
            requestParams.put(keys[3], amount);
            requestParams.put(keys[4], remarks);
            requestParams.put(keys[6], this.otp);
            // buildQuery turns all params into one string, which is the task's only argument.
            verifyTask.execute(RequestParams.buildQuery(requestParams));
          } else {
            AppMessageUtils.showNetworkError(this);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      });
      String appId = AppUtils.appIdentifier;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void initViews() {
    try {
      otpView = findViewById(R.id.edttxt_otp);
      otpView.requestFocus();
      backButton = findViewById(R.id.back_btn);
      homeButton = findViewById(R.id.home_btn);
      serviceTitle = findViewById(R.id.service_title);
      backButton.setOnClickListener(this);
      homeButton.setOnClickListener(this);
      serviceTitle.setText(getResources().getString(R.string.fund_transfer_own));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void readIntentExtras() {
    try {
      // Same all-or-nothing rule as the confirmation screen: if any extra is null, every detail
      // field stays null.
      if (getIntent().getStringExtra(StringDecryptor.decrypt(-95345157574168L)) != null
          && getIntent().getStringExtra(StringDecryptor.decrypt(-95379517312536L)) != null
          && getIntent().getStringExtra(StringDecryptor.decrypt(-95405287116312L)) != null
          && getIntent().getStringExtra(StringDecryptor.decrypt(-95435351887384L)) != null
          && getIntent().getStringExtra(StringDecryptor.decrypt(-95469711625752L)) != null) {
        custId = getIntent().getStringExtra(StringDecryptor.decrypt(-95486891494936L));
        accountId = getIntent().getStringExtra(StringDecryptor.decrypt(-95521251233304L));
        amount = getIntent().getStringExtra(StringDecryptor.decrypt(-95547021037080L));
        remarks = getIntent().getStringExtra(StringDecryptor.decrypt(-95577085808152L));
        getIntent().getStringExtra(StringDecryptor.decrypt(-95611445546520L));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onBackPressed() {}

  @Override
  public final void handleResponse(String result) {
    try {
      // A reply equal to the decoded marker, or an empty one, shows a timeout and is never parsed;
      // a null reply throws and ends in the server error of the catch.
      if (result.equalsIgnoreCase(StringDecryptor.decrypt(-95628625415704L))
          || result.isEmpty()
          || result.length() == 0) {
        AppMessageUtils.showTimeoutError(this);
        return;
      }
      response = new ServerResponse(result);
      // A server error is shown only when message and status are both empty; a reply with either
      // one continues.
      if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0) {
        if ((response.getStatus() == null ? "" : response.getStatus()).length() == 0) {
          AppMessageUtils.showServerError(this);
          return;
        }
      }
      // A null status with a non-empty message throws here and falls to the catch, which shows a
      // server error.
      if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-95667280121368L))) {
        AppMessageUtils.showUpdateDialog(this, response.getMessage());
      } else if (response.getCode().length() == 0 || (response.getCode().length() != 0 && response.getDetail().length() != 0)) {
        if (response.getDetail().equalsIgnoreCase(StringDecryptor.decrypt(-95693049925144L))) {
          AppMessageUtils.forceLogout(this, response.getMessage());
        } else {
          // Clearing the typed code lets the user enter it again after the error message.
          if (otpView.getText() != null) {
            otpView.getText().clear();
          }
          AppMessageUtils.showErrorMessage(this, response.getMessage());
        }
      } else if (response.getCode().equals(StringDecryptor.decrypt(-95705934827032L))) {
        // transactionType is only ever set to requestFields[5] in this class, so a matching code
        // leads to the result screen with the server's reference.
        if (transactionType.equalsIgnoreCase(EncodedStrings.requestFields[5])) {
          NavigationHelper.showFtOwnTransferResult(
              custId, accountId, amount, remarks, response.getReference(), this);
        }
      } else {
        // Any other code shows the reference along with AppUtils.actionLabel.
        AppMessageUtils.showErrorWithAction(this, response.getReference(), AppUtils.actionLabel);
      }
    } catch (Exception e) {
      AppMessageUtils.showServerError(this);
    }
  }

  @Override
  public final void onClick(View v) {
    try {
      // The keyboard is hidden on every click, before the button is identified.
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
}
