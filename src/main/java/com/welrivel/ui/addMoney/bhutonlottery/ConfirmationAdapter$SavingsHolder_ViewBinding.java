package com.welrivel.ui.addMoney.bhutonlottery;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welrivel.R;

import unnamed.ViewFinder;

/**
 * Fills SavingsHolder's fields from the row layout by id. Each lookup passes its field name, so a
 * failure can say which view it was. The binding must run on the UI thread.
 */
public class ConfirmationAdapter$SavingsHolder_ViewBinding implements Unbinder {

    @UiThread
    public ConfirmationAdapter$SavingsHolder_ViewBinding(ConfirmationAdapter.SavingsHolder savingsHolder, View view) {
        savingsHolder.tvName = ViewFinder.castView(ViewFinder.findRequired(view, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'", TextView.class);
        savingsHolder.tvValue = ViewFinder.castView(ViewFinder.findRequired(view, R.id.tvValue, "field 'tvValue'"), R.id.tvValue, "field 'tvValue'", TextView.class);
        savingsHolder.tvPlayerId = ViewFinder.castView(ViewFinder.findRequired(view, R.id.tvPlayerId, "field 'tvPlayerId'"), R.id.tvPlayerId, "field 'tvPlayerId'", TextView.class);
        savingsHolder.tvidValue = ViewFinder.castView(ViewFinder.findRequired(view, R.id.tvidValue, "field 'tvidValue'"), R.id.tvidValue, "field 'tvidValue'", TextView.class);
        savingsHolder.tvAmount = ViewFinder.castView(ViewFinder.findRequired(view, R.id.tvAmount, "field 'tvAmount'"), R.id.tvAmount, "field 'tvAmount'", TextView.class);
        savingsHolder.tvAmountVal = ViewFinder.castView(ViewFinder.findRequired(view, R.id.tvAmountVal, "field 'tvAmountVal'"), R.id.tvAmountVal, "field 'tvAmountVal'", TextView.class);
        savingsHolder.tvPaymentRef = ViewFinder.castView(ViewFinder.findRequired(view, R.id.tvPaymentRef, "field 'tvPaymentRef'"), R.id.tvPaymentRef, "field 'tvPaymentRef'", TextView.class);
        savingsHolder.tvPaymentrefVal = ViewFinder.castView(ViewFinder.findRequired(view, R.id.tvPaymentrefVal, "field 'tvPaymentrefVal'"), R.id.tvPaymentrefVal, "field 'tvPaymentrefVal'", TextView.class);
        // The imgCheck view in the layout must be a RadioButton to match the field type.
        savingsHolder.imgCheck = ViewFinder.castView(ViewFinder.findRequired(view, R.id.imgCheck, "field 'imgCheck'"), R.id.imgCheck, "field 'imgCheck'", RadioButton.class);
    }
}
