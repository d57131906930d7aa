/*
 * Lists the student's courses with a sticky header row per item, and opens the chapter list for
 * the tapped course. The first onCreateView starts a network request through
 * CourseListByStudentController when a connection exists, and right away fills the lists from the
 * controller's database copy so something shows at once. If the network answer succeeds later,
 * onResult clears and refills the same three lists and calls setRecyclerAdapter again, which then
 * only notifies the existing adapter. courses, recyclerItems and recyclerHeaderItems are filled
 * together, one entry per course, so an adapter position indexes all three alike.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.elearning.CourseListByStudentController;
import edu.torrilio.mobil.tetra.core.model.AofTerm;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.StickyListHeaderItemRecyclerAdapter;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

    public class CourseListFragment extends FragmentTemplate
            implements OnRecyclerViewItemClickListener {


        /**
         * Bound by ButterKnife.bind in onCreateView and null before that.
         */
        @BindView(R.id.recycler_view) RecyclerView recyclerView;

        private SimpleListItemRecyclerAdapter recyclerAdapter;
        private ArrayList<RecyclerItemModel> recyclerItems;
        private ArrayList<RecyclerItemModel> recyclerHeaderItems;
        private ArrayList<Course> courses;
        private View containerView;
        private ArrayList<AofTerm> aofTerms;


        @Override
        public String getClassName() {
            return getClass().getSimpleName();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // The view is inflated once and reused, so recreating the view does not start a second
            // request or rebuild the lists.
            if (containerView == null) {
                containerView = inflater.inflate(R.layout.fragment_sub_main, container, false);
                ButterKnife.bind(this, containerView);

                recyclerHeaderItems = new ArrayList<>();
                recyclerItems = new ArrayList<>();
                courses = new ArrayList<>();

                LinearLayoutManager llm = new LinearLayoutManager(mActivity,
                        LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(llm);

                sendClassName(getClass().getSimpleName());

                startTitleAnimation();


                // The anonymous subclass routes the controller's callbacks back into this
                // fragment's lists; it is used both for the network call and for the immediate
                // database read below.
                CourseListByStudentController courseListByStudentController= new CourseListByStudentController(mActivity) {
                    @Override
                    public void onResult(ControllerResult result) {
                        AofResult aofResult = (AofResult) result;

                        // A null mActivity means the fragment is detached, so a late response
                        // changes nothing; the title animation still stops either way.
                        if (mActivity != null && aofResult.getResultCode() == ControllerResult.SUCCESS) {


                            aofTerms = aofResult.getCourseTermIdList();

                            // All three lists are cleared before refilling, so the database rows
                            // added earlier are replaced rather than duplicated.
                            clearLists();

                            for(AofTerm aofTerm: aofTerms){

                                for(Course course: aofTerm.getDersler()){

                                    courses.add(course);
                                    // Each course adds one row item with its name and one header
                                    // item carrying its term id, which keeps the two lists the
                                    // same length as courses.
                                    recyclerItems.add(RecyclerItemModel.createRecyclerItem(course.getCourseName()).setHeight(1));
                                    recyclerHeaderItems.add(RecyclerItemModel.createRecyclerItem(aofTerm.getTermId())
                                            .setBackgroundColorResource(R.color.f1f1f2));
                                }
                            }

                            // The adapter already exists from the database load, so this normally
                            // reaches the notifyDataSetChanged branch.
                            setRecyclerAdapter(recyclerView);


                        }


                        stopTitleAnimation();
                    }

                    @Override
                    public void onError(String errorMessage, boolean hasTrackRecord) {

                        // On error only the aofTerms field is reloaded from the database; the
                        // lists keep what the initial load put in them.
                        aofTerms = getAofTermsFromDb();
                        super.onError(errorMessage, hasTrackRecord);

                    }

                };


                // Without a connection no request is sent, and the list shows only what the
                // database holds.
                if(mActivity!=null && Connectivity.isConnected(mActivity)){
                    courseListByStudentController.getCourseListByStudent();

                }





                // Runs whether or not a request was sent, so it always fills the list first; a
                // successful response later overwrites it.
                aofTerms = courseListByStudentController.getAofTermsFromDb();

                clearLists();

                for(AofTerm aofTerm: aofTerms){

                    for(Course course: aofTerm.getCourses()){

                        courses.add(course);
                        recyclerItems.add(RecyclerItemModel.createRecyclerItem(course.getCourseName()).setHeight(1));
                        recyclerHeaderItems.add(RecyclerItemModel.createRecyclerItem(aofTerm.getTermId())
                                .setBackgroundColorResource(R.color.f1f1f2));
                    }
                }

                setRecyclerAdapter(recyclerView);


            }

            return containerView;
        }

        private void clearLists() {
            courses.clear();
            recyclerItems.clear();
            recyclerHeaderItems.clear();
        }

        @Override
        protected void setRecyclerAdapter(RecyclerView recyclerView) {
            if (recyclerView != null)
                super.setRecyclerAdapter(recyclerView);

            // The adapter, the sticky-header adapter and the decoration are built only once.
            // Adding the decoration a second time would attach a second header layer, so later
            // calls just notify.
            if (recyclerAdapter == null) {

                recyclerAdapter = new SimpleListItemRecyclerAdapter(recyclerItems, this);

                StickyListHeaderItemRecyclerAdapter stickyHeaderAdapter = new StickyListHeaderItemRecyclerAdapter(recyclerHeaderItems, this);

                // The decoration reads header items from the sticky adapter and positions from the
                // row adapter, which is why the two lists have to stay index-aligned.
                StickyHeadersItemDecoration headersDecor =  new StickyHeadersBuilder()
                        .setAdapter(recyclerAdapter)
                        .setRecyclerView(recyclerView)
                        .setStickyHeadersAdapter(stickyHeaderAdapter)
                        .build();

                if (recyclerView != null){
                    recyclerView.setAdapter(recyclerAdapter);
                    recyclerView.addItemDecoration(headersDecor);
                }

            } else {
                recyclerAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onRecyclerViewItemClick(int position) {

            Bundle args = new Bundle();
            // The position maps straight into courses, because rows were added in the same order.
            args.putString("title", courses.get(position).getCourseName());

            String courseCode = courses.get(position).getCourseCode();
            // StringUtils.stripAccents removes diacritics, so a code such as "TÜR101" is passed on
            // as "TUR101"; a null code stays null.
            courseCode= StringUtils.stripAccents(courseCode);

            args.putString("courseName", courses.get(position).getCourseName());
            args.putString("courseCode", courseCode);

            if (mActivity != null)
                switchFragment(Enums.Button.CHAPTER_LIST, args);

        }

        @Override
        public void onStop() {
            super.onStop();
            // Cancels requests tagged "Course_List_Student" in the shared Volley queue when the
            // fragment stops.
            if (mActivity != null){
                VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue()
                        .cancelAll("Course_List_Student");

            }
        }
    }
