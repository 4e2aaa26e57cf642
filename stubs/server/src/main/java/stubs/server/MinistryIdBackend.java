// Part of the stand-in for the app's backends (stubs/server): the Ministry ID calls of the church's SCCRM API
// (api/v2/..., header X-SessionContext: ChMS) at the config's sccrmDomain: sign-in by credentials or one-time code,
// matched people, sign-up, admin notes, and linking a Ministry ID (Auth0) user to an SCCRM session. Seed in
// data/ministryid.json (the access tokens the Ministry ID tenant would issue).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MinistryIdBackend {
    private final Seed seed;
    private final String host;
    /** access token -> the Ministry ID user the tenant issued it to. */
    private final JsonObject users;
    private final SecureRandom random = new SecureRandom();
    /** uid -> the last one-time code sent. */
    private final Map<String, Integer> codes = new ConcurrentHashMap<>();
    /** uid -> the Ministry ID user (sub) linked to that person. */
    private final Map<String, String> links = new ConcurrentHashMap<>();
    /** The password resets ({"passwordReset": uid}) and admin notes ({"subject", "message"}) received, in order. */
    private final List<JsonObject> requests = new ArrayList<>();

    MinistryIdBackend(Seed seed) {
        this.seed = seed;
        this.host = seed.sccrmDomain();
        this.users = Seed.read("seed/ministryid.json").getAsJsonObject("users");
    }

    void register(Routes routes) {
        routes.post(host, "api/v2/user/login", chms(this::login));
        routes.post(host, "api/v2/user/otc/send", chms(this::sendCode));
        routes.post(host, "api/v2/user/otc/login", chms(this::loginWithCode));
        routes.get(host, "api/v2/user/matched_users", chms(this::matchedUsers));
        routes.post(host, "api/v2/user/password_reset", chms(this::passwordReset));
        routes.post(host, "api/v2/user/add_person", chms(this::addPerson));
        routes.post(host, "api/v2/admin_note", chms(this::adminNote));
        routes.post(host, "api/v2/user/link_auth0_user", chms(this::link));
    }

    /** The one-time code last sent to the person, or null. */
    Integer code(String uid) {
        return codes.get(uid);
    }

    /** The Ministry ID user (sub) linked to the person, or null. */
    String link(String uid) {
        return links.get(uid);
    }

    /** The v2 calls answer only in the ChMS session context. */
    private static Routes.Handler chms(Routes.Handler handler) {
        return request -> "ChMS".equals(request.header("X-SessionContext"))
                ? handler.handle(request) : Reply.error(400, "X-SessionContext must be ChMS");
    }

    /** POST api/v2/user/login {"username", "password"}: the person's new session. */
    private Reply login(Request request) throws IOException {
        JsonObject body = request.jsonBody();
        String uid = seed.uidOfCredentials(String.valueOf(Request.string(body, "username")), Request.string(body, "password"));
        return uid == null ? Reply.error(401, "Wrong username or password") : signIn(uid);
    }

    /** POST api/v2/user/otc/send {"uid", "sendingMethod": "sms" | "email"}: a new code, logged as the message sent. */
    private Reply sendCode(Request request) throws IOException {
        JsonObject body = request.jsonBody();
        String uid = body.has("uid") ? body.get("uid").getAsString() : null;
        JsonObject person = uid == null ? null : seed.person(uid);
        if (person == null) {
            return Reply.error(404, "Person not found");
        }
        String method = Request.string(body, "sendingMethod");
        String address = "sms".equals(method) ? person.get("phone").getAsString()
                : "email".equals(method) ? person.get("email").getAsString() : "";
        if (address.isEmpty()) {
            return Reply.error(400, "No " + method + " contact for this person");
        }
        int code = 100000 + random.nextInt(900000);
        codes.put(uid, code);
        System.out.println("[ministry id] " + method + " to " + address + ": your code is " + code);
        return Reply.ok();
    }

    /** POST api/v2/user/otc/login {"uid", "code"}: the person's new session when the code is the one sent. */
    private Reply loginWithCode(Request request) throws IOException {
        JsonObject body = request.jsonBody();
        String uid = body.has("uid") ? body.get("uid").getAsString() : null;
        Integer sent = uid == null ? null : codes.get(uid);
        if (sent == null || !body.has("code") || body.get("code").getAsInt() != sent) {
            return Reply.error(401, "Incorrect code");
        }
        codes.remove(uid);
        return signIn(uid);
    }

    /** GET api/v2/user/matched_users?mail&cell: the people with that email or cell phone (digits compared). */
    private Reply matchedUsers(Request request) {
        String mail = request.query("mail") == null ? "" : request.query("mail").trim();
        String cell = digits(request.query("cell"));
        JsonArray results = new JsonArray();
        boolean loggedIn = false;
        synchronized (seed) {
            for (JsonElement element : seed.sccrm.getAsJsonArray("people")) {
                JsonObject person = element.getAsJsonObject();
                boolean byMail = !mail.isEmpty() && person.get("email").getAsString().equalsIgnoreCase(mail);
                boolean byCell = !cell.isEmpty() && digits(person.get("phone").getAsString()).equals(cell);
                if (byMail || byCell) {
                    JsonObject result = new JsonObject();
                    result.addProperty("uid", person.get("uid").getAsInt());
                    result.addProperty("mail", byMail);
                    result.addProperty("phoneCell", byCell);
                    results.add(result);
                    loggedIn |= seed.sccrm.getAsJsonObject("credentials").has(person.get("uid").getAsString());
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("matchType", results.size() == 1 ? "unique" : results.size() == 0 ? "none" : "multiple");
        data.addProperty("hasLoggedInUser", loggedIn);
        data.addProperty("uid", results.size() == 1 ? results.get(0).getAsJsonObject().get("uid").getAsInt() : 0);
        data.add("results", results);
        return Reply.ok(data);
    }

    /** POST api/v2/user/password_reset {"username"}: recorded for a known username or email. */
    private Reply passwordReset(Request request) throws IOException {
        String username = String.valueOf(Request.string(request.jsonBody(), "username"));
        String uid = seed.uidOfUsername(username);
        if (uid != null) {
            JsonObject reset = new JsonObject();
            reset.addProperty("passwordReset", uid);
            record(reset);
            return Reply.ok();
        }
        return Reply.error(404, "No user with that username");
    }

    /** POST api/v2/user/add_person {fname, lname, mail, cell, gender, dateBirth, address, city, state, zipcode}: signed in. */
    private Reply addPerson(Request request) throws IOException {
        if (!seed.sccrm.getAsJsonObject("organization").getAsJsonObject("selfRegistration").get("enabled").getAsBoolean()) {
            return Reply.error(403, "Self registration is off");
        }
        JsonObject body = request.jsonBody();
        String fname = valueOr(body, "fname");
        String lname = valueOr(body, "lname");
        if (fname.isEmpty() || lname.isEmpty()) {
            return Reply.error(400, "fname and lname are required");
        }
        String uid;
        synchronized (seed) {
            JsonArray people = seed.sccrm.getAsJsonArray("people");
            int next = 0;
            for (JsonElement person : people) {
                next = Math.max(next, person.getAsJsonObject().get("uid").getAsInt());
            }
            uid = String.valueOf(next + 1);
            JsonObject person = people.get(people.size() - 1).getAsJsonObject().deepCopy();
            person.addProperty("uid", next + 1);
            person.addProperty("fid", next + 401);
            person.addProperty("firstName", fname);
            person.addProperty("lastName", lname);
            person.addProperty("preferredName", fname);
            person.addProperty("fullName", fname + " " + lname);
            person.addProperty("email", valueOr(body, "mail"));
            person.addProperty("phone", digits(valueOr(body, "cell")));
            person.addProperty("gender", body.has("gender") && !body.get("gender").isJsonNull() ? (body.get("gender").getAsInt() == 1 ? "M" : "F") : "");
            person.addProperty("birthday", valueOr(body, "dateBirth"));
            person.addProperty("address", valueOr(body, "address"));
            person.addProperty("city", valueOr(body, "city"));
            person.addProperty("state", valueOr(body, "state"));
            person.addProperty("zipcode", valueOr(body, "zipcode"));
            people.add(person);
        }
        return signIn(uid);
    }

    /** POST api/v2/admin_note {"subject", "message"}: recorded for the church's administrators. */
    private Reply adminNote(Request request) throws IOException {
        JsonObject body = request.jsonBody();
        JsonObject note = new JsonObject();
        note.addProperty("subject", Request.string(body, "subject"));
        note.addProperty("message", Request.string(body, "message"));
        record(note);
        return Reply.ok();
    }

    /** POST api/v2/user/link_auth0_user {"session_id", "jwt"}: links an open session to the token's Ministry ID user. */
    private Reply link(Request request) throws IOException {
        JsonObject body = request.jsonBody();
        String uid = seed.uidOfSession(Request.string(body, "session_id"));
        String jwt = Request.string(body, "jwt");
        JsonElement user = jwt == null ? null : users.get(jwt);
        if (uid == null || user == null) {
            return Reply.error(401, uid == null ? "Unknown session" : "Unknown Ministry ID token");
        }
        links.put(uid, user.getAsJsonObject().get("sub").getAsString());
        return Reply.ok();
    }

    /** A new session for the person: PermissionsContainer {fname, lname, uid, session_id, org_name, isAdmin}. */
    private Reply signIn(String uid) {
        JsonObject person = seed.person(uid);
        JsonObject metas = seed.sccrm.getAsJsonObject("meta");
        JsonObject meta = metas.has(uid) ? metas.getAsJsonObject(uid) : metas.getAsJsonObject("member");
        JsonObject data = new JsonObject();
        data.addProperty("fname", person.get("firstName").getAsString());
        data.addProperty("lname", person.get("lastName").getAsString());
        data.addProperty("uid", Integer.parseInt(uid));
        data.addProperty("session_id", seed.openSession(uid));
        data.addProperty("org_name", seed.sccrm.getAsJsonObject("organization").getAsJsonObject("whiteLabel").get("name").getAsString());
        data.addProperty("isAdmin", meta.getAsJsonObject("permissions").get("isAdmin").getAsBoolean());
        return Reply.ok(data);
    }

    private synchronized void record(JsonObject request) {
        requests.add(request);
    }

    private static String valueOr(JsonObject body, String name) {
        String value = Request.string(body, name);
        return value == null ? "" : value.trim();
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }
}
