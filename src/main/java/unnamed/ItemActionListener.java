package unnamed;

import java.util.ArrayList;

/** A screen that answers the action (Reject, Cancel) chosen on a row of its request list. */
public interface ItemActionListener {
    void onItemAction(String action, ArrayList requests);
}
