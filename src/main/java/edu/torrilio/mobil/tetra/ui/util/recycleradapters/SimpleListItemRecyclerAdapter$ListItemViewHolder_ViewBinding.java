/*
 * Connects the view fields of SimpleListItemRecyclerAdapter.ListItemViewHolder to the row layout.
 * The constructor looks up each id in the source view and casts it to the field's type. Butter
 * Knife's findRequired calls throw if an id is missing or has the wrong type, so the layout must
 * contain all eight views. unbind sets the same fields back to null and can run only once.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public final class SimpleListItemRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private SimpleListItemRecyclerAdapter.ListItemViewHolder target;

  public SimpleListItemRecyclerAdapter$ListItemViewHolder_ViewBinding(SimpleListItemRecyclerAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name appears only in the error message raised when the view is missing.
    target.textMain = Utils.findRequiredViewAsType(source, R.id.list_item_text_main, "field 'textMain'", TextView.class);
    target.textMainBottom = Utils.findRequiredViewAsType(source, R.id.list_item_text_main_bottom, "field 'textMainBottom'", TextView.class);
    target.textRightTop = Utils.findRequiredViewAsType(source, R.id.list_item_text_right_top, "field 'textRightTop'", TextView.class);
    target.textRightBottom = Utils.findRequiredViewAsType(source, R.id.list_item_text_right_bottom, "field 'textRightBottom'", TextView.class);
    target.textLayout = Utils.findRequiredView(source, R.id.list_item_text_layout, "field 'textLayout'");
    target.textMainLayout = Utils.findRequiredView(source, R.id.list_item_text_main_layout, "field 'textMainLayout'");
    target.textRightLayout = Utils.findRequiredView(source, R.id.list_item_text_right_layout, "field 'textRightLayout'");
    target.click_arrow = Utils.findRequiredViewAsType(source, R.id.click_arrow, "field 'click_arrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    SimpleListItemRecyclerAdapter.ListItemViewHolder target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textMain = null;
    target.textMainBottom = null;
    target.textRightTop = null;
    target.textRightBottom = null;
    target.textLayout = null;
    target.textMainLayout = null;
    target.textRightLayout = null;
    target.click_arrow = null;
  }
}
