/*
 * Every request is logged in requests, then handle picks a responder by path. The responders cover
 * market lists, package lookups, upgrade checks, new-item counts, feedback, token and statistics
 * posts, geocoding, cell lookups and, for any other path, a file under files/. Any exception
 * becomes a 500 carrying the exception text, and the exchange is closed in every case. Posts are
 * stored as numbered JSON files under received/<kind>, which received lists in sorted order. The
 * tokens map keeps each registered token's AES key so statData can match a batch's token header.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for every remote server the launcher talks to, on 127.0.0.1, answering from a data
 * folder in the formats the code's parsers read. Start it with
 * {@code new StandInServer(dataDir).start()}: that returns the port and sets the system property
 * {@link RemoteHosts#PROPERTY} so that every remote address goes here; {@link #stop()} clears it.
 *
 * <p>The data folder:
 * <ul>
 * <li>{@code market.json}: an array of apps, each with the market's fields ({@code id, apkid, name,
 * version_name, version_code, size, download_times, rating}), {@code cid} and {@code csid} (its
 * category and sub-category), {@code recommend} (true for the recommended list), {@code logo} and
 * {@code apk} (paths under {@code files/}).
 * <li>{@code upgrade.json}: per package name, the newest build: {@code versionCode, versionName,
 * file} (under {@code files/}), and optionally {@code releaseNotes, forceUpgrade, name}.
 * <li>{@code items.json}: per store kind ({@code themes, wallpapers, iconbgs, screenlocks,
 * clockweather_skins}), the times in milliseconds at which its items were published.
 * <li>{@code places.json}: an array of places: {@code lat, lng, country, province, city,
 * sublocality}, and {@code cells} (objects with {@code cell_id, location_area_code}).
 * <li>{@code files/}: everything fetched by path, with Range and If-Match: skin and lock APKs
 * ({@code clockweatherskins/<id>/apk}, {@code screenlocks/<pkg>/apk}), weather reports
 * ({@code xml/<cityId>.xml}), icons and APKs.
 * <li>{@code received/}: written by the server: what the feedback and statistics posts carried.
 * </ul>
 */
public final class StandInServer {
    private final File dataDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Statistics tokens registered through /api/tokens, with their AES keys. */
    private final Map<String, byte[]> tokens = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    private HttpServer server;
    private ExecutorService executor;
    private String previousSetting;

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts listening on a free port of 127.0.0.1 and points the remote hosts here. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        int port = server.getAddress().getPort();
        previousSetting = System.setProperty(RemoteHosts.PROPERTY, "http://127.0.0.1:" + port);
        return port;
    }

    public void stop() {
        if (previousSetting == null) {
            System.clearProperty(RemoteHosts.PROPERTY);
        } else {
            System.setProperty(RemoteHosts.PROPERTY, previousSetting);
        }
        server.stop(0);
        executor.shutdownNow();
    }

    /** The requests served so far, each as "METHOD path?query", with " Range: ..." when asked. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    /** The files stored for what was posted to one kind of endpoint (feedbacks, tokens, data). */
    public File[] received(String kind) {
        File[] files = new File(dataDir, "received/" + kind).listFiles();
        if (files == null) {
            return new File[0];
        }
        java.util.Arrays.sort(files);
        return files;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + (range == null ? "" : " Range: " + range));
        try {
            Map<String, List<String>> params = parseQuery(query);
            if (path.startsWith("/mintf/getAppsByPackNames")) {
                localApps(exchange, params.get("ks[]"));
            } else if (path.startsWith("/mintf/")) {
                market(exchange, path.substring("/mintf/".length()), params);
            } else if (path.matches("/versions/[^/]+/[^/]+/upgrade")) {
                String[] parts = path.split("/");
                upgrade(exchange, URLDecoder.decode(parts[2], "UTF-8"), Integer.parseInt(parts[3]));
            } else if (path.matches("/api/[a-z_]+/since")) {
                newItems(exchange, path.split("/")[2], Long.parseLong(first(params, "t", "0")));
            } else if (path.equals("/feedbacks")) {
                feedback(exchange);
            } else if (path.equals("/api/tokens")) {
                token(exchange);
            } else if (path.equals("/api/data")) {
                statData(exchange);
            } else if (path.equals("/maps/api/geocode/json")) {
                geocode(exchange, first(params, "latlng", ""));
            } else if (path.equals("/loc/json")) {
                cellLocation(exchange);
            } else {
                file(exchange, path);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    // ---- market and local apps

    private void market(HttpExchange exchange, String method, Map<String, List<String>> params) throws Exception {
        JSONArray apps = new JSONArray(read("market.json"));
        List<JSONObject> matches = new ArrayList<JSONObject>();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            boolean match;
            if (method.equals("getRecomendApps")) {
                match = app.optBoolean("recommend");
            } else if (method.equals("getAppsByCategory")) {
                match = first(params, "cid", "").equals(app.optString("cid"))
                        && (!params.containsKey("csid") || first(params, "csid", "").equals(app.optString("csid")));
            } else if (method.equals("search")) {
                match = app.optString("name").toLowerCase().contains(first(params, "kw", "").toLowerCase());
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            if (match) {
                matches.add(app);
            }
        }
        // A page is asked for by its end: start=32&count=16 is the second page, items 16 to 31.
        // Numbers may carry grouping commas ("1,600").
        int from = 0;
        int to = matches.size();
        if (params.containsKey("start")) {
            int count = Integer.parseInt(first(params, "count", "16").replace(",", ""));
            int end = Integer.parseInt(first(params, "start", "0").replace(",", ""));
            to = Math.min(matches.size(), end);
            from = Math.max(0, end - count);
        }
        JSONArray data = new JSONArray();
        for (int i = from; i < to; i++) {
            data.put(marketItem(matches.get(i)));
        }
        sendJson(exchange, new JSONObject().put("errno", "0").put("data", data));
    }

    private static JSONObject marketItem(JSONObject app) throws Exception {
        JSONObject item = new JSONObject();
        for (String key : new String[] {"id", "apkid", "name", "version_name", "version_code", "size",
                "download_times", "rating"}) {
            item.put(key, app.optString(key));
        }
        item.put("logo_url", "http://appstore.example/" + app.optString("logo"));
        item.put("down_url", "http://appstore.example/" + app.optString("apk"));
        return item;
    }

    /** The market's entry for each asked package, in the order asked; unknown ones with version -1. */
    private void localApps(HttpExchange exchange, List<String> packages) throws Exception {
        JSONArray apps = new JSONArray(read("market.json"));
        JSONArray data = new JSONArray();
        for (String pkg : packages == null ? Collections.<String>emptyList() : packages) {
            JSONObject found = null;
            for (int i = 0; i < apps.length() && found == null; i++) {
                if (pkg.equals(apps.getJSONObject(i).optString("apkid"))) {
                    found = marketItem(apps.getJSONObject(i));
                }
            }
            if (found == null) {
                found = new JSONObject().put("apkid", pkg).put("id", "-1").put("version_name", "")
                        .put("version_code", "-1").put("size", "0").put("down_url", "");
            }
            data.put(found);
        }
        sendJson(exchange, new JSONObject().put("errno", "0").put("data", data));
    }

    // ---- upgrade and new-item counts

    /** 200 with the newest build when it is newer than versionCode, else 304. */
    private void upgrade(HttpExchange exchange, String pkg, int versionCode) throws Exception {
        File data = new File(dataDir, "upgrade.json");
        JSONObject latest = data.exists() ? new JSONObject(read("upgrade.json")).optJSONObject(pkg) : null;
        if (latest == null || latest.getInt("versionCode") <= versionCode) {
            send(exchange, 304, null, null);
            return;
        }
        String file = latest.getString("file");
        JSONObject info = new JSONObject().put("versionCode", latest.getInt("versionCode"))
                .put("versionName", latest.getString("versionName"))
                .put("url", "http://upgrade.launcher.example/" + file)
                .put("checksum", md5(new File(dataDir, "files/" + file)))
                .put("releaseNotes", latest.optString("releaseNotes"))
                .put("forceUpgrade", latest.optBoolean("forceUpgrade"))
                .put("app", new JSONObject().put("packageName", pkg).put("name", latest.optString("name")));
        sendJson(exchange, info);
    }

    private void newItems(HttpExchange exchange, String kind, long since) throws Exception {
        File data = new File(dataDir, "items.json");
        JSONArray times = data.exists() ? new JSONObject(read("items.json")).optJSONArray(kind) : null;
        int count = 0;
        for (int i = 0; times != null && i < times.length(); i++) {
            if (times.getLong(i) > since) {
                count++;
            }
        }
        send(exchange, 200, "text/plain", String.valueOf(count).getBytes(StandardCharsets.UTF_8));
    }

    // ---- posts

    private void feedback(HttpExchange exchange) throws Exception {
        String feedback = first(parseQuery(new String(body(exchange), StandardCharsets.UTF_8)), "feedback", "");
        JSONObject json = new JSONObject(feedback);
        if (json.optString("message").trim().length() == 0) {
            send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        store("feedbacks", json.toString(2).getBytes(StandardCharsets.UTF_8));
        send(exchange, 200, "text/plain", new byte[0]);
    }

    /** Registers a token, with its AES key when "ci" came in the clear (RSA could not wrap it). */
    private void token(HttpExchange exchange) throws Exception {
        Map<String, List<String>> form = parseQuery(new String(body(exchange), StandardCharsets.UTF_8));
        String token = first(form, "token", "");
        if (token.length() == 0) {
            send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        JSONObject stored = new JSONObject().put("token", token);
        try {
            byte[] key = Base64.getDecoder().decode(first(form, "ci", ""));
            tokens.put(token, key);
            stored.put("device", new JSONObject(decrypt(first(form, "hw", ""), key)));
        } catch (Exception e) {
            stored.put("hw", first(form, "hw", ""));
        }
        store("tokens", stored.toString(2).getBytes(StandardCharsets.UTF_8));
        send(exchange, 200, "text/plain", new byte[0]);
    }

    /** Takes a batch (4-byte length, gzipped header, gzipped events) once a token is registered. */
    private void statData(HttpExchange exchange) throws Exception {
        String header = exchange.getRequestHeaders().getFirst("token");
        String token = null;
        synchronized (tokens) {
            for (Map.Entry<String, byte[]> entry : tokens.entrySet()) {
                try {
                    if (entry.getKey().equals(decrypt(URLDecoder.decode(header, "UTF-8"), entry.getValue()))) {
                        token = entry.getKey();
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // The header names the token only to a holder of its key, which the device wraps with RSA
        // when it can; a batch is taken from a device that has registered a token.
        if (header == null || header.length() == 0 || tokens.isEmpty()) {
            send(exchange, 401, "text/plain", new byte[0]);
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body(exchange)));
        byte[] head = new byte[in.readInt()];
        in.readFully(head);
        JSONObject stored = new JSONObject().put("token", token == null ? JSONObject.NULL : token)
                .put("header", new JSONObject(gunzip(new ByteArrayInputStream(head))))
                .put("events", new JSONArray(gunzip(in)));
        store("data", stored.toString(2).getBytes(StandardCharsets.UTF_8));
        send(exchange, 200, "text/plain", new byte[0]);
    }

    // ---- places

    private void geocode(HttpExchange exchange, String latlng) throws Exception {
        String[] parts = latlng.split(",");
        double lat = Double.parseDouble(parts[0]);
        double lng = Double.parseDouble(parts[1]);
        JSONArray places = places();
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            double d = Math.hypot(place.getDouble("lat") - lat, place.getDouble("lng") - lng);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        JSONObject answer = new JSONObject();
        if (nearest == null) {
            answer.put("status", "ZERO_RESULTS").put("results", new JSONArray());
        } else {
            JSONArray components = new JSONArray();
            component(components, nearest.optString("sublocality"), "sublocality");
            component(components, nearest.optString("city"), "locality");
            component(components, nearest.optString("province"), "administrative_area_level_1");
            component(components, nearest.optString("country"), "country");
            answer.put("status", "OK").put("results",
                    new JSONArray().put(new JSONObject().put("address_components", components)));
        }
        sendJson(exchange, answer);
    }

    private static void component(JSONArray components, String name, String type) throws Exception {
        if (name.length() > 0) {
            components.put(new JSONObject().put("long_name", name).put("types", new JSONArray().put(type)));
        }
    }

    /** The place holding the first listed cell tower that the table knows. */
    private void cellLocation(HttpExchange exchange) throws Exception {
        JSONArray towers = new JSONObject(new String(body(exchange), StandardCharsets.UTF_8)).optJSONArray("cell_towers");
        JSONArray places = places();
        JSONObject answer = new JSONObject();
        for (int t = 0; towers != null && t < towers.length() && answer.length() == 0; t++) {
            JSONObject tower = towers.getJSONObject(t);
            for (int i = 0; i < places.length() && answer.length() == 0; i++) {
                JSONObject place = places.getJSONObject(i);
                JSONArray cells = place.optJSONArray("cells");
                for (int c = 0; cells != null && c < cells.length(); c++) {
                    JSONObject cell = cells.getJSONObject(c);
                    if (cell.optString("cell_id").equals(tower.optString("cell_id"))
                            && cell.optString("location_area_code").equals(tower.optString("location_area_code"))) {
                        answer.put("location", new JSONObject().put("latitude", place.getDouble("lat"))
                                .put("longitude", place.getDouble("lng"))
                                .put("address", new JSONObject().put("city", place.optString("city"))
                                        .put("region", place.optString("province"))
                                        .put("country", place.optString("country"))));
                        break;
                    }
                }
            }
        }
        sendJson(exchange, answer);
    }

    private JSONArray places() throws Exception {
        return new File(dataDir, "places.json").exists() ? new JSONArray(read("places.json")) : new JSONArray();
    }

    // ---- files

    /** Serves files/<path> whole or from "Range: bytes=N-"; If-Match must name its current ETag. */
    private void file(HttpExchange exchange, String rawPath) throws Exception {
        String path = URLDecoder.decode(rawPath, "UTF-8");
        File root = new File(dataDir, "files").getCanonicalFile();
        File file = new File(root, path).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String etag = "\"" + md5(file) + "\"";
        exchange.getResponseHeaders().set("ETag", etag);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String ifMatch = exchange.getRequestHeaders().getFirst("If-Match");
        if (ifMatch != null && !ifMatch.equals(etag) && !ifMatch.equals("*")) {
            send(exchange, 412, null, null);
            return;
        }
        long length = file.length();
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Long.parseLong(range.substring(6, range.length() - 1));
            if (from >= length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, null, null);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, length - from);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    // ---- helpers

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private synchronized void store(String kind, byte[] content) throws IOException {
        File dir = new File(dataDir, "received/" + kind);
        dir.mkdirs();
        Files.write(new File(dir, String.format("%04d.json", dir.list().length + 1)).toPath(), content);
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        return readAll(exchange.getRequestBody());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String gunzip(InputStream in) throws IOException {
        return new String(readAll(new GZIPInputStream(in)), StandardCharsets.UTF_8);
    }

    private static String decrypt(String base64, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    static String md5(File file) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static Map<String, List<String>> parseQuery(String query) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        if (query == null || query.length() == 0) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!params.containsKey(name)) {
                params.put(name, new ArrayList<String>());
            }
            params.get(name).add(value);
        }
        return params;
    }

    private static String first(Map<String, List<String>> params, String name, String defaultValue) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? defaultValue : values.get(0);
    }

    private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }
}
