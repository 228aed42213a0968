/*
 * Replacement for the app's backend server, which can't be had here. A small HTTP server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1. Every call is a form POST to /api/<path> with the JSON
 * request in the form field "data" and the user's token in "token"; every answer is the envelope
 * {"stat":1,"data":…,"list":[…],"pageInfo":{…}} or {"stat":0,"errorMessages":[…],"code":"…"}.
 * The same server answers Qiniu's form upload (multipart POST to /) and serves the uploaded files
 * under /files/. State lives in memory (Store), loaded from seed.json beside this file.
 *
 * Run: java backend.BackendServer <port>   (port 0 takes any free port)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().create();

    private final HttpServer mServer;
    private final Store mStore;

    public BackendServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mStore = new Store(this);
        mServer.createContext("/", this::handle);
        // One thread: the calls change the state one after another.
        mServer.setExecutor(Executors.newSingleThreadExecutor());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = new BackendServer(port);
        server.start();
        System.out.println("Backend replacement on " + server.apiAddress() + " (uploads on " + server.uploadAddress() + ")");
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
        ((java.util.concurrent.ExecutorService) mServer.getExecutor()).shutdownNow();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** The value for the app's piano.api setting. */
    public String apiAddress() {
        return "http://127.0.0.1:" + port() + "/api";
    }

    /** The value for the app's piano.upload setting (Qiniu's upload host). */
    public String uploadAddress() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return mStore;
    }

    /**
     * Uploaded files are served back from this same host under /files/, unlike Qiniu, whose upload
     * host serves no files; there they are read from the bucket's own domain.
     */
    String fileUrl(String key) {
        return "http://127.0.0.1:" + port() + "/files/" + key;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if ("GET".equals(method) && path.startsWith("/files/")) {
                byte[] file = mStore.file(path.substring("/files/".length()));
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/octet-stream", file);
                }
            } else if ("POST".equals(method) && path.equals("/")) {
                upload(exchange);
            } else if ("POST".equals(method) && path.startsWith("/api/")) {
                api(exchange, path.substring("/api".length()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String path) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        JsonObject answer;
        try {
            String data = form.get("data");
            JsonObject request = data == null || data.trim().isEmpty() ? new JsonObject()
                    : JsonParser.parseString(data).getAsJsonObject();
            answer = mStore.call(path, request, form.get("token"));
        } catch (Store.Fail fail) {
            answer = failure(fail.getMessage(), fail.code);
        } catch (IllegalStateException | com.google.gson.JsonParseException | NumberFormatException e) {
            answer = failure("请求数据格式错误", Store.VALIDATE);
        }
        send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject failure(String message, String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("stat", 0);
        JsonArray messages = new JsonArray();
        messages.add(message);
        answer.add("errorMessages", messages);
        answer.addProperty("code", code);
        return answer;
    }

    /** Qiniu's form upload: multipart fields token, key and file. */
    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        exchange.getResponseHeaders().add("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        Map<String, byte[]> parts = type == null ? null : Multipart.parse(type, readAll(exchange.getRequestBody()));
        JsonObject answer = new JsonObject();
        int status;
        if (parts == null || !parts.containsKey("file") || !parts.containsKey("token")) {
            status = 400;
            answer.addProperty("error", "invalid multipart format");
        } else {
            // With no key part, the answer here gets no usable key (a null key is dropped by
            // Gson's default settings), unlike Qiniu, which names such an upload by its content
            // hash and returns that as the key.
            String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
            String token = new String(parts.get("token"), StandardCharsets.UTF_8);
            String hash = mStore.upload(token, key, parts.get("file"));
            if (hash == null) {
                status = 401;
                answer.addProperty("error", "bad token");
            } else {
                status = 200;
                answer.addProperty("hash", hash);
                answer.addProperty("key", key);
            }
        }
        send(exchange, status, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // No kept-alive connections: a client could otherwise send on one that the server has
        // closed as idle, and wait for its timeout.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    static JsonElement tree(Object object) {
        return GSON.toJsonTree(object);
    }
}
