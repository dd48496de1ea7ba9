/*
 * Adds a suppressed exception to a cause. It uses Throwable.addSuppressed when the platform
 * supports it and falls back to the Kotlin base implementation otherwise. Support is judged once,
 * from the Android SDK level found by reflection at class load. A null level means the check is
 * skipped and suppression is used directly. Both arguments are checked for null first.
 */
package unnamed;

import java.lang.reflect.Field;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public class SuppressedThrowableStrategy extends PlatformImplementations {

    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNull(cause, "cause");
        Intrinsics.checkNotNull(exception, "exception");
        Integer sdkInt = SdkVersion.SDK_INT;
        // an unknown SDK level means the platform is not Android
        boolean suppressedExceptionsAvailable = sdkInt == null || sdkInt >= 19;
        if (suppressedExceptionsAvailable) {
            cause.addSuppressed(exception);
        } else {
            // Taken only on Android below API 19, which lacks Throwable.addSuppressed.
            super.addSuppressed(cause, exception);
        }
    }

    public static final class SdkVersion {
        public static final Integer SDK_INT;

        static {
            Integer value;
            try {
                // Reflection keeps this class loadable off Android. If the class, the field or the
                // value type is missing, SDK_INT ends up null.
                Class<?> buildClass = Class.forName("android.os.Build$VERSION");
                Field field = buildClass.getField("SDK_INT");
                Object result = field.get(null);
                value = (Integer) (result instanceof Integer ? result : null);
            } catch (Throwable throwable) {
                value = null;
            }
            // Zero or negative levels are treated as unknown, so they take the same path as a
            // non-Android platform.
            SDK_INT = value != null && value > 0
                    ? value
                    : null;
        }
    }
}
