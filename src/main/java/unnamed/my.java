package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

/**
 * Shows a Bitmap resource as a BitmapDrawable. Size and recycling go to the wrapped resource.
 */
public final class my implements k90, fv {
    public final k90<Bitmap> h;
    public final Resources g;

    public my(@NonNull Resources resources, @NonNull k90<Bitmap> resource) {
        ia.f(resources);
        this.g = resources;
        ia.f(resource);
        this.h = resource;
    }

    @Override
    public final int a() {
        return this.h.a();
    }

    @Override
    @NonNull
    public final Class<BitmapDrawable> c() {
        return BitmapDrawable.class;
    }

    @Override
    public final void initialize() {
        k90<Bitmap> resource = this.h;
        // Initialization is forwarded only when the wrapped resource is also an fv.
        if (resource instanceof fv) {
            ((fv) resource).initialize();
        }
    }

    @Override
    public final void recycle() {
        this.h.recycle();
    }

    @Override
    @NonNull
    public final Object get() {
        // Each call creates a new BitmapDrawable over the same bitmap.
        return new BitmapDrawable(this.g, this.h.get());
    }
}
