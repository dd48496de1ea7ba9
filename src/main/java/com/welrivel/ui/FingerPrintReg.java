/*
 * Turns fingerprint login on or off for this device. onCreate sets the switch and the terms
 * checkbox from the stored preference, and sets touchIdEnabled to match. The submit button sends
 * that choice, a device identifier and the action through SubmitTask, and when enabling it first
 * requires the terms box to be ticked. onResponse stores the new preference only after a
 * successful reply for that action, so a failed request leaves the saved setting unchanged. The
 * back and home icons both go home, and the system back key is ignored.
 */
package com.welrivel.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.PrefKeys;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.TermsClickListener;
import unnamed.TouchIdCheckedListener;

public class FingerPrintReg extends AppCompatActivity implements ResponseListener, View.OnClickListener {

    public final RequestFactory requestBuilder = new RequestFactory();
    public RequestParams params = new RequestParams();
    public ServerResponse response;
    public String action;
    public ImageView backButton;
    public ImageView homeButton;
    /**
     * Loaded from an asset in onCreate and applied only to the terms checkbox.
     */
    public Typeface typeface;
    public Switch touchIdSwitch;
    public CheckBox termsCheckBox;
    /**
     * Boxed flag read by sendRequest, onClick and onResponse; onCreate sets it from the stored
     * preference.
     */
    public Boolean touchIdEnabled = false;
    public static final int mode = android.content.Context.MODE_PRIVATE;

    @Override
    public final void onResponse(String responseText) {
        try {
            // An empty reply, or one matching a decrypted marker, means a timeout; any exception
            // while reading the reply ends in the server error dialog.
            if (responseText.equalsIgnoreCase(StringDecryptor.decrypt(-82417306013208L)) || responseText.isEmpty() || responseText.length() == 0) {
                AppMessageUtils.showTimeoutError(FingerPrintReg.this);
            } else {
                response = new ServerResponse(responseText);
                String message = response.getMessage() == null ? "" : response.getMessage();
                String status = response.getStatus() == null ? "" : response.getStatus();
                if ((message.length() == 0) && status.length() == 0) {
                    AppMessageUtils.showServerError(FingerPrintReg.this);
                } else if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-82455960718872L))) {
                    AppMessageUtils.showUpdateDialog(FingerPrintReg.this, response.getMessage());
                } else if (!response.getType().isEmpty() && (response.getType().isEmpty() || response.getCode().isEmpty())) {
                    // Reached only when type is non-empty and code is empty, since the inner
                    // emptiness test on type can never hold here.
                    if (response.getDetail().isEmpty()) {
                        AppMessageUtils.showServerError(FingerPrintReg.this);
                    } else if (response.getType().equals(StringDecryptor.decrypt(-82494615424536L))) {
                        if (action.equalsIgnoreCase(EncodedStrings.fingerprintKeys[0])) {
                            // The preference is written to match touchIdEnabled only at this
                            // point, so the stored setting changes only after a confirmed success
                            // reply.
                            if (touchIdEnabled)
                                PrefKeys.setTouchIdEnabled(FingerPrintReg.this, true);
                            else
                                PrefKeys.setTouchIdEnabled(FingerPrintReg.this, false);
                            AppMessageUtils.showSuccessDialog(FingerPrintReg.this, response.getDetail(), AppUtils.afterSecurityUpdateAction);
                        }
                    } else {
                        AppMessageUtils.showErrorMessage(FingerPrintReg.this, response.getDetail());
                    }
                } else {
                    // One decrypted code forces a logout; any other coded reply is shown as an
                    // error message.
                    if (response.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-82481730522648L))) {
                        AppMessageUtils.forceLogout(FingerPrintReg.this, response.getMessage());
                    } else {
                        AppMessageUtils.showErrorMessage(FingerPrintReg.this, response.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(FingerPrintReg.this);
        }
    }

    public final void sendRequest(String act) {
        try {
            this.action = act;
            this.params = requestBuilder.build(FingerPrintReg.this, action);
            // The touch ID parameter defaults to one decrypted value and is swapped for another
            // when enabling.
            String touchid = StringDecryptor.decrypt(-82352881503768L);
            if (touchIdEnabled)
                touchid = StringDecryptor.decrypt(-82361471438360L);
            params.put(EncodedStrings.fingerprintKeys[1], touchid);
            // Reads a Settings.Secure value whose name is a decrypted key, and sends it with the
            // choice.
            String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), StringDecryptor.decrypt(-82370061372952L));
            params.put(EncodedStrings.fingerprintKeys[2], deviceId);
            // Without a network the built params are dropped and a network error is shown.
            if (AppUtils.isNetworkAvailable(FingerPrintReg.this)) {
                SubmitTask task = new SubmitTask();
                task.context = FingerPrintReg.this;
                // Routes the server reply back into onResponse, where action decides whether the
                // preference is saved.
                task.listener = this;
                task.execute(RequestParams.serialize(params));
            } else {
                AppMessageUtils.showNetworkError(FingerPrintReg.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            // The keyboard is hidden on every click, before the button is identified.
            AppUtils.hideKeyboard(FingerPrintReg.this);
            switch (v.getId()) {
                case R.id.sub_btn:
                    try {
                        // Enabling touch ID requires accepting the terms first
                        if (touchIdEnabled) {
                            if (termsCheckBox.isChecked())
                                sendRequest(EncodedStrings.fingerprintKeys[0]);
                            else
                                AppUtils.showToast(FingerPrintReg.this, FingerPrintReg.this.getString(R.string.pls_accept_terms));
                        } else {
                            // Turning touch ID off needs no terms acceptance.
                            sendRequest(EncodedStrings.fingerprintKeys[0]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(FingerPrintReg.this);
                    break;
                case R.id.back_btn:
                    // The back icon also goes home.
                    NavigationHelper.goHome(FingerPrintReg.this);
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
        setContentView(R.layout.activity_finger_print_reg);

        try {
            new ActivityHelper().setup(this);
            // Throws inside the try if the asset is missing, which skips the rest of the view
            // setup below.
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-82258392223256L));
            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            TextView titleView = (TextView) findViewById(R.id.service_title);
            titleView.setText(R.string.finger_print);

            touchIdSwitch = (Switch) findViewById(R.id.swtEnableTouchID);
            termsCheckBox = (CheckBox) findViewById(R.id.check_box);
            Button submitButton = (Button) findViewById(R.id.sub_btn);
            submitButton.setOnClickListener(this);

            termsCheckBox.setTypeface(typeface);
            termsCheckBox.setOnClickListener(new TermsClickListener(FingerPrintReg.this));

            // The switch starts from the stored preference. When it is on, the checkbox is shown
            // ticked; when it is off, the checkbox is unticked and hidden.
            touchIdSwitch.setChecked(PrefKeys.isTouchIdEnabled(FingerPrintReg.this));
            if (touchIdSwitch.isChecked()) {
                touchIdEnabled = true;
                termsCheckBox.setChecked(true);
                termsCheckBox.setVisibility(View.VISIBLE);
            } else {
                touchIdEnabled = false;
                termsCheckBox.setChecked(false);
                termsCheckBox.setVisibility(View.GONE);
            }
            // Attached after setChecked, so setting the initial state above does not fire the
            // listener.
            touchIdSwitch.setOnCheckedChangeListener(new TouchIdCheckedListener(FingerPrintReg.this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
    }
}
