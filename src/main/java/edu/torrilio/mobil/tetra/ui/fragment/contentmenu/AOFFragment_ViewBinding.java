/*
 * Binds the single list view of an AOFFragment layout to its expandableListView field and clears
 * it on unbind. A missing id, or a view there that is not an ExpandableListView, makes the
 * constructor throw IllegalStateException, and a second unbind throws as well.
 */
package edu.torrilio.mobil.tetra.ui.fragment.contentmenu;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class AOFFragment_ViewBinding implements Unbinder {
  private AOFFragment target;

  public AOFFragment_ViewBinding(AOFFragment target, View source) {
    this.target = target;

    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    AOFFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
  }
}
