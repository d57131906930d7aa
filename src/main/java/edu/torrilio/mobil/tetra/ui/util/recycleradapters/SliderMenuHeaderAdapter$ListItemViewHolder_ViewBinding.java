/*
 * Connects the single textView field of SliderMenuHeaderAdapter.ListItemViewHolder to the view
 * with id category in the header row, failing if that view is missing or is not a TextView. unbind
 * sets the field back to null, and a second call throws.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public final class SliderMenuHeaderAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private SliderMenuHeaderAdapter.ListItemViewHolder target;

  public SliderMenuHeaderAdapter$ListItemViewHolder_ViewBinding(SliderMenuHeaderAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.category, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    SliderMenuHeaderAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
