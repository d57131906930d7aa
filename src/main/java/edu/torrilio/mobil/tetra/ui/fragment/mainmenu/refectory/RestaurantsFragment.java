/*
 * Shows the refectory submenu, a fixed list of four dining places that each open another screen
 * when tapped. fillList builds objectList in a set order, then setRecyclerAdapter turns it into
 * rows with this fragment as the click listener. onRecyclerViewItemClick maps the row index back
 * into objectList and passes a bundle to switchFragment. The first row picks its target screen
 * from the user's demo state and roles; the other rows always open the restaurant list.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.ListObject;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;

import java.util.ArrayList;

public class RestaurantsFragment extends FragmentTemplate implements OnRecyclerViewItemClickListener {
    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    @BindView(R.id.fragment_recyclerView)
    RecyclerView recyclerView;

    /**
     * Order matters: the row position given to onRecyclerViewItemClick indexes this list, and
     * position 0 is handled as the R_YEMEKHANE row.
     */
    private ArrayList<ListObject> objectList;
    private UserManager userManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before fillList so that later clicks can consult it.
        userManager = getUserManager();

        View view = inflater.inflate(R.layout.fragment_sub_main, container, false);
        ButterKnife.bind(this, view);

        fillList();

        return view;
    }

    private void fillList() {
        objectList = new ArrayList<>();
        objectList.add(new ListObject(SubMenuItems.R_YEMEKHANE, mActivity.getString(R.string.yemekhane)));
        objectList.add(new ListObject(SubMenuItems.R_TASBINA, mActivity.getString(R.string.stonebuilding)));
        objectList.add(new ListObject(SubMenuItems.R_AKADEMIKKULUP, mActivity.getString(R.string.academikclub)));
        objectList.add(new ListObject(SubMenuItems.R_AKADEMIKKULUP_IKIEYLUL, mActivity.getString(R.string.academikclubikieylul)));

        setRecyclerAdapter(recyclerView);
    }

    @Override
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        // objectList must already be filled when this runs, which is why fillList calls it last.
        super.setRecyclerAdapter(recyclerView);
        if (recyclerView != null) {
            ArrayList<RecyclerItemModel> itemList = new ArrayList<>();
            for (ListObject listObject : objectList) {
                // Each row shows the ListObject's toString text, with height 1 and the right-image
                // flag set.
                RecyclerItemModel item = RecyclerItemModel
                        .createRecyclerItem(listObject.toString())
                        .setHeight(1).setImageRightResource(true);
                itemList.add(item);
            }
            RecyclerView.Adapter recyclerAdapter = new SimpleListItemRecyclerAdapter(itemList, this);
            recyclerView.setAdapter(recyclerAdapter);
        }
    }

    @Override
    public void onRecyclerViewItemClick(int position) {

        Bundle bundle = new Bundle();

        bundle.putSerializable("menuItemID", objectList.get(position).getItemId());
        // These three values are copied from this fragment's own arguments so the next screen
        // keeps the parent menu's identity. getArguments() must not be null here.
        bundle.putSerializable("ClickedMenuID", getArguments().getSerializable("ClickedMenuID"));
        bundle.putString("ClickedMenuName", getArguments().getString("ClickedMenuName"));
        bundle.putInt("iconId",getArguments().getInt("iconId"));
        bundle.putString("title", objectList.get(position).getName());

        if (position == 0) {
            // Demo users, and users for whom hasRole is true for orgunOgrenci or ogrenciIsci, go
            // to ONCAMPUS_REFECTORY with the header shown. Everyone else goes to REFECTORY_LIST
            // with type 1.
            if (userManager.isDemo() || hasRole(userManager.orgunOgrenci()) || hasRole(userManager.ogrenciIsci())) {
                bundle.putBoolean("isHeaderShown", true);
                switchFragment(Enums.Button.ONCAMPUS_REFECTORY, bundle);
            } else {
                bundle.putInt("type", 1);
                switchFragment(Enums.Button.REFECTORY_LIST, bundle);
            }
        } else {
            // Rows 1 to 3 carry R_TASBINA, R_AKADEMIKKULUP or R_AKADEMIKKULUP_IKIEYLUL as
            // menuItemID, which RestaurantListFragment matches to pick the menu to load.
            switchFragment(Enums.Button.RESTAURANT_LIST, bundle);
        }
    }
}
