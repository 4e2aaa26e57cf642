// Part of the stand-in for the app's backends (stubs/server): one incoming request, already routed.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The backend host (first path segment), the captured path parameters, the query and the body. */
final class Request {
    final String host;
    private final Map<String, String> params;
    private final Map<String, String> query;
    private final HttpExchange exchange;

    Request(String host, Map<String, String> params, HttpExchange exchange) {
        this.host = host;
        this.params = params;
        this.query = parseQuery(exchange.getRequestURI().getRawQuery());
        this.exchange = exchange;
    }

    /** The path segment matched by {name} in the route. */
    String param(String name) {
        return params.get(name);
    }

    /** A query parameter, or null. */
    String query(String name) {
        return query.get(name);
    }

    /** The body as a JSON object; anything else is a 400. */
    JsonObject jsonBody() throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(reader);
            if (!body.isJsonObject()) {
                throw new Reply.Failure(400, "Request body must be a JSON object");
            }
            return body.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new Reply.Failure(400, "Malformed JSON body");
        }
    }

    /** A string member of a body, or null when it is missing or not a string. */
    static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() ? value.getAsString() : null;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> result = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return result;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return result;
    }
}
