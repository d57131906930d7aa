package edu.torrilio.mobil.tetra;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.service.RadioService;
import edu.torrilio.mobil.tetra.ui.activity.MainActivity;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import stubserver.StubServer;

/**
 * What the tests and the run command share: the stand-in server, starting the launcher, signing in
 * through the sign-in stand-in, waiting for the app's background work, reading the screen.
 */
public final class AppTestSupport {

    /** Users of stubs/server/data/users.json: username, password. */
    public static final String[] AOF = {"ayse.yilmaz", "aof2024"};
    public static final String[] ORGUN = {"mehmet.demir", "orgun2024"};
    public static final String[] STAFF = {"elif.kaya", "akademik2024"};
    public static final String[] DEMO = {"demo", "demo2024"};

    private AppTestSupport() {
    }

    public static void startServer() {
        StubServer.start();
    }

    /** Starts the launcher as Android does, and waits until its first screen is built. */
    public static ActivityController<SliderActivity> launch() {
        startServer();
        // Each test is a fresh app process: the support library's static FileProvider roots, kept
        // across tests in this JVM, would point at an earlier test's storage folder.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Frames run as the clock moves on, so an endless animation (the login screen's blinking
        // logo) does not keep the looper busy for ever.
        ShadowChoreographer.setPaused(true);
        ActivityController<SliderActivity> controller = Robolectric.buildActivity(SliderActivity.class).setup();
        settle();
        return controller;
    }

    /**
     * Starts the older host MainActivity as Android would, with the radio service it binds: the
     * system creates RadioService and hands its binder to the activity's bindService.
     */
    public static ActivityController<MainActivity> launchMain() {
        startServer();
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RadioService.class);
        RadioService service = Robolectric.buildService(RadioService.class, intent).create().get();
        // The system would hand this binder to the activity's bindService for this intent. Here it
        // is mapped by hand.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /** Starts the launcher and signs the given user in through the login screen. */
    public static SliderActivity launchAs(String[] user) {
        SliderActivity activity = launch().get();
        login(activity, user);
        return activity;
    }

    /**
     * Taps the home screen's login button, runs the sign-in stand-in's form as the browser would and
     * hands the page it ends on to the login screen's WebViewClient (the WebView loads nothing here).
     */
    public static void login(SliderActivity activity, String[] user) {
        activity.findViewById(edu.torrilio.mobil.tetra.R.id.login_btn).performClick();
        settle();
        Fragment login = activity.getSupportFragmentManager().findFragmentByTag("anadolu_login");
        WebView webView = (WebView) login.getView().findViewById(edu.torrilio.mobil.tetra.R.id.login_web_view);
        // The last URL the login screen asked its WebView to load is the sign-in start page.
        String url = submitLoginForm(shadowOf(webView).getLastLoadedUrl(), user[0], user[1]);
        // The login screen reads the sign-in result from the URL of the finished page.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        final UserManager userManager = new UserManager(activity);
        // Sign-in is over once UserManager reports it, which may take background work.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return userManager.isLoggedIn();
            }
        });
        settle();
    }

    /** Follows the sign-in page to its form, posts it, and returns where the redirect points. */
    public static String submitLoginForm(String start, String username, String password) {
        try {
            HttpURLConnection form = (HttpURLConnection) new URL(start).openConnection();
            // HttpURLConnection follows redirects by default, so getURL gives the form's final
            // address.
            form.getInputStream().close();
            String formUrl = form.getURL().toString();
            // The url parameter comes out decoded, or is empty if there is none; for example
            // "?a=1&url=%2Fhome&b=2" gives "/home".
            String url = formUrl.contains("url=") ? java.net.URLDecoder.decode(formUrl.replaceAll(".*[?&]url=([^&]*).*", "$1"), "UTF-8") : "";
            // The form is posted to its address without the query.
            HttpURLConnection post = (HttpURLConnection) new URL(formUrl.replaceAll("\\?.*", "")).openConnection();
            // Without this the redirect would be followed and its Location header lost.
            post.setInstanceFollowRedirects(false);
            post.setDoOutput(true);
            String body = "url=" + URLEncoder.encode(url, "UTF-8") + "&username=" + URLEncoder.encode(username, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8") + "&action=login";
            OutputStream out = post.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Asking for the code sends the request.
            post.getResponseCode();
            // Null when the answer is not a redirect.
            return post.getHeaderField("Location");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the app's requests and tasks have answered and nothing is left. */
    public static void settle() {
        long quiet = 0;
        long end = System.currentTimeMillis() + 15000;
        // It stops after six passes in a row that began with the looper idle (at least about 420
        // ms quiet), or after 15 s without failing.
        while (System.currentTimeMillis() < end && quiet < 6) {
            // Idleness is read before the clock moves, so a pass counts as quiet only if nothing
            // was due at its start.
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            // Moving the clock 50 ms runs what falls due. The sleep gives background threads time
            // to post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            quiet = idle ? quiet + 1 : 0;
            sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, or fails after 30 seconds (a busy machine is slow). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end)
                    fail("timed out waiting");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                sleep(20);
            }
        } catch (RuntimeException | AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Runs what is already due once the condition holds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment shown in the content frame with the given tag, once it is there. */
    public static Fragment fragment(FragmentActivity activity, String tag) {
        settle();
        // Null if no fragment has this tag, even after settling.
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Every text shown on the screen (visible TextViews with text), in drawing order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // INVISIBLE and GONE views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out and the rest are trimmed, so layouts' whitespace does not
            // shift the positions tests index by.
            if (text != null && text.toString().trim().length() > 0)
                out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), out);
        }
    }

    public static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        // The bytes are read as UTF-8.
        return out.toString("UTF-8");
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
