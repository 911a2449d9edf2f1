/*
 * A small working replacement of the dispatch server the app talks to, for runs and tests on this
 * machine: it serves the app's endpoints on a loopback port, keeps its state in memory and starts
 * from the data file beside it (dispatch-data.json). It checks credentials and tokens, answers 401
 * to a bad token, lists trips by status, applies each trip update as the app does locally, stores
 * uploaded files, events, locations and duty changes, and keeps messages with their read state.
 * Run: new DispatchServer(dataFile).start(0), then point the app's dispatch.servicesUrl setting at
 * servicesUrl().
 */
package dispatchstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class DispatchServer {

    /** An uploaded file: the path and query it came with, its name and its bytes. */
    public static class Upload {
        public final String path;
        public final Map<String, String> params;
        public final String fileName;
        public final byte[] bytes;

        Upload(String path, Map<String, String> params, String fileName, byte[] bytes) {
            this.path = path;
            this.params = params;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private static final Map<String, String> ACTION_STATUS = new HashMap<>();

    static {
        ACTION_STATUS.put("QU", "statupdqueued");
        ACTION_STATUS.put("PICKIN", "statupdpuin");
        ACTION_STATUS.put("PICKUP", "statupdpupout");
        ACTION_STATUS.put("QD", "statupdqueueddel");
        ACTION_STATUS.put("DELIVER OUT", "statupddelout");
        ACTION_STATUS.put("HU", "statupdhooked");
        ACTION_STATUS.put("UH", "statupdunhooked");
    }

    private final JsonObject company;
    private final JsonObject driver;
    private final JsonObject preferences;
    private final List<JsonObject> trips = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    public final Map<Integer, String> rejected = new LinkedHashMap<>();
    public final List<Map<String, String>> updates = new ArrayList<>();
    public final List<Upload> uploads = new ArrayList<>();
    public final List<JsonObject> events = new ArrayList<>();
    public final List<JsonObject> locations = new ArrayList<>();
    public final List<Map<String, String>> geonotes = new ArrayList<>();
    public final List<String> deviceTokens = new ArrayList<>();
    private final List<String> tokens = new ArrayList<>();
    private boolean dutyOn;
    /** When duty last went on, as the session reports it. */
    private String dutyOnValue = "";
    private int nextMessageId = 1000;
    /** While set, every request but the services lookup fails with HTTP 503. */
    public volatile boolean failing;
    private HttpServer server;

    public DispatchServer(String dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        company = data.getAsJsonObject("company");
        driver = data.getAsJsonObject("driver");
        preferences = data.getAsJsonObject("preferences");
        for (JsonElement trip : data.getAsJsonArray("trips")) {
            trips.add(trip.getAsJsonObject());
        }
        for (JsonElement message : data.getAsJsonArray("messages")) {
            messages.add(message.getAsJsonObject());
        }
    }

    public DispatchServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The services lookup's base: the lookup lives under /lookup/, the dispatch API at the root. */
    public String servicesUrl() {
        return baseUrl() + "lookup/";
    }

    public synchronized JsonObject trip(int dspSeq) {
        for (JsonObject trip : trips) {
            if (trip.get("dsp_seq").getAsInt() == dspSeq) {
                return trip;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> messages() {
        return new ArrayList<>(messages);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/json") && body.length > 0
                    && body[0] == '{') {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    params.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
                }
            }
            if (path.equals("/lookup/services")) {
                JsonArray data = new JsonArray();
                if (company.get("scac").getAsString().equalsIgnoreCase(params.get("scac"))
                        && company.get("env").getAsString().equalsIgnoreCase(params.get("env"))) {
                    JsonObject url = new JsonObject();
                    url.addProperty("URL", baseUrl());
                    data.add(url);
                }
                reply(exchange, 200, ok(data));
                return;
            }
            if (failing) {
                reply(exchange, 503, null);
                return;
            }
            if (path.equals("/login")) {
                login(exchange);
                return;
            }
            String token = exchange.getRequestHeaders().getFirst("AUTHORIZATION");
            if (token == null || !tokens.contains(token)) {
                reply(exchange, 401, null);
                return;
            }
            reply(exchange, 200, route(method, path, params, body, contentType));
        } catch (RuntimeException e) {
            reply(exchange, 500, error(500, String.valueOf(e)));
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String credentials = header != null && header.startsWith("Basic ")
                ? new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8) : ":";
        String expected = driver.get("login").getAsString() + ":" + driver.get("password").getAsString();
        if (!credentials.equals(expected)) {
            reply(exchange, 401, error(401, "Invalid user name or password"));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject response = ok(null);
        response.addProperty("token", token);
        response.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        reply(exchange, 200, response);
    }

    /** Invalidates every token, so the next call gets a 401 and the app logs in again. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    private JsonObject route(String method, String path, Map<String, String> params, byte[] body, String contentType) {
        String[] parts = path.substring(1).split("/");
        switch (parts[0]) {
            case "api":
                deviceTokens.add(params.get("device_token"));
                return ok(null);
            case "drivers":
                if (!driver.get("login").getAsString().equals(parts[1])) {
                    return ok(new JsonArray());
                }
                return ok(array(session()));
            case "preferences":
                return ok(array(preferences));
            case "trips":
                return "GET".equals(method) ? listTrips(params) : updateTrip(Integer.parseInt(parts[1]), params);
            case "documents":
                uploads.add(multipart(path, params, body, contentType));
                return ok(null);
            case "messages":
                return messages(method, params);
            case "mobileevents":
                for (JsonElement event : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray()) {
                    events.add(event.getAsJsonObject());
                }
                return ok(null);
            case "duty":
                dutyOn = !dutyOn;
                if (dutyOn) {
                    dutyOnValue = new SimpleDateFormat("MM/dd/yy HH:mm", Locale.US).format(new Date());
                }
                locations.add(new Gson().toJsonTree(params).getAsJsonObject());
                return ok(array(session()));
            case "geonote":
                geonotes.add(params);
                return ok(null);
            case "gps":
                locations.add(new Gson().toJsonTree(params).getAsJsonObject());
                return ok(null);
            default:
                return error(404, "Unknown path " + path);
        }
    }

    private JsonObject session() {
        JsonObject session = new JsonObject();
        session.addProperty("sup_name", driver.get("name").getAsString());
        session.addProperty("sup_med_expiry", driver.get("medicalExpiry").getAsString());
        session.addProperty("sup_drv_lic_expir", driver.get("licenseExpiry").getAsString());
        session.addProperty("mc2dutycontrol", true);
        session.addProperty("dutystatus", dutyOn ? "Duty On" : "Duty Off");
        session.addProperty("dutyonvalue", dutyOnValue);
        return session;
    }

    private JsonObject listTrips(Map<String, String> params) {
        String status = params.get("status");
        String container = params.get("cntr_number");
        String date = params.get("delv_date");
        JsonArray data = new JsonArray();
        for (JsonObject trip : trips) {
            if (!status.equals(trip.get("status").getAsString())) {
                continue;
            }
            if (("history".equals(status) || "available".equals(status)) && container != null && !container.isEmpty()
                    && !container.equalsIgnoreCase(text(trip, "dsp_cntr_number"))) {
                continue;
            }
            if ("history".equals(status) && date != null && !date.isEmpty() && !date.equals(text(trip, "dsp_delv_delivery_date"))) {
                continue;
            }
            data.add(trip);
        }
        return ok(data);
    }

    private JsonObject updateTrip(int dspSeq, Map<String, String> params) {
        JsonObject trip = trip(dspSeq);
        String action = params.get("action");
        if (trip == null) {
            return error(400, "Trip " + dspSeq + " not found");
        }
        updates.add(params);
        switch (action) {
            case "AC":
                trip.addProperty("status", "inprocess");
                return ok(null);
            case "Reject":
                trips.remove(trip);
                rejected.put(dspSeq, params.get("reject_reason"));
                return ok(null);
            case "selfassign":
                trip.addProperty("status", "inprocess");
                return ok(array(trip));
            case "UPD-CNTR-CHS":
                copyFields(trip, params);
                return ok(null);
            default:
                String statusName = ACTION_STATUS.get(action);
                if ("DELIVER".equals(action)) {
                    statusName = flag(trip, "statupddvir") ? "statupddvir" : "statupddelin";
                }
                if (statusName == null || !flag(trip, statusName)) {
                    return error(400, "Action " + action + " does not fit the trip's status");
                }
                advance(trip, statusName);
                copyFields(trip, params);
                return ok(null);
        }
    }

    /** Clears the status's flag and sets the next workflow step's; after the last step the trip is history. */
    private static void advance(JsonObject trip, String statusName) {
        List<String> workflow = Arrays.asList(trip.get("workflow").getAsString().split(","));
        trip.addProperty(statusName, false);
        int next = workflow.lastIndexOf(statusName) + 1;
        // The events start with "Assigned", so the step just done is the one after its index.
        String[] events = text(trip, "listofevents").split(",");
        if (next < events.length) {
            trip.addProperty("dsplastevent", events[next]);
        }
        if (next < workflow.size() && "statupddispsig".equals(workflow.get(next))) {
            next++;
        }
        if (next < workflow.size()) {
            trip.addProperty(workflow.get(next), true);
            if ("statupdpupout".equals(statusName)) {
                trip.addProperty("dsp_priority_code", 2);
            }
        } else {
            trip.addProperty("status", "history");
            trip.addProperty("dsp_priority_code", 5);
            trip.addProperty("dsp_delv_delivery_date", new SimpleDateFormat("MM/dd/yy", Locale.US).format(new Date()));
        }
    }

    private static void copyFields(JsonObject trip, Map<String, String> params) {
        for (String key : new String[]{"dsp_cntr_number", "dsp_cmb_cntr_number1", "dsp_cmb_cntr_number2", "dsp_chassis_no",
                "itm_cntr_qty", "itm_seal_number", "itm_lb_weight", "itm_tare_lb_weight", "job_booking_ref"}) {
            if (params.get(key) != null && !params.get(key).isEmpty()) {
                trip.addProperty(key, params.get(key));
            }
        }
    }

    private JsonObject messages(String method, Map<String, String> params) {
        if ("GET".equals(method)) {
            JsonArray data = new JsonArray();
            messages.forEach(data::add);
            return ok(data);
        }
        if ("PUT".equals(method)) {
            for (JsonElement item : JsonParser.parseString(params.get("messages")).getAsJsonArray()) {
                int id = item.getAsJsonObject().get("id").getAsInt();
                messages.stream().filter(m -> m.get("id").getAsInt() == id).forEach(m -> m.addProperty("read", true));
            }
            return ok(null);
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", nextMessageId++);
        message.addProperty("senderId", 5);
        message.addProperty("senderName", driver.get("name").getAsString());
        message.addProperty("message", params.get("message"));
        message.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        message.addProperty("read", true);
        message.addProperty("fromDriver", true);
        message.addProperty("dspSeq", Integer.parseInt(params.getOrDefault("dsp_seq", "0")));
        messages.add(message);
        return ok(null);
    }

    private static Upload multipart(String path, Map<String, String> params, byte[] body, String contentType) {
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int headerEnd = text.indexOf("\r\n\r\n") + 4;
        int end = text.lastIndexOf("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1) + "--");
        String headers = text.substring(0, headerEnd);
        int nameStart = headers.indexOf("filename=\"") + 10;
        String fileName = headers.substring(nameStart, headers.indexOf('"', nameStart));
        return new Upload(path, params, fileName, Arrays.copyOfRange(body, headerEnd, end));
    }

    private static boolean flag(JsonObject object, String key) {
        return object.has(key) && object.get(key).getAsBoolean();
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static JsonArray array(JsonObject item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static JsonObject ok(JsonArray data) {
        JsonObject response = new JsonObject();
        response.addProperty("errorCode", 0);
        response.addProperty("message", "");
        response.add("data", data == null ? new JsonArray() : data);
        return response;
    }

    private static JsonObject error(int code, String message) {
        JsonObject response = ok(null);
        response.addProperty("errorCode", code);
        response.addProperty("message", message);
        return response;
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        DispatchServer server = new DispatchServer(args.length > 0 ? args[0] : "stubs/dispatchstub/dispatch-data.json")
                .start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Dispatch server at " + server.baseUrl() + ", services lookup at " + server.servicesUrl());
    }
}
