// Part of the backend stand-in (see BackendServer): the platform's user-side JSON API.
package backend;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.BackendServer.Req;

import static backend.BackendServer.num;
import static backend.State.*;

/**
 * User-side JSON paths: login, registration, passwords, account summaries, red bonuses, records,
 * addresses, letters, experience money and the pre-depository ("old") money paths: real name,
 * quick-pay recharge and card binding, withdraw, buy, pay password, wealth card.
 */
final class Api {
    private final State st;

    Api(State st) { this.st = st; }

    static final String LOGIN_AGAIN = "登录超时，请重新登录";

    Object route(Req r) throws Exception {
        String p = r.path;
        JSONObject u = r.user;
        if (p.startsWith("/user/sendcode/")) return sendCode(p.substring(15), false);
        if (p.startsWith("/user/sendresetcode/")) return sendCode(p.substring(20), true);
        switch (p) {
            // ------------------------------------------------ login, registration, login password
            case "/user/login": {
                if (!st.captchaOk(r.p("code"))) return err("1", "验证码错误");
                JSONObject x = st.userByLogin(r.p("username"));
                if (x == null || !x.optString("password").equals(r.p("password"))) return err("1", "用户名或密码错误");
                String t = st.login(x);
                r.setCookie = "BUID=" + t + "; Path=/";
                return res("0", "登录成功", o("user_token", t, "user_id", x.optString("id"), "phone", x.optString("phone"),
                        "reg_time", x.optString("reg_time"), "username", x.optString("username")));
            }
            case "/mobile/regist_next": {
                String e = regCheck(r, false);
                return e != null ? err("1", e) : err("0", "验证通过");
            }
            case "/mobile/regist": {
                String e = regCheck(r, true);
                if (e != null) return err("1", e);
                JSONObject x = st.register(r.p("username"), r.p("phone"), r.p("password"));
                st.sms.remove(r.p("phone"));
                return res("0", "注册成功,请登录", o("user_id", x.optString("id"), "username", x.optString("username"), "phone", x.optString("phone")));
            }
            case "/user/send_mobile_code": {
                String phone = r.p("mobile");
                boolean forget = !"regist".equals(r.p("type")) && !"register".equals(r.p("type"));
                if (!st.captchaOk(r.p("code"))) return err("1", "图片验证码错误");
                return sendCode(phone, forget);
            }
            case "/user/reset_password": {
                String phone = r.p("mobile"), pw = r.p("newpassword");
                if (st.userByPhone(phone) == null) return err("1", "该手机号未注册");
                if (!st.smsOk(phone, r.p("code"))) return err("1", "短信验证码错误");
                if (pw.isEmpty() || !pw.equals(r.p("confirmpassword"))) return err("1", "两次输入的密码不一致");
                st.userByPhone(phone).put("password", pw);
                st.sms.remove(phone);
                return err("0", "密码重置成功，请使用新密码登录");
            }
            case "/user/forget_password": {
                if (!st.captchaOk(r.p("code"))) return err("1", "验证码错误");
                if (st.userByPhone(r.p("phone")) == null) return err("1", "该手机号未注册");
                return err("0", "验证通过");
            }
            case "/user/set_new_password": {
                String phone = r.p("phone"), pw = r.p("password");
                if (st.userByPhone(phone) == null) return err("1", "该手机号未注册");
                if (!st.smsOk(phone, r.p("phonecode"))) return err("1", "短信验证码错误");
                if (pw.isEmpty()) return err("1", "请输入新密码");
                st.userByPhone(phone).put("password", pw);
                st.sms.remove(phone);
                return err("0", "密码设置成功");
            }
            // ------------------------------------------------ public product data
            case "/mobile/v2/product_surplus": {
                JSONObject b = st.borrow(r.p("productNid"));
                if (b == null) return res("0", "ok", o("status", "524", "message", "项目不存在"));
                BigDecimal w = st.wait(b), max = m(b, "tender_account_max");
                return res("0", "ok", max.signum() > 0 && w.compareTo(max) >= 0
                        ? o("status", "1", "message", "单笔限额 " + f(max) + " 元", "surplus_money", f(w))
                        : o("status", "0", "message", "剩余可投 " + f(w) + " 元", "surplus_money", f(w)));
            }
        }
        if (u == null) return loggedOut(p);
        switch (p) {
            // ------------------------------------------------ account summaries
            case "/mobile/account/get":
                return res("0", "ok", st.summary(u));
            case "/mobile/v2/wc_user_account": {
                JSONObject x = st.experience(u), s = st.summary(u); // the experience money first: its payout counts in the summary
                for (String k : new String[]{"total", "balance", "frost", "await"}) s.put("wc_" + k, s.get(k)).put("qb_" + k, "0.00").put("old_" + k, "0.00");
                return res("200", "ok", s.put("isBilateralUser", 0).put("isCheckHistory", 0).put("end_time", "")
                        .put("award_status", x == null ? "" : x.getString("award_status")).put("username", u.optString("username")).put("phone", u.optString("phone")));
            }
            case "/mobile/v2/count_unused_lucky_money":
                return o("status", "200", "message", "ok", "count", st.reds(u, "unused").size());
            case "/mobile/v2/balance":
                return res("200", "ok", o("balance", st.summary(u).getString("balance")));
            case "/mobile/v2/amount_detail":
                return res("200", "ok", st.summary(u).put("isBilateralUser", 0).put("prompt_content", ""));
            // ------------------------------------------------ red bonuses
            case "/mobile/fetchRedbonusList":
            case "/mobile/fetchusedRedbonusList":
            case "/mobile/fetchOverdueRedbonusList": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject rb : st.reds(u, p.contains("used") ? "used" : p.contains("Overdue") ? "expired" : "unused")) l.add(redItem(rb));
                return res("0", "ok", r.p("pageNum").isEmpty() ? new JSONArray(l) : page(l, num(r.p("pageNum"), 0), num(r.p("pageSize"), 10)));
            }
            case "/mobile/fetch_user_redbonus_message":
                return res("1", "ok", String.valueOf(u.optInt("new_red")));
            case "/mobile/readed_user_redbonus_message":
                u.put("new_red", 0);
                return res("1", "ok", "0");
            case "/mobile/v2/exchange_redbonus": {
                String code = r.p("code");
                for (JSONObject g : list(st.data.optJSONArray("gift_codes"))) {
                    if (!g.optString("code").equalsIgnoreCase(code)) continue;
                    JSONArray used = arr(u, "gift_codes");
                    for (int i = 0; i < used.length(); i++) if (used.getString(i).equals(g.optString("code"))) return res("0", "ok", o("status", "2", "message", "您已兑换过该兑换码"));
                    used.put(g.optString("code"));
                    JSONObject rb = st.grantRed(u, g, now());
                    return res("0", "ok", o("status", "0", "message", "兑换成功，获得" + rb.optString("redbonus_value") + "元红包"));
                }
                return res("0", "ok", o("status", "1", "message", code.isEmpty() ? "请输入兑换码" : "兑换码无效"));
            }
            // ------------------------------------------------ auto tender (old add/switch; the new one opens through the bank)
            case "/mobile/financial/autotender": {
                JSONObject a = u.optJSONObject("auto");
                return a == null ? err("2", "尚未设置自动理财") : res("0", "ok", a);
            }
            case "/mobile/financial/autotender/add": {
                String e = autoCheck(r, false);
                if (e != null) return err("2", e);
                JSONObject a = autoFrom(r, u.optJSONObject("auto") == null ? "1" : u.getJSONObject("auto").optString("status", "1"));
                u.put("auto", a);
                return res("0", "保存成功", a);
            }
            case "/mobile/financial/autotender/switch": {
                JSONObject a = u.optJSONObject("auto");
                if (a == null) return err("2", "请先设置自动理财");
                a.put("status", "1".equals(r.p("status")) ? "1" : "0");
                return res("0", "1".equals(r.p("status")) ? "自动理财已开启" : "自动理财已关闭", a);
            }
            // ------------------------------------------------ records
            case "/mobile/financial/chart": {
                st.settle(u);
                String s = r.p("accountStatus");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject i : list(u.optJSONArray("investments"))) if (s.isEmpty() || s.equals(i.optString("status"))) l.add(0, i);
                return res("0", "ok", page(l, num(r.p("pageNum"), 0), num(r.p("pageSize"), 10)));
            }
            case "/mobile/fetch_account_record_V2":
            case "/mobile/fetch_account_recharge":
            case "/mobile/fetch_account_cash": {
                st.settle(u);
                String type = p.endsWith("recharge") ? "recharge" : p.endsWith("cash") ? "cash" : "";
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : list(u.optJSONArray("records"))) if (type.isEmpty() || type.equals(x.optString("type"))) l.add(x);
                JSONArray pg = page(l, num(r.p("pageNum"), 0), num(r.p("pageSize"), 10));
                return res("0", "ok", type.equals("cash") ? o("infoList", pg) : pg); // the withdraw list: {infoList: [...]}
            }
            case "/mobile/fetch_websiteletter": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : list(u.optJSONArray("letters"))) l.add(o("id", x.optString("id"), "name", x.optString("name"),
                        "contents", x.optString("contents"), "addtime", date(x.optLong("time")), "status", x.optString("status")));
                JSONArray a = page(l, num(r.p("page"), 0), num(r.p("page_size"), 10));
                for (JSONObject x : list(u.optJSONArray("letters"))) for (int i = 0; i < a.length(); i++)
                    if (a.getJSONObject(i).optString("id").equals(x.optString("id"))) x.put("status", "1");
                return res("1", "ok", a);
            }
            // ------------------------------------------------ delivery address
            case "/mobile/get_user_addr_info": {
                JSONObject a = u.optJSONObject("address");
                return a == null ? err("2", "暂无收货地址") : res("0", "ok", a);
            }
            case "/mobile/set_user_addr_info": {
                String[] k = {"province", "city", "phone", "consignee", "address"};
                for (String n : k) if (r.p(n).isEmpty() || "省份".equals(r.p(n)) || "城市".equals(r.p(n))) return err("1", "请完整填写收货信息");
                if (!phoneOk(r.p("phone"))) return err("1", "请输入正确的手机号");
                JSONObject a = new JSONObject();
                for (String n : k) a.put(n, r.p(n));
                u.put("address", a);
                return res("0", "收货地址保存成功", a);
            }
            // ------------------------------------------------ experience money
            case "/mobile/experience/info": {
                JSONObject x = st.experience(u);
                return x == null ? err("2", "暂无体验金") : res("0", "ok", x);
            }
            case "/mobile/experience/detail": {
                JSONObject x = st.experience(u);
                return x == null || !x.has("buy_nid") ? err("1", "暂无体验金投资记录") : res("0", "ok", x);
            }
            // ------------------------------------------------ old real name, card, recharge, withdraw, buy
            case "/user/checkRealName":
                return res("1", "ok", u.optString("realname").isEmpty() ? ""
                        : o("status", "1", "realname", u.optString("realname"), "card_id", u.optString("card_id")));
            case "/user/docheckrealname": {
                if (!st.captchaOk(r.p("verifyCode"))) return err("-101", "验证码错误");
                String name = r.p("realname"), id = r.p("cardId").toUpperCase(Locale.ROOT), e = realNameCheck(u, name, id);
                if (e != null) return res("1", e, o("code", "0", "reason", e));
                u.put("realname", name).put("card_id", id);
                return res("1", "实名认证成功", o("code", "1", "reason", "实名认证成功"));
            }
            case "/mobile/recharge/to": {
                JSONObject c = u.optJSONObject("card");
                return res("0", "ok", c == null ? o("bindFlag", "0", "bank", "", "account", "", "bankindex", "0")
                        : o("bindFlag", "1", "bank", c.optString("bank"), "account", c.optString("cardno"), "bankindex", c.optString("bankindex")));
            }
            case "/mobile/getPayCode": {
                JSONObject d = envelope(r);
                String type = d.optString("type"), phone = d.optString("userPhone", u.optString("phone"));
                BigDecimal amount = dec(d.optString("amount"));
                if (amount == null || amount.signum() <= 0) return o("status", "1", "type", "fail", "message", "请输入正确的金额");
                if (!phoneOk(phone)) return o("status", "1", "type", "fail", "message", "请输入正确的银行预留手机号");
                if ("b".equals(type)) {
                    if (u.optString("realname").isEmpty()) return o("status", "1", "type", "fail", "message", "请先进行实名认证");
                    if (!d.optString("cardNo").replaceAll("\\s", "").matches("\\d{12,19}")) return o("status", "1", "type", "fail", "message", "请输入正确的银行卡号");
                    int bank = num(d.optString("bankId"), 0);
                    if (bank <= 0 || bank >= BANKS.length || BANKS[bank].isEmpty()) return o("status", "1", "type", "fail", "message", "暂不支持该银行");
                } else if (u.optJSONObject("card") == null) return err("1", "请先绑定银行卡");
                JSONObject order = o("order_no", st.next("P"), "action", "b".equals(type) ? "bind" : "recharge", "user_id", u.optString("id"),
                        "amount", f(amount), "phone", phone, "cardNo", d.optString("cardNo").replaceAll("\\s", ""), "bankId", d.optString("bankId"));
                st.orders.put(order.getString("order_no"), order);
                st.sendSms(phone, "快捷支付");
                return res("0", "验证码已发送，请注意查收", order.getString("order_no"));
            }
            case "/mobile/doPay": {
                JSONObject d = envelope(r), order = st.orders.get(d.optString("orderNo"));
                if (order == null || !order.optString("user_id").equals(u.optString("id")) || order.optBoolean("done")) return err("1", "订单不存在或已处理");
                if (!st.smsOk(order.optString("phone"), d.optString("verifyCode"))) return err("1", "验证码错误,请重新获取验证码");
                order.put("done", true);
                st.sms.remove(order.optString("phone"));
                if ("bind".equals(order.optString("action"))) {
                    int bank = num(order.optString("bankId"), 9);
                    u.put("card", o("bank", BANKS[bank], "bankindex", String.valueOf(bank), "cardno", order.optString("cardNo"), "userphone", order.optString("phone")));
                    st.letter(u, "银行卡绑定成功", "您已成功绑定" + BANKS[bank] + "卡。");
                    return err("0", "银行卡已绑定");
                }
                BigDecimal amount = m(order, "amount");
                u.put("balance", f(m(u, "balance").add(amount)));
                st.record(u, "recharge", "快捷充值", amount);
                st.letter(u, "充值成功", "您已成功充值 " + f(amount) + " 元。");
                return res("0", "充值成功", o("balance", u.optString("balance")));
            }
            case "/mobile/setup_bank_detail": {
                JSONObject c = u.optJSONObject("card");
                if (c == null) return err("2", "请先绑定银行卡");
                if (r.p("branch").isEmpty() || r.p("province").isEmpty() || r.p("city").isEmpty()) return err("2", "请完整填写开户行信息");
                c.put("branch", r.p("branch")).put("province", r.p("province")).put("city", r.p("city"));
                return res("1", "开户行设置成功", c);
            }
            case "/mobile/fetch_cash_flag": {
                JSONObject c = u.optJSONObject("card");
                if (c == null) c = new JSONObject();
                return res("1", "ok", o("bindFlag", c.has("cardno") ? "1" : "0", "realnameFlag", u.optString("realname").isEmpty() ? "0" : "1",
                        "realname", u.optString("realname"), "card_id", u.optString("card_id"), "balance", st.summary(u).getString("balance"),
                        "bankindex", c.optString("bankindex", "0"), "account", c.optString("cardno"), "payPasswordFlag", u.optString("paypassword").isEmpty() ? "0" : "1",
                        "branch", c.optString("branch"), "province", c.optString("province"), "city", c.optString("city")));
            }
            case "/mobile/cash/calc/fee": {
                String e = cashCheck(u, dec(r.p("money")));
                if (e != null) return err("2", e);
                BigDecimal[] fee = fee(dec(r.p("money")));
                return res("1", "ok", o("money", f(dec(r.p("money"))), "fee", f(fee[0]), "drawFee", f(fee[1]), "credited", f(fee[2])));
            }
            case "/mobile/cash/new": {
                BigDecimal money = dec(r.p("money"));
                String e = cashCheck(u, money);
                if (e != null) return err("2", e);
                if (u.optJSONObject("card") == null) return err("2", "请先绑定银行卡");
                if (u.optString("paypassword").isEmpty()) return err("2", "请先设置交易密码");
                if (!u.optString("paypassword").equals(r.p("payPassword"))) return err("2", "交易密码错误");
                withdraw(u, money);
                return res("1", "提现申请已提交", o("balance", u.optString("balance")));
            }
            case "/mobile/payV2": {
                JSONObject b = st.borrow(r.p("borrowNid"));
                BigDecimal money = dec(r.p("money"));
                String e = st.checkBuy(u, b, money, r.p("redbounIds"));
                if (e != null) return err("2", e);
                JSONObject inv = st.buy(u, b, money, r.p("redbounIds"));
                return res("1", "投资成功", o("buy_nid", inv.getString("buy_nid"), "balance", u.optString("balance")));
            }
            // ------------------------------------------------ old pay password
            case "/mobile/paypasswordmodify": {
                String old = u.optString("paypassword"), pw = r.p("newpaypassword");
                if (!old.isEmpty() && !old.equals(r.p("oldpaypassword"))) return err("1", "原交易密码错误");
                if (pw.length() < 6) return err("1", "新交易密码必须为6位数字");
                if (!pw.equals(r.p("confirmnewpaypassword"))) return err("1", "两次输入的交易密码不一致");
                u.put("paypassword", pw);
                return err("0", "修改成功");
            }
            case "/mobile/getcode_for_get_paypassword": {
                JSONObject d = envelope(r);
                if (!u.optString("card_id").isEmpty() && !u.optString("card_id").equalsIgnoreCase(d.optString("ICNo"))) return err("1", "身份证号码与实名信息不符");
                if (!u.optString("phone").equals(d.optString("phone"))) return err("1", "手机号与注册手机号不符");
                st.sendSms(u.optString("phone"), "找回交易密码");
                return err("0", "验证码已发送，请注意查收");
            }
            case "/mobile/submit_code_for_paypassword": {
                if (!st.smsOk(u.optString("phone"), envelope(r).optString("code"))) return err("1", "验证码错误");
                st.sms.remove(u.optString("phone"));
                u.put("pay_reset_at", now());
                return err("0", "验证成功");
            }
            case "/mobile/reset_paypassword": {
                if (now() - u.optLong("pay_reset_at", 0) > 1800) return err("1", "请先验证手机号");
                if (r.p("payPassword").length() < 6) return err("1", "交易密码必须为6位数字");
                u.put("paypassword", r.p("payPassword")).remove("pay_reset_at");
                return err("0", "交易密码设置成功");
            }
            case "/mobile/wealth_card": {
                if (!st.captchaOk(r.p("verifyCode"))) return err("2", "验证码错误");
                String e = redeemCard(u, r.p("cardCode"));
                return res("1", "ok", e == null ? o("code", "1", "reason", "兑换成功") : o("code", "0", "reason", e));
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** The not-logged-in answer of a path: 300 for depository and v2 paths, 1 for red-bonus lists, gift codes and the withdraw list, -100 elsewhere. */
    static Object loggedOut(String p) {
        String s = p.endsWith("/exchangeVipCar") ? "-100" : p.startsWith("/xiamen/") || (p.startsWith("/mobile/v2/") && !p.endsWith("exchange_redbonus")) ? "300"
                : p.contains("Redbonus") || p.endsWith("exchange_redbonus") || p.startsWith("/mobile/experience/") || p.endsWith("fetch_account_cash") ? "1" : "-100";
        return known(p) ? res(s, "-100".equals(s) ? LOGIN_AGAIN : "请先登录", null) : null;
    }

    private static final Set<String> PRIVATE = new HashSet<>(Arrays.asList(("account/get v2/wc_user_account v2/count_unused_lucky_money v2/balance "
            + "v2/amount_detail fetchRedbonusList fetchusedRedbonusList fetchOverdueRedbonusList fetch_user_redbonus_message readed_user_redbonus_message "
            + "v2/exchange_redbonus financial/autotender financial/autotender/add financial/autotender/switch financial/chart fetch_account_record_V2 "
            + "fetch_account_recharge fetch_account_cash fetch_websiteletter get_user_addr_info set_user_addr_info experience/info experience/detail "
            + "recharge/to getPayCode doPay setup_bank_detail fetch_cash_flag cash/calc/fee cash/new payV2 paypasswordmodify "
            + "getcode_for_get_paypassword submit_code_for_paypassword reset_paypassword wealth_card").split(" ")));

    static boolean known(String p) {
        return p.startsWith("/xiamen/deposit/") || p.equals("/user/checkRealName") || p.equals("/user/docheckrealname")
                || p.startsWith("/mobile/") && PRIVATE.contains(p.substring(8));
    }

    private Object sendCode(String phone, boolean forReset) {
        if (!phoneOk(phone)) return err("1", "请输入正确的手机号");
        boolean known = st.userByPhone(phone) != null;
        if (forReset && !known) return err("1", "该手机号未注册");
        if (!forReset && known) return err("1", "该手机号已注册");
        st.sendSms(phone, forReset ? "重置密码" : "注册");
        return err("0", "验证码已发送，请注意查收");
    }

    private String regCheck(Req r, boolean full) {
        String name = r.p("username"), phone = r.p("phone");
        if (!name.matches("[A-Za-z0-9_\\u4e00-\\u9fa5]{2,20}") || name.matches("\\d+")) return "用户名为2-20位字母、数字、下划线或汉字，且不能全为数字";
        if (!phoneOk(phone)) return "请输入正确的手机号";
        if (st.userByPhone(phone) != null) return "该手机号已注册";
        if (st.userByLogin(name) != null) return "该用户名已被使用";
        if (!st.smsOk(phone, r.p("code"))) return "短信验证码错误";
        if (full && r.p("password").isEmpty()) return "请输入密码";
        if (full && !r.p("password").equals(r.p("confirmpassword"))) return "两次输入的密码不一致";
        return null;
    }

    String realNameCheck(JSONObject u, String name, String id) {
        if (!u.optString("realname").isEmpty()) return "您已通过实名认证";
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) return "请输入正确的真实姓名";
        if (!id.matches("\\d{17}[\\dX]")) return "身份证号码格式不正确";
        for (JSONObject x : st.users) if (x != u && id.equalsIgnoreCase(x.optString("card_id"))) return "该身份证号已被使用";
        return null;
    }

    /** Validates auto-tender settings (the wheels give months and percents). */
    static String autoCheck(Req r, boolean withMin) {
        BigDecimal amount = dec(r.p("tender_account"));
        if (amount == null || amount.signum() <= 0 || amount.remainder(new BigDecimal(100)).signum() != 0) return "投标金额须为100的整数倍";
        int a1 = num(r.p("apr_first"), -1), a2 = num(r.p("apr_last"), -1);
        int t1 = num(r.p("timelimit_month_first"), -1), t2 = num(r.p("timelimit_month_last"), -1);
        if (a1 < 0 || a2 < a1) return "请选择正确的年化利率范围";
        if (t1 <= 0 || t2 < t1) return "请选择正确的投资期限范围";
        if (withMin && !r.p("min_account").isEmpty() && (dec(r.p("min_account")) == null || dec(r.p("min_account")).signum() < 0)) return "请输入正确的账户保留金额";
        return null;
    }

    static JSONObject autoFrom(Req r, String status) {
        JSONObject a = o("status", status);
        for (String k : new String[]{"tender_account", "timelimit_month_first", "timelimit_month_last", "apr_first", "apr_last"}) with(a, k, r.p(k));
        return with(a, "min_account", r.p("min_account").isEmpty() ? "0.00" : f(dec(r.p("min_account"))));
    }

    static String cashCheck(JSONObject u, BigDecimal money) {
        if (money == null || money.signum() <= 0) return "请输入正确的提现金额";
        if (money.compareTo(m(u, "balance")) > 0) return "提现金额不能大于可用余额";
        if (fee(money)[2].signum() <= 0) return "提现金额不足以支付手续费";
        return null;
    }

    void withdraw(JSONObject u, BigDecimal money) throws Exception {
        u.put("balance", f(m(u, "balance").subtract(money)));
        st.record(u, "cash", "提现", money.negate());
        st.letter(u, "提现成功", "您的提现 " + f(money) + " 元已受理，实际到账 " + f(fee(money)[2]) + " 元。");
    }

    /** Redeems a wealth card (single use): grants its red bonus. Null when done, else the reason. */
    String redeemCard(JSONObject u, String card) throws Exception {
        for (JSONObject c : list(st.data.optJSONArray("wealth_cards"))) {
            if (!c.optString("card").equalsIgnoreCase(card.trim())) continue;
            if (!st.usedCards.add(c.optString("card"))) return "该理财卡已被使用";
            JSONObject rb = st.grantRed(u, c, now());
            st.letter(u, "理财卡兑换成功", "您已获得" + rb.optString("redbonus_value") + "元红包：" + rb.optString("description"));
            return null;
        }
        return card.trim().isEmpty() ? "请输入理财卡密码" : "理财卡密码错误";
    }

    /** The signed JSON envelope of the old quick-pay paths: "data" as Base64 or plain JSON; the sign is not checked. */
    static JSONObject envelope(Req r) {
        String d = r.p("data");
        List<String> tries = new ArrayList<>();
        try { tries.add(new String(Base64.getMimeDecoder().decode(d.replace(' ', '+')), StandardCharsets.UTF_8)); } catch (RuntimeException ignored) { }
        tries.add(d);
        for (String t : tries) try { if (t.trim().startsWith("{")) return new JSONObject(t.trim()); } catch (Exception ignored) { }
        return new JSONObject(r.p);
    }
}
