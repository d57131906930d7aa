/*
 * ButterKnife view binding for NotificationListFragment: the constructor finds the RecyclerView
 * with id recyclerView in the source view and assigns it to the fragment's field, and unbind drops
 * that field and the target. A missing view makes findRequiredViewAsType throw.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class NotificationListFragment_ViewBinding implements Unbinder {
  private NotificationListFragment target;

  @UiThread
  public NotificationListFragment_ViewBinding(NotificationListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationListFragment target = this.target;
    // A second unbind fails fast, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
