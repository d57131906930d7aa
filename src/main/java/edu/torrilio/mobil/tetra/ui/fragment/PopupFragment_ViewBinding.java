/*
 * Binds a PopupFragment's two ResizableImageView buttons and its ExpandableListView from an
 * inflated root view, then releases them. The constructor looks up each view by id and stores it
 * in the target's field. unbind nulls those fields and drops the target, so it works only once per
 * binding.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.ResizableImageView;

public class PopupFragment_ViewBinding implements Unbinder {
  private PopupFragment target;

  public PopupFragment_ViewBinding(PopupFragment target, View source) {
    this.target = target;

    // Each lookup is required: Utils.findRequiredViewAsType throws if the id is absent or the view
    // has another type, naming the field in the message.
    target.cancelImage = Utils.findRequiredViewAsType(source, R.id.cancel_image, "field 'cancelImage'", ResizableImageView.class);
    target.applyImage = Utils.findRequiredViewAsType(source, R.id.apply_image, "field 'applyImage'", ResizableImageView.class);
    target.popupList = Utils.findRequiredViewAsType(source, R.id.popup_expandable_list, "field 'popupList'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    PopupFragment target = this.target;
    // Because this.target is cleared right after this check, a second unbind call fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelImage = null;
    target.applyImage = null;
    target.popupList = null;
  }
}
