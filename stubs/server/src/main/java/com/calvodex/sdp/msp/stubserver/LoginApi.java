// Stands for the server's login service: login properties with a fresh RSA public key, domains, authenticate
// (RSA-decrypts the password, checks it, issues an auth token), the MFA step (/ids-authn/v1/mfa/authenticate, a
// one-time code per login printed in the log, or one of the user's backup codes), post-login properties, logout.
package com.calvodex.sdp.msp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Deque;
import javax.crypto.Cipher;

final class LoginApi {
    private static final long MFA_TTL = 10 * 60_000L;
    private final Store store;
    /** Key pairs handed out by the properties call, newest first; a password may come encrypted with any of them. */
    private final Deque<KeyPair> keys = new ArrayDeque<>();

    LoginApi(Store store, Router router) {
        this.store = store;
        router.open("GET", "/api/v3/app_resources/properties", this::properties)
                .open("GET", "/api/v3/app_resources/domains", c -> domains())
                .open("POST", "/api/v3/app_resources/authenticate", this::authenticate)
                .open("POST", "/ids-authn/v1/mfa/authenticate", this::mfa)
                .add("GET", "/api/v3/app_resources/post_login_props", this::postLoginProps)
                .add("POST", "/api/v3/app_resources/logout", this::logout);
    }

    private JsonElement properties(Call c) throws Api.Failure {
        KeyPair pair;
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            pair = gen.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw Api.fail(500, 4004, e.getMessage());
        }
        synchronized (keys) {
            keys.addFirst(pair);
            if (keys.size() > 16) keys.removeLast();
        }
        JsonObject s = store.settings;
        JsonObject enabled = flag(true), disabled = flag(false);
        String samlUrl = DevicesApi.samlUrl(store, c, Api.text(Api.at(c.input(), "account_uri")));
        JsonObject saml = flag(samlUrl != null);
        saml.addProperty("req_url", samlUrl);
        JsonObject auth = new JsonObject();
        auth.add("local_auth", enabled);
        auth.add("ad_auth", flag(!s.getAsJsonArray("domains").isEmpty())); // the seed's domains are AD domains
        auth.add("ldap_auth", disabled.deepCopy());
        auth.add("saml_auth", saml);
        JsonObject domainProps = new JsonObject();
        domainProps.addProperty("domain_listing", false);
        domainProps.addProperty("domain_filtering", false);
        domainProps.add("domains_list", s.get("domains"));
        JsonObject encryption = flag(true);
        encryption.addProperty("public_key", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        JsonObject props = new JsonObject();
        props.add("auth_types", auth);
        props.add("domain_props", domainProps);
        props.addProperty("dynamic_user_addition", false);
        props.addProperty("v3_header_supported", true);
        props.add("password_encryption", encryption);
        props.add("product_info", s.get("product_info"));
        JsonObject result = new JsonObject();
        result.add("login_props", props);
        JsonObject reply = Api.ok();
        reply.add("result", result);
        return reply;
    }

    private static JsonObject flag(boolean on) {
        JsonObject o = new JsonObject();
        o.addProperty("is_enabled", on);
        return o;
    }

    private JsonElement domains() {
        JsonObject result = new JsonObject();
        result.add("domains_list", store.settings.get("domains"));
        JsonObject reply = Api.ok();
        reply.add("result", result);
        return reply;
    }

    private JsonElement authenticate(Call c) throws Api.Failure {
        JsonObject in = c.input();
        String login = in.has("username") ? in.get("username").getAsString() : "";
        String password = in.has("password") ? decrypt(in.get("password").getAsString()) : "";
        String domain = in.has("domain") ? in.get("domain").getAsString() : "";
        JsonObject user = store.loginUser(login);
        String userDomain = user != null && user.has("domain") ? user.get("domain").getAsString() : "";
        if (user == null || !user.get("password").getAsString().equals(password) || !domain.equalsIgnoreCase(userDomain)) {
            JsonObject message = new JsonObject();
            message.addProperty("message", "Invalid username or password.");
            JsonObject body = new JsonObject();
            body.add("response_status", Api.failedStatus(4002, message));
            throw new Api.Failure(401, body);
        }
        JsonObject result = new JsonObject();
        if (user.has("mfa")) {
            String txn = store.hex(12);
            JsonObject t = new JsonObject();
            t.addProperty("user", user.get("id").getAsString());
            t.addProperty("login", login);
            t.addProperty("expires", System.currentTimeMillis() + MFA_TTL);
            store.mfa.put(txn, t);
            newCode(t);
            result.addProperty("preauthn_result", "mfa_required");
            result.addProperty("txn_id", txn);
        } else {
            result.add("user_info", userInfo(user));
        }
        JsonObject reply = Api.ok();
        reply.add("result", result);
        return reply;
    }

    /** The password as sent: RSA (PKCS#1) with one of the handed-out keys, base64; sent plain if the app could not encrypt. */
    private String decrypt(String sent) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(sent);
        } catch (IllegalArgumentException e) {
            return sent;
        }
        synchronized (keys) {
            for (KeyPair k : keys) {
                try {
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.DECRYPT_MODE, k.getPrivate());
                    return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
                } catch (GeneralSecurityException e) {
                    // not this key
                }
            }
        }
        return sent;
    }

    private JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("auth_token", store.issueToken(user));
        info.addProperty("role_code", user.get("role_code").getAsInt());
        return info;
    }

    private void newCode(JsonObject txn) {
        String code = String.format("%06d", store.random.nextInt(1_000_000));
        txn.addProperty("code", code);
        System.out.println("[stub-server] MFA code for " + txn.get("login").getAsString() + ": " + code);
    }

    /** Both MFA calls: without a code it starts (or resends, or cancels) the e-mail factor; with one it verifies. */
    private JsonElement mfa(Call c) {
        String txnId = c.param("txn_id");
        JsonObject t = txnId == null ? null : store.mfa.get(txnId);
        if (t == null || t.get("expires").getAsLong() < System.currentTimeMillis()) {
            if (t != null) store.mfa.remove(txnId);
            return mfaFailure("ids.authn.mfa.transaction.status_msg.transaction_expired");
        }
        JsonObject user = store.get("users", t.get("user").getAsString());
        JsonObject result = new JsonObject();
        String otp = c.param("otp"), totp = c.param("totp"), backup = c.param("backup_code");
        if ("true".equals(c.param("cancel"))) {
            store.mfa.remove(txnId);
        } else if (otp != null || totp != null || backup != null) {
            if (backup != null) {
                JsonArray codes = user.getAsJsonObject("mfa").getAsJsonArray("backup_codes");
                if (!codes.remove(new JsonPrimitive(backup.trim()))) {
                    return mfaFailure("ids.authn.mfa.transaction.status_msg.invalid_backupcode");
                }
            } else if (totp != null) {
                return mfaFailure("ids.authn.mfa.transaction.status_msg.invalid_totp");
            } else if (!otp.trim().equals(t.get("code").getAsString())) {
                return mfaFailure("ids.authn.mfa.transaction.status_msg.invalid_otp");
            }
            store.mfa.remove(txnId);
            result.add("user_info", userInfo(user));
        } else {
            if ("true".equals(c.param("resend"))) newCode(t);
            JsonObject init = new JsonObject();
            init.addProperty("otp_length", 6);
            init.addProperty("resend_interval", 15);
            init.addProperty("allow_resend", true);
            JsonObject factor = new JsonObject();
            factor.addProperty("factor", "EmailAuthenticator");
            factor.addProperty("current_status", "initiated");
            factor.add("input_email_id", user.get("email_id"));
            factor.add("init_data", init);
            JsonObject backupAllowed = new JsonObject();
            backupAllowed.addProperty("is_backup_code_allowed", true);
            result.add("authn_factor_data", factor);
            result.add("init_data", backupAllowed);
            result.addProperty("txn_id", txnId);
        }
        JsonObject reply = Api.ok();
        reply.add("result", result);
        return reply;
    }

    /** MFA failures come back as HTTP 200 whose response_status is not 2000, the message holding the status text. */
    private static JsonElement mfaFailure(String statusMsg) {
        JsonObject message = new JsonObject();
        message.addProperty("message", statusMsg);
        JsonObject reply = new JsonObject();
        reply.add("response_status", Api.failedStatus(4000, message));
        reply.add("result", new JsonObject());
        return reply;
    }

    private JsonElement postLoginProps(Call c) {
        JsonObject s = store.settings, u = c.user;
        JsonObject accounts = new JsonObject();
        JsonArray permitted = new JsonArray();
        for (JsonObject a : RequestsApi.permittedAccounts(store, u)) {
            JsonObject p = new JsonObject();
            p.add("accountid", a.get("id"));
            p.add("accountname", a.get("name"));
            p.add("supportemail", a.get("supportemail"));
            permitted.add(p);
        }
        accounts.add("accounts", permitted);
        accounts.addProperty("totalRows", permitted.size());
        JsonObject dept = u.has("department") ? store.get("departments", u.getAsJsonObject("department").get("id").getAsString()) : null;
        JsonObject maps = new JsonObject();
        maps.addProperty("enabled", String.valueOf(DevicesApi.mapsEnabled(store)));
        JsonObject org = null;
        for (JsonObject a : store.list("accounts")) if (a.has("is_org") && a.get("is_org").getAsBoolean()) org = a;
        JsonObject result = new JsonObject();
        result.add("base_currency", s.get("currency"));
        result.add("build_number", s.get("build_number"));
        if (dept != null) {
            JsonObject site = store.get("sites", dept.getAsJsonObject("site").get("id").getAsString());
            JsonObject d = store.ref("departments", dept);
            d.add("site", site);
            result.add("department", d);
        }
        result.add("email_id", u.get("email_id"));
        result.add("id", u.get("id"));
        result.add("is_technician", u.get("is_technician"));
        result.add("maps", maps);
        result.add("name", u.get("name"));
        result.add("permittedaccounts", accounts);
        result.add("ORG_ACC_ID", org == null ? null : org.get("id"));
        result.add("portal_id", s.get("portal_id"));
        result.add("roles", u.get("roles"));
        JsonObject reply = Api.ok();
        reply.add("result", result);
        return reply;
    }

    private JsonElement logout(Call c) {
        store.revoke(c.headers.getFirst("AUTHTOKEN"));
        JsonObject status = Api.success();
        JsonArray messages = new JsonArray();
        JsonObject m = new JsonObject();
        m.addProperty("status_code", 2000);
        m.addProperty("type", "success");
        m.addProperty("message", "Logged out successfully.");
        messages.add(m);
        status.add("messages", messages);
        JsonObject result = new JsonObject();
        result.addProperty("logout_status", "success");
        JsonObject reply = new JsonObject();
        reply.add("response_status", status);
        reply.add("result", result);
        return reply;
    }
}
