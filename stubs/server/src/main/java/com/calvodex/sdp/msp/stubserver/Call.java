// Stands for one HTTP call that the app makes: method, path variables, query and form parameters (input_data),
// headers, and the user whose auth token the call carries (null on the calls open before login).
package com.calvodex.sdp.msp.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Call {
    public final String method, path;
    public final Headers headers;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> vars = new HashMap<>();
    public final byte[] body;
    /** The logged-in user (an entry of the users table), set for calls that need a token. */
    public JsonObject user;
    /** A reply that is not JSON (a file download): its bytes and content type; the handler then returns null. */
    public byte[] replyBytes;
    public String replyType;

    Call(String method, String path, String rawQuery, Headers headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        decode(rawQuery);
        String type = headers.getFirst("Content-Type");
        if (type != null && type.contains("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void decode(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public String var(String name) {
        return vars.get(name);
    }

    /** The input_data parameter as JSON ({} when absent); malformed JSON is refused as the server does. */
    public JsonObject input() throws Api.Failure {
        String raw = params.get("input_data");
        if (raw == null || raw.isBlank()) return new JsonObject();
        try {
            return JsonParser.parseString(raw).getAsJsonObject();
        } catch (RuntimeException e) {
            throw Api.fail(400, 4000, "Invalid input_data: " + e.getMessage());
        }
    }

    /** input_data's list_info ({} when absent). */
    public JsonObject listInfo() throws Api.Failure {
        JsonObject in = input();
        return in.has("list_info") && in.get("list_info").isJsonObject() ? in.getAsJsonObject("list_info") : new JsonObject();
    }
}
