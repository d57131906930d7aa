/*
 * Binds the ten view fields of the live-course row holder to views found by id under a source
 * view, and clears them again on unbind. The constructor fills every field, and unbind nulls the
 * same fields and blocks a second call.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public final class CanliDersRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private CanliDersRecyclerAdapter.ListItemViewHolder target;

  public CanliDersRecyclerAdapter$ListItemViewHolder_ViewBinding(
      CanliDersRecyclerAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing under source or the view found has a
    // different type. The quoted text names the field in that failure message.
    target.courseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseName'", TextView.class);
    target.instructorName = Utils.findRequiredViewAsType(source, R.id.instructor_name, "field 'instructorName'", TextView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.hour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hour'", TextView.class);
    // addCalendar, joinCourse, bar and arrowView are plain View fields, so only their presence is
    // checked, not their type.
    target.addCalendar = Utils.findRequiredView(source, R.id.add_calendar, "field 'addCalendar'");
    target.joinCourse = Utils.findRequiredView(source, R.id.joinCourse, "field 'joinCourse'");
    target.pastRecords = Utils.findRequiredViewAsType(source, R.id.past_records, "field 'pastRecords'", RecyclerView.class);
    target.bar = Utils.findRequiredView(source, R.id.bar, "field 'bar'");
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", ImageView.class);
    target.arrowView = Utils.findRequiredView(source, R.id.arrow_view, "field 'arrowView'");
  }

  @Override
  public void unbind() {
    CanliDersRecyclerAdapter.ListItemViewHolder target = this.target;
    // target is nulled on the first unbind, so each binding can be cleared only once and a second
    // call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseName = null;
    target.instructorName = null;
    target.day = null;
    target.hour = null;
    target.addCalendar = null;
    target.joinCourse = null;
    target.pastRecords = null;
    target.bar = null;
    target.ok = null;
    target.arrowView = null;
  }
}
