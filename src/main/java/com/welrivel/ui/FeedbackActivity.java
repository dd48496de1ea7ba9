/*
 * Lets the user send feedback. onCreate fills a reason spinner from a JSON array passed in the
 * launching intent. The submit button reads the chosen reason and the typed description, validates
 * the description, and posts both through SubmitTask. The task reports back to onResponse, which
 * sorts the reply into a timeout, server error, update, forced logout, error or success dialog.
 * The action field links the two halves, because onResponse shows the success dialog only when the
 * stored action is the submit action.
 */
package com.welrivel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.BankSpinnerAdapter;
import unnamed.EncodedStrings;
import unnamed.FeedbackClickListener;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.ValidationRule;

public class FeedbackActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {

    public final RequestFactory requestBuilder = new RequestFactory();
    public RequestParams params = new RequestParams();
    public ServerResponse response;
    /**
     * sendRequest sets action and onResponse reads it; submitFeedback sets reason and description
     * just before sending.
     */
    public String action, reasonsJson, reason, description;
    
    public Spinner reasonSpinner;
    public EditText descriptionEdit;
    public ImageView backButton;
    public Button submitButton;
    public ImageView homeButton;
    /**
     * Raw list of ValidationRule objects, cleared on every submit so rules from earlier taps do
     * not pile up.
     */
    public final ArrayList validations = new ArrayList<>();
    /**
     * Runs parallel to the spinner labels, so index i holds the code sent for label i. It stays
     * null when the intent carries no reasons.
     */
    public String[] reasonCodes = null;

    @Override
    public final void onResponse(String responseText) {
        try {
            // An empty reply, or one matching a decrypted marker, is treated as a timeout; a null
            // reply throws and lands in the catch.
            if (responseText.equalsIgnoreCase(StringDecryptor.decrypt(-82163902942744L)) || responseText.isEmpty() || responseText.length() == 0) {
                AppMessageUtils.showTimeoutError(FeedbackActivity.this);
            } else {
                response = new ServerResponse(responseText);
                String message = response.getMessage() == null ? "" : response.getMessage();
                String status = response.getStatus() == null ? "" : response.getStatus();
                // Message and status are null-guarded only for this check; the later branches call
                // the getters directly.
                if ((message.length() == 0) && status.length() == 0) {
                    AppMessageUtils.showServerError(FeedbackActivity.this);
                } else if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-82202557648408L))) {
                    AppMessageUtils.showUpdateDialog(FeedbackActivity.this, response.getMessage());
                } else if (!response.getType().isEmpty() && (response.getType().isEmpty() || response.getCode().isEmpty())) {
                    // This block runs only when type is non-empty and code is empty, because the
                    // inner emptiness test on type can never hold here; a reply with both set
                    // falls to the code check below.
                    if (response.getDetail().isEmpty()) {
                        AppMessageUtils.showServerError(FeedbackActivity.this);
                    } else if (response.getType().equals(StringDecryptor.decrypt(-82241212354072L))) {
                        // Success is acted on only for the submit action; any other action gets no
                        // dialog.
                        if (action.equalsIgnoreCase(EncodedStrings.feedbackKeys[2])) {
                            AppMessageUtils.showSuccessDialog(FeedbackActivity.this, response.getDetail(), AppUtils.afterFeedbackAction);
                        }
                    } else {
                        AppMessageUtils.showErrorMessage(FeedbackActivity.this, response.getDetail());
                    }
                } else {
                    // One decrypted code forces a logout; every other coded reply shows its
                    // message as an error.
                    if (response.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-82228327452184L))) {
                        AppMessageUtils.forceLogout(FeedbackActivity.this, response.getMessage());
                    } else {
                        AppMessageUtils.showErrorMessage(FeedbackActivity.this, response.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(FeedbackActivity.this);
        }
    }

    public final void sendRequest(String act) {
        try {
            this.action = act;
            // Params are rebuilt from the factory on every call, so nothing from an earlier
            // request carries over.
            this.params = requestBuilder.build(FeedbackActivity.this, action);
            if (action.equalsIgnoreCase(EncodedStrings.feedbackKeys[2])) {
                params.put(EncodedStrings.feedbackKeys[3], reason);
                params.put(EncodedStrings.feedbackKeys[4], description);
            }
            // With no network the built params are never handed to a task, and the user gets a
            // network error instead.
            if (AppUtils.isNetworkAvailable(FeedbackActivity.this)) {
                SubmitTask task = new SubmitTask();
                task.context = FeedbackActivity.this;
                // Setting the listener to this activity is what routes the server reply into
                // onResponse.
                task.listener = this;
                task.execute(RequestParams.serialize(params));
            } else {
                AppMessageUtils.showNetworkError(FeedbackActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void submitFeedback() {
        try {
            description = descriptionEdit.getText().toString().trim();
            int pos = reasonSpinner.getSelectedItemPosition();
            // If the spinner was never filled, reasonCodes is null or the position is -1; the
            // exception is caught and nothing is sent.
            reason = reasonCodes[pos];
            validations.clear();
            validations.add(new ValidationRule(0, description, FeedbackActivity.this.getString(R.string.pls_enter_descr), StringDecryptor.decrypt(-82254097255960L)));
            // A false result from validateRows is what lets the request go out.
            if (!FormValidator.validateRows(validations, FeedbackActivity.this)) {
                sendRequest(EncodedStrings.feedbackKeys[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.sub_btn:
                    AppUtils.hideKeyboard(FeedbackActivity.this);
                    submitFeedback();
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(FeedbackActivity.this);
                    break;
                case R.id.back_btn:
                    // The back icon goes home, the same as the home icon.
                    NavigationHelper.goHome(FeedbackActivity.this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        try {
            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            TextView titleView = (TextView) findViewById(R.id.service_title);
            titleView.setText(getResources().getString(R.string.feedback_title));
            reasonSpinner = (Spinner) findViewById(R.id.spinner_feedbackreason);
            descriptionEdit = (EditText) findViewById(R.id.edttxt_desc);
            submitButton = (Button) findViewById(R.id.sub_btn);

            findViewById(R.id.feedback_reason).setOnClickListener(new FeedbackClickListener(FeedbackActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This call sits outside the try blocks, so a failure here is not caught by this method.
        new ActivityHelper().setup(this);

        try {
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-82120953269784L)) != null) {
                reasonsJson = getIntent().getStringExtra(StringDecryptor.decrypt(-82138133138968L));
                JSONArray jsonArray = new JSONArray(reasonsJson);
                String[] spinnerItems = new String[jsonArray.length()];
                reasonCodes = new String[jsonArray.length()];
                // Each entry holds a reason code and its label
                for (int j = 0; j < jsonArray.length(); j++) {
                    // Each element splits into a code and then a label. For example, a split
                    // yielding ["R1", "Other"] shows Other and stores R1 at the same index. An
                    // element with no separator throws, the catch runs, and the spinner gets no
                    // adapter.
                    String[] result = jsonArray.getString(j).split(StringDecryptor.decrypt(-82155313008152L));
                    spinnerItems[j] = result[1];
                    reasonCodes[j] = result[0];
                }
                ArrayAdapter<String> adapter = new BankSpinnerAdapter(FeedbackActivity.this, spinnerItems);
                adapter.setDropDownViewResource(R.layout.custom_spinner_items);
                reasonSpinner.setAdapter(adapter);
                // Selects the first reason without animation, so position 0 is the default when
                // the user submits straight away.
                reasonSpinner.setSelection(0, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }
}
