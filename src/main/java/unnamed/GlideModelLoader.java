/*
 * Declares a generic loader contract with methods b and a, plus a holder class a that pairs a Key
 * with a DataFetcher and an always-empty key list b.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.Preconditions;

public interface GlideModelLoader<Model, Data> {
    @Nullable
    a<Data> b(@NonNull Model model, int width, int height, @NonNull Options options);

    boolean a(@NonNull Model model);

    final class a<Data> {
        @NonNull
        public final List<Key> b;
        @NonNull
        public final DataFetcher<Data> c;
        @NonNull
        public final Key a;

        /**
         * Each argument is checked with Preconditions.checkNotNull before it is stored, so a null
         * key or fetcher fails here.
         */
        public a(@NonNull Key key, @NonNull DataFetcher<Data> fetcher) {
            List<Key> emptyList = Collections.emptyList();
            Preconditions.checkNotNull(key);
            this.a = key;
            Preconditions.checkNotNull(emptyList);
            this.b = emptyList;
            Preconditions.checkNotNull(fetcher);
            this.c = fetcher;
        }

        // not meant to be called
        public a() {
            // throw null raises a NullPointerException, so this constructor never yields an
            // instance.
            throw null;
        }
    }
}
