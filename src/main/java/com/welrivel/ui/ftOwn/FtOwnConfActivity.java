/*
 * Shows a table of transfer details for confirmation and forwards them for submission. onCreate
 * blocks screen capture, wires the submit, back and home buttons, and loads a typeface from
 * assets. It then reads five string extras from the launching Intent. Only when all five are
 * present does it store them in fields and pass the last one to populateTable, which turns it into
 * label/value rows. The submit button hands the stored fields to
 * NavigationHelper.submitFtOwnTransfer, so they stay null if any extra was missing.
 */
package com.welrivel.ui.ftOwn;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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

public class FtOwnConfActivity extends AppCompatActivity implements View.OnClickListener {
  public TableLayout tableLayout;
  public ImageView backButton, homeButton;
  public TextView serviceTitle;
  public Typeface typeface;
  /**
   * Filled only in onCreate, and only when every required extra is non-null; until then each stays
   * null.
   */
  public String custId, accountId, amount, remarks, detailsData;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ft_own_conf);
    try {
      new ActivityHelper().disableScreenCapture(this);
      Button submitBtn = findViewById(R.id.sub_btn);
      submitBtn.setOnClickListener(this);
      tableLayout = findViewById(R.id.table_lay);
      backButton = findViewById(R.id.back_btn);
      homeButton = findViewById(R.id.home_btn);
      serviceTitle = findViewById(R.id.service_title);
      backButton.setOnClickListener(this);
      homeButton.setOnClickListener(this);
      serviceTitle.setText(getResources().getString(R.string.fund_transfer_own));
      // This is the last step of the try block, so a failure in any earlier view lookup leaves
      // typeface null for every row built later.
      typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-94859826269720L));
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      // All five extras must be non-null; if any is missing, no field is set and populateTable
      // never runs, so the table stays empty.
      if (getIntent().getStringExtra(StringDecryptor.decrypt(-94954315550232L)) != null
          && getIntent().getStringExtra(StringDecryptor.decrypt(-94988675288600L)) != null
          && getIntent().getStringExtra(StringDecryptor.decrypt(-95014445092376L)) != null
          && getIntent().getStringExtra(StringDecryptor.decrypt(-95044509863448L)) != null
          && getIntent().getStringExtra(StringDecryptor.decrypt(-95078869601816L)) != null) {
        custId = getIntent().getStringExtra(StringDecryptor.decrypt(-95096049471000L));
        accountId = getIntent().getStringExtra(StringDecryptor.decrypt(-95130409209368L));
        amount = getIntent().getStringExtra(StringDecryptor.decrypt(-95156179013144L));
        remarks = getIntent().getStringExtra(StringDecryptor.decrypt(-95186243784216L));
        detailsData = getIntent().getStringExtra(StringDecryptor.decrypt(-95220603522584L));
        populateTable(detailsData);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void populateTable(String data) {
    try {
      // Each piece of the split becomes one TableRow, in order.
      String[] rows = AppMessageUtils.split(data, StringDecryptor.decrypt(-95237783391768L));
      for (int i = 0; i < rows.length; i++) {
        // Weights with zero width share the row by ratio: value 1, label 0.8 and separator 0.1
        // give about 53%, 42% and 5% of 1.9 total.
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
        params.setMargins(5, 0, 5, 0);
        TableRow.LayoutParams labelParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);
        labelParams.setMargins(5, 0, 5, 0);
        TableRow.LayoutParams params1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
        params1.setMargins(5, 0, 5, 0);
        TextView leftTV = new TextView(this);
        TextView midTV = new TextView(this);
        TextView rightTV = new TextView(this);
        leftTV.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            this.getResources().getDimensionPixelSize(R.dimen.text_size));
        rightTV.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            this.getResources().getDimensionPixelSize(R.dimen.text_size));
        leftTV.setTypeface(typeface);
        rightTV.setTypeface(typeface);
        leftTV.setTextColor(getResources().getColor(R.color.textClr));
        midTV.setTextColor(getResources().getColor(R.color.textClr));
        rightTV.setTextColor(getResources().getColor(R.color.textClr));
        // Only cells[0] and cells[1] are used; a row yielding fewer than two cells throws, and the
        // silent catch stops the loop, keeping rows already added.
        String[] cells = AppMessageUtils.splitWithMarkers(rows[i], StringDecryptor.decrypt(-95254963260952L));
        leftTV.setText(cells[0]);
        rightTV.setText(cells[1]);
        leftTV.setTextIsSelectable(true);
        rightTV.setTextIsSelectable(true);
        leftTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        rightTV.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        midTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The middle column shows the same fixed text on every row.
        midTV.setText(StringDecryptor.decrypt(-95267848162840L));
        midTV.setPadding(10, 10, 10, 10);
        TableRow trow = new TableRow(this);
        trow.addView(leftTV, labelParams);
        trow.addView(midTV, params1);
        trow.addView(rightTV, params);
        // A row is hidden only when both cells are null or empty, e.g. ["", ""]; ["Amount", ""]
        // stays visible, and hidden rows are still added to the table.
        if ((cells[0] == null ? "" : cells[0]).length() == 0) {
          if ((cells[1] == null ? "" : cells[1]).length() == 0) {
            trow.setVisibility(View.GONE);
          }
        }
        tableLayout.addView(trow);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Overriding without calling super makes the system back key do nothing, so back_btn is the only
   * way back.
   */
  @Override
  public final void onBackPressed() {}

  @Override
  public final void onClick(View v) {
    try {
      switch (v.getId()) {
        case R.id.sub_btn:
          // Passes the fields exactly as onCreate stored them, together with this activity.
          NavigationHelper.submitFtOwnTransfer(
              custId, accountId, amount, remarks, detailsData, this);
          break;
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
}
