/*
 * Stand-in for the app's back end (the PHP services at api.example and the other hosts the code
 * names). A small HTTP server on 127.0.0.1 that the app reaches through the JVM proxy setting
 * (http.proxyHost/http.proxyPort). It keeps its data in memory as tables of text rows, seeded from
 * stubdata.json beside it, answers every host by the service name at the end of the path in the
 * app's envelope {"data":{"code":..,"msg":..}}, serves the stored files under /uploads/ and
 * /PdfUploadFolder/, and keeps the mails it would send where a test can read them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /** One stored record: column name to text. */
    public static class Row extends LinkedHashMap<String, String> {
        /** The value, or "" when the column is absent or null. */
        public String text(String key) {
            String value = get(key);
            return value == null ? "" : value;
        }
    }

    /** A request as the services see it: its text fields and, for multipart forms, its files. */
    public static class Request {
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, Upload> files = new HashMap<>();

        public String get(String key) {
            return fields.get(key);
        }

        public String text(String key) {
            String value = fields.get(key);
            return value == null ? "" : value;
        }
    }

    /** A file part of a multipart form. */
    public static class Upload {
        public final String name;
        public final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    interface Service {
        /** Fills reply (the "data" object) from the request and returns the code. */
        int handle(Request request, JsonObject reply);
    }

    private final HttpServer server;
    private final Map<String, Service> services = new HashMap<>();
    private final Service forms = Forms.on(this);
    private final Map<String, List<Row>> tables = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, String>> mails = new ArrayList<>();

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        seed();
        Accounts.register(this);
        Browse.register(this);
        Carts.register(this);
        Posting.register(this);
    }

    /** Starts the server and points the JVM's plain-http traffic at it. */
    public StubServer start() {
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The mails the back end would have sent, oldest first: to, subject, body. */
    public synchronized List<Map<String, String>> sentMails() {
        return new ArrayList<>(mails);
    }

    /** The rows of a table, live; callers hold the server's lock while they change them. */
    public synchronized List<Row> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose column equals the value, or null. */
    public synchronized Row find(String table, String column, String value) {
        for (Row row : table(table)) {
            if (row.text(column).equals(value)) return row;
        }
        return null;
    }

    /** Every row whose column equals the value. */
    public synchronized List<Row> where(String table, String column, String value) {
        List<Row> rows = new ArrayList<>();
        for (Row row : table(table)) {
            if (row.text(column).equals(value)) rows.add(row);
        }
        return rows;
    }

    /** Adds a row with the next free number in the id column, and returns it. */
    public synchronized Row insert(String table, String idColumn) {
        Row row = new Row();
        row.put(idColumn, String.valueOf(max(table(table), idColumn) + 1));
        table(table).add(row);
        return row;
    }

    /** The largest number in the column of the rows, or 0. */
    static int max(List<Row> rows, String column) {
        int max = 0;
        for (Row row : rows) {
            max = Math.max(max, Integer.parseInt(row.text(column)));
        }
        return max;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    void register(String name, Service service) {
        services.put(name, service);
    }

    synchronized void mail(String to, String subject, String body) {
        Map<String, String> mail = new LinkedHashMap<>();
        mail.put("to", to);
        mail.put("subject", subject);
        mail.put("body", body);
        mails.add(mail);
    }

    /** Stores a Base64 image (line breaks allowed) under a new name, or returns "" for "". */
    synchronized String storeBase64(String base64, String prefix) {
        if (base64 == null || base64.trim().isEmpty()) return "";
        byte[] bytes = Base64.getMimeDecoder().decode(base64);
        String name = prefix + "_" + (files.size() + 1) + ".jpg";
        files.put(name, bytes);
        return name;
    }

    /** Stores an uploaded file as <prefix>$<original name> and returns that name. */
    synchronized String storeUpload(Upload upload, String prefix) {
        String name = prefix + "$" + upload.name;
        files.put(name, upload.bytes);
        return name;
    }

    static int msg(JsonObject reply, String msg, int code) {
        reply.addProperty("msg", msg);
        return code;
    }

    /** The rows as JSON objects with the given columns, each present ("" when absent). */
    static JsonArray array(List<Row> rows, String... columns) {
        JsonArray array = new JsonArray();
        for (Row row : rows) {
            array.add(object(row, columns));
        }
        return array;
    }

    static JsonObject object(Row row, String... columns) {
        JsonObject object = new JsonObject();
        for (String column : columns) {
            object.addProperty(column, row.text(column));
        }
        return object;
    }

    private void seed() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubdata.json")) {
            JsonObject data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : data.getAsJsonObject("tables").entrySet()) {
                for (JsonElement e : table.getValue().getAsJsonArray()) {
                    Row row = new Row();
                    for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                        row.put(field.getKey(), field.getValue().getAsString());
                    }
                    table(table.getKey()).add(row);
                }
            }
            for (JsonElement e : data.getAsJsonArray("files")) {
                try (InputStream file = StubServer.class.getResourceAsStream("/files/" + e.getAsString())) {
                    files.put(e.getAsString(), read(file));
                }
            }
        }
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.contains("/uploads/") || path.contains("/PdfUploadFolder/")) {
                byte[] file = file(name);
                if (file == null) {
                    send(exchange, 404, "text/plain", ("No such file: " + name).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, name.endsWith(".pdf") ? "application/pdf" : "image/jpeg", file);
                }
                return;
            }
            Service service = services.get(name);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (service == null && type != null && type.startsWith("multipart/")) {
                // The multipart helper's forms go to whatever module and service the caller names.
                service = forms;
            }
            if (service == null) {
                send(exchange, 404, "text/plain", ("No such service: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = parse(type, read(exchange.getRequestBody()));
            JsonObject reply = new JsonObject();
            int code;
            synchronized (this) {
                code = service.handle(request, reply);
            }
            reply.addProperty("code", code);
            JsonObject envelope = new JsonObject();
            envelope.add("data", reply);
            send(exchange, 200, "application/json", envelope.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Reads a JSON body, or a multipart form whose parts without a filename are text fields. */
    static Request parse(String contentType, byte[] body) {
        Request request = new Request();
        if (contentType != null && contentType.startsWith("multipart/")) {
            Multipart.parse(contentType, body, request);
            return request;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                request.fields.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        }
        return request;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone on the given port (default 8080) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("Stand-in server on 127.0.0.1:" + stub.port());
    }
}
