package com.welrivel.prelogin;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.ForexRate;
import unnamed.PreForexAdapter;
import unnamed.StringDecryptor;

/**
 * Activity class to display ForexRates
 *
 * Retrieves ForexRate data passed via Intent and displays it in a ListView
 * using PreForexAdapter
 */
public class PreForexRatesActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView backButton;
    public ListView listView;

    /**
     * Replaced in onCreate by the intent extra before it is parsed.
     */
    public String ratesJson = StringDecryptor.decrypt(-15583319920152L);

    public final ArrayList<ForexRate> rates = new ArrayList<>();

    /**
     * Sets up the UI and extracts the rates data from the intent
     * and parses the received JSON string to populate the ForexRate list.
     * The rates are then displayed in a ListView.
     */
    @Override
        public final void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            setContentView(R.layout.preloginforex);
            try {
                new ActivityHelper().setup(this);

                backButton = findViewById(R.id.back_txt);

                TextView titleView = findViewById(R.id.tvTitle);
                titleView.setText(getResources().getString(R.string.forexExchange));

                listView = findViewById(R.id.list);

                // The activity itself handles clicks, and onClick dispatches by view id.
                backButton.setOnClickListener(PreForexRatesActivity.this);

                // A malformed extra ends in the catch below, leaving the list without an adapter.
                ratesJson = getIntent().getStringExtra(StringDecryptor.decrypt(-15587614887448L));

                JSONArray array = new JSONArray(ratesJson);

                // Each element must be an object holding all three keys. getString throws on a
                // missing key, which stops parsing with only the earlier rates added.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    rates.add(new ForexRate(
                            object.getString(StringDecryptor.decrypt(-15604794756632L)),
                            object.getString(StringDecryptor.decrypt(-15643449462296L)),
                            object.getString(StringDecryptor.decrypt(-15677809200664L))
                    ));
                }

                // Set only after the whole array has parsed.
                listView.setAdapter(new PreForexAdapter(this, rates));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * Left empty, so system back does nothing. Only the back_txt view closes this screen.
     */
    @Override
        public final void onBackPressed() {

        }

    /**
     * Handles click events on UI elements.
     * If the back button is clicked, the activity is finished.
     */
    @Override
        public final void onClick(View view) {
            try {
                if (view.getId() == R.id.back_txt) finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

}
