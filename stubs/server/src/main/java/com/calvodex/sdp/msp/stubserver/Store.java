// Stands for the help-desk server's database: typed tables of JSON records kept in memory (users, accounts, sites,
// departments, statuses, priorities, groups, templates, filters, requests, ...), ids issued per table, a history
// list per request, auth tokens and MFA transactions. Filled from the seed file; seed records refer to each other
// by name and are stored with {id, name, ...} references as the app reads them.
package com.calvodex.sdp.msp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Store {
    /** Keys copied into a reference to a record of the table (default: id, name). */
    private static final Map<String, String[]> REF_KEYS = Map.of(
            "users", new String[]{"id", "name", "email_id", "is_technician", "phone", "mobile"},
            "statuses", new String[]{"id", "name", "color", "internal_name", "in_progress"},
            "priorities", new String[]{"id", "name", "color"},
            "templates", new String[]{"id", "name", "is_service_template"});
    private static final String[] TABLES = {"sites", "departments", "accounts", "users", "statuses", "priorities",
            "groups", "templates", "filters", "worklog_types", "reply_templates", "conversations"};

    private final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    private final Map<String, List<JsonObject>> history = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    final Map<String, JsonObject> mfa = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    /** The seed's top-level settings (build_number, product_info, currency, domains, ...). */
    public final JsonObject settings;
    /** The whole seed, for the services that load their own tables from it. */
    final JsonObject seed;

    Store(String seedJson) {
        seed = JsonParser.parseString(seedJson).getAsJsonObject();
        settings = seed.getAsJsonObject("server");
        for (String t : TABLES) {
            if (!seed.has(t)) continue;
            for (JsonElement e : seed.getAsJsonArray(t)) add(t, resolve(e.getAsJsonObject()));
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("requests")) {
            JsonObject r = resolve(e.getAsJsonObject());
            long created = now - (long) (r.remove("created_hours_ago").getAsDouble() * 3_600_000L);
            r.add("created_time", Api.date(created));
            if (r.has("due_in_hours")) r.add("due_by_time", Api.date(now + (long) (r.remove("due_in_hours").getAsDouble() * 3_600_000L)));
            if (!r.has("template")) r.add("template", ref("templates", defaultTemplate()));
            if (!r.has("created_by")) r.add("created_by", r.get("requester"));
            add("requests", r);
            JsonObject h = addHistory(r.get("id").getAsString(), r.getAsJsonObject("created_by"), "CREATE", "Request created", null);
            h.add("time", r.get("created_time"));
        }
    }

    /** Seed fields that name a record of another table become references to it. */
    private JsonObject resolve(JsonObject o) {
        String[][] links = {{"site", "sites"}, {"department", "departments"}, {"account", "accounts"},
                {"requester", "users"}, {"technician", "users"}, {"created_by", "users"}, {"status", "statuses"},
                {"priority", "priorities"}, {"group", "groups"}, {"template", "templates"}};
        for (String[] l : links) {
            if (o.has(l[0]) && o.get(l[0]).isJsonPrimitive()) {
                JsonObject target = byName(l[1], o.get(l[0]).getAsString());
                if (target == null) throw new IllegalArgumentException("seed: no " + l[1] + " named " + o.get(l[0]));
                o.add(l[0], ref(l[1], target));
            }
        }
        return o;
    }

    public synchronized Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    public synchronized List<JsonObject> list(String name) {
        return new ArrayList<>(table(name).values());
    }

    public synchronized JsonObject get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    /** Stores a new record under the next id of its table and returns it. */
    public synchronized JsonObject add(String table, JsonObject record) {
        long id = lastIds.merge(table, 1L, Long::sum);
        record.addProperty("id", String.valueOf(id));
        table(table).put(String.valueOf(id), record);
        return record;
    }

    public synchronized JsonObject byName(String table, String name) {
        for (JsonObject o : table(table).values()) {
            if (o.has("name") && o.get("name").getAsString().equalsIgnoreCase(name)) return o;
        }
        return null;
    }

    /** A reference to a record as other records hold it: {id, name} (+ the table's REF_KEYS). */
    public JsonObject ref(String table, JsonObject record) {
        JsonObject r = new JsonObject();
        for (String k : REF_KEYS.getOrDefault(table, new String[]{"id", "name"})) {
            if (record.has(k)) r.add(k, record.get(k).deepCopy());
        }
        return r;
    }

    JsonObject defaultTemplate() {
        for (JsonObject t : table("templates").values()) {
            if (t.has("is_default") && t.get("is_default").getAsBoolean()) return t;
        }
        return table("templates").values().iterator().next();
    }

    /** The request's history entries, oldest first. */
    public synchronized List<JsonObject> history(String requestId) {
        return history.computeIfAbsent(requestId, k -> new ArrayList<>());
    }

    /** Writes a history entry (operation CREATE/UPDATE/..., by a user reference, diff of {field, previous_value, current_value}). */
    public synchronized JsonObject addHistory(String requestId, JsonObject by, String operation, String description, JsonArray diff) {
        JsonObject h = new JsonObject();
        h.addProperty("id", String.valueOf(lastIds.merge("history", 1L, Long::sum)));
        h.addProperty("operation", operation);
        h.addProperty("operation_name", operation);
        h.add("by", by);
        h.add("time", Api.date(System.currentTimeMillis()));
        h.addProperty("description", description);
        h.add("diff", diff == null ? new JsonArray() : diff);
        history(requestId).add(h);
        return h;
    }

    /** Sets the given fields of a request and writes one UPDATE history entry listing what changed. */
    public synchronized JsonObject updateRequest(String id, JsonObject changes, JsonObject by) {
        JsonObject r = get("requests", id);
        JsonArray diff = new JsonArray();
        for (Map.Entry<String, JsonElement> c : changes.entrySet()) {
            JsonElement old = r.get(c.getKey());
            if (Objects.equals(old, c.getValue())) continue;
            JsonObject d = new JsonObject();
            d.addProperty("field", c.getKey());
            d.add("previous_value", old == null ? null : old.deepCopy());
            d.add("current_value", c.getValue());
            diff.add(d);
            r.add(c.getKey(), c.getValue());
        }
        if (!diff.isEmpty()) addHistory(id, by, "UPDATE", "Request updated", diff);
        return r;
    }

    /** The user that logs in with this name (login_name or e-mail), or null. */
    public synchronized JsonObject loginUser(String login) {
        for (JsonObject u : table("users").values()) {
            for (String k : new String[]{"login_name", "email_id"}) {
                if (u.has(k) && u.has("password") && u.get(k).getAsString().equalsIgnoreCase(login)) return u;
            }
        }
        return null;
    }

    /** Issues a new auth token for the user. */
    synchronized String issueToken(JsonObject user) {
        String token = hex(16);
        tokens.put(token, user.get("id").getAsString());
        return token;
    }

    /** The user holding this auth token, or null. */
    public synchronized JsonObject tokenUser(String token) {
        return token == null ? null : get("users", tokens.get(token));
    }

    synchronized void revoke(String token) {
        tokens.remove(token);
    }

    /** The MFA code currently pending for the user's login (null when none), as the server prints it. */
    public synchronized String mfaCode(String login) {
        for (JsonObject t : mfa.values()) {
            if (t.get("login").getAsString().equalsIgnoreCase(login)) return t.get("code").getAsString();
        }
        return null;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
