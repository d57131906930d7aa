/*
 * Robolectric tests of announcements: the guest home pager and list, the tabbed lists with the AOF
 * tab stored in the database, offline reading and its loading error, and attachments downloaded
 * through DownloadService and then opened. Network state is set through the shadow
 * ConnectivityManager. A download is taken from the intents the app started and run by hand, with
 * the app's ResultReceiver wrapped to catch the finished file and still pass each result on. After
 * each test the popup still showing is dismissed.
 */
package edu.torrilio.mobil.tetra;

import static edu.torrilio.mobil.tetra.AppTestSupport.settle;
import static edu.torrilio.mobil.tetra.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;

import edu.torrilio.mobil.tetra.core.model.Announcement;
import edu.torrilio.mobil.tetra.core.repository.DatabaseHelper;
import edu.torrilio.mobil.tetra.fileDownload.DownloadService;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;

/** Announcements: the guest home pager, the tabs, the detail with its attachments, offline reading. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {

    @After
    public void tearDown() {
        closePopup();
    }

    /** The app keeps its last popup in a static field and closes it when it opens the next one. */
    static void closePopup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a popup still showing is dismissed.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Test
    public void guestHomeShowsTheTwoNewestAnnouncements() {
        SliderActivity activity = AppTestSupport.launch().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The pages are filled in the background, so this waits for an adapter.
        AppTestSupport.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.contains("Yaz Okulu Başvuruları"));
        // The date on the newest card shows the fifth entry of R.array.months in capitals.
        assertTrue(shown.toString(), shown.contains(activity.getResources().getStringArray(R.array.months)[4].toUpperCase()));
        ListView list = (ListView) activity.findViewById(R.id.announcement_list);
        assertEquals(2, list.getAdapter().getCount());

        pager.getChildAt(0).performClick();
        // Tapping the first page opens the detail fragment tagged with ANNOUNCEMENT_POPUP's
        // definition string.
        Fragment popup = AppTestSupport.fragment(activity, activity.getString(Enums.Button.ANNOUNCEMENT_POPUP.getDefinition()));
        assertTrue(texts(popup.getView()).contains("Yaz Okulu Başvuruları"));
    }

    @Test
    public void tabsListGeneralAndAofAnnouncementsAndKeepThem() throws Exception {
        SliderActivity activity = AppTestSupport.launch().get();
        activity.switchContent(Enums.Button.ANNOUNCEMENT, null);
        Fragment tabs = AppTestSupport.fragment(activity, activity.getString(Enums.Button.ANNOUNCEMENT.getDefinition()));
        // The tabs are child fragments: general first with 3 cards, AOF second with 2.
        List<Fragment> pages = tabs.getChildFragmentManager().getFragments();
        assertEquals(2, pages.size());
        assertEquals(3, list(pages.get(0)).getAdapter().getItemCount());
        assertEquals(2, list(pages.get(1)).getAdapter().getItemCount());
        assertTrue(texts(pages.get(0).getView()).contains("Yaz Okulu Başvuruları"));
        assertTrue(texts(pages.get(1).getView()).contains("Sınav Giriş Belgeleri Yayımlandı"));
        // The two AOF announcements are kept in the database with type AOF.
        assertEquals(2, DatabaseHelper.getHelper(activity).getAnnouncementObjectDao().queryForEq(Announcement.TYPE, Announcement.AOF).size());

        // Offline, the on-campus announcements (the general ones) are read back from the database.
        offline();
        activity.switchContent(Enums.Button.ONCAMPUS_ANNOUNCEMENTS, null);
        Fragment oncampus = AppTestSupport.fragment(activity, activity.getString(Enums.Button.ONCAMPUS_ANNOUNCEMENTS.getDefinition()));
        assertEquals(3, list(oncampus).getAdapter().getItemCount());
    }

    @Test
    public void nothingStoredOfflineShowsTheLoadingError() {
        SliderActivity activity = AppTestSupport.launch().get();
        offline();
        // Going offline before the screen opens, with nothing stored for it, leads to the loading
        // error popup.
        activity.switchContent(Enums.Button.ANNOUNCEMENTS, null);
        settle();
        assertTrue(dialogTexts().contains(activity.getString(R.string.announcementloadingerror)));
    }

    @Test
    public void pdfAttachmentIsDownloadedOnMobileDataAndOpened() throws Exception {
        SliderActivity activity = AppTestSupport.launch().get();
        // Granted so the download can write to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View popup = openAnnouncement(activity, Enums.Button.ANNOUNCEMENTS, "Bahar Dönemi Ara Sınav Takvimi");
        assertTrue(texts(popup).toString(), texts(popup).contains("Sınav Takvimi.pdf"));

        View row = attachmentRow(popup, "Sınav Takvimi.pdf");
        // The first tap on an attachment not yet downloaded asks to download it.
        row.performClick();
        settle();
        // Not on Wi-Fi: the download starts once the user agrees.
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts().contains(activity.getString(R.string.no_wifi_connection)));
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        File file = runDownload(activity);
        // Downloads go to the UNIAPP folder of external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "UNIAPP"), file.getParentFile());
        assertTrue(file.getName().endsWith("Takvimi.pdf"));
        // Read as ISO-8859-1 so each byte maps to one character and the PDF header can be
        // compared.
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));

        // Downloaded: the same tap opens it in the PDF screen.
        row.performClick();
        Fragment pdf = AppTestSupport.fragment(activity, activity.getString(Enums.Button.PDF.getDefinition()));
        assertEquals(file, ((PDFView) pdf.getView().findViewById(R.id.pdfView)).getLoadedFile());
    }

    @Test
    public void otherAttachmentsGoToAViewerThroughTheFileProvider() throws Exception {
        SliderActivity activity = AppTestSupport.launch().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes the download start without the prompt.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        View popup = openAnnouncement(activity, Enums.Button.ANNOUNCEMENT, "Yaz Okulu Başvuruları");
        View row = attachmentRow(popup, "Başvuru Koşulları.txt");
        row.performClick();
        // On Wi-Fi it starts right away.
        File file = runDownload(activity);
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").startsWith("Yaz okulu"));

        row.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer gets a content URI under the app's provider with the encoded file name, not a
        // file path.
        assertEquals("content://edu.torrilio.mobil.tetra.provider/uniapp/" + Uri.encode(file.getName()), view.getData().toString());
    }

    /** Opens the list of the button, then the detail of the announcement with that title. */
    private static View openAnnouncement(SliderActivity activity, Enums.Button button, String title) {
        activity.switchContent(button, null);
        Fragment shown = AppTestSupport.fragment(activity, activity.getString(button.getDefinition()));
        // The ANNOUNCEMENT screen holds tabs; its first child page is the general list.
        if (button == Enums.Button.ANNOUNCEMENT)
            shown = shown.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = list(shown);
        // Only cards already laid out are searched; a tap on view_more opens the detail popup.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (texts(card).contains(title))
                card.findViewById(R.id.view_more).performClick();
        }
        return AppTestSupport.fragment(activity, activity.getString(Enums.Button.ANNOUNCEMENT_POPUP.getDefinition())).getView();
    }

    private static View attachmentRow(View popup, String name) {
        ViewGroup files = (ViewGroup) popup.findViewById(R.id.ek);
        for (int i = 0; i < files.getChildCount(); i++)
            if (texts(files.getChildAt(i)).contains(name))
                return files.getChildAt(i);
        // Fails with the texts found when no row has that name.
        throw new AssertionError("no attachment " + name + " in " + texts(files));
    }

    /** Runs the download the app started (a started service does not run by itself here). */
    private static File runDownload(SliderActivity activity) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The push token service the Firebase stand-in started at launch comes first.
        if (started != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(started.getAction()))
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no download started", started);
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // DownloadService holds the activity in a static field, which must be this activity.
        assertEquals(activity, DownloadService.activity);
        final Bundle[] result = new Bundle[1];
        final ResultReceiver app = started.getParcelableExtra("receiver");
        // The wrapper keeps the bundle of progress 100 and forwards every result to the app's
        // receiver, so the app reacts as usual.
        started.putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                if (code == DownloadService.UPDATE_PROGRESS && data.getInt("progress") == 100)
                    result[0] = data;
                app.send(code, data);
            }
        });
        // handleIntent runs the download on the test thread, so it is done when this returns.
        Robolectric.buildIntentService(DownloadService.class, started).create().handleIntent();
        settle();
        assertNotNull("the download did not finish", result[0]);
        // The finished download's file is read from the kept bundle.
        return (File) result[0].getSerializable("file");
    }

    /** The announcement cards of the fragment, once they are shown. */
    private static RecyclerView list(Fragment fragment) {
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
        // Cards appear once the background load finishes, so this waits for at least one.
        AppTestSupport.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when no popup has been shown.
        assertNotNull("no popup", dialog);
        return texts(dialog.getWindow().getDecorView());
    }
}
