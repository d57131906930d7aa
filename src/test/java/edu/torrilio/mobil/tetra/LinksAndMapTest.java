/*
 * Exercises the link lists and the campus map, each opened through SliderActivity.switchContent.
 * The link tests read the titles of a tab's RecyclerView, tap one row and check where it went: an
 * activity started outside the app with ACTION_VIEW for the social tab, or a WebFragment tagged
 * with the row's title that loads a URL for the others. Offline, a tap shows the no-connection
 * dialog instead of a fragment. The map test grants location permission once the screen asks for
 * it, then drives the search box and checks the markers and camera of the map the fragment hands
 * out.
 */
package edu.torrilio.mobil.tetra;

import static edu.torrilio.mobil.tetra.AppTestSupport.*;
import static edu.torrilio.mobil.tetra.CalendarTest.click;
import static edu.torrilio.mobil.tetra.CalendarTest.layOut;
import static edu.torrilio.mobil.tetra.CalendarTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;

import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.links.LinksTabFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.map.MapTabFragment;
import edu.torrilio.mobil.tetra.ui.util.Enums;

/** The link tabs (social links open outside, the others in the app's web view) and the campus map. */
@RunWith(RobolectricTestRunner.class)
public class LinksAndMapTest {

    @Test
    public void socialLinkOpensOutsideAndOnCampusLinkInTheWebView() {
        SliderActivity activity = launch().get();
        activity.switchContent(Enums.Button.LINKS, null);
        LinksTabFragment tabs = (LinksTabFragment) fragment(activity, activity.getString(R.string.links));
        // Tab 0 holds the social links; list() is CalendarTest's helper that returns a fragment's
        // RecyclerView.
        RecyclerView social = list(tabs.getFragments().get(0));
        assertEquals(Arrays.asList("Facebook", "Instagram"), texts(social));
        click(social, 0);
        // The tap hands the link to another app: Robolectric records the started Intent on the
        // application instead of launching anything.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.facebook.com/torrilio", view.getDataString());

        RecyclerView onCampus = list(tabs.getFragments().get(1));
        assertEquals(Arrays.asList("Student Affairs", "Library"), texts(onCampus));
        click(onCampus, 1);
        // Rows of the other tabs open inside the app, as a fragment whose tag is the row's title.
        Fragment web = fragment(activity, "Library");
        assertEquals("WebFragment", web.getClass().getSimpleName());
        WebView webView = (WebView) web.getView().findViewById(R.id.web_view);
        // The web view's last loaded URL shows the row's link was loaded, not merely that the
        // fragment exists.
        assertEquals("https://www.torrilio.edu.tr/en/library", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void linksInTheAppsLanguageAndStoredForOffline() {
        SliderActivity activity = launch().windowFocusChanged(true).get();
        // the AOF group's first link has no English value: it is not listed, and a tap opens the row's link
        activity.switchContent(Enums.Button.AOF_LINKS, null);
        RecyclerView aof = list(fragment(activity, activity.getString(R.string.aofbaglantilar)));
        assertEquals(Arrays.asList("AOF Exam Calendar"), texts(aof));
        click(aof, 0);
        WebView webView = (WebView) fragment(activity, "AOF Exam Calendar").getView().findViewById(R.id.web_view);
        assertEquals("https://www.torrilio.edu.tr/en/aof/exams", shadowOf(webView).getLastLoadedUrl());

        // offline the stored answer is listed, and a tap says there is no connection
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // An active network in the DISCONNECTED state, rather than none at all, is what this test
        // uses for being offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.switchContent(Enums.Button.ORGUN_LINKS, null);
        RecyclerView onCampus = list(fragment(activity, activity.getString(R.string.orgunbaglantilar)));
        assertEquals(Arrays.asList("Student Affairs", "Library"), texts(onCampus));
        click(onCampus, 0);
        // No fragment is added under the row's title, so the web view is never opened while
        // offline.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Student Affairs"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.noconnection)));
    }

    @Test
    public void mapSearchNarrowsThePlacesAndMarksThePickedOne() {
        SliderActivity activity = launch().get();
        activity.switchContent(Enums.Button.MAP, null);
        settle();
        // Opening the map asks for location permission with request code 2, and the test answers
        // with that same code.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Permissions are granted on the shadow before the result callback, so any check the
        // callback makes sees them granted.
        shadowOf(activity.getApplication()).grantPermissions(location);
        activity.onRequestPermissionsResult(2, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        MapTabFragment tabs = (MapTabFragment) fragment(activity, activity.getString(R.string.map));
        Fragment yunusEmre = tabs.getFragments().get(0);
        GoogleMap map = map(yunusEmre);
        // the marked places of both campuses
        assertEquals(9, map.getMarkers().size());

        EditText search = (EditText) yunusEmre.getView().findViewById(R.id.tm_41_search);
        RecyclerView results = (RecyclerView) yunusEmre.getView().findViewById(R.id.searchListView);
        // Two letters leave the results hidden, while five letters show the matches.
        search.setText("kü");
        assertEquals(View.GONE, results.getVisibility());
        search.setText("kütüp");
        settle();
        assertEquals(View.VISIBLE, results.getVisibility());
        // The lowercase search text finds uppercase names, so matching ignores case for these
        // Turkish letters.
        assertEquals(Arrays.asList("İKİ EYLÜL KÜTÜPHANESİ", "MERKEZ KÜTÜPHANE"), texts(layOut(results)));

        // Picking the second match hides the list, clears the box and marks that place.
        click(results, 1);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals("", search.getText().toString());
        List<Marker> markers = map.getMarkers();
        // The picked place's marker is expected to be the last one added.
        Marker picked = markers.get(markers.size() - 1);
        assertEquals(10, markers.size());
        assertEquals("MERKEZ KÜTÜPHANE", picked.getTitle());
        // hue=120.0 is BitmapDescriptorFactory.HUE_GREEN; the hue is read from the marker's text
        // form because Marker has no getter for its icon.
        assertTrue(picked.toString(), picked.toString().contains("hue=120.0") && picked.isInfoWindowShown());
        // A tolerance of 1e-9 requires the camera to sit exactly on the picked place's
        // coordinates.
        assertEquals(39.7911, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(30.4978, map.getCameraPosition().target.longitude, 1e-9);
    }

    /** The map of the map tab, as its fragment hands it to callbacks. */
    private static GoogleMap map(Fragment mapTab) {
        // A one-element array lets the anonymous callback hand the map out, since a captured local
        // must be effectively final.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapTab.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // The callback may be delivered on a later main-looper turn; settle lets it run so map[0]
        // is set before it is returned.
        settle();
        return map[0];
    }
}
