/*
 * Binds the header holder's fields to views looked up by id in the inflated header layout, and
 * clears them again on unbind. The constructor fills every field at once. TextView and ImageView
 * fields are looked up with the typed variant, and plain View fields with the untyped one. unbind
 * first drops the stored holder and then nulls each field it set, so a second call finds no holder
 * and throws.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public final class StickyListHeaderItemRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled. It stays set until unbind, and null marks the bindings as
   * already cleared.
   */
  private StickyListHeaderItemRecyclerAdapter.ListItemViewHolder target;

  public StickyListHeaderItemRecyclerAdapter$ListItemViewHolder_ViewBinding(
      StickyListHeaderItemRecyclerAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    // The quoted field name is only used in the error that Butter Knife raises when the id is
    // missing from the layout or the view has the wrong type.
    target.text = Utils.findRequiredViewAsType(source, R.id.list_item_text_main, "field 'text'", TextView.class);
    target.textMainBottom = Utils.findRequiredViewAsType(source, R.id.list_item_text_main_bottom, "field 'textMainBottom'", TextView.class);
    target.textRightTop = Utils.findRequiredViewAsType(source, R.id.list_item_text_right_top, "field 'textRightTop'", TextView.class);
    target.textRightBottom = Utils.findRequiredViewAsType(source, R.id.list_item_text_right_bottom, "field 'textRightBottom'", TextView.class);
    target.textLayout = Utils.findRequiredView(source, R.id.list_item_text_layout, "field 'textLayout'");
    target.textMainLayout = Utils.findRequiredView(source, R.id.list_item_text_main_layout, "field 'textMainLayout'");
    target.textRightLayout = Utils.findRequiredView(source, R.id.list_item_text_right_layout, "field 'textRightLayout'");
    target.imageRight = Utils.findRequiredViewAsType(source, R.id.list_item_image_right, "field 'imageRight'", ImageView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    StickyListHeaderItemRecyclerAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call fails at the check above.
    this.target = null;

    target.text = null;
    target.textMainBottom = null;
    target.textRightTop = null;
    target.textRightBottom = null;
    target.textLayout = null;
    target.textMainLayout = null;
    target.textRightLayout = null;
    target.imageRight = null;
    target.divider = null;
  }
}
