/*
 * Collects a source account from a spinner and a loan account number from a text field, validates
 * them, and sends both to the server through SubmitTask. The task reports back to onResponse on
 * this same activity, which shows a timeout, update, logout or error dialog, or moves on to
 * RiclLoanConfActivity. sendRequest stores the action that onResponse later compares against, so a
 * reply can only lead forward after sendRequest has run. fromAcc and loanAcc are written during
 * submission and forwarded unchanged to the confirmation screen.
 */
package com.welrivel.ui.riclLoanPayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SpinnerClickListener;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class RiclLoanFormActivity extends AppCompatActivity implements
		ResponseListener, View.OnClickListener {

	public ImageView backBtn, homeBtn;

	public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
	/**
	 * Only loanAcc has an initializer in this declaration; fromAcc starts as null until
	 * sendRequest resolves it from the spinner.
	 */
	public String fromAcc, loanAcc = StringDecryptor.decrypt(-123292509769240L);

	public Button subBtn;

	public Spinner fromAccSpinner;
	public String[] accList;
	public EditText loanAccEdtxt;

	public String action;
    public ServerResponse response;

	@Override
	public final void onResponse(String result) {
		try {
			// A null result throws here and ends in the catch, which shows the server error rather
			// than the timeout one.
			if (result.equalsIgnoreCase(StringDecryptor.decrypt(-123352639311384L)) || result.isEmpty() || result.length() == 0) {
				AppMessageUtils.showTimeoutError(this);
			} else {

                response = new ServerResponse(result);

				// Null message and status count as empty, so the reply is rejected only when both
				// are missing; with a message but a null status the next test throws and the catch
				// shows the server error.
				if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0 &&
						(response.getStatus() == null ? "" : response.getStatus()).length() == 0) {
					AppMessageUtils.showServerError(this);
					return;
				}

                if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-123391294017048L))) {
                    AppMessageUtils.showUpdateDialog(this, response.getMessage());
				} else if (response.getAction().length() != 0
						&& (response.getAction().length() == 0 || response.getCode().length() == 0)) {
					// Because the outer test already required a non-empty action, this branch is
					// reached exactly when the action is non-empty and the code is empty; the
					// details are then required.
					if (response.getDetails().length() == 0) {
						AppMessageUtils.showServerError(this);
						return;
					}
                    if (response.getAction().equals(StringDecryptor.decrypt(-123429948722712L))) {
						// Only a reply to the table entry 0 request, the one validateAndSubmit
						// sends, opens the confirmation screen; with any other stored action a
						// success reply is dropped without a message.
						if (action.equalsIgnoreCase(EncodedStrings.encodedTableY[0])) {
                            Intent intent = new Intent(this, RiclLoanConfActivity.class);
                            intent.putExtra("fromAcc", fromAcc);
                            intent.putExtra("loanAcc", loanAcc);
                            intent.putExtra("msg", response.getDetails());
                            // RiclLoanConfActivity checks and reads these under hidden keys: the same
                            // values under the keys of its reading lines.
                            intent.putExtra(StringDecryptor.decrypt(-122751343889944L), fromAcc);
                            intent.putExtra(StringDecryptor.decrypt(-122785703628312L), loanAcc);
                            intent.putExtra(StringDecryptor.decrypt(-122820063366680L), response.getDetails());
                            intent.putExtra(StringDecryptor.decrypt(-122837243235864L), fromAcc);
                            intent.putExtra(StringDecryptor.decrypt(-122871602974232L), loanAcc);
                            intent.putExtra(StringDecryptor.decrypt(-122905962712600L), response.getDetails());
                            startActivity(intent);
                            finish();
						}
					} else {
						AppMessageUtils.showErrorMessage(this, response.getDetails());
					}
                } else if (response.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-123417063820824L))) {
                    // Reached when the action is empty; a code matching the logout value ends the
                    // session with the server's message.
                    AppMessageUtils.forceLogout(this, response.getMessage());
				} else {
					AppMessageUtils.showErrorMessage(this, response.getMessage());
				}
			}
		} catch (Exception e) {
			AppMessageUtils.showServerError(this);
		}
	}

	/**
	 * Submits only when both validator calls return false; because && short-circuits,
	 * validateDropdowns is not called once validateStrings has returned true. Trimming means a
	 * loan account made of spaces reaches the validator as an empty string.
	 */
	public final void validateAndSubmit() {
		try {

			loanAcc = loanAccEdtxt.getText().toString().trim();
			int fromAccPos = fromAccSpinner.getSelectedItemPosition();

			if (!FormValidator.validateStrings(this, new String[]{loanAcc})
					&& !FormValidator.validateDropdowns(new int[]{fromAccPos},
					true, this)) {
				sendRequest(EncodedStrings.encodedTableY[0]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records the action, builds a fresh parameter set and adds the source account and loan
	 * account under table entries 1 and 2. The task's listener is this activity, so the reply
	 * arrives in onResponse; without a network nothing is sent and only the network error is
	 * shown.
	 */
	public final void sendRequest(String action) {

		try {

            this.action = action;
			requestParams = requestHelper.create(this, action);

			fromAcc = AccountUtils.getAccountAt(this, fromAccSpinner.getSelectedItemPosition());
			requestParams.put(EncodedStrings.encodedTableY[1], fromAcc);
			requestParams.put(EncodedStrings.encodedTableY[2], loanAcc);


            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask request = new SubmitTask();
				request.context = this;
				request.listener = this;

                request.execute(RequestParams.encode(requestParams));
            } else {
                AppMessageUtils.showNetworkError(this);
            }

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onClick(View v) {
		try {

			switch (v.getId()) {
			case R.id.back_btn:
                NavigationHelper.goBack(this);
                break;

            case R.id.home_btn:
                NavigationHelper.goHome(this);
                break;

            case R.id.sub_btn:
                validateAndSubmit();
                break;

            default:
                break;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ricl_loan_form);

		try {
			new ActivityHelper().init(this);

            backBtn = findViewById(R.id.back_btn);
            homeBtn = findViewById(R.id.home_btn);
            TextView title = findViewById(R.id.service_title);
            title.setText(getResources().getString(R.string.ricbl_loan));

            fromAccSpinner = findViewById(R.id.spinner_from_acc);
            loanAccEdtxt = findViewById(R.id.edttxt_loan_acc);
            subBtn = findViewById(R.id.sub_btn);

            accList = AccountUtils.getAccountNames(this, StringDecryptor.decrypt(-123296804736536L));

            AccountSpinnerAdapter fromAccAdp = new AccountSpinnerAdapter(this, accList, 0);
            fromAccAdp
                    .setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccSpinner.setAdapter(fromAccAdp);
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new SpinnerClickListener(this));

		} catch (Exception e) {
			e.printStackTrace();
		}

        // Listeners are attached outside the try, so they are still set when the account list or
        // adapter setup throws after the views were found.
        backBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        subBtn.setOnClickListener(this);
	}

	/**
	 * Without a call to super the system back key does nothing; leaving the screen goes through
	 * the back and home buttons.
	 */
	@Override
	public final void onBackPressed() {
	}
}
