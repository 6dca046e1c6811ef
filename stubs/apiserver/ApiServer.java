/*
 * Serves JSON from a data file through a JDK HttpServer bound to a free loopback port, and one
 * synchronized handler takes every path, so requests run one at a time and changes to the shared
 * in-memory data stay in order. Each request's Authorization header is matched against the
 * accounts by auth token, then by user key. The path then selects login, signature check, data
 * sync or settings merge. Any JSONException gives 400, an unknown path 404 and failed auth 401,
 * each failure with an error body.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

/**
 * Stand-in for the app's API server: a JDK HttpServer on loopback serving the accounts, events, notes and html
 * of stubs/apiserver/data.json. POST /login (user, token), POST /auth (token, signature), GET /sync and
 * POST /settings (an account's auth token, or its user key, in Authorization).
 */
public final class ApiServer {

    private final HttpServer server;
    private final JSONObject data;

    private ApiServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free loopback port with the data file's content. */
    public static ApiServer start() throws IOException, JSONException {
        return new ApiServer(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/apiserver/data.json")), StandardCharsets.UTF_8)));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject account(String field, String value) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (value != null && !value.isEmpty() && (value.equals(account.optString(field))
                    || value.equals(account.getJSONObject("user_data").optString(field)))) {
                return account;
            }
        }
        return null;
    }

    private JSONObject authorised(HttpExchange exchange) throws JSONException {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        JSONObject account = account("auth_token", token);
        return account != null ? account : account("user_key", token);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            respond(exchange);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        }
    }

    private void respond(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        JSONObject body = "POST".equals(exchange.getRequestMethod())
                ? new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : new JSONObject();
        JSONObject account = authorised(exchange);
        int status = 200;
        JSONObject reply = new JSONObject();
        switch (path) {
            case "/login":
                JSONObject user = account("user", body.optString("user"));
                if (user != null && user.getString("token").equals(body.optString("token"))) {
                    for (String key : new String[] {"auth_token", "signature", "user_data", "account", "auth_source"}) {
                        reply.put(key, user.get(key));
                    }
                } else {
                    status = 401;
                }
                break;
            case "/auth":
                JSONObject signed = account("auth_token", body.optString("token"));
                String signature = body.optString("signature");
                reply.put("authenticated", signed != null && (signature.equals(signed.getString("signature"))
                        || signature.equals(signed.getJSONObject("user_data").optString("user_key"))));
                break;
            case "/sync":
                String key = query != null && query.startsWith("user_key=") ? query.substring(9) : null;
                if (account == null || key != null && !key.equals(account.getJSONObject("user_data").optString("user_key"))) {
                    status = 401;
                } else {
                    for (String table : new String[] {"events", "notes", "html"}) {
                        reply.put(table, data.getJSONArray(table));
                    }
                }
                break;
            case "/settings":
                if (account == null) {
                    status = 401;
                } else {
                    JSONObject settings = account.optJSONObject("settings");
                    if (settings == null) {
                        account.put("settings", settings = new JSONObject());
                    }
                    for (Iterator<String> names = body.keys(); names.hasNext(); ) {
                        String name = names.next();
                        settings.put(name, body.get(name));
                    }
                    reply.put("ok", true);
                }
                break;
            default:
                status = 404;
        }
        byte[] bytes = (status == 200 ? reply : new JSONObject().put("error", status)).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
