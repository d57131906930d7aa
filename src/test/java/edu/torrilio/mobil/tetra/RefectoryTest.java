package edu.torrilio.mobil.tetra;

import static edu.torrilio.mobil.tetra.AppTestSupport.settle;
import static edu.torrilio.mobil.tetra.AppTestSupport.texts;
import static edu.torrilio.mobil.tetra.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import com.google.gson.JsonObject;

import edu.torrilio.mobil.tetra.core.model.RestaurantMenu;
import edu.torrilio.mobil.tetra.core.repository.DatabaseHelper;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory.RefectoryTabHostFragment;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import stubserver.Data;
import stubserver.RefectoryArea;

/**
 * Restaurant menus (staff), the refectory menu tabs (on-campus student), reserving and cancelling
 * a meal, and the error paths they rest on; through the stand-in server's RefectoryArea.
 */
@RunWith(RobolectricTestRunner.class)
public class RefectoryTest {

    private static final String MEHMET = "20304050600";

    @Test
    public void staffReadsRestaurantMenus() throws Exception {
        SliderActivity activity = signIn(AppTestSupport.STAFF);
        activity.switchContent(Enums.Button.REFECTORY, null);
        Fragment restaurants = AppTestSupport.fragment(activity, "Refectory");
        assertTrue(texts(restaurants.getView()).containsAll(Arrays.asList("Refectory", "Stone Building", "Academic Club", "Academic Club (Iki Eylul)")));

        // Akademik Kulüp (Yunusemre): this week's working days, each with its dishes and prices.
        click(row(list(restaurants, R.id.fragment_recyclerView), 2));
        Fragment club = AppTestSupport.fragment(activity, "Academic Club");
        waitFor(adapterHolds(club, R.id.restorant_recycler_view, true));
        List<String> monday = texts(row(list(club, R.id.restorant_recycler_view), 0));
        assertTrue(monday.toString(), monday.get(0).endsWith("Pazartesi"));
        assertTrue(monday.toString(), monday.containsAll(Arrays.asList("Yayla Çorbası", "55 TL", "Izgara Köfte", "210 TL")));
        assertEquals(5, DatabaseHelper.getHelper(activity).getRestaurantMenuObjectDao().queryForEq(RestaurantMenu.TYPE, 3).size());

        // İki Eylül publishes no menu: an empty list, no message.
        activity.onBackPressed();
        settle();
        click(row(list(restaurants, R.id.fragment_recyclerView), 3));
        Fragment ikiEylul = AppTestSupport.fragment(activity, "Academic Club (Iki Eylul)");
        waitFor(adapterHolds(ikiEylul, R.id.restorant_recycler_view, false));
        assertEquals("", dialog());

        // Offline, the stored menus are what is shown.
        activity.onBackPressed();
        settle();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(row(list(restaurants, R.id.fragment_recyclerView), 2));
        Fragment offline = AppTestSupport.fragment(activity, "Academic Club");
        waitFor(adapterHolds(offline, R.id.restorant_recycler_view, true));
        assertTrue(texts(offline.getView()).contains("Fırın Levrek"));
    }

    @Test
    @Config(qualifiers = "h1500dp") // a tall screen, as most phones have: the list shows several days
    public void onCampusStudentReservesAndCancelsALunch() {
        SliderActivity activity = signIn(AppTestSupport.ORGUN);
        Fragment lunch = openLunch(activity);
        // Today's lunch is the student's used reservation; the day after tomorrow is free.
        assertTrue(texts(row(list(lunch, R.id.recyclerView), 0)).containsAll(Arrays.asList("Merkez Yemekhane", "Cancel Reservation")));
        String soup = new String[]{"Mercimek Çorbası", "Yayla Çorbası", "Ezogelin Çorbası"}[(int) (java.time.LocalDate.now().plusDays(2).toEpochDay() % 3)];
        List<String> day = texts(row(list(lunch, R.id.recyclerView), 2));
        assertTrue(day.toString(), day.contains("Make Reservation") && day.contains(soup));

        // Make Reservation → the popup lists the student's refectories → the chosen one is booked.
        click(row(list(lunch, R.id.recyclerView), 2).findViewById(R.id.refectory_reservation_action));
        Fragment popup = AppTestSupport.fragment(activity, "anadolu_popup");
        assertTrue(texts(popup.getView()).containsAll(Arrays.asList("Merkez Yemekhane", "Mühendislik Yemekhanesi")));
        tap(activity, ((ViewGroup) popup.getView().findViewById(R.id.popup_expandable_list)).getChildAt(2));
        waitFor(reservations(1));
        assertTrue(stored().toString(), stored().toString().contains("\"refectoryId\":7"));
        settle();
        assertTrue(texts(row(list(lunch, R.id.recyclerView), 2)).containsAll(Arrays.asList("Mühendislik Yemekhanesi", "Cancel Reservation")));
        // every day shown (six on this screen), the booked ones too, still lists its dishes
        RecyclerView days = list(lunch, R.id.recyclerView);
        for (int i = 0; i < days.getChildCount(); i++)
            assertTrue(texts(days.getChildAt(i)).toString(), texts(days.getChildAt(i)).toString().contains("kal"));

        // Opened again, the lunch list reads the reservation back from the server.
        activity.onBackPressed();
        settle();
        lunch = openLunch(activity);
        assertTrue(texts(row(list(lunch, R.id.recyclerView), 2)).contains("Mühendislik Yemekhanesi"));

        // Cancel Reservation → deleted on the server, the day is free again.
        click(row(list(lunch, R.id.recyclerView), 2).findViewById(R.id.refectory_reservation_action));
        waitFor(reservations(0));
        settle();
        List<String> freed = texts(row(list(lunch, R.id.recyclerView), 2));
        assertTrue(freed.toString(), freed.contains("Make Reservation") && !freed.contains("Mühendislik Yemekhanesi"));
        assertEquals("", dialog());
    }

    @Test
    public void serverRefusalsAndMissingMenusShowTheirMessages() {
        SliderActivity activity = signIn(AppTestSupport.ORGUN);
        Fragment lunch = openLunch(activity);
        RecyclerView days = list(lunch, R.id.recyclerView);

        // A used reservation cannot be cancelled.
        click(row(days, 0).findViewById(R.id.refectory_reservation_action));
        waitFor(dialogShows("The reservation could not be cancelled."));

        // Tomorrow is too near: the server refuses the booking.
        click(row(days, 1).findViewById(R.id.refectory_reservation_action));
        Fragment popup = AppTestSupport.fragment(activity, "anadolu_popup");
        tap(activity, ((ViewGroup) popup.getView().findViewById(R.id.popup_expandable_list)).getChildAt(1));
        waitFor(dialogShows("The reservation could not be made."));
        assertEquals(0, stored().size());

        // The vegan lunch is booked, as the lunch is, at the refectory picked in the popup.
        RefectoryTabHostFragment host = (RefectoryTabHostFragment) AppTestSupport.fragment(activity, "FragmentRefectoryTab");
        Fragment vegan = host.getFragments().get(2);
        waitFor(adapterHolds(vegan, R.id.recyclerView, true));
        click(row(list(vegan, R.id.recyclerView), 3).findViewById(R.id.refectory_reservation_action));
        popup = AppTestSupport.fragment(activity, "anadolu_popup");
        tap(activity, ((ViewGroup) popup.getView().findViewById(R.id.popup_expandable_list)).getChildAt(2));
        waitFor(reservations(1));
        assertEquals("74257280", Data.str(stored().get(0), "mealId"));

        // No dinner is served: the server's empty menu.
        host.pager.setCurrentItem(3);
        waitFor(dialogShows("Meal information could not be loaded."));
        assertEquals(0, list(host.getFragments().get(3), R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void staffWithoutRefectoryAccountSeesTheMenuButCannotBook() {
        SliderActivity activity = signIn(AppTestSupport.STAFF);
        activity.switchContent(Enums.Button.REFECTORY, null);
        click(row(list(AppTestSupport.fragment(activity, "Refectory"), R.id.fragment_recyclerView), 0));
        Fragment lunch = AppTestSupport.fragment(activity, "FragmentRefectory");
        waitFor(adapterHolds(lunch, R.id.recyclerView, true));
        // The reservations of someone who is no refectory customer are refused.
        waitFor(dialogShows("Reservation information could not be loaded."));
        click(row(list(lunch, R.id.recyclerView), 2).findViewById(R.id.refectory_reservation_action));
        waitFor(dialogShows("The refectory list could not be loaded."));
    }

    /** The server keeps reservations across tests: each test starts with none. */
    @Before
    public void noReservations() {
        Data.table(RefectoryArea.RESERVATIONS).clear();
    }

    /** The app keeps its last popup in a static field: close it before the next test's activity. */
    @After
    public void closePopup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    // ---- helpers ----

    /** Signs the user in on a launcher whose window has the focus, as a shown one has (popups need it). */
    private static SliderActivity signIn(String[] user) {
        SliderActivity activity = AppTestSupport.launch().windowFocusChanged(true).get();
        AppTestSupport.login(activity, user);
        return activity;
    }

    private static Fragment openLunch(SliderActivity activity) {
        activity.switchContent(Enums.Button.ONCAMPUS_REFECTORY, null);
        RefectoryTabHostFragment host = (RefectoryTabHostFragment) AppTestSupport.fragment(activity, "FragmentRefectoryTab");
        assertEquals(1, host.pager.getCurrentItem());
        final Fragment lunch = host.getFragments().get(1);
        waitFor(adapterHolds(lunch, R.id.recyclerView, true));
        // The reservations are merged in once the server has answered.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(row(list(lunch, R.id.recyclerView), 0)).contains("Merkez Yemekhane");
            }
        });
        return lunch;
    }

    private static RecyclerView list(Fragment fragment, int id) {
        return (RecyclerView) fragment.getView().findViewById(id);
    }

    /** The list has its adapter, holding rows (or none). */
    private static Callable<Boolean> adapterHolds(final Fragment fragment, final int id, final boolean rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.Adapter adapter = list(fragment, id).getAdapter();
                return adapter != null && adapter.getItemCount() > 0 == rows;
            }
        };
    }

    /** The row view of an adapter position, scrolled into place. */
    private static View row(final RecyclerView list, final int position) {
        list.scrollToPosition(position);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        settle();
    }

    /** A finger's tap on the screen over the view: what lies above it gets the touch first. */
    private static void tap(SliderActivity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()).toString() : "";
    }

    private static Callable<Boolean> dialogShows(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog().contains(text);
            }
        };
    }

    /** The on-campus student's reservations the server keeps. */
    private static List<JsonObject> stored() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : Data.rows(RefectoryArea.RESERVATIONS))
            if (MEHMET.equals(Data.str(r, "tcNo")))
                rows.add(r);
        return rows;
    }

    private static Callable<Boolean> reservations(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored().size() == count;
            }
        };
    }
}
