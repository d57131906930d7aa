/*
 * Binds and releases ScheduleListFragment's only view field, the RecyclerView found by id in the
 * inflated layout.
 */
package edu.torrilio.mobil.tetra.ui.fragment.orguntabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class ScheduleListFragment_ViewBinding implements Unbinder {

    private ScheduleListFragment target;

    public ScheduleListFragment_ViewBinding(ScheduleListFragment target, View source) {
        this.target = target;
        // This throws an exception if the layout has no view with that id or if that view is not a
        // RecyclerView.
        target.recyclerListView = Utils.
                findRequiredViewAsType(
                        source, R.id.sub_activity_main_list_view, "field 'recyclerListView'",
                        RecyclerView.class
                );
    }

    @Override
    public void unbind() {
        ScheduleListFragment target = this.target;
        // The first unbind clears both the stored target and the fragment's field; any later call
        // finds target null and throws.
        if (target != null) {
            this.target = null;
            target.recyclerListView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
