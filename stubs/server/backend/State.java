// Part of the backend stand-in (see BackendServer): the platform's state, in memory.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform's state, in memory: loaded from data.json, then changed by the requests. Users
 * (account, real name, bank card, depository flags, red bonuses, investments, records, letters),
 * sessions, SMS codes, captchas, pending payment orders and the borrows with their investors.
 * Times in data.json are day offsets from the server start; the loader turns them into Unix seconds.
 */
final class State {
    /** Bank names by the app's bank id (1-based, see BankChooseActivity). */
    static final String[] BANKS = {"", "建设银行", "中国银行", "工商银行", "农业银行", "", "兴业银行", "平安银行", "",
            "招商银行", "光大银行", "民生银行", "", "浦发银行", "交通银行", "", "广发银行", "华夏银行", "中信银行"};
    static final BigDecimal ZERO = BigDecimal.ZERO, HUNDRED = new BigDecimal(100);

    final JSONObject data;
    final List<JSONObject> users = new ArrayList<>(), borrows = new ArrayList<>();
    final Map<String, String> sessions = new HashMap<>();        // token -> user id
    final Map<String, String> sms = new HashMap<>(), lastSms = new HashMap<>(); // phone -> code
    final LinkedHashSet<String> captchas = new LinkedHashSet<>(); // issued captcha texts
    volatile String lastCaptcha;
    final List<String> feedback = new ArrayList<>(); // texts sent from the feedback screen
    final Map<String, JSONObject> orders = new HashMap<>();       // quick-pay and bank orders by order no
    final Set<String> usedCards = new HashSet<>();                // redeemed wealth cards
    final long t0 = now();
    volatile boolean up;
    private int seq = 1000;
    private final SecureRandom rnd = new SecureRandom();

    State(JSONObject data) throws JSONException {
        this.data = data;
        up = data.getJSONObject("server").optBoolean("server_status", true);
        JSONArray bs = data.getJSONArray("borrows");
        for (int i = 0; i < bs.length(); i++) {
            JSONObject b = bs.getJSONObject(i);
            long add = day(b.optInt("add_day"));
            b.put("addtime", add).put("end_time", add + b.optInt("valid_days", 10) * 86400L);
            JSONArray seed = b.optJSONArray("seed_tenders"), t = new JSONArray();
            for (int k = 0; seed != null && k < seed.length(); k++) {
                JSONArray s = seed.getJSONArray(k);
                t.put(o("username", s.getString(0), "account", f(dec(s.getString(1))), "addtime", str(day(s.getInt(2)))));
            }
            b.put("tenders", t);
            borrows.add(b);
        }
        JSONArray us = data.getJSONArray("users");
        for (int i = 0; i < us.length(); i++) {
            JSONObject u = us.getJSONObject(i);
            u.put("id", String.valueOf(u.getInt("id"))).put("reg_time", str(day(u.optInt("reg_day"))));
            int newRed = u.optInt("new_red");
            JSONArray reds = arr(u, "redbonuses"), invs = arr(u, "investments"), recs = arr(u, "records"), lets = arr(u, "letters");
            u.put("redbonuses", new JSONArray()).put("investments", new JSONArray()).put("records", new JSONArray()).put("letters", new JSONArray());
            for (JSONObject r : list(reds)) {
                JSONObject rb = grantRed(u, r, day(r.optInt("start_day")));
                rb.put("end_time", day(r.optInt("end_day")));
                if (r.has("used_nid")) rb.put("status", "used").put("used_nid", r.getString("used_nid")).put("used_time", day(r.optInt("end_day") - 5));
            }
            for (JSONObject v : list(invs)) {
                JSONObject b = borrow(v.getString("product_nid"));
                JSONObject inv = invest(u, b, dec(v.getString("account")), null, day(v.optInt("buy_day")));
                if (!"tendering".equals(v.optString("status"))) recovering(inv, inv.getLong("buy_time") + 86400);
                if ("tendered".equals(v.optString("status"))) inv.put("status", "tendered");
            }
            List<JSONObject> recsL = list(recs);
            Collections.reverse(recsL);
            for (JSONObject r : recsL) record(u, r.getString("type"), r.getString("info"), dec(r.getString("money"))).put("addtime", str(day(r.optInt("day"))));
            List<JSONObject> letsL = list(lets);
            Collections.reverse(letsL);
            for (JSONObject l : letsL) letter(u, l.getString("name"), l.getString("contents")).put("time", day(l.optInt("day")));
            JSONObject x = u.optJSONObject("experience");
            if (x != null) x.put("award_begin_time", day(x.optInt("start_day"))).put("award_end_time", day(x.optInt("end_day")));
            u.put("new_red", newRed);
            users.add(u);
        }
        for (JSONObject b : borrows) if (wait(b).signum() == 0) full(b, b.getLong("addtime") + 86400);
    }

    // ---------------------------------------------------------------- small helpers

    static long now() { return System.currentTimeMillis() / 1000; }
    long day(int offset) { return t0 + offset * 86400L; }
    static String str(long v) { return String.valueOf(v); }
    synchronized String next(String prefix) { return prefix + (++seq); }
    String token() { byte[] b = new byte[16]; rnd.nextBytes(b); return hex(b); }
    String code(int digits) { StringBuilder s = new StringBuilder(); for (int i = 0; i < digits; i++) s.append(rnd.nextInt(10)); return s.toString(); }

    static String hex(byte[] b) { StringBuilder s = new StringBuilder(); for (byte x : b) s.append(String.format("%02x", x & 255)); return s.toString(); }
    static String md5(String s) {
        try { return hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))); } catch (Exception e) { throw new IllegalStateException(e); }
    }
    static String date(long sec) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(sec * 1000)); }
    /** The day of a time, as the experience-money screen shows it. */
    static String dayOf(long sec) { return date(sec).substring(0, 10); }

    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject();
        try { for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]); } catch (JSONException e) { throw new IllegalArgumentException(e); }
        return o;
    }
    /** A JSON answer: status, message and (when not null) data. */
    static JSONObject res(String status, String message, Object data) {
        JSONObject o = o("status", status, "message", message);
        return data == null ? o : with(o, "data", data);
    }
    static JSONObject err(String status, String message) { return res(status, message, null); }
    static JSONObject with(JSONObject o, String k, Object v) {
        try { return o.put(k, v); } catch (JSONException e) { throw new IllegalArgumentException(e); }
    }
    static JSONArray arr(JSONObject o, String k) throws JSONException {
        JSONArray a = o.optJSONArray(k);
        if (a == null) o.put(k, a = new JSONArray());
        return a;
    }
    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
        return l;
    }
    /** Page p (0-based) of size n, as a JSON array. */
    static JSONArray page(List<JSONObject> l, int p, int n) {
        JSONArray a = new JSONArray();
        if (n <= 0) n = 10;
        for (int i = Math.max(p, 0) * n; i < l.size() && i < (Math.max(p, 0) + 1) * n; i++) a.put(l.get(i));
        return a;
    }
    static BigDecimal dec(String s) {
        try { return new BigDecimal(s.trim()); } catch (RuntimeException e) { return null; }
    }
    static BigDecimal m(JSONObject o, String k) { BigDecimal d = dec(o.optString(k, "0")); return d == null ? ZERO : d; }
    static String f(BigDecimal d) { return d.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
    static String mask(String name) {
        if (name == null || name.isEmpty()) return "***";
        return name.length() <= 2 ? name.charAt(0) + "*" : name.charAt(0) + "**" + name.charAt(name.length() - 1);
    }
    static String maskCard(String no) { return no.length() < 8 ? no : no.substring(0, 4) + " **** **** " + no.substring(no.length() - 4); }
    static boolean phoneOk(String p) { return p.matches("1\\d{10}"); }

    // ---------------------------------------------------------------- users, sessions, codes

    JSONObject user(String id) { for (JSONObject u : users) if (u.optString("id").equals(id)) return u; return null; }
    JSONObject userByPhone(String p) { for (JSONObject u : users) if (u.optString("phone").equals(p)) return u; return null; }
    JSONObject userByLogin(String s) {
        for (JSONObject u : users) if (u.optString("phone").equals(s) || u.optString("username").equalsIgnoreCase(s)) return u;
        return null;
    }
    JSONObject session(String token) { String id = token == null ? null : sessions.get(token); return id == null ? null : user(id); }

    String login(JSONObject u) { String t = token(); sessions.put(t, u.optString("id")); return t; }

    JSONObject register(String username, String phone, String password) throws JSONException {
        int id = 0;
        for (JSONObject x : users) id = Math.max(id, Integer.parseInt(x.getString("id")));
        JSONObject u = o("id", String.valueOf(id + 1), "username", username, "phone", phone, "password", password, "reg_time", str(now()),
                "balance", "0.00", "income", "0.00", "isDeposit", "0", "isActivate", "0", "isUnBindCard", "0",
                "authenticationFlag", "1", "autoTenderDialog", "0", "new_red", 0);
        users.add(u);
        JSONObject gift = data.optJSONObject("register_gift");
        if (gift != null) {
            JSONObject r = gift.optJSONObject("redbonus");
            if (r != null) grantRed(u, r, now());
            if (gift.optBoolean("experience")) u.put("experience", o("award_status", "2", "award_begin_time", now(), "award_end_time", now() + data.getJSONObject("experience").optInt("valid_days", 7) * 86400L));
        }
        letter(u, "欢迎加入旺财", "尊敬的" + username + "，欢迎注册，新手红包已发放到您的账户。");
        return u;
    }

    /** Issues an SMS code to a phone; the console stands in for the SMS gateway. */
    String sendSms(String phone, String purpose) {
        String c = code(6);
        sms.put(phone, c);
        lastSms.put(phone, c);
        System.out.println("[backend SMS] " + phone + " <- " + c + " (" + purpose + ")");
        return c;
    }
    boolean smsOk(String phone, String c) { return !c.isEmpty() && c.equals(sms.get(phone)); }

    synchronized String newCaptcha() {
        String c = code(4);
        captchas.remove(c);
        captchas.add(c);
        if (captchas.size() > 500) captchas.remove(captchas.iterator().next());
        System.out.println("[backend captcha] " + c);
        return lastCaptcha = c;
    }
    synchronized boolean captchaOk(String c) { return c != null && captchas.contains(c.trim()); }

    // ---------------------------------------------------------------- borrows

    JSONObject borrow(String nid) { for (JSONObject b : borrows) if (b.optString("borrow_nid").equals(nid)) return b; return null; }
    BigDecimal yes(JSONObject b) { BigDecimal s = ZERO; for (JSONObject t : list(b.optJSONArray("tenders"))) s = s.add(m(t, "account")); return s; }
    BigDecimal wait(JSONObject b) { return m(b, "account").subtract(yes(b)).max(ZERO); }
    static BigDecimal interest(BigDecimal money, JSONObject b) {
        return money.multiply(m(b, "borrow_apr")).multiply(new BigDecimal(b.optInt("borrow_period"))).divide(new BigDecimal(1200), 2, RoundingMode.HALF_UP);
    }

    JSONObject borrowItem(JSONObject b) {
        BigDecimal acc = m(b, "account"), yes = yes(b), wait = acc.subtract(yes).max(ZERO), total = acc.add(interest(acc, b));
        boolean full = wait.signum() == 0, repaid = b.optBoolean("repaid");
        return o("borrow_nid", b.optString("borrow_nid"), "name", b.optString("name"), "account", f(acc), "addtime", b.optString("addtime"),
                "borrow_account_wait", f(wait), "borrow_account_yes", f(yes), "borrow_account_scale", f(yes.multiply(HUNDRED).divide(acc, 2, RoundingMode.DOWN)),
                "borrow_apr", f(m(b, "borrow_apr")), "borrow_end_time", b.optString("end_time"), "borrow_full_status", full ? "1" : "0",
                "borrow_period", b.optInt("borrow_period"), "borrow_status", repaid ? "6" : full ? "3" : "1",
                "repay_account_wait", f(!full || repaid ? ZERO : total), "repay_account_yes", f(repaid ? total : ZERO), "repay_advance_status", "0",
                "status", "1", "tender_account_max", f(m(b, "tender_account_max")), "tender_account_min", f(m(b, "tender_account_min")),
                "username", mask(b.optString("borrower")), "vip_sign", b.optString("vip_sign", "0"), "borrow_contents", b.optString("borrow_contents"),
                "borrow_use", b.optString("borrow_use"), "borrow_valid_time", String.valueOf(b.optInt("valid_days", 10)));
    }

    /** The borrow is full: its investments start earning and their money moves from frozen to pending. */
    void full(JSONObject b, long when) throws JSONException {
        if (b.has("full_time")) return;
        b.put("full_time", when);
        for (JSONObject u : users) for (JSONObject inv : list(u.optJSONArray("investments")))
            if (inv.optString("product_nid").equals(b.optString("borrow_nid")) && "tendering".equals(inv.optString("status"))) recovering(inv, when);
    }
    void recovering(JSONObject inv, long begin) throws JSONException {
        inv.put("status", "recovering").put("interest_begin_time", str(begin))
           .put("redeem_account_time", str(begin + inv.optInt("borrow_period") * 30L * 86400));
    }

    // ---------------------------------------------------------------- money of a user

    /** Pays out every matured investment (lazy settlement). */
    void settle(JSONObject u) throws JSONException {
        for (JSONObject inv : list(u.optJSONArray("investments"))) {
            if (!"recovering".equals(inv.optString("status")) || inv.optLong("redeem_account_time") > now()) continue;
            BigDecimal in = m(inv, "recover_account_interest"), back = m(inv, "account").add(in);
            inv.put("status", "tendered").put("redeem_yestime", str(now()));
            u.put("balance", f(m(u, "balance").add(back))).put("income", f(m(u, "income").add(in)));
            record(u, "repay", "回款 " + inv.optString("name"), back);
            letter(u, "回款通知", inv.optString("name") + " 已回款 " + f(back) + " 元。");
        }
    }
    BigDecimal frost(JSONObject u) {
        BigDecimal s = ZERO;
        for (JSONObject i : list(u.optJSONArray("investments"))) if ("tendering".equals(i.optString("status"))) s = s.add(m(i, "account"));
        return s;
    }
    BigDecimal await(JSONObject u) {
        BigDecimal s = ZERO;
        for (JSONObject i : list(u.optJSONArray("investments")))
            if ("recovering".equals(i.optString("status"))) s = s.add(m(i, "account")).add(m(i, "recover_account_interest"));
        return s;
    }
    /** Summary of the account; the keys of /mobile/account/get and the v2 user-center calls. */
    JSONObject summary(JSONObject u) throws JSONException {
        settle(u);
        BigDecimal bal = m(u, "balance"), fr = frost(u), aw = await(u), tot = bal.add(fr).add(aw), inc = m(u, "income");
        return o("balance", f(bal), "frost", f(fr), "await", f(aw), "total", f(tot), "income", f(inc), "get_money", f(inc), "gains", f(inc));
    }

    JSONObject record(JSONObject u, String type, String info, BigDecimal money) throws JSONException {
        JSONObject r = o("id", next(""), "type", type, "info", info, "money", (money.signum() > 0 ? "+" : "") + f(money), "addtime", str(now()),
                "infoStatus", "成功", "status", "1");
        if (type.equals("cash")) {
            BigDecimal[] fee = fee(money.abs());
            r.put("cash_fee", f(fee[0].add(fee[1]))).put("credited", f(fee[2]));
        }
        prepend(arr(u, "records"), r);
        return r;
    }
    JSONObject letter(JSONObject u, String title, String text) throws JSONException {
        JSONObject l = o("id", next(""), "name", title, "contents", text, "time", now(), "status", "0");
        prepend(arr(u, "letters"), l);
        return l;
    }
    static void prepend(JSONArray a, JSONObject x) throws JSONException {
        for (int i = a.length(); i > 0; i--) a.put(i, a.get(i - 1));
        a.put(0, x);
    }

    // ---------------------------------------------------------------- red bonuses

    /** Grants a red bonus made from a template {value, qitou, description, valid_days, period_lang, apr_min, apr_max}. */
    JSONObject grantRed(JSONObject u, JSONObject t, long start) throws JSONException {
        JSONObject rb = o("user_redbonus_id", next(""), "redbonus_value", f(dec(t.optString("value", "0"))), "description", t.optString("description"),
                "qitou_money", t.optInt("qitou"), "start_time", start, "end_time", start + t.optInt("valid_days", 30) * 86400L, "status", "unused");
        for (String k : new String[]{"period_lang", "apr_min", "apr_max"}) if (t.has(k)) rb.put(k, t.getString(k));
        arr(u, "redbonuses").put(rb);
        u.put("new_red", u.optInt("new_red") + 1);
        return rb;
    }
    static String redState(JSONObject rb) {
        return "used".equals(rb.optString("status")) ? "used" : rb.optLong("end_time") < now() ? "expired" : "unused";
    }
    List<JSONObject> reds(JSONObject u, String state) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject rb : list(u.optJSONArray("redbonuses"))) if (redState(rb).equals(state)) l.add(rb);
        return l;
    }
    static JSONObject redItem(JSONObject rb) throws JSONException {
        String s = rb.optString("start_time"), e = rb.optString("end_time"), pl = rb.optString("period_lang");
        int q = rb.optInt("qitou_money");
        JSONObject cond = o("money", String.valueOf(q));
        if (!pl.isEmpty()) cond.put("day", pl);
        if (rb.has("apr_min")) cond.put("apr", rb.optString("apr_min") + "-" + rb.optString("apr_max"));
        JSONObject x = o("user_redbonus_id", rb.optString("user_redbonus_id"), "redbonus_value", rb.optString("redbonus_value"),
                "description", rb.optString("description"), "qitou_money", q, "start_time", s, "end_time", e, "valid_start_time", s,
                "valid_end_time", e, "condition", cond, "cold_status", "0", "status", redState(rb),
                "use_condition", "单笔投资满" + q + "元可用" + (pl.isEmpty() ? "" : "，限" + pl + "天项目"));
        if (!pl.isEmpty()) x.put("period_lang", pl);
        if (rb.has("apr_min")) x.put("product_apr_min", rb.getString("apr_min")).put("product_apr_max", rb.getString("apr_max"));
        if (rb.has("used_time")) x.put("used_time", rb.optString("used_time")).put("used_nid", rb.optString("used_nid"));
        return x;
    }

    // ---------------------------------------------------------------- buying

    /** Checks a buy; null when it may go ahead, else the reason. */
    String checkBuy(JSONObject u, JSONObject b, BigDecimal money, String redId) {
        if (b == null) return "项目不存在";
        if (money == null || money.signum() <= 0) return "请输入正确的投资金额";
        BigDecimal wait = wait(b), min = m(b, "tender_account_min"), max = m(b, "tender_account_max");
        if (wait.signum() == 0 || b.optLong("end_time") < now()) return "该项目已售罄";
        if (money.compareTo(wait) > 0) return "投资金额不能大于剩余可投金额 " + f(wait) + " 元";
        if (money.compareTo(min) < 0 && money.compareTo(wait) != 0) return "投资金额不能少于起投金额 " + f(min) + " 元";
        if (max.signum() > 0 && money.compareTo(max) > 0) return "投资金额不能大于单笔限额 " + f(max) + " 元";
        BigDecimal pay = money;
        if (redId != null && !redId.isEmpty()) {
            JSONObject rb = red(u, redId);
            if (rb == null || !"unused".equals(redState(rb))) return "红包不可用";
            if (money.compareTo(new BigDecimal(rb.optInt("qitou_money"))) < 0) return "单笔投资满" + rb.optInt("qitou_money") + "元才能使用该红包";
            BigDecimal apr = m(b, "borrow_apr");
            if (rb.has("apr_min") && (apr.compareTo(m(rb, "apr_min")) < 0 || apr.compareTo(m(rb, "apr_max")) > 0))
                return rb.optString("apr_min") + "%-" + rb.optString("apr_max") + "%的项目可用";
            String pl = rb.optString("period_lang");
            if (!pl.isEmpty() && !Arrays.asList(pl.split(",")).contains(String.valueOf(b.optInt("borrow_period") * 30))) return pl + "天的项目可用";
            pay = money.subtract(m(rb, "redbonus_value")).max(ZERO);
        }
        if (pay.compareTo(m(u, "balance")) > 0) return "账户余额不足，请先充值";
        return null;
    }
    JSONObject red(JSONObject u, String id) { for (JSONObject rb : list(u.optJSONArray("redbonuses"))) if (rb.optString("user_redbonus_id").equals(id)) return rb; return null; }

    /** Buys (after checkBuy): balance, red bonus, investment record, investor entry, full borrow. */
    JSONObject buy(JSONObject u, JSONObject b, BigDecimal money, String redId) throws JSONException {
        JSONObject rb = redId == null || redId.isEmpty() ? null : red(u, redId);
        BigDecimal pay = rb == null ? money : money.subtract(m(rb, "redbonus_value")).max(ZERO);
        JSONObject inv = invest(u, b, money, rb, now());
        u.put("balance", f(m(u, "balance").subtract(pay)));
        if (rb != null) rb.put("status", "used").put("used_time", str(now())).put("used_nid", inv.getString("buy_nid"));
        record(u, "tender", "投资 " + b.optString("name") + (rb == null ? "" : "（红包抵用" + rb.optString("redbonus_value") + "元）"), pay.negate());
        letter(u, "投资成功", "您已成功投资 " + b.optString("name") + " " + f(money) + " 元。");
        if (wait(b).signum() == 0) full(b, now());
        return inv;
    }
    JSONObject invest(JSONObject u, JSONObject b, BigDecimal money, JSONObject rb, long when) throws JSONException {
        JSONObject inv = o("business_line", "2", "buy_nid", next("T"), "product_nid", b.optString("borrow_nid"), "name", b.optString("name"),
                "account", f(money), "buy_time", str(when), "addtime", str(when), "product_per_rate", f(m(b, "borrow_apr")),
                "borrow_period", String.valueOf(b.optInt("borrow_period")), "recover_account_interest", f(interest(money, b)),
                "redbonus_value", rb == null ? "0.00" : rb.optString("redbonus_value"), "status", "tendering");
        arr(u, "investments").put(inv);
        arr(b, "tenders").put(o("username", u.optString("username"), "account", f(money), "addtime", str(when)));
        return inv;
    }

    // ---------------------------------------------------------------- withdraw fee, experience money

    /** Withdraw fee from the amount: {platform fee 0.1%, bank transfer fee 2.00, amount credited}. */
    static BigDecimal[] fee(BigDecimal money) {
        BigDecimal fee = money.multiply(new BigDecimal("0.001")).setScale(2, RoundingMode.HALF_UP), draw = new BigDecimal("2.00");
        return new BigDecimal[]{fee, draw, money.subtract(fee).subtract(draw)};
    }

    /** Current experience-money state, with the status moved on by time (2 got, 3 invested, 5 expired, 6 finished). */
    JSONObject experience(JSONObject u) throws JSONException {
        JSONObject x = u.optJSONObject("experience");
        if (x == null) return null;
        JSONObject p = data.getJSONObject("experience");
        String st = x.optString("award_status");
        if ("2".equals(st) && x.optLong("award_end_time") < now()) x.put("award_status", st = "5");
        if ("3".equals(st) && x.optLong("redeem_account_time") <= now()) {
            x.put("award_status", st = "6");
            BigDecimal gain = expGain(p, p.optInt("period_days"));
            u.put("balance", f(m(u, "balance").add(gain))).put("income", f(m(u, "income").add(gain)));
            record(u, "experience", "体验金收益", gain);
        }
        BigDecimal acc = m(p, "account"), dayGain = expGain(p, 1);
        int days = p.optInt("period_days");
        JSONObject r = o("name", p.optString("name"), "account", f(acc), "product_per_rate", f(m(p, "product_per_rate")),
                "product_period", String.valueOf(days), "count_use_product", String.valueOf(p.optInt("participants")),
                "award_money", f(expGain(p, days)), "award_status", st, "product_nid", p.optString("product_nid"),
                "award_begin_time", dayOf(x.optLong("award_begin_time")), "award_end_time", dayOf(x.optLong("award_end_time")), "every_day_gain", f(dayGain));
        if (x.has("buy_nid")) {
            long begin = x.optLong("interest_begin_time"), ran = Math.max(0, Math.min(days, (now() - begin) / 86400));
            BigDecimal done = ran == days ? expGain(p, days) : dayGain.multiply(new BigDecimal(ran));
            r.put("buy_nid", x.optString("buy_nid"));
            for (String k : new String[]{"buy_time", "interest_begin_time", "redeem_account_time"}) r.put(k, dayOf(x.optLong(k)));
            r.put("redeem_interest_wait", f(expGain(p, days).subtract(done))).put("now_total_interest", f(done))
             .put("yesterday_interest", f(ran > 0 ? dayGain : ZERO)).put("yesterday_total_interest", f(done));
        }
        return r;
    }
    static BigDecimal expGain(JSONObject p, int days) {
        return m(p, "account").multiply(m(p, "product_per_rate")).multiply(new BigDecimal(days)).divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP);
    }
}
