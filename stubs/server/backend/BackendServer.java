/*
 * BackendServer: a small working replacement of the app's REST backend (the one behind
 * network/NannyRestInterface.java), which cannot be had here, for runs and tests. It serves every
 * endpoint of that interface on 127.0.0.1 with the JDK's com.sun.net.httpserver and Gson, keeps
 * its state in memory, seeds it from /backend/seed.json on the class path and computes every
 * answer from the request and that state. Images are served under <baseUrl>/s3/.
 *
 * Start:  BackendServer.start(0) in a test (free port), or main from the command line with the port
 * as args[0] or -Dbackend.port (default 8080); it prints its base URL and keeps running.
 * Every 2xx body is {"response": ...}; a failure is a bare status with {"error": "..."}.
 * Sessions: POST /users/auth and POST /users/account set the cookie sid (Path=/, Max-Age 30 days);
 * PUT /users/auth type=set and every /users/{id}/... call need the sid of user {id} (401 without).
 *
 * GET /v2/nannies query (the list screen chooses it): service=1|2, area=<area code; a state code
 * such as "10" covers its cities>, sort=distance|career|birth (birth: younger first), skip, limit,
 * latitude, longitude (distance in metres is filled from them), and the V2 filter:
 * commuteType (bit mask), preferNationality (country code), preferAge (decade: 4 = in her 40s),
 * pet1/pet2, cook, twins (1 = required), homesize1 (평), preferService (comma list of babyfood,
 * play, tutor, wonderwoman, cook), and the filter screen's schedule as in the V1 list:
 * serviceDateStart, serviceDateEnd, serviceTimeStart, serviceTimeEnd, servicePeriodic (week-day
 * bits), isWonderWoman. Answer: {"nannies": [...], "total": n}.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int SESSION_SECONDS = 30 * 24 * 3600;
    private static final String[] ACCOUNT_KEYS = {"userId", "email", "name", "regType", "facebookId", "facebookToken",
            "kakaoId", "kakaoToken", "mobile", "address1", "address2", "homeType", "homeSize", "children", "profileImg"};
    private static final String[] EDITABLE = {"name", "mobile", "address1", "address2", "homeType", "homeSize", "children"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final JsonObject meta;
    private final List<JsonObject> users = new ArrayList<>(), nannies = new ArrayList<>(), agencies = new ArrayList<>(),
            contracts = new ArrayList<>(), reviews = new ArrayList<>();
    private final Set<String> likes = new LinkedHashSet<>();          // "userId:type:id"
    private final Map<String, Integer> sessions = new HashMap<>();    // sid -> userId
    private final Map<String, List<JsonObject>> recorded = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** A failure answered with this HTTP status. */
    static class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    /** One request: method, path segments, query and form fields merged, multipart files, sid. */
    static class Req {
        String method, sid;
        String[] path;
        final Map<String, String> in = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        Integer userId;                      // the session's user, when the sid is valid
        final HttpExchange ex;
        Req(HttpExchange ex) { this.ex = ex; }
        String get(String k) { String v = in.get(k); return v == null ? "" : v.trim(); }
        int num(String k, int def) { try { return Integer.parseInt(get(k)); } catch (NumberFormatException e) { return def; } }
        double dbl(String k) { try { return Double.parseDouble(get(k)); } catch (NumberFormatException e) { return Double.NaN; } }
    }

    /** An image body, sent as it is instead of the JSON envelope. */
    static class Image {
        final byte[] bytes; final String type;
        Image(byte[] bytes, String type) { this.bytes = bytes; this.type = type; }
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        JsonObject seed;
        try (InputStream s = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (s == null) throw new IOException("/backend/seed.json is not on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(s, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        meta = seed.getAsJsonObject("meta");
        fill(users, seed, "users");
        fill(nannies, seed, "nannies");
        fill(agencies, seed, "agencies");
        fill(contracts, seed, "contracts");
        fill(reviews, seed, "reviews");
        for (JsonElement f : seed.getAsJsonArray("favorites")) {
            JsonObject o = f.getAsJsonObject();
            likes.add(n(o, "userId") + ":" + s(o, "type") + ":" + n(o, "id"));
        }
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    private static void fill(List<JsonObject> list, JsonObject seed, String key) {
        for (JsonElement e : seed.getAsJsonArray(key)) list.add(e.getAsJsonObject());
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8080));
        System.out.println(server.baseUrl());
    }

    // ---- read accessors for tests (copies of the state) ----

    /** The stored user with that email (password included), or null. */
    public synchronized JsonObject user(String email) {
        JsonObject u = find(users, o -> email.equalsIgnoreCase(s(o, "email")));
        return u == null ? null : u.deepCopy();
    }

    /** Whether the user likes that nanny or agency (type "nanny" or "agency"). */
    public synchronized boolean likes(int userId, String type, int id) { return likes.contains(userId + ":" + type + ":" + id); }

    public synchronized List<JsonObject> reviews(int nannyId) { return copies(reviews, o -> n(o, "nid") == nannyId); }

    public synchronized List<JsonObject> contracts(int userId) { return copies(contracts, o -> n(o, "userId") == userId); }

    /** What POST /incomingCalls, /v2/incomingCalls, /asking, PUT /users/auth type=init and GET /v2/nannies received. */
    public synchronized List<JsonObject> recorded(String path) {
        return copies(recorded.getOrDefault(path, new ArrayList<>()), o -> true);
    }

    private static List<JsonObject> copies(List<JsonObject> list, Predicate<JsonObject> p) {
        return list.stream().filter(p).map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req r = read(ex);
            Object body;
            synchronized (this) {
                Integer uid = r.sid == null ? null : sessions.get(r.sid);
                r.userId = uid;
                body = route(r);
            }
            if (body instanceof Image) {
                out = ((Image) body).bytes;
                type = ((Image) body).type;
            } else {
                JsonObject env = new JsonObject();
                env.add("response", GSON.toJsonTree(body));
                out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            out = GSON.toJson(error(f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = GSON.toJson(error(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    private static JsonObject error(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("error", message);
        return e;
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/+");
        parseForm(ex.getRequestURI().getRawQuery(), r.in);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.in);
        } else if (ct.startsWith("multipart/form-data") && ct.contains("boundary=")) {
            parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0], r);
        }
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : h.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("sid")) r.sid = kv[1].replace("\"", ""); // RFC 2965 clients quote it
            }
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Parts with a filename go to files, the others to the fields. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null) {
                if (file != null) r.files.put(name, content);
                else r.in.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private Object route(Req r) {
        String[] p = r.path;
        String m = r.method, head = p[0];
        int len = p.length;
        if (head.equals("s3") && m.equals("GET") && len > 1) return image(String.join("/", java.util.Arrays.copyOfRange(p, 1, len)));
        if (head.equals("meta") && len == 2 && m.equals("GET")) return p[1].equals("versions") ? metaVersions() : metaSet(p[1]);
        if (head.equals("users") && len == 2 && p[1].equals("auth")) {
            if (m.equals("POST")) return login(r);
            if (m.equals("DELETE")) return logout(r);
            if (m.equals("PUT")) return password(r);
        }
        if (head.equals("users") && len == 2 && p[1].equals("account") && m.equals("POST")) return register(r);
        if (head.equals("users") && len == 3) {
            if (p[2].equals("account") && m.equals("PUT")) return updateAccount(r, owner(r, p[1]));
            if (p[2].equals("contracts") && m.equals("GET")) return userContracts(r, owner(r, p[1]));
            if (p[2].equals("favorites") && m.equals("GET")) return favoriteNannies(r, owner(r, p[1]));
            if (p[2].equals("favorites") && (m.equals("POST") || m.equals("DELETE"))) {
                return like(owner(r, p[1]), "nanny", r.num("nannyId", 0), m.equals("POST"));
            }
        }
        if (head.equals("nannies") && len == 1 && m.equals("GET")) return listV1(r);
        if (head.equals("nannies") && len == 3) {
            JsonObject nanny = nanny(p[1]);
            if (p[2].equals("info") && m.equals("GET")) return detailV1(r, nanny);
            if (p[2].equals("reviews") && m.equals("GET")) return reviewPage(n(nanny, "nid"), r.num("skip", 0), r.num("limit", 10));
            if (p[2].equals("reviews") && m.equals("POST")) return postReview(r, nanny);
        }
        if (head.equals("v2") && len >= 2) {
            if (p[1].equals("nannies") && len == 2 && m.equals("GET")) {
                recorded.computeIfAbsent("/v2/nannies", k -> new ArrayList<>()).add(GSON.toJsonTree(new java.util.TreeMap<>(r.in)).getAsJsonObject());
                return listV2(r);
            }
            if (p[1].equals("nannies") && len == 3 && m.equals("GET")) return detailV2(r, nanny(p[2]));
            if (p[1].equals("userFavorites") && len == 2 && (m.equals("POST") || m.equals("DELETE"))) {
                JsonObject u = userById(r.num("uid", 0));
                return like(n(u, "userId"), r.get("target_type"), r.num("target_id", 0), m.equals("POST"));
            }
            if (p[1].equals("incomingCalls") && len == 2 && m.equals("POST")) return record("/v2/incomingCalls", r, "nid", "uid");
        }
        if (head.equals("incomingCalls") && len == 1 && m.equals("POST")) return record("/incomingCalls", r, "nannyId", "userId");
        if (head.equals("asking") && len == 1 && m.equals("POST")) {
            if (r.get("asking_note").isEmpty()) throw new Fail(400, "asking_note is empty");
            return record("/asking", r, "nid", "uid");
        }
        throw new Fail(404, "no endpoint " + m + " /" + String.join("/", p));
    }

    // ---- meta and images ----

    private Object metaVersions() {
        JsonArray versions = new JsonArray();
        for (Map.Entry<String, JsonElement> e : meta.entrySet()) {
            JsonObject v = new JsonObject();
            v.addProperty("name", e.getKey());
            v.add("version", e.getValue().getAsJsonObject().get("version"));
            v.add("updated_at", e.getValue().getAsJsonObject().get("updated_at"));
            versions.add(v);
        }
        JsonObject o = new JsonObject();
        o.add("versions", versions);
        return o;
    }

    /** {"version": v, "<name>": [entries]}; config holds API (this server) and S3 (its images). */
    private Object metaSet(String name) {
        if (!meta.has(name)) throw new Fail(404, "no meta " + name);
        JsonObject set = meta.getAsJsonObject(name), o = new JsonObject();
        o.add("version", set.get("version"));
        if (name.equals("config")) {
            JsonArray items = new JsonArray();
            items.add(pair("API", base));
            items.add(pair("S3", base + "/s3"));
            o.add(name, items);
        } else {
            o.add(name, set.get("items"));
        }
        return o;
    }

    private static JsonObject pair(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    private Image image(String path) {
        byte[] bytes = uploads.get(path);
        if (bytes == null && path.matches("[A-Za-z0-9_.-]+\\.(png|jpg)")) {
            try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + path)) {
                if (in != null) bytes = in.readAllBytes();
            } catch (IOException e) {
                throw new Fail(500, e.toString());
            }
        }
        if (bytes == null) throw new Fail(404, "no image " + path);
        return new Image(bytes, path.endsWith(".png") ? "image/png" : "image/jpeg");
    }

    // ---- accounts ----

    private Object login(Req r) {
        String type = r.get("regType").isEmpty() ? "email" : r.get("regType");
        JsonObject u;
        if (type.equals("email")) {
            u = find(users, o -> !r.get("email").isEmpty() && r.get("email").equalsIgnoreCase(s(o, "email")));
            if (u == null || s(u, "password").isEmpty() || !s(u, "password").equals(r.get("password"))) throw new Fail(403, "no match");
        } else if (type.equals("facebook") || type.equals("kakao")) {
            String id = r.get(type + "Id");
            u = find(users, o -> !id.isEmpty() && id.equals(s(o, type + "Id")));
            if (u == null) throw new Fail(403, "no match");
            if (!r.get(type + "Token").isEmpty()) u.addProperty(type + "Token", r.get(type + "Token"));
        } else {
            throw new Fail(400, "unknown regType " + type);
        }
        return session(r, u);
    }

    private Object register(Req r) {
        String type = r.get("regType");
        if (!type.equals("email") && !type.equals("facebook") && !type.equals("kakao")) throw new Fail(400, "unknown regType " + type);
        if (type.equals("email") && (r.get("email").isEmpty() || r.get("password").isEmpty())) throw new Fail(400, "email and password needed");
        if (!type.equals("email") && (r.get(type + "Id").isEmpty() || r.get(type + "Token").isEmpty())) throw new Fail(400, type + " id and token needed");
        for (String key : new String[]{"email", "facebookId", "kakaoId"}) {
            String v = r.get(key);
            if (!v.isEmpty() && find(users, o -> v.equalsIgnoreCase(s(o, key))) != null) throw new Fail(409, key + " exists");
        }
        JsonObject u = new JsonObject();
        u.addProperty("userId", users.stream().mapToInt(o -> n(o, "userId")).max().orElse(0) + 1);
        u.addProperty("regType", type);
        u.addProperty("profileImg", "");
        for (String key : new String[]{"email", "password", "name", "mobile", "deviceuid", "facebookId", "facebookToken", "kakaoId",
                "kakaoToken", "address1", "address2", "homeType", "homeSize", "children"}) {
            u.addProperty(key, r.get(key));
        }
        users.add(u);
        return session(r, u);
    }

    /** Opens a session for the user: sets the sid cookie and answers {"account": ...}. */
    private Object session(Req r, JsonObject u) {
        byte[] b = new byte[18];
        random.nextBytes(b);
        String sid = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        sessions.put(sid, n(u, "userId"));
        String expires = java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).plusSeconds(SESSION_SECONDS));
        r.ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/; Max-Age=" + SESSION_SECONDS + "; Expires=" + expires + "; HttpOnly");
        return account(u);
    }

    private Object logout(Req r) {
        boolean ended = r.sid != null && sessions.remove(r.sid) != null;
        r.ex.getResponseHeaders().add("Set-Cookie", "sid=; Path=/; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        return result(ended);
    }

    private Object password(Req r) {
        if (r.get("type").equals("init")) {
            if (find(users, o -> !r.get("email").isEmpty() && r.get("email").equalsIgnoreCase(s(o, "email"))) == null) throw new Fail(404, "no such email");
            record("/users/auth", r, null, null);
            return result(true);
        }
        if (r.get("type").equals("set")) {
            int uid = owner(r, r.get("userId"));
            if (r.get("newPassword").isEmpty()) throw new Fail(400, "newPassword is empty");
            userById(uid).addProperty("password", r.get("newPassword"));
            return result(true);
        }
        throw new Fail(400, "type must be init or set");
    }

    private Object updateAccount(Req r, int uid) {
        JsonObject u = userById(uid);
        for (String key : EDITABLE) if (r.in.containsKey(key)) u.addProperty(key, r.get(key));
        byte[] img = r.files.get("profileImg");
        if (img != null) {
            if (img.length == 0) throw new Fail(400, "profileImg is empty");
            String path = "users/" + uid + "/profile-" + (uploads.size() + 1) + ".jpg";
            uploads.put(path, img);
            u.addProperty("profileImg", path);
        }
        return account(u);
    }

    /** The id in the path when the request's session belongs to that user; else 401 (or 404). */
    private int owner(Req r, String id) {
        JsonObject u = find(users, o -> String.valueOf(n(o, "userId")).equals(id));
        if (r.userId == null) throw new Fail(401, "no valid session");
        if (u == null) throw new Fail(404, "no user " + id);
        if (r.userId != n(u, "userId")) throw new Fail(401, "session of another user");
        return r.userId;
    }

    private static JsonObject account(JsonObject u) {
        JsonObject a = new JsonObject();
        for (String k : ACCOUNT_KEYS) a.add(k, u.has(k) ? u.get(k) : GSON.toJsonTree(""));
        JsonObject o = new JsonObject();
        o.add("account", a);
        return o;
    }

    private static JsonObject result(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("result", ok);
        return o;
    }

    // ---- likes, contracts, reviews, records ----

    private Object like(int uid, String type, int id, boolean add) {
        if (type.equals("nanny")) nanny(String.valueOf(id));
        else if (type.equals("agency")) agency(id);
        else throw new Fail(400, "target_type must be nanny or agency");
        String key = uid + ":" + type + ":" + id;
        boolean changed = add ? likes.add(key) : likes.remove(key);
        JsonObject o = result(changed);
        o.addProperty("favorites", likeCount(type, id));
        return o;
    }

    private int likeCount(String type, int id) {
        String suffix = ":" + type + ":" + id;
        return (int) likes.stream().filter(k -> k.endsWith(suffix)).count();
    }

    private Object favoriteNannies(Req r, int uid) {
        List<JsonObject> liked = nannies.stream().filter(x -> likes.contains(uid + ":nanny:" + n(x, "nid"))).collect(Collectors.toList());
        JsonObject set = new JsonObject();
        set.addProperty("tabId", 0);
        set.addProperty("tabName", "찜");
        set.add("nannies", page(liked, r, 50, x -> summaryV1(x, 0, uid)));
        return set;
    }

    private Object userContracts(Req r, int uid) {
        List<JsonObject> mine = contracts.stream().filter(c -> n(c, "userId") == uid)
                .sorted(Comparator.comparingInt((JsonObject c) -> n(c, "contractDate")).reversed()).collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.add("contracts", page(mine, r, 50, c -> {
            JsonObject v = c.deepCopy();
            v.remove("userId");
            v.add("nanny", summaryV1(nanny(s(c, "nannyId")), n(c, "serviceType"), uid));
            return v;
        }));
        return o;
    }

    private JsonObject reviewPage(int nid, int skip, int limit) {
        List<JsonObject> list = reviews.stream().filter(x -> n(x, "nid") == nid)
                .sorted(Comparator.comparingInt((JsonObject x) -> n(x, "createdAt")).thenComparingInt(x -> n(x, "id")).reversed())
                .collect(Collectors.toList());
        JsonArray out = new JsonArray();
        for (JsonObject x : list.subList(Math.min(Math.max(skip, 0), list.size()), Math.min(Math.max(skip, 0) + Math.max(limit, 0), list.size()))) {
            JsonObject u = find(users, o -> n(o, "userId") == n(x, "userId")), v = new JsonObject();
            v.addProperty("userName", u == null ? "" : s(u, "name"));
            v.addProperty("userProfileImg", u == null ? "" : s(u, "profileImg"));
            for (String k : new String[]{"rate", "title", "body", "createdAt"}) v.add(k, x.get(k));
            out.add(v);
        }
        JsonObject o = new JsonObject();
        o.add("reviews", out);
        o.addProperty("reviewCount", list.size());
        return o;
    }

    private Object postReview(Req r, JsonObject nanny) {
        int nid = n(nanny, "nid"), uid = n(userById(r.num("userId", 0)), "userId"), rate = r.num("rate", 0);
        if (rate < 1 || rate > 5) throw new Fail(400, "rate must be 1 to 5");
        if (r.get("title").isEmpty() || r.get("body").isEmpty()) throw new Fail(400, "title and body needed");
        List<JsonObject> theirs = contracts.stream().filter(c -> n(c, "userId") == uid && n(c, "nannyId") == nid && n(c, "review") == 0).collect(Collectors.toList());
        if (theirs.isEmpty()) throw new Fail(403, "no contract with this nanny left to review"); // one review per contract
        JsonObject x = new JsonObject();
        x.addProperty("id", reviews.stream().mapToInt(o -> n(o, "id")).max().orElse(0) + 1);
        x.addProperty("nid", nid);
        x.addProperty("userId", uid);
        x.addProperty("rate", rate);
        x.addProperty("title", r.get("title"));
        x.addProperty("body", r.get("body"));
        x.addProperty("createdAt", (int) (System.currentTimeMillis() / 1000));
        reviews.add(x);
        theirs.forEach(c -> c.addProperty("review", 1));
        return reviewPage(nid, 0, 1);
    }

    /** Records the fields received; the target nanny (and user, when one is named) must exist. */
    private Object record(String path, Req r, String nannyKey, String userKey) {
        if (nannyKey != null) nanny(r.get(nannyKey));
        if (userKey != null && !r.get(userKey).isEmpty()) userById(r.num(userKey, 0));
        JsonObject o = new JsonObject();
        List<JsonObject> list = recorded.computeIfAbsent(path, k -> new ArrayList<>());
        o.addProperty("id", list.size() + 1);
        o.addProperty("receivedAt", (int) (System.currentTimeMillis() / 1000));
        new java.util.TreeMap<>(r.in).forEach(o::addProperty);
        list.add(o);
        JsonObject answer = result(true);
        answer.addProperty("id", list.size());
        return answer;
    }

    // ---- nannies ----

    private Object listV1(Req r) {
        int tab = r.num("tabId", 0), uid = r.num("userId", 0);
        JsonArray sets = new JsonArray();
        for (int service = 1; service <= 2; service++) {
            if (tab != 0 && tab != service) continue;
            final int svc = service;
            List<JsonObject> found = nannies.stream().filter(x -> (n(x, "target_service") & svc) != 0 && matchesV1(x, r)).collect(Collectors.toList());
            JsonObject set = new JsonObject();
            set.addProperty("tabId", service);
            set.addProperty("tabName", metaName("service", String.valueOf(service)));
            set.add("nannies", page(found, r, 50, x -> summaryV1(x, svc, uid)));
            sets.add(set);
        }
        if (tab != 0 && sets.size() == 0) throw new Fail(404, "no tab " + tab);
        return tab == 0 ? sets : sets.get(0);
    }

    private boolean matchesV1(JsonObject x, Req r) {
        JsonObject sc = x.getAsJsonObject("schedule");
        String start = r.get("serviceDateStart"), end = r.get("serviceDateEnd");
        if (!r.get("serviceAddress").isEmpty() && !inArea(x, r.get("serviceAddress"))) return false;
        if (!start.isEmpty() && (s(sc, "availableFrom").compareTo(start) > 0 || s(sc, "availableTo").compareTo(start) < 0)) return false;
        if (!end.isEmpty() && (s(sc, "availableFrom").compareTo(end) > 0 || s(sc, "availableTo").compareTo(end) < 0)) return false;
        if (!r.get("serviceTimeStart").isEmpty() && s(sc, "serviceTimeFrom").compareTo(r.get("serviceTimeStart")) > 0) return false;
        if (!r.get("serviceTimeEnd").isEmpty() && s(sc, "serviceTimeTo").compareTo(r.get("serviceTimeEnd")) < 0) return false;
        int commute = r.num("commuteType", 0), periodic = r.num("servicePeriodic", 0);
        if (commute > 0 && (n(x, "commuteType") & commute) == 0) return false;
        if (periodic != 0 && (n(sc, "servicePeriodic") & periodic) != periodic) return false;
        return !r.get("isWonderWoman").equals("1") || s(x, "wonderwoman").equals("1");
    }

    /** A state code ("10") covers its cities ("11", "12"); the nanny's home and preferred areas count. */
    private static boolean inArea(JsonObject x, String code) {
        for (String c : (s(x, "area") + ";" + s(x, "targetLocationPrefer")).split(";")) {
            if (c.length() != 2 || code.length() != 2) continue;
            boolean sameState = c.charAt(0) == code.charAt(0);
            if (c.equals(code) || (sameState && (code.charAt(1) == '0' || c.charAt(1) == '0'))) return true;
        }
        return false;
    }

    private JsonObject summaryV1(JsonObject x, int service, int uid) {
        int nid = n(x, "nid");
        JsonObject o = new JsonObject();
        o.addProperty("id", nid);
        o.add("name", x.get("name"));
        o.add("birth", x.get("birth"));
        o.addProperty("careerYear", career(x, service));
        String d = s(x, "description");
        o.addProperty("descrptionExcerpt", d.length() > 40 ? d.substring(0, 40) + "…" : d);
        o.addProperty("serviceType", service > 0 ? service : n(x, "target_service"));
        o.add("address", x.get("address"));
        o.add("religion", x.get("religion"));
        o.addProperty("rate", reviews.stream().filter(v -> n(v, "nid") == nid).mapToInt(v -> n(v, "rate")).average().orElse(0));
        o.add("profileImgThumb", x.get("profile_main"));
        o.add("profileImgThumbBlur", x.get("profile_main"));
        o.addProperty("isFavorite", likes.contains(uid + ":nanny:" + nid) ? 1 : 0);
        o.addProperty("favorites", likeCount("nanny", nid));
        o.addProperty("reviews", reviews.stream().filter(v -> n(v, "nid") == nid).count());
        return o;
    }

    /** Years in that service; with no service the larger of the two. */
    private static int career(JsonObject x, int service) {
        return service == 1 || service == 2 ? n(x, "career_" + service) : Math.max(n(x, "career_1"), n(x, "career_2"));
    }

    /** NannyDetail: info always, the other parts as deco asks (all when deco is absent). */
    private Object detailV1(Req r, JsonObject x) {
        String deco = r.in.getOrDefault("deco", "medium,account,options,schedule,reviews");
        List<String> parts = List.of(deco.split(","));
        int nid = n(x, "nid"), careerType = n(x, "career_1") >= n(x, "career_2") ? 1 : 2;
        JsonObject o = new JsonObject(), info = new JsonObject();
        info.add("nationality", x.get("nationality"));
        info.add("hometown", x.get("hometown"));
        info.addProperty("careerYear", career(x, careerType));
        info.addProperty("careerType", careerType);
        for (String k : new String[]{"religion", "description", "descriptionCareer", "degreeLevel", "targetLocation", "targetLocationPrefer", "commuteType"}) {
            info.add(k, x.get(k));
        }
        info.add("targetService", x.get("target_service"));
        info.addProperty("isFavorite", likes.contains(r.num("userId", 0) + ":nanny:" + nid) ? 1 : 0);
        o.add("info", info);
        if (parts.contains("account")) {
            JsonObject a = new JsonObject();
            a.add("name", x.get("name"));
            a.add("birth", x.get("birth"));
            o.add("account", a);
        }
        if (parts.contains("medium")) o.add("medium", x.get("medium"));
        if (parts.contains("options")) o.add("options", x.get("options"));
        if (parts.contains("schedule")) o.add("schedule", x.get("schedule"));
        if (parts.contains("reviews")) o.add("reviews", reviewPage(nid, 0, 3));
        return o;
    }

    private Object listV2(Req r) {
        int service = r.num("service", 1);
        double lat = r.dbl("latitude"), lon = r.dbl("longitude");
        boolean located = !Double.isNaN(lat) && !Double.isNaN(lon);
        List<JsonObject> found = nannies.stream().filter(x -> (n(x, "target_service") & service) != 0 && matchesV2(x, r, service)
                && matchesV1(x, r)) // V1's checks: commute type and the schedule
                .collect(Collectors.toList());
        Comparator<JsonObject> order;
        switch (r.get("sort").isEmpty() ? "distance" : r.get("sort")) {
            case "distance":
                order = located ? Comparator.comparingDouble(x -> distance(x, lat, lon)) : Comparator.comparingInt(x -> n(x, "nid"));
                break;
            case "career": order = Comparator.comparingInt((JsonObject x) -> n(x, "career_" + service)).reversed(); break;
            case "birth": order = Comparator.comparing((JsonObject x) -> s(x, "birth")).reversed(); break;
            default: throw new Fail(400, "sort must be distance, career or birth");
        }
        found.sort(order.thenComparingInt(x -> n(x, "nid")));
        JsonObject o = new JsonObject();
        o.add("nannies", page(found, r, 20, x -> {
            JsonObject v = new JsonObject();
            for (String k : new String[]{"nid", "aid", "name", "birth", "mobile", "target_service", "career_1", "career_2", "status",
                    "address", "profile_main", "description"}) {
                v.add(k, x.get(k));
            }
            v.addProperty("distance", located ? Math.round(distance(x, lat, lon)) : 0);
            v.addProperty("favorites", likeCount("nanny", n(x, "nid")));
            v.addProperty("reviews", reviews.stream().filter(w -> n(w, "nid") == n(x, "nid")).count());
            return v;
        }));
        o.addProperty("total", found.size());
        return o;
    }

    private static boolean matchesV2(JsonObject x, Req r, int service) {
        if (!r.get("area").isEmpty() && !inArea(x, r.get("area"))) return false;
        int nation = r.num("preferNationality", 0), age = r.num("preferAge", 0);
        if (nation > 0 && !String.valueOf(nation).equals(s(x, "nationality"))) return false;
        int koreanAge = java.time.Year.now().getValue() - Integer.parseInt(s(x, "birth").substring(0, 4)) + 1;
        if (age > 0 && koreanAge / 10 != age) return false;
        for (String k : new String[]{"pet1", "pet2", "cook", "twins"}) {
            String key = k.startsWith("pet") ? "pet_" + k.charAt(3) : k;
            if (r.num(k, 0) == 1 && !s(x, key).equals("1")) return false;
        }
        if (r.num("homesize1", 0) > 0 && r.num("homesize1", 0) > n(x, "homesize_" + service)) return false;
        for (String opt : r.get("preferService").split(",")) {
            if (!opt.trim().isEmpty() && !s(x, opt.trim()).equals("1")) return false;
        }
        return true;
    }

    private static double distance(JsonObject x, double lat, double lon) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(x.get("latitude").getAsDouble());
        double dla = la2 - la1, dlo = Math.toRadians(x.get("longitude").getAsDouble() - lon);
        double a = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** NannyV2Detail: the nanny's own fields, isFavorite for uid, her agency and its media. */
    private Object detailV2(Req r, JsonObject x) {
        int uid = r.num("uid", 0);
        JsonObject v = x.deepCopy();
        for (String k : new String[]{"schedule", "options", "medium", "latitude", "longitude"}) v.remove(k);
        v.addProperty("isFavorite", likes.contains(uid + ":nanny:" + n(x, "nid")) ? 1 : 0);
        JsonObject agency = agency(n(x, "aid")).deepCopy();
        v.add("agencyMedium", agency.remove("media"));
        agency.addProperty("isFavorite", likes.contains(uid + ":agency:" + n(agency, "id")) ? 1 : 0);
        v.add("agency", agency);
        JsonObject o = new JsonObject();
        o.add("nanny", v);
        return o;
    }

    // ---- lookups ----

    private JsonObject nanny(String id) {
        JsonObject x = find(nannies, o -> String.valueOf(n(o, "nid")).equals(id));
        if (x == null) throw new Fail(404, "no nanny " + id);
        return x;
    }

    private JsonObject agency(int id) {
        JsonObject a = find(agencies, o -> n(o, "id") == id);
        if (a == null) throw new Fail(404, "no agency " + id);
        return a;
    }

    private JsonObject userById(int id) {
        JsonObject u = find(users, o -> n(o, "userId") == id);
        if (u == null) throw new Fail(404, "no user " + id);
        return u;
    }

    private String metaName(String set, String code) {
        for (JsonElement e : meta.getAsJsonObject(set).getAsJsonArray("items")) {
            if (s(e.getAsJsonObject(), "code").equals(code)) return s(e.getAsJsonObject(), "name");
        }
        return code;
    }

    private static JsonArray page(List<JsonObject> list, Req r, int defLimit, java.util.function.Function<JsonObject, JsonObject> view) {
        int skip = Math.max(r.num("skip", 0), 0), limit = Math.max(r.num("limit", defLimit), 0);
        JsonArray out = new JsonArray();
        for (int i = skip; i < list.size() && i < skip + limit; i++) out.add(view.apply(list.get(i)));
        return out;
    }

    private static JsonObject find(List<JsonObject> list, Predicate<JsonObject> p) {
        for (JsonObject o : list) if (p.test(o)) return o;
        return null;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int n(JsonObject o, String k) {
        try {
            return Integer.parseInt(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
