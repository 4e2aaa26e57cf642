// Part of the stand-in for the app's backends (stubs/server): the signed-in person's own profile calls of the church's
// SCCRM API (edit, new picture, which SccrmDirectoryBackend then serves) and the ministry-one portal's account deletion.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class SccrmProfileBackend {
    /** The members of POST api/person/edit copied onto the stored person as they come. */
    private static final String[] EDITABLE = {"firstName", "lastName", "preferredName", "phone", "phoneHome", "email",
            "address", "city", "state", "zipcode", "country", "addressStartDate", "addressEndDate", "addressLabel",
            "address2", "city2", "state2", "zipcode2", "country2", "address2StartDate", "address2EndDate", "address2Label"};

    private final Seed seed;
    private final String host;
    private final List<JsonObject> deleteAccountRequests = new ArrayList<>();

    SccrmProfileBackend(Seed seed) {
        this.seed = seed;
        this.host = seed.sccrmDomain();
    }

    void register(Routes routes) {
        routes.post(host, "api/person/edit", this::edit);
        routes.post(host, "api/person/picture", this::picture);
        routes.post(AlphaPortalBackend.HOST, "api/account/delete", this::deleteAccount);
    }

    /** The account deletion requests recorded, in order. */
    synchronized List<JsonObject> deleteAccountRequests() {
        List<JsonObject> copies = new ArrayList<>();
        deleteAccountRequests.forEach(request -> copies.add(request.deepCopy()));
        return copies;
    }

    /** POST api/person/edit?session_id=S: the session's person takes the body's details; fullName follows them. */
    private Reply edit(Request request) throws IOException {
        String uid = seed.uidOfSession(request.query("session_id"));
        JsonObject person = uid == null ? null : seed.person(uid);
        if (person == null) {
            return SccrmBackend.invalidSession();
        }
        JsonObject body = request.jsonBody();
        synchronized (seed) {
            for (String name : EDITABLE) {
                JsonElement value = body.get(name);
                if (value != null && !value.isJsonNull()) {
                    person.addProperty(name, value.getAsString());
                }
            }
            String preferred = person.get("preferredName").getAsString();
            String first = preferred.isEmpty() ? person.get("firstName").getAsString() : preferred;
            person.addProperty("fullName", first + " " + person.get("lastName").getAsString());
        }
        return Reply.ok();
    }

    /**
     * POST api/person/picture?session_id=S, multipart uid, coordX, coordY, height, width and image (the whole photo):
     * keeps the rectangle (coordX, coordY, width, height) of the image as the person's picture.
     */
    private Reply picture(Request request) throws IOException {
        if (seed.uidOfSession(request.query("session_id")) == null) {
            return SccrmBackend.invalidSession();
        }
        String uid = request.field("uid");
        JsonObject person = uid == null ? null : seed.person(uid);
        if (person == null) {
            return Reply.error(404, "Person not found");
        }
        byte[] image = request.file("image");
        BufferedImage whole = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
        if (whole == null) {
            return Reply.error(400, "image must be a picture");
        }
        int x = Integer.parseInt(request.field("coordX"));
        int y = Integer.parseInt(request.field("coordY"));
        int width = Integer.parseInt(request.field("width"));
        int height = Integer.parseInt(request.field("height"));
        if (x < 0 || y < 0 || width <= 0 || height <= 0 || x + width > whole.getWidth() || y + height > whole.getHeight()) {
            return Reply.error(400, "The crop lies outside the image");
        }
        BufferedImage crop = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        crop.getGraphics().drawImage(whole.getSubimage(x, y, width, height), 0, 0, null);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(crop, "jpg", jpeg);
        seed.pictures.put(uid, jpeg.toByteArray());
        synchronized (seed) {
            person.addProperty("hasPicture", true);
        }
        return Reply.ok();
    }

    /**
     * POST app.alphaportal.example/api/account/delete {organizationId, userToken, personID, sccrmSessionId, sccrmUid}:
     * records the request and ends the SCCRM session it names.
     */
    private Reply deleteAccount(Request request) throws IOException {
        JsonObject body = request.jsonBody();
        String organizationId = Request.string(body, "organizationId");
        if (organizationId == null || !seed.features.has(organizationId)) {
            return Reply.error(404, "Organization not found");
        }
        synchronized (this) {
            deleteAccountRequests.add(body);
        }
        String sessionId = Request.string(body, "sccrmSessionId");
        if (sessionId != null) {
            seed.endSession(sessionId);
        }
        return Reply.ok();
    }
}
