package edu.torrilio.mobil.tetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Exam;
import edu.torrilio.mobil.tetra.core.model.ServiceCacheTime;
import edu.torrilio.mobil.tetra.core.repository.DatabaseHelper;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;

/** The AOF student's exam results, exam units, responsibility chapters and exam entry document. */
@RunWith(RobolectricTestRunner.class)
public class AofExamTest {

    /** Signs the user in on a launcher that has the window focus, as the app in front has. */
    private static SliderActivity start(String[] user) {
        // The launcher shows a popup only while its window has the focus, so focus comes before
        // sign-in and before any expectPopup.
        ActivityController<SliderActivity> controller = AppTestSupport.launch();
        controller.windowFocusChanged(true);
        AppTestSupport.login(controller.get(), user);
        return controller.get();
    }

    /**
     * The tag must match the one the screen is shown under; otherwise this returns null and the
     * caller fails on getView.
     */
    private static Fragment open(SliderActivity activity, Enums.Button button, Bundle args, String tag) {
        activity.switchContent(button, args);
        return AppTestSupport.fragment(activity, tag);
    }

    /**
     * With no dialog yet this gives an empty list rather than failing, so waitFor keeps polling
     * until one shows.
     */
    private static List<String> popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? Arrays.<String>asList() : AppTestSupport.texts(dialog.getWindow().getDecorView());
    }

    /** Waits until the popup with the message shows. */
    private static void expectPopup(String message) {
        AppTestSupport.waitFor(() -> popup().contains(message));
    }

    /**
     * Settling first lets the pager build the page before the adapter is asked for its fragment.
     */
    private static Fragment tab(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        AppTestSupport.settle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** The tabs of a tab host, once they are there. */
    private static ViewPager pager(Fragment fragment) {
        // The adapter is set only once the screen's data has come, so the tab count and titles are
        // final after this wait.
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.pager);
        AppTestSupport.waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    /**
     * Titles in the pager's tab order, so callers can compare whole lists, ordering included.
     */
    private static List<String> titles(ViewPager pager) {
        String[] titles = new String[pager.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++)
            titles[i] = pager.getAdapter().getPageTitle(i).toString();
        return Arrays.asList(titles);
    }

    /** The list of a screen, once its answer has come. */
    private static RecyclerView list(Fragment fragment, int id) {
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(id);
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** A term tab of a year tab of the exam results, once its results are shown. */
    private static Fragment term(ViewPager years, int year, int term) {
        // Year tab, then that year's term pager, then the term tab. The wait on the list means the
        // term's answer has been shown.
        Fragment results = tab(pager(tab(years, year)), term);
        list(results, R.id.recyclerView);
        return results;
    }

    /**
     * Opens the results screen afresh, so each call makes the app load the term again, from the
     * cache or from the service.
     */
    private static Fragment term(SliderActivity activity, int year, int term) {
        return term(pager(open(activity, Enums.Button.EXAM_RESULT, null, activity.getString(R.string.grades))), year, term);
    }

    private static void offline(Context context) {
        // With no active network the app sees no connection. This lasts for the rest of the test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static ServiceCacheTime cacheOf(Context context, String url) throws Exception {
        List<ServiceCacheTime> rows = DatabaseHelper.getHelper(context).getCacheTimeObjectDao().queryForEq("url", url);
        // Exactly one cache row per URL. None or a duplicate fails here.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void examResultsByYearAndTerm() throws Exception {
        SliderActivity activity = start(AppTestSupport.AOF);
        ViewPager years = pager(open(activity, Enums.Button.EXAM_RESULT, null, activity.getString(R.string.grades)));
        // Year tabs come newest first.
        assertEquals(Arrays.asList("2024-2025", "2023-2024"), titles(years));
        ViewPager terms2024 = pager(tab(years, 0));
        assertEquals(Arrays.asList("Bahar", "Güz"), titles(terms2024));
        // The newest term opens first; its results are not out yet.
        expectPopup(activity.getString(R.string.noExamFound));

        // Year 0 is 2024-2025, and term 1 of it is Güz.
        Fragment fall = term(years, 0, 1);
        assertEquals(3, list(fall, R.id.recyclerView).getAdapter().getItemCount());
        // The first nine texts of the first row. 69.6 agrees with 30% of 64 plus 70% of 72 (19.2 +
        // 50.4).
        assertEquals(Arrays.asList("İktisada Giriş", "IKT101U", "3", "CB", "69.6", "ARA SINAV", "64", "FİNAL", "72"),
                AppTestSupport.texts(fall.getView()).subList(0, 9));
        Dao<Course, Integer> courses = DatabaseHelper.getHelper(activity).getCourseObjectDao();
        // Year and term are matched as strings. The count equals the three rows shown, so each
        // shown result was stored once.
        assertEquals(3, courses.queryBuilder().where().eq("type", 5).and().eq("year", "2024").and().eq("term", "1").countOf());

        // 2023 has the yearly system ("3") first, then its terms.
        assertEquals(Arrays.asList("Yıllık", "Bahar", "Güz"), titles(pager(tab(years, 1))));
        List<String> yearly = AppTestSupport.texts(term(years, 1, 0).getView());
        // 62.6 agrees with 30% of 50 plus 70% of 68 (15 + 47.6).
        assertTrue(yearly.toString(), yearly.containsAll(Arrays.asList("Temel İngilizce", "ING101U", "Vize", "50", "Final", "68", "62.6", "Başarılı")));
        assertEquals(1, courses.queryForEq("type", 6).size());
        List<String> spring = AppTestSupport.texts(term(years, 1, 1).getView());
        assertTrue(spring.toString(), spring.containsAll(Arrays.asList("ATA102U", "CB", "67.2", "BÜTÜNLEME", "66")));
    }

    @Test
    public void cachedTermIsServedFromTheDatabaseUntilItsCacheRunsOut() throws Exception {
        SliderActivity activity = start(AppTestSupport.AOF);
        // This must be the exact URL the app requests, since the cache row is looked up by it.
        String url = "https://mobil.university.example/api/aof/OgrenciNotGetir/" + activity.getString(R.string.local) + "/2024/1";
        List<String> grades = Arrays.asList("İktisada Giriş", "CB", "69.6");
        term(activity, 0, 1);
        Date cached = cacheOf(activity, url).getCacheTime();
        long left = cached.getTime() - System.currentTimeMillis();
        // The stored time is the expiry: request time plus 600 s. The 10 s margin allows for the
        // time the test has taken so far.
        assertTrue("X-Anadolu-Cache is 600 s: " + left, left > 590000 && left <= 600000);

        // Within the cache time the term is read from the database: the stored time stays.
        assertTrue(AppTestSupport.texts(term(activity, 0, 1).getView()).containsAll(grades));
        // An unchanged time shows no request was made.
        assertEquals(cached, cacheOf(activity, url).getCacheTime());

        // Once it has run out the service is asked again and a new time is stored.
        UpdateBuilder<ServiceCacheTime, Integer> expire = DatabaseHelper.getHelper(activity).getCacheTimeObjectDao().updateBuilder();
        // The Date is made once, here, 1 s in the past. Every later update() writes this same
        // moment.
        expire.updateColumnValue("cacheTime", new Date(System.currentTimeMillis() - 1000)).where().eq("url", url);
        expire.update();
        assertTrue(AppTestSupport.texts(term(activity, 0, 1).getView()).containsAll(grades));
        // A later time than the first shows the service was asked and the new answer was cached.
        assertTrue(cacheOf(activity, url).getCacheTime().after(cached));

        // Without a connection the stored results are shown, even when their time has run out.
        expire.update();
        offline(activity);
        assertTrue(AppTestSupport.texts(term(activity, 0, 1).getView()).containsAll(grades));
    }

    @Test
    public void examUnitsListTheStudentsCourses() throws Exception {
        SliderActivity activity = start(AppTestSupport.AOF);
        Fragment units = open(activity, Enums.Button.ABOUT_EXAM, null, activity.getString(R.string.aofunits));
        // Six rows for the student's units. The first four texts are the two session labels and
        // their unit ranges.
        assertEquals(6, list(units, R.id.recycler_view).getAdapter().getItemCount());
        assertEquals(Arrays.asList(activity.getString(R.string.assu), "1-4", activity.getString(R.string.fssu), "1-8"),
                AppTestSupport.texts(units.getView()).subList(0, 4));
        // This relies on the rows coming back in the order they were stored.
        List<Course> stored = DatabaseHelper.getHelper(activity).getCourseObjectDao().queryForEq("type", 3);
        assertEquals(Arrays.asList("İktisada Giriş", "Genel İşletme", "Hukukun Temel Kavramları"),
                Arrays.asList(stored.get(0).getCourseName(), stored.get(1).getCourseName(), stored.get(2).getCourseName()));
    }

    @Test
    public void responsibilityChaptersOfTheStudentsCourses() {
        SliderActivity activity = start(AppTestSupport.AOF);
        // The chapters screen is shown under the same tag as the units screen.
        Fragment chapters = open(activity, Enums.Button.SINAV_SORUMLULUK_UNITELERI, null, activity.getString(R.string.aofunits));
        assertEquals(3, list(chapters, R.id.recyclerView).getAdapter().getItemCount());
        List<String> seen = AppTestSupport.texts(chapters.getView());
        assertEquals(Arrays.asList("İktisada Giriş", "IKT101U"), seen.subList(0, 2));
        // A course's chapters are shown joined by ", ".
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("1, 2, 3, 4", "1, 2, 3, 4, 5, 6, 7, 8", "Genel İşletme", "5, 6, 7, 8")));
    }

    @Test
    public void examSessionOpensItsAssignment() {
        SliderActivity activity = start(AppTestSupport.AOF);
        activity.switchContent(Enums.Button.SINAV_GIRIS_BELGELERI, null);
        // The student's one exam opens directly.
        AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("2024-2025 Güz Dönemi Ara Sınavı") != null);
        Fragment info = AppTestSupport.fragment(activity, "2024-2025 Güz Dönemi Ara Sınavı");
        // It is the fragment in the content frame, not one left behind it.
        assertEquals(info, activity.getSupportFragmentManager().findFragmentById(R.id.main_frame));
        expectPopup(activity.getString(R.string.sinavgirisbelgesibilgilendirme));
        RecyclerView sessions = list(info, R.id.recycler_view);
        assertEquals(2, sessions.getAdapter().getItemCount());
        // The item count alone does not mean the rows are laid out, and texts only reads laid-out
        // views.
        AppTestSupport.waitFor(() -> sessions.getChildCount() > 0);
        List<String> seen = AppTestSupport.texts(sessions);
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("23", "09:30", "IKT101U - İktisada Giriş", "ISL103U - Genel İşletme",
                "A", "İstanbul Avrupa Yakası", "Şişli Meslek Lisesi", "Derslik 104", "17", "Halaskargazi Cad. No:12 Şişli")));
    }

    @Test
    public void pushNotificationOfResultsOpensTheResults() {
        SliderActivity signedIn = start(AppTestSupport.AOF);
        // The first activity only signs the user in. The second is started with the notification's
        // intent, and its redirect extra picks the screen it opens.
        Intent push = new Intent(signedIn, SliderActivity.class)
                .putExtra("notification_title", "Sınav sonuçları").putExtra("notification_message", "Sonuçlar açıklandı")
                .putExtra("notification_messageId", "77").putExtra("notification_redirect", Enums.Button.EXAM_RESULT);
        SliderActivity activity = Robolectric.buildActivity(SliderActivity.class, push).setup().get();
        // It opens on the results screen with no tap.
        Fragment years = AppTestSupport.fragment(activity, activity.getString(R.string.grades));
        assertEquals(Arrays.asList("2024-2025", "2023-2024"), titles(pager(years)));
    }

    @Test
    public void errorsOfAStudentWithoutAofData() {
        // A student with no AÖF data, so every AÖF screen hits its error.
        SliderActivity activity = start(AppTestSupport.ORGUN);
        // No years, and none stored: the results cannot be loaded.
        open(activity, Enums.Button.EXAM_RESULT, null, activity.getString(R.string.grades));
        expectPopup(activity.getString(R.string.noLoadExamInfo));
        open(activity, Enums.Button.ABOUT_EXAM, null, activity.getString(R.string.aofunits));
        expectPopup(activity.getString(R.string.notFoundtheCourseTaken));
        open(activity, Enums.Button.SINAV_SORUMLULUK_UNITELERI, null, activity.getString(R.string.aofunits));
        expectPopup(activity.getString(R.string.courseinfoerror));
        open(activity, Enums.Button.SINAV_GIRIS_BELGELERI, null, activity.getString(R.string.aofsinav));
        expectPopup(activity.getString(R.string.noExamFound));
        // Another student's exam assignment is not given.
        Bundle args = new Bundle();
        args.putString("title", "Sınav");
        // An exam number this student does not have.
        args.putSerializable("sinav", new Exam("Sınav", "24101"));
        Fragment info = open(activity, Enums.Button.EXAM_SESSION_INFO, args, "Sınav");
        expectPopup(activity.getString(R.string.noExamFound));
        // The list is never given an adapter, so nothing of the exam is shown.
        assertEquals(null, ((RecyclerView) info.getView().findViewById(R.id.recycler_view)).getAdapter());

        // Kept for last, since the connection stays off for the rest of the test.
        offline(activity);
        open(activity, Enums.Button.SINAV_GIRIS_BELGELERI, null, activity.getString(R.string.aofsinav));
        expectPopup(activity.getString(R.string.noconnection));
    }
}
