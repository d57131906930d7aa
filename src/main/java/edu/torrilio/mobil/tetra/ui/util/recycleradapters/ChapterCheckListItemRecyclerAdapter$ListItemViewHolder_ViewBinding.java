/*
 * Binds the check box and the materials LinearLayout of a chapter checklist row holder by id, and
 * nulls both on unbind. Each lookup fails if the id is missing or the view has another type, and a
 * second unbind throws because target is already cleared.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public final class ChapterCheckListItemRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private ChapterCheckListItemRecyclerAdapter.ListItemViewHolder target;

  public ChapterCheckListItemRecyclerAdapter$ListItemViewHolder_ViewBinding(
      ChapterCheckListItemRecyclerAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    target.chapterCheck = Utils.findRequiredViewAsType(source, R.id.chapter_check, "field 'chapterCheck'", CheckBox.class);
    target.materialsViewGrup = Utils.findRequiredViewAsType(source, R.id.materials_view, "field 'materialsViewGrup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChapterCheckListItemRecyclerAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chapterCheck = null;
    target.materialsViewGrup = null;
  }
}
