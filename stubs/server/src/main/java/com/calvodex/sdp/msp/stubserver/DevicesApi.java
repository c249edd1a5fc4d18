// Stands for the server's mobile-device services: push device registration (mobile_devices), the push notification
// inbox of a technician (one notification for each change that someone else made to a request assigned to them, read
// marks, the unread count and its reset), the technician's reported location, and the SAML sign-in page that the app
// shows in a web view (a form that checks the user's password and hands back the authenticate reply in #response_json).
package com.calvodex.sdp.msp.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DevicesApi {
    private final Store store;
    /** Per user id: the ids of the notifications marked read, and when the unread count was last reset. */
    private final Map<String, Set<String>> read = new HashMap<>();
    private final Map<String, Long> countReset = new HashMap<>();

    DevicesApi(Store store, Router router) {
        this.store = store;
        router.add("POST", "/api/v3/mobile_devices", this::register)
                .add("DELETE", "/api/v3/mobile_devices/{id}", this::remove)
                .add("GET", "/api/v3/push_notifications", this::notifications)
                .add("GET", "/api/v3/push_notifications/count", c -> count(c, false))
                .add("PUT", "/api/v3/push_notifications/reset_count", c -> count(c, true))
                .add("PUT", "/api/v3/push_notifications/{ids}", this::markRead)
                .add("PUT", "/api/v3/technicians/{id}/user_location", this::location)
                .open("GET", "/saml/login", c -> samlPage(c.param("id"), null))
                .open("POST", "/saml/login", this::samlSignIn);
    }

    /** Whether the server's maps integration is on (the seed's server.maps_enabled): the app then reports its location. */
    static boolean mapsEnabled(Store store) {
        return store.settings.has("maps_enabled") && store.settings.get("maps_enabled").getAsBoolean();
    }

    /** The sign-in page's address for the login properties (req_url), or null when SAML is off (the seed's server.saml_enabled). */
    static String samlUrl(Store store, Call c, String account) {
        if (!store.settings.has("saml_enabled") || !store.settings.get("saml_enabled").getAsBoolean()) return null;
        return "http://" + c.headers.getFirst("Host") + "/saml/login?id=" + (account == null || account.isEmpty() ? store.settings.get("portal_id").getAsString() : account);
    }

    /** The user's registered devices. */
    List<JsonObject> devices(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : store.list("mobile_devices")) {
            if (d.getAsJsonObject("user").get("id").equals(user.get("id"))) out.add(d);
        }
        return out;
    }

    private JsonElement register(Call c) throws Api.Failure {
        JsonObject in = c.input();
        JsonObject device = in.has("mobile_device") && in.get("mobile_device").isJsonObject() ? in.getAsJsonObject("mobile_device") : null;
        if (device == null || !device.has("device_id") || device.get("device_id").isJsonNull() || device.get("device_id").getAsString().isBlank()) {
            throw Api.fail(400, 4012, "device_id is required.");
        }
        JsonObject stored = null;
        for (JsonObject d : devices(c.user)) if (d.get("device_id").equals(device.get("device_id"))) stored = d;
        if (stored == null) {
            stored = store.add("mobile_devices", device.deepCopy());
            stored.add("user", store.ref("users", c.user));
        } else {
            for (Map.Entry<String, JsonElement> e : device.entrySet()) stored.add(e.getKey(), e.getValue());
        }
        JsonObject reply = Api.ok();
        reply.add("mobile_device", stored);
        return reply;
    }

    private JsonElement remove(Call c) throws Api.Failure {
        JsonObject d = store.get("mobile_devices", c.var("id"));
        if (d == null || !d.getAsJsonObject("user").get("id").equals(c.user.get("id"))) {
            throw Api.fail(404, 4007, "Invalid ID: " + c.var("id"));
        }
        store.table("mobile_devices").remove(c.var("id"));
        return Api.ok();
    }

    /** The user's notifications, newest first: each history entry written by another user on a request assigned to the user. */
    private List<JsonObject> inbox(JsonObject user) {
        String me = user.get("id").getAsString();
        Set<String> seen = read.getOrDefault(me, Set.of());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.list("requests")) {
            if (!me.equals(Api.text(Api.at(r, "technician.id")))) continue;
            for (JsonObject h : store.history(r.get("id").getAsString())) {
                if (me.equals(Api.text(Api.at(h, "by.id")))) continue;
                JsonObject n = new JsonObject();
                n.add("id", h.get("id"));
                n.addProperty("module", "Request");
                n.add("module_id", r.get("id"));
                n.addProperty("description", "#" + r.get("id").getAsString() + " " + r.get("subject").getAsString() + ": "
                        + h.get("description").getAsString());
                n.add("time", h.get("time"));
                n.addProperty("is_read", seen.contains(h.get("id").getAsString()));
                out.add(n);
            }
        }
        return out;
    }

    private JsonElement notifications(Call c) throws Api.Failure {
        JsonObject listInfo = c.listInfo();
        if (!listInfo.has("sort_field")) {
            listInfo.addProperty("sort_field", "time");
            listInfo.addProperty("sort_order", "desc");
        }
        JsonObject reply = Api.ok();
        Api.page(reply, "push_notifications", inbox(c.user), listInfo, "time");
        return reply;
    }

    private JsonElement markRead(Call c) throws Api.Failure {
        JsonObject in = c.input();
        JsonElement isRead = Api.at(in, "push_notification.is_read");
        if (isRead == null) throw Api.fail(400, 4012, "push_notification.is_read is required.");
        Set<String> mine = new HashSet<>();
        for (JsonObject n : inbox(c.user)) mine.add(n.get("id").getAsString());
        Set<String> seen = read.computeIfAbsent(c.user.get("id").getAsString(), k -> new HashSet<>());
        for (String id : c.var("ids").split(",")) {
            if (!mine.contains(id.trim())) throw Api.fail(404, 4007, "Invalid ID: " + id);
            if (isRead.getAsBoolean()) seen.add(id.trim()); else seen.remove(id.trim());
        }
        return Api.ok();
    }

    /** The unread notifications since the last reset; with reset, starts counting afresh from now. */
    private JsonElement count(Call c, boolean reset) {
        String me = c.user.get("id").getAsString();
        if (reset) countReset.put(me, System.currentTimeMillis());
        long since = countReset.getOrDefault(me, 0L);
        int unread = 0;
        for (JsonObject n : inbox(c.user)) {
            if (!n.get("is_read").getAsBoolean() && Api.at(n, "time").getAsLong() > since) unread++;
        }
        JsonObject p = new JsonObject();
        p.addProperty("count", String.valueOf(unread));
        JsonObject reply = Api.ok();
        reply.add("push_notification", p);
        return reply;
    }

    private JsonElement location(Call c) throws Api.Failure {
        if (!c.var("id").equals(c.user.get("id").getAsString())) throw Api.fail(403, 4005, "Not allowed to set another user's location.");
        JsonElement sent = Api.at(c.input(), "user_location");
        if (sent == null || !sent.isJsonObject()) throw Api.fail(400, 4012, "user_location is required.");
        JsonObject loc = sent.getAsJsonObject().deepCopy();
        loc.add("time", Api.date(System.currentTimeMillis()));
        c.user.add("user_location", loc);
        JsonObject maps = new JsonObject();
        maps.addProperty("enabled", String.valueOf(mapsEnabled(store)));
        JsonObject out = loc.deepCopy();
        out.add("maps", maps);
        JsonObject reply = Api.ok();
        reply.add("user_location", out);
        return reply;
    }

    /** The sign-in form; after a failed try it says why. */
    private JsonElement samlPage(String id, String error) {
        return new JsonPrimitive("<html><body><h3>Single sign-on</h3>"
                + (error == null ? "" : "<p id=\"errorMsg\">" + error + "</p>")
                + "<form method=\"post\" action=\"/saml/login?id=" + id + "\"><input name=\"username\" placeholder=\"User name\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"Password\"><button type=\"submit\">Sign in</button></form>"
                + "</body></html>");
    }

    /** Checks the form's user and password; the page then holds the authenticate reply (auth token) in #response_json. */
    private JsonElement samlSignIn(Call c) {
        JsonObject user = store.loginUser(c.param("username") == null ? "" : c.param("username"));
        if (user == null || !user.get("password").getAsString().equals(c.param("password"))) {
            return samlPage(c.param("id"), "Invalid username or password.");
        }
        JsonObject info = new JsonObject();
        info.addProperty("auth_token", store.issueToken(user));
        info.addProperty("role_code", user.get("role_code").getAsInt());
        JsonObject result = new JsonObject();
        result.add("user_info", info);
        JsonObject reply = Api.ok();
        reply.add("result", result);
        return new JsonPrimitive("<html><body><div id=\"response_json\">" + reply.toString().replace("<", "\\u003c")
                + "</div></body></html>");
    }
}
