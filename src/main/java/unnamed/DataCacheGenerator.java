/*
 * Looks up disk-cached data for a list of source keys and starts loading the first usable entry.
 * startNext walks the keys in order. For each key whose cache file exists, it gets the model
 * loaders for that file and tries them in turn. It stops at the first loader whose load data has a
 * load path, and starts that fetcher with this object as the callback. The fetcher's data or
 * failure is passed to the FetcherReadyCallback with the current key and the DATA_DISK_CACHE
 * source. The key and loader indices are kept between calls, so a later startNext continues from
 * where the last one stopped.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

public final class DataCacheGenerator implements DataFetcherGenerator, DataFetcher.DataCallback<Object> {
    public Key currentKey;
    public List<ModelLoader<File, ?>> modelLoaders;
    public int modelLoaderIndex;
    public volatile ModelLoader.LoadData<?> loadData;
    public File cacheFile;
    /**
     * Starts at -1 so the first increment in startNext selects key 0.
     */
    public int sourceIdIndex = -1;
    public final List<Key> cacheKeys;
    public final DecodeHelper<?> helper;
    public final DataFetcherGenerator.FetcherReadyCallback cb;

    public DataCacheGenerator(List<Key> list, DecodeHelper<?> decodeHelper, DataFetcherGenerator.FetcherReadyCallback fetcherReadyCallback) {
        this.cacheKeys = list;
        this.helper = decodeHelper;
        this.cb = fetcherReadyCallback;
    }

    @Override
    public final boolean startNext() {
        while (true) {
            List list = this.modelLoaders;
            // The loaders are absent or used up, so the code moves to the next key. For example,
            // with 2 keys and no cache file for either, sourceIdIndex goes 0, 1, 2 and the method
            // returns false.
            if (list == null || this.modelLoaderIndex >= list.size()) {
                int i = this.sourceIdIndex + 1;
                this.sourceIdIndex = i;
                if (i >= this.cacheKeys.size()) {
                    return false;
                }
                Key key = (Key) this.cacheKeys.get(this.sourceIdIndex);
                File file = ((CacheEngine.LazyDiskCacheProvider) this.helper.diskCacheProvider).getDiskCache().get(new DataCacheKey(key, this.helper.signature));
                this.cacheFile = file;
                // A missing file leaves modelLoaders as it was (null or used up), so the next pass
                // of the loop moves on to the following key.
                if (file != null) {
                    this.currentKey = key;
                    this.modelLoaders = this.helper.glideContext.getRegistry().getModelLoaders(file);
                    this.modelLoaderIndex = 0;
                }
            } else {
                this.loadData = null;
                boolean z = false;
                while (!z && this.modelLoaderIndex < this.modelLoaders.size()) {
                    List list2 = this.modelLoaders;
                    int i2 = this.modelLoaderIndex;
                    // The index moves forward before the loader is used, so a loader that was
                    // rejected is not tried again on a later call.
                    this.modelLoaderIndex = i2 + 1;
                    this.loadData = ((ModelLoader) list2.get(i2)).buildLoadData(this.cacheFile, this.helper.width, this.helper.height, this.helper.options);
                    // A loader is accepted only if it yields load data and the helper has a load
                    // path for that data's class.
                    if (this.loadData != null && this.helper.getLoadPath(this.loadData.fetcher.getDataClass()) != null) {
                        z = true;
                        this.loadData.fetcher.loadData(this.helper.priority, this);
                    }
                }
                // Returns whether a fetch was started from the current file's loaders.
                return z;
            }
        }
    }

    @Override
    public final void cancel() {
        ModelLoader.LoadData<?> loadData2 = this.loadData;
        if (loadData2 != null) {
            loadData2.fetcher.cancel();
        }
    }

    @Override
    public final void onDataReady(Object obj) {
        // currentKey is passed in both key positions of the callback.
        this.cb.onDataFetcherReady(this.currentKey, obj, this.loadData.fetcher, DataSource.DATA_DISK_CACHE, this.currentKey);
    }

    @Override
    public final void onLoadFailed(@NonNull Exception exc) {
        this.cb.onDataFetcherFailed(this.currentKey, exc, this.loadData.fetcher, DataSource.DATA_DISK_CACHE);
    }
}
