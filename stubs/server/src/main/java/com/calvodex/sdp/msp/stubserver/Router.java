// Stands for the server's URL dispatch: method + path pattern ("/api/v3/requests/{id}") -> handler. Routes are
// closed (need a valid auth token) unless added with open(). The services (LoginApi ...) add theirs in their constructors.
package com.calvodex.sdp.msp.stubserver;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Router {
    public interface Handler {
        JsonElement handle(Call call) throws Api.Failure;
    }

    static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;
        final boolean open;

        Route(String method, String path, Handler handler, boolean open) {
            this.method = method;
            this.handler = handler;
            this.open = open;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuilder re = new StringBuilder();
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(path.substring(last)));
            this.pattern = Pattern.compile(re.toString());
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** A route that needs a logged-in user. */
    public Router add(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler, false));
        return this;
    }

    /** A route open before login. */
    public Router open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler, true));
        return this;
    }

    /**
     * The route whose method and whole path match, fewest path variables first ("/requests/template" before
     * "/requests/{id}"), then the first added; fills call.vars. Null when none does.
     */
    Route match(Call call) {
        Route best = null;
        for (Route r : routes) {
            if (r.method.equals(call.method) && r.pattern.matcher(call.path).matches()
                    && (best == null || r.names.size() < best.names.size())) best = r;
        }
        if (best != null) {
            Matcher m = best.pattern.matcher(call.path);
            m.matches();
            for (int i = 0; i < best.names.size(); i++) call.vars.put(best.names.get(i), m.group(i + 1));
        }
        return best;
    }
}
