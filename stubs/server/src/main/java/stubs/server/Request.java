// Part of the stand-in for the app's backends (stubs/server): one incoming request, already routed.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The backend host (first path segment), the captured path parameters, the query and the body. */
final class Request {
    final String host;
    private final Map<String, String> params;
    private final Map<String, String> query;
    private final HttpExchange exchange;
    private byte[] body;
    private Map<String, String> form;
    private Map<String, byte[]> files;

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

    /** A request header, or null. */
    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The raw body, read once. */
    byte[] body() throws IOException {
        if (body == null) {
            body = exchange.getRequestBody().readAllBytes();
        }
        return body;
    }

    /**
     * The fields of a form body (application/x-www-form-urlencoded or multipart/form-data); a multipart file part
     * is kept as its bytes (see {@link #file}), its text as the field.
     */
    Map<String, String> form() throws IOException {
        if (form == null) {
            form = new HashMap<>();
            files = new HashMap<>();
            String type = header("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                readMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else {
                form.putAll(parseQuery(new String(body(), StandardCharsets.UTF_8)));
            }
        }
        return form;
    }

    /** A form field, or null. */
    String field(String name) throws IOException {
        return form().get(name);
    }

    /** The bytes of a multipart part, or null. */
    byte[] file(String name) throws IOException {
        form();
        return files.get(name);
    }

    private void readMultipart(String boundary) throws IOException {
        byte[] data = body();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(data, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headersEnd + 4, next - 2);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                form.put(name, new String(content, StandardCharsets.UTF_8));
                files.put(name, content);
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The body as a JSON object; anything else is a 400. */
    JsonObject jsonBody() throws IOException {
        try (Reader reader = new InputStreamReader(new ByteArrayInputStream(body()), StandardCharsets.UTF_8)) {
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
