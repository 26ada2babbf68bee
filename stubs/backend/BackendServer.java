// Stand-in for the app's backend (its HTTP functions, the public-IP echo and its database triggers): an HTTP server on
// this machine at the address of pelriTia.BuildConfig.API_BASE_URL / IP_ECHO_URL, started and stopped by code
// (start class, tests), never by the app.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import pelriTia.BuildConfig;

public final class BackendServer {
    private static final String CODE_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static BackendServer running;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final IpLocations ipLocations = new IpLocations();
    private final DatabaseTriggers database = new DatabaseTriggers();
    private final HttpServer server;

    /** Starts the server and the database triggers, unless they already run. */
    public static synchronized void start() throws IOException {
        if (running == null) running = new BackendServer();
    }

    /** Stops the server and removes the database triggers. */
    public static synchronized void stop() {
        if (running == null) return;
        running.server.stop(0);
        running.database.remove();
        running = null;
    }

    private BackendServer() throws IOException {
        URI base = URI.create(BuildConfig.API_BASE_URL);
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(URI.create(BuildConfig.IP_ECHO_URL).getPath(),
                exchange -> reply(exchange, 200, answer("ip", callerAddress(exchange))));
        server.createContext(base.getPath() + "http_getLocationByIP", this::getLocationByIp);
        server.createContext(base.getPath() + "http_generateCircleInviteCode", this::generateCircleInviteCode);
        server.createContext(base.getPath() + "http_joinCircleWithInviteCode", this::joinCircleWithInviteCode);
        database.add();
        server.start();
    }

    private void getLocationByIp(HttpExchange exchange) throws IOException {
        Map<String, String> body = readBody(exchange);
        if (body == null) return;
        String address = body.get("ipAddress") != null ? body.get("ipAddress") : callerAddress(exchange);
        Map<String, Object> location = ipLocations.lookup(address);
        if (location == null) reply(exchange, 404, answer("error", "no location for " + address));
        else reply(exchange, 200, location);
    }

    private void generateCircleInviteCode(HttpExchange exchange) throws IOException {
        Map<String, String> body = readBody(exchange);
        if (body == null) return;
        String circleId = body.get("circleId");
        synchronized (database) {
            if (!database.isMember(uid(exchange), circleId)) {
                reply(exchange, 403, answer("error", "not a member of the circle"));
                return;
            }
            String code;
            do {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 6; i++) builder.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
                code = builder.toString();
            } while (database.circleOfInvite(code) != null);
            database.addInvite(code, circleId, uid(exchange));
            reply(exchange, 200, answer("code", code));
        }
    }

    private void joinCircleWithInviteCode(HttpExchange exchange) throws IOException {
        Map<String, String> body = readBody(exchange);
        if (body == null) return;
        synchronized (database) {
            String circleId = database.circleOfInvite(body.get("code"));
            if (circleId == null) reply(exchange, 404, answer("error", "unknown invite code"));
            else if (database.isMember(uid(exchange), circleId)) reply(exchange, 423, answer("error", "already a member"));
            else {
                database.join(uid(exchange), circleId);
                reply(exchange, 200, new HashMap<>());
            }
        }
    }

    /** The JSON body of a request whose ID token is valid; else answers the error itself and returns null. */
    @SuppressWarnings("unchecked")
    private Map<String, String> readBody(HttpExchange exchange) throws IOException {
        if (uid(exchange) == null) {
            reply(exchange, 401, answer("error", "invalid ID token"));
            return null;
        }
        Map<String, String> body;
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = gson.fromJson(reader, Map.class);
        }
        if (body == null) reply(exchange, 400, answer("error", "JSON object expected"));
        return body;
    }

    private static String uid(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        return com.google.firebase.auth.FirebaseAuth.getUidForIdToken(token);
    }

    private static String callerAddress(HttpExchange exchange) {
        return exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    private static Map<String, Object> answer(String key, String value) {
        Map<String, Object> answer = new HashMap<>();
        answer.put(key, value);
        return answer;
    }

    private void reply(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
