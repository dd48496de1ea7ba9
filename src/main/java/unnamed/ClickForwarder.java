/*
 * Click listener that answers any click by calling performClick on its ViewHost's clickTarget.
 */
package unnamed;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final ViewHost host;

    public ClickForwarder(ViewHost host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host.clickTarget.performClick();
    }
}
