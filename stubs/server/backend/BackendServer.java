// Stand-in for the platform's backend, which cannot be had: a small HTTP server with its state in memory.
package backend;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import static backend.State.*;

/**
 * Stands in for the platform's backend, which cannot be had. A small HTTP server (JDK
 * com.sun.net.httpserver) serving the JSON API the app calls, its web pages (help pages, the
 * investment protocol, the depository bank's pages) and its images (captchas, QR code, banners),
 * with all state in memory ({@link State}, seeded from data.json on the class path).
 * <p>
 * Every JSON answer is HTTP 200, {@code application/json; charset=UTF-8}, no-cache, and holds
 * "message". GET and POST are both accepted; parameters come from the query string and from a form
 * body (UTF-8, else ISO-8859-1). The session token is taken from the cookies adw_id / BUID (any
 * Cookie header), the param or header user_token, or the param userId.
 * <p>
 * Tests: {@code BackendServer s = BackendServer.start(0); ... s.port() ... s.stop();} and the hooks
 * {@link #lastSmsCode}, {@link #lastCaptcha}, {@link #setServerStatus}. Manual run:
 * {@code java backend.BackendServer 8080}.
 */
public final class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool;
    final State st;
    private final Api api;
    private final Bank bank;

    private BackendServer(int port, State st) throws IOException {
        this.st = st;
        api = new Api(st);
        bank = new Bank(st, api);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-http"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh state on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            return new BackendServer(port, new State(new JSONObject(loadData())));
        } catch (Exception e) {
            throw new IllegalStateException("backend server failed to start: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening on http://localhost:" + s.port() + " (demo user 13800000000 / demo, password 123456)");
    }

    // ---------------------------------------------------------------- test hooks

    /** The last SMS code sent to the phone (register, password reset, quick pay), or null. */
    public String lastSmsCode(String phone) { synchronized (st) { return st.lastSms.get(phone); } }

    /** The text of the last image captcha served. */
    public String lastCaptcha() { return st.lastCaptcha; }

    /** Server up (true) or in maintenance (false): /mobile/server_status reports it; login, register, buy and the borrow list answer -200. */
    public void setServerStatus(boolean up) { st.up = up; }

    public boolean serverStatus() { return st.up; }

    /** Moves the user's experience money (体验金) the given days into the past, as if that time had gone by (it expires or matures). */
    public void ageExperience(String login, int days) {
        synchronized (st) {
            JSONObject x = st.userByLogin(login).optJSONObject("experience");
            for (String k : new String[]{"award_begin_time", "award_end_time", "buy_time", "interest_begin_time", "redeem_account_time"})
                if (x.has(k)) with(x, k, x.optLong(k) - days * 86400L);
        }
    }

    /** Sets the user's experience-money award_status (e.g. "1": granted, not yet claimed); null takes the experience money away. */
    public void setExperienceStatus(String login, String awardStatus) {
        synchronized (st) {
            JSONObject u = st.userByLogin(login);
            if (awardStatus == null) u.remove("experience");
            else with(u.optJSONObject("experience"), "award_status", awardStatus);
        }
    }

    /** The user's autoTenderDialog flag that /xiamen/deposit/isDeposit reports ("1": prompt to set up auto tender). */
    public void setAutoTenderDialog(String login, String flag) {
        synchronized (st) { try { st.userByLogin(login).put("autoTenderDialog", flag); } catch (Exception e) { throw new IllegalStateException(e); } }
    }

    /** The newest app version /mobile/upgrade_info offers (older clients get the upgrade), and whether it is forced. */
    public void setLatestVersion(String version, boolean force) {
        synchronized (st) { try { st.data.getJSONObject("upgrade").put("latest_version", version).put("isForce", force ? "1" : "0"); } catch (Exception e) { throw new IllegalStateException(e); } }
    }

    /** The feedback texts received, oldest first. */
    public List<String> feedback() { synchronized (st) { return new ArrayList<>(st.feedback); } }

    /** Turns data.json's force messages on or off for /mobile/force_message. */
    public void setForceMessagesActive(boolean active) {
        synchronized (st) { try { for (JSONObject m : list(st.data.optJSONArray("force_messages"))) m.put("active", active); } catch (Exception e) { throw new IllegalStateException(e); } }
    }

    /** Sets data.json's invite link, the url /mobile/share_info hands out ("{base}" and "{code}" filled in). */
    public void setShareUrl(String url) {
        synchronized (st) { try { st.data.getJSONObject("share").put("url", url); } catch (Exception e) { throw new IllegalStateException(e); } }
    }

    // ---------------------------------------------------------------- request / response

    static String loadData() throws IOException {
        String path = System.getProperty("backend.data");
        if (path != null) return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        InputStream in = BackendServer.class.getResourceAsStream("/data.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/data.json"));
        try (InputStream i = in) { return new String(readAll(i), StandardCharsets.UTF_8); }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** One request: path, parameters, cookies, the logged-in user (or null). */
    static final class Req {
        String method, path, base, token, setCookie;
        Headers h;
        JSONObject user;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, List<String>> ck = new HashMap<>();

        String p(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        List<String> cookie(String n) { return ck.getOrDefault(n, Collections.emptyList()); }
        boolean post() { return "POST".equalsIgnoreCase(method); }
    }

    static final class Html { final String s; Html(String s) { this.s = s; } }

    static Html html(String title, String body) {
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body style=\"font-family:sans-serif;padding:12px\"><h3>" + esc(title) + "</h3>" + body + "</body></html>");
    }

    /**
     * Bodies go out as pure ASCII (JSON unicode escapes, HTML character references), which read the
     * same whatever charset a client decodes with.
     */
    static String ascii(String s, boolean html) {
        StringBuilder b = new StringBuilder(s.length() + 64);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 127) b.append(c);
            else if (!html) b.append(String.format("\\u%04x", (int) c));
            else { int cp = s.codePointAt(i); b.append("&#").append(cp).append(';'); i += Character.charCount(cp) - 1; }
        }
        return b.toString();
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    static String enc(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    /** Decodes a form or query string: percent-decoding to bytes, then UTF-8, else the fallback charset. */
    static void form(byte[] raw, String fallback, Map<String, String> into) {
        int start = 0;
        for (int i = 0; i <= raw.length; i++) {
            if (i < raw.length && raw[i] != '&') continue;
            int eq = -1;
            for (int k = start; k < i; k++) if (raw[k] == '=') { eq = k; break; }
            String name = text(unpct(raw, start, eq < 0 ? i : eq), fallback);
            if (!name.isEmpty()) into.put(name, eq < 0 ? "" : text(unpct(raw, eq + 1, i), fallback));
            start = i + 1;
        }
    }

    static byte[] unpct(byte[] b, int from, int to) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int i = from; i < to; i++) {
            int c = b[i];
            if (c == '+') c = ' ';
            else if (c == '%' && i + 2 < to && Character.digit(b[i + 1], 16) >= 0 && Character.digit(b[i + 2], 16) >= 0) {
                c = Character.digit(b[i + 1], 16) * 16 + Character.digit(b[i + 2], 16);
                i += 2;
            }
            o.write(c);
        }
        return o.toByteArray();
    }

    static String text(byte[] b, String fallback) {
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b)).toString();
        } catch (CharacterCodingException e) {
            try { return new String(b, fallback); } catch (IOException x) { return new String(b, StandardCharsets.ISO_8859_1); }
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.h = ex.getRequestHeaders();
        String path = ex.getRequestURI().getPath();
        while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        r.path = path;
        String host = r.h.getFirst("Host");
        r.base = "http://" + (host == null || host.isEmpty() ? "localhost:" + port() : host);
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(q.getBytes(StandardCharsets.UTF_8), "ISO-8859-1", r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(r.h.getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        String cs = type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).split("[;\\s]")[0].replace("\"", "") : "ISO-8859-1";
        if (body.length > 0 && !type.startsWith("multipart")) {
            String s = text(body, cs).trim();
            if (s.startsWith("{")) {
                try {
                    JSONObject j = new JSONObject(s);
                    for (Iterator<String> k = j.keys(); k.hasNext(); ) { String n = k.next(); r.p.put(n, j.optString(n)); }
                } catch (Exception e) { form(body, cs, r.p); }
            } else form(body, cs, r.p);
        }
        List<String> cookies = r.h.get("Cookie");
        if (cookies != null) for (String line : cookies) for (String part : line.split(";")) {
            int eq = part.indexOf('=');
            if (eq <= 0) continue;
            String v = part.substring(eq + 1).trim();
            if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
            r.ck.computeIfAbsent(part.substring(0, eq).trim(), k -> new ArrayList<>()).add(v);
        }
        return r;
    }

    /** The user of the request: the first token that names a live session, else the param userId. */
    private JSONObject auth(Req r) {
        List<String> c = new ArrayList<>(r.cookie("adw_id"));
        c.add(r.p("user_token"));
        c.add(r.h.getFirst("user_token"));
        c.add(r.h.getFirst("adw_id"));
        c.addAll(r.cookie("BUID"));
        c.addAll(r.cookie("user_token"));
        c.addAll(r.cookie("wallet_token"));
        for (String t : c) {
            JSONObject u = st.session(t);
            if (u != null) { r.token = t; return u; }
        }
        return r.p("userId").isEmpty() ? null : st.user(r.p("userId"));
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = null;
        Object out;
        int code = 200;
        try {
            r = parse(ex);
            out = route(r);
            if (out == null) { code = 404; out = res("404", "接口不存在: " + r.path, null); }
        } catch (Throwable e) {
            e.printStackTrace();
            out = res("500", "服务器错误: " + e, null);
        }
        String type;
        byte[] body;
        if (out instanceof Html) { type = "text/html; charset=UTF-8"; body = ascii(((Html) out).s, true).getBytes(StandardCharsets.UTF_8); }
        else if (out instanceof byte[]) { type = "image/png"; body = (byte[]) out; }
        else {
            JSONObject j = (JSONObject) out;
            if (!j.has("message")) with(j, "message", "");
            type = "application/json; charset=UTF-8";
            body = ascii(j.toString(), false).getBytes(StandardCharsets.UTF_8);
        }
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        h.set("Cache-Control", "no-cache");
        if (r != null && r.setCookie != null) h.set("Set-Cookie", r.setCookie);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
        ex.close();
    }

    private static final Set<String> MAINTAINED = new HashSet<>(Arrays.asList(
            "/user/login", "/mobile/regist", "/mobile/regist_next", "/mobile/payV2", "/user/docheckrealname", "/mobile/borrows"));

    private Object route(Req r) throws Exception {
        String p = r.path;
        if (p.equals("/common/verifycode") || p.equals("/common/verifycode2")) return captcha(st.newCaptcha());
        if (p.startsWith("/img/")) return label(p.substring(5));
        synchronized (st) {
            r.user = auth(r);
            if (!st.up && MAINTAINED.contains(p)) return err("-200", "系统维护中，请等待");
            Object o = content(r);
            if (o == null) o = api.route(r);
            if (o == null) o = bank.route(r);
            return o;
        }
    }

    // ---------------------------------------------------------------- public content

    /** data.json values may hold "{base}", the address the client used to reach this server. */
    static JSONObject withBase(JSONObject o, Req r) throws Exception { return new JSONObject(o.toString().replace("{base}", r.base)); }

    private Object content(Req r) throws Exception {
        JSONObject d = st.data, srv = d.getJSONObject("server");
        String p = r.path;
        switch (p) {
            case "/mobile/server_status":
                return o("code", "200", "message", st.up ? "服务正常" : "系统维护中", "data",
                        o("server_status", st.up, "wangcai_image_url", srv.optString("wangcai_image_url").replace("{base}", r.base)));
            case "/mobile/app_list": {
                if (r.p("app_list").isEmpty()) return o("status", "420", "message", "数据为空");
                try {
                    JSONObject apps = new JSONObject(r.p("app_list"));
                    if (r.user != null) r.user.put("app_list", apps.getJSONArray("appList"));
                    return o("status", "200", "message", "ok");
                } catch (Exception e) {
                    return o("status", "421", "message", "数据错误");
                }
            }
            case "/mobile/server_config":
                return o("code", "200", "message", "ok", "data", srv.getJSONObject("config"));
            case "/mobile/force_message": {
                JSONArray list = new JSONArray();
                for (JSONObject m : list(d.optJSONArray("force_messages")))
                    if (m.optBoolean("active")) list.put(o("id", m.optString("id"), "title", m.optString("title"), "content", m.optString("content")));
                return o("status", "200", "message", "ok", "data", o("force_message_num", list.length(), "sign", d.optString("force_message_sign"), "force_message_list", list));
            }
            case "/mobile/upgrade_info": {
                JSONObject u = d.getJSONObject("upgrade");
                String v = r.p("version");
                if (v.isEmpty()) v = r.p("versionName");
                if (v.isEmpty() && !r.cookie("current-version").isEmpty()) v = r.cookie("current-version").get(0);
                if (v.isEmpty() && !r.cookie("CURRENT_VERSION").isEmpty()) v = r.cookie("CURRENT_VERSION").get(0);
                boolean older = !v.isEmpty() && !"null".equals(v) && cmpVersion(v, u.optString("latest_version")) < 0;
                return o("status", "200", "message", older ? "发现新版本 " + u.optString("latest_version") : "已是最新版本", "isUpgrade", older ? "1" : "0",
                        "isForce", u.optString("isForce", "0"), "img_url", u.optString("img_url").replace("{base}", r.base),
                        "latest_version", u.optString("latest_version"), "download_url", u.optString("download_url").replace("{base}", r.base));
            }
            case "/feedback":
                if (r.p("content").isEmpty()) return err("1", "反馈内容为空");
                st.feedback.add(r.p("content"));
                System.out.println("[backend feedback] " + r.p("content"));
                return o("status", "200", "message", "反馈已收到");
            case "/mobile/banner": {
                JSONArray b = new JSONArray();
                for (JSONObject x : list(d.optJSONArray("banners"))) b.put(withBase(x, r));
                return res(b.length() > 0 ? "1" : "0", "ok", b);
            }
            case "/mobile/activity_list": {
                // The promotions are the banners' pages; pageNum counts from 1 here.
                JSONArray b = new JSONArray();
                for (JSONObject x : list(page(list(d.optJSONArray("banners")), num(r.p("pageNum"), 1) - 1, 10))) b.put(withBase(x, r));
                return res("200", "ok", b);
            }
            case "/mobile/share_info": {
                JSONObject s = withBase(d.getJSONObject("share"), r);
                String code = r.user == null ? "" : r.user.optString("id");
                for (Iterator<String> k = s.keys(); k.hasNext(); ) { String n = k.next(); s.put(n, s.getString(n).replace("{code}", code)); }
                return res("200", "ok", s);
            }
            case "/mobile/share_qrcode":
                return qr(d.getJSONObject("share").optString("url").replace("{base}", r.base).replace("{code}", r.user == null ? "" : r.user.optString("id")));
            case "/mobile/borrows": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject b : st.borrows) l.add(st.borrowItem(b));
                int size = num(r.p("pagesize"), 10);
                return o("result", "SUCCESS", "status", "0", "message", "ok", "total", l.size(), "data", page(l, num(r.p("pagenum"), 0), size));
            }
            case "/mobile/media_reports":
            case "/mobile/latest_updates":
                return res("0", "ok", page(list(d.getJSONObject("news").optJSONArray(p.substring(8))), num(r.p("pageNum"), 0), 10));
            case "/mobile/report_detail": {
                for (String k : new String[]{"media_reports", "latest_updates"})
                    for (JSONObject n : list(d.getJSONObject("news").optJSONArray(k)))
                        if (n.optString("id").equals(r.p("media_id")))
                            return html(n.optString("name"), "<p style=\"color:#999\">" + esc(n.optString("publish")) + "</p><p>" + esc(n.optString("contents")) + "</p>");
                return html("资讯详情", "<p>该资讯不存在或已下线。</p>");
            }
        }
        if (p.startsWith("/page/")) {
            JSONArray pg = d.getJSONObject("pages").optJSONArray(p.substring(6));
            if (pg == null) return null;
            String extra = "";
            if (p.equals("/page/invite")) extra = r.user == null
                    ? "<p><a href=\"javascript:AppExternal.toLogin()\">登录后查看我的邀请码</a></p>"
                    : "<p>我的邀请码：<b id=\"invite_code\">" + r.user.optString("id") + "</b></p><p><a href=\"javascript:AppExternal.toOpenInvite(true)\">立即邀请</a></p>";
            return html(pg.getString(0), pg.getString(1) + extra);
        }
        if (p.startsWith("/mobile/borrowsV2/")) {
            JSONObject b = st.borrow(p.substring(18));
            if (b == null) return err("1", "项目不存在");
            JSONObject info = st.borrowItem(b);
            String files = "";
            JSONArray fl = new JSONArray();
            JSONArray names = arr(b, "files");
            for (int i = 0; i < names.length(); i++) {
                String name = names.getString(i), url = r.base + "/img/" + b.optString("borrow_nid") + "-" + (i + 1) + ".png";
                files += (i > 0 ? "," : "") + url;
                fl.put(o("name", name, "url", url));
            }
            info.put("borrow_style", b.optString("borrow_style")).put("borrow_introduction", b.optString("borrow_introduction"))
                .put("flag", b.optString("flag", "0")).put("subflag", b.optString("subflag", "0"))
                .put("borrow_pawn_formalities_url", files).put("borrow_pawn_app_url", files);
            JSONObject who = d.getJSONArray("borrowers").getJSONObject(b.optInt("borrower_index"));
            return o("status", "0", "message", "ok", "borrowInfo", info, "new_borrow_info", who, "files", fl);
        }
        if (p.startsWith("/mobile/borrow_tenders/")) {
            JSONObject b = st.borrow(p.substring(23));
            if (b == null) return err("1", "项目不存在");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject t : list(b.optJSONArray("tenders")))
                l.add(0, o("username", mask(t.optString("username")), "account", t.optString("account"), "addtime", t.optString("addtime")));
            JSONArray all = new JSONArray(l);
            return o("status", "0", "message", "ok", "total", l.size(), "data", r.p("pageNum").isEmpty() ? all : page(l, num(r.p("pageNum"), 0), 10));
        }
        if (p.startsWith("/user/protocol/mobile/")) {
            String[] s = p.substring(22).split("/");
            JSONObject u = s.length > 1 ? st.session(s[1]) : r.user;
            if (u == null) u = r.user;
            JSONObject inv = null;
            if (u != null) for (JSONObject i : list(u.optJSONArray("investments"))) if (i.optString("buy_nid").equals(s[0])) inv = i;
            if (inv == null) return html("投资协议", "<p>未找到该投资记录，请登录后重试。</p>");
            return html("投资协议", "<p>协议编号：" + esc(inv.optString("buy_nid")) + "</p><p>出借人：" + esc(u.optString("realname", u.optString("username")))
                    + "（" + esc(u.optString("username")) + "）</p><p>项目：" + esc(inv.optString("name")) + "</p><p>出借金额：" + inv.optString("account")
                    + " 元，年化利率 " + inv.optString("product_per_rate") + "%，期限 " + inv.optString("borrow_period") + " 个月，预期收益 "
                    + inv.optString("recover_account_interest") + " 元。</p><p>出借日期：" + date(inv.optLong("buy_time")) + "</p>"
                    + "<p>" + esc(d.getJSONObject("pages").getJSONArray("protocol").getString(1)) + "</p>");
        }
        return null;
    }

    static int num(String s, int def) { try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; } }

    static int cmpVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i].replaceAll("\\D", ""), 0) : 0, i < y.length ? num(y[i].replaceAll("\\D", ""), 0) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    // ---------------------------------------------------------------- images (drawn, headless)

    /** 5x7 digit glyphs, one hex byte per row, low 5 bits. Used for captchas so no font is needed. */
    private static final String DIGITS = "0E11131519110E" + "040C040404040E" + "0E11010204081F" + "1F02040201110E" + "02060A121F0202"
            + "1F101E0101110E" + "0608101E11110E" + "1F010204080808" + "0E11110E11110E" + "0E11110F01020C";

    static byte[] captcha(String text) throws IOException {
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Random rnd = new Random(text.hashCode());
        g.setColor(new Color(236, 242, 248));
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(rnd.nextInt(200), rnd.nextInt(200), rnd.nextInt(200)));
            g.drawLine(rnd.nextInt(120), rnd.nextInt(44), rnd.nextInt(120), rnd.nextInt(44));
        }
        for (int c = 0; c < text.length(); c++) {
            int dgt = text.charAt(c) - '0', x0 = 10 + c * 27, y0 = 6 + rnd.nextInt(6);
            g.setColor(new Color(20 + rnd.nextInt(80), 40 + rnd.nextInt(80), 120 + rnd.nextInt(100)));
            for (int row = 0; row < 7; row++) {
                int bits = Integer.parseInt(DIGITS.substring(dgt * 14 + row * 2, dgt * 14 + row * 2 + 2), 16);
                for (int col = 0; col < 5; col++) if ((bits >> (4 - col) & 1) != 0) g.fillRect(x0 + col * 4, y0 + row * 4, 4, 4);
            }
        }
        g.dispose();
        return png(img);
    }

    /** A QR-like picture of the text: three finder squares and modules from its hash (not a decodable QR code). */
    static byte[] qr(String text) throws IOException {
        int n = 25, s = 8, w = (n + 2) * s;
        BufferedImage img = new BufferedImage(w, w, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, w);
        g.setColor(Color.BLACK);
        Random rnd = new Random(text.hashCode());
        for (int y = 0; y < n; y++) for (int x = 0; x < n; x++) {
            boolean finder = (x < 8 && y < 8) || (x >= n - 8 && y < 8) || (x < 8 && y >= n - 8);
            boolean on = rnd.nextBoolean();
            if (finder) {
                int fx = x >= n - 8 ? x - (n - 7) : x, fy = y >= n - 8 ? y - (n - 7) : y;
                on = fx >= 0 && fy >= 0 && fx < 7 && fy < 7 && (fx == 0 || fy == 0 || fx == 6 || fy == 6 || (fx >= 2 && fx <= 4 && fy >= 2 && fy <= 4));
            }
            if (on) g.fillRect((x + 1) * s, (y + 1) * s, s, s);
        }
        g.dispose();
        return png(img);
    }

    /** A plain picture with its name written on it (banners, borrow files, news thumbnails). */
    static byte[] label(String name) throws IOException {
        BufferedImage img = new BufferedImage(640, 260, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE8A33D ^ (name.hashCode() & 0x3F3F3F)));
        g.fillRect(0, 0, 640, 260);
        try {
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
            g.drawString(name, 30, 145);
        } catch (Throwable ignored) { /* no fonts: the colour alone */ }
        g.dispose();
        return png(img);
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }
}
