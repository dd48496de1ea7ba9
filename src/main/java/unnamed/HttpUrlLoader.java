/*
 * Turns a UrlCacheKey model into load data whose fetcher streams that URL with a configured
 * timeout. When a ModelCache is present, equal models are deduplicated. The first instance seen is
 * stored as its own value, and later equal models are swapped for that stored instance before
 * fetching. Lookup keys are taken from a shared pool and returned to it after each lookup. Each
 * Factory owns one cache, and every loader it builds shares that cache.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.util.ArrayDeque;

public final class HttpUrlLoader implements ModelLoader {

    /**
     * The default timeout of 2500 applies when the load options do not set this option.
     */
    public static final Option<Integer> TIMEOUT = Option.of(
            2500,
            "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout"
    );

    @Nullable
    public final ModelCache<UrlCacheKey, UrlCacheKey> modelCache;

    public HttpUrlLoader(@Nullable ModelCache<UrlCacheKey, UrlCacheKey> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(@NonNull Object object, int width, int height, @NonNull LoadOptions options) {
        UrlCacheKey modelToFetch = (UrlCacheKey) object;
        ModelCache<UrlCacheKey, UrlCacheKey> modelCache = this.modelCache;
        if (modelCache != null) {
            // Takes a pooled key wrapping the model so the cache lookup does not allocate a new
            // key object.
            ModelCache.Key entry = ((ModelCache.Key) null).obtain(modelToFetch);
            KeyValueCache cache = modelCache.cache;
            Object cacheKey = cache.get(entry);
            // the looked-up key goes back to the shared pool
            ArrayDeque queue = ((ModelCache.Key) null).pool;
            synchronized (queue) {
                queue.offer(entry);
            }
            UrlCacheKey result = (UrlCacheKey) cacheKey;
            if (null == result) {
                // On a miss, a fresh key is obtained for storing, because the lookup key was just
                // given back to the pool and may be reused.
                cache.put(((ModelCache.Key) null).obtain(modelToFetch), modelToFetch);
            } else {
                modelToFetch = result;
            }
        }
        int timeout = options.get(TIMEOUT).intValue();
        return new ModelLoader.LoadData<>(modelToFetch, new UrlStreamFetcher(modelToFetch, timeout));
    }

    @Override
    public final boolean handles(@NonNull Object object) {
        // No model is rejected. An object that is not a UrlCacheKey fails the cast with a
        // ClassCastException before true is returned.
        UrlCacheKey url = (UrlCacheKey) object;
        return true;
    }

    public static final class Factory implements ModelLoaderFactory<UrlCacheKey, InputStream> {
        /**
         * Created once per factory, so models are deduplicated across all loaders from the same
         * factory.
         */
        public final ModelCache<UrlCacheKey, UrlCacheKey> modelCache = new ModelCache<>();
        @Override
        public final void teardown() { }
        @NonNull
        @Override
        public final ModelLoader<UrlCacheKey, InputStream> build(LoaderFactoryProvider multiFactory) {
            return new HttpUrlLoader(modelCache);
        }
    }
}
