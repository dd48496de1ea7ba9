package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Utility methods for getting image type and orientation
 */
public final class a {

    /**
     * Returns the orientation parsed from the given InputStream using the given list of
     * ImageHeaderParsers and ArrayPool
     *
     * @param byteArrayPool The ArrayPool handed to the parsers and used to make the stream markable
     * @param is            The InputStream whose data should be parsed
     * @param parsers       The list of ImageHeaderParsers to check for the orientation
     * @return The orientation found by the first parser that finds one, or -1
     */
    public static int a(@NonNull ArrayPool byteArrayPool,
                        @Nullable InputStream is,
                        @NonNull List parsers) throws IOException {
        // A null stream gives -1, the same value as when no parser finds an orientation.
        if (is == null) {
            return -1;
        }

        // Parsers need to re-read from the start, so a stream without mark support is wrapped to
        // make mark and reset work.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // Mark limit is 5 * 1024 * 1024 = 5,242,880 bytes. Reset may fail if a parser reads past
        // this.
        is.mark(5 * 1024 * 1024 /* equivalent to 5 mb */);

        int parserCount = parsers.size();

        int orientation = -1;

        for (int i = 0; i < parserCount; i++) {
            ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);
            try {
                orientation = parser.getOrientation(is, byteArrayPool);

                // The first parser that finds an orientation wins, so the list order sets the
                // priority. An empty list gives -1.
                if (orientation != -1) {
                    break;
                }
            } finally {
                // Runs on break and on exceptions too, so the next parser, or the caller, always
                // gets the stream back at the marked start.
                is.reset();
            }
        }

        return orientation;
    }

    /**
     * Parses an image header from the given InputStream using the given list of
     * ImageHeaderParsers and the ArrayPool
     *
     * @param arrayPool The ArrayPool used to make the stream markable
     * @param stream    The InputStream whose data should be parsed
     * @param parsers   The list of ImageHeaderParsers which should be used to parse the format
     * @return The type of the image data provided by the stream
     * @throws IOException If reading or resetting the stream fails
     */
    @NonNull
    public static ImageHeaderParser.ImageType b(
            @NonNull ArrayPool arrayPool,
            @Nullable InputStream stream,
            @NonNull List parsers) throws IOException {
        if (stream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        // Wrapped for the same reason as in the orientation lookup: each parser must start from
        // the mark.
        if (!stream.markSupported()) {
            stream = new RecyclableBufferedInputStream(stream, arrayPool);
        }

        stream.mark(5 * 1024 * 1024 /* equivalent to 5 mb */);

        int parserCount = parsers.size();

        for (int i = 0; i < parserCount; i++) {
            ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);
            ImageHeaderParser.ImageType type = null;
            try {
                type = parser.getType(stream);

                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                // Also runs after the return above, so the caller gets the stream back at its
                // start.
                stream.reset();
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Parses an image header from the given ByteBuffer using the given list of
     * ImageHeaderParsers
     *
     * @param parsers The list of ImageHeaderParsers to use to parse the format
     * @param buffer  The ByteBuffer containing the image data
     * @return The type of the image data provided by the ByteBuffer
     * @throws IOException If a parser fails to read the buffer
     */
    @NonNull
    public static ImageHeaderParser.ImageType c(
            @NonNull List<ImageHeaderParser> parsers,
            @Nullable ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        int parserCount = parsers.size();

        for (int i = 0; i < parserCount; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type = null;

            try {
                type = parser.getType(buffer);

                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                // Rewinds after every parser, including the one that returns, so the buffer
                // position is restored each time.
                buffer.rewind();
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
