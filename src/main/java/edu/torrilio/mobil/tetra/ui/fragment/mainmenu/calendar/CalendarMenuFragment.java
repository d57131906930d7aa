/*
 * Lists the calendars the controller returns and opens the chosen one. onCreateView first shows an
 * empty list, then requests every calendar. The callback refills calendarList, skipping one id,
 * and rebuilds the adapter. The adapter rows and the click handler both read calendarList, so a
 * row's position is also its index there.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.calendar;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.calendar.CalendarController;
import edu.torrilio.mobil.tetra.controller.calendar.CalendarResult;
import edu.torrilio.mobil.tetra.core.model.CalendarObject;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;

import java.util.ArrayList;

/**
 * Calendar list fragment
 */

public class CalendarMenuFragment extends FragmentTemplate implements  OnRecyclerViewItemClickListener {

    /**
     * Looked up in onCreateView before setRecyclerAdapter first runs.
     */
    RecyclerView recyclerView ;

    /**
     * Filtered calendars in display order; empty at first, so the first adapter shows no rows.
     */
    private ArrayList<CalendarObject> calendarList = new ArrayList<>();

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_sub_main, container, false);

        ButterKnife.bind(this, rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.sub_activity_main_list_view);

        setRecyclerAdapter(recyclerView);

        CalendarController calendarController= new CalendarController(mActivity) {
            @Override
            public void onResult(ControllerResult controllerResult) {
                CalendarResult result= (CalendarResult) controllerResult;
                // Cleared before refilling, so a repeated result replaces the rows instead of
                // appending duplicates.
                calendarList.clear();
                // calendar 4354272 is left out of the list
                for(int i = 0 ; i < result.getCalendarList().size() ; i++){
                    if(result.getCalendarList().get(i).getCalendarId() != 4354272)
                        calendarList.add(result.getCalendarList().get(i));
                }
                // Builds a new adapter from the refilled list instead of notifying the old one.
                setRecyclerAdapter(recyclerView);
            }
        };
        // Sent without the connectivity check the item fragment uses.
        calendarController.getCalendars();

        return rootView;
    }


    @Override
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        // Each call rebuilds the rows from calendarList: one row per calendar, labelled with its
        // name, height 1, setImageRightResource false. A null view skips the rebuild.
        super.setRecyclerAdapter(recyclerView);
        if (recyclerView != null) {
            ArrayList<RecyclerItemModel> list = new ArrayList<>();
            for (CalendarObject object : calendarList) {
                list.add(RecyclerItemModel.createRecyclerItem(object.getName())
                        .setHeight(1)
                        .setImageRightResource(false));
            }
            SimpleListItemRecyclerAdapter adapter = new SimpleListItemRecyclerAdapter(list, this);
            adapter.setCorrectSpelling(false);// unique methods for adapters related to items. Non-common
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onRecyclerViewItemClick(int position) {
        Bundle bundle=new Bundle();

        // position indexes calendarList directly, which holds because the current adapter was
        // built from it in the same order.
        bundle.putInt("subMenuItemID",calendarList.get(position).getCalendarId());
        bundle.putString("title",calendarList.get(position).getName());

        // No isTab is put, so the item fragment runs in non-tab mode and reads the calendar id
        // from subMenuItemID.
        switchFragment(Enums.Button.CALENDAR_ITEM, bundle);
    }

}
