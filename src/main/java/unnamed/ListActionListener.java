package unnamed;

import java.util.ArrayList;

/** Receives an action (such as "Cancel") chosen for the selected items of a list. */
public interface ListActionListener {

    void onListAction(String mode, ArrayList listItem);
}
