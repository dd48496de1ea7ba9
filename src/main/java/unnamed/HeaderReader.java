/*
 * Reads HTTP-style header lines from a `BufferedSource` up to a blank line and returns them as
 * OkHttp `Headers`, adding every line leniently.
 */
package unnamed;

import java.io.IOException;

import kotlin.text.StringsKt;
import okhttp3.Headers;
import okhttp3.internal.Internal;
import okio.BufferedSource;

public final class HeaderReader {
    public final BufferedSource source;
    /**
     * A byte budget shared by every `readHeaders` call on this reader, starting at 262144; each
     * line's length is subtracted from it, and `readUtf8LineStrict` throws when no line end falls
     * within what is left.
     */
    public long byteLimit;

    public HeaderReader(BufferedSource source) {

        this.source = source;
        this.byteLimit = 262144;
    }

    public final Headers readHeaders() throws IOException {
        Headers.Builder builder = new Headers.Builder();
        while (true) {
            String line = this.source.readUtf8LineStrict(this.byteLimit);
            this.byteLimit = this.byteLimit - ((long) line.length());
            if (line.length() == 0) {
                return builder.build();
            }
            // The search starts at index 1 so that a leading colon stays in the name: `:a:b` gives
            // name `:a` and value `b`, while `:x` gives an empty name and value `x`.
            int colonIndex = StringsKt.indexOf(line, ':', 1, false);
            String key;
            if (colonIndex != -1) {
                key = line.substring(0, colonIndex);
                String value = line.substring(colonIndex + 1);
                Internal.instance.addLenient(builder, key, value);
            } else if (line.charAt(0) == ':') {
                key = line.substring(1);
                Internal.instance.addLenient(builder, "", key);
            } else {
                Internal.instance.addLenient(builder, "", line);
            }
        }
    }
}
