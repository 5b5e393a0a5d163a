/*
 * Base for Robolectric tests that drive real app screens against a local HTTP server started once
 * per test class. Before each test it clears the statics the app keeps between runs and notes
 * which threads exist. After each test it waits for the request pool, AsyncTasks and newly started
 * plain threads to finish. Tests use the helpers to launch screens, type, click, wait on the main
 * looper until a condition holds, and read toasts, dialogs and started activities. Several helpers
 * reach into private app fields by name, so renaming those fields breaks this class.
 */
package com.belnodex.wangcai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.login.activities.LoginActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app against the backend stand-in on a free loopback port. Requests finish on other
 * threads, so tests wait for them while running the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by all tests in the class; created in startServer and stopped after the last test.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the server take any free port, which port() reads back.
        server = BackendServer.start(0);
        // The server address and the HTTP scheme are set before AppConfig.init, so that init runs
        // with them and the app's URLs point at this server.
        System.setProperty("wangcai.server", "localhost:" + server.port());
        AppConfig.urlScheme = AppConfig.UrlScheme.HTTP;
        AppConfig.init();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private java.util.Set<Thread> threadsBefore;

    /** The app keeps a preferences handle, the request queue and the last toast's text in statics across tests. */
    @Before
    public void resetStatics() throws Exception {
        // The threads alive at this point; finishRequests waits only for plain threads started
        // after it.
        threadsBefore = Thread.getAllStackTraces().keySet();
        // Each test gets a fresh application, so these handles are nulled and the app builds them
        // anew instead of reusing those of the previous test.
        setStatic(AppPrefs.class, "prefs", null);
        setStatic(ImageLoaderManager.class, "instance", null);
        // 0 lets a test's first click pass the repeated-click check.
        setStatic(com.belnodex.wangcai.common.utils.AppUtils.class, "lastClickTime", 0L);
        setStatic(com.belnodex.wangcai.common.utils.ToastUtil.class, "lastMessage", null);
        // Resets the HomeActivity lock flag and its last lock time, so state from a previous test
        // does not apply.
        HomeActivity.isLocked = false;
        HomeActivity.lastLockTime = 0;
    }

    /**
     * Lets the work still in flight finish (requests, AsyncTasks, the app's and the SDK stand-ins' own
     * threads) and stops the resend countdown, so that nothing a test started reaches the next test's
     * main looper: Robolectric runs what is queued there while it sets the next test up.
     */
    @After
    public void finishRequests() throws Exception {
        // Clears the update agent's listener, a static that would otherwise outlive the test.
        com.umeng.update.UmengUpdateAgent.setUpdateListener(null);
        // The resend countdown is a Timer in a private static field; cancelling it stops it from
        // firing again.
        Field countdown = com.belnodex.wangcai.common.utils.AppUtils.class.getDeclaredField("countdownTimer");
        countdown.setAccessible(true);
        if (countdown.get(null) != null) {
            ((java.util.Timer) countdown.get(null)).cancel();
        }
        Field instance = ImageLoaderManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object manager = instance.get(null);
        // Null when no request was made since resetStatics, so there is no pool to wait for.
        if (manager != null) {
            Field queue = ImageLoaderManager.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            Field workers = unnamed.RequestQueue.class.getDeclaredField("workers");
            workers.setAccessible(true);
            java.util.concurrent.ExecutorService pool = (java.util.concurrent.ExecutorService) workers.get(queue.get(manager));
            // shutdown still runs the requests already queued, and awaitTermination waits up to 20
            // seconds for them.
            pool.shutdown();
            pool.awaitTermination(20, java.util.concurrent.TimeUnit.SECONDS);
        }
        // The platform's AsyncTask pool is polled every 10 ms, for up to 20 seconds, until nothing
        // runs or waits in it.
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        while ((tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Joins, each for up to 20 seconds, only threads that are new since the test began and
            // carry Java's default "Thread-N" name; the named request-queue workers were handled
            // above.
            if (!threadsBefore.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(20000);
            }
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, its clock moving on as real time does, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The wait is limited to 15 seconds of real time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Advancing the main looper's clock by 20 ms runs the posted and delayed tasks due in
            // that time, and the real sleep below gives worker threads time to answer. Checking
            // right after idling lets a condition met by queued work return on the first pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the given one starts. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The array lets the lambda hand back the intent it took; getNextStartedActivity removes
        // it, so each call consumes one started intent.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before returning
        // it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) classOf(intent);
        return launch(type, intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // The intent must name an explicit component; its class name is loaded to pick the
            // activity type.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen, answering the captcha it loaded from the server. */
    protected static LoginActivity logIn(String user, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // The login screen fetches a captcha when it starts; the server records the last one it
        // issued, which is typed below.
        waitFor(() -> server.lastCaptcha() != null);
        type(login, R.id.et_username_login, user);
        type(login, R.id.et_password_login, password);
        type(login, R.id.et_code_login, server.lastCaptcha());
        // Waits, within the 15-second limit, until the login screen is finishing.
        waitFor(() -> login.isFinishing());
        return login;
    }

    protected static boolean isShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown is true only when the view is attached and it and every ancestor are visible.
        return view != null && view.isShown();
    }

    /** Like launch, then gives the window focus as a device does (screens that load in onWindowFocusChanged). */
    protected static <T extends Activity> T launchFocused(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) classOf(intent);
        // Focus is given after setup, so a screen that loads in onWindowFocusChanged sees a fully
        // started activity.
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    /** Lets the next click through AppUtils.isRepeatedClick, which drops taps within 1.5 s of the last one. */
    protected static void allowNextClick() {
        try {
            setStatic(com.belnodex.wangcai.common.utils.AppUtils.class, "lastClickTime", 0L);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the latest toast: a plain one, or the app's ToastUtil view (R.id.textview). */
    protected static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        // ToastUtil's toasts carry a custom view with a TextView R.id.textview; otherwise the
        // shadow's recorded toast text is used.
        TextView custom = view == null ? null : (TextView) view.findViewById(R.id.textview);
        return custom != null ? custom.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the next activity of the given class started anywhere in the app, passing over the others. */
    protected static Intent nextStarted(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Drains the application's queue of started activities: intents of other classes are
            // taken and discarded, so a later wait cannot see them.
            for (Intent i; (i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** Waits for the app's confirm dialog (common.widgets.DialogBuilder) to show and returns it. */
    protected static android.app.Dialog confirmDialog() {
        // Both checks are needed, because the latest dialog may be of another type or a
        // DialogBuilder that was already dismissed.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.belnodex.wangcai.common.widgets.DialogBuilder
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** POSTs a form to the server (or one of its bank pages) and returns the answer's body. */
    protected static String postForm(String url, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The form is written as given, so callers must URL-encode values themselves; a non-2xx
        // answer makes getInputStream throw, which fails the test.
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Registers a new user at the server with the SMS code it sent (the password goes as the app sends it, MD5). */
    protected static void register(String phone, String username, String password) throws Exception {
        String base = "http://localhost:" + server.port();
        // The code must be requested first, so that lastSmsCode(phone) has one to return.
        postForm(base + "/user/sendcode/" + phone, "");
        String md5 = com.belnodex.wangcai.common.utils.PasswordEncoder.encode(password);
        // Values are sent unencoded, so the username and phone must need no form escaping.
        postForm(base + "/mobile/regist", "username=" + username + "&phone=" + phone + "&code=" + server.lastSmsCode(phone)
                + "&password=" + md5 + "&confirmpassword=" + md5);
    }

    /**
     * Opens the bank page (ShowWebViewActivity) and does the browser's part, which a WebView does not do here:
     * POSTs its url_param (plus extraForm, e.g. "&password=...") to its url, then runs the answer's script
     * call AppExternal.toOpenDeposit(...) on the page's bridge. Returns the page.
     */
    protected static com.belnodex.wangcai.common.activities.ShowWebViewActivity completeBankPage(Intent bank, String extraForm)
            throws Exception {
        com.belnodex.wangcai.common.activities.ShowWebViewActivity page =
                launch(com.belnodex.wangcai.common.activities.ShowWebViewActivity.class, bank);
        // extraForm is appended to url_param as it is, so it has to start with "&".
        String body = postForm(bank.getStringExtra("url"), bank.getStringExtra("url_param") + extraForm);
        // The bridge the page registered under "AppExternal" is fetched from the WebView shadow,
        // and its method is called by reflection; setAccessible covers a bridge class that is not
        // public.
        Object bridge = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_showprotocol)).getJavascriptInterface("AppExternal");
        java.lang.reflect.Method call = bridge.getClass().getMethod("toOpenDeposit", String.class);
        call.setAccessible(true);
        // 15 is the length of "toOpenDeposit('", so the argument starts right after the quote: for
        // a body containing "toOpenDeposit('abc');}" the call gets "abc".
        call.invoke(bridge, body.substring(body.indexOf("toOpenDeposit('") + 15, body.indexOf("');}")));
        return page;
    }

    /** Stands for a session the server has dropped: the app's token and stored BUID cookie name no live session. */
    protected static void expireSession() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        AppPrefs.setUserToken(app, "expired");
        AppPrefs.setResponseCookies(app, "BUID=expired");
    }
}
