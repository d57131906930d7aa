/*
 * Robolectric tests for an AOF student's e-learning screens: each test signs in, then drives the
 * app by tapping views found by their text and waits on both the main looper and a set of
 * unfinished Volley requests. The set is kept by a listener attached in the @Before method, so
 * answered() can settle until every request the app queued has finished. Robolectric does not run
 * started services, so runDownloads takes each started DownloadService intent, runs the service by
 * hand and maps it to its file under external storage. Results are read from started intents,
 * shown dialogs, the app's database and the server's feedback table read through Data.
 */
package edu.torrilio.mobil.tetra;

import static edu.torrilio.mobil.tetra.AppTestSupport.settle;
import static edu.torrilio.mobil.tetra.AppTestSupport.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.core.repository.DatabaseHelper;
import edu.torrilio.mobil.tetra.fileDownload.DownloadService;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.EOgrenmeFragment;
import edu.torrilio.mobil.tetra.ui.activity.epub.EpubActivity;
import edu.torrilio.mobil.tetra.ui.activity.pdf.PdfFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami.MaterialMenuFragment;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import stubserver.Data;
import stubserver.ELearningArea;

/**
 * E-learning of the AOF student: course list, chapters and materials, opening and downloading
 * materials, live classes; through the stand-in server (stubserver.ELearningArea).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ELearningTest {

    /**
     * The course's name, used both as its screen title and as the tag the course fragment is found
     * by.
     */
    private static final String COURSE = "İktisada Giriş";
    private SliderActivity activity;
    private Application app;
    /** The app's requests on its Volley queue that are not finished yet. */
    private final Set<Object> pending = ConcurrentHashMap.newKeySet();

    /**
     * Runs before each test, so every test starts signed in as an AOF student on Wi-Fi with write
     * permission and an empty feedback table.
     */
    @Before
    public void signIn() {
        // The window has the focus, as on a device: the app shows server-error popups only then.
        ActivityController<SliderActivity> controller = AppTestSupport.launch();
        activity = controller.windowFocusChanged(true).get();
        AppTestSupport.login(activity, AppTestSupport.AOF);
        app = RuntimeEnvironment.getApplication();
        // Only the downloads are of interest here, not the push token service started at launch.
        shadowOf(app).clearStartedServices();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        network(ConnectivityManager.TYPE_WIFI);
        // Emptying the feedback table means any row feedback() finds was posted during the running
        // test.
        Data.table(ELearningArea.FEEDBACK).clear();
        // Queued requests are added and finished ones removed, so an empty set means every request
        // queued so far has finished; other events leave the set unchanged.
        VolleySingleton.getInstance(app).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED)
                pending.add(request);
            else if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED)
                pending.remove(request);
        });
    }

    @Test
    public void entryOpensCourseListAndChaptersStoredForOffline() throws Exception {
        Fragment entry = entry();
        entry.getView().findViewById(R.id.course_list_button).performClick();
        // The course list comes from a request, so until() polls the looper until all three course
        // names are shown.
        until(() -> texts(activity.findViewById(R.id.main_frame)).containsAll(Arrays.asList(COURSE, "Genel İşletme", "Hukukun Temel Kavramları")));

        tap(activity.findViewById(R.id.main_frame), COURSE);
        Fragment materials = AppTestSupport.fragment(activity, COURSE);
        List<String> shown = texts(materials.getView());
        String unit = activity.getString(R.string.module);
        // Chapter labels are the module string followed directly by the chapter number, as in unit
        // + "1".
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(unit + "1", "İktisadın Temel Kavramları", unit + "2", "Talep, Arz Ve Piyasa Dengesi")));
        List<String> courseTab = texts(courseTab(materials).getView());
        // Downloadable materials show the download label with the file size in parentheses.
        assertTrue(courseTab.toString(), courseTab.containsAll(Arrays.asList(activity.getString(R.string.coursepracticeexam),
                "İktisada Giriş e-Kitap " + activity.getString(R.string.material_download) + " (1.9 KB)", "Derse Giriş Videosu")));

        DatabaseHelper db = DatabaseHelper.getHelper(activity);
        // Three module rows are stored for IKT101U and seven material rows in all; the offline
        // part below reads them back.
        assertEquals(3, db.getModuleObjectDao().queryForEq("coursecode", "IKT101U").size());
        assertEquals(7, db.getMaterialObjectDao().queryForAll().size());

        // Offline the same course is read back from the database.
        network(-1);
        Fragment offline = courseMaterials();
        assertTrue(texts(offline.getView()).contains("Talep, Arz Ve Piyasa Dengesi"));
        // The course tab's texts are joined into one string, so "Sesli Özet" also matches inside a
        // longer label.
        assertTrue(texts(courseTab(offline).getView()).toString(), texts(courseTab(offline).getView()).toString().contains("Sesli Özet"));
    }

    @Test
    public void pdfMaterialIsDownloadedShownAndReported() throws Exception {
        Fragment menu = chapterMenu("İktisadın Temel Kavramları");
        tap(menu.getView(), "Ünite Kitabı");
        // runDownloads returns one file per DownloadService intent that was started, here exactly
        // one.
        List<File> files = runDownloads();
        assertEquals(1, files.size());
        File shown = pdfShown();
        assertEquals(files.get(0), shown);
        // The saved file must equal the server's source file byte for byte; the path is relative
        // to the test's working directory.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/materials/unite-kitabi.pdf").toPath()), Files.readAllBytes(shown.toPath()));

        // The use is posted with the AOF token the TokenController fetched after the first refusal.
        until(() -> feedback("5111") != null);
        JsonObject row = feedback("5111");
        assertEquals("IKT101U", Data.str(row, "course_code"));
        assertEquals("1", Data.str(row, "order"));
        assertEquals("BOOK", Data.str(row, "material_type"));

        // Back on the menu the row offers to open the file; opening it downloads nothing again.
        activity.onBackPressed();
        settle();
        assertTrue(texts(menu.getView()).toString(), texts(menu.getView()).contains("Ünite Kitabı " + activity.getString(R.string.material_open)));
        tap(menu.getView(), "Ünite Kitabı");
        // No started service means the second tap downloaded nothing.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(shown, pdfShown());
    }

    @Test
    public void epubOpensInEpubActivity() {
        tap(courseTab(courseMaterials()).getView(), "İktisada Giriş e-Kitap");
        File epub = runDownloads().get(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EpubActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(epub.getPath(), started.getStringExtra("filePath"));
        assertTrue(epub.exists());

        // The reader is built from the same intent and run through setup(), so it loads the file
        // named in "filePath".
        EpubActivity reader = Robolectric.buildActivity(EpubActivity.class, started).setup().get();
        String html = shadowOf((WebView) reader.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.indexOf("1. İktisadın Temel Kavramları") < html.indexOf("Piyasa dengesi"));
    }

    @Test
    public void audioAndVideoGoToTheSystemAndAMissingViewerIsReported() {
        View courseTab = courseTab(courseMaterials()).getView();
        tap(courseTab, "Sesli Özet");
        File mp3 = runDownloads().get(0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/mp3", play.getType());
        // The audio is handed over as a content URI from the app's file provider holding the
        // file's name, not as a file path.
        assertEquals("content://edu.torrilio.mobil.tetra.provider/uniapp/" + mp3.getName(), play.getData().toString());

        tap(courseTab, "Derse Giriş Videosu");
        // Video rows start an activity with a web link instead of downloading.
        assertEquals("https://www.youtube.com/watch?v=Ikt101uGrs1", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(chapterMenu("Talep, Arz Ve Piyasa Dengesi").getView(), "Ünite Anlatımları");
        assertEquals("https://www.youtube.com/playlist?list=PLikt101uUnite2Anlatim", shadowOf(activity).getNextStartedActivity().getDataString());

        // No app plays the audio: the popup says so.
        assertTrue(mp3.delete());
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // no activity resolves, so the app's missing-viewer branch runs.
        shadowOf(app).checkActivities(true);
        tap(courseTab(courseMaterials()).getView(), "Sesli Özet");
        // The mp3 was deleted above, so this tap downloads it again before trying to open it.
        runDownloads();
        newPopup(activity.getString(R.string.no_pdf_reader_error), 0);
    }

    @Test
    public void bulkDownloadFetchesTheCheckedFiles() {
        Fragment materials = courseMaterials();
        materials.getView().findViewById(R.id.download_button).performClick();
        settle();
        List<String> offered = texts(activity.findViewById(R.id.chapter_view_group));
        assertTrue(offered.toString(), offered.contains("Dersin Ortak Materyalleri") && offered.contains("Ünite Özeti (734 B)"));
        // Rows that open links, such as the video and lecture rows from the earlier test, are not
        // offered for download.
        assertTrue(offered.toString(), !offered.toString().contains("Video") && !offered.toString().contains("Anlatımları"));

        activity.findViewById(R.id.check_all).performClick();
        activity.findViewById(R.id.download).performClick();
        List<File> files = runDownloads();
        // Check-all selects every offered file, five here, and each must be non-empty.
        assertEquals(5, files.size());
        for (File f : files)
            assertTrue(f + " downloaded", f.length() > 0);
        newPopup("Seçilen tüm materyaller indirilmiştir.", 0);

        // Downloaded files are not offered again.
        materials.getView().findViewById(R.id.download_button).performClick();
        settle();
        // After the bulk download nothing is offered, so the dialog's group shows no text at all.
        assertEquals(new ArrayList<String>(), texts(activity.findViewById(R.id.chapter_view_group)));
    }

    @Test
    public void liveClassesJoinCalendarAndRecordings() {
        activity.switchContent(Enums.Button.CANLI_DERS_LIST, null);
        settle();
        RecyclerView list = (RecyclerView) AppTestSupport.fragment(activity, activity.getString(R.string.canli_ders)).getView().findViewById(R.id.recyclerView);
        // The adapter is set after a request, so this waits for it and for three laid-out rows;
        // the class's tall screen qualifier gives room for all three.
        until(() -> list.getAdapter() != null && list.getChildCount() == 3);
        List<String> shown = texts(list.getChildAt(0));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(COURSE, "Prof. Dr. Ahmet Arslan", "18:00 - 19:00")));

        list.getChildAt(0).findViewById(R.id.joinCourse).performClick();
        // The join link carries the room's meeting id and the signed-in student's URL-encoded full
        // name.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .startsWith("https://canliders.torrilio.edu.tr/bigbluebutton/api/join?meetingID=ikt101u-pzt&fullName=Ay%C5%9Fe%20Y%C4%B1lmaz"));
        list.getChildAt(1).findViewById(R.id.joinCourse).performClick();
        // The second row's room is closed, so its join button starts no activity.
        assertNull("a closed room cannot be joined", shadowOf(activity).getNextStartedActivity());

        list.getChildAt(0).findViewById(R.id.add_calendar).performClick();
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals(COURSE, event.getStringExtra(CalendarContract.Events.TITLE));
        // A weekly class becomes a recurring event: every Monday until an end date.
        assertEquals("FREQ=WEEKLY;BYDAY=MO;UNTIL=20250106", event.getStringExtra(CalendarContract.Events.RRULE));

        RecyclerView records = (RecyclerView) list.getChildAt(0).findViewById(R.id.past_records);
        // Clicking the bar loads the row's recordings, which arrive by request, so until() waits
        // for two children.
        list.getChildAt(0).findViewById(R.id.bar).performClick();
        until(() -> records.getAdapter() != null && records.getChildCount() == 2);
        // Each recording is labelled with the recordings string, " - " and its number, 2 for the
        // second.
        assertEquals(activity.getString(R.string.canli_ders_kayitlari) + " - 2", ((TextView) records.getChildAt(1).findViewById(R.id.date)).getText().toString());
        records.getChildAt(1).performClick();
        assertEquals("https://canliders.torrilio.edu.tr/playback/ikt101u-pzt-2", shadowOf(activity).getNextStartedActivity().getDataString());

        View other = list.getChildAt(2);
        assertTrue(texts(other).contains("Genel İşletme"));
        RecyclerView none = (RecyclerView) other.findViewById(R.id.past_records);
        other.findViewById(R.id.bar).performClick();
        until(() -> none.getAdapter() != null);
        // A course without recordings still gets an adapter, with zero items.
        assertEquals(0, none.getAdapter().getItemCount());
    }

    @Test
    public void entryOpensLiveClasses() {
        Fragment entry = entry();
        entry.getView().findViewById(R.id.canli_ders_button).performClick();
        settle();
        assertNotNull(AppTestSupport.fragment(activity, activity.getString(R.string.canli_ders)));
        until(() -> texts(activity.findViewById(R.id.main_frame)).contains("Dr. Öğr. Üyesi Can Öztürk"));
    }

    @Test
    public void downloadsAskOnMobileDataAndNeedAConnection() {
        Fragment menu = chapterMenu("İktisadın Temel Kavramları");
        network(ConnectivityManager.TYPE_MOBILE);
        String mobileData = activity.getString(R.string.no_wifi_connection);
        tap(menu.getView(), "Ünite Özeti");
        // The first popup with the mobile-data text is declined, so no download service starts.
        newPopup(mobileData, 0).getActionButton(DialogAction.NEGATIVE).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        tap(menu.getView(), "Ünite Özeti");
        // The first popup is still among the shown dialogs, so the new one is at index 1;
        // accepting starts one download.
        newPopup(mobileData, 1).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1, runDownloads().size());

        network(-1);
        activity.onBackPressed();
        settle();
        tap(menu.getView(), "Ünite Kitabı");
        // Offline, the tap starts no service and shows the no-connection popup instead.
        assertNull(shadowOf(app).getNextStartedService());
        newPopup(activity.getString(R.string.noconnection), 0);
    }

    @Test
    public void aCourseWithoutChaptersShowsNoTabsAndOneNotTakenFails() {
        // HUK104U has no chapters, so its course screen has no tabs.
        Fragment empty = open(Enums.Button.CHAPTER_LIST, course("HUK104U", "Hukukun Temel Kavramları"), "Hukukun Temel Kavramları");
        assertEquals(0, ((TabLayout) empty.getView().findViewById(R.id.tabs)).getTabCount());

        // Existing system-error popups are counted first, so newPopup waits for one beyond them.
        int errors = popups(activity.getString(R.string.system_error)).size();
        // A null tag skips the fragment lookup; only the error popup is checked.
        open(Enums.Button.CHAPTER_LIST, course("BIL101U", "Temel Bilgi Teknolojileri"), null);
        newPopup(activity.getString(R.string.system_error), errors);
    }

    // ---- helpers ----

    /** Opens the screen and waits until the app's requests are answered. */
    /** The home screen's AOF quick menu: E-Learning opens the entry screen. */
    private Fragment entry() {
        // Taps E-Learning in the home screen's quick menu and checks the entry screen is an
        // EOgrenmeFragment.
        tap(activity.findViewById(R.id.quick_menu), "E-Learning");
        Fragment entry = AppTestSupport.fragment(activity, activity.getString(R.string.elearning));
        assertTrue(entry instanceof EOgrenmeFragment);
        return entry;
    }

    /**
     * Switches the content, waits until all requests are answered, then returns the fragment
     * tagged tag, or null when tag is null.
     */
    private Fragment open(Enums.Button button, Bundle args, String tag) {
        activity.switchContent(button, args);
        answered();
        return tag == null ? null : activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The first settle lets the app queue its requests, the wait empties the pending set, and the
     * second settle lets the answers delivered to the main looper update the screen.
     */
    private void answered() {
        settle();
        until(pending::isEmpty);
        settle();
    }

    /** Runs the main looper until the condition holds (30 s at most: the machine may be busy). */
    static void until(Callable<Boolean> condition) {
        // Each pass idles the main looper by 50 ms of virtual time, then sleeps 20 ms so
        // background threads can run; the assert fails once 30 s of wall time pass.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions thrown by the condition are rethrown unchecked; a failed assert is an
            // Error, so it passes through this catch unchanged.
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a course screen's arguments; the name is both the title the screen is tagged with and
     * the course name.
     */
    private static Bundle course(String code, String name) {
        Bundle args = new Bundle();
        args.putString("title", name);
        args.putString("courseName", name);
        args.putString("courseCode", code);
        return args;
    }

    private Fragment courseMaterials() {
        return open(Enums.Button.CHAPTER_LIST, course("IKT101U", COURSE), COURSE);
    }

    /** The course-wide materials tab of the course screen. */
    private static MaterialMenuFragment courseTab(Fragment materials) {
        for (Fragment f : materials.getChildFragmentManager().getFragments())
            if (f instanceof MaterialMenuFragment)
                return (MaterialMenuFragment) f;
        throw new AssertionError("no course tab");
    }

    /** Opens the course, then the chapter with this name from the chapter tab. */
    private Fragment chapterMenu(String chapter) {
        tap(courseMaterials().getView(), chapter);
        // The chapter fragment's tag uses a lower-case " ve ", so "Talep, Arz Ve Piyasa Dengesi"
        // is looked up as "Talep, Arz ve Piyasa Dengesi".
        return activity.getSupportFragmentManager().findFragmentByTag(chapter.replace(" Ve ", " ve "));
    }

    private File pdfShown() {
        // The PDF screen is found under the app name's tag, and its viewer reports the file it
        // loaded.
        PdfFragment pdf = (PdfFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.app_name));
        return ((PDFView) pdf.getView().findViewById(R.id.pdfView)).getLoadedFile();
    }

    /** Clicks the nearest clickable view holding a text that starts with the given one. */
    private void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text + " in " + texts(root), view);
        // Climbs from the matched text up the parents until a view with a click listener, so a tap
        // on a label reaches its row.
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
        answered();
    }

    /**
     * Searches depth first in child order and returns the first TextView whose text starts with
     * text, or null when there is none.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Runs the downloads the app started (Robolectric does not run services by itself). */
    private List<File> runDownloads() {
        List<File> files = new ArrayList<>();
        Intent intent;
        // Takes started service intents until none are left; each must target DownloadService.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
            // create, handleIntent and destroy run the service's whole work on the test thread, so
            // the file exists when this returns.
            Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent().destroy();
            // The file is expected in the UNIAPP folder of external storage, named by the intent's
            // "name" extra.
            files.add(new File(new File(Environment.getExternalStorageDirectory(), "UNIAPP"), intent.getStringExtra("name")));
        }
        answered();
        return files;
    }

    /** The popups shown so far that hold this text (the home screen may show others). */
    static List<Dialog> popups(String text) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (texts(dialog.getWindow().getDecorView()).contains(text))
                found.add(dialog);
        return found;
    }

    /** Waits for a new popup with this text. */
    static MaterialDialog newPopup(String text, int before) {
        until(() -> popups(text).size() > before);
        // Returns the first matching popup past the before already counted, i.e. the new one.
        return (MaterialDialog) popups(text).get(before);
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type sets no active network, which means offline; any other type sets a
        // connected network of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static JsonObject feedback(String materialId) {
        for (JsonObject row : Data.rows(ELearningArea.FEEDBACK))
            if (Data.str(row, "material_id").equals(materialId) && Data.str(row, "tcNo").equals("10203040550"))
                return row;
        return null;
    }
}
