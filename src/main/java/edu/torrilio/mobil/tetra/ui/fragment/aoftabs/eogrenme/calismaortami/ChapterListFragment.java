/*
 * Shows one course's chapters (modules) as a vertical list, and opens the material menu for the
 * chapter that is tapped. The module list arrives ready-made in the fragment arguments under
 * "moduleList", so nothing is fetched here. onCreateView builds the view once, setRecyclerAdapter
 * wraps that same list in the adapter, and onRecyclerViewItemClick reads the tapped module by
 * position to build the next screen's arguments.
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

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Module;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.ChapterListItemRecyclerAdapter;

import java.util.ArrayList;

public class ChapterListFragment extends FragmentTemplate
        implements OnRecyclerViewItemClickListener{


    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    private ChapterListItemRecyclerAdapter recyclerAdapter;
    private ArrayList<RecyclerItemModel> recyclerItems;
    private ArrayList<Module> moduleList;
    private View containerView;
    private String courseName, courseCode;

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field. When the fragment's view is recreated, for example
        // on return from the back stack, the same view, adapter and list come back without the
        // arguments being read again.
        if (containerView == null) {
            containerView = inflater.inflate(R.layout.fragment_sub_main, container, false);
            ButterKnife.bind(this, containerView);

            recyclerItems = new ArrayList<>();
            moduleList = new ArrayList<>();

            // getArguments() must be non-null here, and the caller is expected to supply
            // courseCode, courseName and moduleList.
            courseCode = getArguments().getString("courseCode");
            courseName = getArguments().getString("courseName");


            LinearLayoutManager llm = new LinearLayoutManager(mActivity,
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);

            sendClassName(getClass().getSimpleName());

            startTitleAnimation();

            // Replaces the empty list made above. The adapter built next holds this exact list, so
            // later changes to it show only after notifyDataSetChanged.
            moduleList = (ArrayList<Module>) getArguments().getSerializable("moduleList");
            setRecyclerAdapter(recyclerView);

        }

        return containerView;
    }

    private void clearLists() {
        moduleList.clear();
        recyclerItems.clear();
    }

    @Override
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        if (recyclerView != null)
            super.setRecyclerAdapter(recyclerView);


        if (recyclerAdapter == null) {
            recyclerAdapter = new ChapterListItemRecyclerAdapter(moduleList, this);
            if (recyclerView != null){
                recyclerView.setAdapter(recyclerAdapter);
            }

        } else {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRecyclerViewItemClick(int position) {

        Bundle args = new Bundle();
        args.putString("courseName", courseName);

        args.putString("courseCode", courseCode);

        // The position indexes moduleList directly, because the adapter was built from that same
        // list.
        Module module=moduleList.get(position);

        args.putInt("chapterId", module.getOrderNumber());
        // The order number is sent both as an int and as text: order number 3 gives chapterId 3
        // and chapterNumber "3".
        args.putString("chapterNumber", (module.getOrderNumber())+"");
        args.putString("title", module.getName());
        args.putInt("QuestionCount", module.getQuestionCount());
        args.putSerializable("module", module);

        if (mActivity != null)
            switchFragment(Enums.Button.MATERIAL_MENU, args);

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mActivity != null){
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue()
                    .cancelAll("Aof_Course_Module");
        }
    }

}
