package unnamed;

import java.io.EOFException;

import okhttp3.Headers;

public final class HeaderReader {
    public final LineSource source;
    public long byteLimit;

    public HeaderReader(LineSource source) {

        this.source = source;
        // 262144 bytes (256 KiB) is one budget for all lines read through this instance. Each
        // line's length is subtracted, and the budget is never reset.
        this.byteLimit = 262144;
    }

    public final Headers readHeaders() throws EOFException {
        Headers.a builder = new Headers.a();
        while (true) {
            String line = this.source.readLine(this.byteLimit);
            this.byteLimit = this.byteLimit - ((long) line.length());
            // An empty line ends the header block.
            if (line.length() == 0) {
                return builder.c();
            }
            int colonIndex = StringSearch.indexOf(line, ':', 1, false, 4);
            String key;
            if (colonIndex != -1) {
                key = line.substring(0, colonIndex);
                String value = line.substring(colonIndex + 1);
                builder.b(key, value);
            } else if (line.charAt(0) == ':') {
                key = line.substring(1);
                builder.b("", key);
            } else {
                builder.b("", line);
            }
        }
    }
}
