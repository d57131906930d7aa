/*
 * Links a list-row holder to its row view: the constructor finds the date text view by id and
 * stores it in the holder, and unbind clears it again. ButterKnife.bind in the holder reaches this
 * class through the holder's class name.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

@UiThread
public final class GecmisCanliDersRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private GecmisCanliDersRecyclerAdapter.ListItemViewHolder target;

  @UiThread
  public GecmisCanliDersRecyclerAdapter$ListItemViewHolder_ViewBinding(
      GecmisCanliDersRecyclerAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no view with this id or that view is not a TextView, and names field
    // 'date' in the message.
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GecmisCanliDersRecyclerAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
  }
}
