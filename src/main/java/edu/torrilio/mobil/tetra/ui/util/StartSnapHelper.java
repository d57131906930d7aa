/*
 * A LinearSnapHelper that aligns an item's left edge with the start of the list. findSnapView
 * chooses the first visible item when at least half of it is showing, otherwise the next one. No
 * item is chosen when the last item is already fully visible. calculateDistanceToFinalSnap returns
 * the horizontal scroll from the item's start to the padded start, and never a vertical one.
 */
package edu.torrilio.mobil.tetra.ui.util;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a horizontal list so that an item's left edge lines up with the list's start.
 */
public class StartSnapHelper extends LinearSnapHelper {

    /**
     * Created for the first layout manager seen and reused after that. One instance should serve
     * one RecyclerView.
     */
    private OrientationHelper horizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // out[1] stays 0, so vertical lists never snap.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally())
            out[0] = getHorizontalHelper(layoutManager).getDecoratedStart(targetView) - getHorizontalHelper(layoutManager).getStartAfterPadding();
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Other layout managers use LinearSnapHelper's centre snapping.
        if (!(layoutManager instanceof LinearLayoutManager))
            return super.findSnapView(layoutManager);
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        // An empty list has no snap target.
        if (first == RecyclerView.NO_POSITION)
            return null;
        View child = manager.findViewByPosition(first);
        // For a 200 px item, a decorated end at 120 keeps it (120 >= 100). At 80 the next item is
        // chosen.
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        // The first item snaps when at least half of it is visible, the next one otherwise.
        if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0)
            return child;
        // Once the last item is fully shown no snap happens, so the list can rest at its end.
        if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1)
            return null;
        return manager.findViewByPosition(first + 1);
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // Lazy, so the helper is only built once a layout manager is available.
        if (horizontalHelper == null)
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        return horizontalHelper;
    }
}
