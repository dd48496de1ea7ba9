/*
 * Shows the same contact layout as ContactUsActivity, but here back_btn is an ImageView and both
 * contact cards are CardViews. The title stays visible. The second card opens a chooser for an
 * intent with a fixed URI and two extras. The first card goes through checkAndRequestPermission on
 * API 23 and later before showContactOptions lists six fixed entries and starts an intent for the
 * chosen one. onRequestPermissionsResult either asks again, opens the options, or offers a
 * settings-style screen for this package. The system back key is ignored, and back_btn opens
 * MainActivity and finishes this screen.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecryptor;

public class ContactUsActivityOne extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton;
    public static final int ZERO = 0;
    public CardView contactCard;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are cast to ImageView and CardView, so the layout's back_btn and card ids must
        // be of those types. Otherwise the cast throws, the catch below logs it, and no listener
        // after that point is set.
        setContentView(R.layout.activity_contact_us_one);
        try {
            backButton = (ImageView) findViewById(R.id.back_btn);
            TextView titleView = (TextView) findViewById(R.id.service_title);
            titleView.setText(getResources().getString(R.string.contact_us_titl));
            backButton.setOnClickListener(this);
            contactCard = (CardView) findViewById(R.id.contact_us_card);
            CardView secondContactCard = (CardView) findViewById(R.id.contact_us_card1);
            // Any failure while building or launching the chooser is caught and logged, so the tap
            // then has no visible effect.
            secondContactCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(StringDecryptor.decrypt(-68231029034520L),
                                Uri.fromParts(StringDecryptor.decrypt(-68355583086104L),
                                        StringDecryptor.decrypt(-68385647857176L), null));
                        intent.putExtra(StringDecryptor.decrypt(-68480137137688L),
                                StringDecryptor.decrypt(-68604691189272L));
                        intent.putExtra(StringDecryptor.decrypt(-68639050927640L),
                                StringDecryptor.decrypt(-68750720077336L));
                        ContactUsActivityOne.super.startActivity(Intent.createChooser(intent,
                                StringDecryptor.decrypt(-68772194913816L)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Before API 23 permissions are granted at install, so the options show directly. From
            // API 23 on they show only when the check returns true. A false return means the
            // system prompt has just been launched.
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
     * Yields true when the permission is granted or when checking throws, because the swallowed
     * exception falls through to the last return. Otherwise it launches the request with code 16,
     * returns false, and the outcome is handled in onRequestPermissionsResult.
     */
    public final boolean checkAndRequestPermission() {
        try {
            int permissionState = ContextCompat.checkSelfPermission(this,
                    StringDecryptor.decrypt(-67204531850776L));
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                // Code 16 here pairs with case 16 in onRequestPermissionsResult. Changing one
                // without the other leaves a granted result unhandled.
                ActivityCompat.requestPermissions(this,
                        new String[]{StringDecryptor.decrypt(-67333380869656L)},
                        16);
                return false;
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * The list is built fresh on each call and turned into a final array, so the item listener
     * reads the same strings the dialog shows. An exception anywhere here is swallowed, and no
     * dialog appears.
     */
    public final void showContactOptions() {
        try {
            List<String> contactList = new ArrayList<String>();
            contactList.add(StringDecryptor.decrypt(-67462229888536L));
            contactList.add(StringDecryptor.decrypt(-67483704725016L));
            contactList.add(StringDecryptor.decrypt(-67539539299864L));
            contactList.add(StringDecryptor.decrypt(-67595373874712L));
            contactList.add(StringDecryptor.decrypt(-67651208449560L));
            contactList.add(StringDecryptor.decrypt(-67707043024408L));
            final CharSequence[] items = contactList
                    .toArray(new String[contactList.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(StringDecryptor.decrypt(-67762877599256L));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // item is the zero-based position of the tapped row. The first row gives
                    // items[0].
                    String selectedContact = items[item].toString();
                    Context context = ContactUsActivityOne.this;
                    try {
                        // The permission is checked once more via PackageManager for this package,
                        // since this method is also reached from the permission callback. Without
                        // it the user sees only a toast.
                        if (context.getPackageManager().checkPermission(StringDecryptor.decrypt(-67831597075992L),
                                context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(StringDecryptor.decrypt(-67960446094872L));
                            // The URI is the fixed prefix followed directly by the entry text,
                            // unencoded. For example, prefix P and entry E give PE.
                            intent.setData(Uri.parse(StringDecryptor.decrypt(-68076410211864L) + selectedContact));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, StringDecryptor.decrypt(-68097885048344L),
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
                    Intent movingAcc = new Intent(this, MainActivity.class);
                    this.startActivity(movingAcc);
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
     * Empty on purpose in effect: the system back key is ignored, leaving back_btn as the exit.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions, int[] grantResults) {
        // allowed ends true only if every entry is granted. For an empty grantResults array, as
        // after a cancelled prompt, the loop never runs and it stays true.
        try {
            boolean allowed = true;
            for (int result : grantResults) {
                allowed = allowed && (result == PackageManager.PERMISSION_GRANTED);
            }
            if (allowed) {
                switch (requestCode) {
                    case 16:
                        // Re-checking now returns true without a new request. The value is
                        // discarded, so showing the options waits for the next tap on the card.
                        checkAndRequestPermission();
                        break;
                }
            } else {
                boolean accessNowDeniedAllPerms = false;
                // The loop stops at the first permission that still allows a rationale. It
                // re-requests that permission and returns, so a later permission and the settings
                // dialog are not reached in that pass.
                for (String perms : permissions) {
                    boolean showRequestPermission = ActivityCompat
                            .shouldShowRequestPermissionRationale(
                                    ContactUsActivityOne.this, perms);
                    if (showRequestPermission) {
                        checkAndRequestPermission();
                        return;
                    } else {
                        // Not granted and no rationale is how Android reports "don't ask again".
                        // Only that outcome flags accessNowDeniedAllPerms for the settings dialog.
                        if (ContextCompat
                                .checkSelfPermission(ContactUsActivityOne.this,
                                        perms) == PackageManager.PERMISSION_GRANTED) {
                            showContactOptions();
                        } else {
                            accessNowDeniedAllPerms = true;
                        }
                    }
                }
                if (accessNowDeniedAllPerms) {
                    // Not cancellable, so the user must press a button. OK starts a new-task
                    // intent whose URI is built from a fixed scheme and this package name. Cancel
                    // only dismisses through ContactUsOneDismissListener.
                    new AlertDialog.Builder(ContactUsActivityOne.this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(StringDecryptor.decrypt(-66972603616792L),
                                                    Uri.fromParts(StringDecryptor.decrypt(-67170172112408L),
                                                            getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    })
                            .setNegativeButton(getResources().getString(R.string.cancel), new ContactUsOneDismissListener())
                            .setCancelable(false).create().show();
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

}
