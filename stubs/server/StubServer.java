/*
 * Stand-in server for the outside hosts the app calls (test infrastructure, not app code).
 * One process: HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, reached through the app's own host
 * names by a hosts file (-Djdk.net.hosts.file) that tools/stub-server.sh writes. StoreApi answers
 * store-config.example, api.store.example and api.adserver.example; WeatherApi answers ip-api.com and
 * dataservice.accuweather.com; both work from the data files under stubs/server. Any other host or
 * path gets 404. Plain JDK 17, no dependencies.
 *
 * Usage: java StubServer <stubs/server dir> <key store (PKCS12)> <password> <pid file>
 *        java StubServer hosts      (prints the host names it answers)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Dispatches each request on both ports by its Host header, with any port stripped and the name
 * lower-cased, to the matching handler. It sends 404 when no handler matches or the handler
 * declines, and 500 with the exception text when a handler throws before answering. Request
 * gathers query and urlencoded form parameters into one map, where the body's value wins for a
 * repeated name, and records the status of the one answer it sends, which the log line printed for
 * every exchange then shows. A check every two seconds exits the process once the pid file is gone
 * or names another process.
 */
public class StubServer {
    static final String[] HOSTS = {"store-config.example", "api.store.example", "api.adserver.example",
            "ip-api.com", "dataservice.accuweather.com"};

    /** One host's answers; false when it has no answer for the request (the caller sends 404). */
    interface Host {
        boolean handle(Request r) throws IOException;
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 1 && args[0].equals("hosts")) {
            System.out.println(String.join(" ", HOSTS));
            return;
        }
        Path root = Paths.get(args[0]);
        StoreApi store = new StoreApi(root);
        WeatherApi weather = new WeatherApi(root, store.weatherKeys());
        Map<String, Host> hosts = Map.of(HOSTS[0], store::config, HOSTS[1], store::store, HOSTS[2], store::ads,
                HOSTS[3], weather::ipApi, HOSTS[4], weather::accuWeather);

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(args[1]))) {
            keys.load(in, args[2].toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, args[2].toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 64);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[]{http, https}) {
            String scheme = server == https ? "https" : "http";
            server.createContext("/", ex -> dispatch(ex, scheme, hosts));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }

        // The pid file names the one running instance: a newer start (or a removed target/) ends this one.
        Path pidFile = Paths.get(args[3]);
        String pid = String.valueOf(ProcessHandle.current().pid());
        Files.writeString(pidFile, pid + "\n");
        System.out.println("stub server " + pid + " on 127.0.0.1:80 and :443 for " + String.join(" ", HOSTS));
        Executors.newSingleThreadScheduledExecutor().scheduleWithFixedDelay(() -> {
            String now = "";
            try {
                now = Files.readString(pidFile).trim();
            } catch (IOException e) {
                // gone: stop below
            }
            if (!now.equals(pid)) {
                System.out.println("pid file no longer names this server: stopping");
                System.exit(0);
            }
        }, 2, 2, TimeUnit.SECONDS);
    }

    private static void dispatch(HttpExchange ex, String scheme, Map<String, Host> hosts) {
        Request r = null;
        try {
            r = new Request(ex, scheme);
            Host host = hosts.get(r.host);
            if (host == null || !host.handle(r)) {
                r.send(404, "text/plain; charset=utf-8", "Not Found\n".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            if (r != null && r.status == 0) {
                try {
                    r.send(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // connection lost
                }
            }
        } finally {
            System.out.println(ex.getRequestMethod() + " " + scheme + "://" + (r == null ? "?" : r.host)
                    + ex.getRequestURI() + " -> " + (r == null ? 0 : r.status));
            ex.close();
        }
    }

    /** One request: host, path, query and form parameters, and the ways to answer it. */
    static final class Request {
        final HttpExchange ex;
        final String host;
        final String path;
        /** scheme://host of this request: the base of every URL an answer names. */
        final String base;
        final Map<String, String> params = new LinkedHashMap<>();
        int status;

        Request(HttpExchange ex, String scheme) throws IOException {
            this.ex = ex;
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
            path = ex.getRequestURI().getRawPath();
            base = scheme + "://" + host;
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type != null && type.contains("x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) {
            if (query == null) {
                return;
            }
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        String param(String name) {
            return params.getOrDefault(name, "");
        }

        int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String remoteAddress() {
            return ex.getRemoteAddress().getAddress().getHostAddress();
        }

        void json(int code, Object value) throws IOException {
            send(code, "application/json; charset=utf-8", toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        /** Sends bytes, honouring a "Range: bytes=a-b" header with 206 (resumed downloads). */
        void bytes(String type, byte[] data) throws IOException {
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
            if (!m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
                send(200, type, data);
                return;
            }
            long n = data.length;
            long from = m.group(1).isEmpty() ? Math.max(0, n - Long.parseLong(m.group(2))) : Long.parseLong(m.group(1));
            long to = m.group(1).isEmpty() || m.group(2).isEmpty() ? n - 1 : Math.min(n - 1, Long.parseLong(m.group(2)));
            if (from >= n || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + n);
                send(416, type, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + n);
            byte[] part = new byte[(int) (to - from + 1)];
            System.arraycopy(data, (int) from, part, 0, part.length);
            send(206, type, part);
        }

        /** Serves the file at rel under dir; false (404) when there is none or rel leaves dir. */
        boolean file(Path dir, String rel) throws IOException {
            Path base = dir.toAbsolutePath().normalize();
            Path file = base.resolve(URLDecoder.decode(rel, StandardCharsets.UTF_8)).normalize();
            if (!file.startsWith(base) || !Files.isRegularFile(file)) {
                return false;
            }
            String name = file.getFileName().toString();
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                    : name.endsWith(".json") ? "application/json" : "application/octet-stream";
            ex.getResponseHeaders().set("Cache-Control", "max-age=3600");
            bytes(type, Files.readAllBytes(file));
            return true;
        }

        void send(int code, String type, byte[] body) throws IOException {
            status = code;
            ex.getResponseHeaders().set("Content-Type", type);
            boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
            if (head) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            }
            ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
            if (!head) {
                ex.getResponseBody().write(body);
            }
        }
    }

    /** Maps, lists, strings, numbers, booleans and null as JSON text. */
    static String toJson(Object v) {
        StringBuilder sb = new StringBuilder();
        appendJson(sb, v);
        return sb.toString();
    }

    private static void appendJson(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                appendJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                appendJson(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof Iterable) {
            sb.append('[');
            String sep = "";
            for (Object o : (Iterable<?>) v) {
                sb.append(sep);
                appendJson(sb, o);
                sep = ",";
            }
            sb.append(']');
        } else if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        } else {
            sb.append(v); // Number, Boolean, null
        }
    }

    /** An ordered JSON object from key, value, key, value, ... */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A tab-separated data file: '#' lines are comments, the first other line names the columns. */
    static List<Map<String, String>> table(Path file) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] header = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            if (header == null) {
                header = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], i < cells.length ? cells[i] : "");
            }
            rows.add(row);
        }
        return rows;
    }
}
