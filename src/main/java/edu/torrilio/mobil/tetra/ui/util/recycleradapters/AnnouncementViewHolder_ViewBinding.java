/*
 * Looks up the four text views of an announcement card holder by id when constructed and sets them
 * on the holder, then nulls them and drops the holder on unbind.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;

public class AnnouncementViewHolder_ViewBinding implements Unbinder {
  private AnnouncementViewHolder target;

  public AnnouncementViewHolder_ViewBinding(AnnouncementViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextViewLight, makes the lookup throw and stops holder
    // construction.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewLight.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextViewLight.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDate'", TextViewLight.class);
    target.viewMore = Utils.findRequiredViewAsType(source, R.id.view_more, "field 'viewMore'", TextViewLight.class);
  }

  @Override
  public void unbind() {
    AnnouncementViewHolder target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.info = null;
    target.startDate = null;
    target.viewMore = null;
  }
}
