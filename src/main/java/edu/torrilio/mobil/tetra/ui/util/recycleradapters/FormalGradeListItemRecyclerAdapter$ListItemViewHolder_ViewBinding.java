/*
 * Connects a formal-grade row holder's three TextViewLightWithHalfHeight fields to the views
 * grade_name, grade_confirmation and grade_value. Construction fails, naming the quoted field,
 * when one of them is missing or of another type. unbind() sets the fields and the target to null,
 * and it throws if called a second time.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.TextViewLightWithHalfHeight;

public final class FormalGradeListItemRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the "already cleared" marker.
   */
  private FormalGradeListItemRecyclerAdapter.ListItemViewHolder target;

  @UiThread
  public FormalGradeListItemRecyclerAdapter$ListItemViewHolder_ViewBinding(
      FormalGradeListItemRecyclerAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    target.gradeName = Utils.findRequiredViewAsType(source, R.id.grade_name, "field 'gradeName'", TextViewLightWithHalfHeight.class);
    target.gradeConfirmation = Utils.findRequiredViewAsType(source, R.id.grade_confirmation, "field 'gradeConfirmation'", TextViewLightWithHalfHeight.class);
    target.gradeValue = Utils.findRequiredViewAsType(source, R.id.grade_value, "field 'gradeValue'", TextViewLightWithHalfHeight.class);
  }

  @Override
  public void unbind() {
    FormalGradeListItemRecyclerAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gradeName = null;
    target.gradeConfirmation = null;
    target.gradeValue = null;
  }
}
