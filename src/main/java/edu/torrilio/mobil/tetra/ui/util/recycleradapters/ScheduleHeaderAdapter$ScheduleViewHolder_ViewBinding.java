/*
 * Looks up the header text view with id headerName for the schedule header holder, failing if it
 * is missing or has another type. unbind clears it once.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.TextViewLightWithHalfHeight;

public class ScheduleHeaderAdapter$ScheduleViewHolder_ViewBinding implements Unbinder {
  private ScheduleHeaderAdapter.ScheduleViewHolder target;

  @UiThread
  public ScheduleHeaderAdapter$ScheduleViewHolder_ViewBinding(ScheduleHeaderAdapter.ScheduleViewHolder target, View source) {
    this.target = target;

    target.schedule_day = Utils.findRequiredViewAsType(source, R.id.headerName, "field 'schedule_day'", TextViewLightWithHalfHeight.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleHeaderAdapter.ScheduleViewHolder target = this.target;
    // Calling unbind again after it has cleared the target throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.schedule_day = null;
  }
}
