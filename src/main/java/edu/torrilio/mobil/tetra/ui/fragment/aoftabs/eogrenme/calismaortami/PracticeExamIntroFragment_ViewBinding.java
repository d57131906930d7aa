/*
 * Fills six view fields of a PracticeExamIntroFragment from the source view and nulls them on
 * unbind. No listeners are attached, so unbind only clears the fields and marks the binding as
 * used. It throws if it is called again. The timer, the two lists and the progress bar are cast to
 * their declared types. The finish and info views are stored as plain View.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.util.CircularProgressBar;

public class PracticeExamIntroFragment_ViewBinding implements Unbinder {
  private PracticeExamIntroFragment target;

  public PracticeExamIntroFragment_ViewBinding(PracticeExamIntroFragment target, View source) {
    this.target = target;

    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    target.questionListView1 = Utils.findRequiredViewAsType(source, R.id.listView1, "field 'questionListView1'", ListView.class);
    target.questionListView2 = Utils.findRequiredViewAsType(source, R.id.listView2, "field 'questionListView2'", ListView.class);
    target.progresBar = Utils.findRequiredViewAsType(source, R.id.custom_progressBar, "field 'progresBar'", CircularProgressBar.class);
    // No cast is done here, so any view type with this id satisfies finishExamText, and likewise
    // examInfoView.
    target.finishExamText = Utils.findRequiredView(source, R.id.finish_exam, "field 'finishExamText'");
    target.examInfoView = Utils.findRequiredView(source, R.id.exam_info_view, "field 'examInfoView'");
  }

  @Override
  public void unbind() {
    PracticeExamIntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timer = null;
    target.questionListView1 = null;
    target.questionListView2 = null;
    target.progresBar = null;
    target.finishExamText = null;
    target.examInfoView = null;
  }
}
