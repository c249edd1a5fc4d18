// Stands for the server's request modules: a request's notes, work logs (time spent, other and additional costs,
// the form's meta info, work log types, the summary), resolution, attachments (upload, list, download, delete),
// conversations and replies (notification and reply templates, reply attachments, inline
// images), history, and approvals (approval levels, approvers, submit for approval, approve/reject; the user's pending
// approvals are the task and change service's). Every change to a request's module is written to the request's history.
package com.calvodex.sdp.msp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RequestModulesApi {
    private final Store store;
    /** Uploaded file contents by attachment id (the tables hold their descriptions). */
    private final Map<String, byte[]> files = new HashMap<>();
    private long costItems;

    RequestModulesApi(Store store, Router router) {
        this.store = store;
        String rq = "/api/v3/requests/{id}", wl = "/api/v3/{module}/{id}/worklogs";
        router.add("GET", rq + "/notes", this::notes)
                .add("POST", rq + "/notes", this::addNote)
                .add("GET", rq + "/notes/{nid}", this::note)
                .add("PUT", rq + "/notes/{nid}", this::updateNote)
                .add("DELETE", rq + "/notes/{nid}", this::deleteNote)
                .add("GET", wl, this::worklogs)
                .add("POST", wl, this::addWorklog)
                .add("GET", wl + "/summary", this::worklogSummary)
                .add("GET", wl + "/metainfo", c -> worklogMetainfo(c, null))
                .add("GET", wl + "/type", this::worklogTypes)
                .add("GET", wl + "/get_time_spent", this::timeSpent)
                .add("GET", wl + "/{wid}/metainfo", c -> worklogMetainfo(c, worklog(c)))
                .add("GET", wl + "/{wid}", c -> one("worklog", worklog(c)))
                .add("PUT", wl + "/{wid}", this::updateWorklog)
                .add("DELETE", wl + "/{wid}", this::deleteWorklog)
                .add("GET", rq + "/resolutions", this::resolution)
                .add("POST", rq + "/resolutions", this::addResolution)
                .add("GET", "/api/v3/{module}/{id}/attachments", this::attachments)
                .add("PUT", "/api/v3/{module}/{id}/upload", this::upload)
                .add("GET", "/api/v3/{module}/{id}/attachments/{aid}/download", this::download)
                .add("DELETE", "/api/v3/{module}/{id}/attachments/{aid}", this::deleteAttachment)
                .add("GET", rq + "/conversations", this::conversations)
                .add("GET", rq + "/notifications/{nid}", this::notification)
                .add("GET", rq + "/notification_templates", this::notificationTemplates)
                .add("GET", "/api/v3/reply_templates", this::replyTemplates)
                .add("GET", rq + "/reply_templates/{tid}", this::replyTemplate)
                .add("POST", rq + "/notifications/upload", this::uploadReplyAttachment)
                .add("POST", rq + "/notifications/images", this::uploadInlineImage)
                .add("GET", "/inlineimages/{iid}/{name}", this::download)
                .add("POST", rq + "/notifications", this::reply)
                .add("GET", rq + "/history", this::history)
                .add("GET", rq + "/approval_levels", this::approvalLevels)
                .add("GET", rq + "/approval_levels/approvals/approver", this::approvers)
                .add("GET", "/api/v3/{module}/{id}/approval_levels/{lid}/approvals", this::levelApprovals)
                .add("GET", rq + "/get_approval_notification_content", this::approvalContent)
                .add("POST", rq + "/submit_for_approval", this::submitForApproval)
                .add("PUT", "/api/v3/{module}/{id}/approval_levels/{lid}/approvals/{aid}/{action}", this::approvalAction);
        // Seed conversations name their request by subject and their sender by name.
        for (JsonObject conv : store.list("conversations")) {
            JsonObject r = null;
            for (JsonObject x : store.list("requests")) {
                if (x.get("subject").getAsString().equals(conv.get("request").getAsString())) r = x;
            }
            if (r == null) throw new IllegalArgumentException("seed: no request " + conv.get("request"));
            conv.add("request", requestRef(r));
            conv.add("from", store.ref("users", store.byName("users", conv.get("from").getAsString())));
            conv.addProperty("type", "conversation");
            conv.add("sent_time", Api.date(System.currentTimeMillis() - (long) (conv.remove("hours_ago").getAsDouble() * 3_600_000L)));
            conv.add("attachments", new JsonArray());
            store.add("notifications", conv);
            store.table("conversations").remove(conv.get("id").getAsString());
        }
    }

    // ---- common ----

    private JsonObject request(Call c) throws Api.Failure {
        JsonObject r = store.get("requests", c.var("id"));
        if (r == null) throw Api.fail(404, 4007, "The request " + c.var("id") + " does not exist.");
        return r;
    }

    /** The record that owns a module's work logs or attachments ("requests" or "tasks"). */
    private JsonObject parent(Call c) throws Api.Failure {
        JsonObject p = store.get(c.var("module"), c.var("id"));
        if (p == null) throw Api.fail(404, 4007, "The " + c.var("module") + " entity " + c.var("id") + " does not exist.");
        return p;
    }

    private static JsonObject requestRef(JsonObject r) {
        JsonObject o = new JsonObject();
        o.add("id", r.get("id"));
        o.add("subject", r.get("subject"));
        return o;
    }

    private JsonObject me(Call c) {
        return store.ref("users", c.user);
    }

    private static JsonArray statusList() {
        JsonArray a = new JsonArray();
        a.add(Api.success());
        return a;
    }

    /** {key: record, response_status: {...}} */
    private static JsonObject one(String key, JsonElement record) {
        JsonObject o = Api.ok();
        o.add(key, record);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? Api.text(o.get(key)) : null;
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static JsonObject obj(JsonObject o, String key) throws Api.Failure {
        if (!o.has(key) || !o.get(key).isJsonObject()) throw Api.fail(400, 4012, "The field " + key + " is required.");
        return o.getAsJsonObject(key);
    }

    private static Api.Failure mandatory(String field) {
        Api.Failure f = Api.fail(400, 4012, "Value for " + field + " is mandatory.");
        f.body.getAsJsonObject("response_status").getAsJsonArray("messages").get(0).getAsJsonObject().addProperty("field", field);
        return f;
    }

    private JsonObject history(JsonObject request, Call c, String operation, String name, String description) {
        JsonObject h = store.addHistory(request.get("id").getAsString(), me(c), operation, description, null);
        h.addProperty("operation_name", name);
        return h;
    }

    private List<JsonObject> of(String table, String path, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.list(table)) if (id.equals(Api.text(Api.at(o, path)))) out.add(o);
        return out;
    }

    private JsonObject child(String table, String id, String path, String parentId, String what) throws Api.Failure {
        JsonObject o = store.get(table, id);
        if (o == null || !parentId.equals(Api.text(Api.at(o, path)))) throw Api.fail(404, 4007, "The " + what + " " + id + " does not exist.");
        return o;
    }

    /**
     * list_info.search_criteria (one criterion or a list; children joined by their logical_operator): field,
     * condition (is, eq, neq, contains, like, starts with) and value or values, compared as text ignoring case.
     */
    static boolean criteria(JsonObject item, JsonElement criteria) {
        if (criteria == null || criteria.isJsonNull()) return true;
        List<JsonObject> list = new ArrayList<>();
        if (criteria.isJsonArray()) criteria.getAsJsonArray().forEach(e -> list.add(e.getAsJsonObject()));
        else list.add(criteria.getAsJsonObject());
        boolean result = true;
        for (int i = 0; i < list.size(); i++) {
            JsonObject c = list.get(i);
            boolean match = criterion(item, c);
            if (c.has("children")) {
                for (JsonElement ch : c.getAsJsonArray("children")) {
                    boolean m = criterion(item, ch.getAsJsonObject());
                    match = "or".equalsIgnoreCase(str(ch.getAsJsonObject(), "logical_operator")) ? match || m : match && m;
                }
            }
            result = i == 0 ? match : "or".equalsIgnoreCase(str(c, "logical_operator")) ? result || match : result && match;
        }
        return result;
    }

    private static boolean criterion(JsonObject item, JsonObject c) {
        List<String> wants = new ArrayList<>();
        JsonElement v = c.has("values") ? c.get("values") : c.get("value");
        if (v != null && v.isJsonArray()) v.getAsJsonArray().forEach(e -> wants.add(e.isJsonNull() ? null : Api.text(e)));
        else wants.add(v == null || v.isJsonNull() ? null : Api.text(v));
        JsonElement at = Api.at(item, str(c, "field"));
        String have = at == null ? null : Api.text(at).toLowerCase(Locale.ROOT);
        String cond = String.valueOf(str(c, "condition")).toLowerCase(Locale.ROOT);
        boolean any = false;
        for (String w : wants) {
            String want = w == null ? null : w.toLowerCase(Locale.ROOT);
            boolean m = switch (cond) {
                case "contains", "like" -> want == null || want.isEmpty() || (have != null && have.contains(want));
                case "starts with" -> have != null && want != null && have.startsWith(want);
                default -> want == null ? have == null : want.equals(have);
            };
            any |= m;
        }
        return cond.equals("neq") || cond.equals("is not") ? !any : any;
    }

    // ---- notes ----

    private JsonElement notes(Call c) throws Api.Failure {
        JsonObject r = request(c);
        JsonObject reply = new JsonObject();
        Api.page(reply, "notes", of("notes", "request.id", r.get("id").getAsString()), c.listInfo(), "id");
        reply.add("response_status", statusList());
        return reply;
    }

    private JsonElement note(Call c) throws Api.Failure {
        JsonObject r = request(c);
        return one("note", child("notes", c.var("nid"), "request.id", r.get("id").getAsString(), "note"));
    }

    private JsonElement addNote(Call c) throws Api.Failure {
        JsonObject r = request(c);
        JsonObject in = obj(c.input(), "note");
        String description = str(in, "description");
        if (description == null || description.isBlank()) throw mandatory("description");
        JsonObject n = new JsonObject();
        n.addProperty("description", description);
        n.addProperty("show_to_requester", bool(in, "show_to_requester"));
        n.addProperty("notify_technician", bool(in, "notify_technician"));
        n.addProperty("add_to_linked_requests", bool(in, "add_to_linked_requests"));
        n.add("request", requestRef(r));
        n.add("created_by", me(c));
        n.add("created_time", Api.date(System.currentTimeMillis()));
        store.add("notes", n);
        if (bool(in, "mark_first_response")) firstResponse(r, c);
        history(r, c, "NOTE_ADD", "Note Added", description);
        return one("note", n);
    }

    private void firstResponse(JsonObject r, Call c) {
        if (r.has("responded_time") && !r.get("responded_time").isJsonNull()) return;
        JsonObject change = new JsonObject();
        change.add("responded_time", Api.date(System.currentTimeMillis()));
        store.updateRequest(r.get("id").getAsString(), change, me(c));
    }

    private JsonElement updateNote(Call c) throws Api.Failure {
        JsonObject r = request(c);
        JsonObject n = child("notes", c.var("nid"), "request.id", r.get("id").getAsString(), "note");
        JsonObject in = obj(c.input(), "note");
        String description = str(in, "description");
        if (description == null || description.isBlank()) throw mandatory("description");
        n.addProperty("description", description);
        if (in.has("show_to_requester")) n.addProperty("show_to_requester", bool(in, "show_to_requester"));
        if (in.has("notify_technician")) n.addProperty("notify_technician", bool(in, "notify_technician"));
        n.add("last_updated_by", me(c));
        n.add("last_updated_time", Api.date(System.currentTimeMillis()));
        history(r, c, "NOTE_UPDATE", "Note Updated", description);
        return one("note", n);
    }

    private JsonElement deleteNote(Call c) throws Api.Failure {
        JsonObject r = request(c);
        JsonObject n = child("notes", c.var("nid"), "request.id", r.get("id").getAsString(), "note");
        store.table("notes").remove(n.get("id").getAsString());
        history(r, c, "NOTE_DELETE", "Note Deleted", str(n, "description"));
        return Api.ok();
    }

    // ---- work logs ----

    private JsonObject worklog(Call c) throws Api.Failure {
        JsonObject p = parent(c);
        return child("worklogs", c.var("wid"), "parent.id", c.var("module") + "/" + p.get("id").getAsString(), "work log");
    }

    private List<JsonObject> worklogsOf(Call c) throws Api.Failure {
        JsonObject p = parent(c);
        return of("worklogs", "parent.id", c.var("module") + "/" + p.get("id").getAsString());
    }

    private JsonElement worklogs(Call c) throws Api.Failure {
        JsonObject reply = new JsonObject();
        Api.page(reply, "worklogs", worklogsOf(c), c.listInfo(), "id");
        reply.add("response_status", statusList());
        return reply;
    }

    /** {hours, minutes, value}: value in milliseconds. */
    static JsonObject timeSpent(long millis) {
        long minutes = millis / 60_000;
        JsonObject t = new JsonObject();
        t.addProperty("hours", String.valueOf(minutes / 60));
        t.addProperty("minutes", String.valueOf(minutes % 60));
        t.addProperty("value", String.valueOf(minutes * 60_000));
        return t;
    }

    private static long millisOf(JsonObject timeSpent) throws Api.Failure {
        try {
            long h = Long.parseLong(str(timeSpent, "hours")), m = Long.parseLong(str(timeSpent, "minutes"));
            if (h < 0 || m < 0) throw new NumberFormatException();
            return (h * 60 + m) * 60_000;
        } catch (RuntimeException e) {
            throw Api.fail(400, 4001, "Invalid time spent " + timeSpent + ".");
        }
    }

    private static double number(String s, String field) throws Api.Failure {
        try {
            return s == null || s.isBlank() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            Api.Failure f = Api.fail(400, 4001, "Invalid value for " + field + ".");
            f.body.getAsJsonObject("response_status").getAsJsonArray("messages").get(0).getAsJsonObject().addProperty("field", field);
            throw f;
        }
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    /** Sets the work log's fields from the form the app sends; totals its cost (other cost + additional items). */
    private void fillWorklog(JsonObject w, JsonObject in, Call c) throws Api.Failure {
        if (in.has("owner")) {
            JsonObject owner = store.get("users", str(obj(in, "owner"), "id"));
            if (owner == null || !bool(owner, "is_technician")) throw Api.fail(400, 4001, "Invalid owner.");
            w.add("owner", store.ref("users", owner));
        } else if (!w.has("owner")) {
            w.add("owner", me(c));
        }
        if (in.has("type")) {
            JsonObject type = store.get("worklog_types", str(obj(in, "type"), "id"));
            if (type == null) throw Api.fail(400, 4001, "Invalid work log type.");
            w.add("type", store.ref("worklog_types", type));
        }
        long now = System.currentTimeMillis();
        for (String k : new String[]{"start_time", "end_time"}) {
            if (in.has(k)) w.add(k, Api.date((long) number(str(obj(in, k), "value"), k)));
            else if (!w.has(k)) w.add(k, Api.date(now));
        }
        // A work log given its time spent but no span (the form's start and end both now) starts that long before its end.
        long end = Api.at(w, "end_time").getAsLong();
        if (in.has("time_spent") && end == Api.at(w, "start_time").getAsLong()) w.add("start_time", Api.date(end - millisOf(obj(in, "time_spent"))));
        if (Api.at(w, "end_time").getAsLong() < Api.at(w, "start_time").getAsLong()) {
            throw Api.fail(400, 4001, "End time cannot be before start time.");
        }
        if (in.has("time_spent")) {
            w.add("time_spent", timeSpent(millisOf(obj(in, "time_spent"))));
        } else if (in.has("operational_time_spent")) {
            w.add("time_spent", timeSpent(millisOf(obj(in, "operational_time_spent"))));
        } else if (!w.has("time_spent")) {
            w.add("time_spent", timeSpent(Api.at(w, "end_time").getAsLong() - Api.at(w, "start_time").getAsLong()));
        }
        for (String k : new String[]{"description", "other_cost"}) if (in.has(k)) w.add(k, in.get(k));
        for (String k : new String[]{"include_nonoperational_hours", "is_billable", "is_paid"}) {
            if (in.has(k)) w.addProperty(k, bool(in, k));
            else if (!w.has(k)) w.addProperty(k, false);
        }
        double total = number(str(w, "other_cost"), "other_cost");
        if (in.has("additional_cost_items")) {
            JsonArray items = new JsonArray();
            for (JsonElement e : in.getAsJsonArray("additional_cost_items")) {
                JsonObject i = e.getAsJsonObject(), item = new JsonObject();
                if (str(i, "description") == null || str(i, "description").isBlank()) throw mandatory("additional_cost_items.description");
                double price = number(str(i, "price"), "price"), quantity = number(str(i, "quantity"), "quantity");
                item.addProperty("id", String.valueOf(++costItems));
                item.add("description", i.get("description"));
                item.addProperty("price", money(price));
                item.addProperty("quantity", String.valueOf((long) quantity));
                items.add(item);
            }
            w.add("additional_cost_items", items);
        }
        if (w.has("additional_cost_items")) {
            for (JsonElement e : w.getAsJsonArray("additional_cost_items")) {
                total += Double.parseDouble(str(e.getAsJsonObject(), "price")) * Double.parseDouble(str(e.getAsJsonObject(), "quantity"));
            }
        }
        w.addProperty("total_cost", money(total));
    }

    private JsonElement addWorklog(Call c) throws Api.Failure {
        JsonObject p = parent(c);
        JsonObject in = obj(c.input(), "worklog");
        JsonObject w = new JsonObject();
        JsonObject parentRef = new JsonObject();
        parentRef.addProperty("id", c.var("module") + "/" + p.get("id").getAsString());
        w.add("parent", parentRef);
        if (c.var("module").equals("requests")) w.add("request", requestRef(p));
        fillWorklog(w, in, c);
        w.add("created_by", me(c));
        w.add("created_time", Api.date(System.currentTimeMillis()));
        store.add("worklogs", w);
        if (c.var("module").equals("requests")) {
            if (bool(in, "mark_first_response")) firstResponse(p, c);
            history(p, c, "WORKLOG_ADD", "Worklog Added", worklogText(w));
        }
        return one("worklog", w);
    }

    private static String worklogText(JsonObject w) {
        JsonObject t = w.getAsJsonObject("time_spent");
        return "Time spent " + str(t, "hours") + "h " + str(t, "minutes") + "m, cost " + str(w, "total_cost");
    }

    private JsonElement updateWorklog(Call c) throws Api.Failure {
        JsonObject w = worklog(c);
        JsonObject in = obj(c.input(), "worklog");
        fillWorklog(w, in, c);
        w.add("last_updated_time", Api.date(System.currentTimeMillis()));
        if (c.var("module").equals("requests")) history(parent(c), c, "WORKLOG_UPDATE", "Worklog Updated", worklogText(w));
        return one("worklog", w);
    }

    private JsonElement deleteWorklog(Call c) throws Api.Failure {
        JsonObject w = worklog(c);
        store.table("worklogs").remove(w.get("id").getAsString());
        if (c.var("module").equals("requests")) history(parent(c), c, "WORKLOG_DELETE", "Worklog Deleted", worklogText(w));
        JsonObject reply = new JsonObject();
        reply.add("response_status", statusList());
        return reply;
    }

    private JsonElement worklogSummary(Call c) throws Api.Failure {
        long millis = 0;
        double cost = 0;
        for (JsonObject w : worklogsOf(c)) {
            millis += Long.parseLong(str(w.getAsJsonObject("time_spent"), "value"));
            cost += Double.parseDouble(str(w, "total_cost"));
        }
        JsonObject s = new JsonObject();
        s.add("time_spent", timeSpent(millis));
        s.addProperty("total_cost", money(cost));
        JsonObject reply = new JsonObject();
        reply.add("summary", s);
        reply.add("response_status", statusList());
        return reply;
    }

    /** The time between the form's start and end time. */
    private JsonElement timeSpent(Call c) throws Api.Failure {
        JsonObject in = obj(c.input(), "worklog");
        long start = (long) number(str(obj(in, "start_time"), "value"), "start_time");
        long end = (long) number(str(obj(in, "end_time"), "value"), "end_time");
        if (end < start) throw Api.fail(400, 4001, "End time cannot be before start time.");
        JsonObject w = new JsonObject();
        w.add("time_spent", timeSpent(end - start));
        JsonObject reply = new JsonObject();
        reply.add("worklog", w);
        reply.add("response_status", statusList());
        return reply;
    }

    private static JsonObject field(JsonElement dflt, boolean mandatory, boolean readOnly, String href) {
        JsonObject f = new JsonObject();
        f.add("default_value", dflt);
        f.addProperty("mandatory", mandatory);
        f.addProperty("read_only", readOnly);
        if (href != null) f.addProperty("href", href);
        return f;
    }

    /** The add/edit form's fields: owner, type (with the href of its values), times, billing and additional costs. */
    private JsonElement worklogMetainfo(Call c, JsonObject w) throws Api.Failure {
        JsonObject p = parent(c);
        String base = "/api/v3/" + c.var("module") + "/" + p.get("id").getAsString() + "/worklogs";
        JsonObject fields = new JsonObject();
        fields.add("owner", field(w == null ? me(c) : w.get("owner"), true, false, null));
        fields.add("type", field(w == null ? null : w.get("type"), false, false, base + "/type"));
        fields.add("start_time", field(null, false, false, null));
        fields.add("end_time", field(null, false, false, null));
        fields.add("include_nonoperational_hours", field(new JsonPrimitive("false"), false, false, null));
        fields.add("is_billable", field(new JsonPrimitive(false), false, false, null));
        fields.add("additional_cost_items", field(null, false, false, null));
        fields.add("operational_time_spent", field(null, false, false, null));
        for (String k : new String[]{"enable_operational_time_spent", "enable_non_operational_time_spent",
                "enable_weekend_time_spent", "enable_holiday_time_spent"}) {
            fields.add(k, field(new JsonPrimitive("false"), false, false, null));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("read_only", false);
        meta.add("fields", fields);
        return one("metainfo", meta);
    }

    private JsonElement worklogTypes(Call c) throws Api.Failure {
        parent(c);
        List<JsonObject> types = new ArrayList<>();
        JsonElement sc = c.listInfo().get("search_criteria");
        for (JsonObject t : store.list("worklog_types")) if (criteria(t, sc)) types.add(store.ref("worklog_types", t));
        JsonObject listInfo = c.listInfo();
        listInfo.remove("search_criteria");
        JsonObject reply = new JsonObject();
        Api.page(reply, "type", types, listInfo, "name");
        reply.add("response_status", Api.success());
        return reply;
    }

    // ---- resolution ----

    private JsonElement resolution(Call c) throws Api.Failure {
        JsonObject r = request(c);
        JsonObject res = r.has("resolution") ? r.getAsJsonObject("resolution") : new JsonObject();
        return one("resolution", res);
    }

    private JsonElement addResolution(Call c) throws Api.Failure {
        JsonObject r = request(c);
        String content = str(obj(c.input(), "resolution"), "content");
        if (content == null || content.isBlank()) throw mandatory("content");
        boolean had = r.has("resolution");
        JsonObject res = new JsonObject();
        res.addProperty("content", content);
        res.add("submitted_by", me(c));
        res.add("submitted_on", Api.date(System.currentTimeMillis()));
        r.add("resolution", res);
        history(r, c, had ? "RESOLUTION_UPDATE" : "RESOLUTION_ADD", had ? "Resolution Updated" : "Resolution Added", content);
        JsonObject reply = Api.ok();
        reply.getAsJsonObject("response_status").add("messages", messages("Resolution " + (had ? "updated" : "added") + " successfully."));
        return reply;
    }

    private static JsonArray messages(String text) {
        JsonObject m = new JsonObject();
        m.addProperty("status_code", 2000);
        m.addProperty("type", "success");
        m.addProperty("message", text);
        JsonArray a = new JsonArray();
        a.add(m);
        return a;
    }

    // ---- attachments ----

    /** A part of a multipart/form-data body: its field name, file name, content type and bytes. */
    record Part(String name, String fileName, String type, byte[] bytes) {}

    /** The parts of the call's multipart/form-data body, in order. */
    static List<Part> parts(Call c) throws Api.Failure {
        String type = c.headers.getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw Api.fail(400, 4000, "A multipart/form-data body is required.");
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(c.body, StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int at = body.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            if (body.startsWith("--", start)) break;
            int headersEnd = body.indexOf("\r\n\r\n", start);
            int next = body.indexOf("\r\n" + boundary, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = body.substring(start, headersEnd);
            String name = null, fileName = null, ctype = "application/octet-stream";
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-type:")) ctype = h.substring(13).trim();
                if (lower.startsWith("content-disposition:")) {
                    for (String kv : h.split(";")) {
                        String t = kv.trim();
                        if (t.startsWith("name=")) name = t.substring(5).replace("\"", "");
                        if (t.startsWith("filename=")) fileName = new String(t.substring(9).replace("\"", "").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    }
                }
            }
            parts.add(new Part(name, fileName, ctype, body.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1)));
            at = next + 2;
        }
        return parts;
    }

    private static String size(long bytes) {
        return bytes < 1024 ? bytes + " B" : bytes < 1024 * 1024 ? String.format(Locale.US, "%.2f KB", bytes / 1024.0)
                : String.format(Locale.US, "%.2f MB", bytes / 1048576.0);
    }

    /** Keeps an uploaded file; its content_url downloads it. */
    private JsonObject keepFile(Part part, String module, String owner, Call c) {
        JsonObject a = new JsonObject();
        a.addProperty("name", part.fileName() == null ? part.name() : part.fileName());
        a.addProperty("content_type", part.type());
        JsonObject size = new JsonObject();
        size.addProperty("display_value", size(part.bytes().length));
        size.addProperty("value", part.bytes().length);
        a.add("size", size);
        a.addProperty("module", module);
        a.addProperty("owner", owner);
        a.add("attached_by", me(c));
        a.add("attached_on", Api.date(System.currentTimeMillis()));
        store.add("attachments", a);
        files.put(a.get("id").getAsString(), part.bytes());
        return a;
    }

    private JsonElement attachments(Call c) throws Api.Failure {
        JsonObject p = parent(c);
        JsonObject reply = new JsonObject();
        Api.page(reply, "attachments", of("attachments", "owner", c.var("module") + "/" + p.get("id").getAsString()), c.listInfo(), "id");
        reply.add("response_status", Api.success());
        return reply;
    }

    private JsonElement upload(Call c) throws Api.Failure {
        JsonObject p = parent(c);
        List<Part> parts = parts(c);
        if (parts.isEmpty()) throw Api.fail(400, 4012, "No file to attach.");
        String owner = c.var("module") + "/" + p.get("id").getAsString();
        JsonObject added = new JsonObject();
        for (Part part : parts) {
            JsonObject a = keepFile(part, c.var("module"), owner, c);
            a.addProperty("content_url", "/api/v3/" + owner + "/attachments/" + a.get("id").getAsString() + "/download");
            added.add(a.get("id").getAsString(), a);
            if (c.var("module").equals("requests")) history(p, c, "ATTACHMENT_ADD", "Attachment Added", a.get("name").getAsString());
        }
        return one("attachments", added);
    }

    private JsonElement download(Call c) throws Api.Failure {
        JsonObject a = store.get("attachments", c.var("aid") != null ? c.var("aid") : c.var("iid"));
        if (a == null || (c.var("module") != null && !(c.var("module") + "/" + c.var("id")).equals(str(a, "owner")))) {
            throw Api.fail(404, 4007, "The attachment does not exist.");
        }
        c.replyType = str(a, "content_type");
        c.replyBytes = files.get(a.get("id").getAsString());
        return null;
    }

    private JsonElement deleteAttachment(Call c) throws Api.Failure {
        JsonObject p = parent(c);
        JsonObject a = child("attachments", c.var("aid"), "owner", c.var("module") + "/" + p.get("id").getAsString(), "attachment");
        store.table("attachments").remove(a.get("id").getAsString());
        files.remove(a.get("id").getAsString());
        if (c.var("module").equals("requests")) history(p, c, "ATTACHMENT_DELETE", "Attachment Deleted", a.get("name").getAsString());
        return Api.ok();
    }

    // ---- conversations and replies ----

    private JsonObject conversationRow(JsonObject n) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "type", "title", "from", "sent_time", "show_to_requester"}) if (n.has(k)) o.add(k, n.get(k));
        o.addProperty("content_url", "/api/v3/requests/" + Api.text(Api.at(n, "request.id")) + "/notifications/" + n.get("id").getAsString());
        o.addProperty("has_attachments", !n.getAsJsonArray("attachments").isEmpty());
        return o;
    }

    private JsonElement conversations(Call c) throws Api.Failure {
        JsonObject r = request(c);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : of("notifications", "request.id", r.get("id").getAsString())) rows.add(conversationRow(n));
        JsonObject listInfo = c.listInfo();
        if (!listInfo.has("row_count")) listInfo.addProperty("row_count", 100);
        JsonObject reply = new JsonObject();
        Api.page(reply, "conversations", rows, listInfo, "sent_time");
        reply.add("response_status", Api.success());
        return reply;
    }

    private JsonElement notification(Call c) throws Api.Failure {
        JsonObject r = request(c);
        JsonObject n = child("notifications", c.var("nid"), "request.id", r.get("id").getAsString(), "conversation").deepCopy();
        n.addProperty("has_attachments", !n.getAsJsonArray("attachments").isEmpty());
        return one("notification", n);
    }

    private static JsonArray emails(JsonElement list) {
        JsonArray out = new JsonArray();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject m = new JsonObject();
                m.add("email_id", e.isJsonObject() ? e.getAsJsonObject().get("email_id") : e);
                out.add(m);
            }
        }
        return out;
    }

    /** The reply e-mail's starting content: to the requester, the request's subject, the original text quoted. */
    private JsonElement notificationTemplates(Call c) throws Api.Failure {
        JsonObject r = request(c);
        JsonObject t = new JsonObject();
        t.addProperty("type", "RequestReply_E-Mail");
        t.addProperty("subject", "Re: [Request ID :##" + r.get("id").getAsString() + "##] : " + r.get("subject").getAsString());
        t.addProperty("description", "<br><br>----- Original request -----<br>" + Api.text(r.get("description")));
        JsonArray to = new JsonArray();
        if (r.has("requester") && r.getAsJsonObject("requester").has("email_id")) to.add(r.getAsJsonObject("requester").get("email_id"));
        t.add("to", emails(to));
        t.add("cc", new JsonArray());
        t.add("bcc", new JsonArray());
        JsonArray list = new JsonArray();
        list.add(t);
        JsonObject reply = new JsonObject();
        reply.add("notification_templates", list);
        reply.add("response_status", statusList());
        return reply;
    }

    private JsonElement replyTemplates(Call c) throws Api.Failure {
        JsonObject listInfo = c.listInfo();
        JsonElement sc = listInfo.remove("search_criteria");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject t : store.list("reply_templates")) {
            if (!t.has("inactive")) t.addProperty("inactive", false);
            if (!criteria(t, sc)) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"id", "name", "inactive", "is_public"}) if (t.has(k)) row.add(k, t.get(k));
            shown.add(row);
        }
        JsonObject reply = new JsonObject();
        Api.page(reply, "reply_templates", shown, listInfo, "name");
        reply.add("response_status", statusList());
        return reply;
    }

    /** A reply template filled for the request: $RequestId, $Subject, $Requester and $Technician replaced. */
    private JsonElement replyTemplate(Call c) throws Api.Failure {
        JsonObject r = request(c);
        JsonObject t = store.get("reply_templates", c.var("tid"));
        if (t == null) throw Api.fail(404, 4007, "The reply template " + c.var("tid") + " does not exist.");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"subject", "description"}) {
            d.addProperty(k, String.valueOf(str(t, k))
                    .replace("$RequestId", r.get("id").getAsString())
                    .replace("$Subject", r.get("subject").getAsString())
                    .replace("$Requester", String.valueOf(Api.text(Api.at(r, "requester.name"))))
                    .replace("$Technician", c.user.get("name").getAsString()));
        }
        JsonObject reply = new JsonObject();
        reply.add("reply_templates", d);
        reply.add("response_status", Api.success());
        return reply;
    }

    private JsonElement uploadReplyAttachment(Call c) throws Api.Failure {
        JsonObject r = request(c);
        JsonArray added = new JsonArray();
        for (Part part : parts(c)) {
            JsonObject a = keepFile(part, "notifications", "notifications/" + r.get("id").getAsString(), c);
            a.addProperty("content_url", "/api/v3/notifications/" + r.get("id").getAsString() + "/attachments/" + a.get("id").getAsString() + "/download");
            added.add(a);
        }
        if (added.isEmpty()) throw Api.fail(400, 4012, "No file to attach.");
        JsonObject reply = new JsonObject();
        reply.add("attachments", added);
        reply.add("response_status", statusList());
        return reply;
    }

    private JsonElement uploadInlineImage(Call c) throws Api.Failure {
        request(c);
        for (Part part : parts(c)) {
            if (!"input_image".equals(part.name())) continue;
            if (!part.type().startsWith("image/")) throw Api.fail(400, 4001, "Only images can be inlined.");
            JsonObject a = keepFile(part, "inlineimages", "inlineimages", c);
            JsonObject image = new JsonObject();
            image.addProperty("id", a.get("id").getAsString());
            image.addProperty("content-url", "/inlineimages/" + a.get("id").getAsString() + "/" + a.get("name").getAsString());
            image.add("size", a.get("size"));
            return one("image", image);
        }
        throw Api.fail(400, 4012, "No image to upload.");
    }

    /** Sends the reply: kept as the request's conversation, with the uploaded attachments it names. */
    private JsonElement reply(Call c) throws Api.Failure {
        JsonObject r = request(c);
        JsonObject in = obj(c.input(), "notification");
        if (str(in, "subject") == null || str(in, "subject").isBlank()) throw mandatory("subject");
        boolean requester = !bool(c.user, "is_technician");
        JsonArray to = emails(in.get("to"));
        if (!requester && to.isEmpty()) throw mandatory("to");
        for (String k : new String[]{"to", "cc", "bcc"}) {
            for (JsonElement e : emails(in.get(k))) {
                String mail = str(e.getAsJsonObject(), "email_id");
                if (mail == null || !mail.matches("[^\\s@,]+@[^\\s@,]+\\.[^\\s@,]+")) throw Api.fail(400, 4001, "Invalid e-mail address " + mail + ".");
            }
        }
        JsonObject n = new JsonObject();
        n.addProperty("type", requester ? "conversation" : "reply");
        n.add("title", in.get("subject"));
        n.add("subject", in.get("subject"));
        n.add("description", in.has("description") ? in.get("description") : new JsonPrimitive(""));
        n.add("to", to);
        n.add("cc", emails(in.get("cc")));
        n.add("bcc", emails(in.get("bcc")));
        n.add("from", me(c));
        n.addProperty("show_to_requester", true);
        n.add("request", requestRef(r));
        n.add("sent_time", Api.date(System.currentTimeMillis()));
        JsonArray attachments = new JsonArray();
        if (in.has("attachments") && in.get("attachments").isJsonArray()) {
            for (JsonElement e : in.getAsJsonArray("attachments")) {
                JsonObject a = store.get("attachments", str(e.getAsJsonObject(), "id"));
                if (a == null || !("notifications/" + r.get("id").getAsString()).equals(str(a, "owner"))) throw Api.fail(400, 4001, "Invalid attachment.");
                attachments.add(a);
            }
        }
        n.add("attachments", attachments);
        // The reply is only kept as a notification on the request. No e-mail goes to its to, cc or
        // bcc addresses in this stub, unlike the server, which sends the reply as mail.
        store.add("notifications", n);
        history(r, c, "REPLY", "Replied", str(n, "subject"));
        JsonObject reply = Api.ok();
        reply.getAsJsonObject("response_status").add("messages", messages("Reply sent successfully."));
        return reply;
    }

    // ---- history ----

    /** A diff value as the history list shows it: a record by its name, other values as text. */
    private static JsonElement shown(JsonElement v) {
        if (v == null || v.isJsonNull()) return null;
        if (v.isJsonObject()) {
            JsonObject o = v.getAsJsonObject();
            for (String k : new String[]{"name", "display_value", "subject", "content"}) if (o.has(k)) return new JsonPrimitive(Api.text(o.get(k)));
        }
        return new JsonPrimitive(Api.text(v));
    }

    private JsonElement history(Call c) throws Api.Failure {
        JsonObject r = request(c);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : store.history(r.get("id").getAsString())) {
            JsonObject row = h.deepCopy();
            JsonArray diff = new JsonArray();
            for (JsonElement e : h.getAsJsonArray("diff")) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                d.add("previous_value", shown(d.get("previous_value")));
                d.add("current_value", shown(d.get("current_value")));
                diff.add(d);
            }
            row.add("diff", diff);
            row.add("requests", requestRef(r));
            rows.add(row);
        }
        JsonObject listInfo = c.listInfo();
        if (!listInfo.has("row_count")) listInfo.addProperty("row_count", 100);
        JsonObject reply = Api.ok();
        Api.page(reply, "history", rows, listInfo, "id");
        return reply;
    }

    // ---- approvals ----

    private static JsonObject status(String name) {
        JsonObject s = new JsonObject();
        s.addProperty("id", name.toLowerCase(Locale.ROOT).replace(' ', '_'));
        s.addProperty("name", name);
        return s;
    }

    private JsonElement approvalLevels(Call c) throws Api.Failure {
        JsonObject r = request(c);
        JsonObject listInfo = c.listInfo();
        if (listInfo.has("start_index") && listInfo.get("start_index").getAsInt() == 0) listInfo.addProperty("start_index", 1);
        JsonObject reply = new JsonObject();
        Api.page(reply, "approval_levels", of("approval_levels", "request.id", r.get("id").getAsString()), listInfo, "level");
        reply.add("response_status", statusList());
        return reply;
    }

    private JsonObject approvalRow(JsonObject a) {
        JsonObject row = a.deepCopy();
        JsonObject level = store.get("approval_levels", Api.text(Api.at(a, "approval_level.id"))).deepCopy();
        JsonObject request = level.getAsJsonObject("request");
        JsonObject r = store.get("requests", request.get("id").getAsString());
        if (r != null && r.has("requester")) request.add("requester", r.get("requester"));
        for (String k : new String[]{"status", "action_taken_by", "action_taken_on", "comments", "is_current"}) level.remove(k);
        row.add("approval_level", level);
        return row;
    }

    private JsonElement levelApprovals(Call c) throws Api.Failure {
        JsonObject p = parent(c);
        child("approval_levels", c.var("lid"), "request.id", p.get("id").getAsString(), "approval level");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : of("approvals", "approval_level.id", c.var("lid"))) rows.add(approvalRow(a));
        JsonObject reply = new JsonObject();
        reply.add("approvals", new JsonArray());
        rows.forEach(reply.getAsJsonArray("approvals")::add);
        reply.add("list_info", new JsonObject());
        reply.add("response_status", Api.success());
        return reply;
    }

    private JsonElement approvers(Call c) throws Api.Failure {
        request(c);
        JsonObject listInfo = c.listInfo();
        JsonElement sc = listInfo.remove("search_criteria");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject u : store.list("users")) {
            if (!bool(u, "is_technician") || !criteria(u, sc)) continue;
            JsonObject a = store.ref("users", u);
            a.addProperty("type", "technician");
            a.add("profile_pic", new JsonObject());
            a.add("status", status("Active"));
            shown.add(a);
        }
        JsonObject reply = new JsonObject();
        Api.page(reply, "approver", shown, listInfo, "name");
        reply.add("response_status", Api.success());
        return reply;
    }

    private JsonElement approvalContent(Call c) throws Api.Failure {
        JsonObject r = request(c);
        JsonObject n = new JsonObject();
        n.addProperty("title", "Approval required for a Request [Request ID :##" + r.get("id").getAsString() + "##]");
        n.addProperty("description", "Your approval is required for the request \"" + r.get("subject").getAsString()
                + "\".<br>Description: " + Api.text(r.get("description")));
        return one("notification", n);
    }

    /** Sets the request's approval status, writing the change to its history. */
    private void approvalStatus(JsonObject r, String name, Call c) {
        JsonObject change = new JsonObject();
        change.add("approval_status", status(name));
        store.updateRequest(r.get("id").getAsString(), change, me(c));
    }

    /** Adds the next approval level to the request with one pending approval per approver. */
    private JsonElement submitForApproval(Call c) throws Api.Failure {
        JsonObject r = request(c);
        JsonObject in = c.input();
        if (!in.has("approvals") || !in.get("approvals").isJsonArray() || in.getAsJsonArray("approvals").isEmpty()) throw mandatory("approvals");
        JsonObject note = in.has("notification") && in.get("notification").isJsonObject() ? in.getAsJsonObject("notification") : new JsonObject();
        if (str(note, "title") == null || str(note, "title").isBlank()) throw mandatory("title");
        List<JsonObject> approvers = new ArrayList<>();
        for (JsonElement e : in.getAsJsonArray("approvals")) {
            JsonObject u = store.get("users", Api.text(Api.at(e.getAsJsonObject(), "approver.id")));
            if (u == null) throw Api.fail(400, 4001, "Invalid approver.");
            approvers.add(u);
        }
        List<JsonObject> levels = of("approval_levels", "request.id", r.get("id").getAsString());
        for (JsonObject l : levels) l.addProperty("is_current", false);
        long now = System.currentTimeMillis();
        JsonObject level = new JsonObject();
        level.addProperty("level", levels.size() + 1);
        level.addProperty("name", "Level " + (levels.size() + 1));
        level.addProperty("associated_entity", "request");
        level.add("request", requestRef(r));
        level.add("created_by", me(c));
        level.add("created_on", Api.date(now));
        level.addProperty("is_current", true);
        level.addProperty("deleted", false);
        level.add("status", status("Pending"));
        store.add("approval_levels", level);
        JsonArray added = new JsonArray();
        JsonArray sent = new JsonArray();
        for (JsonObject u : approvers) {
            JsonObject a = new JsonObject();
            JsonObject levelRef = new JsonObject();
            for (String k : new String[]{"id", "level", "name", "associated_entity", "request"}) levelRef.add(k, level.get(k));
            a.add("approval_level", levelRef);
            a.add("approver", store.ref("users", u));
            a.addProperty("email", Api.text(u.get("email_id")));
            a.addProperty("associated_entity", "request");
            a.addProperty("is_comments_mandatory", false);
            a.addProperty("key", store.hex(8));
            a.add("sent_by", me(c));
            a.add("sent_on", Api.date(now));
            a.add("title", note.get("title"));
            a.add("description", note.get("description"));
            a.addProperty("deleted", false);
            a.add("status", status("Pending"));
            store.add("approvals", a);
            added.add(a);
            // Each new approval is listed under mail_sent_success_approvals, yet no mail is sent
            // to any approver in this stub, unlike the server, which e-mails each approver. The
            // four other lists stay empty.
            sent.add(a.get("id").getAsInt());
        }
        approvalStatus(r, "Pending Approval", c);
        history(r, c, "APPROVAL_SUBMIT", "Submitted for Approval", str(note, "title"));
        JsonObject ns = new JsonObject();
        ns.add("mail_sent_success_approvals", sent);
        for (String k : new String[]{"empty_email_approvals", "mail_sent_failed_approvals", "org_roles_already_resolved", "unresolved_org_roles"}) ns.add(k, new JsonArray());
        JsonObject result = new JsonObject();
        result.add("approvals", added);
        result.add("notification_status", ns);
        return one("submit_for_approval", result);
    }

    /** Approve or reject: only the approver, only while pending; the level and the request follow its outcome. */
    private JsonElement approvalAction(Call c) throws Api.Failure {
        JsonObject p = parent(c);
        JsonObject level = child("approval_levels", c.var("lid"), "request.id", p.get("id").getAsString(), "approval level");
        JsonObject a = child("approvals", c.var("aid"), "approval_level.id", level.get("id").getAsString(), "approval");
        String action = c.var("action");
        if (!action.equals("approve") && !action.equals("reject")) throw Api.fail(400, 4001, "Unknown approval action " + action + ".");
        if (!c.user.get("id").getAsString().equals(Api.text(Api.at(a, "approver.id")))) {
            throw Api.fail(403, 4003, "You are not authorised to act on this approval.");
        }
        if (!"Pending".equals(Api.text(Api.at(a, "status.name")))) throw Api.fail(400, 4001, "Action has already been taken on this approval.");
        JsonObject in = c.input();
        String comments = in.has("approval") ? str(in.getAsJsonObject("approval"), "comments") : null;
        if (bool(a, "is_comments_mandatory") && (comments == null || comments.isBlank())) throw mandatory("comments");
        long now = System.currentTimeMillis();
        a.add("status", status(action.equals("approve") ? "Approved" : "Denied"));
        if (comments != null && !comments.isBlank()) a.addProperty("comments", comments);
        a.add("action_taken_by", me(c));
        a.add("action_taken_on", Api.date(now));
        String outcome = null;
        if (action.equals("reject")) outcome = "Denied";
        else {
            boolean all = true;
            for (JsonObject o : of("approvals", "approval_level.id", level.get("id").getAsString())) all &= "Approved".equals(Api.text(Api.at(o, "status.name")));
            if (all) outcome = "Approved";
        }
        if (outcome != null) {
            level.add("status", status(outcome));
            level.add("action_taken_by", me(c));
            level.add("action_taken_on", Api.date(now));
            if (comments != null && !comments.isBlank()) level.addProperty("comments", comments);
            if (c.var("module").equals("requests")) approvalStatus(p, outcome.equals("Approved") ? "Approved" : "Denied", c);
        }
        if (c.var("module").equals("requests")) {
            history(p, c, action.equals("approve") ? "APPROVAL_APPROVE" : "APPROVAL_REJECT",
                    action.equals("approve") ? "Approval Approved" : "Approval Rejected", comments);
        }
        JsonObject result = new JsonObject();
        for (String k : new String[]{"empty_email_approvals", "mail_sent_failed_approvals", "mail_sent_success_approvals",
                "org_roles_already_resolved", "unresolved_org_roles"}) result.add(k, new JsonArray());
        return one("approval", result);
    }
}
