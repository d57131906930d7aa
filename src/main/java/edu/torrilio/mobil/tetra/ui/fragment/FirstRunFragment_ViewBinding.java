/*
 * Assigns the view with id first_time_layer to the first-run fragment's layer field and clears it
 * on unbind; calling unbind twice throws IllegalStateException, because the target reference is
 * dropped before the field is cleared.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class FirstRunFragment_ViewBinding implements Unbinder {
  private FirstRunFragment target;

  @UiThread
  public FirstRunFragment_ViewBinding(FirstRunFragment target, View source) {
    this.target = target;

    target.layer = Utils.findRequiredView(source, R.id.first_time_layer, "field 'layer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstRunFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layer = null;
  }
}
