/*
 * Start screen that plays a looping background video and sends taps on its buttons, register text
 * and call image to other screens, to a phone dial, or to a location lookup. onCreate looks up the
 * views, starts the video and binds this activity as the one click listener, and onClick then
 * switches on the view id. Runtime permission requests use codes that onRequestPermissionsResult
 * picks up again: 6 resumes the location lookup, 16 resumes dialing, and 2 asks once more. When a
 * denied permission can no longer be asked for, that method shows a dialog that opens a screen for
 * this app's package. handleResponse receives server replies as the ResponseListener and turns
 * each one into a timeout, server, update or message dialog.
 */
package com.welrivel.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.LocationDelayThread;
import unnamed.LocationHelper;
import unnamed.NavigationHelper;
import unnamed.PermissionHelper;
import unnamed.PrefKeys;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;

/**
 * Implements View.OnClickListener so that one onClick serves every tappable view, and
 * ResponseListener so that the same instance receives server replies through handleResponse.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    // Buttons on the start screen
    public Button loginButton;        // Login button
    public Button scanPayButton;      // Scan & Pay button
    public Button locationButton;     // Find location button
    public Button loanCalcButton;     // Loan calculator button
    public Button forexRatesButton;   // Forex rates button
    public Button payScanButton;      // Pay & Scan button

    // UI image & text renderables
    public ImageView callNowImage;     // Call Now image button
    /**
     * playIntroVideo looks this up again on each call, so playback does not depend on the
     * assignment made in onCreate.
     */
    public VideoView videoView;        // Video view
    public TextView registerText;      // Register now text

    /**
     * Holds the reply last parsed by handleResponse. It is reassigned for every non-empty reply.
     */
    public ServerResponse response;

    /**
     * Checked one at a time by requestRequiredPermissions. Only the entries not yet granted are
     * requested, under code 6.
     */
    public final String[] requiredPermissions = {StringDecryptor.decrypt(-110179974614552L),
            StringDecryptor.decrypt(-110351773306392L)};

    public MainActivity() {
        new RequestParams();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The value is saved before any view lookup, so it is stored even if view setup later
        // throws.
        PrefKeys.saveString(MainActivity.this, PrefKeys.prefFileName, StringDecryptor.decrypt(-110532161932824L));
        // Any exception during lookup or binding is printed and swallowed. The screen stays up,
        // and views after the failing step are left without listeners.
        try {
            // Button initializations
            loginButton = findViewById(R.id.login_btn);
            scanPayButton = findViewById(R.id.scan_pay);
            locationButton = findViewById(R.id.loc_button);
            loanCalcButton = findViewById(R.id.loan_cal);
            forexRatesButton = findViewById(R.id.forex_rates);
            payScanButton = findViewById(R.id.p_scan_pay);

            // Video container
            videoView = findViewById(R.id.mVideoView);

            // Register text and contact image
            registerText = findViewById(R.id.register);
            callNowImage = findViewById(R.id.call_now);

            // playIntroVideo catches its own exceptions, so a video failure does not stop the
            // listeners from being bound.
            playIntroVideo();
            bindClickListeners();

        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Binds this activity as click listener to all interactive elements.
     */
    public final void bindClickListeners() {
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        scanPayButton.setOnClickListener(this);
        loanCalcButton.setOnClickListener(this);
        forexRatesButton.setOnClickListener(this);
        payScanButton.setOnClickListener(this);
        callNowImage.setOnClickListener(this);
    }

    /**
     * Handles click events for all tappable UI components.
     * Routes user actions to the related functionality.
     *
     * @param v the clicked view
     */
    @Override
    public final void onClick(View v) {
        // All branches run inside one try, so an exception from navigation or permission handling
        // is printed instead of crashing the tap.
        try {
            switch (v.getId()) {
                case R.id.loc_button:
                    // The lookup does not start directly. requestRequiredPermissions checks
                    // connectivity and permissions first and may defer the lookup to the code 6
                    // result.
                    requestRequiredPermissions();
                    break;
                case R.id.login_btn:
                    NavigationHelper.openLogin(MainActivity.this);
                    break;

                case R.id.scan_pay:
                    startActivity(new Intent(MainActivity.this, FAQActivity.class));
                    // finish removes the start screen, so leaving FAQActivity does not return
                    // here.
                    finish();
                    break;

                case R.id.loan_cal:
                    NavigationHelper.openLoanCalculator(MainActivity.this);
                    break;

                case R.id.forex_rates:
                    break;
               case R.id.call_now:
               // On API 23 and above, the number is dialed now only if ensureCallPermission finds
               // the permission already held. Otherwise that method requests it with code 16, and
               // dialing happens later in onRequestPermissionsResult. Below API 23 permissions
               // come with the install, so the number is dialed directly.
               try{
                   // Version check system
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                       // Ensure proper permission handling logic
                       if (ensureCallPermission()) {
                           dialNumber(StringDecryptor.decrypt(-110888644218392L));
                       }
                   } else {
                       dialNumber(StringDecryptor.decrypt(-110888644218392L));
                   }
               }
               catch (Exception e){
                   // Failures on the call path show a short call_failed toast rather than reaching
                   // the outer catch silently.
                   e.printStackTrace();
                   Toast.makeText(MainActivity.this, R.string.call_failed, Toast.LENGTH_SHORT).show();
               }
                    break;
                case R.id.register:
                    NavigationHelper.openRegister(MainActivity.this);
                    break;

                case R.id.p_scan_pay:
                    // This follows the same pattern as calling. On API 23 and above, missing
                    // PermissionHelper permissions are requested with code 101 and the screen
                    // stays. Otherwise PreLoginScanandPay opens and this screen finishes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Ensure proper permission handling logic
                        if (!PermissionHelper.hasPermissions(MainActivity.this)) {
                            requestPermissions(PermissionHelper.getPermissions(), 101);
                        } else {
                            startActivity(new Intent(MainActivity.this, PreLoginScanandPay.class));
                            finish();
                        }
                    } else {
                        startActivity(new Intent(MainActivity.this, PreLoginScanandPay.class));
                        finish();
                    }

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onBackPressed() {
        // System.exit ends the whole process after finish, so pressing back on this screen closes
        // the app rather than returning to an earlier screen.
        finish();
        System.exit(0);
    }

    @Override
    public final void onResume() {
        // Video playback starts again each time the screen comes back to the foreground. Errors
        // here are ignored.
        super.onResume();
        try {
            playIntroVideo();
        }catch (Exception e){

        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    /**
     * Branches on the request code used when asking. Codes 2, 6 and 16 each have their own
     * handling, and any other code falls through the switch with no effect.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean havePermission;
        switch (requestCode) {
            // Example: a permission is denied with no rationale allowed, meaning the user refused
            // further prompts. The permission loop then leaves showRationale false and sets
            // havePermState false, so the dialog is shown. If a rationale is still allowed, the
            // loop breaks early and the code below asks again.
            case 2:
                // Set once the system would still show a rationale, which means the user can be
                // asked again in the normal way.
                boolean showRationale = false;
                try {
                    // Every result must be granted; no results count as granted
                    havePermission = true;
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            havePermission = false;
                            break;
                        }
                    }
                    if (havePermission) {
                        return;
                    }
                    // Cleared when any listed permission is still not held according to the
                    // context. Only a permission checked before the loop breaks on a rationale can
                    // clear it.
                    boolean havePermState = true;
                    for (String perm : permissions) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, perm)) {
                            showRationale = true;
                            break;
                        }
                        if (ContextCompat.checkSelfPermission(MainActivity.this, perm) != PackageManager.PERMISSION_GRANTED) {
                            havePermState = false;
                        }
                    }
                    // Reached only when no permission allows a rationale. The dialog appears if
                    // something is still denied, and the callback returns in both cases.
                    if (!showRationale) {
                        if (!havePermState) {
                            // need to display your alert message to inform the user that he chose a permission
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle(getResources().getString(R.string.apPerDailogTitle))
                                    .setMessage(getResources().getString(R.string.apPerDilogMsg))
                                    .setPositiveButton(getResources().getString(R.string.apPerOKBtn),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public final void onClick(DialogInterface dialog, int id) {
                                                    // The positive button starts an intent on a Uri
                                                    // built by Uri.fromParts from this app's package
                                                    // name. FLAG_ACTIVITY_NEW_TASK is added before the
                                                    // activity starts.
                                                    Intent myIntent = new Intent(StringDecryptor.decrypt(-109239376776728L),
                                                            Uri.fromParts(StringDecryptor.decrypt(-109436945272344L),
                                                                    getPackageName(), null));
                                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(myIntent);
                                                }
                                            })
                                    .setNegativeButton(getResources().getString(R.string.cancel), new NoOpClickListener())
                                    .setCancelable(false)
                                    .create().show();
                        }
                        return;
                    }
                } catch (Exception e) {
                    // An exception while checking ends the callback without asking again.
                    return;
                }
                // The user can still be asked, so request the permission again
                try {
                    // Asks again with the same code 2 only if the permission is still not held, so
                    // the answer comes back to this same branch.
                    if (ContextCompat.checkSelfPermission(MainActivity.this, StringDecryptor.decrypt(-111481349705240L)) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{StringDecryptor.decrypt(-111593018854936L)}, 2);
                    }
                } catch (Exception e) {
                    // Do nothing
                }
                return;
            // Result of the request made by requestRequiredPermissions with code 6.
            case 6:
                // An empty result array, which Android delivers when the request is interrupted,
                // leads to no action.
                if (grantResults.length > 0) {
                    // Whether the permission is granted is read again from the context rather than
                    // from grantResults. If it is held, the lookup starts at once.
                    if (ContextCompat.checkSelfPermission(MainActivity.this, StringDecryptor.decrypt(-111309551013400L)) == PackageManager.PERMISSION_GRANTED) {
                        startLocationLookup();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // If user click deny it should show rational dialog
                            boolean nextTimeAsk = shouldShowRequestPermissionRationale(permissions[0]);
                            if (!nextTimeAsk) {
                                // need to display your alert message to inform the user that he chose a permission
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setTitle(getResources().getString(R.string.apPerDailogTitle))
                                        .setMessage(getResources().getString(R.string.apPerDilogMsg))
                                        .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {

                                            @Override
                                            public final void onClick(DialogInterface dialog, int id) {
                                                Intent myIntent = new Intent(StringDecryptor.decrypt(-109007448542744L),
                                                        Uri.fromParts(StringDecryptor.decrypt(-109205017038360L), getPackageName(), null));
                                                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(myIntent);
                                            }
                                        })
                                        .setNegativeButton(getResources().getString(R.string.cancel), new PermissionDenyListener())
                                        .setCancelable(false).create().show();
                            }
                        }
                    }
                }
                return;
            // Result of the call-permission request made by ensureCallPermission with code 16.
            case 16:
                try {
                    // Every result must be granted; no results count as granted
                    havePermission = true;
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            havePermission = false;
                            break;
                        }
                    }
                    boolean havePermState = true;
                    // For each denied result: if a rationale is still allowed, nothing more is
                    // asked and the loop stops. If the permission is held, the number is
                    // dialed. If it is denied, the settings dialog is shown afterwards.
                    if (!havePermission) {
                        for (String perm : permissions) {
                            // If user click deny it should show rational dialog
                            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, perm)) {
                                return;
                            }
                            if (ContextCompat.checkSelfPermission(MainActivity.this, perm) != PackageManager.PERMISSION_GRANTED) {
                                havePermState = false;
                            } else {
                                try {
                                    dialNumber(StringDecryptor.decrypt(-110888644218392L));
                                } catch (Exception e) {
                                    // Do nothing
                                }
                            }
                        }
                        if (!havePermState) {
                            // need to display your alert message to inform the user that he chose a permission
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle(getResources().getString(R.string.apPerDailogTitle))
                                    .setMessage(getResources().getString(R.string.apPerDilogMsg))
                                    .setPositiveButton(getResources().getString(R.string.apPerOKBtn),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public final void onClick(DialogInterface dialog, int id) {
                                                    Intent myIntent = new Intent(StringDecryptor.decrypt(-108775520308760L),
                                                            Uri.fromParts(StringDecryptor.decrypt(-108973088804376L),
                                                                    getPackageName(), null));
                                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(myIntent);
                                                }
                                            })
                                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogDismissListener())
                                    .setCancelable(false)
                                    .create().show();
                        }
                    } else {
                        // All results are granted here, so ensureCallPermission finds the
                        // permission held, makes no new request, returns true, and the number is
                        // dialed.
                        if (requestCode == 16 && ensureCallPermission()) {
                            dialNumber(StringDecryptor.decrypt(-110888644218392L));
                        }
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
        }
    }

    /**
     * Example: a reply that is empty or equals the fixed marker shows the timeout error. A reply
     * whose status is null and whose result code is "" has two blank fields, so it shows the
     * server error.
     */
    @Override
    public final void handleResponse(String responseData) {
        try {
            if (responseData.equalsIgnoreCase(StringDecryptor.decrypt(-111704688004632L)) || responseData.isEmpty()
                    || responseData.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
            } else {
                response = new ServerResponse(responseData);
                if ((response.getStatus() == null ? "" : response.getStatus()).length() == 0
                        && (response.getResultCode() == null ? "" : response.getResultCode()).length() == 0) {
                    AppMessageUtils.showServerError(MainActivity.this);
                } else {
                    // A particular result code shows the update dialog with the status text. If
                    // the status is set but the result code is null, this call throws and the
                    // catch shows the server error.
                    if (response.getResultCode().equalsIgnoreCase(StringDecryptor.decrypt(-111743342710296L))) {
                        AppMessageUtils.showUpdateDialog(this, response.getStatus());
                    } else if (response.getSubCode().length() == 0) {
                        AppMessageUtils.showErrorMessage(MainActivity.this, response.getStatus());
                    } else {
                        if (response.getSubCode().equals(StringDecryptor.decrypt(-111769112514072L))) {
                            // This branch always ends in a NullPointerException, handled by the catch below
                            String encodedValue = EncodedStrings.encodedValueA;
                            throw null;
                        }
                        AppMessageUtils.showErrorMessage(MainActivity.this, response.getErrorMessage());
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure while parsing or branching falls back to the generic server error
            // dialog.
            AppMessageUtils.showServerError(MainActivity.this);
        }
    }

    // returns true if already has permission
    public final boolean ensureCallPermission() {
        boolean retVal = true;
        try {
            if (ContextCompat.checkSelfPermission(MainActivity.this, StringDecryptor.decrypt(-110630946180632L)) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{StringDecryptor.decrypt(-110759795199512L)}, 16);
                retVal = false;
            }
        } catch (Exception e) {
            // Do nothing
        }
        return retVal;
    }

    /**
     * Checks the permission for this package through PackageManager before starting an intent
     * whose data is a fixed prefix joined to mobileNumber. Without the permission it only shows a
     * toast. setFlags replaces any earlier flags with FLAG_ACTIVITY_NEW_TASK. Only
     * SecurityException is caught here, so other exceptions reach the caller, such as the
     * call-path catch in onClick.
     */
    public final void dialNumber(final String mobileNumber) {
        try {
            if (getPackageManager().checkPermission(StringDecryptor.decrypt(-110910119054872L),
                    getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                Intent mobCallIntent = new Intent(StringDecryptor.decrypt(-111038968073752L));
                mobCallIntent.setData(Uri.parse(StringDecryptor.decrypt(-111154932190744L).concat(mobileNumber)));
                mobCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mobCallIntent);
            } else {
                Toast.makeText(MainActivity.this, StringDecryptor.decrypt(-111176407027224L),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (SecurityException e) {
            // Do nothing
        }
    }

    // Method to configure and display the video background whenever the app loads
    public final void playIntroVideo() {
        // The Uri is built from a prefix, this package's name, a separator and a fixed raw
        // resource number. Any failure is printed and the screen stays without video.
        try {
            // Refers the id assigned to the videoView in activity_main
            videoView = (VideoView) findViewById(R.id.mVideoView);

            // Refers the video file by its raw resource id
            Uri video = Uri.parse(StringDecryptor.decrypt(-110536456900120L) + getPackageName()
                    + StringDecryptor.decrypt(-110622356246040L) + "2131820545");

            //Sets the display area for the URI/Video
            videoView.setVideoURI(video);

            //Video starts playing
            videoView.start();

            //To play a video repeatedly,
            videoView.setOnPreparedListener(new VideoLoopListener());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Requests the missing permissions, then starts the location lookup
    public final void requestRequiredPermissions() {
        try {
            if (AppUtils.isOnline(MainActivity.this)) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ArrayList<String> notGrantedList = new ArrayList<>();
                    String[] permissionList = requiredPermissions;
                    for (String permission : permissionList) {
                        boolean havePermission = ContextCompat
                                .checkSelfPermission(MainActivity.this, permission) == PackageManager.PERMISSION_GRANTED;
                        if (!havePermission) {
                            notGrantedList.add(permission);
                        }
                    }
                    boolean havePermission;
                    if (!notGrantedList.isEmpty()) {
                        // The list is converted to an array sized to its contents, because
                        // requestPermissions takes a String array.
                        ActivityCompat.requestPermissions(MainActivity.this, notGrantedList.toArray(new String[notGrantedList.size()]), 6);
                        havePermission = false;
                    } else {
                        havePermission = true;
                    }
                    // If all required permission granted system can return locations
                    if (havePermission) {
                        startLocationLookup();
                    }
                } else {
                    startLocationLookup();
                }
            } else {
                AppMessageUtils.showNetworkError(MainActivity.this);
            }
        } catch (Exception e) {
            // Do nothing
        }

    }

    /**
     * Launches the location lookup process.
     * Shows a progress dialog and starts the lookup thread
     * if GPS is active and network is available.
     */
    public final void startLocationLookup() {
        // Stored statically before any check, so LocationHelper refers to this screen even when
        // the lookup does not start.
        LocationHelper.activity = MainActivity.this;
        try {
            // Connectivity is checked again here because this method is also reached from the code
            // 6 permission result, not only through requestRequiredPermissions.
            if (AppUtils.isOnline(this)) {
                // Access device's location manager
                LocationManager locationManager =
                        (LocationManager) getSystemService(StringDecryptor.decrypt(-179178624224792L));

                // Check if the location provider is currently active
                boolean gpsActiveStatus = locationManager
                        .isProviderEnabled(StringDecryptor.decrypt(-179217278930456L));

                // The lookup proceeds only when the checked location provider reports itself
                // enabled. Otherwise AppUtils shows a message and no dialog or thread is created.
                if (gpsActiveStatus) {
                    // Initialize progress indicator dialog
                    LocationHelper.loadingDialog = new ProgressDialog(this);
                    LocationHelper.loadingDialog.setMessage(StringDecryptor.decrypt(-179234458799640L));
                    LocationHelper.loadingDialog.setCanceledOnTouchOutside(false);
                    // Back and outside touches cannot close it, so it stays until it is dismissed
                    // through LocationHelper.
                    LocationHelper.loadingDialog.setCancelable(false);
                    LocationHelper.loadingDialog.show();

                    // Start the location lookup thread
                    Thread delaySimulator = new LocationDelayThread();
                    // The thread is started without keeping a reference, so this activity cannot
                    // stop or join it later.
                    delaySimulator.start();

                } else {
                    // Prompt user to enable GPS
                    AppUtils.showMessage(MainActivity.this,
                            StringDecryptor.decrypt(-179307473243672L));
                }

            } else {
                // Network connectivity absent
                AppMessageUtils.showNetworkError(MainActivity.this);
            }

        } catch (Exception e) {
            // Errors from the system service or the dialog are printed and swallowed, so the tap
            // has no visible result.
            e.printStackTrace();
        }

    }

}
