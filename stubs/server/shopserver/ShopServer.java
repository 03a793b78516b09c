// Stand-in for the shop's server, which can't be had: a small working replacement on the JDK's
// HttpServer. It answers the app's calls from the data file shop.json beside this folder and from
// each request, and serves the files under files/. "{base}" in the data becomes this server's
// own address as the request reached it.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ShopServer {
    private static final Path DIR = Paths.get("stubs/server");
    /** The data; a run may change it, each request reads it afresh. */
    public final JsonObject data;
    private final HttpServer http;

    /** Starts on this machine's loopback address; port 0 takes a free one. */
    public ShopServer(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(DIR.resolve("shop.json"))).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.startsWith("/api/")) {
                // The notifications call is the one the app sends without a token.
                if (!path.equals("/api/notifications") && !tokenOk(q.get("access_token"))) {
                    send(ex, 403, frame(0, "Invalid access token").toString());
                    return;
                }
                String base = "http://" + ex.getRequestHeaders().getFirst("Host");
                send(ex, 200, api(path, q).toString().replace("{base}", base));
            } else {
                String name = path.equals("/image") ? "files/" + q.get("image") : path.substring(1);
                Path file = DIR.resolve(name).normalize();
                if (!file.startsWith(DIR.resolve("files")) || !Files.isRegularFile(file)) {
                    send(ex, 404, "not found");
                    return;
                }
                byte[] body = Files.readAllBytes(file);
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, frame(0, String.valueOf(e)).toString());
        }
    }

    private JsonElement api(String path, Map<String, String> q) {
        switch (path) {
            case "/api/shop": {
                JsonObject reply = new JsonObject();
                reply.addProperty("success", true);
                for (JsonElement shop : data.getAsJsonArray("shops")) {
                    if (shop.getAsJsonObject().get("app_id").getAsString().equals(q.get("app_id"))) {
                        reply.addProperty("message", "data found");
                        JsonArray result = new JsonArray();
                        result.add(shop.getAsJsonObject().get("shop"));
                        reply.add("result", result);
                        return reply;
                    }
                }
                reply.addProperty("message", "no data found");
                return reply;
            }
            case "/api/events":
                return memberItems("events", q.get("user_id"));
            case "/api/reports":
                return memberItems("reports", q.get("user_id"));
            case "/api/notifications": {
                List<String> groups = new ArrayList<>(Arrays.asList(q.getOrDefault("groups", "").split(",")));
                groups.remove("");
                JsonArray reply = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("notifications")) {
                    JsonObject n = e.getAsJsonObject().deepCopy();
                    String shop = n.remove("shop").getAsString();
                    String group = n.remove("group").getAsString();
                    if (shop.equals(q.get("shop")) && (groups.isEmpty() || groups.contains(group))) {
                        reply.add(n);
                    }
                }
                return reply;
            }
            case "/api/validate_shop":
                for (JsonElement shop : data.getAsJsonArray("shops")) {
                    JsonObject s = shop.getAsJsonObject();
                    if (s.getAsJsonObject("shop").get("shop_id").getAsString().equals(q.get("shop_id"))) {
                        return frame(s.get("parent_password").getAsString().equals(q.get("password")) ? 1 : 0, "");
                    }
                }
                return frame(0, "Unknown shop");
            case "/api/login":
                for (JsonElement e : data.getAsJsonArray("members")) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("shop_id").getAsString().equals(q.get("shop_id")) && m.get("username").getAsString().equals(q.get("username"))
                            && m.get("password").getAsString().equals(q.get("password"))) {
                        JsonObject reply = frame(1, "Signed in");
                        reply.add("user_id", m.get("user_id"));
                        return reply;
                    }
                }
                return frame(0, "Wrong user name or password");
            default:
                return frame(0, "Unknown call " + path);
        }
    }

    /** The member's events or report files; no "data" when there are none. */
    private JsonObject memberItems(String kind, String userId) {
        JsonArray items = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (item.remove("user_id").getAsString().equals(userId)) {
                items.add(item);
            }
        }
        if (items.size() == 0) {
            return frame(1, "No " + kind + " found");
        }
        JsonObject reply = frame(1, items.size() + " " + kind + " found");
        reply.add("data", items);
        return reply;
    }

    private static JsonObject frame(int success, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("message", message);
        return reply;
    }

    /** The token must decrypt to "SIGNIN_ENC|" and a timestamp. */
    private boolean tokenOk(String token) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(data.get("access_key").getAsString().getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(data.get("access_iv").getAsString().getBytes(StandardCharsets.UTF_8)));
            String text = new String(cipher.doFinal(Base64.getUrlDecoder().decode(token)), StandardCharsets.UTF_8);
            return text.matches("SIGNIN_ENC\\|\\d+");
        } catch (Exception e) {
            return false;
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", status == 404 ? "text/plain" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
