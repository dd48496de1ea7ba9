/*
 * Shows a list of forex rates received as a JSON array string in an intent extra. onCreate parses
 * each array element into a ForexRate built from three string fields, collects them in rates and
 * binds the list to a ForexRatesAdapter. Both toolbar buttons go home, and system back does
 * nothing.
 */
package com.welrivel.ui;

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
import unnamed.ForexRate;
import unnamed.ForexRatesAdapter;
import unnamed.NavigationHelper;
import unnamed.StringDecryptor;

public class ForexRatesActivity extends AppCompatActivity implements View.OnClickListener
{
    public ListView rateslist;
    /**
     * Filled once in onCreate, and the adapter is given this same list.
     */
    public final ArrayList<ForexRate> rates;
    public String rateJson;
    public ImageView backBtn, homeBtn;

    public ForexRatesActivity(){
        // A default that onCreate overwrites with the intent extra.
        rateJson= StringDecryptor.decrypt(-85917704359448L);
        rates = new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forex_rates);
        try
        {
            new ActivityHelper().initToolbar(this);
            backBtn = (ImageView) findViewById(R.id.back_btn);
            homeBtn = (ImageView) findViewById(R.id.home_btn);
            TextView titleTv  = (TextView) findViewById(R.id.service_title);
            titleTv.setText(getResources().getString(R.string.forex_rate));
            rateslist = (ListView) findViewById(R.id.list);
            backBtn.setOnClickListener(this);
            homeBtn.setOnClickListener(this);
            rateJson = getIntent().getStringExtra(StringDecryptor.decrypt(-85921999326744L));
            // Any parse failure here or in the loop skips the rest of setup, so the list gets no
            // adapter and stays empty.
            JSONArray jarray = new JSONArray(rateJson);
            for(int i=0;i<jarray.length();i++)
            {
                JSONObject jobj = jarray.getJSONObject(i);
                // Every element must hold all three keys. getString throws on a missing one, which
                // aborts the whole list and not just that entry.
                rates.add(new ForexRate(jobj.getString(StringDecryptor.decrypt(-85939179195928L)),jobj.getString(StringDecryptor.decrypt(-85977833901592L)),jobj.getString(StringDecryptor.decrypt(-86012193639960L))));
            }
            ForexRatesAdapter adapter = new ForexRatesAdapter(this,rates);
            rateslist.setAdapter(adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try
        {
            // Back and home act the same: both navigate home.
            switch (v.getId()) {
                case R.id.back_btn:
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empty body, so the system back key does nothing on this screen.
     */
    @Override
    public final void onBackPressed() {
    }

}
