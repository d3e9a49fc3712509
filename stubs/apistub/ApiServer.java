/*
 * Stand-in for smartlivetv's REST API server, which can't be had here. It serves every endpoint
 * that the app's Retrofit services call, and the files its answers link to, from the data in
 * stubs/api-data.json and stubs/files/. Logins hand out fresh tokens, calls that carry
 * Authorization are checked against them, and posted channel history is kept in memory.
 *
 * Start: mvn -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=apistub.ApiServer -Dexec.args=8080
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiServer {
    private static final Gson GSON = new Gson();

    private final JsonObject data;
    private final Path files;
    private final HttpServer server;
    /** token -> user name, for every session not yet logged out */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** posted viewing history, in the order it came */
    public final List<JsonElement> histories = new ArrayList<>();

    public ApiServer(Path dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        files = dataFile.resolveSibling("files");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/api/v1/", this::api);
        server.createContext("/files/", this::file);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/api-data.json");
        ApiServer api = new ApiServer(dataFile, port);
        System.out.println("API stand-in on http://127.0.0.1:" + api.port());
    }

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (method.equals("GET") && path.equals("conf")) {
                JsonObject conf = new JsonObject();
                conf.addProperty("privacyPolicy", data.get("privacyPolicy").getAsString());
                conf.addProperty("channelTestSecretCode", 0);
                send(exchange, 200, answer(conf));
                return;
            }
            if (method.equals("POST") && path.equals("login")) {
                login(exchange);
                return;
            }
            if (method.equals("GET") && path.equals("image-content") && !"live-tv".equals(query.get("type"))) {
                image(exchange, base, query.get("type"));
                return;
            }
            String user = user(exchange);
            if (user == null) {
                send(exchange, 401, message(false, "Unauthenticated."));
                return;
            }
            if (method.equals("POST") && path.equals("logout")) {
                tokens.remove(token(exchange));
                send(exchange, 200, message(true, "Logged out."));
            } else if (method.equals("GET") && path.equals("image-content")) {
                image(exchange, base, query.get("name"));
            } else if (method.equals("GET") && path.equals("subscribed-channel-list")) {
                send(exchange, 200, answer(data.get("categories")));
            } else if (method.equals("GET") && path.startsWith("get-live-tvs/")) {
                liveTv(exchange, base, path.substring("get-live-tvs/".length()));
            } else if (method.equals("POST") && path.equals("channel-history")) {
                JsonObject body = read(exchange);
                synchronized (histories) {
                    body.getAsJsonArray("histories").forEach(histories::add);
                }
                send(exchange, 200, message(true, "History saved."));
            } else if (method.equals("GET") && path.equals("static-content")) {
                JsonElement text = data.getAsJsonObject("staticContent").get(query.get("name"));
                if (text == null) {
                    send(exchange, 404, message(false, "No static content named " + query.get("name") + "."));
                    return;
                }
                JsonObject content = new JsonObject();
                content.addProperty("name", query.get("name"));
                content.add("content", text);
                send(exchange, 200, answer(content));
            } else if (method.equals("GET") && path.equals("package-info")) {
                send(exchange, 200, answer(account(user).get("package")));
            } else if (method.equals("GET") && path.equals("get-app-by-tag")) {
                JsonObject app = data.getAsJsonObject("apps").getAsJsonObject(query.get("tag"));
                if (app == null) {
                    send(exchange, 404, message(false, "No app for tag " + query.get("tag") + "."));
                    return;
                }
                JsonObject out = new JsonObject();
                out.add("version", app.get("version"));
                out.addProperty("apk", base + "/files/" + app.get("file").getAsString());
                JsonArray list = new JsonArray();
                list.add(out);
                send(exchange, 200, answer(list));
            } else {
                send(exchange, 404, message(false, "Not found."));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, message(false, "Bad request: " + e.getMessage()));
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        JsonObject body = read(exchange);
        String userName = body.has("userName") ? body.get("userName").getAsString() : "";
        String password = body.has("password") ? body.get("password").getAsString() : "";
        JsonObject account = account(userName);
        if (userName.isEmpty() || account == null || !account.get("password").getAsString().equals(password)) {
            send(exchange, 401, message(false, "Invalid user name or password."));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, userName);
        JsonObject login = new JsonObject();
        login.addProperty("accessToken", token);
        login.addProperty("tokenType", "Bearer");
        login.addProperty("userName", userName);
        login.addProperty("active", true);
        send(exchange, 200, answer(login));
    }

    private void image(HttpExchange exchange, String base, String name) throws IOException {
        JsonElement file = name == null ? null : data.getAsJsonObject("images").get(name);
        if (file == null) {
            send(exchange, 404, message(false, "No image named " + name + "."));
            return;
        }
        JsonObject image = new JsonObject();
        image.addProperty("name", name);
        image.addProperty("image", base + "/files/" + file.getAsString());
        image.add("showTime", data.get("splashShowTime"));
        send(exchange, 200, answer(image));
    }

    private void liveTv(HttpExchange exchange, String base, String id) throws IOException {
        for (JsonElement category : data.getAsJsonArray("categories")) {
            for (JsonElement element : category.getAsJsonObject().getAsJsonArray("channels")) {
                JsonObject channel = element.getAsJsonObject();
                if (channel.get("id").getAsString().equals(id)) {
                    JsonObject live = channel.deepCopy();
                    live.addProperty("url", base + "/files/" + channel.get("stream").getAsString());
                    JsonObject out = answer(live);
                    JsonObject header = new JsonObject();
                    header.addProperty("token", UUID.randomUUID().toString());
                    out.add("header", header);
                    send(exchange, 200, out);
                    return;
                }
            }
        }
        send(exchange, 404, message(false, "No channel " + id + "."));
    }

    private void file(HttpExchange exchange) throws IOException {
        Path file = files.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
        if (!file.startsWith(files) || !Files.isRegularFile(file)) {
            send(exchange, 404, message(false, "No such file."));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject account(String userName) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userName").getAsString().equals(userName)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private String token(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
    }

    /** The user whose token the request carries, or null. */
    private String user(HttpExchange exchange) {
        String token = token(exchange);
        return token == null ? null : tokens.get(token);
    }

    private static JsonObject read(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = GSON.fromJson(reader, JsonObject.class);
            return body == null ? new JsonObject() : body;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static JsonObject answer(JsonElement payload) {
        JsonObject out = new JsonObject();
        out.addProperty("status", true);
        out.add("data", payload);
        return out;
    }

    /** The API's plain answer, which the app reads as ErrorModel. */
    private static JsonObject message(boolean status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        return out;
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
