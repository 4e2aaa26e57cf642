// Part of the stand-in for the app's backends (stubs/server): a status plus JSON body, and the shared error helper.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/** What a handler answers: an HTTP status and a JSON body. */
final class Reply {
    final int status;
    final JsonElement body;

    Reply(int status, JsonElement body) {
        this.status = status;
        this.body = body;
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
