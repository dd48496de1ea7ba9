/*
 * Static one-line wrappers, each passing its arguments to a single platform or
 * java.util.concurrent call: frame metrics, notification actions, futures and HTML.
 */
package unnamed;

import android.app.Notification;
import android.text.Html;
import android.text.Spanned;
import android.view.FrameMetrics;

import java.util.concurrent.CompletableFuture;

public final class FrameMetricsHelper {
    public static long getUnknownDelayDuration(FrameMetrics frameMetrics) {
        // Metric id 0 is FrameMetrics.UNKNOWN_DELAY_DURATION.
        return frameMetrics.getMetric(0);
    }

    public static long getAnimationDuration(FrameMetrics frameMetrics) {
        return frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION);
    }

    public static void setGeneratedRepliesAllowed(Notification.Action.Builder builder, boolean allowed) {
        builder.setAllowGeneratedReplies(allowed);
    }

    public static void completeExceptionally(CompletableFuture completableFuture, Throwable error) {
        completableFuture.completeExceptionally(error);
    }

    /**
     * Takes flags before source and passes them to Html.fromHtml in its own source, flags order.
     */
    public static Spanned fromHtml(int flags, String source) {
        return Html.fromHtml(source, flags);
    }
}
