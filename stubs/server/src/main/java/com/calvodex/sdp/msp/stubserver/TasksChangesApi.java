// Stands for the server's task, approval and change services: tasks (general, of a request, of a change) listed by
// the task list-view filters and search, their metainfo and pick lists, add, edit and delete; the current user's
// pending approvals of requests and changes; changes with their downtimes, roles and CAB approvals, and the
// approve/reject action on a change's approval (which settles the level and the change's approval status; a
// request's approval levels and actions are the request modules' service, on the same tables and statuses).
// Tables: tasks, task_types, changes, downtimes, approval_levels, approvals; seed keys of the same names
// (approval levels sit under their change, or under "request_approvals" with the request's subject).
package com.calvodex.sdp.msp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TasksChangesApi {
    private static final String PENDING = "Pending";
    /** Task fields with a pick list -> the table their values come from. */
    private static final Map<String, String> PICKS = Map.of("priority", "priorities", "status", "statuses",
            "type", "task_types", "group", "groups", "owner", "users", "account", "accounts");
    private final Store store;
    private final Router router;

    TasksChangesApi(Store store, Router router) {
        this.store = store;
        this.router = router;
        seed(store.seed);
        for (String m : new String[]{"GET", "POST", "PUT", "DELETE"}) {
            for (String more : new String[]{"", "/{w}", "/{w}/{x}"}) router.add(m, "/api/v3/{module}/{mid}/tasks/{id}/worklogs" + more, this::worklogs);
        }
        router.add("GET", "/api/v3/tasks/fields/{field}", this::pickList)
                .add("GET", "/api/v3/tasks/metainfo", this::metainfo)
                .add("GET", "/api/v3/tasks/{id}/metainfo", this::metainfo)
                .add("GET", "/api/v3/{module}/{mid}/tasks/metainfo", this::metainfo)
                .add("GET", "/api/v3/{module}/{mid}/tasks/{id}/metainfo", this::metainfo)
                .add("GET", "/api/v3/tasks", this::tasks)
                .add("GET", "/api/v3/{module}/{mid}/tasks", this::tasks)
                .add("POST", "/api/v3/tasks", this::addTask)
                .add("POST", "/api/v3/{module}/{mid}/tasks", this::addTask)
                .add("GET", "/api/v3/tasks/{id}", this::task)
                .add("GET", "/api/v3/{module}/{mid}/tasks/{id}", this::task)
                .add("PUT", "/api/v3/tasks/{id}", this::editTask)
                .add("PUT", "/api/v3/{module}/{mid}/tasks/{id}", this::editTask)
                .add("DELETE", "/api/v3/tasks/{id}", this::deleteTask)
                .add("DELETE", "/api/v3/{module}/{mid}/tasks/{id}", this::deleteTask)
                .add("GET", "/api/v3/approvals", this::myApprovals)
                .add("GET", "/api/v3/changes/{mid}/approval_levels/{lid}/approvals", this::levelApprovals)
                .add("PUT", "/api/v3/changes/{mid}/approval_levels/{lid}/approvals/{aid}/{action}", this::act)
                .add("GET", "/api/v3/changes/{mid}", this::change)
                .add("GET", "/api/v3/changes/{mid}/downtimes", this::downtimes);
    }

    // ---- seed

    private void seed(JsonObject seed) {
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("task_types")) store.add("task_types", e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("changes")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray downtimes = c.remove("downtimes").getAsJsonArray(), levels = c.remove("approval_levels").getAsJsonArray();
            for (String k : new String[]{"account", "site", "group"}) link(c, k, k + "s");
            for (String k : new String[]{"change_owner", "change_requester", "change_manager"}) link(c, k, "users");
            for (JsonElement r : c.getAsJsonArray("roles")) link(r.getAsJsonObject(), "user", "users");
            JsonArray at = c.remove("scheduled_in_hours").getAsJsonArray();
            c.add("scheduled_start_time", Api.date(now + at.get(0).getAsLong() * 3_600_000L));
            c.add("scheduled_end_time", Api.date(now + at.get(1).getAsLong() * 3_600_000L));
            store.add("changes", c);
            for (JsonElement d : downtimes) {
                JsonObject dt = d.getAsJsonObject();
                JsonArray in = dt.remove("in_hours").getAsJsonArray();
                dt.add("start_time", Api.date(now + in.get(0).getAsLong() * 3_600_000L));
                dt.add("end_time", Api.date(now + in.get(1).getAsLong() * 3_600_000L));
                dt.add("change", idRef(c));
                store.add("downtimes", dt);
            }
            for (JsonElement l : levels) level(l.getAsJsonObject(), "change", c);
        }
        for (JsonElement e : seed.getAsJsonArray("request_approvals")) {
            JsonObject l = e.getAsJsonObject();
            level(l, "request", request(l.remove("request").getAsString()));
        }
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            String entity = t.has("request") ? "request" : t.has("change") ? "change" : null;
            JsonObject parent = entity == null ? null : entity.equals("request") ? request(t.remove("request").getAsString())
                    : store.list("changes").stream().filter(c -> c.get("title").equals(t.get("change"))).findFirst().orElseThrow();
            t.remove("change");
            for (Map.Entry<String, String> p : PICKS.entrySet()) link(t, p.getKey(), p.getValue());
            long created = now - t.remove("created_hours_ago").getAsLong() * 3_600_000L;
            newTask(t, parent, entity, t.getAsJsonObject("owner"), created);
        }
    }

    /** A seed name under key becomes a reference to the record of that name in the table. */
    private void link(JsonObject o, String key, String table) {
        if (!o.has(key) || !o.get(key).isJsonPrimitive()) return;
        JsonObject target = store.byName(table, o.get(key).getAsString());
        if (target == null) throw new IllegalArgumentException("seed: no " + table + " named " + o.get(key));
        o.add(key, store.ref(table, target));
    }

    private JsonObject request(String subject) {
        for (JsonObject r : store.list("requests")) if (r.get("subject").getAsString().equals(subject)) return r;
        throw new IllegalArgumentException("seed: no request " + subject);
    }

    /** A seeded first approval level of the record, made and sent an hour ago, its approvals pending unless the seed says otherwise. */
    private void level(JsonObject l, String entity, JsonObject record) {
        JsonArray approvals = l.remove("approvals").getAsJsonArray();
        record.add("approval_status", status("Pending Approval"));
        l.addProperty("level", 1);
        l.addProperty("associated_entity", entity);
        l.add(entity, idRef(record));
        l.addProperty("is_current", true);
        l.add("created_on", Api.date(System.currentTimeMillis() - 3_600_000L));
        l.add("status", status(PENDING));
        store.add("approval_levels", l);
        for (JsonElement e : approvals) {
            JsonObject a = e.getAsJsonObject();
            link(a, "approver", "users");
            a.add("status", status(a.has("status") ? a.remove("status").getAsString() : PENDING));
            JsonObject levelRef = new JsonObject();
            for (String k : new String[]{"id", "level", "name", "associated_entity", entity}) levelRef.add(k, l.get(k));
            a.add("approval_level", levelRef);
            a.addProperty("associated_entity", entity);
            a.add("sent_on", l.get("created_on"));
            a.addProperty("key", store.hex(8));
            if (!a.has("is_comments_mandatory")) a.addProperty("is_comments_mandatory", false);
            store.add("approvals", a);
        }
    }

    private static JsonObject idRef(JsonObject record) {
        JsonObject r = new JsonObject();
        r.add("id", record.get("id"));
        return r;
    }

    private static JsonObject status(String name) {
        JsonObject s = new JsonObject();
        s.addProperty("id", name.toLowerCase(Locale.ROOT).replace(' ', '_'));
        s.addProperty("name", name);
        return s;
    }

    private static JsonArray statuses() {
        JsonArray a = new JsonArray();
        a.add(Api.success());
        return a;
    }

    // ---- tasks

    /** The request or change that {module}/{mid} names, or null on the general paths. */
    private JsonObject parent(Call c) throws Api.Failure {
        return c.var("module") == null ? null : record(c, c.var("module"));
    }

    /** The user's request or change {mid}. */
    private JsonObject record(Call c, String module) throws Api.Failure {
        JsonObject p = module.equals("requests") || module.equals("changes") ? store.get(module, c.var("mid")) : null;
        if (p == null || !visible(c, p)) throw Api.fail(404, 4007, "No " + module + " with id " + c.var("mid"));
        return p;
    }

    private static String entityOf(Call c) {
        return c.var("module") == null ? null : c.var("module").equals("requests") ? "request" : "change";
    }

    private boolean visible(Call c, JsonObject record) {
        String acc = Api.text(Api.at(record, "account.id"));
        if (acc == null) return true;
        for (JsonObject a : RequestsApi.permittedAccounts(store, c.user)) if (a.get("id").getAsString().equals(acc)) return true;
        return false;
    }

    /** The task {id}, which must belong to the path's request or change. */
    private JsonObject task(Call c, JsonObject parent) throws Api.Failure {
        JsonObject t = store.get("tasks", c.var("id"));
        String entity = entityOf(c);
        if (t == null || !visible(c, t) || (parent != null
                && !parent.get("id").getAsString().equals(Api.text(Api.at(t, entity + ".id"))))) {
            throw Api.fail(404, 4007, "No task with id " + c.var("id"));
        }
        return t;
    }

    private JsonElement tasks(Call c) throws Api.Failure {
        JsonObject parent = parent(c);
        JsonObject listInfo = c.listInfo();
        JsonObject criteria = new JsonObject();
        JsonElement filter = listInfo.get("filter");
        String filterId = filter != null && filter.isJsonObject() ? Api.text(filter.getAsJsonObject().get("id")) : null;
        // Id 0 is the list view's own default, before a filter is picked: every task.
        if (parent == null && filterId != null && !filterId.equals("0")) {
            JsonObject f = store.get("filters", filterId);
            if (f == null || !f.get("module").getAsString().equals("task")) {
                throw Api.fail(400, 4001, "The list view filter " + filterId + " does not exist.");
            }
            criteria = f.getAsJsonObject("criteria");
        }
        String me = c.user.get("id").getAsString();
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject t : store.list("tasks")) {
            if (!visible(c, t) || !RequestsApi.matches(t, criteria, me) || !searched(t, listInfo)) continue;
            if (parent == null || parent.get("id").getAsString().equals(Api.text(Api.at(t, entityOf(c) + ".id")))) shown.add(t);
        }
        JsonObject reply = new JsonObject();
        Api.page(reply, "tasks", shown, listInfo, "id");
        reply.add("response_status", statuses());
        return reply;
    }

    /** list_info.search_criteria ({field, condition "is" or "contains", value}, one or a list): every one must hold. */
    private static boolean searched(JsonObject item, JsonObject listInfo) {
        JsonElement sc = listInfo.get("search_criteria");
        JsonArray all = sc != null && sc.isJsonArray() ? sc.getAsJsonArray() : new JsonArray();
        if (sc != null && sc.isJsonObject()) all.add(sc);
        for (JsonElement e : all) {
            JsonObject s = e.getAsJsonObject();
            String have = Api.text(Api.at(item, s.get("field").getAsString())), want = Api.text(s.get("value"));
            if (have == null || !("is".equals(Api.text(s.get("condition"))) ? have.equalsIgnoreCase(want)
                    : have.toLowerCase(Locale.ROOT).contains(want.toLowerCase(Locale.ROOT)))) return false;
        }
        return true;
    }

    private JsonElement task(Call c) throws Api.Failure {
        JsonObject reply = Api.ok();
        reply.add("task", task(c, parent(c)));
        return reply;
    }

    private JsonElement addTask(Call c) throws Api.Failure {
        JsonObject parent = parent(c);
        JsonObject t = new JsonObject();
        t.add("status", store.ref("statuses", store.byName("statuses", "Open")));
        set(t, c.input().getAsJsonObject("task"));
        newTask(t, parent, entityOf(c), store.ref("users", c.user), System.currentTimeMillis());
        JsonObject reply = Api.ok();
        reply.add("task", t);
        return reply;
    }

    /** Stores a new task of the parent record (none: a general task), which takes the parent's account and site. */
    private void newTask(JsonObject t, JsonObject parent, String entity, JsonObject by, long created) {
        t.addProperty("associated_entity", parent == null ? "general" : entity);
        if (parent != null) {
            t.add(entity, idRef(parent));
            for (String k : new String[]{"account", "site"}) if (parent.has(k)) t.add(k, parent.get(k).deepCopy());
        }
        if (!t.has("percentage_completion")) t.addProperty("percentage_completion", "0");
        if (!t.has("estimated_effort")) t.add("estimated_effort", new JsonObject());
        t.add("created_by", by);
        t.add("created_time", Api.date(created));
        store.add("tasks", t);
    }

    private JsonElement editTask(Call c) throws Api.Failure {
        JsonObject t = task(c, parent(c));
        set(t, c.input().getAsJsonObject("task"));
        JsonObject reply = Api.ok();
        reply.add("task", t);
        return reply;
    }

    /** Takes the task fields the app sends: texts, pick-list values (by id, or a name), times and effort. */
    private void set(JsonObject t, JsonObject in) throws Api.Failure {
        if (in == null) throw Api.fail(400, 4000, "input_data has no task");
        JsonElement title = in.has("title") ? in.get("title") : t.get("title");
        if (title == null || title.isJsonNull() || title.getAsString().isBlank()) throw Api.fail(400, 4012, "Title is mandatory");
        for (Map.Entry<String, JsonElement> f : in.entrySet()) {
            String k = f.getKey();
            JsonElement v = f.getValue();
            if (v.isJsonNull()) {
                t.remove(k);
            } else if (PICKS.containsKey(k)) {
                String table = PICKS.get(k);
                JsonObject rec = v.isJsonObject() ? store.get(table, Api.text(v.getAsJsonObject().get("id"))) : store.byName(table, v.getAsString());
                if (rec == null) throw Api.fail(400, 4001, "No " + k + " " + v);
                t.add(k, store.ref(table, rec));
            } else if (k.endsWith("_time")) {
                t.add(k, Api.date(Api.at(v.getAsJsonObject(), "value").getAsLong()));
            } else if (k.equals("estimated_effort") || k.equals("title") || k.equals("description")
                    || k.equals("percentage_completion") || k.equals("additional_cost")) {
                t.add(k, v);
            }
        }
    }

    /** The work logs of a request's or change's task are the task's own: the call goes on as tasks/{id}/worklogs... */
    private JsonElement worklogs(Call c) throws Api.Failure {
        task(c, parent(c));
        Call own = new Call(c.method, "/api/v3/tasks/" + c.var("id") + c.path.substring(c.path.indexOf("/worklogs")), null, c.headers, c.body);
        own.params.putAll(c.params);
        own.user = c.user;
        return router.match(own).handler.handle(own);
    }

    private JsonElement deleteTask(Call c) throws Api.Failure {
        store.table("tasks").remove(task(c, parent(c)).get("id").getAsString());
        return Api.ok();
    }

    /** The task form's fields; the pick lists name their values' href. */
    private JsonElement metainfo(Call c) throws Api.Failure {
        JsonObject parent = parent(c);
        if (c.var("id") != null) task(c, parent);
        JsonObject fields = new JsonObject();
        JsonObject title = new JsonObject();
        title.addProperty("display_name", "Title");
        title.addProperty("mandatory", true);
        fields.add("title", title);
        for (String k : PICKS.keySet()) {
            JsonObject f = new JsonObject();
            f.addProperty("display_name", k.substring(0, 1).toUpperCase(Locale.ROOT) + k.substring(1));
            f.addProperty("href", "/tasks/fields/" + k);
            fields.add(k, f);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("entity", "task");
        meta.addProperty("plural_name", "tasks");
        meta.add("fields", fields);
        JsonObject reply = Api.ok();
        reply.add("metainfo", meta);
        return reply;
    }

    /**
     * The values of a task pick list, by name. Owners are technicians; ACCOUNTID (not 0) keeps those who serve
     * that account, a support_group search criterion those of the group. Accounts are the ones the user may see.
     */
    private JsonElement pickList(Call c) throws Api.Failure {
        String field = c.var("field"), table = PICKS.get(field);
        if (table == null) throw Api.fail(404, 4000, "No such URL: " + c.path);
        String account = c.param("ACCOUNTID"), group = null;
        JsonElement sc = c.listInfo().get("search_criteria");
        if (sc != null && sc.isJsonObject() && "support_group".equals(Api.text(sc.getAsJsonObject().get("field")))) {
            group = Api.text(sc.getAsJsonObject().get("value"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : field.equals("account") ? RequestsApi.permittedAccounts(store, c.user) : store.list(table)) {
            if (field.equals("owner")) {
                if (!r.get("is_technician").getAsBoolean()) continue;
                if (account != null && !account.equals("0") && !serves(r, account)) continue;
                if (group != null && !member(r, store.get("groups", group))) continue;
            }
            rows.add(store.ref(table, r));
        }
        JsonObject li = new JsonObject();
        li.addProperty("row_count", Math.max(1, rows.size()));
        JsonObject reply = new JsonObject();
        Api.page(reply, field, rows, li, "name");
        reply.add("response_status", statuses());
        return reply;
    }

    private boolean serves(JsonObject technician, String accountId) {
        for (JsonObject a : RequestsApi.permittedAccounts(store, technician)) if (a.get("id").getAsString().equals(accountId)) return true;
        return false;
    }

    private static boolean member(JsonObject technician, JsonObject group) {
        if (group == null || !group.has("technicians")) return false;
        for (JsonElement n : group.getAsJsonArray("technicians")) if (n.getAsString().equals(technician.get("name").getAsString())) return true;
        return false;
    }

    // ---- approvals

    /** An approval as the app reads it: with its level, the level's request or change and the entity named. */
    private JsonObject view(JsonObject approval) {
        JsonObject v = approval.deepCopy();
        JsonObject level = store.get("approval_levels", Api.text(Api.at(approval, "approval_level.id")));
        String entity = level.get("associated_entity").getAsString();
        JsonObject record = store.get(entity + "s", Api.text(Api.at(level, entity + ".id")));
        JsonObject l = new JsonObject(), r = new JsonObject();
        for (String k : new String[]{"id", "name", "associated_entity"}) l.add(k, level.get(k));
        for (String k : new String[]{"id", "subject", "title", "requester", "change_requester", "account", "approval_status"}) {
            if (record.has(k)) r.add(k, record.get(k));
        }
        l.add(entity, r);
        v.add("approval_level", l);
        v.addProperty("associated_entity", entity);
        return v;
    }

    private JsonElement myApprovals(Call c) throws Api.Failure {
        JsonObject listInfo = c.listInfo();
        JsonElement f = listInfo.has("filter_by") ? listInfo.get("filter_by") : listInfo.get("filter");
        String name = f != null && f.isJsonObject() ? Api.text(f.getAsJsonObject().get("name")) : null;
        if (name != null && !name.equalsIgnoreCase("my_pending_approvals") && !name.equalsIgnoreCase("MyPendingApprovals")) {
            throw Api.fail(400, 4001, "The filter " + name + " does not exist.");
        }
        String me = c.user.get("id").getAsString();
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject a : store.list("approvals")) {
            if (me.equals(Api.text(Api.at(a, "approver.id"))) && PENDING.equals(Api.text(Api.at(a, "status.name")))) shown.add(view(a));
        }
        JsonObject reply = new JsonObject();
        Api.page(reply, "approvals", shown, listInfo, "associated_entity");
        reply.add("response_status", statuses());
        return reply;
    }

    /** The approval level {lid}, which must be one of the change's. */
    private JsonObject level(Call c) throws Api.Failure {
        JsonObject change = record(c, "changes");
        JsonObject level = store.get("approval_levels", c.var("lid"));
        if (level == null || !change.get("id").getAsString().equals(Api.text(Api.at(level, "change.id")))) {
            throw Api.fail(404, 4007, "No approval level with id " + c.var("lid"));
        }
        return level;
    }

    /** The approvals of one level of a change (its CAB members). */
    private JsonElement levelApprovals(Call c) throws Api.Failure {
        String lid = level(c).get("id").getAsString();
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject a : store.list("approvals")) if (lid.equals(Api.text(Api.at(a, "approval_level.id")))) shown.add(view(a));
        JsonObject li = new JsonObject();
        li.addProperty("row_count", Math.max(1, shown.size()));
        JsonObject reply = new JsonObject();
        Api.page(reply, "approvals", shown, li, "id");
        reply.add("response_status", statuses());
        return reply;
    }

    /**
     * Approves or rejects one pending approval of the current user on a change, with the comment (needed when the
     * approval makes it mandatory). The level is denied at its first rejection and approved once all its approvals
     * are; the change's approval status follows it.
     */
    private JsonElement act(Call c) throws Api.Failure {
        JsonObject level = level(c);
        JsonObject a = store.get("approvals", c.var("aid"));
        String action = c.var("action");
        if (a == null || !level.get("id").getAsString().equals(Api.text(Api.at(a, "approval_level.id")))
                || !action.equals("approve") && !action.equals("reject")) {
            throw Api.fail(404, 4007, "No approval with id " + c.var("aid"));
        }
        if (!c.user.get("id").getAsString().equals(Api.text(Api.at(a, "approver.id")))) {
            throw Api.fail(403, 4003, "You are not authorised to act on this approval.");
        }
        if (!PENDING.equals(Api.text(Api.at(a, "status.name")))) throw Api.fail(400, 4001, "Action has already been taken on this approval.");
        String comment = Api.text(Api.at(c.input(), "approval.comments"));
        if (a.get("is_comments_mandatory").getAsBoolean() && (comment == null || comment.isBlank())) {
            throw Api.fail(400, 4012, "Comments are mandatory to " + action + " this approval.");
        }
        a.add("status", status(action.equals("approve") ? "Approved" : "Denied"));
        a.addProperty("comments", comment);
        a.add("action_taken_by", store.ref("users", c.user));
        a.add("action_taken_on", Api.date(System.currentTimeMillis()));
        String outcome = "Approved";
        for (JsonObject o : store.list("approvals")) {
            if (!level.get("id").getAsString().equals(Api.text(Api.at(o, "approval_level.id")))) continue;
            String s = Api.text(Api.at(o, "status.name"));
            if (s.equals("Denied") || s.equals(PENDING) && outcome.equals("Approved")) outcome = s;
        }
        if (!outcome.equals(PENDING)) {
            level.add("status", status(outcome));
            record(c, "changes").add("approval_status", status(outcome));
        }
        JsonObject reply = Api.ok();
        reply.add("approval", view(a));
        return reply;
    }

    // ---- changes

    private JsonElement change(Call c) throws Api.Failure {
        JsonObject reply = Api.ok();
        reply.add("change", record(c, "changes"));
        return reply;
    }

    private JsonElement downtimes(Call c) throws Api.Failure {
        String id = record(c, "changes").get("id").getAsString();
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject d : store.list("downtimes")) if (id.equals(Api.text(Api.at(d, "change.id")))) shown.add(d);
        JsonObject reply = new JsonObject();
        Api.page(reply, "downtimes", shown, c.listInfo(), "id");
        reply.add("response_status", statuses());
        return reply;
    }
}
