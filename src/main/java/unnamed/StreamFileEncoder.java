/*
 * A Glide encoder that copies an InputStream into a file, using a 64 KiB byte buffer borrowed from
 * an ArrayPool. It returns true when the whole stream was written and false on an I/O error; other
 * throwables propagate. On every exit path, the output stream is closed and the buffer goes back
 * to the pool.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class StreamFileEncoder implements Encoder {
    public final ArrayPool byteArrayPool;

    public StreamFileEncoder(ArrayPool byteArrayPool2) {
        this.byteArrayPool = byteArrayPool2;
    }

    @Override
    public final boolean encode(@NonNull Object data, @NonNull File file, @NonNull Options options) {
        // The data must be an InputStream; anything else raises ClassCastException before the
        // buffer is taken.
        InputStream inputStream = (InputStream) data;
        byte[] bArr = (byte[]) this.byteArrayPool.get(65536, byte[].class);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                // read fills up to 65536 bytes, and only the count it returns is written, so a
                // short final read of 100 bytes writes exactly 100.
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                outputStream.write(bArr, 0, read);
            }
            // This close flushes the data and releases the file; the close after the try block is
            // then a second call.
            outputStream.close();
        } catch (IOException unused) {
            Log.isLoggable("StreamEncoder", 3);
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException unused2) {
                }
            }
            // The buffer goes back to the pool on failure as well, so the pool does not lose it.
            this.byteArrayPool.put(bArr);
            return false;
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException unused3) {
                }
            }
            this.byteArrayPool.put(bArr);
            throw th;
        }
        // Closing a FileOutputStream that is already closed does nothing, and any error here is
        // ignored.
        try {
            outputStream.close();
        } catch (IOException unused4) {
        }
        this.byteArrayPool.put(bArr);
        return true;
    }
}
