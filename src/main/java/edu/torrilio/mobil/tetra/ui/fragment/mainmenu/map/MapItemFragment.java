/*
 * Shows a campus map with markers, plus a name search over the points of both campuses.
 * onCreateView picks the layout from the "type" argument and loads the point lists for both
 * campuses from MapController. It merges them into allMapObjects, wires the search icon and text
 * watcher, creates the adapter and requests the map. A search refills recyclerItems and
 * filteredMapList together, so a row position indexes its MapObject. onMapReady marks every marked
 * point, and tapping a result drops a green marker there and moves the camera; resume, pause and
 * low-memory events are passed on to the child map fragment.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.map;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.map.MapController;
import edu.torrilio.mobil.tetra.core.model.MapObject;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Preferences;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.util.Utils;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;
import edu.torrilio.mobil.tetra.ui.view.EditTextLight;
import edu.torrilio.mobil.tetra.ui.view.ResizableImageView;
import edu.torrilio.mobil.tetra.ui.view.shimmerLoadingView.ShimmerTextView;

import java.util.ArrayList;

public class MapItemFragment extends FragmentTemplate implements OnMapReadyCallback, OnRecyclerViewItemClickListener {
    View view;
    SubMenuItems subMenuItemID;

    SupportMapFragment supportMapFragment;
    private GoogleMap mMap;

    MapController mapController;

    /**
     * The MAP_YUNUSEMRE points, the MAP_IKIEYLUL points, and both merged together; the merge order
     * decides the order of search results.
     */
    ArrayList<MapObject> mapObjects = new ArrayList<>(),
            ikieylul_mapObjects = new ArrayList<>(),
            allMapObjects = new ArrayList<>();

    /**
     * The adapter is built on this list, and every search clears and refills it in place, then
     * calls notifyDataSetChanged.
     */
    ArrayList<RecyclerItemModel> recyclerItems = new ArrayList<>();
    /**
     * Filled in step with recyclerItems, so entry i is the point shown in row i.
     */
    ArrayList<MapObject> filteredMapList = new ArrayList<>();

    SimpleListItemRecyclerAdapter adapter;

    EditTextLight searchText;
    ShimmerTextView searchTextLoading;
    ResizableImageView imageViewRightIcon;
    LinearLayout layoutSearch;
    RecyclerView searchListView;

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The type chooses only the layout; points of both campuses are loaded and searched either
        // way.
        subMenuItemID= (SubMenuItems) getArguments().getSerializable("type");
        if (subMenuItemID ==SubMenuItems.MAP_IKIEYLUL)
            view = inflater.inflate(R.layout.fragment_map_ikieylul, container, false);
        else
            view = inflater.inflate(R.layout.fragment_map, container, false);

        ButterKnife.bind(this, view);
        sendClassName(getClass().getSimpleName());

        mapController = new MapController(getActivity());

        // The search bar is as wide as the screen and one sixth as tall, using integer division;
        // for example, a width of 1080 gives a height of 180.
        layoutSearch.setLayoutParams(new RelativeLayout.LayoutParams(Preferences.getScreenWidth(), Preferences.getScreenWidth() / 6));

        mapObjects = mapController.getirKampusHaritasi(SubMenuItems.MAP_YUNUSEMRE);
        ikieylul_mapObjects = mapController.getirKampusHaritasi(SubMenuItems.MAP_IKIEYLUL);

        // The IKIEYLUL points are added first, so their matches appear above those of the other
        // campus.
        allMapObjects.addAll(ikieylul_mapObjects);
        allMapObjects.addAll(mapObjects);

        Utils.setDrawableFromSVG(getActivity(), imageViewRightIcon, R.raw.icons_search);

        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);

        imageViewRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A search needs more than two characters: "ab" does nothing, while "abc" runs the
                // filter.
                if (searchText.getText().length()>2)
                {
                    String searchedString=searchText.getText().toString();
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);

                    // Both lists are cleared together so that their positions stay paired.
                    recyclerItems.clear();
                    filteredMapList.clear();
                    for (MapObject mo : allMapObjects)
                    {
                        // The query is uppercased but the stored name is not, so "lib" becomes
                        // "LIB" and matches "MAIN LIBRARY" but not a name stored as "Library".
                        if (mo.getName().contains(( searchedString.toUpperCase())))
                        {
                            recyclerItems.add(RecyclerItemModel.createRecyclerItem(mo.getName()).setHeight(2).setWeightMainText(1));
                            filteredMapList.add(mo);
                            // Notifying inside the loop refreshes the list once per match; it is
                            // refreshed again after the loop, also when nothing matches.
                            adapter.notifyDataSetChanged();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // This runs the same filter as the search icon on every edit and shows the result
                // list, but it leaves the keyboard open. Text of two characters or fewer leaves
                // the previous results and the list's visibility unchanged.
                if (searchText.getText().length()>2)
                {
                    searchListView.setVisibility(View.VISIBLE);
                    String searchedString=searchText.getText().toString();
                    recyclerItems.clear();
                    filteredMapList.clear();
                    for (MapObject mo : allMapObjects)
                    {
                        if (mo.getName().contains(( searchedString.toUpperCase())))
                        {
                            recyclerItems.add(RecyclerItemModel.createRecyclerItem(mo.getName()).setHeight(2).setWeightMainText(1));
                            setRecyclerAdapter(searchListView);
                            filteredMapList.add(mo);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        searchText.requestFocus();
        // The listeners above use adapter, and it is set here before onCreateView returns.
        adapter = new SimpleListItemRecyclerAdapter(recyclerItems, this);
        setRecyclerAdapter(searchListView);

        // Both layouts inflated above are expected to hold a SupportMapFragment with id map;
        // getMapAsync later calls onMapReady on this fragment.
        supportMapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map));
        supportMapFragment.getMapAsync(this);

        return view;
    }

    @Override
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        super.setRecyclerAdapter(recyclerView);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override public void onMapReady(final GoogleMap googleMap) {
        mMap = googleMap;

        // Marked points of both campuses get markers, whichever tab is showing.
        for (MapObject mo: allMapObjects){
            if (mo.isMarked())
            {
                // The first part is parsed as latitude and the second as longitude; for example,
                // "38.1,27.2" gives latitude 38.1 and longitude 27.2.
                String[] latLng =mo.getLonglat().split(",");
                double latitude = Double.parseDouble(latLng[0]);
                double longitude = Double.parseDouble(latLng[1]);
                mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(mo.getName()));
            }
        }

    }

    @Override public void onResume() {
        super.onResume();
        supportMapFragment.onResume();

    }

    @Override public void onPause() {
        super.onPause();
        supportMapFragment.onPause();
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        supportMapFragment.onLowMemory();
    }

    @Override public void onRecyclerViewItemClick(int position) {


        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        searchListView.setVisibility(View.GONE);
        // Clearing the text triggers afterTextChanged, but empty text fails its length check, so
        // filteredMapList is still intact for the lookup below.
        searchText.setText("");


        // If the map is not ready yet, the tap only resets the search UI and keeps the results.
        if (mMap!=null)
        {

            String[] latLng =filteredMapList.get(position).getLonglat().split(",");
            double latitude = Double.parseDouble(latLng[0]);
            double longitude = Double.parseDouble(latLng[1]);

            // A new green marker is added on every tap, and earlier ones stay on the map.
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude,longitude))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                    .title(filteredMapList.get(position).getName()));

            marker.showInfoWindow();
            mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude,longitude)));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude,longitude)));

            // The results are discarded after use; the next search refills them.
            filteredMapList.clear();

        }
    }
}
