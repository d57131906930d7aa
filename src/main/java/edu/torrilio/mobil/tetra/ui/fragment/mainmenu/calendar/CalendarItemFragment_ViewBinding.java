/*
 * Connects CalendarItemFragment to its layout: the constructor finds the required RecyclerView
 * sub_activity_main_list_view in the inflated view and stores it in mRecyclerView. unbind sets
 * that field and the target to null.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class CalendarItemFragment_ViewBinding implements Unbinder {
    private CalendarItemFragment target;

    public CalendarItemFragment_ViewBinding(CalendarItemFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sub_activity_main_list_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CalendarItemFragment target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
