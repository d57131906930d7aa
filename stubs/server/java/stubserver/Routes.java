/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * Routes: the table from (host, method, path) to handler. Hosts: one name, several names separated
 * by spaces, or "*" for any host. Paths: literal segments, {name} for one segment (read with
 * Call.param), and a last segment "*" for any rest. A trailing slash does not matter. When several
 * routes match, the one with more literal segments wins. Same path on another host is another
 * route.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Routes {

    /** Handles one request; replies through the Call or throws Call.Fail. */
    public interface Handler {
        void handle(Call call) throws Exception;
    }

    static final class Route {
        final List<String> hosts;
        final String method;
        final String[] segments;
        final Handler handler;
        final String where;

        Route(List<String> hosts, String method, String[] segments, Handler handler, String where) {
            this.hosts = hosts;
            this.method = method;
            this.segments = segments;
            this.handler = handler;
            this.where = where;
        }

        int score() {
            int score = 0;
            for (String s : segments) {
                score += s.equals("*") ? 0 : s.startsWith("{") ? 1 : 3;
            }
            return score;
        }

        /** The path parameters when the path matches, else null. */
        Map<String, String> match(String[] path) {
            boolean rest = segments.length > 0 && segments[segments.length - 1].equals("*");
            int fixed = rest ? segments.length - 1 : segments.length;
            if (rest ? path.length < fixed : path.length != fixed) {
                return null;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < fixed; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private String area = "";

    void area(String name) {
        area = name;
    }

    public Routes get(String hosts, String path, Handler handler) {
        return add(hosts, "GET", path, handler);
    }

    public Routes post(String hosts, String path, Handler handler) {
        return add(hosts, "POST", path, handler);
    }

    public Routes put(String hosts, String path, Handler handler) {
        return add(hosts, "PUT", path, handler);
    }

    public Routes delete(String hosts, String path, Handler handler) {
        return add(hosts, "DELETE", path, handler);
    }

    /** Any method; the handler checks call.method(). */
    public Routes any(String hosts, String path, Handler handler) {
        return add(hosts, "*", path, handler);
    }

    public synchronized Routes add(String hosts, String method, String path, Handler handler) {
        List<String> hostList = Arrays.asList(hosts.toLowerCase().trim().split("[\\s,]+"));
        String[] segments = split(path);
        for (Route r : routes) {
            if (Arrays.equals(r.segments, segments) && (r.method.equals(method))) {
                for (String h : hostList) {
                    if (r.hosts.contains(h)) {
                        throw new IllegalStateException(method + " " + h + path + " is routed twice: " + r.where + " and " + area);
                    }
                }
            }
        }
        routes.add(new Route(hostList, method, segments, handler, area));
        return this;
    }

    static String[] split(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/+");
    }

    /** The outcome of a lookup: the route and its path parameters, or why there is none. */
    static final class Match {
        final Route route;
        final Map<String, String> params;
        final boolean otherMethod;

        Match(Route route, Map<String, String> params, boolean otherMethod) {
            this.route = route;
            this.params = params;
            this.otherMethod = otherMethod;
        }
    }

    /** The best route for the request; route null when none matches (otherMethod: the path does, with another method). */
    synchronized Match find(String host, String method, String path) {
        String[] parts = split(path);
        Route best = null;
        Map<String, String> bestParams = null;
        boolean otherMethod = false;
        for (Route r : routes) {
            if (!r.hosts.contains(host) && !r.hosts.contains("*")) {
                continue;
            }
            Map<String, String> params = r.match(parts);
            if (params == null) {
                continue;
            }
            if (!r.method.equals("*") && !r.method.equals(method)) {
                otherMethod = true;
                continue;
            }
            if (best == null || r.score() > best.score()) {
                best = r;
                bestParams = params;
            }
        }
        return new Match(best, bestParams, otherMethod);
    }
}
