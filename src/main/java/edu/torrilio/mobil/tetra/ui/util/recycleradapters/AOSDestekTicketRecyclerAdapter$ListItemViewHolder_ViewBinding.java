/*
 * Binds the three text views of a ticket row holder to views found in the row layout, and clears
 * them again on unbind, following ButterKnife's Unbinder contract.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public final class AOSDestekTicketRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private AOSDestekTicketRecyclerAdapter.ListItemViewHolder target;

  public AOSDestekTicketRecyclerAdapter$ListItemViewHolder_ViewBinding(
      AOSDestekTicketRecyclerAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not a TextView, so a
    // layout missing any of these ids fails here when the row is created, not later when text is
    // set.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    AOSDestekTicketRecyclerAdapter.ListItemViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.state = null;
    target.date = null;
  }
}
