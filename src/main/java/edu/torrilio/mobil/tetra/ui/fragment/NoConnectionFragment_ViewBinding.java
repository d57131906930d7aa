/*
 * Binds the no-connection image and button fields to their views by id and nulls them on unbind. A
 * missing view or a view of the wrong type makes binding fail with the quoted field description.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class NoConnectionFragment_ViewBinding implements Unbinder {
  private NoConnectionFragment target;

  public NoConnectionFragment_ViewBinding(NoConnectionFragment target, View source) {
    this.target = target;

    target.no_connection_image = Utils.findRequiredViewAsType(source, R.id.switchoff_btn, "field 'no_connection_image'", ImageView.class);
    target.no_connection_button = Utils.findRequiredViewAsType(source, R.id.no_connection_button, "field 'no_connection_button'", Button.class);
  }

  @Override
  public void unbind() {
    NoConnectionFragment target = this.target;
    // Unbinding works once; a second call finds target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.no_connection_image = null;
    target.no_connection_button = null;
  }
}
