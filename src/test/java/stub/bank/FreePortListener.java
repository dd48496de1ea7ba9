package stub.bank;

import org.junit.runner.notification.RunListener;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

/**
 * Surefire starts this in each test JVM before the first test, so before the app's start-up reads
 * the welrivel.server setting (AppUtils.serverUrl): unless the build set it, it points the setting
 * at a free local port, where TestBank then starts the replacement server. Test JVMs running at the
 * same time then never share the default port.
 */
public final class FreePortListener extends RunListener {

    public FreePortListener() {
        if (System.getProperty("welrivel.server") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("welrivel.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
