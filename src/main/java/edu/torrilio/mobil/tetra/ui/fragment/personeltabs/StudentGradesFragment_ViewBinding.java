/*
 * Stores the RecyclerViewSubMain view in StudentGradesFragment's recyclerView, and nulls it on
 * unbind. Once unbound, the binding keeps no target, and any later unbind throws
 * IllegalStateException.
 */
package edu.torrilio.mobil.tetra.ui.fragment.personeltabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

/**
 * Binds the list of StudentGradesFragment by id and clears it again on unbind.
 */
public class StudentGradesFragment_ViewBinding implements Unbinder {
  private StudentGradesFragment target;

  public StudentGradesFragment_ViewBinding(StudentGradesFragment target, View source) {
    this.target = target;

    // Fails, naming the field, when the id is absent from the layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerViewSubMain, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StudentGradesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
