/*
 * Fills the three view fields of a MainMenuFragment.GridViewHolder from an inflated grid row and
 * clears them again on unbind. The GridViewHolder constructor reaches it through ButterKnife.bind.
 */
package edu.torrilio.mobil.tetra.ui.fragment.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;

public class MainMenuFragment$GridViewHolder_ViewBinding implements Unbinder {
  private MainMenuFragment.GridViewHolder target;

  public MainMenuFragment$GridViewHolder_ViewBinding(MainMenuFragment.GridViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a row layout without one of these ids fails here instead of
    // leaving a null field. The quoted text names that field in the failure message.
    target.menu_item = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'menu_item'", RelativeLayout.class);
    target.item_icon = Utils.findRequiredViewAsType(source, R.id.main_menu_item_image, "field 'item_icon'", ImageView.class);
    target.item_name = Utils.findRequiredViewAsType(source, R.id.main_menu_item_text, "field 'item_name'", TextViewLight.class);
  }

  @Override
  public void unbind() {
    MainMenuFragment.GridViewHolder target = this.target;
    // After the first unbind the target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.menu_item = null;
    target.item_icon = null;
    target.item_name = null;

    this.target = null;
  }
}
