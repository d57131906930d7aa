/*
 * Robolectric tests that start SliderActivity through AppTestSupport and check what the first
 * screens show. They cover the guest home screen with its two menus, a side-menu tap, an AOF
 * student's sign-in, and the rate prompt. The rate-prompt test depends on the "apprater"
 * preferences surviving from one launch to the next within the test. Its helper clears
 * ShadowDialog before each launch, so a search finds only the dialogs that launch showed.
 */
package edu.torrilio.mobil.tetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.calendar.CalendarMenuFragment;
import edu.torrilio.mobil.tetra.ui.util.Enums;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void guestSeesHomeAndSideMenu() {
        SliderActivity activity = AppTestSupport.launch().get();
        System.out.println(AppTestSupport.texts(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_btn).getVisibility());
        RecyclerView quick = (RecyclerView) activity.findViewById(R.id.quick_menu);
        assertEquals(4, quick.getAdapter().getItemCount());
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.menu_list);
        assertEquals(5, menu.getAdapter().getItemCount());
    }

    @Test
    public void sideMenuTapOpensItsScreenUnderItsTitle() {
        SliderActivity activity = AppTestSupport.launch().get();
        CalendarTest.clickSideMenu(activity, activity.getString(R.string.calendar));
        String tag = activity.getString(Enums.Button.CALENDAR.getDefinition());
        assertTrue(AppTestSupport.fragment(activity, tag) instanceof CalendarMenuFragment);
        // The first back-stack entry carries the same tag, so the calendar screen was added under
        // the name of its menu button.
        assertEquals(tag, activity.getSupportFragmentManager().getBackStackEntryAt(0).getName());
        assertEquals(tag, ((TextView) activity.findViewById(R.id.header_text)).getText().toString());
    }

    @Test
    public void aofStudentLogsIn() {
        SliderActivity activity = AppTestSupport.launchAs(AppTestSupport.AOF);
        System.out.println(AppTestSupport.texts(activity));
        assertEquals("Ayşe Yılmaz", ((android.widget.TextView) activity.findViewById(R.id.user_name)).getText().toString());
    }

    /** The rate dialog shown by the latest launch, or null. */
    private static Dialog launchAndFindRateDialog() {
        // Without this reset, a dialog shown by an earlier launch would still be listed and would
        // be found again.
        ShadowDialog.reset();
        // Each call runs a full lifecycle through to destroy, so every call counts as one separate
        // launch.
        AppTestSupport.launch().pause().stop().destroy();
        // The rate dialog is told apart from other dialogs by its "No, thanks" text.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (AppTestSupport.texts(dialog.getWindow().getDecorView()).contains("No, thanks"))
                return dialog;
        return null;
    }

    @Test
    public void ratePromptComesAfterThreeLaunchesAndThreeDaysUntilNoThanks() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        assertNull(launchAndFindRateDialog());
        assertNull(launchAndFindRateDialog());
        // the third launch on the first day
        assertNull(launchAndFindRateDialog());
        // three days later; "Remind me later" lets it come again
        prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - 3 * 24 * 60 * 60 * 1000L).commit();
        // Moving the first-launch time back 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms lets this
        // fourth launch show the prompt.
        Dialog rate = launchAndFindRateDialog();
        assertNotNull(rate);
        clickButton(rate, "Remind me later");
        rate = launchAndFindRateDialog();
        assertNotNull(rate);
        clickButton(rate, "No, thanks");
        // Once "No, thanks" is chosen, later launches no longer show the prompt.
        assertNull(launchAndFindRateDialog());
    }

    private static void clickButton(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text contains the given text; when nothing matches, get(0)
        // throws IndexOutOfBoundsException.
        found.get(0).performClick();
    }
}
