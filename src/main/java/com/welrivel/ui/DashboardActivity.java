/*
 * Runs the home screen. It builds a navigation drawer, an account spinner, a fourteen-item menu
 * grid and a tab pager driven by a repeating timer, using values stored in SharedPreferences, and
 * it greets the customer according to the hour of the day. Taps on the grid, the toolbar icons and
 * the drawer rows either start another activity or go through performRequest. performRequest
 * records requestType, builds RequestParams and hands them to a SubmitTask with this activity as
 * its listener. handleResponse then reads the shared fields requestType and selectedAccountIndex
 * to choose the next screen or message, so both must describe the latest request. Runtime
 * permissions use request code 1 for the profile photo, 2 for the scanner and 22 for
 * notifications, and a chosen photo comes back through onActivityResult under codes 1 and 2.
 */
package com.welrivel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.welrivel.R;
import com.welrivel.ui.cardServices.CardServicesMainMenu;
import com.welrivel.ui.cardlessWithdrawel.CardlessWithdrawelListActivity;
import com.welrivel.ui.taxPay.TaxPaymentList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.Timer;

import org.json.JSONArray;

import unnamed.EncodedStrings;
import unnamed.PrefKeys;
import unnamed.FormValidator;
import unnamed.AccountSpinnerAdapter;
import unnamed.DownArrowListener;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.ImagePickerListener;
import unnamed.MenuGridAdapter;
import unnamed.RequestParams;
import unnamed.AccountUtils;
import unnamed.ScreenCodes;
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.PermissionHelper;
import unnamed.NavigationHelper;
import unnamed.PagerAdvanceRunnable;
import unnamed.PagerTimerTask;
import unnamed.ResponseListener;
import unnamed.TabPagerAdapter;
import unnamed.MoreOptionsDialog;
import unnamed.AppUtils;
import unnamed.SubmitTask;

/**
 * One instance receives every server reply, every click on the toolbar, header and drawer views,
 * and every tap on a grid item, and it routes each of them through the methods below.
 */
public class DashboardActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener, AdapterView.OnItemClickListener {
    public ImageView menuIcon, logoutIcon, downArrow, notificationIcon;
    /**
     * Grid labels, index-aligned with menuIcons. Both arrays hold 14 entries, and onItemClick maps
     * positions 0 to 13 in this same order, so adding or moving an item means changing all three
     * places together.
     */
    public final String[] menuLabels = { StringDecryptor.decrypt(-69545289027096L), StringDecryptor.decrypt(-69596828634648L), StringDecryptor.decrypt(-69656958176792L), StringDecryptor.decrypt(-69687022947864L), StringDecryptor.decrypt(-69742857522712L), StringDecryptor.decrypt(-69790102162968L), StringDecryptor.decrypt(-69845936737816L), StringDecryptor.decrypt(-69931836083736L), StringDecryptor.decrypt(-69996260593176L),StringDecryptor.decrypt(-70052095168024L), StringDecryptor.decrypt(-70103634775576L), StringDecryptor.decrypt(-70155174383128L), StringDecryptor.decrypt(-70215303925272L), StringDecryptor.decrypt(-70279728434712L)};
    /**
     * Icons for the grid in menuLabels order; MenuGridAdapter receives both arrays and shows label
     * and icon for each position.
     */
    public final int[] menuIcons = { R.drawable.my_account_dash_icon, R.drawable.funds_tranfer,
            R.drawable.dash_topup, R.drawable.bill_payment,
            R.drawable.scan_pay, R.drawable.openaccount_icon, R.drawable.cardless_icon,R.drawable.card_services_grid, R.drawable.icon_tax_pay, R.drawable.forex_grid, R.drawable.cheque_deposit, R.drawable.request_money_icon, R.drawable.refer_friend, R.drawable.addmoney
    };
    public final RequestFactory dataHelper = new RequestFactory();
    /**
     * Replaced by dataHelper.create on every performRequest call, then given the fields that the
     * request type needs before it is sent.
     */
    public RequestParams requestData = new RequestParams();
    /**
     * Holds the parsed form of the last reply that reached handleResponse.
     */
    public ServerResponse serverResponse;
    /**
     * performRequest writes requestType and handleResponse reads it to pick the follow-up action.
     * accountList holds the names shown in accountSpinner.
     */
    public String requestType, accountList[];
    public ViewPager viewPager;
    public TextView headerCustomerName;

    public TextView checkBalanceText, customerNameText, lastLoginText;
    public final ArrayList<String> tabTitles = new ArrayList<>();
    public static final int REQUEST_NONE = 0;
    public LinearLayout feedbackLayout, profileLayout, beneficiaryLayout, otherServicesLayout, fpServicesLayout, audioNotificationLayout;
    public CircleImageView profileImage;
    public Bitmap profileBitmap;
    public Spinner accountSpinner;
    /**
     * Spinner position of the account used by the last balance request. For card balance replies,
     * handleResponse lowers it by the card count before passing it on.
     */
    public int selectedAccountIndex = 0;
    public int pendingImageSource = REQUEST_NONE;
    public TextView logoutButton;
    public GridView gridView;
    /**
     * Kept so that onDestroy can cancel the pager timer. A java.util.Timer keeps its background
     * thread running until it is cancelled.
     */
    private Timer pagerTimer;
    /*Start of onCreate*/
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_dashboard);
            // setupViews must run first because it assigns checkBalanceText and notificationIcon,
            // which are null until then. If either is still null, the exception lands in the outer
            // catch and the notification permission request is skipped.
            setupViews();
            checkBalanceText.setOnClickListener(this);
            notificationIcon.setOnClickListener(this);
            // The four shortcut rows are wired in their own try block, so a missing view here
            // still lets the permission request below run.
            try {
                LinearLayout genQrCodeBtn = findViewById(R.id.ll_genqr);
                LinearLayout beneficiariesFriendBtn = findViewById(R.id.ll_benff);
                LinearLayout myProfileBtn = findViewById(R.id.ll_myprof);
                LinearLayout moreBtn = findViewById(R.id.ll_more);
                genQrCodeBtn.setOnClickListener(this);
                beneficiariesFriendBtn.setOnClickListener(this);
                myProfileBtn.setOnClickListener(this);
                moreBtn.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Requests the notification permission with code 22 when it is needed; the answer
            // arrives in onRequestPermissionsResult.
            requestNotificationPermission();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /*End of onCreate*/
    public final void setupViews() {
        try {
            // menuIcon must be assigned before setupDrawer runs, because setupDrawer attaches the
            // drawer toggle listener to it.
            menuIcon = findViewById(R.id.menuIcon);
            logoutIcon = findViewById(R.id.logout);
            notificationIcon = findViewById(R.id.notification);
            logoutIcon.setOnClickListener(this);
            downArrow = findViewById(R.id.down_arr);
            setupDrawer();
            accountSpinner = findViewById(R.id.spinner);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            checkBalanceText = findViewById(R.id.check_balance);
            customerNameText = findViewById(R.id.cust_name);
            lastLoginText = findViewById(R.id.last_login_txt);
            // showGreeting writes to customerNameText and lastLoginText, so it can only run after
            // both have been found.
            showGreeting();

            MenuGridAdapter adapter = new MenuGridAdapter(this, menuLabels, menuIcons);
            gridView = findViewById(R.id.grid);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);

            SharedPreferences prefs = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
            // The fingerprint dialog appears when the stored flag is true; a missing flag counts
            // as true.
            if(prefs.getBoolean(StringDecryptor.decrypt(-219637216153112L), true))
                showFingerprintDialog(getResources().getString(R.string.t_payy), getResources().getString(R.string.fingerprintReg));

            // The account names loaded here feed the spinner. Balance requests later read the
            // spinner position and look up the account at that same index.
            accountList = AccountUtils.loadAccountNames(this, StringDecryptor.decrypt(-70649095622168L));
            AccountSpinnerAdapter arrayAdapter = new AccountSpinnerAdapter(this, accountList, 0);
            arrayAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            accountSpinner.setAdapter(arrayAdapter);
            downArrow.setOnClickListener(new DownArrowListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SharedPreferences prefs = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
            // Tab titles are stored as a JSON array string; for example ["A","B"] gives two
            // titles. A parse error keeps only the titles added before it, possibly none, and the
            // pager is still built from them.
            String jsonStr = AppUtils.cleanValue(prefs.getString(PrefKeys.KEY_TAB_TITLES, StringDecryptor.decrypt(-70713520131608L)));
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                tabTitles.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager = findViewById(R.id.viewPager);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager, true);
        // Handler() binds to the looper of the calling thread, here the UI thread. It is handed to
        // the timer task together with the runnable, because the task itself runs on the timer's
        // own thread.
        Handler handler = new Handler();
        Runnable swiper = new PagerAdvanceRunnable(this);
        Timer timer = new Timer();
        pagerTimer = timer;
        // The first run comes after 500 ms and then one every 3000 ms, until onDestroy cancels the
        // timer.
        long delay = 500;
        long period = 3000;
        timer.schedule(new PagerTimerTask(handler, swiper), delay, period);
    }

    public final void setupDrawer() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            NavigationView navigationView = findViewById(R.id.nav_view);
            // Turning off the drawer indicator removes the toolbar's own drawer button, so the
            // drawer is opened through menuIcon and DrawerToggleListener instead.
            toggle.setDrawerIndicatorEnabled(false);
            View headerView = navigationView.getHeaderView(0);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The header's minimum height is set to the display height in pixels, so the drawer
            // content is at least one screen tall.
            int height = displayMetrics.heightPixels;
            headerView.setMinimumHeight(height);
            headerCustomerName = headerView.findViewById(R.id.txt_cust_name);
            feedbackLayout = headerView.findViewById(R.id.ll_feedback);
            profileLayout = headerView.findViewById(R.id.my_prof_ll);
            beneficiaryLayout = headerView.findViewById(R.id.benf_ll);
            otherServicesLayout = headerView.findViewById(R.id.other_ser_ll);
            fpServicesLayout = headerView.findViewById(R.id.fp_ser_ll);
            audioNotificationLayout = headerView.findViewById(R.id.audio_notification_ll);
            SharedPreferences prefs = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);

            // The audio notification row is visible only when the stored value matches the
            // compared string, ignoring case; every other value hides it.
            if (AppUtils.cleanValue(prefs.getString(PrefKeys.KEY_AUDIO_NOTIFICATION, StringDecryptor.decrypt(-70760764771864L))).equalsIgnoreCase(StringDecryptor.decrypt(-70765059739160L)))
            {
                audioNotificationLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                audioNotificationLayout.setVisibility(View.GONE);
            }

            logoutButton = headerView.findViewById(R.id.logout_btnn);
            profileImage = headerView.findViewById(R.id.imageView);
            File file = AppUtils.getProfileImageFile(this);
            // A saved profile photo, when its file exists, replaces the image set by the layout.
            if (file.exists()) {
                Bitmap myBitmap = AppUtils.loadProfileImage(this);
                profileImage.setImageBitmap(myBitmap);
            }
            try {
                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // On API 23+ the picker opens only once the permissions are granted.
                            // Otherwise they are requested with code 1, and a grant under code 1
                            // opens it from onRequestPermissionsResult.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (PermissionHelper.hasPermissions(DashboardActivity.this)) {
                                    showImagePickerDialog();
                                } else {
                                    requestPermissions(PermissionHelper.getPermissions(), 1);
                                }
                            } else {
                                showImagePickerDialog();
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The drawer rows and the logout button share this activity's onClick; menuIcon gets
            // its own toggle listener because the toolbar indicator is off.
            menuIcon.setOnClickListener(new DrawerToggleListener(drawer));
            feedbackLayout.setOnClickListener(this);
            profileLayout.setOnClickListener(this);
            beneficiaryLayout.setOnClickListener(this);
            otherServicesLayout.setOnClickListener(this);
            logoutButton.setOnClickListener(this);
            fpServicesLayout.setOnClickListener(this);
            audioNotificationLayout.setOnClickListener(this);
            // Shows the stored customer name in the drawer header, cleaned by AppUtils.cleanValue.
            headerCustomerName.setText(AppUtils.cleanValue(prefs.getString(PrefKeys.KEY_CUSTOMER_NAME, StringDecryptor.decrypt(-70773649673752L))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns true when the permission is already granted, otherwise requests it
    public final boolean requestScanPermission() {
        try {
            // An exception during the check skips the request and ends at return true, so the
            // scanner can still be opened.
            int permissionCheck = ContextCompat.checkSelfPermission(this, StringDecryptor.decrypt(-71654117969432L));
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{StringDecryptor.decrypt(-71765787119128L)}, 2);
                return false;
            }
        } catch (Exception e) {

        }
        return true;
    }


    /**
     * Shows a dialog that cannot be cancelled, so only its two buttons close it. Both buttons call
     * PrefKeys.clearSession; only the proceed button starts FingerPrintReg and finishes this
     * activity.
     */
    public final void showFingerprintDialog(String title, String msg) {
        final Dialog dialog = new Dialog(DashboardActivity.this,R.style.CustomAlertDialog);
        dialog.setContentView(R.layout.fp_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // requireNonNull throws if the dialog has no window. The transparent background means only
        // the fp_dialog layout is drawn.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button proceed_fp = dialog.findViewById(R.id.submit);
        Button cancel = dialog.findViewById(R.id.cancel);
        TextView txtView = dialog.findViewById(R.id.txtvewHeader);
        TextView content = dialog.findViewById(R.id.txtcontent);
        content.setText(msg);
        txtView.setText(title);
        proceed_fp.setText(R.string.proced_fp);
        cancel.setText(R.string.cancel_fp);
        proceed_fp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                PrefKeys.clearSession(DashboardActivity.this);
                startActivity(new Intent(DashboardActivity.this, FingerPrintReg.class));
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                PrefKeys.clearSession(DashboardActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * When the aspect is above 1 the width becomes 500 and the height follows the aspect;
     * otherwise the height becomes 500. Example: 4000x3000 gives aspect 1.333 and 500x375;
     * 1000x2000 gives 250x500.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap) {
        int MAX_SIZE = 500;
        float imageAspect = (float)bitmap.getWidth() / bitmap.getHeight();
        int newWidth, newHeight;
        // An aspect of exactly 1 takes the else branch, so 800x800 becomes 500x500. Smaller images
        // are scaled up, for example 300x200 (aspect 1.5) gives 500x333.
        if (imageAspect > 1)
        {
            newWidth = MAX_SIZE;
            newHeight = (int)(MAX_SIZE / imageAspect);
        } else
        {

            newHeight = MAX_SIZE;
            newWidth = (int)(MAX_SIZE * imageAspect);
        }
        // Passing filter true smooths the pixels while resizing.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }


    /*Activity Result*/
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // resultCode is not checked. A null data intent or a missing bitmap throws inside the try,
        // and the catch returns with the current image unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // For code 1 the bitmap arrives as an extra. It is saved at the size received, and
            // scaleBitmap then resizes only the displayed copy so its longer side is 500 px.
            if (requestCode == 1) {
                data.getData();
                Bundle bundle = data.getExtras();
                profileBitmap = (Bitmap) bundle.get(StringDecryptor.decrypt(-71877456268824L));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                profileBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                AppUtils.saveProfileImage(profileBitmap, DashboardActivity.this);
                profileBitmap = scaleBitmap(profileBitmap);
                profileImage.setImageBitmap(profileBitmap);
            } else if (requestCode == 2) {
                // For code 2 the content Uri is queried for a single column to get a file path.
                // The cursor is closed in finally even when reading from it fails.
                Uri selectedImage = data.getData();
                String[] filePath = { StringDecryptor.decrypt(-71898931105304L)};
                Cursor c = getContentResolver().query(selectedImage,filePath, null, null, null);
                String picturePath;
                try {
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    picturePath = c.getString(columnIndex);
                } finally {
                    c.close();
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Read only the image size so the sample size can be chosen
                BitmapFactory.decodeFile(picturePath, options);
                // scale doubles as long as halving both sides again would still leave at least 200
                // px. For a 3000x2000 image it goes 2, 4, then 8, which decodes to about 375x250.
                int scale = 1;
                while (options.outWidth / scale / 2 >= 200
                        && options.outHeight / scale / 2 >= 200) {
                    scale *= 2;
                }
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                profileBitmap = BitmapFactory.decodeFile(picturePath,options);
                // On this path the scaled bitmap, not the decoded one, is what gets saved.
                profileBitmap = scaleBitmap(profileBitmap);
                profileImage.setImageBitmap(profileBitmap);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                profileBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                AppUtils.saveProfileImage(profileBitmap, DashboardActivity.this);
            }
        } catch (final Exception e) {
            return;
        }
    }
    /**
     * Checks the permission through PackageManager for this package. When it is granted, a
     * four-item list is offered if a saved profile file exists and a three-item list otherwise,
     * both handled by ImagePickerListener. Without the grant, or on any exception, only a toast is
     * shown.
     */
    public final void showImagePickerDialog() {
        try {
            int result = getPackageManager().checkPermission(StringDecryptor.decrypt(-70971218169368L), getPackageName());
            if (result == PackageManager.PERMISSION_GRANTED) {
                File file = AppUtils.getProfileImageFile(this);
                if (file.exists()) {
                    String[] items = {StringDecryptor.decrypt(-71082887319064L), StringDecryptor.decrypt(-71112952090136L), StringDecryptor.decrypt(-71147311828504L), StringDecryptor.decrypt(-71177376599576L)};
                    String title = StringDecryptor.decrypt(-71233211174424L);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(title);
                    builder.setItems(items, new ImagePickerListener(this) );
                    builder.show();
                }
                else {
                    String[] items = {StringDecryptor.decrypt(-71293340716568L), StringDecryptor.decrypt(-71323405487640L), StringDecryptor.decrypt(-71357765226008L)};
                    String title = StringDecryptor.decrypt(-71387829997080L);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(title);
                    builder.setItems(items, new ImagePickerListener(this) );
                    builder.show();
                }
            } else
            {
                Toast.makeText(this, StringDecryptor.decrypt(-71447959539224L), Toast.LENGTH_SHORT).show();
            }
        } catch (final Exception excep) {
            Toast.makeText(this, StringDecryptor.decrypt(-71551038754328L), Toast.LENGTH_SHORT).show();
        }
    }
    /*on Request Permissions*/
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // An empty grantResults leaves allGranted true. For code 1 the length check then opens
            // nothing, while code 22 calls requestNotificationPermission again.
            boolean allGranted = true;
            for (int result : grantResults)
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            if (allGranted) {
                // A grant under code 1 opens the photo picker; one under code 2 does nothing here,
                // and the user repeats the scan.
                if (requestCode == 22) {
                    requestNotificationPermission();
                } else if (requestCode == 1 && grantResults.length > 0) {
                    showImagePickerDialog();
                }
            } else {
                // userBlocked becomes true when no denied permission offers a rationale and at
                // least one is still not granted; only then is the settings dialog shown.
                boolean userBlocked = false;
                for (String permission : permissions) {
                    // If any denied permission may still be asked for again, nothing more is
                    // asked and handling stops.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        userBlocked = true;
                    }
                }
                if (userBlocked) {
                    // Code 22 uses the notification-specific message; every other code uses the
                    // general one.
                    String message = getResources().getString(R.string.apPerDilogMsg);
                    if (requestCode == 22) {
                        message = getResources().getString(R.string.notificationPermissions);
                    }
                    // The dialog cannot be cancelled. The negative button's listener does nothing,
                    // so that button just dismisses the dialog.
                    new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(message)
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The intent's action and the Uri scheme come from
                                    // StringDecryptor, and the Uri carries this package name.
                                    // NEW_TASK is added before the activity is started.
                                    Intent intent = new Intent(StringDecryptor.decrypt(-69313360793112L), Uri.fromParts(StringDecryptor.decrypt(-69510929288728L), DashboardActivity.this.getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    DashboardActivity.this.startActivity(intent);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogCancelListener())
                            .setCancelable(false)
                            .create()
                            .show();
                }
            }
        } catch (Exception ignored) {

        }
    }
    @Override
    public final void handleResponse(String response) {
        try {
            // A reply that matches the compared marker string, or an empty reply, is shown as a
            // timeout.
            if (response.equalsIgnoreCase(StringDecryptor.decrypt(-70812304379416L)) || response.isEmpty() || response.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
            } else {
                serverResponse = new ServerResponse(response);
                String messageText = serverResponse.getMessage();
                if (messageText == null) messageText = "";
                // A reply with neither a message nor a status is treated as a server error and
                // handling stops there.
                if (messageText.length() == 0) {
                    String status = serverResponse.getStatus();
                    if (status == null) status = "";
                    if (status.length() == 0) {
                        AppMessageUtils.showServerError(this);
                        return;
                    }
                }
                // A matching status shows the update dialog with the server message, and no other
                // branch runs.
                if (serverResponse.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-70850959085080L)))
                    AppMessageUtils.showUpdateDialog(this, serverResponse.getMessage());
                else if (serverResponse.getResponseCode().length() != 0 && (serverResponse.getResponseCode().length() == 0 || serverResponse.getErrorCode().length() == 0)) {
                    if (serverResponse.getData().length() == 0)
                        AppMessageUtils.showServerError(this);
                    else if (serverResponse.getResponseCode().equals(StringDecryptor.decrypt(-70889613790744L))) {
                        if (requestType.equalsIgnoreCase(EncodedStrings.balanceEnquiry[0])) {
                            NavigationHelper.openServiceRequest(serverResponse.getData(), selectedAccountIndex, ScreenCodes.DASHBOARD, ScreenCodes.BALANCE, null, this);
                        }
                        else if (requestType.equalsIgnoreCase(EncodedStrings.cardBalanceEnquiry[2])) {
                            // The card list length minus one is subtracted from the spinner index.
                            // For example, a list of 4 entries and spinner position 5 pass index 2
                            // on.
                            int customerCardCount = AccountUtils.getAccountList(this, StringDecryptor.decrypt(-70902498692632L)).length - 1;
                            selectedAccountIndex -= customerCardCount;
                            NavigationHelper.openServiceRequest(serverResponse.getData(), selectedAccountIndex, ScreenCodes.DASHBOARD, ScreenCodes.CARD_BALANCE, null, this);
                        }
                        else if (requestType.equalsIgnoreCase(EncodedStrings.otherServices[0])) {
                            // Other services open a web page built from the services part of the
                            // reply.
                            NavigationHelper.openWebPage(this, serverResponse.getServices());
                        }
                        else if (requestType.equalsIgnoreCase(EncodedStrings.feedback[0])) {
                            String feedbackOptions = serverResponse.getFeedbackOptions();
                            Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
                            feedbackIntent.putExtra(StringDecryptor.decrypt(-82120953269784L), feedbackOptions);
                            feedbackIntent.putExtra(StringDecryptor.decrypt(-82138133138968L), feedbackOptions);
                            startActivity(feedbackIntent);
                            // Feedback and notification replies start their screen and finish the
                            // dashboard.
                            finish();
                        }
                        else if (requestType.equalsIgnoreCase(EncodedStrings.forex))
                        {
                            NavigationHelper.openSupportPage(this, serverResponse.getSupportData());
                        }
                        else if (requestType.equalsIgnoreCase(EncodedStrings.notifications[0])) {
                            String notificationList = serverResponse.getData();
                            Intent i = new Intent(this, NotificationListActivity.class);
                            i.putExtra(StringDecryptor.decrypt(-117648922742296L), notificationList);
                            startActivity(i);
                            finish();
                        }
                        else if (requestType.equalsIgnoreCase(EncodedStrings.audioNotification[0])) {
                            NavigationHelper.openTransferPage(this, ScreenCodes.AUDIO_NOTIFICATION, serverResponse.getData(), serverResponse.getExtraData());
                        }
                        else if(requestType.equalsIgnoreCase(EncodedStrings.ignoredRequest[0]))
                        {

                        }
                    } else if (requestType.equalsIgnoreCase(EncodedStrings.otherServices[0]))
                        NavigationHelper.openWebPage(this, StringDecryptor.decrypt(-70966923202072L));
                    else
                        AppMessageUtils.showErrorMessage(this, serverResponse.getData());
                }
                else if (serverResponse.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-70876728888856L)))
                    AppMessageUtils.forceLogout(this, serverResponse.getMessage());
                else
                    AppMessageUtils.showErrorMessage(this, serverResponse.getMessage());
            }
        } catch (Exception ignored) {
            // Any exception during parsing or dispatch, including a null requestType before any
            // request was made, falls back to the generic server error.
            AppMessageUtils.showServerError(this);
        }
    }
    @Override
    public final void onClick(View v) {
        try {
            // Clicks are ignored while AppUtils.isProcessing() reports true.
            if (AppUtils.isProcessing()) return;
            switch (v.getId()) {
                case R.id.check_balance:
                    int selectedPos = accountSpinner.getSelectedItemPosition();
                    int[] selectedPositions = {selectedPos};
                    boolean showErrors = true;
                    // checkOk is true only when validateDropdowns returns false for the selected
                    // position.
                    boolean checkOk = !FormValidator.validateDropdowns(selectedPositions, showErrors, this);
                    if (checkOk) {
                        String accountPrefix = AccountUtils.getAccountPrefix(this, selectedPos);
                        // Accounts whose prefix starts with either compared string use the card
                        // balance request; all others use the plain balance request.
                        // performRequest reads the spinner position again on its own.
                        if (accountPrefix.startsWith(StringDecryptor.decrypt(-70777944641048L)) || accountPrefix.startsWith(StringDecryptor.decrypt(-70790829542936L)))
                            performRequest(EncodedStrings.cardBalanceEnquiry[2]);
                        else
                            performRequest(EncodedStrings.balanceEnquiry[0]);
                    }
                    break;
                case R.id.benf_ll:
                    NavigationHelper.openWebPage(this, StringDecryptor.decrypt(-70803714444824L));
                    break;
                case R.id.other_ser_ll:
                // The drawer's other services row and the shortcut row send the same request.
                case R.id.ll_benff:
                    performRequest(EncodedStrings.otherServices[0]);
                    break;
                case R.id.ll_feedback:
                    performRequest(EncodedStrings.feedback[0]);
                    break;
                case R.id.ll_genqr:
                    Intent qrCode = new Intent(this, GenerateQrCodeActivity.class);
                    startActivity(qrCode);
                    finish();
                    break;
                case R.id.ll_myprof:
                case R.id.my_prof_ll:
                    NavigationHelper.openProfile(this);
                    break;
                case R.id.logout:
                case R.id.logout_btnn:
                    // Both logout views, in the toolbar and in the drawer, send the same request.
                    performRequest(EncodedStrings.logout);
                    break;
                case R.id.notification:
                    performRequest(EncodedStrings.notifications[0]);
                    break;
                case R.id.fp_ser_ll:
                    Intent fingerReg = new Intent(this, FingerPrintReg.class);
                    startActivity(fingerReg);
                    finish();
                    break;
                case R.id.ll_more:
                    MoreOptionsDialog dialog = new MoreOptionsDialog(this);
                    dialog.show();
                    break;
                case R.id.audio_notification_ll:
                    performRequest(EncodedStrings.audioNotification[0]);
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*OnItem Clicks*/
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order of menuLabels and menuIcons. Positions 6, 7, 8 and 12 start
        // their activity and finish this one, position 9 sends a request, and the rest go through
        // NavigationHelper.
        try {
            if (position == 0) {
                NavigationHelper.openAddAccount(this);
            } else if (position == 1) {
                NavigationHelper.openFundsTransfer(this);
            } else if (position == 2) {
                NavigationHelper.openTopUp(this);
            } else if (position == 3) {
                NavigationHelper.openBillPayment(this);
            } else if (position == 4) {
                // On API 23 and above the scanner opens only when requestScanPermission returns
                // true; a tap that triggers the request does nothing more.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (requestScanPermission()) {
                        NavigationHelper.openQrScanner(this);
                    }
                } else {
                    NavigationHelper.openQrScanner(this);
                }
            } else if (position == 5) {
                NavigationHelper.openOpenAccount(this);
            } else if(position == 6) {
                Intent cardless = new Intent(this, CardlessWithdrawelListActivity.class);
                startActivity(cardless);
                finish();
            } else if (position == 7) {
                Intent cardServices = new Intent(this, CardServicesMainMenu.class);
                startActivity(cardServices);
                finish();
            }else if (position == 8) {
                Intent taxinent = new Intent(this, TaxPaymentList.class);
                startActivity(taxinent);
                finish();
            } else if (position == 9) {
                performRequest(EncodedStrings.forex);
            } else if (position == 10) {
                NavigationHelper.openChequeDeposit(this);
            } else if (position == 11) {
                NavigationHelper.openRequestMoney(this);
            } else if (position == 12) {
                Intent referral = new Intent(this, ReferralListActivity.class);
                startActivity(referral);
                finish();
            } else if (position == 13) {
                NavigationHelper.openAddMoney(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*Perform Request*/
    public final void performRequest(String requestValue) {
        try {
            // requestType is set first so that handleResponse can tell which request a reply
            // belongs to. A fresh RequestParams replaces the previous one every time.
            requestType = requestValue;
            requestData = dataHelper.create(this, requestType);
            if (requestType.equalsIgnoreCase(EncodedStrings.balanceEnquiry[0]) ) {
                // Both balance variants store the spinner position in selectedAccountIndex and
                // send the account number at that position under their own parameter key.
                int spinnerPos = accountSpinner.getSelectedItemPosition();
                String accountNumber = AccountUtils.getAccountNumberAt(this, spinnerPos);
                selectedAccountIndex = spinnerPos;
                requestData.put(EncodedStrings.balanceEnquiry[1], accountNumber);
            } else if (requestType.equalsIgnoreCase(EncodedStrings.cardBalanceEnquiry[2])) {
                int spinnerPos = accountSpinner.getSelectedItemPosition();
                String accountNumber = AccountUtils.getAccountNumberAt(this, spinnerPos);
                selectedAccountIndex = spinnerPos;
                requestData.put(EncodedStrings.cardBalanceEnquiry[1], accountNumber);
            }
            else if(requestType.equalsIgnoreCase(EncodedStrings.notifications[0]))
            {
                SharedPreferences prefs = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
                // Notifications are requested for the account id stored in preferences rather than
                // the spinner selection.
                String accountNo = prefs.getString(PrefKeys.KEY_ACCOUNT_ID, StringDecryptor.decrypt(-70808009412120L));
                requestData.put(EncodedStrings.notificationParams[0],accountNo);
            }
            // Without a network nothing is sent and only the network error is shown, although
            // requestType has already changed.
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask task = new SubmitTask();
                task.context = this;
                task.listener = this;
                // buildQuery turns the parameters into the task's argument, and this activity is
                // set as the task's ResponseListener.
                task.execute(RequestParams.buildQuery(requestData));
            } else
                AppMessageUtils.showNetworkError(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*Show Greetings*/
    public final void showGreeting() {
        try {
            SharedPreferences prefs = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
            String lastLoginText = AppUtils.cleanValue(prefs.getString(PrefKeys.KEY_LAST_LOGIN, StringDecryptor.decrypt(-70717815098904L)));
            // Both lines go through Html.fromHtml, so markup in the resource, in the separator or
            // in the stored value is rendered rather than shown as text.
            this.lastLoginText.setText(Html.fromHtml(this.getResources().getString(R.string.clastLg) + StringDecryptor.decrypt(-70722110066200L) + lastLoginText));

            String customerName = AppUtils.cleanValue(prefs.getString(PrefKeys.KEY_CUSTOMER_NAME, StringDecryptor.decrypt(-70730700000792L)));
            Calendar calender = Calendar.getInstance();
            // HOUR_OF_DAY runs from 0 to 23: 0–11 uses R.string.gm, 12–15 R.string.gaf and 16–23
            // R.string.ge. For example, 15:59 gets gaf and 16:00 gets ge.
            int hour = calender.get(Calendar.HOUR_OF_DAY);
            if (hour >= 0 && hour < 12)
                this.customerNameText.setText(Html.fromHtml(this.getResources().getString(R.string.gm) + StringDecryptor.decrypt(-70734994968088L) + customerName));
            else if (hour >= 12 && hour < 16) {
                this.customerNameText.setText(Html.fromHtml(this.getResources().getString(R.string.gaf) + StringDecryptor.decrypt(-70743584902680L) +customerName));
            } else if (hour >= 16 && hour < 24) {
                this.customerNameText.setText(Html.fromHtml(this.getResources().getString(R.string.ge) + StringDecryptor.decrypt(-70752174837272L) + customerName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*OnBackPressed*/
    @Override
    public final void onBackPressed() {
        // super.onBackPressed is not called, so Back closes an open drawer and otherwise does
        // nothing on this screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
    }


    @Override
    protected void onDestroy() {
        // Cancelling the pager timer stops it from firing after the activity is gone.
        if (pagerTimer != null) {
            pagerTimer.cancel();
        }
        super.onDestroy();
    }

    public final void requestNotificationPermission() {
        // permissionOK stays true below API 33 or when the check throws. So the code 22 request is
        // made only on API 33 and above when the check reports no grant, and the M guard always
        // holds at that point.
        boolean permissionOK = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionOK = checkSelfPermission(StringDecryptor.decrypt(-70485886864920L)) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Exception ignored) {
        }
        try {
            if (!permissionOK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{StringDecryptor.decrypt(-70322678107672L)}, 22);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
