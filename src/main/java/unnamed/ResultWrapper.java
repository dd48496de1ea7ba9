/*
 * An OkHttp ResponseBody that returns the media type, length and source it was built with. The
 * source is handed back as the same object, so reading the body consumes that source.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class ResultWrapper extends ResponseBody {

    public final MediaType mediaType;
    public final long contentLength;
    public final BufferedSource source;

    public ResultWrapper(MediaType mediaType, long contentLength, BufferedSource source) {
        this.mediaType = mediaType;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public BufferedSource source() {
        return source;
    }
}
