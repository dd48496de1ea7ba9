package unnamed;

import android.app.Notification;
import android.graphics.Insets;
import android.os.Trace;
import android.view.WindowInsets;

/**
 * Static wrappers around platform calls.
 */
public final class PlatformCompat {

    /**
     * Sets the bubble metadata on the given notification builder.
     */
    public static void setBubble(
            Notification.Builder builder, Notification.BubbleMetadata bubble) {
        builder.setBubbleMetadata(bubble);
    }

    /**
     * Closes a trace using {@link Trace#endAsyncSection(String, int)}. */
    public static void endAsyncTrace(int cookie, String sectionName) {
        // The platform call takes the section name first, so the two arguments are in the opposite
        // order to this method's parameters.
        Trace.endAsyncSection(sectionName, cookie);
    }

    /**
     * Sets the stable insets on the given window insets builder.
     */
    public static void setStableInsets(WindowInsets.Builder builder, Insets stableBarInsets) {
        builder.setStableInsets(stableBarInsets);
    }
}
