/*
 * Binds the chapter-number and title text views of a lecture list row holder by id, and nulls both
 * on unbind. A missing id or wrong view type fails the lookup, and a second unbind throws.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public final class ChapterListItemRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private ChapterListItemRecyclerAdapter.ListItemViewHolder target;

  public ChapterListItemRecyclerAdapter$ListItemViewHolder_ViewBinding(
      ChapterListItemRecyclerAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    target.textChapter = Utils.findRequiredViewAsType(source, R.id.text_chapter, "field 'textChapter'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ChapterListItemRecyclerAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textChapter = null;
    target.textTitle = null;
  }
}
