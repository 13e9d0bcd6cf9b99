/*
 * Stand-in for the app's back end (the PHP services at api.example and the other hosts the code
 * names). A small HTTP server on 127.0.0.1 that the app reaches through the JVM proxy setting
 * (http.proxyHost/http.proxyPort). It keeps its data in memory, seeded from stubdata.json beside
 * it, answers every host by the service name at the end of the path, in the app's envelope
 * {"data":{"code":..,"msg":..}}, and keeps the mails it would send where a test can read them.
 */
package stubserver;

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
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StubServer {

    /** One stored user. */
    static class User {
        String regId, name, username, password, deviceId;
    }

    interface Service {
        /** Fills reply (the "data" object) from the request fields and returns the code. */
        int handle(Map<String, String> request, JsonObject reply);
    }

    private final HttpServer server;
    private final Map<String, Service> services = new HashMap<>();
    final Map<String, User> usersByName = new LinkedHashMap<>();
    final Map<String, String> otps = new HashMap<>();
    private final List<Map<String, String>> mails = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Random random = new SecureRandom();
    private int nextRegId = 1;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        seed();
        registerAccounts();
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
    public List<Map<String, String>> sentMails() {
        synchronized (mails) {
            return new ArrayList<>(mails);
        }
    }

    private void seed() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubdata.json")) {
            JsonObject data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : data.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                addUser(u.get("name").getAsString(), u.get("username").getAsString(), u.get("password").getAsString(), "");
            }
        }
    }

    User addUser(String name, String username, String password, String deviceId) {
        User user = new User();
        user.regId = String.valueOf(nextRegId++);
        user.name = name;
        user.username = username;
        user.password = password;
        user.deviceId = deviceId;
        usersByName.put(username, user);
        return user;
    }

    void mail(String to, String subject, String body) {
        Map<String, String> mail = new LinkedHashMap<>();
        mail.put("to", to);
        mail.put("subject", subject);
        mail.put("body", body);
        mails.add(mail);
    }

    private void registerAccounts() {
        services.put("login.php", (req, reply) -> {
            User user = usersByName.get(req.get("email"));
            if (user == null || !user.password.equals(req.get("password"))) {
                return msg(reply, "Invalid username or password", 202);
            }
            reply.addProperty("regid", user.regId);
            reply.addProperty("name", user.name);
            return msg(reply, "Login successful", 200);
        });
        services.put("forgotpassword.php", (req, reply) -> {
            User user = usersByName.get(req.get("userName"));
            if (user == null) return msg(reply, "No such user", 202);
            mail(user.username, "Your Smile Please password", "Dear " + user.name + ", your password is " + user.password);
            return msg(reply, "Password sent", 200);
        });
        services.put("otprequest.php", (req, reply) -> {
            String username = req.get("username");
            if (username == null || username.isEmpty()) return msg(reply, "Mobile number is required", 201);
            int otp = 1000 + random.nextInt(9000);
            synchronized (otps) {
                otps.put(username, String.valueOf(otp));
            }
            reply.addProperty("otpNumber", otp);
            return msg(reply, "OTP sent", 200);
        });
        services.put("otpverification.php", (req, reply) -> {
            String expected;
            synchronized (otps) {
                expected = otps.get(req.get("username"));
            }
            if (expected == null || !expected.equals(req.get("otp"))) return msg(reply, "Invalid OTP", 202);
            return msg(reply, "OTP verified", 200);
        });
        services.put("adduser.php", (req, reply) -> {
            String username = req.get("username");
            if (username == null || username.isEmpty() || req.get("name") == null) {
                return msg(reply, "Name and mobile number are required", 201);
            }
            User user = usersByName.get(username);
            if (user != null) {
                reply.addProperty("regId", user.regId);
                return msg(reply, "Already registered", 203);
            }
            user = addUser(req.get("name"), username, req.get("password") == null ? username : req.get("password"), req.get("deviceId"));
            reply.addProperty("regId", user.regId);
            return msg(reply, "Registered", 200);
        });
    }

    static int msg(JsonObject reply, String msg, int code) {
        reply.addProperty("msg", msg);
        return code;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Service service = services.get(name);
            if (service == null) {
                send(exchange, 404, "text/plain", "No such service: " + path);
                return;
            }
            Map<String, String> request = jsonFields(read(exchange.getRequestBody()));
            JsonObject reply = new JsonObject();
            int code;
            synchronized (this) {
                code = service.handle(request, reply);
            }
            reply.addProperty("code", code);
            JsonObject envelope = new JsonObject();
            envelope.add("data", reply);
            send(exchange, 200, "application/json", envelope.toString());
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private static Map<String, String> jsonFields(byte[] body) {
        Map<String, String> fields = new HashMap<>();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.startsWith("{")) return fields;
        for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
            fields.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        }
        return fields;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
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
