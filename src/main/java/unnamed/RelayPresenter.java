package unnamed;

import android.view.View;

/** A screen part whose button takes the taps RelayClickListener passes on. */
public class RelayPresenter {

    public View button;
}
