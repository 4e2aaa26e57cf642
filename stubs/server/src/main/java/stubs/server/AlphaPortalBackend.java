// Part of the stand-in for the app's backends (stubs/server): the portal API at app.alphaportal.example/api/
// (church config, feature flags, push device registration, church search); the live churches other than the seed
// church in data/churches.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AlphaPortalBackend {
    static final String HOST = "app.alphaportal.example";

    private final Seed seed;
    /** churches.json: orgId -> the config of another live church. */
    private final JsonObject churches = Seed.read("seed/churches.json");
    /** token -> the registration body last posted for it. */
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();

    AlphaPortalBackend(Seed seed) {
        this.seed = seed;
    }

    void register(Routes routes) {
        routes.get(HOST, "api/v3/config/{orgId}", this::config);
        routes.get(HOST, "api/features/{orgId}", this::features);
        routes.post(HOST, "api/messages/devices", this::registerDevice);
        routes.get(HOST, "api/messages/devices", this::device);
        routes.get(HOST, "api/organizations", this::searchOrganizations);
    }

    /** The registration recorded for token, or null. */
    JsonObject device(String token) {
        JsonObject device = devices.get(token);
        return device == null ? null : device.deepCopy();
    }

    private boolean knownOrganization(String orgId) {
        return seed.organizationId().equals(orgId) || liveChurch(orgId) != null;
    }

    /** The config of a live church of churches.json, or null. */
    private JsonObject liveChurch(String orgId) {
        JsonElement config = orgId == null || orgId.startsWith("_") ? null : churches.get(orgId);
        return config == null ? null : config.getAsJsonObject();
    }

    /** The configs of every live church: the seed church first. */
    private List<JsonObject> liveChurches() {
        List<JsonObject> configs = new ArrayList<>();
        configs.add(seed.config);
        for (String orgId : churches.keySet()) {
            if (liveChurch(orgId) != null) {
                configs.add(liveChurch(orgId));
            }
        }
        return configs;
    }

    private static Reply organizationNotFound() {
        return Reply.error(404, "Organization not found");
    }

    /** GET api/v3/config/{orgId}: the whole seed config of that org, or of a project still being set up. */
    private Reply config(Request request) {
        String orgId = request.param("orgId");
        if (seed.projects.has(orgId)) {
            return new Reply(200, seed.projects.getAsJsonObject(orgId));
        }
        if (!knownOrganization(orgId)) {
            return organizationNotFound();
        }
        return new Reply(200, liveChurch(orgId) != null ? liveChurch(orgId) : seed.config);
    }

    /**
     * GET api/organizations?search=s: the live churches whose name or city contains s (case ignored), as
     * {organizationId, organizationName, streetAddress, city, state, zip, description, logoURL}; projects still
     * being set up are not listed.
     */
    private Reply searchOrganizations(Request request) {
        String search = request.query("search");
        if (search == null || search.isBlank()) {
            return Reply.error(400, "search is required");
        }
        String text = search.trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonObject config : liveChurches()) {
            JsonObject app = config.getAsJsonObject("data").getAsJsonObject("settings").getAsJsonObject("app");
            if (!app.get("organizationName").getAsString().toLowerCase(Locale.ROOT).contains(text)
                    && !app.get("city").getAsString().toLowerCase(Locale.ROOT).contains(text)) {
                continue;
            }
            JsonObject organization = new JsonObject();
            for (String name : new String[]{"organizationId", "organizationName", "streetAddress", "city", "state", "zip",
                    "description", "logoURL"}) {
                organization.add(name, app.get(name));
            }
            found.add(organization);
        }
        return Reply.ok(found);
    }

    /** GET api/features/{orgId}: the org's feature flags. */
    private Reply features(Request request) {
        JsonElement flags = seed.features.get(request.param("orgId"));
        if (flags == null || !flags.isJsonObject()) {
            return organizationNotFound();
        }
        return Reply.ok(flags);
    }

    /** POST api/messages/devices: records (or replaces) the registration of a push token. */
    private Reply registerDevice(Request request) throws IOException {
        JsonObject body = request.jsonBody();
        String token = Request.string(body, "token");
        String organizationId = Request.string(body, "organizationId");
        if (token == null || token.isEmpty()) {
            return Reply.error(400, "token is required");
        }
        if (organizationId == null || organizationId.isEmpty()) {
            return Reply.error(400, "organizationId is required");
        }
        if (!knownOrganization(organizationId)) {
            return organizationNotFound();
        }
        devices.put(token, body);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("organizationId", organizationId);
        return Reply.ok(data);
    }

    /** GET api/messages/devices?token=s: the recorded registration. */
    private Reply device(Request request) {
        String token = request.query("token");
        JsonObject device = token == null ? null : devices.get(token);
        if (device == null) {
            return Reply.error(404, "Device not found");
        }
        return Reply.ok(device);
    }
}
