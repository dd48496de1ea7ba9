/*
 * Shows a player ID form whose notice text, link URL and prefilled ID all come from the
 * "responsemsg" intent extra, and sends that ID to the server. onCreate extracts the three values,
 * fills the input and builds the notice with a tappable click-here span. The submit button calls
 * onClick, which checks the trimmed ID, builds and serializes a request and runs a SubmitTask with
 * this activity as its listener. The reply arrives in onResponse, which on status "00" opens
 * BhutanConfirmation with the serialized payments list and the entered ID. The activity field, set
 * in onCreate, is used by both the submit path and the reply path.
 */
package com.welrivel.ui.addMoney.bhutonlottery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.BhutanClickListener;
import unnamed.ClickHereSpan;
import unnamed.Config;
import unnamed.EncodedStrings;
import unnamed.FeatureFlags;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ResultList;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

public class BhutanLotteryForm extends AppCompatActivity implements ResponseListener {

    public TextView serviceTitle;
    public ImageView backButton;
    public ImageView homeButton;
    public TextView submitButton;
    public TextView cancelButton;
    public TextView noteView;
    public TextView clickHereView;
    public EditText payerIdInput;

    /**
     * Self-reference assigned in onCreate. It stays null until then, and onClick and onResponse
     * pass it to the network, keyboard and message helpers.
     */
    public BhutanLotteryForm activity;

    /**
     * Holds the most recently parsed reply. onResponse replaces it on each call and reads every
     * later branch from it.
     */
    public ServerResponse response;
    public @NonNull String responseMsg = "";
    public @NonNull String noticeText = "";
    /**
     * Filled in onCreate from the extra and opened by the click-here view through a browsable VIEW
     * intent.
     */
    public @NonNull String clickHereUrl = "";
    public @NonNull String savedPlayerId = "";
    public RequestParams requestParams = new RequestParams();
    public final RequestFactory requestBuilder = new RequestFactory();
    public final String action = "";

    @Override
    public void onResponse(String response2) {
        try {
            // A "TIMEDOUT" body or an empty body shows the timeout message. A null body throws on
            // equalsIgnoreCase and falls through to the catch, which shows the generic error.
            if (response2.equalsIgnoreCase("TIMEDOUT") || response2.isEmpty() || response2.length() == 0) {
                AppMessageUtils.showTimeout(this);
                return;
            }
            ServerResponse serverResponse = new ServerResponse(response2);
            response = serverResponse;
            String message = serverResponse.getMessage();
            // A null message counts as empty. The generic error is shown only when both the
            // message and the response code are empty. A missing message with a non-empty code
            // carries on to the branches below.
            boolean isEmpty = (message == null ? "" : message).length() == 0;
            String emptyText = "";
            if (isEmpty) {
                String responseCode = response.getResponseCode();
                if (responseCode == null) {
                    responseCode = emptyText;
                }
                if (responseCode.length() == 0) {
                    AppMessageUtils.showError(this);
                    return;
                }
            }
            // Branches are checked in order: the "V2244" response code first, then the error
            // branch, then the status-code handling. For example, status "00" with error "12"
            // takes the error branch, while status "00" with an empty error code reaches the else
            // branch.
            if (response.getResponseCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showAlert(this, response.getMessage());
            } else if (response.getStatusCode().length() == 0 || (response.getStatusCode().length() != 0 && response.getErrorCode().length() != 0)) {
                String errorCode = response.getErrorCode();
                // Error code "98" is routed to the logout handling. Every other error code just
                // shows the server's message.
                if (errorCode.equalsIgnoreCase("98")) {
                    if (action.equalsIgnoreCase("forceLogout")) {
                        if (AppUtils.isNetworkAvailable(activity)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setData(Uri.parse(clickHereUrl));
                            startActivity(intent);
                        } else {
                            AppMessageUtils.showNoNetwork(activity);
                        }
                    } else {
                        AppMessageUtils.showLogoutMessage(this, response.getMessage());
                    }
                } else {
                    AppMessageUtils.showMessage(this, response.getMessage());
                }
            } else {
                // Even a status that would succeed is treated as a generic error when the response
                // message is empty.
                if (response.getResponseMessage().length() == 0) {
                    AppMessageUtils.showError(this);
                    return;
                }
                // On "00", the "payments" result list is serialized to a string and passed on with
                // the trimmed text currently in the input field. BhutanConfirmation receives them
                // as "responsemsg" and "playerId".
                if (response.getStatusCode().equals("00")) {
                    Context context = BhutanLotteryForm.this.activity;
                    String responseString = ResultList.serialize(response.getResultList("payments"));
                    String playerID = payerIdInput.getText().toString().trim();
                    Intent successIntent = new Intent(context, BhutanConfirmation.class);
                    successIntent.putExtra("responsemsg", responseString);
                    successIntent.putExtra("playerId", playerID);
                    context.startActivity(successIntent);
                } else if (response.getStatusCode().equals("01")) {
                    AppMessageUtils.showMessageWithCallback(this, response.getResponseMessage(), AppUtils.defaultCallback);
                } else {
                    AppMessageUtils.showMessage(this, response.getResponseMessage());
                }
            }
        } catch (Exception e) {
            AppMessageUtils.showError(this);
        }
    }


    /**
     * Dispatches on the id of the tapped view. onCreate wires the submit button straight to this
     * method.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
            case R.id.cancel_btn:
                // Failures from NavigationHelper.goBack are swallowed, so a back or cancel tap
                // never crashes the screen.
                try {
                    NavigationHelper.goBack(this);
                    break;
                } catch (Exception ignored) {
                }
                break;
            case R.id.tvClickHere:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setData(Uri.parse(clickHereUrl));
                startActivity(intent);
                break;
            case R.id.home_btn:
                NavigationHelper.goHome(this);
                break;
            case R.id.sub_btn:
                AppUtils.hideKeyboard(activity);
                // The text is trimmed first, so input made only of whitespace counts as empty. It
                // gets a toast and no request is sent.
                String playerId = FeatureFlags.getTrimmedText(payerIdInput);
                if (playerId.isEmpty()) {
                    String enterPlayerId = getResources().getString(R.string.enterValidPlayerid);
                    AppUtils.showToast(activity, enterPlayerId);
                    return;
                } else {
                    // Entry 1 of encodedTableUpperO2 is passed to RequestFactory.create as the
                    // request type, and entry 2 is used as the key for the player ID.
                    String encodedValue = EncodedStrings.encodedTableUpperO2[1];
                    RequestFactory requestFactory = requestBuilder;
                    BhutanLotteryForm activity2 = BhutanLotteryForm.this.activity;
                    requestFactory.getClass();
                    RequestParams requestParams1 = RequestFactory.create(activity2, encodedValue);
                    // The new parameters replace the field, so each submit starts from a fresh
                    // request rather than adding to the previous one.
                    this.requestParams = requestParams1;
                    String playerIdParam = EncodedStrings.encodedTableUpperO2[2];
                    requestParams1.put(playerIdParam, playerId);

                    RequestParams requestParams2 = this.requestParams;
                    requestParams2.getClass();
                    String requestData = RequestParams.serialize(requestParams2);

                    // The network is checked before the task starts. The result comes back through
                    // responseListener to onResponse on this activity.
                    if (AppUtils.isNetworkAvailable(activity)) {
                        SubmitTask submitTask = new SubmitTask();
                        submitTask.responseListener = this;
                        submitTask.context = this;
                        submitTask.execute(new String[]{requestData.toString()});
                    } else {
                        AppMessageUtils.showNoNetwork(activity);
                    }
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window feature 1 is Window.FEATURE_NO_TITLE and flag 1024 is
        // WindowManager.LayoutParams.FLAG_FULLSCREEN. Window features must be requested before
        // setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_bhutan_lottery);
        // This must be set before any click or reply handler runs, because those handlers pass
        // activity to the helpers.
        activity = this;
        serviceTitle = (TextView) findViewById(R.id.service_title);
        backButton = (ImageView) findViewById(R.id.back_btn);
        homeButton = (ImageView) findViewById(R.id.home_btn);
        submitButton = (TextView) findViewById(R.id.sub_btn);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        clickHereView = findViewById(R.id.tvClickHere);
        payerIdInput = findViewById(R.id.etPayerId);
        noteView = findViewById(R.id.tvNote);
        new ActivityHelper().setup(this);
        Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");
        serviceTitle.setText(R.string.bhutanlottery);
        // A missing extra passes through toSafeString before extraction. Config.formKeys entries
        // 0, 1 and 2 select the notice text, the link URL and the saved player ID.
        String responseMsg2 = AppMessageUtils.toSafeString(getIntent().getStringExtra("responsemsg"));
        responseMsg = responseMsg2;
        noticeText = AppUtils.extractValue(Config.formKeys[0], responseMsg2);
        clickHereUrl = AppUtils.extractValue(Config.formKeys[1], responseMsg);
        try {
            String temp = AppUtils.extractValue(Config.formKeys[2], responseMsg);
            // A null lookup becomes "". The literal text "null" also leaves the input blank
            // instead of being shown.
            if (temp == null) {
                temp = "";
            }
            savedPlayerId = temp;
            if (savedPlayerId.equalsIgnoreCase("null")) {
                payerIdInput.setText("");
            } else {
                payerIdInput.setText(savedPlayerId);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        // Back and home share one listener variant (0), and cancel and click-here share the other
        // (1). Submit goes directly to onClick.
        backButton.setOnClickListener(new BhutanClickListener(this, 0));
        homeButton.setOnClickListener(new BhutanClickListener(this, 0));
        submitButton.setOnClickListener(this::onClick);
        cancelButton.setOnClickListener(new BhutanClickListener(this, 1));
        clickHereView.setOnClickListener(new BhutanClickListener(this, 1));
        TextView view = noteView;
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(noticeText);
            builder.append(getResources().getString(R.string.click_here));
            // The span covers exactly the appended click_here text. With a 20-character notice and
            // a 10-character click_here string, it runs from 20 to 30. Flag value 0 is passed as
            // the span flags.
            builder.setSpan(new ClickHereSpan(this), builder.length() - getResources().getString(R.string.click_here).length(), builder.length(), 0);
            // LinkMovementMethod is what delivers taps to the ClickableSpan. Without it, the span
            // text would show but not respond.
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setText(builder, TextView.BufferType.SPANNABLE);
            return;
        } catch (Exception e2) {
            AppUtils.logError(e2);
            return;
        }
    }

    /**
     * super.onBackPressed is not called, so the back key only does what NavigationHelper.goBack
     * does. Its exceptions are ignored.
     */
    public void onBackPressed() {
        try {
            NavigationHelper.goBack(this);
        } catch (Exception ignored) {

        }
    }
}
