/*
 * Bitmap pool that keeps nothing: get and getDirty each allocate a new bitmap of the requested
 * width, height and config, put recycles the bitmap it receives, and trimMemory and clearMemory do
 * nothing.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

public class NoOpBitmapPool extends BitmapPoolAdapter {
    public NoOpBitmapPool() {
    }

    @Override
    public final void trimMemory(int i) {
    }

    @Override
    public final void clearMemory() {
    }

    @Override
    @NonNull
    public final Bitmap get(int i, int i2, Bitmap.Config config) {
        return Bitmap.createBitmap(i, i2, config);
    }

    @Override
    public void put(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    @NonNull
    public final Bitmap getDirty(int i, int i2, Bitmap.Config config) {
        return Bitmap.createBitmap(i, i2, config);
    }
}
