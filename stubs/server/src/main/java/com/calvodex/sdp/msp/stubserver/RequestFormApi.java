// Stands for the server's request form service: the self-service portal settings, the new-request form of a
// template and the edit form of a request (template with its layouts and resources, field metadata, links,
// statuses, requester), the values of each form field, the service catalogue (service categories and their
// templates), form rules (FAFR), priority matrices, users, sites, org roles, attachment upload, and adding and
// editing a request: it is written into the same requests table that the request list reads, with history.
// Its data (field metadata, pick-list values, templates, rules) comes from src/main/resources/requestform.json.
package com.calvodex.sdp.msp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * At construction, the JSON resource is read once and its name-valued fields are turned into store
 * references. An unknown name throws IllegalArgumentException, so a bad resource stops start-up. A
 * template already in the store is merged into rather than added again, and the criteria and
 * actions of each rule get running ids before the routes are registered. List handlers page their
 * records with Api.page, several after filtering them through meets. Adding and editing both pass
 * the sent request through values, which resolves references, resource answers, approvers and
 * uploads and fails with a field error on any it cannot find.
 */
final class RequestFormApi {
    /** Request fields that refer to a record of a table. */
    private static final Map<String, String> REF_TABLES = Map.ofEntries(
            Map.entry("requester", "users"), Map.entry("technician", "users"), Map.entry("editor", "users"),
            Map.entry("status", "statuses"), Map.entry("priority", "priorities"), Map.entry("site", "sites"),
            Map.entry("group", "groups"), Map.entry("template", "templates"), Map.entry("category", "categories"),
            Map.entry("subcategory", "subcategories"), Map.entry("urgency", "urgencies"),
            Map.entry("impact", "impacts"), Map.entry("mode", "modes"),
            Map.entry("service_category", "service_categories"));
    /** Form fields whose values GET /api/v3/requests/{field} lists, and the table that holds them. */
    private static final String[][] FIELD_LISTS = {{"status", "statuses"}, {"priority", "priorities"},
            {"site", "sites"}, {"group", "groups"}, {"technician", "users"}, {"requester", "users"},
            {"category", "categories"}, {"subcategory", "subcategories"}, {"urgency", "urgencies"},
            {"impact", "impacts"}, {"mode", "modes"}, {"service_category", "service_categories"}};
    private static final String[] NO_SITE = {"-1", "0", "Not in any site", "Not associated to any site", "Not assigned"};

    private final Store store;
    private final JsonObject portal, fields, udfFields;

    RequestFormApi(Store store, Router router) {
        this.store = store;
        JsonObject data;
        try (InputStream in = RequestFormApi.class.getResourceAsStream("/requestform.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        portal = data.getAsJsonObject("self_service_portal");
        fields = data.getAsJsonObject("fields");
        udfFields = data.getAsJsonObject("udf_fields");
        for (String t : new String[]{"impacts", "urgencies", "modes", "categories", "org_roles", "service_categories"}) {
            for (JsonElement e : data.getAsJsonArray(t)) store.add(t, e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("subcategories")) store.add("subcategories", refer(e.getAsJsonObject()));
        for (JsonElement e : data.getAsJsonArray("priority_matrices")) store.add("priority_matrices", refer(e.getAsJsonObject()));
        for (JsonElement e : data.getAsJsonArray("templates")) {
            JsonObject t = refer(e.getAsJsonObject());
            t.add("request", refer(t.getAsJsonObject("request")));
            JsonObject seeded = store.byName("templates", t.get("name").getAsString());
            if (seeded == null) store.add("templates", t);
            else t.entrySet().forEach(f -> seeded.add(f.getKey(), f.getValue()));
        }
        for (JsonElement e : data.getAsJsonArray("ffr")) {
            JsonObject r = e.getAsJsonObject();
            JsonArray templates = new JsonArray();
            for (JsonElement n : r.remove("templates").getAsJsonArray()) templates.add(store.ref("templates", named("templates", n.getAsString())));
            r.add("request_templates", templates);
            r.addProperty("is_enabled", true);
            int i = 0;
            for (JsonElement c : r.getAsJsonArray("criteria")) {
                c.getAsJsonObject().addProperty("id", String.valueOf(++i));
                JsonArray values = new JsonArray();
                for (JsonElement v : c.getAsJsonObject().getAsJsonArray("values")) {
                    JsonObject vo = v.getAsJsonObject();
                    values.add(store.ref(vo.get("table").getAsString(), named(vo.get("table").getAsString(), vo.get("name").getAsString())));
                }
                c.getAsJsonObject().add("values", values);
            }
            for (JsonElement a : r.getAsJsonArray("actions")) {
                for (Map.Entry<String, JsonElement> action : a.getAsJsonObject().entrySet()) {
                    action.getValue().getAsJsonObject().addProperty("id", String.valueOf(++i));
                }
            }
            store.add("ffr", r);
        }
        router.add("GET", "/api/v3/self_service_portal_settings", c -> portalSettings())
                .add("GET", "/api/v3/requests/newform", this::newForm)
                .add("GET", "/api/v3/requests/{id}/request_detail", this::requestDetail)
                .add("GET", "/api/v3/requests/template", this::templates)
                .add("GET", "/api/v3/service_categories", this::serviceCategories)
                .add("GET", "/api/v3/ffr", this::rules)
                .add("GET", "/api/v3/priority_matrices", this::priorityMatrices)
                .add("GET", "/api/v3/users", this::users)
                .add("GET", "/api/v3/users/{id}", this::user)
                .add("GET", "/api/v3/sites", this::sites)
                .add("GET", "/api/v3/org_roles", this::orgRoles)
                .add("GET", "/api/v3/requests/questions/{number}/options", this::options)
                .add("GET", "/api/v3/requests/{id}/questions/{number}/options", this::options)
                .add("POST", "/api/v3/requests/upload", this::upload)
                .add("POST", "/api/v3/requests", this::addRequest)
                .add("PUT", "/api/v3/requests/{id}", this::editRequest);
        for (String[] f : FIELD_LISTS) router.add("GET", "/api/v3/requests/" + f[0], c -> fieldValues(c, f[0], f[1]));
    }

    // ---- data helpers ----

    private JsonObject named(String table, String name) {
        JsonObject o = store.byName(table, name);
        if (o == null) throw new IllegalArgumentException("requestform.json: no " + table + " named " + name);
        return o;
    }

    /** Fields of a data record that name a record of another table become references to it. */
    private JsonObject refer(JsonObject o) {
        for (Map.Entry<String, JsonElement> f : o.entrySet()) {
            String table = REF_TABLES.get(f.getKey());
            if (table != null && f.getValue().isJsonPrimitive()) f.setValue(store.ref(table, named(table, f.getValue().getAsString())));
        }
        return o;
    }

    private static JsonArray statusList() {
        JsonArray a = new JsonArray();
        a.add(Api.success());
        return a;
    }

    private static Api.Failure fieldFailure(int code, String message, String field) {
        Api.Failure f = Api.fail(400, code, message);
        f.body.getAsJsonObject("response_status").getAsJsonArray("messages").get(0).getAsJsonObject().addProperty("field", field);
        return f;
    }

    /** A user as the form reads it: account, department with its site, contact details. */
    private JsonObject userJson(JsonObject u) {
        JsonObject o = store.ref("users", u);
        o.addProperty("is_vip_user", u.has("is_vip_user") && u.get("is_vip_user").getAsBoolean());
        if (u.has("jobtitle")) o.add("jobtitle", u.get("jobtitle"));
        JsonObject account = u.has("account") ? u.getAsJsonObject("account") : null;
        if (account == null) for (JsonObject a : store.list("accounts")) if (a.has("is_org") && a.get("is_org").getAsBoolean()) account = a;
        if (account != null) o.add("account", store.ref("accounts", account));
        if (u.has("department")) {
            JsonObject d = store.get("departments", u.getAsJsonObject("department").get("id").getAsString());
            JsonObject dep = store.ref("departments", d);
            if (d.has("site")) dep.add("site", d.get("site").deepCopy());
            o.add("department", dep);
        }
        return o;
    }

    /** The field metadata of a template's form: request fields, additional (udf) fields and its resources. */
    private JsonObject metainfo(JsonObject template, String requestId) {
        JsonObject meta = new JsonObject();
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
            JsonObject p = f.getValue().getAsJsonObject().deepCopy();
            p.addProperty("name", f.getKey());
            meta.add(f.getKey(), p);
        }
        JsonObject udf = new JsonObject();
        for (Map.Entry<String, JsonElement> f : udfFields.entrySet()) {
            JsonObject p = f.getValue().getAsJsonObject().deepCopy();
            p.addProperty("name", f.getKey());
            udf.add(f.getKey(), p);
        }
        JsonObject udfHolder = new JsonObject();
        udfHolder.add("fields", udf);
        meta.add("udf_fields", udfHolder);
        JsonObject resources = new JsonObject();
        for (JsonElement r : resources(template)) {
            JsonObject section = new JsonObject();
            for (JsonElement q : r.getAsJsonObject().getAsJsonArray("questions")) {
                JsonObject qo = q.getAsJsonObject(), p = new JsonObject();
                String name = qo.get("name").getAsString();
                p.addProperty("name", name);
                p.add("display_name", qo.get("display_name"));
                p.add("display_type", qo.get("display_type"));
                p.addProperty("field_group", "resources");
                p.addProperty("href", (requestId == null ? "/requests" : "/requests/" + requestId) + "/questions/"
                        + name.substring(name.lastIndexOf('_') + 1) + "/options");
                section.add(name, p);
            }
            resources.add(r.getAsJsonObject().get("key").getAsString(), section);
        }
        meta.add("resources", resources);
        return meta;
    }

    private static JsonArray resources(JsonObject template) {
        return template.has("resources") ? template.getAsJsonArray("resources") : new JsonArray();
    }

    /** A template as the form reads it: default request values, approval levels and layouts of positioned fields. */
    private JsonObject templateJson(JsonObject t) {
        JsonObject o = store.ref("templates", t);
        o.addProperty("is_service_template", t.has("is_service_template") && t.get("is_service_template").getAsBoolean());
        o.addProperty("is_cost_enabled", false);
        o.add("request", t.has("request") ? t.get("request").deepCopy() : new JsonObject());
        o.add("approval_levels", new JsonArray());
        JsonArray layouts = new JsonArray();
        if (t.has("layouts")) {
            for (Map.Entry<String, JsonElement> l : t.getAsJsonObject("layouts").entrySet()) {
                JsonArray sections = new JsonArray();
                for (JsonElement s : l.getValue().getAsJsonArray()) {
                    JsonArray list = new JsonArray();
                    for (JsonElement f : s.getAsJsonObject().getAsJsonArray("fields")) {
                        list.add(field(f.getAsJsonArray().get(0).getAsString(), f.getAsJsonArray().get(1).getAsBoolean(), list.size()));
                    }
                    sections.add(section(s.getAsJsonObject().get("name").getAsString(), null, list));
                }
                layouts.add(layout(l.getKey(), sections));
            }
        }
        JsonArray resourceSections = new JsonArray();
        for (JsonElement r : resources(t)) {
            JsonArray list = new JsonArray();
            for (JsonElement q : r.getAsJsonObject().getAsJsonArray("questions")) {
                JsonObject qo = q.getAsJsonObject();
                list.add(field(qo.get("name").getAsString(), qo.get("mandatory").getAsBoolean(), list.size()));
            }
            resourceSections.add(section(r.getAsJsonObject().get("key").getAsString(), r.getAsJsonObject().get("title").getAsString(), list));
        }
        if (!resourceSections.isEmpty()) layouts.add(layout("resource_layout", resourceSections));
        o.add("layouts", layouts);
        return o;
    }

    private static JsonObject field(String name, boolean mandatory, int row) {
        JsonObject f = new JsonObject(), position = new JsonObject();
        position.addProperty("row", String.valueOf(row));
        position.addProperty("col", "0");
        f.addProperty("name", name);
        f.addProperty("mandatory", mandatory);
        f.add("position", position);
        return f;
    }

    private static JsonObject section(String name, String title, JsonArray fields) {
        JsonObject s = new JsonObject();
        s.addProperty("name", name);
        if (title != null) s.addProperty("title", title);
        s.add("fields", fields);
        return s;
    }

    private static JsonObject layout(String name, JsonArray sections) {
        JsonObject l = new JsonObject();
        l.addProperty("name", name);
        l.add("sections", sections);
        return l;
    }

    private static JsonArray links(boolean edit) {
        JsonArray links = new JsonArray();
        for (String name : new String[]{edit ? "edit" : "add", "attachments"}) {
            JsonObject l = new JsonObject();
            l.addProperty("name", name);
            l.addProperty("method", edit ? "put" : "post");
            l.add("non_editable_fields", new JsonArray());
            links.add(l);
        }
        return links;
    }

    private JsonObject portalJson() {
        JsonObject p = portal.deepCopy();
        p.addProperty("default_template_id", named("templates", p.remove("default_template").getAsString()).get("id").getAsString());
        if (store.settings.has("is_close_comment_mandatory")) p.add("is_close_comment_mandatory", store.settings.get("is_close_comment_mandatory"));
        return p;
    }

    private JsonArray statuses() {
        JsonArray a = new JsonArray();
        for (JsonObject s : store.list("statuses")) {
            JsonObject o = store.ref("statuses", s);
            o.addProperty("stop_timer", "Onhold".equals(Api.text(s.get("internal_name"))));
            a.add(o);
        }
        return a;
    }

    /**
     * The form sections named by includes, for a new request (request null) or the stored one; for a stored
     * request also the actions the user may take on it (_links) and its summary, which its view reads.
     */
    private JsonObject form(JsonArray includes, JsonObject template, JsonObject request, JsonObject user) {
        boolean edit = request != null;
        JsonObject f = new JsonObject();
        for (JsonElement i : includes) {
            switch (i.getAsString()) {
                case "template", "request_template" -> f.add(i.getAsString(), templateJson(template));
                case "metainfo" -> f.add("metainfo", metainfo(template, edit ? request.get("id").getAsString() : null));
                case "_links" -> {
                    JsonArray links = links(edit);
                    if (edit) {
                        links.remove(0);
                        links.addAll(RequestActionsApi.links(user, request));
                    }
                    f.add("_links", links);
                }
                case "summary" -> f.add("summary", edit ? RequestActionsApi.summary(store, request) : new JsonObject());
                case "self_service_portal" -> f.add("self_service_portal", portalJson());
                case "status" -> f.add("status", statuses());
                case "request" -> f.add("request", edit ? request.deepCopy() : new JsonObject());
                case "requester_detail" -> {
                    JsonObject d = new JsonObject();
                    JsonElement id = edit ? Api.at(request, "requester.id") : null;
                    if (id != null) d.add("requester", userJson(store.get("users", id.getAsString())));
                    f.add("requester_detail", d);
                }
                default -> { }
            }
        }
        return f;
    }

    // ---- handlers ----

    private JsonElement portalSettings() {
        JsonObject reply = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(portalJson());
        reply.add("self_service_portal_settings", list);
        reply.add("response_status", Api.success());
        return reply;
    }

    private JsonElement newForm(Call c) throws Api.Failure {
        JsonObject in = c.input();
        JsonObject template = store.get("templates", Api.text(Api.at(in, "template.id")));
        if (template == null) throw fieldFailure(4001, "The template " + Api.at(in, "template.id") + " does not exist.", "template");
        JsonObject reply = new JsonObject();
        reply.add("newform", form(in.has("includes") ? in.getAsJsonArray("includes") : new JsonArray(), template, null, c.user));
        reply.add("response_status", Api.success());
        return reply;
    }

    private JsonElement requestDetail(Call c) throws Api.Failure {
        JsonObject request = store.get("requests", c.var("id"));
        if (request == null) throw Api.fail(404, 4007, "The request " + c.var("id") + " does not exist.");
        JsonArray includes;
        try {
            includes = JsonParser.parseString(c.param("includes") == null ? "[\"request\"]" : c.param("includes")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw Api.fail(400, 4000, "Invalid includes: " + c.param("includes"));
        }
        JsonObject template = store.get("templates", Api.text(Api.at(request, "template.id")));
        JsonArray list = new JsonArray();
        JsonObject detail = form(includes, template == null ? store.defaultTemplate() : template, request, c.user);
        detail.add("request", RequestActionsApi.shown(request));
        list.add(detail);
        JsonObject reply = new JsonObject();
        reply.add("request_detail", list);
        reply.add("response_status", Api.success());
        return reply;
    }

    /** The catalogue: categories holding templates of the kind the list_info filter names, searched by name, description or template. */
    private JsonElement serviceCategories(Call c) throws Api.Failure {
        JsonObject listInfo = c.listInfo();
        boolean service = "hasServiceTemplates".equals(Api.text(Api.at(listInfo, "filter_by.name")));
        JsonObject search = listInfo.has("search_fields") ? (JsonObject) listInfo.remove("search_fields") : new JsonObject();
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject category : store.list("service_categories")) {
            boolean any = false, found = search.isEmpty();
            for (JsonObject t : store.list("templates")) {
                if (!category.get("id").getAsString().equals(Api.text(Api.at(t, "service_category.id")))) continue;
                if (t.get("is_service_template").getAsBoolean() != service) continue;
                any = true;
                found |= contains(t.get("name"), search.get("request_templates"));
            }
            found |= contains(category.get("name"), search.get("name")) || contains(category.get("description"), search.get("description"));
            if (any && found) shown.add(category.deepCopy());
        }
        JsonObject reply = new JsonObject();
        Api.page(reply, "service_category", shown, listInfo, "name");
        reply.add("response_status", Api.success());
        return reply;
    }

    private static boolean contains(JsonElement have, JsonElement want) {
        return have != null && want != null && have.getAsString().toLowerCase(Locale.ROOT).contains(want.getAsString().toLowerCase(Locale.ROOT));
    }

    private JsonElement templates(Call c) throws Api.Failure {
        JsonObject listInfo = c.listInfo();
        JsonElement criteria = listInfo.remove("search_criteria");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject t : store.list("templates")) {
            if (!meets(t, criteria, false)) continue;
            JsonObject o = store.ref("templates", t);
            o.addProperty("description", t.has("description") ? t.get("description").getAsString() : "");
            shown.add(o);
        }
        JsonObject reply = new JsonObject();
        Api.page(reply, "template", shown, listInfo, "name");
        reply.add("response_status", Api.success());
        return reply;
    }

    /** The enabled rules of the module (incident/service) that apply to the template. */
    private JsonElement rules(Call c) throws Api.Failure {
        JsonObject listInfo = c.listInfo();
        String module = null, template = null;
        JsonElement criteria = listInfo.remove("search_criteria");
        if (criteria != null && criteria.isJsonArray()) {
            for (JsonElement e : criteria.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String value = o.has("values") ? Api.text(o.getAsJsonArray("values").get(0)) : Api.text(o.get("value"));
                if ("module".equals(Api.text(o.get("field")))) module = value;
                if ("request_templates.id".equals(Api.text(o.get("field")))) template = value;
            }
        }
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject r : store.list("ffr")) {
            if (module != null && !module.equals(r.get("module").getAsString())) continue;
            boolean applies = template == null;
            for (JsonElement t : r.getAsJsonArray("request_templates")) applies |= t.getAsJsonObject().get("id").getAsString().equals(template);
            if (applies) shown.add(r.deepCopy());
        }
        JsonObject reply = new JsonObject();
        Api.page(reply, "ffr", shown, listInfo, "name");
        reply.add("response_status", statusList());
        return reply;
    }

    private JsonElement priorityMatrices(Call c) throws Api.Failure {
        JsonObject reply = new JsonObject();
        Api.page(reply, "priority_matrices", store.list("priority_matrices"), c.listInfo(), "id");
        reply.add("response_status", statusList());
        return reply;
    }

    /**
     * Users, of the account that ACCOUNTID names (when it names one), filtered by search_criteria and search_fields;
     * search_fields.service_request_approver picks those who may approve service requests (technicians).
     */
    private JsonElement users(Call c) throws Api.Failure {
        JsonObject listInfo = c.listInfo();
        JsonObject search = listInfo.has("search_fields") ? listInfo.getAsJsonObject("search_fields") : new JsonObject();
        JsonElement approver = search.remove("service_request_approver");
        JsonElement criteria = listInfo.remove("search_criteria");
        String account = c.param("ACCOUNTID");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject u : store.list("users")) {
            if (approver != null && approver.getAsBoolean() && !u.get("is_technician").getAsBoolean()) continue;
            if (account != null && account.matches("[1-9][0-9]*") && !account.equals(Api.text(Api.at(u, "account.id")))) continue;
            if (!meets(u, criteria, false)) continue;
            shown.add(userJson(u));
        }
        JsonObject reply = new JsonObject();
        Api.page(reply, "users", shown, listInfo, "name");
        reply.add("response_status", statusList());
        return reply;
    }

    private JsonElement user(Call c) throws Api.Failure {
        JsonObject u = store.get("users", c.var("id"));
        if (u == null) throw Api.fail(404, 4007, "The user " + c.var("id") + " does not exist.");
        JsonObject reply = new JsonObject();
        reply.add("user", userJson(u));
        reply.add("response_status", Api.success());
        return reply;
    }

    /** Sites, filtered by search_criteria and search_fields. */
    private JsonElement sites(Call c) throws Api.Failure {
        JsonObject listInfo = c.listInfo();
        JsonElement criteria = listInfo.remove("search_criteria");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject s : store.list("sites")) if (meets(s, criteria, false)) shown.add(s.deepCopy());
        JsonObject reply = new JsonObject();
        Api.page(reply, "sites", shown, listInfo, "name");
        reply.add("response_status", statusList());
        return reply;
    }

    private JsonElement orgRoles(Call c) throws Api.Failure {
        JsonObject listInfo = c.listInfo();
        if (listInfo.has("search_fields")) listInfo.getAsJsonObject("search_fields").remove("service_request_approver");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject r : store.list("org_roles")) shown.add(store.ref("org_roles", r));
        JsonObject reply = new JsonObject();
        Api.page(reply, "org_roles", shown, listInfo, "name");
        reply.add("response_status", statusList());
        return reply;
    }

    /** The options of a resource question (qstn_..._{number}) of any template. */
    private JsonElement options(Call c) throws Api.Failure {
        JsonObject question = question(c.var("number"));
        if (question == null) throw Api.fail(404, 4007, "The question " + c.var("number") + " does not exist.");
        JsonObject listInfo = c.listInfo();
        if (listInfo.has("search_fields")) listInfo.getAsJsonObject("search_fields").remove("template");
        JsonObject reply = new JsonObject();
        Api.page(reply, "options", options(question), listInfo, "id");
        reply.add("response_status", Api.success());
        return reply;
    }

    private JsonObject question(String number) {
        for (JsonObject t : store.list("templates")) {
            for (JsonElement r : resources(t)) {
                for (JsonElement q : r.getAsJsonObject().getAsJsonArray("questions")) {
                    String name = q.getAsJsonObject().get("name").getAsString();
                    if (name.substring(name.lastIndexOf('_') + 1).equals(number)) return q.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static List<JsonObject> options(JsonObject question) {
        String name = question.get("name").getAsString(), number = name.substring(name.lastIndexOf('_') + 1);
        List<JsonObject> list = new ArrayList<>();
        int i = 0;
        for (JsonElement option : question.getAsJsonArray("options")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", number + "_" + ++i);
            o.add("name", option);
            list.add(o);
        }
        return list;
    }

    /**
     * The values a form field may take (GET /api/v3/requests/{field}), filtered by the list_info's search_criteria
     * (a subcategory by its category, a group by its site, a technician by site and group: records that name no
     * site or group serve all) and search_fields, and, for the requester, by the ACCOUNTID parameter.
     */
    private JsonElement fieldValues(Call c, String field, String table) throws Api.Failure {
        JsonObject listInfo = c.listInfo();
        JsonElement criteria = listInfo.remove("search_criteria");
        if (listInfo.has("search_fields")) listInfo.getAsJsonObject("search_fields").remove("template");
        String account = c.param("ACCOUNTID");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject r : store.list(table)) {
            if (field.equals("technician") && !r.get("is_technician").getAsBoolean()) continue;
            if (field.equals("requester") && account != null && !account.equals(Api.text(Api.at(r, "account.id")))) continue;
            if (!meets(r, criteria, field.equals("group") || field.equals("technician"))) continue;
            JsonObject o = table.equals("users") ? userJson(r) : store.ref(table, r);
            if (field.equals("status")) o.addProperty("stop_timer", "Onhold".equals(Api.text(r.get("internal_name"))));
            shown.add(o);
        }
        JsonObject reply = new JsonObject();
        Api.page(reply, field, shown, listInfo, "name");
        reply.add("response_status", Api.success());
        return reply;
    }

    /**
     * Whether a record meets search_criteria: a criterion {field, condition, value|values, logical_operator,
     * children} or a list of them, folded left by their logical operators. A criterion without a value restricts
     * nothing; with open, a record that lacks the field meets it.
     */
    static boolean meets(JsonObject record, JsonElement criteria, boolean open) {
        if (criteria == null || criteria.isJsonNull()) return true;
        if (criteria.isJsonArray()) {
            Boolean result = null;
            for (JsonElement c : criteria.getAsJsonArray()) {
                boolean m = meets(record, c, open);
                result = result == null ? m : fold(result, m, c);
            }
            return result == null || result;
        }
        JsonObject c = criteria.getAsJsonObject();
        boolean result = !c.has("field") || test(record, c, open);
        if (c.has("children") && c.get("children").isJsonArray()) {
            for (JsonElement child : c.getAsJsonArray("children")) result = fold(result, meets(record, child, open), child);
        }
        return result;
    }

    private static boolean fold(boolean before, boolean now, JsonElement criterion) {
        String op = criterion.isJsonObject() ? Api.text(criterion.getAsJsonObject().get("logical_operator")) : null;
        return "or".equalsIgnoreCase(op) ? before || now : before && now;
    }

    private static boolean test(JsonObject record, JsonObject c, boolean open) {
        List<String> wanted = new ArrayList<>();
        JsonElement values = c.has("values") ? c.get("values") : c.get("value");
        if (values != null && values.isJsonArray()) values.getAsJsonArray().forEach(v -> wanted.add(key(v)));
        else wanted.add(key(values));
        boolean site = c.get("field").getAsString().contains("site");
        wanted.removeIf(w -> w == null || site && List.of(NO_SITE).contains(w));
        if (wanted.isEmpty()) return true;
        JsonElement have = record;
        for (String part : c.get("field").getAsString().split("\\.")) {
            have = have != null && have.isJsonObject() ? have.getAsJsonObject().get(part) : null;
        }
        if (have == null || have.isJsonNull()) return open;
        List<String> held = new ArrayList<>();
        if (have.isJsonArray()) have.getAsJsonArray().forEach(h -> held.add(key(h)));
        else held.add(key(have));
        String condition = Api.text(c.get("condition")) == null ? "is" : Api.text(c.get("condition")).toLowerCase(Locale.ROOT);
        boolean any = false;
        for (String w : wanted) {
            for (String h : held) {
                if (h == null) continue;
                String hl = h.toLowerCase(Locale.ROOT), wl = w.toLowerCase(Locale.ROOT);
                any |= switch (condition) {
                    case "contains", "not_contains" -> hl.contains(wl);
                    case "starts with" -> hl.startsWith(wl);
                    case "ends with" -> hl.endsWith(wl);
                    default -> hl.equals(wl);
                };
            }
        }
        return switch (condition) {
            case "is_not", "!=", "neq", "not_contains", "not in" -> !any;
            default -> any;
        };
    }

    /** A criterion value or a field value as text: an object gives its id (else its name). */
    private static String key(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) return Api.text(e.getAsJsonObject().has("id") ? e.getAsJsonObject().get("id") : e.getAsJsonObject().get("name"));
        return Api.text(e);
    }

    /** Keeps each uploaded file (multipart part input_file) and answers with its attachment record. */
    private JsonElement upload(Call c) throws Api.Failure {
        String type = c.headers.getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) throw Api.fail(400, 4000, "A multipart body is required.");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(c.body, StandardCharsets.ISO_8859_1);
        String sep = new String(boundary, StandardCharsets.ISO_8859_1);
        JsonArray attachments = new JsonArray();
        for (String part : body.split(java.util.regex.Pattern.quote(sep))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            String content = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher ct = java.util.regex.Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(head);
            JsonObject a = new JsonObject();
            a.addProperty("name", name.group(1));
            a.addProperty("content_type", ct.find() ? ct.group(1) : "application/octet-stream");
            a.addProperty("module", "request");
            JsonObject size = new JsonObject();
            size.addProperty("value", String.valueOf(content.length()));
            size.addProperty("display_value", String.format(Locale.US, "%.2f KB", content.length() / 1024.0));
            a.add("size", size);
            a.addProperty("data", java.util.Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.ISO_8859_1)));
            store.add("uploads", a);
            a.addProperty("content_url", "/api/v3/requests/upload/" + a.get("id").getAsString());
            JsonObject shown = a.deepCopy();
            shown.remove("data");
            attachments.add(shown);
        }
        if (attachments.isEmpty()) throw fieldFailure(4012, "No file was uploaded.", "input_file");
        JsonObject reply = new JsonObject();
        reply.add("attachments", attachments);
        reply.add("response_status", statusList());
        return reply;
    }

    /**
     * The request's values from input_data: references ({id} or {name}) resolved against their tables (site id
     * -1: no site), resources against the template's questions, approvers and attachments against users, org
     * roles and uploads. Other values are kept as sent.
     */
    private JsonObject values(JsonObject sent) throws Api.Failure {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> f : sent.entrySet()) {
            String key = f.getKey();
            JsonElement v = f.getValue();
            String table = REF_TABLES.get(key);
            if (table != null) {
                String id = v != null && v.isJsonObject() ? Api.text(v.getAsJsonObject().get("id")) : null;
                String name = v != null && v.isJsonObject() ? Api.text(v.getAsJsonObject().get("name")) : null;
                if (key.equals("site") && List.of(NO_SITE).contains(String.valueOf(id))) id = null;
                if (id == null && name == null) {
                    out.add(key, JsonNull.INSTANCE);
                    continue;
                }
                JsonObject target = id != null ? store.get(table, id) : store.byName(table, name);
                if (target == null) throw fieldFailure(4001, "The value given for " + key + " does not exist.", key);
                out.add(key, store.ref(table, target));
            } else if (key.equals("resources") && v.isJsonObject()) {
                JsonObject resources = new JsonObject();
                for (Map.Entry<String, JsonElement> s : v.getAsJsonObject().entrySet()) {
                    JsonObject section = new JsonObject();
                    for (Map.Entry<String, JsonElement> q : s.getValue().getAsJsonObject().entrySet()) {
                        String n = q.getKey();
                        JsonObject question = question(n.substring(n.lastIndexOf('_') + 1));
                        if (question == null) throw fieldFailure(4001, "The question " + n + " does not exist.", n);
                        section.add(n, answer(question, q.getValue(), n));
                    }
                    resources.add(s.getKey(), section);
                }
                out.add(key, resources);
            } else if (key.equals("service_approvers") && v.isJsonObject()) {
                JsonObject approvers = new JsonObject();
                for (String[] kind : new String[][]{{"users", "users"}, {"org_roles", "org_roles"}}) {
                    JsonArray list = new JsonArray();
                    JsonElement given = v.getAsJsonObject().get(kind[0]);
                    if (given != null) for (JsonElement a : given.getAsJsonArray()) {
                        JsonObject target = store.get(kind[1], Api.text(a.getAsJsonObject().get("id")));
                        if (target == null) throw fieldFailure(4001, "The approver " + a + " does not exist.", "service_approvers");
                        list.add(store.ref(kind[1], target));
                    }
                    approvers.add(kind[0], list);
                }
                out.add(key, approvers);
            } else if (key.equals("attachments") && v.isJsonArray()) {
                JsonArray list = new JsonArray();
                for (JsonElement a : v.getAsJsonArray()) {
                    JsonObject upload = store.get("uploads", Api.text(a.getAsJsonObject().get("id")));
                    if (upload == null) throw fieldFailure(4001, "The attachment " + a + " does not exist.", "attachments");
                    JsonObject shown = upload.deepCopy();
                    shown.remove("data");
                    list.add(shown);
                }
                out.add(key, list);
                out.addProperty("has_attachments", !list.isEmpty());
            } else if (!key.equals("update_reason") && !key.equals("status_change_comments") && !key.equals("closure_info")) {
                out.add(key, v);
            }
        }
        return out;
    }

    private static JsonElement answer(JsonObject question, JsonElement given, String name) throws Api.Failure {
        if (given == null || given.isJsonNull()) return JsonNull.INSTANCE;
        if (given.isJsonArray()) {
            JsonArray list = new JsonArray();
            for (JsonElement g : given.getAsJsonArray()) list.add(answer(question, g, name));
            return list;
        }
        String id = given.isJsonObject() ? Api.text(given.getAsJsonObject().get("id")) : null;
        String value = given.isJsonObject() ? Api.text(given.getAsJsonObject().has("name")
                ? given.getAsJsonObject().get("name") : given.getAsJsonObject().get("value")) : Api.text(given);
        for (JsonObject o : options(question)) {
            if (o.get("id").getAsString().equals(id) || o.get("name").getAsString().equals(value)) return o;
        }
        if (id != null || question.getAsJsonArray("options").size() > 0) throw fieldFailure(4001, "The value given for " + name + " is not one of its options.", name);
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        return o;
    }

    private JsonObject input(Call c) throws Api.Failure {
        JsonObject in = c.input();
        if (!in.has("request") || !in.get("request").isJsonObject()) throw Api.fail(400, 4000, "Unable to parse the given data");
        return in.getAsJsonObject("request");
    }

    private JsonElement addRequest(Call c) throws Api.Failure {
        JsonObject sent = input(c);
        JsonObject template = store.get("templates", Api.text(Api.at(sent, "template.id")));
        if (template == null) template = store.defaultTemplate();
        JsonObject r = values(sent);
        if (!r.has("subject") || Api.text(r.get("subject")) == null || Api.text(r.get("subject")).isBlank()) {
            throw fieldFailure(4012, "Value for the subject is required.", "subject");
        }
        if (!r.has("requester") || r.get("requester").isJsonNull()) r.add("requester", store.ref("users", c.user));
        JsonObject requester = store.get("users", r.getAsJsonObject("requester").get("id").getAsString());
        if (requester.has("account")) r.add("account", requester.get("account").deepCopy());
        if (!r.has("template") || r.get("template").isJsonNull()) r.add("template", store.ref("templates", template));
        if (!r.has("status") || r.get("status").isJsonNull()) r.add("status", store.ref("statuses", store.byName("statuses", "Open")));
        r.entrySet().removeIf(f -> f.getValue().isJsonNull());
        r.add("created_time", Api.date(System.currentTimeMillis()));
        r.add("created_by", store.ref("users", c.user));
        store.add("requests", r);
        store.addHistory(r.get("id").getAsString(), store.ref("users", c.user), "CREATE", "Request created", null);
        JsonObject reply = new JsonObject();
        reply.add("request", r.deepCopy());
        reply.add("response_status", Api.success());
        return reply;
    }

    private JsonElement editRequest(Call c) throws Api.Failure {
        JsonObject r = store.get("requests", c.var("id"));
        if (r == null) throw Api.fail(404, 4007, "The request " + c.var("id") + " does not exist.");
        JsonObject sent = input(c);
        JsonObject changes = values(sent);
        changes.remove("template");
        if (changes.has("subject") && (Api.text(changes.get("subject")) == null || Api.text(changes.get("subject")).isBlank())) {
            throw fieldFailure(4012, "Value for the subject is required.", "subject");
        }
        if (changes.has("requester") && changes.get("requester").isJsonNull()) changes.remove("requester");
        changes.entrySet().removeIf(f -> f.getValue().isJsonNull() && (!r.has(f.getKey()) || r.get(f.getKey()).isJsonNull()));
        if (changes.has("udf_fields") && changes.get("udf_fields").isJsonObject()) {
            // additional fields are set one by one; a null clears one
            JsonObject udf = r.has("udf_fields") ? r.getAsJsonObject("udf_fields").deepCopy() : new JsonObject();
            changes.getAsJsonObject("udf_fields").entrySet().forEach(f -> {
                if (f.getValue().isJsonNull()) udf.remove(f.getKey());
                else udf.add(f.getKey(), f.getValue());
            });
            if (udf.isEmpty() && !r.has("udf_fields")) changes.remove("udf_fields");
            else changes.add("udf_fields", udf);
        }
        store.updateRequest(r.get("id").getAsString(), changes, store.ref("users", c.user));
        r.entrySet().removeIf(f -> f.getValue().isJsonNull());
        JsonObject reply = new JsonObject();
        reply.add("request", r.deepCopy());
        reply.add("response_status", Api.success());
        return reply;
    }
}
