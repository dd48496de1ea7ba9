/*
 * Wraps a Bitmap resource as a BitmapDrawable resource. Size and recycling go to the wrapped
 * resource, and get() builds a new BitmapDrawable from the stored Resources and the wrapped bitmap
 * on every call.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public final class LazyBitmapDrawableResource implements Resource, Initializable {
    public final Resource<Bitmap> h;
    public final Resources g;

    /**
     * Both arguments are checked with Preconditions.checkNotNull, so a null fails at construction
     * rather than later in get().
     */
    public LazyBitmapDrawableResource(@NonNull Resources resources, @NonNull Resource<Bitmap> resource) {
        Preconditions.checkNotNull(resources);
        this.g = resources;
        Preconditions.checkNotNull(resource);
        this.h = resource;
    }

    @Override
    public final int getSize() {
        // The reported size is the wrapped bitmap resource's size.
        return this.h.getSize();
    }

    @Override
    @NonNull
    public final Class<BitmapDrawable> getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    public final void initialize() {
        Resource<Bitmap> resource = this.h;
        // Initialization is forwarded only when the wrapped resource is also an Initializable.
        if (resource instanceof Initializable) {
            ((Initializable) resource).initialize();
        }
    }

    @Override
    public final void recycle() {
        this.h.recycle();
    }

    @Override
    @NonNull
    public final Object get() {
        return new BitmapDrawable(this.g, this.h.get());
    }
}
