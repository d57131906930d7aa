/*
 * Wires the bulk download screen's download control, select-all checkbox and chapter container
 * into the fragment's fields from its inflated layout, and sets them back to null on unbind. A
 * second unbind throws, because the target reference is cleared first.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class BulkDownloadFragment_ViewBinding implements Unbinder {
  private BulkDownloadFragment target;

  @UiThread
  public BulkDownloadFragment_ViewBinding(BulkDownloadFragment target, View source) {
    this.target = target;

    // The download control is looked up as a plain View with no type check, since the fragment
    // only sets a click listener on it.
    target.download = Utils.findRequiredView(source, R.id.download, "field 'download'");
    target.checkAll = Utils.findRequiredViewAsType(source, R.id.check_all, "field 'checkAll'", CheckBox.class);
    target.chapterViewGroup = Utils.findRequiredViewAsType(source, R.id.chapter_view_group, "field 'chapterViewGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BulkDownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.download = null;
    target.checkAll = null;
    target.chapterViewGroup = null;
  }
}
