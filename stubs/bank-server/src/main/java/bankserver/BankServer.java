// Part of the stand-in for the bank's server: an HTTP server on loopback that routes each path to the
// operation a handler registered for it. Business errors come back as HTTP 200 with a status code in the body.
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BankServer {

    /** One operation: gets the exchange and the request body, returns the response body. */
    public interface Route {
        String handle(HttpExchange exchange, String body) throws IOException;
    }

    /** The payeeId of a payee that is another client of the bank, and of an e-Transfer recipient. */
    static final String OTHER_CLIENT = "5000", E_TRANSFER = "6500";

    public final Bank bank;
    /** The alerts; other handlers raise a client's alerts through alerts.transaction(...). */
    public final AlertsHandler alerts;
    /** The call-back centres; a test sets their clock. */
    public final GmeHandler gme;
    /** Payments and transfers: tests seed the payment history and the post-dated ones here. */
    public final PaymentsHandler payments;
    /** Quick Balance and fingerprint grants; tests end them through quickBalance.expire(...). */
    public final QuickBalanceHandler quickBalance;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;
    /** The plain front (the app's environment) and the TLS front (the OAuth hosts' address), up while the server is. */
    private Front http;
    public Front tls;

    /** Reads bank-data.json once; the bank and each handler take their part of it as objects of their own. */
    public BankServer() throws IOException {
        JsonObject data;
        try (Reader in = new InputStreamReader(BankServer.class.getResourceAsStream("/bank-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        bank = new Gson().fromJson(data, Bank.class);
        alerts = new AlertsHandler(bank, data);
        alerts.register(this);
        new AuthHandler(bank).register(this);
        new LocatorHandler(data).register(this);
        new HelpHandler(bank, data).register(this);
        gme = new GmeHandler(bank, data);
        gme.register(this);
        new SigninHandler(bank, data).register(this);
        quickBalance = new QuickBalanceHandler(bank, data);
        quickBalance.register(this);
        new ProfileHandler(data).register(this);
        new AccountsHandler(bank).register(this);
        new MdcHandler(bank).register(this);
        payments = new PaymentsHandler(bank, data);
        new PayeesHandler(bank, payments).register(this);
        payments.register(this);
        new ETransferHandler(bank, payments).register(this);
    }

    /** Thrown by an operation to answer with an HTTP error status (e.g. 401 for a bearer token it refuses) and this body. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String body) {
            super(body);
            this.status = status;
        }
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** An operation for the session's client: gets the client, its reply's root element and the request body. */
    public interface ClientOp {
        String run(Bank.Client c, String root, String body);
    }

    /** The route that runs op for the session's client, answering under root; status 1010 without a session. */
    public Route signedIn(String root, ClientOp op) {
        return (exchange, body) -> {
            Bank.Client c = bank.signedIn(exchange);
            return c == null ? reply(root, 1010, "Session expired", "") : op.run(c, root, body);
        };
    }

    /** Starts on the loopback port (0: a free one) and returns it: the port of the plain front. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        http = new Front(server.getAddress().getPort(), port);
        tls = new Front(server.getAddress().getPort());
        return http.port();
    }

    public void stop() throws IOException {
        server.stop(0);
        http.stop();
        tls.stop();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Route route = routes.get(exchange.getRequestURI().getPath());
            if (route == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String text;
            int code = 200;
            try {
                text = route.handle(exchange, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (HttpError e) {
                text = e.getMessage();
                code = e.status;
            } catch (RuntimeException e) {
                e.printStackTrace();
                text = String.valueOf(e);
                code = 500;
            }
            byte[] reply = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", text.startsWith("{") || text.startsWith("[")
                    ? "application/json; charset=utf-8" : "application/xml; charset=utf-8");
            exchange.sendResponseHeaders(code, reply.length);
            exchange.getResponseBody().write(reply);
        } finally {
            exchange.close();
        }
    }

    /** The text of the first element named tag in a filled template; null if absent or its placeholder was left unfilled. */
    public static String field(String body, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(body);
        return m.find() && !m.group(1).startsWith("${") ? m.group(1) : null;
    }

    /** A field the client URL-encodes word by word (ISO-8859-1), decoded; text it sent unencoded comes back as it is. */
    public static String dec(String body, String tag) {
        String value = field(body, tag);
        return value == null ? null : decode(value);
    }

    public static String decode(String value) {
        try {
            return URLDecoder.decode(value, StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    /** key=value pairs split on '&' (a leading '?' dropped), each key and value URL-decoded (UTF-8). */
    public static Map<String, String> params(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq).replaceFirst("^\\?", ""), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** A request header, URL-decoded (ISO-8859-1) as the client encodes credentials; null if absent. */
    public static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? null : URLDecoder.decode(value, StandardCharsets.ISO_8859_1);
    }

    /** An XML reply on one line: root (which may carry attributes), its Status and the inner elements. */
    public static String reply(String root, int code, String text, String inner) {
        return "<" + root + "><Status code=\"" + code + "\">" + esc(text) + "</Status>" + inner + "</" + root.split(" ")[0] + ">";
    }

    /** An element with the text escaped; nothing if the value is null. */
    public static String el(String tag, String value) {
        return value == null ? "" : "<" + tag + ">" + esc(value) + "</" + tag + ">";
    }

    public static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static void main(String[] args) throws IOException {
        BankServer server = new BankServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
        System.out.println(server.tls.url());
    }
}
