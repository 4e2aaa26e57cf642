// Part of the stand-in for the app's backends (stubs/server): the seed church's media host, media.gracecommunity.example,
// serving its logo (the config's logoURL) from data/logo.png. Other paths there get the server's 404.
package stubs.server;

import java.io.IOException;
import java.io.InputStream;

final class ChurchLogoBackend {
    static final String HOST = "media.gracecommunity.example";

    void register(Routes routes) {
        routes.get(HOST, "logo.png", this::logo);
    }

    /** GET logo.png: the seed logo, image/png. */
    private Reply logo(Request request) throws IOException {
        try (InputStream in = ChurchLogoBackend.class.getClassLoader().getResourceAsStream("seed/logo.png")) {
            if (in == null) {
                return Reply.error(404, "Image not found");
            }
            return Reply.bytes("image/png", in.readAllBytes());
        }
    }
}
