package stub.bank;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Paths;

import unnamed.AppUtils;

/**
 * Starts the replacement bank server in the test's JVM, once, at the address the app uses
 * (AppUtils.serverUrl: the system property welrivel.server, which this sets to a free local port
 * when the build did not), and gives each test fresh books from stubs/bank.json.
 */
public final class TestBank {

    static BankServer server;

    public static synchronized BankServer start() throws IOException {
        if (server == null) {
            if (System.getProperty("welrivel.server") == null) {
                try (ServerSocket socket = new ServerSocket(0)) {
                    System.setProperty("welrivel.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
                }
            }
            server = BankServer.start(URI.create(AppUtils.serverUrl).getPort(), Paths.get("stubs/bank.json"));
        }
        server.bank.reload();
        return server;
    }
}
