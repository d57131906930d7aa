/*
 * Offers four fixed regional academic calendars and opens the chosen one in CalendarItemFragment.
 * onCreateView builds objectList from string resources, each entry paired with a SubMenuItems
 * value, and fills the RecyclerView. A click maps the row position back to its entry. It passes
 * the enum's ordinal as subMenuItemID, the entry's name as title and the incoming ClickedMenuID.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.calendar;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * This fragment lists the AOF academic calendars of the regions abroad
 */

public class YDCalendarMenuFragment extends FragmentTemplate implements OnRecyclerViewItemClickListener{

    private UserManager userManager;
    /**
     * Rebuilt by fillList on each onCreateView; its order is the order that click positions index
     * into.
     */
    private ArrayList<ListObject> objectList;
    /**
     * Looked up in onCreateView before fillList runs.
     */
    RecyclerView recyclerView ;


    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        userManager = getUserManager();
        View rootView = inflater.inflate(R.layout.fragment_sub_main, container, false);
        ButterKnife.bind(this, rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.sub_activity_main_list_view);

        fillList();

        return rootView;
    }


    private void fillList() {
        objectList = new ArrayList<>();
        // Without an activity the list stays empty, so the adapter shows no rows and no click can
        // index it.
        if(mActivity!=null) {
            objectList.add(new ListObject(SubMenuItems.T_AOF_WESTERN_AKADEMIK, mActivity.getString(R.string.aofbatiavrupaacademikcalendar)));
            objectList.add(new ListObject(SubMenuItems.T_AOF_AZERBAIJAN_AKADEMIK, mActivity.getString(R.string.aofazerbaycanacademikcalendar)));
            objectList.add(new ListObject(SubMenuItems.T_AOF_BULG_KOS_MAK_AKADEMIK, mActivity.getString(R.string.aofbkmademikcalendar)));
            objectList.add(new ListObject(SubMenuItems.T_AOF_ARN_BOS_HER_AKADEMIK, mActivity.getString(R.string.aofarnbosherademikcalendar)));
        }

        // Runs after the list is built, because the adapter rows are read from objectList at this
        // moment.
        setRecyclerAdapter(recyclerView);
    }

    @Override
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        super.setRecyclerAdapter(recyclerView);
        if (recyclerView != null) {
            ArrayList<RecyclerItemModel> list = new ArrayList<>();
            for (ListObject object : objectList) {
                // Rows are labelled with toString(), while a click passes getName() as the title;
                // the right image flag is true, unlike the calendar menu.
                list.add(RecyclerItemModel.createRecyclerItem(object.toString())
                        .setHeight(1)
                        .setImageRightResource(true));
            }
            SimpleListItemRecyclerAdapter adapter = new SimpleListItemRecyclerAdapter(list, this);
            adapter.setCorrectSpelling(false);// unique methods for adapters related to items. Non-common
            recyclerView.setAdapter(adapter);

        }
    }

    @Override
    public void onRecyclerViewItemClick(int position) {
        // With isTab unset, the item fragment treats a nonzero subMenuItemID as a calendar id and
        // 0 as the events view.
        Bundle bundle=new Bundle();
        // CalendarItemFragment reads the calendar id with getInt, as CalendarMenuFragment puts
        // it; a region's calendar id is its SubMenuItems ordinal (24 to 27).
        bundle.putInt("subMenuItemID",objectList.get(position).getItemId().ordinal());
        bundle.putString("title",objectList.get(position).getName());
        // Forwards ClickedMenuID from this fragment's arguments unchanged; the arguments are used
        // without a null check.
        bundle.putSerializable("ClickedMenuID" ,getArguments().getSerializable("ClickedMenuID"));

        // When the fragment has no activity the click does nothing and the Bundle is discarded.
        if(mActivity!=null)
        switchFragment(Enums.Button.CALENDAR_ITEM, bundle);
    }

}
