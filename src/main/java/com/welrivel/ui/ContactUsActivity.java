/*
 * Shows a contact screen with two tappable cards. The second card opens a chooser for an intent
 * built from fixed strings: an action, a Uri.fromParts URI and two string extras. The first card
 * opens a dialog of six fixed entries and starts an intent whose data URI ends with the chosen
 * entry. On API 23 and later, checkAndRequestPermission gates that dialog, and
 * onRequestPermissionsResult decides what happens after the system prompt. If the user has fully
 * denied the permission, a dialog can open a settings-style screen for this package. The system
 * back key is ignored, so the back_btn view, which finishes the activity, is the way out.
 */
package com.welrivel.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecryptor;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView backButton, titleView;
    public static final int ZERO = 0;
    public RelativeLayout contactCard;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each step below runs in order inside one try, so a ClassCastException or
        // NullPointerException in any step skips every later step, and the cards set up after it
        // stay without listeners.
        setContentView(R.layout.activity_contact_us_one);
        try {
            backButton = (TextView) findViewById(R.id.back_btn);
            titleView = (TextView) findViewById(R.id.service_title);
            titleView.setText(getResources().getString(R.string.contact_us_titl));
            // The title text is set but the view is hidden right after, so it is never visible on
            // this screen.
            titleView.setVisibility(View.GONE);
            backButton.setOnClickListener(this);
            contactCard = (RelativeLayout) findViewById(R.id.contact_us_card);
            LinearLayout secondContactCard = (LinearLayout) findViewById(R.id.contact_us_card1);
            // The second card needs no permission check. It wraps the intent in
            // Intent.createChooser so the user picks the app, and any failure, such as no matching
            // activity, is only logged.
            secondContactCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Uri.fromParts takes scheme, scheme-specific part and a null fragment, so
                        // the URI has no fragment.
                        Intent intent = new Intent(StringDecryptor.decrypt(-66371308195352L),
                                Uri.fromParts(StringDecryptor.decrypt(-66495862246936L),
                                        StringDecryptor.decrypt(-66525927018008L), null));
                        intent.putExtra(StringDecryptor.decrypt(-66620416298520L),
                                StringDecryptor.decrypt(-66744970350104L));
                        intent.putExtra(StringDecryptor.decrypt(-66779330088472L),
                                StringDecryptor.decrypt(-66890999238168L));
                        ContactUsActivity.super.startActivity(Intent.createChooser(intent,
                                StringDecryptor.decrypt(-66912474074648L)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Below API 23 runtime permissions do not exist, so the options open at once. From API
            // 23 they open only if checkAndRequestPermission returns true. A false return means a
            // request is now pending and this tap shows nothing.
            contactCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            if (checkAndRequestPermission()) {
                                showContactOptions();
                            }
                        } else {
                            showContactOptions();
                        }
                    } catch (Exception e) {

                    }

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the permission is already granted, and also when the check itself throws,
     * since the catch falls through to the final return. When the permission is missing it
     * launches the system request and returns false. The answer then arrives later in
     * onRequestPermissionsResult.
     */
    public final boolean checkAndRequestPermission() {
        try {
            int permissionState = ContextCompat.checkSelfPermission(this,
                    StringDecryptor.decrypt(-65344811011608L));
            if (permissionState != PackageManager.PERMISSION_GRANTED) {

                // Request code 16 must match case 16 in onRequestPermissionsResult, or a granted
                // result is ignored there.
                ActivityCompat.requestPermissions(this,
                        new String[]{StringDecryptor.decrypt(-65473660030488L)},
                        16);
                return false;
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Six fixed entries are copied into a final CharSequence array, so the click listener can
     * index the same array the dialog lists. Any exception while building or showing the dialog is
     * swallowed, and the tap then does nothing.
     */
    public final void showContactOptions() {
        try {
            List<String> contactList = new ArrayList<String>();
            contactList.add(StringDecryptor.decrypt(-65602509049368L));
            contactList.add(StringDecryptor.decrypt(-65623983885848L));
            contactList.add(StringDecryptor.decrypt(-65679818460696L));
            contactList.add(StringDecryptor.decrypt(-65735653035544L));
            contactList.add(StringDecryptor.decrypt(-65791487610392L));
            contactList.add(StringDecryptor.decrypt(-65847322185240L));
            final CharSequence[] items = contactList
                    .toArray(new String[contactList.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(StringDecryptor.decrypt(-65903156760088L));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // item is the zero-based row index. Tapping the third row gives item 2, so
                    // items[2] is used.
                    String selectedContact = items[item].toString();
                    Context context = ContactUsActivity.this;
                    try {
                        // The permission is checked again through PackageManager for this package,
                        // because the dialog can also be opened from onRequestPermissionsResult.
                        // If it is not granted, only a toast appears.
                        if (context.getPackageManager().checkPermission(StringDecryptor.decrypt(-65971876236824L),
                                context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(StringDecryptor.decrypt(-66100725255704L));
                            // The data URI is a fixed prefix plus the entry text joined as is,
                            // with no encoding. For example, prefix P and entry E give the URI PE.
                            intent.setData(Uri.parse(StringDecryptor.decrypt(-66216689372696L) + selectedContact));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, StringDecryptor.decrypt(-66238164209176L),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (SecurityException | ActivityNotFoundException e) {

                    }
                }
            });

            builder.show();
        } catch (Exception e) {

        }
    }

    @Override
    public final void onClick(View v) {
        try {
            int id = v.getId();
            switch (id) {
                case R.id.back_btn:
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Left empty, so the system back key does nothing on this screen.
     */
    @Override
    public final void onBackPressed() {

    }

    /**
     * allowed is the AND of every grant result. An empty array, as after a cancelled prompt,
     * leaves it true. For {GRANTED, DENIED} it becomes true and then false.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions, int[] grantResults) {
        try {
            boolean allowed = true;
            for (int result : grantResults) {
                allowed = allowed && (result == PackageManager.PERMISSION_GRANTED);
            }
            if (allowed) {
                switch (requestCode) {
                    case 16:
                        // The re-check now finds the permission granted and returns true without
                        // another request. Its result is not used here, so the options dialog
                        // opens on the next card tap.
                        checkAndRequestPermission();
                        break;
                }
            } else {
                boolean accessNowDeniedAllPerms = false;
                // A permission is checked only until one still allows a rationale. In that case
                // the prompt is shown again and the method returns at once, skipping the remaining
                // entries and the final dialog.
                for (String perms : permissions) {
                    boolean showRequestPermission = ActivityCompat
                            .shouldShowRequestPermissionRationale(
                                    ContactUsActivity.this, perms);
                    if (showRequestPermission) {
                        checkAndRequestPermission();
                        return;
                    } else {
                        // No rationale and not granted is the state Android reports after the user
                        // picks "don't ask again". Only that case sets accessNowDeniedAllPerms.
                        if (ContextCompat
                                .checkSelfPermission(ContactUsActivity.this,
                                        perms) == PackageManager.PERMISSION_GRANTED) {
                            showContactOptions();
                        } else {
                            accessNowDeniedAllPerms = true;
                        }
                    }
                }
                if (accessNowDeniedAllPerms) {
                    // The dialog cannot be cancelled by tapping outside it, so the user must
                    // choose a button. The positive button starts an intent whose URI is built
                    // from a fixed scheme and this app's package name. The negative button only
                    // dismisses the dialog.
                    new AlertDialog.Builder(ContactUsActivity.this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(StringDecryptor.decrypt(-65112882777624L),
                                                    Uri.fromParts(StringDecryptor.decrypt(-65310451273240L),
                                                            getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    })
                            .setNegativeButton(getResources().getString(R.string.cancel), new ContactUsDismissListener())
                            .setCancelable(false).create().show();
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

}
