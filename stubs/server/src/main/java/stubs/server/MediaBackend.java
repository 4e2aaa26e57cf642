// Part of the stand-in for the app's backends (stubs/server): the portal's media API at
// app.alphaportal.example/api/media/{orgId} (each church's sermon channel, read by the app's MediaListProvider),
// seed in data/media.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MediaBackend {
    private final JsonObject media = Seed.read("seed/media.json");
    private final Instant start = Instant.now().truncatedTo(ChronoUnit.SECONDS);

    void register(Routes routes) {
        routes.get(AlphaPortalBackend.HOST, "api/media/{orgId}", this::channel);
    }

    /**
     * GET api/media/{orgId}: {"id", "title", "imageUrl", "items": [{"id", "title", "description", "url", "shareUrl",
     * "imageUrl", "date", "contentType"}]}, items newest first, each dated daysAgo days before the server's start.
     */
    private Reply channel(Request request) {
        String orgId = request.param("orgId");
        JsonElement seed = orgId.startsWith("_") ? null : media.get(orgId);
        if (seed == null || !seed.isJsonObject()) {
            return Reply.error(404, "No media for organization " + orgId);
        }
        JsonObject channel = seed.getAsJsonObject().deepCopy();
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : channel.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            item.addProperty("date", start.minus(item.remove("daysAgo").getAsLong(), ChronoUnit.DAYS).toString());
            items.add(item);
        }
        items.sort(Comparator.comparing((JsonObject item) -> Instant.parse(item.get("date").getAsString())).reversed());
        JsonArray sorted = new JsonArray();
        items.forEach(sorted::add);
        channel.add("items", sorted);
        return Reply.ok(channel);
    }
}
