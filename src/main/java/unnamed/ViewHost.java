package unnamed;

import android.view.View;

/** A screen part whose clickTarget takes the clicks ClickForwarder passes on. */
public class ViewHost {

    public View clickTarget;
}
