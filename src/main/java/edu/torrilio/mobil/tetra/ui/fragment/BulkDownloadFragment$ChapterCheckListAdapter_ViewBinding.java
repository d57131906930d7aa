/*
 * Connects the nested chapter adapter to the checkbox and materials container inside one row view,
 * and releases them again. The constructor looks up both views by id and assigns them into the
 * adapter's fields; unbind drops the target reference first, so a second call throws
 * IllegalStateException.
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

public class BulkDownloadFragment$ChapterCheckListAdapter_ViewBinding implements Unbinder {
  private BulkDownloadFragment.ChapterCheckListAdapter target;

  @UiThread
  public BulkDownloadFragment$ChapterCheckListAdapter_ViewBinding(
      BulkDownloadFragment.ChapterCheckListAdapter target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted text names the field in that error.
    target.chapterCheck = Utils.findRequiredViewAsType(source, R.id.chapter_check, "field 'chapterCheck'", CheckBox.class);
    target.materialsViewGrup = Utils.findRequiredViewAsType(source, R.id.materials_view, "field 'materialsViewGrup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BulkDownloadFragment.ChapterCheckListAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chapterCheck = null;
    target.materialsViewGrup = null;
  }
}
