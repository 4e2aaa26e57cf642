// Part of the stand-in for the app's backends (stubs/server): the portal's messages API at
// app.alphaportal.example/api/messages (the church's inbox messages, read by the app's MessagesWorker).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MessagesBackend {
    private final Seed seed;
    /** Every seed message with absolute times, fixed when the server starts. */
    private final List<JsonObject> messages = new ArrayList<>();

    MessagesBackend(Seed seed) {
        this.seed = seed;
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        for (String orgId : seed.messages.keySet()) {
            if (orgId.startsWith("_")) {
                continue;
            }
            for (JsonElement element : seed.messages.getAsJsonArray(orgId)) {
                messages.add(message(orgId, element.getAsJsonObject(), now));
            }
        }
    }

    void register(Routes routes) {
        routes.get(AlphaPortalBackend.HOST, "api/messages", this::messages);
    }

    /**
     * A seed entry as the API returns it: createdHoursAgo and scheduledHoursAgo (negative: in the future; default:
     * the creation time) become dateCreated, dateModified and scheduledTime; deletedHoursAgo marks it deleted then.
     */
    private static JsonObject message(String orgId, JsonObject entry, Instant now) {
        Instant created = now.minus(entry.get("createdHoursAgo").getAsLong(), ChronoUnit.HOURS);
        JsonElement scheduledHoursAgo = entry.get("scheduledHoursAgo");
        Instant scheduled = scheduledHoursAgo == null ? created : now.minus(scheduledHoursAgo.getAsLong(), ChronoUnit.HOURS);
        JsonObject message = new JsonObject();
        message.addProperty("id", entry.get("id").getAsString());
        message.addProperty("organizationId", orgId);
        message.addProperty("profileId", entry.get("profileId").getAsString());
        message.addProperty("type", 1);
        message.addProperty("subject", entry.get("subject").getAsString());
        message.addProperty("body", entry.get("body").getAsString());
        message.addProperty("dateCreated", created.toString());
        JsonElement deletedHoursAgo = entry.get("deletedHoursAgo");
        Instant modified = deletedHoursAgo == null ? created : now.minus(deletedHoursAgo.getAsLong(), ChronoUnit.HOURS);
        message.addProperty("dateModified", modified.toString());
        message.addProperty("scheduled", scheduledHoursAgo != null);
        message.addProperty("scheduledTime", scheduled.toString());
        message.addProperty("sent", !scheduled.isAfter(now));
        message.addProperty("isDeleted", deletedHoursAgo != null);
        return message;
    }

    /**
     * GET api/messages?organizationId=o&since=t: the org's messages modified at or after t (ISO-8601; without a zone
     * it is UTC; no since: all), oldest scheduled first.
     */
    private Reply messages(Request request) {
        String orgId = request.query("organizationId");
        if (orgId == null || orgId.isEmpty()) {
            return Reply.error(400, "organizationId is required");
        }
        if (!seed.messages.has(orgId) || orgId.startsWith("_")) {
            return Reply.error(404, "Organization not found");
        }
        String sinceText = request.query("since");
        Instant since = sinceText == null || sinceText.isEmpty() ? Instant.MIN : instant(sinceText);
        if (since == null) {
            return Reply.error(400, "since is not an ISO-8601 time: " + sinceText);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : messages) {
            if (message.get("organizationId").getAsString().equals(orgId)
                    && !Instant.parse(message.get("dateModified").getAsString()).isBefore(since)) {
                found.add(message);
            }
        }
        found.sort(Comparator.comparing(message -> Instant.parse(message.get("scheduledTime").getAsString())));
        JsonArray data = new JsonArray();
        for (JsonObject message : found) {
            data.add(message.deepCopy());
        }
        return Reply.ok(data);
    }

    private static Instant instant(String text) {
        try {
            return Instant.parse(text);
        } catch (DateTimeParseException e) {
            try {
                return LocalDateTime.parse(text).toInstant(ZoneOffset.UTC);
            } catch (DateTimeParseException notLocal) {
                return null;
            }
        }
    }
}
