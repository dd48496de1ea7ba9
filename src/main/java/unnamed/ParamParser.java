package unnamed;

import android.net.Uri;

import java.util.HashMap;

/** Reads a scan-and-pay QR text: name=value pairs joined by '&', after the first '?' if there is one. */
public final class ParamParser {

    /**
     * Names and values are percent-decoded. A pair without a name or without '=' means the text is
     * not a payment QR, and an IllegalArgumentException says so.
     */
    public static HashMap<String, String> parse(String text) {
        HashMap<String, String> params = new HashMap<>();
        for (String pair : text.substring(text.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                throw new IllegalArgumentException("Not a payment QR: " + text);
            }
            params.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
        }
        return params;
    }
}
