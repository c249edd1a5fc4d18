// Stands for the server's request list service: the list-view filters (show_all), the customer accounts the user
// may see, and the request list, filtered by the list-view filter, the account and the search fields, sorted and
// paged by list_info.
package com.calvodex.sdp.msp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class RequestsApi {
    private final Store store;

    RequestsApi(Store store, Router router) {
        this.store = store;
        router.add("GET", "/api/v3/list_view_filters/show_all", this::filters)
                .add("GET", "/api/v3/accounts", this::accounts)
                .add("GET", "/api/v3/requests", this::requests);
    }

    /** The accounts whose requests the user may see: the seed's "accounts" names, else every customer account. */
    static List<JsonObject> permittedAccounts(Store store, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.list("accounts")) {
            if (a.has("is_org") && a.get("is_org").getAsBoolean()) continue;
            boolean named = !user.has("accounts");
            if (!named) for (JsonElement n : user.getAsJsonArray("accounts")) named |= n.getAsString().equalsIgnoreCase(a.get("name").getAsString());
            if (named) out.add(a);
        }
        return out;
    }

    private JsonElement filters(Call c) throws Api.Failure {
        JsonObject in = c.input();
        JsonObject listInfo = c.listInfo();
        // show_all names the module ({"module": "request"}); list_info may carry the same as search_fields.
        if (in.has("show_all") && !listInfo.has("search_fields")) listInfo.add("search_fields", in.get("show_all"));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject f : store.list("filters")) {
            JsonObject s = new JsonObject();
            for (String k : new String[]{"id", "name", "display_name", "module"}) s.add(k, f.get(k));
            shown.add(s);
        }
        JsonObject reply = Api.ok();
        Api.page(reply, "show_all", shown, listInfo, "id");
        return reply;
    }

    private JsonElement accounts(Call c) throws Api.Failure {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject a : permittedAccounts(store, c.user)) shown.add(store.ref("accounts", a));
        JsonObject reply = new JsonObject();
        Api.page(reply, "accounts", shown, c.listInfo(), "name");
        reply.add("response_status", statusList());
        return reply;
    }

    private static JsonArray statusList() {
        JsonArray a = new JsonArray();
        a.add(Api.success());
        return a;
    }

    private JsonElement requests(Call c) throws Api.Failure {
        JsonObject listInfo = c.listInfo();
        JsonObject filter = null;
        if (listInfo.has("filter_by") && listInfo.get("filter_by").isJsonObject()) {
            JsonObject by = listInfo.getAsJsonObject("filter_by");
            String id = by.has("id") ? by.get("id").getAsString() : null;
            String name = by.has("name") ? by.get("name").getAsString() : null;
            filter = id != null ? store.get("filters", id) : name == null || name.isEmpty() ? null : store.byName("filters", name);
            if (filter == null && (id != null || (name != null && !name.isEmpty()))) {
                throw Api.fail(400, 4001, "The list view filter " + by + " does not exist.");
            }
        }
        String account = c.param("ACCOUNTID");
        List<String> accountIds = new ArrayList<>();
        for (JsonObject a : permittedAccounts(store, c.user)) accountIds.add(a.get("id").getAsString());
        String me = c.user.get("id").getAsString();
        boolean technician = c.user.get("is_technician").getAsBoolean();
        long now = System.currentTimeMillis();
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject r : store.list("requests")) {
            String acc = r.has("account") ? r.getAsJsonObject("account").get("id").getAsString() : null;
            if (acc != null && !accountIds.contains(acc)) continue;
            if (account != null && account.matches("[1-9][0-9]*") && !account.equals(acc)) continue;
            if (!technician && !me.equals(Api.text(Api.at(r, "requester.id")))) continue;
            if (filter != null && !matches(r, filter.getAsJsonObject("criteria"), me)) continue;
            JsonObject row = r.deepCopy();
            JsonElement due = Api.at(r, "due_by_time");
            row.addProperty("is_overdue", due != null && due.getAsLong() < now
                    && r.getAsJsonObject("status").get("in_progress").getAsBoolean());
            shown.add(row);
        }
        JsonObject reply = new JsonObject();
        Api.page(reply, "requests", shown, listInfo, "id");
        reply.add("response_status", statusList());
        return reply;
    }

    /**
     * A filter's criteria: dotted field path -> allowed values; "$me" stands for the logged-in user's id and null
     * for an empty field. Every path must match.
     */
    static boolean matches(JsonObject request, JsonObject criteria, String me) {
        for (Map.Entry<String, JsonElement> c : criteria.entrySet()) {
            String have = Api.text(Api.at(request, c.getKey()));
            boolean any = false;
            for (JsonElement want : c.getValue().getAsJsonArray()) {
                String w = want.isJsonNull() ? null : "$me".equals(want.getAsString()) ? me : want.getAsString();
                any |= w == null ? have == null : w.equalsIgnoreCase(have);
            }
            if (!any) return false;
        }
        return true;
    }
}
