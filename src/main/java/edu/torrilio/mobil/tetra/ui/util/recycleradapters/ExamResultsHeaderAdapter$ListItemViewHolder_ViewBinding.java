/*
 * Connects an exam-results header holder to its row views. The constructor looks up each view by
 * id, checks its type and assigns the matching field, the last being the nested grades
 * RecyclerView. A view that is missing or of another type makes the constructor throw, naming the
 * quoted field. unbind() sets the fields back to null.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public final class ExamResultsHeaderAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private ExamResultsHeaderAdapter.ListItemViewHolder target;

  @UiThread
  public ExamResultsHeaderAdapter$ListItemViewHolder_ViewBinding(
      ExamResultsHeaderAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    target.courseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseName'", TextView.class);
    target.courseCode = Utils.findRequiredViewAsType(source, R.id.course_code, "field 'courseCode'", TextView.class);
    target.courseCredit = Utils.findRequiredViewAsType(source, R.id.course_credit, "field 'courseCredit'", TextView.class);
    target.letterGrade = Utils.findRequiredViewAsType(source, R.id.harf_notu, "field 'letterGrade'", TextView.class);
    target.successGrade = Utils.findRequiredViewAsType(source, R.id.basari_notu, "field 'successGrade'", TextView.class);
    // The nested list that the header adapter fills with the course's grades.
    target.listView = Utils.findRequiredViewAsType(source, R.id.grades, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExamResultsHeaderAdapter.ListItemViewHolder target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseName = null;
    target.courseCode = null;
    target.courseCredit = null;
    target.letterGrade = null;
    target.successGrade = null;
    target.listView = null;
  }
}
