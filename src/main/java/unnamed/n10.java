package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * b may return null when no fetcher can be built for this model, size and options.
 */
public interface n10<Model, Data> {
    @Nullable
    a<Data> b(@NonNull Model model, int width, int height, @NonNull y30 options);

    boolean a(@NonNull Model model);

    final class a<Data> {
        @NonNull
        public final List<wx> b;
        @NonNull
        public final tg<Data> c;
        @NonNull
        public final wx a;

        /**
         * The list of alternate keys is always empty here.
         */
        public a(@NonNull wx key, @NonNull tg<Data> fetcher) {
            List<wx> emptyList = Collections.emptyList();
            ia.f(key);
            this.a = key;
            ia.f(emptyList);
            this.b = emptyList;
            ia.f(fetcher);
            this.c = fetcher;
        }

        // not meant to be called
        public a() {
            throw null;
        }
    }
}
