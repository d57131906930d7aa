/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * Call: one request and its reply, as a handler sees them. Reads the host, path parameters, query
 * parameters, headers, the body (text, JSON, form), the X-Anadolu-Auth token and Basic auth, and
 * replies with JSON, text, XML, HTML, bytes, a redirect or a status, plus response headers such as
 * X-Anadolu-Cache. A handler throws Call.Fail(status, message) to answer an error.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {

    /** Thrown by a handler to answer {@code {"error": message}} with the given status. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpExchange exchange;
    private final Map<String, String> pathParams;
    private Map<String, String> query;
    private Map<String, String> form;
    private String body;
    private boolean replied;

    Call(HttpExchange exchange, Map<String, String> pathParams) {
        this.exchange = exchange;
        this.pathParams = pathParams;
    }

    // ---- the request ----

    /** Host header without the port, lower case. */
    public String host() {
        return hostOf(exchange);
    }

    static String hostOf(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            return "";
        }
        int colon = host.lastIndexOf(':');
        if (colon > 0 && host.indexOf(']') < colon) {
            host = host.substring(0, colon);
        }
        return host.toLowerCase();
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    public boolean secure() {
        return exchange instanceof HttpsExchange;
    }

    /** The query string as sent, or null. */
    public String rawQuery() {
        return exchange.getRequestURI().getRawQuery();
    }

    /** A {name} segment of the route's path. */
    public String param(String name) {
        return pathParams.get(name);
    }

    /** A query parameter, percent-decoded ('+' stays '+': the app does not form-encode URLs); null when absent. */
    public String query(String name) {
        if (query == null) {
            query = parsePairs(exchange.getRequestURI().getRawQuery(), false);
        }
        return query.get(name);
    }

    /** A query parameter that must be there and not empty, else 400. */
    public String requireQuery(String name) {
        String value = query(name);
        if (value == null || value.isEmpty()) {
            throw new Fail(400, "missing query parameter " + name);
        }
        return value;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The X-Anadolu-Auth token, or null when absent or the app's "no token" marker ".". */
    public String token() {
        String token = header("X-Anadolu-Auth");
        return token == null || token.isEmpty() || token.equals(".") ? null : token;
    }

    /** The user of the X-Anadolu-Auth token, or null. */
    public JsonObject user() {
        return Data.userByToken(token());
    }

    /** The user of the X-Anadolu-Auth token, else 401. */
    public JsonObject requireUser() {
        JsonObject user = user();
        if (user == null) {
            throw new Fail(401, "unknown or missing X-Anadolu-Auth token");
        }
        return user;
    }

    /** The user whose data the token's user sees in the given role (Data.shownBy); 401 without one. */
    public JsonObject requireUser(int roleId) {
        return Data.shownBy(requireUser(), roleId);
    }

    /** Basic auth as {user, password}, or null when there is none. */
    public String[] basicAuth() {
        String value = header("Authorization");
        if (value == null || !value.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(value.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    /** The request body as UTF-8 text ("" when there is none). */
    public String body() {
        if (body == null) {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new Fail(400, "cannot read the body: " + e);
            }
        }
        return body;
    }

    /** The body as a JSON object, else 400. */
    public JsonObject json() {
        try {
            JsonElement element = new JsonParser().parse(body());
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // falls through to the 400
        }
        throw new Fail(400, "the body is not a JSON object");
    }

    /** A field of an application/x-www-form-urlencoded body; null when absent. */
    public String form(String name) {
        if (form == null) {
            form = parsePairs(body(), true);
        }
        return form.get(name);
    }

    private static Map<String, String> parsePairs(String text, boolean plusIsSpace) {
        Map<String, String> pairs = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return pairs;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq), plusIsSpace);
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1), plusIsSpace);
            if (!pairs.containsKey(name)) {
                pairs.put(name, value);
            }
        }
        return pairs;
    }

    private static String decode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    // ---- the reply ----

    /** Adds a response header; call before the reply. */
    public Call header(String name, String value) {
        exchange.getResponseHeaders().add(name, value);
        return this;
    }

    /** The X-Anadolu-Cache header (seconds the app may cache the answer). */
    public Call cache(int seconds) {
        return header("X-Anadolu-Cache", String.valueOf(seconds));
    }

    /** JSON reply: a JsonElement as is, anything else through Gson. */
    public void json(int status, Object value) {
        String text = value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value);
        text(status, "application/json; charset=utf-8", text);
    }

    public void html(int status, String html) {
        text(status, "text/html; charset=utf-8", html);
    }

    public void xml(int status, String xml) {
        text(status, "text/xml; charset=utf-8", xml);
    }

    public void text(int status, String contentType, String text) {
        bytes(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public void bytes(int status, String contentType, byte[] data) {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        try {
            boolean empty = data.length == 0 || status == 204 || status == 304 || method().equals("HEAD");
            replied = true;
            exchange.sendResponseHeaders(status, empty ? -1 : data.length);
            if (!empty) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("reply failed: " + e, e);
        }
    }

    /** A reply with no body (e.g. 204). */
    public void status(int status) {
        bytes(status, null, new byte[0]);
    }

    /** 302 to the location. */
    public void redirect(String location) {
        header("Location", location);
        status(302);
    }

    /**
     * Starts a reply whose body the handler writes itself (a stream); {@code length} is the exact
     * number of bytes it will write. Close the stream (or the client goes) to end it.
     */
    public OutputStream open(int status, String contentType, long length) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        replied = true;
        exchange.sendResponseHeaders(status, length);
        return exchange.getResponseBody();
    }

    boolean replied() {
        return replied;
    }
}
