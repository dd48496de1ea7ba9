/*
 * Runs the sub-merchant screen: a header with the merchant name and account value from shared
 * preferences, a side drawer with the customer name, profile photo, change-MPIN, audio
 * notification and logout entries, and a transaction list. Every server request goes through
 * fetchScreenData, which records the screen code, builds the parameters and hands them to a
 * SubmitTask with this activity as its ResponseListener. handleResponse then branches on the
 * stored screenCode and the reply's error code, status and sub code. The profile photo path runs
 * from a click on the image through a permission check to showPhotoOptions and
 * PhotoSourceListener, and ends in onActivityResult, which scales, shows and saves the picture.
 */
package com.welrivel.ui.SubMerchant;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.welrivel.R;
import com.welrivel.ui.ChangeMpinActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.EncodedStrings;
import unnamed.PrefKeys;
import unnamed.PhotoSourceListener;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.ScreenCodes;
import unnamed.ServerResponse;
import unnamed.PermissionHelper;
import unnamed.NavigationHelper;
import unnamed.TransactionAdapter;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

public class SubMerchantActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {

  /**
   * Zero, used as the index of the first entry in the EncodedStrings arrays and the drawer header,
   * and as the empty data length tested in handleResponse.
   */
  public static final int DEFAULT_FLAG = 0;

  /**
   * Parsed form of the latest reply; handleResponse replaces it on each non-empty response.
   */
  public ServerResponse responseParser;
  public final RequestFactory requestParamsFactory = new RequestFactory();
  /**
   * Screen code of the most recent fetchScreenData call; handleResponse compares it to choose
   * between opening the audio notification screen and filling the transaction list.
   */
  public String screenCode;
  public RequestParams requestParams = new RequestParams();
  /**
   * Row strings handed to TransactionAdapter, added from the JSON array in handleResponse.
   */
  public final ArrayList<String> items = new ArrayList<>();
  public RecyclerView transactionsList;
  public TextView noMessageView;
  public LinearLayout changeMpinLayout, audioNotificationLayout;
  public TextView logoutButtonView;
  public TextView customerNameView;
  public TextView merchantNameView;
  public TextView accountValueView;
  public ImageView menuIconView;
  public ImageView logoutIconView;
  /**
   * Latest camera or gallery picture; it is held after scaleBitmap sets its longer side to 500.
   */
  public Bitmap profileBitmap;
  public CircleImageView profileImageView;

  /**
   * Checks run from general to specific: a "TIMEDOUT" or empty reply shows a timeout error, a
   * reply with neither message nor error code shows a server error, error code "V2244" shows an
   * update dialog with the server message, and only after that are status and sub code read. Any
   * exception on the way ends in the outer catch as a server error.
   */
  @Override public final void handleResponse(String response) {
    try {
      if (response.equalsIgnoreCase("TIMEDOUT") || response.isEmpty() || response.length() == 0) {
        AppMessageUtils.showTimeoutError(this);
      } else {
        responseParser = new ServerResponse(response);
        if (TextUtils.isEmpty(responseParser.getMessage()) && TextUtils.isEmpty(responseParser.getErrorCode())) {
          AppMessageUtils.showServerError(this);
        } else {
          if (responseParser.getErrorCode().equalsIgnoreCase("V2244")){
            AppMessageUtils.showUpdateDialog(this,responseParser.getMessage());
          } else if (responseParser.getStatus().length() == 0
            || (responseParser.getStatus().length() != 0 && responseParser.getSubCode().length() != 0)) {
            // Reached when the status is empty, or when status and sub code are both set, so a set
            // sub code counts as failure even beside a status. Sub code "98" logs the user out
            // with the server message; anything else shows the message as an error.
            if (responseParser.getSubCode().equalsIgnoreCase("98")) {
              AppMessageUtils.forceLogout(this, responseParser.getMessage());
            } else {
              AppMessageUtils.showErrorMessage(this, responseParser.getMessage());
            }
          } else {
            // Here the status is set and the sub code empty. Empty data with status "01" swaps the
            // list for the server's display message, empty data with any other status is a server
            // error, and non-empty data is used only with status "00"; other statuses leave the
            // screen as it was.
            if (responseParser.getData().length() == DEFAULT_FLAG) {
              if (responseParser.getStatus().equals("01")) {
                transactionsList.setVisibility(View.GONE);
                noMessageView.setVisibility(View.VISIBLE);
                noMessageView.setText(responseParser.getDisplayMessage());
              } else {
                AppMessageUtils.showServerError(this);
              }
            } else if (responseParser.getStatus().equals("00")) {
              // A reply to the audio notification request is not parsed here; its data and extra
              // go to NavigationHelper.openScreen along with SUB_MERCHANT.
              if (screenCode.equalsIgnoreCase(EncodedStrings.audioNotificationScreenCodes[DEFAULT_FLAG])) {
                NavigationHelper.openScreen(this, ScreenCodes.SUB_MERCHANT, responseParser.getData(), responseParser.getExtra());
              } else {
                try {
                  // Data must be a JSON array; a malformed one is only printed and leaves the
                  // views unchanged.
                  JSONArray jsonArray = new JSONArray(responseParser.getData());
                  // An empty array hides the list and shows the no-message view with whatever text
                  // it already holds.
                  if (jsonArray.length() == 0) {
                    transactionsList.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.VISIBLE);
                  } else {
                    String version_string = "";
                    // Only the first "version-17" entry is kept out of the list
                    for (int index = 0; index < jsonArray.length(); index++) {
                      // Elements are taken through toString. For ["a", "version-17x",
                      // "version-17y"], only "version-17x" is held back, and "a" and "version-17y"
                      // go into items.
                      if (jsonArray.get(index).toString().contains("version-17") && TextUtils.isEmpty(version_string)) {
                        version_string = jsonArray.get(index).toString().replace("version-17", "");
                      } else {
                        items.add(jsonArray.get(index).toString());
                      }
                    }
                    // A fresh layout manager and adapter are set on each successful list reply, so
                    // the list shows the current contents of items.
                    transactionsList.setLayoutManager(new LinearLayoutManager(this));
                    TransactionAdapter transactionAdapter = new TransactionAdapter(items);
                    transactionsList.setAdapter(transactionAdapter);
                    noMessageView.setVisibility(View.GONE);
                    transactionsList.setVisibility(View.VISIBLE);
                  }
                } catch (JSONException jsonobjResultHistory) {
                  jsonobjResultHistory.printStackTrace();
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
      AppMessageUtils.showServerError(this);
    }
  }

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sub_merchant_sidemenu);
    try {
      // The views that handleResponse touches are looked up before fetchScreenData sends the first
      // request.
      transactionsList = findViewById(R.id.rcv_view_transactions);
      noMessageView = findViewById(R.id.tvNoMessage);
      menuIconView = findViewById(R.id.menuIcon);
      ImageView notificationIconView = findViewById(R.id.notification);
      logoutIconView = findViewById(R.id.logout);
      merchantNameView = findViewById(R.id.tv_merchant_name);
      accountValueView = findViewById(R.id.tv_account_value);
      notificationIconView.setVisibility(View.GONE);
      logoutIconView.setOnClickListener(SubMerchantActivity.this);
      String merchantName = AppUtils.formatValue(getSharedPreferences(PrefKeys.PREFS_NAME, 0).getString(PrefKeys.MERCHANT_NAME, ""));
      String accountValue = AppUtils.formatValue(getSharedPreferences(PrefKeys.PREFS_NAME, 0).getString(PrefKeys.ACCOUNT_VALUE, ""));
      merchantNameView.setText(" ".concat(merchantName));
      accountValueView.setText(" ".concat(accountValue));
      // The drawer is wired before the first request; a failure anywhere in this block is only
      // printed, which can leave the screen partly set up.
      setupDrawer();
      // The opening request asks for the sub-merchant list, and its reply fills the transaction
      // list in handleResponse.
      fetchScreenData(EncodedStrings.subMerchantListScreenCodes[DEFAULT_FLAG]);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The toggle is synced but its indicator is disabled, so the toolbar gets no drawer icon from
   * it; menuIconView, given a DrawerToggleClickListener below, opens and closes the drawer
   * instead.
   */
  public final void setupDrawer() {
    try {
      Toolbar toolbar = findViewById(R.id.toolbar);
      DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
      ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
      drawerLayout.addDrawerListener(drawerToggle);
      drawerToggle.syncState();
      NavigationView navigationView = findViewById(R.id.nav_view);
      drawerToggle.setDrawerIndicatorEnabled(false);
      View headerView = navigationView.getHeaderView(DEFAULT_FLAG);
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      // The header gets a minimum height equal to the screen height in pixels.
      headerView.setMinimumHeight(displayMetrics.heightPixels);
      customerNameView = headerView.findViewById(R.id.txt_cust_name);
      changeMpinLayout = headerView.findViewById(R.id.change_mpin_ll);
      audioNotificationLayout = headerView.findViewById(R.id.audio_notification_ll);
      logoutButtonView = headerView.findViewById(R.id.logout_btnn);
      profileImageView = headerView.findViewById(R.id.imageView);
      // A saved profile image is shown at once when its file exists; otherwise the layout's own
      // image stays.
      if (AppUtils.getProfileImageFile(this).exists()) {
        profileImageView.setImageBitmap(AppUtils.loadProfileBitmap(this));
      }
      try {
        profileImageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View v) {
            try {
              // Runtime permissions exist from API 23, so older devices open the options directly.
              // The request uses code 1, and onRequestPermissionsResult opens the options once
              // every permission is granted.
              if (Build.VERSION.SDK_INT >= 23) {
                if (PermissionHelper.hasPermissions(SubMerchantActivity.this)) {
                  showPhotoOptions();
                } else {
                  requestPermissions(PermissionHelper.getPermissions(), 1);
                }
              } else {
                showPhotoOptions();
              }
            } catch (Exception e) {
              e.getMessage();
            }
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
      }

      menuIconView.setOnClickListener(new DrawerToggleClickListener(drawerLayout));
      changeMpinLayout.setOnClickListener(SubMerchantActivity.this);
      audioNotificationLayout.setOnClickListener(SubMerchantActivity.this);
      logoutButtonView.setOnClickListener(SubMerchantActivity.this);
      String customerName = AppUtils.formatValue(getSharedPreferences(PrefKeys.PREFS_NAME, 0).getString(PrefKeys.CUSTOMER_NAME, ""));
      customerNameView.setText(customerName);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Camera permission is checked again even when onRequestPermissionsResult calls this, and
   * without it only a toast appears. "Remove photo" is offered only while a saved profile image
   * file exists, and both item lists go to PhotoSourceListener, which receives the index of the
   * chosen item.
   */
  public final void showPhotoOptions() {
    try {
      if (getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED) {
        if (AppUtils.getProfileImageFile(this).exists()) {
          CharSequence[] charSequenceArray = {"Camera", "Gallery", "Cancel", "Remove photo"};
          AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SubMerchantActivity.this);
          alertDialogBuilder.setTitle("Profile Photo");
          alertDialogBuilder.setItems(charSequenceArray, new PhotoSourceListener(this)
          );
          alertDialogBuilder.show();
        } else {
          CharSequence[] charSequenceArray = {"Camera", "Gallery", "Cancel"};
          AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SubMerchantActivity.this);
          alertDialogBuilder.setTitle("Profile Photo");
          alertDialogBuilder.setItems(charSequenceArray, new PhotoSourceListener(this)
          );
          alertDialogBuilder.show();
        }
      } else Toast.makeText(SubMerchantActivity.this, "Camera Permission error", Toast.LENGTH_SHORT).show();
    } catch (Exception ignored) {
      Toast.makeText(SubMerchantActivity.this, "Camera Permission error", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * screenCode is stored before the request is sent because handleResponse reads it to interpret
   * the reply; if two requests overlap, the later call's code is the one seen. Only the
   * sub-merchant list request gets the stored user id added, and without a network nothing is sent
   * and a network error is shown.
   */
  public final void fetchScreenData(String screenCode) {
    try {
      this.screenCode = screenCode;
      requestParams = requestParamsFactory.create(this, screenCode);
      if (this.screenCode.equalsIgnoreCase(EncodedStrings.subMerchantListScreenCodes[DEFAULT_FLAG])) {
        requestParams.put(EncodedStrings.userIdParamKeys[DEFAULT_FLAG], getSharedPreferences(PrefKeys.PREFS_NAME, 0).getString(PrefKeys.USER_ID, ""));
      }
      if (AppUtils.isNetworkAvailable(this)) {
        SubmitTask submitTask = new SubmitTask();
        submitTask.activity = this;
        submitTask.responseListener = this;
        // This activity serves both as the task's activity and as its ResponseListener, whose
        // handleResponse processes the reply.
        submitTask.execute(requestParams.toQueryString());
      } else {
        AppMessageUtils.showNetworkError(this);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    try {
      // Code 1 is the camera result, which carries a thumbnail in the "data" extra. Code 2 is a
      // gallery pick. A cancelled pick delivers null data and ends in the catch, silently, with
      // nothing changed.
      if (requestCode == 1) {
        Uri thumbnailFilePath = data.getData();
        // A missing "data" extra leaves profileBitmap null, and the compress call then throws into
        // the catch.
        profileBitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        profileBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // Saved before scaling, so the stored file keeps the thumbnail's own size, while the
        // gallery branch saves the scaled picture.
        AppUtils.saveProfileBitmap(profileBitmap, SubMerchantActivity.this);
        profileBitmap = scaleBitmap(profileBitmap);
        profileImageView.setImageBitmap(profileBitmap);
      } else if (requestCode == 2) {
        Uri photoUri = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // The file path is read from the media store's DATA column, and the finally block closes
        // the cursor even when reading fails.
        Cursor cursor = getContentResolver().query(photoUri, filePathColumn, null, null, null);
        String compressImage;
        try {
          cursor.moveToFirst();
          int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
          compressImage = cursor.getString(columnIndex);
        } finally {
          if (cursor != null) cursor.close();
        }

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        // Reads only the image size so the sample size below can be chosen
        BitmapFactory.decodeFile(compressImage, bmpFactoryOptions);

        int desiredWidth = 200;
        int scalingFactor = 1;
        // The sample size only doubles while both sides at the doubled size would stay at or above
        // 200. For 1600x1200: factor 2 passes with 800 and 600, factor 4 passes with 400 and 300,
        // then 200 and 150 fail, so the factor is 4. The decode gives 400x300, which scaleBitmap
        // turns into 500x375.
        while (bmpFactoryOptions.outWidth / scalingFactor / 2 >= desiredWidth && bmpFactoryOptions.outHeight / scalingFactor / 2 >= desiredWidth) {
          scalingFactor *= 2;
        }

        bmpFactoryOptions.inSampleSize = scalingFactor;
        // Turning inJustDecodeBounds off makes the second decode return pixels at the chosen
        // sample size.
        bmpFactoryOptions.inJustDecodeBounds = false;
        profileBitmap = BitmapFactory.decodeFile(compressImage, bmpFactoryOptions);
        profileBitmap = scaleBitmap(profileBitmap);
        profileImageView.setImageBitmap(profileBitmap);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        profileBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        AppUtils.saveProfileBitmap(profileBitmap, SubMerchantActivity.this);
      }
    } catch (Exception ignored) {
      // A cancelled pick, whose result code is not RESULT_OK, stays silent; a failure after an OK
      // result shows a toast.
      if (resultCode == RESULT_OK) {
        Toast.makeText(SubMerchantActivity.this, "Unable to set profile photo", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * The longer side becomes 500 and the other follows the aspect ratio. 500x375 gives 500x375,
   * and 1000x2000 (ratio 0.5) gives 250x500.
   */
  public final Bitmap scaleBitmap(Bitmap bitmap) {
    float ratio = (bitmap.getWidth() / (float) bitmap.getHeight());
    int finalWidth = 500;
    int finalHeight = 500;
    // A square picture takes the else branch with ratio 1 and comes out 500x500. Smaller pictures
    // are enlarged in the same way, since the target size is fixed.
    if (ratio > 1) {
      finalHeight = (int) (finalWidth / ratio);
    } else {
      finalWidth = (int) (finalHeight * ratio);
    }

    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
    bitmap = scaledBitmap;
    return bitmap;
  }

  /**
   * The keyboard is hidden before any click is handled. All three logout views send the logout
   * screen code through fetchScreenData, so logging out passes through handleResponse like any
   * other reply.
   */
  @Override public final void onClick(View view) {
    try {
      AppUtils.hideKeyboard(this);
      switch (view.getId()) {
        case R.id.back_btn:
          NavigationHelper.goBack(this);
          break;
        case R.id.logout:
        case R.id.logout_btnn:
        case R.id.home_btn:
          fetchScreenData(EncodedStrings.logoutScreenCode);
          break;
        case R.id.change_mpin_ll: {
          Intent intent = new Intent(this, ChangeMpinActivity.class);
          intent.putExtra(StringDecryptor.decode(-62153650310680L), ScreenCodes.SUB_MERCHANT);
          intent.putExtra(StringDecryptor.decode(-62218074820120L), ScreenCodes.SUB_MERCHANT);
          startActivity(intent);
          // finish() removes this screen from the back stack. SUB_MERCHANT goes along as the
          // screen code ChangeMpinActivity reads.
          finish();
          break;
        }
        case R.id.audio_notification_ll:
          // The reply to this request goes to NavigationHelper in handleResponse, because
          // screenCode then matches this code.
          fetchScreenData(EncodedStrings.audioNotificationScreenCodes[DEFAULT_FLAG]);
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * requestCode is not read, so the code 1 request from the profile image and the code 2 camera
   * request below are handled alike.
   */
  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    try {
      // allGranted starts true, so an empty grantResults does nothing; the loop stops at the first
      // denial.
      boolean allGranted = true;
      if (grantResults.length > 0) {
        for (int grantResult : grantResults) {
          allGranted = grantResult == PackageManager.PERMISSION_GRANTED;
          if (!allGranted) break;
        }
        if (allGranted) showPhotoOptions();
      }

      if (!allGranted) {
        boolean somePermissionsForeverDenied = false;
        for (String permission : permissions) {
          // A permission that still takes a rationale was denied without a permanent refusal. The
          // camera is then asked for again with code 2 if it is still missing, and the method
          // returns at the first such permission.
          if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            try {
              if (ContextCompat.checkSelfPermission(SubMerchantActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(SubMerchantActivity.this, new String[]{Manifest.permission.CAMERA}, 2);

            } catch (Exception ignored) {
            }
            return;
          } else {
            // No rationale and still not granted counts as permanently denied.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
              somePermissionsForeverDenied = true;
            }
          }
        }
        // The dialog cannot be cancelled from outside it. Its positive button opens this app's
        // details page in system settings, and its negative button only closes it.
        if (somePermissionsForeverDenied) {
          AlertDialog alertDialog = new AlertDialog.Builder(this)
            .setTitle(this.getResources().getString(R.string.apPerDailogTitle))
            .setMessage(this.getResources().getString(R.string.apPerDilogMsg))
            .setPositiveButton(this.getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", SubMerchantActivity.this.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SubMerchantActivity.this.startActivity(intent);
              }
            })
            .setNegativeButton(this.getResources().getString(R.string.cancel), new DismissClickListener())
            .setCancelable(false)
            .create();
          alertDialog.show();
        }
      }
    } catch (Exception ignored) {
    }
  }
}
