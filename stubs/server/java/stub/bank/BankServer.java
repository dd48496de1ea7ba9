package stub.bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RequestFactory;

/**
 * Stand-in for the bank's server, which is not in the project: a small HTTP server (the JDK's own)
 * that answers the app at AppUtils.serverUrl. POST /api carries a request as RequestFactory and the
 * screens wrote it; the service registered for its operation does the work against the Bank's
 * books and replies (see Reply). Any GET serves the FAQ page. Start it with
 * {@code mvn -q test-compile exec:java -Dexec.mainClass=stub.bank.BankServer -Dexec.classpathScope=test}
 * (arguments: port and data file; by default the port of the welrivel.server setting, else 8089,
 * and stubs/bank.json).
 */
public final class BankServer {

    /** Does one operation's work. */
    public interface Handler {
        Reply handle(Request request);
    }

    static final class Service {
        final Handler handler;
        final boolean needsSession;
        final List<Screen> screens = new ArrayList<>();

        Service(Handler handler, boolean needsSession) {
            this.handler = handler;
            this.needsSession = needsSession;
        }
    }

    static final String FAQ_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>FAQ</title></head><body>"
            + "<h1>Frequently asked questions</h1>"
            + "<h2>How do I log in?</h2><p>Enter your user ID and your 4-digit MPIN.</p>"
            + "<h2>I forgot my MPIN.</h2><p>Tap Forgot MPIN, enter your ID details and the OTP sent to your mobile, then set a new MPIN.</p>"
            + "<h2>I forgot my user ID.</h2><p>Tap Forgot User ID and enter your account number and ID details.</p>"
            + "</body></html>";

    public final Bank bank;
    final HttpServer http;
    final Map<String, Service> services = new HashMap<>();

    BankServer(Bank bank, HttpServer http) {
        this.bank = bank;
        this.http = http;
    }

    /** Loads the books from the data file and answers on this port of 127.0.0.1 (0: a free port). */
    public static BankServer start(int port, Path data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BankServer server = new BankServer(new Bank(data), http);
        LoginServices.register(server);
        RegistrationServices.register(server);
        CustomerServices.register(server);
        BillServices.register(server);
        PaymentServices.register(server);
        AccountServices.register(server);
        BranchLocator.register(http);
        DashboardServices.register(server, TransferServices.register(server));
        DuesServices.register(server);
        AddMoneyServices.register(server);
        http.createContext("/", server::exchange);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to give the app (AppUtils.serverUrl). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves the operation: the handler does the work; the screens add the values they compare. */
    public void register(String op, boolean needsSession, Handler handler, Screen... screens) {
        Service service = new Service(handler, needsSession);
        service.screens.addAll(List.of(screens));
        services.put(op, service);
    }

    /** Another screen that sends an operation already served. */
    public void addScreen(String op, Screen screen) {
        services.get(op).screens.add(screen);
    }

    void exchange(HttpExchange exchange) throws IOException {
        byte[] body;
        String type;
        if (exchange.getRequestMethod().equals("POST") && exchange.getRequestURI().getPath().equals("/api")) {
            String text;
            try (InputStream in = exchange.getRequestBody()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Reply reply;
            synchronized (bank) {
                reply = answer(text);
            }
            body = reply.json.toJSONString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            body = FAQ_PAGE.getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply to one request's JSON text. */
    public Reply answer(String text) {
        JSONObject fields;
        try {
            fields = (JSONObject) new JSONParser().parse(text);
        } catch (Exception e) {
            return Reply.error("The request could not be read.");
        }
        Request request = new Request(fields);
        Service service = services.get(request.op());
        if (service == null) {
            return Reply.error("This service is not available.");
        }
        Reply reply;
        if (older(request.get(RequestFactory.VERSION), bank.minVersion())) {
            reply = Reply.update("A new version of the app is available. Please update it to continue.");
        } else if (service.needsSession
                && (request.customer = bank.sessionCustomer(request.get(RequestFactory.SESSION), request.get(RequestFactory.USER))) == null) {
            reply = Reply.logout("Your session has ended. Please log in again.");
        } else {
            try {
                reply = service.handler.handle(request);
            } catch (RuntimeException e) {
                // A fault in the work itself: the app gets an error reply, not a closed connection.
                e.printStackTrace();
                reply = Reply.error("The bank could not complete this request. Please try again later.");
            }
        }
        for (Screen screen : service.screens) {
            screen.apply(reply);
        }
        return reply;
    }

    /** Whether dotted version a is below b (an empty b asks for none). */
    static boolean older(String a, String b) {
        if (b.isEmpty()) {
            return false;
        }
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : URI.create(System.getProperty("welrivel.server", "http://127.0.0.1:8089/")).getPort();
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/bank.json");
        BankServer server = start(port, data);
        System.out.println("[bank] serving " + data + " at " + server.url());
    }
}
