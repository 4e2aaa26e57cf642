// Part of the stand-in for the app's backends (stubs/server): the church directory and groups of the SimpleChurch CRM
// (SCCRM) API at the config's sccrmDomain (people/groups sync, person details, profile pictures, the group finder and
// joining a group), seed in data/groups.json and the people of data/sccrm.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class SccrmDirectoryBackend {
    private static final String[] GROUP_FIELDS = {"gid", "name", "description", "active", "mgActive", "visibilityUsers",
            "visibleMembership", "selfAdd", "groupFinder", "meetingDay", "meetingTime", "address", "city", "state",
            "zipcode", "lat", "lon"};
    private static final String[] PERSON_FIELDS = {"firstName", "preferredName", "lastName", "email", "phone",
            "phoneHome", "address", "city", "state", "zipcode", "birthday"};

    private final Seed seed;
    private final String host;
    /** When the seed was loaded, the stamp of every seed record. */
    private final long loaded = now();
    /** gid -> the group as seeded, without its members. */
    private final Map<Integer, JsonObject> groups = new LinkedHashMap<>();
    /** gid -> (uid -> when the membership was added, in epoch seconds). */
    private final Map<Integer, Map<Integer, Long>> members = new HashMap<>();
    /** gid -> when the group last changed. */
    private final Map<Integer, Long> groupStamps = new HashMap<>();
    /** uid -> the person as last served and when it changed: an edit made elsewhere is seen as a new stamp. */
    private final Map<Integer, Map.Entry<String, Long>> personStamps = new HashMap<>();
    /** Join requests for groups without self add: {uid, gid, at}. */
    private final List<JsonObject> joinRequests = new ArrayList<>();

    SccrmDirectoryBackend(Seed seed) {
        this.seed = seed;
        this.host = seed.sccrmDomain();
        for (JsonElement element : Seed.read("seed/groups.json").getAsJsonArray("groups")) {
            JsonObject group = element.getAsJsonObject();
            int gid = group.get("gid").getAsInt();
            Map<Integer, Long> groupMembers = new LinkedHashMap<>();
            for (JsonElement uid : group.getAsJsonArray("members")) {
                groupMembers.put(uid.getAsInt(), loaded);
            }
            group.remove("members");
            groups.put(gid, group);
            members.put(gid, groupMembers);
            groupStamps.put(gid, loaded);
        }
        byte[] picture = resource("seed/profile-picture.jpg");
        for (JsonElement person : seed.sccrm.getAsJsonArray("people")) {
            if (person.getAsJsonObject().get("hasPicture").getAsBoolean()) {
                seed.pictures.put(person.getAsJsonObject().get("uid").getAsString(), picture);
            }
        }
    }

    void register(Routes routes) {
        routes.get(host, "api/mux/people_groups", this::peopleGroups);
        routes.post(host, "api/people/in_these_not_those", this::inTheseNotThose);
        routes.post(host, "api/mux/group_membership", this::groupMembership);
        routes.get(host, "api/person/{uid}", this::person);
        routes.get(host, "upload/{subdomain}/profilePictures/{file}", this::picture);
        routes.get(host, "api/groups/finder", this::finder);
        routes.post(host, "api/person/action/add_to_group", this::addToGroup);
    }

    /** The person record of api/person with the person's groups: groups [{gid, active, mgActive, visibleMembership}], groupIds. */
    synchronized JsonObject withGroups(JsonObject person) {
        JsonObject copy = person.deepCopy();
        JsonArray entries = new JsonArray();
        for (JsonObject group : groupsOf(person.get("uid").getAsInt())) {
            JsonObject entry = new JsonObject();
            for (String field : new String[]{"gid", "active", "mgActive", "visibleMembership"}) {
                entry.add(field, group.get(field));
            }
            entries.add(entry);
        }
        copy.add("groups", entries);
        copy.add("groupIds", groupIds(person.get("uid").getAsInt()));
        return copy;
    }

    /** The uid of the request's session_id, or null. */
    private Integer viewer(Request request) {
        String uid = seed.uidOfSession(request.query("session_id"));
        return uid == null ? null : Integer.valueOf(uid);
    }

    /**
     * GET api/mux/people_groups?session_id=S&since=T: the people, groups and memberships of the directory and the
     * viewer's other groups changed at or after T (epoch seconds; 0 = all).
     */
    private synchronized Reply peopleGroups(Request request) {
        Integer viewer = viewer(request);
        if (viewer == null) {
            return SccrmBackend.invalidSession();
        }
        long since = since(request);
        List<JsonObject> scope = groupsOf(viewer);
        Set<Integer> uids = new TreeSet<>();
        JsonArray groupData = new JsonArray();
        JsonObject membership = new JsonObject();
        for (JsonObject group : scope) {
            int gid = group.get("gid").getAsInt();
            uids.addAll(members.get(gid).keySet());
            if (groupStamps.get(gid) >= since) {
                groupData.add(groupRecord(gid));
            }
            JsonObject changes = membershipSince(gid, since);
            if (!changes.getAsJsonArray("updated").isEmpty()) {
                membership.add(String.valueOf(gid), changes);
            }
        }
        JsonArray people = new JsonArray();
        for (int uid : uids) {
            JsonObject person = seed.person(String.valueOf(uid));
            if (person != null && stampOf(uid, person) >= since) {
                people.add(personRecord(person));
            }
        }
        JsonObject data = new JsonObject();
        data.add("people", wrap("data", people));
        JsonObject groupsPart = wrap("data", groupData);
        groupsPart.add("deleted", new JsonArray());
        data.add("groups", groupsPart);
        data.add("groupMembership", wrap("data", membership));
        return Reply.ok(data);
    }

    /**
     * POST api/people/in_these_not_those (multipart in, notIn: JSON arrays of gids): the people in any group of in
     * and in no group of notIn.
     */
    private synchronized Reply inTheseNotThose(Request request) throws IOException {
        if (viewer(request) == null) {
            return SccrmBackend.invalidSession();
        }
        Set<Integer> found = new TreeSet<>();
        for (int gid : gids(request.field("in"))) {
            found.addAll(members.getOrDefault(gid, Map.of()).keySet());
        }
        for (int gid : gids(request.field("notIn"))) {
            found.removeAll(members.getOrDefault(gid, Map.of()).keySet());
        }
        JsonArray data = new JsonArray();
        for (int uid : found) {
            JsonObject person = seed.person(String.valueOf(uid));
            if (person != null) {
                JsonObject member = new JsonObject();
                for (String field : new String[]{"uid", "fid", "firstName", "preferredName", "lastName", "hasPicture"}) {
                    member.add(field, person.get(field));
                }
                data.add(member);
            }
        }
        return Reply.ok(data);
    }

    /** POST api/mux/group_membership?since=T (multipart gids: a JSON array): the members of each known group added since T. */
    private synchronized Reply groupMembership(Request request) throws IOException {
        if (viewer(request) == null) {
            return SccrmBackend.invalidSession();
        }
        long since = since(request);
        JsonObject data = new JsonObject();
        for (int gid : gids(request.field("gids"))) {
            if (groups.containsKey(gid)) {
                data.add(String.valueOf(gid), membershipSince(gid, since));
            }
        }
        return Reply.ok(data);
    }

    /**
     * GET api/person/{uid}: the stored person with groupIds and family [{uid, fullName}] (everyone of the same fid);
     * the app shows each field as its visibility allows.
     */
    private synchronized Reply person(Request request) {
        if (viewer(request) == null) {
            return SccrmBackend.invalidSession();
        }
        JsonObject person = seed.person(request.param("uid"));
        if (person == null) {
            return SccrmBackend.error(404, "Person not found");
        }
        JsonObject result = person.deepCopy();
        result.add("groupIds", groupIds(person.get("uid").getAsInt()));
        JsonArray family = new JsonArray();
        for (JsonElement element : seed.sccrm.getAsJsonArray("people")) {
            JsonObject relative = element.getAsJsonObject();
            if (relative.get("fid").equals(person.get("fid"))) {
                JsonObject member = new JsonObject();
                member.add("uid", relative.get("uid"));
                member.add("fullName", relative.get("fullName"));
                family.add(member);
            }
        }
        result.add("family", family);
        return Reply.ok(result);
    }

    /** GET upload/{subdomain}/profilePictures/{uid}_{size}.jpg: the person's picture (any size), else 404. */
    private Reply picture(Request request) {
        String file = request.param("file");
        byte[] picture = file.contains("_") ? seed.pictures.get(file.substring(0, file.indexOf('_'))) : null;
        if (!request.param("subdomain").equals(seed.app().get("sccrmSubdomain").getAsString()) || picture == null) {
            return Reply.error(404, "No such file: " + file);
        }
        return Reply.bytes("image/jpeg", picture);
    }

    /** GET api/groups/finder: the church's active groups open to the group finder, without the viewer's own. */
    private synchronized Reply finder(Request request) {
        Integer viewer = viewer(request);
        if (viewer == null) {
            return SccrmBackend.invalidSession();
        }
        JsonArray data = new JsonArray();
        for (JsonObject group : groups.values()) {
            int gid = group.get("gid").getAsInt();
            if (group.get("active").getAsBoolean() && group.get("groupFinder").getAsBoolean()
                    && !members.get(gid).containsKey(viewer)) {
                data.add(groupRecord(gid));
            }
        }
        return Reply.ok(data);
    }

    /**
     * POST api/person/action/add_to_group (multipart uid, gid): a self-add group gets the member (stamped now), any
     * other group a join request for its leaders.
     */
    private synchronized Reply addToGroup(Request request) throws IOException {
        if (viewer(request) == null) {
            return SccrmBackend.invalidSession();
        }
        Integer gid = number(request.field("gid"));
        Integer uid = number(request.field("uid"));
        if (gid == null || !groups.containsKey(gid)) {
            return SccrmBackend.error(404, "Group not found");
        }
        if (uid == null || seed.person(String.valueOf(uid)) == null) {
            return SccrmBackend.error(404, "Person not found");
        }
        if (groups.get(gid).get("selfAdd").getAsBoolean()) {
            if (!members.get(gid).containsKey(uid)) {
                long now = now();
                members.get(gid).put(uid, now);
                groupStamps.put(gid, now);
            }
        } else {
            JsonObject joinRequest = new JsonObject();
            joinRequest.addProperty("uid", uid);
            joinRequest.addProperty("gid", gid);
            joinRequest.addProperty("at", now());
            joinRequests.add(joinRequest);
        }
        return Reply.ok();
    }

    private List<JsonObject> groupsOf(int uid) {
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<Integer, JsonObject> group : groups.entrySet()) {
            if (members.get(group.getKey()).containsKey(uid)) {
                found.add(group.getValue());
            }
        }
        return found;
    }

    private JsonArray groupIds(int uid) {
        JsonArray gids = new JsonArray();
        for (JsonObject group : groupsOf(uid)) {
            gids.add(group.get("gid"));
        }
        return gids;
    }

    /** A group as the API sends it: its fields, peopleCount and leaders [{uid, firstName, nickName, lastName}]. */
    private JsonObject groupRecord(int gid) {
        JsonObject group = groups.get(gid);
        JsonObject record = new JsonObject();
        for (String field : GROUP_FIELDS) {
            record.add(field, group.get(field));
        }
        record.addProperty("peopleCount", members.get(gid).size());
        JsonArray leaders = new JsonArray();
        for (JsonElement uid : group.getAsJsonArray("leaders")) {
            JsonObject person = seed.person(uid.getAsString());
            if (person != null) {
                JsonObject leader = new JsonObject();
                leader.add("uid", person.get("uid"));
                leader.addProperty("firstName", text(person, "firstName"));
                String preferred = text(person, "preferredName");
                leader.addProperty("nickName", preferred.isEmpty() ? text(person, "firstName") : preferred);
                leader.addProperty("lastName", text(person, "lastName"));
                leaders.add(leader);
            }
        }
        record.add("leaders", leaders);
        return record;
    }

    /** A person of the sync: uid, fid, hasPicture, deleted and the text fields, never null. */
    private static JsonObject personRecord(JsonObject person) {
        JsonObject record = new JsonObject();
        record.add("uid", person.get("uid"));
        record.add("fid", person.get("fid"));
        record.add("hasPicture", person.get("hasPicture"));
        record.addProperty("deleted", 0);
        for (String field : PERSON_FIELDS) {
            record.addProperty(field, text(person, field));
        }
        return record;
    }

    /** {"updated": [{"uid": n}], "deleted": []}: the group's members added at or after since. */
    private JsonObject membershipSince(int gid, long since) {
        JsonArray updated = new JsonArray();
        for (Map.Entry<Integer, Long> member : members.get(gid).entrySet()) {
            if (member.getValue() >= since) {
                JsonObject uid = new JsonObject();
                uid.addProperty("uid", member.getKey());
                updated.add(uid);
            }
        }
        JsonObject changes = new JsonObject();
        changes.add("updated", updated);
        changes.add("deleted", new JsonArray());
        return changes;
    }

    /** When the person last changed: the stamp stays while the record is as last seen. */
    private long stampOf(int uid, JsonObject person) {
        Map.Entry<String, Long> seen = personStamps.get(uid);
        String current = person.toString();
        if (seen == null || !seen.getKey().equals(current)) {
            seen = Map.entry(current, seen == null ? loaded : now());
            personStamps.put(uid, seen);
        }
        return seen.getValue();
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long since(Request request) {
        try {
            return Long.parseLong(request.query("since"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Integer number(String text) {
        try {
            return text == null ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The gids of a JSON array field such as "[3,7]"; missing or malformed is none. */
    private static List<Integer> gids(String field) {
        List<Integer> gids = new ArrayList<>();
        try {
            for (JsonElement gid : JsonParser.parseString(field == null ? "[]" : field).getAsJsonArray()) {
                gids.add(gid.getAsInt());
            }
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            return List.of();
        }
        return gids;
    }

    private static long now() {
        return Instant.now().getEpochSecond();
    }

    private static byte[] resource(String name) {
        try (InputStream in = SccrmDirectoryBackend.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("Seed file missing from the class path: " + name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
