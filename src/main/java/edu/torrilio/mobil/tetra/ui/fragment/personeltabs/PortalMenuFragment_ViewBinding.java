/*
 * Looks up RecyclerViewSubMain in the inflated layout and hands it to PortalMenuFragment's
 * recyclerView. unbind clears the field and then this binding, and throws if it was already
 * cleared.
 */
package edu.torrilio.mobil.tetra.ui.fragment.personeltabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

/**
 * Binds the list of PortalMenuFragment by id and clears it again on unbind.
 */
public class PortalMenuFragment_ViewBinding implements Unbinder {
  private PortalMenuFragment target;

  public PortalMenuFragment_ViewBinding(PortalMenuFragment target, View source) {
    this.target = target;

    // Fails, naming the field, when the layout has no RecyclerView with this id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerViewSubMain, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PortalMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
