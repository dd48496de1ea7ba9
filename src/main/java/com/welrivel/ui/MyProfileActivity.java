/*
 * Shows the customer's profile: name, mobile number and customer id read from the private shared
 * preferences, a tappable profile photo, and a menu whose rows either open other screens or send a
 * server request. Menu rows 1 and 4 go through fetchProfileData, which stores the chosen type in
 * profileType, builds requestValues and runs a SubmitTask with this activity as its listener.
 * handleResponse later reads profileType to decide where the returned data goes. Tapping the photo
 * checks permissions (request code 1), and onRequestPermissionsResult then opens
 * showImageSourceDialog. Results for codes 1 and 2 come back in onActivityResult, which saves and
 * shows the picked image.
 */
package com.welrivel.ui;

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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;
import com.welrivel.ui.myProfileTranscation.DailyLimitManagementForm;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;

import unnamed.EncodedStrings;
import unnamed.PrefKeys;
import unnamed.RequestFactory;
import unnamed.ImageSourceListener;
import unnamed.MenuAdapter;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.PermissionHelper;
import unnamed.NavigationHelper;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.SubmitTask;
import unnamed.ActivityHelper;
import unnamed.ScreenCodes;

public class MyProfileActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {
    public static final int DEFAULT_REQUEST = 0;
    /**
     * Holds the last captured or picked image, which onActivityResult replaces with its scaled
     * copy before it is shown.
     */
    public Bitmap photoBitmap;
    /**
     * Builds a fresh requestValues on each fetchProfileData call.
     */
    public final RequestFactory fileHelper = new RequestFactory();
    public RequestParams requestValues = new RequestParams();
    public CircleImageView profileImage;
    public ListView menuList;
    public String[] menuItems;
    public TextView nameText, mobileText, custIdText;
    /**
     * Set by fetchProfileData before the request is sent and read by handleResponse when the reply
     * arrives. It keeps only the latest call's value, so a second row tap before the first reply
     * would route that reply by the second type.
     */
    public String profileType;
    /**
     * Keeps the most recent parsed reply; handleResponse replaces it on every non-empty response.
     */
    public ServerResponse parsedResponse;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_profile);
        ImageView backButton = findViewById(R.id.back_btn);
        ImageView homeButton = findViewById(R.id.home_btn);
        TextView btnText = findViewById(R.id.service_title);

        btnText.setText(getResources().getString(R.string.my_profile));

        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        new ActivityHelper().setup(this);

        nameText = findViewById(R.id.txt_cust_name);
        custIdText = findViewById(R.id.txt_cust_id);
        mobileText = findViewById(R.id.txt_cust_mob);

        // Each preference read supplies its own default for an absent key. Name and mobile go
        // through AppUtils.formatValue before display; the customer id below is shown exactly as
        // stored.
        String name = AppUtils.formatValue(getSharedPreferences(PrefKeys.PREF_NAME, MODE_PRIVATE)
                .
                        getString(PrefKeys.KEY_CUST_NAME, StringDecryptor.decrypt(-116588065820184L)));
        nameText.setText(name);

        String mobNo = AppUtils.formatValue(getSharedPreferences(PrefKeys.PREF_NAME, MODE_PRIVATE)
                .getString(PrefKeys.KEY_MOBILE, StringDecryptor.decrypt(-116592360787480L)));
        mobileText.setText(mobNo);

        String custId = getSharedPreferences(PrefKeys.PREF_NAME, MODE_PRIVATE)
                .getString(PrefKeys.KEY_CUSTOMER_ID, StringDecryptor.decrypt(-116596655754776L));

        custIdText.setText(custId);

        // Row positions tested in the click listener follow the order of the my_prof_menu array,
        // so reordering that array changes which action each row triggers.
        menuItems = getResources().getStringArray(R.array.my_prof_menu);
        menuList = findViewById(R.id.list);
        MenuAdapter menuAdapter = new MenuAdapter(this, menuItems);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 2 and 3 open another activity and finish this one. Positions 1 and
                // 4 stay here and wait for handleResponse. Any other position does nothing.
                if (position == 0) {
                    startActivity(new Intent(MyProfileActivity.this, DailyLimitManagementForm.class));
                    finish();
                } else if (position == 1) {
                    // For this type handleResponse opens ViewFavListActivity with the returned
                    // data.
                    fetchProfileData(MyProfileActivity.this, EncodedStrings.encodedTableUpperH[0]);
                } else if (position == 2) {
                    // The current ScreenCodes value is put under two extra keys, both with the
                    // same value.
                    String prevCode = ScreenCodes.currentScreen;
                    Intent intent = new Intent(MyProfileActivity.this, ChangeMpinActivity.class);
                    intent.putExtra(StringDecryptor.decode(-62153650310680L), prevCode);
                    intent.putExtra(StringDecryptor.decode(-62218074820120L), prevCode);
                    startActivity(intent);
                    finish();
                } else if (position == 3) {
                    startActivity(new Intent(MyProfileActivity.this, ChangeTpinActivity.class));
                    finish();
                } else if (position == 4) {
                    // For this type fetchProfileData adds the customer id, and handleResponse
                    // hands the reply data to NavigationHelper.openDetail.
                    fetchProfileData(MyProfileActivity.this, EncodedStrings.encodedTableP[0]);
                }
            }
        });
        profileImage = findViewById(R.id.imageView);

        // A saved photo is loaded at start only when its file exists; otherwise the layout's own
        // image stays.
        if (AppUtils.getPhotoFile(this).exists()) {
            profileImage.setImageBitmap(AppUtils.loadSavedPhoto(this));
        }

        try {
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        try {
                            // Below Android 6.0 the dialog opens directly. On 6.0 and above,
                            // missing permissions are requested with code 1, and the dialog opens
                            // from the permission result once they are granted.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (PermissionHelper.hasPermissions(MyProfileActivity.this)) {
                                    showImageSourceDialog();
                                } else {
                                    requestPermissions(PermissionHelper.getPermissions(), 1);
                                }
                            } else {
                                showImageSourceDialog();
                            }
                        } catch (Exception e) {
                            (e).getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks one named permission through the package manager before offering choices. With a
     * saved photo file the dialog lists four items, otherwise three. Both variants pass the tapped
     * index to ImageSourceListener. Any exception shows a toast instead of a dialog.
     */
    public void showImageSourceDialog() {
        try {
            // The package manager returns PERMISSION_GRANTED or PERMISSION_DENIED for this
            // package; a denial only shows a toast.
            int perm = getPackageManager().checkPermission(StringDecryptor.decrypt(-116695440002584L), getPackageName());

            if (perm == PackageManager.PERMISSION_GRANTED) {
                if (AppUtils.getPhotoFile(this).exists()) {
                    CharSequence[] items = new CharSequence[]{StringDecryptor.decrypt(-116807109152280L),
                            StringDecryptor.decrypt(-116837173923352L), StringDecryptor.decrypt(-116871533661720L),
                            StringDecryptor.decrypt(-116901598432792L)};
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyProfileActivity.this);
                    builder.setTitle(StringDecryptor.decrypt(-116957433007640L));
                    builder.setItems(items, new ImageSourceListener(this));
                    builder.show();
                } else {

                    CharSequence[] items = new CharSequence[]{StringDecryptor.decrypt(-117017562549784L),
                            StringDecryptor.decrypt(-117047627320856L),
                            StringDecryptor.decrypt(-117081987059224L)};

                    AlertDialog.Builder builder = new AlertDialog.Builder(MyProfileActivity.this);
                    builder.setTitle(StringDecryptor.decrypt(-117112051830296L));
                    builder.setItems(items, new ImageSourceListener(this));
                    builder.show();
                }
            } else {
                Toast.makeText(this, StringDecryptor.decrypt(-117172181372440L),
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(this, StringDecryptor.decrypt(-117275260587544L), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Both branches read data directly. Any exception, for example from a missing intent or
     * extras, is swallowed by the outer catch, and the shown photo stays as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Code 1 takes a bitmap from the intent extras. Here savePhoto receives the full-size
            // bitmap, and only the displayed copy is scaled.
            if (requestCode == 1) {
                Uri selImageUri = data.getData();
                Bundle extras = data.getExtras();
                photoBitmap = (Bitmap) extras.get(StringDecryptor.decrypt(-117601678102040L));

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                AppUtils.savePhoto(photoBitmap, this);
                photoBitmap = scaleBitmap(photoBitmap);
                profileImage.setImageBitmap(photoBitmap);
            } else if (requestCode == 2) {

                // Code 2 resolves the content Uri to a file path by querying one column. The
                // cursor is closed in finally even if the read fails.
                Uri selImageUri = data.getData();
                String[] filePathColumn = {StringDecryptor.decrypt(-117623152938520L)};
                Cursor cursor = getContentResolver().query(selImageUri, filePathColumn, null, null, null);
                String picturePath;
                try {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
                // The sample size doubles while both halved dimensions stay at least 200. For
                // 1600x1200: scale 1 gives 800/600, so 2; then 400/300, so 4; then 200/150 stops
                // because 150 < 200. The image decodes at 400x300, and scaleBitmap then makes it
                // 500x375.
                int requiredSize = 200;
                int scale = 1;
                BitmapFactory.Options o = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills
                // outWidth and outHeight.
                o.inJustDecodeBounds = true;
                // Read the image bounds so the sample size can be computed
                BitmapFactory.decodeFile(picturePath, o);

                while ((o.outWidth / scale / 2 >= requiredSize) && (o.outHeight / scale / 2 >= requiredSize)) {
                    scale *= 2;
                }
                // A second options object is used so that the real decode loads pixels, at the
                // computed sample size.
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                o2.inJustDecodeBounds = false;
                photoBitmap = BitmapFactory.decodeFile(picturePath, o2);
                // In this branch the scaled bitmap is both shown and saved.
                photoBitmap = scaleBitmap(photoBitmap);
                profileImage.setImageBitmap(photoBitmap);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                AppUtils.savePhoto(photoBitmap, this);

            }

        } catch (Exception exception) {

        }
    }

    /**
     * Resizes the longer side to 500 and keeps the aspect ratio. For 400x300 the ratio is 1.333,
     * giving 500x375. For 1000x2000 the ratio is 0.5, giving 250x500.
     */
    public Bitmap scaleBitmap(Bitmap photoBitmap) {
        int originalWidth = photoBitmap.getWidth();
        int originalHeight = photoBitmap.getHeight();

        float aspectRatio = (float) originalWidth / originalHeight;

        int limitSize = 500;

        int newWidth, newHeight;

        // A square image has ratio 1 and takes the else branch, giving 500x500. Small images are
        // enlarged: 100x50 has ratio 2 and becomes 500x250.
        if (aspectRatio > 1) {
            newWidth = limitSize;
            newHeight = (int) (limitSize / aspectRatio);
        } else {
            newHeight = limitSize;
            newWidth = (int) (limitSize * aspectRatio);

        }


        // Passing true turns on bilinear filtering. A new bitmap is returned, and the caller's
        // variable is replaced by it.
        return Bitmap.createScaledBitmap(photoBitmap, newWidth, newHeight, true);
    }


    /**
     * The body is empty and super is not called, so the system back key does nothing here. The
     * screen is left through back_btn or home_btn.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Routes each server reply through staged checks. Any exception, including a null getter
     * result, ends in the server-error message.
     */
    @Override
    public void handleResponse(String response) {
        try {
            // A reply equal to the StringDecryptor value, or an empty reply, goes to the timeout
            // message at the bottom.
            if (!response.equalsIgnoreCase(StringDecryptor.decrypt(-116605245689368L)) && !response.isEmpty()
                    && response.length() != 0) {
                parsedResponse = new ServerResponse(response);

                // A null message or code counts as empty. Only when both are empty is the
                // server-error message shown.
                if ((parsedResponse.getMessage() != null ? parsedResponse.getMessage() : "").length() == 0 &&
                        (parsedResponse.getCode() != null ? parsedResponse.getCode() : "").length() == 0) {

                    AppMessageUtils.showServerError(this);
                    return;

                } else if (parsedResponse.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-116643900395032L))) {

                    // Reached when the code equals a fixed StringDecryptor value; the update
                    // dialog shows the reply's message.
                    AppMessageUtils.showUpdateDialog(this, parsedResponse.getMessage());
                    return;

                } else {

                    // Because the first test already requires a non-empty action, this branch runs
                    // exactly when the action is non-empty and the status is empty.
                    if (parsedResponse.getAction().length() != 0 && (parsedResponse.getAction()
                            .length() == 0 || parsedResponse.getStatus().length() == 0)) {
                        if (parsedResponse.getData().length() == 0) {
                            AppMessageUtils.showServerError(this);
                        } else {
                            // Only an action equal to a fixed StringDecryptor value is routed by
                            // profileType. Any other action shows the data as an error. A
                            // profileType matching neither table entry does nothing.
                            if (parsedResponse.getAction().equals(StringDecryptor.decrypt(-116682555100696L))) {
                                if (profileType.equalsIgnoreCase(EncodedStrings.encodedTableP[0])) {
                                    NavigationHelper.openDetail(this, parsedResponse.getData());
                                } else if (profileType.equalsIgnoreCase(EncodedStrings.encodedTableUpperH[0])) {
                                    String data = parsedResponse.getData();
                                    Intent intent = new Intent(this, ViewFavListActivity.class);
                                    // The same data string is put under two extra keys before this
                                    // screen finishes.
                                    intent.putExtra(StringDecryptor.decrypt(-174724743138840L), data);
                                    intent.putExtra(StringDecryptor.decrypt(-174741923008024L), data);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                AppMessageUtils.showErrorMessage(this, parsedResponse.getData());
                            }

                        }

                    } else if (parsedResponse.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-116669670198808L))) {
                        // A status matching a fixed StringDecryptor value forces a logout that
                        // carries the server message.
                        AppMessageUtils.forceLogout(this, parsedResponse.getMessage());
                    } else {
                        AppMessageUtils.showErrorMessage(this, parsedResponse.getMessage());
                    }
                }
            } else {

                AppMessageUtils.showTimeoutError(this);
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }


    // handling opetations for back and home
    public void onClick(View v) {
        // Both buttons lead home, so back_btn does not return to the previous screen. Other view
        // ids fall through the switch.
        try {
            switch (v.getId()) {

                case R.id.back_btn:
                    NavigationHelper.goHome(this);

                    break;

                case R.id.home_btn:

                    NavigationHelper.goHome(this);

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Static, but it works entirely through the passed activity's fields. profileType is written
     * before anything can fail, so it changes even when no request is sent.
     */
    public static void fetchProfileData(MyProfileActivity myProfileActivity, String profileTypeOrFlag) {
        try {
            myProfileActivity.profileType = profileTypeOrFlag;
            // Each call replaces requestValues with a new set built from the activity and the
            // type.
            myProfileActivity.requestValues = myProfileActivity.fileHelper.create(myProfileActivity,profileTypeOrFlag);
            // Only the encodedTableP type adds the stored customer id, under the key
            // encodedTableP[1].
            if (myProfileActivity.profileType.equalsIgnoreCase(EncodedStrings.encodedTableP[0])) {

                myProfileActivity.requestValues.put(EncodedStrings.encodedTableP[1], myProfileActivity.getSharedPreferences( PrefKeys.PREF_NAME, MODE_PRIVATE).getString( PrefKeys.KEY_CUSTOMER_ID, StringDecryptor.decrypt(-116600950722072L)));

            }

            // Without a network only the network error shows, and no task runs.
            if (AppUtils.isNetworkAvailable(myProfileActivity)) {
                // The context and listener are set before execute. The activity is the listener,
                // and as a ResponseListener its handleResponse routes the reply.
                SubmitTask task = new SubmitTask();
                task.context = myProfileActivity;
                task.listener = myProfileActivity;
                task.execute(RequestParams.toQueryString(myProfileActivity.requestValues));


            } else {
                AppMessageUtils.showNetworkError(myProfileActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A full grant under code 1 opens the photo dialog. An empty grantResults array, as after a
     * cancelled request, returns without it. If any permission was denied, the loop stops at the first one that should show a
     * rationale. If none should and one is still not granted, a dialog with an intent for this
     * package is offered. If a rationale applies, the code falls through and requests one more
     * permission with code 2.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {

            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                // A full grant under any code other than 1, such as the follow-up request with
                // code 2 below, simply returns.
                if (requestCode == 1 && grantResults.length > 0) {
                    showImageSourceDialog();
                }
                return;
            }

            /*Check 'Never Ask again'*/
            boolean showRational = false;
            boolean neverAskAgain = false;

            // For a denied first permission without rationale followed by one that needs a
            // rationale, neverAskAgain becomes true but showRational ends true. The settings
            // dialog is then skipped and the code-2 request below runs.
            for (String perm : permissions) {

                showRational = ActivityCompat.shouldShowRequestPermissionRationale(this, perm);

                if (showRational)
                    break;

                int permState = ContextCompat.checkSelfPermission(this, perm);

                if (permState != PackageManager.PERMISSION_GRANTED) {

                    neverAskAgain = true;
                }
            }

            if (!showRational) {
                // With no rationale and every permission currently granted by checkSelfPermission,
                // nothing is shown.
                if (neverAskAgain) {

                    // setCancelable(false) means only the buttons close this dialog. The negative
                    // button's CancelClickListener does nothing beyond that dismissal.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))

                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // The action and scheme come from StringDecryptor. The Uri
                                    // joins that scheme with this package name, and NEW_TASK is
                                    // added before the activity starts.
                                    Intent intent = new Intent(StringDecryptor.decrypt(-116356137586200L));
                                    Uri uri = Uri.fromParts(StringDecryptor.decrypt(-116553706081816L), MyProfileActivity.this.getPackageName(), null);
                                    intent.setData(uri);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }).setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener())
                            .setCancelable(false)
                            .create()
                            .show();
                }
                return;
            }
        } catch (Exception e) {
            // An exception here returns before the storage request below.
            return;
        }
          /*Check and give storage permission*/
        try {

            // Reached only when some permission was denied and a rationale applies. If the single
            // permission named here is missing, it is requested with code 2. That result re-enters
            // this method and returns at the full-grant check, because the code is not 1.
            if ((ContextCompat.checkSelfPermission(this, StringDecryptor.decrypt(-117378339802648L)))
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{StringDecryptor.decrypt(-117490008952344L)},
                        2);
            }
        } catch (Exception e) {
        }
    }
}
