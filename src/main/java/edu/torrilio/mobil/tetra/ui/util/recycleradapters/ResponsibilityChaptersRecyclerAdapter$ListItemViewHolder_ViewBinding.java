/*
 * Looks up the four text views of a chapters row by id and assigns them to the holder's fields;
 * findRequiredViewAsType fails at once if a view is missing or has another type. unbind sets the
 * fields back to null.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public final class ResponsibilityChaptersRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private ResponsibilityChaptersRecyclerAdapter.ListItemViewHolder target;

  @UiThread
  public ResponsibilityChaptersRecyclerAdapter$ListItemViewHolder_ViewBinding(ResponsibilityChaptersRecyclerAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    target.courseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseName'", TextView.class);
    target.courseCode = Utils.findRequiredViewAsType(source, R.id.course_code, "field 'courseCode'", TextView.class);
    target.midtermChapters = Utils.findRequiredViewAsType(source, R.id.midterm_chapters, "field 'midtermChapters'", TextView.class);
    target.finalChapters = Utils.findRequiredViewAsType(source, R.id.final_chapters, "field 'finalChapters'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResponsibilityChaptersRecyclerAdapter.ListItemViewHolder target = this.target;
    // unbind works once per binding; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference first means this binding no longer keeps the holder reachable.
    this.target = null;

    target.courseName = null;
    target.courseCode = null;
    target.midtermChapters = null;
    target.finalChapters = null;
  }
}
