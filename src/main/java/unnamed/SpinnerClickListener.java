/*
 * Opens a spinner when its surrounding row is tapped. firstSpinner searches the tapped view
 * depth-first, checking the view itself before its children in child order, and returns the first
 * Spinner it finds. If the row holds no spinner, the search returns null and the tap does nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

/** A tap on a spinner's row (the layout around it) opens that spinner. */
public final class SpinnerClickListener implements View.OnClickListener {
    public final Object screen;

    public SpinnerClickListener(Object screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        Spinner spinner = firstSpinner(view);
        if (spinner != null) {
            spinner.performClick();
        }
    }

    /**
     * Returns the view itself when it is a Spinner, so a listener set on the spinner directly
     * still works. A plain view that is not a group yields null.
     */
    static Spinner firstSpinner(View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Spinner spinner = firstSpinner(group.getChildAt(i));
                if (spinner != null) {
                    return spinner;
                }
            }
        }
        return null;
    }
}
