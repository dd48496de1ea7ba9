/*
 * Shows notification messages passed in as a JSON array string extra. An empty array hides the
 * list and shows the no-message text. Otherwise every element's string form goes into messages and
 * is displayed by TransactionAdapter in a vertical RecyclerView. The exception is the first
 * element that contains a marker substring while message is still empty: it is rewritten into the
 * local message instead. Back and home both lead home, and handleResponse does nothing.
 */
package com.welrivel.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivel.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.StringDecryptor;
import unnamed.NavigationHelper;
import unnamed.TransactionAdapter;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.ActivityHelper;

public class NotificationListActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {
    public ImageView backButton, homeButton;
    public String messageJson;
    public TextView noMessageText, titleText;
    public RecyclerView notificationList;
    public final ArrayList<String> messages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_notification_list);
            // The whole list arrives as one string extra, and the JSON is parsed later in
            // onCreate.
            messageJson = getIntent().getStringExtra(StringDecryptor.decrypt(-117648922742296L));
            new ActivityHelper().setup(this);
            backButton = findViewById(R.id.back_btn);
            noMessageText = findViewById(R.id.tvNoMessage);
            homeButton = findViewById(R.id.home_btn);
            titleText = findViewById(R.id.service_title);
            notificationList = findViewById(R.id.rv_notificationList);
            titleText.setText(getResources().getString(R.string.notification));
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            TransactionAdapter adapter;
            try {
                String message = StringDecryptor.decrypt(-117721937186328L);
                if (new JSONArray(messageJson).length() == 0) {
                    notificationList.setVisibility(View.GONE);
                    noMessageText.setVisibility(View.VISIBLE);
                } else {
                    // messageJson is parsed again for every length check and element access, and
                    // each element is used through its toString form.
                    for (int i = 0; i < new JSONArray(messageJson).length(); i++) {
                        // A match is taken into message only while message is empty. Once it is
                        // set, later matching elements go into the list like any other.
                        if (new JSONArray(messageJson).get(i).toString().contains(StringDecryptor.decrypt(-117726232153624L)) && TextUtils.isEmpty(message)) {
                            message = new JSONArray(messageJson).get(i).toString().replace(StringDecryptor.decrypt(-117773476793880L), StringDecryptor.decrypt(-117820721434136L));
                            noMessageText.setVisibility(View.GONE);
                        } else {
                            messages.add(new JSONArray(messageJson).get(i).toString());
                        }
                    }
                    notificationList.setLayoutManager(new LinearLayoutManager(NotificationListActivity.this));
                    adapter = new TransactionAdapter(messages);
                    notificationList.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            AppUtils.hideKeyboard(this);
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
     * Left empty because this screen sends no requests.
     */
    @Override
    public void handleResponse(String response) {

    }
}
