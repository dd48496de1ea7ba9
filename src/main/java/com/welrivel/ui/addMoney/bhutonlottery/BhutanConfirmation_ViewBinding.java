/*
 * Binds BhutanConfirmation's views the way ButterKnife bindings do: the constructor finds each
 * required view under the given root, casts it to the field type and stores it in the activity's
 * package-private fields. Home, back and submit also get debounced listeners that forward to
 * onClick. unbind clears every bound field and the target, and a second call throws
 * IllegalStateException.
 */
package com.welrivel.ui.addMoney.bhutonlottery;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.welrivel.R;

import butterknife.internal.Utils;

public class BhutanConfirmation_ViewBinding implements Unbinder {

    private BhutanConfirmation target;

    @UiThread
    public BhutanConfirmation_ViewBinding(BhutanConfirmation bhutanConfirmation, View view) {
        this.target = bhutanConfirmation;
        // findRequiredView fails if the id is absent and castView fails if the view has another
        // type; the quoted text names the field in that error.
        bhutanConfirmation.service_title = Utils.castView(Utils.findRequiredView(view, R.id.service_title, "field 'service_title'"), R.id.service_title, "field 'service_title'", TextView.class);
        View view2 = Utils.findRequiredView(view, R.id.home_btn, "field 'home_btn' and method 'onClick'");
        bhutanConfirmation.home_btn = Utils.castView(view2, R.id.home_btn, "field 'home_btn'", ImageView.class);
        // The listener is set on the same view that was stored in the field.
        view2.setOnClickListener(new HomeClickListener(bhutanConfirmation));
        View view3 = Utils.findRequiredView(view, R.id.back_btn, "field 'back_btn' and method 'onClick'");
        bhutanConfirmation.back_btn = Utils.castView(view3, R.id.back_btn, "field 'back_btn'", ImageView.class);
        view3.setOnClickListener(new BackClickListener(bhutanConfirmation));
        bhutanConfirmation.rvCustomerDetails = Utils.castView(Utils.findRequiredView(view, R.id.rvCustomerDetails, "field 'rvCustomerDetails'"), R.id.rvCustomerDetails, "field 'rvCustomerDetails'", RecyclerView.class);
        View view4 = Utils.findRequiredView(view, R.id.sub_btn, "field 'sub_btn' and method 'onClick'");
        bhutanConfirmation.sub_btn = Utils.castView(view4, R.id.sub_btn, "field 'sub_btn'", TextView.class);
        view4.setOnClickListener(new SubmitClickListener(bhutanConfirmation));
        bhutanConfirmation.fromAccSpinner = Utils.castView(Utils.findRequiredView(view, R.id.spinner_from_acc, "field 'fromAccSpinner'"), R.id.spinner_from_acc, "field 'fromAccSpinner'", Spinner.class);
    }

    @Override
    public void unbind() {
        // A null target marks a binding that has already been cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.service_title = null;
        target.home_btn = null;
        target.back_btn = null;
        target.rvCustomerDetails = null;
        target.sub_btn = null;
        target.fromAccSpinner = null;
        target = null;
    }
}
