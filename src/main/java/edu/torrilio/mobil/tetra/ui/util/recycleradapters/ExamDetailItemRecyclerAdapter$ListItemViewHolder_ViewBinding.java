/*
 * Connects an exam-detail row holder to the views of an inflated row and later disconnects it. The
 * constructor looks up each view by its id, checks its type and stores it in the matching holder
 * field. A view that is missing or of another type makes the lookup throw, naming the quoted
 * field. ButterKnife.bind in the holder's constructor creates this object, and unbind() sets every
 * field back to null.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public final class ExamDetailItemRecyclerAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards, which marks the bindings as
   * cleared.
   */
  private ExamDetailItemRecyclerAdapter.ListItemViewHolder target;

  @UiThread
  public ExamDetailItemRecyclerAdapter$ListItemViewHolder_ViewBinding(
      ExamDetailItemRecyclerAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    target.hour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hour'", TextView.class);
    target.weekDay = Utils.findRequiredViewAsType(source, R.id.week_day, "field 'weekDay'", TextView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
    target.kitapcik = Utils.findRequiredViewAsType(source, R.id.kitapcik, "field 'kitapcik'", TextView.class);
    target.sinavMerkezi = Utils.findRequiredViewAsType(source, R.id.sinav_merkezi, "field 'sinavMerkezi'", TextView.class);
    target.binaAdi = Utils.findRequiredViewAsType(source, R.id.bina_ad, "field 'binaAdi'", TextView.class);
    target.salonAdi = Utils.findRequiredViewAsType(source, R.id.salon_ad, "field 'salonAdi'", TextView.class);
    target.salonNo = Utils.findRequiredViewAsType(source, R.id.salon_no, "field 'salonNo'", TextView.class);
    target.siraNo = Utils.findRequiredViewAsType(source, R.id.sira_no, "field 'siraNo'", TextView.class);
    target.adres = Utils.findRequiredViewAsType(source, R.id.adres, "field 'adres'", TextView.class);
    target.coursesView = Utils.findRequiredViewAsType(source, R.id.courses_view, "field 'coursesView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExamDetailItemRecyclerAdapter.ListItemViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind fails the check
    // above.
    this.target = null;

    target.hour = null;
    target.weekDay = null;
    target.day = null;
    target.month = null;
    target.kitapcik = null;
    target.sinavMerkezi = null;
    target.binaAdi = null;
    target.salonAdi = null;
    target.salonNo = null;
    target.siraNo = null;
    target.adres = null;
    target.coursesView = null;
  }
}
