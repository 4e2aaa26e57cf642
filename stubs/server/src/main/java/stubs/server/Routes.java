// Part of the stand-in for the app's backends (stubs/server): the route table, (host, method, path) -> handler.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes are added once, before the server starts. A path pattern is a list of segments after the host;
 * a segment written {name} matches any one segment and is captured as a parameter.
 */
final class Routes {

    @FunctionalInterface
    interface Handler {
        Reply handle(Request request) throws IOException;
    }

    private static final class Route {
        final String host;
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String host, String method, String path, Handler handler) {
            this.host = host;
            this.method = method;
            this.pattern = segments(path);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    void get(String host, String path, Handler handler) {
        routes.add(new Route(host, "GET", path, handler));
    }

    void post(String host, String path, Handler handler) {
        routes.add(new Route(host, "POST", path, handler));
    }

    /** Finds the route for the request and runs it; no route is a 404. */
    Reply dispatch(HttpExchange exchange) throws IOException {
        String[] segments = segments(exchange.getRequestURI().getPath());
        if (segments.length > 0) {
            String host = segments[0];
            for (Route route : routes) {
                if (!route.host.equalsIgnoreCase(host) || !route.method.equals(exchange.getRequestMethod())
                        || route.pattern.length != segments.length - 1) {
                    continue;
                }
                Map<String, String> params = match(route.pattern, segments);
                if (params != null) {
                    return route.handler.handle(new Request(host, params, exchange));
                }
            }
        }
        return Reply.error(404, "No such endpoint: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
    }

    private static Map<String, String> match(String[] pattern, String[] segments) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String want = pattern[i];
            String got = segments[i + 1];
            if (want.startsWith("{") && want.endsWith("}")) {
                params.put(want.substring(1, want.length() - 1), got);
            } else if (!want.equals(got)) {
                return null;
            }
        }
        return params;
    }

    private static String[] segments(String path) {
        List<String> result = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result.toArray(new String[0]);
    }
}
