// Part of the stand-in for the app's backends (stubs/server): Unity sign-on. The session token the Unity login page
// issues is exchanged for an SCCRM session (api/login/unity at the config's sccrmDomain) and for a giving session at
// the giving API (api.offerings.example: login/unity, logout, and forms/token, a forms token for the FMS backend);
// the Unity account host (account.donatehubplus.example) ends it (api/logout). Seed in data/unity.json.
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class UnityBackend {
    static final String GIVING_HOST = "api.offerings.example";
    static final String UNITY_HOST = "account.donatehubplus.example";

    private final Seed seed;
    private final FmsBackend fms;
    /** Unity session token -> {"uid", "givingChurchId"}, while the session is open. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** giving token -> the uid it was issued for. */
    private final Map<String, String> givingTokens = new ConcurrentHashMap<>();

    UnityBackend(Seed seed, FmsBackend fms) {
        this.seed = seed;
        this.fms = fms;
        JsonObject seeded = Seed.read("seed/unity.json").getAsJsonObject("sessions");
        for (String token : seeded.keySet()) {
            sessions.put(token, seeded.getAsJsonObject(token));
        }
    }

    void register(Routes routes) {
        routes.post(seed.sccrmDomain(), "api/login/unity", this::sccrmLogin);
        routes.post(GIVING_HOST, "login/unity", this::givingLogin);
        routes.post(GIVING_HOST, "logout", this::givingLogout);
        routes.post(GIVING_HOST, "forms/token", this::formsToken);
        routes.post(UNITY_HOST, "api/logout", this::unityLogout);
    }

    /** The uid a giving token was issued for while it is valid, or null. */
    String uidOfGivingToken(String token) {
        return token == null ? null : givingTokens.get(token);
    }

    /** POST api/login/unity {"sessionToken"}: {success, statusCode, data {uid, mail, session_id, org_name}}. */
    private Reply sccrmLogin(Request request) throws IOException {
        JsonObject session = session(Request.string(request.jsonBody(), "sessionToken"));
        if (session == null) {
            return SccrmBackend.error(401, "Unknown Unity session");
        }
        String uid = session.get("uid").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("uid", Integer.parseInt(uid));
        data.addProperty("mail", seed.person(uid).get("email").getAsString());
        data.addProperty("session_id", seed.openSession(uid));
        data.addProperty("org_name", seed.sccrm.getAsJsonObject("organization").getAsJsonObject("whiteLabel").get("name").getAsString());
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("statusCode", 200);
        body.add("data", data);
        return new Reply(200, body);
    }

    /** POST login/unity, Authorization: Bearer t: GivingLoginResponse {success, userToken, expires, givingChurchId, message}. */
    private Reply givingLogin(Request request) {
        JsonObject session = session(bearer(request));
        if (session == null) {
            return Reply.error(401, "Unknown Unity session");
        }
        String token = "giving-" + UUID.randomUUID();
        givingTokens.put(token, session.get("uid").getAsString());
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("userToken", token);
        body.addProperty("expires", OffsetDateTime.now(ZoneOffset.UTC).plusDays(1).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        body.addProperty("givingChurchId", session.get("givingChurchId").getAsInt());
        body.addProperty("message", "Signed in");
        return new Reply(200, body);
    }

    /** POST logout, Authorization: Bearer givingToken: the giving token is no longer accepted. */
    private Reply givingLogout(Request request) {
        String token = bearer(request);
        return token == null || givingTokens.remove(token) == null ? Reply.error(401, "Unknown giving token") : Reply.ok();
    }

    /** POST forms/token {"SessionToken", "clientID"}: a forms token (FMS backend) for the giving token's person. */
    private Reply formsToken(Request request) throws IOException {
        String uid = uidOfGivingToken(Request.string(request.jsonBody(), "SessionToken"));
        return uid == null ? Reply.error(401, "Unknown giving token") : fms.issue(uid);
    }

    /** POST api/logout, Authorization: Bearer t: the Unity session ends. */
    private Reply unityLogout(Request request) {
        String token = bearer(request);
        return token == null || sessions.remove(token) == null ? Reply.error(401, "Unknown Unity session") : Reply.ok();
    }

    private JsonObject session(String token) {
        return token == null ? null : sessions.get(token);
    }

    private static String bearer(Request request) {
        String authorization = request.header("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
    }
}
