// Part of the stand-in for the app's backends (stubs/server): the server itself. Every request's first path segment
// names the backend host the app meant (https://HOST/PATH is sent to ${stubs.url}/HOST/PATH).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads the seed, answers reads from it and records writes, all in memory, on the loopback address. */
public final class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Routes routes = new Routes();
    private final AlphaPortalBackend alphaPortal;
    private final AnalyticsBackend analytics;
    private final StreamServiceBackend streamService;
    private final CheckinStatusBackend checkinStatus;
    private final FmsBackend fms;
    private final MinistryIdBackend ministryId;
    private final UnityBackend unity;
    private final SccrmProfileBackend profile;
    private final SccrmCheckinBackend checkin;
    private final SccrmSignInBackend sccrmSignIn;
    private final Seed seed;

    private StubServer(HttpServer server, Seed seed) {
        this.server = server;
        this.seed = seed;
        this.alphaPortal = new AlphaPortalBackend(seed);
        this.analytics = new AnalyticsBackend();
        alphaPortal.register(routes);
        analytics.register(routes);
        SccrmDirectoryBackend directory = new SccrmDirectoryBackend(seed);
        new SccrmBackend(seed, directory).register(routes);
        directory.register(routes);
        new MessagesBackend(seed).register(routes);
        new MediaBackend().register(routes);
        new CalendarBackend().register(routes);
        this.streamService = new StreamServiceBackend(seed);
        streamService.register(routes);
        this.checkinStatus = new CheckinStatusBackend(seed);
        checkinStatus.register(routes);
        this.fms = new FmsBackend(seed);
        fms.register(routes);
        this.ministryId = new MinistryIdBackend(seed);
        ministryId.register(routes);
        this.unity = new UnityBackend(seed, fms);
        unity.register(routes);
        this.sccrmSignIn = new SccrmSignInBackend(seed);
        sccrmSignIn.register(routes);
        new ChurchLogoBackend().register(routes);
        this.profile = new SccrmProfileBackend(seed);
        profile.register(routes);
        this.checkin = new SccrmCheckinBackend(seed);
        checkin.register(routes);
        this.executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts a server on the loopback address; port 0 picks a free port. */
    public static StubServer start(int port) {
        Seed seed = Seed.load();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubServer stub = new StubServer(server, seed);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL for the stubs.url property, e.g. http://ADDRESS:PORT. */
    public String url() {
        InetSocketAddress address = server.getAddress();
        String host = address.getAddress().getHostAddress();
        if (address.getAddress() instanceof Inet6Address) {
            host = "[" + host + "]";
        }
        return "http://" + host + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Every analytics event recorded, on either host, in order. */
    public List<JsonObject> analyticsEvents() {
        return analytics.events(null);
    }

    /** The analytics events recorded for one host, in order. */
    public List<JsonObject> analyticsEvents(String host) {
        return analytics.events(host);
    }

    /** The device registration recorded for a push token, or null. */
    public JsonObject device(String token) {
        return alphaPortal.device(token);
    }

    /** Takes a seed streaming account on or off air; false when the account is unknown. */
    public boolean setStreamLive(String accountId, boolean isLive) {
        return streamService.setLive(accountId, isLive);
    }

    /** Makes check-in live or not live at the church's SCCRM; when it ends, so do its check-ins. */
    public void setCheckinLive(boolean isLive) {
        checkinStatus.setLive(isLive);
        if (!isLive) {
            checkin.end();
        }
    }

    /** The uid of the person a forms token was issued for, or null. */
    public String fmsTokenOwner(String token) {
        return fms.uidOfToken(token);
    }

    /** The Ministry ID one-time code last sent to the person, or null. */
    public Integer ministryIdCode(String uid) {
        return ministryId.code(uid);
    }

    /** The Ministry ID user (Auth0 sub) linked to the person, or null. */
    public String ministryIdLink(String uid) {
        return ministryId.link(uid);
    }

    /** The uid a giving token (Unity login) was issued for while it is valid, or null. */
    public String givingTokenOwner(String token) {
        return unity.uidOfGivingToken(token);
    }

    /** A copy of the stored SCCRM person with that uid, or null. */
    public JsonObject sccrmPerson(String uid) {
        synchronized (seed) {
            JsonObject person = seed.person(uid);
            return person == null ? null : person.deepCopy();
        }
    }

    /** The account deletion requests recorded (app.alphaportal.example/api/account/delete), in order. */
    public List<JsonObject> deleteAccountRequests() {
        return profile.deleteAccountRequests();
    }

    /** The kiosk scans a self check-in code: the people waiting under it are checked in; false when unknown. */
    public boolean scanCheckinCode(String code) {
        return checkin.scan(code);
    }

    /** The SCCRM one-time sign-in code issued last, or null. */
    public Integer lastSignInCode() {
        return sccrmSignIn.lastCode();
    }

    /** The notes sent to the church's SCCRM administrators, in order. */
    public List<JsonObject> adminNotes() {
        return sccrmSignIn.adminNotes();
    }

    /** Lets people not found sign themselves up at the church's SCCRM, or not (organization.selfRegistration). */
    public void setSelfRegistration(boolean enabled) {
        synchronized (seed) {
            seed.sccrm.getAsJsonObject("organization").getAsJsonObject("selfRegistration").addProperty("enabled", enabled);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = routes.dispatch(exchange);
        } catch (Reply.Failure e) {
            reply = Reply.error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            reply = Reply.error(500, e.toString());
        }
        byte[] body = reply.bytes != null ? reply.bytes : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.bytes != null ? reply.contentType : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server listening on " + stub.url());
    }
}
