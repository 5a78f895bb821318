/*
 * Stand-in for the app's API server (the Mobile_API that SessionManager's URLs name), which cannot be reached here.
 * A small HTTP server on the JDK's com.sun.net.httpserver, listening on 127.0.0.1: JSON POSTs in, JSON out, and
 * every reply carries "success" and "message". Its state is read from stubs/server/seed.json (one top-level
 * section per area) and changes as requests arrive. The core keeps the accounts' tokens: login issues an access
 * token with an expiry and a refresh token, refreshtoken swaps them, a missing or expired bearer token gets 401.
 * Each area registers its endpoints from its own class, one line each in the constructor.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ApiServer {

    /** One endpoint: takes the request, returns the reply ("success" and "message" are added when left out). */
    public interface Endpoint {
        JsonObject handle(Request request);
    }

    public static final class Request {
        public final JsonObject body;
        public final Headers headers;
        /** The account of the bearer token; null on endpoints that take no token. */
        public final JsonObject user;

        Request(JsonObject body, Headers headers, JsonObject user) {
            this.body = body;
            this.headers = headers;
            this.user = user;
        }

        public String string(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        /** The civil ID of the token's account. */
        public String civilId() {
            return user.get("civilId").getAsString();
        }

        /** The token account's civil ID, which must be the one the request names: another employee's is refused. */
        public String ownCivilId() {
            if (!civilId().equals(string("civilId"))) throw new Refused("الرقم المدني غير صحيح");
            return civilId();
        }
    }

    /** Thrown by an endpoint to answer with an HTTP error status. */
    public static final class Status extends RuntimeException {
        final int code;

        public Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Thrown by an endpoint to refuse the request: HTTP 200 with success false and the message. */
    public static final class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    public static final String SEED = "stubs/server/seed.json";
    static final int TOKEN_SECONDS = 3600;
    private static volatile ApiServer running;

    private final HttpServer http;
    final JsonObject state;
    private final Map<String, Object[]> accessTokens = new HashMap<>(); // token -> {civilId, expiry millis}
    private final Map<String, String> refreshTokens = new HashMap<>(); // refresh token -> its access token

    public ApiServer(int port, String seedFile) throws IOException {
        state = JsonParser.parseString(Files.readString(Path.of(seedFile))).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        AuthApi.register(this);
        AccountApi.register(this);
        AttendanceApi.register(this);
        VacationApi.register(this);
        ProfileApi.register(this);
        AdsApi.register(this);
        SettingsApi.register(this);
        RegAttendanceApi.register(this);
        http.start();
        running = this;
    }

    /** Starts the server on the port (0: a free one) with the seed file; see baseUrl(). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port, SEED);
    }

    /** The API base URL to give the app (its "diwani.api" setting). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a POST endpoint at base URL + path; with tokenRequired a valid bearer token is needed. */
    public void post(String path, boolean tokenRequired, Endpoint endpoint) {
        String full = "/api/" + path;
        http.createContext(full, exchange -> serve(exchange, full, tokenRequired, endpoint));
    }

    /** Registers a GET handler at base URL + path (a prefix), for files such as the images the replies name. */
    public void get(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext("/api/" + path, handler);
    }

    private void serve(HttpExchange exchange, String path, boolean tokenRequired, Endpoint endpoint) throws IOException {
        int code = 200;
        JsonObject reply;
        try {
            synchronized (this) {
                if (!exchange.getRequestURI().getPath().equals(path) || !"POST".equals(exchange.getRequestMethod()))
                    throw new Status(404, "Not found");
                JsonObject user = tokenRequired ? bearer(exchange.getRequestHeaders().getFirst("Authorization")) : null;
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                reply = endpoint.handle(new Request(body, exchange.getRequestHeaders(), user));
                if (!reply.has("success")) reply.addProperty("success", true);
                if (!reply.has("message")) reply.addProperty("message", "");
            }
        } catch (Refused r) {
            reply = reply(false, r.getMessage());
        } catch (Status s) {
            code = s.code;
            reply = reply(false, s.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            reply = reply(false, "Bad request: " + e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public static JsonObject reply(boolean success, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("message", message);
        return reply;
    }

    /** A top-level section of the state (seed.json), created empty when missing. */
    public JsonArray section(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    /** The entries of a section (the stored objects, not copies) that belong to the account with this civil ID. */
    public static List<JsonObject> owned(JsonArray section, String civilId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : section)
            if (e.getAsJsonObject().get("civilId").getAsString().equals(civilId)) rows.add(e.getAsJsonObject());
        return rows;
    }

    /** The account with this civil ID, or null. */
    public JsonObject user(String civilId) {
        List<JsonObject> users = owned(section("users"), civilId);
        return users.isEmpty() ? null : users.get(0);
    }

    /** A summary line of a reply's "infoList": name, description, value (as text) and displayOrder. */
    public static JsonObject infoItem(String name, String description, int value, int displayOrder) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("description", description);
        item.addProperty("value", String.valueOf(value));
        item.addProperty("displayOrder", displayOrder);
        return item;
    }

    /** A title/value line of a reply's "infoList". */
    public static JsonObject titled(String title, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("value", value);
        return row;
    }

    private JsonObject bearer(String authorization) {
        Object[] token = authorization == null || !authorization.startsWith("Bearer ") ? null
                : accessTokens.get(authorization.substring(7));
        if (token == null || System.currentTimeMillis() > (Long) token[1])
            throw new Status(401, "انتهت صلاحية الجلسة");
        return user((String) token[0]);
    }

    /** A new access token (with its lifetime in seconds) and refresh token for the account. */
    JsonObject issueTokens(String civilId) {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Object[]{civilId, System.currentTimeMillis() + TOKEN_SECONDS * 1000L});
        refreshTokens.put(refresh, access);
        JsonObject accessToken = new JsonObject();
        accessToken.addProperty("token", access);
        accessToken.addProperty("expiresIn", TOKEN_SECONDS);
        JsonObject reply = reply(true, "");
        reply.add("accessToken", accessToken);
        reply.addProperty("refreshToken", refresh);
        return reply;
    }

    /** Swaps a refresh token and the access token it was issued with for a new pair; 401 if they don't match. */
    JsonObject refreshTokens(String access, String refresh) {
        String issuedWith = refresh == null ? null : refreshTokens.get(refresh);
        if (issuedWith == null || !issuedWith.equals(access)) throw new Status(401, "انتهت صلاحية الجلسة");
        refreshTokens.remove(refresh);
        return issueTokens((String) accessTokens.remove(access)[0]);
    }

    /** Drops every token of the account. */
    void dropTokens(String civilId) {
        accessTokens.values().removeIf(t -> t[0].equals(civilId));
        refreshTokens.values().removeIf(a -> !accessTokens.containsKey(a));
    }

    /** Makes every access token of the running server expired now (refresh tokens stay valid). */
    public static void expireAccessTokens() {
        synchronized (running) {
            for (Object[] token : running.accessTokens.values()) token[1] = 0L;
        }
    }

    /** Start command: serves on 127.0.0.1 at the port given (default 8080) until stopped. */
    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }
}
