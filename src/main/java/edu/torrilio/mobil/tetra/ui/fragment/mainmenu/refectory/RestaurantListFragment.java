/*
 * Shows the menus of one restaurant as a list of cards, chosen by the "menuItemID" enum in the
 * fragment arguments. onCreateView first reads cached menus through RestaurantController and turns
 * each menu's daily foods into inflated row views. It sets the adapter at once when the cache is
 * not empty, then asks the same controller for fresh data. The controller's onResult replaces
 * menuList, rebuilds the row views and swaps the adapter. menuList and dailyFoodViewList are
 * shared state that must stay index-aligned. onStop cancels requests tagged "Academic_Menu" in the
 * shared Volley queue.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.refectory.RefectoryResult;
import edu.torrilio.mobil.tetra.controller.refectory.RestaurantController;
import edu.torrilio.mobil.tetra.core.model.DailyFoods;
import edu.torrilio.mobil.tetra.core.model.RestaurantMenu;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.RestorantCardRecyclerAdapter;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;

import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.ArrayList;
import java.util.List;

public class RestaurantListFragment extends FragmentTemplate {
    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    @BindView(R.id.restorant_recycler_view)
    RecyclerView recyclerListView;

    /**
     * Replaced whole by either the cached read or the network result, and never appended to.
     */
    private ArrayList<RestaurantMenu> menuList = new ArrayList<>();
    /**
     * Runs in step with menuList: entry i holds the meal row views for menuList entry i, and both
     * go to the adapter together.
     */
    private ArrayList<ArrayList<View>> dailyFoodViewList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments bundle is required, and a fragment created without one throws here.
        Bundle bundle = this.getArguments();
        SubMenuItems sMenuItem = (SubMenuItems) bundle.getSerializable("menuItemID");
        String clickedMenuName = bundle.getString("title");

        View view = inflater.inflate(R.layout.fragment_restaurant_list, container, false);
        ButterKnife.bind(this, view);
        recyclerListView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerListView.setLayoutManager(mLayoutManager);

        // The anonymous subclass receives the network answer. Only HTTP 200 updates the screen, so
        // on any other code the cached list stays shown and the title animation keeps running.
        RestaurantController restaurantController = new RestaurantController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {

                RefectoryResult refectoryResult = (RefectoryResult) result;

                if (refectoryResult.getResultCode() == HttpURLConnection.HTTP_OK) {
                    menuList = refectoryResult.getRestaurantMenus();
                    // Clearing before rebuilding keeps the two lists aligned. Without it, the new
                    // rows would be appended after the cached ones and card i would get stale
                    // rows.
                    dailyFoodViewList.clear();
                    prepareDailyFoodList();
                    setRecyclerListAdapter(menuList);
                    stopTitleAnimation();
                }
            }
        };

        // Stopped only in the HTTP 200 branch of onResult.
        startTitleAnimation();

        // Show the cached menu first, then request a fresh one
        if (sMenuItem == SubMenuItems.R_AKADEMIKKULUP) {
            sendClassName(getString(R.string.academikclub));
            // Each branch passes the same number to the cached read and to the request. For any
            // other menu item, menuList stays the empty list it started as and nothing is
            // requested.
            menuList = restaurantController.getRestaurantMenuFromDb(3);
            restaurantController.getRestaurantMenu(3);


        } else if (sMenuItem == SubMenuItems.R_TASBINA) {
            sendClassName(getString(R.string.stonebuilding));
            menuList = restaurantController.getRestaurantMenuFromDb(2);
            restaurantController.getRestaurantMenu(2);
        } else if (sMenuItem == SubMenuItems.R_AKADEMIKKULUP_IKIEYLUL) {
            sendClassName(getString(R.string.academikclubikieylul));
            menuList = restaurantController.getRestaurantMenuFromDb(4);
            restaurantController.getRestaurantMenu(4);
        }

        // Builds rows for whatever the cache returned. With an empty list it adds nothing and no
        // adapter is set, so the list stays blank until onResult.
        prepareDailyFoodList();
        if (menuList.size() != 0)
            setRecyclerListAdapter(menuList);
        return view;
    }

    private void setRecyclerListAdapter(ArrayList<RestaurantMenu> menuList) {
        // The network answer can arrive after the activity or view is gone, so the adapter is set
        // only while both are still present.
        if (mActivity != null && recyclerListView != null) {
            RecyclerView.Adapter adapter = new RestorantCardRecyclerAdapter(getActivity().getApplicationContext(), menuList, dailyFoodViewList);
            recyclerListView.setAdapter(adapter);
        }
    }

    /**
     * For each menu, inflates one meal detail row per daily food, filled with its description and
     * price, and appends the rows as one inner list. Because it appends, callers must clear
     * dailyFoodViewList whenever menuList is replaced.
     */
    private void prepareDailyFoodList() {
        for (RestaurantMenu rm : menuList) {
            Collection<DailyFoods> dailyFoodList = rm.getDailyfoods();
            ArrayList<View> detailView = new ArrayList<>();
            for (DailyFoods df : dailyFoodList) {
                // Inflated without a parent so the adapter can attach the rows to its own
                // containers later.
                View itemView = View.inflate(mActivity, R.layout.item_restaurant_meal_detail_list, null);
                TextViewLight mealName = (TextViewLight) itemView.findViewById(R.id.mealName);
                TextViewLight mealCost = (TextViewLight) itemView.findViewById(R.id.mealCost);
                mealName.setText(df.getDescription());
                mealCost.setText(df.getPrice());
                detailView.add(itemView);
            }
            dailyFoodViewList.add(detailView);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels only requests carrying the "Academic_Menu" tag; the check covers an activity
        // that is already gone.
        if (mActivity != null)
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Academic_Menu");
    }

}
