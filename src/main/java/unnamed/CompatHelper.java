/*
 * Thin static wrappers that each set one platform option: the preferred color space for bitmap
 * decoding, a menu item's numeric shortcut with modifier keys, and preset text auto-size steps.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.view.MenuItem;
import android.widget.TextView;

public final class CompatHelper {

    public static void setColorSpace(BitmapFactory.Options options, ColorSpace inPreferredColorSpace) {
        options.inPreferredColorSpace = inPreferredColorSpace;
    }

    public static void setShortcut(MenuItem item, char shortcut, int modifiers) {
        item.setNumericShortcut(shortcut, modifiers);
    }

    public static void setAutoSizePresets(TextView view, int[] autoSizePresets) {
        // The second argument 0 is TypedValue.COMPLEX_UNIT_PX, so each preset is read as raw
        // pixels.
        view.setAutoSizeTextTypeUniformWithPresetSizes(
                autoSizePresets,
                0
        );
    }
}
