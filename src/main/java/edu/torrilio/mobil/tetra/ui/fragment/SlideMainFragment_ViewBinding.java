/*
 * Connects SlideMainFragment's view fields to views in an inflated layout and later releases them.
 * The constructor finds each view by id in source, with a type check where a concrete widget class
 * is needed. A missing required view fails, and the error names the field. unbind nulls every
 * field and drops the target, so the fragment no longer holds views, and a second unbind throws.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class SlideMainFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null marks the bindings as cleared.
   */
  private SlideMainFragment target;

  /**
   * Assigns fields directly, so they must stay non-private in SlideMainFragment.
   */
  public SlideMainFragment_ViewBinding(SlideMainFragment target, View source) {
    this.target = target;

    target.announcement = Utils.findRequiredViewAsType(source, R.id.announcement, "field 'announcement'", TextView.class);
    target.announcementList = Utils.findRequiredViewAsType(source, R.id.announcement_list, "field 'announcementList'", ListView.class);
    target.fastMenu = Utils.findRequiredViewAsType(source, R.id.quick_menu, "field 'fastMenu'", RecyclerView.class);
    target.announcementViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'announcementViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'tabLayout'", TabLayout.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    target.loginView = Utils.findRequiredView(source, R.id.login_view, "field 'loginView'");
    target.onlineView = Utils.findRequiredView(source, R.id.online_view, "field 'onlineView'");
    target.offlineView = Utils.findRequiredView(source, R.id.offline_view, "field 'offlineView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
    target.buttonsView = Utils.findRequiredView(source, R.id.buttons, "field 'buttonsView'");
    target.courseView = Utils.findRequiredView(source, R.id.courseView, "field 'courseView'");
  }

  @Override
  public void unbind() {
    SlideMainFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call hits the guard.
    this.target = null;

    target.announcement = null;
    target.announcementList = null;
    target.fastMenu = null;
    target.announcementViewPager = null;
    target.tabLayout = null;
    target.loginBtn = null;
    target.loginView = null;
    target.onlineView = null;
    target.offlineView = null;
    target.recyclerView = null;
    target.back = null;
    target.next = null;
    target.buttonsView = null;
    target.courseView = null;
  }
}
