/*
 * Signs in as an on-campus student or a staff member through SliderActivity and checks each screen
 * against the seeded data of the stubserver Data tables. open launches a new activity, keeps its
 * controller in the static controller field, signs in and switches to a button's screen. await
 * then polls the main looper for up to 15 seconds until the asynchronously loaded view shows the
 * expected value. Lists use sticky headers, so rows pairs each laid-out row with its header
 * through reflection. The 3000dp-high screen qualifier lets RecyclerView lay out all rows, because
 * rows reads only the children that have been laid out.
 */
package edu.torrilio.mobil.tetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.eowise.recyclerview.stickyheaders.HeaderStore;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.fragment.orguntabs.FormalGradesFragment;
import edu.torrilio.mobil.tetra.ui.fragment.orguntabs.MessageTypesFragment;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.view.MultiSpinner;
import stubserver.Data;
import stubserver.OrgunArea;

/** The on-campus student's schedule, grades, attendance and messages, and the staff member's messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class OrgunTest {

    /**
     * Two user id strings. The first is the signed-in student's id, which the server stores as the
     * sender of replies and as a course recipient; the second is the teacher picked as a new
     * message's recipient.
     */
    private static final String MEHMET = "20304050600", ELIF = "30405060750";

    @Before
    public void seededThreads() {
        // Empties the stub server's thread table so threads written by an earlier test do not
        // carry over; stored calls OrgunArea.storedThreads before each lookup.
        Data.table(OrgunArea.THREADS).clear();
    }

    /** Popup keeps its last dialog in a static field, which the next test's first popup would dismiss. */
    @After
    public void closeDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing())
                d.dismiss();
    }

    @Test
    public void scheduleShowsTheWeekByDay() {
        final SliderActivity a = open(AppTestSupport.ORGUN, Enums.Button.ONCAMPUS_SCHEDULE);
        // Each row reads as "day header | course, classroom, times". A course that meets twice on
        // a day carries both periods in one text joined by a newline, and a course without a room
        // shows the no-classroom text.
        await(Arrays.asList(
                "Monday | Veri Yapıları, Classroom : Mühendislik Fakültesi D-201, 09:00 - 09:50\n10:00 - 10:50",
                "Tuesday | Lineer Cebir, Classroom : Fen Fakültesi B-104, 11:00 - 11:50",
                "Wednesday | Akademik İngilizce, Classroom : No classroom information, 09:00 - 09:50",
                "Wednesday | Veri Yapıları, Classroom : Mühendislik Fakültesi D-201, 13:00 - 13:50",
                "Thursday | Lineer Cebir, Classroom : Fen Fakültesi B-104, 11:00 - 11:50"),
                () -> rows(list(a, R.id.sub_activity_main_list_view)));
    }

    @Test
    public void offlineTheScheduleAndTheAttendanceShowTheStoredRows() {
        final SliderActivity a = open(AppTestSupport.ORGUN, Enums.Button.ONCAMPUS_SCHEDULE);
        // Loads the 5 schedule rows and the 18 attendance rows online first, so both screens have
        // stored rows to show later.
        await(5, () -> rows(list(a, R.id.sub_activity_main_list_view)).size());
        List<String> schedule = rows(list(a, R.id.sub_activity_main_list_view));
        a.switchContent(Enums.Button.ONCAMPUS_ATTENDANCE, null);
        await(18, () -> rows(list(a, R.id.recyclerView)).size());
        // the courses' answers come in any order: compared sorted
        List<String> attendance = sorted(rows(list(a, R.id.recyclerView)));

        // A null active network makes the app treat the device as offline, and both screens must
        // then show the same rows as before.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.switchContent(Enums.Button.ONCAMPUS_SCHEDULE, null);
        await(schedule, () -> rows(list(a, R.id.sub_activity_main_list_view)));
        a.switchContent(Enums.Button.ONCAMPUS_ATTENDANCE, null);
        await(attendance, () -> sorted(rows(list(a, R.id.recyclerView))));
    }

    @Test
    public void gradesOfEachTermWithTheDetailPopup() {
        SliderActivity a = open(AppTestSupport.ORGUN, Enums.Button.ONCAMPUS_EXAM_RESULT);
        final Fragment years = current(a);
        final ViewPager pager = (ViewPager) years.getView().findViewById(R.id.pager);
        // Year tabs are listed newest first.
        await(Arrays.asList("2024-2025", "2023-2024"), () -> titles(pager));
        // The first year opens on term "311". There only the midterm row shows a grade, and the
        // other courses show just the letter-grade label.
        await(Arrays.asList(
                "Veri Yapıları, BIL201, 4 Credits | Ara Sınav, Confirmed, 78",
                "Veri Yapıları, BIL201, 4 Credits | Letter Grade",
                "Lineer Cebir, MAT201, 3 Credits | Letter Grade",
                "Akademik İngilizce, ING201, 2 Credits | Letter Grade"), () -> rows(grades(years, "311")));

        // Selecting the second year creates its term tabs, which termTab finds through each
        // FormalGradesFragment's "term" argument.
        pager.setCurrentItem(1);
        // The YDYO and exemption terms are not shown; the year opens on its second term.
        await(Arrays.asList("Güz", "Bahar", "1"), () -> {
            ViewPager terms = (ViewPager) termTab(years, "302").getParentFragment().getView().findViewById(R.id.pager);
            List<String> titles = titles(terms);
            // Appending the pager's current item as a third entry lets one await check both the
            // titles and that item 1 is selected.
            titles.add(String.valueOf(terms.getCurrentItem()));
            return titles;
        });
        await(Arrays.asList(
                "Nesneye Yönelik Programlama, BIL102, 5 Credits | Ara Sınav, Confirmed, 88",
                "Nesneye Yönelik Programlama, BIL102, 5 Credits | Final Sınavı, Not confirmed, 91",
                "Nesneye Yönelik Programlama, BIL102, 5 Credits | Letter Grade, Not confirmed, AA"), () -> rows(grades(years, "302")));

        // Child 0 is a midterm row, and its popup shows the class average and the exam's weight.
        grades(years, "302").getChildAt(0).performClick();
        awaitDialog("Ara Sınav", "Sınıf Ortalaması:  63.0", "Sınav yüzdesi:  %40", "OK");
        // Comparing the dialog count before and after the letter-grade tap proves that the tap
        // opened no popup.
        int dialogs = ShadowDialog.getShownDialogs().size();
        grades(years, "302").getChildAt(2).performClick();
        AppTestSupport.settle();
        assertEquals("the letter grade has no detail", dialogs, ShadowDialog.getShownDialogs().size());
        // Waits for term "301" to lay out seven rows. Row 5's popup shows "-" in place of a
        // weight.
        await(7, () -> grades(years, "301").getChildCount());
        grades(years, "301").getChildAt(5).performClick();
        awaitDialog("Bütünleme Sınavı", "Sınıf Ortalaması:  57.3", "Sınav yüzdesi:  -", "OK");
    }

    @Test
    public void attendanceCountsOfEachCurrentCourse() {
        final SliderActivity a = open(AppTestSupport.ORGUN, Enums.Button.ONCAMPUS_ATTENDANCE);
        // The attendance notice appears on opening, before any rows arrive.
        assertTrue(shown().contains(a.getString(R.string.devamsizlikbilgilendirme)));
        // The check uses containsAll instead of equals because the courses' answers arrive in any
        // order.
        await(18, () -> rows(list(a, R.id.recyclerView)).size());
        assertTrue(rows(list(a, R.id.recyclerView)).containsAll(Arrays.asList(
                "Veri Yapıları, BIL201, 4 Credits | Practical Absence Total, 1",
                "Veri Yapıları, BIL201, 4 Credits | Practical Absence (Approved), 0",
                "Veri Yapıları, BIL201, 4 Credits | Practical Absence (Unapproved), 1",
                "Veri Yapıları, BIL201, 4 Credits | Theoretical Absence Total, 5",
                "Veri Yapıları, BIL201, 4 Credits | Theoretical Absence (Approved), 2",
                "Veri Yapıları, BIL201, 4 Credits | Theoretical Absence (Unapproved), 3",
                "Lineer Cebir, MAT201, 3 Credits | Theoretical Absence Total, 2",
                "Akademik İngilizce, ING201, 2 Credits | Theoretical Absence (Approved), 1")));
    }

    @Test
    public void replyAppearsInTheThread() {
        final SliderActivity a = open(AppTestSupport.ORGUN, Enums.Button.ONCAMPUS_MESSAGES);
        // awaitThreads compares the list's texts with date lines removed, so each thread reads as
        // its sender and then its topic.
        awaitThreads(a, "Mehmet Demir", "Topic: Ara sınav sonucu", "Elif Kaya", "Topic: Proje teslim tarihi");
        // Position 1 is the second thread in the list.
        View thread = openThread(a, 1, "Elif Kaya", "Merhaba, Veri Yapıları projesinin teslim tarihi 8 Kasım'dır.");

        // an empty reply: only its popup, nothing is sent
        thread.findViewById(R.id.sendMessageButton).performClick();
        AppTestSupport.settle();
        assertTrue(shown().contains(a.getString(R.string.emptymessage)));
        assertFalse(shown().contains(a.getString(R.string.messagesent)));
        // The stored thread still holds only its one seeded message.
        assertEquals(1, stored("501").getAsJsonArray("messages").size());

        ((EditText) thread.findViewById(R.id.messageEditText)).setText("Teşekkürler hocam.");
        thread.findViewById(R.id.sendMessageButton).performClick();
        awaitDialog(a.getString(R.string.messagesent), "OK");
        // The reply becomes the thread's second message, stored with the signed-in student's id as
        // its sender.
        await(2, () -> stored("501").getAsJsonArray("messages").size());
        assertEquals(MEHMET, stored("501").getAsJsonArray("messages").get(1).getAsJsonObject().get("from").getAsString());
        // Going back and reopening the thread reloads it, and the reply now follows the teacher's
        // message.
        a.onBackPressed();
        openThread(a, 1, "Elif Kaya", "Merhaba, Veri Yapıları projesinin teslim tarihi 8 Kasım'dır.", "Mehmet Demir", "Teşekkürler hocam.");

        // recreated, as on a rotation, the screen shows the same thread again
        Bundle state = new Bundle();
        // The static controller from open lets the test save the activity's state and destroy it.
        // A new activity built with that Bundle must show the open thread again.
        controller.pause().saveInstanceState(state).stop().destroy();
        SliderActivity recreated = Robolectric.buildActivity(SliderActivity.class).setup(state).get();
        await(Arrays.asList("Elif Kaya", "Merhaba, Veri Yapıları projesinin teslim tarihi 8 Kasım'dır.", "Mehmet Demir", "Teşekkürler hocam."),
                () -> withoutTimes(AppTestSupport.texts(thread(recreated).findViewById(R.id.sub_activity_main_list_view))));
    }

    @Test
    public void newMessageToAChosenTeacherIsListed() {
        SliderActivity a = open(AppTestSupport.ORGUN, Enums.Button.ONCAMPUS_MESSAGES);
        // The floating button replaces the list with the message-type form.
        current(a).getView().findViewById(R.id.fab).performClick();
        assertTrue(current(a) instanceof MessageTypesFragment);
        View form = current(a).getView();
        // Each send with a missing field shows a toast naming that field, in the order type,
        // receiver, message and topic.
        send(form, R.string.selectmessagetype);
        choose(form, "HOCAYA_GONDER");
        send(form, R.string.selectmessagereceiver);
        // pick returns the teachers offered and ticks item 0, the first of them.
        assertEquals(Arrays.asList("Elif Kaya", "Ahmet Şahin", "Zeynep Arslan"), pick(form, 0));
        send(form, R.string.emptymessage);
        ((EditText) form.findViewById(R.id.messageEditText)).setText("Hocam, proje için ek süre mümkün mü?");
        send(form, R.string.emptytopic);
        ((EditText) form.findViewById(R.id.topicEditText)).setText("Proje süresi");
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        form.findViewById(R.id.sendMessageButton).performClick();

        awaitDialog("Mesaj gönderildi.", "OK");
        // The new thread is listed first, ahead of the two seeded threads.
        awaitThreads(a, "Mehmet Demir", "Topic: Proje süresi", "Mehmet Demir", "Topic: Ara sınav sonucu", "Elif Kaya", "Topic: Proje teslim tarihi");
        // The new thread is the third stored row, after the two seeded ones.
        JsonObject sent = Data.rows(OrgunArea.THREADS).get(2);
        assertEquals("[\"" + ELIF + "\"]", sent.get("recipients").toString());
        assertEquals("HOCAYA_GONDER", sent.get("type").getAsString());
        assertTrue(sent.getAsJsonArray("messages").get(0).getAsJsonObject().get("mail").getAsBoolean());
    }

    @Test
    public void staffSeesTheirThreadsAndWritesToACourse() {
        SliderActivity a = open(AppTestSupport.STAFF, Enums.Button.AKADEMIKMESAJLAR);
        awaitThreads(a, "Elif Kaya", "Topic: Proje teslim tarihi");
        a.switchContent(Enums.Button.MESSAGE_TYPES, null);
        View form = current(a).getView();
        // The staff member picks the course type, and the course list holds the one course they
        // teach.
        choose(form, "DERS_VERDIGI");
        assertEquals(Arrays.asList("Veri Yapıları"), pick(form, 0));
        ((EditText) form.findViewById(R.id.messageEditText)).setText("Yarınki ders 14:00'e alındı.");
        ((EditText) form.findViewById(R.id.topicEditText)).setText("Ders saati");
        form.findViewById(R.id.sendMessageButton).performClick();
        awaitDialog("Mesaj gönderildi.", "OK");
        // A message to a course goes to each of its students, here two ids, the first being the
        // on-campus student's.
        assertEquals("[\"" + MEHMET + "\",\"20304050711\"]", Data.rows(OrgunArea.THREADS).get(2).get("recipients").toString());
    }

    @Test
    public void noThreadsNoConnectionNoCourses() {
        // With thread 501's recipients emptied and 502 removed, the student has no threads, so the
        // screen shows the no-message popup.
        JsonObject other = stored("501");
        other.add("recipients", new JsonArray());
        Data.put(OrgunArea.THREADS, "501", other);
        Data.remove(OrgunArea.THREADS, "502");
        SliderActivity a = open(AppTestSupport.ORGUN, Enums.Button.ONCAMPUS_MESSAGES);
        awaitDialog(a.getString(R.string.no_message_error), "OK");

        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.switchContent(Enums.Button.ONCAMPUS_MESSAGES, null);
        // Offline, the messages screen shows the no-connection popup instead.
        awaitDialog(a.getString(R.string.noconnection), "OK");
        // Offline, the schedule reads the stored courses of the term: there are none yet.
        a.switchContent(Enums.Button.ONCAMPUS_SCHEDULE, null);
        awaitDialog(a.getString(R.string.courseinfoerror), "OK");
    }

    // ---- helpers ----

    private static ActivityController<SliderActivity> controller;

    /** Signs the user in (the shown activity has window focus, which the app's failure popups need) and opens the button's screen. */
    private static SliderActivity open(String[] user, Enums.Button button) {
        controller = AppTestSupport.launch();
        controller.windowFocusChanged(true);
        SliderActivity a = controller.get();
        AppTestSupport.login(a, user);
        // The null argument is passed as is, and the button's screen replaces whatever fragment
        // main_frame holds.
        a.switchContent(button, null);
        AppTestSupport.settle();
        return a;
    }

    private static Fragment current(SliderActivity a) {
        AppTestSupport.settle();
        // Settles first so that a screen requested just before is already committed in main_frame.
        return a.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    private static RecyclerView list(SliderActivity a, int id) {
        return (RecyclerView) current(a).getView().findViewById(id);
    }

    private static void awaitThreads(final SliderActivity a, String... threads) {
        await(Arrays.asList(threads), () -> withoutTimes(AppTestSupport.texts(list(a, R.id.recyclerView))));
    }

    /** Taps a thread of the list, waits for its messages (senders and texts) and returns the thread screen. */
    private static View openThread(final SliderActivity a, int position, String... messages) {
        list(a, R.id.recyclerView).getChildAt(position).performClick();
        await(Arrays.asList(messages), () -> withoutTimes(AppTestSupport.texts(thread(a).findViewById(R.id.sub_activity_main_list_view))));
        return thread(a);
    }

    private static View thread(SliderActivity a) {
        // The thread screen sits under android.R.id.content, not in main_frame, so current cannot
        // find it.
        return a.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    /** Runs the looper until the value is the expected one, for 15 seconds at most, then asserts it. */
    private static <T> void await(T expected, Callable<T> value) {
        // Uses a wall-clock deadline because each settle only drains the looper while the server
        // answers on other threads.
        long end = System.currentTimeMillis() + 15000;
        T actual = null;
        do {
            AppTestSupport.settle();
            try {
                actual = value.call();
            } catch (Exception e) {
                // A view that does not exist yet usually throws, for example a
                // NullPointerException. The loop treats that as "not ready" and keeps polling.
                actual = null; // the screen is not there yet
            }
        } while (!expected.equals(actual) && System.currentTimeMillis() < end);
        // After 15 seconds the last value, possibly null, is asserted, so the failure shows what
        // the screen held last.
        assertEquals(expected, actual);
    }

    private static void awaitDialog(String... texts) {
        await(Arrays.asList(texts), OrgunTest::dialogTexts);
    }

    /** Each shown row of a list with sticky headers, as "its header's texts | its texts". */
    private static List<String> rows(RecyclerView list) {
        try {
            // The decoration's header store is private, and reading it gives the header view of
            // each row.
            Field store = StickyHeadersItemDecoration.class.getDeclaredField("headerStore");
            store.setAccessible(true);
            // Takes the sticky-headers decoration to be the last one added to the list.
            HeaderStore headers = (HeaderStore) store.get(list.getItemDecorationAt(list.getItemDecorationCount() - 1));
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // A Monday header and a row with course, classroom and time texts give "Monday |
                // course, Classroom : room, 09:00 - 09:50".
                rows.add(join(AppTestSupport.texts(headers.getHeaderViewByItem(list.getChildViewHolder(row)))) + " | " + join(AppTestSupport.texts(row)));
            }
            return rows;
        } catch (ReflectiveOperationException e) {
            // Wrapped so that a renamed library field fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** The grade list of the term, in the year and term tabs of the grades screen. */
    private static RecyclerView grades(Fragment host, String term) {
        return (RecyclerView) termTab(host, term).getView().findViewById(R.id.recyclerView);
    }

    private static Fragment termTab(Fragment host, String term) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            // Searches child fragment managers depth-first, because term tabs sit inside year
            // tabs. A match needs both the FormalGradesFragment type and an equal "term" argument,
            // and null entries are skipped.
            Fragment found = f instanceof FormalGradesFragment && term.equals(f.getArguments().getString("term")) ? f
                    : f == null ? null : termTab(f, term);
            if (found != null)
                return found;
        }
        // Returns null while no tab holds that term yet, which makes await's callable throw and
        // retry.
        return null;
    }

    private static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        return titles;
    }

    /** Picks the message type by name in the type spinner and waits for its recipients (the unit spinner gets its list with them). */
    private static void choose(View form, String type) {
        final Spinner types = (Spinner) form.findViewById(R.id.spinner_message_type);
        // Waits until the spinner holds more than one item, so that the type names have arrived.
        await(true, () -> types.getCount() > 1);
        // Robolectric's spinner calls the listener at once and again after layout, unless told to select as Android does.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        for (int i = 0; i < types.getCount(); i++)
            if (type.equals(types.getItemAtPosition(i)))
                types.setSelection(i);
        AppTestSupport.settle();
        // Cleared afterwards so that later spinners keep Robolectric's default selection
        // behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        final Spinner units = (Spinner) form.findViewById(R.id.spinner_birimalicilari);
        await(true, () -> units.getAdapter() != null);
    }

    /** Opens the recipient choice, ticks the item and closes it; returns the items offered. */
    private static List<String> pick(View form, int item) {
        ((MultiSpinner) form.findViewById(R.id.spinner_message_userbytype)).performClick();
        // The MultiSpinner shows its choices in an AlertDialog, which is the latest alert dialog
        // once the spinner has been clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++)
            items.add(dialog.getListView().getAdapter().getItem(i).toString());
        // The click's position and id both equal item, which ticks that entry.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(item), item, item);
        // The neutral button closes the choice, and the test relies on it keeping the ticks.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        return items;
    }

    /** Taps send and checks the form's toast. */
    private static void send(View form, int toast) {
        form.findViewById(R.id.sendMessageButton).performClick();
        // Robolectric records the text of the latest toast, which is compared with the expected
        // resource string.
        assertEquals(form.getContext().getString(toast), ShadowToast.getTextOfLatestToast());
    }

    private static JsonObject stored(String thread) {
        OrgunArea.storedThreads();
        return Data.get(OrgunArea.THREADS, thread);
    }

    /** The texts of the dialog shown last. */
    private static List<String> dialogTexts() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Takes the last dialog shown, whether or not it is still showing. An empty list throws,
        // which await treats as not ready yet.
        return AppTestSupport.texts(shown.get(shown.size() - 1).getWindow().getDecorView());
    }

    /** The texts of every dialog shown so far. */
    private static List<String> shown() {
        List<String> texts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            texts.addAll(AppTestSupport.texts(d.getWindow().getDecorView()));
        return texts;
    }

    private static List<String> withoutTimes(List<String> texts) {
        List<String> out = new ArrayList<>();
        for (String t : texts)
            if (!t.matches("\\d\\d/\\d\\d/\\d{4} .*"))
                out.add(t);
        return out;
    }

    private static List<String> sorted(List<String> texts) {
        // Sorts the list in place and returns the same list.
        Collections.sort(texts);
        return texts;
    }

    private static String join(List<String> texts) {
        return String.join(", ", texts);
    }
}
