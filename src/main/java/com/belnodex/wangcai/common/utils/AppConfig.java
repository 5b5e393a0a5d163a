/*
 * Builds every server address as a mutable static string and keeps fixed option arrays for the
 * province/city, rate and term pickers. The static initializer calls init() once, on the class's
 * first use. After urlScheme or the wangcai.server property changes, init() must run again, or
 * every address keeps the old base. Several fields are aliases that get the same value in init(),
 * and the array aliases point at the same array objects.
 */
package com.belnodex.wangcai.common.utils;

/**
 * Server addresses and the option lists of the pickers. The host is a setting, the system
 * property "wangcai.server" (host:port), that points at this machine; init() rebuilds every
 * address from it and from urlScheme, which the server config may switch.
 */
public final class AppConfig {

    public enum UrlScheme {
        HTTP, HTTPS
    }

    /**
     * Only init() reads this, so setting it alone leaves every address unchanged until init() runs
     * again.
     */
    public static UrlScheme urlScheme = UrlScheme.HTTP;

    /**
     * All three hold the same base after init(): the scheme prefix plus the host with no trailing
     * slash, which is why every path below starts with "/".
     */
    public static String baseUrl, BASE_URL, SERVER_URL;
    public static String SERVER_STATUS_URL, SERVER_CONFIG_URL, APP_LIST_URL, FORCE_MESSAGE_URL, UPGRADE_INFO_URL, BANNER_URL;
    public static String SHARE_INFO_URL, SHARE_QR_CODE_URL, INVITE_FRIEND_URL, INVITE_RULE_URL, PLANNER_RULE_URL;
    public static String HELP_CENTER_URL, SAFETY_URL, safetyPageUrl, helpUrl, ruleUrl, withdrawHelpUrl, wealthCardGuideUrl;
    public static String EXPERIENCE_INFO_URL, EXPERIENCE_DETAIL_URL, captchaUrl, secondCaptchaUrl;
    public static String sendCodeUrl, resetPwdUrl, FORGET_PWD_URL, sendResetCodeUrl, resetPasswordUrl;
    public static String WEALTH_CARD_URL, WITHDRAW_TIPS_URL;
    public static String MEDIA_REPORT_URL, LATEST_UPDATE_URL, ACTIVITY_LIST_URL;
    /**
     * Paths only, with no host; init() never touches them, so they stay the same across a scheme
     * or host change.
     */
    public static String balancePath = "/mobile/v2/balance";
    public static String productDetailPath = "/mobile/v2/product_surplus";
    public static String amountDetailPath = "/mobile/v2/amount_detail";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    static {
        init();
    }

    public static void init() {
        // Read again on every init() call; when the property is absent, the local default is used.
        String host = System.getProperty("wangcai.server", "localhost:8080");
        baseUrl = (urlScheme == UrlScheme.HTTPS ? "https://" : "http://") + host;
        BASE_URL = baseUrl;
        SERVER_URL = baseUrl;
        SERVER_STATUS_URL = baseUrl + "/mobile/server_status";
        SERVER_CONFIG_URL = baseUrl + "/mobile/server_config";
        APP_LIST_URL = baseUrl + "/mobile/app_list";
        FORCE_MESSAGE_URL = baseUrl + "/mobile/force_message";
        UPGRADE_INFO_URL = baseUrl + "/mobile/upgrade_info";
        BANNER_URL = baseUrl + "/mobile/banner";
        SHARE_INFO_URL = baseUrl + "/mobile/share_info";
        SHARE_QR_CODE_URL = baseUrl + "/mobile/share_qrcode";
        INVITE_FRIEND_URL = baseUrl + "/page/invite";
        INVITE_RULE_URL = baseUrl + "/page/invite_rule";
        PLANNER_RULE_URL = baseUrl + "/page/planner_rule";
        HELP_CENTER_URL = baseUrl + "/page/help";
        SAFETY_URL = baseUrl + "/page/safety";
        // A copy of SAFETY_URL taken at this point; the two stay equal only because init() assigns
        // both together.
        safetyPageUrl = SAFETY_URL;
        helpUrl = baseUrl + "/page/explain";
        ruleUrl = baseUrl + "/page/auto_rule";
        withdrawHelpUrl = baseUrl + "/page/withdraw_help";
        WITHDRAW_TIPS_URL = withdrawHelpUrl;
        wealthCardGuideUrl = baseUrl + "/page/wealth_card_guide";
        EXPERIENCE_INFO_URL = baseUrl + "/mobile/experience/info";
        EXPERIENCE_DETAIL_URL = baseUrl + "/mobile/experience/detail";
        captchaUrl = baseUrl + "/common/verifycode";
        secondCaptchaUrl = baseUrl + "/common/verifycode2";
        sendCodeUrl = baseUrl + "/user/send_mobile_code";
        resetPwdUrl = baseUrl + "/user/reset_password";
        FORGET_PWD_URL = baseUrl + "/user/forget_password";
        sendResetCodeUrl = baseUrl + "/user/sendresetcode";
        resetPasswordUrl = baseUrl + "/user/set_new_password";
        WEALTH_CARD_URL = baseUrl + "/mobile/wealth_card";
        MEDIA_REPORT_URL = baseUrl + "/mobile/media_reports";
        LATEST_UPDATE_URL = baseUrl + "/mobile/latest_updates";
        ACTIVITY_LIST_URL = baseUrl + "/mobile/activity_list";
    }

    /**
     * Index i pairs with row i of CITIES. Index 4 matches the five-city row that follows the four
     * single-city rows, and both arrays have 16 entries.
     */
    public static final String[] PROVINCES = {"北京", "上海", "天津", "重庆", "广东", "浙江", "江苏", "福建", "山东",
            "河北", "河南", "湖北", "湖南", "四川", "陕西", "辽宁"};

    public static final String[][] CITIES = {
            {"北京"}, {"上海"}, {"天津"}, {"重庆"},
            {"广州", "深圳", "珠海", "佛山", "东莞"},
            {"杭州", "宁波", "温州", "绍兴"},
            {"南京", "苏州", "无锡", "常州"},
            {"福州", "厦门", "泉州", "漳州"},
            {"济南", "青岛", "烟台", "潍坊"},
            {"石家庄", "唐山", "保定"},
            {"郑州", "洛阳", "开封"},
            {"武汉", "宜昌", "襄阳"},
            {"长沙", "株洲", "岳阳"},
            {"成都", "绵阳", "宜宾"},
            {"西安", "宝鸡", "咸阳"},
            {"沈阳", "大连", "鞍山"}};

    /** Annual rates in percent; row i of the max options holds the rates not below min option i. */
    public static final String[] aprMinOptions = {"6", "7", "8", "9", "10", "11", "12"};
    /**
     * Min option index 2 ("8") selects row 2, "8" through "12", so the max on offer never drops
     * below the chosen min.
     */
    public static final String[][] aprMaxOptions = {
            {"6", "7", "8", "9", "10", "11", "12"},
            {"7", "8", "9", "10", "11", "12"},
            {"8", "9", "10", "11", "12"},
            {"9", "10", "11", "12"},
            {"10", "11", "12"},
            {"11", "12"},
            {"12"}};
    /**
     * Aliases of the same array objects, so changing an element through one name shows through the
     * other.
     */
    public static final String[] APR_MIN = aprMinOptions;
    public static final String[][] APR_MAX = aprMaxOptions;

    /** Terms in months; row i of the last options holds the terms not below first option i. */
    public static final String[] timelimitFirstOptions = {"1", "3", "6", "9", "12", "24"};
    /**
     * First option index 2 ("6") selects row 2: 6, 9, 12 and 24 months.
     */
    public static final String[][] timelimitLastOptions = {
            {"1", "3", "6", "9", "12", "24"},
            {"3", "6", "9", "12", "24"},
            {"6", "9", "12", "24"},
            {"9", "12", "24"},
            {"12", "24"},
            {"24"}};
    /**
     * Two more alias pairs of the same term arrays.
     */
    public static final String[] FIRST_TIME_LIMITS = timelimitFirstOptions;
    public static final String[][] LAST_TIME_LIMITS = timelimitLastOptions;
    public static final String[] TIMELIMIT_START = timelimitFirstOptions;
    public static final String[][] TIMELIMIT_END = timelimitLastOptions;
}
