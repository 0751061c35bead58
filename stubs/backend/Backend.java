package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own backend (API, statistics tracker, media files) on 127.0.0.1. State is kept in
 * memory, seeded from seed.json. Answers use the server envelope {status, msg, info}, which the app's
 * HttpLoggingInterceptor rewrites to {code, message, data}; status 0 is success.
 * Run: java -cp fastjson.jar stubs/backend/Backend.java [port] [seed.json]
 */
public final class Backend {

    /** One endpoint: computes the envelope's info from the request, or throws Fail for a business error. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A business error: answered with HTTP 200 and this status code. */
    public static final class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Map<String, Handler> routes = new HashMap<>();
    final JSONObject state;
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    final Map<String, byte[]> media = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Random random = new Random();
    HttpServer server;

    /** The endpoints, "METHOD path" to handler: each module adds its own lines here. */
    void routes() {
        on("POST /tracker/v2", this::track);
        on("GET /tracker/v2", r -> events);
        on("GET /api/user/info", this::userInfo);
        on("POST /api/user/login/sendMsg", this::sendSms);
        on("POST /api/user/login", this::login);
        on("POST /api/tool/uploadMedia", this::upload);
        on("GET /api/common/banner", this::banners);
        on("GET /api/common/banner/homeSpring", this::homeAd);
        on("POST /dbaudit.php", this::deviceReport);
        on("GET /api/appstore/check_version", this::checkVersion);
    }

    void on(String route, Handler h) {
        routes.put(route, h);
    }

    public Backend(Path seed) throws IOException {
        state = JSON.parseObject(Files.readString(seed));
        for (Map.Entry<String, Object> e : state.getJSONObject("media").entrySet()) {
            media.put(e.getKey(), Base64.getDecoder().decode((String) e.getValue()));
        }
        for (Object o : table("users")) imAccount((JSONObject) o);
        routes();
    }

    /** Starts a server with the seed stubs/backend/seed.json (relative to the working directory); port 0 takes a free one. */
    public static Backend start(int port) throws IOException {
        return new Backend(Path.of("stubs/backend/seed.json")).listen(port);
    }

    public Backend listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    /** The base URL, ending in "/": the value for the system property jadesocial.backend. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Run on its own (main), the server has no app process and so no IM server beside it. */
    static boolean standalone;

    public static void main(String[] args) throws IOException {
        standalone = true;
        Backend b = new Backend(Path.of(args.length > 1 ? args[1] : "stubs/backend/seed.json"))
                .listen(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(b.url());
    }

    void serve(HttpExchange x) throws IOException {
        int http = 200;
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            Req r = new Req(x);
            if (r.path.startsWith("/media/")) {
                byte[] f = media.get(r.path.substring(7));
                String type = URLConnection.guessContentTypeFromName(r.path);
                send(x, f == null ? 404 : 200, type == null ? "application/octet-stream" : type, f == null ? new byte[0] : f);
                return;
            }
            Handler h = routes.get(r.method + " " + r.path);
            if (h == null) {
                http = 404;
                out.put("status", 404);
                out.put("msg", "no route " + r.method + " " + r.path);
            } else {
                Object info = h.handle(r);
                out.put("status", 0);
                out.put("msg", "success");
                out.put("info", info);
            }
        } catch (Fail f) {
            out.put("status", f.code);
            out.put("msg", f.getMessage());
        } catch (Exception e) {
            http = 500;
            out.put("status", 500);
            out.put("msg", String.valueOf(e));
        }
        send(x, http, "application/json; charset=utf-8", JSON.toJSONBytes(out));
    }

    static void send(HttpExchange x, int http, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(http, body.length == 0 ? -1 : body.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(body);
        }
    }

    /** A request: method, path, query and form fields in params, headers, raw body, and the base URL it came to. */
    public static final class Req {
        public final String method, path, base;
        public final Headers headers;
        public final Map<String, String> params = new HashMap<>();
        public final byte[] body;

        Req(HttpExchange x) throws IOException {
            method = x.getRequestMethod();
            path = x.getRequestURI().getPath();
            headers = x.getRequestHeaders();
            base = "http://" + headers.getFirst("Host") + "/";
            body = x.getRequestBody().readAllBytes();
            parse(x.getRequestURI().getRawQuery());
            if (String.valueOf(headers.getFirst("Content-Type")).contains("x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        /** A parameter, "" when absent. */
        public String p(String k) {
            return params.getOrDefault(k, "");
        }

        public int i(String k) {
            return p(k).isEmpty() ? 0 : Integer.parseInt(p(k));
        }

        /** The token the app sends under userToken/UserToken/cToken. */
        public String token() {
            String t = headers.getFirst("userToken");
            return t != null ? t : headers.getFirst("cToken");
        }

        /** A server path ("/media/x") made absolute against the URL the request came to. */
        public String abs(String v) {
            return v != null && v.startsWith("/") ? base + v.substring(1) : v;
        }
    }

    JSONArray table(String name) {
        return state.getJSONArray(name);
    }

    /** The user whose accessToken the request carries, or null. */
    public JSONObject user(Req r) {
        String t = r.token();
        for (Object o : table("users")) {
            if (t != null && t.equals(((JSONObject) o).getString("accessToken"))) return (JSONObject) o;
        }
        return null;
    }

    Object track(Req r) {
        Object o = JSON.parse(new String(r.body, StandardCharsets.UTF_8));
        if (o instanceof JSONArray) {
            for (Object e : (JSONArray) o) events.add((JSONObject) e);
        } else {
            events.add((JSONObject) o);
        }
        return Map.of("total", events.size());
    }

    Object userInfo(Req r) {
        JSONObject u = user(r);
        if (u == null) throw new Fail(401, "登录已失效");
        return u;
    }

    /** Makes a login code for the phone; this stand-in has no SMS, so the code comes back in info. */
    Object sendSms(Req r) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(r.p("region") + r.p("mobile"), code);
        return Map.of("mobile", r.p("mobile"), "code", code);
    }

    /** Gives the user an account on the in-process IM server, as the real backend does with its IM service. */
    void imAccount(JSONObject u) {
        if (standalone) return;
        com.netease.nimlib.NimServer.register(u.getString("xmppUsername"), u.getString("xmppPassword"), u.getString("name"), u.getString("avatar"));
    }

    /** Checks the code, finds the user by phone or registers one, and gives out a new token. */
    Object login(Req r) {
        String key = r.p("region") + r.p("mobile");
        if (!r.p("code").equals(smsCodes.get(key))) throw new Fail(1001, "验证码错误");
        smsCodes.remove(key);
        JSONObject u = null;
        int uid = 0;
        for (Object o : table("users")) {
            JSONObject e = (JSONObject) o;
            if (r.p("mobile").equals(e.getString("mobile"))) u = e;
            uid = Math.max(uid, e.getIntValue("uid"));
        }
        if (u == null) {
            u = new JSONObject();
            u.put("uid", ++uid);
            u.put("mobile", r.p("mobile"));
            u.put("region", r.p("region"));
            u.put("name", "用户" + uid);
            u.put("xmppUsername", "jd" + uid);
            u.put("xmppPassword", UUID.randomUUID().toString().substring(0, 8));
            u.put("hasWechat", 0);
            u.put("bindPhone", true);
            u.put("isServer", 0);
            table("users").add(u);
            imAccount(u);
        }
        u.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        return u;
    }

    /** Stores the multipart files in memory under /media/ and returns the last one's URL as path. */
    Object upload(Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.headers.getFirst("Content-Type"));
        if (!b.find()) throw new Fail(400, "not multipart");
        String path = null;
        for (String part : new String(r.body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!f.find()) continue;
            String name = (media.size() + 1) + "_" + f.group(1).replaceAll("[^\\w.-]", "_");
            media.put(name, part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            path = r.abs("/media/" + name);
        }
        if (path == null) throw new Fail(400, "no file");
        return Map.of("path", path);
    }

    /** Current banners (splash ads are category 8) of the category, optionally of one title, highest weight first. */
    Object banners(Req r) {
        long now = System.currentTimeMillis();
        List<JSONObject> records = new ArrayList<>();
        for (Object o : table("banners")) {
            JSONObject e = (JSONObject) o;
            if (e.getIntValue("category_type_id") == r.i("category_type_id")
                    && (r.p("title").isEmpty() || r.p("title").equals(e.getString("title")))
                    && e.getLongValue("start_time") <= now && now <= e.getLongValue("end_time")) {
                JSONObject c = (JSONObject) e.clone();
                c.put("pic_urls", r.abs(e.getString("pic_urls")));
                records.add(c);
            }
        }
        records.sort(Comparator.comparingInt(e -> -e.getIntValue("weighted_value")));
        return Map.of("records", records, "total", records.size());
    }

    /** The home-page ad: the current banner of category "homeSpring" with the highest weight; none when there is none. */
    Object homeAd(Req r) {
        long now = System.currentTimeMillis();
        JSONObject best = null;
        for (Object o : table("banners")) {
            JSONObject e = (JSONObject) o;
            if ("homeSpring".equals(e.getString("category_name")) && e.getLongValue("start_time") <= now
                    && now <= e.getLongValue("end_time")
                    && (best == null || e.getIntValue("weighted_value") > best.getIntValue("weighted_value"))) best = e;
        }
        if (best == null) return null;
        JSONObject c = (JSONObject) best.clone();
        c.put("pic_urls", r.abs(best.getString("pic_urls")));
        return c;
    }

    /** Keeps the device report (form fields) in reports; answers its number. */
    Object deviceReport(Req r) {
        reports.add(new JSONObject(new HashMap<>(r.params)));
        return String.valueOf(reports.size());
    }

    /** The newest version of the caller's channel (or of all channels) above its version_code; none when up to date. */
    Object checkVersion(Req r) {
        JSONObject best = null;
        for (Object o : table("versions")) {
            JSONObject v = (JSONObject) o;
            String ch = v.getString("channel_code");
            if ((ch.isEmpty() || ch.equals(r.p("channel_code"))) && v.getIntValue("version_code") > r.i("version_code")
                    && (best == null || v.getIntValue("version_code") > best.getIntValue("version_code"))) best = v;
        }
        if (best == null) return null;
        best = (JSONObject) best.clone();
        best.put("download_url", r.abs(best.getString("download_url")));
        return best;
    }
}
