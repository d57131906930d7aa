/*
 * Binds a MainActivity's popup-background view from a source view hierarchy and clears it again,
 * and each binding object can be unbound only once.
 */
package edu.torrilio.mobil.tetra.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set or the
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.transparentPopupBackground = Utils.findRequiredView(source, R.id.transparent_background_of_popup, "field 'transparentPopupBackground'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transparentPopupBackground = null;
  }
}
