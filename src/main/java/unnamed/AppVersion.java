/*
 * Fixed version value whose ordering, equality and hash all go through the packed code, so two
 * instances are equal exactly when their codes match.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

/** Version 1.7.10; {@code code} packs it as (major * 256 + minor) * 256 + patch. */
public final class AppVersion implements Comparable {

    public static final AppVersion CURRENT = new AppVersion();

    public final int major;

    public final int minor;

    public final int patch;

    public final int code;

    @Override
    public int compareTo(Object o) {
        // A null argument casts to null and is then rejected by the check below.
        AppVersion other = (AppVersion) o;
        Intrinsics.checkNotNullParameter(other, "other");
        // For 1.7.10 the code is (1*256+7)*256+10 = 67338. Codes stay within 0 to 16777215, so the
        // difference cannot overflow an int.
        return this.code - other.code;

    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppVersion)) {
            return false;
        }
        return this.code == ((AppVersion) other).code;
    }

    @Override
    public int hashCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }

    public AppVersion() {
        this.major = 1;
        this.minor = 7;
        this.patch = 10;
        // Only the upper bound 255 is tested, since getLast is the range's end. Each part must fit
        // in one byte or packing would let parts overlap.
        boolean inRange = 1 <= new IntRange(0, 255).getLast()
                && 7 <= new IntRange(0, 255).getLast()
                && 10 <= new IntRange(0, 255).getLast();
        if (!inRange) {
            throw new IllegalArgumentException("Version components are out of range: 1.7.10");
        }
        this.code = (major * 256 + minor) * 256 + patch;
    }
}
