package unnamed;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;
import kotlin.random.jdk8.PlatformThreadLocalRandom;

public class VersionedFactory extends SuppressedThrowableStrategy {

    // Picks the implementation by the device's API level; an unknown level counts as current.
    @Override
    public final Random defaultPlatformRandom() {
        final Integer sdkInt = SdkVersionHolder.sdkInt;
        // Only a known level below 24 selects FallbackThreadLocalRandom.
        final boolean belowApi24 = sdkInt != null && sdkInt < 24;
        return belowApi24 ? (Random) new FallbackThreadLocalRandom() : new PlatformThreadLocalRandom();

    }

    public static final class SdkVersionHolder {
        /** The Android SDK level read reflectively, or null when unavailable or not positive. */
        public static final Integer sdkInt;

        static {
            Integer version;

            try {
                // Looked up by reflection, so outside Android the lookup throws and the level
                // stays null.
                final Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Object value = versionClass.getField("SDK_INT").get(null);
                if (value instanceof Integer) {
                    version = (Integer) value;
                } else {
                    version = null;
                }
            } catch (Throwable e) {
                // Any failure, including a missing class or field, counts as an unknown level.
                version = null;
            }

            sdkInt = version != null && version > 0 ? version : null;
        }

    }

}
