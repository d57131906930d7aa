/*
 * Connects a calendar event holder's five TextViewLight fields and its date icon to views found by
 * id in the row, and sets all six back to null on unbind. The icon must be bound here before the
 * holder constructor draws the calendar SVG into it.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;

public class CalendarCardRecyclerAdapter$EventCalendarViewHolder_ViewBinding implements Unbinder {
  private CalendarCardRecyclerAdapter.EventCalendarViewHolder target;

  public CalendarCardRecyclerAdapter$EventCalendarViewHolder_ViewBinding(
      CalendarCardRecyclerAdapter.EventCalendarViewHolder target, View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.item_description, "field 'description'", TextViewLight.class);
    target.place = Utils.findRequiredViewAsType(source, R.id.item_place, "field 'place'", TextViewLight.class);
    // Unlike the text fields, iconDate is cast to ImageView; a wrong type or a missing id makes
    // the lookup throw.
    target.iconDate = Utils.findRequiredViewAsType(source, R.id.icon_date, "field 'iconDate'", ImageView.class);
    target.organization = Utils.findRequiredViewAsType(source, R.id.item_organization, "field 'organization'", TextViewLight.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextViewLight.class);
    target.addCalendarAction = Utils.findRequiredViewAsType(source, R.id.add_calendar_action, "field 'addCalendarAction'", TextViewLight.class);
  }

  @Override
  public void unbind() {
    CalendarCardRecyclerAdapter.EventCalendarViewHolder target = this.target;
    // Called a second time, unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.place = null;
    target.iconDate = null;
    target.organization = null;
    target.date = null;
    target.addCalendarAction = null;
  }
}
