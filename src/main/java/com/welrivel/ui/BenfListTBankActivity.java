package com.welrivel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;
import com.welrivel.ui.addOtherBankBenf.OtherBankBenfDetailsActivity;
import com.welrivel.ui.addTbankBenf.AddTBankBenfForm;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.ActivityHost;
import unnamed.AddOtherBankClickListener;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.BeneficiaryAdapter;
import unnamed.BeneficiaryItem;
import unnamed.EncodedStrings;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

/**
 * The customer's beneficiaries ("msg": a JSON array of objects with Id, Name, AccountNumber,
 * DateAdded and MobileNumber or BankName; when it holds no list the screen asks the server for
 * it). A row opens its details; the buttons add a beneficiary within the bank or at another bank.
 */
public class BenfListTBankActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ResponseListener, ActivityHost {

    public ListView listView;
    public TextView emptyText;
    public final ArrayList<BeneficiaryItem> items = new ArrayList<>();
    public BeneficiaryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benf_list_tbank);
        ((TextView) findViewById(R.id.service_title)).setText(getString(R.string.benf_list));
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.home_btn).setOnClickListener(this);
        findViewById(R.id.add_tbank_benf).setOnClickListener(this);
        findViewById(R.id.add_other_bank_benf).setOnClickListener(new AddOtherBankClickListener(this));
        listView = findViewById(R.id.list);
        emptyText = findViewById(R.id.list_empty_tv);
        listView.setOnItemClickListener(this);
        if (!show(getIntent().getStringExtra("msg"))) {
            RequestParams params = RequestFactory.create(this, EncodedStrings.otherServices[0]);
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask task = new SubmitTask();
                task.context = this;
                task.listener = this;
                task.execute(RequestParams.encode(params));
            } else {
                AppMessageUtils.showNetworkError(this);
            }
        }
    }

    /** Shows the list when the text is one; false when it is not. */
    public boolean show(String list) {
        try {
            JSONArray rows = new JSONArray(list);
            items.clear();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                items.add(new BeneficiaryItem(row.getString("Name"), row.optString("Id"), row.toString()));
            }
            // The adapter gives each row its own view type, so it is made for a list that has rows.
            if (!items.isEmpty()) {
                adapter = new BeneficiaryAdapter(this, items);
                listView.setAdapter(adapter);
            }
            emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onResponse(String result) {
        if (result.equalsIgnoreCase("TIMEDOUT") || result.isEmpty()) {
            AppMessageUtils.showTimeoutError(this);
            return;
        }
        ServerResponse response = new ServerResponse(result);
        if (response.getErrorCode().equalsIgnoreCase("98")) {
            AppMessageUtils.forceLogout(this, response.getMessage());
        } else if (!response.isSuccess() || !show(response.getServices())) {
            AppMessageUtils.showErrorMessage(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OtherBankBenfDetailsActivity.class);
        intent.putExtra("msg", items.get(position).details);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_tbank_benf) {
            startActivity(new Intent(this, AddTBankBenfForm.class));
            finish();
        } else {
            NavigationHelper.goHome(this);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /** Back goes through the on-screen buttons only, as on the other beneficiary screens. */
    @Override
    public void onBackPressed() {
    }
}
