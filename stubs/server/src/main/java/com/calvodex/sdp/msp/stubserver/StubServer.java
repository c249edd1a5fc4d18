// Stands for the help-desk server that the app logs in to: an HTTP server on 127.0.0.1 that answers the app's
// endpoints from an in-memory Store filled from a seed file. Tests: StubServer s = StubServer.start(0, null);
// s.port(); s.store(); s.stop(). Command line: java -cp ... com.calvodex.sdp.msp.stubserver.StubServer --port 8080
// [--seed file.json] [--quiet].
package com.calvodex.sdp.msp.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Router router = new Router();
    private boolean verbose;

    private StubServer(int port, String seedJson) throws IOException {
        store = new Store(seedJson);
        new LoginApi(store, router);
        new RequestFormApi(store, router);
        new RequestsApi(store, router);
        new DevicesApi(store, router);
        new RequestActionsApi(store, router);
        new TasksChangesApi(store, router);
        new RequestModulesApi(store, router);
        new AssetsApi(store, router);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on the port (0: any free one) with the seed file, or the built-in seed.json when seedPath is null. */
    public static StubServer start(int port, String seedPath) throws IOException {
        String seed;
        if (seedPath != null) {
            seed = Files.readString(Path.of(seedPath));
        } else {
            try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
                seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return new StubServer(port, seed);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The data the server holds (tables, request history, pending MFA codes). */
    public Store store() {
        return store;
    }

    /** The routes, for adding endpoints. */
    public Router router() {
        return router;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement body;
        Call call = null;
        try {
            call = new Call(ex.getRequestMethod(), ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("(.)/$", "$1"),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
            synchronized (store) {
                Router.Route route = router.match(call);
                if (route == null) throw Api.fail(404, 4000, "No such URL: " + call.method + " " + call.path);
                if (!route.open) {
                    call.user = store.tokenUser(call.headers.getFirst("AUTHTOKEN"));
                    if (call.user == null) throw Api.sessionExpired();
                }
                body = route.handler.handle(call);
            }
        } catch (Api.Failure f) {
            status = f.http;
            body = f.body;
        } catch (RuntimeException e) {
            status = 500;
            body = Api.fail(500, 4004, String.valueOf(e)).body;
            e.printStackTrace();
        }
        if (verbose) System.out.println("[stub-server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        boolean page = body != null && body.isJsonPrimitive(); // a web page (the SAML sign-in) rather than JSON
        boolean raw = status == 200 && call != null && call.replyBytes != null; // a file download
        byte[] bytes = raw ? call.replyBytes : (page ? body.getAsString() : (body == null ? new JsonObject() : body).toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw ? call.replyType : page ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        String seed = null;
        boolean quiet = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[++i]);
                case "--seed" -> seed = args[++i];
                case "--quiet" -> quiet = true;
                default -> throw new IllegalArgumentException("usage: StubServer [--port N] [--seed file.json] [--quiet]");
            }
        }
        StubServer s = start(port, seed);
        s.verbose = !quiet;
        System.out.println("[stub-server] listening on http://127.0.0.1:" + s.port());
    }
}
