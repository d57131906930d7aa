/*
 * Connects TabFragment's four view fields to views found by id in an inflated layout. The lookup
 * fails when a view is missing or, for the typed fields, has the wrong class. unbind nulls the
 * four fields and drops the target, so a second unbind throws IllegalStateException.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class TabFragment_ViewBinding implements Unbinder {
  private TabFragment target;

  @UiThread
  public TabFragment_ViewBinding(TabFragment target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    // The tab strip must be a PagerTabStrip, because TabFragment restyles its children and sets
    // its indicator color.
    target.pagerTabStrip = Utils.findRequiredViewAsType(source, R.id.pager_header, "field 'pagerTabStrip'", PagerTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any repeated unbind fail the check above.
    this.target = null;

    target.titleView = null;
    target.tvTitle = null;
    target.pager = null;
    target.pagerTabStrip = null;
  }
}
