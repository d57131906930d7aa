package edu.torrilio.mobil.tetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(tag, activity.getSupportFragmentManager().getBackStackEntryAt(0).getName());
        assertEquals(tag, ((TextView) activity.findViewById(R.id.header_text)).getText().toString());
    }

    @Test
    public void aofStudentLogsIn() {
        SliderActivity activity = AppTestSupport.launchAs(AppTestSupport.AOF);
        System.out.println(AppTestSupport.texts(activity));
        assertEquals("Ayşe Yılmaz", ((android.widget.TextView) activity.findViewById(R.id.user_name)).getText().toString());
    }
}
