package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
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
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own backend (API, statistics tracker, media files) on 127.0.0.1. State is kept in
 * memory, seeded from seed.json. Answers use the server envelope {status, msg, info}, which the app's
 * HttpLoggingInterceptor rewrites to {code, message, data}; status 0 is success.
 * Run: mvn -q compile exec:java@backend (see README).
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
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Random random = new Random();
    HttpServer server;

    /** The endpoints, "METHOD path" to handler: each module adds its own lines here. */
    void routes() {
        on("POST /tracker/v2", this::track);
        on("GET /api/user/info", this::me);
        on("POST /api/user/login/sendMsg", this::sendSms);
        on("POST /api/user/login", this::login);
        on("POST /api/user/login/region", r -> table("regions"));
        on("POST /api/user/quickLogin", this::quickLogin);
        on("POST /api/user/wechat/verification", this::wechatVerify);
        on("POST /api/user/wechat/login", this::wechatLogin);
        on("POST /api/user/bindWechat", this::bindWechat);
        on("POST /api/tool/uploadMedia", this::upload);
        on("GET /api/common/banner", this::banners);
        on("GET /api/common/banner/homeSpring", this::homeAd);
        on("POST /dbaudit.php", this::deviceReport);
        on("GET /api/appstore/check_version", this::checkVersion);
        on("GET /api/common/customer/random", this::randomServer);
        on("GET /api/user/infoByAccid", this::userByAccid);
        on("GET /api/common/customer/msg/history", this::chatHistory);
        on("POST /api/common/customer/textmsg/send", this::sendChat);
        on("POST /api/common/customer/mediamsg/send", this::sendChat);
        on("POST /api/common/customer/update/msgStatus", this::chatStatus);
        on("POST /api/common/customer/msgClean", this::chatClean);
        on("GET /api/common/msgCenter/system/list", r -> notices(r, 1));
        on("GET /api/common/msgCenter/official/list", r -> notices(r, 2));
        on("GET /api/common/msgCenter/logistics/list", r -> notices(r, 3));
        on("GET /api/common/msgCenter/unread", this::noticeUnread);
        on("POST /api/common/msgCenter/msg/toread", this::noticeRead);
        on("GET /api/product/category", this::categories);
        on("GET /api/tool/downloadWords", this::lexicon);
        on("GET /api/search/hotWord", this::hotWords);
        on("POST /api/search/", this::search);
        on("GET /api/live/channel", this::liveChannels);
        on("GET /api/live/listby/channel", this::liveList);
        on("GET /api/live/detail", this::liveDetail);
        on("GET /api/live/anchor/byId", r -> anchorOf(r, r.p("anchor_id")));
        on("POST /api/live/join", this::liveJoin);
        on("POST /api/live/sendmsg", this::liveSendMsg);
        on("GET /api/live/msg/history", this::liveHistory);
        on("POST /api/live/follow", this::liveFollow);
        on("POST /api/live/trailer", r -> liveTrailer(r, true));
        on("POST /api/live/cancel/trailer", r -> liveTrailer(r, false));
        on("POST /api/live/thumbs", this::liveThumbs);
        on("GET /api/live/list/porarymute", this::muteList);
        on("POST /api/live/chatroom/porarymute", this::mute);
        on("GET /api/order/list", this::orders);
        on("GET /api/live/bop/detail", this::anchorLiveDetail);
        on("POST /api/live/start", r -> liveStatus(r, "going", null));
        on("POST /api/live/end", r -> liveStatus(r, "playback", "liveEnd"));
        on("POST /api/live/sendAnchorActionMsg", this::anchorAction);
        on("GET /api/live/anchor/list", this::anchorList);
        on("POST /api/live/anchor", this::setAnchor);
        on("POST /api/live/sendOrder", this::sendOrder);
        on("GET /api/user/address/list", this::addresses);
        on("PUT /api/order/create", this::createOrder);
        on("GET /api/share/basic", this::shareBasic);
    }

    void on(String route, Handler h) {
        routes.put(route, h);
    }

    // ---- customer-service chat: messages go through the API, are kept as history and reach the peer over IM

    /** A customer-service account other than the caller, picked at random. */
    Object randomServer(Req r) {
        JSONObject me = me(r);
        List<JSONObject> servers = new ArrayList<>();
        for (Object o : table("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getIntValue("isServer") == 1 && u != me) servers.add(u);
        }
        if (servers.isEmpty()) throw new Fail(404, "暂无客服");
        JSONObject u = servers.get(random.nextInt(servers.size()));
        return Map.of("id", u.getIntValue("uid"), "user_id", u.getIntValue("uid"), "username", u.getString("name"),
                "xmpp_username", u.getString("xmppUsername"), "avatar", r.abs(u.getString("avatar")));
    }

    /** Name and avatar of the user with this IM account. */
    Object userByAccid(Req r) {
        JSONObject u = userWhere("xmppUsername", r.p("accid"));
        if (u == null) throw new Fail(404, "用户不存在");
        return Map.of("name", u.getString("name"), "avatar", r.abs(u.getString("avatar")));
    }

    /** The messages between user and customers: a page of limit ending offset messages before the newest, oldest first. */
    Object chatHistory(Req r) {
        me(r);
        List<JSONObject> all = new ArrayList<>();
        for (Object o : table("chats")) {
            if (between((JSONObject) o, r)) all.add((JSONObject) o);
        }
        int end = Math.max(0, all.size() - r.i("offset"));
        return Map.of("count", all.size(), "result", all.subList(Math.max(0, end - r.i("limit")), end));
    }

    int lastChatId;

    /** Keeps the caller's message (msg_body; a media message's file becomes a /media/ URL) and sends it over IM. */
    Object sendChat(Req r) {
        JSONObject me = me(r);
        String filePath = r.path.contains("mediamsg") ? (String) ((Map<?, ?>) upload(r)).get("path") : null;
        JSONObject chat = JSON.parseObject(r.params.containsKey("msg_body") ? r.p("msg_body") : field(r, "msg_body"));
        JSONObject body = chat.getJSONObject("messageBody");
        JSONObject content = JSON.parseObject(body.getString("msgContent"));
        long now = System.currentTimeMillis();
        if (filePath != null) content.put("filePath", filePath);
        content.put("msgTime", now);
        JSONObject row = new JSONObject();
        row.put("id", ++lastChatId);
        row.put("from_user", me.getString("xmppUsername"));
        row.put("to_user", body.getString("whereTo"));
        row.put("msg_type", chat.getString("messageType"));
        row.put("im_type", 1);
        row.put("create_at", now);
        body.put("comeFrom", me.getString("xmppUsername"));
        body.put("id", row.get("id"));
        body.put("msgContent", content.toJSONString());
        long serverId = 0;
        if (!standalone) {
            serverId = NimServer.push(me.getString("xmppUsername"), body.getString("whereTo"),
                    MsgTypeEnum.text, chat.toJSONString(), null).getServerId();
        }
        row.put("serverId", serverId);
        body.put("serverId", serverId);
        row.put("content", chat.toJSONString());
        table("chats").add(row);
        return Map.of("contents", filePath == null ? List.of() : List.of(Map.of("filePath", filePath)),
                "result", Map.of("data", Map.of("msgid", serverId, "timetag", now)));
    }

    /** A text field of a multipart request, "" when absent. */
    static String field(Req r, String name) {
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        int i = all.indexOf("name=\"" + name + "\"");
        if (i < 0) return "";
        int start = all.indexOf("\r\n\r\n", i) + 4;
        return new String(all.substring(start, all.indexOf("\r\n--", start)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /** Sets msg_status on the kept message with msg_id or yx_msg_id (a voice message that was played). */
    Object chatStatus(Req r) {
        me(r);
        for (Object o : table("chats")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("id") == r.i("msg_id") && r.i("msg_id") > 0 || c.getLongValue("serverId") == r.i("yx_msg_id") && r.i("yx_msg_id") > 0) {
                JSONObject chat = JSON.parseObject(c.getString("content"));
                JSONObject content = JSON.parseObject(chat.getJSONObject("messageBody").getString("msgContent"));
                content.put("msgStatus", r.i("msg_status"));
                chat.getJSONObject("messageBody").put("msgContent", content.toJSONString());
                c.put("content", chat.toJSONString());
            }
        }
        return null;
    }

    /** Deletes the kept messages between user and customers. */
    Object chatClean(Req r) {
        me(r);
        table("chats").removeIf(o -> between((JSONObject) o, r));
        return null;
    }

    /** Whether the kept message is between user and customers, either way. */
    static boolean between(JSONObject c, Req r) {
        return c.getString("from_user").equals(r.p("user")) && c.getString("to_user").equals(r.p("customers"))
                || c.getString("from_user").equals(r.p("customers")) && c.getString("to_user").equals(r.p("user"));
    }

    // ---- message center: notices of type 1 system, 2 official, 3 logistics, for everyone (uid 0) or one user

    final Set<String> noticesRead = ConcurrentHashMap.newKeySet();

    List<JSONObject> noticesOf(JSONObject me, int type) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : table("notices")) {
            JSONObject n = (JSONObject) o;
            if (n.getIntValue("type") == type && (n.getIntValue("uid") == 0 || n.getIntValue("uid") == me.getIntValue("uid"))) {
                n = (JSONObject) n.clone();
                n.put("isRead", noticesRead.contains(me.getIntValue("uid") + "/" + n.getIntValue("msgId")) ? 1 : 0);
                list.add(n);
            }
        }
        list.sort(Comparator.comparingInt(n -> -n.getIntValue("pushTime")));
        return list;
    }

    /** A page (offset, limit) of the caller's notices of the type, newest first. */
    Object notices(Req r, int type) {
        List<JSONObject> list = noticesOf(me(r), type);
        List<JSONObject> page = page(list, r.i("offset"), r.i("limit"));
        for (JSONObject n : page) n.put("cover", r.abs(n.getString("cover")));
        return page;
    }

    Object noticeUnread(Req r) {
        JSONObject me = me(r);
        int[] unread = new int[4];
        for (int type = 1; type <= 3; type++) {
            for (JSONObject n : noticesOf(me, type)) unread[type] += 1 - n.getIntValue("isRead");
        }
        return Map.of("systemTotal", unread[1], "officalTotal", unread[2], "wuliuTotal", unread[3], "total", unread[1] + unread[2] + unread[3]);
    }

    /** Marks all the caller's notices of the type read. */
    Object noticeRead(Req r) {
        JSONObject me = me(r);
        for (JSONObject n : noticesOf(me, r.i("type"))) noticesRead.add(me.getIntValue("uid") + "/" + n.getIntValue("msgId"));
        return null;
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

        /** The token the app sends under userToken. */
        public String token() {
            return headers.getFirst("userToken");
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

    /** Makes a login code for the phone; this stand-in has no SMS, so the code comes back in info. */
    Object sendSms(Req r) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(r.p("region") + r.p("mobile"), code);
        return Map.of("mobile", r.p("mobile"), "code", code);
    }

    /** Gives the user an account on the in-process IM server, as the real backend does with its IM service. */
    void imAccount(JSONObject u) {
        if (standalone) return;
        NimServer.register(u.getString("xmppUsername"), u.getString("xmppPassword"), u.getString("name"), u.getString("avatar"));
    }

    /** Checks the code, finds the user by phone or registers one, and gives out a new token. */
    Object login(Req r) {
        checkSms(r);
        return signIn(r.p("mobile"), r.p("region"));
    }

    void checkSms(Req r) {
        String key = r.p("region") + r.p("mobile");
        if (!r.p("code").equals(smsCodes.get(key))) throw new Fail(1001, "验证码错误");
        smsCodes.remove(key);
    }

    JSONObject signIn(String mobile, String region) {
        JSONObject u = null;
        int uid = 0;
        for (Object o : table("users")) {
            JSONObject e = (JSONObject) o;
            if (mobile.equals(e.getString("mobile"))) u = e;
            uid = Math.max(uid, e.getIntValue("uid"));
        }
        if (u == null) {
            u = new JSONObject();
            u.put("uid", ++uid);
            u.put("mobile", mobile);
            u.put("region", region);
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

    /** One-key login: the carrier's token stands for the number it was issued to (seed carrierTokens). */
    Object quickLogin(Req r) {
        String mobile = state.getJSONObject("carrierTokens").getString(r.p("accessToken"));
        if (mobile == null) throw new Fail(1002, "一键登录失败");
        return signIn(mobile, "86");
    }

    /** The unionid WeChat gives for an auth code (seed wechatCodes stands for WeChat's server). */
    String unionid(Req r) {
        String id = state.getJSONObject("wechatCodes").getString(r.p("wxCode"));
        if (id == null) throw new Fail(1003, "微信授权失败");
        return id;
    }

    /** WeChat login: the user of the unionid with a new token, or only the unionid while no phone is bound to it. */
    Object wechatVerify(Req r) {
        String id = unionid(r);
        for (Object o : table("users")) {
            JSONObject u = (JSONObject) o;
            if (id.equals(u.getString("unionid"))) {
                u.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
                return u;
            }
        }
        return Map.of("unionid", id, "bindPhone", false);
    }

    /** Logs in with phone and code and binds the WeChat unionid to that user. */
    Object wechatLogin(Req r) {
        checkSms(r);
        JSONObject u = signIn(r.p("mobile"), r.p("region"));
        if (!r.p("wxUnionid").isEmpty()) {
            u.put("unionid", r.p("wxUnionid"));
            u.put("hasWechat", 1);
        }
        return u;
    }

    /** Binds WeChat to the logged-in user. */
    Object bindWechat(Req r) {
        JSONObject u = me(r);
        u.put("unionid", unionid(r));
        u.put("hasWechat", 1);
        return Map.of("hasBinded", true, "uid", u.getIntValue("uid"));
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

    /** The category tree, with the level-2 covers made absolute. */
    Object categories(Req r) {
        JSONArray out = (JSONArray) JSON.parse(table("categories").toJSONString());
        for (Object c1 : out) {
            for (Object c2 : ((JSONObject) c1).getJSONArray("child")) ((JSONObject) c2).put("cover", r.abs(((JSONObject) c2).getString("cover")));
        }
        return out;
    }

    /** The search lexicon: every category, goods and shop name, under the seeded version. */
    Object lexicon(Req r) {
        List<String> words = new ArrayList<>();
        for (Object o : table("categories")) {
            JSONObject c1 = (JSONObject) o;
            words.add(c1.getString("name"));
            for (Object c2 : c1.getJSONArray("child")) {
                words.add(((JSONObject) c2).getString("name"));
                for (Object c3 : ((JSONObject) c2).getJSONArray("child")) words.add(((JSONObject) c3).getString("name"));
            }
        }
        for (String t : new String[]{"goods", "shops"}) {
            for (Object o : table(t)) words.add(((JSONObject) o).getString("name"));
        }
        return Map.of("version", state.getIntValue("lexicon_version"), "words", words.stream().distinct().toArray());
    }

    /** The ten most searched keywords. */
    Object hotWords(Req r) {
        List<String> words = new ArrayList<>(state.getJSONObject("hot_words").keySet());
        words.sort(Comparator.comparingInt(w -> -state.getJSONObject("hot_words").getIntValue(w)));
        words = words.subList(0, Math.min(10, words.size()));
        return Map.of("hot_search", words, "count", words.size());
    }

    /**
     * Search by search_type (x % 100: 1 fixed-price goods, 2 auction goods, 4 live rooms, 11 shops; 1xx from a
     * category page, where goods of every type count), keyword, categories and shop; sort_type 13 newest, 12 price up, 11 price down, 21 ending
     * soonest, 22 newest auction, else by weight; a page of limit items from offset. Counts the keyword as searched.
     */
    Object search(Req r) {
        String kw = r.p("keyword");
        int type = r.i("search_type") % 100, sort = r.i("sort_type");
        if (!kw.isEmpty()) state.getJSONObject("hot_words").put(kw, state.getJSONObject("hot_words").getIntValue(kw) + 1);
        String key = type == 4 ? "liveInfo" : type == 11 ? "shopInfo" : "goodsInfo";
        List<JSONObject> found = new ArrayList<>();
        for (Object o : table(type == 4 ? "lives" : type == 11 ? "shops" : "goods")) {
            JSONObject e = (JSONObject) ((JSONObject) o).clone();
            String text = type == 4 ? e.getString("title") + e.getString("room_name") : e.getString("name");
            if (!text.contains(kw) || (type != 4 && type != 11 && r.i("search_type") < 100 && e.getIntValue("type") != type)) continue;
            if (r.i("shop_id") != 0 && r.i("shop_id") != e.getIntValue("shop_id")) continue;
            boolean inCategory = true;
            for (String c : new String[]{"category1", "category2", "category3"}) {
                if (type != 4 && type != 11 && !r.p(c).isEmpty() && !r.p(c).equals(e.getString(c))) inCategory = false;
            }
            if (!inCategory) continue;
            for (String f : new String[]{"cover", "avatar", "room_avatar"}) if (e.containsKey(f)) e.put(f, r.abs(e.getString(f)));
            if (e.containsKey("covers")) e.put("covers", e.getJSONArray("covers").stream().map(c -> r.abs((String) c)).toArray());
            if (type == 11) {
                List<JSONObject> goods = new ArrayList<>();
                for (Object g : table("goods")) {
                    JSONObject gc = (JSONObject) ((JSONObject) g).clone();
                    gc.put("cover", r.abs(gc.getString("cover")));
                    if (gc.getIntValue("shop_id") == e.getIntValue("shop_id")) goods.add(gc);
                }
                e.put("goods_info", goods);
            }
            found.add(e);
        }
        Comparator<JSONObject> by = Comparator.comparingInt(e -> -e.getIntValue("weighted_value"));
        if (sort == 13) by = Comparator.comparingLong(e -> -e.getLongValue("create_at"));
        if (sort == 12) by = Comparator.comparingDouble(e -> e.getDoubleValue("price"));
        if (sort == 11) by = Comparator.comparingDouble(e -> -e.getDoubleValue("price"));
        if (sort == 21) by = Comparator.comparingLong(e -> e.getLongValue("end_time"));
        if (sort == 22) by = Comparator.comparingLong(e -> -e.getLongValue("start_time"));
        found.sort(by);
        return Map.of("count", found.size(), key, page(found, r.i("offset"), r.i("limit") == 0 ? 20 : r.i("limit")));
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

    /** A live by live_id; a business error when there is none. */
    JSONObject findLive(int id) {
        for (Object o : table("lives")) if (((JSONObject) o).getIntValue("live_id") == id) return (JSONObject) o;
        throw new Fail(404, "直播间不存在");
    }

    /** A list row of the live: its fields, the image URLs made absolute. */
    JSONObject liveRow(Req r, JSONObject l) {
        JSONObject e = (JSONObject) l.clone();
        e.put("room_avatar", r.abs(l.getString("room_avatar")));
        e.put("covers", l.getJSONArray("covers").stream().map(c -> r.abs((String) c)).toArray());
        return e;
    }

    /** The list an object keeps under key, made when missing. */
    static JSONArray listOf(JSONObject o, String key) {
        if (!o.containsKey(key)) o.put(key, new JSONArray());
        return o.getJSONArray(key);
    }

    /** The page of up to limit items from offset. */
    static <T> List<T> page(List<T> all, int offset, int limit) {
        int from = Math.min(offset, all.size());
        return all.subList(from, Math.min(from + limit, all.size()));
    }

    /** The caller, who must be logged in. */
    JSONObject me(Req r) {
        JSONObject u = user(r);
        if (u == null) throw new Fail(401, "登录已失效");
        return u;
    }

    JSONObject userWhere(String key, String value) {
        for (Object o : table("users")) if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        return null;
    }

    /** The live channels: a page of limit from offset. */
    Object liveChannels(Req r) {
        return Map.of("result", page(table("live_channels"), r.i("offset"), r.i("limit")));
    }

    /**
     * A page of the lives of channel_type. The follow channel answers every live (all_follows) and, on the first
     * page, those of the rooms the caller follows (oneself_follows).
     */
    Object liveList(Req r) {
        boolean focus = false;
        for (Object o : table("live_channels")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("type_id") == r.i("channel_type")) focus = c.getString("route").endsWith("goLiveListFocus");
        }
        JSONObject u = user(r);
        List<Object> mine = new ArrayList<>(), all = new ArrayList<>();
        for (Object o : table("lives")) {
            JSONObject l = (JSONObject) o;
            if (!focus && l.getIntValue("channel_type") != r.i("channel_type")) continue;
            JSONObject row = liveRow(r, l);
            if (focus && u != null && listOf(u, "follow_rooms").contains(l.getIntValue("room_id"))) mine.add(row.clone());
            all.add(row);
        }
        List<Object> page = page(all, r.i("offset"), r.i("limit"));
        if (!focus) return Map.of("result", page);
        return Map.of("count", Map.of("all_count", all.size(), "oneself_count", mine.size()),
                "result", Map.of("oneself_follows", r.i("offset") == 0 ? mine : List.of(), "all_follows", page));
    }

    /** A live's detail: the live, its room (followed by the caller or not), shop, anchor, customer service, share card. */
    Object liveDetail(Req r) {
        JSONObject l = findLive(r.i("live_id")), u = user(r), row = liveRow(r, l);
        JSONObject live = new JSONObject(), room = new JSONObject();
        for (String k : new String[]{"live_id", "status", "join_count", "live_channel_name", "notice", "real_start_time",
                "thumbs_up_count", "welcome", "introduce", "start_time", "covers"}) live.put(k, row.get(k));
        live.put("playback_url", r.abs(l.getString("playback_url")));
        live.put("live_remind", u != null && listOf(u, "trailers").contains(l.getIntValue("live_id")));
        for (String k : new String[]{"chat_room_id", "room_district", "room_follows", "room_id", "room_name", "room_avatar"}) room.put(k, row.get(k));
        room.put("pull_urls", r.abs(l.getString("pull_urls")));
        room.put("is_follow", u != null && listOf(u, "follow_rooms").contains(l.getIntValue("room_id")));
        int goods = 0, follows = 0;
        for (Object g : table("goods")) if (((JSONObject) g).getIntValue("shop_id") == l.getIntValue("shop_id")) goods++;
        for (Object s : table("shops")) if (((JSONObject) s).getIntValue("shop_id") == l.getIntValue("shop_id")) follows = ((JSONObject) s).getIntValue("follow_count");
        JSONObject service = userWhere("xmppUsername", l.getString("customer_accid"));
        return Map.of("is_jade", l.getBooleanValue("is_jade"), "live", live, "room", room,
                "shop", Map.of("shop_id", l.getIntValue("shop_id"), "promotion_ratio", l.getIntValue("promotion_ratio"), "goods_count", goods, "shop_follows", follows),
                "anchor", anchorOf(r, l.getString("anchor_id")),
                "customer", Map.of("customer_accid", l.getString("customer_accid"), "customer_avatar", r.abs(service == null ? "" : service.getString("avatar"))),
                "share", Map.of("scene", "live_id=" + l.getIntValue("live_id"), "path", "pages/live/detail?live_id=" + l.getIntValue("live_id"),
                        "live_pic", r.abs(l.getJSONArray("covers").getString(0)), "name", l.getString("room_name")));
    }

    /** An anchor by id. */
    Object anchorOf(Req r, String id) {
        for (Object o : table("anchors")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("id").equals(id)) return Map.of("id", a.getIntValue("id"), "name", a.getString("name"), "avatar", r.abs(a.getString("avatar")));
        }
        throw new Fail(404, "主播不存在");
    }

    /** Someone enters the live: one more viewer. */
    Object liveJoin(Req r) {
        JSONObject l = findLive(r.i("live_id"));
        l.put("join_count", l.getIntValue("join_count") + 1);
        return l.getIntValue("join_count");
    }

    /**
     * The caller's chat message to the room, sent as the chat-room text message the app parses (a CustomMessageBody
     * in JSON) and kept for the history; refused while the caller is muted there.
     */
    Object liveSendMsg(Req r) {
        JSONObject u = me(r), m = new JSONObject();
        m.put("type", r.p("type"));
        m.put("content", r.p("content"));
        m.put("username", u.getString("name"));
        m.put("userId", u.getString("uid"));
        m.put("msgSource", u.getIntValue("isServer") == 0 ? 0 : 1);
        m.put("msgSendSource", 1);
        m.put("userCode", u.getString("xmppUsername"));
        m.put("avatar", r.abs(u.getString("avatar")));
        if (!standalone && !NimServer.pushRoom(r.p("chat_room_id"), u.getString("xmppUsername"),
                MsgTypeEnum.text, m.toJSONString(), null)) throw new Fail(403, "您已被禁言");
        JSONArray history = listOf(state.getJSONObject("live_msgs"), r.p("chat_room_id"));
        JSONObject h = new JSONObject();
        h.put("id", history.size() + 1);
        h.put("content", r.p("content"));
        h.put("msgGroup", r.p("type"));
        h.put("fromNick", u.getString("name"));
        h.put("fromAccount", u.getString("xmppUsername"));
        h.put("uid", u.getIntValue("uid"));
        h.put("avatar", m.getString("avatar"));
        h.put("msgSource", m.getIntValue("msgSource"));
        h.put("msgSendSource", 1);
        h.put("msgTimestamp", System.currentTimeMillis());
        history.add(h);
        return null;
    }

    /** The room's messages since real_start_time, the last limit of them. */
    Object liveHistory(Req r) {
        List<Object> found = new ArrayList<>();
        long since = Long.parseLong(r.p("real_start_time"));
        for (Object o : listOf(state.getJSONObject("live_msgs"), r.p("chat_room_id"))) {
            if (((JSONObject) o).getLongValue("msgTimestamp") >= since) found.add(o);
        }
        return Map.of("result", found.subList(Math.max(0, found.size() - r.i("limit")), found.size()));
    }

    /** The caller follows (follow=true) or unfollows the room; its follower count follows. */
    Object liveFollow(Req r) {
        JSONArray rooms = listOf(me(r), "follow_rooms");
        int room = r.i("room_id");
        boolean follow = Boolean.parseBoolean(r.p("follow")), changed = follow ? !rooms.contains(room) && rooms.add(room) : rooms.remove((Object) room);
        if (changed) {
            for (Object o : table("lives")) {
                JSONObject l = (JSONObject) o;
                if (l.getIntValue("room_id") == room) l.put("room_follows", l.getIntValue("room_follows") + (follow ? 1 : -1));
            }
        }
        return follow ? "关注成功" : "已取消关注";
    }

    /** The caller asks (on=true) or stops asking to be reminded when the live starts. */
    Object liveTrailer(Req r, boolean on) {
        JSONArray lives = listOf(me(r), "trailers");
        int id = findLive(r.i("live_id")).getIntValue("live_id");
        if (on && !lives.contains(id)) lives.add(id);
        if (!on) lives.remove((Object) id);
        return on ? "预约成功" : "已取消预约";
    }

    /** Likes for the live: up more; the room hears the like message {roomId, likeIncrease, likeTotal} from the live's service account. */
    Object liveThumbs(Req r) {
        JSONObject l = findLive(r.i("live_id")), like = new JSONObject();
        l.put("thumbs_up_count", l.getIntValue("thumbs_up_count") + r.i("up"));
        like.put("roomId", l.getIntValue("chat_room_id"));
        like.put("likeIncrease", r.i("up"));
        like.put("likeTotal", l.getIntValue("thumbs_up_count"));
        if (!standalone) NimServer.pushRoom(l.getString("chat_room_id"), l.getString("customer_accid"),
                MsgTypeEnum.custom, null, "{\"messageType\":\"like\",\"messageBody\":" + like + "}");
        return l.getIntValue("thumbs_up_count");
    }

    /** The mutes in force in the chat room from source, a page of limit from offset, with the server time. */
    Object muteList(Req r) {
        long now = System.currentTimeMillis();
        List<Object> found = new ArrayList<>();
        for (Object o : table("mutes")) {
            JSONObject m = (JSONObject) o;
            if (m.getString("chat_room_id").equals(r.p("chat_room_id")) && m.getIntValue("source") == r.i("source")
                    && (m.getBooleanValue("forever") || m.getLongValue("end_time") > now)) found.add(m);
        }
        return Map.of("count", found.size(), "now", now, "result", page(found, r.i("offset"), r.i("limit")));
    }

    /** A service account (or anchor) mutes (op_type 1) the target in the chat room for mute_duration seconds, or lifts it (2); answers what was done. */
    Object mute(Req r) {
        JSONObject u = me(r), target = userWhere("uid", r.p("target_uid"));
        if (target == null) throw new Fail(404, "用户不存在");
        table("mutes").removeIf(o -> ((JSONObject) o).getString("chat_room_id").equals(r.p("chat_room_id"))
                && ((JSONObject) o).getString("target_uid").equals(r.p("target_uid")));
        long now = System.currentTimeMillis(), seconds = r.i("op_type") == 1 ? r.i("mute_duration") : 0;
        if (seconds > 0) {
            JSONObject m = new JSONObject();
            m.put("id", (int) (now % 1000000000));
            m.put("chat_room_id", r.p("chat_room_id"));
            m.put("source", r.i("source"));
            m.put("op_type", 1);
            m.put("mute_duration", seconds);
            m.put("start_time", now);
            m.put("end_time", now + seconds * 1000);
            m.put("forever", false);
            m.put("operator", u.getString("name"));
            m.put("operator_uid", u.getIntValue("uid"));
            m.put("target", target.getString("xmppUsername"));
            m.put("target_uid", target.getIntValue("uid"));
            m.put("target_nickname", r.p("target_nickname"));
            table("mutes").add(m);
        }
        if (!standalone) NimServer.tempMute(r.p("chat_room_id"), target.getString("xmppUsername"), seconds);
        return Map.of("chat_room_id", r.p("chat_room_id"), "target_uid", target.getIntValue("uid"), "op_type", r.i("op_type"), "mute_duration", seconds);
    }

    /** The caller's orders of status type (1: to pay, with the seconds left of the 30 minutes to pay), a page. */
    Object orders(Req r) {
        JSONObject u = me(r);
        long now = System.currentTimeMillis();
        List<Object> found = new ArrayList<>();
        for (Object o : table("orders")) {
            JSONObject e = (JSONObject) ((JSONObject) o).clone();
            if (e.getIntValue("ordersUid") != u.getIntValue("uid") || e.getIntValue("ordersStatus") != r.i("type")) continue;
            e.put("remainSecond", Math.max(0, 1800 - (now - e.getLongValue("create_at")) / 1000));
            found.add(e);
        }
        return Map.of("count", found.size(), "datas", page(found, r.i("offset"), r.i("limit")));
    }

    /** The anchor's view of a live: its detail with the room's push URL. */
    Object anchorLiveDetail(Req r) {
        me(r);
        Map<?, ?> d = (Map<?, ?>) liveDetail(r);
        JSONObject room = (JSONObject) d.get("room");
        room.put("push_urls", "rtmp://" + r.headers.getFirst("Host").replaceAll(":\\d+$", "") + "/live/" + room.getString("chat_room_id"));
        return d;
    }

    /** The anchor sets the live's status (going: starting now); the room hears the chat message `type` when given. */
    Object liveStatus(Req r, String status, String type) {
        JSONObject u = me(r), l = findLive(r.i("live_id"));
        l.put("status", status);
        if ("going".equals(status)) l.put("real_start_time", System.currentTimeMillis());
        if (type != null) roomSay(l.getString("chat_room_id"), u, type);
        return null;
    }

    /** A chat-room text message {type} from the user, as the viewers' live panel reads it. */
    void roomSay(String room, JSONObject u, String type) {
        if (!standalone) NimServer.pushRoom(room, u.getString("xmppUsername"),
                MsgTypeEnum.text, "{\"type\":\"" + type + "\"}", null);
    }

    /** The anchor pauses (action_type 1: the room hears liveExist, the anchor has left) or streams again (2: liveStart). */
    Object anchorAction(Req r) {
        roomSay(r.p("chat_room_id"), me(r), r.i("action_type") == 1 ? "liveExist" : "liveStart");
        return null;
    }

    /** The anchors of room_id (using: the one on air). */
    Object anchorList(Req r) {
        List<Object> found = new ArrayList<>();
        for (Object o : table("anchors")) {
            JSONObject a = (JSONObject) ((JSONObject) o).clone();
            if (a.getIntValue("room_id") != r.i("room_id")) continue;
            a.put("avatar", r.abs(a.getString("avatar")));
            found.add(a);
        }
        return Map.of("result", found);
    }

    /** Puts anchor_id of room_id on air: the room's coming and going lives take that anchor, their rooms get the tip nowLiveMember. */
    Object setAnchor(Req r) {
        JSONObject u = me(r);
        for (Object o : table("anchors")) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("room_id") == r.i("room_id")) a.put("using", a.getIntValue("id") == r.i("anchor_id"));
        }
        for (Object o : table("lives")) {
            JSONObject l = (JSONObject) o;
            if (l.getIntValue("room_id") != r.i("room_id") || "playback".equals(l.getString("status"))) continue;
            l.put("anchor_id", r.i("anchor_id"));
            if (!standalone) NimServer.pushRoom(l.getString("chat_room_id"), u.getString("xmppUsername"),
                    MsgTypeEnum.tip, "{\"type\":\"nowLiveMember\",\"anchorId\":\"" + r.p("anchor_id") + "\"}", null);
        }
        return null;
    }

    /** The anchor offers a product (name, price, cover) to the viewer to_user_accid: pushed to the viewer as the order message the app turns into an order. */
    Object sendOrder(Req r) {
        JSONObject u = me(r), l = findLive(r.i("live_id")), m = new JSONObject();
        if (userWhere("xmppUsername", r.p("to_user_accid")) == null) throw new Fail(404, "用户不存在");
        double price = Double.parseDouble(r.p("price"));
        m.put("do", "showLiveGoodsInfo");
        m.put("goodsName", r.p("name"));
        m.put("goodsThumb", r.abs(r.p("cover")));
        m.put("goodsSn", "LV" + l.getIntValue("live_id") + "-" + System.currentTimeMillis());
        m.put("goodsPrice", price);
        m.put("shopPrice", price);
        m.put("totalPrice", price);
        m.put("toUser", r.p("to_user_accid"));
        listOf(state, "offers").add(m);
        m.put("roomId", l.getIntValue("room_id"));
        m.put("liveListId", l.getIntValue("live_id"));
        m.put("serverAccid", u.getString("xmppUsername"));
        if (!standalone) NimServer.push(u.getString("xmppUsername"), r.p("to_user_accid"),
                MsgTypeEnum.text, m.toJSONString(), null);
        return m.getString("goodsSn");
    }

    /** The caller's delivery addresses (seed addresses; default 1 marks the default one). */
    Object addresses(Req r) {
        JSONObject u = me(r);
        List<Object> found = new ArrayList<>();
        for (Object o : table("addresses")) if (((JSONObject) o).getIntValue("uid") == u.getIntValue("uid")) found.add(o);
        return found;
    }

    /**
     * An order to pay (status 1) of the goods goods_sn offered to the caller in a live (at the offer's price) or of the
     * shop's fixed-price goods (at its price), to the caller's address address_id.
     */
    Object createOrder(Req r) {
        JSONObject u = me(r), offer = null, o = new JSONObject();
        for (Object e : listOf(state, "offers")) {
            JSONObject m = (JSONObject) e;
            if (m.getString("goodsSn").equals(r.p("goods_sn")) && m.getString("toUser").equals(u.getString("xmppUsername"))) offer = m;
        }
        for (Object e : table("goods")) {
            JSONObject g = (JSONObject) e;
            if (g.getString("goods_sn").equals(r.p("goods_sn")) && g.getIntValue("type") == 1) offer = new JSONObject(Map.of("goodsSn", g.getString("goods_sn"),
                    "goodsName", g.getString("name"), "shopPrice", g.getDoubleValue("price"), "totalPrice", g.getDoubleValue("price"), "serverAccid", ""));
        }
        if (offer == null) throw new Fail(404, "商品不存在");
        JSONObject address = null;
        for (Object e : table("addresses")) {
            JSONObject a = (JSONObject) e;
            if (a.getIntValue("id") == r.i("address_id") && a.getIntValue("uid") == u.getIntValue("uid")) address = a;
        }
        o.put("id", table("orders").size() + 1);
        o.put("ordersSn", String.format("%tY%<tm%<td%06d", System.currentTimeMillis(), table("orders").size() + 1));
        o.put("ordersUid", u.getIntValue("uid"));
        o.put("ordersStatus", 1);
        o.put("ordersType", r.i("order_type"));
        o.put("goodsSource", r.i("goods_source"));
        o.put("goodsSn", offer.getString("goodsSn"));
        o.put("goodsName", offer.getString("goodsName"));
        o.put("shopPrice", offer.getDoubleValue("shopPrice"));
        o.put("actualPrice", String.format("%.2f", offer.getDoubleValue("totalPrice")));
        o.put("hasAddress", address == null ? 0 : 1);
        o.put("address", address);
        o.put("accid", r.p("server_id").isEmpty() ? offer.getString("serverAccid") : r.p("server_id"));
        o.put("create_at", System.currentTimeMillis());
        table("orders").add(o);
        return o;
    }

    /** The poster basics of share type `type` (its row of share_posters, else row "0"): image URLs made absolute, the QR image in base64, extend as a JSON string. */
    Object shareBasic(Req r) {
        JSONObject all = state.getJSONObject("share_posters");
        JSONObject p = (JSONObject) all.getJSONObject(all.containsKey(r.p("type")) ? r.p("type") : "0").clone();
        for (String k : new String[]{"top_bg", "top_logo", "user_tag", "default_pic", "mini_default_pic", "fingerprint", "bottom_title"}) {
            p.put(k, r.abs(p.getString(k)));
        }
        p.put("pic_b64", Base64.getEncoder().encodeToString(media.get(p.getString("qrcode"))));
        p.put("extend", p.getJSONObject("extend").toJSONString());
        return p;
    }
}
