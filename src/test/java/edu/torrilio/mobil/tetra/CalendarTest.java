/*
 * Robolectric UI tests that launch the main slider activity, switch it to calendar screens through
 * switchContent or the side menu, and read what the RecyclerView rows show. Each test finds a
 * screen's fragment by its title and lays out its list at a fixed tall size so every row gets a
 * view holder. It then compares row texts, or clicks a row and settles the looper before reading
 * the next screen. The last test covers a calendar with no events, the error dialog for an unknown
 * calendar and the offline events screen. The helpers below the tests are shared, and several are
 * package-visible statics.
 */
package edu.torrilio.mobil.tetra;

import static edu.torrilio.mobil.tetra.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.calendar.CalendarTabFragment;
import edu.torrilio.mobil.tetra.ui.util.Enums;

/** Academic calendars, the on-campus term tabs, the AOF abroad calendars and the month's events. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Test
    public void calendarListOpensAPeriodWithItsEvents() {
        SliderActivity activity = launch().get();
        activity.switchContent(Enums.Button.CALENDAR, null);
        // list() measures and lays out the RecyclerView before texts() reads it, so every row is
        // bound to a view holder.
        RecyclerView list = list(fragment(activity, activity.getString(R.string.calendar)));
        // calendar 4354272 ("Eski Akademik Takvim") is left out by the app
        assertEquals(Arrays.asList("Lisansüstü Akademik Takvim", "Yabancı Diller Yüksekokulu Takvimi"), texts(list));

        // click() settles the looper after the click, so the period's fragment is added under its
        // title before fragment() looks it up.
        click(list, 0);
        List<String> cards = texts(list(fragment(activity, "Lisansüstü Akademik Takvim")));
        // sorted by start date: the September item before the February one
        assertTrue(cards.toString(), cards.indexOf("Tez önerisi teslimi") >= 0
                && cards.indexOf("Tez önerisi teslimi") < cards.indexOf("Ders kayıtları"));
        // The card's date line joins the start and end day of one month with a dash, after the
        // label and two spaces.
        assertTrue(cards.toString(), cards.contains("Tarih:  16 - 20 September 2024"));
    }

    @Test
    public void onCampusCalendarTabsSplitByTerm() {
        SliderActivity activity = launchAs(ORGUN);
        clickSideMenu(activity, "Academic Calendar");
        CalendarTabFragment tabs = (CalendarTabFragment) fragment(activity, activity.getString(R.string.academikcalendar));
        // Moving to the third tab and settling makes the pager create all three term fragments;
        // the asserts below read them by index as spring, fall and summer.
        tabs.pager.setCurrentItem(2);
        settle();
        List<Fragment> terms = tabs.getFragments();
        assertEquals(Arrays.asList("Bahar dönemi derslerin başlaması"), names(terms.get(0)));
        assertEquals(Arrays.asList("Güz dönemi derslerin başlaması", "Güz ara sınavları"), names(terms.get(1)));
        assertEquals(Arrays.asList("Yaz okulu"), names(terms.get(2)));
    }

    @Test
    public void aofAbroadCalendarsOpenTheirEvents() {
        SliderActivity activity = launch().get();
        activity.switchContent(Enums.Button.AOF_ACADEMIC_CALENDAR, null);
        RecyclerView list = list(fragment(activity, activity.getString(R.string.aofacademikcalendar)));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Western Europe Academic Calendar", texts(list).get(0));

        click(list, 0);
        assertEquals(Arrays.asList("Kayıt yenileme (Batı Avrupa)", "Bahar dönemi ara sınavı (Köln)"),
                names(fragment(activity, "Western Europe Academic Calendar")));
    }

    @Test
    public void monthEventsShowAndGoToTheDeviceCalendar() {
        SliderActivity activity = launch().get();
        activity.switchContent(Enums.Button.ONCAMPUS_EVENT, null);
        Fragment events = fragment(activity, activity.getString(R.string.event));
        assertEquals(Arrays.asList("Kariyer Söyleşileri", "Oda Müziği Konseri", "Bilim ve Teknoloji Günleri"), names(events));
        Calendar now = Calendar.getInstance();
        // The event is expected on day 3 of the current month, so the month name is formatted with
        // the English locale to match the card's text whatever the JVM's default locale is.
        String month = new java.text.SimpleDateFormat("MMMM", java.util.Locale.ENGLISH).format(now.getTime());
        List<String> texts = texts(list(events));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Tarih:  3 " + month + " " + now.get(Calendar.YEAR) + " 10:00 - 12:00",
                "Place : Kongre ve Kültür Merkezi", "Organized by : Kariyer Merkezi")));

        // Robolectric records the started activity instead of launching it, so the intent can be
        // read back from the application shadow.
        list(events).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_calendar_action).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        assertEquals("vnd.android.cursor.item/event", intent.getType());
        assertEquals("Kariyer Söyleşileri", intent.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Kongre ve Kültür Merkezi", intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // The expected begin is day 3, 10:00 of the current month in the default time zone; the
        // end is two hours later, 2 * 3600000 = 7200000 ms, matching the card's 10:00 - 12:00.
        GregorianCalendar begin = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 3, 10, 0);
        assertEquals(begin.getTimeInMillis(), intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(begin.getTimeInMillis() + 2 * 3600000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    @Test
    public void emptyUnknownAndOffline() {
        // The window gets focus before any screen opens, because the error popup checked below is
        // expected only on a focused window.
        SliderActivity activity = launch().windowFocusChanged(true).get();
        // a calendar with no events shows no cards
        activity.switchContent(Enums.Button.CALENDAR_ITEM, item(1102, "Hazırlık"));
        assertEquals(0, list(fragment(activity, "Hazırlık")).getAdapter().getItemCount());
        // No dialog has been shown yet, so the dialog read after the unknown calendar can only
        // come from that request.
        assertNull(ShadowDialog.getLatestDialog());

        // an unknown calendar: the server says 404 and the app shows its system error
        activity.switchContent(Enums.Button.CALENDAR_ITEM, item(999, "Yok"));
        // Settling lets the 404 answer reach the app before the latest dialog is read.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.system_error)));

        // offline no request is sent: the events screen stays empty
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A disconnected active network makes the app skip the events request, so the list's
        // adapter has zero items.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.switchContent(Enums.Button.ONCAMPUS_EVENT, null);
        assertEquals(0, list(fragment(activity, activity.getString(R.string.event))).getAdapter().getItemCount());
    }

    /**
     * Builds the arguments a calendar item screen reads: its id under "subMenuItemID" and the
     * title that fragment() then looks the screen up by.
     */
    private static Bundle item(int id, String title) {
        Bundle args = new Bundle();
        args.putInt("subMenuItemID", id);
        args.putString("title", title);
        return args;
    }

    /**
     * Scrolls to each position in turn and settles, because a RecyclerView binds holders only near
     * its visible area; it clicks the first row whose texts contain name, and fails with an
     * AssertionError after the last row.
     */
    static void clickSideMenu(SliderActivity activity, String name) {
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.menu_list);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            settle();
            RecyclerView.ViewHolder holder = menu.findViewHolderForAdapterPosition(i);
            if (texts(holder.itemView).contains(name)) {
                holder.itemView.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no side menu item " + name);
    }

    /** The screen's list, laid out tall enough to hold all its rows. */
    static RecyclerView list(Fragment fragment) {
        return layOut((RecyclerView) fragment.getView().findViewById(R.id.sub_activity_main_list_view));
    }

    static RecyclerView layOut(RecyclerView list) {
        // 1080 by 8000 pixels, set exactly, is far taller than the rows need, so
        // findViewHolderForAdapterPosition finds a holder for every row instead of null for
        // off-screen ones.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    static void click(RecyclerView list, int position) {
        // Needs a bound holder at position; settle() then lets the click's screen change finish.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** The event names of the cards, in list order. */
    private static List<String> names(Fragment fragment) {
        RecyclerView list = list(fragment);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(texts(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_description)).get(0));
        return names;
    }
}
