// Stands for the server's request actions service: one request (v3, and the template and field metadata of its
// form for the details screen), pick up, assign to a technician or group, close (a closure comment is required
// when the portal's is_close_comment_mandatory setting is on), move to trash, billability, the account contracts
// a request may use and associating one, sign-off with an uploaded signature, an account's details and its
// active contracts. Each request of an account starts under the account's default contract (requestactions.json).
package com.calvodex.sdp.msp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class RequestActionsApi {
    private static final long DAY = 86_400_000L;
    private final Store store;
    private final Router router;

    RequestActionsApi(Store store, Router router) {
        this.store = store;
        this.router = router;
        JsonObject data;
        try (InputStream in = RequestActionsApi.class.getResourceAsStream("/requestactions.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : data.getAsJsonArray("service_plans")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject mode = new JsonObject();
            mode.addProperty("id", p.remove("billingmode").getAsString());
            p.add("billingmode", mode);
            store.add("service_plans", p);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("contracts")) {
            JsonObject k = e.getAsJsonObject();
            k.add("account", store.ref("accounts", store.byName("accounts", k.get("account").getAsString())));
            k.add("serviceplan", store.byName("service_plans", k.get("serviceplan").getAsString()).deepCopy());
            k.addProperty("start_date", now - k.remove("start_days_ago").getAsLong() * DAY);
            k.addProperty("expiry_date", now + k.remove("expiry_in_days").getAsLong() * DAY);
            store.add("contracts", k);
        }
        for (JsonObject r : store.list("requests")) {
            JsonObject k = r.has("account") ? defaultContract(Api.text(Api.at(r, "account.id"))) : null;
            if (k == null || r.has("accountcontract")) continue;
            r.add("accountcontract", contractRef(k));
            r.addProperty("is_billable", charged(k));
        }
        router.add("GET", "/api/v3/requests/{id}", this::show)
                .add("GET", "/api/v3/request_template_request/{id}", this::template)
                .add("GET", "/api/v3/requests/{id}/metainfo", this::metainfo)
                .add("PUT", "/api/v3/requests/{id}/pickup", this::pickup)
                .add("PUT", "/api/v3/requests/{id}/assign", this::assign)
                .add("PUT", "/api/v3/requests/{id}/close", this::close)
                .add("DELETE", "/api/v3/requests/{id}/move_to_trash", this::trash)
                .add("PUT", "/api/v3/requests/{id}/_markbillability", this::billability)
                .add("GET", "/api/v3/requests/{id}/accountcontract", this::contracts)
                .add("PUT", "/api/v3/requests/{id}/associate_contract", this::associate)
                .add("POST", "/api/v3/requests/{id}/signoff/_upload", this::uploadSignature)
                .add("POST", "/api/v3/requests/{id}/signoff", this::signOff)
                .add("GET", "/api/v3/accounts/{id}", this::account)
                .add("GET", "/sdpapi/admin/account/{id}/activecontract", this::activeContracts);
    }

    // ---- shared with the request_detail reply ----

    static boolean hasRole(JsonObject user, String role) {
        return user.has("roles") && user.getAsJsonArray("roles").contains(new JsonPrimitive(role));
    }

    /** The actions the user may take on the request, as the request_detail _links list names them. */
    static JsonArray links(JsonObject user, JsonObject request) {
        String status = Api.text(Api.at(request, "status.internal_name"));
        boolean closed = "Closed".equalsIgnoreCase(status), done = closed || "Resolved".equalsIgnoreCase(status);
        boolean mine = user.get("id").getAsString().equals(Api.text(Api.at(request, "technician.id")));
        JsonArray links = new JsonArray();
        Object[][] actions = {{"put", "edit", hasRole(user, "ModifyRequests")},
                {"put", "pickup", hasRole(user, "AssigningTechnician") && !mine && !closed},
                {"put", "assign", hasRole(user, "AssigningTechnician") && !closed},
                {"put", "close", hasRole(user, "ClosingRequest") && !closed},
                {"put", "reopen", hasRole(user, "ClosingRequest") && done},
                {"delete", "move_to_trash", hasRole(user, "DeleteRequests")},
                {"post", "worklog", hasRole(user, "ModifyRequests")},
                {"post", "resolution", hasRole(user, "ModifyResolution")},
                {"post", "associate_contract", hasRole(user, "ModifyRequests") && request.has("accountcontract")},
                {"post", "submit_approval", hasRole(user, "ModifyRequests") && !closed}};
        for (Object[] a : actions) {
            if (!(Boolean) a[2]) continue;
            JsonObject l = new JsonObject();
            l.addProperty("method", (String) a[0]);
            l.addProperty("name", (String) a[1]);
            l.add("non_editable_fields", new JsonArray());
            links.add(l);
        }
        return links;
    }

    /** The counts the request view reads (work logs, notes, tasks). */
    static JsonObject summary(Store store, JsonObject request) {
        String id = request.get("id").getAsString();
        JsonObject s = new JsonObject();
        String[][] counts = {{"worklog_count", "worklogs"}, {"note_count", "notes"}, {"task_total_count", "tasks"}};
        for (String[] k : counts) {
            int n = 0;
            for (JsonObject o : store.list(k[1])) if (id.equals(Api.text(Api.at(o, "request.id")))) n++;
            s.addProperty(k[0], String.valueOf(n));
        }
        return s;
    }

    // ---- helpers ----

    private JsonObject request(Call c) throws Api.Failure {
        JsonObject r = store.get("requests", c.var("id"));
        if (r != null && r.has("account")) {
            boolean permitted = false;
            for (JsonObject a : RequestsApi.permittedAccounts(store, c.user)) permitted |= a.get("id").equals(Api.at(r, "account.id"));
            if (!permitted) r = null;
        }
        if (r == null) throw Api.fail(404, 4007, "The request " + c.var("id") + " does not exist.");
        return r;
    }

    private static void need(Call c, String role) throws Api.Failure {
        if (!hasRole(c.user, role)) throw Api.fail(403, 4005, "You are not permitted to perform this operation.");
    }

    private static Api.Failure fieldFailure(int code, String message, String field) {
        Api.Failure f = Api.fail(400, code, message);
        f.body.getAsJsonObject("response_status").getAsJsonArray("messages").get(0).getAsJsonObject().addProperty("field", field);
        return f;
    }

    private static JsonObject object(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static JsonObject done(String message, JsonObject request) {
        JsonObject reply = Api.ok();
        JsonObject m = new JsonObject();
        m.addProperty("status_code", 2000);
        m.addProperty("type", "success");
        m.addProperty("message", message);
        JsonArray messages = new JsonArray();
        messages.add(m);
        reply.getAsJsonObject("response_status").add("messages", messages);
        if (request != null) reply.add("request", shown(request));
        return reply;
    }

    static JsonObject shown(JsonObject r) {
        JsonObject o = r.deepCopy();
        JsonElement due = Api.at(r, "due_by_time");
        o.addProperty("is_overdue", due != null && due.getAsLong() < System.currentTimeMillis()
                && r.getAsJsonObject("status").get("in_progress").getAsBoolean());
        return o;
    }

    private JsonObject ref(String table, JsonElement idObject, String field) throws Api.Failure {
        String id = Api.text(Api.at(idObject.getAsJsonObject(), "id"));
        JsonObject o = store.get(table, id);
        if (o == null) throw fieldFailure(4001, "The " + field + " " + id + " does not exist.", field);
        return store.ref(table, o);
    }

    /** Answers from another route of this server as the same user (the form service's request_detail). */
    private JsonObject dispatch(Call from, String path, String query) throws Api.Failure {
        Call c = new Call("GET", path, query, from.headers, new byte[0]);
        c.user = from.user;
        Router.Route r = router.match(c);
        if (r == null) throw Api.fail(404, 4000, "No such URL: GET " + path);
        return r.handler.handle(c).getAsJsonObject();
    }

    private JsonObject formPart(Call c, String include) throws Api.Failure {
        request(c);
        String query = "includes=" + URLEncoder.encode("[\"" + include + "\"]", StandardCharsets.UTF_8);
        JsonObject detail = dispatch(c, "/api/v3/requests/" + c.var("id") + "/request_detail", query);
        return detail.getAsJsonArray("request_detail").get(0).getAsJsonObject().getAsJsonObject(include);
    }

    // ---- contracts ----

    private JsonObject defaultContract(String accountId) {
        for (JsonObject k : store.list("contracts")) {
            if (accountId.equals(Api.text(Api.at(k, "account.id"))) && k.has("is_default") && k.get("is_default").getAsBoolean()) return k;
        }
        return null;
    }

    private static boolean active(JsonObject k) {
        long now = System.currentTimeMillis();
        return k.get("start_date").getAsLong() <= now && now < k.get("expiry_date").getAsLong();
    }

    private static boolean charged(JsonObject k) {
        return Api.text(Api.at(k, "serviceplan.plantype")).startsWith("Charge Per");
    }

    /** The contract as a request holds it (the joined key names of builds before 14800). */
    private static JsonObject contractRef(JsonObject k) {
        JsonObject o = new JsonObject();
        o.add("id", k.get("id"));
        o.add("contractname", k.get("name"));
        o.add("contractnumber", k.get("contractnumber"));
        o.addProperty("isactivecontract", active(k));
        o.addProperty("description", k.get("serviceplan").getAsJsonObject().get("name").getAsString());
        o.addProperty("billunclosed", false);
        JsonObject plan = new JsonObject();
        for (String p : new String[]{"id", "name", "plantype"}) plan.add(p, Api.at(k, "serviceplan." + p));
        o.add("serviceplan", plan);
        return o;
    }

    private static JsonObject contractRow(JsonObject k) {
        JsonObject o = contractRef(k);
        o.add("name", k.get("name"));
        o.add("serviceplan", k.get("serviceplan").deepCopy());
        o.addProperty("currency", "USD");
        o.addProperty("roundoffvalue", "0");
        o.add("consumedunits", k.get("consumed"));
        o.addProperty("remainingallowance", Math.max(0, k.get("allowance").getAsLong() - k.get("consumed").getAsLong()));
        o.addProperty("block_further_usage", k.get("allowance").getAsLong() > 0 && k.get("consumed").getAsLong() >= k.get("allowance").getAsLong());
        return o;
    }

    private List<JsonObject> accountContracts(String accountId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : store.list("contracts")) if (accountId != null && accountId.equals(Api.text(Api.at(k, "account.id")))) out.add(k);
        return out;
    }

    // ---- handlers ----

    private JsonElement show(Call c) throws Api.Failure {
        JsonObject reply = Api.ok();
        reply.add("request", shown(request(c)));
        return reply;
    }

    private JsonElement template(Call c) throws Api.Failure {
        JsonObject template = formPart(c, "request_template");
        // The screen orders a layout's sections by their position as it does their fields.
        for (JsonElement layout : template.getAsJsonArray("layouts")) {
            JsonArray sections = layout.getAsJsonObject().getAsJsonArray("sections");
            for (int i = 0; i < sections.size(); i++) {
                JsonObject position = new JsonObject();
                position.addProperty("row", String.valueOf(i));
                position.addProperty("col", "0");
                if (!sections.get(i).getAsJsonObject().has("position")) sections.get(i).getAsJsonObject().add("position", position);
            }
        }
        JsonArray list = new JsonArray();
        list.add(template);
        JsonObject reply = Api.ok();
        reply.add("request_templates", list);
        return reply;
    }

    private JsonElement metainfo(Call c) throws Api.Failure {
        JsonObject meta = new JsonObject();
        meta.addProperty("entity", "request");
        meta.addProperty("plural_name", "requests");
        meta.addProperty("relationship", false);
        meta.add("fields", formPart(c, "metainfo"));
        JsonObject reply = Api.ok();
        reply.add("metainfo", meta);
        return reply;
    }

    private JsonElement pickup(Call c) throws Api.Failure {
        JsonObject r = request(c);
        need(c, "AssigningTechnician");
        if (c.user.get("id").getAsString().equals(Api.text(Api.at(r, "technician.id")))) {
            throw Api.fail(400, 4000, "The request is already assigned to you.");
        }
        JsonObject changes = new JsonObject();
        changes.add("technician", store.ref("users", c.user));
        store.updateRequest(r.get("id").getAsString(), changes, store.ref("users", c.user));
        return done("Request picked up successfully.", r);
    }

    private JsonElement assign(Call c) throws Api.Failure {
        JsonObject r = request(c);
        need(c, "AssigningTechnician");
        JsonObject in = object(c.input(), "request");
        JsonObject changes = new JsonObject();
        if (in.has("technician")) {
            JsonObject t = ref("users", in.get("technician"), "technician");
            if (!store.get("users", t.get("id").getAsString()).get("is_technician").getAsBoolean()) {
                throw fieldFailure(4001, t.get("name").getAsString() + " is not a technician.", "technician");
            }
            changes.add("technician", t);
        }
        if (in.has("group")) {
            // "0" is the pickers' "none" row: the request leaves its group.
            changes.add("group", "0".equals(Api.text(Api.at(in, "group.id"))) ? null : ref("groups", in.get("group"), "group"));
        }
        if (changes.isEmpty()) throw fieldFailure(4012, "A technician or a group is required.", "technician");
        store.updateRequest(r.get("id").getAsString(), changes, store.ref("users", c.user));
        return done("Request assigned successfully.", r);
    }

    private JsonElement close(Call c) throws Api.Failure {
        JsonObject r = request(c);
        need(c, "ClosingRequest");
        if ("Closed".equalsIgnoreCase(Api.text(Api.at(r, "status.internal_name")))) throw Api.fail(400, 4000, "The request is already closed.");
        JsonObject in = object(c.input(), "request"), sent = object(in, "closure_info");
        JsonElement comment = sent.has("closure_comments") ? sent.get("closure_comments") : in.get("status_change_comments");
        boolean mandatory = store.settings.has("is_close_comment_mandatory") && store.settings.get("is_close_comment_mandatory").getAsBoolean();
        if (mandatory && (comment == null || comment.isJsonNull() || comment.getAsString().isBlank())) {
            throw fieldFailure(4012, "Closure comments are mandatory to close the request.", "closure_comments");
        }
        JsonObject info = new JsonObject();
        info.add("closure_comments", comment == null ? new JsonPrimitive("") : comment);
        info.addProperty("requester_ack_resolution", sent.has("requester_ack_resolution") && sent.get("requester_ack_resolution").getAsBoolean());
        JsonObject changes = new JsonObject();
        changes.add("status", store.ref("statuses", store.byName("statuses", "Closed")));
        changes.add("closure_info", info);
        changes.add("completed_time", Api.date(System.currentTimeMillis()));
        store.updateRequest(r.get("id").getAsString(), changes, store.ref("users", c.user));
        return done("Request closed successfully.", r);
    }

    private JsonElement trash(Call c) throws Api.Failure {
        JsonObject r = request(c);
        need(c, "DeleteRequests");
        String id = r.get("id").getAsString();
        store.table("requests").remove(id);
        store.table("trash").put(id, r);
        store.addHistory(id, store.ref("users", c.user), "TRASH", "Request moved to trash", null);
        return done("Request moved to trash successfully.", null);
    }

    private JsonElement billability(Call c) throws Api.Failure {
        JsonObject r = request(c);
        need(c, "ModifyRequests");
        JsonObject in = c.input();
        JsonObject k = store.get("contracts", Api.text(Api.at(r, "accountcontract.id")));
        if (k == null || !active(k) || !charged(k)) {
            throw fieldFailure(4000, "Billability applies only under an active per-hour or per-incident contract.", "billable");
        }
        if (!in.has("billable")) throw fieldFailure(4012, "billable is required.", "billable");
        JsonObject changes = new JsonObject();
        changes.add("is_billable", in.get("billable"));
        if (in.has("comments")) changes.add("billability_comments", in.get("comments"));
        String id = r.get("id").getAsString();
        store.updateRequest(id, changes, store.ref("users", c.user));
        if (in.has("unbilloldworklogs") && in.get("unbilloldworklogs").getAsBoolean()) unbillWorklogs(id);
        return done("Billability changed successfully.", r);
    }

    private void unbillWorklogs(String requestId) {
        for (JsonObject w : store.list("worklogs")) {
            if (requestId.equals(Api.text(Api.at(w, "request.id")))) w.addProperty("is_billable", false);
        }
    }

    /** The request's account's contracts: the active ones, or those that the list_info search_criteria ids name. */
    private JsonElement contracts(Call c) throws Api.Failure {
        JsonObject r = request(c);
        JsonObject listInfo = c.listInfo();
        JsonElement criteria = listInfo.remove("search_criteria");
        List<String> ids = new ArrayList<>();
        if (criteria != null) {
            for (JsonElement e : criteria.isJsonArray() ? criteria.getAsJsonArray() : List.of(criteria)) {
                if ("id".equals(Api.text(e.getAsJsonObject().get("field")))) ids.add(Api.text(e.getAsJsonObject().get("value")));
            }
        }
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject k : accountContracts(Api.text(Api.at(r, "account.id")))) {
            if (ids.isEmpty() ? active(k) : ids.contains(k.get("id").getAsString())) shown.add(contractRow(k));
        }
        JsonObject reply = Api.ok();
        Api.page(reply, "accountcontract", shown, listInfo, "name");
        return reply;
    }

    private JsonElement associate(Call c) throws Api.Failure {
        JsonObject r = request(c);
        need(c, "ModifyRequests");
        JsonObject in = c.input();
        JsonObject k = store.get("contracts", Api.text(Api.at(in, "accountcontract.id")));
        if (k == null || !accountContracts(Api.text(Api.at(r, "account.id"))).contains(k) || !active(k)) {
            throw fieldFailure(4001, "Select an active contract of the request's account.", "accountcontract");
        }
        String id = r.get("id").getAsString();
        JsonObject changes = new JsonObject();
        changes.add("accountcontract", contractRef(k));
        boolean nonBillable = in.has("markrequestasnonbillable") && in.get("markrequestasnonbillable").getAsBoolean();
        changes.addProperty("is_billable", charged(k) && !nonBillable);
        store.updateRequest(id, changes, store.ref("users", c.user));
        if (in.has("markexistingworklogsnonbillable") && in.get("markexistingworklogsnonbillable").getAsBoolean()) unbillWorklogs(id);
        return done("Contract associated successfully.", r);
    }

    /** Keeps the signature image (multipart part input_file) for the sign-off that names it. */
    private JsonElement uploadSignature(Call c) throws Api.Failure {
        JsonObject r = request(c);
        String type = c.headers.getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) throw Api.fail(400, 4000, "A multipart body is required.");
        String sep = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        JsonArray attachments = new JsonArray();
        for (String part : new String(c.body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(sep))) {
            int headEnd = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"input_file\"; filename=\"([^\"]*)\"").matcher(part);
            if (headEnd < 0 || !name.find()) continue;
            String content = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            JsonObject a = new JsonObject();
            a.addProperty("name", name.group(1));
            a.addProperty("content_type", "image/png");
            a.addProperty("request", r.get("id").getAsString());
            a.addProperty("data", java.util.Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.ISO_8859_1)));
            JsonObject size = new JsonObject();
            size.addProperty("value", String.valueOf(content.length()));
            size.addProperty("display_value", String.format(Locale.US, "%.2f KB", content.length() / 1024.0));
            a.add("size", size);
            store.add("signatures", a);
            JsonObject shown = a.deepCopy();
            shown.remove("data");
            attachments.add(shown);
        }
        if (attachments.isEmpty()) throw fieldFailure(4012, "No signature was uploaded.", "input_file");
        JsonObject reply = new JsonObject();
        reply.add("attachments", attachments);
        JsonArray status = new JsonArray();
        status.add(Api.success());
        reply.add("response_status", status);
        return reply;
    }

    private JsonElement signOff(Call c) throws Api.Failure {
        JsonObject r = request(c);
        JsonObject in = object(c.input(), "request_signoff");
        String id = r.get("id").getAsString();
        JsonObject signature = store.get("signatures", Api.text(Api.at(in, "signature.id")));
        if (signature == null || !id.equals(signature.get("request").getAsString())) {
            throw fieldFailure(4001, "The signature does not exist.", "signature");
        }
        if (!Api.text(Api.at(r, "requester.id")).equals(Api.text(in.get("requesterid")))) {
            throw fieldFailure(4001, "Only the request's requester can sign it off.", "requesterid");
        }
        JsonObject s = new JsonObject();
        s.add("request", store.ref("requests", r));
        s.add("requester", r.get("requester"));
        s.add("signature", signature.get("id"));
        s.add("comments", in.has("comments") ? in.get("comments") : new JsonPrimitive(""));
        s.add("signed_by", store.ref("users", c.user));
        s.add("signed_on", Api.date(System.currentTimeMillis()));
        store.add("signoffs", s);
        store.addHistory(id, store.ref("users", c.user), "SIGNOFF", "Request signed off by " + Api.text(Api.at(r, "requester.name")), null);
        JsonObject reply = done("Request signed off successfully.", null);
        JsonArray status = new JsonArray();
        status.add(reply.remove("response_status"));
        reply.add("response_status", status);
        return reply;
    }

    private JsonObject permittedAccount(Call c) throws Api.Failure {
        for (JsonObject a : RequestsApi.permittedAccounts(store, c.user)) if (a.get("id").getAsString().equals(c.var("id"))) return a;
        throw Api.fail(404, 4007, "The account " + c.var("id") + " does not exist.");
    }

    private JsonElement account(Call c) throws Api.Failure {
        JsonObject a = permittedAccount(c);
        JsonObject o = new JsonObject();
        o.add("id", a.get("id"));
        o.add("name", a.get("name"));
        o.add("emailid", a.get("supportemail"));
        o.addProperty("inactive", false);
        JsonArray sites = new JsonArray();
        for (JsonObject r : store.list("requests")) {
            if (a.get("id").equals(Api.at(r, "account.id")) && r.has("site") && !sites.contains(r.get("site"))) sites.add(r.get("site"));
        }
        o.add("site", sites);
        JsonObject reply = Api.ok();
        reply.add("account", o);
        return reply;
    }

    /** The older (sdpapi) list of an account's active contracts. */
    private JsonElement activeContracts(Call c) throws Api.Failure {
        JsonObject a = permittedAccount(c);
        JsonArray details = new JsonArray();
        for (JsonObject k : accountContracts(a.get("id").getAsString())) {
            if (!active(k)) continue;
            JsonObject d = new JsonObject();
            d.addProperty("defaultcontract", String.valueOf(k.has("is_default") && k.get("is_default").getAsBoolean()));
            d.addProperty("contractid", k.get("id").getAsString());
            d.addProperty("contractname", k.get("name").getAsString());
            d.addProperty("contractstartdate", k.get("start_date").getAsString());
            d.addProperty("contractexpirydate", k.get("expiry_date").getAsString());
            d.addProperty("units", k.get("units").getAsString());
            d.addProperty("consumedunits", k.get("consumed").getAsString());
            d.addProperty("remainingallowance", String.valueOf(Math.max(0, k.get("allowance").getAsLong() - k.get("consumed").getAsLong())));
            details.add(d);
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", "Success");
        result.addProperty("message", "Active contracts of " + a.get("name").getAsString());
        JsonObject operation = new JsonObject();
        operation.add("result", result);
        operation.add("details", details);
        JsonObject reply = new JsonObject();
        reply.add("operation", operation);
        return reply;
    }
}
