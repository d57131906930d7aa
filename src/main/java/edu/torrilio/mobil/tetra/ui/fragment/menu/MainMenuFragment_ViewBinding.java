/*
 * Binds a MainMenuFragment's radio button, its layout and its label when ButterKnife.bind runs in
 * onCreateView, and nulls them on unbind. The grid is not among these fields, which is why the
 * fragment looks it up itself.
 */
package edu.torrilio.mobil.tetra.ui.fragment.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;

public class MainMenuFragment_ViewBinding implements Unbinder {
  private MainMenuFragment target;

  public MainMenuFragment_ViewBinding(MainMenuFragment target, View source) {
    this.target = target;

    // Required lookups: a layout without R.id.radio, radioLayout or radioName fails the bind
    // instead of leaving a null field.
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio, "field 'radioButton'", ImageView.class);
    target.radioLayout = Utils.findRequiredViewAsType(source, R.id.radioLayout, "field 'radioLayout'", LinearLayout.class);
    target.radioName = Utils.findRequiredViewAsType(source, R.id.radioName, "field 'radioName'", TextViewLight.class);
  }

  @Override
  public void unbind() {
    MainMenuFragment target = this.target;
    // Throws if unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioButton = null;
    target.radioLayout = null;
    target.radioName = null;

    this.target = null;
  }
}
