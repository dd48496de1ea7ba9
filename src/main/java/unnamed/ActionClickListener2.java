/*
 * Each click passes the string that StringDecryptor returns for a fixed key to the owner's handle
 * method.
 */
package unnamed;

import android.view.View;

public final class ActionClickListener2 implements View.OnClickListener {

    public ActionClickListener2(ActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        final String value = StringDecryptor.decrypt(-4515189198360L);
        owner.handle(value);
    }

    public final ActionHandler owner;

}
