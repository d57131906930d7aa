package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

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
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.elearning.ResponsibilityUnitsController;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.ResponsibilityChaptersRecyclerAdapter;

/**
 * Fragment for the course responsibilities. Responsibilities displayed on the RecyclerView.
 */
public class ResponsibilityChaptersFragment extends FragmentTemplate
{
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    /**
     * Gets the class name.
     *
     * @return class name
     */
    @Override
    public String getClassName()
    {
        // Full qualified name, unlike the simple name used elsewhere.
        return this.getClass().getName();
    }

    /**
     * Inflates the list layout and requests the course responsibility chapters.
     * When they arrive, they are set to the RecyclerView through the adapter.
     * @param inflater  inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return Course responsibility view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.canli_ders_list, container, false);
        ButterKnife.bind(this, view);

        // The cast requires the host activity to be a SupportFragmentActivity.
        new ResponsibilityUnitsController((SupportFragmentActivity) getActivity())
        {
            @Override
            public void onResult(ControllerResult result)
            {
                super.onResult(result);
                AofResult aofResult = (AofResult) result;
                ResponsibilityChaptersRecyclerAdapter responsibilityChaptersRecyclerAdapter = new ResponsibilityChaptersRecyclerAdapter(ResponsibilityChaptersFragment.this.getActivity(), aofResult.getCourseResponsibilityChaptersList());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ResponsibilityChaptersFragment.this.getActivity());

                // A result after the view is destroyed can leave this null, but setAdapter below
                // is not guarded and would throw.
                if (recyclerView != null)
                    recyclerView.setLayoutManager(linearLayoutManager);

                recyclerView.setAdapter(responsibilityChaptersRecyclerAdapter);
            }
        }.getResponsibilityUnits();

        return view;
    }
}
