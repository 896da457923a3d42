/*
 * Stand-in for the ZIF server (the real one can't be had here): serves the calls this app makes, computed from
 * stubs/zif-data.json.
 */
package zifserver;

import com.fenvotia.zifandroid.mvp.utils.CaseHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A small HTTP server that answers the ZIF server calls of the app from a JSON data file: login, user tabs and
 * widget preferences, raw alerts, cases (with acknowledge, edit and timeline) and opportunities. Every answer body
 * is a JSON string literal holding the CaseHelper-encrypted JSON text; every call after the login must carry the
 * Session-Token header that a successful login was sent with, or it gets 401.
 */
public final class ZifServer {

    private static final DateTimeFormatter APP_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    private final HttpServer server;
    private final ExecutorService executor;
    private final ZifStore store;
    /** The data file's folder, where the customer's logo image lies. */
    private final Path dataDir;
    private final CaseHelper crypto = new CaseHelper();
    /** The session tokens (decrypted) of the successful logins, each with its user's e-mail. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    private ZifServer(HttpServer server, ExecutorService executor, ZifStore store, Path dataDir) {
        this.server = server;
        this.executor = executor;
        this.store = store;
        this.dataDir = dataDir;
    }

    /** Starts the server on host:port (port 0 = a free port), answering from the data file. */
    public static ZifServer start(String host, int port, Path dataFile) {
        try {
            ZifStore store = new ZifStore(dataFile);
            HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "zif-server");
                thread.setDaemon(true);
                return thread;
            });
            ZifServer zif = new ZifServer(http, executor, store, dataFile.toAbsolutePath().getParent());
            http.createContext("/", zif::handle);
            http.setExecutor(executor);
            http.start();
            return zif;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The address a user types into the app: http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** An answer: status, body and its content type. */
    private static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;

        Reply(int status, String body) {
            this(status, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
        }

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (JSONException e) {
            reply = encrypted(400, message("Bad request: " + e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "Internal error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod().toUpperCase();
        String rawPath = exchange.getRequestURI().getRawPath();
        List<String> path = new ArrayList<>();
        for (String segment : rawPath.split("/")) {
            if (!segment.isEmpty()) {
                path.add(decode(segment));
            }
        }
        Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int n = path.size();

        if (n == 1 && path.get(0).equals(logoPath())) {
            return allow(method, "GET") ? logo() : notAllowed();
        }
        if (n < 2 || !path.get(0).equals("api")) {
            return notFound("No such call: " + rawPath);
        }
        // calls made before the login
        if ((n == 3 && path.get(1).equals("users") && path.get(2).equals("details"))
                || (n == 2 && path.get(1).equals("customer"))) {
            return allow(method, "GET") ? customer() : notAllowed();
        }
        if (n == 4 && path.get(2).equals("user") && path.get(3).equals("login")) {
            return allow(method, "POST") ? login(path.get(1), body(exchange), exchange.getRequestHeaders().getFirst("Session-Token")) : notAllowed();
        }
        if (n == 4 && path.get(2).equals("users") && path.get(3).equals("forgotUser")) {
            return allow(method, "POST") ? forgotUser(body(exchange)) : notAllowed();
        }

        // every other call needs the session token of a known user
        JSONObject sessionUser = sessionUser(exchange.getRequestHeaders().getFirst("Session-Token"));
        if (sessionUser == null) {
            return encrypted(401, message("Invalid or missing session token"));
        }
        if (n == 3 && path.get(1).equals("customerMaster")) {
            if (!allow(method, "GET")) {
                return notAllowed();
            }
            return knownCustomer(path.get(2)) ? customerMaster() : notFound("Unknown customer " + path.get(2));
        }
        if (n >= 5 && path.get(2).equals("user")) {
            if (!knownCustomer(path.get(1))) {
                return notFound("Unknown customer " + path.get(1));
            }
            JSONObject user;
            synchronized (store) {
                user = store.userById(path.get(3));
            }
            if (user == null) {
                return notFound("Unknown user " + path.get(3));
            }
            List<String> rest = path.subList(4, n);
            return userCall(method, rest, query, user, sessionUser, exchange);
        }
        return notFound("No such call: " + rawPath);
    }

    private Reply userCall(String method, List<String> rest, Map<String, List<String>> query, JSONObject user,
                           JSONObject sessionUser, HttpExchange exchange) throws Exception {
        String first = rest.get(0);
        int n = rest.size();
        if (first.equals("menu") && n == 3 && rest.get(2).equals("userTabs")) {
            return allow(method, "GET") ? userTabs(user, rest.get(1)) : notAllowed();
        }
        if (first.equals("userTab") && n == 4 && rest.get(2).equals("widgets")) {
            return allow(method, "PUT") ? saveWidget(user, rest.get(1), rest.get(3), body(exchange)) : notAllowed();
        }
        if (first.equals("correlatedAlerts") && n == 1) {
            return allow(method, "GET") ? alerts(query) : notAllowed();
        }
        if (first.equals("correlatedAlerts") && n == 2 && rest.get(1).equals("count")) {
            return allow(method, "GET") ? alertCount(query) : notAllowed();
        }
        if (first.equals("alerts") && n >= 2 && rest.get(1).equals("cases")) {
            if (n == 2) {
                return allow(method, "GET") ? cases(query) : notAllowed();
            }
            if (n == 3) {
                return allow(method, "PUT") ? updateCase(rest.get(2), body(exchange), sessionUser) : notAllowed();
            }
            if (n == 4 && rest.get(3).equals("timelineData")) {
                return allow(method, "GET") ? timeline(rest.get(2)) : notAllowed();
            }
        }
        if (first.equals("correlatedCaseMgmt") && n == 2 && rest.get(1).equals("count")) {
            return allow(method, "GET") ? caseCount(query) : notAllowed();
        }
        if (first.equals("monitoring") && n == 2) {
            if (!allow(method, "GET")) {
                return notAllowed();
            }
            switch (rest.get(1)) {
                case "opportunityList":
                    return opportunities(query);
                case "opportunityListCount":
                    return opportunityCount(query);
                case "opportunityObjectList":
                    return opportunityObjectTypes();
                case "opportunityCounterList":
                    return opportunityCounters(query);
                default:
                    break;
            }
        }
        return notFound("No such call: " + String.join("/", rest));
    }

    // ---- calls made before the login

    /** GET api/customer and api/users/details (which shows that the address is a ZIF server): {"id": customer id}. */
    private Reply customer() throws Exception {
        synchronized (store) {
            return encrypted(200, new JSONObject().put("id", store.customer.opt("id")).toString());
        }
    }

    /** POST api/{c}/user/login with {"email": encrypted, "password": encrypted}; its Session-Token is kept on success. */
    private Reply login(String customerId, String body, String token) throws Exception {
        JSONObject request = new JSONObject(body);
        String email = decryptOrNull(request.optString("email"));
        String password = decryptOrNull(request.optString("password"));
        synchronized (store) {
            if (!knownCustomer(customerId)) {
                return encrypted(401, message("Unknown customer " + customerId));
            }
            JSONObject user = email == null ? null : store.userByEmail(email);
            if (user == null || password == null || !password.equals(user.optString("password"))) {
                return encrypted(401, message("Invalid email or password"));
            }
            if (user.optInt("userActive", 1) != 1) {
                return encrypted(401, message("User is not active"));
            }
            String session = token == null ? null : decryptOrNull(token);
            if (session != null) {
                sessions.put(session, user.getString("email"));
            }
            JSONObject out = new JSONObject();
            out.put("userId", user.getInt("userId"));
            out.put("userName", user.getString("userName"));
            out.put("email", user.getString("email"));
            out.put("userActive", user.optInt("userActive", 1));
            out.put("groupName", user.getString("groupName"));
            out.put("customerName", store.customer.optString("customerName"));
            out.put("customerLogoLocation", logoUrl());
            out.put("userTimezone", user.getString("userTimezone"));
            out.put("userTimezoneLabel", user.getString("userTimezoneLabel"));
            out.put("menus", user.optJSONArray("menus") != null ? user.getJSONArray("menus") : new JSONArray());
            return encrypted(200, out.toString());
        }
    }

    /** POST api/101/users/forgotUser with {"email": plain}: "OK" for a known email. */
    private Reply forgotUser(String body) throws Exception {
        String email = new JSONObject(body).optString("email");
        synchronized (store) {
            if (store.userByEmail(email) == null) {
                return notFound("Unknown email " + email);
            }
        }
        return new Reply(200, "OK");
    }

    // ---- customer and user tabs

    /** GET api/customerMaster/{c}: {"logoImage": url}. */
    private Reply customerMaster() throws Exception {
        synchronized (store) {
            return encrypted(200, new JSONObject().put("logoImage", logoUrl()).toString());
        }
    }

    /** GET api/{c}/user/{u}/menu/{m}/userTabs: the user's tabs of that menu, with their widgets' preferences. */
    private Reply userTabs(JSONObject user, String menuId) throws Exception {
        synchronized (store) {
            JSONArray out = new JSONArray();
            for (JSONObject tab : ZifStore.rows(user.getJSONArray("tabs"))) {
                if (!tab.opt("menuId").toString().equals(menuId)) {
                    continue;
                }
                JSONObject t = ZifStore.copy(tab);
                t.put("userId", user.getInt("userId"));
                out.put(t);
            }
            return encrypted(200, out.toString());
        }
    }

    /** PUT api/{c}/user/{u}/userTab/{t}/widgets/{w}: keeps the body's userPreference in that widget. */
    private Reply saveWidget(JSONObject user, String tabId, String widgetId, String body) throws Exception {
        JSONObject request = new JSONObject(body);
        Object preference = request.opt("userPreference");
        if (preference == null) {
            return encrypted(400, message("userPreference is missing"));
        }
        String preferenceText = preference.toString();
        new JSONObject(preferenceText); // must itself be a JSON object, as the app reads it back so
        synchronized (store) {
            for (JSONObject tab : ZifStore.rows(user.getJSONArray("tabs"))) {
                if (!tab.opt("userTabId").toString().equals(tabId)) {
                    continue;
                }
                for (JSONObject widget : ZifStore.rows(tab.getJSONArray("widgetsList"))) {
                    if (widget.opt("id").toString().equals(widgetId)) {
                        widget.put("userPreference", preferenceText);
                        return encrypted(200, widget.toString());
                    }
                }
            }
        }
        return notFound("No widget " + widgetId + " in tab " + tabId);
    }

    // ---- raw alerts

    /** GET .../correlatedAlerts: one page (limit, offset) of the alerts the parameters let through. */
    private Reply alerts(Map<String, List<String>> query) throws Exception {
        synchronized (store) {
            List<JSONObject> rows = ZifStore.select(store.alerts, query, ZifStore.ALERT_RULES, ZifStore.ALERT_DATE);
            return encrypted(200, new JSONArray(page(rows, query)).toString());
        }
    }

    /** GET .../correlatedAlerts/count: {"COUNT": n} over the same selection. */
    private Reply alertCount(Map<String, List<String>> query) throws Exception {
        synchronized (store) {
            int count = ZifStore.select(store.alerts, query, ZifStore.ALERT_RULES, ZifStore.ALERT_DATE).size();
            return encrypted(200, new JSONObject().put("COUNT", count).toString());
        }
    }

    // ---- cases

    /** GET .../alerts/cases: one page of the cases the parameters let through. */
    private Reply cases(Map<String, List<String>> query) throws Exception {
        synchronized (store) {
            List<JSONObject> rows = ZifStore.select(store.cases, query, ZifStore.CASE_RULES, ZifStore.CASE_DATE);
            JSONArray out = new JSONArray();
            for (JSONObject row : page(rows, query)) {
                out.put(store.caseWithCounts(row));
            }
            return encrypted(200, out.toString());
        }
    }

    /** GET .../correlatedCaseMgmt/count: {"COUNT": n}. */
    private Reply caseCount(Map<String, List<String>> query) throws Exception {
        synchronized (store) {
            int count = ZifStore.select(store.cases, query, ZifStore.CASE_RULES, ZifStore.CASE_DATE).size();
            return encrypted(200, new JSONObject().put("COUNT", count).toString());
        }
    }

    /** PUT .../alerts/cases/{caseId}: an acknowledgement or an edit (status, notes, reference). */
    private Reply updateCase(String caseId, String body, JSONObject sessionUser) throws Exception {
        JSONObject request = new JSONObject(body);
        synchronized (store) {
            JSONObject row = store.caseById(caseId);
            if (row == null) {
                return notFound("Unknown case " + caseId);
            }
            String now = now(sessionUser);
            if (request.has("acknowledgement")) {
                row.put("Acknowledgement", request.get("acknowledgement").toString());
                row.put("AcknowledgedBy", request.optString("acknowledgedBy", sessionUser.getString("email")));
                row.put("AcknowledgedDate", now);
            }
            if (request.has("gavelCaseStatus") || request.has("notes") || request.has("referenceNumber")) {
                if (request.has("gavelCaseStatus")) {
                    row.put("GavelCaseStatus", request.getString("gavelCaseStatus"));
                }
                if (request.has("notes")) {
                    row.put("Notes", request.getString("notes"));
                }
                if (request.has("referenceNumber")) {
                    row.put("ReferenceNumber", request.getString("referenceNumber"));
                }
                row.put("GavelCaseLastModifiedBy", request.optString("gavelCaseUpdatedBy", sessionUser.getString("email")));
                row.put("GavelCaseLastModifiedDate", now);
            }
        }
        return new Reply(200, "OK");
    }

    /** GET .../alerts/cases/{caseId}/timelineData: that case's timeline entries. */
    private Reply timeline(String caseId) throws Exception {
        synchronized (store) {
            if (store.caseById(caseId) == null) {
                return notFound("Unknown case " + caseId);
            }
            return encrypted(200, new JSONArray(store.timelineOf(caseId)).toString());
        }
    }

    // ---- opportunities

    /** GET .../monitoring/opportunityList: one page of the opportunities of the given severities and filters. */
    private Reply opportunities(Map<String, List<String>> query) throws Exception {
        synchronized (store) {
            List<JSONObject> rows = ZifStore.select(store.opportunities, query, ZifStore.OPPORTUNITY_RULES, null);
            return encrypted(200, new JSONArray(page(rows, query)).toString());
        }
    }

    /** GET .../monitoring/opportunityListCount: the number alone (the app shows the decrypted text). */
    private Reply opportunityCount(Map<String, List<String>> query) throws Exception {
        synchronized (store) {
            int count = ZifStore.select(store.opportunities, query, ZifStore.OPPORTUNITY_RULES, null).size();
            return encrypted(200, String.valueOf(count));
        }
    }

    /** GET .../monitoring/opportunityObjectList: the object types of the opportunities. */
    private Reply opportunityObjectTypes() throws Exception {
        synchronized (store) {
            List<String> types = ZifStore.distinct(ZifStore.rows(store.opportunities), "ObjectType");
            return encrypted(200, new JSONArray(types).toString());
        }
    }

    /** GET .../monitoring/opportunityCounterList?ObjectType=..: the counters of those object types (all without one). */
    private Reply opportunityCounters(Map<String, List<String>> query) throws Exception {
        Map<String, List<String>> byType = new LinkedHashMap<>();
        byType.put("ObjectType", query.getOrDefault("ObjectType", List.of()));
        synchronized (store) {
            List<JSONObject> rows = ZifStore.select(store.opportunities, byType, ZifStore.OPPORTUNITY_RULES, null);
            return encrypted(200, new JSONArray(ZifStore.distinct(rows, "CounterName")).toString());
        }
    }

    // ---- helpers

    private boolean knownCustomer(String customerId) {
        synchronized (store) {
            return store.customerId().equals(customerId);
        }
    }

    /** The user a Session-Token names, or null. */
    private JSONObject sessionUser(String token) {
        if (token == null || token.trim().isEmpty()) {
            return null;
        }
        String plain = decryptOrNull(token);
        String email = plain == null ? null : sessions.get(plain);
        if (email == null) {
            return null;
        }
        synchronized (store) {
            return store.userByEmail(email);
        }
    }

    private String decryptOrNull(String text) {
        try {
            return crypto.decrypt(text.replace("\"", ""));
        } catch (Exception e) {
            return null;
        }
    }

    /** The user's wall-clock time in the app's time format. */
    private static String now(JSONObject user) {
        ZoneId zone;
        try {
            zone = ZoneId.of(user.optString("userTimezone", "UTC"));
        } catch (RuntimeException e) {
            zone = ZoneId.of("UTC");
        }
        return ZonedDateTime.now(zone).format(APP_TIME);
    }

    /** limit and offset of the query applied to the rows (no limit: all rows from offset on). */
    private static List<JSONObject> page(List<JSONObject> rows, Map<String, List<String>> query) {
        int offset = Math.max(0, intParam(query, "offset", 0));
        int limit = intParam(query, "limit", Integer.MAX_VALUE);
        if (offset >= rows.size() || limit <= 0) {
            return new ArrayList<>();
        }
        return rows.subList(offset, (int) Math.min(rows.size(), (long) offset + limit));
    }

    private static int intParam(Map<String, List<String>> query, String name, int otherwise) {
        List<String> values = query.get(name);
        if (values == null || values.isEmpty()) {
            return otherwise;
        }
        try {
            return Integer.parseInt(values.get(0));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Query parameters in order, each name with all its values (trimmed; empty values left out). */
    static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (rawQuery == null) {
            return out;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String value = decode(pair.substring(eq + 1)).trim();
            if (!value.isEmpty()) {
                out.computeIfAbsent(decode(pair.substring(0, eq)), k -> new ArrayList<>()).add(value);
            }
        }
        return out;
    }

    /** Percent-decoding ('+' stays a plus: the app puts e-mail addresses in by:x@y values unencoded). */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return text;
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static boolean allow(String method, String expected) {
        return method.equals(expected);
    }

    private Reply encrypted(int status, String json) {
        try {
            return new Reply(status, "\"" + crypto.encrypt(json) + "\"");
        } catch (Exception e) {
            throw new IllegalStateException("Cannot encrypt the answer", e);
        }
    }

    private static String message(String text) {
        try {
            return new JSONObject().put("Response", text).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply notFound(String why) {
        return encrypted(404, message(why));
    }

    private Reply notAllowed() {
        return encrypted(405, message("Method not allowed"));
    }

    /** The customer's logo: the data's logoImage, a path on this server unless it is a full http(s) URL. */
    private String logoUrl() {
        String logo = store.customer.optString("logoImage", "");
        return logo.startsWith("http://") || logo.startsWith("https://") ? logo : baseUrl() + logoPath();
    }

    private String logoPath() {
        synchronized (store) {
            String logo = store.customer.optString("logoImage", "");
            return logo.startsWith("http") ? "" : logo.replaceFirst("^/+", "");
        }
    }

    /** The customer's logo: the PNG file named by logoImage beside the data file (stubs/logo.png, a placeholder). */
    private Reply logo() throws IOException {
        Path file = dataDir.resolve(logoPath());
        return Files.isRegularFile(file) ? new Reply(200, Files.readAllBytes(file), "image/png") : notFound("No logo file");
    }
}
