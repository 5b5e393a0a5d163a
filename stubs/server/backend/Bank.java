// Part of the backend stand-in (see BackendServer): the depository account and the bank's pages.
package backend;

import java.math.BigDecimal;
import java.util.*;

import org.json.JSONObject;

import backend.BackendServer.Req;

import static backend.BackendServer.enc;
import static backend.BackendServer.esc;
import static backend.BackendServer.html;
import static backend.BackendServer.num;
import static backend.State.*;

/**
 * The depository account (/xiamen/deposit/*) and the bank's web pages (/bank/{action}). Each
 * operation answers data {url, param}: url is a bank page of this server and param the form that
 * names the pending order. A POST of param to url carries the operation out (optionally with the
 * field "password", the pay password typed at the bank, checked or set by the operation) and
 * answers a page whose script calls AppExternal.toOpenDeposit('{"app_title":"..."}'). A GET of the
 * url with the param shows the bank's form instead.
 */
final class Bank {
    private final State st;
    private final Api api;

    Bank(State st, Api api) { this.st = st; this.api = api; }

    private static final Map<String, String> TITLES = new HashMap<>();
    static {
        String[] t = {"open", "开户", "activate", "激活账户", "bindcard", "绑定银行卡", "paypwd", "设置支付密码", "bankphone", "修改银行预留手机号",
                "recharge", "充值", "withdraw", "提现", "tender", "购买", "autotender", "开启自动理财", "closeauto", "关闭自动理财", "experience", "体验金购买"};
        for (int i = 0; i < t.length; i += 2) TITLES.put(t[i], t[i + 1]);
    }
    /** Operations that check the pay password (an empty one is refused as a wrong one). */
    private static final Set<String> CHECKED = new HashSet<>(Arrays.asList("withdraw", "tender", "autotender", "closeauto", "experience"));

    Object route(Req r) throws Exception {
        String p = r.path;
        if (p.startsWith("/bank/")) return bankPage(r, p.substring(6));
        if (!p.startsWith("/xiamen/deposit/")) return null;
        JSONObject u = r.user;
        if (u == null) return Api.loggedOut(p);
        boolean dep = "1".equals(u.optString("isDeposit"));
        JSONObject card = u.optJSONObject("card");
        switch (p.substring(16)) {
            case "isDeposit":
                return res("0", "ok", o("isDeposit", u.optString("isDeposit", "0"), "isUnBindCard", u.optString("isUnBindCard", "0"),
                        "isActivate", u.optString("isActivate", "0"), "authenticationFlag", u.optString("authenticationFlag", "1"),
                        "autoTenderDialog", u.optString("autoTenderDialog", "0"), "type", r.p("type")));
            case "register":
                return dep ? err("1", "您已开通存管账户") : op(r, u, "open");
            case "activate_account":
                return !dep ? err("1", "请先开通存管账户") : "1".equals(u.optString("isActivate")) ? err("1", "存管账户已激活") : op(r, u, "activate");
            case "personal_bind_bankcard":
                return !dep ? err("1", "请先开通存管账户") : op(r, u, "bindcard");
            case "reset_password":
                return !dep ? err("1", "请先开通存管账户") : op(r, u, "paypwd");
            case "modifyUserBankPhone":
                if (!dep || card == null) return err("1", dep ? "请先绑定银行卡" : "请先开通存管账户");
                return !phoneOk(r.p("mobile")) ? err("1", "请输入正确的手机号") : op(r, u, "bankphone", "mobile", r.p("mobile"));
            case "getBankInfo":
                if (card == null) return err("1", "未绑定银行卡");
                return res("0", "ok", o("icno", u.optString("card_id"), "bank", card.optString("bank"), "branch", card.optString("branch"),
                        "cardno", maskCard(card.optString("cardno")), "province", card.optString("province"), "city", card.optString("city"),
                        "area", card.optString("area"), "userphone", card.optString("userphone"), "bankindex", card.optString("bankindex")));
            case "getRealname":
                return u.optString("realname").isEmpty() ? err("1", "尚未开通存管账户")
                        : res("0", "ok", o("realname", u.optString("realname"), "cardId", u.optString("card_id")));
            case "recharge": {
                BigDecimal amount = dec(r.p("amount"));
                String e = amount == null || amount.signum() <= 0 ? "请输入正确的充值金额" : notReady(u);
                return e != null ? err("1", e) : op(r, u, "recharge", "amount", f(amount));
            }
            case "withDraw": {
                BigDecimal amount = dec(r.p("amount"));
                String e = notReady(u);
                if (e == null) e = Api.cashCheck(u, amount);
                return e != null ? err("1", e) : op(r, u, "withdraw", "amount", f(amount));
            }
            case "user_pre_transaction": {
                BigDecimal money = dec(r.p("money"));
                String e = notReady(u);
                if (e == null) e = st.checkBuy(u, st.borrow(r.p("product_nid")), money, r.p("redbonusId"));
                return e != null ? err("1", e) : op(r, u, "tender", "product_nid", r.p("product_nid"), "money", f(money), "redbonusId", r.p("redbonusId"));
            }
            case "tender_authorization": {
                String e = notReady(u);
                if (e == null) e = Api.autoCheck(r, true);
                if (e != null) return err("1", e);
                JSONObject a = Api.autoFrom(r, "1");
                List<String> kv = new ArrayList<>();
                for (Iterator<String> k = a.keys(); k.hasNext(); ) { String n = k.next(); if (!n.equals("status")) { kv.add(n); kv.add(a.getString(n)); } }
                return op(r, u, "autotender", kv.toArray(new String[0]));
            }
            case "check_password": {
                String biz = r.p("biz_type");
                if ("CTA".equals(biz)) {
                    JSONObject a = u.optJSONObject("auto");
                    return a == null || !"1".equals(a.optString("status")) ? err("1", "自动理财未开启") : op(r, u, "closeauto");
                }
                if ("EXPE".equals(biz)) {
                    JSONObject x = st.experience(u);
                    String nid = st.data.getJSONObject("experience").optString("product_nid");
                    if (x == null || !"2".equals(x.optString("award_status"))) return err("1", "暂无可用体验金");
                    if (!r.p("product_nid").isEmpty() && !r.p("product_nid").equals(nid)) return err("1", "体验金项目不存在");
                    return !dep ? err("1", "请先开通存管账户") : op(r, u, "experience", "product_nid", nid, "money", x.optString("account"));
                }
                return err("1", "不支持的业务类型");
            }
            case "exchangeVipCar": {
                if (!st.captchaOk(r.p("verifyCode"))) return err("2", "验证码错误");
                String e = api.redeemCard(u, r.p("cardCode"));
                return res("0", "ok", e == null ? o("code", "1", "reason", "兑换成功") : o("code", "0", "reason", e));
            }
        }
        return null;
    }

    private static String notReady(JSONObject u) {
        if (!"1".equals(u.optString("isDeposit"))) return "请先开通存管账户";
        if (!"1".equals(u.optString("isActivate"))) return "请先激活存管账户";
        if ("1".equals(u.optString("isUnBindCard")) || u.optJSONObject("card") == null) return "请先绑定银行卡";
        return null;
    }

    /** Records a pending bank order and answers the bank page's address and form. */
    private JSONObject op(Req r, JSONObject u, String action, String... kv) throws Exception {
        JSONObject order = o("order_no", st.next("D"), "action", action, "user_id", u.optString("id"), "time", now());
        StringBuilder param = new StringBuilder("orderNo=" + order.getString("order_no") + "&action=" + action + "&userId=" + u.optString("id"));
        for (int i = 0; i + 1 < kv.length; i += 2) {
            order.put(kv[i], kv[i + 1]);
            param.append('&').append(kv[i]).append('=').append(enc(kv[i + 1]));
        }
        st.orders.put(order.getString("order_no"), order);
        return res("0", "请在银行页面完成" + TITLES.get(action), o("url", r.base + "/bank/" + action, "param", param.toString()));
    }

    private Object bankPage(Req r, String action) throws Exception {
        String title = TITLES.get(action);
        if (title == null) return null;
        JSONObject order = st.orders.get(r.p("orderNo"));
        if (order == null || !action.equals(order.optString("action"))) return result(title, false, "订单不存在");
        if (!r.post()) {
            StringBuilder f = new StringBuilder("<form method=\"post\" action=\"/bank/" + action + "\">");
            for (Map.Entry<String, String> e : r.p.entrySet())
                f.append("<input type=\"hidden\" name=\"").append(esc(e.getKey())).append("\" value=\"").append(esc(e.getValue())).append("\">");
            f.append("<p>").append(order.has("amount") || order.has("money") ? "金额：" + order.optString("amount", order.optString("money")) + " 元" : "").append("</p>")
             .append("<p>支付密码：<input type=\"password\" name=\"password\"></p><p><button type=\"submit\">确认</button></p></form>");
            return html("存管银行 - " + title, f.toString());
        }
        if (order.optBoolean("done")) return result(title, false, "该业务已处理，请勿重复提交");
        JSONObject u = st.user(order.optString("user_id"));
        String pw = r.p("password"), pay = u.optString("paypassword");
        if (CHECKED.contains(action) && !pay.isEmpty() && !md5(pw).equals(pay) && !pw.equals(pay)) return result(title, false, "支付密码错误");
        String e = apply(u, order, r);
        if (e == null) order.put("done", true).put("done_time", now());
        return result(title, e == null, e == null ? title + "成功" : e);
    }

    private static BackendServer.Html result(String title, boolean ok, String msg) {
        String t = title + (ok ? "成功" : "失败");
        String js = BackendServer.ascii(o("app_title", t).toString(), false); // ASCII JSON: no quote to escape
        return html(t, "<p id=\"result\" data-status=\"" + (ok ? "success" : "fail") + "\">" + esc(msg) + "</p>"
                + "<script>if(window.AppExternal){AppExternal.toOpenDeposit('" + js + "');}</script>");
    }

    private static String first(String... s) { for (String x : s) if (x != null && !x.isEmpty()) return x; return ""; }

    /** Carries a bank order out. Null when done, else the reason. */
    private String apply(JSONObject u, JSONObject order, Req r) throws Exception {
        JSONObject card = u.optJSONObject("card");
        String pw = r.p("password"), id = u.optString("id");
        BigDecimal amount = m(order, order.has("amount") ? "amount" : "money");
        switch (order.optString("action")) {
            case "open": {
                String name = first(r.p("realname"), u.optString("realname"), "测试用户");
                String icno = first(r.p("card_id"), u.optString("card_id"), "11010119900101" + String.format("%04d", Integer.parseInt(id) % 10000)).toUpperCase(Locale.ROOT);
                for (JSONObject x : st.users) if (x != u && icno.equals(x.optString("card_id"))) return "该身份证号已开户";
                u.put("realname", name).put("card_id", icno);
                if (card == null || !r.p("cardno").isEmpty()) u.put("card", newCard(r, u, card));
                u.put("isDeposit", "1").put("isActivate", "1").put("isUnBindCard", "0").put("authenticationFlag", "1");
                u.put("paypassword", !pw.isEmpty() ? md5(pw) : first(u.optString("paypassword"), md5("123456")));
                st.letter(u, "存管账户开通成功", "您的存管账户已开通，银行卡 " + maskCard(u.getJSONObject("card").optString("cardno")) + "。");
                return null;
            }
            case "activate":
                u.put("isActivate", "1");
                if (!pw.isEmpty()) u.put("paypassword", md5(pw));
                return null;
            case "bindcard":
                u.put("card", newCard(r, u, null)).put("isUnBindCard", "0");
                st.letter(u, "银行卡绑定成功", "您已绑定" + u.getJSONObject("card").optString("bank") + "卡。");
                return null;
            case "paypwd":
                u.put("paypassword", md5(first(pw, "123456")));
                return null;
            case "bankphone":
                if (card == null) return "请先绑定银行卡";
                card.put("userphone", order.optString("mobile"));
                return null;
            case "recharge":
                u.put("balance", f(m(u, "balance").add(amount)));
                st.record(u, "recharge", "充值", amount);
                st.letter(u, "充值成功", "您已成功充值 " + f(amount) + " 元。");
                return null;
            case "withdraw": {
                String e = Api.cashCheck(u, amount);
                if (e == null) api.withdraw(u, amount);
                return e;
            }
            case "tender": {
                JSONObject b = st.borrow(order.optString("product_nid"));
                String e = st.checkBuy(u, b, amount, order.optString("redbonusId"));
                if (e == null) st.buy(u, b, amount, order.optString("redbonusId"));
                return e;
            }
            case "autotender": {
                JSONObject a = o("status", "1");
                for (String k : new String[]{"tender_account", "timelimit_month_first", "timelimit_month_last", "apr_first", "apr_last", "min_account"}) a.put(k, order.optString(k));
                u.put("auto", a);
                return null;
            }
            case "closeauto":
                if (u.optJSONObject("auto") == null) return "自动理财未开启";
                u.getJSONObject("auto").put("status", "0");
                return null;
            case "experience": {
                JSONObject x = st.experience(u), e = u.getJSONObject("experience");
                if (x == null || !"2".equals(x.optString("award_status"))) return "暂无可用体验金";
                long t = now();
                e.put("award_status", "3").put("buy_nid", st.next("E")).put("buy_time", str(t)).put("interest_begin_time", str(t))
                 .put("redeem_account_time", str(t + st.data.getJSONObject("experience").optInt("period_days") * 86400L));
                return null;
            }
        }
        return "不支持的业务";
    }

    private JSONObject newCard(Req r, JSONObject u, JSONObject old) {
        int bank = num(first(r.p("bankindex"), old == null ? "" : old.optString("bankindex"), "9"), 9);
        if (bank <= 0 || bank >= BANKS.length || BANKS[bank].isEmpty()) bank = 9;
        String no = first(r.p("cardno").replaceAll("\\s", ""), "622588" + st.code(10));
        return o("bank", BANKS[bank], "bankindex", String.valueOf(bank), "cardno", no, "userphone", first(r.p("mobile"), u.optString("phone")),
                "branch", "", "province", "", "city", "", "area", "");
    }
}
