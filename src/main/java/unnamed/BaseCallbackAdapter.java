package unnamed;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Empty applyOptions and onReset let subclasses override only what they need.
 */
public abstract class BaseCallbackAdapter extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    public void onReset() {
    }
}
