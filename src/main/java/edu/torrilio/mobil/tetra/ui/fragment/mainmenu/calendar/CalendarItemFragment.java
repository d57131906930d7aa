/*
 * Fetches and shows calendar cards in one of three modes: the current month's events, one academic
 * calendar, or one term of a calendar when hosted as a tab. onCreateView reads the mode from the
 * arguments and builds two controllers. Their onResult callbacks swap a fresh
 * CalendarCardRecyclerAdapter into the shared mRecyclerView and stop the title animation. The
 * title animation starts first, and a request is sent only when the device is connected. onStop
 * cancels queued Volley requests under a tag chosen by subMenuItemID.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.calendar;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.calendar.CalendarController;
import edu.torrilio.mobil.tetra.controller.calendar.CalendarResult;
import edu.torrilio.mobil.tetra.controller.calendar.CalendarResultType;
import edu.torrilio.mobil.tetra.controller.calendar.EventController;
import edu.torrilio.mobil.tetra.core.model.CalendarItemObject;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.Preferences;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.CalendarCardRecyclerAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shows the items of an academic calendar or the events of the current month.
 *
 * get list of item and put to the sub recycler view
 */
public class CalendarItemFragment extends FragmentTemplate {

    /**
     * Filled by ButterKnife.bind through the binding class and set to null on unbind, which is why
     * the callbacks check it before use.
     */
    RecyclerView mRecyclerView ;
    private CalendarCardRecyclerAdapter academicListAdapter;
    private int subMenuItemID;
    String title;
    /**
     * True only when CalendarTabFragment creates this fragment; in that mode term picks the
     * semester passed to getCalendar.
     */
    boolean isTab=false;
    /**
     * Term code from the arguments, 0 when absent; read only in tab mode.
     */
    private int term;

    /**
     * Backs the placeholder adapter set at the end of onCreateView; the calendar callback swaps in
     * the result's list.
     */
    private ArrayList<CalendarItemObject> academicList=new ArrayList<>();
    private ArrayList<CalendarItemObject> eventList= new ArrayList<>();

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments are used without a null check, so the fragment needs a Bundle; absent int keys
        // read as 0 and isTab as false.
        subMenuItemID = args.getInt("subMenuItemID");
        title = args.getString("title");
        term=args.getInt("term",0);
        isTab=args.getBoolean("isTab");

        Calendar cal =Calendar.getInstance();
        // Calendar.MONTH is zero-based, so getEvents receives month+1: in March month is 2 and the
        // request asks for 3.
        final int month=cal.get(Calendar.MONTH);
        final int year=cal.get(Calendar.YEAR);

        View rootView = inflater.inflate(R.layout.fragment_sub_main, container, false);
        ButterKnife.bind(this, rootView);
        rootView.setBackgroundResource(R.color.athens_gray);

        // Applied here and again in each callback before the adapter is replaced.
        setLayoutManager();

        CalendarController calendarController=new CalendarController(mActivity) {
            @Override
            public void onResult(ControllerResult controllerResult) {
                CalendarResult result= (CalendarResult) controllerResult;
                // A result that arrives after the view is unbound or the fragment has lost its
                // activity is dropped.
                if(mActivity==null||mRecyclerView==null)
                    return;

                setLayoutManager();

                // Empties the list the placeholder adapter holds before the field is pointed at
                // the result's list.
                academicList.clear();

                academicList=result.getAofCalendarList();
                academicListAdapter = new CalendarCardRecyclerAdapter(academicList,getActivity() );
                mRecyclerView.setAdapter(academicListAdapter);
                academicListAdapter.notifyDataSetChanged();
                stopTitleAnimation();
            }
        };

        EventController eventController= new EventController(mActivity) {
            @Override
            public void onResult(ControllerResult controllerResult) {
                CalendarResult result= (CalendarResult) controllerResult;
                if(mActivity==null||mRecyclerView==null)
                    return;
                setLayoutManager();
                // Only EVENTS results are shown; any other type leaves the placeholder list and
                // the title animation as they are.
                if (result.resultType == CalendarResultType.EVENTS) {
                    eventList=result.getEventList();
                    CalendarCardRecyclerAdapter calendarCardRecyclerAdapter= new CalendarCardRecyclerAdapter(eventList,getActivity());
                    if(mRecyclerView!= null) {
                        mRecyclerView.setAdapter(calendarCardRecyclerAdapter);
                        calendarCardRecyclerAdapter.notifyDataSetChanged();
                        stopTitleAnimation();
                    }
                }

            }
        };

        // Started before any request; when offline no request is sent, so no callback runs to stop
        // it.
        startTitleAnimation();

        if(mActivity!=null && mRecyclerView!= null) {
            // Tab mode asks for one term; otherwise subMenuItemID 0 selects this month's events
            // and any other value is a calendar id. The screen name is sent even when offline.
            if (isTab ) {
                if(Connectivity.isConnected(mActivity))
                    calendarController.getCalendar(term, subMenuItemID);
                sendClassName(getString(R.string.academikcalendar));
            } else {

                if (subMenuItemID == 0) {
                    //event data came
                    sendClassName(getString(R.string.event));

                    if(Connectivity.isConnected(mActivity))
                        eventController.getEvents(year,month+1);

                } else {
                    sendClassName(getString(R.string.calendar));
                    if(Connectivity.isConnected(mActivity))
                        calendarController.getCalendar(subMenuItemID);
                }
            }
        }

        //set empty adapters
        academicListAdapter = new CalendarCardRecyclerAdapter(academicList,getActivity() );
        // Shows an empty list until a callback installs the fetched items.
        mRecyclerView.setAdapter(academicListAdapter);

        return rootView;
    }


    private void setLayoutManager() {
        // Tablets get two vertical staggered columns, phones a single linear list.
        if (Preferences.isTablet) {
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        }
        else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // subMenuItemID 0 cancels requests tagged for events; any other value cancels those tagged
        // for the academic calendar.
        if (subMenuItemID == 0) {
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Anadolu_Events");
        }
        else
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Anadolu_Academic_Calendar");
    }
}
