/*
 * A click listener that calls showDatePicker("to") on the BalanceInquiryFragment4 it was built
 * with.
 */
package unnamed;

import android.view.View;

public final class ToDateClickListener implements View.OnClickListener {

	public final BalanceInquiryFragment4 owner;
	
	public ToDateClickListener(BalanceInquiryFragment4 act){
		this.owner = act;
	}
	
	@Override
	public void onClick(View v) {
		owner.showDatePicker("to");
	}

}
