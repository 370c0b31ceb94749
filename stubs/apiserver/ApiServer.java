/*
 * Stand-in for the app's API server (the real one can't be had). A small working HTTP server on
 * this machine, at the address of the app's setting, that answers the paths of ApiConstants from
 * an in-memory Store seeded from seed.json.
 * Replies use the envelope the engine reads: {"result": code, "message": text, "data": ...}.
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sina.sinaraider.constant.ApiConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    public static final String OK = "200";

    /** One path of the API. */
    public interface Action {
        Object handle(Request request) throws ApiException;
    }

    /** A reply with a result code other than 200. */
    public static class ApiException extends Exception {
        final String code;

        public ApiException(String code, String message) {
            super(message);
            this.code = code;
        }

        /** Data sent with the code, for the replies whose data the app reads on that code too. */
        Object data;

        public ApiException(String code, String message, Object data) {
            this(code, message);
            this.data = data;
        }
    }

    /** The parameters of one request: query string, form body and multipart fields; uploaded files. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();

        Request(String path) {
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String require(String name) throws ApiException {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiException(ApiConstants.CODE_LACK_PARAM, "缺少参数" + name);
            }
            return value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    public final Store store;
    private final Map<String, Action> actions = new HashMap<String, Action>();
    private final HttpServer server;

    /** A server at the address of the app's setting (server_url of assets/app.properties). */
    public ApiServer(String serverUrl) throws IOException {
        URI address = URI.create(serverUrl);
        store = new Store(new File("stubs/apiserver/seed.json"), serverUrl);
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/", this::serve);
        StatusActions.register(this);
        HomeActions.register(this);
        SearchActions.register(this);
        ReadingActions.register(this);
        AccountActions.register(this);
        QaActions.register(this);
        GamePagesActions.register(this);
    }

    public void route(String path, Action action) {
        actions.put("/" + path, action);
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        JSONObject envelope = new JSONObject();
        try {
            Request request = parse(exchange);
            Action action = actions.get(request.path);
            if (action == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            Object data;
            synchronized (store) {
                data = action.handle(request);
            }
            envelope.put("result", OK);
            envelope.put("message", "成功");
            envelope.put("data", data);
        } catch (ApiException e) {
            envelope.put("result", e.code);
            envelope.put("message", e.getMessage());
            if (e.data != null) {
                envelope.put("data", e.data);
            }
        }
        byte[] body = JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestURI().getPath());
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            String name = between(head, "name=\"", "\"");
            if (head.contains("filename=\"")) {
                request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                request.params.put(name, between(head, "filename=\"", "\""));
            } else {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start, String end) {
        int from = text.indexOf(start) + start.length();
        return text.substring(from, text.indexOf(end, from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
