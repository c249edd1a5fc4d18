// Stands for the help-desk server's v3 reply conventions: response_status objects, error bodies with HTTP status,
// date objects and the list_info paging/sorting/searching of list calls. Shared by every handler.
package com.calvodex.sdp.msp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Api {
    private Api() {}

    /** A refused call: the HTTP status and the JSON body to send. */
    public static final class Failure extends Exception {
        final int http;
        final JsonObject body;

        public Failure(int http, JsonObject body) {
            super(body.toString());
            this.http = http;
            this.body = body;
        }
    }

    /** {"status_code":2000,"status":"success"} */
    public static JsonObject success() {
        JsonObject s = new JsonObject();
        s.addProperty("status_code", 2000);
        s.addProperty("status", "success");
        return s;
    }

    /** A reply body holding only a success response_status. */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.add("response_status", success());
        return o;
    }

    /** A failed response_status whose first message carries code, type and message (a string or an object). */
    public static JsonObject failedStatus(int code, JsonElement message) {
        JsonObject m = new JsonObject();
        m.addProperty("status_code", code);
        m.addProperty("type", "failed");
        m.add("message", message);
        JsonArray messages = new JsonArray();
        messages.add(m);
        JsonObject s = new JsonObject();
        s.addProperty("status_code", 4000);
        s.addProperty("status", "failed");
        s.add("messages", messages);
        return s;
    }

    public static Failure fail(int http, int code, String message) {
        JsonObject o = new JsonObject();
        o.add("response_status", failedStatus(code, new JsonPrimitive(message)));
        return new Failure(http, o);
    }

    /** The session-expired reply: HTTP 401 and a first message whose status_code is 401, in the words the app compares. */
    public static Failure sessionExpired() {
        return fail(401, 401, "Your authentication token has expired. Log in again.");
    }

    /** {"value": millis, "display_value": "Dec 5, 2025 03:04 PM"} */
    public static JsonObject date(long millis) {
        JsonObject d = new JsonObject();
        d.addProperty("value", String.valueOf(millis));
        d.addProperty("display_value", new SimpleDateFormat("MMM d, yyyy hh:mm a", Locale.US).format(new Date(millis)));
        return d;
    }

    /** The value at a dotted path ("technician.name"); a date object gives its value. Null when absent. */
    public static JsonElement at(JsonObject o, String path) {
        JsonElement e = o;
        for (String part : path.split("\\.")) {
            if (e == null || !e.isJsonObject()) return null;
            e = e.getAsJsonObject().get(part);
        }
        if (e != null && e.isJsonObject() && e.getAsJsonObject().has("value")) e = e.getAsJsonObject().get("value");
        return e == null || e.isJsonNull() ? null : e;
    }

    static String text(JsonElement e) {
        return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int intOf(JsonObject o, String key, int dflt) {
        try {
            return o.has(key) ? o.get(key).getAsInt() : dflt;
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /**
     * Applies list_info to items: search_fields (ids match exactly, other fields by case-insensitive substring),
     * sort_field/sort_order (default: id), start_index (1-based; 0 reads as 1) and row_count. Puts the page under
     * key in reply and the outgoing list_info beside it.
     */
    public static void page(JsonObject reply, String key, List<JsonObject> items, JsonObject listInfo, String defaultSort) {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject search = listInfo.has("search_fields") && listInfo.get("search_fields").isJsonObject()
                ? listInfo.getAsJsonObject("search_fields") : new JsonObject();
        for (JsonObject item : items) {
            boolean keep = true;
            for (Map.Entry<String, JsonElement> f : search.entrySet()) {
                String want = text(f.getValue()), have = text(at(item, f.getKey()));
                if (want == null || want.isEmpty()) continue;
                boolean exact = f.getKey().equals("id") || f.getKey().endsWith(".id");
                keep &= have != null && (exact ? have.equalsIgnoreCase(want)
                        : have.toLowerCase(Locale.ROOT).contains(want.toLowerCase(Locale.ROOT)));
            }
            if (keep) rows.add(item);
        }
        String sortField = listInfo.has("sort_field") ? listInfo.get("sort_field").getAsString() : defaultSort;
        boolean desc = listInfo.has("sort_order") && listInfo.get("sort_order").getAsString().equalsIgnoreCase("desc");
        Comparator<JsonObject> order = (a, b) -> compare(at(a, sortField), at(b, sortField));
        rows.sort(desc ? order.reversed() : order);
        int start = Math.max(1, intOf(listInfo, "start_index", 1));
        int count = Math.max(1, intOf(listInfo, "row_count", 10));
        int from = Math.min(start - 1, rows.size()), to = Math.min(from + count, rows.size());
        JsonArray page = new JsonArray();
        rows.subList(from, to).forEach(page::add);
        JsonObject out = new JsonObject();
        out.addProperty("has_more_rows", to < rows.size());
        out.addProperty("start_index", start);
        out.addProperty("row_count", page.size());
        out.addProperty("sort_field", sortField);
        out.addProperty("sort_order", desc ? "desc" : "asc");
        if (listInfo.has("get_total_count") && listInfo.get("get_total_count").getAsBoolean()) {
            out.addProperty("total_count", rows.size());
        }
        reply.add(key, page);
        reply.add("list_info", out);
    }

    /** Nulls last; numbers by value, everything else by case-insensitive text. */
    static int compare(JsonElement a, JsonElement b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : 1) : -1;
        String x = text(a), y = text(b);
        try {
            return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
        } catch (NumberFormatException e) {
            return x.compareToIgnoreCase(y);
        }
    }
}
