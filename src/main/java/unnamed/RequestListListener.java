package unnamed;

import java.util.ArrayList;

/** A screen that answers the action (Reject, Cancel) chosen on a row of its request list. */
public interface RequestListListener {
    void onListResult(String action, ArrayList requests);
}
