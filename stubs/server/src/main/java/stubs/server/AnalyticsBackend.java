// Part of the stand-in for the app's backends (stubs/server): the analytics event collectors
// (analytics.alphaportal.example for PROD, analytics.int.alphaportal.example for INT).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class AnalyticsBackend {
    static final String[] HOSTS = {"analytics.alphaportal.example", "analytics.int.alphaportal.example"};

    private static final class Event {
        final String host;
        final JsonObject body;

        Event(String host, JsonObject body) {
            this.host = host;
            this.body = body;
        }
    }

    /** Every event posted, in arrival order; guarded by itself. */
    private final List<Event> events = new ArrayList<>();

    void register(Routes routes) {
        for (String host : HOSTS) {
            routes.post(host, "v1/events", this::record);
            routes.get(host, "v1/events", this::list);
        }
    }

    /** The bodies of the events posted to host (any host when null), in order. */
    List<JsonObject> events(String host) {
        List<JsonObject> result = new ArrayList<>();
        synchronized (events) {
            for (Event event : events) {
                if (host == null || event.host.equalsIgnoreCase(host)) {
                    result.add(event.body.deepCopy());
                }
            }
        }
        return result;
    }

    /** POST v1/events: records one event; eventType and eventName must be strings. */
    private Reply record(Request request) throws IOException {
        JsonObject body = request.jsonBody();
        if (Request.string(body, "eventType") == null || Request.string(body, "eventName") == null) {
            return Reply.error(400, "eventType and eventName are required");
        }
        synchronized (events) {
            events.add(new Event(request.host, body));
        }
        return Reply.ok();
    }

    /** GET v1/events: the events recorded for this host, in order. */
    private Reply list(Request request) {
        JsonArray data = new JsonArray();
        for (JsonObject event : events(request.host)) {
            data.add(event);
        }
        return Reply.ok(data);
    }
}
