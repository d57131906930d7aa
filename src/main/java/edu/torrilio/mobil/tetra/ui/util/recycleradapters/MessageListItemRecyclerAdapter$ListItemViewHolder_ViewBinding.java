/*
 * Fills a message row holder's four view fields from its row view and clears them on unbind. The
 * holder's constructor depends on these fields being set, since it changes the text views right
 * after binding.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

@UiThread
public final class MessageListItemRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private MessageListItemRecyclerAdapter.ListItemViewHolder target;

  @UiThread
  public MessageListItemRecyclerAdapter$ListItemViewHolder_ViewBinding(
      MessageListItemRecyclerAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    // This lookup must find a RelativeLayout, because the adapter swaps its background for each
    // message; the three lookups below must find TextViews.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", TextView.class);
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
    target.messageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListItemRecyclerAdapter.ListItemViewHolder target = this.target;
    // Unbind works only once: the first call empties target, so a second call throws here instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.messageContent = null;
    target.messageTime = null;
    target.messageTitle = null;
  }
}
