package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

@Deprecated
public interface LegacyOptionsModule {
  /**
   * Deprecated. Applies options and registry changes in one call, and all arguments are non-null.
   */
  void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.a builder,
                    @NonNull GlideRegistry registry);
}
