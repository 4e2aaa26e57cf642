// Part of the stand-in for the app's backends (stubs/server): a status plus JSON body, and the shared error helper.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/** What a handler answers: an HTTP status and a JSON body, or raw bytes of a content type (images, playlists). */
final class Reply {
    final int status;
    final JsonElement body;
    final String contentType;
    final byte[] bytes;

    Reply(int status, JsonElement body) {
        this(status, body, null, null);
    }

    private Reply(int status, JsonElement body, String contentType, byte[] bytes) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    /** 200 with the bytes as they are, e.g. an image/jpeg. */
    static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, null, contentType, bytes);
    }

    /** 200 with a text body, e.g. an application/vnd.apple.mpegurl playlist. */
    static Reply text(String contentType, String text) {
        return bytes(contentType + "; charset=utf-8", text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** 200 {"success": true, "data": data}. */
    static Reply ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("data", data);
        return new Reply(200, body);
    }

    /** 200 {"success": true}. */
    static Reply ok() {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return new Reply(200, body);
    }

    /** The shared error shape: {"success": false, "message": message, "data": null}. */
    static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("message", message);
        body.add("data", JsonNull.INSTANCE);
        return new Reply(status, body);
    }

    /** Thrown anywhere in a handler to answer with {@link #error}. */
    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
