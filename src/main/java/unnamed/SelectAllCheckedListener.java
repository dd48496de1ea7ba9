package unnamed;

import android.app.Activity;

/** The select-all box's listener under the name BtPostpaidSelectBill uses. */
public class SelectAllCheckedListener extends SelectAllListener {

    public SelectAllCheckedListener(Activity activity) {
        super(activity);
    }
}
