/*
 * Sets RestaurantsFragment's recyclerView from the view with id fragment_recyclerView, and nulls
 * it on unbind. This binding has no UiThread or CallSuper annotations. A subclass overriding
 * unbind is therefore not flagged when it skips super.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

/**
 * Wires recyclerView for ButterKnife.bind and clears it again on unbind.
 */
public class RestaurantsFragment_ViewBinding implements Unbinder {
  private RestaurantsFragment target;

  public RestaurantsFragment_ViewBinding(RestaurantsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RestaurantsFragment target = this.target;
    // A repeated unbind is an error here, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
