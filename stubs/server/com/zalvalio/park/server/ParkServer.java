package com.zalvalio.park.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the park's HTTP server, which can't be had: the JDK's HttpServer with Gson, an
 * in-memory store seeded from park-data.json beside this folder, answering
 * {"code":0,"msg":"","data":...} in the shape of the app's entify.AMBasePlusDto.
 *
 * <p>One endpoint stands under several hosts and prefixes (/api/v1/, /park/v1/, /qjgy/v1/,
 * /app/api/v1/ ...): it is keyed on what follows "v1/", or on the last part of the path where
 * there is no "v1/". Every answer is computed from the store and the request.
 *
 * <p>Codes: 0 success; 1 a refused request (wrong field, password, code ...), with its message;
 * {@value #CODE_TOKEN_INVALID} the login token is missing or no longer valid (the app then asks to
 * log in again).
 */
public class ParkServer {

    public static final int CODE_TOKEN_INVALID = 401;

    /** An answer of the server: the code and message of a refused request. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public ApiError(String msg) {
            this(1, msg);
        }
    }

    /** One endpoint: takes the request, answers the data part (null for none). */
    public interface Route {
        Object handle(Call call);
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    /** The store: collections of JSON objects by name, seeded from the data file. */
    final Store store;
    private final File dataFile;
    private final File uploadDir;

    private ParkServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        store = new Store(read(dataFile));
        uploadDir = Files.createTempDirectory("park-upload").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        AccountRoutes.register(this);
        MessageRoutes.register(this);
        ShopRoutes.register(this);
        OrderRoutes.register(this);
        ActivityRoutes.register(this);
        BusinessRoutes.register(this);
        PaymentRoutes.register(this);
        server.start();
    }

    /** Starts the server on the port (0: a free one), seeded from stubs/server/park-data.json. */
    public static ParkServer start(int port) throws IOException {
        File data = new File(System.getProperty("park.data", "stubs/server/park-data.json"));
        return new ParkServer(port, data);
    }

    public static void main(String[] args) throws IOException {
        ParkServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("park server stand-in at " + server.url());
    }

    /** The address to give the app as the system property park.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Seeds the store from the data file again. */
    public void reset() throws IOException {
        synchronized (store) {
            store.replace(read(dataFile));
        }
    }

    private static JsonObject read(File dataFile) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The store, for tests that check what a job changed. */
    public Store store() {
        return store;
    }

    void route(String endpoint, Route route) {
        routes.put(endpoint, route);
    }

    File uploadDir() {
        return uploadDir;
    }

    /** The endpoint key: what follows "v1/", or the last part of the path. */
    static String endpoint(String path) {
        int v1 = path.indexOf("v1/");
        if (v1 >= 0) {
            return path.substring(v1 + 3);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json;charset=utf-8";
        try {
            if (path.startsWith("/upload/")) {
                // the uploaded file where there is one, else a placeholder picture
                File file = new File(uploadDir, path.substring(path.lastIndexOf('/') + 1));
                body = path.startsWith("/upload/files/") && file.isFile() ? Files.readAllBytes(file.toPath()) : placeholder(path);
                type = "image/png";
            } else {
                Call call = new Call(this, exchange.getRequestMethod(), path,
                        exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"),
                        readAll(exchange.getRequestBody()));
                body = answer(call).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            body = envelope(500, String.valueOf(e), null).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the endpoint under the store's lock and wraps its answer. */
    String answer(Call call) {
        Route route = routes.get(endpoint(call.path));
        if (route == null) {
            return envelope(404, "没有这个接口: " + call.path, null);
        }
        synchronized (store) {
            try {
                Object data = route.handle(call);
                if (data instanceof String) {
                    // an upload answers its own JSON text
                    return (String) data;
                }
                return envelope(0, call.okMsg, data);
            } catch (ApiError e) {
                return envelope(e.code, e.getMessage(), null);
            }
        }
    }

    /** A small PNG of one colour, picked from the path, so that different pictures are told apart. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String envelope(int code, String msg, Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(out);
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

    /** Form fields of a query or a url-encoded body. */
    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(key, value);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Fields and files of a multipart/form-data body. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** One request: its fields, files and the logged-in user. */
    public static class Call {
        final ParkServer server;
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        /** The message of a successful answer. */
        String okMsg = "";

        Call(ParkServer server, String method, String path, String query, String contentType, byte[] body) {
            this.server = server;
            this.method = method;
            this.path = path;
            parseForm(query, params);
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
                parseMultipart(body, boundary, params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }

        /** A field, "" when absent. */
        public String str(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        /** A field that must be given, else the request is refused with the message. */
        public String required(String name, String msg) {
            String value = str(name);
            if (value.isEmpty()) {
                throw new ApiError(msg);
            }
            return value;
        }

        public int integer(String name, int otherwise) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** The user whose token the request carries; code 401 when the token is not valid. */
        public JsonObject user() {
            JsonObject user = userOrNull();
            if (user == null) {
                throw new ApiError(CODE_TOKEN_INVALID, "登录已失效，请重新登录");
            }
            return user;
        }

        /** The logged-in user, null when no token is given; code 401 for an unknown token. */
        public JsonObject userOrNull() {
            String token = str("token");
            if (token.isEmpty()) {
                return null;
            }
            JsonObject user = server.store.findBy("users", "token", token);
            if (user == null) {
                throw new ApiError(CODE_TOKEN_INVALID, "登录已失效，请重新登录");
            }
            return user;
        }

        /** A page of a list: pageIndex from 1, pageSize rows. */
        public JsonArray page(JsonArray rows) {
            int size = integer("pageSize", 10);
            int index = integer("pageIndex", 1);
            JsonArray out = new JsonArray();
            for (int i = (index - 1) * size; i >= 0 && i < rows.size() && i < index * size; i++) {
                out.add(rows.get(i));
            }
            return out;
        }

        /** The uploaded file of the field, null when none. */
        public byte[] file(String name) {
            return files.get(name);
        }

        public ParkServer server() {
            return server;
        }
    }
}
