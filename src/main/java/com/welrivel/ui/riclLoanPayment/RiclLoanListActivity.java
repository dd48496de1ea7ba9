/*
 * Shows a fixed menu of three loan services, built from a string-array resource and matching
 * icons, and opens the chosen one through NavigationHelper. Both header buttons lead home, and the
 * system back key is ignored.
 */
package com.welrivel.ui.riclLoanPayment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.ActivityHelper;
import unnamed.IconMenuAdapter;
import unnamed.NavigationHelper;
import unnamed.RequestParams;

public class RiclLoanListActivity extends AppCompatActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

    public ImageView backBtn, homeBtn;

    public ListView listView;

    public String[] listOptions;

    private RequestParams requestParams = new RequestParams();

	/**
	 * Paired by index with the my_loans_list array in IconMenuAdapter, so the icons must stay in
	 * that array's order; onItemClick also handles exactly three positions.
	 */
	public final int[] drawables = { R.drawable.tpay,
			R.drawable.ricbl_insurance, R.drawable.bil_icon };

	@Override
	public final void onClick(View v) {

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

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.activity_ricl_loan_list);

			// initViews must run before the listeners below, since it is what assigns backBtn and
			// homeBtn.
			initViews();

            backBtn.setOnClickListener(this);
            homeBtn.setOnClickListener(this);

			new ActivityHelper().init(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void initViews() {

        backBtn = findViewById(R.id.back_btn);
        homeBtn = findViewById(R.id.home_btn);
        TextView title = findViewById(R.id.service_title);
        title.setText(getResources().getString(R.string.loans_list));
        listView = findViewById(R.id.list);
        listOptions = getResources().getStringArray(R.array.my_loans_list);

        IconMenuAdapter adapter = new IconMenuAdapter(this,
                listOptions, drawables);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		try {

			// Positions 0 to 2 open the first, second and third services; any other position does
			// nothing.
			switch (position) {
			case 0:
                NavigationHelper.openFirstService(this);
				break;

			case 1:
                NavigationHelper.openSecondService(this);
				break;

			case 2:
                NavigationHelper.openThirdService(this);
				break;

			default:
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overriding without super leaves the system back key with no effect on this screen.
	 */
	@Override
	public final void onBackPressed() {
    }

}
