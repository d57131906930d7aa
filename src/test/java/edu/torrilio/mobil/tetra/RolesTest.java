/*
 * Checks, for each sign-in role, that the side menu holds as many entries as the "Side" buttons
 * listed for that role's domains in the button file, and that each of those buttons opens a
 * screen. checkRole grants location permissions, launches with window focus, signs in unless the
 * user is a guest, then compares the menu's adapter count with the codes from buttonsOf. It then
 * walks each code through switchContent. After each screen it checks every showing dialog for the
 * texts in ERRORS, dismisses it, and empties the back stack so the next button starts from a bare
 * activity.
 */
package edu.torrilio.mobil.tetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import edu.torrilio.mobil.tetra.controller.ButtonController;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;

/**
 * Each role of the data set: the side menu holds that role's buttons of /button.json, and every
 * button opens its screen through switchContent without an error popup.
 */
@RunWith(RobolectricTestRunner.class)
public class RolesTest {

    /**
     * String resources whose text in any showing dialog fails the test; dialogs with other texts
     * are only dismissed.
     */
    private static final int[] ERRORS = {R.string.system_error, R.string.noconnection, R.string.courseinfoerror,
            R.string.noLoadExamInfo, R.string.notFoundtheCourseTaken, R.string.announcementloadingerror,
            R.string.refectoryListError, R.string.mealInfoError, R.string.reservationInfoError,
            R.string.no_message_error, R.string.notFoundTheCourseGiven, R.string.bilgiyok};

    @Test
    public void guest() throws Exception {
        checkRole(null, "LOGOUT");
    }

    @Test
    public void aofStudent() throws Exception {
        checkRole(AppTestSupport.AOF, "AOF");
    }

    @Test
    public void onCampusStudent() throws Exception {
        checkRole(AppTestSupport.ORGUN, "ORGUN");
    }

    @Test
    public void staff() throws Exception {
        checkRole(AppTestSupport.STAFF, "PERSONEL");
    }

    @Test
    public void demoUser() throws Exception {
        // The demo user gets the side buttons of all three domains, so its expected count is their
        // sum, in file order.
        checkRole(AppTestSupport.DEMO, "AOF", "ORGUN", "PERSONEL");
    }

    private void checkRole(String[] user, String... domains) throws Exception {
        // Granted before launch, so screens that ask for location find both permissions already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SliderActivity activity = AppTestSupport.launch().windowFocusChanged(true).get();
        if (user != null)
            AppTestSupport.login(activity, user);

        List<Integer> expected = buttonsOf(Arrays.asList(domains));
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.menu_list);
        // Only the count is compared, not which buttons the menu shows or their order.
        assertEquals(expected.size(), menu.getAdapter().getItemCount());

        for (int code : expected) {
            Enums.Button button = Enums.Button.fromCode(code);
            activity.switchContent(button, null);
            AppTestSupport.settle();
            // A non-empty back stack shows that switchContent added a transaction, and the main
            // frame's fragment must also have built its view.
            assertTrue(button.name(), activity.getSupportFragmentManager().getBackStackEntryCount() > 0);
            assertNotNull(button.name(), activity.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView());
            // Loops over a copy of the shown dialogs, and dialogs already closed for earlier
            // buttons are skipped.
            for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                if (!dialog.isShowing())
                    continue;
                List<String> texts = AppTestSupport.texts(dialog.getWindow().getDecorView());
                for (int error : ERRORS)
                    assertFalse(button.name() + ": " + texts, texts.contains(activity.getString(error)));
                dialog.dismiss();
            }
            // Popping with a null name and the inclusive flag removes every entry.
            activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /** The side-menu buttons of the domains, in file order (ButtonController's source). */
    private List<Integer> buttonsOf(List<String> domains) throws Exception {
        // Parses the button file's text as an array of domain entries.
        JSONArray file = new JSONArray(new ButtonController(RuntimeEnvironment.getApplication()).getButtonsFromFile());
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < file.length(); i++) {
            JSONObject domain = file.getJSONObject(i);
            // Entries are matched by membership, so naming a domain twice in the call still adds
            // its buttons once.
            if (!domains.contains(domain.getString("domain")))
                continue;
            // Only the "Side" group counts, and each object adds its "id", so a domain with three
            // side buttons adds three codes.
            JSONArray side = domain.getJSONObject("buttons").getJSONArray("Side");
            for (int j = 0; j < side.length(); j++)
                codes.add(side.getJSONObject(j).getInt("id"));
        }
        return codes;
    }
}
