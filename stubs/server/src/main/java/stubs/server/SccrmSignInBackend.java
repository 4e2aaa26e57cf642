// Part of the stand-in for the app's backends (stubs/server): signing in to the church's SimpleChurch CRM (SCCRM) at
// the config's sccrmDomain (find by email or phone, one-time codes, username/password, password reset), adding a
// person (sign-up, or a family member of a signed-in person) and notes to the administrators. People, credentials
// and sessions are those of data/sccrm.json, changed in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class SccrmSignInBackend {
    private final Seed seed;
    private final String host;
    private final SecureRandom random = new SecureRandom();
    /** uid -> the one-time code last sent to that person, until it is used. */
    private final Map<String, Integer> codes = new ConcurrentHashMap<>();
    private volatile Integer lastCode;
    private final List<String> passwordResets = new CopyOnWriteArrayList<>();
    private final List<JsonObject> adminNotes = new CopyOnWriteArrayList<>();

    SccrmSignInBackend(Seed seed) {
        this.seed = seed;
        this.host = seed.sccrmDomain();
    }

    void register(Routes routes) {
        routes.post(host, "api/login/find", this::find);
        routes.post(host, "api/login/otc/send", this::sendCode);
        routes.post(host, "api/login/otc", this::loginWithCode);
        routes.post(host, "api/login", this::login);
        routes.post(host, "api/login/password_reset", this::passwordReset);
        routes.post(host, "api/person/add", this::addPerson);
        routes.post(host, "api/admin_note", this::adminNote);
    }

    /** The one-time code issued last, or null. */
    Integer lastCode() {
        return lastCode;
    }

    /** The notes sent to the administrators, in order. */
    List<JsonObject> adminNotes() {
        return new ArrayList<>(adminNotes);
    }

    /** A refusal: 200 {"success": false, "message": m}. */
    private static Reply refused(String message) {
        return refused(200, message);
    }

    private static Reply refused(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("message", message);
        return new Reply(status, body);
    }

    /** POST api/login/find (email, phone as digits): the people with that email or cell phone. */
    private Reply find(Request request) throws IOException {
        String email = String.valueOf(request.field("email")).trim();
        String phone = String.valueOf(request.field("phone")).replaceAll("\\D", "");
        Set<String> uids = new LinkedHashSet<>();
        synchronized (seed) {
            for (JsonElement element : seed.sccrm.getAsJsonArray("people")) {
                JsonObject person = element.getAsJsonObject();
                boolean byEmail = !email.isEmpty() && email.equalsIgnoreCase(person.get("email").getAsString());
                boolean byPhone = !phone.isEmpty() && phone.equals(person.get("phone").getAsString().replaceAll("\\D", ""));
                if (byEmail || byPhone) {
                    uids.add(person.get("uid").getAsString());
                }
            }
        }
        JsonArray results = new JsonArray();
        for (String uid : uids) {
            JsonObject person = seed.person(uid);
            JsonObject result = new JsonObject();
            result.addProperty("uid", Integer.parseInt(uid));
            result.addProperty("fname", person.get("firstName").getAsString());
            result.addProperty("lname", person.get("lastName").getAsString());
            result.addProperty("mail", maskEmail(person.get("email").getAsString()));
            result.addProperty("phoneCell", maskPhone(person.get("phone").getAsString()));
            results.add(result);
        }
        String unique = uids.size() == 1 ? uids.iterator().next() : null;
        JsonObject match = new JsonObject();
        match.addProperty("matchType", unique != null ? "unique" : uids.isEmpty() ? "none" : "multiple");
        match.addProperty("hasLoggedInUser", unique != null && seed.sccrm.getAsJsonObject("credentials").has(unique));
        match.addProperty("uid", unique != null ? Integer.parseInt(unique) : 0);
        match.add("results", results);
        return Reply.ok(match);
    }

    private static String maskEmail(String email) {
        int at = email.indexOf('@');
        return at < 1 ? "" : email.charAt(0) + "***" + email.substring(at);
    }

    private static String maskPhone(String phone) {
        String digits = phone.replaceAll("\\D", "");
        return digits.length() < 4 ? "" : "(***) ***-" + digits.substring(digits.length() - 4);
    }

    /** POST api/login/otc/send (uid, method sms|email): issues a code, kept for the uid, and "sends" it to the log. */
    private Reply sendCode(Request request) throws IOException {
        String uid = request.field("uid");
        String method = request.field("method");
        JsonObject person = uid == null ? null : seed.person(uid);
        if (person == null || !"sms".equals(method) && !"email".equals(method)) {
            return refused("Unknown person or method");
        }
        String to = person.get("sms".equals(method) ? "phone" : "email").getAsString();
        if (to.isEmpty()) {
            return refused("No " + method + " on record");
        }
        int code = 100000 + random.nextInt(900000);
        codes.put(uid, code);
        lastCode = code;
        System.out.println("SCCRM " + method + " to " + to + ": your sign-in code is " + code);
        return Reply.ok();
    }

    /** POST api/login/otc (uid, code): the code sent last to uid, once, opens a session. */
    private Reply loginWithCode(Request request) throws IOException {
        String uid = request.field("uid");
        Integer code = uid == null ? null : codes.get(uid);
        if (code == null || !code.toString().equals(request.field("code"))) {
            return refused("Incorrect code");
        }
        codes.remove(uid);
        return Reply.ok(user(uid));
    }

    /** POST api/login (username or email, password). */
    private Reply login(Request request) throws IOException {
        String uid = seed.uidOfCredentials(String.valueOf(request.field("username")).trim(), String.valueOf(request.field("password")));
        return uid == null ? refused("Wrong username or password") : Reply.ok(user(uid));
    }

    /** A new session for uid, as SCCRM's User: fname, lname, loggedIn, org_name, session_id, uid, isAdmin. */
    private JsonObject user(String uid) {
        JsonObject person = seed.person(uid);
        JsonObject metas = seed.sccrm.getAsJsonObject("meta");
        JsonObject meta = metas.getAsJsonObject(metas.has(uid) ? uid : "member");
        JsonObject user = new JsonObject();
        user.addProperty("fname", person.get("firstName").getAsString());
        user.addProperty("lname", person.get("lastName").getAsString());
        user.addProperty("loggedIn", true);
        user.addProperty("org_name", seed.sccrm.getAsJsonObject("organization").getAsJsonObject("whiteLabel").get("name").getAsString());
        user.addProperty("session_id", seed.openSession(uid));
        user.addProperty("uid", Integer.parseInt(uid));
        user.addProperty("isAdmin", meta.getAsJsonObject("permissions").get("isAdmin").getAsBoolean());
        return user;
    }

    /** POST api/login/password_reset (username or email): recorded for a known user. */
    private Reply passwordReset(Request request) throws IOException {
        String name = String.valueOf(request.field("username")).trim();
        String uid = seed.uidOfUsername(name);
        if (uid != null) {
            passwordResets.add(uid);
            System.out.println("SCCRM email to " + seed.person(uid).get("email").getAsString() + ": reset your password");
            return Reply.ok();
        }
        return refused("No user with that username found.");
    }

    /**
     * POST api/person/add (JSON AddPersonRequest). With the session of a signed-in person: a member of family fid (a
     * new family when 0), data {uid, session_id: null}. Without a session: a sign-up, the new person is signed in,
     * data {uid, session_id}; an email already on record is refused.
     */
    private Reply addPerson(Request request) throws IOException {
        String sessionId = request.query("session_id");
        if (sessionId != null && seed.uidOfSession(sessionId) == null) {
            return refused(401, "Invalid session");
        }
        JsonObject body = request.jsonBody();
        String email = Request.string(body, "email") == null ? "" : Request.string(body, "email").trim();
        String firstName = Request.string(body, "firstName");
        String lastName = Request.string(body, "lastName");
        if (firstName == null || firstName.isBlank() || lastName == null || lastName.isBlank()) {
            return refused("First name and last name are required");
        }
        String uid;
        synchronized (seed) {
            JsonArray people = seed.sccrm.getAsJsonArray("people");
            int maxUid = 0;
            int maxFid = 0;
            for (JsonElement element : people) {
                JsonObject other = element.getAsJsonObject();
                if (sessionId == null && !email.isEmpty() && email.equalsIgnoreCase(other.get("email").getAsString())) {
                    return refused("That email is already taken");
                }
                maxUid = Math.max(maxUid, other.get("uid").getAsInt());
                maxFid = Math.max(maxFid, other.get("fid").getAsInt());
            }
            int fid = body.has("fid") && body.get("fid").getAsInt() > 0 ? body.get("fid").getAsInt() : maxFid + 1;
            uid = String.valueOf(maxUid + 1);
            people.add(person(body, maxUid + 1, fid, email, firstName.trim(), lastName.trim()));
            String username = Request.string(body, "username");
            String password = Request.string(body, "password");
            if (username != null && !username.isBlank() && password != null && !password.isEmpty()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("username", username.trim());
                entry.addProperty("password", password);
                seed.sccrm.getAsJsonObject("credentials").add(uid, entry);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", Integer.parseInt(uid));
        if (sessionId == null) {
            data.addProperty("session_id", seed.openSession(uid));
        } else {
            data.add("session_id", JsonNull.INSTANCE);
        }
        return Reply.ok(data);
    }

    /** A stored person in the seed's shape; gender 1 is "M", 0 "F"; a birthday MM/dd/yyyy is kept as yyyy-MM-dd. */
    private static JsonObject person(JsonObject body, int uid, int fid, String email, String firstName, String lastName) {
        String preferredName = Request.string(body, "preferredName");
        String birthday = Request.string(body, "birthday") == null ? "" : Request.string(body, "birthday");
        JsonElement gender = body.get("gender");
        JsonObject person = new JsonObject();
        person.addProperty("uid", uid);
        person.addProperty("fid", fid);
        person.addProperty("firstName", firstName);
        person.addProperty("lastName", lastName);
        person.addProperty("preferredName", preferredName == null || preferredName.isBlank() ? firstName : preferredName);
        person.addProperty("fullName", person.get("preferredName").getAsString() + " " + lastName);
        person.addProperty("email", email);
        person.addProperty("phone", Request.string(body, "phone") == null ? "" : Request.string(body, "phone").replaceAll("\\D", ""));
        person.addProperty("gender", gender == null || gender.isJsonNull() ? "" : gender.getAsInt() == 1 ? "M" : "F");
        person.addProperty("birthday", birthday.matches("\\d\\d/\\d\\d/\\d{4}")
                ? birthday.substring(6) + "-" + birthday.substring(0, 2) + "-" + birthday.substring(3, 5) : birthday);
        for (String field : new String[]{"address", "city", "state", "zipcode", "relationship"}) {
            String value = Request.string(body, field);
            person.addProperty(field, value == null ? "" : value);
        }
        person.addProperty("visitor", body.has("visitor") && body.get("visitor").getAsInt() == 1);
        person.addProperty("canEdit", true);
        person.addProperty("canEditPicture", true);
        person.addProperty("hasPicture", false);
        return person;
    }

    /** POST api/admin_note (JSON {subject, message}): recorded for the administrators. */
    private Reply adminNote(Request request) throws IOException {
        JsonObject note = request.jsonBody();
        adminNotes.add(note);
        System.out.println("SCCRM note to the administrators: " + note);
        return Reply.ok();
    }
}
