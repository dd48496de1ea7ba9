/*
 * On any click, passes one fixed string from StringDecryptor.decrypt to the held ActionHost's
 * navigate, whatever view was clicked.
 */
package unnamed;

import android.view.View;

public final class ForwardClickListener implements View.OnClickListener {
    public final ActionHost host;

    public ForwardClickListener(ActionHost actionHost) {
        this.host = actionHost;
    }

    @Override
    public final void onClick(View view) {
        this.host.navigate(StringDecryptor.decrypt(-3561706458648L));
    }
}
