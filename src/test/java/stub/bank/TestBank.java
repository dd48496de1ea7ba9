package stub.bank;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Paths;

import unnamed.AppUtils;

/**
 * Starts the replacement bank server in the test's JVM, once, at the address the app uses
 * (AppUtils.serverUrl: the port of the system property welrivel.server when the build set it, else
 * a free local port, which AppUtils.serverUrl is then pointed at: the app's start has already read
 * the setting by then), and gives each test fresh books from stubs/bank.json.
 */
public final class TestBank {

    static BankServer server;

    public static synchronized BankServer start() throws IOException {
        if (server == null) {
            String setting = System.getProperty("welrivel.server");
            server = BankServer.start(setting == null ? 0 : URI.create(setting).getPort(), Paths.get("stubs/bank.json"));
            AppUtils.serverUrl = server.url();
        }
        server.bank.reload();
        return server;
    }
}
