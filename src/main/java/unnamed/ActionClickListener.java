/*
 * Click listener that, on every click, passes the string StringDecoder.decode returns for one
 * fixed constant to its ActionHost's handleAction.
 */
package unnamed;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final ActionHost owner;

    public ActionClickListener(ActionHost host) {
        this.owner = host;
    }

    @Override
    public final void onClick(View view) {
      this.owner.handleAction(StringDecoder.decode(-3505871883800L));
    }
}
