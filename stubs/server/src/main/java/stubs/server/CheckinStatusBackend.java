// Part of the stand-in for the app's backends (stubs/server): the check-in status call of the church's SCCRM API,
// at the config's sccrmDomain (whether check-in is live; read by the app's CheckinHandler).
package stubs.server;

import com.google.gson.JsonObject;

final class CheckinStatusBackend {
    private final String host;
    private volatile boolean live;

    CheckinStatusBackend(Seed seed) {
        this.host = seed.sccrmDomain();
        this.live = seed.sccrm.get("checkinLive").getAsBoolean();
    }

    void register(Routes routes) {
        routes.get(host, "api/checkin/status", this::status);
    }

    void setLive(boolean live) {
        this.live = live;
    }

    /** GET api/checkin/status: {"success": true, "data": {"isLive": b}}. */
    private Reply status(Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("isLive", live);
        return Reply.ok(data);
    }
}
