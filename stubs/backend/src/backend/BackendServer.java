package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own backend (a server that cannot be had here): a small HTTP server with
 * its state in memory, loaded from stubs/backend/fleet.json when it starts. Tests start it
 * in-process; the start command (jalsania.StartApp) starts it too.
 *
 * <pre>
 * Use:
 *   BackendServer server = BackendServer.start(0);      // 0 = a free port
 *   WebServiceSettings.baseUrl = server.baseUrl();      // "http://127.0.0.1:PORT/"
 *   ...
 *   server.stop();
 *
 * Adding endpoints (one file per area, e.g. GeofenceEndpoints.java in this folder):
 *   class GeofenceEndpoints {
 *       static void register(BackendServer s) {
 *           s.route("GET", "/geofences/{id}", req -> s.findById("geofences", "id", req.pathLong("id")));
 *           s.route("POST", "/geofences", req -> {
 *               JsonObject fence = req.json().getAsJsonObject();
 *               fence.addProperty("id", s.nextId());
 *               s.array("geofences").add(fence);
 *               return fence;
 *           });
 *       }
 *   }
 * and add one line "GeofenceEndpoints.register(this);" to registerEndpoints() below.
 *
 * Routes: a pattern's "{name}" segments match any one path segment (req.path("name")); when two
 * patterns match, the one with more literal segments wins. Every route needs the header
 * "Authorization: Bearer TOKEN" of a signed-in user (req.user is that user's fleet.json entry),
 * except sign-in and the routes added with openRoute(...).
 * A handler returns any object (sent as JSON with status 200) or null (status 204); it may throw
 * new HttpError(code, message).
 * Requests are handled one at a time on one thread, so handlers need no locking.
 * Data: data() is the parsed fleet.json; array("key") is one of its top-level arrays. Each area
 * keeps its data under its own top-level key. GSON converts to and from JSON.
 * </pre>
 */
public class BackendServer {

    public static final Gson GSON = new Gson();

    /** Answers one request. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An error answer: the status code and a message sent as {"message": ...}. */
    public static class HttpError extends RuntimeException {
        public final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: method, path parameters, query, body and the signed-in user. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, List<String>> query;
        public final Map<String, String> headers = new HashMap<>();
        public final String body;
        Map<String, String> pathParams = new HashMap<>();
        public JsonObject user;

        Request(String method, String path, Map<String, List<String>> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String path(String name) {
            return pathParams.get(name);
        }

        public long pathLong(String name) {
            try {
                return Long.parseLong(path(name));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Not a number: " + path(name));
            }
        }

        /** The first value of a query parameter, or null. */
        public String query(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /** Every value of a query parameter (a repeated parameter or a comma-separated list). */
        public List<String> queryAll(String name) {
            List<String> all = new ArrayList<>();
            for (String value : query.getOrDefault(name, Collections.emptyList())) {
                for (String part : value.split(",")) {
                    if (!part.isEmpty()) {
                        all.add(part);
                    }
                }
            }
            return all;
        }

        public JsonElement json() {
            if (body == null || body.isEmpty()) {
                throw new HttpError(400, "A JSON body is needed");
            }
            return JsonParser.parseString(body);
        }
    }

    private static class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        final boolean open;

        Route(String method, String pattern, Handler handler, boolean open) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
            this.open = open;
        }

        /** The path parameters when the path matches, else null. */
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }

        int literalCount() {
            int count = 0;
            for (String segment : segments) {
                if (!segment.startsWith("{")) {
                    count++;
                }
            }
            return count;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, JsonObject> signedInUsers = new HashMap<>();
    private final JsonObject data;
    private long lastId = 100000;
    private JsonArray trips;
    private HttpServer server;
    private ExecutorService executor;

    BackendServer(JsonObject data) {
        this.data = data;
        registerEndpoints();
    }

    /** Each area registers its endpoint class here, one line each. */
    private void registerEndpoints() {
        SignInEndpoints.register(this);
        GeofenceEndpoints.register(this);
        DriverEndpoints.register(this);
        DrawerEndpoints.register(this);
        TrackerEndpoints.register(this);
        MapEndpoints.register(this);
        ReportEndpoints.register(this);
        RmaEndpoints.register(this);
    }

    /** Starts the stand-in on the port (0 = a free port) with the data of fleet.json. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(loadData());
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.executor = Executors.newSingleThreadExecutor();
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** fleet.json, found from the project folder (the working directory of Maven runs). */
    static JsonObject loadData() throws IOException {
        Path file = Paths.get("stubs", "backend", "fleet.json");
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler, false));
    }

    /** A route answered without a signed-in user's token. */
    public void openRoute(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler, true));
    }

    public JsonObject data() {
        return data;
    }

    /** A top-level array of the data, created empty when absent. */
    public JsonArray array(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    /** The element of array(key) whose idField equals id, or an HttpError 404. */
    public JsonObject findById(String key, String idField, long id) {
        return findById(array(key), idField, id, "No " + key + " with " + idField + " " + id);
    }

    /** The element whose idField equals id, or an HttpError 404 with the message. */
    static JsonObject findById(JsonArray array, String idField, long id, String notFound) {
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(idField) && !object.get(idField).isJsonNull() && object.get(idField).getAsLong() == id) {
                return object;
            }
        }
        throw new HttpError(404, notFound);
    }

    /** The field as text; "" when it is absent or null. */
    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The trips of the "drawers" and "reports" keys as route segments, timed from their first use. */
    JsonArray trips() {
        if (trips == null) {
            long now = System.currentTimeMillis();
            trips = new JsonArray();
            for (String key : new String[]{"drawers", "reports"}) {
                if (data.has(key)) {
                    for (JsonElement trip : data.getAsJsonObject(key).getAsJsonArray("trips")) {
                        trips.add(DrawerEndpoints.segment(trip.getAsJsonObject(), now));
                    }
                }
            }
        }
        return trips;
    }

    /** A new id, unique within this run. */
    public long nextId() {
        return ++lastId;
    }

    /** Signs a user in: returns a new token that authorizes later calls as that user. */
    String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString();
        signedInUsers.put(token, user);
        return token;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        Object answer;
        try {
            Request request = readRequest(exchange);
            String[] path = split(request.path);
            Route best = null;
            Map<String, String> bestParams = null;
            for (Route route : routes) {
                Map<String, String> params = route.match(request.method, path);
                if (params != null && (best == null || route.literalCount() > best.literalCount())) {
                    best = route;
                    bestParams = params;
                }
            }
            if (best == null) {
                throw new HttpError(404, "No endpoint " + request.method + " " + request.path);
            }
            if (!best.open) {
                String authorization = request.headers.get("authorization");
                request.user = authorization == null || !authorization.startsWith("Bearer ")
                        ? null : signedInUsers.get(authorization.substring("Bearer ".length()));
                if (request.user == null) {
                    throw new HttpError(401, "Not signed in");
                }
            }
            request.pathParams = bestParams;
            answer = best.handler.handle(request);
            code = answer == null ? 204 : 200;
        } catch (HttpError e) {
            code = e.status;
            answer = Collections.singletonMap("message", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            answer = Collections.singletonMap("message", String.valueOf(e));
        }
        byte[] bytes = answer == null ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Request readRequest(HttpExchange exchange) throws IOException {
        Map<String, List<String>> query = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int equals = pair.indexOf('=');
                String name = decode(equals < 0 ? pair : pair.substring(0, equals));
                String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
                query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query, body);
        exchange.getRequestHeaders().forEach((name, values) ->
                request.headers.put(name.toLowerCase(), values.isEmpty() ? null : values.get(0)));
        return request;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/");
    }
}
