/*
 * Shows a screen where the user picks one of their accounts in a spinner and confirms removal in a
 * Yes/No dialog, with Yes handed to DialogConfirmListener. The class also implements
 * ResponseListener, so a raw server reply passed to handleResponse is sorted into timeout,
 * server-error, update, forced-logout or message dialogs. onCreate must run first, because it
 * binds the header buttons, spinner and submit button that onClick and showConfirmDialog read.
 * Clicks go through onClick: back reopens ManageAccountList, home goes through NavigationHelper,
 * and submit opens the confirmation. The class builds and sends no request itself.
 */
package com.welrivel.ui.removeAccount;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.ui.ManageAccountList;

import java.util.ArrayList;

import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.ActivityHelper;
import unnamed.CancelListener;
import unnamed.DialogConfirmListener;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.ValidationRule;

public class RemoveAccountForm extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    // UI Components
    public ImageView backButton, homeButton;
    public TextView serviceTitle;
    public Spinner accountSpinner;

    // Request handling and data
    public ServerResponse parsedResponse;
    /**
     * Filled in onCreate from AccountUtils.getAccounts and handed to the spinner adapter; spinner
     * positions index into this array.
     */
    public String[] accountNames;
    public String transactionType;

    public RemoveAccountForm() {
        new RequestParams();
    }

    /**
     * Overriding without calling super makes the system back action do nothing, so the user leaves
     * only through the header back or home buttons handled in onClick.
     */
    @Override
    public final void onBackPressed() {
        // Prevent back navigation from this activity
    }

    @Override
    public final void handleResponse(String responseJson) {
        // Sorts a reply in a fixed order: timeout or empty, then missing message and status, then
        // status V2244, then a response code with no error code, then error code 98, then
        // everything else. A null reply or a null code getter throws, and the catch turns that
        // into the generic server error.
        try {
            // A TIMEDOUT marker in any letter case, or an empty string, shows the timeout error
            // and returns before any parsing.
            if (responseJson.equalsIgnoreCase("TIMEDOUT") || responseJson.isEmpty() || responseJson.length() == 0) {
                AppMessageUtils.showTimeoutError(RemoveAccountForm.this);
                return;
            }

            parsedResponse = new ServerResponse(responseJson);

            String message = parsedResponse.getMessage();
            // The server error shows only when both message and status code are null or empty; if
            // either is present, parsing goes on. Example: message null with status V2244
            // continues to the update branch.
            if ((message == null ? "" : message).length() == 0) {
                String statusCode = parsedResponse.getStatusCode();
                if ((statusCode == null ? "" : statusCode).length() == 0) {
                    AppMessageUtils.showServerError(RemoveAccountForm.this);
                    return;
                }
            }

            // Status V2244 is tested first, so it wins even when response or error codes are also
            // set.
            if (parsedResponse.getStatusCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, parsedResponse.getMessage());
            } else if (parsedResponse.getResponseCode().length() != 0
                    && parsedResponse.getErrorCode().length() == 0) {
                // A response code of 00 counts as success; any other non-empty response code, with
                // the error code empty, shows the result message instead.
                if (parsedResponse.getResponseCode().equals("00")) {
                    // transactionType is never assigned on this screen
                    if (transactionType.equalsIgnoreCase(EncodedStrings.removeAccountFormKeys[0])) {
                    }
                } else {
                    AppMessageUtils.showErrorMessage(RemoveAccountForm.this, parsedResponse.getResultMessage());
                }
            } else if (parsedResponse.getErrorCode().equalsIgnoreCase("98")) {
                // Any error code of 98 reaches here, because a non-empty error code already fails
                // the previous condition.
                AppMessageUtils.forceLogout(RemoveAccountForm.this, parsedResponse.getMessage());
            } else {
                // Left over: an error code other than 98, or an empty response code with no error
                // code; the plain server message is shown.
                AppMessageUtils.showErrorMessage(RemoveAccountForm.this, parsedResponse.getMessage());
            }

        } catch (Exception e) {
            AppMessageUtils.showServerError(RemoveAccountForm.this);
        }
    }


    /**
     * Asks FormValidator.validateDropdowns about the selected spinner position and builds the
     * dialog only when that call returns false. Yes passes this activity to DialogConfirmListener,
     * and No goes to CancelListener.
     */
    public final void showConfirmDialog() {
        int fromAccount = accountSpinner.getSelectedItemPosition();
        ArrayList<ValidationRule> validationRules = new ArrayList<>();
        validationRules.clear();

        boolean isValid = FormValidator.validateDropdowns(new int[]{fromAccount}, true, RemoveAccountForm.this);
        if (!isValid) {
            AlertDialog.Builder builder = new AlertDialog.Builder(RemoveAccountForm.this);
            builder.setTitle(getString(R.string.are_you_sure_to_remove_acc));
            builder.setPositiveButton("Yes", new DialogConfirmListener(RemoveAccountForm.this));
            builder.setNegativeButton("No", new CancelListener());

            // show() has to come before the getWindow().findViewById lookups, because the dialog's
            // title, message and button views are created when it is shown.
            AlertDialog dialog = builder.create();
            dialog.show();
            // The font is loaded from the asset file again each time the dialog opens.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

            // All four views are restyled; if a lookup returned null, the NullPointerException
            // leaves this method and onClick's catch prints it.
            TextView dialogMessage = dialog.getWindow().findViewById(android.R.id.message);
            TextView dialogTitle = dialog.getWindow().findViewById(R.id.alertTitle);
            TextView positiveButton = dialog.getWindow().findViewById(android.R.id.button1);
            TextView negativeButton = dialog.getWindow().findViewById(android.R.id.button2);

            dialogMessage.setTypeface(typeface);
            dialogTitle.setTypeface(typeface);
            positiveButton.setTypeface(typeface);
            negativeButton.setTypeface(typeface);

            // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels;
            // treating the number as sp would scale it a second time.
            dialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
            dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
        }
    }

    // Handle click events
    @Override
    public final void onClick(View view) {
        // The keyboard is hidden before every click is dispatched. Ids that match no case do
        // nothing, and any exception is only printed.
        try {
            AppUtils.hideKeyboard(RemoveAccountForm.this);

            switch (view.getId()) {
                case R.id.back_btn:
                    // Back starts ManageAccountList explicitly and finishes this screen, rather
                    // than popping the back stack.
                    Intent intent = new Intent(RemoveAccountForm.this, ManageAccountList.class);
                    startActivity(intent);
                    RemoveAccountForm.this.finish();
                    break;

                case R.id.home_btn:
                    NavigationHelper.navigateHome(RemoveAccountForm.this);
                    break;

                case R.id.sub_btn:
                    // sub_btn gets this listener in onCreate, so a submit tap arrives here and
                    // opens the confirmation dialog.
                    showConfirmDialog();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // onCreate
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // setContentView runs outside the try, so a layout failure is not caught. Everything after
        // it is inside a try that only prints, which can leave fields such as accountSpinner null
        // for later clicks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_account_form);

        try {
            ActivityHelper activityHelper = new ActivityHelper();
            activityHelper.setupWindow(RemoveAccountForm.this);

            // Initialize header
            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            serviceTitle = (TextView) findViewById(R.id.service_title);

            backButton.setOnClickListener(RemoveAccountForm.this);
            homeButton.setOnClickListener(RemoveAccountForm.this);
            serviceTitle.setText(getResources().getString(R.string.remove_acc));

            // Spinner and form inputs
            accountSpinner = (Spinner) findViewById(R.id.spinner_from_acc);
            Button submitButton = (Button) findViewById(R.id.sub_btn);

            submitButton.setOnClickListener(RemoveAccountForm.this);

            // Setup account list
            accountNames = AccountUtils.getAccounts(RemoveAccountForm.this);

            // The adapter gets the account names and a 0 argument. The closed spinner is drawn by
            // the adapter, while the open rows use custom_spinner_items.
            final ArrayAdapter fromAdapter = new AccountSpinnerAdapter(RemoveAccountForm.this, accountNames, 0);
            fromAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            accountSpinner.setAdapter(fromAdapter);

            // Open the spinner when its surrounding layout is tapped
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    accountSpinner.performClick();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
