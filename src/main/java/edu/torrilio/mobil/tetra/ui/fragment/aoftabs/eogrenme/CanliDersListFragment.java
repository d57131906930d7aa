/*
 * Shows a vertical list filled by a CanliDersController request. onCreateView returns the view
 * with no adapter. The list gets a CanliDersRecyclerAdapter only when the controller calls
 * onResult, built from the result's getCanliDersList.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.elearning.CanliDersController;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.CanliDersRecyclerAdapter;

/**
 * Lists the live classes of the student's courses.
 */
public class CanliDersListFragment extends FragmentTemplate {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.canli_ders_list, container, false);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // mActivity comes from FragmentTemplate. The anonymous subclass keeps recyclerView, so the
        // callback can fill the list whenever the result arrives.
        new CanliDersController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {
                // If the result comes after the fragment has left its activity, getActivity is
                // null and the list is left empty. The result must be an AofResult, or the cast
                // throws.
                if (getActivity() != null)
                    recyclerView.setAdapter(new CanliDersRecyclerAdapter(getActivity(), ((AofResult) result).getCanliDersList()));
            }
        }.getCanliDersList();

        sendClassName(getClassName());
        return view;
    }

    @Override
    public String getClassName() {
        // Uses the runtime class, so a subclass would report its own simple name.
        return getClass().getSimpleName();
    }
}
