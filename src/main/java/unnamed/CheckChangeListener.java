package unnamed;

import android.app.Activity;

/** The select-all box's listener under the name BtLandlineSelectBill uses. */
public class CheckChangeListener extends SelectAllListener {

    public CheckChangeListener(Activity activity) {
        super(activity);
    }
}
