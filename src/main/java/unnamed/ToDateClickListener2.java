/*
 * Click listener that, on any click, asks its RdBalanceFragment to open the date picker in "to"
 * mode.
 */
package unnamed;

import android.view.View;

public final class ToDateClickListener2 implements View.OnClickListener {

    public final RdBalanceFragment owner;

    public ToDateClickListener2(RdBalanceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.showDatePicker("to");
    }
}
