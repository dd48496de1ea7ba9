/*
 * Shows the daily limit management success layout only, with no listeners, extras or requests.
 */
package com.welrivel.ui.myProfileTranscation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

public class DailyLimitManagementSuccess extends AppCompatActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_limit_management_success);
	}
}
