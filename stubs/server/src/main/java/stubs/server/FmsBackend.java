// Part of the stand-in for the app's backends (stubs/server): the FMS forms backend at forms.formsite.example/api
// (sign-in by SCCRM session or giving user, forms tokens, forms and their previews, the gifts given), seed in data/fms.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class FmsBackend {
    static final String HOST = "forms.formsite.example";
    private static final DateTimeFormatter EVENT_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final Seed seed;
    private final LocalDate today = LocalDate.now();
    /** forms token -> the uid of the person it was issued for. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    FmsBackend(Seed seed) {
        this.seed = seed;
    }

    void register(Routes routes) {
        routes.post(HOST, "api/sccrm/login", this::loginBySccrmSession);
        routes.post(HOST, "api/auth/sccrm-token", this::tokenForSccrmUser);
        routes.post(HOST, "api/auth/token", this::tokenForGivingUser);
        routes.get(HOST, "api/forms/preview", this::preview);
        routes.get(HOST, "api/forms/{id}", this::form);
        routes.get(HOST, "api/clients/{clientId}/submissions", this::submissions);
    }

    /** The uid a forms token was issued for, or null. */
    String uidOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The forms token sent in the Authorization header "mb2 <token>:<fmsUserId>" of an app's call, if one was issued. */
    String uidOfRequest(Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null) {
            return null;
        }
        String credentials = authorization.startsWith("mb2 ") ? authorization.substring(4) : authorization;
        int colon = credentials.lastIndexOf(':');
        return uidOfToken(colon < 0 ? credentials : credentials.substring(0, colon));
    }

    /** POST api/sccrm/login {"sccrmSessionId"}: a forms token for the person of an open SCCRM session. */
    private Reply loginBySccrmSession(Request request) throws IOException {
        return issueForSession(Request.string(request.jsonBody(), "sccrmSessionId"));
    }

    /** POST api/auth/sccrm-token {"sccrmUserId"}: the app sends its SCCRM session id under this key. */
    private Reply tokenForSccrmUser(Request request) throws IOException {
        return issueForSession(Request.string(request.jsonBody(), "sccrmUserId"));
    }

    private Reply issueForSession(String sessionId) {
        String uid = seed.uidOfSession(sessionId);
        return uid == null ? Reply.error(401, "Unknown SCCRM session") : issue(uid);
    }

    /** POST api/auth/token {"username", "password"}: a legacy giving user's sign-in. */
    private Reply tokenForGivingUser(Request request) throws IOException {
        JsonObject body = request.jsonBody();
        String username = Request.string(body, "username");
        String password = Request.string(body, "password");
        for (JsonElement element : seed.fms.getAsJsonArray("givingUsers")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equalsIgnoreCase(String.valueOf(username))
                    && user.get("password").getAsString().equals(password)) {
                return issue(user.get("uid").getAsString());
            }
        }
        return Reply.error(401, "Wrong username or password");
    }

    /** A new forms token for the person: data {"token", "paymentMethods"}. */
    Reply issue(String uid) {
        String token = "fms-" + UUID.randomUUID();
        tokens.put(token, uid);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        JsonElement methods = seed.fms.getAsJsonObject("paymentMethods").get(uid);
        data.add("paymentMethods", methods == null ? new JsonArray() : methods.deepCopy());
        return Reply.ok(data);
    }

    /** GET api/forms/{id}: {"id", "isAvailable", "eventDate"}. */
    private Reply form(Request request) {
        String id = request.param("id");
        JsonElement form = seed.fms.getAsJsonObject("forms").get(id);
        if (form == null) {
            return Reply.error(404, "Form not found");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("isAvailable", form.getAsJsonObject().get("isAvailable").getAsBoolean());
        data.add("eventDate", eventDate(form.getAsJsonObject()));
        return Reply.ok(data);
    }

    /** GET api/forms/preview?categoryId&pageSize&includeVideo&includeSpecial: the category's forms by event date. */
    private Reply preview(Request request) {
        String categoryId = request.query("categoryId");
        boolean includeSpecial = Boolean.parseBoolean(request.query("includeSpecial"));
        int pageSize;
        try {
            pageSize = Integer.parseInt(String.valueOf(request.query("pageSize")));
        } catch (NumberFormatException e) {
            return Reply.error(400, "pageSize must be a number");
        }
        JsonObject forms = seed.fms.getAsJsonObject("forms");
        List<JsonObject> found = new ArrayList<>();
        boolean knownCategory = false;
        for (String id : forms.keySet()) {
            JsonObject form = forms.getAsJsonObject(id);
            if (!form.get("categoryId").getAsString().equals(categoryId)) {
                continue;
            }
            knownCategory = true;
            if (form.get("special").getAsBoolean() && !includeSpecial) {
                continue;
            }
            JsonObject preview = new JsonObject();
            preview.addProperty("id", id);
            preview.addProperty("name", form.get("name").getAsString());
            preview.add("eventDate", eventDate(form));
            preview.addProperty("imageUrl", form.get("imageUrl").getAsString());
            found.add(preview);
        }
        if (!knownCategory) {
            return Reply.error(404, "Category not found");
        }
        found.sort(Comparator.comparing(preview -> preview.get("eventDate").isJsonNull() ? "" : preview.get("eventDate").getAsString()));
        JsonArray data = new JsonArray();
        found.stream().limit(Math.max(pageSize, 0)).forEach(data::add);
        return Reply.ok(data);
    }

    /** GET api/clients/{clientId}/submissions: the gifts of the person whose forms token is sent. */
    private Reply submissions(Request request) {
        if (!seed.app().get("fmsClientId").getAsString().equals(request.param("clientId"))) {
            return Reply.error(404, "Client not found");
        }
        String uid = uidOfRequest(request);
        if (uid == null) {
            return Reply.error(401, "Unknown forms token");
        }
        JsonElement gifts = seed.fms.getAsJsonObject("gifts").get(uid);
        return Reply.ok(gifts == null ? new JsonArray() : gifts.deepCopy());
    }

    /** The form's event date, eventDaysAhead days from the server's start at eventHour, or null. */
    private JsonElement eventDate(JsonObject form) {
        JsonElement daysAhead = form.get("eventDaysAhead");
        if (daysAhead == null || daysAhead.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        JsonElement hour = form.get("eventHour");
        LocalDateTime date = today.plusDays(daysAhead.getAsLong()).atTime(hour == null ? 0 : hour.getAsInt(), 0);
        return new com.google.gson.JsonPrimitive(EVENT_DATE.format(date));
    }
}
