/*
 * Stand-in for the OSN gateway server, which can't be had. It answers the app's six actions from the data
 * in /osnstub/osn.json and serves the camera clip and the organization logos it hands out URLs for.
 */
package osnstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the OSN gateway: {@code POST <base>/1.0/osn/<action>} with the app's signed form body, replies
 * {@code {"header": {...}, "body": {...}}}; {@code GET /live/<device>/<camera>}, {@code GET /vod/<device>/<camera>}
 * serve the camera's clip, {@code GET /logo/<organization>/login|app} the organization's logos.
 * Listens on 127.0.0.1 only.
 */
public class OsnGateway {

    private static final String API_PATH = "/1.0/osn/";
    private static final String RESOURCES = "/osnstub/";
    private static final String[] EVENT_TYPES = {"alarm", "guard_tour", "recording"};

    /**
     * The local date-time of an ISO 8601 time, then whatever zone follows it (kept when writing back).
     */
    private static final Pattern TIME = Pattern.compile("(\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2})(?:\\.\\d+)?(.*)");
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final JsonObject mData;
    private final AtomicLong mRequestIds = new AtomicLong();

    /**
     * A request the gateway refuses, with the HTTP status it answers.
     */
    private static class Refusal extends Exception {
        private final int mStatus;

        Refusal(int pStatus, String pMessage) {
            super(pMessage);
            mStatus = pStatus;
        }
    }

    private OsnGateway(HttpServer pServer, ExecutorService pExecutor, JsonObject pData) {
        mServer = pServer;
        mExecutor = pExecutor;
        mData = pData;
    }

    /**
     * Starts the gateway on 127.0.0.1.
     * @param port the port, 0 for any free one
     */
    public static OsnGateway start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = new InputStreamReader(OsnGateway.class.getResourceAsStream(RESOURCES + "osn.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool();
        OsnGateway gateway = new OsnGateway(server, executor, data);
        server.createContext(API_PATH, gateway::handleAction);
        server.createContext("/live/", gateway::handleStream);
        server.createContext("/vod/", gateway::handleStream);
        server.createContext("/logo/", gateway::handleLogo);
        server.setExecutor(executor);
        server.start();
        return gateway;
    }

    /**
     * @return the value the app's server setting must hold (the app appends {@code /1.0/osn/<action>} itself)
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        OsnGateway gateway = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(gateway.getBaseUrl());
        Thread.currentThread().join();
    }

    private void handleAction(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    form.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
            // The app URL-encodes data, timestamp, the user name (id) and signature, but not domain.
            String json = URLDecoder.decode(form.getOrDefault("data", ""), StandardCharsets.UTF_8);
            String timestamp = URLDecoder.decode(form.getOrDefault("timestamp", ""), StandardCharsets.UTF_8);
            String signature = URLDecoder.decode(form.getOrDefault("signature", ""), StandardCharsets.UTF_8);
            String username = "user".equals(form.get("id_type")) ? URLDecoder.decode(form.getOrDefault("id", ""), StandardCharsets.UTF_8) : null;
            String action = exchange.getRequestURI().getPath().substring(API_PATH.length());

            JsonObject user = findUser(username);
            if (user == null && "userDescribe".equals(action)) {
                sendJson(exchange, 200, reply("404", "unknown user", null));
                return;
            }
            if (user == null) {
                throw new Refusal(401, "unknown user");
            }
            if (!sign(user.get("password").getAsString(), json + form.get("domain") + timestamp + username).equals(signature)) {
                throw new Refusal(401, "bad signature");
            }
            JsonObject request = JsonParser.parseString(json).getAsJsonObject();
            JsonObject body;
            switch (action) {
                case "userDescribe":
                    body = describeUser(user, request);
                    break;
                case "userGetDevicesInfo":
                    body = getDevices(user, request);
                    break;
                case "deviceRelayLive":
                    body = relayLive(user, request);
                    break;
                case "getTimeline":
                    body = getTimeline(user, request);
                    break;
                case "streamVOD":
                    body = streamVod(user, request);
                    break;
                case "organizationGetOperationalFiles":
                    body = getOrganizationFiles(user, request);
                    break;
                default:
                    throw new Refusal(404, "unknown action " + action);
            }
            sendJson(exchange, 200, reply("200", "OK", body));
        } catch (Refusal refusal) {
            sendJson(exchange, refusal.mStatus, reply(String.valueOf(refusal.mStatus), refusal.getMessage(), null));
        } catch (RuntimeException e) {
            sendJson(exchange, 400, reply("400", "bad request: " + e, null));
        }
    }

    private JsonObject describeUser(JsonObject user, JsonObject request) throws Refusal {
        String username = user.get("username").getAsString();
        if (!username.equals(request.get("username").getAsString())) {
            throw new Refusal(403, "not your user");
        }
        JsonObject described = new JsonObject();
        described.add("osn_id", user.get("osn_id"));
        described.add("user_status", user.get("user_status"));
        described.add("account_id", user.get("accounts"));
        described.add("organization_id", user.get("organization_id"));
        described.add("profile", user.get("profile"));
        JsonObject body = new JsonObject();
        body.add("user", described);
        return body;
    }

    /**
     * The asked accounts that are the user's, with their devices and cameras.
     */
    private JsonObject getDevices(JsonObject user, JsonObject request) throws Refusal {
        JsonArray known = new JsonArray();
        for (JsonElement account : mData.getAsJsonArray("accounts")) {
            known.add(account.getAsJsonObject().get("id"));
        }
        for (JsonElement asked : request.getAsJsonArray("accounts")) {
            if (!known.contains(asked)) {
                throw new Refusal(404, "unknown account " + asked);
            }
        }
        JsonArray accounts = new JsonArray();
        for (JsonElement account : mData.getAsJsonArray("accounts")) {
            JsonElement id = account.getAsJsonObject().get("id");
            if (!request.getAsJsonArray("accounts").contains(id) || !user.getAsJsonArray("accounts").contains(id)) {
                continue;
            }
            JsonObject listed = account.getAsJsonObject().deepCopy();
            for (JsonElement device : listed.getAsJsonArray("devices")) {
                for (JsonElement camera : device.getAsJsonObject().getAsJsonArray("cameras")) {
                    camera.getAsJsonObject().remove("stream");
                    camera.getAsJsonObject().remove("schedule");
                    camera.getAsJsonObject().add("camera_status", device.getAsJsonObject().get("device_status"));
                }
            }
            accounts.add(listed);
        }
        JsonObject body = new JsonObject();
        body.add("accounts", accounts);
        return body;
    }

    private JsonObject relayLive(JsonObject user, JsonObject request) throws Refusal {
        String deviceId = request.get("device_id").getAsString();
        int cameraId = request.get("camera_id").getAsInt();
        findCamera(user, deviceId, cameraId, true);
        JsonObject streams = new JsonObject();
        streams.addProperty("RTSP", getBaseUrl() + "/live/" + deviceId + "/" + cameraId);
        JsonObject body = new JsonObject();
        body.add("streams", streams);
        return body;
    }

    /**
     * The entries of the camera's daily schedule, of the asked types, that fall in [start_time, end_time],
     * clipped to it; starts written in the format of start_time, ends in that of end_time.
     */
    private JsonObject getTimeline(JsonObject user, JsonObject request) throws Refusal {
        JsonObject device = request.getAsJsonObject("device");
        JsonObject camera = findCamera(user, device.get("device_id").getAsString(), device.get("camera_id").getAsInt(), false);
        Matcher start = parseTime(request.get("start_time"));
        Matcher end = parseTime(request.get("end_time"));
        LocalDateTime from = LocalDateTime.parse(start.group(1));
        LocalDateTime to = LocalDateTime.parse(end.group(1));
        JsonArray filter = request.has("filter") ? request.getAsJsonArray("filter") : null;

        JsonObject body = new JsonObject();
        for (String type : EVENT_TYPES) {
            boolean asked = filter == null;
            for (int i = 0; filter != null && i < filter.size(); i++) {
                asked |= type.equalsIgnoreCase(filter.get(i).getAsString());
            }
            if (!asked) {
                continue;
            }
            JsonArray entries = new JsonArray();
            for (LocalDate day = from.toLocalDate(); !day.isAfter(to.toLocalDate()); day = day.plusDays(1)) {
                for (JsonElement entry : camera.getAsJsonObject("schedule").getAsJsonArray(type)) {
                    LocalDateTime entryStart = day.atTime(LocalTime.parse(entry.getAsJsonArray().get(0).getAsString()));
                    LocalDateTime entryEnd = day.atTime(LocalTime.parse(entry.getAsJsonArray().get(1).getAsString()));
                    if (entryStart.isBefore(to) && entryEnd.isAfter(from)) {
                        JsonArray clipped = new JsonArray();
                        clipped.add(formatTime(entryStart.isBefore(from) ? from : entryStart, start));
                        clipped.add(formatTime(entryEnd.isAfter(to) ? to : entryEnd, end));
                        entries.add(clipped);
                    }
                }
            }
            body.add(type, entries);
        }
        return body;
    }

    /**
     * The asked range clipped to the recording its start falls in (else the first recording it overlaps),
     * with a stream URL for it.
     */
    private JsonObject streamVod(JsonObject user, JsonObject request) throws Refusal {
        JsonObject identification = request.getAsJsonObject("camera");
        String deviceId = identification.get("device_id").getAsString();
        int cameraId = identification.get("camera_id").getAsInt();
        JsonObject camera = findCamera(user, deviceId, cameraId, true);
        Matcher start = parseTime(request.get("start_time"));
        Matcher end = parseTime(request.get("end_time"));
        LocalDateTime from = LocalDateTime.parse(start.group(1));
        LocalDateTime to = LocalDateTime.parse(end.group(1));
        if (to.isBefore(from)) {
            throw new Refusal(400, "end_time before start_time");
        }

        LocalDateTime[] found = null;
        for (LocalDate day = from.toLocalDate(); !day.isAfter(to.toLocalDate()); day = day.plusDays(1)) {
            for (JsonElement entry : camera.getAsJsonObject("schedule").getAsJsonArray("recording")) {
                LocalDateTime recordingStart = day.atTime(LocalTime.parse(entry.getAsJsonArray().get(0).getAsString()));
                LocalDateTime recordingEnd = day.atTime(LocalTime.parse(entry.getAsJsonArray().get(1).getAsString()));
                boolean holdsStart = !recordingStart.isAfter(from) && recordingEnd.isAfter(from);
                if (holdsStart || (found == null && recordingStart.isBefore(to) && recordingEnd.isAfter(from))) {
                    found = new LocalDateTime[] {recordingStart.isAfter(from) ? recordingStart : from,
                            recordingEnd.isBefore(to) ? recordingEnd : to};
                }
            }
        }
        if (found == null) {
            throw new Refusal(404, "no recording in that range");
        }
        String startTime = formatTime(found[0], start);
        String endTime = formatTime(found[1], end);
        JsonObject streams = new JsonObject();
        streams.addProperty("RTSP", getBaseUrl() + "/vod/" + deviceId + "/" + cameraId);
        JsonObject body = new JsonObject();
        body.addProperty("start_time", startTime);
        body.addProperty("end_time", endTime);
        body.add("streams", streams);
        return body;
    }

    private JsonObject getOrganizationFiles(JsonObject user, JsonObject request) throws Refusal {
        String organizationId = request.getAsJsonObject("organization_operational_files").get("organization_id").getAsString();
        if (!organizationId.equals(user.get("organization_id").getAsString())) {
            throw new Refusal(403, "not your organization");
        }
        JsonObject organization = findOrganization(organizationId);
        JsonObject files = new JsonObject();
        files.add("organization_name", organization.get("name"));
        files.addProperty("url_login", getBaseUrl() + "/logo/" + organizationId + "/login");
        files.addProperty("url_app", getBaseUrl() + "/logo/" + organizationId + "/app");
        JsonObject body = new JsonObject();
        body.add("organization_files", files);
        return body;
    }

    /**
     * GET /live/<device>/<camera> and /vod/<device>/<camera>: the camera's clip, while its device is online.
     */
    private void handleStream(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String stream = null;
        try {
            stream = findCamera(null, parts[2], Integer.parseInt(parts[3]), true).get("stream").getAsString();
        } catch (Refusal | RuntimeException e) {
            // no online camera by that path: 404
        }
        serveFile(exchange, stream, "video/mp4");
    }

    /**
     * GET /logo/<organization>/login and /logo/<organization>/app: the organization's logos.
     */
    private void handleLogo(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        JsonObject organization = parts.length == 4 ? findOrganization(parts[2]) : null;
        JsonElement file = organization == null ? null : organization.get("logo_" + parts[3]);
        serveFile(exchange, file == null ? null : file.getAsString(), "image/png");
    }

    /**
     * Serves a file of the resources folder (404 when there is none), or the byte range asked for.
     */
    private static void serveFile(HttpExchange exchange, String name, String contentType) throws IOException {
        InputStream in = name == null ? null : OsnGateway.class.getResourceAsStream(RESOURCES + name);
        if (in == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes;
        try (InputStream stream = in) {
            bytes = stream.readAllBytes();
        }
        int from = 0;
        int to = bytes.length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = RANGE.matcher(range == null ? "" : range);
        if (matcher.matches()) {
            from = Integer.parseInt(matcher.group(1));
            to = matcher.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(matcher.group(2)));
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(status, to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes, from, to - from + 1);
        }
    }

    private JsonObject findUser(String username) {
        for (JsonElement user : mData.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals(username)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findOrganization(String organizationId) {
        for (JsonElement organization : mData.getAsJsonArray("organizations")) {
            if (organization.getAsJsonObject().get("id").getAsString().equals(organizationId)) {
                return organization.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The device of that id among the user's accounts (among all accounts when user is null), or null.
     */
    private JsonObject findDevice(JsonObject user, String deviceId) {
        for (JsonElement account : mData.getAsJsonArray("accounts")) {
            if (user != null && !user.getAsJsonArray("accounts").contains(account.getAsJsonObject().get("id"))) {
                continue;
            }
            for (JsonElement device : account.getAsJsonObject().getAsJsonArray("devices")) {
                if (device.getAsJsonObject().get("device_id").getAsString().equals(deviceId)) {
                    return device.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * The camera of one of the user's devices; refused when the user has no such camera, or when online is
     * asked and its device is offline.
     */
    private JsonObject findCamera(JsonObject user, String deviceId, int cameraId, boolean online) throws Refusal {
        JsonObject device = findDevice(user, deviceId);
        for (JsonElement camera : device == null ? new JsonArray() : device.getAsJsonArray("cameras")) {
            if (camera.getAsJsonObject().get("camera_id").getAsInt() == cameraId) {
                if (online && !"online".equals(device.get("device_status").getAsString())) {
                    throw new Refusal(503, "device " + deviceId + " is offline");
                }
                return camera.getAsJsonObject();
            }
        }
        throw new Refusal(403, "no camera " + cameraId + " of device " + deviceId + " for this user");
    }

    /**
     * Splits an ISO 8601 time into its local date-time (group 1) and the zone that follows it (group 2).
     */
    private static Matcher parseTime(JsonElement time) throws Refusal {
        Matcher matcher = TIME.matcher(time == null ? "" : time.getAsString());
        if (!matcher.matches()) {
            throw new Refusal(400, "bad time " + time);
        }
        return matcher;
    }

    /**
     * Writes a local date-time in the format of the given parsed time (with its zone, if it had one).
     */
    private static String formatTime(LocalDateTime time, Matcher format) {
        return time.format(TIME_FORMAT) + format.group(2);
    }

    /**
     * Base64 of the HMAC-SHA256 of the text, keyed with the password.
     */
    private static String sign(String password, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject reply(String status, String message, JsonObject body) {
        JsonObject header = new JsonObject();
        header.addProperty("request_id", String.valueOf(mRequestIds.incrementAndGet()));
        header.addProperty("response_status", status);
        header.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("header", header);
        if (body != null) {
            reply.add("body", body);
        }
        return reply;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
