/*
 * Holds the fragment until unbind. The constructor puts the RecyclerView with id
 * activity_setting_recycler_view into its recyclerView field, and unbind nulls both that field and
 * the target, so the fragment keeps no view once unbound.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

/**
 * Binds the views of SettingsFragment by id and clears them again on unbind.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_setting_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // Unbinding twice throws, because the target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
