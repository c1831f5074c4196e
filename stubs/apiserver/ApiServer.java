// Stand-in for the app's API server (the PHP back end at ApiConstants.BASE_URL), which is not to be had:
// a small HTTP server on this machine with its users in memory. Run: java -cp target/classes apiserver.ApiServer [port]
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiServer implements HttpHandler {
    private final HttpServer server;
    public final Map<String, String> tags = new HashMap<>();
    // user_id -> session (the user's QuickBlox id; "0" = offline)
    private final Map<String, String> sessions = new LinkedHashMap<>();
    // ids are never given twice in this process, as a real back end's are never given twice
    private static int lastUserId = 0;

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
    }

    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String userId = query.get("user_id");
        String json;
        if (path.endsWith("/add_new_user.php")) {
            userId = String.valueOf(++lastUserId);
            tags.put(userId, query.get("user_tag"));
            sessions.put(userId, "0");
            json = answer("1", userId, "User added");
        } else if (!sessions.containsKey(userId)) {
            json = answer("0", userId, "Unknown user");
        } else if (path.endsWith("/update_new_user.php")) {
            tags.put(userId, query.get("user_tag"));
            json = answer("1", userId, "User updated");
        } else if (path.endsWith("/update_session.php") && query.containsKey("session")) {
            sessions.put(userId, query.get("session"));
            json = answer("1", userId, "Session updated");
        } else if (path.endsWith("/findUser.php")) {
            json = answer("0", userId, "No user online");
            for (Map.Entry<String, String> user : sessions.entrySet()) {
                if (!user.getKey().equals(userId) && !user.getValue().equals("0")) {
                    json = "{\"status\":\"1\",\"user_id\":\"" + userId + "\",\"other_user_id\":\"" + user.getValue() + "\"}";
                    break;
                }
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String answer(String status, String userId, String message) {
        return "{\"status\":\"" + status + "\",\"user_id\":\"" + userId + "\",\"msg\":\"" + message + "\"}";
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        int port = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("API stand-in server on http://localhost:" + port + "/");
    }
}
