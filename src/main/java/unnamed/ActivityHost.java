package unnamed;

import android.app.Activity;

/** A screen part that can name the activity it is shown in. */
public interface ActivityHost {

    Activity getActivity();
}
