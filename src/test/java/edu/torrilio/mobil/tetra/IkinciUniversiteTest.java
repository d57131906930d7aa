/*
 * Drives the second-university pre-application form of a signed-in AOF user. The send button is
 * pressed at each stage of filling, and every incomplete stage must raise the same popup text
 * while the server's APPLICATIONS table stays empty. Choosing a learning status loads the
 * departments into the MultiSpinner, so the test waits for items before pickDepartments ticks any.
 * Only a fully valid form stores one row, whose fields are then checked.
 */
package edu.torrilio.mobil.tetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.view.MultiSpinner;
import stubserver.Data;
import stubserver.IkinciUniversiteArea;

/** The second-university pre-application: departments by learning status, the form's checks, sending. */
@RunWith(RobolectricTestRunner.class)
public class IkinciUniversiteTest {

    /** The departments shown in the multi-select dialog, ticking those at the given positions. */
    private static List<String> pickDepartments(View form, int... positions) {
        // Clicking the spinner opens its AlertDialog; ShadowDialog.getLatestDialog returns it
        // because it is the last dialog shown.
        form.findViewById(R.id.departments).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        List<String> items = new ArrayList<>();
        // Every adapter item is read before anything is ticked, so the caller gets the whole
        // offered list and not just the chosen rows.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            items.add(list.getAdapter().getItem(i).toString());
        for (int p : positions)
            list.performItemClick(list.getChildAt(p), p, p);
        // The neutral button closes the dialog, and settle runs before returning so the caller
        // reads the spinner after the dialog's handling.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppTestSupport.settle();
        return items;
    }

    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    @Test
    public void preApplicationIsCheckedAndStored() {
        SliderActivity activity = AppTestSupport.launchAs(AppTestSupport.AOF);
        activity.switchContent(Enums.Button.IKINCI_UNIVERSITE, null);
        View form = AppTestSupport.fragment(activity, activity.getString(R.string.ikinci_universite)).getView();
        // Every refused send below is expected to show this text; popup() returns a list of texts,
        // hence contains.
        String fill = "Lütfen tüm alanları doldurunuz.";

        // Nothing chosen yet.
        form.findViewById(R.id.send).performClick();
        assertTrue(AosDestekTest.popup().contains(fill));

        // The learning status brings the departments open to it.
        ((Spinner) form.findViewById(R.id.status)).setSelection(Enums.LearningStatus.LISANS_MEZUN.ordinal());
        final MultiSpinner spinner = (MultiSpinner) form.findViewById(R.id.departments);
        // The department list arrives after the status choice, so the spinner must have items
        // before its dialog is opened.
        AppTestSupport.waitFor(() -> spinner.haveItems());
        type(form, R.id.name, "Ayşe");
        type(form, R.id.last_name, "Yılmaz");
        type(form, R.id.email, "ayse.yilmaz@example.com");
        type(form, R.id.phone, "+90 5321234567");
        // No department ticked.
        form.findViewById(R.id.send).performClick();
        assertTrue(AosDestekTest.popup().contains(fill));

        // Positions 0 and 3 tick the first and fourth of the five offered departments; the spinner
        // label then joins their names with " , " in list order.
        List<String> departments = pickDepartments(form, 0, 3);
        assertEquals(5, departments.size());
        assertEquals("Adalet", departments.get(0).trim());
        assertEquals("Adalet , İşletme", ((TextView) spinner.getSelectedView()).getText().toString().trim());
        // An e-mail of a single space must be refused just like an empty one.
        type(form, R.id.email, " ");
        form.findViewById(R.id.send).performClick();
        assertTrue("blank e-mail", AosDestekTest.popup().contains(fill));
        type(form, R.id.email, "ayse.yilmaz@example.com");
        // A phone holding only the country-code prefix must count as no phone.
        type(form, R.id.phone, "+90 ");
        form.findViewById(R.id.send).performClick();
        assertTrue("only the country code", AosDestekTest.popup().contains(fill));
        // Three refused sends so far, and none of them may have reached the server.
        assertTrue("nothing is sent", Data.rows(IkinciUniversiteArea.APPLICATIONS).isEmpty());

        type(form, R.id.phone, "+90 5321234567");
        form.findViewById(R.id.send).performClick();
        assertTrue(AosDestekTest.popup().get(0).startsWith("Ön Başvurunuz başarılı bir şekilde tamamlandı."));
        JsonObject stored = Data.rows(IkinciUniversiteArea.APPLICATIONS).get(0);
        // tcNo is not typed on the form; it comes from the AOF account that launched the activity.
        assertEquals("10203040550", stored.get("tcNo").getAsString());
        assertEquals(2, stored.get("OgrenimDurumu").getAsInt());
        // Bolumler holds the codes of the ticked departments as a JSON array, not their names.
        assertEquals("[1101,2301]", stored.get("Bolumler").toString());
        // The phone is stored reformatted: the typed ten digits after +90 are split 3-3-4, so
        // 5321234567 becomes (532) 123-4567.
        assertEquals("+90 (532) 123-4567", stored.get("Telefon").getAsString());
    }
}
