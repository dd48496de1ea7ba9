/*
 * Shows a top-up screen that lists the biller menu from a string-array resource and routes taps on
 * it. onCreate sets the layout, wires the views through initViews, then registers the activity
 * with ActivityHelper. Taps at positions 0 and 1 open a biller screen after a permission check,
 * and both the back and home buttons go home. handleResponse turns a raw server reply into a
 * dialog through ServerResponse, and any exception there ends in the generic server-error message.
 */
package com.welrivel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.AppMessageUtils;
import unnamed.ActivityHelper;
import unnamed.EncodedStrings;
import unnamed.MenuServiceAdapter;
import unnamed.NavigationHelper;
import unnamed.PermissionChecker;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;

public class TopUpHomeActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener, AdapterView.OnItemClickListener{

    public String[] billerMenuItems;
    public ListView listView;
    public ServerResponse parsedResponse;
    public ImageView backButton, homeButton;

    public TopUpHomeActivity() {
        new RequestParams();
    }

    @Override
    public final void onBackPressed(){}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failure anywhere here is caught and printed, so the steps after it, such as the
        // listeners and the ActivityHelper registration, are skipped instead of crashing the
        // activity.
        try{
            setContentView(R.layout.activity_bill_payment_home);
            initViews();
            // These need initViews to have run first, since it assigns both button fields.
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            new ActivityHelper().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void initViews() {

        backButton = findViewById(R.id.back_btn);
        homeButton = findViewById(R.id.home_btn);

        TextView titleText = findViewById(R.id.service_title);
        titleText.setText(getResources().getString(R.string.top_up));

        listView = findViewById(R.id.list);
        billerMenuItems = getResources().getStringArray(R.array.biller_list_menu);

        MenuServiceAdapter adapter = new MenuServiceAdapter(
                TopUpHomeActivity.this,
                billerMenuItems);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public final void onClick(View v) {

        try{
            switch (v.getId()) {

                // Back does not return to a previous screen here; it goes home, just like the home
                // button.
                case R.id.back_btn:
                case R.id.home_btn:
                    NavigationHelper.navigateHome(this);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try{
            // Only the first two rows react. Each one navigates only when hasPermission returns
            // false for its decrypted string.
            if (position == 0){
                String firstField = StringDecryptor.decrypt(-174552944447000L);
                if (!PermissionChecker.hasPermission(this, firstField)) {
                    NavigationHelper.openFirstBiller(this);
                }
            }else if (position == 1){
                String secondField = StringDecryptor.decrypt(-174643138760216L);
                if (!PermissionChecker.hasPermission(this, secondField)) {
                    NavigationHelper.openSecondBiller(this);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void handleResponse(String serverResult) {

        try{
            // A reply that equals the decrypted marker string, or is empty, is treated as a
            // timeout.
            if (!serverResult.equalsIgnoreCase(StringDecryptor.decrypt(-174462750133784L)) && !serverResult.isEmpty() && serverResult.length() != 0){

                parsedResponse = new ServerResponse(serverResult);
                String message = parsedResponse.getMessage();
                // The server error is shown only when both the message and the status are empty,
                // and a null counts as empty.
                if ((message == null ? "" : message).length() == 0){
                    String status = parsedResponse.getStatus();
                    if ((status == null ? "" : status).length() == 0) {
                        AppMessageUtils.showServerError(this);
                        return;
                    }
                }

                // A null status makes this call throw, and the catch then shows the server error.
                if (parsedResponse.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-174501404839448L))){
                    AppMessageUtils.showUpdateDialog(this, parsedResponse.getMessage());
                }else if (parsedResponse.getErrorCode().length() != 0 && (parsedResponse.getErrorCode().length() == 0 || parsedResponse.getErrorDescription().length() == 0)) {

                    // This is reached only when the error code is non-empty and the error
                    // description is empty. For example, code "E1" with description "" enters, but
                    // "E1" with "x" goes to the last else. An empty detail then shows the server
                    // error.
                    if (parsedResponse.getErrorDetail().length() == 0) {
                        AppMessageUtils.showServerError(this);
                    }else {
                        if (parsedResponse.getErrorCode().equals(StringDecryptor.decrypt(-174540059545112L))) {
                            // This path always throws; the exception is reported as a server error below
                            String code = EncodedStrings.encodedTableP[0];
                            throw null;
                        }else {
                            AppMessageUtils.showErrorMessage(this, parsedResponse.getErrorDetail());
                        }
                    }

                }else {
                    // A description matching the decrypted value forces a logout with the message.
                    // Any other description shows the message as an error.
                    if (parsedResponse.getErrorDescription().equalsIgnoreCase(StringDecryptor.decrypt(-174527174643224L))){
                        AppMessageUtils.forceLogout(this, parsedResponse.getMessage());
                    }else {
                        AppMessageUtils.showErrorMessage(this, parsedResponse.getMessage());
                    }
                }
            }else {
                AppMessageUtils.showTimeoutError(this);
            }
        }catch (Exception e){
            // This also catches a null reply and the throw above.
            AppMessageUtils.showServerError(this);
        }
    }
}
