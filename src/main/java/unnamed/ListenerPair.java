/*
 * Implements `Uri2.Callback` without methods of its own, holding only a `BitmapPool` and an
 * optional `SecondarySource`.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class ListenerPair
        implements Uri2.Callback {
    public final BitmapPool primary;
    @Nullable
    public final SecondarySource secondary;

    public ListenerPair(BitmapPool bitmapPool, @Nullable SecondarySource secondary) {
        this.primary = bitmapPool;
        this.secondary = secondary;
    }

}
