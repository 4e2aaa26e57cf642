// Part of the stand-in for the app's backends (stubs/server): the seed data, read from the class path (seed/*.json).
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/** The seed files of stubs/server/data/, parsed once per server. */
final class Seed {
    /** config.json: {"data": {"settings": {"app": {...}, ...}, "menu": [...], "pages": [...]}}. */
    final JsonObject config;
    /** features.json: orgId -> feature flags. */
    final JsonObject features;
    /** sccrm.json: organization, people, sessions, meta, checkinLive. */
    final JsonObject sccrm;
    /** messages.json: orgId -> inbox messages. */
    final JsonObject messages;
    /** streams.json: streaming accountId -> {"isLive": b}. */
    final JsonObject streams;
    /** projects.json: orgId -> the config of another project, still being set up. */
    final JsonObject projects;

    private Seed(JsonObject config, JsonObject features, JsonObject sccrm, JsonObject messages, JsonObject streams,
                 JsonObject projects) {
        this.config = config;
        this.features = features;
        this.sccrm = sccrm;
        this.messages = messages;
        this.streams = streams;
        this.projects = projects;
    }

    static Seed load() {
        return new Seed(read("seed/config.json"), read("seed/features.json"), read("seed/sccrm.json"),
                read("seed/messages.json"), read("seed/streams.json"), read("seed/projects.json"));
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

    private static JsonObject read(String resource) {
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
