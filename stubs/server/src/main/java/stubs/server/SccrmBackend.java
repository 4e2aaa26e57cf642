// Part of the stand-in for the app's backends (stubs/server): the church's SimpleChurch CRM (SCCRM) API, served at
// the config's sccrmDomain.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class SccrmBackend {
    private final Seed seed;
    private final String host;

    SccrmBackend(Seed seed) {
        this.seed = seed;
        this.host = seed.sccrmDomain();
    }

    void register(Routes routes) {
        routes.get(host, "api/organization", this::organization);
        routes.get(host, "api/person", this::person);
        routes.get(host, "api/meta", this::meta);
    }

    /** SCCRM's own error shape: {"success": false, "statusCode": s, "message": m}. */
    private static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("statusCode", status);
        body.addProperty("message", message);
        return new Reply(status, body);
    }

    static Reply invalidSession() {
        return error(401, "Invalid session");
    }

    /** The uid of the session_id query parameter, or null when there is no such session. */
    private String uidOf(Request request) {
        return seed.uidOfSession(request.query("session_id"));
    }

    /** GET api/organization. */
    private Reply organization(Request request) {
        return Reply.ok(seed.sccrm.get("organization"));
    }

    /** GET api/person?session_id=S: the person signed in with that session. */
    private Reply person(Request request) {
        String uid = uidOf(request);
        JsonObject person = uid == null ? null : seed.person(uid);
        return person == null ? invalidSession() : Reply.ok(person);
    }

    /** GET api/meta?session_id=S: permissions and display terms of that session's person. */
    private Reply meta(Request request) {
        String uid = uidOf(request);
        JsonObject metas = seed.sccrm.getAsJsonObject("meta");
        JsonElement meta = uid == null ? null : metas.has(uid) ? metas.get(uid) : metas.get("member");
        if (meta == null) {
            return invalidSession();
        }
        return Reply.ok(meta);
    }
}
