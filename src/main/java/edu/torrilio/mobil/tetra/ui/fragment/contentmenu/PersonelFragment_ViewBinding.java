/*
 * Connects a PersonelFragment to its inflated layout by assigning its list view field from
 * R.id.list. unbind releases it once.
 */
package edu.torrilio.mobil.tetra.ui.fragment.contentmenu;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class PersonelFragment_ViewBinding implements Unbinder {
  private PersonelFragment target;

  public PersonelFragment_ViewBinding(PersonelFragment target, View source) {
    this.target = target;

    // Finds R.id.list inside source and stores it typed as ExpandableListView.
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    PersonelFragment target = this.target;
    // Calling unbind twice throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
  }
}
