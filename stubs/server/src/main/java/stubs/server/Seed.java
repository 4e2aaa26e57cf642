// Part of the stand-in for the app's backends (stubs/server): the seed data, read from the class path (seed/*.json).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The seed files of stubs/server/data/, parsed once per server. */
final class Seed {
    /** config.json: {"data": {"settings": {"app": {...}, ...}, "menu": [...], "pages": [...]}}. */
    final JsonObject config;
    /** features.json: orgId -> feature flags. */
    final JsonObject features;
    /** sccrm.json: organization, people, credentials, sessions (id -> uid), meta, checkinLive. */
    final JsonObject sccrm;
    /** messages.json: orgId -> inbox messages. */
    final JsonObject messages;
    /** streams.json: streaming accountId -> {"isLive": b}. */
    final JsonObject streams;
    /** projects.json: orgId -> the config of another project, still being set up. */
    final JsonObject projects;
    /** fms.json: forms, giving users, gifts and payment methods of the FMS forms backend. */
    final JsonObject fms;
    /** uid -> the person's profile picture (JPEG), served at upload/<subdomain>/profilePictures/<uid>_<size>.jpg. */
    final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    private Seed(JsonObject config, JsonObject features, JsonObject sccrm, JsonObject messages, JsonObject streams,
                 JsonObject projects, JsonObject fms) {
        this.config = config;
        this.features = features;
        this.sccrm = sccrm;
        this.messages = messages;
        this.streams = streams;
        this.projects = projects;
        this.fms = fms;
    }

    static Seed load() {
        return new Seed(read("seed/config.json"), read("seed/features.json"), read("seed/sccrm.json"),
                read("seed/messages.json"), read("seed/streams.json"), read("seed/projects.json"),
                read("seed/fms.json"));
    }

    /** data.settings.app of the config. */
    JsonObject app() {
        return config.getAsJsonObject("data").getAsJsonObject("settings").getAsJsonObject("app");
    }

    String organizationId() {
        return app().get("organizationId").getAsString();
    }

    String sccrmDomain() {
        return app().get("sccrmDomain").getAsString();
    }

    /** The uid of an open SCCRM session (seed "sessions" plus those opened since), or null. */
    synchronized String uidOfSession(String sessionId) {
        JsonElement uid = sessionId == null ? null : sccrm.getAsJsonObject("sessions").get(sessionId);
        return uid == null ? null : uid.getAsString();
    }

    /** Opens a new SCCRM session for the person and returns its id. */
    synchronized String openSession(String uid) {
        String sessionId = "sess-" + UUID.randomUUID();
        sccrm.getAsJsonObject("sessions").addProperty(sessionId, Long.parseLong(uid));
        return sessionId;
    }

    /** Ends an SCCRM session; later calls with it are refused. */
    synchronized void endSession(String sessionId) {
        sccrm.getAsJsonObject("sessions").remove(sessionId);
    }

    /** The stored SCCRM person with that uid (live: edits change it), or null. */
    synchronized JsonObject person(String uid) {
        for (JsonElement person : sccrm.getAsJsonArray("people")) {
            if (person.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return person.getAsJsonObject();
            }
        }
        return null;
    }

    /** The uid whose seed credentials match (username or email, case ignored, and password), or null. */
    synchronized String uidOfCredentials(String usernameOrEmail, String password) {
        String uid = uidOfUsername(usernameOrEmail);
        return uid != null && sccrm.getAsJsonObject("credentials").getAsJsonObject(uid).get("password").getAsString().equals(password)
                ? uid : null;
    }

    /** The uid with seed credentials whose username or email is the given one (case ignored), or null. */
    synchronized String uidOfUsername(String usernameOrEmail) {
        JsonObject credentials = sccrm.getAsJsonObject("credentials");
        for (String uid : credentials.keySet()) {
            if (uid.startsWith("_")) {
                continue;
            }
            JsonObject person = person(uid);
            if (credentials.getAsJsonObject(uid).get("username").getAsString().equalsIgnoreCase(usernameOrEmail)
                    || person != null && person.get("email").getAsString().equalsIgnoreCase(usernameOrEmail)) {
                return uid;
            }
        }
        return null;
    }

    static JsonObject read(String resource) {
        InputStream in = Seed.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("Seed file missing from the class path: " + resource);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
