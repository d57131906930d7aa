/*
 * Attaches the grade row holder's four text views and its three section containers to views looked
 * up by id in the row, and releases all seven on unbind. The containers are fetched as plain Views
 * with no type check, while each text field must be a TextView.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public final class AofGradeListItemRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private AofGradeListItemRecyclerAdapter.ListItemViewHolder target;

  public AofGradeListItemRecyclerAdapter$ListItemViewHolder_ViewBinding(
      AofGradeListItemRecyclerAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    target.gradeName = Utils.findRequiredViewAsType(source, R.id.grade_name, "field 'gradeName'", TextView.class);
    target.gradeValue = Utils.findRequiredViewAsType(source, R.id.grade_value, "field 'gradeValue'", TextView.class);
    target.basariNotu = Utils.findRequiredViewAsType(source, R.id.basari_notu, "field 'basariNotu'", TextView.class);
    target.harfNotu = Utils.findRequiredViewAsType(source, R.id.harf_notu, "field 'harfNotu'", TextView.class);
    // These three are the containers whose visibility onBindViewHolder switches, so that only one
    // section shows per row.
    target.examGradeView = Utils.findRequiredView(source, R.id.exam_grade_view, "field 'examGradeView'");
    target.basariNotuView = Utils.findRequiredView(source, R.id.basari_notu_view, "field 'basariNotuView'");
    target.harfNotuView = Utils.findRequiredView(source, R.id.harf_notu_view, "field 'harfNotuView'");
  }

  @Override
  public void unbind() {
    AofGradeListItemRecyclerAdapter.ListItemViewHolder target = this.target;
    // Unbinding twice throws, since the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gradeName = null;
    target.gradeValue = null;
    target.basariNotu = null;
    target.harfNotu = null;
    target.examGradeView = null;
    target.basariNotuView = null;
    target.harfNotuView = null;
  }
}
