/*
 * Glide model loader that turns a MediaStore content Uri into a File by reading the "_data" column
 * from the content resolver. The factory builds one loader per Context, handles limits it to
 * MediaStore Uris, and buildLoadData pairs a cache key made from the Uri alone with a fetcher. The
 * fetcher queries synchronously inside loadData and reports either the File or a failure through
 * the callback.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/** Loads {@link File}s for MediaStore {@link Uri}s. */
public final class MediaStoreFileLoader implements ModelLoader<Uri, File> {

  public final Context context;

  public MediaStoreFileLoader(Context context) {
    this.context = context;
  }

  /** Factory for loading {@link File File}s from {@link Uri}s. */
  public static final class UriFileLoaderFactory implements ModelLoaderFactory<Uri, File> {
    public final Context context;

    public UriFileLoaderFactory(Context context) {
      this.context = context;
    }

    @NonNull
    @Override
    public final ModelLoader<Uri, File> build(MultiModelLoaderFactory multiFactory) {
      return new MediaStoreFileLoader(context);
    }

    @Override
    public final void teardown() {
      // Do nothing.
    }
  }

  @Override
  public final boolean handles(@NonNull Uri uri) {
    return MediaStoreUtil.isMediaStoreUri(uri);
  }

  /** Loads a one-off {@link File} from a {@link Uri}. */
  @Override
  public final LoadData<File> buildLoadData(@NonNull Uri model, int width, int height, @NonNull Options options) {
    // Width, height and options are ignored, so one Uri maps to the same key and File at any
    // requested size.
    return new LoadData<>(new ObjectKey(model), new UriFileFetcher(context, model));
  }

  /**
   * Fetches a {@link File} for a given {@link Uri} by retrieving the path
   * from the media content provider.
   */
  public static final class UriFileFetcher implements DataFetcher<File> {
    public static final String[] projection = new String[] {"_data"};
    public final Context context;
    public final Uri uri;

    public UriFileFetcher(Context context, Uri uri) {
      this.context = context;
      this.uri = uri;
    }

    @Override
    public final void loadData(@NonNull Priority priority, @NonNull DataCallback<? super File> callback) {
      // A null cursor leaves the path null, which is reported as a failure below.
      final Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
      String path = null;
      if (cursor != null) {
        try {
          // Only the first row is read; an empty cursor also leads to failure.
          if (cursor.moveToFirst()) {
            // A missing column throws instead of calling the callback, but the finally block still
            // closes the cursor.
            path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
          }
        } finally {
          cursor.close();
        }
      }
      // Null or empty paths fail with FileNotFoundException; a non-empty path is returned without
      // checking that the file exists.
      if (TextUtils.isEmpty(path)) {
        callback.onLoadFailed(
            new FileNotFoundException("Failed to find file path for: " + uri));
      } else {
        callback.onDataReady(new File(path));
      }
    }

    /**
     * Nothing is left open once loadData returns, because the cursor is closed there.
     */
    @Override
    public final void cleanup() {
      // Do nothing.
    }

    @Override
    public final void cancel() {
      // Do nothing.
    }

    @NonNull
    @Override
    public final Class<File> getDataClass() {
      return File.class;
    }

    @NonNull
    @Override
    public final DataSource getDataSource() {
      // LOCAL tells Glide the data came from the device rather than the network.
      return DataSource.LOCAL;
    }
  }
}
