/*
 * A Glide ResourceEncoder that writes a Bitmap resource to a file. encode unwraps the Resource,
 * takes the format from COMPRESSION_FORMAT or, if unset, uses PNG for bitmaps with alpha and JPEG
 * otherwise, and takes quality from COMPRESSION_QUALITY. Output goes through a pooled
 * BufferedOutputStream when arrayPool is set. The result is true only when compressing and closing
 * finish without an IOException; getEncodeStrategy's TRANSFORMED asks Glide to cache the
 * transformed bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.data.BufferedOutputStream;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.LogTime;
import com.bumptech.glide.util.Util;

public final class BitmapImageEncoder implements ResourceEncoder {
	private static final String TAG = "BitmapEncoder";

	/**
	 * Memory options, so they are not part of Glide's disk cache key.
	 */
	public static final Option<Bitmap.CompressFormat> COMPRESSION_FORMAT = Option.memory(
	"com.bumptech.glide.load.resource.bitmap.BitmapEncoder.CompressionFormat");

	/**
	 * The default of 90 means the get below never yields null, so unboxing it into an int is fine.
	 */
	public static final Option<Integer> COMPRESSION_QUALITY = Option.memory("com.bumptech.glide.load.resource.bitmap.BitmapEncoder.CompressionQuality", 90);

	@Nullable
	public final ArrayPool arrayPool;

	public BitmapImageEncoder(@NonNull ArrayPool arrayPool) {
		this.arrayPool = arrayPool;
	}

	@Override
	public boolean encode(@NonNull Object data, @NonNull File file, @NonNull Options options) {
		Bitmap bitmap = (Bitmap) ((Resource) data).get();
		Bitmap.CompressFormat format = options.get(COMPRESSION_FORMAT);
		if (format == null) {
			format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		}
		bitmap.getWidth();
		bitmap.getHeight();
		long traceLevel = LogTime.getLogTime();
		long start = SystemClock.elapsedRealtimeNanos();
		int quality = options.get(COMPRESSION_QUALITY);
		boolean success = false;
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			if (arrayPool != null) {
				os = new BufferedOutputStream(os, arrayPool);
			}
			bitmap.compress(format, quality, os);
			// Closing inside the try flushes the buffer, so a write failure there is caught and
			// success stays false; the finally block's second close only guards the failure paths.
			os.close();
			success = true;
		} catch (IOException e) {
			Log.isLoggable(TAG, Log.DEBUG);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {}
			}
		}
		if (Log.isLoggable(TAG, Log.VERBOSE)) {
			Objects.toString(format);
			Util.getBitmapByteSize(bitmap);
			LogTime.getElapsedMillis(start);
			Objects.toString(options.get(COMPRESSION_FORMAT));
			bitmap.hasAlpha();
		}
		return success;
	}

	@Override
	@NonNull
	public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
		return EncodeStrategy.TRANSFORMED;
	}
}
