// Stand-in for the app maker's three servers, which can't be had here: the theme store
// (http://www.skinstore.example), the pingback collector (http://pingback.example/q) and the keyboard
// download (https://cdn.example). They listen on 127.0.0.1:80 and :443; stubs/hosts points the names here.
// The store answers from stubs/server/catalog.tsv and serves the previews in stubs/server/res; the
// collector keeps each pingback's form fields and S-COOKIE header (GET /q lists them); the download serves
// stubs/server/keyboard.apk over https with the certificate that build/prepare.sh makes.
// Alone, from the project folder after a build: java stubs/server/stub/StubServers.java
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {
    static final Path DIR = Paths.get(System.getProperty("stub.dir", "stubs/server"));
    static final Path KEYSTORE = Paths.get(System.getProperty("stub.keystore", "target/stub/keystore.p12"));
    static final char[] PASSWORD = "changeit".toCharArray();

    /** The pingbacks received, oldest first: each one's form fields and its S-COOKIE header. */
    public static final List<Map<String, String>> pingbacks = new CopyOnWriteArrayList<>();

    /** For tests: the download is sent without its length (chunked), or answered with this status instead. */
    public static boolean chunked;
    public static int downloadStatus = 200;

    private static HttpServer http;
    private static HttpsServer https;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Theme store and pingback collector on 127.0.0.1:80, keyboard download on 127.0.0.1:443");
    }

    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/api/getjsonsuggestthemeapk", StubServers::suggest);
        http.createContext("/res/", exchange -> sendFile(exchange,
                DIR.resolve("res").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName()), "image/png"));
        http.createContext("/q", StubServers::collect);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/media/Res/keyboard-arm-release-for-theme.apk", exchange -> {
            if (downloadStatus != 200) {
                exchange.getResponseHeaders().set("Location", "/moved");
                send(exchange, downloadStatus, "text/html", "<html>moved</html>".getBytes(StandardCharsets.UTF_8));
            } else {
                sendFile(exchange, DIR.resolve("keyboard.apk"), "application/vnd.android.package-archive");
            }
        });
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
        }
        chunked = false;
        downloadStatus = 200;
    }

    /** The suggested themes: the catalog less the asking theme, as the store's JSON. */
    static void suggest(HttpExchange exchange) throws IOException {
        String uid = form(exchange.getRequestURI().getRawQuery()).get("uid");
        StringBuilder themes = new StringBuilder();
        for (String line : Files.readAllLines(DIR.resolve("catalog.tsv"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f.length < 6 || f[0].equals(uid)) {
                continue;
            }
            themes.append(themes.length() == 0 ? "" : ",").append(String.format(
                    "{\"si\":%s,\"sn\":%s,\"fs\":%s,\"ppu\":%s,\"tt\":%s,\"au\":%s}",
                    json(f[0]), json(f[1]), json(f[2]), json(f[3]), json(f[4]), json(f[5])));
        }
        String body = "{\"baseResUrl\":\"http://www.skinstore.example/res/\",\"themes\":[" + themes + "]}";
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** POST: keeps the pingback; GET: lists those kept, one a line. */
    static void collect(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> pingback = form(body);
            pingback.put("S-COOKIE", exchange.getRequestHeaders().getFirst("S-COOKIE"));
            pingbacks.add(pingback);
            send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        } else {
            StringBuilder list = new StringBuilder();
            for (Map<String, String> pingback : pingbacks) {
                list.append(pingback).append('\n');
            }
            send(exchange, 200, "text/plain; charset=utf-8", list.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> form(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }

    static String json(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void sendFile(HttpExchange exchange, Path file, String type) throws IOException {
        if (Files.isRegularFile(file)) {
            send(exchange, 200, type, Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, chunked ? 0 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
