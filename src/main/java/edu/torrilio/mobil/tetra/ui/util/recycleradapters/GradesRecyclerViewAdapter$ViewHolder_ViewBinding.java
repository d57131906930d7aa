/*
 * Binds a grade row holder to its row view: the constructor looks up two text views by id and
 * assigns them to the holder's fields, and unbind sets both to null and drops the holder.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class GradesRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GradesRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public GradesRecyclerViewAdapter$ViewHolder_ViewBinding(
      GradesRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent from the row or the view is not
    // a TextView, and the first failing lookup stops the binding.
    target.gradeText = Utils.findRequiredViewAsType(source, R.id.grade_text, "field 'gradeText'", TextView.class);
    target.gradeValue = Utils.findRequiredViewAsType(source, R.id.grade_value, "field 'gradeValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GradesRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gradeText = null;
    target.gradeValue = null;
  }
}
