package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the pension web API, the server behind PensionService.apiBaseUrl: a small HTTP
 * server on 127.0.0.1 at a free port. The app POSTs JSON to apiBaseUrl() + an endpoint name; one
 * dispatcher hands the body to the endpoint registered under that name, which checks it and
 * answers from the stored state (Store, loaded from pension-data.json). Every endpoint but the
 * login needs the header "Authorization: Bearer token:userId" with a token the login issued.
 * Endpoints come in groups: each class of this package named ...Endpoints that implements
 * EndpointGroup is found and registers its own, so a new group is a new file.
 */
public final class PensionApiServer {
    /** The one endpoint that needs no token. */
    public static final String LOGIN = "USER_AUTHENTICATION";

    public final Store store;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    private PensionApiServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::dispatch);
        registerGroups();
        http.start();
    }

    /** Starts a server with a fresh copy of pension-data.json. */
    public static PensionApiServer start() throws IOException {
        return new PensionApiServer(Store.load());
    }

    public void stop() {
        http.stop(0);
    }

    /** Where the app's PensionService.apiBaseUrl points. */
    public String apiBaseUrl() {
        return baseUrl() + "api/Pensions/";
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The address of a file this server serves (the app update). */
    public String fileUrl(String name) {
        return baseUrl() + "files/" + name;
    }

    /** Registers (or replaces) the endpoint answering POSTs to apiBaseUrl() + name. */
    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    private void registerGroups() {
        try {
            URL here = PensionApiServer.class.getResource("PensionApiServer.class");
            File[] files = new File(here.toURI()).getParentFile().listFiles();
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith("Endpoints.class") && !name.contains("$")) {
                    Class<?> group = Class.forName(PensionApiServer.class.getPackage().getName() + "."
                            + name.substring(0, name.length() - ".class".length()), true, PensionApiServer.class.getClassLoader());
                    ((EndpointGroup) group.getDeclaredConstructor().newInstance()).register(this);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the endpoint groups", e);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] file = store.file(name);
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            Endpoint endpoint = endpoints.get(name);
            if (endpoint == null || !"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 404, Endpoint.message("No endpoint " + name));
                return;
            }
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            String user = null;
            if (!LOGIN.equals(name)) {
                user = store.userOfToken(exchange.getRequestHeaders().getFirst("Authorization"));
                if (user == null) {
                    // the word "Authorization" is what the app looks for in a refused session
                    reply(exchange, 401, Endpoint.message("Authorization has been denied for this request."));
                    return;
                }
            }
            JSONObject answer;
            synchronized (store) {
                answer = endpoint.answer(new Request(this, body, user));
            }
            reply(exchange, 200, answer);
        } catch (Exception e) {
            reply(exchange, 400, Endpoint.message("Bad request: " + e.getMessage()));
        }
    }

    private static void reply(HttpExchange exchange, int status, JSONObject json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
