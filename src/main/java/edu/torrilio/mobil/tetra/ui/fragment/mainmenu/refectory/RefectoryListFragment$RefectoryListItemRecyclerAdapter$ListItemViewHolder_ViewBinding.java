/*
 * Fills the four view fields of a meal row's holder from the row view by resource id, and clears
 * them again on unbind so the holder stops referencing those views. The binding keeps its holder
 * until unbind runs once.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;

public final class RefectoryListFragment$RefectoryListItemRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private RefectoryListFragment.RefectoryListItemRecyclerAdapter.ListItemViewHolder target;

  public RefectoryListFragment$RefectoryListItemRecyclerAdapter$ListItemViewHolder_ViewBinding(RefectoryListFragment.RefectoryListItemRecyclerAdapter.ListItemViewHolder target,
      View source) {
    // The holder is kept so that unbind can null the same fields later.
    this.target = target;

    // Each lookup is required, so a row layout that lacks one of these ids, or has it with another
    // view type, fails here; the quoted text names the field in that error.
    target.day = Utils.findRequiredViewAsType(source, R.id.refectory_menu_date, "field 'day'", TextViewLight.class);
    target.refectory_reservation_action = Utils.findRequiredViewAsType(source, R.id.refectory_reservation_action, "field 'refectory_reservation_action'", TextViewLight.class);
    target.refectoryName = Utils.findRequiredViewAsType(source, R.id.reservation_refectory_name, "field 'refectoryName'", TextViewLight.class);
    target.refectory_menu_layout = Utils.findRequiredViewAsType(source, R.id.refectory_menu_layout, "field 'refectory_menu_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefectoryListFragment.RefectoryListItemRecyclerAdapter.ListItemViewHolder target = this.target;
    // A second unbind finds the target already nulled and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.day = null;
    target.refectory_reservation_action = null;
    target.refectoryName = null;
    target.refectory_menu_layout = null;
  }
}
