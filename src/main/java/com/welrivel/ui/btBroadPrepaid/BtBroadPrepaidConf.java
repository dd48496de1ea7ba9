/*
 * Shows the chosen bill's details as a key/value table and, on confirm, hands the same data to
 * BtBroadPrepaidTpin. onCreate reads four extras into fromAcc, toAcc, amount and message, then
 * builds table rows from message through populateDetailRows. Every extra travels under two keys:
 * one is tested for null and the other is read, and onClick forwards each value under two keys in
 * the same way.
 */
package com.welrivel.ui.btBroadPrepaid;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.NavigationHelper;
import unnamed.StringDecryptor;

/** @noinspection deprecation*/
public class BtBroadPrepaidConf extends AppCompatActivity implements View.OnClickListener{
	
	
	public ImageView backButton;
	public ImageView homeButton;
	public TextView title;
	/**
	 * The delimited record string that fills the table and is forwarded unchanged on confirm.
	 */
	public String message;
	
	public String fromAcc;
	public String toAcc;
	public String amount;
	
	public TableLayout detailsTable;
	/**
	 * Loaded once in onCreate and applied to the key and value cells of every row.
	 */
	public Typeface tf;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bt_broad_prepaid_conf);
		
		try
		{
			ActivityHelper helper = new ActivityHelper();
			helper.setup(this);
			Button submitButton=(Button)findViewById(R.id.sub_btn);
			submitButton.setOnClickListener(this);
			backButton = (ImageView)findViewById(R.id.back_btn);
			homeButton = (ImageView)findViewById(R.id.home_btn);
			title = (TextView)findViewById(R.id.service_title);
			backButton.setOnClickListener(this);
			homeButton.setOnClickListener(this);
			title.setText(getResources().getString(R.string.bt_broad_prepaid));

			detailsTable=(TableLayout)findViewById(R.id.table_lay);
			tf=Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-41301584088600L));
			
			
		}catch (Exception e){
			e.printStackTrace();
		}
		
		
		try
		{
			// All four values must be present before any is read; if one is missing, the fields
			// stay null and the table stays empty.
			if(getIntent().getStringExtra(StringDecryptor.decrypt(-41396073369112L))!=null && getIntent().getStringExtra(StringDecryptor.decrypt(-41430433107480L))!=null && getIntent().getStringExtra(StringDecryptor.decrypt(-41456202911256L))!=null && getIntent().getStringExtra(StringDecryptor.decrypt(-41486267682328L))!=null )
			{
				fromAcc=getIntent().getStringExtra(StringDecryptor.decrypt(-41503447551512L));
				toAcc=getIntent().getStringExtra(StringDecryptor.decrypt(-41537807289880L));
				amount=getIntent().getStringExtra(StringDecryptor.decrypt(-41563577093656L));
				message=getIntent().getStringExtra(StringDecryptor.decrypt(-41593641864728L));
				
				populateDetailRows(message);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Builds one three-cell row (key, colon, value) per record in val and appends it to
	 * detailsTable.
	 */
	public final void populateDetailRows(String val) {
		
		try
		{
			String[] records;
			// The message is split into records, and each record is split again below into a key
			// and a value.
			records = AppMessageUtils.split(val, StringDecryptor.decrypt(-41610821733912L));
			
			// Get the details key and value pairs and display in the details table
			for(int i=0;i<records.length;i++)
			{
				
				// Width 0 with a weight shares the row by weight. Note that the key cell is added
				// with paramsVal (0.8) and the value cell with paramsKey (1), so the split is 0.8
				// : 0.1 : 1 of the row.
				ViewGroup.MarginLayoutParams paramsKey= new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1);
				paramsKey.setMargins(5, 0, 5, 0);
				ViewGroup.MarginLayoutParams paramsVal= new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,0.8f);
				paramsVal.setMargins(5, 0, 5, 0);
				ViewGroup.MarginLayoutParams paramsColon= new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,0.1f);
				paramsColon.setMargins(5, 0, 5, 0);
				
				TextView txtKey = new TextView(BtBroadPrepaidConf.this);
				TextView txtColon = new TextView(BtBroadPrepaidConf.this);
				TextView txtVal = new TextView(BtBroadPrepaidConf.this);
				
				txtKey.setTypeface(tf);
				txtVal.setTypeface(tf);
				
				// Unit 0 is a pixel size, so the dimension is applied exactly as
				// getDimensionPixelSize returns it.
				txtKey.setTextSize(0,getResources().getDimensionPixelSize(R.dimen.text_size));
				txtVal.setTextSize(0,getResources().getDimensionPixelSize(R.dimen.text_size));
				
				txtKey.setTextColor(getResources().getColor(R.color.textClr));
				txtColon.setTextColor(getResources().getColor(R.color.textClr));
				txtVal.setTextColor(getResources().getColor(R.color.textClr));
				
				// If the split gives fewer than two parts, reading rowVal[1] throws, and the empty
				// catch ends the loop, so later records are not shown.
				String[] rowVal=AppMessageUtils.splitWithMarkers(records[i],StringDecryptor.decrypt(-41628001603096L));
				txtKey.setText(rowVal[0]);
				txtVal.setText(rowVal[1]);
				
				// Both cells are selectable so the user can copy the shown values.
				txtKey.setTextIsSelectable(true);
				txtVal.setTextIsSelectable(true);

				txtKey.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				txtVal.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				txtColon.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				txtColon.setText(StringDecryptor.decrypt(-41640886504984L));
				txtColon.setPadding(10, 10, 10, 10);
				 
				TableRow tr = new TableRow(BtBroadPrepaidConf.this);
				
				tr.addView(txtKey, paramsVal);
				tr.addView(txtColon, paramsColon);
				tr.addView(txtVal, paramsKey);


				// A row whose key and value are both empty is still added but marked GONE, so it
				// takes no space.
				String key = (rowVal[0] == null ? "" : rowVal[0]);
				if (key.length() == 0 && (rowVal[1] == null ? "" : rowVal[1]).length() == 0) {
					tr.setVisibility(View.GONE);
				}
				detailsTable.addView(tr);
				
			}
			
		}catch(Exception e)
		{
			
		}
		
	}

	
	@Override
	public final void onClick(View v) {

        try {

            switch (v.getId()){

                // Confirm forwards the values read in onCreate, which may be null if the extras
                // were missing, and finishes this screen.
                case R.id.sub_btn:
                    Intent btFtConfIntent = new Intent(BtBroadPrepaidConf.this, BtBroadPrepaidTpin.class);
                    btFtConfIntent.putExtra(StringDecryptor.decrypt(-44320946097688L), fromAcc);
                    btFtConfIntent.putExtra(StringDecryptor.decrypt(-44428320280088L), fromAcc);
                    btFtConfIntent.putExtra(StringDecryptor.decrypt(-44355305836056L), toAcc);
                    btFtConfIntent.putExtra(StringDecryptor.decrypt(-44462680018456L), toAcc);
                    btFtConfIntent.putExtra(StringDecryptor.decrypt(-44381075639832L), amount);
                    btFtConfIntent.putExtra(StringDecryptor.decrypt(-44488449822232L), amount);
                    btFtConfIntent.putExtra(StringDecryptor.decrypt(-44411140410904L), message);
                    btFtConfIntent.putExtra(StringDecryptor.decrypt(-44518514593304L), message);
                    startActivity(btFtConfIntent);
                    finish();
                    break;

                case R.id.back_btn:
                    // Unlike the form's named target, back here uses the plain
                    // NavigationHelper.goBack.
                    NavigationHelper.goBack(BtBroadPrepaidConf.this);
                    break;

                case R.id.home_btn:
                    NavigationHelper.goHome(BtBroadPrepaidConf.this);
                    break;

            }

        }catch (Exception e){
            e.printStackTrace();
        }
		
	}


	/**
	 * The system back key is disabled on this screen.
	 */
	@Override
	public final void onBackPressed() {

	}
}
