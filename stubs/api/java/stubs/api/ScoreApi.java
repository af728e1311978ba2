/*
 * Stand-in for the app's score API, which can't be reached here: a small HTTP server on a loopback
 * port that answers each path the app requests (see shared/api.md) by selecting from a store of
 * records loaded from the JSON files of a data folder. It is no copy of the real service.
 * The app reaches it through the JVM's proxy properties (http.proxyHost / http.proxyPort), so every
 * request arrives with its original host and path, and this server routes by path alone.
 */
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ScoreApi {
    /** The data folder setting; by default the shipped sample data. */
    public static final String DATA_PROPERTY = "scoreapi.data";

    private final HttpServer server;
    final Store store;

    private ScoreApi(Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on a free loopback port with the data folder of the setting. */
    public static ScoreApi start() throws IOException {
        return start(new File(System.getProperty(DATA_PROPERTY, "stubs/api/data")));
    }

    public static ScoreApi start(File dataFolder) throws IOException {
        return new ScoreApi(new Store(dataFolder));
    }

    /**
     * Points the JVM's HTTP proxy at this server, so the app's requests reach it. The https proxy
     * too, so that the one https image load (a player's face) stays off real hosts: this server
     * refuses its tunnel, and the placeholder stays.
     */
    public ScoreApi useAsProxy() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String body = answer(uri.getRawPath(), query(uri.getRawQuery()));
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to one request, or null where no route knows the path. */
    String answer(String path, Map<String, String> query) {
        String answer = MatchRoutes.answer(store, path, query);
        return answer != null ? answer : InfoRoutes.answer(store, path, query);
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            query.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }
}
