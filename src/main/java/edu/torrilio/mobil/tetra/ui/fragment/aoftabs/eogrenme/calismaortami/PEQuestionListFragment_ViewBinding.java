/*
 * Binds the list fragment's single ListView from the source view and clears it on unbind. There
 * are no click listeners, so unbind only resets the field. A second unbind throws.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class PEQuestionListFragment_ViewBinding implements Unbinder {
  private PEQuestionListFragment target;

  public PEQuestionListFragment_ViewBinding(PEQuestionListFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.listView1, "field 'list'", ListView.class);
  }

  @Override
  public void unbind() {
    PEQuestionListFragment target = this.target;
    // The null check means a second call fails here, because the line below has already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
