package unnamed;

import android.app.Activity;
import android.content.Intent;

/** Opens the app's screens, handing on the values each one reads from its intent. */
public final class NavigationHelper {

    static void open(Activity from, Class<?> screen) {
        from.startActivity(new Intent(from, screen));
    }
}
