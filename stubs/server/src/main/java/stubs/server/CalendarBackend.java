// Part of the stand-in for the app's backends (stubs/server): the portal's calendar API at
// app.alphaportal.example/api/calendar/{orgId} (the church's events, read by the app's CalendarRepository),
// seed in data/calendar.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CalendarBackend {
    private static final DateTimeFormatter TIMED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter ALL_DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");

    /** orgId -> its events with absolute times, fixed when the server starts. */
    private final Map<String, List<JsonObject>> events = new HashMap<>();

    CalendarBackend() {
        JsonObject seed = Seed.read("seed/calendar.json");
        LocalDate today = LocalDate.now();
        for (String orgId : seed.keySet()) {
            if (orgId.startsWith("_")) {
                continue;
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : seed.getAsJsonArray(orgId)) {
                list.add(event(element.getAsJsonObject(), today));
            }
            events.put(orgId, list);
        }
    }

    void register(Routes routes) {
        routes.get(AlphaPortalBackend.HOST, "api/calendar/{orgId}", this::calendar);
    }

    /**
     * A seed entry as the API returns it: a timed event's start and end in UTC, an all-day event's dates at UTC
     * midnight (end exclusive), marked with a Z.
     */
    private static JsonObject event(JsonObject entry, LocalDate today) {
        LocalDate day = today.plusDays(entry.get("daysAhead").getAsLong());
        JsonObject event = new JsonObject();
        event.addProperty("title", entry.get("title").getAsString());
        event.addProperty("description", entry.get("description").getAsString());
        boolean allDay = entry.has("allDay") && entry.get("allDay").getAsBoolean();
        if (allDay) {
            event.addProperty("startTime", ALL_DAY.format(day.atStartOfDay()));
            event.addProperty("endTime", ALL_DAY.format(day.plusDays(entry.get("days").getAsLong()).atStartOfDay()));
        } else {
            Instant start = day.atTime(entry.get("hour").getAsInt(), entry.get("minute").getAsInt())
                    .atZone(ZoneId.systemDefault()).toInstant();
            Instant end = start.plusSeconds(Math.round(entry.get("hours").getAsDouble() * 3600));
            event.addProperty("startTime", TIMED.format(start.atOffset(ZoneOffset.UTC)));
            event.addProperty("endTime", TIMED.format(end.atOffset(ZoneOffset.UTC)));
        }
        event.addProperty("isAllDay", allDay);
        event.addProperty("formId", text(entry, "formId"));
        event.addProperty("formImageUrl", text(entry, "formImageUrl"));
        event.addProperty("formButtonText", text(entry, "formButtonText"));
        return event;
    }

    private static String text(JsonObject entry, String key) {
        return entry.has(key) ? entry.get(key).getAsString() : "";
    }

    /**
     * GET api/calendar/{orgId}?start&end[&query]: the org's events starting in [start, end) (UTC
     * yyyy-MM-dd'T'HH:mm:ss), oldest first; with query, only those whose title or description contains it, case
     * ignored.
     */
    private Reply calendar(Request request) {
        List<JsonObject> orgEvents = events.get(request.param("orgId"));
        if (orgEvents == null) {
            return Reply.error(404, "Organization not found");
        }
        Instant start = utc(request.query("start"));
        Instant end = utc(request.query("end"));
        if (start == null || end == null) {
            return Reply.error(400, "start and end must be UTC times yyyy-MM-dd'T'HH:mm:ss");
        }
        String query = request.query("query");
        String needle = query == null ? "" : query.toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : orgEvents) {
            Instant eventStart = startOf(event);
            String text = (event.get("title").getAsString() + "\n" + event.get("description").getAsString())
                    .toLowerCase(Locale.ROOT);
            if (!eventStart.isBefore(start) && eventStart.isBefore(end) && text.contains(needle)) {
                found.add(event);
            }
        }
        found.sort(Comparator.comparing(CalendarBackend::startOf));
        JsonArray data = new JsonArray();
        for (JsonObject event : found) {
            data.add(event.deepCopy());
        }
        return Reply.ok(data);
    }

    private static Instant startOf(JsonObject event) {
        String startTime = event.get("startTime").getAsString();
        return LocalDateTime.parse(startTime.endsWith("Z") ? startTime.substring(0, startTime.length() - 1) : startTime)
                .toInstant(ZoneOffset.UTC);
    }

    private static Instant utc(String text) {
        try {
            return text == null ? null : LocalDateTime.parse(text, TIMED).toInstant(ZoneOffset.UTC);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
