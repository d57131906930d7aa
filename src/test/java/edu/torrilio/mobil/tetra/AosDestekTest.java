package edu.torrilio.mobil.tetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.TimeZone;

import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import stubserver.AosDestekArea;
import stubserver.Data;

/** AÖS Destek: the ticket list, a ticket's detail, a new ticket, the desk's errors, the chat status. */
@RunWith(RobolectricTestRunner.class)
public class AosDestekTest {

    /** The screen shown now (the desk's three screens share the button's title as their tag). */
    private static Fragment shown(SliderActivity activity) {
        return AppTestSupport.fragment(activity, activity.getString(R.string.aosdestek));
    }

    private static RecyclerView list(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.list_view);
    }

    /** The ticket list once its rows are there. */
    private static Fragment loadedList(SliderActivity activity, final int rows) {
        final Fragment f = shown(activity);
        // Waiting for the row count, not just the adapter, stops a list left from before, with
        // fewer rows, from passing; after a new ticket the count goes from 2 to 3.
        AppTestSupport.waitFor(() -> list(f).getAdapter() != null && list(f).getAdapter().getItemCount() == rows);
        // Settling lays the rows out, which findViewHolderForAdapterPosition needs to give a
        // holder rather than null.
        AppTestSupport.settle();
        return f;
    }

    /** Taps row i of the list, and returns the detail once it is filled. */
    private static View tapRow(SliderActivity activity, Fragment listFragment, int i) {
        list(listFragment).findViewHolderForAdapterPosition(i).itemView.performClick();
        final View detail = shown(activity).getView();
        // The detail is filled once its title has text.
        AppTestSupport.waitFor(() -> !text(detail, R.id.title).isEmpty());
        return detail;
    }

    /** The texts of the popup once it shows; it is then closed with its OK button. */
    static List<String> popup() {
        // Waits for a dialog that is showing. The earlier one was closed below, so this waits for
        // a new one.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = AppTestSupport.texts(dialog.getWindow().getDecorView());
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.settle();
        return texts;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheStudentsTicketsNewestFirst() {
        SliderActivity activity = AppTestSupport.launchAs(AppTestSupport.AOF);
        List<String> texts;
        // The default time zone is JVM-wide, so it is put back in finally for the tests that
        // follow.
        TimeZone zone = TimeZone.getDefault();
        try {
            // the newest was updated at 14:05 in Istanbul: shown on a 24-hour clock there
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Istanbul"));
            activity.switchContent(Enums.Button.AOSDESTEK_TICKETS, null);
            texts = AppTestSupport.texts(loadedList(activity, 2).getView());
        } finally {
            TimeZone.setDefault(zone);
        }
        // Each row shows its title, state and update time, in that order.
        assertEquals("Kayıt yenileme ücreti", texts.get(0));
        assertEquals("Açık", texts.get(1));
        assertEquals("10.02.2025 14:05:00", texts.get(2));
        assertEquals("Sınav giriş belgem görünmüyor", texts.get(3));
        assertEquals("Yanıtlandı", texts.get(4));
    }

    @Test
    public void detailShowsTheQuestionAndTheReply() {
        SliderActivity activity = AppTestSupport.launchAs(AppTestSupport.AOF);
        activity.switchContent(Enums.Button.AOSDESTEK_TICKETS, null);
        // Row 1 is the older, answered ticket.
        View answered = tapRow(activity, loadedList(activity, 2), 1);
        assertEquals("Sınav giriş belgem görünmüyor", text(answered, R.id.title));
        assertEquals("Yanıtlandı", text(answered, R.id.state));
        assertEquals("Ayşe Yılmaz", text(answered, R.id.owner));
        assertTrue(text(answered, R.id.description).startsWith("Güz dönemi ara sınavı"));
        // The reply section shows only for an answered ticket; the open one below has it GONE.
        assertEquals(View.VISIBLE, answered.findViewById(R.id.reply).getVisibility());
        assertEquals("Zeynep Arslan", text(answered, R.id.assignee));
        assertTrue(text(answered, R.id.content).startsWith("Belgeniz sınavdan bir hafta önce"));

        activity.onBackPressed();
        View open = tapRow(activity, loadedList(activity, 2), 0);
        assertEquals("Kayıt yenileme ücreti", text(open, R.id.title));
        assertEquals(View.GONE, open.findViewById(R.id.reply).getVisibility());
    }

    @Test
    public void newTicketIsCheckedSentAndListed() {
        SliderActivity activity = AppTestSupport.launchAs(AppTestSupport.AOF);
        activity.switchContent(Enums.Button.AOSDESTEK_TICKETS, null);
        loadedList(activity, 2).getView().findViewById(R.id.fab).performClick();
        final View form = shown(activity).getView();
        AppTestSupport.waitFor(() -> !text(form, R.id.tc).isEmpty() && ((Spinner) form.findViewById(R.id.categories)).getAdapter() != null);
        // The form is filled from the signed-in user's details.
        assertEquals("10203040550", text(form, R.id.tc));
        assertEquals("Ayşe", text(form, R.id.name));
        assertEquals("Yılmaz", text(form, R.id.last_name));
        assertEquals("ayse.yilmaz@ogrenci.torrilio.edu.tr", text(form, R.id.email));

        String fill = "Lütfen tüm alanları doldurunuz.";
        form.findViewById(R.id.send).performClick();
        assertTrue(popup().contains(fill));

        ((TextView) form.findViewById(R.id.subject)).setText("Sınav sonucum açıklanmadı");
        ((TextView) form.findViewById(R.id.question)).setText("Bütünleme sınavımın sonucu hâlâ görünmüyor.");
        Spinner categories = (Spinner) form.findViewById(R.id.categories);
        // The sub-categories are filled only after a category is picked, hence the settle.
        assertEquals(4, categories.getAdapter().getCount());
        categories.setSelection(2);
        AppTestSupport.settle();
        Spinner sub = (Spinner) form.findViewById(R.id.sub_categories);
        assertEquals("Sınav Sonuçları", sub.getAdapter().getItem(2).toString());
        form.findViewById(R.id.send).performClick();
        // With a category but no sub-category picked, the form is still rejected.
        assertTrue("no sub-category", popup().contains(fill));

        sub.setSelection(2);
        AppTestSupport.settle();
        form.findViewById(R.id.send).performClick();
        assertTrue("box unchecked", popup().contains(fill));
        assertTrue("nothing is sent", Data.rows(AosDestekArea.TICKETS).isEmpty());

        ((CheckBox) form.findViewById(R.id.check)).setChecked(true);
        form.findViewById(R.id.send).performClick();
        List<String> answer = popup();
        JsonObject stored = Data.rows(AosDestekArea.TICKETS).get(0);
        assertEquals(22, stored.get("category").getAsInt());
        assertEquals("10203040550", stored.get("tcNo").getAsString());
        assertEquals("Sorunuz alınmıştır. Talep numaranız: " + stored.get("ticketNumber").getAsString(), answer.get(0));

        // Back on the list, which shows it first.
        Fragment list = loadedList(activity, 3);
        assertEquals("Sınav sonucum açıklanmadı", AppTestSupport.texts(list.getView()).get(0));
    }

    @Test
    public void deskErrorsArePoppedUpAndOfflineNothingIsAsked() {
        // The activity shows a server's failure only while its window has the focus, as on a device.
        ActivityController<SliderActivity> controller = AppTestSupport.launch();
        SliderActivity activity = controller.get();
        AppTestSupport.login(activity, AppTestSupport.ORGUN);
        // Here the focus comes after sign-in, unlike AofExamTest's start.
        controller.windowFocusChanged(true);

        // A user the desk does not know: the list's statusCode 400 brings its message, whose OK
        // takes the user back home.
        activity.switchContent(Enums.Button.AOSDESTEK_TICKETS, null);
        assertTrue(popup().contains("AÖS Destek yalnızca Açıköğretim öğrencilerine açıktır."));
        // The popup's OK has left no screen on the back stack, which means home.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // The detail's user lookup fails with an HTTP error: the system error.
        Bundle args = new Bundle();
        args.putInt("ticketId", 7001);
        activity.switchContent(Enums.Button.AOSDESTEK_TICKETDETAIL, args);
        assertTrue(popup().contains(activity.getString(R.string.system_error)));

        // Without a connection the detail asks nothing and stays empty.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.switchContent(Enums.Button.AOSDESTEK_TICKETDETAIL, args);
        View detail = shown(activity).getView();
        assertEquals("", text(detail, R.id.title));
        // The last dialog is the closed system-error one, so none was shown while offline.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The desk's chat hours, as the stand-in reads them: every day or none. */
    private static void chatHours(boolean everyDay) {
        // The hours span the whole day in Istanbul, so only the days decide whether the chat is
        // open.
        JsonObject hours = new Gson().fromJson("{\"zone\": \"Europe/Istanbul\", \"from\": \"00:00\", \"to\": \"23:59:59.999999999\"}", JsonObject.class);
        // No days at all means the chat is never open.
        hours.add("days", new Gson().toJsonTree(everyDay ? new int[]{1, 2, 3, 4, 5, 6, 7} : new int[0]));
        Data.put(AosDestekArea.CHAT, "hours", hours);
    }

    @Test
    public void chatShowsForAnAofStudentWhileTheDesksChatIsActive() {
        try {
            chatHours(true);
            ActivityController<SliderActivity> controller = AppTestSupport.launch();
            SliderActivity activity = controller.get();
            AppTestSupport.login(activity, AppTestSupport.AOF);
            AppTestSupport.waitFor(() -> activity.findViewById(R.id.chat).getVisibility() == View.VISIBLE);

            // closed: the check on the app's return hides it
            chatHours(false);
            // Pausing and resuming brings the check the app makes on its return.
            controller.pause().resume();
            AppTestSupport.waitFor(() -> activity.findViewById(R.id.chat).getVisibility() == View.GONE);
        } finally {
            Data.remove(AosDestekArea.CHAT, "hours");
        }
    }
}
