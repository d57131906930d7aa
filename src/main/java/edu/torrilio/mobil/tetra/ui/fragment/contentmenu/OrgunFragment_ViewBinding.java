/*
 * Connects an OrgunFragment to its inflated layout by assigning its list view field from
 * R.id.list. unbind undoes this once.
 */
package edu.torrilio.mobil.tetra.ui.fragment.contentmenu;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class OrgunFragment_ViewBinding implements Unbinder {
  private OrgunFragment target;

  public OrgunFragment_ViewBinding(OrgunFragment target, View source) {
    this.target = target;

    // Looks up R.id.list inside the inflated source view and stores it typed as
    // ExpandableListView.
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    OrgunFragment target = this.target;
    // A second unbind throws, because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
  }
}
