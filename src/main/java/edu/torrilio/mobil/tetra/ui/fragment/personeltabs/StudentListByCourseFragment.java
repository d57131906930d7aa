/*
 * Lists the students of the course whose id comes in the "courseID" argument, and opens the grades
 * of a tapped student. fillList sends a server request when online, then at once shows the
 * students stored in the database. When the server answers, onResult replaces that list only if
 * the server list is non-empty. studentList is the shared state that both paths write and that the
 * click handler indexes, so a position refers to the list last given to the adapter. Pending
 * "Academic_Student" requests are cancelled in onStop.
 */
package edu.torrilio.mobil.tetra.ui.fragment.personeltabs;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.academic.AcademicController;
import edu.torrilio.mobil.tetra.controller.academic.AcademicResult;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.core.model.Student;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;

import java.util.ArrayList;

public class StudentListByCourseFragment extends FragmentTemplate implements OnRecyclerViewItemClickListener{

    @BindView(R.id.RecyclerViewSubMain) RecyclerView recyclerView;

    private View containerView;

    /**
     * Starts empty so setRecyclerAdapter and the emptiness check in onResult work before any list
     * is loaded.
     */
    private ArrayList<Student> studentList = new ArrayList<>();

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and the list are built only once; coming back to this screen reuses the cached
        // view without reloading.
        if(containerView==null){
            // Inflate the layout for this fragment
            containerView = inflater.inflate(R.layout.fragment_sub_main, container, false);
            // bind the fields to this view with butterknife library
            ButterKnife.bind(this,containerView);
            // fill the list with students
            fillList();
            // start title animation
            startTitleAnimation();
            // send the class name
            sendClassName(this.getClass().getSimpleName());
        }

        return containerView;
    }

    /**
     * method to determine connection pass to controller or get from database
     */
    private void fillList() {
        AcademicController academicController = new AcademicController(mActivity,this.getArguments().getString("courseID")) {
            @Override
            public void onResult(ControllerResult result) {
                AcademicResult academicResult = (AcademicResult)result;

                if(mActivity != null){

                    // A non-empty server list takes the place of the database list shown earlier.
                    if (academicResult.getStudentList()!=null && academicResult.getStudentList().size()!=0){
                        studentList = academicResult.getStudentList();
                        setRecyclerAdapter(recyclerView);
                    }
                    else if(studentList.size()==0 && Connectivity.isConnected(mActivity)) {
                        showErrorPopup(mActivity.getString(R.string.noStudentInCourse));
                    }

                }
                stopTitleAnimation();
            }
        };

        // If onResult runs after this method, a non-empty server list replaces the database list
        // loaded and shown below.
        if(mActivity != null && Connectivity.isConnected(mActivity)) {
            //try geting students information from server
            academicController.getStudents();
        }

        //overwrite the value of studentList with the students from the database
        this.studentList = academicController.getStudentsFromDb();

        // fill recyclerView with the students
        setRecyclerAdapter(this.recyclerView);
    }

    /**
     * set recycler view
     * @param recyclerView
     */
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        super.setRecyclerAdapter(recyclerView);

        if(recyclerView!=null) {
            ArrayList<RecyclerItemModel> recyclerItems = new ArrayList<>();

            // One row per student, in list order, so a row's position equals its index in
            // studentList.
            for (Student student : this.studentList) {
                recyclerItems.add(RecyclerItemModel.createRecyclerItem(student.toString()).setHeight(1).setImageRightResource(true));
            }
            SimpleListItemRecyclerAdapter adapter = new SimpleListItemRecyclerAdapter(recyclerItems, this);
            adapter.setSendEvent(false);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onRecyclerViewItemClick(final int pos) {

        Bundle bundle = new Bundle();

        // pos indexes the same studentList that built the rows.
        Student student = this.studentList.get(pos);

        // When online and getCourseList is non-empty, its first course is passed; otherwise
        // getCourses is copied into a list and its first element is passed, following that
        // collection's iteration order.
        if(mActivity != null && Connectivity.isConnected(mActivity) && student.getCourseList()!=null && student.getCourseList().size()!=0) {
            bundle.putSerializable("course",student.getCourseList().get(0));
        }
        else{
            bundle.putSerializable("course",new ArrayList<>(student.getCourses()).get(0));
        }

        StudentGradesFragment fragment = new StudentGradesFragment();//new instance of StudentGradesFragment
        fragment.setArguments(bundle);//pass the bundle as arguments

        // The "course" key is the one StudentGradesFragment reads from its arguments.
        if(mActivity != null) {
            switchFragment(Enums.Button.STUDENT_GRADES, bundle);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels queued Volley requests tagged "Academic_Student" on the shared request queue
        // when the fragment stops.
        if(mActivity != null){
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Academic_Student");
        }
    }
}
