// Stands for the server's asset management service: assets and workstations (listed and searched by name, barcode
// and id through list_info.search_criteria, shown, added in bulk with name and barcode kept unique, edited with a
// history entry per change), asset metainfo, product types, products (listed by type, added), asset states, the
// asset pickers' sites and departments, and the software installed on a workstation. Starts from
// seed-assets.json, whose records name the main seed's sites, accounts, users and departments.
package com.calvodex.sdp.msp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

final class AssetsApi {
    private static final String[] TEXT_FIELDS = {"barcode", "location", "org_serial_number", "asset_tag", "purchase_cost", "description"};
    private static final String[][] REF_FIELDS = {{"product", "products"}, {"site", "sites"}, {"state", "asset_states"},
            {"user", "users"}, {"department", "departments"}, {"used_by_asset", "assets"}, {"vendor", "vendors"}};
    private final Store store;

    AssetsApi(Store store, Router router) {
        this.store = store;
        seed();
        router.add("GET", "/api/v3/assets/metainfo", this::metainfo)
                .add("GET", "/api/v3/workstations/metainfo", this::metainfo)
                .add("GET", "/api/v3/assets/product_type", c -> named(c, "product_types", "product_type", false))
                .add("GET", "/api/v3/assets/product", c -> named(c, "products", "product", false))
                .add("POST", "/api/v3/products", this::addProduct)
                .add("GET", "/api/v3/assets/state", c -> named(c, "asset_states", "asset_state", false))
                .add("GET", "/api/v3/assets/state/{id}", this::state)
                .add("GET", "/api/v3/assets/site", c -> named(c, "sites", "sites", false))
                .add("GET", "/api/v3/assets/department", this::departments)
                .add("GET", "/api/v3/assets/vendor", c -> named(c, "vendors", "vendor", false))
                .add("GET", "/api/v3/workstations/{id}/software", this::software);
        for (String type : new String[]{"assets", "workstations"}) {
            router.add("GET", "/api/v3/" + type, c -> list(c, type))
                    .add("POST", "/api/v3/" + type, c -> add(c, type))
                    .add("GET", "/api/v3/" + type + "/{id}", c -> show(c, type))
                    .add("PUT", "/api/v3/" + type + "/{id}", c -> edit(c, type));
        }
    }

    private void seed() {
        JsonObject seed;
        try (InputStream in = AssetsApi.class.getResourceAsStream("/seed-assets.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("product_types")) {
            JsonObject t = e.getAsJsonObject();
            t.add("type", named(t.get("type").getAsString()));
            t.addProperty("is_visible", true);
            store.add("product_types", t);
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            p.add("product_type", typeRef(store.byName("product_types", p.get("product_type").getAsString())));
            store.add("products", p);
        }
        for (JsonElement e : seed.getAsJsonArray("asset_states")) store.add("asset_states", e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("vendors")) store.add("vendors", e.getAsJsonObject());
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("assets")) {
            JsonObject a = e.getAsJsonObject();
            for (String[] f : REF_FIELDS) {
                if (a.has(f[0])) a.add(f[0], ref(f[1], store.byName(f[1], a.get(f[0]).getAsString())));
            }
            a.add("account", store.ref("accounts", store.byName("accounts", a.get("account").getAsString())));
            setProduct(a, a.getAsJsonObject("product"));
            store.add("assets", a);
            store.addHistory("asset-" + a.get("id").getAsString(), null, "CREATE", "Asset added", null);
        }
        for (JsonElement e : seed.getAsJsonArray("software")) {
            JsonObject s = e.getAsJsonObject(), row = new JsonObject();
            row.add("workstation", store.ref("assets", store.byName("assets", s.get("workstation").getAsString())));
            JsonObject sw = named(s.get("name").getAsString());
            sw.add("type", named("Software"));
            row.add("software", sw);
            row.add("software_category", named(s.get("category").getAsString()));
            row.add("version", s.get("version"));
            row.add("product_key", s.get("product_key"));
            row.add("installed_on", Api.date(now - s.get("installed_days_ago").getAsLong() * 86_400_000L));
            store.add("software", row);
        }
    }

    private static JsonObject named(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject typeRef(JsonObject type) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "name", "internal_name", "type"}) r.add(k, type.get(k).deepCopy());
        return r;
    }

    /** A reference as an asset holds it: users with their account and department, departments with their site. */
    private JsonObject ref(String table, JsonObject record) {
        JsonObject r = store.ref(table, record);
        if (table.equals("users") || table.equals("departments")) {
            for (String k : new String[]{"account", "department", "site"}) {
                if (record.has(k)) r.add(k, record.get(k).deepCopy());
            }
            if (r.has("department")) r.add("department", ref("departments", store.get("departments", Api.text(Api.at(r, "department.id")))));
        }
        return r;
    }

    private void setProduct(JsonObject asset, JsonObject productRef) {
        JsonObject type = store.get("product_types", Api.text(Api.at(store.get("products", productRef.get("id").getAsString()), "product_type.id")));
        asset.add("product", productRef);
        asset.add("product_type", typeRef(type));
        asset.add("type", type.get("type").deepCopy());
        asset.addProperty("is_asset_association_possible", true);
        if (!asset.has("udf_fields")) asset.add("udf_fields", new JsonObject());
    }

    private static boolean isWorkstation(JsonObject asset) {
        String t = Api.text(Api.at(asset, "product_type.internal_name"));
        return "Workstation".equalsIgnoreCase(t) || "Server".equalsIgnoreCase(t);
    }

    private static JsonArray statusList() {
        JsonArray a = new JsonArray();
        a.add(Api.success());
        return a;
    }

    /** A list reply of the table's records that pass search_criteria and search_fields, paged by list_info. */
    private JsonElement named(Call c, String table, String key, boolean statusArray) throws Api.Failure {
        JsonObject listInfo = c.listInfo();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : store.list(table)) {
            if (matches(o, listInfo.getAsJsonObject("search_criteria"))) rows.add(o.deepCopy());
        }
        return page(key, rows, listInfo, statusArray);
    }

    private static JsonObject page(String key, List<JsonObject> rows, JsonObject listInfo, boolean statusArray) {
        JsonObject reply = new JsonObject();
        Api.page(reply, key, rows, listInfo, key.equals("software") ? "software.name" : "id");
        reply.add("response_status", statusArray ? statusList() : Api.success());
        return reply;
    }

    /**
     * search_criteria: {field, condition (is, neq, contains), values or value, children: [{logical_operator (AND,
     * OR), ...}]}; children fold left onto the parent's result. Null criteria match everything.
     */
    static boolean matches(JsonObject item, JsonObject criteria) {
        if (criteria == null) return true;
        boolean result = true;
        if (criteria.has("field")) {
            String field = criteria.get("field").getAsString();
            JsonElement have = Api.at(item, field.equals("service_tag") ? "computer_system.service_tag" : field);
            if (have != null && have.isJsonObject()) have = have.getAsJsonObject().get("id");
            String text = Api.text(have);
            JsonArray values = criteria.has("values") ? criteria.getAsJsonArray("values") : new JsonArray();
            if (criteria.has("value")) values.add(criteria.get("value"));
            String condition = criteria.get("condition").getAsString().toLowerCase(Locale.ROOT);
            boolean any = false;
            for (JsonElement v : values) {
                String want = Api.text(v);
                any |= condition.equals("contains")
                        ? text != null && text.toLowerCase(Locale.ROOT).contains(String.valueOf(want).toLowerCase(Locale.ROOT))
                        : String.valueOf(want).equalsIgnoreCase(text);
            }
            result = condition.equals("neq") || condition.equals("is not") ? !any : any;
        }
        if (criteria.has("children")) {
            for (JsonElement child : criteria.getAsJsonArray("children")) {
                JsonObject ch = child.getAsJsonObject();
                boolean or = ch.has("logical_operator") && ch.get("logical_operator").getAsString().equalsIgnoreCase("OR");
                boolean m = matches(item, ch);
                result = or ? result || m : result && m;
            }
        }
        return result;
    }

    /** The account an asset call is scoped to (ACCOUNTID parameter, else header); null for all accounts. */
    private static String account(Call c) {
        String id = c.param("ACCOUNTID") != null ? c.param("ACCOUNTID") : c.headers.getFirst("ACCOUNTID");
        return id != null && id.matches("[1-9][0-9]*") ? id : null;
    }

    /** The assets the user may see in the called account; workstations only on the workstations path. */
    private List<JsonObject> assets(Call c, String type) {
        List<String> permitted = new ArrayList<>();
        for (JsonObject a : RequestsApi.permittedAccounts(store, c.user)) permitted.add(a.get("id").getAsString());
        String account = account(c);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.list("assets")) {
            String acc = Api.text(Api.at(a, "account.id"));
            if (acc != null && (!permitted.contains(acc) || (account != null && !account.equals(acc)))) continue;
            if (type.equals("workstations") && !isWorkstation(a)) continue;
            out.add(a);
        }
        return out;
    }

    private JsonObject asset(Call c, String type) throws Api.Failure {
        for (JsonObject a : assets(c, type)) {
            if (a.get("id").getAsString().equals(c.var("id"))) return a;
        }
        throw Api.fail(404, 4007, "The asset " + c.var("id") + " does not exist.");
    }

    private JsonElement list(Call c, String type) throws Api.Failure {
        JsonObject listInfo = c.listInfo();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : assets(c, type)) {
            if (matches(a, listInfo.getAsJsonObject("search_criteria"))) rows.add(a.deepCopy());
        }
        return page(type, rows, listInfo, true);
    }

    private JsonElement show(Call c, String type) throws Api.Failure {
        JsonObject reply = new JsonObject();
        reply.add(type.equals("workstations") ? "workstation" : "asset", asset(c, type).deepCopy());
        reply.add("response_status", Api.success());
        return reply;
    }

    /** Refuses a name or barcode that another asset holds (case-insensitive). */
    private void unique(String field, JsonElement value, String exceptId) throws Api.Failure {
        String v = Api.text(value);
        if (v == null || v.isBlank()) return;
        for (JsonObject a : store.list("assets")) {
            if (!a.get("id").getAsString().equals(exceptId) && v.equalsIgnoreCase(Api.text(a.get(field)))) {
                throw fieldFailure(4014, "Given field is not unique : " + v, field);
            }
        }
    }

    private static Api.Failure fieldFailure(int code, String message, String field) {
        Api.Failure f = Api.fail(400, code, message);
        f.body.getAsJsonObject("response_status").getAsJsonArray("messages").get(0).getAsJsonObject().addProperty("field", field);
        return f;
    }

    /** The record that {id} names in the table, or a refusal naming the field. */
    private JsonObject pick(String table, JsonElement idObject, String field) throws Api.Failure {
        JsonObject record = idObject == null || !idObject.isJsonObject() ? null : store.get(table, Api.text(Api.at(idObject.getAsJsonObject(), "id")));
        if (record == null) throw fieldFailure(4001, "Invalid value : " + field, field);
        return record;
    }

    /** Bulk add: {"assets"|"workstations": [{name, barcode, product, site, account, ...}]}; one status per entry. */
    private JsonElement add(Call c, String type) throws Api.Failure {
        JsonArray created = new JsonArray(), statuses = new JsonArray();
        JsonElement entries = c.input().get(type);
        if (entries == null || !entries.isJsonArray()) throw Api.fail(400, 4000, "input_data needs the array " + type);
        for (JsonElement e : entries.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            try {
                JsonElement name = in.get("name");
                if (name == null || name.isJsonNull() || name.getAsString().isBlank()) throw fieldFailure(4012, "Mandatory fields missing : name", "name");
                unique("name", name, null);
                unique("barcode", in.get("barcode"), null);
                JsonObject product = pick("products", in.get("product"), "product");
                JsonObject a = new JsonObject();
                a.add("name", name);
                for (String f : TEXT_FIELDS) if (in.has(f)) a.add(f, in.get(f));
                if (in.has("computer_system") && in.get("computer_system").isJsonObject()) a.add("computer_system", in.get("computer_system"));
                setProduct(a, store.ref("products", product));
                a.add("state", store.ref("asset_states", store.byName("asset_states", "In Store")));
                JsonObject site = store.get("sites", Api.text(Api.at(in, "site.id")));
                if (site != null) a.add("site", store.ref("sites", site));
                JsonObject account = store.get("accounts", Api.text(Api.at(in, "account.id")));
                if (account != null) a.add("account", store.ref("accounts", account));
                store.add("assets", a);
                store.addHistory("asset-" + a.get("id").getAsString(), store.ref("users", c.user), "CREATE", "Asset added", null);
                created.add(a.deepCopy());
                statuses.add(Api.success());
            } catch (Api.Failure f) {
                statuses.add(f.body.get("response_status"));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add(type, created);
        reply.add("response_status", statuses);
        if (created.isEmpty()) throw new Api.Failure(400, reply);
        return reply;
    }

    /** Edit: {"asset"|"workstation": {changed fields}}; ids pick records, null clears; one UPDATE history entry. */
    private JsonElement edit(Call c, String type) throws Api.Failure {
        JsonObject a = asset(c, type);
        String key = type.equals("workstations") ? "workstation" : "asset";
        JsonObject in = c.input().has(key) ? c.input().getAsJsonObject(key) : new JsonObject();
        String id = a.get("id").getAsString();
        JsonObject changes = new JsonObject();
        for (Map.Entry<String, JsonElement> f : in.entrySet()) {
            String field = f.getKey();
            JsonElement v = f.getValue();
            if (field.equals("name")) {
                if (v.isJsonNull() || v.getAsString().isBlank()) throw fieldFailure(4012, "Mandatory fields missing : name", "name");
                unique("name", v, id);
                changes.add(field, v);
            } else if (field.equals("barcode")) {
                unique("barcode", v, id);
                changes.add(field, v);
            } else if (List.of(TEXT_FIELDS).contains(field)) {
                changes.add(field, v);
            } else if (field.endsWith("_date") || field.equals("warranty_expiry")) {
                changes.add(field, v.isJsonNull() ? v : Api.date(Long.parseLong(Api.text(Api.at(v.getAsJsonObject(), "value")))));
            } else if (field.endsWith("udf_fields") && v.isJsonObject()) {
                JsonObject udf = a.has(field) ? a.getAsJsonObject(field).deepCopy() : new JsonObject();
                v.getAsJsonObject().entrySet().forEach(u -> udf.add(u.getKey(), u.getValue()));
                changes.add(field, udf);
            } else {
                String table = null;
                for (String[] r : REF_FIELDS) if (r[0].equals(field)) table = r[1];
                if (table == null) throw fieldFailure(4001, "Invalid field : " + field, field);
                changes.add(field, v.isJsonNull() ? v : ref(table, pick(table, v, field)));
            }
        }
        JsonArray diff = new JsonArray();
        for (Map.Entry<String, JsonElement> ch : changes.entrySet()) {
            JsonElement old = a.has(ch.getKey()) && !a.get(ch.getKey()).isJsonNull() ? a.get(ch.getKey()) : null;
            if (Objects.equals(old, ch.getValue().isJsonNull() ? null : ch.getValue())) continue;
            JsonObject d = new JsonObject();
            d.addProperty("field", ch.getKey());
            d.add("previous_value", old == null ? null : old.deepCopy());
            d.add("current_value", ch.getValue());
            diff.add(d);
            if (ch.getKey().equals("product")) setProduct(a, ch.getValue().getAsJsonObject());
            else a.add(ch.getKey(), ch.getValue());
        }
        if (!diff.isEmpty()) store.addHistory("asset-" + id, store.ref("users", c.user), "UPDATE", "Asset updated", diff);
        JsonObject reply = new JsonObject();
        reply.add(key, a.deepCopy());
        reply.add("response_status", Api.success());
        return reply;
    }

    /**
     * This stub's metainfo describes only the max_length of these five fields and empty udf field
     * sets. The help-desk server's own metainfo also describes each field's type, display name and
     * other properties.
     */
    private JsonElement metainfo(Call c) {
        JsonObject fields = new JsonObject();
        for (String[] f : new String[][]{{"name", "100"}, {"barcode", "100"}, {"location", "250"}, {"org_serial_number", "100"}, {"asset_tag", "100"}}) {
            JsonObject constraints = new JsonObject();
            constraints.addProperty("max_length", f[1]);
            JsonObject field = new JsonObject();
            field.add("constraints", constraints);
            fields.add(f[0], field);
        }
        for (String udf : new String[]{"udf_fields", "workstation_udf_fields"}) {
            JsonObject o = new JsonObject();
            o.add("fields", new JsonObject());
            fields.add(udf, o);
        }
        JsonObject metainfo = new JsonObject();
        metainfo.add("fields", fields);
        JsonObject reply = new JsonObject();
        reply.add("metainfo", metainfo);
        reply.add("response_status", Api.success());
        return reply;
    }

    /** Adds a product of a type: {"product": {"name", "product_type": {"id"}}}; names are unique. */
    private JsonElement addProduct(Call c) throws Api.Failure {
        JsonObject in = c.input().has("product") ? c.input().getAsJsonObject("product") : new JsonObject();
        String name = in.has("name") ? in.get("name").getAsString().trim() : "";
        if (name.isEmpty()) throw fieldFailure(4012, "Mandatory fields missing : name", "name");
        if (store.byName("products", name) != null) throw fieldFailure(4014, "Given field is not unique : " + name, "name");
        JsonObject type = pick("product_types", in.get("product_type"), "product_type");
        JsonObject p = named(name);
        p.add("product_type", typeRef(type));
        store.add("products", p);
        JsonObject reply = new JsonObject();
        reply.add("product", p.deepCopy());
        reply.add("response_status", Api.success());
        return reply;
    }

    private JsonElement state(Call c) throws Api.Failure {
        JsonObject s = store.get("asset_states", c.var("id"));
        if (s == null) throw Api.fail(404, 4007, "The asset state " + c.var("id") + " does not exist.");
        JsonObject reply = new JsonObject();
        reply.add("asset_state", s.deepCopy());
        reply.add("response_status", Api.success());
        return reply;
    }

    private JsonElement departments(Call c) throws Api.Failure {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : store.list("departments")) rows.add(ref("departments", d));
        return page("department", rows, c.listInfo(), false);
    }

    private JsonElement software(Call c) throws Api.Failure {
        String id = asset(c, "workstations").get("id").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : store.list("software")) {
            if (id.equals(Api.text(Api.at(s, "workstation.id")))) rows.add(s.deepCopy());
        }
        return page("software", rows, c.listInfo(), true);
    }
}
