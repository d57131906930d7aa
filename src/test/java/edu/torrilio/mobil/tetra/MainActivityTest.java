/*
 * Drives MainActivity under Robolectric through its menu grid, role tabs, login, radio,
 * remote-config popups and no-connection screen, and also checks the launcher's no-connection
 * screen. Tests start activities through startMain, which records each one in started. After each
 * test, radioOff uses that list to stop any stream and waits until the player thread has ended.
 * Before each test, remoteConfigHoldsNothing empties the fetched remote values, so a test that
 * needs values sets them itself before it starts an activity. startWith sets the values, starts
 * the activity, reads its popup and tears it down, so one test can start several activities in
 * turn.
 */
package edu.torrilio.mobil.tetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.service.RadioService;
import edu.torrilio.mobil.tetra.ui.activity.MainActivity;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.fragment.NoConnectionFragment;

/** The older host MainActivity: menu grid and role tabs, campus radio, remote-config messages, no-connection screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Holds every activity started through startMain, in order. radioOff walks this list, so an
     * activity started any other way would leave its stream running after the test.
     */
    private final List<MainActivity> started = new ArrayList<>();

    @Before
    public void remoteConfigHoldsNothing() {
        // An empty map means no welcome, update or logout behaviour appears unless a test sets
        // values itself; startWith(values()) shows that empty values give no popup.
        FirebaseRemoteConfig.setFetchedValues(new HashMap<String, String>());
    }

    /** The radio's state is static: no stream outlives its test. */
    @After
    public void radioOff() {
        // Stops the stream of each started activity that still holds a bound service; activities
        // with a null field are skipped.
        for (MainActivity activity : started)
            if (radio(activity) != null)
                radio(activity).stopMediaPlayer();
        // A stop only asks the player to finish, so the test also waits for its thread to end
        // before the next test begins.
        waitForSilence();
    }

    private ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = AppTestSupport.launchMain();
        // The activity is recorded before returning, so radioOff still reaches it if a later
        // assertion fails.
        started.add(controller.get());
        return controller;
    }

    /** The RadioService the activity is bound to. */
    private static RadioService radio(MainActivity activity) {
        // Reads MainActivity's private field by its name, so renaming that field breaks this
        // helper at run time rather than at compile time.
        return ReflectionHelpers.getField(activity, "radioService");
    }

    /** Signs in through the login content's button and the sign-in stand-in. */
    private static void login(MainActivity activity, String[] user) {
        // The login button belongs to the fragment in the menu content container. settle lets the
        // fragment manager commit the login fragment before the lookup by tag.
        content(activity).getView().findViewById(R.id.login_button).performClick();
        AppTestSupport.settle();
        Fragment login = activity.getSupportFragmentManager().findFragmentByTag("anadolu_login");
        WebView webView = (WebView) login.getView().findViewById(R.id.login_web_view);
        // submitLoginForm takes the URL the WebView loaded last and the user's two fields, user[0]
        // and user[1], and returns the URL the form leads to. Passing that URL to the client's
        // onPageFinished makes the app treat the page as finished loading.
        String url = AppTestSupport.submitLoginForm(shadowOf(webView).getLastLoadedUrl(), user[0], user[1]);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        // Sign-in completes asynchronously, so the test polls UserManager until it reports a
        // session; settle then lets the screen rebuild for the signed-in user.
        AppTestSupport.waitFor(() -> loggedIn());
        AppTestSupport.settle();
    }

    private static boolean loggedIn() {
        // Built on the application context on each call, so it still works after the activity has
        // been destroyed.
        return new UserManager(app()).isLoggedIn();
    }

    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.menu_content_container);
    }

    private static Fragment screen(MainActivity activity) {
        // Settles first so that a screen opened by a click is committed before the lookup. Returns
        // null when no sub-screen is shown, as after the logo tile is clicked.
        AppTestSupport.settle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.sub_screen_fragment);
    }

    /** The list of a role tab of the content menu. */
    private static ExpandableListView roleList(MainActivity activity, String tabClass) {
        // Matches the content fragment's child tabs by simple class name, so renaming a tab class
        // breaks the lookup. Each tab's list has the id R.id.list.
        for (Fragment tab : content(activity).getChildFragmentManager().getFragments())
            if (tab.getClass().getSimpleName().equals(tabClass))
                return (ExpandableListView) tab.getView().findViewById(R.id.list);
        // Fails with an assertion, instead of returning null, when the user has no tab for that
        // role.
        throw new AssertionError("no tab " + tabClass);
    }

    // ---- menu grid, role tabs, login ----

    @Test
    public void gridInTheSlidingMenuOpensItsScreens() {
        MainActivity activity = startMain().get();
        // The grid's labels are not among the activity's texts until showMenu opens the sliding
        // menu.
        assertFalse(AppTestSupport.texts(activity).contains("Announcements"));
        activity.showMenu();
        GridView grid = (GridView) activity.findViewById(R.id.menu_container);
        // the logo, then the side buttons of the Button table (a guest's, from settings.json)
        assertEquals(Arrays.asList("Refectory", "Announcements", "Links", "Calendar", "Map"), AppTestSupport.texts(grid));
        // Position 0 is the logo tile, which opens no sub-screen.
        grid.performItemClick(null, 0, 0);
        assertNull(screen(activity));
        // Position 3 is the third button after the logo. It opens the links screen, which is
        // committed under the tag checked below.
        grid.performItemClick(null, 3, 3);
        Fragment links = screen(activity);
        assertEquals("bağlantılar", links.getTag());
        ViewPager pager = (ViewPager) links.getView().findViewById(R.id.pager);
        // The links screen pages its groups, and page 0 holds the social-network links.
        assertEquals("Social Networks", pager.getAdapter().getPageTitle(0).toString());
    }

    @Test
    public void loginThenTheAofTabOpensExamResults() {
        MainActivity activity = startMain().get();
        login(activity, AppTestSupport.AOF);
        List<String> texts = AppTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ayşe Yılmaz", "ayse.yilmaz@ogrenci.torrilio.edu.tr")));
        ExpandableListView list = roleList(activity, "AOFFragment");
        assertEquals(Arrays.asList("Exams", "Exam Responsibility Units", "Exam Entry Documents", "e-Seminar Calendar"), AppTestSupport.texts(list));
        // each of the first two keeps its own inner button
        assertEquals("Watch and Learn", list.getExpandableListAdapter().getChild(0, 0));
        assertEquals("Mobile Learning", list.getExpandableListAdapter().getChild(1, 0));
        // Clicking the view of group 0 opens the exam-results screen directly instead of expanding
        // the group.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Fragment results = screen(activity);
        assertEquals("aofsınavsonuclari", results.getTag());
        // The results load asynchronously; the academic-year text appears only once the data has
        // arrived.
        AppTestSupport.waitFor(() -> AppTestSupport.texts(results.getView()).contains("2024-2025"));
    }

    @Test
    public void signedInSlidingMenuShowsTheGridAlone() {
        MainActivity activity = startMain().get();
        login(activity, AppTestSupport.AOF);
        activity.showMenu();
        View grid = activity.findViewById(R.id.menu_container);
        // The view behind the sliding menu is the parent of the main menu container. Its texts
        // equal the grid's texts, which shows that nothing else, such as the login content, is
        // displayed there.
        View behind = (View) activity.findViewById(R.id.main_menu_container).getParent();
        assertEquals(AppTestSupport.texts(grid), AppTestSupport.texts(behind));
        // The login button stays in the hierarchy but is no longer shown after sign-in.
        assertFalse(behind.findViewById(R.id.login_button).isShown());
    }

    @Test
    public void demoUserHasATabPerRoleAndTheHeaderLogsOut() {
        MainActivity activity = startMain().get();
        login(activity, AppTestSupport.DEMO);
        List<String> texts = AppTestSupport.texts(activity);
        // The demo account holds all three roles, so each role gets its own tab.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("On-Campus", "Open Education", "Staff")));
        assertEquals(Arrays.asList("Messages", "Exams", "Schedule", "Attendance"), AppTestSupport.texts(roleList(activity, "OrgunFragment")));
        assertEquals(Arrays.asList("Portal", "Messages", "Academic Courses"), AppTestSupport.texts(roleList(activity, "PersonelFragment")));

        // the header's logout asks, logs out and starts the screen again
        View header = activity.getSupportFragmentManager().findFragmentById(R.id.menu_profile_container).getView();
        header.findViewById(R.id.button_logout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.settle();
        assertFalse(loggedIn());
        // The activity finishes itself and starts a new MainActivity, so the screen is rebuilt for
        // a guest.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- radio ----

    private static List<Notification> notifications() {
        // Robolectric's shadow of the system NotificationManager records every notification that
        // was posted.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The texts of the radio's notification, as the notification shade shows them. */
    private static List<String> notificationTexts() {
        List<Notification> all = notifications();
        // Inflates the first notification's RemoteViews into a throwaway FrameLayout to read its
        // labels. With no notification the list is empty, so waitForTitle keeps polling instead of
        // failing.
        return all.isEmpty() ? new ArrayList<String>() : AppTestSupport.texts(all.get(0).contentView.apply(app(), new FrameLayout(app())));
    }

    /** The stand-in stream's first title, "Barış Manço - Dönence", split into its two lines. */
    private static void waitForTitle() {
        AppTestSupport.waitFor(() -> notificationTexts().equals(Arrays.asList("Barış Manço", "Dönence")));
    }

    /** Waits until the player has let the stream go: its thread ends once it has seen the stop. */
    private static void waitForSilence() {
        AppTestSupport.waitFor(() -> {
            // Matches thread names exactly. If the player thread were renamed, this wait would
            // pass at once.
            for (Thread thread : Thread.getAllStackTraces().keySet())
                if (thread.getName().equals("MultiPlayer"))
                    return false;
            return true;
        });
    }

    @Test
    public void radioReportsTheStreamTitleAndStops() {
        MainActivity activity = startMain().get();
        View radio = activity.findViewById(R.id.radio);
        // The first click starts the stream, and the radio view carries an animation while it
        // plays.
        radio.performClick();
        waitForTitle();
        assertTrue(radio(activity).isPlaying());
        assertNotNull(radio.getAnimation());
        // The second click stops the stream, removes the notification and clears the animation.
        radio.performClick();
        waitForSilence();
        assertFalse(radio(activity).isPlaying());
        assertTrue(notifications().isEmpty());
        assertNull(radio.getAnimation());
    }

    @Test
    public void radioClicksWithin400msAreIgnored() {
        MainActivity activity = startMain().get();
        View radio = activity.findViewById(R.id.radio);
        radio.performClick();
        // The second click comes 390 ms after the first, inside the 400 ms window, so it is
        // dropped and the radio keeps playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(390));
        radio.performClick();
        assertTrue(radio(activity).isPlaying());
        // After 20 more ms, the third click comes 410 ms after the last accepted click, past the
        // window, so it takes effect and stops the stream.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        radio.performClick();
        assertFalse(radio(activity).isPlaying());
    }

    /** Sends the notification button's intent; Android hands the started service's intent to onStartCommand. */
    private static void notificationButton(RadioService service, String action, int requestCode) throws Exception {
        // Sets the component explicitly so the intent matches the one the service built for its
        // notification button.
        Intent intent = new Intent(action).setComponent(new ComponentName(app(), RadioService.class));
        // Clears earlier starts so that getNextStartedService returns the intent from this send.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // FLAG_NO_CREATE returns only an existing PendingIntent with this request code and intent,
        // so the test fires the notification's own button. If none exists, getService returns null
        // and send throws.
        PendingIntent.getService(app(), requestCode, intent, PendingIntent.FLAG_NO_CREATE).send();
        // The shadow only records the service start, so the recorded intent is passed to
        // onStartCommand by hand, with flags 0 and start id 1.
        service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
        AppTestSupport.settle();
    }

    @Test
    public void notificationPlayPauseAndStop() throws Exception {
        MainActivity activity = startMain().get();
        View radio = activity.findViewById(R.id.radio);
        radio.performClick();
        waitForTitle();
        RadioService service = radio(activity);
        // Request code 1 is the play/pause button. Pausing ends the stream fully, so the player
        // thread stops and the notification goes.
        notificationButton(service, RadioService.TOGGLEPAUSE_ACTION, 1);
        waitForSilence();
        assertFalse(service.isPlaying());
        assertTrue(notifications().isEmpty());
        assertNull(radio.getAnimation());
        // The same request code toggles back to playing. The title is awaited again because a new
        // stream starts.
        notificationButton(service, RadioService.TOGGLEPAUSE_ACTION, 1);
        assertTrue(service.isPlaying());
        assertNotNull(radio.getAnimation());
        waitForTitle();
        // Request code 2 is the stop button. Unlike pause, it also makes the service stop itself,
        // which the last assertion checks.
        notificationButton(service, RadioService.STOP_ACTION, 2);
        waitForSilence();
        assertFalse(service.isPlaying());
        assertTrue(notifications().isEmpty());
        assertNull(radio.getAnimation());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    // ---- remote config ----

    private static Map<String, String> values(String... keysAndValues) {
        // Pairs up alternating key and value arguments. An odd count throws
        // ArrayIndexOutOfBoundsException at the last key, and no arguments give an empty map, the
        // all-default remote config.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** Starts MainActivity with these remote values; returns the popup it shows (empty if none), and closes it. */
    private List<String> startWith(Map<String, String> remote) {
        // The values are set before the activity starts, so its startup sees them.
        FirebaseRemoteConfig.setFetchedValues(remote);
        // After the reset, getLatestDialog returns null unless this start showed a dialog.
        ShadowDialog.reset();
        ActivityController<MainActivity> controller = startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The popup's texts come as its message and then its button label, for example [message,
        // OK].
        List<String> shown = dialog == null ? new ArrayList<String>() : AppTestSupport.texts(dialog.getWindow().getDecorView());
        if (dialog != null)
            dialog.dismiss();
        // Tearing the activity down lets the next startWith in the same test begin with a fresh
        // one.
        controller.pause().stop().destroy();
        return shown;
    }

    @Test
    public void welcomeMessageOnceAndItsRules() {
        // -1 disables the message, an empty key shows nothing
        assertEquals(Arrays.asList(), startWith(values("welcome_message_key", "-1", "welcome_message", "Hoş geldiniz")));
        assertEquals(Arrays.asList(), startWith(values("welcome_message_key", "", "welcome_message", "Hoş geldiniz")));
        // The first start with key 1 shows the message and its OK button and remembers key 1 as
        // seen.
        assertEquals(Arrays.asList("Hoş geldiniz", "OK"), startWith(values("welcome_message_key", "1", "welcome_message", "Hoş geldiniz")));
        // Key 1 again has already been seen, so no popup appears.
        assertEquals(Arrays.asList(), startWith(values("welcome_message_key", "1", "welcome_message", "Hoş geldiniz")));
        // a new key shows its message once more; the defaults (all empty) show nothing
        assertEquals(Arrays.asList("Bahar dönemi başladı", "OK"), startWith(values("welcome_message_key", "2", "welcome_message", "Bahar dönemi başladı")));
        assertEquals(Arrays.asList(), startWith(values()));
    }

    @Test
    public void newerRemoteVersionPromptsTheUpdateElseTheNewVersionMessageShows() {
        // The remote version code 2 is above the installed code 1, so the update prompt is shown
        // instead of the new-version message.
        Map<String, String> remote = values("app_version_code", "2", "new_version_message_key", "1", "new_version_message", "Yenilikler");
        // Set directly instead of through startWith, so the update dialog stays open to be
        // clicked.
        FirebaseRemoteConfig.setFetchedValues(remote);
        startMain();
        MaterialDialog update = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Uygulamanız güncel değil lütfen güncelleyiniz.", "Cancel", "Update"),
                AppTestSupport.texts(update.getWindow().getDecorView()));
        // The positive button opens the app's store page; the started intent's data is a market
        // URI with this package id.
        update.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("market://details?id=edu.torrilio.mobil.tetra",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // installed version is the remote one: the message shows, once; -1 disables it
        remote.put("app_version_code", "1");
        assertEquals(Arrays.asList("Yenilikler", "OK"), startWith(remote));
        assertEquals(Arrays.asList(), startWith(remote));
        assertEquals(Arrays.asList(), startWith(values("app_version_code", "1", "new_version_message_key", "-1", "new_version_message", "Yenilikler")));
    }

    @Test
    public void newerRemoteLogoutVersionLogsOutOnce() {
        ActivityController<MainActivity> first = startMain();
        login(first.get(), AppTestSupport.AOF);
        // Destroying the activity keeps the stored session, so the next start begins signed in.
        first.pause().stop().destroy();

        // online: the stored session's check is under way and must not sign her in again
        FirebaseRemoteConfig.setFetchedValues(values("logout_version", "1"));
        // With logout_version 1 the start clears the stored session, and the login form's fields
        // appear.
        ActivityController<MainActivity> second = startMain();
        AppTestSupport.settle();
        assertFalse(loggedIn());
        assertTrue(AppTestSupport.texts(second.get()).containsAll(Arrays.asList("Login", "Password")));
        // Signing in again under the same logout_version means the next start keeps the session.
        login(second.get(), AppTestSupport.AOF);
        second.pause().stop().destroy();

        // The third start with unchanged remote values leaves the user signed in, so the logout
        // happened only once.
        MainActivity third = startMain().get();
        assertTrue(loggedIn());
        // a signed-in user's grid holds the side buttons the panel gave
        assertEquals(Arrays.asList("Refectory", "Announcements", "Links", "Calendar", "Map"),
                AppTestSupport.texts(third.findViewById(R.id.menu_container)));
    }

    // ---- no connection ----

    private static void connection(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager returns this NetworkInfo as the active network. Detailed
        // state and state are set together so that both report the same connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** The connection changes, and the system says so. */
    private static void connectionChanges(boolean connected) {
        connection(connected);
        // Changing the shadow notifies no receiver by itself. The broadcast lets the app react,
        // and settle runs the receiver.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.settle();
    }

    /** The no-connection screen, if it is shown. */
    private static View noConnection(FragmentActivity activity) {
        // A NoConnectionFragment that is added but not visible does not count as shown.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof NoConnectionFragment && fragment.isVisible())
                return fragment.getView();
        return null;
    }

    @Test
    public void noConnectionScreenGoesWhenTheConnectionReturns() {
        MainActivity activity = startMain().get();
        assertNull(noConnection(activity));
        connectionChanges(false);
        View screen = noConnection(activity);
        assertEquals(Arrays.asList("No internet connection.", "OK"), AppTestSupport.texts(screen));
        // The no-connection fragment sits directly inside main_frame.
        assertEquals(R.id.main_frame, ((View) screen.getParent()).getId());
        connectionChanges(true);
        assertNull(noConnection(activity));

        // its button closes it too
        connectionChanges(false);
        // In MainActivity the button closes the screen even though the device is still offline.
        noConnection(activity).findViewById(R.id.no_connection_button).performClick();
        AppTestSupport.settle();
        assertNull(noConnection(activity));
    }

    @Test
    public void launcherShowsTheNoConnectionScreenWhileOffline() {
        // The device is offline before launch, so the launcher shows the screen during its own
        // start.
        connection(false);
        SliderActivity activity = AppTestSupport.launch().get();
        View screen = noConnection(activity);
        assertEquals(R.id.main_frame, ((View) screen.getParent()).getId());
        // its button tries again: still offline, it stays
        screen.findViewById(R.id.no_connection_button).performClick();
        AppTestSupport.settle();
        assertNotNull(noConnection(activity));
        connectionChanges(true);
        assertNull(noConnection(activity));
    }
}
