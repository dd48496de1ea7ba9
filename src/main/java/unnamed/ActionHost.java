package unnamed;

import android.widget.Spinner;
import android.widget.TextView;

/**
 * A screen part that runs actions by code: ActionClickListener and ForwardClickListener hand it a
 * code; SpinnerSelectionListener shows the chosen item of its spinner in selectionText and runs
 * the action for it, skipping one selection while suppressNextSelection is set.
 */
public abstract class ActionHost {

    public Spinner spinner;
    public TextView selectionText;
    public int currentPosition;
    public boolean suppressNextSelection;
    public boolean needsRefresh;

    public abstract void handleAction(String action);

    public abstract void navigate(String target);

    /** Runs the action on the host. */
    public static void performAction(ActionHost host, String action) {
        host.handleAction(action);
    }
}
