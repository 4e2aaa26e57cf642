// Part of the stand-in for the app's backends (stubs/server): the live-stream service at stream-service.example
// (whether a streaming account is on air; read by the app's StreamStatusChecker).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class StreamServiceBackend {
    static final String HOST = "stream-service.example";

    /** accountId -> on air; the accounts of the seed's streams.json. */
    private final Map<String, Boolean> live = new ConcurrentHashMap<>();

    StreamServiceBackend(Seed seed) {
        for (Map.Entry<String, JsonElement> account : seed.streams.entrySet()) {
            if (!account.getKey().startsWith("_")) {
                live.put(account.getKey(), account.getValue().getAsJsonObject().get("isLive").getAsBoolean());
            }
        }
    }

    void register(Routes routes) {
        routes.get(HOST, "live/{accountId}/status", this::status);
    }

    /** Takes a known account on or off air; false for an unknown account. */
    boolean setLive(String accountId, boolean isLive) {
        return live.computeIfPresent(accountId, (id, was) -> isLive) != null;
    }

    /** GET live/{accountId}/status: {"isLive": b}. */
    private Reply status(Request request) {
        Boolean isLive = live.get(request.param("accountId"));
        if (isLive == null) {
            return Reply.error(404, "Account not found");
        }
        JsonObject body = new JsonObject();
        body.addProperty("isLive", isLive);
        return new Reply(200, body);
    }
}
