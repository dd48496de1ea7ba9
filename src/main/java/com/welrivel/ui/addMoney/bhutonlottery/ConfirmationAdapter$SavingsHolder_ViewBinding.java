/*
 * Binds the nine view fields of ConfirmationAdapter.SavingsHolder to children of a row view and
 * releases them again. ButterKnife.bind, called from the holder's constructor, finds this class by
 * its name. The constructor looks up each id with findRequiredView and casts it to the field's
 * type, so a missing id or a wrong widget type fails at bind time with the quoted field name in
 * the message. unbind nulls every field and the target, and a second call throws
 * IllegalStateException.
 */
package com.welrivel.ui.addMoney.bhutonlottery;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welrivel.R;

import butterknife.internal.Utils;

public class ConfirmationAdapter$SavingsHolder_ViewBinding implements Unbinder {

    /**
     * Set only between construction and unbind; null means the binding has already been released.
     */
    private ConfirmationAdapter.SavingsHolder target;

    @UiThread
    public ConfirmationAdapter$SavingsHolder_ViewBinding(ConfirmationAdapter.SavingsHolder savingsHolder, View view) {
        this.target = savingsHolder;
        // The quoted description names the field in the exception raised when the view is absent
        // or is of another class.
        savingsHolder.tvName = Utils.castView(Utils.findRequiredView(view, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'", TextView.class);
        savingsHolder.tvValue = Utils.castView(Utils.findRequiredView(view, R.id.tvValue, "field 'tvValue'"), R.id.tvValue, "field 'tvValue'", TextView.class);
        savingsHolder.tvPlayerId = Utils.castView(Utils.findRequiredView(view, R.id.tvPlayerId, "field 'tvPlayerId'"), R.id.tvPlayerId, "field 'tvPlayerId'", TextView.class);
        savingsHolder.tvidValue = Utils.castView(Utils.findRequiredView(view, R.id.tvidValue, "field 'tvidValue'"), R.id.tvidValue, "field 'tvidValue'", TextView.class);
        savingsHolder.tvAmount = Utils.castView(Utils.findRequiredView(view, R.id.tvAmount, "field 'tvAmount'"), R.id.tvAmount, "field 'tvAmount'", TextView.class);
        savingsHolder.tvAmountVal = Utils.castView(Utils.findRequiredView(view, R.id.tvAmountVal, "field 'tvAmountVal'"), R.id.tvAmountVal, "field 'tvAmountVal'", TextView.class);
        savingsHolder.tvPaymentRef = Utils.castView(Utils.findRequiredView(view, R.id.tvPaymentRef, "field 'tvPaymentRef'"), R.id.tvPaymentRef, "field 'tvPaymentRef'", TextView.class);
        savingsHolder.tvPaymentrefVal = Utils.castView(Utils.findRequiredView(view, R.id.tvPaymentrefVal, "field 'tvPaymentrefVal'"), R.id.tvPaymentrefVal, "field 'tvPaymentrefVal'", TextView.class);
        // imgCheck is cast to RadioButton, matching the holder's declared type; any other widget
        // under this id fails the cast.
        savingsHolder.imgCheck = Utils.castView(Utils.findRequiredView(view, R.id.imgCheck, "field 'imgCheck'"), R.id.imgCheck, "field 'imgCheck'", RadioButton.class);
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the fields drops the holder's references to the row views, so the row can be
        // collected even if the holder outlives it.
        target.tvName = null;
        target.tvValue = null;
        target.tvPlayerId = null;
        target.tvidValue = null;
        target.tvAmount = null;
        target.tvAmountVal = null;
        target.tvPaymentRef = null;
        target.tvPaymentrefVal = null;
        target.imgCheck = null;
        target = null;
    }
}
