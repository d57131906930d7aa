/*
 * Assigns the three text views of a message list row to its holder, looking each up by id in the
 * row view, and sets them back to null on unbind.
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
public final class MessageListRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private MessageListRecyclerAdapter.ListItemViewHolder target;

  @UiThread
  public MessageListRecyclerAdapter$ListItemViewHolder_ViewBinding(
      MessageListRecyclerAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    // These must be found before the holder constructor goes on, because it sets text sizes on
    // messageUser and messageTime right after ButterKnife.bind.
    target.messageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", TextView.class);
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
    target.messageUser = Utils.findRequiredViewAsType(source, R.id.message_user, "field 'messageUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListRecyclerAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTitle = null;
    target.messageTime = null;
    target.messageUser = null;
  }
}
