/*
 * Looks up a schedule card's course name, classroom and time views by id and type, assigning them
 * to the holder. unbind nulls all three and is allowed once.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;
import edu.torrilio.mobil.tetra.ui.view.TextViewMedium;

public class ScheduleRecyclerCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScheduleRecyclerCardAdapter.ViewHolder target;

  @UiThread
  public ScheduleRecyclerCardAdapter$ViewHolder_ViewBinding(ScheduleRecyclerCardAdapter.ViewHolder target, View source) {
    this.target = target;

    target.schedule_course_name = Utils.findRequiredViewAsType(source, R.id.schedule_course_name, "field 'schedule_course_name'", TextViewMedium.class);
    target.schedule_course_classroom = Utils.findRequiredViewAsType(source, R.id.schedule_course_classroom, "field 'schedule_course_classroom'", TextViewLight.class);
    target.schedule_date = Utils.findRequiredViewAsType(source, R.id.schedule_date, "field 'schedule_date'", TextViewLight.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleRecyclerCardAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than clearing a target that is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.schedule_course_name = null;
    target.schedule_course_classroom = null;
    target.schedule_date = null;
  }
}
