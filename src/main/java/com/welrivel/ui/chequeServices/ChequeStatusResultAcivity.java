/*
 * Lists cheque statuses that arrive as a JSON array string in the launching intent, building one
 * ChequeStatusItem per array element for a ChequeStatusAdapter. onCreate wires back and home
 * through NavigationHelper, reads the extra, parses it and sets the adapter, and the hardware back
 * key does nothing.
 */
package com.welrivel.ui.chequeServices;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.ChequeStatusAdapter;
import unnamed.ChequeStatusItem;
import unnamed.NavigationHelper;
import unnamed.StringDecryptor;

public class ChequeStatusResultAcivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Rows for the adapter; cleared before each fill so rows are not duplicated.
     */
    public final ArrayList results = new ArrayList<>();
    public ImageView backButton, homeButton;
    public ListView resultList;
    /**
     * This default is replaced by the intent extra in onCreate.
     */
    public String resultJson = StringDecryptor.decrypt(-63618234158616L);

    /**
     * Back goes back and home goes home; clicks on any other view are ignored.
     */
    @Override
    public final void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_btn:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheque_status_result_acivity);
        try {
            new ActivityHelper().configure(this);
            // Initialize all the buttons and the list
            backButton = (ImageView) findViewById(R.id.back_btn);
            homeButton = (ImageView) findViewById(R.id.home_btn);
            ((TextView) findViewById(R.id.service_title)).setText(getResources().getString(R.string.chk_bk_status));
            resultList = (ListView) findViewById(R.id.list);
            // Setting events to initialised variables
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            // The key matches the one ChequeBookStatusActivity puts the result string under.
            resultJson = getIntent().getStringExtra(StringDecryptor.decrypt(-63622529125912L));
        } catch (Exception e) {
            e.printStackTrace();
            // If setup throws, the method returns before parsing, so the list stays empty.
            return;
        }
        results.clear();
        try {
            // Each element must be a JSON object with three string fields under decrypted keys; a
            // missing field throws, and the catch skips setting the adapter, so no rows appear.
            JSONArray jsonArray = new JSONArray(resultJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json_data = jsonArray.getJSONObject(i);
                // Get values from server response and add to list adapter
                String index = String.valueOf(i + 1);
                String serial_no = json_data.getString(StringDecryptor.decrypt(-63639708995096L));
                String cheque_no = json_data.getString(StringDecryptor.decrypt(-63682658668056L));
                String status = json_data.getString(StringDecryptor.decrypt(-63742788210200L));
                results.add(new ChequeStatusItem(serial_no, cheque_no, status));
            }
            // Call adapter to populate view above
            ChequeStatusAdapter adapter = new ChequeStatusAdapter(this, results);
            resultList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hardware back is ignored, as on the other cheque screens.
     */
    @Override
    public final void onBackPressed() {
    }
}
