/*
 * Tests the app's web screens by playing both ends. The activities load URLs into their WebViews,
 * and the tests fetch those same URLs over HTTP with the cookies the app set, because the shadow
 * WebView only records what it was asked to load. The page's scripts are acted out by calling the
 * JSInterface registered under AppExternal, either directly or by method name through reflection.
 * The tests cover the invite page and its rules, a login that a page asks for followed by the
 * reload, the way bank pages leave according to the caller's code, and a borrow's file opening in
 * the big image screen.
 */
package com.belnodex.wangcai.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.activities.JSInterface;
import com.belnodex.wangcai.common.activities.ShowInviteWebActivity;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.homepage.activities.IndexDetailActivity;
import com.belnodex.wangcai.homepage.activities.ShareActivity;
import com.belnodex.wangcai.homepage.moredetail.activities.BigImageActivity;
import com.belnodex.wangcai.homepage.moredetail.activities.MoreDetailActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.activities.UserCenterActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class WebPagesTest extends AppTestBase {

    private static String token() {
        return AppPrefs.getUserToken(RuntimeEnvironment.getApplication());
    }

    /** The browser's part: the page at url, fetched with the cookies the app set for it. */
    private static String page(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // CookieManager gives null when no cookie is set for the URL, and then the request goes
        // out without a Cookie header.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static WebView webView(ShowWebViewActivity page) {
        return (WebView) page.findViewById(R.id.webview_showprotocol);
    }

    private static JSInterface bridge(ShowWebViewActivity page) {
        // AppExternal is the name the served pages call the bridge by, as the
        // "AppExternal.toLogin()" text the login test looks for shows.
        return (JSInterface) shadowOf(webView(page)).getJavascriptInterface("AppExternal");
    }

    /** What the page's script does: calls the bridge method by its name. */
    private static void js(ShowWebViewActivity page, String method, Object arg) throws Exception {
        Object bridge = bridge(page);
        // getMethods lists only public methods, inherited ones included, and the first method with
        // a matching name is invoked with the one argument, so overloads are not told apart.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, arg);
                return;
            }
        }
        // A name that matches no method fails the test, so it cannot pass quietly.
        throw new AssertionError("no " + method);
    }

    @Test
    public void theInvitePageShowsTheUsersCodeAndItsRulesOpenInTheWebPage() throws Exception {
        logIn("demo", "123456");
        UserCenterActivity account = launch(UserCenterActivity.class, new Intent());
        click(account, R.id.ll_get_money);
        ShowInviteWebActivity invite = launch(nextStarted(account));
        // The invite screen's WebView is the first child of ll_show_webview and is not found by
        // its own id.
        WebView web = (WebView) ((RelativeLayout) invite.findViewById(R.id.ll_show_webview)).getChildAt(0);
        assertEquals(AppConfig.INVITE_FRIEND_URL, shadowOf(web).getLastLoadedUrl());
        // The page served with the app's cookies carries the logged-in demo user's invite code, 1.
        assertTrue(page(AppConfig.INVITE_FRIEND_URL).contains("<b id=\"invite_code\">1</b>"));

        // The page moves on to another page: its rules show under "规则".
        shadowOf(web).getWebViewClient().onPageStarted(web, AppConfig.INVITE_FRIEND_URL + "?from=app", null);
        // tv_option shows only after the client reports a new page start, here the invite URL with
        // "?from=app".
        assertTrue(isShown(invite, R.id.tv_option));
        click(invite, R.id.tv_option);
        ShowWebViewActivity rules = launch(nextStarted(invite));
        assertEquals(AppConfig.PLANNER_RULE_URL, shadowOf(webView(rules)).getLastLoadedUrl());
        assertEquals("理财师计划", text(rules, R.id.tv_title));
        // Opening the rules sets a wallet_token cookie that holds the user's token for the rules
        // URL.
        assertTrue(CookieManager.getInstance().getCookie(AppConfig.PLANNER_RULE_URL).contains("wallet_token=" + token()));
    }

    @Test
    public void aPageAsksForLoginThenReloadsWithTheTokenAndOpensTheInvite() throws Exception {
        Intent banner = new Intent(RuntimeEnvironment.getApplication(), ShowWebViewActivity.class)
                .putExtra("url", AppConfig.INVITE_FRIEND_URL).putExtra("from", true)
                .putExtra("is_from_activity", true).putExtra("webview_need_token", true);
        ActivityController<ShowWebViewActivity> controller = Robolectric.buildActivity(ShowWebViewActivity.class, banner).setup();
        ShowWebViewActivity page = controller.get();
        // Without a logged-in user, the served page asks for login through the bridge.
        assertTrue(page(AppConfig.INVITE_FRIEND_URL).contains("AppExternal.toLogin()"));

        // Calling toLogin as the script would starts LoginActivity.
        bridge(page).toLogin();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        controller.pause().stop();
        logIn("demo", "123456");
        // The stop and restart cycle around the login is where the page reloads the invite URL,
        // and the page fetched after it shows code 1.
        controller.restart().resume();
        assertEquals(AppConfig.INVITE_FRIEND_URL, shadowOf(webView(page)).getLastLoadedUrl());
        assertTrue(page(AppConfig.INVITE_FRIEND_URL).contains("<b id=\"invite_code\">1</b>"));

        // toOpenInvite called with true opens ShareActivity.
        js(page, "toOpenInvite", true);
        assertEquals(ShareActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoginAskedByTheInvitePageBringsTheUserBackToIt() {
        // ShowInviteWebActivity is started with no extras, yet after a login and a restart it
        // loads the invite URL again.
        ActivityController<ShowInviteWebActivity> controller = Robolectric.buildActivity(ShowInviteWebActivity.class, new Intent()).setup();
        WebView web = (WebView) ((RelativeLayout) controller.get().findViewById(R.id.ll_show_webview)).getChildAt(0);
        ((JSInterface) shadowOf(web).getJavascriptInterface("AppExternal")).toLogin();
        controller.pause().stop();
        logIn("demo", "123456");
        controller.restart().resume();
        assertEquals(AppConfig.INVITE_FRIEND_URL, shadowOf(web).getLastLoadedUrl());
    }

    private static ShowWebViewActivity bankPage(int fromCode) {
        // from_code tells the page how to leave once the bank answers: 200 leads to HomeActivity
        // on the "user_center_activity" tab, and 202 finishes with 202 as the result code.
        return launch(ShowWebViewActivity.class, new Intent().putExtra("url", AppConfig.BASE_URL + "/bank/recharge")
                .putExtra("url_param", "orderNo=1").putExtra("from", true).putExtra("title", "充值")
                .putExtra("toCunGuan", true).putExtra("is_from_activity", true).putExtra("from_code", fromCode));
    }

    @Test
    public void aBankPagesResultShowsItsTitleThenLeavesByTheCallersCode() throws Exception {
        ShowWebViewActivity page = bankPage(200);
        assertEquals("充值", text(page, R.id.tv_title));
        // The bank's answer arrives as JSON whose app_title replaces the title, and the back
        // button is then hidden.
        js(page, "toOpenDeposit", "{\"app_title\":\"充值成功\"}");
        waitFor(() -> text(page, R.id.tv_title).equals("充值成功"));
        assertFalse(isShown(page, R.id.btn_back));
        Intent home = nextStarted(page);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("user_center_activity", home.getStringExtra("tab_tag"));

        ShowWebViewActivity autoTender = bankPage(202);
        // An empty JSON object still counts as an answer, so with code 202 the page finishes with
        // result 202.
        js(autoTender, "toOpenDeposit", "{}");
        waitFor(autoTender::isFinishing);
        assertEquals(202, shadowOf(autoTender).getResultCode());
    }

    @Test
    public void aBorrowsPaperOpensWholeInTheBigImage() {
        // The borrow id B2024010 chooses the detail the server sends, and the name check waits
        // until it has loaded.
        IndexDetailActivity detail = launch(IndexDetailActivity.class, new Intent().putExtra("borrowNid", "B2024010"));
        waitFor(() -> text(detail, R.id.tv_item_name).equals("房贷宝2410期"));
        click(detail, R.id.rl_details);
        MoreDetailActivity more = launch(nextStarted(detail));
        ((ViewPager) more.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        GridView files = (GridView) more.findViewById(R.id.gv_file);
        // performItemClick, given a view from the grid's adapter, reaches the click listener the
        // way a tap would, and item 0 maps to "/img/B2024010-1.png".
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        Intent next = nextStarted(more);
        assertEquals(AppConfig.BASE_URL + "/img/B2024010-1.png", next.getStringExtra("ImgUrl"));
        BigImageActivity big = launch(next);
        ImageView image = (ImageView) big.findViewById(R.id.ImageView_BigImg);
        // The big image screen loads the picture from that URL asynchronously, so the test waits
        // for the drawable.
        waitFor(() -> image.getDrawable() != null);
    }
}
