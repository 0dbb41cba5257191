package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the app's feed and API servers, which can't be had: a small HTTP server on
 * 127.0.0.1 that answers each request with the file at the request's path under a folder
 * (404 when there is none) and records every request, with the body of each POST or PUT.
 * In a served text file the token ${BASE_URL} becomes this server's base URL, so feeds can name
 * the other feeds of the folder, and ${TODAY} today's date as the older app's news feeds write it
 * ("Dec 17, 2026"), so their stories stay within the week those screens list. The app's base-URL
 * setting (system property etimes.base.url, read by TaltaTecUrls) points the app at
 * {@link #baseUrl()}.
 */
public final class StandInBackend {

    /** The system property that TaltaTecUrls reads its base URL from. */
    public static final String BASE_URL_PROPERTY = "etimes.base.url";

    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query)
                    + (body == null || body.isEmpty() ? "" : " " + body);
        }
    }

    private final File root;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public StandInBackend(File root) {
        this.root = root;
    }

    /** Starts on the given port of 127.0.0.1 (0 takes a free one). */
    public StandInBackend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points the app's base-URL setting at this server. */
    public StandInBackend useAsBaseUrl() {
        System.setProperty(BASE_URL_PROPERTY, baseUrl());
        return this;
    }

    /** Every request so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The POST and PUT requests so far, with their bodies. */
    public List<Request> posts() {
        List<Request> posts = new ArrayList<>();
        for (Request request : requests()) {
            if ("POST".equals(request.method) || "PUT".equals(request.method)) {
                posts.add(request);
            }
        }
        return posts;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(new Request(method, path, exchange.getRequestURI().getRawQuery(), body));

        File file = new File(root, URLDecoder.decode(path, "UTF-8"));
        if (file.isDirectory()) {
            file = new File(file, "index.json");
        }
        boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
        byte[] answer;
        int status;
        if (inside && file.isFile()) {
            status = 200;
            answer = Files.readAllBytes(file.toPath());
            String name = file.getName();
            if (name.endsWith(".json") || name.endsWith(".xml") || name.endsWith(".html") || name.endsWith(".txt") || name.endsWith(".cms")) {
                answer = new String(answer, StandardCharsets.UTF_8).replace("${BASE_URL}", baseUrl())
                        .replace("${TODAY}", new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(new Date()))
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(name));
        } else {
            status = 404;
            answer = ("no file for " + path).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        return "text/plain; charset=utf-8";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs on its own: StandInBackend FOLDER [PORT]. */
    public static void main(String[] args) throws IOException {
        StandInBackend backend = new StandInBackend(new File(args[0]))
                .start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("serving " + args[0] + " at " + backend.baseUrl());
    }
}
