/*
 * Looks up the restaurant card's date text and the layout that receives food views by id, failing
 * if either is missing or has another type. unbind clears both fields and may run only once.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;

public class RestorantCardRecyclerAdapter$RestorantViewHolder_ViewBinding implements Unbinder {
  private RestorantCardRecyclerAdapter.RestorantViewHolder target;

  @UiThread
  public RestorantCardRecyclerAdapter$RestorantViewHolder_ViewBinding(RestorantCardRecyclerAdapter.RestorantViewHolder target,
      View source) {
    this.target = target;

    target.restorant_menu_date = Utils.findRequiredViewAsType(source, R.id.restorant_menu_date, "field 'restorant_menu_date'", TextViewLight.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.restorant_menu_layout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestorantCardRecyclerAdapter.RestorantViewHolder target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.restorant_menu_date = null;
    target.linearLayout = null;
  }
}
