package com.welrivel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.PrefKeys;
import unnamed.StringDecryptor;

/**
 * Displays logout confirmation screen with navigation to main screen
 */
public class LogoutActivity extends AppCompatActivity implements View.OnClickListener {
    public Button okButton;
    public TextView logoutText;

    // This method will be called when back button is pressed . -just do nothing
    @Override
    public final void onBackPressed() {

    }

    // Basic overridden method to handle click event of ok button. will navigate to main activity class
    @Override
    public final void onClick(View clickView) {
        try {
            switch (clickView.getId()) {
                case R.id.ok_btn:
                    try {
                        // NEW_TASK together with finishAffinity closes this screen and every
                        // activity below it in the same affinity, so back cannot return to earlier
                        // screens.
                        Intent loginIntent = new Intent(LogoutActivity.this, MainActivity.class);
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(loginIntent);
                        finish();
                        finishAffinity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    // Stores the logout flag, sets up the ok button and shows the logout text passed in the intent
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        try {
            // Written on creation, so the flag is stored even if the user never taps OK.
            PrefKeys.storeFlag(this, PrefKeys.flagKey, StringDecryptor.decrypt(-108681031028248L));
            okButton = findViewById(R.id.ok_btn);
            logoutText = findViewById(R.id.logout_txt);
            okButton.setOnClickListener(this);
            // The label keeps its layout text unless this extra is present.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-108689620962840L)) != null) {
                logoutText.setText(getIntent().getStringExtra(StringDecryptor.decrypt(-108732570635800L)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
