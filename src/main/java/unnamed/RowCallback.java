package unnamed;

import com.welrivel.ui.addAccount.AddAccountFormCallback;

/** Told the position of a tapped account row. */
public interface RowCallback extends AddAccountFormCallback {
    void onRowSelected(int position);
}
