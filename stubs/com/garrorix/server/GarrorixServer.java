// Stand-in for the app's server, for tests and the start command: a small HTTP server on a
// loopback port that serves every path of the app's Retrofit services from a JSON data file.
package com.garrorix.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

/**
 * Serves cities, activities (with their leaderboards and comments), feeds, restaurants (with
 * their photos and favourites), feedback, notification settings, the update check and image
 * files. The store is the data file's JSON tree; "{base}" in any string it sends becomes
 * {@link #getUrl()}.
 */
public final class GarrorixServer implements HttpHandler {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Gson gson = new Gson();
    private final JsonObject store;
    private final File imageDir;
    private final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
    private final List<Integer> notificationSettings = new ArrayList<Integer>();
    private volatile boolean failing;
    private volatile int resultCode;
    private HttpServer server;
    private ExecutorService executor;
    private String url;

    private GarrorixServer(File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), UTF8);
        store = new JsonParser().parse(text).getAsJsonObject();
        imageDir = new File(dataFile.getAbsoluteFile().getParentFile(), "images");
    }

    /** Starts a server for the data file on a free loopback port. */
    public static GarrorixServer start(File dataFile) throws IOException {
        return start(dataFile, 0);
    }

    /** Starts a server for the data file on the given loopback port (0 for a free one). */
    public static GarrorixServer start(File dataFile, int port) throws IOException {
        GarrorixServer s = new GarrorixServer(dataFile);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s);
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        s.server.start();
        s.url = "http://127.0.0.1:" + s.server.getAddress().getPort();
        return s;
    }

    /** Starts a server: args are [port [dataFile]], defaults 8080 and stubs/server/data.json. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println(start(data, port).getUrl());
    }

    /** The base URL, "http://127.0.0.1:port". */
    public String getUrl() {
        return url;
    }

    /** Stops the server and its threads. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** When true, every request answers 500. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** When not 0, /feedback and /notification/setting answer this code and record nothing. */
    public void setResultCode(int code) {
        this.resultCode = code;
    }

    /** The feedback received so far, each a map with "title" and "content". */
    public synchronized List<Map<String, String>> getFeedbacks() {
        return new ArrayList<Map<String, String>>(feedbacks);
    }

    /** The notification setting masks received so far, in order. */
    public synchronized List<Integer> getNotificationSettings() {
        return new ArrayList<Integer>(notificationSettings);
    }

    /** The stored user (GarrorixUser JSON) with that id, or null. */
    public synchronized String getUserJson(long userId) {
        JsonElement user = find("users", String.valueOf(userId));
        return user == null ? null : withBase(gson.toJson(user));
    }

    /** Whether the restaurant is favourited now. */
    public synchronized boolean isFavorited(long restaurantId) {
        return restaurant(restaurantId).get("favorited").getAsBoolean();
    }

    /** The restaurant's favourited count now. */
    public synchronized int getFavoritedCount(long restaurantId) {
        return restaurant(restaurantId).get("favoritedCount").getAsInt();
    }

    private JsonObject restaurant(long id) {
        return find("restaurants", String.valueOf(id)).getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (failing) {
                send(ex, 500, null);
                return;
            }
            String method = ex.getRequestMethod();
            String[] p = ex.getRequestURI().getPath().replaceAll("/+$", "").split("/");
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if (p.length == 3 && p[1].equals("images") && method.equals("GET")) {
                sendImage(ex, p[2]);
                return;
            }
            Object answer;
            synchronized (this) {
                answer = route(method, p, query, ex);
            }
            if (answer instanceof Integer) {
                send(ex, (Integer) answer, null);
            } else {
                send(ex, 200, gson.toJson((JsonElement) answer));
            }
        } catch (IllegalArgumentException e) {
            send(ex, 400, null);
        } catch (RuntimeException e) {
            send(ex, 500, null);
        } finally {
            ex.close();
        }
    }

    /**
     * Answers one JSON path: a status (Integer) without a body, or a JSON tree to send with 200.
     * Runs holding the store's lock.
     */
    private Object route(String method, String[] p, Map<String, String> query, HttpExchange ex)
            throws IOException {
        String path = p.length > 1 ? p[1] : "";
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        if (get && path.equals("cities") && p.length == 2) {
            return store.get("cities");
        }
        if (get && path.equals("activities") && p.length == 2) {
            JsonArray running = new JsonArray();
            for (Map.Entry<String, JsonElement> a : store.getAsJsonObject("activities").entrySet()) {
                if (a.getValue().getAsJsonObject().get("remainingTime").getAsLong() > 0) {
                    running.add(a.getValue());
                }
            }
            return running;
        }
        if (get && path.equals("activities") && p.length == 3 && p[2].equals("leaderboard")) {
            return first(find("leaderboards", need(query, "activity_id")), query.get("count"));
        }
        if (get && path.equals("activities") && (p.length == 3 || p.length == 4)) {
            JsonElement activity = find("activities", p[2]);
            if (activity == null) {
                return 404;
            }
            if (p.length == 3) {
                return activity;
            }
            if (p[3].equals("comments")) {
                return first(find("comments", p[2]), query.get("count"));
            }
        }
        if (get && path.equals("feeds") && p.length == 3) {
            JsonElement feed = find("feeds", p[2]);
            return feed != null ? feed : gson.fromJson("{\"code\":1}", JsonObject.class);
        }
        if (get && path.equals("restaurants") && (p.length == 3 || p.length == 4)) {
            JsonElement r = find("restaurants", p[2]);
            if (r == null) {
                return 404;
            }
            if (p.length == 3) {
                return r;
            }
            if (p[3].equals("photos")) {
                return r.isJsonNull() ? new JsonArray() : r.getAsJsonObject().get("restaurantPhotos");
            }
            if (p[3].equals("extra")) {
                return gson.fromJson("{\"id\":" + Long.parseLong(p[2]) + "}", JsonObject.class);
            }
        }
        if ((post || method.equals("DELETE")) && path.equals("favorites") && p.length == 3) {
            JsonElement found = find("restaurants", p[2]);
            if (found == null || found.isJsonNull()) {
                return 404;
            }
            JsonObject r = found.getAsJsonObject();
            if (r.get("favorited").getAsBoolean() != post) {
                r.addProperty("favorited", post);
                r.addProperty("favoritedCount", r.get("favoritedCount").getAsInt() + (post ? 1 : -1));
            }
            return 204;
        }
        if (post && path.equals("feedback") && p.length == 2) {
            Map<String, String> form = parseForm(readBody(ex));
            if (resultCode == 0) {
                feedbacks.add(form);
            }
            return result();
        }
        if (post && path.equals("notification") && p.length == 3 && p[2].equals("setting")) {
            int setting = Integer.parseInt(need(parseForm(readBody(ex)), "setting"));
            if (resultCode == 0) {
                notificationSettings.add(setting);
            }
            return result();
        }
        if (get && path.equals("update") && p.length == 2) {
            JsonObject newest = gson.fromJson(store.get("version"), JsonObject.class);
            String name = newest.get("versionName").getAsString();
            newest.addProperty("update", compareVersions(name, need(query, "version_name")) > 0);
            return newest;
        }
        return 404;
    }

    /** {"code":0}, or the failure set by {@link #setResultCode(int)}. */
    private JsonObject result() {
        JsonObject r = new JsonObject();
        r.addProperty("code", resultCode);
        if (resultCode != 0) {
            r.addProperty("message", "失败");
        }
        return r;
    }

    /** The entry of a store table (a JSON object keyed by id), or null when there is none. */
    private JsonElement find(String table, String id) {
        return store.getAsJsonObject(table).get(String.valueOf(Long.parseLong(id)));
    }

    /** The named parameter; a missing one is a bad request. */
    private static String need(Map<String, String> params, String name) {
        if (params.get(name) == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return params.get(name);
    }

    /** The first count items of the list (none when it is null), all of them when count is null. */
    private static JsonArray first(JsonElement list, String count) {
        JsonArray all = list == null ? new JsonArray() : list.getAsJsonArray();
        int n = count == null ? all.size() : Math.max(0, Math.min(Integer.parseInt(count), all.size()));
        JsonArray out = new JsonArray();
        for (int i = 0; i < n; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** Compares dotted version numbers part by part, numerically; missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = number(i < x.length ? x[i] : "") - number(i < y.length ? y[i] : "");
            if (d != 0) {
                return d < 0 ? -1 : 1;
            }
        }
        return 0;
    }

    /** The leading digits of a version part ("3-beta" gives 3), 0 when there are none. */
    private static long number(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private void sendImage(HttpExchange ex, String name) throws IOException {
        File f = new File(imageDir, name);
        if (name.contains("..") || !f.isFile()) {
            send(ex, 404, null);
            return;
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Sends a JSON body with "{base}" replaced, or no body when json is null. */
    private void send(HttpExchange ex, int status, String json) throws IOException {
        if (json == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = withBase(json).getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private String withBase(String json) {
        return json.replace("{base}", url);
    }

    private static String readBody(HttpExchange ex) {
        Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        return in.hasNext() ? in.next() : "";
    }

    /** Parses "a=1&b=2" (URL-encoded, UTF-8) into a map; null gives an empty map. */
    private static Map<String, String> parseForm(String s) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<String, String>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }
}
