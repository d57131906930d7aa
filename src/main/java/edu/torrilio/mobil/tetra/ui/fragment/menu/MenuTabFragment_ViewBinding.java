/*
 * Binds a MenuTabFragment's ViewPager and TabLayout from its inflated content view and nulls them
 * on unbind.
 */
package edu.torrilio.mobil.tetra.ui.fragment.menu;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class MenuTabFragment_ViewBinding implements Unbinder {
  private MenuTabFragment target;

  public MenuTabFragment_ViewBinding(MenuTabFragment target, View source) {
    this.target = target;

    // Required lookups: a layout without R.id.viewpager or R.id.tabs fails the bind.
    target.pager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MenuTabFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pager = null;
    target.tabLayout = null;

    this.target = null;
  }
}
