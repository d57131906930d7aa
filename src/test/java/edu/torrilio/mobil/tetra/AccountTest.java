/*
 * Robolectric tests that drive SliderActivity and MainActivity through sign-in, session checks on
 * resume, logout, settings, side menus and push-token registration. They check the app's views,
 * preferences and database, and the device records read back through GcmArea.device(token). A
 * @Before hook sends every AsyncTask through one single-thread executor and counts the pending
 * ones in the static tasks counter, so idle() can wait for zero and then settle what the tasks
 * posted. The controller and activity fields are shared: start() launches and may sign in, and
 * restart() rebuilds the activity from the intent the app started when it finished itself. Helpers
 * that read settings rows or popups call idle() first so their views exist.
 */
package edu.torrilio.mobil.tetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.repository.DatabaseHelper;
import edu.torrilio.mobil.tetra.service.RadioService;
import edu.torrilio.mobil.tetra.ui.activity.MainActivity;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.fragment.SettingsFragment;
import edu.torrilio.mobil.tetra.ui.fragment.SlidingMenuFragment;
import edu.torrilio.mobil.tetra.ui.fragment.WebFragment;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import stubserver.Data;
import stubserver.GcmArea;

/** The account jobs from SliderActivity: log in, stay signed in, log out, settings, menus, push. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Signing in with these makes the app show the system error popup and keep the guest, as
     * panelErrorShowsTheSystemErrorPopup checks.
     */
    static final String[] GRADUATE = {"can.ozturk", "mezun2024"};
    /**
     * Expected both from the password button of MainActivity and from the WEB_VIEW arguments; the
     * first of those tests also fetches it and expects status 200 and the page title.
     */
    static final String REMINDER = "https://www.campus.example/e-posta/sifre-islemleri/sifre-hatirlatma";

    /** The app's AsyncTasks not yet done: they run one at a time, as on Android, but counted. */
    static final AtomicInteger tasks = new AtomicInteger();

    /**
     * Replaced by start() and restart(), so tests always read the newest activity through these
     * fields.
     */
    ActivityController<SliderActivity> controller;
    SliderActivity activity;

    @Before
    public void countTasks() {
        // A fresh executor each test; one thread keeps the tasks in order, one at a time.
        final ExecutorService serial = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Counted before the task is queued, so a task waiting in the queue already keeps
            // idle() from returning.
            tasks.incrementAndGet();
            serial.execute(() -> {
                try {
                    task.run();
                } finally {
                    // In finally, so a task that throws still lowers the count; otherwise idle()
                    // would keep waiting for zero.
                    tasks.decrementAndGet();
                }
            });
        });
    }

    @Test
    public void pushTokenIsRegisteredAndTiedToTheUserAtLogin() {
        // A guest launch, so the token is registered with no user: the record has tip ANDROID and
        // no tcNo.
        start(null);
        String token = runTokenService();
        assertEquals("ANDROID", Data.str(GcmArea.device(token), "tip"));
        assertFalse(GcmArea.device(token).has("tcNo"));

        AppTestSupport.login(activity, AppTestSupport.AOF);
        // The app sends the user in the background after sign-in, so this polls until the record
        // of the same token carries the user's tcNo.
        JsonObject device = waitForDevice(token, "10203040550");
        assertEquals("[\"AOF_OGRENCI\"]", device.get("rols").toString());
        assertEquals("Yılmaz", Data.str(device, "soyad"));
    }

    @Test
    public void tokenRefreshWhileSignedInSendsTheUser() {
        // Already signed in when the token service runs, so the registration carries the staff
        // user and roles.
        start(AppTestSupport.STAFF);
        String token = runTokenService();
        JsonObject device = waitForDevice(token, "30405060750");
        assertEquals("[\"AKADEMIK_PERSONEL\"]", device.get("rols").toString());
    }

    /**
     * Native graphics mode makes Robolectric decode and draw bitmaps for real, so the pixel
     * comparison below is meaningful.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signedInUserSeesNameMailPhotoAndDomainMenu() throws Exception {
        start(AppTestSupport.AOF);
        assertEquals("Ayşe Yılmaz", text(R.id.user_name));
        assertEquals("ayse.yilmaz@ogrenci.torrilio.edu.tr", text(R.id.user_mail));
        assertEquals(View.GONE, activity.findViewById(R.id.login_button).getVisibility());
        // The AOF user's menu has 16 buttons; the on-campus user gets 12 and the demo user their
        // sum.
        assertEquals(16, sideMenu().getAdapter().getItemCount());
        assertTrue(AppTestSupport.texts(sideMenu()).contains("Exam Results"));

        // The photo of /api/user/photo is stored and drawn in the side menu header.
        final ImageView photo = (ImageView) activity.findViewById(R.id.user_photo);
        // The photo arrives in the background; an empty drawable has no positive width, so both
        // are waited for.
        AppTestSupport.waitFor(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() > 0);
        Drawable drawn = photo.getDrawable();
        // The drawable is drawn at its own size into a bitmap so its pixels can be read and
        // compared with the file the server sends.
        Bitmap header = Bitmap.createBitmap(drawn.getIntrinsicWidth(), drawn.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawn.setBounds(0, 0, header.getWidth(), header.getHeight());
        drawn.draw(new Canvas(header));
        Bitmap sent = BitmapFactory.decodeFile(new File(Data.dir(), "photos/10203040550.png").getPath());
        // Both images are sampled at the horizontal centre, one sixth from the top.
        int expected = sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 6);
        int shown = header.getPixel(header.getWidth() / 2, header.getHeight() / 6);
        // Compares the four 8-bit channels one by one (shift 0, 8, 16, 24) and allows each to
        // differ by up to 12; for 0xFF336699 the channels are 0x99, 0x66, 0x33 and 0xFF.
        for (int shift = 0; shift < 32; shift += 8)
            assertEquals(expected >>> shift & 0xff, shown >>> shift & 0xff, 12);
    }

    @Test
    public void onCampusStudentAndDemoUserGetTheirDomainsMenus() {
        start(AppTestSupport.ORGUN);
        List<String> menu = AppTestSupport.texts(sideMenu());
        assertEquals(12, sideMenu().getAdapter().getItemCount());
        assertTrue(menu.contains("Schedule"));
        assertFalse(menu.contains("Exam Results"));
        // The role stored for the user is checked as well as the menu.
        assertTrue(new UserManager(activity).hasRole(Enums.Roles.ORGUN));

        // Logging out relaunches the app as a guest on the settings screen; back returns to the
        // guest home, where the demo user signs in.
        logOutFromSettings();
        restart();
        activity.onBackPressed();
        AppTestSupport.login(activity, AppTestSupport.DEMO);
        // The menu is rebuilt by background tasks, so they must finish before counting.
        idle();
        // Demo users get the menus of all three domains: AOF 16, on-campus 12 and staff 9 buttons.
        assertEquals(16 + 12 + 9, sideMenu().getAdapter().getItemCount());
        assertEquals("Demo Kullanıcı", text(R.id.user_name));
    }

    @Test
    public void resumeRevalidatesTheTokenAndARevokedOneLogsOut() throws Exception {
        start(AppTestSupport.AOF);
        activity.switchContent(Enums.Button.SETTINGS, null);
        // With a valid token, pausing and resuming revalidates it and leaves the user and the
        // settings screen in place.
        controller.pause().resume();
        idle();
        assertTrue(new UserManager(activity).isLoggedIn());
        assertTrue(settings().isVisible());

        // commit writes at once, so the next resume reads the revoked token.
        activity.getSharedPreferences("AnadoluMobilPref", Context.MODE_PRIVATE).edit().putString("ssoToken", "SSO-REVOKED").commit();
        controller.pause().resume();
        // The revalidation answer comes in the background; the user's role rows are cleared with
        // the session.
        AppTestSupport.waitFor(() -> !new UserManager(activity).isLoggedIn());
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_button).getVisibility());
        assertEquals(0, DatabaseHelper.getHelper(activity).getUserRoleObjectDao().countOf());
    }

    @Test
    public void logOutAsksFirstThenClearsTheSessionAndTheDevicesUser() throws Exception {
        start(null);
        String token = runTokenService();
        AppTestSupport.login(activity, AppTestSupport.AOF);
        waitForDevice(token, "10203040550");

        activity.switchContent(Enums.Button.SETTINGS, null);
        // Row 4 of the settings list is the logout row, as in logOutFromSettings.
        clickRow(4);
        MaterialDialog popup = dialog();
        assertTrue(AppTestSupport.texts(popup.getWindow().getDecorView()).contains("Are you sure you want to log out?"));
        // The negative button dismisses the question without logging out.
        popup.getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertTrue(new UserManager(activity).isLoggedIn());

        logOutFromSettings();
        assertFalse(new UserManager(activity).isLoggedIn());
        // The stored header photo is deleted on logout.
        assertFalse(activity.getFileStreamPath("userPhoto.png").exists());
        // The device record of the token loses its tcNo once the app sends the logout.
        AppTestSupport.waitFor(() -> !GcmArea.device(token).has("tcNo"));
        // The guest's buttons of /settings.json replace the user's in the app's database.
        assertEquals(0, DatabaseHelper.getHelper(activity).getUserRoleObjectDao().countOf());
        assertEquals("Yemekhane", DatabaseHelper.getHelper(activity).getButtonObjectDao().queryForAll().get(0).getTrName());

        // The app restarts as a guest into the settings screen, over the guest's home.
        restart();
        assertTrue(settings().isVisible());
        // The guest menu has 5 buttons.
        assertEquals(5, sideMenu().getAdapter().getItemCount());
        activity.onBackPressed();
        idle();
        // Back from settings shows the guest home with its login_btn.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_btn).getVisibility());
    }

    @Test
    public void textSizeAndNotificationSettingsAreStored() {
        start(AppTestSupport.AOF);
        activity.switchContent(Enums.Button.SETTINGS, null);
        // Defaults: notifications on and the smallest font size.
        assertTrue(AppTestSupport.texts(settingsList()).containsAll(Arrays.asList("Notifications are on", "Small")));

        // Row 1 toggles notifications and its label changes at once.
        clickRow(1);
        assertFalse(new UserManager(activity).isGNotificationEnabled());
        assertTrue(AppTestSupport.texts(settingsList()).contains("Notifications are off"));

        // Row 2 opens the font size popup; restart() below asserts the activity finished, so
        // picking a size must make the app relaunch itself.
        clickRow(2);
        pick(2);
        assertEquals(2, new UserManager(activity).getFontSize());
        restart();
        assertTrue(settings().isVisible());
        assertTrue(AppTestSupport.texts(settingsList()).containsAll(Arrays.asList("Large", "Notifications are off")));
    }

    @Test
    @Config(qualifiers = "tr")
    public void languageSwitchRestartsInEnglish() {
        start(AppTestSupport.AOF);
        activity.switchContent(Enums.Button.SETTINGS, null);
        assertTrue(AppTestSupport.texts(settingsList()).containsAll(Arrays.asList("Dil", "Türkçe")));
        assertTrue(AppTestSupport.texts(sideMenu()).contains("Sınav Sonuçları"));

        // Row 0 opens the language popup; item 1 stores "en" and relaunches the app.
        clickRow(0);
        pick(1);
        assertEquals("en", new UserManager(activity).getLanguagePreference());
        restart();
        assertTrue(AppTestSupport.texts(settingsList()).containsAll(Arrays.asList("Language", "English", "Font size")));
        assertEquals("Settings", text(R.id.header_text));
        assertTrue(AppTestSupport.texts(sideMenu()).contains("Exam Results"));

        // A later start of the app (the device still in Turkish) is in English too.
        controller.pause().stop().destroy();
        // The qualifiers are set to Turkish again before the new launch, so English can only come
        // from the stored preference.
        RuntimeEnvironment.setQualifiers("tr");
        start(null);
        activity.switchContent(Enums.Button.SETTINGS, null);
        assertTrue(AppTestSupport.texts(settingsList()).containsAll(Arrays.asList("Language", "English")));
    }

    @Test
    public void passwordButtonOfMainActivityOpensTheReminderPage() throws Exception {
        AppTestSupport.startServer();
        MainActivity main = startMainActivity();
        main.findViewById(R.id.pass_button).performClick();
        // The password screen is the fragment tagged anadolu_password.
        Fragment web = AppTestSupport.fragment(main, "anadolu_password");
        assertTrue(web instanceof WebFragment && web.isVisible());
        String url = shadowOf((WebView) web.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(REMINDER, url);
        // Fetches the loaded address over HTTP to check that the page itself is served.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(AppTestSupport.read(page.getInputStream()).contains("Şifre Hatırlatma"));
    }

    @Test
    public void logoutButtonOfMainActivityAsksThenLogsOut() {
        start(AppTestSupport.ORGUN);
        // SliderActivity is paused and stopped; MainActivity reads the session stored by the
        // sign-in.
        controller.pause().stop();
        MainActivity main = startMainActivity();
        main.findViewById(R.id.button_logout).performClick();
        MaterialDialog popup = dialog();
        assertTrue(AppTestSupport.texts(popup.getWindow().getDecorView()).contains("Are you sure you want to log out?"));
        popup.getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.waitFor(() -> !new UserManager(main).isLoggedIn());
        // Confirming logs out, finishes this MainActivity and starts a new MainActivity.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webViewButtonShowsThePageUnderItsTitle() {
        start(null);
        // The title becomes the fragment tag and the header text, and url is what the WebView
        // loads.
        Bundle args = new Bundle();
        args.putString("title", "Şifre Hatırlatma");
        args.putString("url", REMINDER);
        args.putBoolean("isWebPage", true);
        activity.switchContent(Enums.Button.WEB_VIEW, args);
        Fragment web = AppTestSupport.fragment(activity, "Şifre Hatırlatma");
        assertTrue(web instanceof WebFragment && web.isVisible());
        assertEquals(REMINDER, shadowOf((WebView) web.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Şifre Hatırlatma", text(R.id.header_text));
    }

    @Test
    public void signInGoesOnWhenTheAppIsLeftAndReopenedBeforeItsAnswer() {
        start(null);
        WebView page = openLoginPage();
        // The form is posted outside the WebView and the resulting URL handed to onPageFinished,
        // as if the WebView had loaded it.
        String url = AppTestSupport.submitLoginForm(shadowOf(page).getLastLoadedUrl(), AppTestSupport.AOF[0], AppTestSupport.AOF[1]);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        // The pause and resume happen before the sign-in answer arrives; the sign-in must still
        // finish.
        controller.pause().resume();
        AppTestSupport.waitFor(() -> new UserManager(activity).isLoggedIn());
        idle();
        assertEquals("Ayşe Yılmaz", text(R.id.user_name));
    }

    @Test
    public void cancelledLoginAndUnknownTokenLeaveAGuest() throws Exception {
        start(null);
        WebView page = openLoginPage();
        // Posting action=cancel redirects to a URL with iscancelled=true, which closes the login
        // screen without a user.
        String cancelled = postLoginForm(shadowOf(page).getLastLoadedUrl(), "action=cancel");
        assertTrue(cancelled.contains("iscancelled=true"));
        shadowOf(page).getWebViewClient().onPageFinished(page, cancelled);
        waitForLoginScreenToClose();

        page = openLoginPage();
        // An account token the server does not know must also close the login screen and keep the
        // guest.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://mobile.university.example/health-check?account=SSO-UNKNOWN");
        waitForLoginScreenToClose();
        assertFalse(new UserManager(activity).isLoggedIn());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_btn).getVisibility());
        // Neither case shows a popup.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void panelErrorShowsTheSystemErrorPopup() throws Exception {
        start(null);
        controller.windowFocusChanged(true);
        WebView page = openLoginPage();
        String url = AppTestSupport.submitLoginForm(shadowOf(page).getLastLoadedUrl(), GRADUATE[0], GRADUATE[1]);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        // The error arrives in the background, so this waits for the popup to exist.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog popup = dialog();
        assertTrue(AppTestSupport.texts(popup.getWindow().getDecorView()).contains("System error. Please try again later."));
        popup.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the popup closes the login screen; the user stays a guest.
        waitForLoginScreenToClose();
        assertFalse(new UserManager(activity).isLoggedIn());
    }

    // ---- helpers ----

    /** Launches the app and, when a user is given, signs in; returns once the screens are built. */
    private void start(String[] user) {
        controller = AppTestSupport.launch();
        activity = controller.get();
        // The launch's own background tasks finish before the sign-in starts.
        idle();
        if (user != null) {
            AppTestSupport.login(activity, user);
            idle();
            // Sign-in counts as done once the login fragment has gone.
            waitForLoginScreenToClose();
        }
    }

    /** Waits until the app's background tasks are done and what they posted has run. */
    private static void idle() {
        // The counter must reach zero before settling, so results the tasks post are already
        // queued when settle() runs.
        AppTestSupport.waitFor(() -> tasks.get() == 0);
        AppTestSupport.settle();
    }

    /** MainActivity binds the radio service: Android creates it and hands its binder back. */
    private static MainActivity startMainActivity() {
        RadioService radio = Robolectric.buildService(RadioService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RadioService.class), radio.onBind(null));
        // setup() runs the whole creation lifecycle; idle() then lets the activity's background
        // tasks finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Builds the activity the app restarted itself into, as Android does. */
    private void restart() {
        // The intent the finishing activity started; the assertion fails if the app did not
        // relaunch itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        // A new controller replaces the old, so later pause and resume calls reach the new
        // activity.
        controller = Robolectric.buildActivity(SliderActivity.class, next).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Runs the service the Firebase stand-in started when it made the push token, as Android
     * would, and returns the token once the app has stored and sent it.
     */
    private String runTokenService() {
        Intent intent;
        // Skips other started services until the INSTANCE_ID_EVENT intent; the app must have
        // started it, since the queue yields null once empty.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction()));
        // create and startCommand run the service as Android would on that intent.
        Robolectric.buildService(MyInstanceIDListenerService.class, intent).create().startCommand(0, 1);
        // An empty GCMRegId means the token is not yet stored; after that the test waits for the
        // server's record of it.
        AppTestSupport.waitFor(() -> !activity.getSharedPreferences("AnadoluMobilAndroid", Context.MODE_PRIVATE).getString("GCMRegId", "").isEmpty());
        String token = activity.getSharedPreferences("AnadoluMobilAndroid", Context.MODE_PRIVATE).getString("GCMRegId", "");
        AppTestSupport.waitFor(() -> GcmArea.device(token) != null);
        return token;
    }

    private JsonObject waitForDevice(String token, String tcNo) {
        // Polls until the record's tcNo equals the given one, then reads the record again to
        // return it.
        AppTestSupport.waitFor(() -> tcNo.equals(Data.str(GcmArea.device(token), "tcNo")));
        return GcmArea.device(token);
    }

    private void logOutFromSettings() {
        // Opens settings only when they are not already showing.
        if (settings() == null || !settings().isVisible())
            activity.switchContent(Enums.Button.SETTINGS, null);
        clickRow(4);
        // Confirms the logout question; the logout itself finishes in the background.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.waitFor(() -> !new UserManager(activity).isLoggedIn());
        idle();
    }

    private void waitForLoginScreenToClose() {
        AppTestSupport.waitFor(() -> {
            Fragment login = activity.getSupportFragmentManager().findFragmentByTag("anadolu_login");
            // The login screen counts as closed when its fragment is missing or no longer added.
            return login == null || !login.isAdded();
        });
        idle();
    }

    private WebView openLoginPage() {
        // login_btn opens the fragment tagged anadolu_login, whose WebView shows the sign-in page.
        activity.findViewById(R.id.login_btn).performClick();
        Fragment login = AppTestSupport.fragment(activity, "anadolu_login");
        return (WebView) login.getView().findViewById(R.id.login_web_view);
    }

    /** Posts the sign-in stand-in's form with the given fields; returns where it redirects. */
    private static String postLoginForm(String start, String fields) throws Exception {
        HttpURLConnection form = (HttpURLConnection) new URL(start).openConnection();
        // Reading the form follows its redirects, so getURL gives the form's final address.
        form.getInputStream().close();
        // The query is removed and redirects are not followed, so the Location header of the
        // answer can be returned.
        HttpURLConnection post = (HttpURLConnection) new URL(form.getURL().toString().replaceAll("\\?.*", "")).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(fields.getBytes("UTF-8"));
        // Asking for the response code sends the posted fields.
        post.getResponseCode();
        return post.getHeaderField("Location");
    }

    private SettingsFragment settings() {
        // The tag is the localized R.string.settings, so the lookup works in either language.
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.settings));
    }

    private RecyclerView settingsList() {
        idle();
        return (RecyclerView) settings().getView().findViewById(R.id.activity_setting_recycler_view);
    }

    private void clickRow(int row) {
        // Idle first, as findViewHolderForAdapterPosition only finds rows already laid out.
        settingsList().findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    private RecyclerView sideMenu() {
        Fragment menu = activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        // The side menu fragment lives in menu_frame.
        assertTrue(menu instanceof SlidingMenuFragment);
        return (RecyclerView) menu.getView().findViewById(R.id.menu_list);
    }

    private static MaterialDialog dialog() {
        idle();
        // The latest dialog the app showed, after its tasks finish; null when none has been shown.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks an item of the single-choice popup that is showing. */
    private static void pick(int item) {
        ListView list = dialog().getListView();
        // A view is made for the item and passed with the item as position and id, as a tap on
        // that row would.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
