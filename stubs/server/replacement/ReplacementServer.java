/*
 * Replacement of the app's REST backend, which cannot be reached from here. It is not part of the app:
 * a small HTTP server (JDK com.sun.net.httpserver + Gson) that serves exactly the endpoints the app calls,
 * each client under its own path prefix (see rest.BaseApi: the app.server setting points the app at it).
 * It keeps its data in memory, seeded from seed.json beside it, and does the work for real: codes,
 * tokens, paging, filters, stored posts.
 *
 * Start: mvn -q exec:java -Dexec.mainClass=replacement.ReplacementServer -Dexec.args=8080 -Dexec.classpathScope=test
 */
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementServer {
    /** The path prefix of each of the app's REST clients (rest.BaseApi*). */
    public static final String V2 = "/v2/", FREEMIUM = "/freemium/v2/", OFFICE = "/office/api/v2/",
            V3 = "/v3/", MEDIA = "/media/", ROPI = "/ropi/";
    private static final String[] PREFIXES = {FREEMIUM, OFFICE, V2, V3, MEDIA, ROPI};

    /** What a route does with a request. */
    public interface Handler {
        Reply handle(Request request) throws ApiError;
    }

    private static class Route {
        final String method;
        final List<String> prefixes;
        final Pattern path;
        final Handler handler;

        Route(String method, List<String> prefixes, Pattern path, Handler handler) {
            this.method = method;
            this.prefixes = prefixes;
            this.path = path;
            this.handler = handler;
        }
    }

    public final Store store;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    public ReplacementServer() {
        store = Store.seeded();
        AuthRoutes.register(this);
        SharedRoutes.register(this);
        HomeRoutes.register(this);
        V3ContentRoutes.register(this);
        V2ContentRoutes.register(this);
        QnaRoutes.register(this);
        LiveTradingRoutes.register(this);
        AccountRoutes.register(this);
    }

    /**
     * Adds a route: method, the client prefixes it is served under, and a path regex (relative to the
     * prefix) whose groups become the request's path parameters.
     */
    public void route(String method, String path, Handler handler, String... prefixes) {
        routes.add(new Route(method, List.of(prefixes), Pattern.compile(path), handler));
    }

    /** Starts on 127.0.0.1 at port (0 picks a free one). */
    public ReplacementServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The origin to put in the app.server setting. */
    public String origin() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (ApiError e) {
            reply = Reply.error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, String.valueOf(e.getMessage()));
        }
        byte[] body = reply.bytes != null ? reply.bytes : new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException, ApiError {
        String fullPath = exchange.getRequestURI().getPath();
        String prefix = null;
        for (String p : PREFIXES) {
            if (fullPath.startsWith(p)) {
                prefix = p;
                break;
            }
        }
        if (prefix == null) {
            throw new ApiError(404, "Not found");
        }
        String path = fullPath.substring(prefix.length());
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (!route.prefixes.contains(prefix) || !m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(exchange.getRequestMethod())) {
                continue;
            }
            List<String> params = new ArrayList<>();
            for (int i = 1; i <= m.groupCount(); i++) {
                params.add(m.group(i));
            }
            Request request = new Request(this, prefix, params, query(exchange.getRequestURI().getRawQuery()),
                    exchange.getRequestHeaders().getFirst("Authorization"), exchange.getRequestHeaders().getFirst("Content-Type"),
                    readAll(exchange.getRequestBody()));
            return route.handler.handle(request);
        }
        throw new ApiError(pathKnown ? 405 : 404, pathKnown ? "Method not allowed" : "Not found");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ReplacementServer server = new ReplacementServer().start(port);
        System.out.println("Replacement server on " + server.origin() + " (run the app with -Dapp.server=" + server.origin() + ")");
    }
}
