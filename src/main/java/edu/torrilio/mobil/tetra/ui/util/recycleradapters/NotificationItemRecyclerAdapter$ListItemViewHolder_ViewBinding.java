/*
 * Attaches five views of a notification row to its holder: three text views by typed lookup and
 * two plain views. Unbind clears all five, after which this binding cannot be used again.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

@UiThread
public final class NotificationItemRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private NotificationItemRecyclerAdapter.ListItemViewHolder target;

  @UiThread
  public NotificationItemRecyclerAdapter$ListItemViewHolder_ViewBinding(
      NotificationItemRecyclerAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // icon and container are looked up without a type, so any View class in the row layout is
    // accepted; the adapter only changes their visibility and background.
    target.icon = Utils.findRequiredView(source, R.id.unviewed_icon, "field 'icon'");
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationItemRecyclerAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.title = null;
    target.message = null;
    target.date = null;
    target.icon = null;
    target.container = null;
  }
}
