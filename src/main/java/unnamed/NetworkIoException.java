/*
 * IOException subtype carrying only a message, with no added fields or behaviour.
 */
package unnamed;

import java.io.IOException;

public final class NetworkIoException extends IOException {
    public NetworkIoException(String msg) {
        super(msg);
    }
}
