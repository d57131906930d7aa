/*
 * Binds RestaurantListFragment's RecyclerView field to the view with id restorant_recycler_view in
 * the inflated layout, and clears it again in unbind. Binding fails at once if that view is
 * missing or has another type.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class RestaurantListFragment_ViewBinding implements Unbinder {
  private RestaurantListFragment target;

  public RestaurantListFragment_ViewBinding(RestaurantListFragment target, View source) {
    this.target = target;

    target.recyclerListView = Utils.findRequiredViewAsType(source, R.id.restorant_recycler_view, "field 'recyclerListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RestaurantListFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerListView = null;
  }
}
