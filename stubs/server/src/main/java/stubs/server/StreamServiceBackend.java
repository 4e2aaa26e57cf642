// Part of the stand-in for the app's backends (stubs/server): the live-stream service at stream-service.example
// (whether a streaming account is on air, read by the app's StreamStatusChecker; the HLS playlist its player loads).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.ConcurrentHashMap;

final class StreamServiceBackend {
    static final String HOST = "stream-service.example";

    /** Seconds each playlist segment lasts; the live window is three segments. */
    private static final int SEGMENT_SECONDS = 6;

    private final long startNanos = System.nanoTime();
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
        routes.get(HOST, "live/{accountId}/hls", this::playlist);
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

    /**
     * GET live/{accountId}/hls: the live media playlist of an account on air, a window of the last three segments
     * since the server's start (no end tag: the stream goes on); 404 for an unknown account or one off air.
     */
    private Reply playlist(Request request) {
        String accountId = request.param("accountId");
        if (!Boolean.TRUE.equals(live.get(accountId))) {
            return Reply.error(404, "Account not found or not live");
        }
        long sequence = TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - startNanos) / SEGMENT_SECONDS;
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n")
                .append("#EXT-X-TARGETDURATION:").append(SEGMENT_SECONDS).append('\n')
                .append("#EXT-X-MEDIA-SEQUENCE:").append(sequence).append('\n');
        for (long segment = sequence; segment < sequence + 3; segment++) {
            playlist.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append("segment-").append(segment).append(".ts\n");
        }
        return Reply.text("application/vnd.apple.mpegurl", playlist.toString());
    }
}
