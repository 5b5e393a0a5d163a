/*
 * Exercises the invite and share screens against the test server: the invite text and QR code the
 * server supplies, the content the share panel hands to WeChat, copying the text and saving the QR
 * image, the rules link, and the commission page. openShare is the common way in. Each test then
 * acts on the ShareActivity it returns. The second test changes the server's share-link template
 * and restores the default in a finally block, because the other tests expect a link built on
 * AppConfig.baseUrl.
 */
package com.belnodex.wangcai.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.activities.ShowInviteWebActivity;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.homepage.activities.ShareActivity;
import com.belnodex.wangcai.usercenter.activities.UserCenterActivity;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShareTest extends AppTestBase {

    /** Logs in and taps the home tab's help entry, which opens the share screen once the deposit check passed. */
    private static ShareActivity openShare() {
        logIn("demo", "123456");
        HomeActivity home = launch(HomeActivity.class, new Intent());
        // The tab host does not run the tab's activity here, so the current tab's content intent
        // is read through the Robolectric shadows and launched on its own.
        android.app.Activity index = launch(shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        allowNextClick();
        click(index, R.id.tv_help);
        ShareActivity share = launch(nextStarted(ShareActivity.class));
        // Both the text and the QR drawable arrive after a load. Waiting for both keeps the later
        // assertions from reading an empty view.
        waitFor(() -> !text(share, R.id.tv_share_text).isEmpty() && ((ImageView) share.findViewById(R.id.iv_show_code)).getDrawable() != null);
        return share;
    }

    @Test
    public void sharesTheServersInviteTextAndCodeCopiesItAndSavesTheQrCode() {
        ShareActivity share = openShare();
        // With the default template "{base}/page/invite?code={code}" and the demo user's code 1,
        // the link is AppConfig.baseUrl + "/page/invite?code=1". It is appended straight after the
        // invite sentence, with no separator.
        assertEquals("邀请好友注册并投资，双方均可获得红包奖励" + AppConfig.baseUrl + "/page/invite?code=1", text(share, R.id.tv_share_text));

        allowNextClick();
        click(share, R.id.btn_share_now);
        BaseShareContent wechat = null;
        // Keeps the last WeiXinShareContent among the media the panel opened with. If the panel
        // offered none, the assertNotNull below fails.
        for (Object media : UMServiceFactory.lastOpenedShare) {
            if (media instanceof WeiXinShareContent) {
                wechat = (BaseShareContent) media;
            }
        }
        assertNotNull(wechat);
        assertEquals("旺财理财，邀你一起赚", wechat.getTitle());
        assertEquals(AppConfig.baseUrl + "/page/invite?code=1", wechat.getTargetUrl());
        assertTrue(wechat.getShareContent().endsWith("/page/invite?code=1"));

        click(share, R.id.tv_share_text);
        assertEquals("内容已复制", toast());
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the text shown, link included.
        assertEquals(text(share, R.id.tv_share_text), clipboard.getText().toString());

        share.findViewById(R.id.iv_show_code).performLongClick();
        assertEquals("二维码已保存", toast());
        File saved = new File(Environment.getExternalStorageDirectory(), "91wallet_share.png");
        assertTrue(saved.length() > 0);

        // The file cannot be written (a folder in its place): the long press is still answered.
        assertTrue(saved.delete() && saved.mkdir());
        // performLongClick returns true only when a listener consumed the press. So the failed
        // write must neither throw out of the handler nor leave the press unhandled.
        assertTrue(share.findViewById(R.id.iv_show_code).performLongClick());
    }

    @Test
    public void aSecureInviteLinkShowsAfterTheText() {
        server.setShareUrl("https://www.wallet-portal.example/invite?code={code}");
        try {
            ShareActivity share = openShare();
            // Only {code} is filled here: the https template carries its own host, so no base URL
            // is put in front of it.
            assertEquals("邀请好友注册并投资，双方均可获得红包奖励https://www.wallet-portal.example/invite?code=1", text(share, R.id.tv_share_text));
        } finally {
            server.setShareUrl("{base}/page/invite?code={code}");
        }
    }

    @Test
    public void weChatFavouritesWithoutWeChatSaysSoAndTheRulesOpen() throws Exception {
        ShareActivity share = openShare();
        allowNextClick();
        click(share, R.id.btn_share_now);
        // the share panel's 微信收藏 entry, tapped
        java.lang.reflect.Field entry = ShareActivity.class.getDeclaredField("weixinCollectPlatform");
        entry.setAccessible(true);
        ((CustomPlatform) entry.get(share)).mClickListener.onClick(share, null, null);
        assertEquals("你还没有安装微信", toast());

        // The rules screen receives its page and title through the "load_url" and "title_name"
        // extras.
        click(share, R.id.tv_option);
        Intent rules = nextStarted(ShowWebViewActivity.class);
        assertEquals(AppConfig.INVITE_RULE_URL, rules.getStringExtra("load_url"));
        assertEquals("邀请规则", rules.getStringExtra("title_name"));
    }

    @Test
    public void theFreeMoneyPageShowsTheUsersCodeAndOffersThePlannerRules() throws Exception {
        logIn("demo", "123456");
        HomeActivity home = launch(HomeActivity.class, new Intent());
        click(home, R.id.home_tab_usercenter);
        UserCenterActivity center = launch(shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        click(center, R.id.ll_get_money);
        ShowInviteWebActivity invite = launch(nextStarted(ShowInviteWebActivity.class));
        android.view.ViewGroup page = (android.view.ViewGroup) invite.findViewById(R.id.ll_show_webview);
        // The screen's WebView is the last child of the ll_show_webview container.
        WebView web = (WebView) page.getChildAt(page.getChildCount() - 1);
        assertEquals(AppConfig.INVITE_FRIEND_URL, shadowOf(web).getLastLoadedUrl());
        // the browser's part: the page, fetched with the session cookie the screen set for it
        URLConnection get = new URL(AppConfig.INVITE_FRIEND_URL).openConnection();
        // Sending the cookie that CookieManager holds for this URL checks that the session cookie
        // alone makes the server render this user's code.
        get.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(AppConfig.INVITE_FRIEND_URL));
        try (InputStream in = get.getInputStream()) {
            // Html.fromHtml drops the markup, so the contains check sees only the visible text.
            assertTrue(Html.fromHtml(new String(in.readAllBytes(), StandardCharsets.UTF_8)).toString().contains("我的邀请码：1"));
        }
        // The shadow WebView does not navigate, so the client's onPageStarted is called by hand.
        // For the invite URL the title switches and the option is hidden.
        shadowOf(web).getWebViewClient().onPageStarted(web, AppConfig.INVITE_FRIEND_URL, null);
        assertEquals("我的佣金", text(invite, R.id.tv_title));
        assertEquals(View.INVISIBLE, invite.findViewById(R.id.tv_option).getVisibility());

        // For any other page, here the help page, the option is shown again and opens the planner
        // rules instead.
        shadowOf(web).getWebViewClient().onPageStarted(web, AppConfig.baseUrl + "/page/help", null);
        click(invite, R.id.tv_option);
        Intent rules = nextStarted(ShowWebViewActivity.class);
        assertEquals(AppConfig.PLANNER_RULE_URL, rules.getStringExtra("load_url"));
        assertEquals("理财师计划", rules.getStringExtra("title_name"));
    }
}
