/*
 * Tests the signed-in home screen, push handling and the notification list against the stubserver
 * tables. Each test starts from an empty STATES table, whose entries are keyed by identity number
 * and notification id and hold a delivery state and a viewing state; waitForState polls it until
 * both words appear. Pushes are simulated by starting MyFcmListenerService with a messaging-event
 * intent built from NotificationArea.push, and open replays a posted notification's content intent
 * as a fresh SliderActivity. Since much of this work finishes later, checks go through waitFor or
 * settle instead of reading at once.
 */
package edu.torrilio.mobil.tetra;

import static edu.torrilio.mobil.tetra.AppTestSupport.settle;
import static edu.torrilio.mobil.tetra.AppTestSupport.texts;
import static edu.torrilio.mobil.tetra.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.repository.DatabaseHelper;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import stubserver.Data;
import stubserver.NotificationArea;

/** Home for signed-in users, push notifications, the notification list and the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Identity number of the AOF test user; push payloads are built for it and STATES keys begin
     * with it.
     */
    private static final String AOF_TC = "10203040550";

    @Before
    public void freshStates() {
        // Clearing STATES keeps one test's reported states from satisfying another test's
        // waitForState or assertNull.
        Data.table(NotificationArea.STATES).clear();
    }

    @After
    public void closePopup() {
        // Closes any popup a test leaves open, through AnnouncementsTest's helper.
        AnnouncementsTest.closePopup();
    }

    @Test
    public void aofHomeShowsCoursesLatestNotificationsAndBadge() {
        SliderActivity activity = AppTestSupport.launchAs(AppTestSupport.AOF);
        waitForHome(activity);
        RecyclerView courses = (RecyclerView) activity.findViewById(R.id.recycler);
        // The AOF user's home lists three courses, while the staff home below lists two.
        assertEquals(3, courses.getAdapter().getItemCount());
        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.contains("İktisada Giriş"));
        assertTrue(shown.contains(activity.getString(R.string.my_notifications)));
        assertTrue(shown.contains("Ara sınav sonuçlarınız açıklandı"));
        assertTrue(shown.contains("Sınav giriş belgeniz hazır"));
        ListView latest = (ListView) activity.findViewById(R.id.announcement_list);
        // A badge of 3 counts the unread notifications before any is opened; reading one lowers it
        // to 2 in a later test.
        assertEquals("3", ((TextView) activity.findViewById(R.id.badge)).getText().toString());
        // Tapping the newest row opens its popup and must record both CIHAZDA_GORULDU and
        // UYGULAMADAN_ACILDI for it.
        latest.performItemClick(latest.getChildAt(0), 0, 0);
        assertTrue(AnnouncementsTest.dialogTexts().contains("2024-2025 bahar dönemi ara sınav notlarınız sisteme girildi."));
        waitForState("AOF-N-201", "CIHAZDA_GORULDU", "UYGULAMADAN_ACILDI");
        AnnouncementsTest.closePopup();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttons).getVisibility());
        // shown was captured before the popup was opened, so these labels were already on the home
        // screen.
        assertTrue(shown.containsAll(java.util.Arrays.asList("Exam Results", "E-Learning")));

        activity.findViewById(R.id.next).performClick();
        // Tapping a course opens its chapter list, tagged with the course name and given the
        // course code as courseCode.
        courses.getChildAt(1).performClick();
        Fragment chapters = AppTestSupport.fragment(activity, "Genel İşletme");
        assertEquals("ISL103U", chapters.getArguments().getString("courseCode"));
    }

    @Test
    public void staffHomeShowsCoordinatedCoursesAndFallsBackToAnnouncements() {
        SliderActivity activity = AppTestSupport.launchAs(AppTestSupport.STAFF);
        waitForHome(activity);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());
        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.contains("Temel Bilgi Teknolojileri"));
        // One notification only: the list shows the two newest general announcements.
        assertTrue(shown.contains(activity.getString(R.string.announcements)));
        assertTrue(shown.toString(), shown.contains("Yaz Okulu Başvuruları"));
        // The staff user has one unread notification, even though the list falls back to
        // announcements.
        assertEquals("1", ((TextView) activity.findViewById(R.id.badge)).getText().toString());
    }

    @Test
    public void pushIsShownReportedAndOpened() {
        AppTestSupport.launchAs(AppTestSupport.AOF);
        // push waits for exactly one posted notification, so it suits only tests that post a
        // single push.
        Notification posted = push("AOF-N-203");
        assertEquals("Kampüs bahar şenliği", posted.extras.getString(Notification.EXTRA_TITLE));
        // Arrival alone records CIHAZA_ILETILDI with GORUNTULENMEDI; opening the notification
        // later moves it to the viewed pair of states.
        waitForState("AOF-N-203", "CIHAZA_ILETILDI", "GORUNTULENMEDI");

        SliderActivity opened = open(posted);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(texts(popup.getWindow().getDecorView()).contains("Kampüs bahar şenliği"));
        WebView web = (WebView) popup.findViewById(R.id.web_view);
        assertEquals("https://mobil.app.example/bildirim/AOF-N-203/icerik", shadowOf(web).getLastLoadedUrl());
        waitForState("AOF-N-203", "CIHAZDA_GORULDU", "UYGULAMADAN_ACILDI");
        // The message opens as a popup over a fresh activity, with nothing put on the back stack.
        assertEquals(0, opened.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void eachOfTwoPushesOpensWithItsOwnMessage() throws Exception {
        AppTestSupport.launchAs(AppTestSupport.AOF);
        startPush("AOF-N-203");
        // Notification ids are made from the clock's second.
        Thread.sleep(1100);
        startPush("AOF-N-201");
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 2);
        // Each notification's content intent must carry its own title, proving the two pending
        // intents keep separate extras.
        for (Notification posted : shadowOf(nm).getAllNotifications())
            assertEquals(posted.extras.getString(Notification.EXTRA_TITLE),
                    shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("notification_title"));
    }

    @Test
    public void aofGradePushStoresGradesAndOpensExamResults() throws Exception {
        AppTestSupport.launchAs(AppTestSupport.AOF);
        Notification posted = push("AOF-N-201");
        final DatabaseHelper db = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        // Waits until the push's grades are written: two course rows of type 5 and one year row.
        waitFor(() -> db.getCourseObjectDao().queryForEq(Course.TYPE, 5).size() == 2 && db.getYearObjectDao().countOf() == 1);
        Course course = db.getCourseObjectDao().queryForEq(Course.TYPE, 5).get(0);
        assertEquals("2", course.getTerm());
        // The grades span two terms under the single year, matching the two term labels shown
        // later on the results screen.
        assertEquals(2, db.getTermObjectDao().countOf());

        SliderActivity opened = open(posted);
        // The exam-results screen is found by the title its enum button defines.
        String examResults = opened.getString(Enums.Button.EXAM_RESULT.getDefinition());
        assertTrue(AppTestSupport.fragment(opened, examResults).isAdded());
        assertTrue(texts(opened).containsAll(java.util.Arrays.asList("2024-2025", "Güz", "Bahar")));
    }

    @Test
    public void switchedOffNotificationsAreNeitherShownNorReported() {
        SliderActivity activity = AppTestSupport.launchAs(AppTestSupport.AOF);
        // Notifications are switched off after launch and before the push arrives.
        new UserManager(activity).setGNotificationsEnabled(false);
        startPush("AOF-N-203");
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing is expected, so there is no condition to wait for; settle lets pending work run
        // before the absence is checked.
        settle();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // No STATES entry means the push was not reported as delivered either.
        assertNull(Data.get(NotificationArea.STATES, AOF_TC + "/AOF-N-203"));
    }

    @Test
    public void readingANotificationMarksItAndLowersTheBadge() {
        final SliderActivity activity = AppTestSupport.launchAs(AppTestSupport.AOF);
        activity.findViewById(R.id.notification_view).performClick();
        RecyclerView rows = notificationRows(activity);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Row 1 is an unread notification, shown by its unviewed icon.
        View row = rows.getChildAt(1);
        assertTrue(texts(row).contains("Sınav giriş belgeniz hazır"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.unviewed_icon).getVisibility());

        row.performClick();
        settle();
        List<String> popup = AnnouncementsTest.dialogTexts();
        assertTrue(popup.toString(), popup.contains("Bahar ara sınavı giriş belgenizi uygulamadan görüntüleyebilirsiniz."));
        // The unread icon goes at once, before anything is heard back from the server.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.unviewed_icon).getVisibility());
        waitForState("AOF-N-202", "CIHAZDA_GORULDU", "UYGULAMADAN_ACILDI");

        AnnouncementsTest.closePopup();
        activity.getSupportFragmentManager().popBackStack();
        // Leaving the list brings the badge down from 3 to 2.
        waitFor(() -> "2".equals(((TextView) activity.findViewById(R.id.badge)).getText().toString()));
        // The server keeps it read: a new list shows it so.
        activity.switchContent(Enums.Button.NOTIFICATIONS, null);
        rows = notificationRows(activity);
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.unviewed_icon).getVisibility());
        // Row 0 was never opened, so it keeps its unread icon in the reloaded list.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.unviewed_icon).getVisibility());
    }

    @Test
    public void offlineNothingIsAskedForNotifications() {
        SliderActivity activity = AppTestSupport.launchAs(AppTestSupport.AOF);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the connectivity shadow reports no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.switchContent(Enums.Button.NOTIFICATIONS, null);
        Fragment list = AppTestSupport.fragment(activity, activity.getString(Enums.Button.NOTIFICATIONS.getDefinition()));
        // No adapter is set, which shows the list never loaded anything while offline.
        assertNull(((RecyclerView) list.getView().findViewById(R.id.recyclerView)).getAdapter());
    }

    /** Waits until the home screen has its courses, its two list rows and the badge. */
    private static void waitForHome(final SliderActivity activity) {
        // Home is ready only when course rows are laid out, the list shows its two rows and the
        // badge has text.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler)).getChildCount() > 1
                && ((ListView) activity.findViewById(R.id.announcement_list)).getChildCount() == 2
                && ((TextView) activity.findViewById(R.id.badge)).length() > 0);
    }

    /** The rows of the notification list, once they are shown. */
    private static RecyclerView notificationRows(SliderActivity activity) {
        Fragment list = AppTestSupport.fragment(activity, activity.getString(Enums.Button.NOTIFICATIONS.getDefinition()));
        final RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.recyclerView);
        // Three laid-out rows mean the list's data has arrived.
        waitFor(() -> rows.getChildCount() == 3);
        return rows;
    }

    /** Hands the panel's push for the AOF student's notification to the messaging service. */
    private static void startPush(String id) {
        Bundle extras = new Bundle();
        // Every field of the push payload becomes a string extra of the intent the service
        // receives.
        for (Map.Entry<String, String> e : NotificationArea.push(AOF_TC, id).entrySet())
            extras.putString(e.getKey(), e.getValue());
        // The action marks the intent as an incoming messaging event for the service.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(extras);
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(MyFcmListenerService.class, message).create().startCommand(0, 1);
    }

    private static Notification push(String id) {
        startPush(id);
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one must be posted, otherwise get(0) could return another test step's
        // notification.
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        return shadowOf(nm).getAllNotifications().get(0);
    }

    /** Taps the notification: the launcher starts with its extras. */
    private static SliderActivity open(Notification notification) {
        // getSavedIntent reads the intent inside the PendingIntent without firing it.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SliderActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the activity handles the intent's extras as it
        // would when launched from the notification.
        SliderActivity activity = Robolectric.buildActivity(SliderActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static void waitForState(final String id, final String delivery, final String viewing) {
        waitFor(() -> {
            Map<String, String> table = Data.table(NotificationArea.STATES);
            // Keys are the identity number, a slash, then the notification id.
            String state = table.get(AOF_TC + "/" + id);
            // contains rather than equals, because one value holds both the delivery and the
            // viewing state.
            return state != null && state.contains(delivery) && state.contains(viewing);
        });
    }
}
