/*
 * Stand-in for the chat server: a small HTTP server on 127.0.0.1 that keeps its state in memory and
 * answers only the endpoints the SDK calls. Each group of endpoints is a class of this package that
 * registers its routes in its constructor and keeps its own state; start() creates them all and points
 * the SDK's server setting (the system property chat.server.url) at this server.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocalChatServer {
    public static final String URL_PROPERTY = "chat.server.url";
    static final Gson GSON = new Gson();

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        /** The body as a JSON object, or the form fields of a form body. */
        public Map<String, Object> json() {
            if (body == null || body.isEmpty()) return new HashMap<>();
            if (body.trim().startsWith("{")) {
                return GSON.fromJson(body, new TypeToken<Map<String, Object>>() {}.getType());
            }
            return new HashMap<>(parseQuery(body));
        }
    }

    public static final class Response {
        public final int status;
        public final String body;

        public Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        /** 200 with {"data": data}. */
        public static Response data(Object data) {
            Map<String, Object> wrapper = new HashMap<>();
            wrapper.put("data", data);
            return new Response(200, GSON.toJson(wrapper));
        }

        /** An error status with {"error": {"code": code, "message": message}}. */
        public static Response error(int status, int code, String message) {
            Map<String, Object> error = new HashMap<>();
            error.put("code", code);
            error.put("message", message);
            Map<String, Object> wrapper = new HashMap<>();
            wrapper.put("error", error);
            return new Response(status, GSON.toJson(wrapper));
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.parts = template.replaceAll("^/+", "").split("/");
            this.handler = handler;
        }

        boolean matches(String method, String[] path, Map<String, String> params) {
            if (!this.method.equals(method) || path.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) params.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                else if (!parts[i].equals(path[i])) return false;
            }
            return true;
        }
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final List<Object> endpoints = new ArrayList<>();
    public final List<Request> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    private LocalChatServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        // Handlers run one at a time under this server's lock; a waiting long poll gives it up.
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
    }

    public static LocalChatServer start() throws IOException {
        LocalChatServer server = new LocalChatServer();
        // The endpoint groups, each registering its routes.
        server.add(new DeviceEndpoints(server));
        server.add(new ArticleEndpoints(server));
        server.add(new ChatStartEndpoints(server));
        server.add(new ConversationEndpoints(server));
        server.add(new MapSearchEndpoints(server));
        server.add(new InitEndpoints(server));
        server.add(new FileEndpoints(server));
        server.http.start();
        System.setProperty(URL_PROPERTY, server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    /** The endpoint group of the given class, to read its state. */
    public <T> T endpoints(Class<T> type) {
        for (Object e : endpoints) if (type.isInstance(e)) return type.cast(e);
        throw new IllegalArgumentException(type.getName());
    }

    void add(Object endpointGroup) {
        endpoints.add(endpointGroup);
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> out = new HashMap<>();
        if (query == null) return out;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Request request = new Request(exchange.getRequestMethod(), path, body);
            request.query.putAll(parseQuery(exchange.getRequestURI().getRawQuery()));
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            synchronized (requests) {
                requests.add(request);
            }
            response = Response.error(404, 404, "No route for " + request.method + " " + path);
            for (Route route : routes) {
                if (route.matches(request.method, path.split("/"), request.params)) {
                    synchronized (this) {
                        response = route.handler.handle(request);
                    }
                    break;
                }
                request.params.clear();
            }
        } catch (Exception e) {
            response = Response.error(500, 500, String.valueOf(e));
        }
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
