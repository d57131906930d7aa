/*
 * Robolectric tests that sign in a staff account, or the on-campus student account, and drive the
 * app's real screens: the portal records, the academic course list, a course's students and one
 * student's grades. Each list's rows are read back as "label=value" strings and compared with
 * expected data. Shared helpers from AppTestSupport and CalendarTest launch the activity, log in,
 * click items and lay out lists. record and popup rely on ShadowDialog's latest dialog. Each
 * record call closes any popup or presses back, so it returns to the portal menu before the next
 * record is opened.
 */
package edu.torrilio.mobil.tetra;

import static edu.torrilio.mobil.tetra.AppTestSupport.*;
import static edu.torrilio.mobil.tetra.CalendarTest.click;
import static edu.torrilio.mobil.tetra.CalendarTest.clickSideMenu;
import static edu.torrilio.mobil.tetra.CalendarTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.core.repository.DatabaseHelper;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;

/** The staff member's portal records, the courses she gives, their students and a student's grades. */
@RunWith(RobolectricTestRunner.class)
public class PersonelTest {

    @Test
    public void portalRecordsShowTheirFields() {
        SliderActivity activity = signIn(STAFF);
        clickSideMenu(activity, "Portal");
        // The portal menu has seven records, and positions 0 to 6 are opened in that order below.
        assertEquals(7, list(fragment(activity, activity.getString(R.string.portal))).getAdapter().getItemCount());

        // containsAll is used because this record has more rows than are checked; passing the
        // list's toString as the message shows the actual rows when the assertion fails.
        List<String> fixed = record(activity, 0, R.string.personelbilgileri);
        assertTrue(fixed.toString(), fixed.containsAll(Arrays.asList(row(activity, R.string.tckimlik, "30405060750"),
                row(activity, R.string.dogumtarihi, "14 03 1986"), row(activity, R.string.sinif, "Öğretim Üyesi"),
                row(activity, R.string.gorevdepartmaniisim, "Mühendislik Fakültesi"))));
        List<String> contact = record(activity, 1, R.string.iletisimbilgileri);
        assertTrue(contact.toString(), contact.containsAll(Arrays.asList(row(activity, R.string.ilce, "Tepebaşı"),
                row(activity, R.string.evTelefonu, "2223214567"), row(activity, R.string.cepTelefonu, "5326543210"))));
        // only this year's leave row: 8 days carried over from last year
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Full equality here: the leave record has exactly these six rows. The total 28.0 is 20.0
        // yearly plus 8.0 carried over, and the remaining 22.5 is 28.0 minus 5.5 used. The year
        // comes from the clock, so the test holds in any year.
        assertEquals(Arrays.asList(row(activity, R.string.yil, "" + year), row(activity, R.string.toplamIzin, "28.0"),
                row(activity, R.string.yillikIzin, "20.0"), row(activity, R.string.devredenYillikIzin, "8.0"),
                row(activity, R.string.kullanilanIzin, "5.5"), row(activity, R.string.kalanIzin, "22.5")),
                record(activity, 2, R.string.izinbilgileri));
        List<String> identity = record(activity, 3, R.string.kimlikbilgileri);
        // "YOK" is shown blank
        assertTrue(identity.toString(), identity.containsAll(Arrays.asList(row(activity, R.string.kizlikSoyadi, "Aydın"),
                row(activity, R.string.din, ""), row(activity, R.string.verilisTarihi, "02 08 2004"))));
        List<String> trips = record(activity, 4, R.string.gorevlendirmebilgileri);
        // Two departure dates appear among the twelve rows, so more than one trip is listed. The
        // trip with no return date shows an empty value.
        assertEquals(12, trips.size());
        assertTrue(trips.toString(), trips.containsAll(Arrays.asList(row(activity, R.string.gidisTarihi, "08 05 2023"),
                row(activity, R.string.sehir, "Berlin"), row(activity, R.string.gidisTarihi, "14 10 2024"), row(activity, R.string.donustarihi, ""))));
        // These labels are literal strings rather than resource ids, so they are compared as plain
        // text.
        assertEquals(Arrays.asList("Kadro Unvanı=Doçent", "Kadro Derecesi=1/3", "Lisans=Torrilio Üniversitesi, 2008",
                "Doktora=Torrilio Üniversitesi, 2016", "Dr. Öğr. Üyesi=22.09.2016", "Doçent=14.10.2024"),
                record(activity, 5, R.string.ozlukbilgileri));
        List<String> education = record(activity, 6, R.string.ogrenimbilgisi);
        assertTrue(education.toString(), education.containsAll(Arrays.asList(row(activity, R.string.bitistarihi, "30 06 2008"),
                row(activity, R.string.doktoratarihi, "22 09 2016"), row(activity, R.string.okulKod, "0"))));
        // popup closes any dialog it reads, so none is still open after the seven records.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aReusedRowShowsWhatTheRowBeforeItHid() {
        // The same holder is bound first to a label-only item and then to a full one. Views hidden
        // for the first item must be visible again for the second.
        SliderActivity activity = signIn(STAFF);
        clickSideMenu(activity, "Portal");
        Fragment portal = fragment(activity, activity.getString(R.string.portal));
        // The first item has only its main text. The second sets the bottom text, both right texts
        // and the arrow flag.
        ArrayList<RecyclerItemModel> items = new ArrayList<>(Arrays.asList(RecyclerItemModel.createRecyclerItem("Yıl"),
                RecyclerItemModel.createRecyclerItem("İlçe").setTextMainBottom("Eskişehir").setTextRightTop("Tepebaşı")
                        .setTextRightBottom("26").setImageRightResource(true)));
        SimpleListItemRecyclerAdapter adapter = new SimpleListItemRecyclerAdapter(items, (FragmentTemplate) portal);
        // The portal list is passed as the parent, and 0 is passed as the view type.
        SimpleListItemRecyclerAdapter.ListItemViewHolder holder = adapter.onCreateViewHolder(list(portal), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // These four views are exactly the ones that the second item fills.
        for (int id : new int[]{R.id.list_item_text_main_bottom, R.id.list_item_text_right_top, R.id.list_item_text_right_bottom, R.id.click_arrow})
            assertEquals(View.VISIBLE, ((RecyclerView.ViewHolder) holder).itemView.findViewById(id).getVisibility());
    }

    @Test
    public void academicCoursesAreListedAndStored() throws Exception {
        SliderActivity activity = signIn(STAFF);
        assertEquals(Arrays.asList("Veri Yapıları", "Algoritma Analizi", "Mühendislik Semineri"), texts(courses(activity)));
        List<String> stored = new ArrayList<>();
        // Besides being listed, the courses are written to the database; the query selects them by
        // the "type" column.
        for (Course course : DatabaseHelper.getHelper(activity).getCourseObjectDao().queryForEq("type", Course.ACADEMIC))
            stored.add(course.getCourseCode() + " " + course.getCourseId());
        // The stored courses come back in list order, each as its code followed by its id.
        assertEquals(Arrays.asList("BIL203 7301", "BIL305 7302", "BIL499 7303"), stored);
    }

    @Test
    public void aCourseListsItsStudents() {
        SliderActivity activity = signIn(STAFF);
        // Position 1 is the second course, which has a single student.
        click(courses(activity), 1);
        assertEquals(Arrays.asList("Can Öztürk"), texts(students(activity)));
    }

    @Test
    public void aStudentShowsTheGrades() {
        SliderActivity activity = signIn(STAFF);
        click(courses(activity), 0);
        RecyclerView students = students(activity);
        assertEquals(Arrays.asList("Mehmet Demir", "Zeynep Arslan"), texts(students));
        // Clicking the second student opens the grades screen. The letter grade's label comes from
        // a string resource.
        click(students, 1);
        assertEquals(Arrays.asList("Ara Sınav=45", "Final=52", activity.getString(R.string.lettergrade) + "=FF"), grades(activity));
    }

    @Test
    public void missingAndEmptyRecordsAndLists() {
        // the on-campus student has a part-time staff record: no contact record (404), no
        // assignments and no personnel file ([]), no course given
        SliderActivity activity = signIn(ORGUN);
        // switchContent opens the portal directly, without going through the side menu.
        activity.switchContent(Enums.Button.PORTAL, null);
        // A missing record shows a popup instead of a list. record returns the popup's text
        // followed by "=null", which is what row with a null value builds.
        assertEquals(Arrays.asList(row(activity, R.string.bilgiyok, null)), record(activity, 1, R.string.iletisimbilgileri));
        assertEquals(Arrays.asList(row(activity, R.string.gorevlendirmeyok, null)), record(activity, 4, R.string.gorevlendirmebilgileri));
        assertEquals(Arrays.asList(row(activity, R.string.ozlukyok, null)), record(activity, 5, R.string.ozlukbilgileri));

        activity.switchContent(Enums.Button.AKADEMIKDERSLER, null);
        assertEquals(0, list(fragment(activity, activity.getString(R.string.academikcourses))).getAdapter().getItemCount());
        // popup reads the message and also closes it, so it does not linger into the next step.
        assertEquals(activity.getString(R.string.notFoundTheCourseGiven), popup());

        // the staff member's seminar has no students yet
        activity.logout();
        SliderActivity staff = signIn(STAFF);
        // Position 2 is the third course, the seminar.
        click(courses(staff), 2);
        assertEquals(0, students(staff).getAdapter().getItemCount());
        assertEquals(staff.getString(R.string.noStudentInCourse), popup());
    }

    @Test
    public void offlineTheStoredCoursesStudentsAndGradesShow() {
        SliderActivity activity = signIn(STAFF);
        // One online visit to the course list and the first course, then two presses of back leave
        // both screens; settle runs any work still pending.
        click(courses(activity), 0);
        activity.onBackPressed();
        activity.onBackPressed();
        settle();

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is reported as a disconnected WiFi connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(Arrays.asList("Veri Yapıları", "Algoritma Analizi", "Mühendislik Semineri"), texts(courses(activity)));
        click(courses(activity), 0);
        RecyclerView students = students(activity);
        assertEquals(Arrays.asList("Mehmet Demir", "Zeynep Arslan"), texts(students));
        click(students, 0);
        assertEquals(Arrays.asList("Ara Sınav=72", "Final=85", activity.getString(R.string.lettergrade) + "=BB"), grades(activity));

        // a portal record is not asked for offline: the screen stays empty
        activity.switchContent(Enums.Button.PORTAL, null);
        // No popup appears and the list has no rows, so rows returns an empty list.
        assertEquals(0, record(activity, 0, R.string.personelbilgileri).size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static SliderActivity signIn(String[] user) {
        // The window is given focus before login; the popups checked here rely on it.
        SliderActivity activity = launch().windowFocusChanged(true).get();
        login(activity, user);
        return activity;
    }

    private static RecyclerView list(Fragment fragment) {
        // The list is passed through layOut before its view holders are read.
        return layOut((RecyclerView) fragment.getView().findViewById(R.id.RecyclerViewSubMain));
    }

    private static RecyclerView courses(SliderActivity activity) {
        // Each call clicks the side menu again, so it also navigates back to the course list.
        clickSideMenu(activity, "My Courses");
        return list(fragment(activity, activity.getString(R.string.academikcourses)));
    }

    private static RecyclerView students(SliderActivity activity) {
        // A course's students appear under the fragment found by the "courses" string, not the one
        // found by the "academikcourses" string.
        return list(fragment(activity, activity.getString(R.string.courses)));
    }

    private static List<String> grades(SliderActivity activity) {
        return rows(list(fragment(activity, activity.getString(R.string.grades))));
    }

    /**
     * Opens a portal record from the menu and returns its rows, or the popup's text as the one row
     * (the popup's OK goes back), then comes back to the menu.
     */
    private static List<String> record(SliderActivity activity, int position, int title) {
        click(list(fragment(activity, activity.getString(R.string.portal))), position);
        String popup = popup();
        // The popup's text gets the same "=null" suffix that row(activity, label, null) produces,
        // so both forms compare equal.
        List<String> rows = popup != null ? Arrays.asList(popup + "=null") : rows(list(fragment(activity, activity.getString(title))));
        // Back is pressed only when a record screen was opened; the popup's OK has already
        // returned to the menu.
        if (popup == null)
            activity.onBackPressed();
        settle();
        return rows;
    }

    /** The text of the popup shown, closed with its button; null when there is none. */
    private static String popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be an earlier one that is already closed, so it is also checked
        // for showing.
        if (dialog == null || !dialog.isShowing())
            return null;
        // The texts are read before the button is clicked, while the dialog is still open.
        List<String> texts = texts(dialog.getWindow().getDecorView());
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        // The first text in the dialog's view tree is taken as the message.
        return texts.get(0);
    }

    private static String row(SliderActivity activity, int label, String value) {
        return activity.getString(label) + "=" + value;
    }

    /** Each row's label and value as "label=value". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // With no adapter the loop never runs, and an empty list is returned.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            List<String> texts = texts(list.findViewHolderForAdapterPosition(i).itemView);
            // A row with only one text gets an empty value. For example, a label-only "Yıl" row
            // becomes "Yıl=".
            rows.add(texts.get(0) + "=" + (texts.size() > 1 ? texts.get(1) : ""));
        }
        return rows;
    }
}
