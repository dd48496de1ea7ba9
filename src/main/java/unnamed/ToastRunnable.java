/*
 * Runnable that shows the LocatorMenu's static message as a long toast using the menu's
 * application context.
 */
package unnamed;

import android.widget.Toast;

import com.welrivel.ui.locateUs.LocatorMenu;

public final class ToastRunnable implements Runnable {
    public final LocatorMenu menu;
    public ToastRunnable(LocatorMenu locatorMenu) {
        this.menu = locatorMenu;
    }
    @Override
    public final void run() {
        // The 1 is Toast.LENGTH_LONG. The message is read when run executes, not when the runnable
        // is built.
        Toast.makeText(menu.getApplicationContext(), LocatorMenu.message, 1).show();
    }
}
