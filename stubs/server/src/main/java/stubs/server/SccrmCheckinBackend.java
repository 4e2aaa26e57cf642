// Part of the stand-in for the app's backends (stubs/server): the self check-in calls of the church's SCCRM API (stations,
// the family, groups, self check-in and the family's check-ins) and family creation, on the seed of data/checkin.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class SccrmCheckinBackend {
    private final Seed seed;
    private final String host;
    private final JsonObject checkin;
    /** code -> a self check-in: {fid, people, badge (null until the kiosk scans the code)}. */
    private final Map<String, JsonObject> checkins = new LinkedHashMap<>();

    SccrmCheckinBackend(Seed seed) {
        this.seed = seed;
        this.host = seed.sccrmDomain();
        this.checkin = Seed.read("seed/checkin.json");
    }

    void register(Routes routes) {
        routes.get(host, "api/checkin/stations", this::stations);
        routes.get(host, "api/checkin/family", this::family);
        routes.get(host, "api/checkin/groups", this::groupsOfPerson);
        routes.get(host, "api/checkin/groups/all", this::allGroups);
        routes.get(host, "api/checkin/groups/suggested", this::suggestedGroups);
        routes.post(host, "api/checkin/self", this::self);
        routes.get(host, "api/checkin/checked_in", this::checkedIn);
        routes.post(host, "api/family", this::createFamily);
    }

    /** The kiosk scans a self check-in code: its people are checked in under one badge code; false when unknown. */
    synchronized boolean scan(String code) {
        JsonObject waiting = checkins.get(code);
        if (waiting == null || waiting.has("badge")) {
            return false;
        }
        waiting.addProperty("badge", badgeCode());
        return true;
    }

    /** Check-in has ended: every check-in and waiting code is gone. */
    synchronized void end() {
        checkins.clear();
    }

    private static String badgeCode() {
        return UUID.randomUUID().toString().substring(0, 4).toUpperCase();
    }

    /** The person of the session_id query parameter; a refused session is a 401. */
    private JsonObject personOf(Request request) {
        String uid = seed.uidOfSession(request.query("session_id"));
        JsonObject person = uid == null ? null : seed.person(uid);
        if (person == null) {
            throw new Refused();
        }
        return person;
    }

    /** Thrown by personOf and answered as SCCRM's 401. */
    private static final class Refused extends RuntimeException {
    }

    private Reply answer(Routes.Handler handler, Request request) throws IOException {
        try {
            return handler.handle(request);
        } catch (Refused e) {
            return SccrmBackend.invalidSession();
        }
    }

    private JsonObject station(int stationId) {
        for (JsonElement station : checkin.getAsJsonArray("stations")) {
            if (station.getAsJsonObject().get("stationId").getAsInt() == stationId) {
                return station.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject group(int gid) {
        for (JsonElement group : checkin.getAsJsonArray("groups")) {
            if (group.getAsJsonObject().get("gid").getAsInt() == gid) {
                return group.getAsJsonObject();
            }
        }
        return null;
    }

    /** GET api/checkin/stations: [{stationId, stationName}]. */
    private Reply stations(Request request) throws IOException {
        return answer(r -> {
            personOf(r);
            JsonArray stations = new JsonArray();
            for (JsonElement seeded : checkin.getAsJsonArray("stations")) {
                JsonObject station = new JsonObject();
                station.add("stationId", seeded.getAsJsonObject().get("stationId"));
                station.add("stationName", seeded.getAsJsonObject().get("stationName"));
                stations.add(station);
            }
            return Reply.ok(stations);
        }, request);
    }

    /** GET api/checkin/family: the people of the session person's family (same fid). */
    private Reply family(Request request) throws IOException {
        return answer(r -> {
            int fid = personOf(r).get("fid").getAsInt();
            JsonArray family = new JsonArray();
            synchronized (seed) {
                for (JsonElement element : seed.sccrm.getAsJsonArray("people")) {
                    JsonObject person = element.getAsJsonObject();
                    if (person.has("fid") && !person.get("fid").isJsonNull() && person.get("fid").getAsInt() == fid) {
                        JsonObject member = new JsonObject();
                        for (String name : new String[]{"uid", "firstName", "lastName", "preferredName", "hasPicture"}) {
                            member.add(name, person.get(name));
                        }
                        family.add(member);
                    }
                }
            }
            return Reply.ok(family);
        }, request);
    }

    /** GET api/checkin/groups?uid=U: the check-in groups U belongs to. */
    private Reply groupsOfPerson(Request request) throws IOException {
        return answer(r -> {
            personOf(r);
            JsonArray groups = new JsonArray();
            JsonElement gids = checkin.getAsJsonObject("memberships").get(r.query("uid"));
            if (gids != null) {
                gids.getAsJsonArray().forEach(gid -> groups.add(group(gid.getAsInt())));
            }
            return Reply.ok(groups);
        }, request);
    }

    /** GET api/checkin/groups/all. */
    private Reply allGroups(Request request) throws IOException {
        return answer(r -> {
            personOf(r);
            return Reply.ok(checkin.getAsJsonArray("groups"));
        }, request);
    }

    /** GET api/checkin/groups/suggested?station_id=S&uid=U: the station's groups whose ages fit U (all when U's age is unknown). */
    private Reply suggestedGroups(Request request) throws IOException {
        return answer(r -> {
            personOf(r);
            JsonObject station = station(Integer.parseInt(r.query("station_id")));
            if (station == null) {
                return Reply.error(404, "Station not found");
            }
            JsonObject person = seed.person(r.query("uid"));
            Integer age = person == null ? null : age(Request.string(person, "birthday"));
            JsonArray groups = new JsonArray();
            for (JsonElement gid : station.getAsJsonArray("gids")) {
                JsonObject group = group(gid.getAsInt());
                int maxAge = group.get("maxAge").getAsInt();
                if (age == null || age >= group.get("minAge").getAsInt() && (maxAge == 0 || age <= maxAge)) {
                    groups.add(group);
                }
            }
            return Reply.ok(groups);
        }, request);
    }

    /** Age in years of a birthday written yyyy-MM-dd or MM/dd/yyyy, or null. */
    private static Integer age(String birthday) {
        for (String pattern : new String[]{"yyyy-MM-dd", "MM/dd/yyyy"}) {
            try {
                return Period.between(LocalDate.parse(birthday, DateTimeFormatter.ofPattern(pattern)), LocalDate.now()).getYears();
            } catch (DateTimeParseException | NullPointerException e) {
                // try the next pattern
            }
        }
        return null;
    }

    private static Reply refused() {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        return new Reply(400, body);
    }

    /**
     * POST api/checkin/self {uid, stationId, people: [{uid, firstName, lastName, gids, note}]}: the people wait under a
     * new code until the kiosk scans it; at an autoCheckin station they are checked in at once.
     */
    private Reply self(Request request) throws IOException {
        return answer(r -> {
            int fid = personOf(r).get("fid").getAsInt();
            JsonObject body = r.jsonBody();
            JsonObject station = body.has("stationId") ? station(body.get("stationId").getAsInt()) : null;
            JsonArray people = body.has("people") ? body.getAsJsonArray("people") : new JsonArray();
            if (station == null || people.isEmpty()) {
                return refused();
            }
            for (JsonElement person : people) {
                for (JsonElement gid : person.getAsJsonObject().getAsJsonArray("gids")) {
                    JsonObject group = group(gid.getAsInt());
                    if (group == null || !group.get("checkinEnabled").getAsBoolean()) {
                        return refused();
                    }
                }
            }
            JsonObject waiting = new JsonObject();
            waiting.addProperty("fid", fid);
            waiting.add("people", people);
            String code = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            boolean auto = station.get("autoCheckin").getAsBoolean();
            if (auto) {
                waiting.addProperty("badge", badgeCode());
            }
            synchronized (this) {
                checkins.put(code, waiting);
            }
            if (!auto) {
                return Reply.ok(new JsonPrimitive(code));
            }
            JsonObject data = new JsonObject();
            data.addProperty("autoCheckin", true);
            return Reply.ok(data);
        }, request);
    }

    /**
     * GET api/checkin/checked_in: one entry per person and group of the family's scanned check-ins, members named as
     * stored; visitors have uid 0 and the names they were checked in with.
     */
    private Reply checkedIn(Request request) throws IOException {
        return answer(r -> {
            int fid = personOf(r).get("fid").getAsInt();
            JsonArray checkedIn = new JsonArray();
            synchronized (this) {
                for (JsonObject done : checkins.values()) {
                    if (!done.has("badge") || done.get("fid").getAsInt() != fid) {
                        continue;
                    }
                    for (JsonElement element : done.getAsJsonArray("people")) {
                        JsonObject person = element.getAsJsonObject();
                        JsonObject member = seed.person(person.get("uid").getAsString());
                        JsonObject named = member == null ? person : member;
                        for (JsonElement gid : person.getAsJsonArray("gids")) {
                            JsonObject entry = new JsonObject();
                            entry.addProperty("uid", member == null ? 0 : member.get("uid").getAsInt());
                            entry.add("firstName", named.get("firstName"));
                            entry.add("lastName", named.get("lastName"));
                            entry.add("code", done.get("badge"));
                            JsonObject group = new JsonObject();
                            group.add("gid", gid);
                            group.add("name", group(gid.getAsInt()).get("name"));
                            entry.add("group", group);
                            checkedIn.add(entry);
                        }
                    }
                }
            }
            return Reply.ok(checkedIn);
        }, request);
    }

    /** POST api/family {"head": {"uid": U}}: a new family with U as its head; data {fid}. */
    private Reply createFamily(Request request) throws IOException {
        return answer(r -> {
            personOf(r);
            JsonObject head = r.jsonBody().getAsJsonObject("head");
            JsonObject person = head == null ? null : seed.person(head.get("uid").getAsString());
            if (person == null) {
                return Reply.error(404, "Person not found");
            }
            int fid = 0;
            synchronized (seed) {
                for (JsonElement other : seed.sccrm.getAsJsonArray("people")) {
                    JsonElement otherFid = other.getAsJsonObject().get("fid");
                    fid = Math.max(fid, otherFid == null || otherFid.isJsonNull() ? 0 : otherFid.getAsInt());
                }
                fid++;
                person.addProperty("fid", fid);
            }
            JsonObject data = new JsonObject();
            data.addProperty("fid", fid);
            return Reply.ok(data);
        }, request);
    }
}
